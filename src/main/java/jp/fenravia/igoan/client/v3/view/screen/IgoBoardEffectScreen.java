/*
 * Draws a board shadow image stretched to fill its panel. asignComponent loads the image and sets
 * the screen bounds to the image's own size at the origin. rebounds copies those bounds onto the
 * panel, and draw scales the image to whatever size the panel has at that moment. releaseComponent
 * drops the image, so draw needs asignComponent to have run since the last release.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;

public class IgoBoardEffectScreen extends AbstractScreen {

	/**
	 * 盤面影
	 */
    private ImageResource boardShadowImage;

	@Override
	public void init() {
	}

	@Override
	public void initComponent(ScreenPanel panel) {
		panel.setLayout(null);
	}

	@Override
	public void asignComponent(ScreenPanel panel) {
		ViewResourceManager resManager = this.getViewManager().getViewResourceManager();
		//盤面リソース読み込み
		this.setBoardShadowImage(resManager.getImageResource(ImageResource.BackGround.IGO_BOARD_SHADOW.getResourceName()));

		// The bounds start at the image's natural width and height at the origin; rebounds later
		// applies them to the panel.
		super.setBounds(new Rectangle(0 , 0, this.getBoardShadowImage().getImage().getWidth(),  this.getBoardShadowImage().getImage().getHeight()));

	}

	@Override
	public void releaseComponent() {
		//画像破棄
		this.setBoardShadowImage(null);
	}

	@Override
	public void clean() {
	}

	@Override
	public void rebounds() {
		this.getScreenPanel().setBounds(super.getBounds());
	}

	/**
	 * Builds a fresh transform on each call from the current panel size, so a resized panel is
	 * filled without any rebounds step.
	 */
	@Override
	public void draw(Graphics2D g2) {
		//描画
		BufferedImage image = this.getBoardShadowImage().getImage();  
	    // 変換サイズ比を算出し指定
	    AffineTransform trans = new  AffineTransform();  
	    // The x and y ratios are separate, so the shadow is stretched rather than kept in
	    // proportion: a 600x400 image in a 300x400 panel gives scales of 0.5 and 1.0.
	    trans.scale((this.getPanel().getWidth()*1.0f  / image.getWidth()), (this.getPanel().getHeight()*1.0f  / image.getHeight()));  
	    // 再描画座標指定(0,0を起点)  
	    trans.translate(0 , 0);  
	    //描画時拡大縮小  
	    g2.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		g2.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_SPEED);
		g2.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DISABLE);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
		g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
		g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
	    // 変換サイズ比を指定(再描画)
	    g2.drawImage(image, trans, null);
	}

	@Override
	public void update() {
	}

	public ImageResource getBoardShadowImage() {
		return boardShadowImage;
	}

	public void setBoardShadowImage(ImageResource boardShadowImage) {
		this.boardShadowImage = boardShadowImage;
	}

}
