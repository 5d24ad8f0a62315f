/*
 * Carries a player's answer to a game request between the JSON message and typed fields.
 * fromSourceMessage reads the request ID and the answer as required values, then reads the
 * opponent, schedule, competition and game as optional nested objects. toJsonObject goes the other
 * way: it starts from the superclass's JSON and adds the same keys. Only a few properties of each
 * nested object are written back. So a bean read in with more properties does not keep them in the
 * outgoing JSON.
 */
package jp.fenravia.igoan.protocol.event;

import jp.fenravia.igoan.protocol.domain.Compe;
import jp.fenravia.igoan.protocol.domain.Game;
import jp.fenravia.igoan.protocol.domain.User;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 試合申し込みに対する回答のリクエストを表すクラス
 *
 */
public class GameReqAnsRequest extends AbstractCommRequest {
	private static final Logger log = LoggerFactory.getLogger(GameReqAnsRequest.class);

	/** 試合申し込みトラン ID の JSON 名 */
	public static final String NAME_GAME_REQ_ID = "gameReqId";
	/** 回答の JSON 名 */
	public static final String NAME_ANSWER = "answer";
	/** 対局申し込みをした相手の JSON 名 */
	public static final String NAME_OPPONENT = "opponent";
	/** 対局時間の JSON 名 */
	public static final String NAME_SCHEDULE = "schedule";
	/** 大会の JSON 名 */
	public static final String NAME_COMPE = "compe";
	/** 対局の JSON 名*/
	public static final String NAME_GAME = "game";
	
	/** 試合申し込みトラン ID */
	private int gameReqId;
	/** 回答 */
	private String answer;
	/** 対局申し込みをした相手 */
	private User opponent;
	/** 対局時間 */
	private Game schedule;
	/** 大会 */
	private Compe compe;
	/** 対局 */
	private Game game;

	/**
	 * Only "send" is accepted; cmd must be non-null, since a null argument throws
	 * NullPointerException from equals.
	 */
	public boolean isValidCommand(final String cmd) {
		if (cmd.equals("send")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Must be called once the source message is set, and its JSON must be an object, or the cast
	 * fails.
	 */
	public void fromSourceMessage() {
		// The fields are filled in order, so if the answer is missing the request ID has already
		// been stored before the exception escapes.
		JSONObject jsonObj = (JSONObject) getSourceMessage().getMessageAsJson();
		try {
			// getInt throws JSONException when the key is absent or not a number; the warning logs
			// the raw message and the exception is rethrown to the caller.
			setGameReqId(jsonObj.getInt(NAME_GAME_REQ_ID));
		} catch (JSONException e) {
			if (log.isWarnEnabled()) log.warn("No game req ID found. message: " + getSourceMessage().getMessageAsString());
			throw e;
		}
		try {
			setAnswer(jsonObj.getString(NAME_ANSWER));
		} catch (JSONException e) {
			if (log.isWarnEnabled()) log.warn("No answer found. message: " + getSourceMessage().getMessageAsString());
			throw e;
		}
		// optJSONObject yields null when the key is absent or not an object, and then the field
		// keeps its current value (null on a new instance). toBean copies matching JSON properties
		// onto a bean of the given class.
		JSONObject opponent = jsonObj.optJSONObject(NAME_OPPONENT);
		if (null != opponent) {
			setOpponent((User)JSONObject.toBean(opponent, User.class));
		}
		// The schedule is mapped onto a Game bean, not a separate schedule type.
		JSONObject schedule = jsonObj.optJSONObject(NAME_SCHEDULE);
		if (null != schedule) {
			setSchedule((Game)JSONObject.toBean(schedule, Game.class));
		}
		JSONObject compe = jsonObj.optJSONObject(NAME_COMPE);
		if (null != compe) {
			setCompe((Compe)JSONObject.toBean(compe, Compe.class));
		}
		JSONObject game = jsonObj.optJSONObject(NAME_GAME);
		if (null != game) {
			setGame((Game)JSONObject.toBean(game, Game.class));
		}
	}

	/**
	 * Returns null when no opponent is set, so the putOpt call in toJsonObject leaves the
	 * "opponent" key out; otherwise only id, igoRank and friend are copied.
	 */
	private JSONObject convertOpponentToJsonObject() {
		if (null == getOpponent()) return null;
		JSONObject obj = new JSONObject();
		obj.put("id", getOpponent().getId());
		obj.put("igoRank", getOpponent().getIgoRank());
		obj.put("friend", getOpponent().isFriend());
		return obj;
	}

	/**
	 * Copies only scheduleId and startTime from the Game used as a schedule.
	 */
	private JSONObject convertScheduleToJsonObject() {
		if (null == getSchedule()) return null;
		JSONObject obj = new JSONObject();
		obj.put("scheduleId", getSchedule().getScheduleId());
		obj.put("startTime", getSchedule().getStartTime());
		return obj;
	}

	private JSONObject convertCompeToJsonObject() {
		if (null == getCompe()) return null;
		JSONObject obj = new JSONObject();
		obj.put("id", getCompe().getId());
		obj.put("name", getCompe().getName());
		obj.put("startTime", getCompe().getStartTime());
		obj.put("endTime", getCompe().getEndTime());
		return obj;
	}

	private JSONObject convertGameToJsonObject() {
		if (null == getGame()) return null;
		JSONObject obj = new JSONObject();
		obj.put("id", getGame().getId());
		return obj;
	}

	/**
	 * The request ID and answer are always written; each nested object appears only when its field
	 * is non-null, because putOpt skips null values.
	 */
	public JSONObject toJsonObject() {
		JSONObject jsonObj = super.toJsonObject();
		jsonObj.put(NAME_GAME_REQ_ID, getGameReqId());
		jsonObj.put(NAME_ANSWER, getAnswer());
		jsonObj.putOpt(NAME_OPPONENT, convertOpponentToJsonObject());
		jsonObj.putOpt(NAME_SCHEDULE, convertScheduleToJsonObject());
		jsonObj.putOpt(NAME_COMPE, convertCompeToJsonObject());
		jsonObj.putOpt(NAME_GAME, convertGameToJsonObject());
		return jsonObj;
	}

	public int getGameReqId() {
		return gameReqId;
	}
	public void setGameReqId(final int gameReqId) {
		this.gameReqId = gameReqId;
	}
	public User getOpponent() {
		return opponent;
	}
	public void setOpponent(final User opponent) {
		this.opponent = opponent;
	}
	public Game getSchedule() {
		return schedule;
	}
	public void setSchedule(final Game schedule) {
		this.schedule = schedule;
	}
	public Compe getCompe() {
		return compe;
	}
	public void setCompe(final Compe compe) {
		this.compe = compe;
	}
	public String getAnswer() {
		return answer;
	}
	public void setAnswer(final String answer) {
		this.answer = answer;
	}
	public Game getGame() {
		return game;
	}
	public void setGame(final Game game) {
		this.game = game;
	}
}
