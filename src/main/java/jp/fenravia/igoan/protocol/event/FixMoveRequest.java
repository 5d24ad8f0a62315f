/*
 * Carries a move correction for one room, naming the move by number, turn and position.
 * fromSourceMessage requires roomId and then move, and logs and rethrows the JSONException for the
 * first one missing, so a failed parse can leave roomId updated. toJsonObject adds both to the
 * object the parent builds, writing the move out field by field.
 */
package jp.fenravia.igoan.protocol.event;

import jp.fenravia.igoan.protocol.domain.Move;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 手修正要求<br>
 * 
 * <pre>
 * {
 *    cmd: "send",
 *    roomId : xxx,
 *    move: {
 *      num: xxx,
 *      turn: "xxx",
 *      pos: "xxx"
 *    }
 * }
 * </pre>
 */
public class FixMoveRequest extends AbstractCommRequest {
	private static final Logger log = LoggerFactory
			.getLogger(FixMoveRequest.class);

	public static final String NAME_ROOM_ID = "roomId";
	public static final String NAME_MOVE = "move";

	private int roomId;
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

		// roomId
		try {
			setRoomId(jsonObj.getInt(NAME_ROOM_ID));
		} catch (JSONException e) {
			if (log.isWarnEnabled()) {
				log.warn("No room found. " + "message: "
						+ getSourceMessage().getMessageAsString());
			}
			throw e;
		}

		// move
		try {
			JSONObject moveObj = jsonObj.getJSONObject(NAME_MOVE);
			// json-lib copies the nested object's keys onto matching Move bean properties.
			setMove((Move) JSONObject.toBean(moveObj, Move.class));
		} catch (JSONException e) {
			if (log.isWarnEnabled()) {
				log.warn("No move found. " + "message: "
						+ getSourceMessage().getMessageAsString());
			}
			throw e;
		}
	}

	/**
	 * Called only from toJsonObject; move must be non-null, and only num, turn and pos are
	 * written.
	 */
	private JSONObject convertMoveToJsonObject() {
		JSONObject obj = new JSONObject();
		obj.put("num", getMove().getNum());
		obj.put("turn", getMove().getTurn());
		obj.put("pos", getMove().getPos());

		return obj;
	}

	@Override
	public JSONObject toJsonObject() {
		JSONObject jsonObj = super.toJsonObject();

		jsonObj.put(NAME_ROOM_ID, getRoomId());
		jsonObj.put(NAME_MOVE, convertMoveToJsonObject());

		return jsonObj;
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public Move getMove() {
		return move;
	}

	public void setMove(Move move) {
		this.move = move;
	}

}
