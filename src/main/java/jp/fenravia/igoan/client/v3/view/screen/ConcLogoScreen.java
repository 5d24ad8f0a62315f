/*
 * Shows one logo image, centred at the top of a fixed 110×52 area. init fixes the screen bounds,
 * initComponent builds the icon label and registers it on the panel by name, asignComponent
 * fetches it back by that name into the field, and rebounds resizes the panel and centres the
 * label. The field holds the label only between asignComponent and releaseComponent, so rebounds
 * must run inside that window.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;

/**
 * コンセントレートルーム用ロゴ画面
 */
public class ConcLogoScreen extends AbstractScreen {
	/** 画面の高さ */
	public static final int SCREEN_HEIGHT = 52;
	/** 画面の幅 */
	public static final int SCREEN_WIDTH = 110;
	
	/** ロゴ画像ラベル用のコンポーネント名 */
	public static final String NAME_LOGO_IMAGE_LABEL = "logoImageLabel";
	
	/** ロゴ画像ラベル */
	private JLabel logoImageLabel;
	
	/**
	 * コンストラクタ
	 */
	public ConcLogoScreen() {
	}
	
	/**
	 * 初期化
	 */
	@Override
	public void init() {
		// The bounds are anchored at the origin; rebounds later copies them onto the panel, and
		// setLayout centres the label against their width.
		super.setBounds(new Rectangle(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT));
	}
	
	/**
	 * コンポーネントの初期化
	 * @param panel パネルオブジェクト
	 */
	public void initComponent(ScreenPanel panel) {
		// With no layout manager, positions come only from the setBounds calls in setLayout.
		panel.setLayout(null);
		
		// ロゴ画像の作成
		JLabel logoImageLabel = new JLabel();
		{
			ViewResourceManager manager = super.getViewManager().getViewResourceManager();
			// The icon comes from the CONC_LOGO image resource, and its size later decides the
			// label's bounds.
			logoImageLabel.setIcon(new ImageIcon(manager.getImageResource(
					ImageResource.Icon.CONC_LOGO.getResourceName()).getImage()));
		}
		
		// The local label is not kept in the field; the panel holds it under
		// NAME_LOGO_IMAGE_LABEL, and asignComponent must use the same name to get it back.
		panel.addComponent(NAME_LOGO_IMAGE_LABEL, logoImageLabel);
	}
	
	/**
	 * コンポーネントの参照を割当てる
	 * @param panel パネルオブジェクト
	 */
	public void asignComponent(ScreenPanel panel) {
		this.setLogoImageLabel((JLabel)panel.getComponent(NAME_LOGO_IMAGE_LABEL));
	}
	
	@Override
	public void releaseComponent() {
		setLogoImageLabel(null);
	}
	
	/**
	 * 画面上の各コンポーネントの配置を行う
	 */
	private void setLayout() {
		// Centres the label horizontally, pins it to the top and sizes it to its icon: on a
		// 110-pixel-wide screen an 80-pixel icon gets x = (110 - 80) / 2 = 15.
		this.getLogoImageLabel().setBounds(
				(int)((this.getBounds().getWidth() - this.getLogoImageLabel().getIcon().getIconWidth()) / 2),
				0, this.getLogoImageLabel().getIcon().getIconWidth(),
				this.getLogoImageLabel().getIcon().getIconHeight());
	}
	
	/**
	 * クリーンアップ
	 */
	@Override
	public void clean() {
	}
	
	/**
	 * 画面の大きさの変更
	 */
	@Override
	public void rebounds() {
		// The panel is resized first so the label is centred against the current bounds; setLayout
		// reads the assigned label, so this needs asignComponent to have run.
		super.getScreenPanel().setBounds(this.getBounds());
		setLayout();
	}
	
	/**
	 * 画面描画
	 * @param g2 グラフィクスオブジェクト
	 */
	@Override
	public void draw(Graphics2D g2) {
	}
	
	/**
	 * 画面の更新
	 */
	@Override
	public void update() {		
	}

	public JLabel getLogoImageLabel() {
		return logoImageLabel;
	}

	public void setLogoImageLabel(JLabel logoImageLabel) {
		this.logoImageLabel = logoImageLabel;
	}
}
