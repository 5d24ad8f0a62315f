/*
 * Shows a room's toolbar of view settings: which side the board is viewed from, board coordinates,
 * sound, move numbers, the common or master board, and local calculation. initComponent builds the
 * controls and registers them by name, asignComponent copies them into fields, and clean caches
 * the entered room and its RoomEnvConfig. rebounds then places the controls, and update copies the
 * settings back into them. Listeners write most settings straight into RoomEnvConfig and queue a
 * repaint; sound goes to the user config, and board switching and calculation are sent as events.
 * The listeners therefore need clean and asignComponent to have run.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JToggleButton;

import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.RoomEnvConfig;
import jp.fenravia.igoan.client.v3.view.event.RoomViewEvent;
import jp.fenravia.igoan.client.v3.view.event.RoomViewEventImpl;
import jp.fenravia.igoan.client.v3.view.event.SwitchBoardViewEvent;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;

public class RoomConfigScreen extends AbstractScreen {
	public static final int SCREEN_HEIGHT = 56;
	public static final int SCREEN_WIDTH = 350;
	
	/**
	 * Gap in pixels between a control and the one placed directly after it.
	 */
	private static final int BUTTON_SPACE = 3;
	/**
	 * Added to every x and y in setLayout, so first-row controls sit at y 5.
	 */
	private static final int BUTTON_PADDING = 5;
	/**
	 * Top of the second row; with padding added, its controls sit at y 33.
	 */
	private static final int ROW_2_Y = 28;
	
	public static final String NAME_BLACK_VIEW_BUTTON = "blackViewButton";
	public static final String NAME_WHITE_VIEW_BUTTON = "whiteViewButton";
	public static final String NAME_TOGGLE_COORD = "toggleCoord";
	public static final String NAME_TOGGLE_SOUND = "toggleSound";
	public static final String NAME_TOGGLE_MOVE_NUMBER = "toggleMoveNumber";
	public static final String NAME_CHANGE_BOARD_ICON = "changeBoardIcon";
	public static final String NAME_COMMON_BOARD_BUTTON = "commonBoardButton";
	public static final String NAME_MASTER_BOARD_BUTTON = "masterBoardButton";
	public static final String NAME_CALC_ICON = "calcIcon";
	public static final String NAME_TOGGLE_CALC = "toggleCalc";
	
	/**
	 * The control fields are set only between asignComponent and releaseComponent and are null at
	 * other times.
	 */
	private JToggleButton blackViewButton;
	private JToggleButton whiteViewButton;
	private JToggleButton toggleCoord;
	private JToggleButton toggleSound;
	private JToggleButton toggleMoveNumber;
	private JLabel changeBoardLabel;
	private JToggleButton toggleCommonBoard;
	private JToggleButton toggleMasterBoard;
	private JLabel calcLabel;
	private JToggleButton toggleCalc;
	
	/**
	 * Both are set by clean and are read by the listeners, update and the board events without
	 * null checks.
	 */
	private Room room;
	private RoomEnvConfig roomEnvConfig;
	
	/**
	 * Nothing is prepared here; the components come from initComponent and the room state from
	 * clean.
	 */
	@Override
	public void init() {
	}
	
	@Override
	public void initComponent(ScreenPanel panel) {
		ViewResourceManager resManager = getViewManager().getViewResourceManager();

		panel.setLayout(null);
		
		JToggleButton blackViewButton = new JToggleButton();
		getViewManager().setButtonConfig(blackViewButton, ImageResource.Button.TURN_BLACK, "ClickSucc");
		blackViewButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Selecting black sets blackViewing to true, and the group deselects white at the
				// same moment.
				getRoomEnvConfig().setBlackViewing(getBlackViewButton().isSelected());
				getViewManager().addRepaintEvent();
			}
		});
		panel.addComponent(NAME_BLACK_VIEW_BUTTON, blackViewButton);

		JToggleButton whiteViewButton = new JToggleButton();
		getViewManager().setButtonConfig(whiteViewButton, ImageResource.Button.TURN_WHITE, "ClickSucc");
		whiteViewButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Inverted: selecting white stores blackViewing as false.
				getRoomEnvConfig().setBlackViewing(! getWhiteViewButton().isSelected());
				getViewManager().addRepaintEvent();
			}
		});
		panel.addComponent(NAME_WHITE_VIEW_BUTTON, whiteViewButton);
		
		// The local buttons are added directly, since the fields are not yet assigned here.
		ButtonGroup buttonGroup = new ButtonGroup();
		// The group lets at most one of the pair be selected. Clicking the selected one leaves it
		// selected, so its listener stores the same value again.
		buttonGroup.add(blackViewButton);
		buttonGroup.add(whiteViewButton);

		JToggleButton toggleCoord = new JToggleButton();
		getViewManager().setButtonConfig(toggleCoord, ImageResource.Button.ON_OFF, "ClickSucc");
		toggleCoord.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				getRoomEnvConfig().setDispBoardCoord(getToggleCoord().isSelected());
				getViewManager().addRepaintEvent();
			}
		});
		panel.addComponent(NAME_TOGGLE_COORD, toggleCoord);

		JToggleButton toggleSound = new JToggleButton();
		getViewManager().setButtonConfig(toggleSound, ImageResource.Button.ON_OFF, "ClickSucc");
		toggleSound.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Sound is kept as a mute flag in the user config rather than the room's, so
				// selected means sound on; no repaint is queued.
				getModelManager().getUserConfig().setMute(! getToggleSound().isSelected());
			}
		});
		panel.addComponent(NAME_TOGGLE_SOUND, toggleSound);

		JToggleButton toggleMoveNumber = new JToggleButton();
		getViewManager().setButtonConfig(toggleMoveNumber, ImageResource.Button.ON_OFF, "ClickSucc");
		toggleMoveNumber.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				getRoomEnvConfig().setDispMoveNumber(getToggleMoveNumber().isSelected());
				getViewManager().addRepaintEvent();
			}
		});
		panel.addComponent(NAME_TOGGLE_MOVE_NUMBER, toggleMoveNumber);
		
		// The label shows the change-board icon image, and setLayout sizes the label from that
		// icon.
		JLabel changeBoardIcon = 
			new JLabel(new ImageIcon(resManager.getImageResource(ImageResource.Icon.CHANGE_BOARD.getResourceName()).getImage()));
		panel.addComponent(NAME_CHANGE_BOARD_ICON, changeBoardIcon);

		JToggleButton toggleCommonBoard = new JToggleButton();
		getViewManager().setButtonConfig(toggleCommonBoard, ImageResource.Button.CHANGE_COMMON_BOARD, "ClickSucc");
		toggleCommonBoard.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// This parses as (!isCommonBoardView()) == isSelected(), which is true only when
				// the selection differs from the current view. Example: the common view is off and
				// this button is now selected, so true == true sends an event asking for the
				// common view. The config itself is not changed here.
				if(! getRoomEnvConfig().isCommonBoardView() == getToggleCommonBoard().isSelected()) {
					SwitchBoardViewEvent viewEvent = new SwitchBoardViewEvent();
					viewEvent.setCommonBoardView(getToggleCommonBoard().isSelected());
					// getRoom returns the room cached by clean; the event names that room by its
					// id.
					viewEvent.setRoomId(getRoom().getId());
					getViewManager().addEvent(viewEvent);
				}
			}
		});
		panel.addComponent(NAME_COMMON_BOARD_BUTTON, toggleCommonBoard);

		JToggleButton toggleMasterBoard = new JToggleButton();
		getViewManager().setButtonConfig(toggleMasterBoard, ImageResource.Button.CHANGE_MASTER_BOARD, "ClickSucc");
		toggleMasterBoard.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Mirror of the common-board check. With the common view on and the master button
				// now selected, true == true sends an event with commonBoardView false.
				// Reselecting the current view sends nothing.
				if(getRoomEnvConfig().isCommonBoardView() == getToggleMasterBoard().isSelected()) {
					SwitchBoardViewEvent viewEvent = new SwitchBoardViewEvent();
					viewEvent.setCommonBoardView(! getToggleMasterBoard().isSelected());
					viewEvent.setRoomId(getRoom().getId());
					getViewManager().addEvent(viewEvent);
				}
			}
		});
		panel.addComponent(NAME_MASTER_BOARD_BUTTON, toggleMasterBoard);

		// Keeps the two board buttons mutually exclusive, like the viewing pair.
		ButtonGroup switchBoardGroup = new ButtonGroup();
		switchBoardGroup.add(toggleCommonBoard);
		switchBoardGroup.add(toggleMasterBoard);

		JLabel calcIcon = 
			new JLabel(new ImageIcon(resManager.getImageResource(ImageResource.Icon.CALC.getResourceName()).getImage()));
		panel.addComponent(NAME_CALC_ICON, calcIcon);

		JToggleButton toggleCalc = new JToggleButton();
		getViewManager().setButtonConfig(toggleCalc, ImageResource.Button.ON_OFF, "ClickSucc");
		toggleCalc.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The button only asks to start or end local calculation for the cached room.
				// update later resets its selected state from isCalcMode.
				boolean selected = getToggleCalc().isSelected();
				if(selected) {
					// ローカル計算開始
					RoomViewEvent event = new RoomViewEventImpl();
					event.setRoom(getRoom());
					event.setName("startLocalCalc");
					getModelManager().getViewModelManager().addEvent(event);
				} else {
					// ローカル計算終了
					RoomViewEvent event = new RoomViewEventImpl();
					event.setRoom(getRoom());
					event.setName("endLocalCalc");
					getModelManager().getViewModelManager().addEvent(event);
				}
			}
		});
		panel.addComponent(NAME_TOGGLE_CALC, toggleCalc);

	}
	
	@Override
	public void asignComponent(ScreenPanel panel) {
		// Names must match those registered in initComponent, and each lookup is cast to the type
		// created there.
		setBlackViewButton((JToggleButton) panel.getComponent(NAME_BLACK_VIEW_BUTTON));
		setWhiteViewButton((JToggleButton) panel.getComponent(NAME_WHITE_VIEW_BUTTON));
		setToggleCoord((JToggleButton) panel.getComponent(NAME_TOGGLE_COORD));
		setToggleSound((JToggleButton) panel.getComponent(NAME_TOGGLE_SOUND));
		setToggleMoveNumber((JToggleButton) panel.getComponent(NAME_TOGGLE_MOVE_NUMBER));
		setToggleCommonBoard((JToggleButton) panel.getComponent(NAME_COMMON_BOARD_BUTTON));
		setToggleMasterBoard((JToggleButton) panel.getComponent(NAME_MASTER_BOARD_BUTTON));
		setChangeBoardLabel((JLabel) panel.getComponent(NAME_CHANGE_BOARD_ICON));
		setCalcLabel((JLabel) panel.getComponent(NAME_CALC_ICON));
		setToggleCalc((JToggleButton) panel.getComponent(NAME_TOGGLE_CALC));
	}
	
	@Override
	public void releaseComponent() {
		// Listeners and update reach the controls through these getters, so asignComponent must
		// run again before they are used.
		setBlackViewButton(null);
		setWhiteViewButton(null);
		setToggleCoord(null);
		setToggleSound(null);
		setToggleMoveNumber(null);
		setToggleCommonBoard(null);
		setToggleMasterBoard(null);
		setChangeBoardLabel(null);
		setCalcLabel(null);
		setToggleCalc(null);
	}
	
	/**
	 * Places each control at a fixed x plus padding, or just right of its left neighbour, and
	 * sizes it to its own icon, so every control must already have an icon. Example: the black
	 * button lands at x 54, y 5, and the white one at 54 plus the black icon's width plus 3. The
	 * calc label shares the change-board label's spot at x 113, y 33; update never shows both at
	 * once.
	 */
	private void setLayout() {
		// 1段目
		getBlackViewButton().setBounds(new Rectangle(
				49 + BUTTON_PADDING, 
				BUTTON_PADDING, 
				getBlackViewButton().getIcon().getIconWidth(),
				getBlackViewButton().getIcon().getIconHeight()));
		// 2段目
		getWhiteViewButton().setBounds(new Rectangle(
				getBlackViewButton().getBounds().x + 
				getBlackViewButton().getBounds().width + BUTTON_SPACE,
				BUTTON_PADDING, 
				getWhiteViewButton().getIcon().getIconWidth(),
				getWhiteViewButton().getIcon().getIconHeight()));
		// 3段目
		getToggleCoord().setBounds(new Rectangle(
				193 + BUTTON_PADDING, 
				BUTTON_PADDING, 
				getToggleCoord().getIcon().getIconWidth(),
				getToggleCoord().getIcon().getIconHeight()));
		// 4段目
		getToggleMoveNumber().setBounds(new Rectangle(
				307 + BUTTON_PADDING,
				BUTTON_PADDING,
				getToggleMoveNumber().getIcon().getIconWidth(),
				getToggleMoveNumber().getIcon().getIconHeight()));
		// 1段目2行目
		getToggleSound().setBounds(new Rectangle(
				62 + BUTTON_PADDING, 
				ROW_2_Y + BUTTON_PADDING, 
				getToggleSound().getIcon().getIconWidth(),
				getToggleSound().getIcon().getIconHeight()));
		// 変局ボードラベル
		getChangeBoardLabel().setBounds(new Rectangle(
				108 + BUTTON_PADDING, 
				ROW_2_Y + BUTTON_PADDING, 
				getChangeBoardLabel().getIcon().getIconWidth(),
				getChangeBoardLabel().getIcon().getIconHeight()));
		// 2段目2行目（通常）
		getToggleCommonBoard().setBounds(new Rectangle(
				getChangeBoardLabel().getBounds().x + 
				getChangeBoardLabel().getBounds().width + BUTTON_SPACE, 
				ROW_2_Y + BUTTON_PADDING, 
				getToggleCommonBoard().getIcon().getIconWidth(),
				getToggleCommonBoard().getIcon().getIconHeight()));
		// 3段目2行目（大局）
		getToggleMasterBoard().setBounds(new Rectangle(
				getToggleCommonBoard().getBounds().x +
				getToggleCommonBoard().getBounds().width + BUTTON_SPACE, 
				ROW_2_Y + BUTTON_PADDING, 
				getToggleMasterBoard().getIcon().getIconWidth(),
				getToggleMasterBoard().getIcon().getIconHeight()));
		// 計算ラベル（変局ボードラベルと同じ位置）
		getCalcLabel().setBounds(new Rectangle(
				108 + BUTTON_PADDING, 
				ROW_2_Y + BUTTON_PADDING, 
				getCalcLabel().getIcon().getIconWidth(),
				getCalcLabel().getIcon().getIconHeight()));
		// 計算切替ボタン
		getToggleCalc().setBounds(new Rectangle(
				getCalcLabel().getBounds().x + 
				getCalcLabel().getBounds().width + BUTTON_SPACE, 
				ROW_2_Y + BUTTON_PADDING, 
				getToggleCalc().getIcon().getIconWidth(),
				getToggleCalc().getIcon().getIconHeight()));
	}
	
	@Override
	public void clean() {
		// Looks up the room entered in the current tab and uses it at once, so a room must be
		// entered for that tab when this runs.
		Room room = getModelManager().getEnteredRoomByTabId(getModelManager().getTabId());
		setRoom(room);
		setRoomEnvConfig(room.getRoomEnvConfig());
	}

	@Override
	public void rebounds() {
		// The panel is sized first, and setLayout then places the controls inside it.
		getScreenPanel().setBounds(getBounds());
		setLayout();
	}

	@Override
	public void draw(Graphics2D g2) {
		ViewResourceManager resManager = getViewManager().getViewResourceManager();
		
		BufferedImage image = 
			resManager.getImageResource(ImageResource.BackGround.ROOM_CONFIG.getResourceName()).getImage();
		AffineTransform tx = new AffineTransform();
		// Stretches the background to the panel on each axis separately. A 700 by 112 image on a
		// 350 by 56 panel scales by 0.5 both ways, but other sizes change the image's aspect.
		tx.scale(getPanel().getWidth() * 1.0F / image.getWidth(), 
				getPanel().getHeight() * 1.0F / image.getHeight());
		tx.translate(0.0, 0.0);
		
		g2.drawImage(image, tx, null);
	}
	
	@Override
	public void update() {
		// 部屋環境設定の変更をコントロールに反映
		getBlackViewButton().setSelected(getRoomEnvConfig().isBlackViewing());
		// Calling setSelected from code fires no ActionEvent, so this sync does not run the
		// listeners above or queue events.
		getWhiteViewButton().setSelected(! getRoomEnvConfig().isBlackViewing());
		getToggleCoord().setSelected(getRoomEnvConfig().isDispBoardCoord());
		getToggleSound().setSelected(! getModelManager().getUserConfig().isMute());
		getToggleMoveNumber().setSelected(getRoomEnvConfig().isDispMoveNumber());
		getToggleCommonBoard().setSelected(getRoomEnvConfig().isCommonBoardView());
		getToggleMasterBoard().setSelected(! getRoomEnvConfig().isCommonBoardView());
		getToggleCalc().setSelected(getRoomEnvConfig().isCalcMode());

		String scene = getRoom().getCurrentScene();
		// Because of short-circuiting, the game's status is read only outside the variation scene;
		// inside it the board switch is hidden whatever the status.
		if("variationPlayer".equals(scene) || "notStarted".equals(getRoom().getGame().getStatus())) {
			getChangeBoardLabel().setVisible(false);
			getToggleCommonBoard().setVisible(false);
			getToggleMasterBoard().setVisible(false);
		} else {
			// The label's visibility stands for all three board controls, which this method always
			// shows and hides together.
			if(! getChangeBoardLabel().isVisible()) {
				getChangeBoardLabel().setVisible(true);
				getToggleCommonBoard().setVisible(true);
				getToggleMasterBoard().setVisible(true);
			}
		}
		// The calc controls show only in the variation scene, where the board controls are hidden,
		// so the two controls sharing a spot never appear together.
		if("variationPlayer".equals(scene)) {
			getCalcLabel().setVisible(true);
			getToggleCalc().setVisible(true);
		} else {
			getCalcLabel().setVisible(false);
			getToggleCalc().setVisible(false);
		}
	}
	
	public void setRoomEnvConfig(RoomEnvConfig roomEnvConfig) {
		this.roomEnvConfig = roomEnvConfig;
	}
	
	public JLabel getChangeBoardLabel() {
		return changeBoardLabel;
	}

	public void setChangeBoardLabel(JLabel changeBoardIcon) {
		this.changeBoardLabel = changeBoardIcon;
	}

	public JToggleButton getToggleCommonBoard() {
		return toggleCommonBoard;
	}

	public void setToggleCommonBoard(JToggleButton toggleCommonBoard) {
		this.toggleCommonBoard = toggleCommonBoard;
	}

	public JToggleButton getToggleMasterBoard() {
		return toggleMasterBoard;
	}

	public void setToggleMasterBoard(JToggleButton toggleMasterBoard) {
		this.toggleMasterBoard = toggleMasterBoard;
	}

	public Room getRoom() {
		return room;
	}

	public void setRoom(Room room) {
		this.room = room;
	}

	public RoomEnvConfig getRoomEnvConfig() {
		return roomEnvConfig;
	}

	
	public JToggleButton getBlackViewButton() {
		return blackViewButton;
	}

	public void setBlackViewButton(JToggleButton blackViewButton) {
		this.blackViewButton = blackViewButton;
	}

	public JToggleButton getWhiteViewButton() {
		return whiteViewButton;
	}

	public void setWhiteViewButton(JToggleButton whiteViewButton) {
		this.whiteViewButton = whiteViewButton;
	}


	public JToggleButton getToggleCoord() {
		return toggleCoord;
	}

	public void setToggleCoord(JToggleButton toggleCoord) {
		this.toggleCoord = toggleCoord;
	}

	public JToggleButton getToggleSound() {
		return toggleSound;
	}

	public void setToggleSound(JToggleButton toggleSound) {
		this.toggleSound = toggleSound;
	}

	public void setToggleMoveNumber(JToggleButton toggleMoveNumber) {
		this.toggleMoveNumber = toggleMoveNumber;
	}

	public JToggleButton getToggleMoveNumber() {
		return toggleMoveNumber;
	}

	public JToggleButton getToggleCalc() {
		return toggleCalc;
	}

	public void setToggleCalc(JToggleButton toggleCalc) {
		this.toggleCalc = toggleCalc;
	}

	public JLabel getCalcLabel() {
		return calcLabel;
	}

	public void setCalcLabel(JLabel calcLabel) {
		this.calcLabel = calcLabel;
	}
}
