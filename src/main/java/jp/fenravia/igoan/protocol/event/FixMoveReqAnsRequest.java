/*
 * Carries the answer to a move-correction request for one room, together with the move it refers
 * to (number, turn and position). fromSourceMessage reads roomId, answer and move in that order,
 * and each is required: the first missing one is logged and its JSONException rethrown, leaving
 * the fields read before it already set. toJsonObject writes all three back, building the move
 * object by hand from the Move getters.
 */
package jp.fenravia.igoan.protocol.event;

import jp.fenravia.igoan.protocol.domain.Move;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 手修正要求応答受信<br>
 * 
 * <pre>
 * {
 *    cmd: "send",
 *    answer: "xxx",
 *    roomId : xxx,
 *    move: {
 *      num: xxx,
 *      turn: "xxx",
 *      pos: "xxx"
 *    }
 * }
 * </pre>
 */
public class FixMoveReqAnsRequest extends AbstractCommRequest {
	private static final Logger log = LoggerFactory
			.getLogger(FixMoveReqAnsRequest.class);

	public static final String NAME_ROOM_ID = "roomId";
	public static final String NAME_ANSWER = "answer";
	public static final String NAME_MOVE = "move";

	private int roomId;
	private String answer;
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
				log.warn("No room ID found." + " message: "
						+ getSourceMessage().getMessageAsString());
			}
			throw e;
		}

		// answer
		try {
			// The answer is stored as given; no set of allowed values is checked here.
			setAnswer(jsonObj.getString(NAME_ANSWER));
		} catch (JSONException e) {
			if (log.isWarnEnabled()) {
				log.warn("No answer found." + " message: "
						+ getSourceMessage().getMessageAsString());
			}
			throw e;
		}

		// move
		try {
			JSONObject moveObj = jsonObj.getJSONObject(NAME_MOVE);
			// json-lib turns the nested object into a Move bean, matching its keys to Move
			// properties.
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
	 * Needs move to be set, as after fromSourceMessage or setMove; only num, turn and pos are
	 * copied.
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
		jsonObj.put(NAME_ANSWER, getAnswer());
		jsonObj.put(NAME_MOVE, convertMoveToJsonObject());

		return jsonObj;
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public Move getMove() {
		return move;
	}

	public void setMove(Move move) {
		this.move = move;
	}

}
