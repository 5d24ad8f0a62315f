/*
 * Request event for the "send" command that carries only a room ID. The ID is read from "roomId"
 * in the incoming JSON and written back under that key onto the parent's JSON object.
 */
package jp.fenravia.igoan.protocol.event;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SuspGameReqCancelRequest extends AbstractCommRequest {

	private static final Logger log = LoggerFactory
	.getLogger(SuspGameReqCancelRequest.class);
	
	public static final String NAME_ROOM_ID        = "roomId";

	private int roomId;
	
	@Override
	public boolean isValidCommand(String cmd) {
		if (cmd.equals("send"))
			return true;
		return false;
	}

	/**
	 * A missing or non-integer roomId is logged with the full message and rethrown, leaving roomId
	 * at its previous value (0 if never set).
	 */
	@Override
	public void fromSourceMessage() {
		JSONObject jsonObj = (JSONObject)this.getSourceMessage().getMessageAsJson();
		try {
			this.setRoomId(jsonObj.getInt(NAME_ROOM_ID));
		} catch ( JSONException e ) {
			if (log.isWarnEnabled()) {
				log.warn(
						"No room ID found. " +
						"message: " + getSourceMessage().getMessageAsString()
						);
			}
			throw e;
		}
	}

	@Override
	public JSONObject toJsonObject() {
		JSONObject jsonObj = super.toJsonObject();
		jsonObj.put(NAME_ROOM_ID, this.getRoomId());
		return jsonObj;
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

}
