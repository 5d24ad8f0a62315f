/*
 * Paints the game control background image stretched to fill its panel and adds no components of
 * its own. rebounds copies the screen's bounds onto its panel, and draw scales the image
 * separately on each axis to the panel's current size.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;

public class GameRoomPanelScreen extends AbstractScreen {

	public static int SCREEN_WIDTH = 370;
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void init() {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void initComponent(ScreenPanel panel) {
		panel.setLayout(null);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void asignComponent(ScreenPanel panel) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void releaseComponent() {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void clean() {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void rebounds() {
		// The panel's size here is what draw later scales the background to.
		this.getScreenPanel().setBounds(this.getBounds());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void draw(Graphics2D g2) {
		ViewResourceManager res = this.getViewManager().getViewResourceManager();

		BufferedImage image = res.getImageResource(ImageResource.BackGround.GAME_CONTROL.getResourceName()).getImage();
		AffineTransform at = new AffineTransform();
		// The 1.0f factor forces float division; plain int division would truncate, for example
		// 370 / 400 to 0. A panel of 370x200 over an image of 185x100 gives scales of 2.0 and 2.0.
		float aspectX = 1.0f * this.getPanel().getWidth() / image.getWidth();
		float aspectY = 1.0f * this.getPanel().getHeight() / image.getHeight();
		at.scale(aspectX, aspectY);
		at.translate(0, 0);

		g2.drawImage(image, at, null);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void update() {
	}
}
