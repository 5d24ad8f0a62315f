package jp.fenravia.igoan.client.v3.view.event;

import java.util.HashMap;
import java.util.Map;

import jp.fenravia.igoan.protocol.domain.Move;

/**
 * 手番プロトコルイベント
 *
 */
public class SendGameMoveViewEvent extends MapValueViewEventImpl {

	private Map<String, Object> move;

	/**
	 * コンストラクタ<br>
	 * 初期化
	 */
	public SendGameMoveViewEvent() {
		super();
		setName("sendServer");
		setObjType("gameMove");
		setMove(new HashMap<String, Object>());
		// The move map is shared by reference, so later setters update the payload.
		setValue("move", getMove());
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
	 * 手順設定
	 * @param num 手順
	 */
	public void setNum(int num) {
		getMove().put("num", num);
	}

	/**
	 * 手番設定
	 * @param turn 手番
	 */
	public void setTurn(String turn) {
		getMove().put("turn", turn);
	}

	/**
	 * 位置設定
	 * @param pos 位置
	 */
	public void setPos(int pos) {
		getMove().put("pos", pos);
	}

	/**
	 * 経過時間設定
	 * @param elapsed 経過時間
	 */
	public void setElapsed(int elapsed) {
		getMove().put("elapsed", elapsed);
	}

	/**
	 * 手番設定
	 * @param move 手番
	 */
	public void setMove(Move move) {
		// Copies num, turn, pos, elapsed and effect from the protocol Move into the nested move
		// map.
		setNum(move.getNum());
		setTurn(move.getTurn());
		setPos(move.getPos());
		setElapsed(move.getElapsed());
		setEffect(move.getEffect());
	}

	/**
	 * 効果設定
	 * @param effect 効果
	 */
	public void setEffect(String effect) {
		getMove().put("effect", effect);
	}

	/**
	 * @return the move
	 */
	public Map<String, Object> getMove() {
		return move;
	}

	/**
	 * @param move the move to set
	 */
	public void setMove(Map<String, Object> move) {
		this.move = move;
	}

}
