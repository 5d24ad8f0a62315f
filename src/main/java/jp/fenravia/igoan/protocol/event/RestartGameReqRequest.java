/*
 * Models a request to restart a game during dame-filling, targeted by room ID or by game ID. Zero
 * in either field means "not specified". That zero is the field default, the parse fallback, and
 * the test used by isRoomSpecified and isGameSpecified. Parsing reads both keys independently and
 * never fails on a missing key. Serialization writes at most one of them, and room wins when both
 * are set.
 */
package jp.fenravia.igoan.protocol.event;

import net.sf.json.JSONObject;

/**
 * ダメ詰め - 再開要求（要求）システムイベントクラス。
 *
 */
public class RestartGameReqRequest extends AbstractCommRequest {

    /**
     * ルームID指定のJSONオブジェクトキー名。
     */
    public static final String NAME_ROOM_ID = "roomId";

    /**
     * ゲームID指定のJSONオブジェクトキー名。
     */
    public static final String NAME_GAME_ID = "gameId";

    /**
     * ルームID未指定の場合の値。
     */
    public static final int DEF_ROOM_ID = 0;

    /**
     * ゲームID未指定の場合の値。
     */
    public static final int DEF_GAME_ID = 0;

    /**
     * ルームID。
     */
    private int roomId = DEF_ROOM_ID;

    /**
     * ゲームID。
     */
    private int gameId = DEF_GAME_ID;

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isValidCommand(final String cmd) {
        if (cmd.equals("send")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return ルーム指定
     */
    public boolean isRoomSpecified() {
        // The room counts as specified whenever roomId differs from DEF_ROOM_ID (0), including
        // negative values.
        return (getRoomId() != DEF_ROOM_ID);
    }

    /**
     * @return ゲーム指定
     */
    public boolean isGameSpecified() {
        return (getGameId() != DEF_GAME_ID);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void fromSourceMessage() {
        JSONObject jsonObj = (JSONObject) getSourceMessage().getMessageAsJson();
        // optInt falls back to 0 when a key is absent, so a message carrying neither key still
        // parses, with nothing specified.
        setRoomId(jsonObj.optInt(NAME_ROOM_ID, DEF_ROOM_ID));
        setGameId(jsonObj.optInt(NAME_GAME_ID, DEF_GAME_ID));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public JSONObject toJsonObject() {
        JSONObject jsonObj = super.toJsonObject();
        // The else-if means only one ID is emitted. With roomId 5 and gameId 9, the output holds
        // "roomId": 5 and no "gameId". With both at 0, neither key is written.
        if (isRoomSpecified()) {
            jsonObj.put(NAME_ROOM_ID, getRoomId());
        } else if (isGameSpecified()) {
            jsonObj.put(NAME_GAME_ID, getGameId());
        }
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
     * @return ゲームID
     */
    public int getGameId() {
        return gameId;
    }

    /**
     * @param p_gameId ゲームID
     */
    public void setGameId(final int p_gameId) {
        this.gameId = p_gameId;
    }

}
