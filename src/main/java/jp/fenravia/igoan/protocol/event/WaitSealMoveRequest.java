/*
 * Carries a single room ID for a "send" command, the only command accepted.
 */
package jp.fenravia.igoan.protocol.event;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WaitSealMoveRequest extends AbstractCommRequest {
	private static final Logger log = LoggerFactory.getLogger(WaitSealMoveRequest.class);
	public static final String NAME_ROOM_ID = "roomId";
	// send
	private int roomId;

	public boolean isValidCommand(String cmd) {
		if (!cmd.equals("send")) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * roomId is mandatory: a missing or non-numeric value is logged at warn level with the raw
	 * message and the JSONException is rethrown.
	 */
	public void fromSourceMessage() {
		// convert from Json object to my properties
		JSONObject jsonObj = (JSONObject) getSourceMessage().getMessageAsJson();
		try {
			setRoomId(jsonObj.getInt(NAME_ROOM_ID));
		} catch (JSONException e) {
			if (log.isWarnEnabled()) {
				log.warn("No room ID found. "
						+ "message: " + getSourceMessage().getMessageAsString());
			}
			throw e;
		}
	}

	/**
	 * Writes roomId unconditionally, since send is the only valid command.
	 */
	public JSONObject toJsonObject() {
		// convert from my properties to Json object
		JSONObject jsonObj = super.toJsonObject();
		jsonObj.put(NAME_ROOM_ID, getRoomId());
		return jsonObj;
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

}
