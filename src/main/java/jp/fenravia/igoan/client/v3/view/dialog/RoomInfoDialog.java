/*
 * Builds a room information dialog from three child screens: a room summary, plus one user summary
 * each for the black side and the white side. init creates and wires the screens and must run
 * before clean, update or getComponent, because those reach the screens through the fields that
 * init sets last. getComponent places the screens on a panel at fixed pixel bounds and then
 * refreshes each one. clean and update call the parent first and then all three screens. Pressing
 * any of the room summary's four buttons closes the dialog through the model manager.
 */
package jp.fenravia.igoan.client.v3.view.dialog;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JPanel;

import jp.fenravia.igoan.board.Turn;
import jp.fenravia.igoan.client.v3.view.screen.DialogRoomSummaryScreen;
import jp.fenravia.igoan.client.v3.view.screen.DialogSummaryUserScreen;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;

public class RoomInfoDialog extends AbstractDialog implements ActionListener {
	private static final int INSIDE_SUMMARY_WIDTH = 285 + 0;

	private static final int MATCH_STR_WIDTH = 23;

	private static final int TOP_PADDING = 10;

	private static final int BORDER_WIDTH = 5;

	/**
	 * Set only at the end of init and null before that, so clean, update and getComponent fail if
	 * they are called first.
	 */
	private DialogRoomSummaryScreen dialogRoomSummaryScreen;
	private DialogSummaryUserScreen dialogSummaryBlackUserScreen;
	private DialogSummaryUserScreen dialogSummaryWhiteUserScreen;

	public void init() {
		super.init();

		// These locals shadow the fields of the same names, so the getters still return null until
		// the setters at the end of this method run.
		DialogRoomSummaryScreen dialogRoomSummaryScreen = new DialogRoomSummaryScreen();
		dialogRoomSummaryScreen.setViewManager(getViewManager());
		dialogRoomSummaryScreen.setModelManager(getModelManager());
		dialogRoomSummaryScreen.init();

		ScreenPanel screenPanel = new ScreenPanel();
		// preClean binds each screen to its own fresh ScreenPanel. Only the room summary is also
		// cleaned here; the two user screens are first cleaned when clean() runs.
		dialogRoomSummaryScreen.preClean(screenPanel);
		dialogRoomSummaryScreen.clean();

		DialogSummaryUserScreen dialogSummaryBlackUserScreen = new DialogSummaryUserScreen();
		dialogSummaryBlackUserScreen.setViewManager(getViewManager());
		dialogSummaryBlackUserScreen.setModelManager(getModelManager());
		dialogSummaryBlackUserScreen.init();
		// The two user screens are built the same way and differ only in this turn value: BLACK
		// here and WHITE below.
		dialogSummaryBlackUserScreen.setTurn(Turn.BLACK.toString());

		ScreenPanel screenPanelBlackUser = new ScreenPanel();
		dialogSummaryBlackUserScreen.preClean(screenPanelBlackUser);

		DialogSummaryUserScreen dialogSummaryWhiteUserScreen = new DialogSummaryUserScreen();
		dialogSummaryWhiteUserScreen.setViewManager(getViewManager());
		dialogSummaryWhiteUserScreen.setModelManager(getModelManager());
		dialogSummaryWhiteUserScreen.init();
		dialogSummaryWhiteUserScreen.setTurn(Turn.WHITE.toString());

		ScreenPanel screenPanelWhiteUser = new ScreenPanel();
		dialogSummaryWhiteUserScreen.preClean(screenPanelWhiteUser);

		// register for action listener.
		dialogRoomSummaryScreen.getGameReqButton().addActionListener(this);
		dialogRoomSummaryScreen.getWatchButton().addActionListener(this);
		dialogRoomSummaryScreen.getRestartButton().addActionListener(this);
		dialogRoomSummaryScreen.getReplayButton().addActionListener(this);

		// Publishing the screens here is what makes the getters, and so clean, update and
		// getComponent, usable.
		setDialogRoomSummaryScreen(dialogRoomSummaryScreen);
		setDialogSummaryBlackUserScreen(dialogSummaryBlackUserScreen);
		setDialogSummaryWhiteUserScreen(dialogSummaryWhiteUserScreen);
	}

	public void clean() {
		super.clean();
		getDialogRoomSummaryScreen().clean();
		getDialogSummaryBlackUserScreen().clean();
		getDialogSummaryWhiteUserScreen().clean();
	}

	public void update() {
		super.update();
		getDialogRoomSummaryScreen().update();
		getDialogSummaryBlackUserScreen().update();
		getDialogSummaryWhiteUserScreen().update();
	}

	/**
	 * Uses absolute positioning: with a null layout every child needs explicit bounds. The
	 * preferred size of 300 by 480 covers the 420-pixel room area plus the 50-pixel button strip
	 * placed at y 420.
	 */
	private void setLayout(JComponent component) {
		component.setLayout(null);
		component.setPreferredSize(new Dimension(300, 480));

		// user summary screens, each centered in its own slot
		int oneUserSpace = 131;
		// Centers each user screen in a 131-pixel slot. For example, a screen width of 121 gives
		// (131 - 121) / 2 = 5 pixels on each side; integer division drops an odd leftover pixel.
		int sidePadding = (oneUserSpace - DialogSummaryUserScreen.SCREEN_WIDTH) / 2;
		getDialogSummaryBlackUserScreen().rebounds(
				new Rectangle(BORDER_WIDTH + sidePadding, 15, DialogSummaryUserScreen.SCREEN_WIDTH,
						DialogSummaryUserScreen.SCREEN_HEIGHT));

		component.add(getDialogSummaryBlackUserScreen().getScreenPanel());

		// The white slot ends at x 290 and so begins at 290 - 131 = 159, mirroring the black slot
		// that begins at BORDER_WIDTH 5. Adding sidePadding centers the screen inside the slot.
		int whiteX = 290 - oneUserSpace + sidePadding;
		getDialogSummaryWhiteUserScreen().rebounds(
				new Rectangle(whiteX, 15, DialogSummaryUserScreen.SCREEN_WIDTH,
						DialogSummaryUserScreen.SCREEN_HEIGHT));

		component.add(getDialogSummaryWhiteUserScreen().getScreenPanel());

		// room info screen
		getDialogRoomSummaryScreen().rebounds(new Rectangle(0, 0, 300, 420));
		// Added after the two user panels, so it gets a higher child index. Swing paints lower
		// indices last, which keeps the user panels drawn on top of this full-size room panel.
		component.add(getDialogRoomSummaryScreen().getScreenPanel());

		// button
		getButtonPanel().setBounds(0, 420, 300, 50);
		component.add(getButtonPanel());
	}

	public JComponent getComponent() {
		// Without room info or its game in the model there is nothing to show, so null is returned
		// instead of a panel.
		if ((null == getModelManager().getDialogRoomInfo()) || (null == getModelManager().getDialogRoomInfo().getGame())) {
			return null;
		}

		JPanel panel = createPanel();
		setLayout(panel);

		// Each screen is updated and then rebounds() is called, after setLayout has already given
		// it its Rectangle.
		getDialogRoomSummaryScreen().update();
		getDialogRoomSummaryScreen().rebounds();

		getDialogSummaryBlackUserScreen().update();
		getDialogSummaryBlackUserScreen().rebounds();

		getDialogSummaryWhiteUserScreen().update();
		getDialogSummaryWhiteUserScreen().rebounds();

		return panel;
	}

	public void actionPerformed(ActionEvent e) {
		// Every button registered in init lands here, so any of them closes this dialog; the event
		// source is not inspected.
		getModelManager().removeDialog(getDialogInfo());
	}

	/**
	 * @return the dialogRoomSummaryScreen
	 */
	public DialogRoomSummaryScreen getDialogRoomSummaryScreen() {
		return dialogRoomSummaryScreen;
	}

	/**
	 * @param dialogRoomSummaryScreen
	 *            the dialogRoomSummaryScreen to set
	 */
	public void setDialogRoomSummaryScreen(DialogRoomSummaryScreen dialogRoomSummaryScreen) {
		this.dialogRoomSummaryScreen = dialogRoomSummaryScreen;
	}

	/**
	 * @return the dialogSummaryBlackUserScreen
	 */
	public DialogSummaryUserScreen getDialogSummaryBlackUserScreen() {
		return dialogSummaryBlackUserScreen;
	}

	/**
	 * @param dialogSummaryBlackUserScreen
	 *            the dialogSummaryBlackUserScreen to set
	 */
	public void setDialogSummaryBlackUserScreen(DialogSummaryUserScreen dialogSummaryBlackUserScreen) {
		this.dialogSummaryBlackUserScreen = dialogSummaryBlackUserScreen;
	}

	/**
	 * @return the dialogSummaryWhiteUserScreen
	 */
	public DialogSummaryUserScreen getDialogSummaryWhiteUserScreen() {
		return dialogSummaryWhiteUserScreen;
	}

	/**
	 * @param dialogSummaryWhiteUserScreen
	 *            the dialogSummaryWhiteUserScreen to set
	 */
	public void setDialogSummaryWhiteUserScreen(DialogSummaryUserScreen dialogSummaryWhiteUserScreen) {
		this.dialogSummaryWhiteUserScreen = dialogSummaryWhiteUserScreen;
	}
}
