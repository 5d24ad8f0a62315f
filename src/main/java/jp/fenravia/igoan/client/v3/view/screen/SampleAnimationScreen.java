package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Graphics2D;

import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;

/**
 * A screen with no components, drawing or updates; every lifecycle method is empty.
 */
public class SampleAnimationScreen extends AbstractScreen {

	/* (non-Javadoc)
	 * @see jp.fenravia.igoan.client.v3.view.screen.AbstractScreen#init()
	 */
	@Override
	public void init() {
        // no need to implements
	}

	/* (non-Javadoc)
	 * @see jp.fenravia.igoan.client.v3.view.screen.AbstractScreen#initComponent(jp.fenravia.igoan.client.v3.view.swing.ScreenPanel)
	 */
	@Override
	public void initComponent(ScreenPanel p) {
        // no need to implements
	}

	/* (non-Javadoc)
	 * @see jp.fenravia.igoan.client.v3.view.screen.AbstractScreen#asignComponent(jp.fenravia.igoan.client.v3.view.swing.ScreenPanel)
	 */
	@Override
	public void asignComponent(ScreenPanel p) {
        // no need to implements
	}

	/* (non-Javadoc)
	 * @see jp.fenravia.igoan.client.v3.view.screen.AbstractScreen#releaseComponent()
	 */
	@Override
	public void releaseComponent() {
        // no need to implements
	}

	/* (non-Javadoc)
	 * @see jp.fenravia.igoan.client.v3.view.screen.AbstractScreen#clean()
	 */
	@Override
	public void clean() {
        // no need to implements
	}

	/* (non-Javadoc)
	 * @see jp.fenravia.igoan.client.v3.view.screen.AbstractScreen#rebounds()
	 */
	@Override
	public void rebounds() {
        // no need to implements
	}

	/* (non-Javadoc)
	 * @see jp.fenravia.igoan.client.v3.view.screen.AbstractScreen#draw(java.awt.Graphics2D)
	 */
	@Override
	public void draw(Graphics2D g2) {
	}

	/* (non-Javadoc)
	 * @see jp.fenravia.igoan.client.v3.view.screen.AbstractScreen#update()
	 */
	@Override
	public void update() {
        // no need to implements
	}

}
