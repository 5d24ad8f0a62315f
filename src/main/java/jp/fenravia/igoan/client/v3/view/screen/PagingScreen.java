/*
 * Shows a paging bar of first, previous, numbered page, next and last controls for the current
 * list, and turns clicks into GetServerListViewEvent requests queued on the view model manager.
 * initComponent builds the widgets and registers them on the ScreenPanel by name, and
 * asignComponent reads them back into fields; releaseComponent clears those fields again. update
 * copies the current ListInfo's row counts into fields that the click handlers read later,
 * rebuilds the window of numbered buttons around the current page, and enables or disables the
 * navigation controls. init must run before clean or update, because both use the list it creates.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jp.fenravia.commons.swingutils.ExitManageMouseAdapter;
import jp.fenravia.igoan.client.domain.ListInfo;
import jp.fenravia.igoan.client.v3.view.event.GetServerListViewEvent;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.MessageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;

public class PagingScreen extends AbstractScreen {
	/** 画面の高さ */
	public static final int SCREEN_HEIGHT = 25;
	/** 最大ページ数 */
	public static final int MAX_PAGE = 7;
	/** ページ間隔 */
	public static final int PAGE_INTERVAL = (int) Math.floor(MAX_PAGE / 2.0);
	/** フォント */
	public static final Font FONT = new Font("SansSerif", Font.BOLD, 15);

	/** ページ部分パネルの部品名 */
	public static final String NAME_PAGE_PANEL = "pagePanel";
	/** 先頭ページのラベル */
	public static final String NAME_FIRST = "first";
	/** 最終ページのラベル */
	public static final String NAME_LAST = "last";
	/** 次ページのラベル */
	public static final String NAME_NEXT = "next";
	/** 前ページのラベル */
	public static final String NAME_PREV = "prev";
	/** 次ページに行くボタンのラベル */
	public static final String NAME_NEXT_ARROW = "nextArrow";
	/** 前ページに行くボタンのラベル */
	public static final String NAME_PREV_ARROW = "prevArrow";

	/** 最初の行のインデックス */
	private int startRow;
	/** 総行数 */
	private int totalRows;
	/** 最大行数 */
	private int maxRows;
	/** ページ部分パネル */
	private JPanel pagePanel;
	/** 先頭ページへのジャンプラベル */
	private JLabel first;
	/** 最終ページへのジャンプラベル */
	private JLabel last;
	/** 次ページへのジャンプラベル */
	private JLabel next;
	/** 前ページへのジャンプラベル */
	private JLabel prev;
	/** 次のページに進むボタン */
	private JButton nextArrow;
	/** 前のページに進むボタン */
	private JButton prevArrow;
	/** ページボタンリスト */
	private List<JButton> pageList;


	/**
	 * 画面切替イベントを送る
	 *
	 * @param startRow 開始行
	 */
	private void changePage(int startRow) {
		// 表示情報の取得
		ListInfo listInfo = super.getModelManager().getViewModelManager().getCurrentListInfo();
		// Only the start row differs from the current ListInfo, so the new page keeps the same row
		// count, sort order and list type.
		GetServerListViewEvent viewEvent = new GetServerListViewEvent();
		viewEvent.setStartRow(startRow);
		viewEvent.setMaxRows(listInfo.getMaxRows());
		viewEvent.setOrderBy(listInfo.getOrderBy());
		viewEvent.setOrderDir(listInfo.getOrderDir().toString());

		viewEvent.setType(listInfo.getName());
		// User id and statuses are sent only when the ListInfo marks them as included, so the new
		// request is filtered the same way as the current list.
		if (listInfo.isUserIdInclude()) {
			viewEvent.setUserId(listInfo.getUserId());
		}
		if (listInfo.isStatusInclude()) {
			viewEvent.setStatus(listInfo.getStatuses());
		}
		// 画面切替イベントを送る
		super.getModelManager().getViewModelManager().addEvent(viewEvent);
	}

	@Override
	public void init() {
		// clean and update both loop over this list, so calling them before init would fail.
		this.setPageList(new ArrayList<JButton>());
	}

	/**
	 * ハイパーリンク風のラベルを作成する
	 */
	private JLabel createHyperLinkLabel(String Label) {
		// The label is made to look clickable with the selected colour and a hand cursor; the
		// caller adds the mouse listener.
		JLabel returnLabel = new JLabel(Label);
		returnLabel.setFont(FONT);
		returnLabel.setForeground(COLOR_SELECTED_BACK);
		returnLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		return returnLabel;
	}

	@Override
	public void initComponent(ScreenPanel panel) {
		panel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
		final ViewResourceManager resManager = super.getViewManager().getViewResourceManager();

		// ページ部分のパネル
		final JPanel pagePanel = new JPanel();
		pagePanel.setOpaque(false);
		pagePanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));

		// 先頭ページボタン
		final JLabel first = this.createHyperLinkLabel(resManager.getMessageResource(MessageResource.Message.FIRST_PAGE.getName()));
		// Labels react through a mouse listener rather than an action, so the enabled flag set in
		// update is checked here by hand. Releases are also ignored when isExited() reports true.
		first.addMouseListener(new ExitManageMouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				if (super.isExited()) {
					return;
				} else if (!getFirst().isEnabled()) {
					return;
				}
				changePage(0);
			}
		});

		// 最終ページボタン
		final JLabel last = this.createHyperLinkLabel(resManager.getMessageResource(MessageResource.Message.LAST_PAGE.getName()));
		last.addMouseListener(new ExitManageMouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				if (super.isExited()) {
					return;
				} else if (!getLast().isEnabled()) {
					return;
				}
				// 最終ページの行数を算出
				int lastPageRows = (getTotalRows() % getMaxRows() == 0) ? getMaxRows() : getTotalRows() % getMaxRows();
				// 開始行数はデータの総行数から最終ページの行数を引いたものになる
				int startRow = getTotalRows() - lastPageRows;
				changePage(startRow);
			}
		});

		// 次ページのラベル
		final JLabel next = this.createHyperLinkLabel(resManager.getMessageResource(MessageResource.Message.NEXT_PAGE.getName()));
		next.addMouseListener(new ExitManageMouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				if (super.isExited()) {
					return;
				} else if (!getNext().isEnabled()) {
					return;
				}
				// Example: start row 20 with 10 rows per page requests row 30. There is no upper
				// bound here; update disables this label on the last page.
				changePage(getStartRow() + getMaxRows());
			}
		});

		// 前ページのラベル
		final JLabel prev = this.createHyperLinkLabel(resManager.getMessageResource(MessageResource.Message.PREV_PAGE.getName()));
		prev.addMouseListener(new ExitManageMouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				if (super.isExited()) {
					return;
				} else if (!getPrev().isEnabled()) {
					return;
				}
				// Example: start row 20 with 10 rows per page requests row 10. Negative values are
				// avoided only because update disables this label on page 1.
				changePage(getStartRow() - getMaxRows());
			}
		});

		// 次のページに行くボタン
		final JButton nextArrow = new JButton();
		this.getViewManager().setButtonConfig(nextArrow, ImageResource.Button.NEXT_ARROW);
		nextArrow.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		// A disabled JButton fires no action events, so unlike the labels this handler needs no
		// enabled check.
		nextArrow.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				changePage(getStartRow() + getMaxRows());
			}
		});

		// 前のページに行くボタン
		final JButton prevArrow = new JButton();
		this.getViewManager().setButtonConfig(prevArrow, ImageResource.Button.PREV_ARROW);
		prevArrow.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		prevArrow.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				changePage(getStartRow() - getMaxRows());
			}
		});

		// These names are the keys asignComponent uses to look the widgets up again.
		panel.addComponent(NAME_FIRST, first);
		panel.addComponent(NAME_PREV_ARROW, prevArrow);
		panel.addComponent(NAME_PREV, prev);
		panel.addComponent(NAME_PAGE_PANEL, pagePanel);
		panel.addComponent(NAME_NEXT, next);
		panel.addComponent(NAME_NEXT_ARROW, nextArrow);
		panel.addComponent(NAME_LAST, last);
	}

	@Override
	public void asignComponent(ScreenPanel panel) {
		// Each cast must match the type registered under the same name in initComponent.
		this.setPagePanel((JPanel) panel.getComponent(NAME_PAGE_PANEL));
		this.setFirst((JLabel) panel.getComponent(NAME_FIRST));
		this.setLast((JLabel) panel.getComponent(NAME_LAST));
		this.setNext((JLabel) panel.getComponent(NAME_NEXT));
		this.setPrev((JLabel) panel.getComponent(NAME_PREV));
		this.setNextArrow((JButton) panel.getComponent(NAME_NEXT_ARROW));
		this.setPrevArrow((JButton) panel.getComponent(NAME_PREV_ARROW));
	}

	@Override
	public void releaseComponent() {
		// update and clean use these fields, so they must not run between this call and the next
		// asignComponent.
		this.setPagePanel(null);
		this.setFirst(null);
		this.setLast(null);
		this.setNext(null);
		this.setPrev(null);
		this.setNextArrow(null);
		this.setPrevArrow(null);
	}

	@Override
	public void clean() {
		// Resets the row values used by the click handlers and removes every numbered button,
		// leaving the fixed controls in place.
		this.setStartRow(0);
		this.setTotalRows(0);
		this.setMaxRows(0);
		for (JButton comp : this.getPageList()) {
			this.getPagePanel().remove(comp);
		}
		this.getPageList().clear();
	}

	@Override
	public void rebounds() {
		this.getScreenPanel().setBounds(this.getBounds());
	}

	/**
	 * Nothing is painted by hand; the Swing child components draw the whole bar.
	 */
	@Override
	public void draw(Graphics2D g2) {}

	/**
	 * ページ数のボタンを作成する
	 *
	 * @param num ページ数
	 * @param select true：選択状態 / false：非選択状態
	 * @return ページ数のボタン
	 */
	private JButton createPageNumButton(final int num, boolean select) {
		// num is 1-based. A click requests row (num - 1) * maxRows, for example page 3 with 10
		// rows per page gives row 20. maxRows is read when the button is clicked, not when it is
		// created.
		final JButton button = new JButton();
		this.getViewManager().setButtonConfig(button, ImageResource.Button.PAGING);
		// With no layout manager the number label stays where setBounds puts it.
		button.setLayout(null);
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				changePage((num-1) * getMaxRows());
			}
		});
		button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		// ボタンにラベルを設定して数字を表示させる
		JLabel numLabel = new JLabel(String.valueOf(num));
		numLabel.setFont(FONT);
		button.add(numLabel);
		// Centres the label inside the button. Example: a button 40 wide and a label 10 wide give
		// x = (40 - 10) / 2 = 15.
		int x = (button.getPreferredSize().width - numLabel.getPreferredSize().width) / 2;
		int y = (button.getPreferredSize().height - numLabel.getPreferredSize().height) / 2;
		numLabel.setBounds(x, y, numLabel.getPreferredSize().width, numLabel.getPreferredSize().height);
		// ボタンの状態を設定する
		if(select){
			button.setEnabled(false);
			numLabel.setForeground(COLOR_SELECTED_FORE);
		}else{
			button.setEnabled(true);
			numLabel.setForeground(COLOR_SELECTED_BACK);
		}
		return button;
	}

	@Override
	public void update() {

		// 初めは、ListInfoがnullなので、nullなら即終了。
		ListInfo listInfo = super.getModelManager().getViewModelManager().getCurrentListInfo();
		// Nothing is touched until a ListInfo exists, so the widgets keep their last state.
		if (null == listInfo) {
			return;
		}
		// 現在のリスト情報を設定する
		this.setStartRow(listInfo.getStartRow());
		this.setTotalRows(listInfo.getTotalRows());
		this.setMaxRows(listInfo.getMaxRows());

		/*
		 * 表示するページの範囲を決定する
		 * ロジックとしては表示ページの動的決定
		 */
		// ページ数とページ位置を取得
		int totalPages = listInfo.getTotalPages();
		int currentPage = listInfo.getCurrentPage();

		// 表示する全ページングの開始ページを決定する
		int startPage = 0;
		// Example with 20 pages: on page 10 the window starts at 10 - 3 = 7; on page 19 only 1
		// page is left, so it starts at 20 - 7 + 1 = 14, keeping the current page toward the
		// right.
		if ((totalPages - currentPage) <= PAGE_INTERVAL) {
			// 残りのページがページ間隔以下の場合、現在の表示ページを右によせる
			startPage = totalPages - MAX_PAGE + 1;
		} else {
			// 残りのページがページ間隔より多い場合、現在ページからページ間隔だけ戻した位置にする
			startPage = currentPage - PAGE_INTERVAL;
		}
		// 1ページよりは小さくならないようにする
		if (1 > startPage) {
			// With few pages or an early current page the start can go below 1, for example 4 - 7
			// + 1 = -2 with 4 pages, and is clamped to 1.
			startPage = 1;
		}

		// 表示する全ページングの終了ページを決定する
		int endPage = 0;
		// Example: on page 2 the window ends at 7; on page 10 it ends at 13. The result is then
		// capped at totalPages, so 4 pages end at 4 and page 19 of 20 ends at 20 rather than 22.
		if (currentPage <= PAGE_INTERVAL) {
			// 現在ページがページ間隔以下の場合は先頭から最大表示ページ数まで表示
			endPage = MAX_PAGE;
		} else {
			// それ以外の場合、終了ページを現在ページからページ間隔だけ進めた位置にする
			endPage = currentPage + PAGE_INTERVAL;
		}
		// 最終ページに達しそうになった場合は最終ページで置き換え
		if (totalPages < endPage) {
			endPage = totalPages;
		}

		// 表示中のページ番号リストを削除し全ボタンを削除する
		for (JButton comp : this.getPageList()) {
			this.getPagePanel().remove(comp);
		}
		this.getPageList().clear();

		// 現在のリストページの表示を更新する

		for (int i = startPage; i <= endPage; i++) {
			JButton button = this.createPageNumButton(i, (i == currentPage));
			this.getPageList().add(button);
			this.getPagePanel().add(button);
		}

		// 現在のページが先頭ページなら先頭ページ移動・前ページへの移動を禁止
		if (currentPage == 1) {
			this.getFirst().setEnabled(false);
			this.getPrev().setEnabled(false);
			this.getPrevArrow().setEnabled(false);
		} else {
			this.getFirst().setEnabled(true);
			this.getPrev().setEnabled(true);
			this.getPrevArrow().setEnabled(true);
		}

		// 現在のページが最終ページなら最終ページ移動・次ページへの移動を禁止
		if (currentPage == totalPages) {
			this.getLast().setEnabled(false);
			this.getNext().setEnabled(false);
			this.getNextArrow().setEnabled(false);
		} else {
			this.getLast().setEnabled(true);
			this.getNext().setEnabled(true);
			this.getNextArrow().setEnabled(true);
		}

		// 最初のページしかないときはすべて非表示
		if (endPage <= 1) {
			this.getScreenPanel().setVisible(false);
		} else {
			this.getScreenPanel().setVisible(true);
		}
	}


	/**
	 * The anonymous listeners in initComponent read the widgets through these getters, so they see
	 * whatever asignComponent last stored.
	 */
	public JLabel getFirst() {
		return first;
	}

	public void setFirst(JLabel first) {
		this.first = first;
	}

	public JLabel getLast() {
		return last;
	}

	public void setLast(JLabel last) {
		this.last = last;
	}

	public JLabel getNext() {
		return next;
	}

	public void setNext(JLabel next) {
		this.next = next;
	}

	public JLabel getPrev() {
		return prev;
	}

	public void setPrev(JLabel prev) {
		this.prev = prev;
	}

	public JButton getNextArrow() {
		return nextArrow;
	}

	public void setNextArrow(JButton nextArrow) {
		this.nextArrow = nextArrow;
	}

	public JButton getPrevArrow() {
		return prevArrow;
	}

	public void setPrevArrow(JButton prevArrow) {
		this.prevArrow = prevArrow;
	}

	public List<JButton> getPageList() {
		return pageList;
	}

	public void setPageList(List<JButton> pageList) {
		this.pageList = pageList;
	}

	public int getStartRow() {
		return startRow;
	}

	public void setStartRow(int startRow) {
		this.startRow = startRow;
	}

	public int getTotalRows() {
		return totalRows;
	}

	public void setTotalRows(int totalRows) {
		this.totalRows = totalRows;
	}

	/**
	 * Page buttons and navigation handlers call this at click time, so they always use the value
	 * from the most recent update.
	 */
	public int getMaxRows() {
		return maxRows;
	}

	public void setMaxRows(int maxRows) {
		this.maxRows = maxRows;
	}

	public JPanel getPagePanel() {
		return pagePanel;
	}

	public void setPagePanel(JPanel pagePanel) {
		this.pagePanel = pagePanel;
	}

}
