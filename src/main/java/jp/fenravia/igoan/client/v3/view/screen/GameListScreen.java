/*
 * Shows finished games as a table with one row per game: competition, board size, black player,
 * white player and end time. update() adopts the view model's current list when it is a
 * GameListInfo, and that listInfo is the state every other method reads. getTableData turns its
 * games into rows and gathers every user whose icon is not cached into one image request. Clicking
 * a row stores it as the list's displayed row and posts "updateSummaryInfo". Double-clicking
 * either opens the tab of a replay room already entered for that game or asks the server to watch
 * it.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Color;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.GameListInfo;
import jp.fenravia.igoan.client.domain.ListInfo;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.v3.ClientUtility;
import jp.fenravia.igoan.client.v3.view.IgoanTable;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEventImpl;
import jp.fenravia.igoan.client.v3.web.event.GetUserImageWebEvent;
import jp.fenravia.igoan.client.view.ImageResource;

/**
 * 対局リスト画面
 */
public class GameListScreen extends AbstractListScreen {

	/** カラム番号：大会 */
	private static final int COMPE_COLUMN_NUM = 0;

	/** カラム番号：盤サイズ */
	private static final int BOARD_SIZE_COLUMN_NUM = 1;

	/** カラム番号：黒番 */
	private static final int BLACK_COLUMN_NUM = 2;

	/** カラム番号：白番 */
	private static final int WHITE_COLUMN_NUM = 3;

	/** カラム番号：対局終了日時 */
	private static final int END_TIME_COLUMN_NUM = 4;

	/**
	 * Header labels. Their order must match the column index constants, and the order in which
	 * getTableData adds cells: competition, board size, black, white, time.
	 */
	private static final String[] COLUMN = new String[] { "大会", "路数", "黒番", "白番", "終局" };

	/** 対局リスト情報 */
	private GameListInfo listInfo;

	@Override
	protected String[] getColumnName() {
		return COLUMN;
	}

	@Override
	protected int getRowHeight() {

		// Tall enough for the 32-pixel user icons requested in getTableData.
		return 40;
	}

	@Override
	public void update() {

		ListInfo currentListInfo = this.getModelManager().getViewModelManager().getCurrentListInfo();
		// A current list of any other kind leaves the previously held game list in place.
		if (currentListInfo instanceof GameListInfo) {
			// Compares by reference, so the field is replaced only when the view model points at a
			// different list object.
			if (this.getListInfo() != currentListInfo) {
				this.setListInfo((GameListInfo) currentListInfo);
			}
		}

		// The list is swapped before the base update runs.
		super.update();
	}

	/**
	 * 一行選択ハンドラ
	 * @param rowNum 選択行インデックス
	 */
	protected void handleSelectedRow(int rowNum) {

		// No list has been adopted yet, so there is nothing to select.
		if (this.getListInfo() == null) {
			return;
		}

		Game game = this.getListInfo().getGame(rowNum);
		if (game == null) {
			return;
		}

		// 選択行の変更を、戦況情報表に反映

		if (this.getListInfo().getCurrentDispRow() != rowNum) {

			// Done only when the row actually changes, so clicking the same row again does not
			// post another summary update.
			this.getListInfo().setCurrentDispRow(rowNum);

			this.getModelManager().getViewModelManager().addNoValueEvent("updateSummaryInfo");
		}
	}

	@Override
	protected void handleDoubleClickedRow(int rowNum) {

		Game game = this.getListInfo().getGame(rowNum);
		if (null == game) {
			return;
		}

		// Looks for a room of kind "replay" already entered for this game; if one exists, no new
		// watch request is sent.
		Room room = this.getModelManager().getEnteredRoomByGameId(game.getId(), "replay");
		if (null != room) {
			// 既に再生部屋に入っている場合は、対象タブを開く
			this.getModelManager().setTabIdByRoomId(room.getId());
		}
		else {
			// 対局を観戦する
			MapValueViewEventImpl event = new MapValueViewEventImpl();
			// The event named "sendServer" carries the request type and the game id for the view
			// manager to pass on.
			event.setName("sendServer");
			event.setValue("objType", "gameWatchReq");
			event.setValue("gameId", game.getId());
			this.getViewManager().addEvent(event);
		}

		// Played in both branches, whether a tab was switched or a watch request was queued.
		this.getViewManager().playSound("ClickSucc");

	}

	@Override
	protected void setHeaderCustomizer(IgoanTable table) {

		// The black and white headers get stone icons.
		table.setHeaderCustomizer(BLACK_COLUMN_NUM,
				new TurnColumnHeaderCustomizer(ImageResource.Image.BLACK_STONE_ICON.getResourceName()));
		table.setHeaderCustomizer(WHITE_COLUMN_NUM,
				new TurnColumnHeaderCustomizer(ImageResource.Image.WHITE_STONE_ICON.getResourceName()));
	}

	/**
	 * 各カラムのレイアウトを設定する。
	 */
	protected void setTableColumnLayout() {

		// 大会列は幅固定
		TableColumn column = this.getTable().getColumnModel().getColumn(COMPE_COLUMN_NUM);
		// Competition and board size are pinned to 40 wide; black and white have no fixed width
		// and take what is left.
		column.setMinWidth(40);
		column.setMaxWidth(40);

		// 盤サイズ列は幅固定
		column = this.getTable().getColumnModel().getColumn(BOARD_SIZE_COLUMN_NUM);
		column.setMinWidth(40);
		column.setMaxWidth(40);

		// 終局時間の幅は固定
		column = this.getTable().getColumnModel().getColumn(END_TIME_COLUMN_NUM);
		// The end-time column is pinned to 150 so the formatted date fits.
		column.setMinWidth(150);
		column.setMaxWidth(150);
	}

	/**
	 * ユーザ情報表のセルを取得する。
	 * @param user ユーザ情報
	 * @param isWinner 勝者フラグ
	 * @param userImage ユーザアイコン
	 * @param isDeleted 対局者削除フラグ
	 * @return ユーザ情報表セル
	 */
	private IgoanTable.JComponentCell getUserCell(User user, boolean isWinner, ImageIcon userImage, boolean isDeleted) {

		// Each cell holds two panels: the renderer uses the normal colours and the editor the
		// selected colours, so a selected row shows the same content recolored.
		JPanel renderer = null;
		JPanel editor = null;

		if (null != user) {
			String rankStr = ClientUtility.convertIgoRank(user.getIgoRank());

			renderer = new PlayerPanel(userImage, user.getName(), rankStr, isWinner, isDeleted, COLOR_NORMAL_BACK,
					COLOR_NORMAL_FORE);
			editor = new PlayerPanel(userImage, user.getName(), rankStr, isWinner, isDeleted, COLOR_SELECTED_BACK,
					COLOR_SELECTED_FORE);
		}
		else {
			// With no user the cell is an empty panel that still carries both background colours,
			// so the row stays evenly coloured.
			renderer = new JPanel();
			renderer.setBackground(COLOR_NORMAL_BACK);
			editor = new JPanel();
			editor.setBackground(COLOR_SELECTED_BACK);
		}

		/** ユーザアイコンのセル */
		IgoanTable.JComponentCell cell = this.getTable().new JComponentCell();
		cell.setEditor(editor);
		cell.setRenderer(renderer);

		return cell;
	}

	/**
	 * 時間表のセルを取得する。
	 * @param time 時刻
	 * @return 時間表のセル
	 */
	private IgoanTable.JComponentCell getTimeCell(Date time) {

		JPanel renderer;
		JLabel rendererLabel;
		JPanel editor;
		JLabel editorLabel;

		/** 時間表のレンダラー作成 */
		renderer = new JPanel();
		// A 1x1 GridLayout stretches the label over the whole cell, so the centred date sits in
		// the middle.
		renderer.setLayout(new GridLayout(1, 1));
		renderer.setBackground(COLOR_NORMAL_BACK);
		rendererLabel = new JLabel(DATE_FORMAT.format(time), SwingConstants.CENTER);
		rendererLabel.setForeground(COLOR_NORMAL_FORE);
		renderer.add(rendererLabel);

		/** 時間表のエディタ作成 */
		editor = new JPanel();
		editor.setLayout(new GridLayout(1, 1));
		editor.setBackground(COLOR_SELECTED_BACK);
		editorLabel = new JLabel(DATE_FORMAT.format(time), SwingConstants.CENTER);
		editorLabel.setForeground(COLOR_SELECTED_FORE);
		editor.add(editorLabel);

		/** 時間表のセル作成 */
		IgoanTable.JComponentCell cell = this.getTable().new JComponentCell();
		cell.setEditor(editor);
		cell.setRenderer(renderer);

		return cell;
	}

	/**
	 * 現在のゲーム情報から、テーブルデータを作成して返す。<br>
	 * @return 現在のゲーム情報からを独自表オブジェクトへ設定した結果を返す。
	 */
	protected List<IgoanTable.JComponentRow> getTableData() {

		if (this.getListInfo() == null) {
			// Returns null, not an empty list, when no list has been adopted or it has no games.
			return null;
		}

		List<Game> gameList = this.getListInfo().getGameList();
		if (null == gameList) {
			return null;
		}

		// A single request is shared across all rows and collects every user whose icon is
		// missing.
		GetUserImageWebEvent getUserImageWebEvent = new GetUserImageWebEvent();
		List<IgoanTable.JComponentRow> rowList = new ArrayList<IgoanTable.JComponentRow>();
		ImageIcon userImage = null;
		for (Game game : gameList) {
			IgoanTable.JComponentRow row = this.getTable().new JComponentRow();
			row.addCell(this.getCompeCell(game));
			row.addCell(this.getBoardSizeCell(game));
			// Player cells are keyed by turn so black is always added before white, whatever order
			// the players map iterates in.
			Map<String, IgoanTable.JComponentCell> playerCellMap = new HashMap<String, IgoanTable.JComponentCell>();
			for (String turn : game.getPlayers().keySet()) {
				User user = game.getPlayers().get(turn);
				// Looks up a 32-pixel icon. On a miss, the placeholder icon is shown and the user
				// is queued on the shared request.
				userImage = this.getModelManager().getWebModelManager().getUserImage(user.getId(), 32);
				if (null == userImage) {
					userImage = this.getNoUserImageIcon();
					getUserImageWebEvent.addUser(user, 32);
				}
				// 自分が参加した対局の場合、対局者が削除済みかどうか判断して渡す。
				boolean isDeleted = false;
				// The deleted marker is shown only when the logged-in user played in this game;
				// otherwise isDeleted stays false.
				if (null != game.getPlayer(this.getModelManager().getUser().getId())) {
					isDeleted = user.isDeleted();
				}
				// Example: players {"black": A, "white": B} with winner turn "white" gives B's
				// cell a visible winner icon and A's cell a hidden one.
				playerCellMap.put(user.getTurn(),
						this.getUserCell(user, turn.equals(game.getWinnerTurn()), userImage, isDeleted));
			}
			row.addCell(playerCellMap.get("black"));
			row.addCell(playerCellMap.get("white"));
			row.addCell(this.getTimeCell(game.getLastTime()));
			rowList.add(row);
		}

		// 取得したアイコン画像が無ければ、取得依頼をかける
		if (!getUserImageWebEvent.getUsers().isEmpty()) {
			this.getModelManager().getWebModelManager().addEvent(getUserImageWebEvent);
		}

		return rowList;
	}

	/**
	 * 現在選択中の行番号を返す。
	 * @return 現在選択中の行番号
	 */
	protected int getSelectRow() {

		if (this.getListInfo() == null) {
			// -1 stands for no selection when no list has been adopted.
			return -1;
		}

		return this.getListInfo().getCurrentDispRow();
	}

	/**
	 * プレイヤーパネル。勝者のアイコンを表示する。
	 */
	private class PlayerPanel extends UserColumnPanel {

		private static final long serialVersionUID = 1L;

		/**
		 * Shows the winner icon; it is created in every panel, and whether it shows depends on
		 * isWinner.
		 */
		private JLabel winnerLabel;

		/**
		 * When true, the left side shows the dust box instead of the winner label.
		 */
		private boolean isDeleted;

		/**
		 * コンストラクタ
		 * @param userImage ユーザアイコン
		 * @param name ユーザ名
		 * @param rank 段位
		 * @param isWinner 勝者フラグ
		 * @param isDeleted 対局者削除フラグ
		 * @param backColor 背景色
		 * @param foreColor 文字色
		 */
		public PlayerPanel(ImageIcon userImage, String name, String rank, boolean isWinner, boolean isDeleted,
				Color backColor, Color foreColor) {
			super(userImage, false, name, rank, backColor, foreColor);
			// Set before the layout is built so initLeftComponentList can choose between the dust
			// box and the winner label.
			this.setDeleted(isDeleted);

			// The label is always created and added; only its visibility reflects isWinner.
			JLabel winnerLabel = new JLabel(GameListScreen.this.getWinImageIcon());
			this.add(winnerLabel);
			this.setWinnerLabel(winnerLabel);
			winnerLabel.setVisible(isWinner);

			// ステータスラベルは表示しない
			this.getStatusLabel().setVisible(false);

			// 左右のレイアウトを初期化
			initLeftComponentList();
			// Rebuilt here because winnerLabel and isDeleted are only set after super(...)
			// returns.
			initRightComponentList();

			// 中央にはユーザ名を置く
			this.setCenterComponent(this.getNameLabel());

			// レイアウト設定
			this.setComponentLayout();
		}

		/**
		 * 左のコンポーネントリストを初期化する。
		 */
		public void initLeftComponentList() {

			// While winnerLabel is still null, for example before the constructor sets it, the
			// base layout is used instead.
			if (null == this.getWinnerLabel()) {
				super.initLeftComponentList();
				return;
			}

			this.getLeftComponentList().clear();
			this.getLeftComponentList().add(this.getImageLabel());
			// A deleted player gets the dust box in place of the winner label, so that player's
			// winner icon never appears in the layout.
			if (this.isDeleted()) {
				this.getLeftComponentList().add(this.getDustBoxLabel());
			}
			else {
				this.getLeftComponentList().add(this.getWinnerLabel());
			}
		}

		/**
		 * 右のコンポーネントリストを初期化する
		 */
		public void initRightComponentList() {

			this.getRightComponentList().clear();
			// The right side holds only the rank label.
			this.getRightComponentList().add(this.getRankLabel());
		}

		/**
		 * 勝者アイコンのラベルを返す。
		 * @return 勝者アイコンのラベル
		 */
		public JLabel getWinnerLabel() {
			return this.winnerLabel;
		}

		/**
		 * 勝者アイコンのラベルを設定する。
		 * @param winnerLabel 勝者アイコンのラベル
		 */
		public void setWinnerLabel(JLabel winnerLabel) {
			this.winnerLabel = winnerLabel;
		}

		/**
		 * 対局者の削除フラグを設定する。
		 * @param isDeleted 対局者削除フラグ
		 */
		public void setDeleted(boolean isDeleted) {
			this.isDeleted = isDeleted;
		}

		/**
		 * 対局者の削除フラグを返す。
		 * @return 対局者の削除フラグ
		 */
		public boolean isDeleted() {
			return this.isDeleted;
		}
	}

	/**
	 * 対局リスト情報を取得する。
	 * @return 対局リスト情報
	 */
	public GameListInfo getListInfo() {
		return this.listInfo;
	}

	/**
	 * 対局リスト情報を設定する。
	 * @param listInfo 対局リスト情報
	 */
	public void setListInfo(GameListInfo listInfo) {
		this.listInfo = listInfo;
	}
}
