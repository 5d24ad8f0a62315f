/*
 * Lists finished games as a table with competition, board size, black player, white player and a
 * replay button. The list comes from the FINISHED_GAME list info fetched in init. getTableData
 * builds one row per game and takes player icons from the web model cache. Icons missing from the
 * cache are replaced by a placeholder and collected into a single image request that is queued
 * after the loop. Each cell gets separate renderer and editor panels, and only the editor's replay
 * button has a listener.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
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
import jp.fenravia.igoan.protocol.domain.Turn;

public class GuestGameListScreen extends AbstractListScreen {

	/**
	 * The order must match the order in which getTableData adds cells, and the column indexes used
	 * by setHeaderCustomizer and setTableColumnLayout, where 2 and 3 are the player columns.
	 */
	private static final String[] COLUMN = {
		"大会", "路数", "黒番","白番", ""
	};
	
	private GameListInfo listInfo;

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String[] getColumnName() {
		return COLUMN;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected int getRowHeight() {
		// Rows are 40 high, while player icons are requested at size 32.
		return 40;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Color getSelectionForeground() {
		// Selection colours equal the normal colours, so a selected row looks the same as any
		// other.
		return COLOR_NORMAL_FORE;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Color getSelectionBackground() {
		return COLOR_NORMAL_BACK;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void init() {
		super.init();
		
		// The cast assumes that the FINISHED_GAME entry is a GameListInfo.
		GameListInfo listInfo = (GameListInfo)this.getModelManager().getViewModelManager().getListInfo(ListInfo.Name.FINISHED_GAME);
		this.setListInfo(listInfo);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void setHeaderCustomizer(IgoanTable table) {
		table.setHeaderCustomizer(2, new TurnColumnHeaderCustomizer(ImageResource.Image.BLACK_STONE_ICON.getResourceName()));
		table.setHeaderCustomizer(3, new TurnColumnHeaderCustomizer(ImageResource.Image.WHITE_STONE_ICON.getResourceName()));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void setTableColumnLayout() {
		// Columns 0, 1 and 4 are fixed, since their minimum and maximum widths are equal; the two
		// player columns share the rest, starting from 225 each.
		TableColumn column = this.getTable().getColumnModel().getColumn(0);
		column.setMinWidth(40);
		column.setMaxWidth(40);

		column = this.getTable().getColumnModel().getColumn(1);
		column.setMinWidth(40);
		column.setMaxWidth(40);

		column = this.getTable().getColumnModel().getColumn(2);
		column.setPreferredWidth(225);
		
		column = this.getTable().getColumnModel().getColumn(3);
		column.setPreferredWidth(225);

		column = this.getTable().getColumnModel().getColumn(4);
		column.setMinWidth(100);
		column.setMaxWidth(100);
	}
	
	/**
	 * Two separate but equal panels are built because a Swing component can have only one parent,
	 * so one panel cannot serve as both renderer and editor. A null user gives two blank panels in
	 * the normal background colour.
	 */
	private IgoanTable.JComponentCell getUserCell(User user, boolean winnerTurn, ImageIcon image) {
		JPanel render;
		JPanel editor;
		if(null != user) {
			String igoRank = ClientUtility.convertIgoRank(user.getIgoRank());
			render = new PlayerPanel(image, user.getName(), igoRank, winnerTurn, AbstractListScreen.COLOR_NORMAL_BACK, AbstractListScreen.COLOR_NORMAL_FORE);
			editor = new PlayerPanel(image, user.getName(), igoRank, winnerTurn, AbstractListScreen.COLOR_NORMAL_BACK, AbstractListScreen.COLOR_NORMAL_FORE);
		} else {
			render = new JPanel();
			render.setBackground(AbstractListScreen.COLOR_NORMAL_BACK);
			editor = new JPanel();
			editor.setBackground(AbstractListScreen.COLOR_NORMAL_BACK);
		}
		
		IgoanTable.JComponentCell cell = this.getTable().new JComponentCell();
		cell.setEditor(editor);
		cell.setRenderer(render);
		
		return cell;
	}

	/**
	 * Only the editor's button gets a listener; the renderer's button only paints, so clicks take
	 * effect through the cell editor.
	 */
	private IgoanTable.JComponentCell getReplayCell(final Game game) {
		JPanel render = new JPanel();
		render.setBackground(AbstractListScreen.COLOR_NORMAL_BACK);
		JButton btn = new JButton();
		this.getViewManager().setButtonConfig(btn, ImageResource.Button.REPLAY_LITTLE, "ClickSucc");
		render.add(btn);

		JPanel editor = new JPanel();
		editor.setBackground(AbstractListScreen.COLOR_NORMAL_BACK);
		btn = new JButton();
		this.getViewManager().setButtonConfig(btn, ImageResource.Button.REPLAY_LITTLE, "ClickSucc");
		btn.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// If a replay room for this game is already entered, its tab is selected; the
				// watch request below is queued either way.
				Room room = getModelManager().getEnteredRoomByGameId(game.getId(), "replay");
				if(null != room) {
					getModelManager().setTabIdByRoomId(room.getId());
				}
				
				MapValueViewEventImpl event = new MapValueViewEventImpl();
				event.setName("sendServer");
				event.setValue("objType", "gameWatchReq");
				event.setValue("gameId", Integer.valueOf(game.getId()));
				getViewManager().addEvent(event);
			}
		});
		editor.add(btn);

		IgoanTable.JComponentCell cell = this.getTable().new JComponentCell();
		cell.setEditor(editor);
		cell.setRenderer(render);
		
		return cell;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected List<IgoanTable.JComponentRow> getTableData() {
		List<Game> gameList = this.getListInfo().getGameList();
		// Returns null rather than an empty list when no game list has been loaded.
		if(null == gameList) {
			return null;
		}

		// One event collects every user whose icon is missing and is queued only if at least one
		// user was added.
		GetUserImageWebEvent event = new GetUserImageWebEvent();

		List<IgoanTable.JComponentRow> tableData = new ArrayList<IgoanTable.JComponentRow>();
		for(Game game : gameList) {
			IgoanTable.JComponentRow row = this.getTable().new JComponentRow();
			row.addCell(this.getCompeCell(game));
			row.addCell(this.getBoardSizeCell(game));
			
			String winnerTurn = game.getWinnerTurn();

			User black = game.getPlayers().get(Turn.BLACK.toString());
			ImageIcon blackIcon = this.getModelManager().getWebModelManager().getUserImage(black.getId(), 32);
			if(null == blackIcon) {
				blackIcon = this.getNoUserImageIcon();
				event.addUser(black, 32);
			}
			// The win flag is true only when the winner turn string equals BLACK's name; a null
			// winner turn leaves both players unmarked.
			row.addCell(this.getUserCell(black, Turn.BLACK.toString().equals(winnerTurn), blackIcon));
			
			User white = game.getPlayers().get(Turn.WHITE.toString());
			ImageIcon whiteIcon = this.getModelManager().getWebModelManager().getUserImage(white.getId(), 32);
			if(null == whiteIcon) {
				whiteIcon = this.getNoUserImageIcon();
				event.addUser(white, 32);
			}
			row.addCell(this.getUserCell(white, Turn.WHITE.toString().equals(winnerTurn), whiteIcon));

			row.addCell(this.getReplayCell(game));

			tableData.add(row);
		}
		
		if(!event.getUsers().isEmpty()) {
			this.getModelManager().getWebModelManager().addEvent(event);
		}
		
		return tableData;
	}


	/**
	 * Player cell with the avatar and a win icon on the left, the name in the centre and the rank
	 * on the right, with the status label hidden.
	 */
	private class PlayerPanel extends UserColumnPanel {
		/**
		 * serialVersionUID
		 */
		private static final long serialVersionUID = 1L;
		
		private JLabel winnerLabel;
		
		public PlayerPanel(ImageIcon icon, String name, String value, boolean isWin, Color backColor, Color foreColor) {
			super(icon, false, name, value, backColor, foreColor);

			// The win icon is created for every player but shown only when isWin is true.
			JLabel winnerLabel = new JLabel(GuestGameListScreen.this.getWinImageIcon());
			this.add(winnerLabel);
			this.setWinnerLabel(winnerLabel);
			winnerLabel.setVisible(isWin);
			this.getStatusLabel().setVisible(false);
			
			// initLeftComponentList falls back to the superclass list while winnerLabel is null,
			// so it is called again here, after the field is set, to include the win icon.
			this.initLeftComponentList();
			this.initRightComponentList();
			
			this.setCenterComponent(this.getNameLabel());	
			
			this.setComponentLayout();
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void initLeftComponentList() {
			if(null == this.getWinnerLabel()) {
				super.initLeftComponentList();
				return;
			}
			
			this.getLeftComponentList().clear();
			this.getLeftComponentList().add(this.getImageLabel());
			this.getLeftComponentList().add(this.getWinnerLabel());
		}
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void initRightComponentList() {
			this.getRightComponentList().clear();
			this.getRightComponentList().add(this.getRankLabel());
		}
		
		/**
		 * @return winnerLabel
		 */
		public JLabel getWinnerLabel() {
			return winnerLabel;
		}

		/**
		 * @param winnerLabel セットする winnerLabel
		 */
		public void setWinnerLabel(JLabel winnerLabel) {
			this.winnerLabel = winnerLabel;
		}
	}

	/**
	 * @return listInfo
	 */
	public GameListInfo getListInfo() {
		return listInfo;
	}

	/**
	 * @param listInfo セットする listInfo
	 */
	public void setListInfo(GameListInfo listInfo) {
		this.listInfo = listInfo;
	}
}
