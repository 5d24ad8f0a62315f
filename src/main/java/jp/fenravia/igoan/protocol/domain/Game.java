/*
 * A mutable data holder for one game as carried by the protocol. The NAME_ constants give the key
 * string for each property. The nested enums turn Java constants into protocol strings and back.
 * Every enum works the same way: each constant stores its string, toString returns it, and
 * fromProtoValue scans values() for an exact match. Komi type, player style and status are kept as
 * plain Strings, so callers convert them through those enums. The constructor presets three
 * defaults, every other field starts at the Java default, and the setters store the given
 * references without copying.
 */
package jp.fenravia.igoan.protocol.domain;

import java.util.List;

/**
 * gameオブジェクトリファレンス
 * 
 */
public class Game {
	/**
	 * Keys are plain strings matched exactly, and they do not always equal the field names:
	 * NAME_PLAYER_STYLE is "playStyle", while the field is playerStyle.
	 */
	public static final String NAME_ID = "id";
	public static final String NAME_SCHEDULE_ID = "scheduleId";
	public static final String NAME_BOARD_SIZE = "boardSize";
	public static final String NAME_HANDI_STONES = "handiStones";
	public static final String NAME_KOMI_TYPE = "komiType";
	public static final String NAME_KOMI = "komi";
	public static final String NAME_KOMI_HALF = "komiHalf";
	public static final String NAME_TIME_METHOD = "timeMethod";
	public static final String NAME_TIME_LIMIT = "timeLimit";
	public static final String NAME_EXTRA_FREQ = "extraFreq";
	public static final String NAME_EXTRA_TIME = "extraTime";
	public static final String NAME_OVER_KOMI = "overKomi";
	public static final String NAME_OVER_TIME = "overTime";
	public static final String NAME_YOUR_TURN = "yourTurn";
	public static final String NAME_TURN = "turn";
	public static final String NAME_EDITABLE = "editable";
	public static final String NAME_EDITABLE_BOARD_SIZE = "editableBoardSize";
	public static final String NAME_START_TIME = "startTime";
	public static final String NAME_RATING = "rating";
	public static final String NAME_COMPE = "compe";
	public static final String NAME_NUM_MOVES = "numMoves";
	public static final String NAME_STATUS = "status";
	public static final String NAME_PLAYERS = "players";
	public static final String NAME_LAST_TIME = "lastTime";
	public static final String NAME_RESULT = "result";
	public static final String NAME_PLAYER_STYLE = "playStyle";
	public static final String NAME_Q_RANK_GAME = "qRankGame";

	
	/**
	 * The constructor applies this value, so a new Game reports -1 handicap stones until
	 * setHandiStones is called.
	 */
	public static final int DEFAULT_HANDI_STONES = -1;	
	/**
	 * Derived from the enum's protocol string, so this is "blackGive" rather than the constant
	 * name BLACK_GIVE.
	 */
	public static final String DEFAULT_KOMI_TYPE = KomiType.BLACK_GIVE.toString();
	/**
	 * Likewise the protocol string "oneToOne", taken from PlayerStyle.ONE_TO_ONE.
	 */
	public static final String DEFAULT_PLAYER_STYLE = PlayerStyle.ONE_TO_ONE.toString();
	
	/**
	 * 対局状態
	 */
	public static enum Status {
		NOT_STARTED("notStarted"),
		ON_GAME("onGame"),
		ON_CALC("onCalc"),
		FINISHED("finished"),
		SUSPENDED("suspended"),
		WAIT_RECONNECT("waitReconnect"),
		ON_SEAL_MOVE("onSealMove"),
		DELETE("delete"),
		UNDELETE("undelete");
		
		/**
		 * The wire string; because toString returns it, name() and toString() differ, e.g.
		 * NOT_STARTED.name() is "NOT_STARTED" but toString() is "notStarted".
		 */
		private String protoValue;
		
		Status(String protoValue) {
			this.protoValue = protoValue;
		}
		
		/**
		 * Compares the input with each constant's protocol string in declaration order: "onCalc"
		 * returns ON_CALC, while "ON_CALC" or null matches nothing and throws
		 * IllegalArgumentException.
		 */
		public static Status fromProtoValue(String protoValue) {
			for (Status status : values()) {
				if (status.toString().equals(protoValue)) {
					return status;
				}
			}
			throw  new IllegalArgumentException("Invalid user status protocol value. " + protoValue);
		}
		
		public String toString() {
			return protoValue;
		}
	}
	
	/**
	 * 設定編集項目
	 */
	public static enum EditItem {
		/**
		 * Thirteen of these fifteen strings equal a NAME_ key of Game; "myTurn" and "qRank" do
		 * not, so an edit item cannot always be used as a property key.
		 */
		BOARD_SIZE("boardSize"),
		HANDI_STONES("handiStones"),
		KOMI_TYPE("komiType"),
		KOMI("komi"),
		KOMI_HALF("komiHalf"),
		TIME_METHOD("timeMethod"),
		TIME_LIMIT("timeLimit"),
		EXTRA_FREQ("extraFreq"),
		EXTRA_TIME("extraTime"),
		OVER_KOMI("overKomi"),
		OVER_TIME("overTime"),
		MY_TURN("myTurn"),
		RATING("rating"),
		Q_RANK_GAME("qRankGame"),
		Q_RANK("qRank");
		
		private String protoValue;
		
		EditItem(String protoValue) {
			this.protoValue = protoValue;
		}
		
		/**
		 * Same exact, case-sensitive scan as Status; any string that is not listed throws
		 * IllegalArgumentException rather than returning null.
		 */
		public static EditItem fromProtoValue(String protoValue) {
			for (EditItem item : values()) {
				if (item.toString().equals(protoValue)) {
					return item;
				}
			}
			throw  new IllegalArgumentException("Invalid edit item protocol value. " + protoValue);
		}
		
		public String toString() {
			return protoValue;
		}
	}

	public static enum PlayerStyle {
		KIFU_INPUT("kifuInput"),
		ONE_TO_ONE("oneToOne"),
		PAIR("pair"),
		CHAIN("chain");
		
		private String protoValue;
		
		PlayerStyle(String protoValue) {
			this.protoValue = protoValue;
		}
		
		public String toString() {
			return protoValue;
		}
		
		/**
		 * Unknown or null input throws IllegalArgumentException; PAIR, for example, is found from
		 * "pair" only.
		 */
		public static PlayerStyle fromProtoValue(String protoValue) {
			for (PlayerStyle playerStyle : values()) {
				if (playerStyle.toString().equals(protoValue)) {
					return playerStyle;
				}
			}
			throw  new IllegalArgumentException("Invalid user status protocol value. " + protoValue);
		}
	}
	
	private int id;
	private String scheduleId;
	private int boardSize;
	private int handiStones;	// 置き石
	/**
	 * Holds a KomiType protocol string that KomiType.fromProtoValue can turn back into the enum;
	 * it starts as "blackGive".
	 */
	private String komiType;
	private int komi;
	private boolean komiHalf;
	private String timeMethod;
	private int timeLimit;
	private int extraFreq;
	private int extraTime;
	private int overKomi;
	private int overTime;
	private String yourTurn;
	private String turn;
	/**
	 * Stored by reference, so a caller that changes its list after setEditable also changes what
	 * getEditable returns.
	 */
	private List<String> editable;
	private List<Integer> editableBoardSize;
	private String startTime;
	private boolean rating;
	private Compe compe;
	private int numMoves;
	/**
	 * A raw String; when it holds one of Status's protocol values, Status.fromProtoValue maps it
	 * back, and anything else throws there.
	 */
	private String status;
	private List<User> players;
	private String lastTime;
	private GameResult result;
	/**
	 * Its protocol key is NAME_PLAYER_STYLE, "playStyle"; it starts as "oneToOne".
	 */
	private String playerStyle;
	private List<Boolean> editableQrankGameList;
	private List<Integer> editableQrankList;
	/**
	 * Two independent fields: the boolean flag is read by isqRankGame, and the QRankGame object by
	 * getqRankGame. Setting one leaves the other unchanged.
	 */
	private boolean qRankGame;
	private QRankGame qRankGameObj;
	
	/**
	 * Presets handicap stones, komi type and player style through their setters; all other fields
	 * stay zero, false or null.
	 */
	public Game() {
		setHandiStones(DEFAULT_HANDI_STONES);
		setKomiType(DEFAULT_KOMI_TYPE);
		setPlayerStyle(DEFAULT_PLAYER_STYLE);
	}
	
	public int getKomi() {
		return komi;
	}

	public void setKomi(int komi) {
		this.komi = komi;
	}

	public boolean isKomiHalf() {
		return komiHalf;
	}

	public void setKomiHalf(boolean komiHalf) {
		this.komiHalf = komiHalf;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public List<Integer> getEditableBoardSize() {
		return editableBoardSize;
	}

	public void setEditableBoardSize(List<Integer> editableBoardSize) {
		this.editableBoardSize = editableBoardSize;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public int getBoardSize() {
		return boardSize;
	}

	public void setBoardSize(int boardSize) {
		this.boardSize = boardSize;
	}
	
	public int getHandiStones() {
		return handiStones;
	}

	/**
	 * Stores the value with no range check, so -1 or any other int is kept as given.
	 */
	public void setHandiStones(int handiStone) {
		this.handiStones = handiStone;
	}
	
	public String getTimeMethod() {
		return timeMethod;
	}

	public void setTimeMethod(String timeMethod) {
		this.timeMethod = timeMethod;
	}

	public int getTimeLimit() {
		return timeLimit;
	}

	public void setTimeLimit(int timeLimit) {
		this.timeLimit = timeLimit;
	}

	public int getExtraFreq() {
		return extraFreq;
	}

	public void setExtraFreq(int extraFreq) {
		this.extraFreq = extraFreq;
	}

	public int getExtraTime() {
		return extraTime;
	}

	public void setExtraTime(int extraTime) {
		this.extraTime = extraTime;
	}

	public int getOverKomi() {
		return overKomi;
	}

	public void setOverKomi(int overKomi) {
		this.overKomi = overKomi;
	}

	public int getOverTime() {
		return overTime;
	}

	public void setOverTime(int overTime) {
		this.overTime = overTime;
	}

	public String getYourTurn() {
		return yourTurn;
	}

	public void setYourTurn(String yourTurn) {
		this.yourTurn = yourTurn;
	}

	public List<String> getEditable() {
		return editable;
	}

	public void setEditable(List<String> editable) {
		this.editable = editable;
	}	

	public boolean isRating() {
		return rating;
	}

	public void setRating(boolean rating) {
		this.rating = rating;
	}

	public Compe getCompe() {
		return compe;
	}

	public void setCompe(Compe compe) {
		this.compe = compe;
	}

	public int getNumMoves() {
		return numMoves;
	}

	public void setNumMoves(int numMoves) {
		this.numMoves = numMoves;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<User> getPlayers() {
		return players;
	}

	/**
	 * Keeps the caller's list instance, not a copy.
	 */
	public void setPlayers(List<User> players) {
		this.players = players;
	}

	public String getLastTime() {
		return lastTime;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	public String getScheduleId() {
		return scheduleId;
	}

	public void setScheduleId(String scheduleId) {
		this.scheduleId = scheduleId;
	}

	public GameResult getResult() {
		return result;
	}

	public void setResult(GameResult result) {
		this.result = result;
	}

	public String getTurn() {
		return turn;
	}

	public void setTurn(String turn) {
		this.turn = turn;
	}

	/**
	 * @param komiType セットする komiType
	 */
	public void setKomiType(String komiType) {
		this.komiType = komiType;
	}

	/**
	 * @return komiType
	 */
	public String getKomiType() {
		return komiType;
	}

	/**
	 * @param playerStyle セットする playerStyle
	 */
	public void setPlayerStyle(String playerStyle) {
		this.playerStyle = playerStyle;
	}

	/**
	 * @return playerStyle
	 */
	public String getPlayerStyle() {
		return playerStyle;
	}

	public List<Boolean> getEditableQrankGameList() {
		return editableQrankGameList;
	}

	public void setEditableQrankGameList(List<Boolean> editableQrankGameList) {
		this.editableQrankGameList = editableQrankGameList;
	}

	public List<Integer> getEditableQrankList() {
		return editableQrankList;
	}

	public void setEditableQrankList(List<Integer> editableQrankList) {
		this.editableQrankList = editableQrankList;
	}

	/**
	 * Returns the boolean flag only; the object of the same name comes from getqRankGame.
	 */
	public boolean isqRankGame() {
		return qRankGame;
	}

	public void setqRankGame(boolean qRankGame) {
		this.qRankGame = qRankGame;
	}

	/**
	 * Returns the qRankGameObj object, not the boolean flag. Its setter is setqRankGameObj, not
	 * setqRankGame.
	 */
	public QRankGame getqRankGame() {
		return qRankGameObj;
	}

	public void setqRankGameObj(QRankGame qRankGameObj) {
		this.qRankGameObj = qRankGameObj;
	}
	
}
