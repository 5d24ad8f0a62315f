package jp.fenravia.igoan.client.domain;

import java.util.ArrayList;
import java.util.List;

import jp.fenravia.igoan.protocol.domain.OrderDir;

/**
 * 一覧情報の基底クラス
 * 
 * <pre>
 * サーバへ一覧を要求する条件(開始行・最大行数・並び順など)と、
 * 受信した一覧の位置(総行数・選択行)を保持する。
 * </pre>
 */
public class ListInfo {

	/**
	 * 一覧の識別子
	 */
	public enum Name {
		ONLINE_USER,
		HOME_FRIEND,
		FRIEND,
		ALL_ROOM,
		WAIT_OPP_ROOM,
		ON_GAME_ROOM,
		REPLAY_ROOM,
		SUSPENDED_GAME,
		SCHEDULE,
		FINISHED_GAME,
		USER_FINISHED_GAME
	}

	/** 一覧の識別子 */
	private Name name;

	/** 並び替えの項目 */
	private String orderBy;

	/** 並び替えの方向 */
	private OrderDir orderDir;

	/** 開始行(0始まり) */
	private int startRow;

	/** 1ページの最大行数 */
	private int maxRows;

	/** 総行数 */
	private int totalRows;

	/** ユーザID */
	private int userId;

	/** ユーザIDを要求に含めるか */
	private boolean userIdInclude;

	/** 状態を要求に含めるか */
	private boolean statusInclude;

	/** 状態のリスト */
	private List<String> statuses = new ArrayList<String>();

	/** 選択中の表示行(-1で選択無し) */
	private int currentDispRow = -1;

	/**
	 * Appends to the live list without checking, so the same status can be added twice.
	 */
	public void addStatus(String status) {
		getStatuses().add(status);
	}

	/**
	 * 現在のページ番号(1始まり)を取得する
	 * 
	 * @return 現在のページ番号
	 */
	public int getCurrentPage() {
		// startRow is 0-based, so rows 0 to maxRows-1 are page 1; with 10 rows a page, startRow
		// 20 is page 3.
		return getStartRow() / getMaxRows() + 1;
	}

	/**
	 * 総ページ数を取得する
	 * 
	 * @return 総ページ数(行が無い場合は 0)
	 */
	public int getTotalPages() {
		// A partly filled last page counts as a page; with 10 rows a page, 21 rows are 3 pages.
		return (getTotalRows() + getMaxRows() - 1) / getMaxRows();
	}

	public Name getName() {
		return name;
	}

	public void setName(Name name) {
		this.name = name;
	}

	public String getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}

	public OrderDir getOrderDir() {
		return orderDir;
	}

	public void setOrderDir(OrderDir orderDir) {
		this.orderDir = orderDir;
	}

	public int getStartRow() {
		return startRow;
	}

	public void setStartRow(int startRow) {
		this.startRow = startRow;
	}

	public int getMaxRows() {
		return maxRows;
	}

	public void setMaxRows(int maxRows) {
		this.maxRows = maxRows;
	}

	public int getTotalRows() {
		return totalRows;
	}

	public void setTotalRows(int totalRows) {
		this.totalRows = totalRows;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public boolean isUserIdInclude() {
		return userIdInclude;
	}

	public void setUserIdInclude(boolean userIdInclude) {
		this.userIdInclude = userIdInclude;
	}

	public boolean isStatusInclude() {
		return statusInclude;
	}

	public void setStatusInclude(boolean statusInclude) {
		this.statusInclude = statusInclude;
	}

	/**
	 * Returns the live list; changes by the caller show up in later requests.
	 */
	public List<String> getStatuses() {
		return statuses;
	}

	public int getCurrentDispRow() {
		return currentDispRow;
	}

	public void setCurrentDispRow(int currentDispRow) {
		this.currentDispRow = currentDispRow;
	}

}
