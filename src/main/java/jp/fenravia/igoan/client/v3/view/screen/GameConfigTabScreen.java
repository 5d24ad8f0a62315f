/*
 * Draws the tab strip above the game-config area, with one tab for normal games and one for Q-rank
 * games. initComponent builds both toggle tabs, registers them in the ScreenPanel under fixed keys
 * and joins them in a ButtonGroup; asignComponent copies them back into fields by the same keys,
 * and releaseComponent clears those fields. A press on a tab does not change the configuration
 * itself: it queues a "switchGameConfigType" event carrying the chosen type. update then reads the
 * model's game config to show or hide the Q-rank tab and to select the matching tab, while
 * rebounds and draw place the tabs and paint the background.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.ButtonGroup;
import javax.swing.JToggleButton;

import jp.fenravia.igoan.client.domain.GameConfig;
import jp.fenravia.igoan.client.v3.view.TabButton;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEvent;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEventImpl;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.MessageResource;

public class GameConfigTabScreen extends AbstractScreen {

	/**
	 * Fixed size of the strip; init places it at the origin with these bounds.
	 */
	public static final int SCREEN_WIDTH = 984;
	public static final int SCREEN_HEIGHT = 37;

	/**
	 * Horizontal gap in pixels that rebounds leaves between the two tabs.
	 */
	private static final int COMP_INTERVAL = 10;

	/**
	 * Keys for the ScreenPanel registry; initComponent and asignComponent must use the same key
	 * for each button.
	 */
	public static final String NAME_NOMAL = "nomal";
	public static final String NAME_Q_RANK = "qRank";

	/**
	 * Both fields stay null outside asignComponent and releaseComponent, and rebounds and update
	 * dereference them.
	 */
	private JToggleButton nomalButton;
	private JToggleButton qrankButton;

	public void init() {
		setBounds(new Rectangle(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT));
		setDrawDropShadow(true);
		setVisible(true);
	}

	public void initComponent(ScreenPanel panel) {

		panel.setLayout(null);

		JToggleButton nomal = new TabButton(
				getViewManager().getViewResourceManager().getMessageResource(MessageResource.Message.GAME_CONFIG_NOMAL_TAB.getName()));
		nomal.setFocusPainted(false);
		getViewManager().setButtonConfig(nomal, ImageResource.Button.LIST_TAB, "ClickSucc");
		// The handler only queues an event with the type under "configType"; the model reacts to
		// it, and update later reflects the result.
		nomal.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				MapValueViewEvent mve = new MapValueViewEventImpl();
				mve.setName("switchGameConfigType");
				mve.setValue("configType", GameConfig.Type.NORMAL);
				getModelManager().getViewModelManager().addEvent(mve);
			}
		});
		panel.addComponent(NAME_NOMAL, nomal);

		JToggleButton qrank = new TabButton(
				getViewManager().getViewResourceManager().getMessageResource(MessageResource.Message.GAME_CONFIG_Q_RANK_TAB.getName()));
		qrank.setFocusPainted(false);
		getViewManager().setButtonConfig(qrank, ImageResource.Button.LIST_TAB, "ClickSucc");
		qrank.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				MapValueViewEvent mve = new MapValueViewEventImpl();
				mve.setName("switchGameConfigType");
				mve.setValue("configType", GameConfig.Type.QRANK);
				getModelManager().getViewModelManager().addEvent(mve);
			}
		});
		panel.addComponent(NAME_Q_RANK, qrank);

		// The group makes the two toggles mutually exclusive, so update only needs to call
		// setSelected(true) on one tab to deselect the other.
		ButtonGroup bg = new ButtonGroup();
		bg.add(nomal);
		bg.add(qrank);
	}

	public void asignComponent(ScreenPanel panel) {
		setNomalButton((JToggleButton) panel.getComponent(NAME_NOMAL));
		setQrankButton((JToggleButton) panel.getComponent(NAME_Q_RANK));
	}

	public void releaseComponent() {
		setNomalButton(null);
		setQrankButton(null);
	}

	public void clean() {
	}

	public void rebounds() {
		ScreenPanel panel = getScreenPanel();

		panel.setBounds(getBounds());

		int x = 10;
		// Tabs are bottom-aligned in the strip: an icon 30 px high in the 37 px screen gives y =
		// 7.
		int y = getBounds().height - getNomalButton().getIcon().getIconHeight();
		getNomalButton().setBounds(x, y, getNomalButton().getIcon().getIconWidth(),
				getNomalButton().getIcon().getIconHeight());

		// The Q-rank tab starts after the normal tab plus the gap: a normal tab 120 px wide gives
		// x = 10 + 120 + 10 = 140.
		x += getNomalButton().getBounds().width + COMP_INTERVAL;
		getQrankButton().setBounds(x, y, getQrankButton().getIcon().getIconWidth(),
				getQrankButton().getIcon().getIconHeight());
	}

	public void update() {
		// The Q-rank tab is shown only when a Q-rank game can be selected
		getQrankButton().setVisible(getModelManager().getGameConfig().isqRankGameSelectable());

		// Any type other than QRANK, NORMAL included, selects the normal tab.
		switch (getModelManager().getGameConfig().getType()) {
		case QRANK:
			getQrankButton().setSelected(true);
			break;
		default:
			getNomalButton().setSelected(true);
			break;
		}
	}

	public void draw(Graphics2D g2) {
		BufferedImage img = getViewManager().getViewResourceManager()
				.getImageResource(ImageResource.BackGround.TAB_BASE.getResourceName()).getImage();
		AffineTransform trans = new AffineTransform();
		// Scales the tab-base image to fill the panel, with separate x and y factors, so its
		// aspect ratio is not kept: a 492x37 image in a 984x37 panel is scaled 2.0 by 1.0.
		trans.scale((getPanel().getWidth() * 1.0f) / img.getWidth(), (getPanel().getHeight() * 1.0f) / img.getHeight());
		trans.translate(0.0d, 0.0d);
		g2.drawImage(img, trans, null);

	}

	public JToggleButton getNomalButton() {
		return nomalButton;
	}

	public void setNomalButton(JToggleButton nomalButton) {
		this.nomalButton = nomalButton;
	}

	public JToggleButton getQrankButton() {
		return qrankButton;
	}

	public void setQrankButton(JToggleButton qrankButton) {
		this.qrankButton = qrankButton;
	}

}
