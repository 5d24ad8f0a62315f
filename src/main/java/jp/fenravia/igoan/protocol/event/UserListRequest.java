/*
 * Carries a paged user-list exchange whose shape depends on the command: a "get" query (paging,
 * sort, user type, competition and room filters, async flag) or a "notify" result (start row,
 * total count, user list). fromSourceMessage reads the inbound JSON into fields and toJsonObject
 * writes them back. Both methods branch on getCmd(), so only the current command's fields are
 * touched. Absent query keys fall back to defaults, so decoding a "get" never throws for a missing
 * key.
 */
package jp.fenravia.igoan.protocol.event;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.fenravia.igoan.protocol.domain.IgoKids;
import jp.fenravia.igoan.protocol.domain.User;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class UserListRequest extends AbstractCommRequest {
	public static final String NAME_START_ROW = "startRow";
	public static final String NAME_MAX_ROWS = "maxRows";
	public static final String NAME_ORDER_BY = "orderBy";
	public static final String NAME_ORDER_DIR = "orderDir";
	public static final String NAME_USER_TYPE = "userType";
	public static final String NAME_COMPE_ID = "compeId";
	public static final String NAME_ROOM_ID = "roomId";
	public static final String NAME_TOTAL_ROWS = "totalRows";
	public static final String NAME_USERS = "users";
	/**
	 * Fallbacks for absent startRow and maxRows keys; a missing maxRows decodes as -1, not 0.
	 */
	public static final int DEF_START_ROW = 0;
	public static final int DEF_MAX_ROWS = -1;
	/**
	 * Candidate values for the userType field; decoding does not check the received string against
	 * them.
	 */
	public static final String USER_TYPE_ONLINE = "online";
	public static final String USER_TYPE_FRIEND = "friend";
	public static final String USER_TYPE_FAVORITE = "favorite";
	public static final String USER_TYPE_COMPE = "compe";
	public static final String USER_TYPE_PLAYER = "player";
	public static final String USER_TYPE_WATCHER = "watcher";
	public static final String USER_TYPE_BANNED = "banned";
	/**
	 * Candidate values for orderBy; like userType, the field accepts any string.
	 */
	public static final String ORDER_BY_NAME = "name";
	public static final String ORDER_BY_IGO_RATING = "igoRating";
	public static final String ORDER_BY_STATUS = "status";
	public static final String ORDER_BY_LOCATION = "location";
	public static final String ORDER_BY_LAST_TIME = "lastTime";
	// get
	private int startRow;
	private int maxRows;
	private String orderBy;
	private String orderDir;
	private String userType;
	private int compeId;
	private int roomId;
	private String role;
	// notify
	private int totalRows;
	private List<User> users;

	/**
	 * Accepts exactly "get" and "notify"; the same two names select the branches in both
	 * conversion methods.
	 */
	public boolean isValidCommand(String cmd) {
		if (!cmd.equals("get") && !cmd.equals("notify")) {
			return false;
		} else {
			return true;
		}
	}

	public void fromSourceMessage() {
		// convert from Json object to my properties
		JSONObject jsonObj = (JSONObject) getSourceMessage().getMessageAsJson();
		if (getCmd().equals("get")) {
			// optInt, optString and optBoolean do not throw on absent or unreadable keys. They
			// return the given default instead, or 0 for compeId and roomId. A get with no query
			// keys therefore decodes to startRow 0, maxRows -1, compeId 0, roomId 0 and async
			// false.
			setAsync(jsonObj.optBoolean("async", false));
			setStartRow(jsonObj.optInt(NAME_START_ROW, DEF_START_ROW));
			setMaxRows(jsonObj.optInt(NAME_MAX_ROWS, DEF_MAX_ROWS));
			setOrderBy(jsonObj.optString(NAME_ORDER_BY));
			setOrderDir(jsonObj.optString(NAME_ORDER_DIR));
			setUserType(jsonObj.optString(NAME_USER_TYPE));
			setCompeId(jsonObj.optInt(NAME_COMPE_ID));
			setRoomId(jsonObj.optInt(NAME_ROOM_ID));
		} else if (getCmd().equals("notify")) {
			setStartRow(jsonObj.optInt(NAME_START_ROW, DEF_START_ROW));
			setTotalRows(jsonObj.optInt(NAME_TOTAL_ROWS));
			// The array is optional here; without it setUsers is not called and any previous list
			// is kept.
			JSONArray users = jsonObj.optJSONArray(NAME_USERS);
			if (null != users) {
				// The class map tells json-lib to build each element's igoKids property as an
				// IgoKids bean instead of a generic dynamic object.
				Map<String, Class<?>> classMap = new HashMap<String, Class<?>>();
				classMap.put("igoKids", IgoKids.class);
				setUsers(JSONArray.toList(users, User.class, classMap));
			}
		}
	}

	/**
	 * Returns null when the user has none, otherwise an object holding only certifyClass.
	 */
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
	 * Writes a fixed set of User properties per element, in list order; users must be non-null,
	 * since the loop dereferences it directly.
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
		// Mirrors fromSourceMessage: only the current command's fields are added on top of what
		// the superclass put, and any other command returns the base object unchanged.
		if (getCmd().equals("get")) {
			jsonObj.put("async", isAsync());
			jsonObj.put(NAME_START_ROW, getStartRow());
			jsonObj.put(NAME_MAX_ROWS, getMaxRows());
			jsonObj.put(NAME_ORDER_BY, getOrderBy());
			jsonObj.put(NAME_ORDER_DIR, getOrderDir());
			jsonObj.put(NAME_USER_TYPE, getUserType());
			jsonObj.put(NAME_COMPE_ID, getCompeId());
			jsonObj.put(NAME_ROOM_ID, getRoomId());
		} else if (getCmd().equals("notify")) {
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

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public int getCompeId() {
		return compeId;
	}

	public void setCompeId(int compeId) {
		this.compeId = compeId;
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

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

}
