/*
 * Models the reply to a restart request. Its payload depends on the command returned by getCmd().
 * An "ack" carries nothing beyond the base object. A "notify" carries the room ID and the turn
 * string of the side that asked for the game. fromSourceMessage and toJsonObject branch on the
 * same command, so a notify round-trips its two fields. An ack leaves roomId at 0 and myTurn at
 * null. Missing notify fields are logged with the raw message and the JSONException is rethrown.
 */
package jp.fenravia.igoan.protocol.event;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ダメ詰め - 再開要求応答システムイベントクラス。
 *
 */
public class RestartGameReqResponse extends AbstractCommResponse {

    /**
     * ロガー。
     */
    private static final Logger log = LoggerFactory.getLogger(RestartGameReqResponse.class);

    /**
     * ルームID指定のJSONオブジェクトキー名。
     */
    public static final String NAME_ROOM_ID = "roomId";

    /**
     * ゲーム要求元のJSONオブジェクトキー名。
     */
    public static final String NAME_MY_TURN = "myTurn";

    /**
     * ルームID。
     */
    private int roomId;

    /**
     * ゲーム要求元の手番。
     */
    private String myTurn;

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isValidCommand(final String cmd) {
        // Accepts "ack" and "notify" only; a null command throws NullPointerException from equals.
        if (cmd.equals("ack") || cmd.equals("notify")) {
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
        JSONObject jsonObj = (JSONObject) getSourceMessage().getMessageAsJson();
        // For any command other than "notify", nothing is read and both fields keep their
        // defaults.
        if (getCmd().equals("notify")) {
            try {
                // A missing or non-numeric "roomId" throws here, so "myTurn" is not read.
                setRoomId(jsonObj.getInt(NAME_ROOM_ID));
            } catch (JSONException e) {
                if (log.isWarnEnabled()) {
                    log.warn("No room ID found." + " message: " + getSourceMessage().getMessageAsString());
                }
                throw e;
            }
            try {
                // getString throws JSONException when "myTurn" is absent. By this point roomId has
                // already been set.
                setMyTurn(jsonObj.getString(NAME_MY_TURN));
            } catch (JSONException e) {
                if (log.isWarnEnabled()) {
                    log.warn("No my turn found." + " message: " + getSourceMessage().getMessageAsString());
                }
                throw e;
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public JSONObject toJsonObject() {
        JSONObject jsonObj = super.toJsonObject();
        // Mirrors parsing: the two fields are written only for "notify".
        if (getCmd().equals("notify")) {
            jsonObj.put(NAME_ROOM_ID, getRoomId());
            jsonObj.put(NAME_MY_TURN, getMyTurn());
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
     * @return ゲーム要求元の手番
     */
    public String getMyTurn() {
        return myTurn;
    }

    /**
     * @param p_myTurn ゲーム要求元の手番
     */
    public void setMyTurn(final String p_myTurn) {
        this.myTurn = p_myTurn;
    }

}
