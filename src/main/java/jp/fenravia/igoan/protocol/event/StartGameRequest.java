/*
 * Carries the start of a game for a room, through send or notify. Reading requires the room ID and
 * takes turn, opponent, room, game conditions, schedule and competition when present, turning each
 * JSON object into its bean with toBean. Writing always adds the room ID, then passes the other
 * parts through putOpt, using converters that return null when a part is unset and copy only
 * selected properties. Schedule and game conditions share the Game type, but each converter writes
 * a different subset of its properties.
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
 * 対局開始通知イベントです。
 */
public class StartGameRequest extends AbstractCommRequest {
	private static final Logger log = LoggerFactory.getLogger(StartGameRequest.class);
    public static final String NAME_ROOM_ID = "roomId";
    public static final String NAME_ROOM = "room";
	public static final String NAME_OPPONENT = "opponent";
	public static final String NAME_SCHEDULE = "schedule";
	public static final String NAME_COMPE = "compe";
	public static final String NAME_GAME = "game";
	public static final String NAME_TURN = "turn";
	private int roomId;
	/**
	 * Set from optString, so a missing turn becomes an empty string rather than null.
	 */
	private String turn;
	private User opponent;
    private Room room;
	private Game schedule;
	private Compe compe;
	private Game game;

	@Override
	public boolean isValidCommand(String cmd) {
		if (cmd.equals("send") || cmd.equals("notify")) {
			return true;
		}
		return false;
	}

	@Override
	public void fromSourceMessage() {
		JSONObject jsonObj = (JSONObject)getSourceMessage().getMessageAsJson();
		try {
			// Only the room ID is required; a missing or non-numeric value is logged and the
			// JSONException is rethrown before any other field is read.
			this.setRoomId(jsonObj.getInt(NAME_ROOM_ID));
		} catch (JSONException e) {
			if (log.isWarnEnabled()) {
				log.warn("No room ID found." + " message: " + getSourceMessage().getMessageAsString());
			}
			throw e;
		}
		// Unlike the cancel request, turn is stored even when empty, since optString yields an
		// empty string for a missing key.
		this.setTurn(jsonObj.optString(NAME_TURN));
        // Each optional part is converted only when optJSONObject finds an object under its key;
        // otherwise its field keeps its earlier value, null on a new instance.
        JSONObject opponent = jsonObj.optJSONObject(NAME_OPPONENT);
        if (null != opponent) {
            this.setOpponent((User)JSONObject.toBean(opponent, User.class));
        }
        JSONObject room = jsonObj.optJSONObject(NAME_ROOM);
        if (null != room) {
            this.setRoom((Room)JSONObject.toBean(room, Room.class));
        }
        JSONObject game = jsonObj.optJSONObject(NAME_GAME);
        if (null != game) {
            this.setGame((Game)JSONObject.toBean(game, Game.class));
        }
        JSONObject schedule = jsonObj.optJSONObject(NAME_SCHEDULE);
        if (null != schedule) {
            this.setSchedule((Game)JSONObject.toBean(schedule, Game.class));
        }
        JSONObject compe = jsonObj.optJSONObject(NAME_COMPE);
        if (null != compe) {
            this.setCompe((Compe)JSONObject.toBean(compe, Compe.class));
        }
	}

	/**
	 * Writes id, igoRank and friend only; unlike the room request converters, the opponent's name
	 * is not sent.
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
	 * From the schedule Game only scheduleId and startTime are written.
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
	 * The competition is written as id, name, startTime and endTime.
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

    private JSONObject convertRoomToJsonObject() {
        if (null == getRoom()) {
            return null;
        }
        JSONObject obj = new JSONObject();
        obj.put("id", getRoom().getId());
        return obj;
    }

	/**
	 * Writes the game conditions; komiType is added only when it differs from
	 * Game.DEFAULT_KOMI_TYPE, so a game using the default komi type carries no komiType key.
	 */
	private JSONObject convertGameToJsonObject() {
		if (null == getGame()) {
			return null;
		}
		JSONObject obj = new JSONObject();
		obj.put("boardSize", getGame().getBoardSize());
		obj.put("handiStones", getGame().getHandiStones());
		obj.put("komi", getGame().getKomi());
		obj.put("komiHalf", getGame().isKomiHalf());
		obj.put("timeMethod", getGame().getTimeMethod());
		obj.put("timeLimit", getGame().getTimeLimit());
		obj.put("extraFreq", getGame().getExtraFreq());
		obj.put("extraTime", getGame().getExtraTime());
		obj.put("overKomi", getGame().getOverKomi());
		obj.put("overTime", getGame().getOverTime());
		obj.put("yourTurn", getGame().getYourTurn());
		if (getGame().getKomiType() != Game.DEFAULT_KOMI_TYPE) {
			obj.put("komiType", getGame().getKomiType());
		}
		return obj;
	}

	@Override
	public JSONObject toJsonObject() {
		// The room ID is put unconditionally, even when zero; the rest go through putOpt with the
		// converters' null results for unset parts.
		JSONObject jsonObj = super.toJsonObject();
		jsonObj.put(NAME_ROOM_ID, getRoomId());
		jsonObj.putOpt(NAME_TURN, getTurn());
		jsonObj.putOpt(NAME_OPPONENT, convertOpponentToJsonObject());
		jsonObj.putOpt(NAME_GAME, convertGameToJsonObject());
        jsonObj.putOpt(NAME_ROOM, convertRoomToJsonObject());
		jsonObj.putOpt(NAME_SCHEDULE, convertScheduleToJsonObject());
		jsonObj.putOpt(NAME_COMPE, convertCompeToJsonObject());
		return jsonObj;
	}

    /** 対局相手を取得します。 */
	public User getOpponent() {
		return opponent;
	}

    /** 対局相手を設定します。 */
	public void setOpponent(User opponent) {
		this.opponent = opponent;
	}

    /** スケジュールを取得します。 */
	public Game getSchedule() {
		return schedule;
	}

    /** スケジュールを設定します。 */
	public void setSchedule(Game schedule) {
		this.schedule = schedule;
	}

    /** 大会を取得します */
	public Compe getCompe() {
		return compe;
	}

    /** 大会を設定します */
	public void setCompe(Compe compe) {
		this.compe = compe;
	}

    /** ルームを取得します。 */
    public Room getRoom() {
        return room;
    }

    /** ルームを設定します。 */
    public void setRoom(Room room) {
        this.room = room;
    }

    /** 対局条件を取得します。 */
	public Game getGame() {
		return game;
	}

    /** 対局条件を設定します。 */
	public void setGame(Game game) {
		this.game = game;
	}

    /** 送信者が当初想定される役を取得します。 */
	public String getTurn() {
		return turn;
	}

    /** 送信者が当初想定される役を設定します。 */
	public void setTurn(String turn) {
		this.turn = turn;
	}

    /** ルームIDを取得します。 */
	public int getRoomId() {
        return roomId;
    }

    /** ルームIDを設定します。 */
    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }
}
