/*
 * fromSourceMessage reads both forms from the source message's JSON, and toJsonObject writes only
 * the get form; getCmd decides which fields apply in each case. startRow, roomType and statuses
 * are read for either command. maxRows, orderBy, orderDir, userId and async are read only for get,
 * and totalRows and rooms only for notify. isValidCommand accepts exactly "get" and "notify".
 */
package jp.fenravia.igoan.protocol.event;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.fenravia.igoan.protocol.domain.Room;
import jp.fenravia.igoan.protocol.domain.User;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * Message for the room list: a "get" asks for one page of rooms of a room type (and statuses),
 * and a "notify" pushes such a page with the total count.
 */
public class RoomListRequest extends AbstractCommRequest {
	public static final String NAME_START_ROW = "startRow";
	public static final String NAME_MAX_ROWS = "maxRows";
	public static final String NAME_ORDER_BY = "orderBy";
	public static final String NAME_ORDER_DIR = "orderDir";
	public static final String NAME_ROOM_TYPE = "roomType";
	public static final String NAME_STATUSES = "statuses";
	public static final String NAME_USER_ID = "userId";
	public static final String NAME_TOTAL_ROWS = "totalRows";
	public static final String NAME_ROOMS = "rooms";
	public static final int DEF_START_ROW = 0;
	/**
	 * Used when a get omits maxRows; toJsonObject writes it back out as -1 unless it is changed.
	 */
	public static final int DEF_MAX_ROWS = -1;
	/** 0 means no user filter. */
	public static final int DEF_USER_ID = 0;
	// get
	private int startRow;
	private int maxRows;
	private String orderBy;
	private String orderDir;
	private String roomType;
	private List<String> statuses;
	private int userId = DEF_USER_ID;
	// notify
	private int totalRows;
	private List<Room> rooms;

	public boolean isValidCommand(String cmd) {
		// cmd must not be null, and the match is case-sensitive, so "Get" is rejected.
		return cmd.equals("get") || cmd.equals("notify");
	}

	public void fromSourceMessage() {
		// convert from Json object to my properties
		JSONObject jsonObj = (JSONObject) getSourceMessage().getMessageAsJson();
		setStartRow(jsonObj.optInt(NAME_START_ROW, DEF_START_ROW));
		setRoomType(jsonObj.optString(NAME_ROOM_TYPE));
		JSONArray statuses = jsonObj.optJSONArray(NAME_STATUSES);
		// When the key is absent, statuses keeps its previous value, so a missing array is not
		// treated like an empty one.
		if (null != statuses) {
			setStatuses(JSONArray.toList(statuses));
		}
		// Each form's own fields are read only under its command; any other cmd reads just the
		// shared fields.
		if (getCmd().equals("get")) {
			setAsync(jsonObj.optBoolean("async", false));
			setMaxRows(jsonObj.optInt(NAME_MAX_ROWS, DEF_MAX_ROWS));
			setOrderBy(jsonObj.optString(NAME_ORDER_BY));
			setOrderDir(jsonObj.optString(NAME_ORDER_DIR));
			setUserId(jsonObj.optInt(NAME_USER_ID, DEF_USER_ID));
		} else if (getCmd().equals("notify")) {
			setTotalRows(jsonObj.optInt(NAME_TOTAL_ROWS));
			JSONArray rooms = jsonObj.optJSONArray(NAME_ROOMS);
			if (null != rooms) {
				// The class map makes the converter build User objects for each room's players and
				// watchers lists.
				Map<String, Class<?>> classMap = new HashMap<String, Class<?>>();
				classMap.put("players", User.class);
				classMap.put("watchers", User.class);
				setRooms(JSONArray.toList(rooms, Room.class, classMap));
			}
		}
	}

	/**
	 * Writes the "get" form; a "notify" is only received.
	 */
	public JSONObject toJsonObject() {
		// convert from my properties to Json object
		JSONObject jsonObj = super.toJsonObject();
		// A notify returns only the base fields from super.toJsonObject.
		if (getCmd().equals("get")) {
			jsonObj.put("async", isAsync());
			jsonObj.put(NAME_START_ROW, getStartRow());
			jsonObj.put(NAME_MAX_ROWS, getMaxRows());
			// putOpt skips null values, so an unset orderBy, orderDir or roomType is left out of
			// the JSON.
			jsonObj.putOpt(NAME_ORDER_BY, getOrderBy());
			jsonObj.putOpt(NAME_ORDER_DIR, getOrderDir());
			jsonObj.putOpt(NAME_ROOM_TYPE, getRoomType());
			// A null list is left out, while an empty list is written as [].
			if (null != getStatuses()) {
				jsonObj.put(NAME_STATUSES, getStatuses());
			}
			// userId is sent only when it differs from 0; reading it back gives 0 when the key is
			// absent, so both cases end up the same.
			if (DEF_USER_ID != getUserId()) {
				jsonObj.put(NAME_USER_ID, getUserId());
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

	public String getRoomType() {
		return roomType;
	}

	public void setRoomType(String roomType) {
		this.roomType = roomType;
	}

	public List<String> getStatuses() {
		return statuses;
	}

	public void setStatuses(List<String> statuses) {
		this.statuses = statuses;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getTotalRows() {
		return totalRows;
	}

	public void setTotalRows(int totalRows) {
		this.totalRows = totalRows;
	}

	public List<Room> getRooms() {
		return rooms;
	}

	public void setRooms(List<Room> rooms) {
		this.rooms = rooms;
	}
}
