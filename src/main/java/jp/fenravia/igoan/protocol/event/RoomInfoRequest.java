/*
 * Carries room information in two shapes chosen by the command. "get" asks for one room by ID,
 * with an "async" flag. "notify" carries a full Room snapshot with its owner, opponent, game,
 * players, watchers and Q-Rank data. fromSourceMessage fills either roomId and async, or the room,
 * binding the room JSON into a Room bean with typed player and watcher lists. toJsonObject
 * rebuilds the notify payload by hand through private converters, one per nested type, each
 * choosing exactly which getters become keys. The converters read the room field, so a notify must
 * have its room set before serialization.
 */
package jp.fenravia.igoan.protocol.event;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.fenravia.igoan.protocol.domain.Compe;
import jp.fenravia.igoan.protocol.domain.Game;
import jp.fenravia.igoan.protocol.domain.GameResult;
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
 * ルーム情報取得システムイベントクラス。
 *
 */
public class RoomInfoRequest extends AbstractCommRequest {

    /**
     * ロガー。
     */
    private static final Logger log = LoggerFactory.getLogger(RoomInfoRequest.class);

    /**
     * ルームID指定のJSONオブジェクトキー名。
     */
    public static final String NAME_ROOM_ID = "roomId";

    /**
     * ルーム情報取得のJSONオブジェクトキー名。
     */
    public static final String NAME_ROOM = "room";

    /**
     * ルームID。
     */
    private int roomId;

    /**
     * ルーム。
     */
    private Room room;

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isValidCommand(final String cmd) {
        // Only "get" and "notify" are accepted; every other command is rejected.
        if (cmd.equals("get") || cmd.equals("notify")) {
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
        // Commands other than "get" and "notify" read nothing, leaving roomId at 0 and room at
        // null.
        if (getCmd().equals("get")) {
            try {
                // A missing or non-numeric "roomId" is logged and rethrown. Because of that,
                // "async" is not read.
                setRoomId(jsonObj.getInt(NAME_ROOM_ID));
            } catch (JSONException e) {
                if (log.isWarnEnabled()) {
                    log.warn("No room ID found." + " message: " + getSourceMessage().getMessageAsString());
                }
                throw e;
            }
            // An absent "async" key defaults to false instead of throwing.
            setAsync(jsonObj.optBoolean("async", false));
        } else if (getCmd().equals("notify")) {
            try {
                JSONObject room = jsonObj.getJSONObject(NAME_ROOM);
                // The class map tells toBean to bind the elements of the "players" and "watchers"
                // lists as User objects rather than as untyped values.
                Map< String, Class< ? >> classMap = new HashMap< String, Class< ? >>();
                classMap.put("players", User.class);
                classMap.put("watchers", User.class);
                setRoom((Room) JSONObject.toBean(room, Room.class, classMap));
            } catch (JSONException e) {
                if (log.isWarnEnabled()) {
                    log.warn("No room found." + " message: " + getSourceMessage().getMessageAsString());
                }
                throw e;
            }
        }
    }

    /**
     * 対局結果のJSON文字列化。
     *
     * @param result 対局結果
     * @return 対局結果JSONオブジェクト
     */
    private JSONObject convertResultToJsonObject(final GameResult result) {
        // A null result yields null, and convertGameToJsonObject passes it to putOpt, so the
        // "result" key is then omitted.
        if (null == result) {
            return null;
        }
        JSONObject resultObj = new JSONObject();
        resultObj.put("winnerTurn", result.getWinnerTurn());
        resultObj.put("resultType", result.getResultType());
        resultObj.put("diff", result.getDiff());
        resultObj.put("diffHalf", result.isDiffHalf());
        return resultObj;
    }

    /**
     * 公式戦種別のJSON文字列化。
     *
     * @param compe 公式戦種別
     * @return 公式戦種別JSONオブジェクト
     */
    private JSONObject convertCompeToJsonObject(final Compe compe) {
        // A null compe yields null, so putOpt in convertGameToJsonObject leaves out "compe".
        if (null == compe) {
            return null;
        }
        JSONObject compeObj = new JSONObject();
        compeObj.put("id", compe.getId());
        compeObj.put("name", compe.getName());
        compeObj.put("imageUrl", compe.getImageUrl());
        return compeObj;
    }

    /**
     * 対戦相手のJSON文字列化。
     *
     * @param opp 対戦相手
     * @return 対戦相手JSONオブジェクト
     */
    private JSONObject convertOpponentToJsonObject(final User opp) {
        // There is no null check here, so the room's opponent must be non-null. Only the rank
        // bounds are written.
        JSONObject oppObj = new JSONObject();
        oppObj.put("maxIgoRank", opp.getMaxIgoRank());
        oppObj.put("minIgoRank", opp.getMinIgoRank());
        return oppObj;
    }

    /**
     * 持ち主のJSON文字列化。
     *
     * @param owner 持ち主
     * @return 持ち主JSONオブジェクト
     */
    private JSONObject convertOwnerToJsonObject(final User owner) {
        // A null owner yields null, which convertRoomToJsonObject passes to put under "owner".
        if (null == owner) {
            return null;
        }
        JSONObject ownerObj = new JSONObject();
        ownerObj.put("id", owner.getId());
        ownerObj.put("name", owner.getName());
        ownerObj.put("igoRank", owner.getIgoRank());
        ownerObj.put("igoRating", owner.getIgoRating());
        ownerObj.put("status", owner.getStatus());
        ownerObj.put("idle", owner.isIdle());
        ownerObj.put("friend", owner.isFriend());
        ownerObj.put("imageUrl", owner.getImageUrl());
        return ownerObj;
    }

    /**
     * 対局のJSON文字列化。
     *
     * @param game 対局
     * @return 対局JSONオブジェクト
     */
    private JSONObject convertGameToJsonObject(final Game game) {
        // The room's game must be non-null. Scalar settings are always written, while the nested
        // compe and result appear only when present.
        JSONObject gameObj = new JSONObject();
        gameObj.put("id", game.getId());
        gameObj.put("boardSize", game.getBoardSize());
        gameObj.put("handiStones", game.getHandiStones());
        gameObj.put("numMoves", game.getNumMoves());
        gameObj.put("komi", game.getKomi());
        gameObj.put("komiHalf", game.isKomiHalf());
        gameObj.put("timeMethod", game.getTimeMethod());
        gameObj.put("timeLimit", game.getTimeLimit());
        gameObj.put("extraFreq", game.getExtraFreq());
        gameObj.put("extraTime", game.getExtraTime());
        gameObj.put("overKomi", game.getOverKomi());
        gameObj.put("overTime", game.getOverTime());
        gameObj.put("status", game.getStatus());
        gameObj.put("yourTurn", game.getYourTurn());
        // putOpt ignores null values, so "compe" and "result" keys exist only when the game has
        // them.
        gameObj.putOpt("compe", convertCompeToJsonObject(game.getCompe()));
        gameObj.putOpt("result", convertResultToJsonObject(game.getResult()));
        // komiType is written only when it differs from Game.DEFAULT_KOMI_TYPE. Calling equals on
        // the constant keeps a null komiType from throwing.
        if (!Game.DEFAULT_KOMI_TYPE.equals(game.getKomiType())) {
            gameObj.put("komiType", game.getKomiType());
        }
        return gameObj;
    }

    /**
     * Q-Rank情報のJSON文字列化。
     *
     * @return Q-Rank情報JSONオブジェクト
     */
    private JSONObject convertQRankGameToJsonObject() {
        // This reads the room field rather than taking a parameter, so it relies on the room being
        // set. A room without a Q-Rank game yields null.
        if (null == getRoom().getqRankGame()) {
            return null;
        }
        QRankGame qrankGame = getRoom().getqRankGame();
        JSONObject obj = new JSONObject();
        obj.put("qRank", qrankGame.getqRank());
        return obj;
    }

    /**
     * IgoKids情報のJSON文字列化。
     *
     * @param user ユーザ
     * @return IgoKids情報JSONオブジェクト
     */
    private JSONObject convertIgoKidsToJsonObject(final User user) {
        // Returns null when the user has no IgoKids data. The optional qRank and danRank keys are
        // added only when non-null.
        if (null == user.getIgoKids()) {
            return null;
        }
        IgoKids igoKids = user.getIgoKids();
        JSONObject obj = new JSONObject();
        obj.put("userId", igoKids.getUserId());
        obj.put("name", igoKids.getName());
        obj.put("certifyClass", igoKids.getCertifyClass());
        if (null != igoKids.getqRank()) {
            obj.put("qRank", igoKids.getqRank());
        }
        if (null != igoKids.getDanRank()) {
            obj.put("danRank", igoKids.getDanRank());
        }
        return obj;
    }

    /**
     * プレーヤーのJSON文字列化。
     *
     * @param players プレーヤー
     * @return プレーヤーJSONオブジェクト
     */
    private JSONArray convertPlayersToJsonArray(final List< User> players) {
        // Players are written in list order, and a null list throws NullPointerException. Compared
        // with watchers, players also carry turn, captured-stone count and per-player time fields,
        // but not gameReq.
        JSONArray playerArray = new JSONArray();
        for (User player : players) {
            JSONObject playerObj = new JSONObject();
            playerObj.put("id", player.getId());
            playerObj.put("name", player.getName());
            playerObj.put("turn", player.getTurn());
            playerObj.put("igoRank", player.getIgoRank());
            playerObj.put("igoRating", player.getIgoRating());
            playerObj.put("captured", player.getCaptured());
            playerObj.put("timeLimit", player.getTimeLimit());
            playerObj.put("extraFreq", player.getExtraFreq());
            playerObj.put("extraTime", player.getExtraTime());
            playerObj.put("status", player.getStatus());
            playerObj.put("idle", player.isIdle());
            playerObj.put("friend", player.isFriend());
            playerObj.put("chatUse", player.isChatUse());
            playerObj.put("imageUrl", player.getImageUrl());
            // The IgoKids value may be null, which is passed to put as is.
            playerObj.put("igoKids", convertIgoKidsToJsonObject(player));
            // "boardOpe" appears only when true; a false value is omitted rather than written.
            if (player.isBoardOpe()) {
                playerObj.put("boardOpe", player.isBoardOpe());
            }
            playerArray.put(playerObj);
        }
        return playerArray;
    }

    /**
     * ウォッチャーのJSON文字列化。
     *
     * @param watchers ウォッチャー
     * @return ウォッチャーJSONオブジェクト
     */
    private JSONArray convertWatchersToJsonArray(final List< User> watchers) {
        // Watchers are written in list order, and a null list throws. Watchers carry gameReq but
        // no turn, captured or time fields.
        JSONArray watcherArray = new JSONArray();
        for (User watcher : watchers) {
            JSONObject watcherObj = new JSONObject();
            watcherObj.put("id", watcher.getId());
            watcherObj.put("name", watcher.getName());
            watcherObj.put("igoRank", watcher.getIgoRank());
            watcherObj.put("igoRating", watcher.getIgoRating());
            watcherObj.put("status", watcher.getStatus());
            watcherObj.put("idle", watcher.isIdle());
            watcherObj.put("friend", watcher.isFriend());
            watcherObj.put("chatUse", watcher.isChatUse());
            watcherObj.put("gameReq", watcher.isGameReq());
            watcherObj.put("imageUrl", watcher.getImageUrl());
            watcherObj.put("igoKids", convertIgoKidsToJsonObject(watcher));
            // As for players, "boardOpe" is written only when true.
            if (watcher.isBoardOpe()) {
                watcherObj.put("boardOpe", watcher.isBoardOpe());
            }
            watcherArray.put(watcherObj);
        }
        return watcherArray;
    }

    /**
     * ルームのJSON文字列化。
     *
     * @return ルームJSONオブジェクト
     */
    private JSONObject convertRoomToJsonObject() {
        // The room must be non-null, since every key is read through getRoom().
        JSONObject obj = new JSONObject();
        obj.put("id", getRoom().getId());
        obj.put("type", getRoom().getType());
        obj.put("comment", getRoom().getComment());
        obj.put("owner", convertOwnerToJsonObject(getRoom().getOwner()));
        obj.put("opponent", convertOpponentToJsonObject(getRoom().getOpponent()));
        obj.put("game", convertGameToJsonObject(getRoom().getGame()));
        obj.put("players", convertPlayersToJsonArray(getRoom().getPlayers()));
        obj.put("watchers", convertWatchersToJsonArray(getRoom().getWatchers()));
        obj.put("qRankGame", convertQRankGameToJsonObject());
        // StringUtils.isEmpty treats both null and "" as empty, so "enterLock" is written only
        // when it has at least one character.
        if (!StringUtils.isEmpty(getRoom().getEnterLock())) {
            obj.put("enterLock", getRoom().getEnterLock());
        }
        return obj;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public JSONObject toJsonObject() {
        JSONObject jsonObj = super.toJsonObject();
        // "get" writes roomId and async, and "notify" writes the whole room. Any other command
        // returns only what the superclass built.
        if (getCmd().equals("get")) {
            jsonObj.put(NAME_ROOM_ID, getRoomId());
            jsonObj.put("async", isAsync());
        } else if (getCmd().equals("notify")) {
            jsonObj.put(NAME_ROOM, convertRoomToJsonObject());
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
     * @return ルーム
     */
    public Room getRoom() {
        return room;
    }

    /**
     * @param p_room ルーム
     */
    public void setRoom(final Room p_room) {
        this.room = p_room;
    }

}
