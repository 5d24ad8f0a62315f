/*
 * Answers a session information request with ack or notify. Only a notify carries the three ID
 * lists for rooms being played, rooms being watched and games being replayed; an ack reads and
 * writes none of them. Each list is optional in both directions.
 */
package jp.fenravia.igoan.protocol.event;

import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * セッション情報取得イベントです。
 */
public class SessionInfoResponse extends AbstractCommResponse {
	public static final String NAME_PLAY_ROOMS = "playRooms";
	public static final String NAME_WATCH_ROOMS = "watchRooms";
	public static final String NAME_REPLAY_GAMES = "replayGames";
	/**
	 * Each list stays null when its key is absent from a notify or when the command is ack.
	 */
	private List<Integer> playRooms;
	private List<Integer> watchRooms;
	private List<Integer> replayGames;

	@Override
	public boolean isValidCommand(String cmd) {
		if (cmd.equals("ack") || cmd.equals("notify")) {
			return true;
		}
		return false;
	}

	@Override
	public void fromSourceMessage() {
		JSONObject jsonObj = (JSONObject)getSourceMessage().getMessageAsJson();
		if (getCmd().equals("notify")) {
			JSONArray playRooms = jsonObj.optJSONArray(NAME_PLAY_ROOMS);
			if (null != playRooms) {
				// JSONArray.toList converts the array into a list with Integer as the target
				// class.
				this.setPlayRooms(JSONArray.toList(playRooms, Integer.class));
			}
			JSONArray watchRooms = jsonObj.optJSONArray(NAME_WATCH_ROOMS);
			if (null != watchRooms) {
				this.setWatchRooms(JSONArray.toList(watchRooms, Integer.class));
			}
			JSONArray replayGames = jsonObj.optJSONArray(NAME_REPLAY_GAMES);
			if (null != replayGames) {
				this.setReplayGames(JSONArray.toList(replayGames, Integer.class));
			}
		}
	}

	@Override
	public JSONObject toJsonObject() {
		JSONObject jsonObj = super.toJsonObject();
		if (getCmd().equals("notify")) {
			// Null and empty lists are both left out, so playRooms set to an empty list on the
			// sending side arrives as a null playRooms after fromSourceMessage on the reading
			// side.
			if (null != getPlayRooms() && !getPlayRooms().isEmpty()) {
				jsonObj.put(NAME_PLAY_ROOMS, getPlayRooms());
			}
			if (null != getWatchRooms() && !getWatchRooms().isEmpty()) {
				jsonObj.put(NAME_WATCH_ROOMS, getWatchRooms());
			}
			if (null != getReplayGames() && !getReplayGames().isEmpty()) {
				jsonObj.put(NAME_REPLAY_GAMES, getReplayGames());
			}
		}
		return jsonObj;
	}

	public List<Integer> getPlayRooms() {
		return playRooms;
	}

	public void setPlayRooms(List<Integer> playRooms) {
		this.playRooms = playRooms;
	}

	public List<Integer> getWatchRooms() {
		return watchRooms;
	}

	public void setWatchRooms(List<Integer> watchRooms) {
		this.watchRooms = watchRooms;
	}

	public List<Integer> getReplayGames() {
		return replayGames;
	}

	public void setReplayGames(List<Integer> replayGames) {
		this.replayGames = replayGames;
	}

}
