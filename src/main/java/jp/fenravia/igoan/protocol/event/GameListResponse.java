/*
 * Carries a paged game list. For a notify message, fromSourceMessage reads startRow, totalRows and
 * the games array into Game objects, each with its Compe, players, result and QRankGame parts, and
 * toJsonObject writes the same shape back through the private convert helpers. For an ack, neither
 * method touches the list fields. A JSONException in any of the three sections is logged with the
 * raw message text and then rethrown, so the caller still sees it.
 */
package jp.fenravia.igoan.protocol.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import jp.fenravia.igoan.protocol.domain.Compe;
import jp.fenravia.igoan.protocol.domain.Game;
import jp.fenravia.igoan.protocol.domain.GameResult;
import jp.fenravia.igoan.protocol.domain.QRankGame;
import jp.fenravia.igoan.protocol.domain.User;

import net.sf.json.JSONArray;
import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * <pre>
 * [NOTIFY]
 * {
 *   "cmd" : "notify",
 *   "startRow": 0, // 開始行
 *   "totalRows": 0, // 全行数
 *   "games": [ // ゲーム配列
 *     {
 *       "id": 0, // ゲームID
 *       "boardSize": 9, // 碁盤の大きさ
 *       "scheduleId" : "1124567_3", //scheduleId
 *       "numMoves": 0, // 手数
 *       "playStyle": "MOZ_36_H4_K05_P9_T5", // 対局スタイル
 *       "handiStones": 0, // 置き石の数
 *       "komiType": "paper", // コミ区分
 *       "komi": 0, // コミ
 *       "komiHalf": true, // 半目あり
 *       "compe": { // 大会情報
 *         "id": 0, // 大会ID
 *         "name": "xxxxx", // 大会名
 *         "imageUrl": "" // 大会画像URL
 *       },
 *       "players": [ //プレイヤーの配列
 *         {
 *           "turn": "black", //自分の手番
 *           "id": 0, //ユーザーID
 *           "name": "xxxxx", //ユーザー名
 *           "igoRank": "25K", //プレイヤーの段級位
 *           "igoRating": 1244, //プレイヤーのレーティング
 *           "status": "",
 *           "idle": false,
 *           "friend": false,
 *           "imageUrl": "", //ユーザー画像URL
 *           "gameReq": false,
 *           "deleted": false //true の場合は退会済ユーザ
 *         },
 *         {
 *         }
 *       ],
 *       "result": { // 対局結果
 *         "resultType": "normal", //対局結果の種別
 *         "winnerTurn": "black", //勝者の手番
 *         "diff": 0, //目数差
 *         "diffHalf": false //半目か否かのフラグ true: 半目 false: 半目以外
 *       }
 *       "startTime": "", // 対局開始日時
 *       "lastTime": "",   // 対局終了日時
 *       "qRankGame": { // Qランク関連
 *           "qRank": 17
 *       }
 *     },
 *     {
 *     }
 *   ]
 * }
 * </pre>
 * 
 */
public class GameListResponse extends AbstractCommResponse {

  private static final Logger log = LoggerFactory.getLogger(GameListResponse.class);

  public static final String NAME_START_ROW = "startRow";
  public static final String NAME_TOTAL_ROWS = "totalRows";
  public static final String NAME_GAMES = "games";

  /**
   * startRow and totalRows stay 0 when a notify lacks them. games stays null until a notify with a
   * games key is parsed or setGames is called, and toJsonObject leaves the games key out while it
   * is null.
   */
  private int startRow;
  private int totalRows;
  private List<Game> games;

  @Override
  public boolean isValidCommand(String cmd) {
    // Only ack and notify are accepted; any other cmd string yields false.
    if (!cmd.equals("ack") && !cmd.equals("notify")) {
      return false;
    }
    return true;
  }

  @SuppressWarnings("unchecked")
  @Override
  public void fromSourceMessage() {
    JSONObject jsonObj = (JSONObject) getSourceMessage().getMessageAsJson();

    // Only notify carries list data; for an ack the fields keep whatever they held before.
    if ("notify".equals(getCmd())) {
      try {
        // has() guards the key, so a missing startRow keeps 0, but a present non-integer value
        // makes getInt throw, which is logged and rethrown below.
        if (jsonObj.has(NAME_START_ROW)) {
          setStartRow(jsonObj.getInt(NAME_START_ROW));
        }
      } catch (JSONException e) {
        if (log.isWarnEnabled()) {
          log.warn("Error start row." + " message: " + getSourceMessage().getMessageAsString());
        }
        throw e;
      }
      try {
        if (jsonObj.has(NAME_TOTAL_ROWS)) {
          setTotalRows(jsonObj.getInt(NAME_TOTAL_ROWS));
        }
      } catch (JSONException e) {
        if (log.isWarnEnabled()) {
          log.warn("Error total rows."
            + " message: " + getSourceMessage().getMessageAsString());
        }
        throw e;
      }
      try {
        if (jsonObj.has(NAME_GAMES)) {
          JSONArray games = jsonObj.getJSONArray(NAME_GAMES);

          // Collections.EMPTY_LIST is shared and immutable, so callers must not add to the list
          // after parsing a message whose games array was empty.
          if (games.isEmpty()) {
            setGames(Collections.EMPTY_LIST);
          } else {
            // The list is presized to the array length. Each game is appended before its fields
            // are filled, so list order matches array order.
            setGames(new ArrayList<Game>(games.length()));
            for(Iterator<JSONObject> iterator = games.iterator(); iterator.hasNext();)  {
              JSONObject gameObj = iterator.next();

              Game game = new Game();
              getGames().add(game);

              // The opt* lookups never throw on a missing key: numbers fall back to 0, strings to
              // "" and booleans to false, so a game without komiHalf gets false.
              game.setId(gameObj.optInt("id"));
              
              // An absent scheduleId becomes "", which convertGamesToJsonArray treats like null,
              // so it writes the full board details for that game.
              game.setScheduleId(gameObj.optString("scheduleId"));
              
              game.setBoardSize(gameObj.optInt("boardSize"));
              game.setNumMoves(gameObj.optInt("numMoves"));
              game.setPlayerStyle(gameObj.optString("playStyle"));
              game.setHandiStones(gameObj.optInt("handiStones"));
              game.setKomiType(gameObj.optString("komiType"));
              game.setKomi(gameObj.optInt("komi"));
              game.setKomiHalf(gameObj.optBoolean("komiHalf"));

              // compe, result and players stay null when their keys are absent, and the serializer
              // then omits them. getJSONObject throws if the key holds something other than an
              // object.
              if (gameObj.has("compe")) {
                JSONObject compeObj = gameObj.getJSONObject("compe");
                game.setCompe(new Compe());
                game.getCompe().setId(compeObj.optInt("id"));
                game.getCompe().setName(compeObj.optString("name"));
                game.getCompe().setImageUrl(
                  compeObj.optString("imageUrl"));
              }

              if (gameObj.has("result")) {
                JSONObject resultObj = gameObj.getJSONObject("result");
                game.setResult( new GameResult() );
                game.getResult().setWinnerTurn(resultObj.optString("winnerTurn"));
                game.getResult().setResultType(resultObj.optString("resultType"));
                game.getResult().setDiff(resultObj.optInt("diff"));
                game.getResult().setDiffHalf(resultObj.optBoolean("diffHalf"));
              }

              if (gameObj.has("players")) {
                JSONArray playersArray = gameObj.getJSONArray("players");
                // A new player list replaces any earlier one and gets one User per array element,
                // in array order.
                game.setPlayers(new ArrayList<User>(playersArray.length()));

                for(Iterator<JSONObject> playersIte = playersArray.iterator();
                    playersIte.hasNext();)  {
                  JSONObject playerObj = playersIte.next();
                  User player = new User();
                  game.getPlayers().add(player);


                  player.setTurn(playerObj.optString("turn"));
                  player.setId(playerObj.optInt("id"));
                  player.setName(playerObj.optString("name"));
                  player.setIgoRank(playerObj.optString("igoRank"));
                  player.setIgoRating(playerObj.optInt("igoRating"));
                  player.setStatus(playerObj.optString("status"));
                  player.setIdle(playerObj.optBoolean("idle"));
                  player.setFriend(playerObj.optBoolean("friend"));
                  player.setGameReq(playerObj.optBoolean("gameReq"));
                  player.setImageUrl(playerObj.optString("imageUrl"));
                  player.setDeleted(playerObj.optBoolean("deleted"));

                }
              }

              game.setStartTime(gameObj.optString("startTime"));
              game.setLastTime(gameObj.optString("lastTime"));

              // Unlike the other nested fields, qRank is read with getInt, so a qRankGame object
              // without an integer qRank throws and aborts the whole games section.
              if (gameObj.has("qRankGame")) {
                JSONObject qRankGameObj = gameObj.getJSONObject("qRankGame");
                game.setqRankGameObj(new QRankGame());
                game.getqRankGame().setqRank(qRankGameObj.getInt("qRank"));
                
              }
            }
          }
        }
      } catch (JSONException e) {
        // Any JSONException from the games section, including nested compe, result, players or
        // qRank lookups, ends up here and is rethrown after logging.
        if (log.isWarnEnabled()) {
          log.warn("Error games." + " message: " + getSourceMessage().getMessageAsString());
        }
        throw e;
      }
    }
  }

  @SuppressWarnings("unchecked")
  private JSONObject convertResultToJsonObject(GameResult result) {
    // Returns null for a missing result so that putOpt in convertGamesToJsonArray drops the key
    // instead of writing an empty object.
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

  @SuppressWarnings("unchecked")
  private JSONObject convertCompeToJsonObject(Compe compe) {
    // Null in, null out, so putOpt leaves the compe key out for games without one.
    if (null == compe) {
      return null;
    }

    JSONObject compeObj = new JSONObject();
    compeObj.put("id", compe.getId());
    compeObj.put("name", compe.getName());
    compeObj.put("imageUrl", compe.getImageUrl());

    return compeObj;
  }

  @SuppressWarnings("unchecked")
  private JSONArray convertPlayersToJsonArray(List<User> players) {
    // Writes every player field unconditionally, using the same keys fromSourceMessage reads.
    // players must be non-null, which the caller checks before calling.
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
    for (Game game : getGames()) {
      JSONObject obj = new JSONObject();


      // A game with no scheduleId (null or "") is written in full. A scheduled game gets only id
      // and scheduleId; for example, "1124567_3" yields those two keys plus the shared keys below.
      if (null == game.getScheduleId() || "".equals(game.getScheduleId())) {
        obj.put("id", game.getId());
        obj.put("boardSize", game.getBoardSize());
        obj.put("numMoves", game.getNumMoves());
        obj.put("handiStones", game.getHandiStones());
        obj.put("komi", game.getKomi());
        obj.put("komiHalf", game.isKomiHalf());

        // DEFAULT値でなければ出力する
        if (!Game.DEFAULT_KOMI_TYPE.equals(game.getKomiType())) {
          obj.put("komiType", game.getKomiType());
        }
        if (!Game.DEFAULT_PLAYER_STYLE.equals(game.getPlayerStyle())) {
          obj.put("playStyle", game.getPlayerStyle());
        }
      } else {
        obj.put("id", game.getId());
        obj.put("scheduleId", game.getScheduleId());
      }

      // putOpt omits the key when the value is null, so an absent compe, lastTime or result never
      // appears as a key.
      obj.putOpt("compe", convertCompeToJsonObject(game.getCompe()));

      if (null != game.getPlayers()) {
        obj.put("players", convertPlayersToJsonArray(game.getPlayers()));
      }

      // startTime uses put rather than putOpt, so the key is attempted for every game.
      obj.put("startTime", game.getStartTime());
      obj.putOpt("lastTime", game.getLastTime());

      obj.putOpt("result", convertResultToJsonObject(game.getResult()));
      if (null != game.getqRankGame()) {
        obj.put("qRankGame", convertqRankGameToJsonObject(game.getqRankGame()));
      }
      array.put(obj);
    }
    return array;
  }
  
  /**
   * 
   * qRank情報のJson
   */
  @SuppressWarnings("unchecked")
  private JSONObject convertqRankGameToJsonObject(QRankGame qrankGame) {
    if (null == qrankGame) {
      return null;
    } else {

      JSONObject obj = new JSONObject();
      obj.put("qRank", qrankGame.getqRank());
      return obj;
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  public JSONObject toJsonObject() {
    // Starts from the parent's JSON and adds list fields only for notify. In that case startRow
    // and totalRows are always written, but games only when the list is non-null.
    JSONObject jsonObj = super.toJsonObject();

    if ("notify".equals(getCmd())) {
      jsonObj.put(NAME_START_ROW, getStartRow());
      jsonObj.put(NAME_TOTAL_ROWS, getTotalRows());
      if (null != getGames()) {
        jsonObj.put(NAME_GAMES, convertGamesToJsonArray());
      }
    }

    return jsonObj;
  }

  public int getStartRow() {
    return startRow;
  }

  public void setStartRow(int startRow) {
    this.startRow = startRow;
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

  /**
   * The list is stored as given, not copied, so later changes by the caller show up in
   * toJsonObject.
   */
  public void setGames(List<Game> games) {
    this.games = games;
  }

}
