package jp.fenravia.igoan.client.v3.view.event;

import java.util.HashMap;
import java.util.Map;

import jp.fenravia.igoan.protocol.domain.DeadStone;

/**
 * 死に石プロトコルイベント
 *
 */
public class SendDeadStoneViewEvent extends MapValueViewEventImpl {

	private Map<String, Object> stone;

	/**
	 * コンストラクタ<br>
	 * 初期化
	 */
	public SendDeadStoneViewEvent() {
		super();
		setName("sendServer");
		setObjType("deadStone");
		setStone(new HashMap<String, Object>());
		// The stone map is shared by reference, so later setTurn, setPos and setMark calls reach
		// the payload.
		setValue("stone", getStone());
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
		getStone().put("turn", turn);
	}

	/**
	 * 位置設定
	 * @param pos 位置
	 */
	public void setPos(int pos) {
		getStone().put("pos", pos);
	}

	/**
	 * マーク設定
	 * @param mark マーク
	 */
	public void setMark(boolean mark) {
		getStone().put("mark", mark);
	}

	/**
	 * 死に石設定
	 * @param deadStone 死に石
	 */
	public void setDeadStone(DeadStone deadStone) {
		// Copies only turn, pos and mark; the room ID must be set separately with setRoomId.
		setTurn(deadStone.getTurn());
		setPos(deadStone.getPos());
		setMark(deadStone.isMark());
	}

	/**
	 * @return the stone
	 */
	public Map<String, Object> getStone() {
		return stone;
	}

	/**
	 * @param stone the stone to set
	 */
	public void setStone(Map<String, Object> stone) {
		this.stone = stone;
	}

}
