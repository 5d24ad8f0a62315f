/*
 * Requests one competition: a "get" carries the competition ID and an async flag, while a "notify"
 * carries the full competition record. Both fromSourceMessage and toJsonObject branch on getCmd,
 * so the command must be set first, and each reads or writes only the fields of its own branch.
 * The private converters turn a Compe and its manager into nested JSON objects.
 */
package jp.fenravia.igoan.protocol.event;

import jp.fenravia.igoan.protocol.domain.Compe;
import jp.fenravia.igoan.protocol.domain.User;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * コンペ情報を取得する。
 */
public class CompeInfoRequest extends AbstractCommRequest {
	private static final Logger log = LoggerFactory.getLogger(CompeInfoRequest.class);

	public static final String NAME_COMPE_ID = "compeId";
	public static final String NAME_COMPE = "compe";

	private int compeId;
	private Compe compe;

	public boolean isValidCommand(String cmd) {
		// Only "get" and "notify" are accepted, and these are the two branches handled below.
		if (cmd.equals("get")  || cmd.equals("notify")) {
			return true;
		} else {
			return false;
		}
	}

	public void fromSourceMessage() {
		JSONObject jsonObj = (JSONObject)getSourceMessage().getMessageAsJson();
		if (getCmd().equals("get")) {
			try {
				// getInt throws when compeId is absent or not numeric; the warning logs the raw
				// message before the exception is rethrown.
				setCompeId(jsonObj.getInt(NAME_COMPE_ID));
			} catch (JSONException e) {
				if (log.isWarnEnabled()) {
					log.warn(new StringBuilder().append("No compe ID found.")
						.append(" message: ").append(getSourceMessage().getMessageAsString())
						.toString());
				}
				throw e;
			}
			// async defaults to false when the key is absent.
			setAsync(jsonObj.optBoolean("async", 
					false));
		} else if (getCmd().equals("notify")) {
			try {
				JSONObject compe = jsonObj.getJSONObject(NAME_COMPE);
				// toBean fills a new Compe from the nested object's properties, matched by
				// bean-property name.
				setCompe((Compe)JSONObject.toBean(compe, Compe.class));
			} catch (JSONException e) {
				if (log.isWarnEnabled()) {
					log.warn(new StringBuilder().append("No compe found.")
						.append(" message: ").append(getSourceMessage().getMessageAsString())
						.toString());
				}
				throw e;
			}
		}
	}

	/**
	 * Writes the manager's ID, name, rank and rating only, and requires a non-null manager.
	 */
	private JSONObject convertManagerToJsonObject(User manager) {
		JSONObject obj = new JSONObject();
		obj.put("id", manager.getId());
		obj.put("name", manager.getName());
		obj.put("igoRank", manager.getIgoRank());
		obj.put("igoRating", manager.getIgoRating());
		return obj;
	}

	/**
	 * Reads the current compe, so it must be set first; the keys match those written by
	 * CompeInfoResponse, so both produce the same shape.
	 */
	private JSONObject convertCompeToJsonObject() {
		JSONObject obj = new JSONObject();
		obj.put("id", getCompe().getId());
		obj.put("name", getCompe().getName());
		obj.put("startTime", getCompe().getStartTime());
		obj.put("endTime", getCompe().getEndTime());
		obj.put("entryStartTime", getCompe().getEntryStartTime());
		obj.put("entryEndTime", getCompe().getEntryEndTime());
		obj.put("imageUrl", getCompe().getImageUrl());
		obj.put("maxMembers", getCompe().getMaxMembers());
		obj.put("minMembers", getCompe().getMinMembers());
		obj.put("maxIgoRank", getCompe().getMaxIgoRank());
		obj.put("minIgoRank", getCompe().getMinIgoRank());
		obj.put("handicapped", getCompe().isHandicapped());
		obj.put("overKomi", getCompe().getOverKomi());
		obj.put("komi", getCompe().getKomi());
		obj.put("komiHalf", getCompe().isKomiHalf());
		obj.put("drawType", getCompe().getDrawType());
		obj.put("gameDrawType", getCompe().getGameDrawType());
		obj.put("status", getCompe().getStatus());
		obj.put("type", getCompe().getType());
		obj.put("entryType", getCompe().getEntryType());
		obj.put("numMembers", getCompe().getNumMembers());
		obj.put("manager", convertManagerToJsonObject(getCompe().getManager()));
		return obj;
	}

	public JSONObject toJsonObject() {
		JSONObject jsonObj = super.toJsonObject();

		// Any other command adds nothing beyond the superclass fields.
		if (getCmd().equals("get")) {
			jsonObj.put(NAME_COMPE_ID, getCompeId());
			jsonObj.put("async", isAsync());
		} else if (getCmd().equals("notify")) {
			jsonObj.put(NAME_COMPE, convertCompeToJsonObject());
		}
		return jsonObj;
	}

	public int getCompeId() {
		return compeId;
	}
	public void setCompeId(int compeId) {
		this.compeId = compeId;
	}
	public Compe getCompe() {
		return compe;
	}
	public void setCompe(Compe compe) {
		this.compe = compe;
	}
}
