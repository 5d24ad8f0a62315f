/*
 * Reply to a user-list request. An "ack" carries nothing beyond the base message, while a "notify"
 * carries the page start, the total count and the users. Decoding a notify is strict: each of the
 * three keys must be present, and a missing or unreadable one is logged at warn level with the raw
 * message before the exception is rethrown. toJsonObject writes the same three keys back for
 * notify only.
 */
package jp.fenravia.igoan.protocol.event;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.fenravia.igoan.protocol.domain.IgoKids;
import jp.fenravia.igoan.protocol.domain.User;

import net.sf.json.JSONArray;
import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserListResponse extends AbstractCommResponse {
	private static final Logger log = LoggerFactory.getLogger(UserListResponse.class);
	public static final String NAME_START_ROW = "startRow";
	public static final String NAME_TOTAL_ROWS = "totalRows";
	public static final String NAME_USERS = "users";
	// notify
	private int startRow;
	private int totalRows;
	private List<User> users;

	/**
	 * Accepts "ack" and "notify"; only notify has a payload in either conversion method.
	 */
	public boolean isValidCommand(String cmd) {
		if (!cmd.equals("ack") && !cmd.equals("notify")) {
			return false;
		} else {
			return true;
		}
	}

	public void fromSourceMessage() {
		// convert from Json object to my properties
		JSONObject jsonObj = (JSONObject) getSourceMessage().getMessageAsJson();
		// Fields are set in order startRow, totalRows, users, so a failure part way leaves the
		// earlier fields assigned and the later ones untouched.
		if (getCmd().equals("notify")) {
			try {
				// getInt throws JSONException when the key is absent or cannot be read as a
				// number; the catch only adds a log line before rethrowing.
				setStartRow(jsonObj.getInt(NAME_START_ROW));
			} catch (JSONException e) {
				if (log.isWarnEnabled()) {
					log.warn("No start row found."
							+ " message: " + getSourceMessage().getMessageAsString());
				}
				throw e;
			}
			try {
				setTotalRows(jsonObj.getInt(NAME_TOTAL_ROWS));
			} catch (JSONException e) {
				if (log.isWarnEnabled()) {
					log.warn("No total rows found."
							+ " message: " + getSourceMessage().getMessageAsString());
				}
				throw e;
			}
			try {
				// Unlike the request, users is mandatory here; the class map again makes igoKids
				// become IgoKids beans.
				JSONArray users = jsonObj.getJSONArray(NAME_USERS);
				Map<String, Class<?>> classMap = new HashMap<String, Class<?>>();
				classMap.put("igoKids", IgoKids.class);
				setUsers(JSONArray.toList(users, User.class, classMap));
			} catch (JSONException e) {
				if (log.isWarnEnabled()) {
					log.warn("No users found."
							+ " message: " + getSourceMessage().getMessageAsString());
				}
				throw e;
			}
		}
	}

	private JSONObject convertIgoKidsToJsonObject(User user) {
		if (null == user.getIgoKids()) {
			return null;
		} else {
			IgoKids igoKids = user.getIgoKids();
			JSONObject obj = new JSONObject();
			obj.put("certifyClass", igoKids.getCertifyClass());
			return obj;
		}
	}

	/**
	 * users must be non-null; the keys written per user are the same ones UserListRequest writes,
	 * so both classes encode a user identically.
	 */
	private JSONArray convertUsersToJsonArray() {
		JSONArray array = new JSONArray();
		for (User user : getUsers()) {
			JSONObject obj = new JSONObject();
			obj.put("id", user.getId());
			obj.put("name", user.getName());
			obj.put("igoRank", user.getIgoRank());
			obj.put("igoRating", user.getIgoRating());
			obj.put("friend", user.isFriend());
			obj.put("status", user.getStatus());
			obj.put("idle", user.isIdle());
			obj.put("location", user.getLocation());
			obj.put("gameReq", user.isGameReq());
			obj.put("chatUse", user.isChatUse());
			obj.put("imageUrl", user.getImageUrl());
			obj.put("igoKids", convertIgoKidsToJsonObject(user));
			array.put(obj);
		}
		return array;
	}

	public JSONObject toJsonObject() {
		// convert from my properties to Json object
		JSONObject jsonObj = super.toJsonObject();
		if (getCmd().equals("notify")) {
			jsonObj.put(NAME_START_ROW, getStartRow());
			jsonObj.put(NAME_TOTAL_ROWS, getTotalRows());
			jsonObj.put(NAME_USERS, convertUsersToJsonArray());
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

	public void setTotalRows(int totalRow) {
		this.totalRows = totalRow;
	}

	public List<User> getUsers() {
		return users;
	}

	public void setUsers(List<User> users) {
		this.users = users;
	}

}
