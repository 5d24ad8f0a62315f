/*
 * Describes branch lists for a game room under two commands. "get" asks for the branches at one
 * move number, and "notify" delivers a list of moves, each with its branches and the users on
 * them. Every message carries a required roomId, and the other fields depend on getCmd, so the
 * command must be set before fromSourceMessage or toJsonObject runs. Parsing builds Move beans
 * with nested Branch and User beans, and writing walks the same tree back into JSON with selected
 * properties.
 */
package jp.fenravia.igoan.protocol.event;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.fenravia.igoan.protocol.domain.Branch;
import jp.fenravia.igoan.protocol.domain.Move;
import jp.fenravia.igoan.protocol.domain.User;

import net.sf.json.JSONArray;
import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GameBranchListRequest extends AbstractCommRequest {
	private static final Logger log = LoggerFactory.getLogger(GameBranchListRequest.class);
	
	public static final String NAME_ROOM_ID = "roomId";
	public static final String NAME_MOVE_NUM = "moveNum";
	public static final String NAME_MOVES = "moves";
	
	private int roomId;
	/**
	 * Marks a missing move number: a get without moveNum parses to -1.
	 */
	public static final int DEF_MOVE_NUM = -1;
	private int moveNum = DEF_MOVE_NUM;
	private List<Move> moves;

	@Override
	public boolean isValidCommand(String cmd) {
		if (cmd.equals("get") || cmd.equals("notify")) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public void fromSourceMessage() {
		JSONObject jsonObj = (JSONObject)getSourceMessage().getMessageAsJson();
		try {
			this.setRoomId(jsonObj.getInt(NAME_ROOM_ID));
		} catch(JSONException e) {
			if (log.isWarnEnabled()) {
				log.warn("No room ID found." + " message: " + getSourceMessage().getMessageAsString());
			}
			throw e;
		}
		// For get, moveNum falls back to DEF_MOVE_NUM and async to false when absent, so neither
		// key is required.
		if (this.getCmd().equals("get")) {
			this.setMoveNum(jsonObj.optInt(NAME_MOVE_NUM, DEF_MOVE_NUM));
			this.setAsync(jsonObj.optBoolean("async", false));
		}
		// For notify, moves is required. getJSONArray throws if it is missing or not an array, and
		// the exception is logged and rethrown.
		if (this.getCmd().equals("notify")) {
			try {
				JSONArray moves = jsonObj.getJSONArray(NAME_MOVES);
				// nested bean types for the moves' branches and their users
				Map<String, Class<?>> classMap = new HashMap<String, Class<?>>();
				// json-lib matches these keys against property names while it turns each array
				// element into a Move.
				classMap.put("branches", Branch.class);
				classMap.put("user", User.class);
				this.setMoves(JSONArray.toList(moves, Move.class, classMap));
			} catch (JSONException e) {
				if (log.isWarnEnabled()) {
					log.warn("No moves found." + " message: " + getSourceMessage().getMessageAsString());
				}
				throw e;
			}
		}
	}

	/**
	 * Writes id, name and igoRank only.
	 */
	private JSONObject convertUserToJsonObject(User user) {
		JSONObject obj = new JSONObject();
		obj.put("id", user.getId());
		obj.put("name", user.getName());
		obj.put("igoRank", user.getIgoRank());
		return obj;
	}
	
	/**
	 * Expects a non-null list and a user on every branch, and turns each branch into an object
	 * with num and user.
	 */
	private JSONArray convertBranchesToJsonArray(List<Branch> branches) {
		JSONArray array = new JSONArray();
		for (Branch branch : branches) {
			JSONObject obj = new JSONObject();
			obj.put("num", branch.getNum());
			obj.put("user", convertUserToJsonObject(branch.getUser()));
			array.put(obj);
		}
		return array;
	}
	
	/**
	 * Iterates the moves field, so moves must be set, as it is after parsing a notify. An empty
	 * list yields an empty array.
	 */
	private JSONArray convertMovesToJsonArray() {
		JSONArray array = new JSONArray();
		for (Move move : this.getMoves()) {
			JSONObject obj = new JSONObject();
			obj.put("num", move.getNum());
			obj.put("branches", convertBranchesToJsonArray(move.getBranches()));
			array.put(obj);
		}
		return array;
	}
	
	@Override
	public JSONObject toJsonObject() {
		JSONObject jsonObj = super.toJsonObject();
		jsonObj.put(NAME_ROOM_ID, this.getRoomId());
		// For example, a get with no moveNum set writes moveNum -1 plus the async flag, while a
		// notify writes moves and no moveNum.
		if (this.getCmd().equals("get")) {
			jsonObj.put(NAME_MOVE_NUM, this.getMoveNum());
			jsonObj.put("async", this.isAsync());
		}
		if (this.getCmd().equals("notify")) {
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

	public int getMoveNum() {
		return moveNum;
	}

	public void setMoveNum(int moveNum) {
		this.moveNum = moveNum;
	}

	public List<Move> getMoves() {
		return moves;
	}

	public void setMoves(List<Move> moves) {
		this.moves = moves;
	}
}
