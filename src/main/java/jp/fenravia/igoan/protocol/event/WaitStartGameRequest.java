/*
 * Carries a "send" command with an optional game request ID, a required room ID and a required
 * nextMove flag. Decoding and encoding handle all three keys every time, since send is the only
 * accepted command.
 */
package jp.fenravia.igoan.protocol.event;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WaitStartGameRequest extends AbstractCommRequest {
	private static final Logger log = LoggerFactory.getLogger(WaitStartGameRequest.class);
	public static final String NAME_GAME_REQ_ID = "gameReqId";
	public static final String NAME_ROOM_ID = "roomId";
	public static final String NAME_NEXT_MOVE = "nextMove";
	public static final int DEF_GAME_REQ_ID = 0;
	// send
	private int gameReqId = DEF_GAME_REQ_ID;
	private int roomId;
	private boolean nextMove;

	public boolean isValidCommand(String cmd) {
		if (!cmd.equals("send")) {
			return false;
		} else {
			return true;
		}
	}

	public void fromSourceMessage() {
		// convert from Json object to my properties
		JSONObject jsonObj = (JSONObject) getSourceMessage().getMessageAsJson();
		// Read before the required keys, so it is assigned even when a later roomId or nextMove
		// check throws.
		setGameReqId(jsonObj.optInt(NAME_GAME_REQ_ID, DEF_GAME_REQ_ID));
		try {
			setRoomId(jsonObj.getInt(NAME_ROOM_ID));
		} catch (JSONException e) {
			if (log.isWarnEnabled()) {
				log.warn("No room ID found."
						+ " message: " + getSourceMessage().getMessageAsString());
			}
			throw e;
		}
		try {
			// getBoolean throws JSONException unless the value is a boolean or the string "true"
			// or "false"; as with roomId, the exception is logged and rethrown.
			setNextMove(jsonObj.getBoolean(NAME_NEXT_MOVE));
		} catch (JSONException e) {
			if (log.isWarnEnabled()) {
				log.warn("No start game found."
						+ " message: " + getSourceMessage().getMessageAsString());
			}
			throw e;
		}
	}

	public JSONObject toJsonObject() {
		// convert from my properties to Json object
		JSONObject jsonObj = super.toJsonObject();
		jsonObj.put(NAME_GAME_REQ_ID, getGameReqId());
		jsonObj.put(NAME_ROOM_ID, getRoomId());
		jsonObj.put(NAME_NEXT_MOVE, isNextMove());
		return jsonObj;
	}

	public int getGameReqId() {
		return gameReqId;
	}

	public void setGameReqId(int gameReqId) {
		this.gameReqId = gameReqId;
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public boolean isNextMove() {
		return nextMove;
	}

	public void setNextMove(boolean nextMove) {
		this.nextMove = nextMove;
	}

}
