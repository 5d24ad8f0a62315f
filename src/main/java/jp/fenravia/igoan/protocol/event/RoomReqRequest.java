/*
 * Reads and writes a send command that asks to start a room. Parsing takes an optional room ID and
 * room request ID, an optional opponent, and a required action and role. Writing picks a form from
 * the IDs: a nonzero request ID gives the full form, otherwise a nonzero room ID gives a short
 * form, and with both zero only the base fields from the superclass are written.
 */
package jp.fenravia.igoan.protocol.event;

import jp.fenravia.igoan.protocol.domain.User;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ルーム開始リクエストイベントです。
 */
public class RoomReqRequest extends AbstractCommRequest {
	private static final Logger log = LoggerFactory.getLogger(RoomReqRequest.class);
	public static final String NAME_USER_ID = "userId";
	public static final String NAME_ROOM_ID = "roomId";
	public static final String NAME_ACTION = "action";
	public static final String NAME_ROLE = "role";
	public static final String NAME_ROOM_REQ_ID = "roomReqId";
    public static final String NAME_OPPONENT = "opponent";
	/**
	 * Zero marks an ID as not given; the two private checks below compare against these values.
	 */
	public static final int DEF_ROOM_ID = 0;
	public static final int DEF_ROOM_REQ_ID = 0;
	private int roomId = DEF_ROOM_ID;
	private int roomReqId = DEF_ROOM_REQ_ID;
	private User opponent;
	private String action;
	private String role;

	@Override
	public boolean isValidCommand(String cmd) {
		if (cmd.equals("send")) {
			return true;
		}
		return false;
	}

	private boolean isRoomIdRequest() {
		return getRoomId() != DEF_ROOM_ID;
	}
	private boolean isRoomReqIdRequest() {
		return getRoomReqId() != DEF_ROOM_REQ_ID;
	}

	@Override
	public void fromSourceMessage() {
		JSONObject jsonObj = (JSONObject)getSourceMessage().getMessageAsJson();
		this.setRoomId(jsonObj.optInt(NAME_ROOM_ID, DEF_ROOM_ID));

		// The one-argument optInt also defaults to 0, the same as DEF_ROOM_REQ_ID.
		this.setRoomReqId(jsonObj.optInt(NAME_ROOM_REQ_ID));

        JSONObject opponent = jsonObj.optJSONObject(NAME_OPPONENT);
        if (null != opponent) {
            this.setOpponent((User)JSONObject.toBean(opponent, User.class));
        }

		// Action and role are required: getString throws JSONException when either is absent,
		// after a warning with the raw message; the IDs and opponent read above stay set.
		try {
			this.setAction(jsonObj.getString(NAME_ACTION));
		} catch (JSONException e) {
			if (log.isWarnEnabled()) {
				log.warn("No action found." + " message: " + getSourceMessage().getMessageAsString());
			}
			throw e;
		}
		try {
			this.setRole(jsonObj.getString(NAME_ROLE));
		} catch (JSONException e) {
			if (log.isWarnEnabled()) {
				log.warn("No role found." + " message: " + getSourceMessage().getMessageAsString());
			}
			throw e;
		}
	}

    /**
     * Same opponent fields as the cancel request; null when no opponent is set.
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

	@Override
	public JSONObject toJsonObject() {
		JSONObject jsonObj = super.toJsonObject();
		// The request ID is checked first, so with roomReqId 5 and roomId 3 the full form is used
		// and still carries roomId 3; with roomReqId 0 and roomId 3 only roomId, action and role
		// are added.
		if (isRoomReqIdRequest()) {
			jsonObj.put(NAME_ROOM_REQ_ID, getRoomReqId());
            jsonObj.put(NAME_OPPONENT, convertOpponentToJsonObject());
			jsonObj.put(NAME_ROOM_ID, getRoomId());
			jsonObj.put(NAME_ACTION, getAction());
			jsonObj.put(NAME_ROLE, getRole());
		} else if (isRoomIdRequest()) {
			jsonObj.put(NAME_ROOM_ID, getRoomId());
			jsonObj.put(NAME_ACTION, getAction());
			jsonObj.put(NAME_ROLE, getRole());
		}
		return jsonObj;
	}

    /** ルームIDを取得します。 */
	public int getRoomId() {
		return roomId;
	}

    /** ルームIDを設定します。 */
	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

    /** リクエストIDを取得します。 */
	public int getRoomReqId() {
		return roomReqId;
	}

    /** リクエストIDを設定します。 */
	public void setRoomReqId(int roomReqId) {
		this.roomReqId = roomReqId;
	}

    /** 対戦相手のユーザーを取得します。 */
    public User getOpponent() {
        return opponent;
    }

    /** 対戦相手のユーザーを設定します。 */
    public void setOpponent(User opponent) {
        this.opponent = opponent;
    }

    /** 送信者が取る行動を取得します。 */
	public String getAction() {
		return action;
	}

    /** 送信者が取る行動を設定します。 */
	public void setAction(String action) {
		this.action = action;
	}

    /** 送信者の想定される役を取得します。 */
	public String getRole() {
		return role;
	}

    /** 送信者の想定される役を設定します。 */
	public void setRole(String role) {
		this.role = role;
	}
}
