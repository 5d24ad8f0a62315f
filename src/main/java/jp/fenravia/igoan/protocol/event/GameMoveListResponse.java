/*
 * Carries the moves of one room and board for a notify. fromSourceMessage requires roomId and a
 * moves array, turning each element into a Move, and fills board, lastMoveNum and comment with
 * defaults; toJsonObject writes the same keys back. For an ack, neither method adds any of these
 * fields.
 */
package jp.fenravia.igoan.protocol.event;

import java.util.List;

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
 * [NOTIFY]
 * {
 *   "cmd" : "notify",
 *   "roomId": 0, // 対局ID
 *   "board": "trunk", // trunk: 本譜、 common: ゲーム共有
 *   "comment" : "", // コメント
 *   "lastMoveNum" : 0, // 最終手数
 *   "moves": [
 *     {
 *       "num" : 5, // 手数
 *       "pos" : "aa", // 着手位置
 *       "elapsed": 12, // 消費秒数
 *       "turn": "black" // 手番色（black / white）
 *     },
 *     {....}
 *   ]
 * }
 * </pre>
 * 
 */
public class GameMoveListResponse extends AbstractCommResponse {

  private static final Logger log = LoggerFactory.getLogger(GameMoveListResponse.class);

  public static final String NAME_ROOM_ID = "roomId";
  public static final String NAME_BOARD = "board";
  public static final String NAME_COMMENT = "comment";
  public static final String NAME_MOVES = "moves";
  /**
   * 
   * 最終手数
   * 
   */
  public static final String NAME_LAST_MOVE_NUM = "lastMoveNum";

  public static final BoardType DEFAULT_BOARD = BoardType.TRUNK;

  private int roomId;
  /**
   * Starts as trunk so that toJsonObject can call toString on it before any parse.
   */
  private BoardType boardType = DEFAULT_BOARD;
  /**
   * A plain int, so an absent lastMoveNum is read and written as 0.
   */
  private int lastMoveNum;
  private String comment;
  private List<Move> moves;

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

    // Only notify carries move data; for an ack the fields are left untouched.
    if (getCmd().equals("notify")) {
      try {
        setRoomId(jsonObj.getInt(NAME_ROOM_ID));
      } catch (JSONException e) {
        if (log.isWarnEnabled()) {
          log.warn("No room ID found." + " message: " + getSourceMessage().getMessageAsString());
        }
        throw e;
      }

      try {
        // moves is required: getJSONArray throws when the key is missing or not an array, so an
        // empty move list must still be sent as [].
        JSONArray moves = jsonObj.getJSONArray(NAME_MOVES);
        // Uses plain toList without a class map, unlike GameMoveListRequest, so nested keys inside
        // a move are not turned into Move lists here.
        setMoves((List<Move>) JSONArray.toList(moves, Move.class));
      } catch (JSONException e) {
        if (log.isWarnEnabled()) {
          log.warn("No moves found." + " message: " + getSourceMessage().getMessageAsString());
        }
        throw e;
      }

      try {
        setBoardType(BoardType.fromProtoValue(jsonObj.optString(NAME_BOARD, DEFAULT_BOARD.toString())));
      } catch (JSONException e) {
        if (log.isWarnEnabled()) {
          log.warn("No board found." + " message: " + getSourceMessage().getMessageAsString());
        }
        throw e;
      }

      // optInt and optString give 0 and "" when these keys are absent.
      setLastMoveNum(jsonObj.optInt(NAME_LAST_MOVE_NUM));
      setComment(jsonObj.optString(NAME_COMMENT));
    }
  }

  @SuppressWarnings("unchecked")
  private JSONArray convertMovesToJsonArray() {
    // Writes only num, turn, pos and elapsed for each move. The moves list must be set, because it
    // is iterated directly.
    JSONArray array = new JSONArray();
    for (Move move : getMoves()) {
      JSONObject obj = new JSONObject();

      obj.put("num", move.getNum());
      obj.put("turn", move.getTurn());
      obj.put("pos", move.getPos());
      obj.put("elapsed", move.getElapsed());

      array.put(obj);
    }
    return array;
  }

  @SuppressWarnings("unchecked")
  @Override
  public JSONObject toJsonObject() {
    JSONObject jsonObj = super.toJsonObject();

    if (getCmd().equals("notify")) {
      // For notify, all five keys are written each time, the board as its toString text.
      jsonObj.put(NAME_ROOM_ID, getRoomId());
      jsonObj.put(NAME_BOARD, getBoardType().toString());
      jsonObj.put(NAME_LAST_MOVE_NUM, getLastMoveNum());
      jsonObj.put(NAME_COMMENT, getComment());
      jsonObj.put(NAME_MOVES, convertMovesToJsonArray());
    }

    return jsonObj;
  }

  public List<Move> getMoves() {
    return moves;
  }

  public void setMoves(List<Move> moves) {
    this.moves = moves;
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

  public BoardType getBoardType() {
    return boardType;
  }

  public void setBoardType(BoardType boardType) {
    this.boardType = boardType;
  }

  public int getLastMoveNum() {
    return lastMoveNum;
  }

  public void setLastMoveNum(int lastMoveNum) {
    this.lastMoveNum = lastMoveNum;
  }

}
