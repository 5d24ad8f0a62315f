/*
 * A screen with no components, drawing or behaviour: each lifecycle override here has an empty
 * body, so it holds a scene slot without showing anything.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Graphics2D;

import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;

public class GameBranchScreen extends AbstractScreen
{
	///////////////////////////////////////////////////////////////////////////
	// init() メソッドで使用する。
	///////////////////////////////////////////////////////////////////////////

	@Override
	public void init()
	{
		// Do nothing.
	}

	@Override
	public void initComponent(ScreenPanel panel)
	{
		// Do nothing.
	}

	///////////////////////////////////////////////////////////////////////////
	// 他のメソッドで使用する。
	///////////////////////////////////////////////////////////////////////////

	@Override
	public void asignComponent(ScreenPanel panel)
	{
		// Do nothing.
	}

	@Override
	public void releaseComponent()
	{
		// Do nothing.
	}

	@Override
	public void clean()
	{
		// Do nothing.
	}

	/**
	 * The screen panel's bounds are not updated here, unlike screens that copy their bounds onto
	 * it.
	 */
	@Override
	public void rebounds()
	{
		// Do nothing.
	}

	@Override
	public void draw(Graphics2D g2)
	{
		// Do nothing.
	}

	@Override
	public void update()
	{
        // Do nothing.
	}

}
