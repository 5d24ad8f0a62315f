/*
 * Shows a single image button, 27 by 114 pixels, on an absolutely positioned panel for the room's
 * manager layer. The button is created in initComponent, registered on the panel under
 * NAME_DISP_BUTTON, looked up again by asignComponent and dropped by releaseComponent. Both
 * clean() and update() keep the panel hidden, and clean() also records the room entered in the
 * current tab.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.view.ImageResource;

/**
 * 対局室のマネージャーレイヤーのボタン画面クラス。<br />
 * 
 */
public class RoomMngStartButtonScreen extends AbstractScreen {

	//ボタンサイズ
	public static int SCREEN_WIDTH  = 27;
	public static int SCREEN_HEIGHT = 114;

	// コンポーネントの追加名
	public static final String NAME_DISP_BUTTON  = "dispButton"; //掲示板表示ボタン

	// 画面内のコンポーネント
	private JButton dispButton;

	private Room room;

	/* (非 Javadoc)
	 * @see jp.fenravia.igoan.client.v3.view.screen.Screen#init()
	 */
	@Override
	public void init() {

	}

	/* (非 Javadoc)
	 * @see jp.fenravia.igoan.client.v3.view.screen.Screen#initComponent(jp.fenravia.igoan.client.v3.view.swing.ScreenPanel)
	 */
	@Override
	public void initComponent(ScreenPanel panel) {
		// Because the panel has no layout manager, only rebounds() sets where the button sits.
		panel.setLayout(null);

		JButton dispButton = new JButton();
		dispButton.setFocusPainted(false);
		this.getViewManager().setButtonConfig(dispButton, ImageResource.Button.ROOM_MNG, "ClickSucc" );
		dispButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
			}
		});
		// The button is stored on the panel by name, and the dispButton field stays unset until
		// asignComponent looks it up.
		panel.addComponent(NAME_DISP_BUTTON, dispButton);
	}

	/* (非 Javadoc)
	 * @see jp.fenravia.igoan.client.v3.view.screen.Screen#asignComponent(jp.fenravia.igoan.client.v3.view.swing.ScreenPanel)
	 */
	@Override
	public void asignComponent(ScreenPanel panel) {
		this.setDispButton((JButton)panel.getComponent(NAME_DISP_BUTTON));
	}

	/* (非 Javadoc)
	 * @see jp.fenravia.igoan.client.v3.view.screen.AbstractScreen#releaseComponent()
	 */
	@Override
	public void releaseComponent() {
		this.setDispButton(null);
	}

	/* (非 Javadoc)
	 * @see jp.fenravia.igoan.client.v3.view.screen.AbstractScreen#clean()
	 */
	@Override
	public void clean() {
		// The room comes from the model manager's entered room for the current tab ID.
		this.setRoom(this.getModelManager().getEnteredRoomByTabId(this.getModelManager().getTabId()));
		this.getPanel().setVisible(false);
	}

	/* (非 Javadoc)
	 * @see jp.fenravia.igoan.client.v3.view.screen.AbstractScreen#update()
	 */
	@Override
	public void update() {
		this.getPanel().setVisible(false);
	}

	/* (非 Javadoc)
	 * @see jp.fenravia.igoan.client.v3.view.screen.Screen#rebounds()
	 */
	@Override
	public void rebounds() {
		this.getScreenPanel().setBounds(this.getBounds());
		// The button fills the screen's fixed size from the top-left corner: 27 wide and 114 high.
		this.getDispButton().setBounds(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
	}

	/* (非 Javadoc)
	 * @see jp.fenravia.igoan.client.v3.view.screen.Screen#draw(java.awt.Graphics2D)
	 */
	@Override
	public void draw(Graphics2D g2) {

	}

	/**
	 * @param room room
	 */
	public void setRoom(Room room) {
		this.room = room;
	}

	/**
	 * @return room
	 */
	public Room getRoom() {
		return this.room;
	}

	/**
	 * @param dispButton dispButton
	 */
	public void setDispButton(JButton dispButton) {
		this.dispButton = dispButton;
	}

	/**
	 * @return dispButton
	 */
	public JButton getDispButton() {
		return this.dispButton;
	}

}
