/*
 * Request to leave a room, accepted only with the send command, whose one field is the room ID.
 * fromSourceMessage reads roomId from the source message's parsed JSON and toJsonObject adds it to
 * the base object, so both directions carry the same single key.
 */
package jp.fenravia.igoan.protocol.event;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LeaveRoomRequest extends AbstractCommRequest {

	private static final Logger log = LoggerFactory.getLogger(LeaveRoomRequest.class);

	public static final String NAME_ROOM_ID = "roomId";

	private int roomId;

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
			// A missing or non-numeric roomId is logged with the raw message and rethrown, leaving
			// roomId unchanged.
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
	}

	@Override
	public JSONObject toJsonObject() {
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
