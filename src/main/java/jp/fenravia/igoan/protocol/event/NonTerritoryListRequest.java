/*
 * Request about a room's list of NonTerritory entries, accepted with get or notify. Both commands
 * require roomId; get adds an optional async flag, while notify carries a territories array mapped
 * to NonTerritory objects. toJsonObject mirrors this split, writing async for get and the position
 * list for notify, so the fields sent depend on the command set beforehand.
 */
package jp.fenravia.igoan.protocol.event;

import java.util.List;

import jp.fenravia.igoan.protocol.domain.NonTerritory;

import net.sf.json.JSONArray;
import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NonTerritoryListRequest extends AbstractCommRequest {

	private static final Logger log = LoggerFactory.getLogger(NonTerritoryListRequest.class);

	public static final String NAME_ROOM_ID = "roomId";
	public static final String NAME_TERRITORIES = "territories";

	private int roomId;
	private List<NonTerritory> territories;

	@Override
	public boolean isValidCommand(String cmd) {
		if (!cmd.equals("get") && !cmd.equals("notify")) {
			return false;
		}
		return true;
	}

	@Override
	public void fromSourceMessage() {
		JSONObject jsonObj = (JSONObject) getSourceMessage().getMessageAsJson();
		try {
			setRoomId(jsonObj.getInt(NAME_ROOM_ID));
		} catch (JSONException e) {
			if (log.isWarnEnabled()) {
				log.warn(new StringBuilder()
						.append("No room ID found.")
						.append(" message: ").append(getSourceMessage().getMessageAsString())
						.toString());
			}
			throw e;
		}
		if (getCmd().equals("get")) {
			// async defaults to false when absent; it is stored through setAsync and read back
			// through isAsync.
			setAsync(jsonObj.optBoolean("async", false));
		} else if (getCmd().equals("notify")) {
			try {
				JSONArray stones = jsonObj.getJSONArray(NAME_TERRITORIES);
				// getJSONArray throws when territories is missing or not an array;
				// JSONArray.toList maps each element to a NonTerritory bean.
				setTerritories(JSONArray.toList(stones, NonTerritory.class));
			} catch (JSONException e) {
				if (log.isWarnEnabled()) {
					log.warn(new StringBuilder()
							.append("No stones found.")
							.append(" message: ").append(getSourceMessage().getMessageAsString())
							.toString());
				}
				throw e;
			}
		}
	}

	/**
	 * Writes one object per entry holding only pos; territories must be set before a notify is
	 * serialised, since the loop reads the list directly.
	 */
	private JSONArray convertTerritoriesToJsonArray() {
		JSONArray array = new JSONArray();
		for (NonTerritory territory : getTerritories()) {
			JSONObject obj = new JSONObject();
			obj.put("pos", territory.getPos());
			array.put(obj);
		}
		return array;
	}

	@Override
	public JSONObject toJsonObject() {
		JSONObject jsonObj = super.toJsonObject();
		jsonObj.put(NAME_ROOM_ID, getRoomId());
		if (getCmd().equals("get")) {
			jsonObj.put("async", isAsync());
		} else if (getCmd().equals("notify")) {
			jsonObj.put(NAME_TERRITORIES, convertTerritoriesToJsonArray());
		}
		return jsonObj;
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public List<NonTerritory> getTerritories() {
		return territories;
	}

	public void setTerritories(List<NonTerritory> territories) {
		this.territories = territories;
	}
}
