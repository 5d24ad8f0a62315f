/*
 * Reads a send command that cancels a room start request and writes it back out as JSON. The room
 * request ID is required; opponent, room, action and role are taken only when present, and are
 * written through putOpt from values that may be null.
 */
package jp.fenravia.igoan.protocol.event;

import jp.fenravia.igoan.protocol.domain.Room;
import jp.fenravia.igoan.protocol.domain.User;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ルーム開始リクエストキャンセルイベントです。
 * キャンセルの場合は対局条件は不要です。
 */
public class RoomReqCancelRequest extends AbstractCommRequest {
	private static final Logger log = LoggerFactory.getLogger(RoomReqCancelRequest.class);
	public static final String NAME_ROOM_REQ_ID = "roomReqId";
	public static final String NAME_OPPONENT = "opponent";
	public static final String NAME_ROOM = "room";
	public static final String NAME_ACTION = "action";
	public static final String NAME_ROLE = "role";
	private int roomReqId;
	private User opponent;
    private Room room;
	private String action;
	private String role;

	@Override
	public boolean isValidCommand(String cmd) {
		// cmd must not be null, since equals is called on it.
		if (cmd.equals("send")) {
			return true;
		}
		return false;
	}

	@Override
	public void fromSourceMessage() {
		JSONObject jsonObj = (JSONObject)getSourceMessage().getMessageAsJson();
		// getInt throws JSONException when roomReqId is absent or not a number; the raw message is
		// logged as a warning and the exception is rethrown, so nothing after this is parsed.
		try {
			this.setRoomReqId(jsonObj.getInt(NAME_ROOM_REQ_ID));
		} catch (JSONException e) {
			if (log.isWarnEnabled()) {
				log.warn("No room req ID found." + " message: " + getSourceMessage().getMessageAsString());
			}
			throw e;
		}
		// optJSONObject yields null for a missing key, so the opponent and room stay unset; toBean
		// copies the JSON properties onto a new bean.
		JSONObject opponent = jsonObj.optJSONObject(NAME_OPPONENT);
		if (null != opponent) {
			this.setOpponent((User)JSONObject.toBean(opponent, User.class));
		}
        JSONObject room = jsonObj.optJSONObject(NAME_ROOM);
        if (null != room) {
            this.setRoom((Room)JSONObject.toBean(room, Room.class));
        }
		// optString returns an empty string for a missing key, so an absent or empty action or
		// role leaves the field as it was instead of storing an empty string.
		if (!StringUtils.isEmpty(jsonObj.optString(NAME_ACTION))) {
			this.setAction(jsonObj.optString(NAME_ACTION));
		}
		if (!StringUtils.isEmpty(jsonObj.optString(NAME_ROLE))) {
			this.setRole(jsonObj.optString(NAME_ROLE));
		}
	}

	/**
	 * Sends only id, igoRank, name and friend; returns null when no opponent is set.
	 */
	private JSONObject convertOpponentToJsonObject() {
		if (null == getOpponent()) {
			return null;
		}
		JSONObject obj = new JSONObject();
		obj.put("id", getOpponent().getId());
		obj.put("igoRank", getOpponent().getIgoRank());
		obj.put("name", getOpponent().getName());
		obj.put("friend", getOpponent().isFriend());
		return obj;
	}

    private JSONObject convertRoomToJsonObject() {
        if (null == getRoom()) {
            return null;
        }
        JSONObject obj = new JSONObject();
        obj.put("id", getRoom().getId());
        return obj;
    }

	@Override
	public JSONObject toJsonObject() {
		// roomReqId is always written, even when it is zero.
		JSONObject jsonObj = super.toJsonObject();
        jsonObj.put(NAME_ROOM_REQ_ID, getRoomReqId());
		jsonObj.putOpt(NAME_OPPONENT, convertOpponentToJsonObject());
        jsonObj.putOpt(NAME_ROOM, convertRoomToJsonObject());
		jsonObj.putOpt(NAME_ACTION, getAction());
		jsonObj.putOpt(NAME_ROLE, getRole());
		return jsonObj;
	}

    /** リクエストIDを取得します。 */
	public int getRoomReqId() {
		return roomReqId;
	}

    /** リクエストIDを設定します。 */
	public void setRoomReqId(int roomReqId) {
		this.roomReqId = roomReqId;
	}

    /** ルームを取得します。 */
    public Room getRoom() {
        return room;
    }

    /** ルームを設定します。 */
    public void setRoom(Room room) {
        this.room = room;
    }

    /** 送信者が取る行動を取得します。 */
	public String getAction() {
		return action;
	}

    /** 送信者が取る行動を設定します。 */
	public void setAction(String action) {
		this.action = action;
	}

    /** 送信者の当初想定役を取得します。 */
	public String getRole() {
		return role;
	}

    /** 送信者の当初想定役を設定します。 */
	public void setRole(String role) {
		this.role = role;
	}
	public void setOpponent(User opponent) {
		this.opponent = opponent;
	}
	public User getOpponent() {
		return opponent;
	}
}
