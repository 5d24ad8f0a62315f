/*
 * Shows the logged-in user's scheduled games as a four-column table of competition icon, start
 * time, opponent and game-request button, below a drawn title bar that carries a calendar link.
 * init reads the title bar height and registers a scene-switch listener that, for a non-guest
 * user, sets the row limit and user id on the SCHEDULE list info and queues a list fetch.
 * getTableData turns that list info's games into rows, using cached opponent images or a
 * placeholder while one web event fetches the missing ones. setLayout places the scroll pane under
 * the title bar and the link at its right, and clean points the link at the user's calendar URL.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.table.TableColumn;

import jp.fenravia.igoan.client.ClientConfig;
import jp.fenravia.igoan.client.domain.Compe;
import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.GameListInfo;
import jp.fenravia.igoan.client.domain.GameReq;
import jp.fenravia.igoan.client.domain.ListInfo;
import jp.fenravia.igoan.client.domain.Schedule;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.v3.ClientUtility;
import jp.fenravia.igoan.client.v3.view.IgoanTable;
import jp.fenravia.igoan.client.v3.view.LinkLabel;
import jp.fenravia.igoan.client.v3.view.event.SendRequestViewEvent;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.v3.web.event.GetUserImageWebEvent;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.MessageResource;
import jp.fenravia.igoan.client.view.SwitchSceneListener;
import jp.fenravia.igoan.client.view.ViewResourceManager;

public class ScheduleListScreen extends AbstractListScreen {
	
	/**
	 * Height of each table row in pixels; setLayout sizes the table as rows × 40 and
	 * setTableColumnLayout pins the first column to this width.
	 */
	public static final int ROW_HEIGHT = 40;
	public static final int IMAGE_SIZE = 32;
	public static final Font LINK_FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 12);
	/**
	 * Header texts in cell order: competition, date and time, user info, and an unlabeled column
	 * for the request button; getTableData adds cells in this same order.
	 */
	private static final String[] COLUMN = { "大会", "日時", "ユーザ情報", "" };

	public static final String NAME_LINK_LABEL = "linkLabel";

	/**
	 * Calendar link in the title bar; it is null between releaseComponent and the next
	 * asignComponent, and setLayout and clean dereference it.
	 */
	private LinkLabel linkLabel;
	/**
	 * Pixel height of the title bar image, read in init; the scroll pane starts below it and the
	 * link is centered within it.
	 */
	private int titleHeight;
	/**
	 * Schedule list state from the view model manager; the scene-switch listener fills its request
	 * parameters and getTableData reads its games.
	 */
	private GameListInfo listInfo;
	
	@Override
	protected String[] getColumnName() {
		return COLUMN;
	}
	
	@Override
	protected int getRowHeight() {
		return ROW_HEIGHT;
	}

	@Override
	protected Color getSelectionForeground() {
		return COLOR_NORMAL_FORE;
	}

	@Override
	protected Color getSelectionBackground() {
		return COLOR_NORMAL_BACK;
	}
	
	@Override
	protected void setTableColumnLayout() {
		// Column 0 is pinned to 40 pixels, room for the 32-pixel competition icon; column 3 is
		// pinned to 100 pixels for the button, while columns 1 and 2 only get preferred widths and
		// so absorb resizing.
		TableColumn column = getTable().getColumnModel().getColumn(0);
		column.setMinWidth(ROW_HEIGHT);
		column.setMaxWidth(ROW_HEIGHT);

		column = getTable().getColumnModel().getColumn(1);
		column.setPreferredWidth(150);

		column = getTable().getColumnModel().getColumn(2);
		column.setPreferredWidth(250);

		column = getTable().getColumnModel().getColumn(3);
		column.setMinWidth(100);
		column.setMaxWidth(100);
	}


	@Override
	public void init() {
		super.init();
		// タイトルバーの初期化
		ViewResourceManager resManager = getViewManager()
				.getViewResourceManager();
		ImageResource titleBarResource = resManager
				.getImageResource(ImageResource.Image.TITLE_BAR_1
						.getResourceName());
		// This local shadows the field; the value reaches the field through setTitleHeight.
		int titleHeight = titleBarResource.getImage().getHeight();
		setTitleHeight(titleHeight);

		GameListInfo listInfo = (GameListInfo) getModelManager().getViewModelManager()
				.getListInfo(ListInfo.Name.SCHEDULE);
		setListInfo(listInfo);

		
		// Runs when the scene switches to this screen; a guest or missing user triggers no fetch.
		addSwitchSceneListener(new SwitchSceneListener() {
			public void handle() {
				User user = getModelManager().getUser();
				if (null != user && !user.isGuest()) {
					ClientConfig config = getViewManager().getApplication().getClientConfig();
					getListInfo().setMaxRows(config.getMaxRows());
					getListInfo().setUserId(user.getId());
					
					// Marks this list current before queuing the fetch with the row limit and user
					// id just set.
					getModelManager().getViewModelManager().setCurrentList(getListInfo().getName());
					getModelManager().getViewModelManager().addGetListEvent(getListInfo());
				}
			}
		});
	}
	
	@Override
	public void initComponent(ScreenPanel panel) {
		super.initComponent(panel);
		ViewResourceManager resManager = getViewManager().getViewResourceManager();

		// The URL starts empty; clean fills in the user's calendar URL once a non-guest user is
		// present.
		LinkLabel linkLabel = LinkLabel.createUrlLinkLabel(
				getViewManager(), "", 
				resManager.getMessageResource(MessageResource.Message.SCHEDULE_LIST_LINK.getName()));
		linkLabel.setFont(LINK_FONT);
		panel.addComponent(NAME_LINK_LABEL, linkLabel);
	}
	
	@Override
	public void asignComponent(ScreenPanel panel) {
		super.asignComponent(panel);
		// The cast holds because initComponent registered a LinkLabel under this name.
		setLinkLabel((LinkLabel)panel.getComponent(NAME_LINK_LABEL));
	}
	
	@Override
	public void releaseComponent() {
		super.releaseComponent();
		setLinkLabel(null);
	}
	
	@Override
	public void clean() {
		super.clean();
		User user = getModelManager().getUser();
		// A guest or missing user leaves the URL as it was, empty at first.
		if (null != user && !user.isGuest()) {
			ClientConfig config = getViewManager().getApplication().getClientConfig();
			getLinkLabel().getLink().setUrl(config.getCalendarUrl(user.getId()));
		}
	}
	
	@Override
	protected void setLayout() {
		// Everything is placed from the current bounds, e.g. bounds 600×400 with a 40-pixel title
		// bar give a 600×360 scroll pane at y 40.
		int titleWidth = getBounds().width;
		int titleHeight = getTitleHeight();

		// スクロールゾーン
		getScroll().setBounds(0, titleHeight, 
				getBounds().width, getBounds().height - titleHeight);
		
		// JTableのサイズを調整
		getTable().setPreferredSize(
				new Dimension(getBounds().width, 
						ROW_HEIGHT * getTable().getRowCount()));
		// The table's preferred height is rows × ROW_HEIGHT, so 5 rows ask for 200 pixels;
		// revalidating the scroll pane makes it recompute its scrollbars from that size.
		getScroll().revalidate();
		getScroll().repaint();

		// スケジュールリンク
		int linkWidth = getLinkLabel().getPreferredSize().width;
		int linkHeight = getLinkLabel().getPreferredSize().height;

		// Right-aligns the link 10 pixels from the edge and centers it vertically in the bar, e.g.
		// width 600, link 120×20, bar 40 give x 470, y 10.
		getLinkLabel().setBounds(
				titleWidth - linkWidth - 10, (titleHeight - linkHeight)/2,
				linkWidth, linkHeight);

		// Column widths are reapplied on every layout pass.
		setTableColumnLayout();
		getTable().revalidate();
		getTable().repaint();
	}


	/**
	 * Paints the title bar stretched to the full width at its natural height, then the title text
	 * image at x 10, vertically centered in the bar.
	 */
	public void draw(Graphics2D g2) {
		ViewResourceManager resManager = getViewManager().getViewResourceManager();
		ImageResource titleBarResource = 
			resManager.getImageResource(ImageResource.Image.TITLE_BAR_1.getResourceName());
		ImageResource titleStrResource = 
			resManager.getImageResource(ImageResource.Str.GAME_SCHEDULE_LIST_TITLE.getResourceName());
		
		int titleBarHeight = titleBarResource.getImage().getHeight();
		int titleStrHeight = titleStrResource.getImage().getHeight();
		
		g2.drawImage(titleBarResource.getImage(), 
				0, 0, getBounds().width, titleBarHeight, null);
		g2.drawImage(titleStrResource.getImage(), 
				10, (titleBarHeight - titleStrHeight) / 2, null);
	}
	
	
	// セルのタイプを設定
	private IgoanTable.JComponentCell getCompeCell(Compe compe) {
		// Renderer and editor are separate panels with the normal and selected backgrounds; a null
		// compe leaves both empty.
		JPanel render = new JPanel();
		render.setBackground(COLOR_NORMAL_BACK);
		
		JPanel editor = new JPanel();
		editor.setBackground(COLOR_SELECTED_BACK);

		if (null != compe) {
			ViewResourceManager resManager = getViewManager().getViewResourceManager();
			// A non-null compe gets the 32-pixel icon from getNoCompeImageIcon, and the same icon
			// object goes into both labels.
			ImageIcon compeIcon = resManager.getNoCompeImageIcon(IMAGE_SIZE);
			render.add(new JLabel(compeIcon));

			editor.add(new JLabel(compeIcon));
		}
		
		// JComponentCell is an inner class of IgoanTable, so it is created on this screen's table
		// instance.
		IgoanTable.JComponentCell cell = getTable().new JComponentCell();
		cell.setEditor(editor);
		cell.setRenderer(render);

		return cell;
	}
	
	private IgoanTable.JComponentCell getTimeCell(Date time) {
		// The text is the start time formatted by DATE_FORMAT followed by "～", marking it as a
		// starting time.
		StringBuilder text = new StringBuilder(
				DATE_FORMAT.format(time))
			.append("～");

		JPanel render = new JPanel();
		render.setLayout(new GridLayout(1,1));
		render.setBackground(COLOR_NORMAL_BACK);

		// Each panel gets its own label because a Swing component can belong to only one
		// container.
		JLabel renderLabel = new JLabel(text.toString(), JLabel.CENTER);
		renderLabel.setForeground(COLOR_NORMAL_FORE);
		render.add(renderLabel);

		JPanel editor = new JPanel();
		editor.setLayout(new GridLayout(1,1));
		editor.setBackground(COLOR_SELECTED_BACK);
		
		JLabel editorLabel = new JLabel(text.toString(), JLabel.CENTER);
		editorLabel.setForeground(COLOR_SELECTED_FORE);
		editor.add(editorLabel);
		
		IgoanTable.JComponentCell cell = getTable().new JComponentCell();
		cell.setEditor(editor);
		cell.setRenderer(render);

		return cell;
	}
	
	
	private IgoanTable.JComponentCell getUserCell(User user, ImageIcon image) {
		// A null user yields blank panels that show only the background colors.
		if (null == user) {
			JPanel render = new JPanel();
			render.setBackground(COLOR_NORMAL_BACK);
			
			JPanel editor = new JPanel();
			editor.setBackground(COLOR_SELECTED_BACK);

			IgoanTable.JComponentCell cell = getTable().new JComponentCell();
			cell.setEditor(editor);
			cell.setRenderer(render);

			return cell;
		}
		
		// Any status other than exactly "offline", null included, counts as online.
		boolean online = ! ("offline".equals(user.getStatus()));
		String dispRank = ClientUtility.convertIgoRank(user.getIgoRank());

		// Both panels show the same image, name and converted rank and differ only in colors.
		JPanel render = new UserColumnPanel(image, online, 
				user.getName(), dispRank,
				COLOR_NORMAL_BACK, COLOR_NORMAL_FORE);
		
		JPanel editor = new UserColumnPanel(image, online, 
				user.getName(), dispRank,
				COLOR_SELECTED_BACK, COLOR_SELECTED_FORE);
		
		IgoanTable.JComponentCell cell = getTable().new JComponentCell();
		cell.setEditor(editor);
		cell.setRenderer(render);

		return cell;
	}
	

	private IgoanTable.JComponentCell getGameReqCell(final Game game, User user) {
		// May be null; the click handler then returns without doing anything.
		final Schedule schedule = game.getSchedule();

		JPanel render = new JPanel();
		render.setBackground(COLOR_NORMAL_BACK);

		// The renderer's button gets no listener; only the editor's button reacts to clicks.
		JButton renderBtn = new JButton();
		getViewManager().setButtonConfig(
				renderBtn, ImageResource.Button.GAME_REQ_LITTLE, "ClickSucc");
		render.add(renderBtn);

		JPanel editor = new JPanel();
		editor.setBackground(COLOR_SELECTED_BACK);

		JButton editorBtn = new JButton();
		getViewManager().setButtonConfig(
				editorBtn, ImageResource.Button.GAME_REQ_LITTLE, "ClickSucc");
		editorBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// スケジュールがない場合は申し込みできない
				if (null == schedule) {
					return;
				}

				// The applied request is stored before the waiting-for-opponent check, so it is
				// set on both paths, the dialog and the send.
				GameReq gameReq = new GameReq();
				gameReq.setSchedule(schedule);
				gameReq.setGame(game);
				getModelManager().setAppliedGameReq(gameReq);
				
				if (getModelManager().getClientStateMachine().isWaitOpponent()) {
					getModelManager().addDialog("gameReqOnWaitOpp");
					return;
				}
				// Sends a request of type "game" identified by the schedule id.
				SendRequestViewEvent reqEvent = new SendRequestViewEvent();
				reqEvent.setGameReqType("game");
				reqEvent.setScheduleId(schedule.getId());
				getViewManager().addEvent(reqEvent);
			}
		});

		editor.add(editorBtn);

		// ユーザが自分と対局申し込みができるユーザか調べる
		User own = getModelManager().getUser();
		// When canGameReq rejects the pair both buttons are hidden, leaving a blank cell while the
		// editor's listener stays attached.
		if (getModelManager().canGameReq(own, user)) {
			renderBtn.setVisible(true);
			editorBtn.setVisible(true);
		} else {
			renderBtn.setVisible(false);
			editorBtn.setVisible(false);
		}

		IgoanTable.JComponentCell cell = getTable().new JComponentCell();
		cell.setEditor(editor);
		cell.setRenderer(render);

		return cell;
	}

	
	/**
	 * Asks the game for the player opposite the logged-in user's id; getTableData drops the game
	 * when this returns null.
	 */
	private User getOpponent(Game schedule) {
		User own = getModelManager().getUser();
		return schedule.getOpponentPlayer(own.getId());
	}
	
	@Override
	protected List<IgoanTable.JComponentRow> getTableData() {
		// A null game list returns null without touching the table contents.
		List<Game> scheduleList = getListInfo().getGameList();
		if (null == scheduleList) {
			return null;
		}
		
		// One web event collects every opponent whose image is not cached, so all missing images
		// are requested together.
		GetUserImageWebEvent event = new GetUserImageWebEvent();
		List<IgoanTable.JComponentRow> tableData = new ArrayList<IgoanTable.JComponentRow>();
		
		for (final Game schedule : scheduleList) {
			IgoanTable.JComponentRow row = getTable().new JComponentRow();
			
			// 大会
			row.addCell(getCompeCell(schedule.getCompe()));

			// 時刻
			row.addCell(getTimeCell(schedule.getStartTime()));

			// 相手
			User opp = getOpponent(schedule);
			// A game with no opponent is dropped, and the competition and time cells already built
			// for it are discarded with the row.
			if (null == opp) {
				continue;
			}
			
			ImageIcon image = getModelManager().getWebModelManager().getUserImage(opp.getId(), IMAGE_SIZE);
			// No cached image: show the placeholder now and queue the user for download.
			if (null == image) {
				// WEBで画像を取得
				ViewResourceManager resManager = 
					getViewManager().getViewResourceManager();
				image = resManager.getNoUserImageIcon(IMAGE_SIZE);
				
				event.addUser(opp, IMAGE_SIZE);
			}

			row.addCell(getUserCell(opp, image));
			

			// 対局申し込み
			row.addCell(getGameReqCell(schedule, opp));
			
			// データをテーブルに追加
			tableData.add(row);
		}
		
		// データをセット
		getTable().setTableData(tableData);
		
		// ユーザ画像のWEBイベントをセット
		if (! event.getUsers().isEmpty()) {
			// The event is sent only when at least one user was queued.
			getModelManager().getWebModelManager().addEvent(event);
		}
		
		return tableData;
	}


	public LinkLabel getLinkLabel() {
		return linkLabel;
	}

	public void setLinkLabel(LinkLabel linkLabel) {
		this.linkLabel = linkLabel;
	}
	

	public int getTitleHeight() {
		return titleHeight;
	}

	public void setTitleHeight(int titleHeight) {
		this.titleHeight = titleHeight;
	}


	public GameListInfo getListInfo() {
		return listInfo;
	}


	public void setListInfo(GameListInfo listInfo) {
		this.listInfo = listInfo;
	}

	
}
