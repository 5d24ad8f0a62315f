/*
 * Nigiri request sent into a room, accepted only with send, carrying an optional game request ID,
 * a room ID and the turn string yourTurn. fromSourceMessage takes gameReqId leniently and the
 * other two as required, and toJsonObject always writes all three.
 */
package jp.fenravia.igoan.protocol.event;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NigiriReqRequest extends AbstractCommRequest {

	private static final Logger log = LoggerFactory.getLogger(NigiriReqRequest.class);

	public static final String NAME_GAME_REQ_ID = "gameReqId";
	public static final String NAME_ROOM_ID = "roomId";
	public static final String NAME_YOUR_TURN = "yourTurn";

	public static final String ANSWER_MANY = "many";
	public static final String ANSWER_FEW = "few";
	public static final String ANSWER_EVEN = "even";
	public static final String ANSWER_ODD = "odd";

	/**
	 * Value gameReqId holds when none was set or the message has none.
	 */
	public static final int DEF_GAME_REQ_ID = 0;

	private int gameReqId = DEF_GAME_REQ_ID;
	private int roomId;
	private String yourTurn;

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
		// optInt gives DEF_GAME_REQ_ID (0) for a missing or non-numeric gameReqId, so this never
		// throws, unlike the two reads below.
		setGameReqId(jsonObj.optInt(NAME_GAME_REQ_ID, DEF_GAME_REQ_ID));
		try {
			// roomId is set before yourTurn is checked, so a message without yourTurn still leaves
			// the new roomId and gameReqId in place when the exception is rethrown.
			setRoomId(jsonObj.getInt(NAME_ROOM_ID));
		} catch (JSONException e) {
			if (log.isWarnEnabled()) {
				log.warn(new StringBuilder()
						.append("No room ID found.")
						.append(" message: ").append(getSourceMessage().getMessageAsString())
						.toString());
			}
			throw e;
		}
		try {
			setYourTurn(jsonObj.getString(NAME_YOUR_TURN));
		} catch (JSONException e) {
			if (log.isWarnEnabled()) {
				log.warn(new StringBuilder()
						.append("No your turn found.")
						.append(" message: ").append(getSourceMessage().getMessageAsString())
						.toString());
			}
			throw e;
		}
	}

	@Override
	public JSONObject toJsonObject() {
		JSONObject jsonObj = super.toJsonObject();
		// gameReqId is written even when it is 0, so a parsed message without one comes back out
		// with gameReqId 0.
		jsonObj.put(NAME_GAME_REQ_ID, getGameReqId());
		jsonObj.put(NAME_ROOM_ID, getRoomId());
		jsonObj.put(NAME_YOUR_TURN, getYourTurn());
		return jsonObj;
	}

	public int getGameReqId() {
		return gameReqId;
	}

	public void setGameReqId(int gameReqId) {
		this.gameReqId = gameReqId;
	}

	public String getYourTurn() {
		return yourTurn;
	}

	public void setYourTurn(String yourTurn) {
		this.yourTurn = yourTurn;
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}
}
