package jp.fenravia.igoan.protocol.domain;

import java.util.HashMap;
import java.util.Map;

import jp.fenravia.igoan.protocol.Connection;
import jp.fenravia.igoan.protocol.Message;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A user as seen by the protocol layer. It holds the wire fields named by the NAME_ constants,
 * plus the user's connection and the request messages the user sent that have not yet been
 * removed.
 */
public class User {
	private static final Logger log = LoggerFactory.getLogger(User.class);
	
    /**
     * The string values are the wire field names. Changing one changes the protocol format.
     */
    public static final String NAME_ID = "id";
    public static final String NAME_TURN = "turn";
    public static final String NAME_NAME = "name";
    public static final String NAME_IGO_RANK = "igoRank";
    public static final String NAME_IGO_RATING = "igoRating";
    public static final String NAME_IGO_RANK_UP = "igoRankUp"; 
    public static final String NAME_IGO_RANK_DOWN = "igoRankDown";
    public static final String NAME_FRIEND = "friend";
    public static final String NAME_STATUS = "status";
    public static final String NAME_IDLE = "idle";
    public static final String NAME_LOCATION = "location";
    /**
     * The constant keeps this spelling; its value is "chatUse".
     */
    public static final String NAME_CAHT_USE = "chatUse";
    public static final String NAME_GAME_REQ = "gameReq";
    public static final String NAME_CHAT_INPUT = "chatInput";
    public static final String NAME_IMAGE_URL = "imageUrl";
    public static final String NAME_WIN_GAMES = "winGames";
    public static final String NAME_LOSE_GAMES = "loseGames";
    public static final String NAME_NO_MATCH_GAMES = "noMatchGames";
    public static final String NAME_DRAW_GAMES = "drawGames";
    public static final String NAME_RECENT_WIN_GAMES = "recentWinGames";
    public static final String NAME_RECENT_LOSE_GAMES = "recentLoseGames";
    public static final String NAME_RECENT_NO_MATCH_GAMES = "recentNoMatchGames";
    public static final String NAME_RECENT_DRAW_GAMES = "recentDrawGames";
    public static final String NAME_TERRITORY = "territory";
    public static final String NAME_CAPTURED = "captured";
    public static final String NAME_DEAD = "dead";
    public static final String NAME_TIME_LIMIT = "timeLimit";
    public static final String NAME_EXTRA_FREQ = "extraFreq";
    public static final String NAME_EXTRA_TIME = "extraTime";
    public static final String NAME_MAX_IGO_RANK = "maxIgoRank";
    public static final String NAME_MIN_IGO_RANK = "minIgoRank";
    public static final String NAME_DELETED = "deleted";
    public static final String NAME_BOARD_OPE = "boardOpe";
    public static final String NAME_IGO_KIDS = "igoKids";
    
	/**
	 * Numeric fields read as 0 and flags as false until they are set. Strings and objects read as
	 * null.
	 */
	private int id;
	/**
	 * Not a protocol field; it has no NAME_ constant.
	 */
	private Connection connection;
	private String turn;
	private String name;
	private String igoRank;
	private int igoRating;
	private int igoRankUp;
	private int igoRankDown;
	private boolean friend;
	private String status;
	private boolean idle;
	private int location;
	private boolean chatUse;
	private boolean gameReq;
	private boolean chatInput;
	private String imageUrl;
	private int winGames;
	private int loseGames;
	private int noMatchGames;
	private int drawGames;
	private int recentWinGames;
	private int recentLoseGames;
	private int recentNoMatchGames;
	private int recentDrawGames;
	private int territory;
	private int captured;
	private int dead;
	private int timeLimit;
	private int extraFreq;
	private int extraTime;
	private String maxIgoRank;
	private String minIgoRank;
	private boolean deleted;
	private boolean boardOpe;
	private IgoKids igoKids;

	/**
	 * Sent requests, keyed by request ID. Not a protocol field.
	 */
	private Map<Integer, Message> messages;
	
	/**
	 * Starts with an empty map, so addMessage and removeMessage work on a new user without setup.
	 */
	public User(){
		setMessages(new HashMap<Integer, Message>());
	}
	
	/**
	 * リクエストメッセージをこのユーザが送信したものとして追加します。
	 * 
	 * @param reqId リクエストID
	 * @param message リクエストメッセージ
	 */
	public void addMessage(int reqId, Message message) {
		// Reusing a request ID replaces the earlier message under that ID.
		getMessages().put(reqId, message);
		
		// The log line is built only when info logging is on. When it is, message must be
		// non-null, because getMessageAsString is called on it.
		if (log.isInfoEnabled()) {
			log.info(new StringBuilder()
								.append("Added sent request message.")
								.append(" req ID: ").append(reqId)
								.append(", sender user ID: ").append(getId())
								.append(", message: ").append(message.getMessageAsString())
								.toString()
			);
		}
	}
	
	/**
	 * リクエストメッセージをこのユーザが送信したものとして削除します。
	 * 
	 * @param reqId リクエストID
	 */
	public void removeMessage(int reqId) {
		// An unknown request ID is not an error. remove returns null, and the log records null for
		// the message.
		Message message = getMessages().remove(reqId);
		
		if (log.isInfoEnabled()) {
			log.info(new StringBuilder()
							.append("Removed sent request message.")
							.append(" req ID: ").append(reqId)
							.append(", sender user ID: ").append(getId())
							.append(", message: ").append(message != null ? message.getMessageAsString() : null)
							.toString()
			);
		}
	}
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	/**
	 * @return connection プロパティ
	 */
	public Connection getConnection() {
		return connection;
	}

	/**
	 * @param connection セットする connection プロパティ
	 */
	public void setConnection(Connection connection) {
		this.connection = connection;
	}

	/**
	 * Raw protocol string. Turn.fromProtoValue converts it.
	 */
	public String getTurn() {
		return turn;
	}

	public void setTurn(String turn) {
		this.turn = turn;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getIgoRank() {
		return igoRank;
	}

	/**
	 * @param igoRank セットする igoRank プロパティ
	 */
	public void setIgoRank(String igoRank) {
		this.igoRank = igoRank;
	}

	/**
	 * @return territory プロパティ
	 */
	public int getTerritory() {
		return territory;
	}

	/**
	 * @param territory セットする territory プロパティ
	 */
	public void setTerritory(int territory) {
		this.territory = territory;
	}

	/**
	 * @return captured プロパティ
	 */
	public int getCaptured() {
		return captured;
	}

	/**
	 * @param captured セットする captured プロパティ
	 */
	public void setCaptured(int captured) {
		this.captured = captured;
	}

	/**
	 * @return dead プロパティ
	 */
	public int getDead() {
		return dead;
	}

	/**
	 * @param dead セットする dead プロパティ
	 */
	public void setDead(int dead) {
		this.dead = dead;
	}

	/**
	 * @return igoRating プロパティ
	 */
	public int getIgoRating() {
		return igoRating;
	}

	/**
	 * @param igoRating セットする igoRating プロパティ
	 */
	public void setIgoRating(int igoRating) {
		this.igoRating = igoRating;
	}

	/**
	 * @return igoRankUp プロパティ
	 */
	public int getIgoRankUp() {
		return igoRankUp;
	}

	/**
	 * @param igoRankUp セットする igoRankUp プロパティ
	 */
	public void setIgoRankUp(int igoRankUp) {
		this.igoRankUp = igoRankUp;
	}

	/**
	 * @return igoRankDown プロパティ
	 */
	public int getIgoRankDown() {
		return igoRankDown;
	}

	/**
	 * @param igoRankDown セットする igoRankDown プロパティ
	 */
	public void setIgoRankDown(int igoRankDown) {
		this.igoRankDown = igoRankDown;
	}

	/**
	 * @return status プロパティ
	 */
	public String getStatus() {
		// Raw protocol string. UserStatus.fromProtoValue converts it.
		return status;
	}

	/**
	 * @param status セットする status プロパティ
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @return location プロパティ
	 */
	public int getLocation() {
		return location;
	}

	/**
	 * @param location セットする location プロパティ
	 */
	public void setLocation(int location) {
		this.location = location;
	}

	/**
	 * @return chatUse プロパティ
	 */
	public boolean isChatUse() {
		return chatUse;
	}

	/**
	 * @param chatUse セットする chatUse プロパティ
	 */
	public void setChatUse(boolean chatUse) {
		this.chatUse = chatUse;
	}
	
	/**
	 * @return gameReq プロパティ
	 */
	public boolean isGameReq() {
		return gameReq;
	}

	/**
	 * @param gameReq セットする gameReq プロパティ
	 */
	public void setGameReq(boolean gameReq) {
		this.gameReq = gameReq;
	}

	/**
	 * @return imageUrl プロパティ
	 */
	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * @param imageUrl セットする imageUrl プロパティ
	 */
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * @return winGames プロパティ
	 */
	public int getWinGames() {
		return winGames;
	}

	/**
	 * @param winGames セットする winGames プロパティ
	 */
	public void setWinGames(int winGames) {
		this.winGames = winGames;
	}

	/**
	 * @return loseGames プロパティ
	 */
	public int getLoseGames() {
		return loseGames;
	}

	/**
	 * @param loseGames セットする loseGames プロパティ
	 */
	public void setLoseGames(int loseGames) {
		this.loseGames = loseGames;
	}

	/**
	 * @return drawGames プロパティ
	 */
	public int getDrawGames() {
		return drawGames;
	}

	/**
	 * @param drawGames セットする drawGames プロパティ
	 */
	public void setDrawGames(int drawGames) {
		this.drawGames = drawGames;
	}

	/**
	 * Get friend プロパティ.
	 *
	 * @return friend
	 */
	public boolean isFriend() {
		return friend;
	}

	/**
	 * Set friend プロパティ.
	 *
	 * @param friend
	 */
	public void setFriend(boolean friend) {
		this.friend = friend;
	}

	/**
	 * @return idle プロパティ
	 */
	public boolean isIdle() {
		return idle;
	}

	/**
	 * @param idle セットする idle プロパティ
	 */
	public void setIdle(boolean idle) {
		this.idle = idle;
	}

	/**
	 * @return messages プロパティ
	 */
	public Map<Integer, Message> getMessages() {
		return messages;
	}

	/**
	 * @param messages セットする messages プロパティ
	 */
	public void setMessages(Map<Integer, Message> messages) {
		this.messages = messages;
	}

	/**
	 * @return chatInput プロパティ
	 */
	public boolean isChatInput() {
		return chatInput;
	}

	/**
	 * @param chatInput セットする chatInput プロパティ
	 */
	public void setChatInput(boolean chatInput) {
		this.chatInput = chatInput;
	}

	/**
	 * @return maxIgoRank プロパティ
	 */
	public String getMaxIgoRank() {
		return maxIgoRank;
	}

	/**
	 * @param maxIgoRank セットする maxIgoRank プロパティ
	 */
	public void setMaxIgoRank(String maxIgoRank) {
		this.maxIgoRank = maxIgoRank;
	}

	/**
	 * @return minIgoRank プロパティ
	 */
	public String getMinIgoRank() {
		return minIgoRank;
	}

	/**
	 * @param minIgoRank セットする minIgoRank プロパティ
	 */
	public void setMinIgoRank(String minIgoRank) {
		this.minIgoRank = minIgoRank;
	}

	/**
	 * @return timeLimit プロパティ
	 */
	public int getTimeLimit() {
		return timeLimit;
	}

	/**
	 * @param timeLimit セットする timeLimit プロパティ
	 */
	public void setTimeLimit(int timeLimit) {
		this.timeLimit = timeLimit;
	}

	/**
	 * @return extraFreq プロパティ
	 */
	public int getExtraFreq() {
		return extraFreq;
	}

	/**
	 * @param extraFreq セットする extraFreq プロパティ
	 */
	public void setExtraFreq(int extraFreq) {
		this.extraFreq = extraFreq;
	}

	/**
	 * @return extraTime プロパティ
	 */
	public int getExtraTime() {
		return extraTime;
	}

	/**
	 * @param extraTime セットする extraTime プロパティ
	 */
	public void setExtraTime(int extraTime) {
		this.extraTime = extraTime;
	}

	/**
	 * @return noMatchGames プロパティ
	 */
	public int getNoMatchGames() {
		return noMatchGames;
	}

	/**
	 * @param noMatchGames セットする noMatchGames プロパティ
	 */
	public void setNoMatchGames(int noMatchGames) {
		this.noMatchGames = noMatchGames;
	}

	/**
	 * @return deleted プロパティ
	 */
	public boolean isDeleted() {
		return deleted;
	}

	/**
	 * @param deleted セットする deleted プロパティ
	 */
	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	/**
	 * @return recentWinGames プロパティ
	 */
	public int getRecentWinGames() {
		return recentWinGames;
	}

	/**
	 * @param recentWinGames セットする recentWinGames プロパティ
	 */
	public void setRecentWinGames(int recentWinGames) {
		this.recentWinGames = recentWinGames;
	}

	/**
	 * @return recentLoseGames プロパティ
	 */
	public int getRecentLoseGames() {
		return recentLoseGames;
	}

	/**
	 * @param recentLoseGames セットする recentLoseGames プロパティ
	 */
	public void setRecentLoseGames(int recentLoseGames) {
		this.recentLoseGames = recentLoseGames;
	}

	/**
	 * @return recentNoMatchGames プロパティ
	 */
	public int getRecentNoMatchGames() {
		return recentNoMatchGames;
	}

	/**
	 * @param recentNoMatchGames セットする recentNoMatchGames プロパティ
	 */
	public void setRecentNoMatchGames(int recentNoMatchGames) {
		this.recentNoMatchGames = recentNoMatchGames;
	}

	/**
	 * @return recentDrawGames プロパティ
	 */
	public int getRecentDrawGames() {
		return recentDrawGames;
	}

	/**
	 * @param recentDrawGames セットする recentDrawGames プロパティ
	 */
	public void setRecentDrawGames(int recentDrawGames) {
		this.recentDrawGames = recentDrawGames;
	}

	/**
	 * @param boardOpe セットする boardOpe プロパティ
	 */
	public void setBoardOpe(boolean boardOpe) {
		this.boardOpe = boardOpe;
	}

	/**
	 * @return boardOpe プロパティ
	 */
	public boolean isBoardOpe() {
		return boardOpe;
	}

	/**
	 * @return igoKids プロパティ
	 */
	public IgoKids getIgoKids() {
		return igoKids;
	}

	/**
	 * @param igoKids セットする igoKids プロパティ
	 */
	public void setIgoKids(IgoKids igoKids) {
		this.igoKids = igoKids;
	}
}
