package jp.fenravia.igoan.client.v3.view.event;

import java.util.HashMap;
import java.util.Map;

import jp.fenravia.igoan.client.domain.RoomConfig;
import jp.fenravia.igoan.protocol.domain.Room;

/**
 * 対局室作成イベント
 *
 */
public class SendCreateRoomViewEvent extends MapValueViewEventImpl {

	private Map<String, Object> room;

	private Map<String, Object> opponent;

	private Map<String, Object> game;

	/**
	 * コンストラクタ<br>
	 * 初期化
	 */
	public SendCreateRoomViewEvent() {
		super();
		setName("sendServer");
		setObjType("createRoom");
		setRoom(new HashMap<String, Object>());
		setOpponent(new HashMap<String, Object>());
		setGame(new HashMap<String, Object>());
		// The nested maps are registered by reference, so values put into room, opponent or game
		// after this point still appear in the sent payload.
		setValue("room", getRoom());
		// Opponent and game settings travel nested under room, not at the top level of the event.
		getRoom().put("opponent", getOpponent());
		getRoom().put("game", getGame());
	}

	/**
	 * オブジェクトの型設定
	 * @param objType オブジェクトの型
	 */
	public void setObjType(String objType) {
		setValue("objType", objType);
	}

	/**
	 * コメント設定
	 * @param comment コメント
	 */
	public void setComment(String comment) {
		getRoom().put("comment", comment);
	}

	/**
	 * 対局者の入室ロック設定
	 * @param enterLock 入室ロック
	 */
	public void setEnterLock(Room.EnterLock enterLock) {
		getRoom().put("enterLock", enterLock);
	}

	/**
	 * 観戦者の入室ロック設定
	 * @param enterLock 入室ロック
	 */
	public void setStartLock(Room.EnterLock enterLock) {
		getRoom().put("startLock", enterLock);
	}

	/**
	 * 最高囲碁段位設定
	 * @param rank 最高囲碁段位
	 */
	public void setMaxIgoRank(String rank) {
		getOpponent().put("maxIgoRank", rank);
	}

	/**
	 * 最小囲碁段位設定
	 * @param rank 最小囲碁段位
	 */
	public void setMinIgoRank(String rank) {
		getOpponent().put("minIgoRank", rank);
	}

	/**
	 * 碁盤サイズ設定
	 * @param boardSize 碁盤サイズ
	 */
	public void setBoardSize(int boardSize) {
		getGame().put("boardSize", boardSize);
	}

	/**
	 * 時間方式設定
	 * @param timeMethod 時間方式
	 */
	public void setTimeMethod(String timeMethod) {
		getGame().put("timeMethod", timeMethod);
	}

	/**
	 * 制限時間設定
	 * @param timeLimit 制限時間
	 */
	public void setTimeLimit(int timeLimit) {
		getGame().put("timeLimit", timeLimit);
	}

	/**
	 * 延長間隔設定
	 * @param extraFreq 延長間隔
	 */
	public void setExtraFreq(int extraFreq) {
		getGame().put("extraFreq", extraFreq);
	}

	/**
	 * 延長時間設定
	 * @param extraTime 延長時間
	 */
	public void setExtraTime(int extraTime) {
		getGame().put("extraTime", extraTime);
	}

	/**
	 * 時間切れコミ設定
	 * @param overKomi 時間切れコミ
	 */
	public void setOverKomi(int overKomi) {
		getGame().put("overKomi", overKomi);
	}

	/**
	 * 時間切れ時間設定
	 * @param overTime 時間切れ時間
	 */
	public void setOverTime(int overTime) {
		getGame().put("overTime", overTime);
	}

	/**
	 * レーティング設定
	 * @param rating レーティング
	 */
	public void setRating(boolean rating) {
		getGame().put("rating", rating);
	}

	/**
	 * 対局室設定設定
	 * @param roomConfig 対局室設定
	 */
	public void setRoomConfig(RoomConfig roomConfig) {
		// Each setter overwrites its key, so calling this twice leaves the values of the second
		// config.
		setComment(roomConfig.getComment());
		setMaxIgoRank(roomConfig.getOpponent().getMaxIgoRank());
		setMinIgoRank(roomConfig.getOpponent().getMinIgoRank());
		setBoardSize(roomConfig.getGame().getBoardSize());
		setTimeMethod(roomConfig.getGame().getTimeMethod());
		setTimeLimit(roomConfig.getGame().getTimeLimit());
		setExtraFreq(roomConfig.getGame().getExtraFreq());
		setExtraTime(roomConfig.getGame().getExtraTime());
		setOverKomi(roomConfig.getGame().getOverKomi());
		setOverTime(roomConfig.getGame().getOverTime());
		setRating(roomConfig.getGame().isRating());
		// Only ASK is sent for the player lock; any other client value leaves enterLock unset
		// rather than sending a default.
		if (jp.fenravia.igoan.client.domain.Room.ClientEnterLock.ASK == roomConfig.getClientEnterLock()) {
			setEnterLock(Room.EnterLock.ASK);
		}
		// Watchers map ASK and LOCK; any other value leaves startLock absent from the room map.
		if (jp.fenravia.igoan.client.domain.Room.ClientEnterLock.ASK == roomConfig.getWatcherEnterLock()) {
			setStartLock(Room.EnterLock.ASK);
		} else if (jp.fenravia.igoan.client.domain.Room.ClientEnterLock.LOCK == roomConfig.getWatcherEnterLock()) {
			setStartLock(Room.EnterLock.LOCK);
		}
	}

	/**
	 * @return the game
	 */
	public Map<String, Object> getGame() {
		return game;
	}

	/**
	 * @param game the game to set
	 */
	public void setGame(Map<String, Object> game) {
		this.game = game;
	}

	/**
	 * @return the room
	 */
	public Map<String, Object> getRoom() {
		return room;
	}

	/**
	 * @param room the room to set
	 */
	public void setRoom(Map<String, Object> room) {
		this.room = room;
	}

	/**
	 * @return the opponent
	 */
	public Map<String, Object> getOpponent() {
		return opponent;
	}

	/**
	 * @param opponent the opponent to set
	 */
	public void setOpponent(Map<String, Object> opponent) {
		this.opponent = opponent;
	}

}
