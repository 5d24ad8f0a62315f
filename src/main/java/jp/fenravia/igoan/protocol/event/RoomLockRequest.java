/*
 * Carries a request to change a room's lock settings, with the room named by its ID.
 * fromSourceMessage needs both the ID and a room object and throws if either is missing.
 * toJsonObject writes the ID and a room object cut down to its two lock values.
 */
package jp.fenravia.igoan.protocol.event;

import jp.fenravia.igoan.protocol.domain.Room;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ルームロック要求
 */
public class RoomLockRequest extends AbstractCommRequest {

    /** ロガー */
    private static final Logger log = LoggerFactory.getLogger(RoomLockRequest.class);

    /** ルームID */
    public static final String NAME_ROOM_ID = "roomId";

    /** ルーム */
    public static final String NAME_ROOM = "room";

    /** ルームID */
    private int roomId;

    /** ルーム */
    private Room room;

    /**
     * Accepts the two commands listed, and any other returns false. cmd must not be null.
     */
    @Override
    public boolean isValidCommand(final String cmd) {
        if (cmd.equals("notify") ||
                cmd.equals("send")) {
            return true;
        }
        return false;
    }

    @Override
    public void fromSourceMessage() {
        final JSONObject jsonObj = (JSONObject) getSourceMessage().getMessageAsJson();
        // Both fields are parsed for every accepted command; the response events above parse only
        // on notify. A missing or non-numeric roomId is logged and rethrown before the room is
        // read.
        try {
            setRoomId(jsonObj.getInt(NAME_ROOM_ID));
        } catch (JSONException e) {
            if (log.isWarnEnabled()) {
                log.warn(new StringBuilder()
                        .append("No room ID found.")
                        .append(" message: ").append(getSourceMessage().getMessageAsString()).toString());
            }
            throw e;
        }
        try {
            final JSONObject room = jsonObj.getJSONObject(NAME_ROOM);
            // The room is converted without a class map. A missing or non-object room entry
            // throws, and the roomId set just before stays in place.
            this.setRoom((Room) JSONObject.toBean(room, Room.class));
        } catch (JSONException e) {
            if (log.isWarnEnabled()) {
                log.warn(new StringBuilder()
                        .append("No room found.")
                        .append(" message: ").append(getSourceMessage().getMessageAsString()).toString());
            }
            throw e;
        }
    }

    /**
     * ルームのロック情報をJSONオブジェクトに変換する。
     * @return 変換後のJSONオブジェクト
     */
    private JSONObject convertRoomToJsonObject() {
        // Each lock value is written only when it is neither null nor empty, so a room with
        // neither set goes out as an empty object. The room must be set beforehand.
        final JSONObject obj = new JSONObject();
        if (!StringUtils.isEmpty(getRoom().getEnterLock())) {
            obj.put("enterLock", getRoom().getEnterLock());
        }
        if (!StringUtils.isEmpty(getRoom().getStartLock())) {
            obj.put("startLock", getRoom().getStartLock());
        }
        return obj;
    }

    @Override
    public JSONObject toJsonObject() {
        final JSONObject jsonObj = super.toJsonObject();
        // The ID and the cut-down room are always added to the base object.
        jsonObj.put(NAME_ROOM_ID, getRoomId());
        jsonObj.put(NAME_ROOM, convertRoomToJsonObject());
        return jsonObj;
    }

    public Room getRoom() {
        return room;
    }

    public void setRoom(final Room room) {
        this.room = room;
    }

    public void setRoomId(final int roomId) {
        this.roomId = roomId;
    }

    public int getRoomId() {
        return roomId;
    }
}
