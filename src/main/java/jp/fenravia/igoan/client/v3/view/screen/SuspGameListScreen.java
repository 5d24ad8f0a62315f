/*
 * Lists suspended games in a table with columns for competition, board size, black player, white
 * player and last move time. init binds the screen to the model's suspended-game list info.
 * getTableData turns each game into a row of cells, each with a normal panel and a selected panel.
 * It gathers every missing player picture into a single fetch event. Selecting a different row
 * records it in the list info and queues an event that makes that game the current game info.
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
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.v3.ClientUtility;
import jp.fenravia.igoan.client.v3.view.IgoanTable;
import jp.fenravia.igoan.client.v3.view.event.GameViewEvent;
import jp.fenravia.igoan.client.v3.view.event.GameViewEventImpl;
import jp.fenravia.igoan.client.v3.web.event.GetUserImageWebEvent;
import jp.fenravia.igoan.client.view.ImageResource;

public class SuspGameListScreen extends AbstractListScreen
{
	/**
	 * These indexes must match both the order of COLUMN and the order in which getTableData adds
	 * cells.
	 */
	private static final int COMPE_COLUMN_NUM = 0;
	private static final int BOARD_SIZE_COLUMN_NUM = 1;
	private static final int BLACK_COLUMN_NUM = 2;
	private static final int WHITE_COLUMN_NUM = 3;
	private static final int LAST_MOVE_TIME_COLUMN_NUM = 4;

	private static final String[] COLUMN = {"大会", "路数", "黒番", "白番", "最終着手時刻"};

	private GameListInfo listInfo;

	@Override
	protected String[] getColumnName() {
		return COLUMN;
	}

	@Override
	protected int getRowHeight() {
		return 40;
	}

	@Override
	public void init()
	{
		super.init();

		// The cast assumes the view model stores a GameListInfo under SUSPENDED_GAME.
		GameListInfo listInfo = (GameListInfo)getModelManager().getViewModelManager().getListInfo(ListInfo.Name.SUSPENDED_GAME);
		setListInfo(listInfo);
	}

	@Override
	protected void handleSelectedRow(int index) {
		// The row index selects a game in the list info; if that game is null, nothing happens.
		Game game = getListInfo().getGame(index);
		if(game == null) {
			return;
		}

		// Selecting the row already shown sends nothing, so repeated clicks on it queue no
		// duplicate events.
		if(getListInfo().getCurrentDispRow() != index) {
			getListInfo().setCurrentDispRow(index);

			GameViewEvent event = new GameViewEventImpl();
			event.setName("setGameInfo");
			event.setGame(game);
			getModelManager().getViewModelManager().addEvent(event);
		}
	}

	@Override
	protected void setHeaderCustomizer(IgoanTable table) {
		// Only the two player columns get a stone-icon header.
		table.setHeaderCustomizer(BLACK_COLUMN_NUM,
				new TurnColumnHeaderCustomizer(ImageResource.Image.BLACK_STONE_ICON.getResourceName()));

		table.setHeaderCustomizer(WHITE_COLUMN_NUM,
				new TurnColumnHeaderCustomizer(ImageResource.Image.WHITE_STONE_ICON.getResourceName()));
	}

	@Override
	protected void setTableColumnLayout() {
		TableColumn column;

		// The competition and board-size columns are fixed at 40 pixels and the time column at
		// 150. The two player columns get no fixed width here.
		column = getTable().getColumnModel().getColumn(COMPE_COLUMN_NUM);
		column.setMinWidth(40);
		column.setMaxWidth(40);

		column = getTable().getColumnModel().getColumn(BOARD_SIZE_COLUMN_NUM);
		column.setMinWidth(40);
		column.setMaxWidth(40);

		column = getTable().getColumnModel().getColumn(LAST_MOVE_TIME_COLUMN_NUM);
		column.setMinWidth(150);
		column.setMaxWidth(150);
	}

	private class PlayerPanel extends UserColumnPanel
	{
		private static final long serialVersionUID = 1L;

		/**
		 * When true, the right side shows the dust-box label instead of the status label.
		 */
		private boolean deleted;

		/**
		 * @param backColor	背景色
		 */
		public PlayerPanel(ImageIcon image, boolean online, String name, String rank,
				boolean deleted, Color backColor, Color foreColor) {
			super(image, online, name, rank, backColor, foreColor);

			setDeleted(deleted);

			// The component lists and the centre component must be set before setComponentLayout
			// places them.
			initLeftComponentList();
			initRightComponentList();
			setCenterComponent(getNameLabel());

			setComponentLayout();
		}

		public void initRightComponentList() {
			// The list is cleared first, so calling this again does not add labels twice. The rank
			// label always comes last.
			getRightComponentList().clear();

			if(isDeleted()) {
				getRightComponentList().add(getDustBoxLabel());
			} else {
				getRightComponentList().add(getStatusLabel());
			}

			getRightComponentList().add(getRankLabel());
		}

		public void setDeleted(boolean deleted) {
			this.deleted = deleted;
		}

		public boolean isDeleted() {
			return deleted;
		}
	}

	/**
	 * Builds two panels for one cell: one in normal colours for display and one in selected
	 * colours for editing. A null user gives blank coloured panels. A status of "offline" marks
	 * the player offline, and any other status counts as online.
	 */
	private IgoanTable.JComponentCell getUserCell(User user, ImageIcon image)
	{
		JPanel render;
		JPanel editor;

		if(null != user) {
			String dispRank = ClientUtility.convertIgoRank(user.getIgoRank());
			boolean online = !"offline".equals(user.getStatus());

			render = new PlayerPanel(image, online, user.getName(), dispRank, user.isDeleted(), COLOR_NORMAL_BACK, COLOR_NORMAL_FORE);
			editor = new PlayerPanel(image, online, user.getName(), dispRank, user.isDeleted(), COLOR_SELECTED_BACK, COLOR_SELECTED_FORE);

		} else {
			render = new JPanel();
			render.setBackground(COLOR_NORMAL_BACK);

			editor = new JPanel();
			editor.setBackground(COLOR_SELECTED_BACK);
		}

		IgoanTable.JComponentCell cell = getTable().new JComponentCell();
		cell.setEditor(editor);
		cell.setRenderer(render);

		return cell;
	}

	/**
	 * Uses the same two-panel scheme for the last move time, formatted with DATE_FORMAT and
	 * centred in a one-cell grid.
	 */
	private IgoanTable.JComponentCell getTimeCell(Date time)
	{
		JPanel render;
		JPanel editor;

		render = new JPanel();
		render.setLayout(new GridLayout(1, 1));
		render.setBackground(COLOR_NORMAL_BACK);

		JLabel renderLabel = new JLabel(DATE_FORMAT.format(time), SwingConstants.CENTER);
		renderLabel.setForeground(COLOR_NORMAL_FORE);
		render.add(renderLabel);

		editor = new JPanel();
		editor.setLayout(new GridLayout(1, 1));
		editor.setBackground(COLOR_SELECTED_BACK);

		JLabel editorLabel = new JLabel(DATE_FORMAT.format(time), SwingConstants.CENTER);
		editorLabel.setForeground(COLOR_SELECTED_FORE);
		editor.add(editorLabel);

		IgoanTable.JComponentCell cell = getTable().new JComponentCell();
		cell.setEditor(editor);
		cell.setRenderer(render);

		return cell;
	}

	@Override
	protected List<IgoanTable.JComponentRow> getTableData()
	{
		// A null game list returns null and leaves the table untouched.
		List<Game> gameList = getListInfo().getGameList();
		if(null == gameList) {
			return null;
		}

		// This one event collects every player, across all rows, whose 32-pixel picture is not
		// cached. It is queued once, after the table data is set, and only if it holds at least
		// one user.
		GetUserImageWebEvent event = new GetUserImageWebEvent();
		List<IgoanTable.JComponentRow> tableData = new ArrayList<IgoanTable.JComponentRow>();
		for(Game game : gameList) {
			IgoanTable.JComponentRow row = getTable().new JComponentRow();
			row.addCell(getCompeCell(game));
			row.addCell(getBoardSizeCell(game));

			Map<String, IgoanTable.JComponentCell> userCells = new HashMap<String, IgoanTable.JComponentCell>();
			for(String turn : game.getPlayers().keySet()) {
				User player = game.getPlayers().get(turn);

				ImageIcon playerImage = getModelManager().getWebModelManager().getUserImage(player.getId(), 32);
				if(null == playerImage) {
					playerImage = getNoUserImageIcon();
					event.addUser(player, 32);
				}

				// Cells are keyed by each player's own turn value, and the row takes only the
				// "black" and "white" entries. A player whose turn is neither of those does not
				// appear in the row.
				userCells.put(player.getTurn(), getUserCell(player, playerImage));
			}
			
			row.addCell(userCells.get("black"));
			row.addCell(userCells.get("white"));
			row.addCell(getTimeCell(game.getLastTime()));

			tableData.add(row);
		}
		getTable().setTableData(tableData);

		if(!event.getUsers().isEmpty()) {
			getModelManager().getWebModelManager().addEvent(event);
		}
		return tableData;
	}

	@Override
	protected int getSelectRow()
	{
		// Returns -1 when no list info is bound; otherwise returns the row recorded by
		// handleSelectedRow.
		if(getListInfo() == null) {
			return -1;
		}
		return getListInfo().getCurrentDispRow();
	}

	public GameListInfo getListInfo() {
		return listInfo;
	}

	public void setListInfo(GameListInfo listInfo) {
		this.listInfo = listInfo;
	}
}
