/*
 * Request that names a move in a room, either by number or as a jump to the trunk, accepted only
 * with send. fromSourceMessage requires roomId and a move object, builds a Move from its num, pos
 * and turn, and takes userId as optional; toJsonObject writes the same fields back, shaping the
 * move through convertMoveToJsonObject.
 */
package jp.fenravia.igoan.protocol.event;

import jp.fenravia.igoan.protocol.domain.BoardType;
import jp.fenravia.igoan.protocol.domain.Move;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GotoMoveRequest extends AbstractCommRequest {

	private static final Logger log = LoggerFactory.getLogger(GotoMoveRequest.class);

	public static final String NAME_ROOM_ID = "roomId";
	public static final String NAME_USER_ID = "userId";
	public static final String NAME_MOVE = "move";

	private int roomId;
	private int userId;
	private Move move;

	/**
	 * Position stored when the incoming move has no pos field.
	 */
	public static final int DEFAULT_POS = -1;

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
		try {
			setRoomId(jsonObj.getInt(NAME_ROOM_ID));
		} catch (JSONException e) {
			if (log.isWarnEnabled()) {
				log.warn(new StringBuilder()
							.append("No room found. ")
							.append("message: ").append(getSourceMessage().getMessageAsString())
							.toString());
			}
			throw e;
		}
		Move move = new Move();
		// getJSONObject throws when move is absent or not an object, and the exception goes
		// straight to the caller.
		JSONObject moveObj = jsonObj.getJSONObject(NAME_MOVE);
		try {
			move.setNum(moveObj.getInt("num"));
		} catch (JSONException e) {
			// Even if moving a stone onto the trunk,
			// the number must not exist.
		}
		try {
			// Reads num again as text, so the move goes to the trunk only when num equals the
			// trunk name; a numeric num such as 12 gives the text "12" and leaves gotoTrunk false,
			// while a missing num throws here.
			move.setGotoTrunk(moveObj.getString("num").equals(BoardType.TRUNK.toString()));
		} catch (JSONException e) {
			if (log.isWarnEnabled()) {
				log.warn(new StringBuilder()
						.append("No move found. ")
						.append("message: ").append(getSourceMessage().getMessageAsString())
						.toString());
			}
			throw e;
		}
		// Rejects a move that has no usable integer num and does not go to the trunk.
		if (Move.DEF_NUM == move.getNum() && !move.isGotoTrunk()) {
			String dispMsg = new StringBuilder()
							.append("No move found. ")
							.append("message: ").append(jsonObj.toString())
							.toString();
			if (log.isWarnEnabled()) {
				log.warn(dispMsg);
			}
			throw new JSONException(dispMsg);
		}
		// A missing pos falls back to DEFAULT_POS (-1) and a missing turn to null.
		move.setPos(moveObj.optInt("pos", DEFAULT_POS));
		move.setTurn(moveObj.optString("turn", null));
		setMove(move);
		// optInt yields 0 when userId is absent or not numeric, so this read never throws.
		setUserId(jsonObj.optInt(NAME_USER_ID));
	}

	/**
	 * A trunk move is written with the trunk name as num and nothing else; any other move writes
	 * its num, and adds turn and pos only when num is above zero, so num 0 gives just {"num":0}.
	 */
	private JSONObject convertMoveToJsonObject() {
		JSONObject obj = new JSONObject();
		if (getMove().isGotoTrunk()) {
			obj.put("num", BoardType.TRUNK.toString());
		} else {
			obj.put("num", getMove().getNum());
			if (0 < getMove().getNum()) {
				obj.put("turn", getMove().getTurn());
				obj.put("pos", getMove().getPos());
			}
		}
		return obj;
	}

	@Override
	public JSONObject toJsonObject() {
		JSONObject jsonObj = super.toJsonObject();
		jsonObj.put(NAME_ROOM_ID, getRoomId());
		jsonObj.put(NAME_USER_ID, getUserId());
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

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getUserId() {
		return userId;
	}
}
