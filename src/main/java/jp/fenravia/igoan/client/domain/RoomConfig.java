package jp.fenravia.igoan.client.domain;

/**
 * 部屋作成設定クラス
 */
public class RoomConfig extends AbstractConfig {

	/** 対局相手の条件 */
	private User opponent;

	/** 観戦者の入室ロック */
	private Room.ClientEnterLock watcherEnterLock;

	/** 部屋のコメント */
	private String comment;

	/** 部屋作成の結果 */
	private int result;

	/** 作成された部屋のID */
	private int roomId;

	/**
	 * コンストラクタ。
	 */
	public RoomConfig() {
		// The opponent conditions are filled in right after construction.
		this.opponent = new User();
	}

	/**
	 * opponentの取得。
	 *
	 * @return opponent
	 */
	public User getOpponent() {
		return opponent;
	}

	/**
	 * watcherEnterLockの取得。
	 *
	 * @return watcherEnterLock
	 */
	public Room.ClientEnterLock getWatcherEnterLock() {
		return watcherEnterLock;
	}

	/**
	 * watcherEnterLockの設定。
	 *
	 * @param watcherEnterLock watcherEnterLock
	 */
	public void setWatcherEnterLock(Room.ClientEnterLock watcherEnterLock) {
		this.watcherEnterLock = watcherEnterLock;
	}

	/**
	 * commentの取得。
	 *
	 * @return comment
	 */
	public String getComment() {
		return comment;
	}

	/**
	 * commentの設定。
	 *
	 * @param comment comment
	 */
	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * resultの設定。
	 *
	 * @param result result
	 */
	public void setResult(int result) {
		this.result = result;
	}

	/**
	 * roomIdの設定。
	 *
	 * @param roomId roomId
	 */
	public void setRoomId(int roomId) {
		// roomId reads 0 until the creation result has been stored.
		this.roomId = roomId;
	}

}
