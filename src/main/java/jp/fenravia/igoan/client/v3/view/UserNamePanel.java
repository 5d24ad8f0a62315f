/*
 * Shows a user name, plus an optional suffix, in one centred label. The label's width is capped at
 * maxNameWidth and its height follows the panel. Fonts set on the panel are passed on to the
 * label.
 */
package jp.fenravia.igoan.client.v3.view;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.lang.StringUtils;

public class UserNamePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public static final int DEF_MAX_NAME_WIDTH = 90;

	private UserNameLabel userNameLabel;

	private String suffix;

	private int maxNameWidth;

	public class UserNameLabel extends JLabel {

		private static final long serialVersionUID = 1L;

		/**
		 * Stretches the preferred height to the parent's once the parent has a non-zero height, so
		 * the label fills the panel vertically; before that the label's own height is used.
		 */
		@Override
		public Dimension getPreferredSize() {

			Dimension size = super.getPreferredSize();

			Container parent = getParent();
			if (null != parent && 0 < parent.getHeight()) {
				size.height = parent.getHeight();
			}

			return size;
		}
	}

	public UserNamePanel() {

		FlowLayout layout = new FlowLayout(FlowLayout.CENTER);
		// With no horizontal gap, FlowLayout adds no space around the label.
		layout.setHgap(0);
		setLayout(layout);

		setOpaque(false);

		setMaxNameWidth(DEF_MAX_NAME_WIDTH);

		UserNameLabel label = new UserNameLabel() {

			private static final long serialVersionUID = 1L;

			@Override
			public Dimension getPreferredSize() {

				// Caps the width: a name measuring 120 px gets 90 px by default and JLabel clips
				// the text to fit. The height still comes from UserNameLabel.
				Dimension size = super.getPreferredSize();
				if (size.width < getMaxNameWidth()) {
					return size;
				} else {
					return new Dimension(getMaxNameWidth(), size.height);
				}
			}
		};
		add(label);
		setUserNameLabel(label);
	}

	@Override
	public void setFont(Font font) {
		super.setFont(font);

		// JPanel's constructor installs a font from the look and feel before the label exists, so
		// the label can still be null here.
		if (null != getUserNameLabel()) {

			getUserNameLabel().setFont(font);
		}
	}

	public String getUserName() {

		return getUserNameLabel().getText();
	}

	public void setUserName(String name) {

		// The suffix is added only to a non-empty name; null or empty text is set as given, so no
		// bare suffix appears.
		if (!StringUtils.isEmpty(name)) {
			getUserNameLabel().setText(name + getSuffix());
		} else {
			getUserNameLabel().setText(name);
		}
	}

	public UserNameLabel getUserNameLabel() {

		return userNameLabel;
	}

	public void setUserNameLabel(UserNameLabel userNameLabel) {

		this.userNameLabel = userNameLabel;
	}

	public String getSuffix() {

		return suffix;
	}

	public void setSuffix(String suffix) {

		this.suffix = suffix;
	}

	public int getMaxNameWidth() {

		return maxNameWidth;
	}

	public void setMaxNameWidth(int maxNameWidth) {

		this.maxNameWidth = maxNameWidth;
	}
}
