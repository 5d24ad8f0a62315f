/*
 * Answers a room start request with ack or notify; only a notify carries the room request ID,
 * which is required when reading and written when producing.
 */
package jp.fenravia.igoan.protocol.event;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ルーム開始リクエストイベントです。
 */
public class RoomReqResponse extends AbstractCommResponse {
	private static final Logger log = LoggerFactory.getLogger(RoomReqResponse.class);
	public static final String NAME_ROOM_REQ_ID = "roomReqId";
	/**
	 * Stays zero for an ack, since it is only read for notify.
	 */
	private int roomReqId;

	@Override
	public boolean isValidCommand(String cmd) {
		if (cmd.equals("ack") || cmd.equals("notify")) {
			return true;
		}
		return false;
	}

	@Override
	public void fromSourceMessage() {
		JSONObject jsonObj = (JSONObject)getSourceMessage().getMessageAsJson();
		// getCmd() must not return null here; a notify without a numeric roomReqId is logged and
		// rethrown as JSONException.
		if (getCmd().equals("notify")) {
			try {
				this.setRoomReqId(jsonObj.getInt(NAME_ROOM_REQ_ID));
			} catch (JSONException e) {
				if (log.isWarnEnabled()) {
					log.warn("No room req ID found." + " message: " + getSourceMessage().getMessageAsString());
				}
				throw e;
			}
		}
	}

	@Override
	public JSONObject toJsonObject() {
		JSONObject jsonObj = super.toJsonObject();
		if (getCmd().equals("notify")) {
			jsonObj.put(NAME_ROOM_REQ_ID, getRoomReqId());
		}
		return jsonObj;
	}

	public int getRoomReqId() {
		return roomReqId;
	}

	public void setRoomReqId(int roomReqId) {
		this.roomReqId = roomReqId;
	}
}
