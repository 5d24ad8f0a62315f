/*
 * A toggle button whose label is centred both ways over its icon, so the text sits in the middle
 * of the tab image.
 */
package jp.fenravia.igoan.client.v3.view;

import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

/**
 * タブボタンです。<br />
 * ラベルはタブ画像(ViewManager.setButtonConfigで設定)の中央に重ねて描画します。
 */
public class TabButton extends JToggleButton {

	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタ
	 * @param label ラベル
	 */
	public TabButton(String label) {
		super(label);
		setHorizontalTextPosition(SwingConstants.CENTER);
		setVerticalTextPosition(SwingConstants.CENTER);
	}
}
