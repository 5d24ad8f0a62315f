/*
 * Keeps a strip of toggle-button tabs, one per entered room, in step with the model manager, and
 * paints the footer background behind them. update() compares the map of buttons keyed by tab id
 * with the model's entered rooms. It removes stale buttons, creates missing ones, selects the tab
 * matching the model's current tab id, and then calls rebounds() to lay the tabs out in the
 * model's tab order. Each RoomTabButton picks its label images from the room's type and the user's
 * role, and a click writes that button's tab id back to the model manager. The inner classes are
 * non-static and use the outer screen's model and view managers; the map and button group exist
 * only after initComponent has run.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RoomTabScreen extends AbstractScreen {
	
	private static final Logger log = LoggerFactory.getLogger(RoomTabScreen.class);
	
	/**
	 * The width is also the floor that draw() applies to the painted width.
	 */
	public static int SCREEN_HEIGHT = 38;
	public static int SCREEN_WIDTH  = 1024;
	
	private Rectangle scrBounds;
	/**
	 * Top-left corner of the first tab; each later tab steps right from here by the previous tab's
	 * width plus INTERVAL.
	 */
	private static Point INIT_LOCATION = new Point(20, 7);
	private static int INTERVAL = 4;
	
	/**
	 * Tabs keyed by room tab id. addRoomTabs adds with this key and removeRoomTabs removes with
	 * it.
	 */
	private Map<Integer, RoomTabButton> rooms;
	/**
	 * Groups the toggle buttons so Swing keeps at most one tab selected at a time.
	 */
	private ButtonGroup buttonGroup;
	
	/* (non-Javadoc)
	 * @see jp.fenravia.igoan.client.v3.view.screen.AbstractScreen#init()
	 */
	@Override
	public void init() {
		setBounds(new Rectangle(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT));
	}

	/* (non-Javadoc)
	 * @see jp.fenravia.igoan.client.v3.view.screen.AbstractScreen#initComponent(jp.fenravia.igoan.client.v3.view.swing.ScreenPanel)
	 */
	@Override
	public void initComponent(ScreenPanel p) {
		// Absolute positioning: tabs are placed only by the bounds that rebounds() assigns.
		p.setLayout(null);
		setRooms(new HashMap<Integer, RoomTabButton>());
		setButtonGroup(new ButtonGroup());
	}

	/* (non-Javadoc)
	 * @see jp.fenravia.igoan.client.v3.view.screen.AbstractScreen#asignComponent(jp.fenravia.igoan.client.v3.view.swing.ScreenPanel)
	 */
	@Override
	public void asignComponent(ScreenPanel p) {
	}

	/* (non-Javadoc)
	 * @see jp.fenravia.igoan.client.v3.view.screen.AbstractScreen#releaseComponent()
	 */
	@Override
	public void releaseComponent() {
	}

	/* (non-Javadoc)
	 * @see jp.fenravia.igoan.client.v3.view.screen.AbstractScreen#clean()
	 */
	@Override
	public void clean() {
	}

	/* (non-Javadoc)
	 * @see jp.fenravia.igoan.client.v3.view.screen.AbstractScreen#rebounds()
	 */
	@Override
	public void rebounds() {
		getScreenPanel().setBounds(getBounds());

		int leftButtonWidth = 0;
		// Copied into a list so it can be sorted, since HashMap iteration follows hash order, not
		// tab order.
		List<RoomTabButton> roomTabButtonList = new ArrayList<RoomTabButton>(getRooms().values());
		Comparator<RoomTabButton> roomComparator 
			= new Comparator<RoomTabButton>() {
					@Override
					public int compare(RoomTabButton tab1, RoomTabButton tab2) {
						Room room1 = tab1.getRoom();
						Room room2 = tab2.getRoom();
						int index1 = 0;
						int index2 = 0;
						
						// Tabs of different rooms are ordered by the position of the tab id the
						// model manager looks up from each room id. Tabs sharing a room id are
						// ordered by the positions of their own tab ids.
						if (room1.getId() != room2.getId()) {
							// check room id
							index1 = getModelManager().indexOfRoomTabId(getModelManager().getRoomTabId(room1.getId()));
							index2 = getModelManager().indexOfRoomTabId(getModelManager().getRoomTabId(room2.getId()));
						} else {
							// same room id, check tab id
							index1 = getModelManager().indexOfRoomTabId(room1.getTabId());
							index2 = getModelManager().indexOfRoomTabId(room2.getTabId());
						}
						// The result is negative, zero or positive by position, so
						// Collections.sort puts earlier positions first.
						return index1 - index2;
					}};
		Collections.sort(roomTabButtonList, roomComparator);
		for (int i = 0; i < roomTabButtonList.size(); i++) {
			RoomTabButton button = roomTabButtonList.get(i);
			// x = 20 + (previous width + 4) * i. With 99-pixel tabs, i = 0 gives 20, i = 1 gives
			// 123 and i = 2 gives 226, and every tab sits at y = 7 with size 99x24. The Rectangle
			// overload in RoomTabButton also re-centres the label.
			button.setBounds(new Rectangle(INIT_LOCATION.x + ((leftButtonWidth + INTERVAL) * i), INIT_LOCATION.y, RoomTabButton.TAB_WIDTH, RoomTabButton.TAB_HEIGHT));
			// Only the previous tab's width is kept and it is multiplied by i, so the step is even
			// because every tab gets TAB_WIDTH.
			leftButtonWidth = button.getBounds().width;
		}
	}
	
	/**
	 * Undoes all three registrations that addRoomTabs makes, so a removed tab is gone from the
	 * panel, the map and the button group.
	 */
	private void removeRoomTabs(List<RoomTabButton> removeRoomTabList) {
		/* remove room list */
		for (RoomTabButton tab : removeRoomTabList) {
			getScreenPanel().remove(tab);
			getRooms().remove(tab.getRoom().getTabId());
			getButtonGroup().remove(tab);
		}
	}
	
	private void addRoomTabs(List<Room> addRoomList) {
		/* add room list */
		for (Room room : addRoomList) {
			// The constructor runs before any registration, so a room it rejects leaves no entry
			// behind. That room is still missing from the map and is tried again on the next
			// update().
			try {
				RoomTabButton tab = new RoomTabButton(room);
				getRooms().put(room.getTabId(), tab);
				getButtonGroup().add(tab);
				getScreenPanel().add(tab);
			} catch (IllegalArgumentException e) {
				// An unknown room type is only logged; the remaining rooms in the list are still
				// added.
				if (log.isWarnEnabled()) {
					log.warn(e.getMessage());
				}
			}
		}
	}
	
	/**
	 * Collects entered rooms whose tab id has no button yet. The list is empty when every entered
	 * room already has a tab.
	 */
	private List<Room> getAddRoomList() {
		List<Room> list = new ArrayList<Room>();
		
		for (Room room : getModelManager().getEnteredRoomList()) {
			RoomTabButton tab = getRooms().get(room.getTabId());
			if (null == tab) {
				list.add(room);
			}
		}
		return list;
	}
	
	/**
	 * Collects buttons whose tab id the model manager no longer resolves to an entered room.
	 */
	private List<RoomTabButton> getRemoveRoomTabList() {
		List<RoomTabButton> list = new ArrayList<RoomTabButton>();
		
		for (RoomTabButton button : getRooms().values()) {
			Room room = getModelManager().getEnteredRoomByTabId(button.getRoom().getTabId());
			if (null == room) {
				list.add(button);
			}
		}
		return list;
	}
	
	/**
	 * Compares each tab with the model manager's current tab id, while the button group keeps the
	 * selection to one tab.
	 */
	private void setTabSelected() {
		int location = getModelManager().getTabId();
		for (RoomTabButton button : getRooms().values()) {
			boolean isSelect = button.getRoom().getTabId() == location;
			button.setSelected(isSelect);
		}
	}
	
	/* (non-Javadoc)
	 * @see jp.fenravia.igoan.client.v3.view.screen.AbstractScreen#update()
	 */
	@Override
	public void update() {
		// Both lists are built before anything changes, because getRemoveRoomTabList iterates the
		// same map that removeRoomTabs and addRoomTabs modify. Changing a HashMap during that
		// iteration would throw ConcurrentModificationException.
		List<Room> addRoomList = getAddRoomList();
		List<RoomTabButton> removeRoomList = getRemoveRoomTabList();
		
		removeRoomTabs(removeRoomList);
		addRoomTabs(addRoomList);
		setTabSelected();
		
		// Layout runs last so newly added tabs get positions and removed ones no longer take a
		// slot.
		rebounds();
	}
	
	@Override
	public void draw(Graphics2D g2) {
		// The painted width is floored at SCREEN_WIDTH, so a screen 800 pixels wide still paints
		// 1024 pixels of footer.
		setScrBounds(getBounds());
		if (getScrBounds().width < SCREEN_WIDTH) {
			getScrBounds().width = SCREEN_WIDTH;
		}
		
		// The right piece is drawn first because its image width decides how far the left piece
		// stretches.
		int rightWidth = drawBgFooterRight(g2);
		drawBgFooterLeft(g2, rightWidth);
	}
	
	private void drawBgFooterLeft(Graphics2D g2, int rightWidth) {
		ViewResourceManager resManager = getViewManager().getViewResourceManager();
		BufferedImage bgImage = resManager.getImageResource(ImageResource.BackGround.FOOTER_LEFT.getResourceName()).getImage();
		// Stretched horizontally from x = 0 to the painted width minus the right image's width, at
		// the image's own height. For example, width 1280 and a right image w pixels wide give a
		// left piece 1280 - w wide, so the two pieces meet without overlapping.
		g2.drawImage(bgImage, 0, 0, getScrBounds().width - rightWidth, bgImage.getHeight(), null);
	}
	
	private int drawBgFooterRight(Graphics2D g2) {
		ViewResourceManager resManager = getViewManager().getViewResourceManager();
		BufferedImage bgImage = resManager.getImageResource(ImageResource.BackGround.FOOTER_RIGHT.getResourceName()).getImage();
		// Drawn at natural size, with its bottom-right corner on the painted area's bottom-right
		// corner.
		g2.drawImage(bgImage, getScrBounds().width - bgImage.getWidth(), getScrBounds().height - bgImage.getHeight(), bgImage.getWidth(), bgImage.getHeight(), null);
		return bgImage.getWidth();
	}
	
	
	/**
	 * Label shown on a tab: a normal and a pressed string image stacked at the same spot, plus an
	 * optional room-number text to their right. changeModel makes only one of the two images
	 * visible at a time.
	 */
	class RoomTabButtonLabelPanel extends JPanel {
		private static final long serialVersionUID = 1L;
		
		private static final String ROOM_NUM_SYMBOL = " #";
		private static final String SEP = "-";
		
		private JLabel strEnaLabel;
		private JLabel strPrsLabel;
		private JLabel numLabel;
		
		public RoomTabButtonLabelPanel(ImageResource.Str enaResource, ImageResource.Str prsResource, boolean isNumDisp, Room room) {
			setOpaque(false);
			// This null resolves to Container.setLayout(LayoutManager); the boolean setLayout
			// below is a separate overload.
			setLayout(null);
			
			/* setup label */
			ViewResourceManager manager = getViewManager().getViewResourceManager();
			ImageResource enaImage = manager.getImageResource(enaResource.getResourceName());
			setStrEnaLabel(new JLabel(new ImageIcon(enaImage.getImage())));
			ImageResource prsImage = manager.getImageResource(prsResource.getResourceName());
			setStrPrsLabel(new JLabel(new ImageIcon(prsImage.getImage())));
			
			/* setup room num label */
			StringBuffer roomNumSymbol = new StringBuffer();
			// The text is the room number symbol followed by the room id and, when the sub id is
			// non-null, a hyphen and the sub id, so id 12 with sub id 3 reads " #12-3".
			roomNumSymbol.append(ROOM_NUM_SYMBOL).append(String.valueOf(room.getId()));
			if (null != room.getSubId()) {
				roomNumSymbol.append(SEP).append(room.getSubId());
			}
			setNumLabel(new JLabel(roomNumSymbol.toString()));
			// The number label is added even when hidden, so the panel always holds three
			// children.
			getNumLabel().setVisible(isNumDisp);
			Font f = new Font(Font.SERIF , Font.BOLD , 16);
			getNumLabel().setFont(f);
			
			
			// Both images sit at (0, 0), so only the visibility set in changeModel decides which
			// one shows.
			add(getStrPrsLabel());
			add(getStrEnaLabel());
			add(getNumLabel());
			
			setLayout(isNumDisp);
		}
		
		/**
		 * Sizes each image label to its icon. The preferred width is the normal image's width plus
		 * the number label's preferred width when the number is shown, and the height is the
		 * normal image's height. The button's setBounds centres the panel using this size.
		 */
		private void setLayout(boolean isNumDisp) {
			getStrEnaLabel().setBounds(0,
								   0, 
					getStrEnaLabel().getIcon().getIconWidth(), 
					getStrEnaLabel().getIcon().getIconHeight());
			getStrPrsLabel().setBounds(0,
								   0, 
					getStrPrsLabel().getIcon().getIconWidth(), 
					getStrPrsLabel().getIcon().getIconHeight());
			
			if (isNumDisp) {
				setPreferredSize(new Dimension(getStrEnaLabel().getIcon().getIconWidth() + getNumLabel().getPreferredSize().width, getStrEnaLabel().getIcon().getIconHeight()));
				getNumLabel().setBounds(getStrEnaLabel().getIcon().getIconWidth(), 
									0, 
									getNumLabel().getPreferredSize().width, 
									getStrPrsLabel().getIcon().getIconHeight());
			} else {
				setPreferredSize(new Dimension(getStrEnaLabel().getIcon().getIconWidth(), getStrEnaLabel().getIcon().getIconHeight()));
			}
		}
		
		/**
		 * Selected and armed states both show the pressed image with black number text. Any other
		 * state shows the normal image with pale yellow number text (255, 247, 153).
		 */
		public void changeModel(ButtonModel model) {
			if (model.isSelected()) {
				/*	selected */
				getStrEnaLabel().setVisible(false);
				getStrPrsLabel().setVisible(true);
				numLabel.setForeground(Color.black);
			} else if (model.isArmed()) {
				/* Pressed　*/
				getStrEnaLabel().setVisible(false);
				getStrPrsLabel().setVisible(true);
				getNumLabel().setForeground(Color.black);
			} else {
				/* Enable */
				getStrEnaLabel().setVisible(true);
				getStrPrsLabel().setVisible(false);
				getNumLabel().setForeground(new Color(255, 247, 153));
			}
		}
		
		public JLabel getStrEnaLabel() {
			return strEnaLabel;
		}

		public void setStrEnaLabel(JLabel strEnaLabel) {
			this.strEnaLabel = strEnaLabel;
		}

		public JLabel getStrPrsLabel() {
			return strPrsLabel;
		}

		public void setStrPrsLabel(JLabel strPrsLabel) {
			this.strPrsLabel = strPrsLabel;
		}
		
		public JLabel getNumLabel() {
			return numLabel;
		}

		public void setNumLabel(JLabel numLabel) {
			this.numLabel = numLabel;
		}
	}
	
	/**
	 * Tab for one room. Its label images depend on the room and the user's role, and clicking it
	 * makes its room's tab current.
	 */
	class RoomTabButton extends JToggleButton implements ActionListener {
		private static final long serialVersionUID = 1L;
		
		public static final int TAB_WIDTH = 99;
		public static final int TAB_HEIGHT = 24;
		
		private Room room;
		private RoomTabButtonLabelPanel roomTabButtonLabelPanel;
		
		public RoomTabButton(Room room) {
			setLayout(null);
			
			/* room */
			setRoom(room);
			
			// Tab id 0 is the lobby, which shows no room number. Otherwise the room type decides:
			// a game room shows the watch images to a guest or to a user listed among its
			// watchers, and the game images to anyone else. Replay and variation rooms get their
			// own images. Any other type throws, and addRoomTabs catches and logs it.
			ImageResource.Str enaResource;
			ImageResource.Str prsResource;
			boolean isNumDisp;
            
            /* set label */
			if (room.getTabId() == 0) {
                /* lobby */
				enaResource = ImageResource.Str.ROOM_TAB_LOBBY;
				prsResource = ImageResource.Str.ROOM_TAB_LOBBY_PRS;
				isNumDisp = false;
			} else {
				if ("game".equals(room.getType())) {
					User own = getModelManager().getUser();
					if (own.isGuest()) {
						// watching for guest
						enaResource = ImageResource.Str.ROOM_TAB_WATCH;
						prsResource = ImageResource.Str.ROOM_TAB_WATCH_PRS;
						isNumDisp = true;
					} else {
						if (room.getWatchers().containsKey(own.getId())) {
							// watching
							enaResource = ImageResource.Str.ROOM_TAB_WATCH;
							prsResource = ImageResource.Str.ROOM_TAB_WATCH_PRS;
							isNumDisp = true;
						} else {
							// playing
							enaResource = ImageResource.Str.ROOM_TAB_GAME;
							prsResource = ImageResource.Str.ROOM_TAB_GAME_PRS;
							isNumDisp = true;
						}
					}
				} else {
					if ("replay".equals(room.getType())) {
						// replay
						enaResource = ImageResource.Str.ROOM_TAB_REPLAY;
						prsResource = ImageResource.Str.ROOM_TAB_REPLAY_PRS;
						isNumDisp = true;
					} else {
						if ("variation".equals(room.getType())) {
							// variation
							enaResource = ImageResource.Str.ROOM_TAB_VARIATION;
							prsResource = ImageResource.Str.ROOM_TAB_VARIATION_PRS;
							isNumDisp = true;
						} else {
							// not defined
							throw new IllegalArgumentException("Illegal room type." +
									" room type: " + room.getType());
						}
					}
				}
			}
			// The label panel is created and assigned before any bounds are set, so setBounds can
			// centre it.
			RoomTabButtonLabelPanel panel = new RoomTabButtonLabelPanel(enaResource, prsResource, isNumDisp, room);
			add(panel);
			setRoomTabButtonLabelPanel(panel);
			
			setBorderPainted(false);
			setContentAreaFilled(false);
			
			/* setup button config */
			ViewResourceManager manager = getViewManager().getViewResourceManager();
			// The tab background uses the TAB button images; a missing disabled, pressed or
			// rollover image falls back to the enable image.
			ImageResource.Button button = ImageResource.Button.TAB;
			ImageResource enableImage = manager.getImageResource(button.getEnableName());
			// Without an enable image the constructor returns here, so the tab gets no icons and
			// no action listener, and clicking it does not switch rooms.
			if (null == enableImage) {
				return;
			}
			ImageResource disableImage = manager.getImageResource(button.getDisableName());
			if (null == disableImage) {
				disableImage = enableImage;
			}
			ImageResource pressedImage = manager.getImageResource(button.getPressedName());
			if (null == pressedImage) {
				pressedImage = enableImage;
			}
			ImageResource rolloverImage = manager.getImageResource(button.getRolloverName());
			if (null == rolloverImage) {
				rolloverImage = enableImage;
			}
			
			setIcon(new ImageIcon(enableImage.getImage()));
			setDisabledIcon(new ImageIcon(disableImage.getImage()));
			setPressedIcon(new ImageIcon(pressedImage.getImage()));
			setRolloverIcon(new ImageIcon(rolloverImage.getImage()));
			// The selected state reuses the pressed image, so the current tab keeps its pressed
			// look.
			setSelectedIcon(new ImageIcon(pressedImage.getImage()));
			
			addActionListener(this);
		}
		
		@Override
		public void setBounds(int x, int y, int width, int height) {
			super.setBounds(x, y, width, height);
			
			// The label panel is null until the constructor assigns it, so calls before that only
			// size the button.
			if (null == getRoomTabButtonLabelPanel()) {
				return;
			}
			int strWidth = getRoomTabButtonLabelPanel().getPreferredSize().width;
			int strHeight = getRoomTabButtonLabelPanel().getPreferredSize().height;
			
			// Centres the label: a 99x24 tab with a 79x20 label puts the panel at (10, 2).
			getRoomTabButtonLabelPanel().setBounds((width - strWidth) / 2, (height - strHeight) / 2, strWidth, strHeight);
		}

		/**
		 * Routes the Rectangle bounds from rebounds() through the int overload above, which
		 * re-centres the label.
		 */
		public void setBounds(Rectangle r) {
			setBounds(r.x, r.y, r.width, r.height);
		}
		
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			if (null == getRoomTabButtonLabelPanel()) {
				return;
			}
			// Syncs the label images and number colour with the button model on every repaint, so
			// press, release and selection show without any other listener.
			getRoomTabButtonLabelPanel().changeModel(getModel());
		}
		
		@Override
		public void actionPerformed(ActionEvent event) {
			// Clicking the tab that is already current does nothing: the model does not change and
			// no sound plays.
			if (getModelManager().getTabId() != getRoom().getTabId()) {
				/* change room */
				getModelManager().setTabId(getRoom().getTabId());
				
				/* click sound */
				getViewManager().playSound("ChangeScene");
			} else {
				/* the room already has been selected */
			}
		}

		public Room getRoom() {
			return room;
		}

		public void setRoom(Room room) {
			this.room = room;
		}
		
		public RoomTabButtonLabelPanel getRoomTabButtonLabelPanel() {
			return roomTabButtonLabelPanel;
		}

		public void setRoomTabButtonLabelPanel(
				RoomTabButtonLabelPanel roomTabButtonLabelPanel) {
			this.roomTabButtonLabelPanel = roomTabButtonLabelPanel;
		}
		
	}

	public Rectangle getScrBounds() {
		return scrBounds;
	}

	public void setScrBounds(Rectangle scrBounds) {
		this.scrBounds = scrBounds;
	}

	public ButtonGroup getButtonGroup() {
		return buttonGroup;
	}

	public void setButtonGroup(ButtonGroup buttonGroup) {
		this.buttonGroup = buttonGroup;
	}

	public Map<Integer, RoomTabButton> getRooms() {
		return rooms;
	}

	public void setRooms(Map<Integer, RoomTabButton> rooms) {
		this.rooms = rooms;
	}
}
