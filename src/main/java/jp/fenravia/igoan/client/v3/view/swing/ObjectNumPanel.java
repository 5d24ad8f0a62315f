/*
 * Paints a background image behind the number label before the panel's normal painting, so the
 * label and any children draw on top of it. The label, the left label and the image come in
 * through setters, and the panel only reads them while painting.
 */
package jp.fenravia.igoan.client.v3.view.swing;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ObjectNumPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private Image backgroundImage;
	private JLabel numLabel;
	private JLabel leftLabel;
	
	@Override
	protected void paintComponent(Graphics g) {
		// The image is stretched to the label's preferred width rather than its current width, and
		// it keeps its own height. Without a left label it starts at y 0; otherwise it starts at
		// the left label's top.
		final Dimension labelSize = this.getNumLabel().getPreferredSize();
		final int backgroundX = this.getNumLabel().getX();
		final int backgroundDrawWidth = labelSize.width;
		final int backgroundDrawHeight = this.getBackgroundImage().getHeight(null);
		g.drawImage(this.getBackgroundImage(),
				backgroundX,
				(this.getLeftLabel() == null ? 0 : this.getLeftLabel().getY()),
				backgroundDrawWidth,
				backgroundDrawHeight,
				null);
		super.paintComponent(g);
	}

	public Image getBackgroundImage() {
		return backgroundImage;
	}

	public void setBackgroundImage(Image backgroundImage) {
		this.backgroundImage = backgroundImage;
	}

	public JLabel getNumLabel() {
		return numLabel;
	}

	public void setNumLabel(JLabel numLabel) {
		this.numLabel = numLabel;
	}

	public JLabel getLeftLabel() {
		return leftLabel;
	}

	public void setLeftLabel(JLabel leftLabel) {
		this.leftLabel = leftLabel;
	}
}
