/*
 * Carries a send command that names a room by ID, with the room ID as its one payload field.
 * Reading requires roomId, and writing always adds it to the base object from the superclass.
 */
package jp.fenravia.igoan.protocol.event;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ルームへの手出しリクエスト確認開始通知イベントです。
 */
public class SealMoveReqRequest extends AbstractCommRequest {
	private static final Logger log = LoggerFactory.getLogger(SealMoveReqRequest.class);
	/** ルームID */
	public static final String NAME_ROOM_ID = "roomId";
	/** ルームID */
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
		// A missing or non-numeric roomId is logged as a warning with the raw message, and the
		// JSONException is rethrown to the caller.
		try {
			this.setRoomId(jsonObj.getInt(NAME_ROOM_ID));
		} catch (JSONException e) {
			if (log.isWarnEnabled()) {
				log.warn("No room ID found. " + "message: " + getSourceMessage().getMessageAsString());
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

	/**
	 * ルームIDを取得します。
	 *
	 * @return ルームID
	 */
	public int getRoomId() {
		return roomId;
	}

	/**
	 * ルームIDを設定します。
	 *
	 * @param roomId ルームID
	 */
	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}
}
