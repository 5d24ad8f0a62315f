/*
 * Draws the frame of a settings dialog, with no layout manager and a transparent background: a
 * title bar stretched across the top and a title text image drawn over it. The constructor
 * resolves both images through the resource manager once and stores them. Each paint reads them
 * back through the getters. Both setBounds variants end in a revalidate call.
 */
package jp.fenravia.igoan.client.v3.view.dialog;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;

/**
 * ダイアログの中身以外の部分をペイントします。
 */
abstract class AbstractConfPanel extends JPanel {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * タイトル文字列の左パディング
	 */
	private static final int TITLE_STR_PADDING = 10;
	
	/**
	 * タイトル用文字列
	 */
	private ImageResource titleStrResource;
	
	/**
	 * タイトル用バー
	 */
	private ImageResource titleBarResource;
	
	/**
	 * リソースマネージャ
	 */
	private ViewResourceManager resManager;

	/**
	 * コンストラクタ
	 * 
	 * @param titleResource 使用する見出し文字列のリソース
	 * @param res リソースマネージャ
	 */
	public AbstractConfPanel(ImageResource.Str titleResource, ViewResourceManager res) {
		// Passing true makes the panel double buffered.
		super(true);

		setLayout(null);
		setOpaque(false);
		
		setResManager(res);
		
		// The resource manager is used right after it is stored, so the constructor needs a
		// non-null manager.
		ImageResource titleStrResource = getResManager().getImageResource(titleResource.getResourceName());
		ImageResource titleBarResource = getResManager().getImageResource(ImageResource.Image.TITLE_BAR_3.getResourceName());
		
		setTitleStrResource(titleStrResource);
		setTitleBarResource(titleBarResource);
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		
		// タイトルバーを上部に描画する
		BufferedImage titleBarImage = getTitleBarResource().getImage();
		// The bar is scaled to the panel's current width but keeps the image's own height.
		g2.drawImage(
				titleBarImage,
				0, 0,
				(int) getBounds().getWidth(), titleBarImage.getHeight(),
				null);
		
		// タイトル文字列をタイトルバーの上に描画
		BufferedImage strImage = getTitleStrResource().getImage();
		// The text sits TITLE_STR_PADDING pixels from the left and is centred vertically on the
		// bar. For example, a 40 px bar and a 20 px text image give y = (40 - 20) / 2 = 10.
		g2.drawImage(strImage,
				TITLE_STR_PADDING,
				(titleBarImage.getHeight() - strImage.getHeight()) / 2,
				null);

		// The panel is not opaque, so the superclass call does not paint a background over the two
		// images drawn above.
		super.paintComponent(g);
	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		// Each size or position change asks Swing to validate the panel again.
		revalidate();
	}

	@Override
	public void setBounds(Rectangle r) {
		// Sends the Rectangle form through the int form so both forms trigger the revalidate.
		setBounds(r.x, r.y, r.width, r.height);
	}

	/**
	 * @return titleStrResource
	 */
	public ImageResource getTitleStrResource() {
		return titleStrResource;
	}

	/**
	 * @param titleStrResource セットする titleStrResource
	 */
	public void setTitleStrResource(ImageResource titleStrResource) {
		this.titleStrResource = titleStrResource;
	}

	/**
	 * @return titleBarResource
	 */
	public ImageResource getTitleBarResource() {
		return titleBarResource;
	}

	/**
	 * @param titleBarResource セットする titleBarResource
	 */
	public void setTitleBarResource(ImageResource titleBarResource) {
		this.titleBarResource = titleBarResource;
	}

	/**
	 * @param resManager セットする resManager
	 */
	public void setResManager(ViewResourceManager resManager) {
		this.resManager = resManager;
	}

	/**
	 * @return resManager
	 */
	public ViewResourceManager getResManager() {
		return resManager;
	}
}
