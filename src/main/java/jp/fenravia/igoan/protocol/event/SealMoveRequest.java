/*
 * Carries a move sent to a room: a send command with a required room ID and a required move
 * object. Reading fails with JSONException if either is absent; writing adds the room ID and the
 * move's num, turn, pos and elapsed values to the base object. toJsonObject needs a move to be
 * set, because the move converter reads it without a null check.
 */
package jp.fenravia.igoan.protocol.event;

import jp.fenravia.igoan.protocol.domain.Move;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ルームへの手出し通知イベントです。
 */
public class SealMoveRequest extends AbstractCommRequest {
	private static final Logger log = LoggerFactory.getLogger(SealMoveRequest.class);
	/** ルームID */
	public static final String NAME_ROOM_ID = "roomId";
	public static final String NAME_MOVE = "move";
	/** ルームID */
	private int roomId;
	/** 送信する手情報 */
	private Move move;

	@Override
	public boolean isValidCommand(String cmd) {
		if (cmd.equals("send")) {
			return true;
		}
		return false;
	}

	@Override
	public void fromSourceMessage() {
		JSONObject jsonObj = (JSONObject) getSourceMessage().getMessageAsJson();
		// roomId is read first; when it is missing the move is not parsed at all.
		try {
			this.setRoomId(jsonObj.getInt(NAME_ROOM_ID));
		} catch (JSONException e) {
			if (log.isWarnEnabled()) {
				log.warn("No room ID found. " + "message: " + getSourceMessage().getMessageAsString());
			}
			throw e;
		}
		// getJSONObject throws when move is absent or not an object; toBean copies its properties
		// onto a new Move.
		try {
			JSONObject moveObj = jsonObj.getJSONObject(NAME_MOVE);
			this.setMove((Move)JSONObject.toBean(moveObj, Move.class));
		} catch (JSONException e) {
			if (log.isWarnEnabled()) {
				log.warn("No move found. " + "message: " + getSourceMessage().getMessageAsString());
			}
			throw e;
		}
	}

	/**
	 * Only num, turn, pos and elapsed are sent, whatever else the Move holds.
	 */
	private JSONObject convertMoveToJsonObject() {
		JSONObject obj = new JSONObject();
		obj.put("num", getMove().getNum());
		obj.put("turn", getMove().getTurn());
		obj.put("pos", getMove().getPos());
		obj.put("elapsed", getMove().getElapsed());
		return obj;
	}

	@Override
	public JSONObject toJsonObject() {
		JSONObject jsonObj = super.toJsonObject();
		jsonObj.put(NAME_ROOM_ID, getRoomId());
		jsonObj.put(NAME_MOVE, convertMoveToJsonObject());
		return jsonObj;
	}

	/**
	 * ルームIDを取得します。
	 *
	 * @return ルームID
	 */
	public int getRoomId() {
		return roomId;
	}

	/**
	 * ルームIDを設定します。
	 *
	 * @param roomId ルームID
	 */
	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	/**
	 * 手情報を取得します。
	 *
	 * @return 手情報
	 */
	public Move getMove() {
		return move;
	}

	/**
	 * 手情報を設定します。
	 *
	 * @param move 手情報
	 */
	public void setMove(Move move) {
		this.move = move;
	}
}
