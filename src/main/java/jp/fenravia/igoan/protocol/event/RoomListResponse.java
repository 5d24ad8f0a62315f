/*
 * Carries one page of the room list. On notify it reads a start row, a total count and an array of
 * rooms, and on output it writes them back with a lighter room shape than the single-room event
 * uses. fromSourceMessage fills the three fields in order and stops at the first one missing.
 * toJsonObject walks the rooms list through convertRoomsToJsonArray, which builds each room from
 * the opponent, game, players and rank-limit converters. Other commands, such as ack, skip both
 * the parse and the list fields.
 */
package jp.fenravia.igoan.protocol.event;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.fenravia.igoan.protocol.domain.Compe;
import jp.fenravia.igoan.protocol.domain.Game;
import jp.fenravia.igoan.protocol.domain.IgoKids;
import jp.fenravia.igoan.protocol.domain.QRankGame;
import jp.fenravia.igoan.protocol.domain.Room;
import jp.fenravia.igoan.protocol.domain.User;

import net.sf.json.JSONArray;
import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ルーム一覧情報通知
 *
 */
public class RoomListResponse extends AbstractCommResponse {

    /** ロガー */
    private static final Logger log = LoggerFactory.getLogger(RoomListResponse.class);

    /** 開始行 */
    public static final String NAME_START_ROW = "startRow";

    /** ルーム一覧の総数 */
    public static final String NAME_TOTAL_ROWS = "totalRows";

    /** ルーム一覧 */
    public static final String NAME_ROOMS = "rooms";

    /** 置碁のデフォルト値 */
    public final static int DEF_HANDI_STONES = -1;

    /** 開始行 */
    private int startRow;
    /** ルーム一覧の総数 */
    private int totalRows;
    /** ルーム一覧 */
    private List<Room> rooms;

    /**
     * Accepts the same two commands as the single-room event. cmd must not be null.
     */
    @Override
    public boolean isValidCommand(final String cmd) {
        if (cmd.equals("ack") ||
                cmd.equals("notify")) {
            return true;
        }
        return false;
    }

    @Override
    public void fromSourceMessage() {
        // The cast throws ClassCastException unless the message parses to a JSONObject.
        final JSONObject jsonObj = (JSONObject) getSourceMessage().getMessageAsJson();
        if (getCmd().equals("notify")) {
            // Each field has its own try block so the warning names the missing field. The first
            // failure rethrows and ends the parse, so the fields after it keep their old values.
            try {
                this.setStartRow(jsonObj.getInt(NAME_START_ROW));
            } catch (JSONException e) {
                if (log.isWarnEnabled()) {
                    log.warn(new StringBuilder()
                            .append("No start row found.")
                            .append(" message: ").append(getSourceMessage().getMessageAsString()).toString());
                }
                throw e;
            }
            try {
                // getInt throws JSONException when the key is absent or its value is not a number.
                this.setTotalRows(jsonObj.getInt(NAME_TOTAL_ROWS));
            } catch (JSONException e) {
                if (log.isWarnEnabled()) {
                    log.warn(new StringBuilder()
                            .append("No total rows found.")
                            .append(" message: ").append(getSourceMessage().getMessageAsString()).toString());
                }
                throw e;
            }
            try {
                final JSONArray rooms = jsonObj.getJSONArray(NAME_ROOMS);
                // The same class map is applied to every room in the array, so each room's players
                // and watchers lists hold User objects.
                Map<String, Class<?>> classMap = new HashMap<String, Class<?>>();
                classMap.put("players", User.class);
                classMap.put("watchers", User.class);
                // toList returns a raw List, hence the unchecked cast. An empty array gives an
                // empty list.
                this.setRooms((List<Room>) JSONArray.toList(rooms, Room.class, classMap));
            } catch (JSONException e) {
                if (log.isWarnEnabled()) {
                    log.warn(new StringBuilder()
                            .append("No rooms found.")
                            .append(" message: ").append(getSourceMessage().getMessageAsString()).toString());
                }
                throw e;
            }
        }
    }

    /**
     * 希望対局相手の条件をJSONオブジェクトに変換する。
     * @param opp 相手
     * @return 変換後のJSONオブジェクト
     */
    private JSONObject convertOpponentToJsonObject(final User opp) {
        // There is no null check, so every listed room must have an opponent when the list is
        // serialized. Only the two rank bounds are sent.
        final JSONObject oppObj = new JSONObject();
        oppObj.put("maxIgoRank", opp.getMaxIgoRank());
        oppObj.put("minIgoRank", opp.getMinIgoRank());
        return oppObj;
    }

    /**
     * 公式戦情報をJSONオブジェクトに変換する。
     * @param compe 公式戦情報
     * @return 変換後のJSONオブジェクト
     */
    private JSONObject convertCompeToJsonObject(final Compe compe) {
        if (null == compe) {
            return null;
        }
        final JSONObject compeObj = new JSONObject();
        compeObj.put("id", compe.getId());
        compeObj.put("name", compe.getName());
        compeObj.put("imageUrl", compe.getImageUrl());
        return compeObj;
    }

    /**
     * ゲーム情報をJSONオブジェクトに変換する。
     * @param game ゲーム情報
     * @return 変換後のJSONオブジェクト
     */
    private JSONObject convertGameToJsonObject(final Game game) {
        // Sends only the summary of a game: ID, board size, move count and status, with no komi or
        // time settings. compe is added through putOpt, since its converter returns null when
        // there is none.
        final JSONObject gameObj = new JSONObject();
        gameObj.put("id", game.getId());
        gameObj.put("boardSize", game.getBoardSize());
        gameObj.put("numMoves", game.getNumMoves());
        gameObj.put("status", game.getStatus());
        gameObj.putOpt("compe", convertCompeToJsonObject(game.getCompe()));
        // The style is written only when it differs from Game.DEFAULT_PLAYER_STYLE. It goes out
        // under the key playStyle, although it is read through getPlayerStyle.
        if (!Game.DEFAULT_PLAYER_STYLE.equals(game.getPlayerStyle())) {
            gameObj.put("playStyle", game.getPlayerStyle());
        }
        return gameObj;
    }

    /**
     * 級位者限定に関する情報をJSONオブジェクトに変換する。
     * @param room ルーム
     * @return 変換後のJSONオブジェクト
     */
    private JSONObject convertQRankGameToJsonObject(final Room room) {
        // Takes the room as a parameter because it is called once per room while the list is
        // walked.
        if (null == room.getqRankGame()) {
            return null;
        }
        final QRankGame qrankGame = room.getqRankGame();
        final JSONObject obj = new JSONObject();
        obj.put("qRank", qrankGame.getqRank());
        return obj;
    }

    /**
     * 囲碁クラスを変換する。
     * @param user ユーザ
     * @return 変換後のJSONオブジェクト
     */
    private JSONObject convertIgoKidsToJsonObject(final User user) {
        // Only certifyClass is sent, and null when the player has no igoKids data.
        if (null == user.getIgoKids()) {
            return null;
        }
        final IgoKids igoKids = user.getIgoKids();
        final JSONObject obj = new JSONObject();
        obj.put("certifyClass", igoKids.getCertifyClass());
        return obj;
    }

    /**
     * 参加者をJSONオブジェクトに変換する。
     * @param players 参加者リスト
     * @return 変換後のJSONオブジェクト
     */
    private JSONArray convertPlayersToJsonArray(final List<User> players) {
        // players must not be null. Each entry omits the captured, time, chat and boardOpe fields
        // that the single-room event sends.
        final JSONArray playerArray = new JSONArray();
        for (User player: players) {
            final JSONObject playerObj = new JSONObject();
            playerObj.put("id", player.getId());
            playerObj.put("turn", player.getTurn());
            playerObj.put("name", player.getName());
            playerObj.put("igoRank", player.getIgoRank());
            playerObj.put("igoRating", player.getIgoRating());
            playerObj.put("status", player.getStatus());
            playerObj.put("idle", player.isIdle());
            playerObj.put("friend", player.isFriend());
            playerObj.put("imageUrl", player.getImageUrl());
            playerObj.put("igoKids", convertIgoKidsToJsonObject(player));
            playerArray.put(playerObj);
        }
        return playerArray;
    }

    /**
     * ルーム一覧情報をJSON配列に変換する。
     * @return 変換後のJSON配列
     */
    private JSONArray convertRoomsToJsonArray() {
        // getRooms() must not be null. Rooms are written in list order without owner or watchers,
        // and enterLock is added only when it is neither null nor empty.
        final JSONArray array = new JSONArray();
        for (Room room: getRooms()) {
            final JSONObject obj = new JSONObject();
            obj.put("id", room.getId());
            obj.put("type", room.getType());
            obj.put("comment", room.getComment());
            obj.put("opponent", convertOpponentToJsonObject(room.getOpponent()));
            obj.put("game", convertGameToJsonObject(room.getGame()));
            obj.put("players", convertPlayersToJsonArray(room.getPlayers()));
            obj.put("qRankGame", convertQRankGameToJsonObject(room));
            if (!StringUtils.isEmpty(room.getEnterLock())) {
                obj.put("enterLock", room.getEnterLock());
            }
            array.put(obj);
        }
        return array;
    }

    @Override
    public JSONObject toJsonObject() {
        // startRow and totalRows go out as plain ints, which are 0 if they were never set.
        final JSONObject jsonObj = super.toJsonObject();
        if (getCmd().equals("notify")) {
            jsonObj.put(NAME_START_ROW, getStartRow());
            jsonObj.put(NAME_TOTAL_ROWS, getTotalRows());
            jsonObj.put(NAME_ROOMS, convertRoomsToJsonArray());
        }
        return jsonObj;
    }

    public int getStartRow() {
        return startRow;
    }

    public void setStartRow(final int startRow) {
        this.startRow = startRow;
    }

    public int getTotalRows() {
        return totalRows;
    }

    public void setTotalRows(final int totalRows) {
        this.totalRows = totalRows;
    }

    public List<Room> getRooms() {
        return rooms;
    }

    /**
     * Keeps the given list reference. toJsonObject iterates whatever list is held when it is
     * called.
     */
    public void setRooms(final List<Room> rooms) {
        this.rooms = rooms;
    }



}
