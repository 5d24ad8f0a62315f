/*
 * Models the request that sends one territory setting, a position plus a mark flag, for a room
 * during dame-filling. fromSourceMessage reads the incoming JSON in a fixed order: first the
 * required "roomId", then the required "territory" object, which is bound into a NonTerritory
 * bean. toJsonObject writes the same two keys back onto whatever its superclass builds, with the
 * territory written by hand. A failure at either parsing step is logged with the raw message and
 * rethrown, so the caller sees the original JSONException.
 */
package jp.fenravia.igoan.protocol.event;

import jp.fenravia.igoan.protocol.domain.NonTerritory;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ダメ詰め - 地合い設定送信要求システムイベントクラス。
 *
 */
public class NonTerritoryRequest extends AbstractCommRequest {

    /**
     * ロガー。
     */
    private static final Logger log = LoggerFactory.getLogger(NonTerritoryRequest.class);

    /**
     * ルームID指定のJSONオブジェクトキー名。
     */
    public static final String NAME_ROOM_ID = "roomId";

    /**
     * 地合い指定のJSONオブジェクトキー名。
     */
    public static final String NAME_TERRITORY = "territory";

    /**
     * ルームID。
     */
    private int roomId;

    /**
     * 地合い。
     */
    private NonTerritory territory;

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isValidCommand(final String cmd) {
        // Only "send" is accepted, and every other command is rejected. Because equals is called
        // on cmd, a null command throws NullPointerException.
        if (cmd.equals("send")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void fromSourceMessage() {
        // The cast assumes the source message parses to a JSON object rather than an array.
        JSONObject jsonObj = (JSONObject) getSourceMessage().getMessageAsJson();
        try {
            // getInt throws JSONException when "roomId" is absent or not numeric. In that case the
            // territory step is never reached.
            setRoomId(jsonObj.getInt(NAME_ROOM_ID));
        } catch (JSONException e) {
            if (log.isWarnEnabled()) {
                log.warn("No room found. " + "message: " + getSourceMessage().getMessageAsString());
            }
            throw e;
        }
        try {
            // If this step fails, roomId has already been set, so the object is left half-filled
            // when the exception propagates. toBean copies the object's properties onto a new
            // NonTerritory by property name.
            JSONObject stoneObj = jsonObj.getJSONObject(NAME_TERRITORY);
            setTerritory((NonTerritory) JSONObject.toBean(stoneObj, NonTerritory.class));
        } catch (JSONException e) {
            if (log.isWarnEnabled()) {
                log.warn("No non-territory found. " + "message: " + getSourceMessage().getMessageAsString());
            }
            throw e;
        }
    }

    /**
     * 地合いのJSON文字列化。
     *
     * @return 地合いJSONオブジェクト
     */
    private JSONObject convertTerritoryToJsonObject() {
        // Only "pos" and "mark" are written, taken from the territory field. The territory must be
        // set first, or getTerritory() returns null and this throws NullPointerException.
        JSONObject obj = new JSONObject();
        obj.put("pos", getTerritory().getPos());
        obj.put("mark", getTerritory().isMark());
        return obj;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public JSONObject toJsonObject() {
        // Call this after fromSourceMessage or both setters, because the territory converter
        // dereferences the territory field.
        JSONObject jsonObj = super.toJsonObject();
        jsonObj.put(NAME_ROOM_ID, getRoomId());
        jsonObj.put(NAME_TERRITORY, convertTerritoryToJsonObject());
        return jsonObj;
    }

    /**
     * @return ルームID
     */
    public int getRoomId() {
        return roomId;
    }

    /**
     * @param p_roomId ルームID
     */
    public void setRoomId(final int p_roomId) {
        this.roomId = p_roomId;
    }

    /**
     * @return 地合い
     */
    public NonTerritory getTerritory() {
        return territory;
    }

    /**
     * @param p_territory 地合い
     */
    public void setTerritory(final NonTerritory p_territory) {
        this.territory = p_territory;
    }

}
