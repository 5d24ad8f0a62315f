/*
 * Reply to a competition info request: an "ack" carries only the base response fields, and a
 * "notify" also carries the full competition record as a nested object. fromSourceMessage and
 * toJsonObject branch on the command in the same way, and the converters write the same keys as
 * the notify form of CompeInfoRequest.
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
public class CompeInfoResponse extends AbstractCommResponse {
	private static final Logger log = LoggerFactory.getLogger(CompeInfoResponse.class);

	public static final String NAME_COMPE = "compe";

	private Compe compe;

	public boolean isValidCommand(String cmd) {
		if (cmd.equals("ack") || cmd.equals("notify")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * For "ack" nothing is read, so compe keeps whatever value it had. A "notify" without a compe
	 * object logs the raw message and rethrows.
	 */
	public void fromSourceMessage() {
		JSONObject jsonObj = (JSONObject)getSourceMessage().getMessageAsJson();

		if (getCmd().equals("notify")) {
			try {
				JSONObject compe = jsonObj.getJSONObject(NAME_COMPE);
				// toBean maps the nested object onto a new Compe by property name.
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
	 * Only four manager fields are written, and the manager must be non-null.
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
	 * The compe must be set before this runs; unlike the list form, this also writes entry times,
	 * komi settings, draw types and the manager.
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

		// An "ack" response is written with the superclass fields only.
		if (getCmd().equals("notify")) {
			jsonObj.put(NAME_COMPE, convertCompeToJsonObject());
		}
		return jsonObj;
	}

	public Compe getCompe() {
		return compe;
	}

	public void setCompe(Compe compe) {
		this.compe = compe;
	}
}
