/*
 * Lists the watchers of the room on the current tab in a three-column table of name, rank and a
 * game-request button. getTableData reads the current tab id from the model manager, builds one
 * row per watcher and hands the rows to the table. setLayout places the scroll pane under a title
 * image whose height init caches. The request button appears only where the client may challenge
 * that watcher, and a click either queues a dialog or sends a request event through the view
 * manager.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

import jp.fenravia.igoan.client.domain.GameReq;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.v3.view.IgoanTable;
import jp.fenravia.igoan.client.v3.view.event.SendRequestViewEvent;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;

public class RoomUserListScreen extends AbstractListScreen {
	/**
	 * The height includes the title image; setLayout gives the scroll pane whatever remains below
	 * it.
	 */
	public static int SCREEN_HEIGHT = 114;
	public static int SCREEN_WIDTH = 350;
	
	public static final int ROW_HEIGHT = 30;
	
	/* column definition */
	private static final String[] COLUMN = {"名前", "棋力", "申し込み"};
	
	/* the height of title */
	private int titleHeight;
	
	/* (non-Javadoc)
	 * @see jp.fenravia.igoan.client.v3.view.screen.AbstractTable#getColumnName()
	 */
	@Override
	protected String[] getColumnName() {
		return COLUMN;
	}
	
	/* (non-Javadoc)
	 * @see jp.fenravia.igoan.client.v3.view.screen.AbstractListScreen#getRowHeight()
	 */
	@Override
	protected int getRowHeight() {
		return ROW_HEIGHT;
	}

	/**
	 * The selection colours equal the normal colours, so a selected row looks like an unselected
	 * one.
	 */
	@Override
	protected Color getSelectionForeground() {
		return COLOR_NORMAL_FORE;
	}

	@Override
	protected Color getSelectionBackground() {
		return COLOR_NORMAL_BACK;
	}
	
	/* (non-Javadoc)
	 * @see jp.fenravia.igoan.client.v3.view.screen.AbstractListScreen#setTableColumnLayout()
	 */
	@Override
	protected void setTableColumnLayout() {
		TableColumn column = null;
		
		/* name */
		column = getTable().getColumnModel().getColumn(0);
		// The name column takes the flexible width. With rank fixed at 50 and request at 80, the
		// three add up to 220 + 50 + 80 = 350, the screen width.
		column.setPreferredWidth(220);
		
		/* rank */
		column = getTable().getColumnModel().getColumn(1);
		column.setMaxWidth(50);
		column.setMinWidth(50);
		
		/* game_req */
		column = getTable().getColumnModel().getColumn(2);
		column.setMaxWidth(80);
		column.setMinWidth(80);
	}
	
	/* (non-Javadoc)
	 * @see jp.fenravia.igoan.client.v3.view.screen.AbstractScreen#init()
	 */
	@Override
	public void init() {
		super.init();
		
		/* get title height */
		ViewResourceManager resManager = getViewManager().getViewResourceManager();
		ImageResource titleResource = resManager.getImageResource(ImageResource.Image.TITLE_WATCHERS.getResourceName());
		// Cached in the field for setLayout; draw reads the image height again on its own.
		int titleHeight = titleResource.getImage().getHeight();
		
		setTitleHeight(titleHeight);
	}
	
	/* (non-Javadoc)
	 * @see jp.fenravia.igoan.client.v3.view.screen.AbstractListScreen#setLayout()
	 */
	@Override
	protected void setLayout() {
		int titleHeight = getTitleHeight();
		// The scroll pane fills the area under the title: on a 114-pixel screen with a title h
		// pixels tall, it is 114 - h tall.
		getScroll().setBounds(0, titleHeight, getBounds().width, getBounds().height - titleHeight);
		// The table height is rows times 30, so 3 watchers give 90 pixels, which lets the scroll
		// pane tell when to scroll.
		getTable().setPreferredSize(new Dimension(getBounds().width, getRowHeight() * getTable().getRowCount()));
		getScroll().revalidate();
		getScroll().repaint();
		
		setTableColumnLayout();
		getTable().revalidate();
		getTable().repaint();
	}
	
	/* (non-Javadoc)
	 * @see jp.fenravia.igoan.client.v3.view.screen.AbstractScreen#draw(java.awt.Graphics2D)
	 */
	public void draw(Graphics2D g2) {
		/* draw title */
		ViewResourceManager resManager = getViewManager().getViewResourceManager();
		ImageResource titleResource = resManager.getImageResource(ImageResource.Image.TITLE_WATCHERS.getResourceName());
		int titleHeight = titleResource.getImage().getHeight();
		g2.drawImage(titleResource.getImage(), 0, 0, getBounds().width, titleHeight, null);
	}
	
	// --------------------------
	// table component
	private IgoanTable.JComponentCell getNameCell(User user) {
		/* name */
		String name = (user.getName());
		
		/* renderer */
		JPanel render = new JPanel();
		// Renderer and editor are separate component trees because a Swing component can have only
		// one parent. The editor uses the selected colours.
		render.setLayout(new GridLayout(1, 1));
		render.setBackground(COLOR_NORMAL_BACK);
		JLabel renderLabel = new JLabel(name, SwingConstants.LEFT);
		renderLabel.setForeground(COLOR_NORMAL_FORE);
		render.add(renderLabel);
		
		/* editor */
		JPanel editor = new JPanel();
		editor.setLayout(new GridLayout(1, 1));
		editor.setBackground(COLOR_SELECTED_BACK);
		JLabel editorLabel = new JLabel(name, SwingConstants.LEFT);
		editorLabel.setForeground(COLOR_SELECTED_FORE);
		editor.add(editorLabel);
		
		/* cell */
		IgoanTable.JComponentCell cell = getTable().new JComponentCell();
		cell.setEditor(editor);
		cell.setRenderer(render);
		
		return cell;
	}
	
	private IgoanTable.JComponentCell getGameReqCell(final User user) {
		IgoanTable.JComponentCell cell = getTable().new JComponentCell();
		
		/* check user */
		Room room = getModelManager().getEnteredRoomByTabId(getModelManager().getTabId());
		// The cell stays empty, with no button, when the current tab has no room or no game, when
		// the client is a player in that game, or when canGameReq refuses the pair.
		if ((null == room) ||
			(null == room.getGame())) {
			/* no game in this room */
			return cell;
		}
		if (room.getGame().isPlayerGame(getModelManager().getUser())) {
			/* client is playing game */
			return cell;
		}
		User own = getModelManager().getUser();
		if (!getModelManager().canGameReq(own, user)) {
			/* client can't apply game req. */
			return cell;
		}
		
		/* renderer */
		JButton renderGameReqButton = new JButton();
		getViewManager().setButtonConfig(renderGameReqButton, ImageResource.Button.GAME_REQ_LITTLE, "ClickSucc");
		/* editor */
		JButton editorGameReqButton = new JButton();
		getViewManager().setButtonConfig(editorGameReqButton, ImageResource.Button.GAME_REQ_LITTLE, "ClickSucc");
		
		// One listener is shared by both buttons, so a click works whether the renderer copy or
		// the editor copy receives it.
		ActionListener actionListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				/* send game request */
				GameReq gameReq = new GameReq();
				gameReq.setUser(user);
				// The applied request is recorded before branching, so it is set on both paths.
				getModelManager().setAppliedGameReq(gameReq);
				// While the client is waiting for an opponent, only the dialog is queued and no
				// request event is sent.
				if (getModelManager().getClientStateMachine().isWaitOpponent()) {
					/* client is waiting another user */
					getModelManager().addDialog("gameReqOnWaitOpp");
				} else {
					SendRequestViewEvent reqEvent = new SendRequestViewEvent();
					reqEvent.setGameReqType("game");
					reqEvent.setUserId(user.getId());
					getViewManager().addEvent(reqEvent);
				}
			}
		};
		renderGameReqButton.addActionListener(actionListener);
		editorGameReqButton.addActionListener(actionListener);
		
		JPanel render = new JPanel();
		render.setLayout(new GridLayout(1, 1));
		render.setBackground(COLOR_NORMAL_BACK);
		JPanel editor = new JPanel();
		editor.setLayout(new GridLayout(1, 1));
		editor.setBackground(COLOR_SELECTED_BACK);
		
		editorGameReqButton.setVisible(true);
		render.add(renderGameReqButton);
		editor.add(editorGameReqButton);
		
		cell.setEditor(editor);
		cell.setRenderer(render);
		
		return cell;
	}
	
	@Override
	protected List<IgoanTable.JComponentRow> getTableData() {
		int location = getModelManager().getTabId();
		Room room = getModelManager().getEnteredRoomByTabId(location);
		// Returns null, not an empty list, for the lobby tab (id 0) or when the tab id resolves to
		// no entered room. In those cases the table's data is not replaced.
		if ((null == room) ||
			(0 == location)) {
			/* lobby tab or illegal room tab */
			return null;
		}
		
		List<IgoanTable.JComponentRow> tableData = new ArrayList<IgoanTable.JComponentRow>();

		// One row per watcher, in the order of the watchers map's values.
		for (User watcher : room.getWatchers().values()) {
			IgoanTable.JComponentRow row = getTable().new JComponentRow();
			row.addCell(getNameCell(watcher));
			row.addCell(getRankCell(watcher));
			row.addCell(getGameReqCell(watcher));
			
			tableData.add(row);
		}
		// The table receives the same list that is returned.
		getTable().setTableData(tableData);
		
		return tableData;
	}

	public int getTitleHeight() {
		return titleHeight;
	}

	public void setTitleHeight(int titleHeight) {
		this.titleHeight = titleHeight;
	}
	
}
