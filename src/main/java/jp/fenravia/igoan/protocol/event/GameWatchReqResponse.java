/*
 * Reply to a game-watch request that accepts the commands ack and notify, where only notify
 * carries a room ID. fromSourceMessage reads roomId from the source message's parsed JSON, and
 * toJsonObject writes it over the base object, both just for notify, so an ack passes through with
 * no room field.
 */
package jp.fenravia.igoan.protocol.event;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GameWatchReqResponse extends AbstractCommResponse {

	private static final Logger log = LoggerFactory.getLogger(GameWatchReqResponse.class);

	public static final String NAME_ROOM_ID = "roomId";

	private int roomId;

	@Override
	public boolean isValidCommand(String cmd) {
		if (!cmd.equals("ack") && !cmd.equals("notify")) {
			return false;
		}
		return true;
	}

	@Override
	public void fromSourceMessage() {
		JSONObject jsonObj = (JSONObject) getSourceMessage().getMessageAsJson();
		if (getCmd().equals("notify")) {
			// getInt throws when roomId is absent or not numeric; the warning logs the raw message
			// before the same exception is rethrown to the caller.
			try {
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
		}
	}

	@Override
	public JSONObject toJsonObject() {
		JSONObject jsonObj = super.toJsonObject();
		if (getCmd().equals("notify")) {
			jsonObj.put(NAME_ROOM_ID, getRoomId());
		}
		return jsonObj;
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}
}
