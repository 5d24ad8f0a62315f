package jp.fenravia.igoan.client.v3.view;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JRadioButton;
import javax.swing.border.Border;

/**
 * 枠を表示可能なラジオボタン クラス
 */
public class BorderIconRadioButton extends JRadioButton {

	/**
	 * コンストラクタ
	 */
	public BorderIconRadioButton() {
		super();
	}

	/**
	 * コンストラクタ
	 * @param icon
	 */
	public BorderIconRadioButton(Icon icon) {
		super(icon);
	}

	/**
	 * コンストラクタ
	 * @param a
	 */
	public BorderIconRadioButton(Action a) {
		super(a);
	}

	/**
	 * コンストラクタ
	 * @param text
	 */
	public BorderIconRadioButton(String text) {
		super(text);
	}

	/**
	 * コンストラクタ
	 * @param icon
	 * @param selected
	 */
	public BorderIconRadioButton(Icon icon, boolean selected) {
		super(icon, selected);
	}

	/**
	 * コンストラクタ
	 * @param text
	 * @param selected
	 */
	public BorderIconRadioButton(String text, boolean selected) {
		super(text, selected);
	}

	/**
	 * コンストラクタ
	 * @param text
	 * @param icon
	 */
	public BorderIconRadioButton(String text, Icon icon) {
		super(text, icon);
	}

	/**
	 * コンストラクタ
	 * @param text
	 * @param icon
	 * @param selected
	 */
	public BorderIconRadioButton(String text, Icon icon, boolean selected) {
		super(text, icon, selected);
	}

	@Override
	protected void paintBorder(Graphics g) {
		// The border is drawn with the preferred size instead of the current bounds, so it keeps
		// the content's size when the button is stretched by its layout.
		if (this.isBorderPainted()) {
			Border border = this.getBorder();
			if (border != null) {
				Dimension prefDimension = this.getPreferredSize();
				Insets borderInsets = border.getBorderInsets(this);
				// Starts at the left inset and at zero vertically; the top inset is not applied.
				int recStartX = borderInsets.left;
				int recStartY = 0; 
				int recWidth = prefDimension.width;
				int recHeight = prefDimension.height;
				border.paintBorder(this, g, recStartX, recStartY, recWidth, recHeight);
			}
		}
	}

}
