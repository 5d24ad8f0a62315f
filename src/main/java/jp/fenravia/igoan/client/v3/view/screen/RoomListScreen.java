/*
 * Shows the room list as a six-column table: room number, board size, black and white players with
 * their icons, game status and entry limit. update adopts the view model's current list when it is
 * a RoomListInfo. getTableData rebuilds every row from that list's rooms and requests missing
 * player images through one batched web event. A single click records the row in the list info and
 * posts an "updateSummaryInfo" event. A double click uses room type and game status to switch to
 * an already entered room's tab, send a watch request, or play a miss sound.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Color;
import java.awt.Font;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.ListInfo;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.RoomListInfo;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.v3.ClientUtility;
import jp.fenravia.igoan.client.v3.view.IgoanTable;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEventImpl;
import jp.fenravia.igoan.client.v3.web.event.GetUserImageWebEvent;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.MessageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;
import jp.fenravia.igoan.protocol.domain.Turn;

/**
 * 部屋一覧画面.
 *
 */
public class RoomListScreen extends AbstractListScreen {
	
	/** Paddingピクセル. */
	private static final int PADDING = 4;
	
	/** 対局状態表示用のフォント. */
	public static final Font STAT_FONT = new Font(Font.SANS_SERIF, Font.BOLD, 14);

	/** 部屋番号カラムの番号. */
	private static final int ROOM_COLUMN_NUM = 0;
	/** 路数カラムの番号. */
	private static final int BOARD_SIZE_COLUMN_NUM = 1;
	/** 黒番カラムの番号. */
	private static final int BLACK_COLUMN_NUM = 2;
	/** 白番カラムの番号. */
	private static final int WHITE_COLUMN_NUM = 3;
	/** 状態カラムの番号. */
	private static final int STATUS_COLUMN_NUM = 4;
	/** 入室制限カラムの番号. */
	private static final int LIMIT_COLUMN_NUM = 5;
	
	/** ステータスカラムの幅. */
	private static final int STATUS_COLUMN_WIDTH = 100;

	/** 制限カラムの幅. */
	private static final int LIMIT_COLUMN_WIDTH = 80;
	
	/** カラム名. */
	private static final String[] COLUMN = {
		"部屋番号",
		"路数",
		"黒番",
		"白番",
		"状態",
		"入室制限",
	};
	
	/** 対局相手待ち表示. */
	private String waitOppStr;
	/** 対局中表示. */
	private String onGameStr;
	/** 中断中表示. */
	private String suspGameStr;
	/** 終局表示. */
	private String finishedGameStr;
	/** リプレイ表示. */
	private String replayGameStr;

	/** 部屋一覧情報. */
	private RoomListInfo listInfo;
	
	/**
	 * The order of these names must match the *_COLUMN_NUM constants and the order in which
	 * getTableData adds cells to each row.
	 */
	protected String[] getColumnName() {
		return COLUMN;
	}

	@Override
	protected int getRowHeight() {
		// Rows of 40 pixels are taller than the 32-pixel player images requested in getTableData.
		return 40;
	}

	@Override
	public void init() {
		super.init();
		
		// The status texts are read once here and reused by every status cell built in
		// getStatusCell.
		ViewResourceManager resManager = getViewManager().getViewResourceManager();
		setWaitOppStr(resManager.getMessageResource(MessageResource.Message.ROOM_STAT_WAIT_OPP.getName()));
		setOnGameStr(resManager.getMessageResource(MessageResource.Message.ROOM_STAT_ON_GAME.getName()));
		setSuspGameStr(resManager.getMessageResource(MessageResource.Message.ROOM_STAT_SUSP_GAME.getName()));
		setFinishedGameStr(resManager.getMessageResource(MessageResource.Message.ROOM_STAT_FINISHED_GAME.getName()));
		setReplayGameStr(resManager.getMessageResource(MessageResource.Message.ROOM_STAT_REPLAY_GAME.getName()));
	}

	@Override
	public void update() {
		ListInfo curListInfo = getModelManager().getViewModelManager().getCurrentListInfo();
		// Only a different RoomListInfo instance replaces the stored one; a list of another type
		// leaves the last room list in place.
		if (curListInfo instanceof RoomListInfo) {
			if (getListInfo() != curListInfo) {
				setListInfo((RoomListInfo)curListInfo);
			}
		}
		
		// The swap happens before super.update, so anything read through getListInfo afterwards
		// sees the current list.
		super.update();
	}

	@Override
	protected void handleSelectedRow(int row) {
		if (getListInfo() == null) {
			return;
		}
		
		Room room = getListInfo().getRoom(row);
		if (room == null) {
			return;
		}
		
		// The event is posted only when the row changes, so clicking the selected row again fires
		// nothing.
		if (getListInfo().getCurrentDispRow() != row) {
			getListInfo().setCurrentDispRow(row);
			getModelManager().getViewModelManager().addNoValueEvent("updateSummaryInfo");
		}
	}

	@Override
	protected void handleDoubleClickedRow(int row) {
		Room room = getListInfo().getRoom(row);
		if (null == room) {
			return;
		}
		
		Game game = room.getGame();
		if (null == game) {
			return;
		}
		
		// For game rooms, a game not yet started without exactly two players is refused. Statuses
		// outside the list below do nothing and play no sound.
		if ("game".equals(room.getType())) {
			if (null != game) {
				if ("notStarted".equals(game.getStatus())
					&& (room.getPlayers().size() != 2)) {
					getViewManager().playSound("ClickMiss");
					return;
				}
				
				if ("onGame".equals(game.getStatus())
					|| "waitReconnect".equals(game.getStatus())
					|| "onCalc".equals(game.getStatus())
					|| "onSealMove".equals(game.getStatus())
					|| "finished".equals(game.getStatus())
					|| "waitSealMove".equals(game.getStatus())
					|| "suspended".equals(game.getStatus())
					|| ("notStarted".equals(game.getStatus())
						&& (room.getPlayers().size() == 2))) {
					// A room not yet entered gets a watch request or a miss sound; an entered room
					// just has its tab brought forward.
					if (null == getModelManager().getEnteredRoom(room.getId())) {
						// 封じ手中、または中断・封じ手待ちの対局者本人は観戦できない
						if ("onSealMove".equals(game.getStatus())
							|| ("waitSealMove".equals(game.getStatus()) || "suspended".equals(game.getStatus()))
								&& room.isPlayer(getModelManager().getUser().getId())) {
							// Because && binds tighter than ||, onSealMove refuses every user,
							// while waitSealMove and suspended refuse only when the current user
							// is one of the room's players.
							getViewManager().playSound("ClickMiss");
						} else {
							startWatch(room);
							getViewManager().playSound("ClickSucc");
						}
						
					} else {
						getModelManager().setTabIdByRoomId(room.getId());
						getViewManager().playSound("ClickSucc");
					}
				}
			}
			
		} else if ("replay".equals(room.getType())) {
			// Replay rooms are matched by game id with type "replay"; when none is open, the watch
			// request is sent by game id instead of room id. Both paths play the success sound.
			Room enteredRoom = getModelManager().getEnteredRoomByGameId(game.getId(), "replay");
			if (null != enteredRoom) {
				getModelManager().setTabIdByRoomId(room.getId());
			} else {
				startWatch(game);
			}
			
			getViewManager().playSound("ClickSucc");
			
		} else {
			// Any room type other than "game" or "replay" is refused.
			getViewManager().playSound("ClickMiss");
		}
	}

	/**
	 * Both overloads queue the same "sendServer" event with objType "gameWatchReq" and differ only
	 * in carrying roomId or gameId.
	 */
	private void startWatch(Room room) {
		MapValueViewEventImpl event = new MapValueViewEventImpl();
		event.setName("sendServer");
		event.setValue("objType", "gameWatchReq");
		event.setValue("roomId", room.getId());
		getViewManager().addEvent(event);
	}

	private void startWatch(Game game) {
		MapValueViewEventImpl event = new MapValueViewEventImpl();
		event.setName("sendServer");
		event.setValue("objType", "gameWatchReq");
		event.setValue("gameId", game.getId());
		getViewManager().addEvent(event);
	}
	
	/**
	 * Only the black and white player columns get a custom header, each showing its stone icon.
	 */
	protected void setHeaderCustomizer(IgoanTable table) {
		table.setHeaderCustomizer(BLACK_COLUMN_NUM,
				new TurnColumnHeaderCustomizer(ImageResource.Image.BLACK_STONE_ICON.getResourceName()));
		table.setHeaderCustomizer(WHITE_COLUMN_NUM,
				new TurnColumnHeaderCustomizer(ImageResource.Image.WHITE_STONE_ICON.getResourceName()));
	}



	@Override
	protected void setTableColumnLayout() {
		// Setting min and max to the same value fixes widths of 60, 40, 100 and 80 pixels; the two
		// player columns are left unconstrained.
		TableColumn column = getTable().getColumnModel().getColumn(ROOM_COLUMN_NUM);
		column.setMinWidth(60);
		column.setMaxWidth(60);
		
		column = getTable().getColumnModel().getColumn(BOARD_SIZE_COLUMN_NUM);
		column.setMinWidth(40);
		column.setMaxWidth(40);
		
		column = getTable().getColumnModel().getColumn(STATUS_COLUMN_NUM);
		column.setMinWidth(STATUS_COLUMN_WIDTH);
		column.setMaxWidth(STATUS_COLUMN_WIDTH);
		
		column = getTable().getColumnModel().getColumn(LIMIT_COLUMN_NUM);
		column.setMinWidth(LIMIT_COLUMN_WIDTH);
		column.setMaxWidth(LIMIT_COLUMN_WIDTH);
	}

	/**
	 * Builds a matching pair: the renderer in normal colors and the editor in selected colors. An
	 * empty seat gives two plain panels in the same colors with no tooltip.
	 */
	private IgoanTable.JComponentCell getUserCell(User user, ImageIcon icon) {
		final JPanel render;
		final JPanel editor;
		
		if (null != user) {
			String rankStr = ClientUtility.convertIgoRank(user.getIgoRank());
			render = new UserPanel(icon, user.getName(), rankStr, COLOR_NORMAL_BACK, COLOR_NORMAL_FORE);
			editor = new UserPanel(icon, user.getName(), rankStr, COLOR_SELECTED_BACK, COLOR_SELECTED_FORE);

		} else {
			render = new JPanel();
			render.setBackground(COLOR_NORMAL_BACK);
			
			editor = new JPanel();
			editor.setBackground(COLOR_SELECTED_BACK);
		}
		
		if (null != user) {
			editor.setToolTipText(user.getName());
			render.setToolTipText(user.getName());
		}
		
		IgoanTable.JComponentCell cell = getTable().new JComponentCell();
		cell.setEditor(editor);
		cell.setRenderer(render);
		return cell;
	}
	
	/**
	 * Hides the status label and keeps only the rank label on the right side of the user column.
	 */
	private class UserPanel extends UserColumnPanel {
		private static final long serialVersionUID = 1L;
		
		public UserPanel(ImageIcon icon, String userName, String igoRank, Color backColor, Color foreColor) {
			super(icon, true, userName, igoRank, backColor, foreColor);
			getStatusLabel().setVisible(false);
		}
		
		@Override
		public void initRightComponentList() {
			getRightComponentList().clear();
			getRightComponentList().add(getRankLabel());
		}
	}

	/**
	 * notStarted maps to waiting; onGame, waitReconnect and onCalc to on game; finished to
	 * finished; suspended, onSealMove and waitSealMove to suspended; replay rooms to replay. Any
	 * other case, including a game room without a game, gives empty text and no icon.
	 */
	private IgoanTable.JComponentCell getStatusCell(Room room) {
		ImageIcon icon = null;
		String str = "";
		
		if ("game".equals(room.getType())) {
			Game game = room.getGame();
			if (null != game) {
				if ("notStarted".equals(game.getStatus())) {
					icon = getWaitOppIcon();
					str = getWaitOppStr();
				} else if ("onGame".equals(game.getStatus())
						|| "waitReconnect".equals(game.getStatus())) {
					icon = getOnGameIcon();
					str = getOnGameStr();
				} else if ("onCalc".equals(game.getStatus())) {
					icon = getOnGameIcon();
					str = getOnGameStr();
				} else if ("finished".equals(game.getStatus())) {
					icon = getFinishedGameIcon();
					str = getFinishedGameStr();
				} else if ("suspended".equals(game.getStatus())
						|| "onSealMove".equals(game.getStatus())
						|| "waitSealMove".equals(game.getStatus())) {
					icon = getSuspGameIcon();
					str = getSuspGameStr();
				}
			}
			
		} else if ("replay".equals(room.getType())) {
			icon = getReplayIcon();
			str = getReplayGameStr();
		}
		
		// With a null layout the label is placed by hand at (PADDING, PADDING) at its preferred
		// size; the editor label copies those bounds so the selected and unselected cells line up.
		LayoutManager manager = null;
		
		JPanel render = new JPanel();
		render.setLayout(manager);
		render.setBackground(COLOR_NORMAL_BACK);
		JLabel label = new JLabel(str, icon, SwingConstants.LEFT);
		label.setForeground(COLOR_NORMAL_FORE);
		label.setFont(STAT_FONT);
		label.setBounds(new Rectangle(PADDING, PADDING, label.getPreferredSize().width, label.getPreferredSize().height));
		render.add(label);
		
		JPanel editor =  new JPanel();
		editor.setLayout(manager);
		editor.setBackground(COLOR_SELECTED_BACK);
		
		JLabel editorLabel = new JLabel(str, icon, SwingConstants.LEFT);
		editorLabel.setForeground(COLOR_SELECTED_FORE);
		editorLabel.setFont(STAT_FONT);
		editorLabel.setBounds(label.getBounds());
		editor.add(editorLabel);
		
		IgoanTable.JComponentCell cell = getTable().new JComponentCell();
		cell.setEditor(editor);
		cell.setRenderer(render);
		return cell;
	}

	@Override
	protected List<IgoanTable.JComponentRow> getTableData() {
		if (getListInfo() == null) {
			// Null means there is nothing to show, either because no room list has been adopted
			// yet or because it holds no rooms.
			return null;
		}
		
		List<Room> roomList = getListInfo().getRoomList();
		if (null == roomList) {
			return null;
		}
		
		// One event collects every player whose image is missing, so at most one web request is
		// queued per rebuild.
		GetUserImageWebEvent event = new GetUserImageWebEvent();
		List<IgoanTable.JComponentRow> list = new ArrayList<IgoanTable.JComponentRow>();
		for (Room room : roomList) {
			// Rooms with id 0 get no row.
			if (0 == room.getId()) {
				continue;
			}
			
			IgoanTable.JComponentRow row = getTable().new JComponentRow();
			row.addCell(getRoomNumCell(room));
			row.addCell(getBoardSizeCell(room));
			
			ImageIcon icon = null;
			User user = room.getPlayers().get(Turn.BLACK.toString());
			if (null != user) {
				icon = getModelManager().getWebModelManager().getUserImage(user.getId(), 32);
			}
			
			// Any seat without a cached image, empty seats included, shows the placeholder icon
			// and is passed to addUser so the 32-pixel image can be fetched.
			if (null == icon) {
				icon = getNoUserImageIcon();
				event.addUser(user, 32);
			}
			row.addCell(getUserCell(user, icon));
			
			icon = null;
			user = room.getPlayers().get(Turn.WHITE.toString());
			if (null != user) {
				icon = getModelManager().getWebModelManager().getUserImage(user.getId(), 32);
			}
			
			if (null == icon) {
				icon = getNoUserImageIcon();
				event.addUser(user, 32);
			}
			row.addCell(getUserCell(user, icon));
			
			row.addCell(getStatusCell(room));
			row.addCell(getLimitCell(room));
			
			list.add(row);
		}
		
		// The rows are installed in the table before the image request is queued and before the
		// list is returned.
		getTable().setTableData(list);
		
		if (!event.getUsers().isEmpty()) {
			getModelManager().getWebModelManager().addEvent(event);
		}
		return list;
	}

	@Override
	protected int getSelectRow() {
		// -1 stands for no selection while no room list has been adopted.
		if (getListInfo() == null) {
			return -1;
		}
		return getListInfo().getCurrentDispRow();
	}

	public String getWaitOppStr() {
		return waitOppStr;
	}
	public void setWaitOppStr(String waitOppStr) {
		this.waitOppStr = waitOppStr;
	}
	public String getOnGameStr() {
		return onGameStr;
	}
	public void setOnGameStr(String onGameStr) {
		this.onGameStr = onGameStr;
	}
	public String getSuspGameStr() {
		return suspGameStr;
	}
	public void setSuspGameStr(String suspGameStr) {
		this.suspGameStr = suspGameStr;
	}
	public String getFinishedGameStr() {
		return finishedGameStr;
	}
	public void setFinishedGameStr(String finishedGameStr) {
		this.finishedGameStr = finishedGameStr;
	}
	public String getReplayGameStr() {
		return replayGameStr;
	}
	public void setReplayGameStr(String replayGameStr) {
		this.replayGameStr = replayGameStr;
	}
	public RoomListInfo getListInfo() {
		return listInfo;
	}
	public void setListInfo(RoomListInfo listInfo) {
		this.listInfo = listInfo;
	}
}
