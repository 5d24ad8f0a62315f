/*
 * Reply about a room's NonTerritory entries, accepted with ack or notify. Only notify carries
 * data: fromSourceMessage then requires roomId and a territories array, and toJsonObject writes
 * both back, while an ack is read and written with the base fields alone.
 */
package jp.fenravia.igoan.protocol.event;

import java.util.List;

import jp.fenravia.igoan.protocol.domain.NonTerritory;

import net.sf.json.JSONArray;
import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NonTerritoryListResponse extends AbstractCommResponse {

	private static final Logger log = LoggerFactory.getLogger(NonTerritoryListResponse.class);

	public static final String NAME_ROOM_ID = "roomId";
	public static final String NAME_TERRITORIES = "territories";

	private int roomId;
	private List<NonTerritory> territories;

	@Override
	public boolean isValidCommand(String cmd) {
		if (!cmd.equals("ack") && !cmd.equals("notify")) {
			return false;
		}
		return true;
	}

	@Override
	public void fromSourceMessage() {
		JSONObject jsonObj = (JSONObject) getSourceMessage().getMessageAsJson();
		// For ack nothing is read, so on a fresh object roomId stays 0 and territories stays null.
		if (getCmd().equals("notify")) {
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
			try {
				// roomId has already been set when a missing or non-array territories throws here;
				// each element is mapped to a NonTerritory bean by JSONArray.toList.
				JSONArray stones = jsonObj.getJSONArray(NAME_TERRITORIES);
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
	 * Emits one {"pos": ...} object per entry in list order; the list must be set, as a notify
	 * with null territories fails in the loop.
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
		if (getCmd().equals("notify")) {
			jsonObj.put(NAME_ROOM_ID, getRoomId());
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
