package jp.fenravia.igoan.client.v3.view.event;

import jp.fenravia.igoan.protocol.domain.Move;

/**
 * 対局変化要求イベント
 *
 */
public class SendGameBranchViewEvent extends MapValueViewEventImpl {

	/**
	 * コンストラクタ<br>
	 * 初期化
	 */
	public SendGameBranchViewEvent() {
		super();
		setName("sendServer");
		setObjType("gameBranch");
	}

	/**
	 * オブジェクトの型設定
	 * @param objType オブジェクトの型
	 */
	public void setObjType(String objType) {
		setValue("objType", objType);
	}

	/**
	 * 対局室ID設定
	 * @param roomId 対局室ID
	 */
	public void setRoomId(int roomId) {
		setValue("roomId", roomId);
	}

	/**
	 * 対局ID設定
	 * @param gameId 対局ID
	 */
	public void setGameId(int gameId) {
		setValue("gameId", gameId);
	}

	/**
	 * 要求手番設定
	 * @param move 要求手番
	 */
	public void setMove(Move move) {
		// The Move object is stored as is under the key sourceMove, not copied into a map.
		setValue("sourceMove", move);
	}

	/**
	 * コメント設定
	 * @param comment コメント
	 */
	public void setComment(String comment) {
		setValue("comment", comment);
	}

}
