/*
 * Draws the game-configuration background stretched to fill the screen's bounds, with a drop
 * shadow, and adds no components. init turns on the shadow and visibility, rebounds copies the
 * screen bounds onto its panel, and draw rescales the image on each call.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;

public class GameConfigBgScreen extends AbstractScreen
{
	/**
	 * Public, static and not final, so an assignment changes the size that getScreenWidth and
	 * getScreenHeight report for every instance.
	 */
	public static int SCREEN_WIDTH  = 984;
	public static int SCREEN_HEIGHT = 412;
	
	public int getScreenWidth()
	{
		return SCREEN_WIDTH;
	}

	public int getScreenHeight()
	{
		return SCREEN_HEIGHT;
	}

	///////////////////////////////////////////////////////////////////////////
	// init() メソッドで使用する。
	///////////////////////////////////////////////////////////////////////////

	@Override
	public void init()
	{
		this.setDrawDropShadow(true);
		this.setVisible(true);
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

	@Override
	public void update()
	{
		// Do nothing.
	}

	@Override
	public void rebounds()
	{
		// The panel follows the screen's bounds, so it matches the area that draw fills.
		getScreenPanel().setBounds(getBounds());
	}

	@Override
	public void draw(Graphics2D g2)
	{
		ViewResourceManager resManager = getViewManager().getViewResourceManager();

        BufferedImage image = resManager.getImageResource(ImageResource.BackGround.GAME_CONFIG.getResourceName()).getImage();

        AffineTransform transform = new AffineTransform();
        // Scale factors map the image onto the bounds; a 492x206 image in 984x412 bounds gets 2.0
        // on each axis.
        transform.scale((getBounds().getWidth() * 1.0 / image.getWidth()), (getBounds().getHeight() * 1.0 / image.getHeight()));
        // A zero translation leaves the image at the screen's origin.
        transform.translate(0d, 0d);
        g2.drawImage(image, transform, null);
	}
}
