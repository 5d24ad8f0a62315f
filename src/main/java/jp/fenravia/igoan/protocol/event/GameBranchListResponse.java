/*
 * Answers a branch list request with "ack" or "notify", and only a notify carries data: a roomId
 * and a list of moves with their branches and users. fromSourceMessage and toJsonObject branch on
 * getCmd, so the command must be set first. For an ack, both leave roomId and moves untouched. The
 * nested Move, Branch and User beans are built with a class map on the way in, and reduced to num,
 * branches, id, name and igoRank on the way out.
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

public class GameBranchListResponse extends AbstractCommResponse {
	private static final Logger log = LoggerFactory.getLogger(GameBranchListResponse.class);
	
	public static final String NAME_ROOM_ID = "roomId";
	public static final String NAME_MOVES = "moves";
	
	private int roomId;
	private List<Move> moves;

	@Override
	public boolean isValidCommand(String cmd) {
		if (cmd.equals("ack") || cmd.equals("notify")) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public void fromSourceMessage() {
		JSONObject jsonObj = (JSONObject)getSourceMessage().getMessageAsJson();
		// For notify, roomId and moves are both required and read in that order, so a missing
		// roomId throws before moves are looked at.
		if (this.getCmd().equals("notify")) {
			try {
				this.setRoomId(jsonObj.getInt(NAME_ROOM_ID));
			} catch(JSONException e) {
				if (log.isWarnEnabled()) {
					log.warn("No room ID found." + " message: " + getSourceMessage().getMessageAsString());
				}
				throw e;
			}
			try {
				JSONArray moves = jsonObj.getJSONArray(NAME_MOVES);
				// nested bean types for the moves' branches and their users
				Map<String, Class<?>> classMap = new HashMap<String, Class<?>>();
				// json-lib uses these property names to choose the bean class for nested values
				// while converting each element into a Move.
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
	 * Each branch must have a user, because its id, name and igoRank are read without a null
	 * check.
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
	 * Iterates the moves field, which is filled only for a notify, and toJsonObject calls this
	 * only for notify.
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
		// For an ack only the superclass fields are written.
		if (this.getCmd().equals("notify")) {
			jsonObj.put(NAME_ROOM_ID, this.getRoomId());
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
}
