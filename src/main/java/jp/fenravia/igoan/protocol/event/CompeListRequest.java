/*
 * Requests a page of competitions: a "get" carries paging, sort and type filters and an async
 * flag. A "notify" carries the page start, the total row count and a list of competition
 * summaries. Both directions branch on getCmd, so the command must be set before either is called,
 * and each direction touches only the fields of its branch.
 */
package jp.fenravia.igoan.protocol.event;

import java.util.List;

import jp.fenravia.igoan.protocol.domain.Compe;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * コンペ一覧を取得する。
 */
public class CompeListRequest extends AbstractCommRequest {
	public static final String NAME_START_ROW = "startRow";
	public static final String NAME_MAX_ROWS = "maxRows";
	public static final String NAME_ORDER_BY = "orderBy";
	public static final String NAME_ORDER_DIR = "orderDir";
	public static final String NAME_COMPE_TYPE = "compeType";
	public static final String NAME_TOTAL_ROWS= "totalRows";
	public static final String NAME_COMPES = "compes";

	/**
	 * Paging starts at row 0 unless the message gives another start.
	 */
	public static final int DEF_START_ROW = 0; 
	/**
	 * -1 is used when maxRows is absent, and the code here passes it through unchanged.
	 */
	public static final int DEF_MAX_ROWS = -1;

	public static final String COMPE_TYPE_ENTRY = "entry";
	public static final String COMPE_TYPE_OPEN = "open";

	/**
	 * These orderBy and compeType values are declared here but are not checked by
	 * fromSourceMessage, which accepts any string.
	 */
	public static final String ORDER_BY_IGO_RATING = "igoRating";
	public static final String ORDER_BY_START_TIME = "startTime";
	public static final String ORDER_BY_LAST_TIME = "lastTime";
	public static final String ORDER_BY_STATUS = "status";

	private int startRow;
	private int maxRows;
	private String orderBy;
	private String orderDir;
	private String compeType;
	private int totalRows;
	private List<Compe> compes;

	public boolean isValidCommand(String cmd) {
		if (cmd.equals("get")  || cmd.equals("notify")) {
			return true;
		} else {
			return false;
		}
	}

	public void fromSourceMessage() {
		JSONObject jsonObj = (JSONObject)getSourceMessage().getMessageAsJson();
		if (getCmd().equals("get")) {
			// Every get field is optional: async defaults to false, paging falls back to the DEF_
			// values, and the three strings fall back to optString's default.
			setAsync(jsonObj.optBoolean("async", false));
			setStartRow(jsonObj.optInt(NAME_START_ROW, DEF_START_ROW));
			setMaxRows(jsonObj.optInt(NAME_MAX_ROWS, DEF_MAX_ROWS));
			setOrderBy(jsonObj.optString(NAME_ORDER_BY));
			setOrderDir(jsonObj.optString(NAME_ORDER_DIR));
			setCompeType(jsonObj.optString(NAME_COMPE_TYPE));
		} else if (getCmd().equals("notify")) {
			setStartRow(jsonObj.optInt(NAME_START_ROW, DEF_START_ROW));
			// A missing totalRows becomes 0 through optInt's default.
			setTotalRows(jsonObj.optInt(NAME_TOTAL_ROWS));
			JSONArray compes = jsonObj.optJSONArray(NAME_COMPES);
			// When the compes array is absent the list is left as it was rather than cleared, so
			// on a fresh object it stays null.
			if (null != compes) {
				setCompes(JSONArray.toList(compes, Compe.class));
			}
		}
	}

	/**
	 * Writes one summary per compe, with fewer keys than the single competition form and no entry
	 * times, komi, draw type or manager; compes must be set before this runs.
	 */
	private JSONArray convertCompesToJsonArray() {
		JSONArray array = new JSONArray();
		for (Compe compe : getCompes()) {
			JSONObject obj = new JSONObject();
			obj.put("id", compe.getId());
			obj.put("name", compe.getName());
			obj.put("startTime", compe.getStartTime());
			obj.put("endTime", compe.getEndTime());
			obj.put("imageUrl", compe.getImageUrl());
			obj.put("maxMembers", compe.getMaxMembers());
			obj.put("minMembers", compe.getMinMembers());
			obj.put("maxIgoRank", compe.getMaxIgoRank());
			obj.put("minIgoRank", compe.getMinIgoRank());
			obj.put("status", compe.getStatus());
			obj.put("type", compe.getType());
			obj.put("numMembers", compe.getNumMembers());
			array.put(obj);
		}
		return array;
	}

	public JSONObject toJsonObject() {
		JSONObject jsonObj = super.toJsonObject();
		if (getCmd().equals("get")) {
			jsonObj.put("async", isAsync());
			jsonObj.put(NAME_START_ROW, getStartRow());
			jsonObj.put(NAME_MAX_ROWS, getMaxRows());
			jsonObj.put(NAME_ORDER_BY, getOrderBy());
			jsonObj.put(NAME_ORDER_DIR, getOrderDir());
			jsonObj.put(NAME_COMPE_TYPE, getCompeType());
		} else if (getCmd().equals("notify")) {
			jsonObj.put(NAME_START_ROW, getStartRow());
			jsonObj.put(NAME_TOTAL_ROWS, getTotalRows());
			// On this branch compes must be non-null, because the converter iterates over it
			// directly.
			jsonObj.put(NAME_COMPES, convertCompesToJsonArray());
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
	public String getCompeType() {
		return compeType;
	}
	public void setCompeType(String compeType) {
		this.compeType = compeType;
	}
	public int getTotalRows() {
		return totalRows;
	}
	public void setTotalRows(int totalRows) {
		this.totalRows = totalRows;
	}
	public List<Compe> getCompes() {
		return compes;
	}
	public void setCompes(List<Compe> compes) {
		this.compes = compes;
	}
}
