/*
 * Carries a game list message in two forms chosen by the command. get holds the query: paging,
 * sort, game type and optional user, my-game and competition filters. notify holds one page of
 * results with the total row count. fromSourceMessage and toJsonObject both branch on getCmd(), so
 * the command must be set before either is called, and only the fields of that branch are read or
 * written. Optional filters use sentinel values (0 for ids, MY_GAME_INIT for myGame), so a filter
 * absent from the incoming JSON is also left out of the outgoing JSON.
 */
package jp.fenravia.igoan.protocol.event;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.fenravia.igoan.protocol.domain.Compe;
import jp.fenravia.igoan.protocol.domain.Game;
import jp.fenravia.igoan.protocol.domain.GameResult;
import jp.fenravia.igoan.protocol.domain.User;

import net.sf.json.JSONArray;
import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GameListRequest extends AbstractCommRequest {
    private static final Logger log = LoggerFactory.getLogger(GameListRequest.class);

    public static final String NAME_START_ROW = "startRow";
    public static final String NAME_MAX_ROWS = "maxRows";
    public static final String NAME_ORDER_BY = "orderBy";
    public static final String NAME_ORDER_DIR = "orderDir";
    public static final String NAME_GAME_TYPE = "gameType";
    public static final String NAME_USER_ID = "userId";
    public static final String NAME_MY_GAME = "myGame";
    public static final String NAME_COMPE_ID = "compeId";
    public static final String NAME_TOTAL_ROWS = "totalRows";
    public static final String NAME_GAMES = "games";

    public static final int DEF_START_ROW = 0;
    /**
     * The max rows value stored when a get message gives none; this class does not interpret it
     * further.
     */
    public static final int DEF_MAX_ROWS = -1;

    public static final String GAME_TYPE_SUSPENDED = "suspended";
    public static final String GAME_TYPE_SCHEDULED = "scheduled";
    public static final String GAME_TYPE_FINISHED = "finished";

    public static final String ORDER_BY_IGO_RATING = "igoRating";
    public static final String ORDER_BY_START_TIME = "startTime";
    public static final String ORDER_BY_LAST_TIME = "lastTime";

    /**
     * 0 marks an absent user or competition filter, so a real id of 0 cannot be sent:
     * isUserIdExist and isCompeIdExist report it as missing and toJsonObject drops it.
     */
    public static final int DEF_USER_ID = 0;
    public static final int DEF_COMPE_ID = 0;

    /**
     * myGame is a three-state int so that "not given" differs from false: MY_GAME_INIT means
     * absent, while TRUE and FALSE come only from setMyGame.
     */
    public static final int MY_GAME_INIT = 0;
    public static final int MY_GAME_TRUE = 1;
    public static final int MY_GAME_FALSE = 2;


    private int startRow;
    private int maxRows;
    private String orderBy;
    private String orderDir;
    private String gameType;
    private int userId = DEF_USER_ID;
    private int myGame = MY_GAME_INIT;
    private int compeId = DEF_COMPE_ID;

    /**
     * Used only by the notify form; the get branch leaves them untouched.
     */
    private int totalRows;
    private List<Game> games;

    @Override
    public boolean isValidCommand(String cmd) {
        // cmd must be non-null; these two commands are also the only branches that
        // fromSourceMessage and toJsonObject handle.
        if (cmd.equals("get")
                || cmd.equals("notify")) {
            return true;
        }
        return false;
    }

    public boolean isUserIdExist() {
        return getUserId() != DEF_USER_ID;
    }

    public boolean isCompeIdExist() {
        return getCompeId() != DEF_COMPE_ID;
    }

    public boolean isMyGameExist() {
        return myGame != MY_GAME_INIT;
    }

    @Override
    public void fromSourceMessage() {
        JSONObject jsonObj = (JSONObject)getSourceMessage().getMessageAsJson();
        if (getCmd().equals("get")) {
            try {
                // Each get parameter is read with an opt call and a default, so a missing key
                // gives false, DEF_START_ROW, DEF_MAX_ROWS or an empty string for the three string
                // fields instead of failing; the warnings below fire only if one of these calls
                // throws.
                setAsync(jsonObj.optBoolean("async", false));
            } catch (JSONException e) {
                if (log.isWarnEnabled()) {
                    log.warn("No async found. "
                            + "message: " + getSourceMessage().getMessageAsString());
                }
                throw e;
            }

            try {
                setStartRow(jsonObj.optInt(NAME_START_ROW ,DEF_START_ROW));
            } catch (JSONException e) {
                if (log.isWarnEnabled()) {
                    log.warn("No start row found. "
                            + "message: " + getSourceMessage().getMessageAsString());
                }
                throw e;
            }

            try {
                setMaxRows(jsonObj.optInt(NAME_MAX_ROWS, DEF_MAX_ROWS));
            } catch (JSONException e) {
                if (log.isWarnEnabled()) {
                    log.warn("No max rows found. "
                            + "message: " + getSourceMessage().getMessageAsString());
                }
                throw e;
            }

            try {
                setOrderBy(jsonObj.optString(NAME_ORDER_BY));
            } catch (JSONException e) {
                if (log.isWarnEnabled()) {
                    log.warn("No orderBy found. "
                            + "message: " + getSourceMessage().getMessageAsString());
                }
                throw e;
            }

            try {
                setOrderDir(jsonObj.optString(NAME_ORDER_DIR));
            } catch (JSONException e) {
                if (log.isWarnEnabled()) {
                    log.warn("No orderDir found. "
                            + "message: " + getSourceMessage().getMessageAsString());
                }
                throw e;
            }

            try {
                setGameType(jsonObj.optString(NAME_GAME_TYPE));
            } catch (JSONException e) {
                if (log.isWarnEnabled()) {
                    log.warn("No game type found. "
                            + "message: " + getSourceMessage().getMessageAsString());
                }
                throw e;
            }

            // A missing userId stays DEF_USER_ID, which later reads as no user filter.
            setUserId(jsonObj.optInt(NAME_USER_ID, DEF_USER_ID));

            // getBoolean throws when myGame is absent or cannot be read as a boolean, and the
            // catch maps that to MY_GAME_INIT. For example, {myGame:false} gives MY_GAME_FALSE and
            // is written back as false, while a message without myGame gives MY_GAME_INIT and
            // toJsonObject omits the key.
            try {
                setMyGame(jsonObj.getBoolean(NAME_MY_GAME));
            } catch (JSONException e) {
                myGame = MY_GAME_INIT;
            }

            setCompeId(jsonObj.optInt(NAME_COMPE_ID ,DEF_COMPE_ID));

        } else if (getCmd().equals("notify")) {
            // startRow falls back to DEF_START_ROW and totalRows to 0 through optInt.
            setStartRow(jsonObj.optInt(NAME_START_ROW, DEF_START_ROW));
            setTotalRows(jsonObj.optInt(NAME_TOTAL_ROWS));
            JSONArray games = jsonObj.optJSONArray(NAME_GAMES);
            // When games is absent the list is left as it was, so a freshly parsed notify without
            // games has a null list.
            if (null != games) {
                // json-lib builds one Game bean per array element, and the class map makes the
                // nested players entries User beans instead of generic maps.
                Map<String, Class<?>> classMap = new HashMap<String, Class<?>>();
                classMap.put("players", User.class);
                setGames(JSONArray.toList(games, Game.class, classMap));
            }
        }
    }

    /**
     * Returns null for a missing result so that the caller's putOpt leaves result out of the game
     * entry.
     */
    private JSONObject convertResultToJsonObject(GameResult result) {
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
     * Same null rule as the result: a game without a competition gets no compe key.
     */
    private JSONObject convertCompeToJsonObject(Compe compe) {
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
     * players must be non-null, since it is iterated directly; each User becomes an object with
     * the same eleven keys.
     */
    private JSONArray convertPlayersToJsonArray(List<User> players) {
        JSONArray playerArray = new JSONArray();
        for (User player : players) {
            JSONObject playerObj = new JSONObject();
            playerObj.put("turn", player.getTurn());
            playerObj.put("id", player.getId());
            playerObj.put("name", player.getName());
            playerObj.put("igoRank", player.getIgoRank());
            playerObj.put("igoRating", player.getIgoRating());
            playerObj.put("status", player.getStatus());
            playerObj.put("idle", player.isIdle());
            playerObj.put("friend", player.isFriend());
            playerObj.put("imageUrl", player.getImageUrl());
            playerObj.put("gameReq", player.isGameReq());
            playerObj.put("deleted", player.isDeleted());
            playerArray.put(playerObj);
        }

        return playerArray;
    }

    @SuppressWarnings("unchecked")
    private JSONArray convertGamesToJsonArray() {
        JSONArray array = new JSONArray();

        // getGames() must be non-null when a notify is serialized, since the loop reads it
        // directly.
        for (Game game : getGames()) {
            JSONObject obj = new JSONObject();
            // A null scheduleId selects the full form with board, move and komi details; a
            // scheduled game carries only id and scheduleId. Both forms then get the competition,
            // players, times and result.
            if (null == game.getScheduleId()) {
                obj.put("id", game.getId());
                obj.put("boardSize", game.getBoardSize());
                obj.put("numMoves", game.getNumMoves());
                obj.put("handiStones", game.getHandiStones());
                obj.put("komi", game.getKomi());
                obj.put("komiHalf", game.isKomiHalf());
                if (!Game.DEFAULT_KOMI_TYPE.equals(game.getKomiType())) {
                    obj.put("komiType", game.getKomiType());
                }
                // The value from getPlayerStyle is written under the key playStyle, and only when
                // it differs from Game.DEFAULT_PLAYER_STYLE, just as komiType is skipped when it
                // equals the default.
                if (!Game.DEFAULT_PLAYER_STYLE.equals(game.getPlayerStyle())) {
                    obj.put("playStyle", game.getPlayerStyle());
                }
            } else {
                obj.put("id", game.getId());
                obj.put("scheduleId", game.getScheduleId());
            }
            obj.putOpt("compe", convertCompeToJsonObject(game.getCompe()));
            obj.put("players", convertPlayersToJsonArray(game.getPlayers()));
            obj.put("startTime", game.getStartTime());
            // putOpt skips null values, so compe, lastTime and result appear only when present,
            // while startTime is always put.
            obj.putOpt("lastTime", game.getLastTime());
            obj.putOpt("result", convertResultToJsonObject(game.getResult()));
            
            array.put(obj);
        }
        return array;
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject jsonObj = super.toJsonObject();
        if (getCmd().equals("get")) {
            // async and the five paging, sort and type fields are written every time, including
            // empty strings parsed from a message that lacked them; the three filters follow only
            // when their sentinels show they were given.
            jsonObj.put("async", isAsync());
            jsonObj.put(NAME_START_ROW, getStartRow());
            jsonObj.put(NAME_MAX_ROWS, getMaxRows());
            jsonObj.put(NAME_ORDER_BY, getOrderBy());
            jsonObj.put(NAME_ORDER_DIR, getOrderDir());
            jsonObj.put(NAME_GAME_TYPE, getGameType());
            if (isUserIdExist()) {
                jsonObj.put(NAME_USER_ID, getUserId());
            }
            if (isMyGameExist()) {
                jsonObj.put(NAME_MY_GAME, isMyGame());
            }
            if (isCompeIdExist()) {
                jsonObj.put(NAME_COMPE_ID, getCompeId());
            }
        } else if (getCmd().equals("notify")) {
            jsonObj.put(NAME_START_ROW, getStartRow());
            jsonObj.put(NAME_TOTAL_ROWS, getTotalRows());
            jsonObj.put(NAME_GAMES, convertGamesToJsonArray());
        }
        return jsonObj;
    }

    public int getStartRow() {
        return startRow;
    }

    public void setStartRow(int startRow) {
        this.startRow = startRow;
    }

    public int getMaxRows() {
        return maxRows;
    }

    public void setMaxRows(int maxRows) {
        this.maxRows = maxRows;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public String getOrderDir() {
        return orderDir;
    }

    public void setOrderDir(String orderDir) {
        this.orderDir = orderDir;
    }

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Returns false both for MY_GAME_FALSE and for MY_GAME_INIT, so callers check isMyGameExist
     * first to tell the two apart.
     */
    public boolean isMyGame() {
        return myGame == MY_GAME_TRUE;
    }

    /**
     * This setter cannot return the field to MY_GAME_INIT; within this class only
     * fromSourceMessage resets it, when the key is missing.
     */
    public void setMyGame(boolean myGame) {
        if (myGame) {
            this.myGame = MY_GAME_TRUE;
        } else {
            this.myGame = MY_GAME_FALSE;
        }
    }

    public int getTotalRows() {
        return totalRows;
    }

    public void setTotalRows(int totalRows) {
        this.totalRows = totalRows;
    }

    public List<Game> getGames() {
        return games;
    }

    public void setGames(List<Game> games) {
        this.games = games;
    }

    public int getCompeId() {
        return compeId;
    }

    public void setCompeId(int compeId) {
        this.compeId = compeId;
    }
}
