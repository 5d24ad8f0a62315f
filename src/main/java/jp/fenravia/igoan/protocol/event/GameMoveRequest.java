/*
 * Carries a single move sent to a room. fromSourceMessage accepts only send, requires roomId and a
 * move object, converts the move with JSONObject.toBean, and reads board and userId with defaults;
 * toJsonObject writes the same fields back. userId is read whenever present but written only for
 * the common board.
 */
package jp.fenravia.igoan.protocol.event;

import jp.fenravia.igoan.protocol.domain.BoardType;
import jp.fenravia.igoan.protocol.domain.Move;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <pre>
 * [SEND]
 * {
 *   "cmd" : "send",
 *   "async" : false,
 *   "roomId" : 0, // 対局ID
 *   "userId" : 0, // ユーザID（board が common の場合に出力）
 *   "board": "trunk", // trunk: 本譜、 common: ゲーム共有
 *   "move" : {
 *     "num" : 0, // 手数
 *     "pos" : "aa", // 着手位置
 *     "elapsed": 12, // 消費秒数
 *     "turn": "black", // 手番色（black / white）
 *   }
 * }
 * </pre>
 * 
 */
public class GameMoveRequest extends AbstractCommRequest {

  private static final Logger log = LoggerFactory.getLogger(GameMoveRequest.class);

  public static final String NAME_ROOM_ID = "roomId";
  public static final String NAME_USER_ID = "userId";
  public static final String NAME_MOVE = "move";
  public static final String NAME_BOARD = "board";
  
  public static final BoardType DEF_BOARD = BoardType.TRUNK;

  private int roomId;
  /**
   * Stays 0 when the message has no userId, since optInt falls back to 0.
   */
  private int userId;
  private Move move;
  /**
   * Starts as trunk, which is also the fallback when the message has no board key.
   */
  private BoardType boardType = DEF_BOARD;
  

  @Override
  public boolean isValidCommand(String cmd) {
    // Only send is accepted; any other cmd string yields false.
    if (cmd.equals("send")) {
      return true;
    }
    return false;
  }

  @Override
  public void fromSourceMessage() {
    JSONObject jsonObj = (JSONObject) getSourceMessage().getMessageAsJson();

    try {
      // roomId is required: getInt throws when it is missing or not an integer, and the exception
      // is logged and rethrown.
      setRoomId(jsonObj.getInt(NAME_ROOM_ID));
    } catch (JSONException e) {
      if (log.isWarnEnabled()) {
        log.warn("No room found. " + "message: " + getSourceMessage().getMessageAsString());
      }
      throw e;
    }
    try {
      // getJSONObject throws if move is absent or not an object; toBean then copies its keys onto
      // Move's properties.
      JSONObject obj = jsonObj.getJSONObject(NAME_MOVE);
      setMove((Move) JSONObject.toBean(obj, Move.class));
    } catch (JSONException e) {
      if (log.isWarnEnabled()) {
        log.warn("No move found. " + "message: " + getSourceMessage().getMessageAsString());
      }
      throw e;
    }
    try {
      // An absent board falls back to DEF_BOARD's toString text before fromProtoValue maps it.
      setBoardType(BoardType.fromProtoValue(jsonObj.optString(NAME_BOARD, DEF_BOARD.toString())));
    } catch (JSONException e) {
      if (log.isWarnEnabled()) {
        log.warn("No board found. " + "message: " + getSourceMessage().getMessageAsString());
      }
      throw e;
    }
    setUserId(jsonObj.optInt(NAME_USER_ID));
    
  }

  @SuppressWarnings("unchecked")
  private JSONObject convertMoveToJsonObject() {
    // Requires a non-null move. effect uses putOpt, so a move without an effect has no effect key,
    // while the other four keys are always written.
    JSONObject obj = new JSONObject();
    obj.put("num", getMove().getNum());
    obj.put("turn", getMove().getTurn());
    obj.put("pos", getMove().getPos());
    obj.put("elapsed", getMove().getElapsed());
    obj.putOpt("effect", getMove().getEffect());

    return obj;
  }

  @SuppressWarnings("unchecked")
  @Override
  public JSONObject toJsonObject() {
    JSONObject jsonObj = super.toJsonObject();

    jsonObj.put(NAME_ROOM_ID, getRoomId());
    jsonObj.put(NAME_BOARD, getBoardType());
    jsonObj.put(NAME_MOVE, convertMoveToJsonObject());
    // userId goes out only for the common board; a trunk move never carries userId, even if one
    // was parsed.
    if(getBoardType()== BoardType.COMMON) {
      jsonObj.put(NAME_USER_ID, getUserId());
    }
    return jsonObj;
  }

  public int getRoomId() {
    return roomId;
  }

  public void setRoomId(int roomId) {
    this.roomId = roomId;
  }

  public Move getMove() {
    return move;
  }

  public void setMove(Move move) {
    this.move = move;
  }


  public BoardType getBoardType() {
    return boardType;
  }

  public void setBoardType(BoardType board) {
    this.boardType = board;
  }

  public void setUserId(int userId) {
    this.userId = userId;
  }

  public int getUserId() {
    return userId;
  }

  
}
