/*
 * Shows the user and room counts of the game server as two red labels over a background image
 * scaled to the panel. init makes the screen visible at once and registers a scene-switch listener
 * that queues a web request for server info. update then copies the counts of the first server in
 * the model manager's list into the labels, suffixed with the counters for people and rooms. The
 * labels sit at fixed pixel positions on a null layout.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.JLabel;

import jp.fenravia.igoan.client.domain.GameServer;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.v3.web.event.GetServerInfoWebEvent;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.SwitchSceneListener;
import jp.fenravia.igoan.client.view.ViewResourceManager;

public class ServerInfoScreen extends AbstractScreen {
	
	public static final int SCREEN_HEIGHT = 84;
	public static final int SCREEN_WIDTH = 410;
	public static final Font LABEL_FONT = new Font(Font.SANS_SERIF, Font.BOLD, 15);
	
	public static final String NAME_NUM_USER_LABEL = "numUserLabel";
	public static final String NAME_NUM_ROOM_LABEL = "numRoomLabel";

	/**
	 * Null between releaseComponent and asignComponent; update and setLayout dereference them.
	 */
	private JLabel numUsersLabel;
	private JLabel numRoomsLabel;

	@Override
	public void init() {
		setVisible(true);
		setVisibleCompleted(true);
		
		addSwitchSceneListener(new SwitchSceneListener() {
			public void handle() {
				GetServerInfoWebEvent event = new GetServerInfoWebEvent();
				getModelManager().getWebModelManager().addEvent(event);
			}
		});
	}

	@Override
	public void initComponent(ScreenPanel panel) {
		// With a null layout the labels appear only where setLayout gives them bounds.
		panel.setLayout(null);
		
		JLabel numUsersLabel = new JLabel();
		numUsersLabel.setFont(LABEL_FONT);
		numUsersLabel.setForeground(Color.RED);
		panel.addComponent(NAME_NUM_USER_LABEL, numUsersLabel);
		
		JLabel numRoomsLabel = new JLabel();
		numRoomsLabel.setFont(LABEL_FONT);
		numRoomsLabel.setForeground(Color.RED);
		panel.addComponent(NAME_NUM_ROOM_LABEL, numRoomsLabel);
	}


	@Override
	public void asignComponent(ScreenPanel panel) {
		setNumUsersLabel((JLabel)panel.getComponent(NAME_NUM_USER_LABEL));
		setNumRoomsLabel((JLabel)panel.getComponent(NAME_NUM_ROOM_LABEL));
		
	}


	@Override
	public void releaseComponent() {
		setNumUsersLabel(null);
		setNumRoomsLabel(null);
	}


	@Override
	public void clean() {
		
	}

	private void setLayout() {
		// Fixed coordinates that do not scale with the panel, both labels on the same row at y 42.
		getNumUsersLabel().setBounds(130, 42, 50, 20);
		getNumRoomsLabel().setBounds(335, 42, 50, 20);
	}
	
	@Override
	public void rebounds() {
		// The panel takes the screen bounds before the labels are placed.
		getScreenPanel().setBounds(getBounds());
		setLayout();
	}


	@Override
	public void draw(Graphics2D g2) {
		ViewResourceManager resManager = getViewManager().getViewResourceManager();
		ImageResource bgImage = 
			resManager.getImageResource(
					ImageResource.BackGround.SERVER_INFO.getResourceName());

		BufferedImage image = bgImage.getImage();
		AffineTransform transform = new AffineTransform();
		
		// Stretches the image to fill the panel on each axis separately, e.g. a 205×42 image on a
		// 410×84 panel scales by 2 both ways; the float factor keeps the division from truncating
		// to an integer.
		transform.scale(
				(getPanel().getWidth() * 1.0f) / image.getWidth(),
				(getPanel().getHeight() * 1.0f) / image.getHeight());
		transform.translate(0.0, 0.0);
		
		g2.drawImage(image, transform, null);
	}
	
	
	
	@Override
	public void update() {
		List<GameServer> gameServerList = 
			getModelManager().getGameServerList();
		// No list yet leaves the labels unchanged.
		if (null == gameServerList) {
			return;
		}
		
		// An empty list shows zero users and zero rooms.
		if (gameServerList.isEmpty()) {
			getNumUsersLabel().setText("0名");
			getNumRoomsLabel().setText("0室");
			return;
		}
		
		// Only the first server's counts are shown.
		GameServer gameServer = gameServerList.get(0);
		
		getNumUsersLabel().setText(gameServer.getNumUsers() + "名");
		getNumRoomsLabel().setText(gameServer.getNumRooms() + "室");
	}


	public JLabel getNumUsersLabel() {
		return numUsersLabel;
	}


	public void setNumUsersLabel(JLabel numUsersLabel) {
		this.numUsersLabel = numUsersLabel;
	}


	public JLabel getNumRoomsLabel() {
		return numRoomsLabel;
	}


	public void setNumRoomsLabel(JLabel numRoomsLabel) {
		this.numRoomsLabel = numRoomsLabel;
	}

}
