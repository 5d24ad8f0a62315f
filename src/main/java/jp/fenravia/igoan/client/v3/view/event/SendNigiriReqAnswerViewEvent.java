package jp.fenravia.igoan.client.v3.view.event;

/**
 * 白黒交渉要求回答イベント
 *
 */
public class SendNigiriReqAnswerViewEvent extends MapValueViewEventImpl {

	/**
	 * コンストラクタ<br>
	 * 初期化
	 */
	public SendNigiriReqAnswerViewEvent() {
		super();
		setName("sendServer");
		// No nested map is used; roomId, answer and turn all sit at the top level.
		setObjType("nigiriReqAns");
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
	 * 回答設定
	 * @param answer 回答
	 */
	public void setAnswer(String answer) {
		setValue("answer", answer);
	}

	/**
	 * 手番設定
	 * @param turn 手番
	 */
	public void setTurn(String turn) {
		setValue("turn", turn);
	}

}
