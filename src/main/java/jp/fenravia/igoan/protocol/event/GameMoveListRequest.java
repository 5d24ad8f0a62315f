/*
 * Requests a range of moves for one room and board. fromSourceMessage fills roomId, board, the
 * move-range numbers, async, comment, lastMoveNum and an optional moves tree from a get or notify
 * message, and toJsonObject writes them back. Absent range fields take the DEFAULT_* constants, so
 * a parsed request always holds non-null Integers, and the null checks in toJsonObject only skip
 * values that were never set. The moves list is converted with a class map, so nested branch lists
 * also become Move objects.
 */
package jp.fenravia.igoan.protocol.event;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.fenravia.igoan.protocol.domain.BoardType;
import jp.fenravia.igoan.protocol.domain.Move;

import net.sf.json.JSONArray;
import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * <pre>
 * [GET]
 * {
 *   "cmd" : "get",
 *   "async" : false,
 *   "roomId" : 0, // 対局ID
 *   "board": "trunk", // trunk: 本譜、 common: ゲーム共有
 *   "lastMoveNum" : 0, // 最終手数
 *   "moveNum" : -1, // デフォルト:-1; 指定手数
 *   "branchNum" : 0, // デフォルト:0; 指定手数の局面からの枝番
 *   "minMoveNum" : 1, // デフォルト:1; 最小取得手数
 *   "maxMoveNum" : -1 // デフォルト:-1; 最大取得手数
 * }
 * </pre>
 * 
 */
public class GameMoveListRequest extends AbstractCommRequest {

  private static final Logger log = LoggerFactory.getLogger(GameMoveListRequest.class);

  public static final String NAME_ROOM_ID = "roomId";
  public static final String NAME_BOARD = "board";
  public static final String NAME_MIN_MOVE_NUM = "minMoveNum";
  public static final String NAME_MAX_MOVE_NUM = "maxMoveNum";
  public static final String NAME_MOVE_NUM = "moveNum";
  public static final String NAME_BRANCH_NUM = "branchNum";
  public static final String NAME_COMMENT = "comment";
  public static final String NAME_MOVES = "moves";

  /**
   * 最終手数
   */
  public static final String NAME_LAST_MOVE_NUM = "lastMoveNum";

  /**
   * Defaults used when the message omits a field: board trunk, minMoveNum 1, maxMoveNum -1,
   * moveNum -1 and branchNum 0.
   */
  public static final BoardType DEFAULT_BOARD = BoardType.TRUNK;
  public static final int DEFAULT_MIN_MOVE_NUM = 1;
  public static final int DEFAULT_MAX_MOVE_NUM = -1;
  public static final int DEFAULT_MOVE_NUM = -1;
  public static final int DEFAULT_BRANCH_NUM = 0;

  private int roomId;
  /**
   * Starts as trunk so that toJsonObject can call toString on it even when nothing has been
   * parsed.
   */
  private BoardType boardType = DEFAULT_BOARD;
  /**
   * These are boxed so that toJsonObject can leave out values that were never set;
   * fromSourceMessage fills all five.
   */
  private Integer minMoveNum;
  private Integer maxMoveNum;
  private Integer moveNum;
  private Integer branchNum;
  private Integer lastMoveNum;
  private String comment;
  private List<Move> moves;

  @Override
  public boolean isValidCommand(String cmd) {
    // Only get and notify are accepted; any other cmd string yields false.
    if (cmd.equals("get") || cmd.equals("notify")) {
      return true;
    }
    return false;
  }

  @SuppressWarnings("unchecked")
  @Override
  public void fromSourceMessage() {
    JSONObject jsonObj = (JSONObject) getSourceMessage().getMessageAsJson();

    try {
      // roomId is the only required key. getInt throws when it is missing or not an integer, and
      // the exception is logged and rethrown before any other field is set.
      setRoomId(jsonObj.getInt(NAME_ROOM_ID));
    } catch (JSONException e) {
      if (log.isWarnEnabled()) {
        log.warn("No room ID found." + " message: " + getSourceMessage().getMessageAsString());
      }
      throw e;
    }
    
    // The default is passed as DEFAULT_BOARD's toString text, so fromProtoValue must accept that
    // text for a message without a board key.
    setBoardType(BoardType.fromProtoValue(jsonObj.optString(NAME_BOARD, DEFAULT_BOARD.toString())));
    setMinMoveNum(jsonObj.optInt(NAME_MIN_MOVE_NUM, DEFAULT_MIN_MOVE_NUM));
    setMaxMoveNum(jsonObj.optInt(NAME_MAX_MOVE_NUM, DEFAULT_MAX_MOVE_NUM));
    setMoveNum(jsonObj.optInt(NAME_MOVE_NUM, DEFAULT_MOVE_NUM));
    setBranchNum(jsonObj.optInt(NAME_BRANCH_NUM, DEFAULT_BRANCH_NUM));
    setAsync(jsonObj.optBoolean("async", false));
    // optString yields "" when comment is absent, so after parsing the comment is never null and
    // toJsonObject always writes it.
    setComment(jsonObj.optString(NAME_COMMENT));

    // No default constant is passed, so an absent lastMoveNum becomes 0, not null.
    setLastMoveNum(jsonObj.optInt(NAME_LAST_MOVE_NUM));

    if (jsonObj.has(NAME_MOVES)) {
      try {
        JSONArray moves = jsonObj.getJSONArray(NAME_MOVES);
       
        Map<String, Class<?>> classMap = new HashMap<String, Class<?>>();
        classMap.put(NAME_MOVES, Move.class);//Classmap を追加して、再帰的なJsonConverterに対応
        // toList maps each array element to a Move. The classMap entry makes a nested moves key
        // inside a move become a List of Move rather than raw JSON.
        setMoves((List<Move>) JSONArray.toList(moves, Move.class,classMap));
      } catch (JSONException e) {
        if (log.isWarnEnabled()) {
          log.warn("No moves found." + " message: " + getSourceMessage().getMessageAsString());
        }
        throw e;
      }
    }
  }

  @SuppressWarnings("unchecked")
  private JSONArray convertBranchedToJsonArray(List<Move> branches) {
    // Null when the move has no branches, which lets putOpt in convertMovesToJsonArray drop the
    // moves key.
    if (null == branches) {
      return null;
    }

    JSONArray array = new JSONArray();
    for (Move branch : branches) {
      JSONObject obj = new JSONObject();

      // Only num is written for each branch, so a branch's turn, pos, elapsed and any deeper moves
      // are not serialized.
      obj.put("num", branch.getNum());
      array.put(obj);
    }
    return array;
  }

  @SuppressWarnings("unchecked")
  private JSONArray convertMovesToJsonArray() {
    // Returns null when no moves were set, so toJsonObject leaves the moves key out.
    if (null == getMoves()) {
      return null;
    }

    JSONArray array = new JSONArray();
    for (Move move : getMoves()) {
      JSONObject obj = new JSONObject();
      obj.put("num", move.getNum());

      obj.put("turn", move.getTurn());
      obj.put("pos", move.getPos());
      obj.put("elapsed", move.getElapsed());

      obj.putOpt(NAME_MOVES, convertBranchedToJsonArray(move.getMoves()));

      array.put(obj);
    }
    return array;
  }

  @SuppressWarnings("unchecked")
  @Override
  public JSONObject toJsonObject() {
    JSONObject jsonObj = super.toJsonObject();

    jsonObj.put(NAME_ROOM_ID, getRoomId());
    // The board is written as its toString text, the same form that fromSourceMessage's default
    // uses.
    jsonObj.put(NAME_BOARD, getBoardType().toString());
    if (null != getMinMoveNum()) {
      jsonObj.put(NAME_MIN_MOVE_NUM, getMinMoveNum());
    }
    if (null != getMaxMoveNum()) {
      jsonObj.put(NAME_MAX_MOVE_NUM, getMaxMoveNum());
    }
    if (null != getMoveNum()) {
      jsonObj.put(NAME_MOVE_NUM, getMoveNum());
    }
    if (null != getBranchNum()) {
      jsonObj.put(NAME_BRANCH_NUM, getBranchNum());
    }

    // async is written on every request, as false unless it was set.
    jsonObj.put("async", isAsync());

    if (null != getLastMoveNum()) {
      jsonObj.put(NAME_LAST_MOVE_NUM, getLastMoveNum());
    }
    if (null != getComment()) {
      jsonObj.put(NAME_COMMENT, getComment());
    }

    // convertMovesToJsonArray runs twice: once to test for null and again to build the array
    // stored under moves.
    if (null != convertMovesToJsonArray()) {
      jsonObj.put(NAME_MOVES, convertMovesToJsonArray());
    }

    return jsonObj;
  }

  public int getRoomId() {
    return roomId;
  }

  public void setRoomId(int roomId) {
    this.roomId = roomId;
  }

  public String getComment() {
    return comment;
  }

  public void setComment(String comment) {

    this.comment = comment;
  }

  public List<Move> getMoves() {
    return moves;
  }

  public void setMoves(List<Move> moves) {
    this.moves = moves;
  }

  public BoardType getBoardType() {
    return boardType;
  }

  public void setBoardType(BoardType board) {
    this.boardType = board;
  }

  public Integer getMinMoveNum() {
    return minMoveNum;
  }

  public void setMinMoveNum(Integer minMoveNum) {
    this.minMoveNum = minMoveNum;
  }

  public Integer getMaxMoveNum() {
    return maxMoveNum;
  }

  public void setMaxMoveNum(Integer maxMoveNum) {
    this.maxMoveNum = maxMoveNum;
  }

  public Integer getMoveNum() {
    return moveNum;
  }

  public void setMoveNum(Integer moveNum) {
    this.moveNum = moveNum;
  }

  public Integer getBranchNum() {
    return branchNum;
  }

  public void setBranchNum(Integer branchNum) {
    this.branchNum = branchNum;
  }

  public Integer getLastMoveNum() {
    return lastMoveNum;
  }

  public void setLastMoveNum(Integer lastMoveNum) {
    this.lastMoveNum = lastMoveNum;
  }

  

}
