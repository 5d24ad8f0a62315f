/*
 * Carries a player's end-of-game request for one room, with the reason as a string.
 * fromSourceMessage reads the integer roomId and then the reason from the incoming JSON, and
 * toJsonObject adds both to the object the parent class builds. Both keys are required: a missing
 * or mistyped one is logged at warn level and its JSONException rethrown, so roomId may already be
 * set when reading reason fails.
 */
package jp.fenravia.igoan.protocol.event;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 終局要求（終局希望）要求<br>
 * 
 * <pre>
 * {
 *    cmd: "send",
 *    roomId: xxx,
 *    reason: "giveUp" // 終局理由
 * }
 * </pre>
 */
public class EndGameReqRequest extends AbstractCommRequest {
	private static final Logger log = LoggerFactory
			.getLogger(EndGameReqRequest.class);

	/**
	 * These are the reason values callers may use, but fromSourceMessage stores any string and
	 * does not check it against them.
	 */
	public static final String REASON_GIVEUP = "giveUp"; // 投了
	public static final String REASON_TIME_OUT = "timeOut"; // 時間切れ
	public static final String REASON_CALC = "calc"; // 形勢判断
	public static final String REASON_NO_MATCH = "noMatch"; // ゲーム展開が噛み
																// 合わない
	public static final String REASON_INVALID = "invalid"; // 無効

	public static final String NAME_ROOM_ID = "roomId";
	public static final String NAME_REASON = "reason";

	private int roomId;
	private String reason;

	@Override
	public boolean isValidCommand(String cmd) {
		if (cmd.equals("send")) {
			return true;
		}
		return false;
	}

	@Override
	public void fromSourceMessage() {
		// The cast needs the message to parse to a JSON object; an array here fails with
		// ClassCastException, not JSONException.
		JSONObject jsonObj = (JSONObject) getSourceMessage().getMessageAsJson();

		try {
			setRoomId(jsonObj.getInt(NAME_ROOM_ID));
		} catch (JSONException e) {
			if (log.isWarnEnabled()) {
				log.warn("No room found. " + "message: "
						+ getSourceMessage().getMessageAsString());
			}
			throw e;
		}

		try {
			setReason(jsonObj.getString(NAME_REASON));
		} catch (JSONException e) {
			if (log.isWarnEnabled()) {
				log.warn("No reason found. " + "message: "
						+ getSourceMessage().getMessageAsString());
			}
			throw e;
		}
	}

	@Override
	public JSONObject toJsonObject() {
		JSONObject jsonObj = super.toJsonObject();
		jsonObj.put(NAME_ROOM_ID, getRoomId());

		jsonObj.put(NAME_REASON, getReason());

		return jsonObj;
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

}
