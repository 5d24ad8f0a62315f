/*
 * A shared base for list screens that show rows of rooms, games or users in a scrollable
 * IgoanTable. initComponent builds the table and its scroll pane and registers the scroll pane
 * under NAME_SCROLL. asignComponent later fetches that pane back into the scroll and table fields
 * and loads the icons used for cells. releaseComponent drops all those references again.
 * Subclasses supply column names, row height, column layout and row data; update pulls that data,
 * restores the selection and resizes the table. The cell helpers build renderer and editor panels
 * from the loaded icons. Selection, arrow-key and double-click events are reported through
 * handleSelectedRow and handleDoubleClickedRow.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import jp.fenravia.igoan.client.domain.Compe;
import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.v3.ClientUtility;
import jp.fenravia.igoan.client.v3.view.IgoanTable;
import jp.fenravia.igoan.client.v3.view.IgoanTable.HeaderCustomizer;
import jp.fenravia.igoan.client.v3.view.IgoanTable.JComponentCell;
import jp.fenravia.igoan.client.v3.view.IgoanTable.JComponentRow;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.MessageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;

/**
 * The table, scroll pane and icon fields are null until asignComponent runs and again after
 * releaseComponent. Methods that call getTable(), getScroll() or the icon getters, such as clean,
 * update and the cell helpers, depend on that window.
 */
public abstract class AbstractListScreen extends AbstractScreen {

	/** 日付フォーマッタ */
	public static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy/MM/dd HH:mm");

	/** デフォルトのフォント */
	public static final Font DEF_FONT = new Font(Font.SANS_SERIF, Font.BOLD, 13);

	/** デフォルトの高さ */
	public static final int ROW_HEIGHT = 40;

	/** デフォルトの画像サイズ */
	public static final int IMAGE_SIZE = 32;

	/** スクロール名 */
	public static final String NAME_SCROLL = "scroll";

	/** compeカラムの幅 */
	protected static final int COMPE_COLUMN_WIDTH = 40;

	/** 盤サイズカラムの幅 */
	protected static final int BOARD_SIZE_COLUMN_WIDTH = 40;

	/** 日付時間カラムの幅 */
	protected static final int DATE_TIME_COLUMN_WIDTH = 150;

	/** 部屋番号カラムの幅 */
	protected static final int ROOM_COLUMN_WIDTH = 60;

	/** テーブルスクロール */
	private JScrollPane scroll;

	/** テーブル */
	private IgoanTable table;

	/** 前回選択時の行インデックス */
	private int lastSelectedIndex;

	/** ユーザー無し画像アイコン */
	private ImageIcon noUserImageIcon;

	/** compe無しの画像アイコン */
	private ImageIcon noCompeImageIcon;

	/** 盤サイズ19路の画像アイコン */
	private ImageIcon size19BoardImageIcon;

	/** 盤サイズ13路の画像アイコン */
	private ImageIcon size13BoardImageIcon;

	/** 盤サイズ9路の画像アイコン */
	private ImageIcon size9BoardImageIcon;

	/** 優勝の画像アイコン */
	private ImageIcon winImageIcon;

	/** 相手待ち画像アイコン */
	private ImageIcon waitOppIcon;

	/** 対戦中画像アイコン */
	private ImageIcon onGameIcon;

	/** 中断中画像アイコン */
	private ImageIcon suspGameIcon;

	/** 終了画像アイコン */
	private ImageIcon finishedGameIcon;

	/** リプレイ画像アイコン */
	private ImageIcon replayIcon;

	/** 入室確認アイコン */
	private ImageIcon confirmEnterRoomIcon;

	/** 入室拒否アイコン */
	private ImageIcon rejectEnterRoomIcon;

	/** リソースマネージャ */
	private ViewResourceManager resManager;

	/**
	 * テーブルカラム名を取得する。<br>
	 * 継承クラスでのオーバーライドが望ましい。
	 * @return テーブルカラム名
	 */
	protected abstract String[] getColumnName();

	/**
	 * テーブルの行の高さを取得する。<br>
	 * 継承クラスでのオーバーライドが望ましい。
	 * @return テーブルの行の高さ
	 */
	protected abstract int getRowHeight();

	/**
	 * 選択された行を処理する。<br>
	 * 必要に応じてオーバーライドを行う。
	 * @param selectedRow 選択された行
	 */
	protected void handleSelectedRow(int selectedRow) {
	}

	/**
	 * ダブルクリックされた行を処理する。<br>
	 * 必要に応じてオーバーライドを行う。
	 * @param doubleClickedRow ダブルクリックされた行
	 */
	protected void handleDoubleClickedRow(int doubleClickedRow) {
	}

	// ■カスタマイズ用領域-------------------------

	/**
	 * フォントを取得する。<br>
	 * 必要に応じてオーバーライドを行う。
	 * @return フォント
	 */
	protected Font getFont() {
		// initComponent reads this only once, while it builds the table. An override therefore
		// takes effect only for tables built after it, and the same holds for the four color
		// getters below.
		return DEF_FONT;
	}

	/**
	 * ヘッダカスタマイザを設定する。<br>
	 * 必要に応じてオーバーライドを行う。
	 * @param jTable テーブル
	 */
	protected void setHeaderCustomizer(IgoanTable jTable) {
	}

	/**
	 * 通常時の前景色を取得する。<br>
	 * 必要に応じてオーバーライドを行う。
	 * @return 通常時の前景色
	 */
	protected Color getNormalForegroung() {
		return COLOR_NORMAL_FORE;
	}

	/**
	 * 通常時の背景色を取得する。<br>
	 * 必要に応じてオーバーライドを行う。
	 * @return 通常時の背景色
	 */
	protected Color getNormalBackground() {
		return COLOR_NORMAL_BACK;
	}

	/**
	 * 選択時の前景色を取得する。<br>
	 * 必要に応じてオーバーライドを行う。
	 * @return 選択時の前景色
	 */
	protected Color getSelectionForeground() {
		return COLOR_SELECTED_FORE;
	}

	/**
	 * 選択時の背景色を取得する。<br>
	 * 必要に応じてオーバーライドを行う。
	 * @return 選択時の背景色
	 */
	protected Color getSelectionBackground() {
		return COLOR_SELECTED_BACK;
	}

	// ■各種実装--------------------------------------

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void init() {
		// asignComponent reads resManager, and this is the only place that sets it, so init has to
		// run before asignComponent.
		setDrawDropShadow(true);
		setVisible(true);
		setVisibleCompleted(true);

		// リソースマネージャを取得
		setResManager(getViewManager().getViewResourceManager());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void initComponent(ScreenPanel screenPanel) {
		// With a null layout nothing positions the scroll pane automatically. setLayout gives it
		// explicit bounds on every rebounds or update.
		screenPanel.setLayout(null);

		// テーブルを表示
		IgoanTable table;
		if (null == getColumnName()) {
			table = new IgoanTable();
		} else {
			table = new IgoanTable(getColumnName());
		}

		// テーブルのレイアウトを設定
		table.setRowHeight(getRowHeight());
		table.setFont(getFont());
		table.setNormalForeground(getNormalForegroung());
		table.setNormalBackground(getNormalBackground());
		table.setSelectionForeground(getSelectionForeground());
		table.setSelectionBackground(getSelectionBackground());

		// 行選択イベントを追加
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			// Reports a newly selected row once. Events fired while the selection is still
			// changing are skipped, as are empty selections, out-of-range indexes, and the row
			// already reported in lastSelectedIndex.
			@Override
			public void valueChanged(ListSelectionEvent e) {
				if (e.getValueIsAdjusting()) {
					// 無視
					return;
				}
				// This check fires when a selection is cleared, for example by clean. Without it,
				// getSelectedRow would return -1.
				if (getTable().getSelectionModel().isSelectionEmpty()) {
					// 無視
					return;
				}
				// The listener reads the table through getTable(), which is the field set in
				// asignComponent, and not through the local variable. The bounds check keeps
				// handleSelectedRow within 0 to rowCount-1.
				int selectedIndex = getTable().getSelectedRow();
				if (0 <= selectedIndex && getTable().getRowCount() > selectedIndex) {
					// Reselecting the same row, or a repeated event for it, is filtered here.
					// clean sets lastSelectedIndex to -1 so that the next selection of any row is
					// reported.
					if (getLastSelectedIndex() == selectedIndex) {
						return;
					}
					handleSelectedRow(selectedIndex);

					// 前回の行を更新
					setLastSelectedIndex(selectedIndex);
				}
			}
		});

		// ダブルクリックされた場合
		table.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {
				// rowAtPoint returns -1 when the click falls below the last row, so
				// handleDoubleClickedRow can receive -1, and overrides must allow for it.
				if (2 == e.getClickCount()) {
					handleDoubleClickedRow(getTable().rowAtPoint(e.getPoint()));
				}
			}
		});

		// The plain Up and Down keys are rebound, with the ancestor-of-focused condition, to the
		// action names "up" and "down". The actions registered under those names in the action map
		// below handle them.
		InputMap inputMap = table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		KeyStroke upStroke = KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0);
		KeyStroke downStroke = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0);
		inputMap.put(upStroke, "up");
		inputMap.put(downStroke, "down");

		// Computes the row above the current selection and reports it through handleSelectedRow.
		// The action does not change the table's selection itself.
		table.getActionMap().put(inputMap.get(upStroke), new AbstractAction() {

			/**
			 * {@inheritDoc}
			 */
			@Override
			public void actionPerformed(ActionEvent e) {
				int selectedIndex = getTable().getSelectedRow();
				// At the top row (index 0) the index stays 0, so the equality check below usually
				// stops a repeat report. For example, if the selection is 3 the reported row is 2.
				if (0 < selectedIndex) {
					selectedIndex--;
				}

				if (getLastSelectedIndex() == selectedIndex) {
					return;
				}
				handleSelectedRow(selectedIndex);

				// 前回の行を更新
				setLastSelectedIndex(selectedIndex);
			}
		});
		// The mirror of the Up action: reports the row below the current selection and leaves the
		// selection unchanged.
		table.getActionMap().put(inputMap.get(downStroke), new AbstractAction() {

			/**
			 * {@inheritDoc}
			 */
			@Override
			public void actionPerformed(ActionEvent e) {
				int selectedIndex = getTable().getSelectedRow();
				// With 5 rows the highest index is 4. A selection of 4 stays 4, while a selection
				// of 2 becomes 3.
				if (selectedIndex < getTable().getRowCount() - 1) {
					selectedIndex++;
				}

				if (getLastSelectedIndex() == selectedIndex) {
					return;
				}
				handleSelectedRow(selectedIndex);

				// 前回の行を更新
				setLastSelectedIndex(selectedIndex);
			}
		});

		// ヘッダーカスタマイズ
		setHeaderCustomizer(table);

		// テーブルをスクロールパネルに追加
		JScrollPane scroll = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER) {

			// JTable installs its header through setColumnHeaderView when it is added to a scroll
			// pane. Skipping that call when there are no column names leaves the list without a
			// header row.
			@Override
			public void setColumnHeaderView(Component parent) {
				if (null != getColumnName()) {
					super.setColumnHeaderView(parent);
				}
			}
		};
		// The viewport shows below the last row, so a white background fills the area under short
		// lists.
		scroll.getViewport().setBackground(Color.WHITE);

		// The pane is registered by name only. asignComponent finds it again through NAME_SCROLL
		// and takes the table out of its viewport.
		screenPanel.addComponent(NAME_SCROLL, scroll);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void asignComponent(ScreenPanel screenPanel) {
		// The table is reached as the viewport's view, which is the IgoanTable passed to the
		// JScrollPane in initComponent.
		setScroll((JScrollPane) screenPanel.getComponent(NAME_SCROLL));
		setTable((IgoanTable) getScroll().getViewport().getView());

		// ユーザー無し画像アイコンを取得
		ImageIcon noUserImageIcon = getResManager().getNoUserImageIcon(IMAGE_SIZE);
		setNoUserImageIcon(noUserImageIcon);

		// compe無し画像アイコンを取得
		ImageIcon noCompeImageIcon = getResManager().getNoCompeImageIcon(IMAGE_SIZE);
		setNoCompeImageIcon(noCompeImageIcon);

		// Each room-state icon wraps the resource's image in a new ImageIcon at its natural size.
		// Only the no-user and no-compe icons are requested at IMAGE_SIZE.
		setWaitOppIcon(new ImageIcon(
				getResManager().getImageResource(ImageResource.Image.ROOM_STAT_WAIT_OPP.getResourceName()).getImage()));
		setOnGameIcon(new ImageIcon(
				getResManager().getImageResource(ImageResource.Image.ROOM_STAT_ON_GAME.getResourceName()).getImage()));
		setSuspGameIcon(new ImageIcon(
				getResManager().getImageResource(ImageResource.Image.ROOM_STAT_SUSP_GAME.getResourceName()).getImage()));
		setFinishedGameIcon(new ImageIcon(
				getResManager().getImageResource(ImageResource.Image.ROOM_STAT_FINISHED_GAME.getResourceName()).getImage()));
		setReplayIcon(new ImageIcon(
				getResManager().getImageResource(ImageResource.Image.ROOM_STAT_REPLAY_GAME.getResourceName()).getImage()));

		// 盤サイズ19路の画像アイコンを取得
		ImageIcon size19BoardImageIcon = new ImageIcon(
				getResManager().getImageResource(ImageResource.Image.BORAD_19_ICON.getResourceName()).getImage());
		setSize19BoardImageIcon(size19BoardImageIcon);

		// 盤サイズ13路の画像アイコンを取得
		ImageIcon size13BoardImageIcon = new ImageIcon(
				getResManager().getImageResource(ImageResource.Image.BORAD_13_ICON.getResourceName()).getImage());
		setSize13BoardImageIcon(size13BoardImageIcon);

		// 盤サイズ9路の画像アイコンを取得
		ImageIcon size9BoardImageIcon = new ImageIcon(
				getResManager().getImageResource(ImageResource.Image.BORAD_9_ICON.getResourceName()).getImage());
		setSize9BoardImageIcon(size9BoardImageIcon);

		// 優勝画像アイコンを取得
		ImageIcon winImageIcon = new ImageIcon(
				getResManager().getImageResource(ImageResource.Icon.WIN.getResourceName()).getImage());
		setWinImageIcon(winImageIcon);

		// 入室確認アイコンを取得
		setConfirmEnterRoomIcon(new ImageIcon(
				getResManager().getImageResource(ImageResource.Icon.DOOR_QUESTION.getResourceName()).getImage()));

		// 入室拒否アイコンを取得
		setRejectEnterRoomIcon(new ImageIcon(
				getResManager().getImageResource(ImageResource.Icon.DOOR_CROSS.getResourceName()).getImage()));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void releaseComponent() {
		// After this, getTable() and getScroll() return null, so clean, update and the cell
		// helpers need asignComponent to run again first.
		setTable(null);
		setScroll(null);

		// 各画像アイコン
		setNoUserImageIcon(null);
		setNoCompeImageIcon(null);
		setSize19BoardImageIcon(null);
		setSize13BoardImageIcon(null);
		setSize9BoardImageIcon(null);
		setWinImageIcon(null);
		setConfirmEnterRoomIcon(null);
		setRejectEnterRoomIcon(null);
		setWaitOppIcon(null);
		setOnGameIcon(null);
		setSuspGameIcon(null);
		setFinishedGameIcon(null);
		setReplayIcon(null);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void clean() {
		// テーブルを初期化
		getTable().removeEditor();
		// The selection is cleared before the data is emptied and lastSelectedIndex is reset to
		// -1. A row selected after the next update is then reported again, even if it has the same
		// index as before.
		getTable().clearSelection();
		getTable().setTableData(new ArrayList<JComponentRow>());
		getTable().setSelectedRow(-1);
		setLastSelectedIndex(-1);
		Dimension dimension = getTable().getPreferredSize();
		// Only the height is zeroed and the width is kept, so the scroll pane stops reserving
		// space for the old rows until setLayout sets the height again.
		getTable().setPreferredSize(new Dimension(dimension.width, 0));
		getScroll().revalidate();
		getScroll().repaint();
		getTable().revalidate();
		getTable().repaint();
	}

	/**
	 * テーブルカラムのレイアウトを設定する。<br>
	 * 継承クラスでのオーバーライドが望ましい。
	 */
	protected abstract void setTableColumnLayout();

	/**
	 * 内部コンポーネントのレイアウトを設定する。<br>
	 */
	protected void setLayout() {
		// scrollにboundsを設定
		getScroll().setBounds(0, 0, getBounds().width, getBounds().height);

		// テーブルの高さを行数分にする。
		getTable().setPreferredSize(new Dimension(getBounds().width, getRowHeight() * getTable().getRowCount()));
		// The table was just sized to getRowHeight() times its row count, for example 40 times 5
		// rows for a height of 200. This lets the scroll pane size its scroll range from that
		// figure.
		getScroll().revalidate();
		getScroll().repaint();

		// テーブルカラムのレイアウトを設定
		setTableColumnLayout();

		// setTableColumnLayout runs after the table's size is set and before this revalidate, so
		// any column widths it sets are included in the same layout pass.
		getTable().revalidate();
		getTable().repaint();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void rebounds() {
		// The screen panel takes the screen's bounds, and setLayout then fits the scroll pane to
		// those same width and height from the origin.
		getScreenPanel().setBounds(getBounds());

		// レイアウトを設定
		setLayout();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void draw(Graphics2D g2) {
	}

	/**
	 * 選択インデックスを取得する。<br>
	 * 内部データと表示の選択行が合わない場合にオーバーライドを行う。
	 * @return 選択インデックス
	 */
	protected int getSelectRow() {
		// By default this is the table's own current selection. update passes the result to
		// changeSelectedRow after replacing the data, so the same index stays selected unless a
		// subclass maps it differently.
		return getTable().getSelectedRow();
	}

	/**
	 * テーブルデータを取得する。<br>
	 * 継承クラスでのオーバーライドが望ましい。
	 * @return テーブルデータ
	 */
	protected abstract List<JComponentRow> getTableData();

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void update() {
		// A null from getTableData is treated as no rows. The table still gets an empty list, and
		// setLayout then gives it a height of zero.
		List<JComponentRow> tableData = getTableData();
		if (null == tableData) {
			// カラだった場合
			tableData = Collections.emptyList();
		}
		// The order matters. The data is replaced first, then the selection is restored, and
		// finally setLayout sizes the table from the new row count.
		getTable().setTableData(tableData);

		// 指定行を選択
		getTable().changeSelectedRow(getSelectRow());

		// レイアウトを設定
		setLayout();
	}

	// ■各種補助メソッド---------------------------------

	/**
	 * 部屋カラムのセルを取得する。
	 * @param room 部屋
	 * @return 部屋カラムのセル
	 */
	protected JComponentCell getRoomNumCell(Room room) {
		// Every cell helper builds two panels: a renderer in the normal colors and an editor in
		// the selection colors, each holding its own copy of the label. The GridLayout(1, 1)
		// stretches the centered label across the whole cell.
		JPanel cellPanel = new JPanel();
		cellPanel.setLayout(new GridLayout(1, 1));
		cellPanel.setBackground(COLOR_NORMAL_BACK);
		JLabel roomNumberLabel = new JLabel(String.valueOf(room.getId()), SwingConstants.CENTER);
		roomNumberLabel.setForeground(COLOR_NORMAL_FORE);
		cellPanel.add(roomNumberLabel);
		JPanel editCellPanel = new JPanel();
		editCellPanel.setLayout(new GridLayout(1, 1));
		editCellPanel.setBackground(COLOR_SELECTED_BACK);
		JLabel editRoomNumberLabel = new JLabel(String.valueOf(room.getId()), SwingConstants.CENTER);
		editRoomNumberLabel.setForeground(COLOR_SELECTED_FORE);
		editCellPanel.add(editRoomNumberLabel);

		// JComponentCell is an inner class of IgoanTable, so it is created through the current
		// table instance and needs asignComponent to have run.
		JComponentCell roomNumCell = getTable().new JComponentCell();
		roomNumCell.setEditor(editCellPanel);
		roomNumCell.setRenderer(cellPanel);

		return roomNumCell;
	}

	/**
	 * 盤サイズカラムセルを取得する。
	 * @param room 部屋
	 * @return 盤サイズカラムセル
	 */
	protected JComponentCell getBoardSizeCell(Room room) {
		// A room with no game gets size 0, which matches none of the known sizes and produces
		// empty panels.
		int boardSize = 0;
		if (null != room.getGame()) {
			boardSize = room.getGame().getBoardSize();
		}
		return getBoardSizeCell(boardSize);
	}

	/**
	 * 盤サイズカラムセルを取得する。
	 * @param game 対局
	 * @return 盤サイズカラムセル
	 */
	protected JComponentCell getBoardSizeCell(Game game) {
		return getBoardSizeCell(game.getBoardSize());
	}

	/**
	 * 盤サイズカラムセルを取得する。
	 * @param boardSize 盤サイズ
	 * @return 盤サイズカラムセル
	 */
	protected JComponentCell getBoardSizeCell(int boardSize) {
		JPanel cellPanel = new JPanel();
		cellPanel.setBackground(COLOR_NORMAL_BACK);
		JPanel editCellPanel = new JPanel();
		editCellPanel.setBackground(COLOR_SELECTED_BACK);
		ImageIcon boardIcon = null;
		// Only 19, 13 and 9 map to icons. Any other value, such as 0, leaves boardIcon null, and
		// both panels stay empty. The same icon instance is shared by the two labels.
		if (boardSize == 19) {
			boardIcon = getSize19BoardImageIcon();
		} else if (boardSize == 13) {
			boardIcon = getSize13BoardImageIcon();
		} else if (boardSize == 9) {
			boardIcon = getSize9BoardImageIcon();
		}
		if (null != boardIcon) {
			cellPanel.add(new JLabel(boardIcon));
			editCellPanel.add(new JLabel(boardIcon));
		}

		JComponentCell boardSizeCell = getTable().new JComponentCell();
		boardSizeCell.setEditor(editCellPanel);
		boardSizeCell.setRenderer(cellPanel);

		return boardSizeCell;
	}

	/**
	 * ユーザーの段級位カラムセルを取得する。
	 * @param user ユーザー
	 * @return 段級位カラムセル
	 */
	protected JComponentCell getRankCell(User user) {
		String rankText;
		// Users with an id of 0 or below get an empty rank text instead of a converted rank.
		if (0 < user.getId()) {
			rankText = ClientUtility.convertIgoRank(user.getIgoRank());
		} else {
			rankText = "";
		}
		JPanel cellPanel = new JPanel();
		cellPanel.setLayout(new GridLayout(1, 1));
		cellPanel.setBackground(COLOR_NORMAL_BACK);
		JLabel rankLabel = new JLabel(rankText, SwingConstants.CENTER);
		rankLabel.setForeground(COLOR_NORMAL_FORE);
		cellPanel.add(rankLabel);

		JPanel editCellPanel = new JPanel();
		editCellPanel.setLayout(new GridLayout(1, 1));
		editCellPanel.setBackground(COLOR_SELECTED_BACK);
		JLabel editRankLabel = new JLabel(rankText, SwingConstants.CENTER);
		editRankLabel.setForeground(COLOR_SELECTED_FORE);
		editCellPanel.add(editRankLabel);

		JComponentCell rankCell = getTable().new JComponentCell();
		rankCell.setEditor(editCellPanel);
		rankCell.setRenderer(cellPanel);

		return rankCell;
	}

	/**
	 * 制限カラムセルを取得する。
	 * @param room 部屋
	 * @return 制限カラムセル
	 */
	protected JComponentCell getLimitCell(Room room) {
		// A single GridLayout instance serves as the layout of both panels.
		LayoutManager layout = new GridLayout(1, 1);
		JPanel cellPanel = new JPanel();
		cellPanel.setLayout(layout);
		cellPanel.setBackground(COLOR_NORMAL_BACK);
		JPanel editCellPanel = new JPanel();
		editCellPanel.setLayout(layout);
		editCellPanel.setBackground(COLOR_SELECTED_BACK);

		ImageIcon icon = null;
		String statText = null;
		// ASK and LOCK each pair an icon with a message text. Any other value gets only the
		// free-entry text and no icon.
		if (Room.ClientEnterLock.ASK == room.getClientEnterLock()) {
			icon = getConfirmEnterRoomIcon();
			statText = getResManager().getMessageResource(MessageResource.Message.ENTER_LOCK_ICON_ASK.getName());
		} else if (Room.ClientEnterLock.LOCK == room.getClientEnterLock()) {
			icon = getRejectEnterRoomIcon();
			statText = getResManager().getMessageResource(MessageResource.Message.ENTER_LOCK_ICON_LOCK.getName());
		} else {
			statText = getResManager().getMessageResource(MessageResource.Message.ENTER_LOCK_ICON_FREE.getName());
		}
		JLabel editStatLabel = new JLabel(statText, SwingConstants.CENTER);
		JLabel statLabel = new JLabel(statText, SwingConstants.CENTER);

		if (null != icon) {
			editStatLabel.setIcon(icon);
			statLabel.setIcon(icon);
		}

		editCellPanel.add(editStatLabel);

		cellPanel.add(statLabel);

		JComponentCell limitCell = getTable().new JComponentCell();
		limitCell.setEditor(editCellPanel);
		limitCell.setRenderer(cellPanel);

		return limitCell;
	}

	/**
	 * Compeカラムセルを生成する。
	 * @param game 対局
	 * @return Compeカラムセル
	 */
	protected JComponentCell getCompeCell(Game game) {
		JPanel cellPanel = new JPanel();
		cellPanel.setBackground(COLOR_NORMAL_BACK);
		JPanel editCellPanel = new JPanel();
		editCellPanel.setBackground(COLOR_SELECTED_BACK);
		// A null game, or a game with neither a compe nor the isqRankGame flag, yields empty
		// panels.
		if (null != game) {
			Compe compe = game.getCompe();
			// A compe takes precedence over the isqRankGame flag. The icon shown is the one stored
			// as noCompeImageIcon in asignComponent.
			if (null != compe) {
				ImageIcon icon = getNoCompeImageIcon();
				cellPanel.add(new JLabel(icon));
				editCellPanel.add(new JLabel(icon));
			}
			else if (game.isqRankGame()) {
				ImageIcon icon = new ImageIcon(getViewManager().getViewResourceManager()
						.getImageResource(ImageResource.Icon.Q_RANK_GAME.getResourceName()).getImage());
				cellPanel.add(new JLabel(icon));
				editCellPanel.add(new JLabel(icon));
			}
		}

		JComponentCell compeCell = getTable().new JComponentCell();
		compeCell.setEditor(editCellPanel);
		compeCell.setRenderer(cellPanel);

		return compeCell;
	}

	// ■内部クラス------------------------------------------

	/**
	 * ユーザーカラム描画用パネルを表す。
	 */
	public class UserColumnPanel extends JPanel {

		private static final long serialVersionUID = 1L;

		public static final int COMPONENT_SPACE = 5;

		public static final int USERIMG_AND_NAME_SPACE = 5;

		// ユーザについての画像
		/** ユーザー画像ラベル */
		private JLabel imageLabel;

		// 接続状態
		/** 状態ラベル */
		private JLabel statusLabel;

		// ユーザー名
		/** ユーザー名ラベル */
		private JLabel nameLabel;

		// ユーザー段級位
		/** ユーザー段級位ラベル */
		private JLabel rankLabel;

		// 削除アイコン
		private JLabel dustBoxLabel;

		/** 左側コンポーネントリスト */
		private List<JComponent> leftComponentList;

		// 右側コンポーネントリスト
		/** 右側コンポーネントリスト */
		private List<JComponent> rightComponentList;

		/** 中央コンポーネント */
		private JComponent centerComponent;

		/**
		 * ユーザーカラム描画コンストラクタ
		 * @param userImage ユーザー画像
		 * @param online オンラインか
		 * @param userName ユーザー名
		 * @param userRank ユーザー段級位
		 * @param backGround 背景色
		 * @param foreground 文字色
		 */
		public UserColumnPanel(ImageIcon userImage, boolean online,
				String userName, String userRank,
				Color backGround, Color foreground) {

			// With a null layout, setComponentLayout places every child explicitly. The layout is
			// redone each time setBounds runs.
			setLayout(null);
			setBackground(backGround);
			setLeftComponentList(new ArrayList<JComponent>());
			setRightComponentList(new ArrayList<JComponent>());

			// リソースマネージャ取得
			ViewResourceManager resManager = getViewManager().getViewResourceManager();

			// ユーザ画像
			JLabel imageLabel = new JLabel(userImage);
			add(imageLabel);
			setImageLabel(imageLabel);

			// 接続状態アイコン
			ImageResource statResource;
			// The online flag selects between the online and offline status images. Either one is
			// wrapped in a new ImageIcon at its natural size.
			if (online) {
				statResource = resManager.getImageResource(ImageResource.Image.USER_STAT_ONLINE.getResourceName());
			} else {
				statResource = resManager.getImageResource(ImageResource.Image.USER_STAT_OFFLINE.getResourceName());
			}
			JLabel statusLabel = new JLabel(new ImageIcon(statResource.getImage()));
			add(statusLabel);
			setStatusLabel(statusLabel);

			// ユーザー名
			JLabel nameLabel = new JLabel(userName);
			nameLabel.setForeground(foreground);
			add(nameLabel);
			setNameLabel(nameLabel);

			// ユーザー段級位
			JLabel rankLabel = new JLabel(userRank);
			rankLabel.setForeground(foreground);
			add(rankLabel);
			setRankLabel(rankLabel);

			// 削除アイコンを表示
			ImageIcon dustBoxIcon = new ImageIcon(
					resManager.getImageResource(ImageResource.Icon.TRASH_GRAY.getResourceName())
							.getImage());
			JLabel dustBoxLabel = new JLabel(dustBoxIcon);
			add(dustBoxLabel);
			setDustBoxLabel(dustBoxLabel);

			// コンポーネントリストを初期化
			initLeftComponentList();
			initRightComponentList();

			// The name label is the center component. It fills the space between the left and
			// right groups, capped so it does not overlap the right group.
			setCenterComponent(getNameLabel());

			// コンポーネントレイアウト設定
			setComponentLayout();
		}

		/**
		 * コンポーネントリストを生成する。
		 */
		public void initLeftComponentList() {
			// 左側コンポーネントをリストに追加
			getLeftComponentList().clear();
			getLeftComponentList().add(getImageLabel());
		}

		/**
		 * コンポーネントリストを生成する。
		 */
		public void initRightComponentList() {
			getRightComponentList().clear();
			getRightComponentList().add(getStatusLabel());
			getRightComponentList().add(getRankLabel());
		}

		/**
		 * 左側コンポーネントの幅を取得する。
		 * @return 左側コンポーネントの幅
		 */
		public int getLeftComponentsWidth() {
			// Each left component counts as its preferred width plus COMPONENT_SPACE. For example,
			// a 32-pixel image gives 37.
			int width = 0;
			for (JComponent component : getLeftComponentList()) {
				Dimension prefDim = component.getPreferredSize();
				width += prefDim.width + COMPONENT_SPACE;
			}

			return width;
		}

		/**
		 * 左側コンポーネントのレイアウトを設定する。
		 */
		private void setLeftComponentsLayout() {
			// Components are placed left to right with a COMPONENT_SPACE gap before each one. For
			// example, a 32-pixel image sits at x 5, and the next component would start at x 42.
			// Each component takes the panel's full height.
			int prevWidth = 0;
			for (JComponent component : getLeftComponentList()) {
				Dimension prefDim = component.getPreferredSize();
				component.setBounds(prevWidth + COMPONENT_SPACE, 0, prefDim.width, getBounds().height);
				prevWidth += prefDim.width + COMPONENT_SPACE;
			}
		}

		/**
		 * 右側コンポーネントの幅を取得する。
		 * @return 右側コンポーネントの幅
		 */
		public int getRightComponentsWidth() {
			int width = 0;

			for (JComponent component : getRightComponentList()) {
				Dimension prefDim = component.getPreferredSize();
				width += prefDim.width + COMPONENT_SPACE;
			}

			return width;
		}

		/**
		 * 右側コンポーネントのレイアウトを設定する。
		 */
		private void setRightComponentsLayout() {
			// Right components are placed from the right edge inward, in list order. In a 300-wide
			// panel, a 16-wide status icon lands at x 279 and a 30-wide rank label at x 244. The
			// status icon is therefore rightmost.
			int prevX = getBounds().width;
			for (JComponent component : getRightComponentList()) {
				Dimension prefDim = component.getPreferredSize();
				int x = prevX - prefDim.width - COMPONENT_SPACE;
				component.setBounds(x, 0, prefDim.width, getBounds().height);
				prevX = x;
			}
		}

		/**
		 * 中央コンポーネントのレイアウトを設定する。
		 * @param leftWidth 左側コンポーネント幅
		 * @param rightWidth 右側コンポーネント幅
		 */
		private void setCenterComponentLayout(int leftWidth, int rightWidth) {
			// The width is the smaller of the free space and the preferred width plus the gap. For
			// example, with a width of 300, a left width of 40, a right width of 60 and an 80-wide
			// name, the free space is 200 and the name gets 85 at x 45.
			int maxWidth = getBounds().width - leftWidth - rightWidth;
			int prefWidth = getCenterComponent().getPreferredSize().width + COMPONENT_SPACE;
			getCenterComponent().setBounds(leftWidth + COMPONENT_SPACE, 0,
					(maxWidth < prefWidth) ? maxWidth : prefWidth, getBounds().height);
		}

		/**
		 * コンポーネントレイアウトを設定する.<br>
		 * 左→右の順にコンポーネントを正しい順に配置する。
		 */
		protected void setComponentLayout() {

			// 左側コンポーネントのレイアウトを設定
			setLeftComponentsLayout();

			// 右側コンポーネントのレイアウトを設定
			setRightComponentsLayout();

			// 左側コンポーネントの幅を取得
			int leftWidth = getLeftComponentsWidth();

			// 右側コンポーネントの幅を取得
			int rightWidth = getRightComponentsWidth();

			// 中央コンポーネントのレイアウトを設定
			setCenterComponentLayout(leftWidth, rightWidth);

		}

		/**
		 * 領域情報を設定する。
		 * @param x 左X座標
		 * @param y 上Y座標
		 * @param width 幅
		 * @param height 高さ
		 */
		@Override
		public void setBounds(int x, int y, int width, int height) {
			// Any resize, including the one the table makes when it lays out the cell, redoes the
			// child layout against the new width and height.
			super.setBounds(x, y, width, height);

			// コンポーネントレイアウト設定
			setComponentLayout();
		}

		/**
		 * 領域情報を設定する。
		 * @param r 領域情報
		 */
		@Override
		public void setBounds(Rectangle r) {
			// This delegates to the four-argument form so the child layout is recomputed on this
			// path as well.
			setBounds(r.x, r.y, r.width, r.height);
		}

		public JLabel getImageLabel() {
			return imageLabel;
		}

		public void setImageLabel(JLabel imageLabel) {
			this.imageLabel = imageLabel;
		}

		public JLabel getStatusLabel() {
			return statusLabel;
		}

		public void setStatusLabel(JLabel statusLabel) {
			this.statusLabel = statusLabel;
		}

		public JLabel getNameLabel() {
			return nameLabel;
		}

		public void setNameLabel(JLabel nameLabel) {
			this.nameLabel = nameLabel;
		}

		public JLabel getRankLabel() {
			return rankLabel;
		}

		public void setRankLabel(JLabel rankLabel) {
			this.rankLabel = rankLabel;
		}

		public List<JComponent> getLeftComponentList() {
			return leftComponentList;
		}

		public void setLeftComponentList(List<JComponent> leftComponentList) {
			this.leftComponentList = leftComponentList;
		}

		public List<JComponent> getRightComponentList() {
			return rightComponentList;
		}

		public void setRightComponentList(List<JComponent> rightComponentList) {
			this.rightComponentList = rightComponentList;
		}

		public JComponent getCenterComponent() {
			return centerComponent;
		}

		public void setCenterComponent(JComponent centerComponent) {
			this.centerComponent = centerComponent;
		}

		public void setDustBoxLabel(JLabel dustBoxLabel) {
			this.dustBoxLabel = dustBoxLabel;
		}

		public JLabel getDustBoxLabel() {
			return dustBoxLabel;
		}

	}

	/**
	 * 手番カラムヘッダーカスタマイザ-を表す。
	 */
	public class TurnColumnHeaderCustomizer extends HeaderCustomizer {

		// 手番アイコン
		/** 手番アイコン */
		private ImageIcon icon;

		/**
		 * The HeaderCustomizer superclass is an inner class of IgoanTable, so its constructor
		 * needs an enclosing table. A fresh IgoanTable is created only to serve as that outer
		 * instance, and the screen's table is not used.
		 */
		public TurnColumnHeaderCustomizer(String targetTurnResourceName) {
			// HeaderCustomizerはIgoanTableの内部クラスのため外側インスタンスを指定する
			new IgoanTable().super();

			// 手番アイコンを取得
			ViewResourceManager resManager = getViewManager().getViewResourceManager();
			ImageResource turnResource = resManager.getImageResource(targetTurnResourceName);
			// The turn image is scaled to 10 by 10 pixels with the fast scaling hint, so it fits
			// beside the header text.
			ImageIcon icon = new ImageIcon(turnResource.getImage().getScaledInstance(10, 10,
					java.awt.Image.SCALE_FAST));
			setIcon(icon);
		}

		@Override
		public Component customize(JLabel header) {
			// The label prepared by the superclass is reused, and only the icon is added. This
			// assumes super.customize returns a JLabel.
			JLabel label = (JLabel) super.customize(header);
			label.setIcon(getIcon());
			return label;
		}

		public ImageIcon getIcon() {
			return icon;
		}

		public void setIcon(ImageIcon icon) {
			this.icon = icon;
		}
	}

	// ■getter/setter--------------------------------

	public int getLastSelectedIndex() {
		// Holds the row last reported to handleSelectedRow by the listener or the arrow-key
		// actions. clean resets it to -1.
		return lastSelectedIndex;
	}

	public void setLastSelectedIndex(int lastSelectedIndex) {
		this.lastSelectedIndex = lastSelectedIndex;
	}

	public ImageIcon getConfirmEnterRoomIcon() {
		return confirmEnterRoomIcon;
	}

	public void setConfirmEnterRoomIcon(ImageIcon confirmEnterRoomIcon) {
		this.confirmEnterRoomIcon = confirmEnterRoomIcon;
	}

	public ImageIcon getRejectEnterRoomIcon() {
		return rejectEnterRoomIcon;
	}

	public void setRejectEnterRoomIcon(ImageIcon rejectEnterRoomIcon) {
		this.rejectEnterRoomIcon = rejectEnterRoomIcon;
	}

	public ImageIcon getSize19BoardImageIcon() {
		return size19BoardImageIcon;
	}

	public void setSize19BoardImageIcon(ImageIcon size19BoardImageIcon) {
		this.size19BoardImageIcon = size19BoardImageIcon;
	}

	public ImageIcon getSize13BoardImageIcon() {
		return size13BoardImageIcon;
	}

	public void setSize13BoardImageIcon(ImageIcon size13BoardImageIcon) {
		this.size13BoardImageIcon = size13BoardImageIcon;
	}

	public ImageIcon getSize9BoardImageIcon() {
		return size9BoardImageIcon;
	}

	public void setSize9BoardImageIcon(ImageIcon size9BoardImageIcon) {
		this.size9BoardImageIcon = size9BoardImageIcon;
	}

	public ImageIcon getNoUserImageIcon() {
		return noUserImageIcon;
	}

	public void setNoUserImageIcon(ImageIcon noUserImageIcon) {
		this.noUserImageIcon = noUserImageIcon;
	}

	public ImageIcon getNoCompeImageIcon() {
		return noCompeImageIcon;
	}

	public void setNoCompeImageIcon(ImageIcon noCompeImageIcon) {
		this.noCompeImageIcon = noCompeImageIcon;
	}

	public ImageIcon getWaitOppIcon() {
		return waitOppIcon;
	}

	public void setWaitOppIcon(ImageIcon waitOppIcon) {
		this.waitOppIcon = waitOppIcon;
	}

	public ImageIcon getOnGameIcon() {
		return onGameIcon;
	}

	public void setOnGameIcon(ImageIcon onGameIcon) {
		this.onGameIcon = onGameIcon;
	}

	public ImageIcon getSuspGameIcon() {
		return suspGameIcon;
	}

	public void setSuspGameIcon(ImageIcon suspGameIcon) {
		this.suspGameIcon = suspGameIcon;
	}

	public ImageIcon getFinishedGameIcon() {
		return finishedGameIcon;
	}

	public void setFinishedGameIcon(ImageIcon finishedGameIcon) {
		this.finishedGameIcon = finishedGameIcon;
	}

	public ImageIcon getReplayIcon() {
		return replayIcon;
	}

	public void setReplayIcon(ImageIcon replayIcon) {
		this.replayIcon = replayIcon;
	}

	public ImageIcon getWinImageIcon() {
		return winImageIcon;
	}

	public void setWinImageIcon(ImageIcon winImageIcon) {
		this.winImageIcon = winImageIcon;
	}

	public void setScroll(JScrollPane scroll) {
		this.scroll = scroll;
	}

	public JScrollPane getScroll() {
		return scroll;
	}

	public void setTable(IgoanTable table) {
		this.table = table;
	}

	/**
	 * This returns the field set in asignComponent, not the local table built in initComponent. It
	 * is null before assignment and after releaseComponent.
	 */
	public IgoanTable getTable() {
		return table;
	}

	public ViewResourceManager getResManager() {
		return resManager;
	}

	public void setResManager(ViewResourceManager resManager) {
		this.resManager = resManager;
	}

}
