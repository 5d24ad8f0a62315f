/*
 * Carries a user's answer to a room notification: a required request ID and answer, plus an
 * optional opponent, room, action and role. fromSourceMessage throws if either required value is
 * missing and fills each optional one only when it is present. toJsonObject always writes the
 * required pair and adds the optional parts through putOpt. The opponent and room it sends are
 * trimmed to a few fields.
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
 * ルーム通知に対する参加・不参加の回答
 *
 */
public class RoomReqAnsRequest extends AbstractCommRequest {

    /** ロガー */
    private static final Logger log = LoggerFactory.getLogger(RoomReqAnsRequest.class);

    /** ルームリクエストID */
    public static final String NAME_ROOM_REQ_ID = "roomReqId";

    /** 答え */
    public static final String NAME_ANSWER = "answer";

    /** 対局相手 */
    public static final String NAME_OPPONENT = "opponent";

    /** ルーム */
    public static final String NAME_ROOM = "room";

    /** アクション */
    public static final String NAME_ACTION = "action";

    /** Roleカテゴリ */
    public static final String NAME_ROLE = "role";

    /** ルームリクエストID */
    private int roomReqId;

    /** 答え */
    private String answer;

    /** 対局相手 */
    private User opponent; /* optional */

    /** ルーム */
    private Room room; /* optional */

    /** アクション */
    private String action; /* optional */

    /** Roleカテゴリ */
    private String role; /* optional */

    @Override
    public boolean isValidCommand(final String cmd) {
        // Accepts only send. cmd must not be null.
        if (cmd.equals("send")) {
            return true;
        }
        return false;
    }

    @Override
    public void fromSourceMessage() {
        final JSONObject jsonObj = (JSONObject) getSourceMessage().getMessageAsJson();
        // The two required values are read in order, each in its own try block. If the ID fails,
        // the answer is never read.
        try {
            setRoomReqId(jsonObj.getInt(NAME_ROOM_REQ_ID));
        } catch (JSONException e) {
            if (log.isWarnEnabled()) {
                log.warn(new StringBuilder()
                        .append("No room req ID found.")
                        .append(" message: ").append(getSourceMessage().getMessageAsString()).toString());
            }
            throw e;
        }
        try {
            setAnswer(jsonObj.getString(NAME_ANSWER));
        } catch (JSONException e) {
            if (log.isWarnEnabled()) {
                log.warn(new StringBuilder()
                        .append("No answer found.")
                        .append(" message: ").append(getSourceMessage().getMessageAsString()).toString());
            }
            throw e;
        }
        JSONObject opponent;
        // optJSONObject returns null when the key is absent or does not hold an object, so in
        // either case the opponent stays unset instead of the parse failing.
        if (null != (opponent = jsonObj.optJSONObject(NAME_OPPONENT))) {
            this.setOpponent((User) JSONObject.toBean(opponent, User.class));
        }
        JSONObject room;
        if (null != (room = jsonObj.optJSONObject(NAME_ROOM))) {
            this.setRoom((Room) JSONObject.toBean(room, Room.class));
        }
        // optString gives an empty string for a missing key, so a missing or empty action leaves
        // the field unset. role follows the same rule.
        if (!StringUtils.isEmpty(jsonObj.optString(NAME_ACTION))) {
            this.setAction(jsonObj.optString(NAME_ACTION));
        }
        if (!StringUtils.isEmpty(jsonObj.optString(NAME_ROLE))) {
            this.setRole(jsonObj.optString(NAME_ROLE));
        }
    }

    /**
     * 希望対局相手の条件をJSONオブジェクトに変換する。
     * @return 変換後のJSONオブジェクト
     */
    private JSONObject convertOpponentToJsonObject() {
        // Sends only the opponent's id, igoRank and friend flag, and null when no opponent was
        // set.
        if(null == getOpponent()) {
            return null;
        }
        final JSONObject obj = new JSONObject();
        obj.put("id", getOpponent().getId());
        obj.put("igoRank", getOpponent().getIgoRank());
        obj.put("friend", getOpponent().isFriend());
        return obj;
    }

    /**
     * 希望ルームの条件をJSONオブジェクトに変換する。
     * @return 変換後のJSONオブジェクト
     */
    private JSONObject convertRoomToJsonObject() {
        // Sends only the room ID, and null when no room was set.
        if(null == getRoom()) {
            return null;
        }
        final JSONObject obj = new JSONObject();
        obj.put("id", getRoom().getId());
        return obj;
    }

    @Override
    public JSONObject toJsonObject() {
        final JSONObject jsonObj = super.toJsonObject();
        // roomReqId and answer are always put. The four optional parts go through putOpt, the
        // first two via converters that return null when their field is unset.
        jsonObj.put(NAME_ROOM_REQ_ID, getRoomReqId());
        jsonObj.put(NAME_ANSWER, getAnswer());
        jsonObj.putOpt(NAME_OPPONENT, convertOpponentToJsonObject());
        jsonObj.putOpt(NAME_ROOM, convertRoomToJsonObject());
        jsonObj.putOpt(NAME_ACTION, getAction());
        jsonObj.putOpt(NAME_ROLE, getRole());
        return jsonObj;
    }


    public int getRoomReqId() {
        return roomReqId;
    }

    public void setRoomReqId(final int roomReqId) {
        this.roomReqId = roomReqId;
    }

    public User getOpponent() {
        return opponent;
    }

    public void setOpponent(final User opponent) {
        this.opponent = opponent;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(final String answer) {
        this.answer = answer;
    }

    public Room getRoom() {
        return room;
    }

    public void setRoom(final Room room) {
        this.room = room;
    }

    public String getAction() {
        return action;
    }

    public void setAction(final String action) {
        this.action = action;
    }

    public String getRole() {
        return role;
    }

    public void setRole(final String role) {
        this.role = role;
    }
}
