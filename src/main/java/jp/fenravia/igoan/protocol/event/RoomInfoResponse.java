/*
 * Carries a room-information event. On a notify command it reads the "room" object from the
 * incoming JSON into a Room bean, and on output it rebuilds that object field by field from the
 * held Room. The room field is the only link between the two directions: fromSourceMessage sets
 * it, and toJsonObject reads it through convertRoomToJsonObject. That method calls the smaller
 * converters for the owner, opponent, game, players, watchers and rank-limit parts. Any command
 * other than notify, such as ack, skips the room work in both directions, so an ack needs no room
 * to be set.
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
 * ルーム情報通知
 */
public class RoomInfoResponse extends AbstractCommResponse {

    /** ロガー */
    private static final Logger log = LoggerFactory.getLogger(RoomInfoResponse.class);

    /** ルーム */
    public static final String NAME_ROOM = "room";

    /** ルーム */
    private Room room;

    /**
     * Accepts just the two commands this event travels under, and any other name returns false.
     * cmd must not be null, since equals is called on it.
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
        // The cast throws ClassCastException if the message parses to anything but a JSONObject,
        // for example a top-level array.
        final JSONObject jsonObj = (JSONObject) getSourceMessage().getMessageAsJson();
        if (getCmd().equals("notify")) {
            try {
                final JSONObject room = jsonObj.getJSONObject(NAME_ROOM);
                // The class map tells json-lib which bean class to build for the elements of the
                // players and watchers lists, so those lists end up holding User objects.
                Map<String, Class<?>> classMap = new HashMap<String, Class<?>>();
                classMap.put("players", User.class);
                classMap.put("watchers", User.class);
                this.setRoom((Room) JSONObject.toBean(room, Room.class, classMap));
            } catch (JSONException e) {
                if (log.isWarnEnabled()) {
                    log.warn(new StringBuilder()
                            .append("No room found.")
                            .append(" message: ").append(getSourceMessage().getMessageAsString()).toString());
                }
                throw e;
            }
        }
    }

    /**
     * ゲーム結果をJSONオブジェクトに変換する。
     * @param result ゲーム結果
     * @return 変換後のJSONオブジェクト
     */
    private JSONObject convertResultToJsonObject(final GameResult result) {
        // A game without a result gives null instead of an empty object. The caller adds it
        // through putOpt.
        if (null == result) {
            return null;
        }
        final JSONObject resultObj = new JSONObject();
        resultObj.put("winnerTurn", result.getWinnerTurn());
        resultObj.put("resultType", result.getResultType());
        resultObj.put("diff", result.getDiff());
        resultObj.put("diffHalf", result.isDiffHalf());
        return resultObj;
    }

    /**
     * 希望対局相手の条件をJSONオブジェクトに変換する。
     * @param opp 相手
     * @return 変換後のJSONオブジェクト
     */
    private JSONObject convertOpponentToJsonObject(final User opp) {
        // There is no null check, so the room's opponent must be set whenever a notify is
        // serialized; otherwise getMaxIgoRank throws NullPointerException. Only the two rank
        // bounds are sent.
        final JSONObject oppObj = new JSONObject();
        oppObj.put("maxIgoRank", opp.getMaxIgoRank());
        oppObj.put("minIgoRank", opp.getMinIgoRank());
        return oppObj;
    }

    /**
     * ルームオーナーをJSONオブジェクトに変換する。
     * @param owner ルームオーナー
     * @return 変換後のJSONオブジェクト
     */
    private JSONObject convertOwnerToJsonObject(final User owner) {
        // A room with no owner gives null, which is still put under the owner key. Otherwise eight
        // user fields are copied, fewer than for a player: no turn, time or chat values.
        if (null == owner) {
            return null;
        }
        final JSONObject ownerObj = new JSONObject();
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
        // game must not be null. All of the board, komi, time and status settings are written with
        // put. compe and result go through putOpt because their converters return null when they
        // are absent.
        final JSONObject gameObj = new JSONObject();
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
        gameObj.putOpt("compe", convertCompeToJsonObject(game.getCompe()));
        gameObj.putOpt("result", convertResultToJsonObject(game.getResult()));
        // komiType is written only when it differs from Game.DEFAULT_KOMI_TYPE. A null komiType
        // also counts as different, because equals on the constant returns false for null.
        if (!Game.DEFAULT_KOMI_TYPE.equals(game.getKomiType()))  {
            gameObj.put("komiType", game.getKomiType());
        }
        return gameObj;
    }

    /**
     * 級位者限定に関する情報をJSONオブジェクトに変換する。
     * @return 変換後のJSONオブジェクト
     */
    private JSONObject convertQRankGameToJsonObject() {
        // Reads the room from the field rather than from a parameter, so it works only after the
        // room is set. A room without rank-limit data gives null.
        if (null == getRoom().getqRankGame()) {
            return null;
        }
        final QRankGame qrankGame = getRoom().getqRankGame();
        final JSONObject obj = new JSONObject();
        obj.put("qRank", qrankGame.getqRank());
        return obj;
    }

    /**
     * 囲碁クラスの Player をセットする
     * @param user ユーザ
     * @return 変換後のJSONオブジェクト
     */
    private JSONObject convertIgoKidsPlayerToJsonObject(final User user) {
        // A player without igoKids data gives null. Otherwise userId, name and certifyClass are
        // always written, while qRank and danRank are written only when non-null, so one entry can
        // carry either rank, both, or neither.
        if (null == user.getIgoKids()) {
            return null;
        }
        final IgoKids igoKids = user.getIgoKids();
        final JSONObject obj = new JSONObject();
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
     * 参加者をJSONオブジェクトに変換する。
     * @param players 参加者リスト
     * @return 変換後のJSONオブジェクト
     */
    private JSONArray convertPlayersToJsonArray(final List<User> players) {
        // players must not be null; an empty list gives an empty array. Entries keep the list
        // order and carry the turn, captured-stone and per-player time fields that the watcher
        // entries lack.
        final JSONArray playerArray = new JSONArray();
        for (User player : players) {
            final JSONObject playerObj = new JSONObject();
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
            playerObj.put("igoKids", convertIgoKidsPlayerToJsonObject(player));
            // boardOpe is written only when true. A false value leaves the key out rather than
            // writing false.
            if (player.isBoardOpe()) {
                playerObj.put("boardOpe", player.isBoardOpe());
            }

            playerArray.put(playerObj);
        }
        return playerArray;
    }

    /**
     * 囲碁クラスの Watcher をセットする
     * @param user ユーザ
     * @return 変換後のJSONオブジェクト
     */
    private JSONObject convertIgoKidsWathcerToJsonObject(final User user) {
        // Watchers get only certifyClass from their igoKids data, unlike players, who also get
        // their ID, name and ranks.
        if (null == user.getIgoKids()) {
            return null;
        }
        final IgoKids igoKids = user.getIgoKids();
        final JSONObject obj = new JSONObject();
        obj.put("certifyClass", igoKids.getCertifyClass());
        return obj;
    }
    /**
     * 観戦者をJSONオブジェクトに変換する。
     * @param watchers ルーム観戦者
     * @return 変換後のJSONオブジェクト
     */
    private JSONArray convertWatchersToJsonArray(final List<User> watchers) {
        // watchers must not be null. Each entry adds gameReq but has no turn, captured or time
        // fields, and boardOpe follows the same only-when-true rule as for players.
        final JSONArray watcherArray = new JSONArray();
        for (User watcher: watchers) {
            final JSONObject watcherObj = new JSONObject();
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
            watcherObj.put("igoKids", convertIgoKidsWathcerToJsonObject(watcher));
            if (watcher.isBoardOpe()) {
                watcherObj.put("boardOpe", watcher.isBoardOpe());
            }
            watcherArray.put(watcherObj);
        }
        return watcherArray;
    }

    /**
     * ルーム情報をJSONオブジェクトに変換する。
     * @return 変換後のJSONオブジェクト
     */
    private JSONObject convertRoomToJsonObject() {
        // Every key except enterLock is always put, even when its converter returned null. The
        // room must be set, and its game, opponent, players and watchers must be non-null, or one
        // of the converters throws.
        final JSONObject obj = new JSONObject();
        obj.put("id", getRoom().getId());
        obj.put("type", getRoom().getType());
        obj.put("comment", getRoom().getComment());
        obj.put("owner", convertOwnerToJsonObject(getRoom().getOwner()));
        obj.put("opponent", convertOpponentToJsonObject(getRoom().getOpponent()));
        obj.put("game", convertGameToJsonObject(getRoom().getGame()));
        obj.put("players", convertPlayersToJsonArray(getRoom().getPlayers()));
        obj.put("watchers", convertWatchersToJsonArray(getRoom().getWatchers()));
        obj.put("qRankGame", convertQRankGameToJsonObject());
        // StringUtils.isEmpty is true for both null and the empty string, so either one leaves
        // enterLock out.
        if (! StringUtils.isEmpty(getRoom().getEnterLock())) {
            obj.put("enterLock", getRoom().getEnterLock());
        }
        return obj;
    }

    @Override
    public JSONObject toJsonObject() {
        // Starts from the object the base class builds and adds the room only for notify, so an
        // ack goes out with just the base content.
        final JSONObject jsonObj = super.toJsonObject();
        if (getCmd().equals("notify")) {
            jsonObj.put(NAME_ROOM, convertRoomToJsonObject());
        }
        return jsonObj;
    }

    public Room getRoom() {
        return room;
    }

    /**
     * Stores the reference with no check. toJsonObject reads whatever room is held when it is
     * called.
     */
    public void setRoom(final Room room) {
        this.room = room;
    }
}
