/*
 * Extends the common navigation bar with a home icon label that switches location 0 to the
 * userHome scene when clicked. The label is registered under NAME_HOME_LABEL in initComponent,
 * fetched again by that name in asignComponent and cleared in releaseComponent. setLayout
 * positions it after the parent's layout has run. Each override calls the parent first, so the
 * shared navigation parts are handled before the label.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import jp.fenravia.commons.swingutils.ExitManageMouseAdapter;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;

/**
 * ロビーナビスクリーン
 */
public class LobbyNaviScreen extends CommonNaviScreen {

    /** ホームラベルx座標 */
    private static final int HOME_LABEL_X = 120;

    /** ホームラベルy座標 */
    private static final int HOME_LABEL_Y = 29;

    /** ホームラベル */
    public static final String NAME_HOME_LABEL = "homeLabel";

    /** ホームラベル */
    private JLabel homeLabel;

	/* (非 Javadoc)
	 * @see jp.fenravia.igoan.client.v3.view.screen.CommonNaviScreen#initComponent(jp.fenravia.igoan.client.v3.view.swing.ScreenPanel)
	 */
	@Override
	public void initComponent(ScreenPanel panel) {

		super.initComponent(panel);

		/* 共通のリソースマネージャを取得 */
		ViewResourceManager resourceManager = getViewManager().getViewResourceManager();

		/* ホームアイコン */
		JLabel homeLabel = new JLabel();
		homeLabel.setIcon(
			new ImageIcon(resourceManager.getImageResource(ImageResource.Icon.HOME.getResourceName()).getImage()));
		homeLabel.setIconTextGap(0);
		// The hand cursor marks the icon as clickable, and the zero gap suits a label that carries
		// only an icon.
		homeLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		homeLabel.addMouseListener(
			new ExitManageMouseAdapter() {
				@Override
				public void mouseReleased(MouseEvent e) {

					/* マウスがラベル外に出ていれば何もせずに戻る */
					if (super.isExited()) {
						return;
					}

		            // Unlike the lobby menu's home button, this always goes to userHome, with no
		            // guest check.
		            getModelManager().setLocationAndScene(0, "userHome");
				}});
		panel.addComponent(NAME_HOME_LABEL, homeLabel);
	}

	/* (非 Javadoc)
	 * @see jp.fenravia.igoan.client.v3.view.screen.CommonNaviScreen#asignComponent(jp.fenravia.igoan.client.v3.view.swing.ScreenPanel)
	 */
	@Override
	public void asignComponent(ScreenPanel panel) {

		super.asignComponent(panel);

		setHomeLabel((JLabel)panel.getComponent(NAME_HOME_LABEL));
	}

	/* (非 Javadoc)
	 * @see jp.fenravia.igoan.client.v3.view.screen.CommonNaviScreen#releaseComponent()
	 */
	@Override
	public void releaseComponent() {

		super.releaseComponent();

		setHomeLabel(null);
	}

	/* (非 Javadoc)
	 * @see jp.fenravia.igoan.client.v3.view.screen.CommonNaviScreen#setLayout()
	 */
	@Override
	protected void setLayout() {

		// The parent layout runs first, and the label is then placed without depending on it.
		super.setLayout();

		/* ホームボタンの位置を設定 */
		Dimension homeLabelSize = getHomeLabel().getPreferredSize();
		// Placed at the fixed point (120, 29) at its preferred size, which follows the icon
		// because the label has no text.
		getHomeLabel().setBounds(
			HOME_LABEL_X, HOME_LABEL_Y, homeLabelSize.width, homeLabelSize.height);
	}

	/**
	 * homeLabel を取得する。
	 * @return homeLabel
	 */
	public JLabel getHomeLabel() {
		return homeLabel;
	}

	/**
	 * homeLabel を設定する。
	 * @param homeLabel homeLabel
	 */
	public void setHomeLabel(JLabel homeLabel) {
		this.homeLabel = homeLabel;
	}

}
