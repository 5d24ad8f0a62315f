package jp.fenravia.igoan.client.v3.view.event;

/**
 * 対局開始信号イベント
 *
 */
public class SendStartGameViewEvent extends MapValueViewEventImpl {

	/**
	 * コンストラクタ<br>
	 * 初期化
	 */
	public SendStartGameViewEvent() {
		super();
		setName("sendServer");
		// No nested map is used; roomId and turn sit at the top level.
		setObjType("startGame");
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
	 * 手番設定
	 * @param turn 手番
	 */
	public void setTurn(String turn) {
		setValue("turn", turn);
	}

}
