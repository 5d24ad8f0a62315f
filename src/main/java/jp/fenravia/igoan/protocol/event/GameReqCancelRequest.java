/*
 * Carries the cancellation of a game request between JSON and typed fields. The request ID is
 * required when reading; the opponent, schedule, competition and game are optional nested objects.
 * On output, each is reduced to a few listed properties.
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
 * 試合申し込みキャンセルのリクエストを表すクラス
 *
 */
public class GameReqCancelRequest extends AbstractCommRequest {
	private static final Logger log = LoggerFactory.getLogger(GameReqCancelRequest.class);
	
	/** 試合申し込みトラン ID の JSON 名 */
	public static final String NAME_GAME_REQ_ID = "gameReqId";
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
	/** 対局申し込みをした相手 */
	private User opponent;
	/** 対局時間 */
	private Game schedule;
	/** 大会 */
	private Compe compe;
	/** 対局 */
	private Game game;

	/**
	 * Only "send" is valid; a null cmd throws NullPointerException.
	 */
	public boolean isValidCommand(final String cmd) {
		if (cmd.equals("send")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The source message must already be set and hold a JSON object; the cast depends on it.
	 */
	public void fromSourceMessage() {
		JSONObject jsonObj = (JSONObject) getSourceMessage().getMessageAsJson();
		try {
			// A missing or non-numeric request ID makes getInt throw JSONException, which is
			// logged with the full message and rethrown, so none of the optional objects are read.
			setGameReqId(jsonObj.getInt(NAME_GAME_REQ_ID));
		} catch (JSONException e) {
			if (log.isWarnEnabled()) log.warn("No game req ID found. message: " + getSourceMessage().getMessageAsString());
			throw e;
		}
		// Each optional object is read only when present as a JSON object; otherwise its field is
		// left unchanged.
		JSONObject opponent = jsonObj.optJSONObject(NAME_OPPONENT);
		if (null != opponent) {
			setOpponent((User)JSONObject.toBean(opponent, User.class));
		}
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
	 * Gives null for an unset opponent so the key is omitted; only id, igoRank and friend are
	 * sent.
	 */
	private JSONObject convertOpponentToJsonObject() {
		if (null == getOpponent()) return null;
		JSONObject obj = new JSONObject();
		obj.put("id", getOpponent().getId());
		obj.put("igoRank", getOpponent().getIgoRank());
		obj.put("friend", getOpponent().isFriend());
		return obj;
	}

	private JSONObject convertScheduleToJsonObject() {
		if (null == getSchedule()) return null;
		JSONObject obj = new JSONObject();
		obj.put("scheduleId", getSchedule().getScheduleId());
		obj.put("startTime", getSchedule().getStartTime());
		return obj;
	}

	/**
	 * Only id, name, startTime and endTime of the competition are sent.
	 */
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
	 * Writes the request ID unconditionally, even when it was never set and is still 0, then adds
	 * each nested object only if non-null.
	 */
	public JSONObject toJsonObject() {
		JSONObject jsonObj = super.toJsonObject();
		jsonObj.put(NAME_GAME_REQ_ID, getGameReqId());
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
	public Game getGame() {
		return game;
	}
	public void setGame(final Game game) {
		this.game = game;
	}
}
