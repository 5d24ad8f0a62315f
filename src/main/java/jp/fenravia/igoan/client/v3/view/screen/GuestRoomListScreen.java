/*
 * Shows the rooms from the all-room list as a table, one row per room, with competition, room
 * number, board size, black and white players and a watch button. init takes the list info from
 * the view model manager. getTableData then walks its rooms, builds one row per room, hands the
 * rows to the table and queues one web event for player images that the client does not yet hold.
 * Clicking the watch button either switches to the room's tab when the room is already entered or
 * queues a game-watch request to the server.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.table.TableColumn;

import jp.fenravia.igoan.client.domain.ListInfo;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.RoomListInfo;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.v3.ClientUtility;
import jp.fenravia.igoan.client.v3.view.IgoanTable;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEventImpl;
import jp.fenravia.igoan.client.v3.web.event.GetUserImageWebEvent;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.protocol.domain.Turn;

public class GuestRoomListScreen extends AbstractListScreen {
	/** 大会カラム番号 */
	private static final int COMPE_COLUMN_NUM = 0;
	/** 部屋番号カラム番号 */
	private static final int ROOM_COLUMN_NUM = 1;
	/** 碁盤サイズカラム番号 */
	private static final int BOARD_SIZE_COLUMN_NUM = 2;
	/** 黒カラム番号 */
	private static final int BLACK_COLUMN_NUM = 3;
	/** 白カラム番号 */
	private static final int WHITE_COLUMN_NUM = 4;
	/** ボタンカラム番号 */
	private static final int BUTTON_COLUMN_NUM = 5;

	/** ボタンカラム幅 */
	private static final int BUTTON_COLUMN_WIDTH = 100;

	
	/** カラム位置ごとのカラム名 */
	private static final String[] COLUMN = {
			"大会", "部屋番号", "路数", "黒番", "白番", ""
	};

	/** リストデータ */
	private RoomListInfo listInfo;

	@Override
	protected String[] getColumnName() {
		return COLUMN;
	}
	
	@Override
	protected int getRowHeight() {
		return 40;
	}
	
	@Override
	protected Color getSelectionForeground() {
		// The selection colors equal the normal ones, so a selected row looks the same as any
		// other row.
		return COLOR_NORMAL_FORE;
	}

	@Override
	protected Color getSelectionBackground() {
		return COLOR_NORMAL_BACK;
	}
	
	@Override
	public void init() {
		super.init();
		// getTableData calls methods on the list stored here without a null check, so this list
		// must be set before the table data is built.
		RoomListInfo listInfo = (RoomListInfo)getModelManager()
				.getViewModelManager().getListInfo(ListInfo.Name.ALL_ROOM);
		setListInfo(listInfo);
	}

	
	@Override
	protected void setHeaderCustomizer(IgoanTable table) {
		// Only the black and white columns get a header customizer, and each is built from a stone
		// icon resource name.
		table.setHeaderCustomizer(
				BLACK_COLUMN_NUM,
				new TurnColumnHeaderCustomizer(
						jp.fenravia.igoan.client.view.ImageResource.Image
						.BLACK_STONE_ICON.getResourceName()));
		table.setHeaderCustomizer(
				WHITE_COLUMN_NUM,
				new TurnColumnHeaderCustomizer(
						jp.fenravia.igoan.client.view.ImageResource.Image
						.WHITE_STONE_ICON.getResourceName()));
	}
	
	@Override
	protected void setTableColumnLayout() {
		// The competition, room number, board size and button columns are pinned by equal min and
		// max widths (40, 60, 40 and 100 px). The two player columns are left unpinned and share
		// the remaining width.
		TableColumn column = getTable().getColumnModel().getColumn(COMPE_COLUMN_NUM);
		column.setMinWidth(40);
		column.setMaxWidth(40);
		column = getTable().getColumnModel().getColumn(ROOM_COLUMN_NUM);
		column.setMinWidth(60);
		column.setMaxWidth(60);
		column = getTable().getColumnModel().getColumn(BOARD_SIZE_COLUMN_NUM);
		column.setMinWidth(40);
		column.setMaxWidth(40);
		column = getTable().getColumnModel().getColumn(BUTTON_COLUMN_NUM);
		column.setMinWidth(BUTTON_COLUMN_WIDTH);
		column.setMaxWidth(BUTTON_COLUMN_WIDTH);
	}
	

	/**
	 * ユーザ情報セル取得
	 * @param user ユーザ情報
	 * @param image ユーザ画像
	 * @return ユーザ情報セル
	 */
	private IgoanTable.JComponentCell getUserCell(User user, ImageIcon image) {
		// セルエディタ、レンダラを初期化
		JPanel render = null;
		JPanel editor = null;
		
		// A null user yields plain panels in the normal background color, so a seat with no player
		// shows an empty cell.
		if (null != user) {
			String dispRank = ClientUtility.convertIgoRank(user.getIgoRank());
			// Any status other than the exact string "offline", including null, counts as online.
			boolean online = !"offline".equals(user.getStatus());
			render = new UserColumnPanel(image, online, user.getName(),
					dispRank, COLOR_NORMAL_BACK, COLOR_NORMAL_FORE);
			// The renderer and editor are separate panel instances, because a Swing component can
			// have only one parent at a time.
			editor = new UserColumnPanel(image, online, user.getName(),
					dispRank, COLOR_NORMAL_BACK, COLOR_NORMAL_FORE);
		} else {
			render = new JPanel();
			render.setBackground(COLOR_NORMAL_BACK);
			editor = new JPanel();
			editor.setBackground(COLOR_NORMAL_BACK);
		}
				
		IgoanTable.JComponentCell cell = getTable().new JComponentCell();
		cell.setEditor(editor);
		cell.setRenderer(render);
		
		return cell;
	}
	
	/**
	 * Builds the watch cell from two look-alike buttons. Only the editor's button has a listener,
	 * so the renderer's button just draws the cell.
	 */
	private IgoanTable.JComponentCell getWatchCell(final Room room) {
		JPanel render = new JPanel();
		render.setBackground(COLOR_NORMAL_BACK);
		JButton renderBtn = new JButton();
		getViewManager().setButtonConfig(
				renderBtn, ImageResource.Button.WATCH_LITTLE, "ClickSucc");
		render.add(renderBtn);
		
		JPanel editor = new JPanel();
		editor.setBackground(COLOR_NORMAL_BACK);
		JButton editorBtn = new JButton();
		getViewManager().setButtonConfig(
				editorBtn, ImageResource.Button.WATCH_LITTLE, "ClickSucc");
		editorBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// If the client already has this room entered, no request is sent and the view
				// only switches to that room's tab.
				if (null != getModelManager().getEnteredRoom(room.getId())) {
					// タブ切り替え
					getModelManager().setTabIdByRoomId(room.getId());
				} else {
					// Otherwise a "sendServer" event with objType "gameWatchReq" and the room id
					// as an Integer is queued on the view manager.
					MapValueViewEventImpl event = new MapValueViewEventImpl();
					event.setName("sendServer");
					event.setValue("objType", "gameWatchReq");
					event.setValue("roomId", Integer.valueOf(room.getId()));
					getViewManager().addEvent(event);
					
				}
			}
		});
		editor.add(editorBtn);

		IgoanTable.JComponentCell cell = getTable().new JComponentCell();
		cell.setEditor(editor);
		cell.setRenderer(render);
		
		return cell;
	}
	
	@Override
	protected List<IgoanTable.JComponentRow> getTableData() {
		List<Room> roomList = getListInfo().getRoomList();
		// A null room list returns null before setTableData is called, so the table keeps whatever
		// rows it had before.
		if (null == roomList) {
			return null;
		}
		
		// One event collects every missing image across all rooms, so each refresh sends at most
		// one image request.
		GetUserImageWebEvent event = new GetUserImageWebEvent();


		List<IgoanTable.JComponentRow> tableData = new ArrayList<IgoanTable.JComponentRow>();
		for (Room room : roomList) {
			// A room with id 0 counts as empty and gets no row, so there can be fewer rows than
			// rooms.
			if (0 == room.getId()) {
				// 空の部屋は表示しない
				continue;
			}
			
			IgoanTable.JComponentRow row = getTable().new JComponentRow();
			
			// 大会セル
			row.addCell(getCompeCell(room.getGame()));
			
			// 部屋番号セル
			row.addCell(getRoomNumCell(room));
			
			// 碁盤サイズセル
			row.addCell(getBoardSizeCell(room));
			
			
			// クライアント側で持っているユーザ画像情報を取得
			ImageIcon blackImage = null;
			// Players are looked up in the room's player map with the Turn name as the key. Cached
			// images are requested at 32 px.
			User black = room.getPlayers().get(Turn.BLACK.toString());
			if (null != black) {
				blackImage = getModelManager().getWebModelManager()
						.getUserImage(black.getId(), 32);
			}
			// With no cached image, the cell shows the no-user icon and the player is added to the
			// shared image event for fetching.
			if (null == blackImage) {
				blackImage = getNoUserImageIcon();
				event.addUser(black, 32);
			}

			row.addCell(getUserCell(black, blackImage));
			
			// クライアント側で持っているユーザ画像情報を取得
			ImageIcon whiteImage = null;
			User white = room.getPlayers().get(Turn.WHITE.toString());
			if (null != white) {
				whiteImage = getModelManager().getWebModelManager()
						.getUserImage(white.getId(), 32);
			}
			if (null == whiteImage) {
				whiteImage = getNoUserImageIcon();
				event.addUser(white, 32);
			}

			row.addCell(getUserCell(white, whiteImage));

			// ボタンセル
			row.addCell(getWatchCell(room));
			
			
			// 行データ追加
			tableData.add(row);
		}
		
		
		// テーブル更新
		getTable().setTableData(tableData);

		// 取得できなかったユーザ画像を取得
		if (!event.getUsers().isEmpty()) {
			// The image event goes to the web model manager only after setTableData, and only when
			// at least one image was missing.
			getModelManager().getWebModelManager().addEvent(event);
		}
		
		return tableData;
	}
	
	/**
	 * @return the listInfo
	 */
	public RoomListInfo getListInfo() {
		return listInfo;
	}

	/**
	 * @param listInfo the listInfo to set
	 */
	public void setListInfo(RoomListInfo listInfo) {
		this.listInfo = listInfo;
	}
	
}
