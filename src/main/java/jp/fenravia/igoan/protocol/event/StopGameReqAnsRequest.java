/*
 * Request event for the "send" command that carries a room ID and an answer string.
 * fromSourceMessage fills both fields from the incoming JSON, and toJsonObject adds them under the
 * same keys to the object built by the parent class.
 */
package jp.fenravia.igoan.protocol.event;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StopGameReqAnsRequest extends AbstractCommRequest {
	
	private static final Logger log = LoggerFactory
	.getLogger(StopGameReqAnsRequest.class);
	
	public static final String NAME_ROOM_ID        = "roomId";
	public static final String NAME_ANSWER         = "answer";
	
	private int roomId;
	private String answer;
	
	/**
	 * Only "send" is accepted; cmd must not be null, since equals is called on it.
	 */
	@Override
	public boolean isValidCommand(String cmd) {
		if (cmd.equals("send"))
			return true;
		return false;
	}

	/**
	 * Room ID is read before the answer, so a message with a valid roomId but no answer still
	 * updates roomId before the exception escapes. Each missing or unconvertible key is logged
	 * together with the raw message, and the JSONException is rethrown to the caller.
	 */
	@Override
	public void fromSourceMessage() {
		JSONObject jsonObj = (JSONObject)this.getSourceMessage().getMessageAsJson();
		try {
			this.setRoomId(jsonObj.getInt(NAME_ROOM_ID));
		} catch ( JSONException e ) {
			if (log.isWarnEnabled()) {
				log.warn(
						"No room found. " +
						"message: " + getSourceMessage().getMessageAsString()
						);
			}
			throw e;
		}
		try {
			this.setAnswer(jsonObj.getString(NAME_ANSWER));
		} catch ( JSONException e) {
			if (log.isWarnEnabled()) {
				log.warn(
						"No answer found. " +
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
		jsonObj.put(NAME_ANSWER, this.getAnswer());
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

}
