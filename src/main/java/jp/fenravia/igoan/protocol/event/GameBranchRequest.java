/*
 * Reads and writes a request that carries a move branch. fromSourceMessage takes the parsed JSON
 * of the source message and fills the room id and game id (both optional, -1 when absent), the
 * comment (required) and the source move with its child moves (required). toJsonObject builds on
 * the parent's JSON, adds one id, then the comment, then the source move rebuilt by the two
 * converter helpers. sourceMove must be set before toJsonObject is called, because the converters
 * dereference it and its move list.
 */
package jp.fenravia.igoan.protocol.event;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.fenravia.igoan.protocol.domain.Move;

import net.sf.json.JSONArray;
import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GameBranchRequest extends AbstractCommRequest {
	private static final Logger log = LoggerFactory
			.getLogger(GameBranchRequest.class);

	public static final String NAME_ROOM_ID = "roomId";
	public static final String NAME_GAME_ID = "gameId";
	public static final String NAME_SOURCE_MOVE = "sourceMove";
	public static final String NAME_MOVES = "moves";
	public static final String NAME_COMMENT = "comment";

	/**
	 * -1 is the "not specified" sentinel checked by isRoomSpecified and isGameSpecified, so a real
	 * id of -1 cannot be told apart from a missing one.
	 */
	public static final int DEF_ROOM_ID = -1;
	public static final int DEF_GAME_ID = -1;
	
	private int roomId = DEF_ROOM_ID;
	private int gameId = DEF_GAME_ID;
	private Move sourceMove;
	private String comment;

	/**
	 * Only the exact string "send" passes, and a null cmd throws NullPointerException from equals.
	 */
	@Override
	public boolean isValidCommand(String cmd) {
		if (cmd.equals("send")) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isRoomSpecified() {
		return (getRoomId() != DEF_ROOM_ID);
	}

	public boolean isGameSpecified() {
		return (getGameId() != DEF_GAME_ID);
	}

	@Override
	public void fromSourceMessage() {
		JSONObject jsonObj = (JSONObject) getSourceMessage().getMessageAsJson();

		// optInt returns the -1 default when the key is absent, so neither id makes parsing fail.
		setRoomId(jsonObj.optInt(NAME_ROOM_ID, DEF_ROOM_ID));
		setGameId(jsonObj.optInt(NAME_GAME_ID, DEF_GAME_ID));
		// The comment is mandatory: getString throws JSONException when it is missing, and the raw
		// message is logged before the exception is rethrown to the caller; the ids set above
		// remain on this object.
		try {
			setComment(jsonObj.getString(NAME_COMMENT));
		} catch (JSONException e) {
			if (log.isWarnEnabled()) {
				log.warn("No comment found." + " message: "
						+ getSourceMessage().getMessageAsString());
			}
			throw e;
		}

		try {
			JSONObject move = jsonObj.getJSONObject("sourceMove");
			// The class map tells toBean to build the elements under "moves" as Move beans, so the
			// nested branch list is typed rather than generic.
			Map<String, Class<?>> classMap = new HashMap<String, Class<?>>();
			classMap.put(NAME_MOVES, Move.class);
			setSourceMove((Move) JSONObject.toBean(move, Move.class, classMap));
		} catch (JSONException e) {
			if (log.isWarnEnabled()) {
				log.warn("No move found." + " message: "
						+ getSourceMessage().getMessageAsString());
			}
			throw e;
		}
	}
	
	/**
	 * Each branch is written with num, turn and pos only, so nesting stops at one level and a
	 * branch's own moves are not included.
	 */
	private JSONArray convertBranchesToJsonArray(List<Move> branches) {
		JSONArray array = new JSONArray();
		for (Move branch : branches) {
			JSONObject obj = new JSONObject();
			obj.put("num", branch.getNum());
			obj.put("turn", branch.getTurn());
			obj.put("pos", branch.getPos());
			array.put(obj);
		}
		return array;
	}
	
	private JSONObject convertMoveToJsonObject() {
		JSONObject obj = new JSONObject();
		obj.put("num", getSourceMove().getNum());
		obj.put("turn", getSourceMove().getTurn());
		obj.put("pos", getSourceMove().getPos());
		// getMoves() must return a list, since the for-each in convertBranchesToJsonArray cannot
		// iterate null.
		obj.put(NAME_MOVES, convertBranchesToJsonArray(getSourceMove().getMoves()));
		return obj;
	}

	@Override
	public JSONObject toJsonObject() {
		JSONObject jsonObj = super.toJsonObject();
		// The room id takes precedence: with roomId 5 and gameId 9 only "roomId":5 is written, and
		// with both at -1 no id key is added at all.
		if (isRoomSpecified()) {
			jsonObj.put(NAME_ROOM_ID, getRoomId());
		} else if (isGameSpecified()) {
			jsonObj.put(NAME_GAME_ID, getGameId());
		}
		jsonObj.put(NAME_COMMENT, getComment());
		jsonObj.put(NAME_SOURCE_MOVE, convertMoveToJsonObject());
		return jsonObj;
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public Move getSourceMove() {
		return sourceMove;
	}

	public void setSourceMove(Move move) {
		this.sourceMove = move;
	}

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
