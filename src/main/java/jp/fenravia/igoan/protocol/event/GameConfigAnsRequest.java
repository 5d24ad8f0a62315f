/*
 * Parses and rebuilds the reply to a game proposal. fromSourceMessage first reads gameReqId and
 * answer, which are both required, and then reads four optional nested objects (opponent,
 * schedule, compe, room) as beans via toBean. toJsonObject writes the two required values
 * unconditionally. Each optional object goes through a converter that returns null when the field
 * is unset, and putOpt then leaves that key out. The converters write only selected properties, so
 * a parse followed by a rebuild keeps just those fields.
 */
package jp.fenravia.igoan.protocol.event;

import jp.fenravia.igoan.protocol.domain.Compe;
import jp.fenravia.igoan.protocol.domain.Game;
import jp.fenravia.igoan.protocol.domain.Room;
import jp.fenravia.igoan.protocol.domain.User;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ゲーム提案に対する相手側の回答
 * 
 * Command: "send"
 */
public class GameConfigAnsRequest extends AbstractCommRequest {
	private static final Logger log = LoggerFactory
			.getLogger(GameConfigAnsRequest.class);

	public static final String NAME_GAME_REQ_ID = "gameReqId";
	public static final String NAME_ANSWER = "answer";
	public static final String NAME_OPPONENT = "opponent";
	public static final String NAME_SCHEDULE = "schedule";
	public static final String NAME_ROOM = "room";
	public static final String NAME_COMPE = "compe";

	/**
	 * This is an int, so it reads 0 until fromSourceMessage or setGameReqId assigns it.
	 */
	private int gameReqId;
	private String answer;
	private User opponent;
	private Game schedule;
	private Room room;
	private Compe compe;

	@Override
	public boolean isValidCommand(String cmd) {
		if (cmd.equals("send")) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void fromSourceMessage() {
		JSONObject jsonObj = (JSONObject) getSourceMessage().getMessageAsJson();

		try {
			// getInt throws JSONException when the key is missing or not numeric; the warning is
			// logged and the exception rethrown, so answer and the optional objects are never
			// parsed.
			setGameReqId(jsonObj.getInt(NAME_GAME_REQ_ID));
		} catch (JSONException e) {
			if (log.isWarnEnabled()) {
				log.warn("No game req ID found." + " message: "
						+ getSourceMessage().getMessageAsString());
			}
			throw e;
		}
		try {			
			setAnswer(jsonObj.getString(NAME_ANSWER));
		} catch (JSONException e) {
			if (log.isWarnEnabled()) {
				log.warn("No answer found." + " message: "
						+ getSourceMessage().getMessageAsString());
			}
			throw e;
		}

		// optJSONObject gives null when the key is absent or not an object, leaving the field null
		// so that toJsonObject omits it.
		JSONObject opponent = jsonObj.optJSONObject(NAME_OPPONENT);
		if (null != opponent) {
			setOpponent((User) JSONObject.toBean(opponent, User.class));
		}
		JSONObject schedule = jsonObj.optJSONObject(NAME_SCHEDULE);
		if (null != schedule) {
			setSchedule((Game) JSONObject.toBean(schedule, Game.class));
		}
		JSONObject compe = jsonObj.optJSONObject(NAME_COMPE);
		if (null != compe) {
			setCompe((Compe) JSONObject.toBean(compe, Compe.class));
		}
		JSONObject room = jsonObj.optJSONObject(NAME_ROOM);
		if (null != room) {
			setRoom((Room) JSONObject.toBean(room, Room.class));
		}
	}

	/**
	 * Only id, igoRank and friend are written, whatever else toBean filled in; null means "no
	 * opponent" for putOpt.
	 */
	private JSONObject convertOpponentToJsonObject() {
		if (null == getOpponent()) {
			return null;
		}
		
		JSONObject obj = new JSONObject();
		obj.put("id", getOpponent().getId());
		obj.put("igoRank", getOpponent().getIgoRank());
		obj.put("friend", getOpponent().isFriend());
		return obj;
	}

	/**
	 * The schedule is reduced to scheduleId and startTime.
	 */
	private JSONObject convertScheduleToJsonObject() {
		if (null == getSchedule()) {
			return null;
		}

		JSONObject obj = new JSONObject();
		obj.put("scheduleId", getSchedule().getScheduleId());
		obj.put("startTime", getSchedule().getStartTime());
		return obj;
	}

	/**
	 * The competition keeps id, name, startTime and endTime.
	 */
	private JSONObject convertCompeToJsonObject() {
		if (null == getCompe()) {
			return null;
		}

		JSONObject obj = new JSONObject();
		obj.put("id", getCompe().getId());
		obj.put("name", getCompe().getName());
		obj.put("startTime", getCompe().getStartTime());
		obj.put("endTime", getCompe().getEndTime());
		return obj;
	}

	/**
	 * The room is reduced to its id alone.
	 */
	private JSONObject convertRoomToJsonObject() {
		if (null == getRoom()) {
			return null;
		}

		JSONObject obj = new JSONObject();
		obj.put("id", getRoom().getId());
		return obj;
	}

	@Override
	public JSONObject toJsonObject() {
		JSONObject jsonObj = super.toJsonObject();
		jsonObj.put(NAME_GAME_REQ_ID, getGameReqId());
		jsonObj.put(NAME_ANSWER, getAnswer());
		// putOpt skips null values, so each optional section appears only when its field was set.
		jsonObj.putOpt(NAME_OPPONENT, convertOpponentToJsonObject());
		jsonObj.putOpt(NAME_SCHEDULE, convertScheduleToJsonObject());
		jsonObj.putOpt(NAME_COMPE, convertCompeToJsonObject());
		jsonObj.putOpt(NAME_ROOM, convertRoomToJsonObject());
		return jsonObj;
	}

	public int getGameReqId() {
		return gameReqId;
	}

	public void setGameReqId(int gameReqId) {
		this.gameReqId = gameReqId;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public Room getRoom() {
		return room;
	}

	public void setRoom(Room room) {
		this.room = room;
	}

	public Compe getCompe() {
		return compe;
	}

	public void setCompe(Compe compe) {
		this.compe = compe;
	}

	public User getOpponent() {
		return opponent;
	}

	public void setOpponent(User opponent) {
		this.opponent = opponent;
	}

	public Game getSchedule() {
		return schedule;
	}

	public void setSchedule(Game schedule) {
		this.schedule = schedule;
	}
}
