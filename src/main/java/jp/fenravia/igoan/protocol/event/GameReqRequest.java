/*
 * Holds a game request in one of several modes, chosen by which selector is set. The selectors are
 * a target user ID, a room ID, a schedule ID or a game ID. A selector counts as given when it
 * differs from its "not specified" default: 0 for the ints, null for the schedule ID. Reading
 * fills every field, with all keys optional. Writing emits exactly one selector, taking them in a
 * fixed priority order. When no selector is set, it writes the request ID and nested objects
 * instead. The competition ID is added on top whenever it is non-zero.
 */
package jp.fenravia.igoan.protocol.event;

import jp.fenravia.igoan.protocol.domain.Compe;
import jp.fenravia.igoan.protocol.domain.Game;
import jp.fenravia.igoan.protocol.domain.User;

import net.sf.json.JSONObject;

/**
 * 試合申し込みのリクエストを表すクラス
 *
 */
public class GameReqRequest extends AbstractCommRequest {
	/** ユーザー ID の JSON 名 */
	public static final String NAME_USER_ID = "userId";
	/** 対局室 ID によるユーザーの絞り込みの JSON 名 */
	public static final String NAME_ROOM_ID = "roomId";
	/** スケジュール ID によるユーザーの絞り込みの JSON 名 */
	public static final String NAME_SCHEDULE_ID = "scheduleId";
	/** 大会 ID の JSON 名 */
	public static final String NAME_COMPE_ID = "compeId";
	/** 対局 ID の JSON 名 */
	public static final String NAME_GAME_ID = "gameId";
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
	
	/** ユーザー ID の指定なし時のデフォルト値 */
	public static final int DEF_USER_ID = 0;
	/** 対局室 ID によるユーザーの絞り込みの指定なし時のデフォルト値 */
	public static final int DEF_ROOM_ID = 0;
	/** 大会 ID の指定なし時のデフォルト値 */
	public static final int DEF_COMPE_ID = 0;
	/** 対局 ID の指定なし時のデフォルト値 */
	public static final int DEF_GAME_ID = 0;

	/** ユーザー ID による試合申し込んだユーザーの指定 */
	private int userId = DEF_USER_ID;
	/** 対局室 ID によるユーザーの絞り込み */
	private int roomId = DEF_ROOM_ID;
	/** スケジュール ID によるユーザーの絞り込み */
	private String scheduleId = null;
	/** 大会 ID の指定 */
	private int compeId = DEF_COMPE_ID;
	/** 対局 ID */
	private int gameId = DEF_GAME_ID;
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
	 * Only "send" is valid; cmd must not be null.
	 */
	public boolean isValidCommand(final String cmd) {
		if (cmd.equals("send")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Because 0 means "unset", a real user ID of 0 cannot be told apart from no user; the same
	 * holds for the room, game and competition checks below.
	 */
	public boolean isOpponentSpecified() {
		return getUserId() != DEF_USER_ID;
	}
	
	public boolean isRoomSpecified() {
		return getRoomId() != DEF_ROOM_ID;
	}

	public boolean isScheduleSpecified() {
		return getScheduleId() != null;
	}

	public boolean isGameSpecified() {
		return getGameId() != DEF_GAME_ID;
	}

	/**
	 * A non-zero competition ID marks the request as part of a competition; it is written
	 * alongside whichever selector branch runs.
	 */
	public boolean isCompeGameReq() {
		return getCompeId() != DEF_COMPE_ID;
	}

	/**
	 * Never throws for a missing key: every value falls back to its default, so the source message
	 * only needs to hold a JSON object.
	 */
	public void fromSourceMessage() {
		JSONObject jsonObj = (JSONObject)getSourceMessage().getMessageAsJson();
		setUserId(jsonObj.optInt(NAME_USER_ID, DEF_USER_ID));
		setRoomId(jsonObj.optInt(NAME_ROOM_ID, DEF_ROOM_ID));
		// optString with a null default keeps scheduleId null when the key is absent, which keeps
		// isScheduleSpecified false.
		setScheduleId(jsonObj.optString(NAME_SCHEDULE_ID, null));
		setCompeId(jsonObj.optInt(NAME_COMPE_ID, DEF_COMPE_ID));
		setGameId(jsonObj.optInt(NAME_GAME_ID, DEF_GAME_ID));
		// optInt without a default gives 0 when the key is absent or not a number.
		setGameReqId(jsonObj.optInt(NAME_GAME_REQ_ID));
		// Nested objects are read whatever selectors were found, but toJsonObject writes them only
		// when no selector is set.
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
	 * The branches form a priority chain, so only the first set selector is written. For example,
	 * with userId 5, roomId 3 and compeId 2, the output holds userId 5 and compeId 2, and roomId
	 * is dropped.
	 */
	public JSONObject toJsonObject() {
		JSONObject jsonObj = super.toJsonObject();
		if (isOpponentSpecified()) {
			jsonObj.put(NAME_USER_ID, getUserId());
		} else if (isRoomSpecified()) {
			jsonObj.put(NAME_ROOM_ID, getRoomId());
		} else if (isScheduleSpecified()) {
			jsonObj.put(NAME_SCHEDULE_ID, getScheduleId());
		} else if (isGameSpecified()) {
			jsonObj.put(NAME_GAME_ID, getGameId());
		} else {
			// Reached only when userId, roomId and gameId are 0 and scheduleId is null; nested
			// objects that are null are skipped by putOpt.
			jsonObj.put(NAME_GAME_REQ_ID, getGameReqId());
			jsonObj.putOpt(NAME_OPPONENT, convertOpponentToJsonObject());
			jsonObj.putOpt(NAME_SCHEDULE, convertScheduleToJsonObject());
			jsonObj.putOpt(NAME_COMPE, convertCompeToJsonObject());
			jsonObj.putOpt(NAME_GAME, convertGameToJsonObject());
		}
		// Added in every branch, so a competition ID can go with any selector.
		if (isCompeGameReq()) {
			jsonObj.put(NAME_COMPE_ID, getCompeId());
		}
		return jsonObj;
	}

	public int getUserId() {
		return userId;
	}
	public void setUserId(final int userId) {
		this.userId = userId;
	}
	public int getRoomId() {
		return roomId;
	}
	public void setRoomId(final int roomId) {
		this.roomId = roomId;
	}
	public String getScheduleId() {
		return scheduleId;
	}
	public void setScheduleId(final String scheduleId) {
		this.scheduleId = scheduleId;
	}
	public int getCompeId() {
		return compeId;
	}
	public void setCompeId(final int compeId) {
		this.compeId = compeId;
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
	public int getGameId() {
		return gameId;
	}
	public void setGameId(final int gameId) {
		this.gameId = gameId;
	}
	public Game getGame() {
		return game;
	}
	public void setGame(final Game game) {
		this.game = game;
	}
}
