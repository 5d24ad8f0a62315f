/*
 * Builds the row of action buttons shown with a board and chooses which of them to show for the
 * current room and game state. initComponent creates all thirteen buttons once and registers them
 * on the panel by name; asignComponent reads them back into fields, and releaseComponent drops
 * those references. clean binds the room entered on the current tab and calls updateButtons, which
 * hides every button, refills displayButtonList from room type, game type and status, watcher and
 * guest checks, then shows and positions that list. update repeats the rebuild for a game room
 * only when its status has changed, and always for a variation room. Click handlers pass their
 * work to the view or model manager as events or dialogs.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

import jp.fenravia.igoan.client.domain.ClientState;
import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.GameMove;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.RoomDialogInfo;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.domain.UserState;
import jp.fenravia.igoan.client.v3.ClientUtility;
import jp.fenravia.igoan.client.v3.model.InUseFunc;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEventImpl;
import jp.fenravia.igoan.client.v3.view.event.NoValueViewEvent;
import jp.fenravia.igoan.client.v3.view.event.RoomViewEvent;
import jp.fenravia.igoan.client.v3.view.event.RoomViewEventImpl;
import jp.fenravia.igoan.client.v3.view.event.SendRequestViewEvent;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.view.ImageResource;

public class InGameNaviScreen extends AbstractScreen {
	public static int SCREEN_HEIGHT = 32;
	public static int SCREEN_WIDTH = 354;

	private JButton concButton;

	private JButton passButton;

	private JButton undoButton;

	private JButton endMenuButton;

	private JButton localCalcButton;

	private JButton localCalcEndButton;

	private JButton calcDecideButton;

	private JButton localCalcDecideButton;

	private JButton leaveRoomButton;

	private JButton variationButton;

	private JButton variationPassButton;

	private JButton endVariationButton;

	private JButton commonBoardPassButton;

	/**
	 * Buttons currently shown, in display order; the index of each button sets its x position in
	 * setLayout. updateButtons clears and refills it.
	 */
	private List<JButton> displayButtonList;

	/**
	 * Panel keys: initComponent registers each button under one of these names and asignComponent
	 * looks it up by the same name, so the two must stay in step.
	 */
	public static final String NAME_CONC_BUTTON = "concButton";

	public static final String NAME_PASS_BUTTON = "passButton";

	public static final String NAME_UNDO_BUTTON = "undoButton";

	public static final String NAME_END_MENU_BUTTON = "endMenuButton";

	public static final String NAME_LOCAL_CALC_BUTTON = "localCalcButton";

	public static final String NAME_LOCAL_CALC_END_BUTTON = "localCalcEndButton";

	public static final String NAME_CALC_DECIDE_BUTTON = "calcDecideButton";

	public static final String NAME_LOCAL_CALC_DECIDE_BUTTON = "localCalcDecideButton";

	public static final String NAME_LEAVE_ROOM_BUTTON = "leaveRoomButton";

	public static final String NAME_VARIATION_BUTTON = "variationButton";

	public static final String NAME_VARIATION_PASS_BUTTON = "variationPassButton";

	public static final String NAME_END_VARIATION_BUTTON = "endVariationButton";

	public static final String NAME_COMMON_BOARD_PASS_BUTTON = "commonBoardPassButton";

	/**
	 * Shows the quit-game menu indirectly, by queuing a displayScreen event that names it.
	 */
	private void addDisplayEndMenuEvent() {
		MapValueViewEventImpl event = new MapValueViewEventImpl();
		event.setName("displayScreen");
		event.setValue("screenName", "quitGameMenu");
		getViewManager().addEvent(event);
	}

	/**
	 * Sends a fixMove request carrying the board's last move; with no move on the board yet,
	 * nothing is sent.
	 */
	private void addFixMoveEvent() {

		GameMove lastMove = getRoom().getGame().getIgoBoard().getLastMove();
		if (null == lastMove) {
			return;
		}
		SendRequestViewEvent event = new SendRequestViewEvent();
		event.setGameReqType("fixMove");
		event.setRoomId(getRoom().getId());
		event.setMove(lastMove);
		getViewManager().addEvent(event);
	}

	/**
	 * True only when stat equals the bound game's status. A null stat, no bound room or no game
	 * gives false, so guarded handlers do nothing before clean has bound a room. Example: status
	 * "onCalc" makes checkGameStat("onGame") false, so a pass click is ignored.
	 */
	private boolean checkGameStat(String stat) {
		if (null == stat || null == getRoom() || null == getRoom().getGame()) {
			return false;
		}
		if (stat.equals(getRoom().getGame().getStatus())) {
			return true;
		}
		return false;
	}

	@Override
	public void init() {
		setDisplayButtonList(new ArrayList<>());
		setCurrentStat("");
	}

	@Override
	public void initComponent(ScreenPanel panel) {
		// No layout manager: button positions come only from setBounds in setLayout.
		panel.setLayout(null);
		JButton concButton = new JButton();
		getViewManager().setButtonConfig(concButton, ImageResource.Button.CONC, "ClickSucc");
		concButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				getViewManager().addSwitchConcEvent();

			}
		});
		panel.addComponent(NAME_CONC_BUTTON, concButton);
		JButton passButton = new JButton();
		getViewManager().setButtonConfig(passButton, ImageResource.Button.PASS);
		passButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {

				// A pass needs an ongoing game and the player's own turn.
				if (!checkGameStat("onGame")) {
					return;

				}
				if (!getRoom().getGame().isMyTurn()) {
					return;
				}
				// The pass is queued only if ClientUtility.validateInUse accepts this MOVE entry
				// for the room; the same entry is then added to the view model's timer funcs list.
				InUseFunc inUseFunc = new InUseFunc();
				inUseFunc.setFuncType(InUseFunc.FuncType.MOVE);
				inUseFunc.setRoom(getRoom());
				if (ClientUtility.validateInUse(inUseFunc, getModelManager())) {
					getViewManager().addPassEvent();
					getModelManager().getViewModelManager().getTimerFuncs().add(inUseFunc);
				}
			}
		});

		panel.addComponent(NAME_PASS_BUTTON, passButton);
		JButton undoButton = new JButton();
		getViewManager().setButtonConfig(undoButton, ImageResource.Button.UNDO, "ClickSucc");
		undoButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Unlike pass, undo checks only the game status and not whose turn it is.
				if (!checkGameStat("onGame")) {
					return;
				}
				InUseFunc inUseFunc = new InUseFunc();
				inUseFunc.setFuncType(InUseFunc.FuncType.FIX_MOVE);
				inUseFunc.setRoom(getRoom());
				if (ClientUtility.validateInUse(inUseFunc, getModelManager())) {
					// addFixMoveEvent may send nothing when the board has no last move, but the
					// FIX_MOVE entry is still added to the timer funcs on the next line.
					addFixMoveEvent();
					getModelManager().getViewModelManager().getTimerFuncs().add(inUseFunc);
				}

			}
		});
		panel.addComponent(NAME_UNDO_BUTTON, undoButton);

		JButton endMenuButton = new JButton();
		getViewManager().setButtonConfig(endMenuButton, ImageResource.Button.END_GAME, "ClickSucc");
		endMenuButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (!checkGameStat("onGame")) {
					return;
				}
				addDisplayEndMenuEvent();
			}
		});

		panel.addComponent(NAME_END_MENU_BUTTON, endMenuButton);
		JButton localCalcButton = new JButton();
		getViewManager().setButtonConfig(localCalcButton, ImageResource.Button.CALC_JI, "ClickSucc");
		localCalcButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Starting and ending local calculation both queue a named room event on the view
				// model manager, carrying the whole bound room.
				RoomViewEvent event = new RoomViewEventImpl();
				event.setRoom(getRoom());
				event.setName("startLocalCalc");
				getModelManager().getViewModelManager().addEvent(event);
			}
		});

		panel.addComponent(NAME_LOCAL_CALC_BUTTON, localCalcButton);
		JButton localCalcEndButton = new JButton();
		getViewManager().setButtonConfig(localCalcEndButton, ImageResource.Button.END_CALC, "ClickSucc");
		localCalcEndButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				RoomViewEvent event = new RoomViewEventImpl();
				event.setRoom(getRoom());
				event.setName("endLocalCalc");
				getModelManager().getViewModelManager().addEvent(event);
			}
		});
		panel.addComponent(NAME_LOCAL_CALC_END_BUTTON, localCalcEndButton);
		JButton calcDecideButton = new JButton();
		getViewManager().setButtonConfig(calcDecideButton, ImageResource.Button.CALC_DECIDE, "ClickSucc");
		calcDecideButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Opens the endGameConfirm dialog by key alone, while localCalcDecideButton below
				// wraps its key in a RoomDialogInfo so the dialog also gets the room.
				getModelManager().addDialog("endGameConfirm");
			}
		});
		panel.addComponent(NAME_CALC_DECIDE_BUTTON, calcDecideButton);
		JButton localCalcDecideButton = new JButton();
		getViewManager().setButtonConfig(localCalcDecideButton, ImageResource.Button.CALC_DECIDE, "ClickSucc");
		localCalcDecideButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				RoomDialogInfo roomDialogInfo = new RoomDialogInfo();
				roomDialogInfo.setRoom(getRoom());
				roomDialogInfo.setKey("localCalcResult");

				getModelManager().addDialog(roomDialogInfo);

			}
		});
		panel.addComponent(NAME_LOCAL_CALC_DECIDE_BUTTON, localCalcDecideButton);

		JButton leaveRoomButton = new JButton();
		getViewManager().setButtonConfig(leaveRoomButton, ImageResource.Button.LEAVE_ROOM, "ClickSucc");
		leaveRoomButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				getViewManager().addLeaveRoomEvent();
			}
		});
		panel.addComponent(NAME_LEAVE_ROOM_BUTTON, leaveRoomButton);
		JButton variationButton = new JButton();
		getViewManager().setButtonConfig(variationButton, ImageResource.Button.VARIATION, "ClickSucc");
		variationButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Only a signed-in non-guest user can start a variation; with no user or a guest
				// user, the notAvailableForGuest dialog opens instead.
				User user = getModelManager().getUser();
				if (null != user && !user.isGuest()) {
					RoomViewEvent event = new RoomViewEventImpl();
					event.setRoom(getRoom());
					event.setName("startVariation");
					getModelManager().getViewModelManager().addEvent(event);

				} else {
					getModelManager().addDialog("notAvailableForGuest");
				}
			}
		});
		panel.addComponent(NAME_VARIATION_BUTTON, variationButton);

		JButton variationPassButton = new JButton();
		getViewManager().setButtonConfig(variationPassButton, ImageResource.Button.PASS, "Pass");
		variationPassButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				NoValueViewEvent event = new NoValueViewEvent();
				event.setName("variationPass");
				getModelManager().getViewModelManager().addEvent(event);
			}
		});
		panel.addComponent(NAME_VARIATION_PASS_BUTTON, variationPassButton);
		JButton endVariationButton = new JButton();
		getViewManager().setButtonConfig(endVariationButton, ImageResource.Button.END_VARIATION, "ClickSucc");
		endVariationButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				NoValueViewEvent event = new NoValueViewEvent();
				event.setName("endVariation");
				getModelManager().getViewModelManager().addEvent(event);
			}
		});
		panel.addComponent(NAME_END_VARIATION_BUTTON, endVariationButton);
		JButton commonBoardPassButton = new JButton();
		getViewManager().setButtonConfig(commonBoardPassButton, ImageResource.Button.PASS, "ClickSucc");
		commonBoardPassButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Unlike the other room events here, this one carries only the room id, and
				// getRoom() must already be bound or the click throws.
				RoomViewEventImpl event = new RoomViewEventImpl();
				event.setName("commonBoardPass");
				event.setRoomId(getRoom().getId());
				getModelManager().getViewModelManager().addEvent(event);
			}
		});
		panel.addComponent(NAME_COMMON_BOARD_PASS_BUTTON, commonBoardPassButton);

	}

	@Override
	public void asignComponent(ScreenPanel panel) {
		setConcButton((JButton) panel.getComponent(NAME_CONC_BUTTON));
		setPassButton((JButton) panel.getComponent(NAME_PASS_BUTTON));
		setUndoButton((JButton) panel.getComponent(NAME_UNDO_BUTTON));
		setEndMenuButton((JButton) panel.getComponent(NAME_END_MENU_BUTTON));
		setLocalCalcButton((JButton) panel.getComponent(NAME_LOCAL_CALC_BUTTON));
		setLocalCalcEndButton((JButton) panel.getComponent(NAME_LOCAL_CALC_END_BUTTON));
		setCalcDecideButton((JButton) panel.getComponent(NAME_CALC_DECIDE_BUTTON));
		setLocalCalcDecideButton(
				(JButton) panel.getComponent(NAME_LOCAL_CALC_DECIDE_BUTTON));
		setLeaveRoomButton((JButton) panel.getComponent(NAME_LEAVE_ROOM_BUTTON));
		setVariationButton((JButton) panel.getComponent(NAME_VARIATION_BUTTON));
		setVariationPassButton(
				(JButton) panel.getComponent(NAME_VARIATION_PASS_BUTTON));
		setEndVariationButton((JButton) panel.getComponent(NAME_END_VARIATION_BUTTON));
		setCommonBoardPassButton(
				(JButton) panel.getComponent(NAME_COMMON_BOARD_PASS_BUTTON));
	}

	@Override
	public void releaseComponent() {
		setConcButton(null);
		setPassButton(null);
		setUndoButton(null);
		setEndMenuButton(null);
		setLocalCalcButton(null);
		setLocalCalcEndButton(null);
		setCalcDecideButton(null);
		setLocalCalcDecideButton(null);
		setLeaveRoomButton(null);
		setVariationButton(null);
		setVariationPassButton(null);
		setEndVariationButton(null);
		setCommonBoardPassButton(null);
	}

	/**
	 * Places the shown buttons in one row at y = 0 with a fixed 89-pixel step, each at its
	 * preferred size. Example: [conc, pass, undo, endMenu] get x = 0, 89, 178 and 267. Hidden
	 * buttons keep their old bounds.
	 */
	private void setLayout() {
		for (int i = 0; i < getDisplayButtonList().size(); i++) {
			JButton button = getDisplayButtonList().get(i);
			button.setBounds(i * 89, 0, button.getPreferredSize().width,
					button.getPreferredSize().height);
		}
	}

	@Override
	public void clean() {

		// With no room entered on the current tab, or a room without a game, the previous room and
		// button set stay as they are.
		Room room = getModelManager().getEnteredRoomByTabId(getModelManager().getTabId());
		if (null == room || null == room.getGame()) {
			return;
		}
		setRoom(room);

		updateButtons();

	}

	/**
	 * Needs a bound room with a game. Branch order decides the result: variation room type first,
	 * then invalid game type, then common board view, then a game room on a non-zero tab, then
	 * replay. Any other room type returns with every button hidden. Only the game-room branch
	 * records currentStat.
	 */
	private void updateButtons() {
		Room room = getRoom();

		Game game = room.getGame();
		// Hiding everything first keeps buttons from the previous state off screen, because only
		// the new list is made visible again.
		setInvisibleAllComp();

		getDisplayButtonList().clear();
		// A variation room always gets four buttons: conc, then either localCalcDecide and
		// localCalcEnd in calc mode or variationPass and localCalc otherwise, then endVariation.
		if ("variation".equals(room.getType())) {
			getDisplayButtonList().add(getConcButton());

			if (room.getRoomEnvConfig().isCalcMode()) {
				getDisplayButtonList().add(getLocalCalcDecideButton());
				getDisplayButtonList().add(getLocalCalcEndButton());
			} else {
				getDisplayButtonList().add(getVariationPassButton());
				getDisplayButtonList().add(getLocalCalcButton());
			}
			getDisplayButtonList().add(getEndVariationButton());
		} else if ("invalid".equals(room.getGame().getType())) {
			getDisplayButtonList().add(getLeaveRoomButton());

		} else if (room.getRoomEnvConfig().isCommonBoardView()) {
			getDisplayButtonList().add(getConcButton());
			getDisplayButtonList().add(getCommonBoardPassButton());
			// The leave button is left out only when the room is a game room, the tab id is
			// non-zero, the user is not a watcher and the game is onGame. Example: a player in an
			// ongoing game sees [conc, commonBoardPass, variation].
			if (!"game".equals(room.getType())
					|| 0 == room.getTabId()
					|| room.getWatchers().containsKey(getModelManager().getUser().getId())
					|| !"onGame".equals(game.getStatus())) {
				getDisplayButtonList().add(getLeaveRoomButton());
			}
			getDisplayButtonList().add(getVariationButton());

		} else if ("game".equals(room.getType()) && 0 != room.getTabId()) {

			// Recording the status lets update skip rebuilds until it changes; a null status
			// leaves the previous value.
			if (null != game.getStatus()) {
				setCurrentStat(game.getStatus());
			}
			User own = getModelManager().getUser();
			// Players who are neither watchers nor guests get a status-specific set; watchers and
			// guests get the else branch below. A status matching none of these branches, null
			// included, leaves the list empty and nothing is shown.
			if (!room.getWatchers().containsKey(own.getId()) && !own.isGuest()) {
				if ("onGame".equals(game.getStatus())) {
					getDisplayButtonList().add(getConcButton());

					getDisplayButtonList().add(getPassButton());
					getDisplayButtonList().add(getUndoButton());
					getDisplayButtonList().add(getEndMenuButton());
				} else if ("onCalc".equals(game.getStatus())) {
					getDisplayButtonList().add(getConcButton());

					getDisplayButtonList().add(getCalcDecideButton());
					getDisplayButtonList().add(getVariationButton());

				} else if ("finished".equals(game.getStatus())) {
					getDisplayButtonList().add(getConcButton());

					getDisplayButtonList().add(getLeaveRoomButton());
					getDisplayButtonList().add(getVariationButton());

				} else if ("onSealMove".equals(game.getStatus())
						|| "waitSealMove".equals(game.getStatus())) {
					// For both seal-move statuses, the client state machine rather than the game
					// status decides between the review set and a lone leave button.
					if (getModelManager().getClientStateMachine().isOnSealMove()) {
						getDisplayButtonList().add(getConcButton());
						getDisplayButtonList().add(getVariationButton());

					} else {
						getDisplayButtonList().add(getLeaveRoomButton());

					}
				} else if ("suspended".equals(game.getStatus())) {
					getDisplayButtonList().add(getConcButton());
					getDisplayButtonList().add(getLeaveRoomButton());
					getDisplayButtonList().add(getVariationButton());

				} else if ("waitReconnect".equals(game.getStatus())) {

					getDisplayButtonList().add(getLeaveRoomButton());

				} else if ("notStarted".equals(game.getStatus())) {
					// Before the game starts, a user whose client state is ON_GAME already gets
					// the same four play buttons as during onGame.
					ClientState clientStatus = getModelManager().getClientStatus();
					if (UserState.ON_GAME.equals(clientStatus.getUserState())) {
						getDisplayButtonList().add(getConcButton());

						getDisplayButtonList().add(getPassButton());
						getDisplayButtonList().add(getUndoButton());
						getDisplayButtonList().add(getEndMenuButton());
					} else {

						getDisplayButtonList().add(getLeaveRoomButton());
					}
				}
			} else {

				// Watchers and guests can only review, leave or open a variation, whatever the
				// game status.
				getDisplayButtonList().add(getConcButton());

				getDisplayButtonList().add(getLeaveRoomButton());
				getDisplayButtonList().add(getVariationButton());
			}

		} else if ("replay".equals(room.getType())) {

			getDisplayButtonList().add(getConcButton());

			getDisplayButtonList().add(getLeaveRoomButton());
			getDisplayButtonList().add(getVariationButton());
		} else {
			// Returns before setLayout, so every button stays hidden and the list stays empty.
			return;
		}
		// Only the listed buttons are made visible, then placed by list index.
		for (JButton button : getDisplayButtonList()) {
			button.setVisible(true);
		}
		setLayout();
	}

	/**
	 * Dereferences every button field, so asignComponent must have run.
	 */
	private void setInvisibleAllComp() {
		getConcButton().setVisible(false);

		getPassButton().setVisible(false);
		getUndoButton().setVisible(false);
		getEndMenuButton().setVisible(false);
		getLocalCalcButton().setVisible(false);

		getLocalCalcEndButton().setVisible(false);
		getCalcDecideButton().setVisible(false);
		getLocalCalcDecideButton().setVisible(false);

		getLeaveRoomButton().setVisible(false);
		getVariationButton().setVisible(false);
		getVariationPassButton().setVisible(false);
		getEndVariationButton().setVisible(false);
		getCommonBoardPassButton().setVisible(false);

	}

	@Override
	public void rebounds() {
		getScreenPanel().setBounds(getBounds());
		setLayout();

	}

	@Override
	public void draw(Graphics2D g2) {

	}

	@Override
	public void update() {

		if ("game".equals(getRoom().getType())) {
			Game game = getRoom().getGame();
			if (getCurrentStat().equals(game.getStatus())) {
				return;
			}

		} else if (!"variation".equals(getRoom().getType())) {
			return;
		}

		updateButtons();

	}

	public JButton getConcButton() {
		return concButton;
	}

	public void setConcButton(JButton concButton) {
		this.concButton = concButton;
	}

	public JButton getPassButton() {
		return passButton;
	}

	public void setPassButton(JButton passButton) {
		this.passButton = passButton;
	}

	public JButton getUndoButton() {
		return undoButton;
	}

	public void setUndoButton(JButton undoButton) {
		this.undoButton = undoButton;
	}

	public JButton getEndMenuButton() {
		return endMenuButton;
	}

	public void setEndMenuButton(JButton endMenuButton) {
		this.endMenuButton = endMenuButton;
	}

	public JButton getCalcDecideButton() {
		return calcDecideButton;
	}

	public void setCalcDecideButton(JButton calcDecideButton) {
		this.calcDecideButton = calcDecideButton;
	}

	public JButton getCommonBoardPassButton() {
		return commonBoardPassButton;
	}

	public void setCommonBoardPassButton(JButton commonBoardPassButton) {
		this.commonBoardPassButton = commonBoardPassButton;
	}

	public List<JButton> getDisplayButtonList() {
		return displayButtonList;
	}

	public void setDisplayButtonList(List<JButton> displayButtonList) {
		this.displayButtonList = displayButtonList;
	}

	public JButton getLeaveRoomButton() {
		return leaveRoomButton;
	}

	public void setLeaveRoomButton(JButton leaveRoomButton) {
		this.leaveRoomButton = leaveRoomButton;
	}

	public JButton getVariationButton() {
		return variationButton;
	}

	public void setVariationButton(JButton variationButton) {
		this.variationButton = variationButton;
	}

	public JButton getEndVariationButton() {
		return endVariationButton;
	}

	public void setEndVariationButton(JButton endVariationButton) {
		this.endVariationButton = endVariationButton;
	}

	public JButton getVariationPassButton() {
		return variationPassButton;
	}

	public void setVariationPassButton(JButton variationPassButton) {
		this.variationPassButton = variationPassButton;
	}

	/**
	 * Last game status applied by updateButtons in a game room; update compares against it to skip
	 * unneeded rebuilds.
	 */
	private String currentStat;

	public void setCurrentStat(String currentStat) {
		this.currentStat = currentStat;
	}

	public String getCurrentStat() {
		return currentStat;
	}

	/**
	 * Room bound by clean and read by updateButtons, update and the click handlers; it stays on
	 * the previous room when clean finds none.
	 */
	private Room room;

	public Room getRoom() {
		return room;
	}

	public void setRoom(Room room) {
		this.room = room;
	}

	public JButton getLocalCalcDecideButton() {
		return localCalcDecideButton;
	}

	public void setLocalCalcDecideButton(JButton localCalcDecideButton) {
		this.localCalcDecideButton = localCalcDecideButton;
	}

	public JButton getLocalCalcButton() {
		return localCalcButton;
	}

	public void setLocalCalcButton(JButton localCalcButton) {
		this.localCalcButton = localCalcButton;
	}

	public JButton getLocalCalcEndButton() {
		return localCalcEndButton;
	}

	public void setLocalCalcEndButton(JButton localCalcEndButton) {
		this.localCalcEndButton = localCalcEndButton;
	}

}
