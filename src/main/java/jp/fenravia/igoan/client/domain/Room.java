/*
 * Client-side model of one room (lobby, game, replay or variation): its players and watchers, game
 * data, chat and event queues, pending game requests, scene history and display settings. The
 * constructor creates every collection, both config objects and a FREE enter lock, but leaves
 * game, type, opponent, nigiri and gameReq null. Lookups by user id scan players, which are keyed
 * by account, while watchers are keyed by user id. clone replaces the game and the two config
 * objects with their clones but shares all collections with the original.
 */
package jp.fenravia.igoan.client.domain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class Room implements Cloneable {

	public static final int LOBBY_ID = 0;
	public static final int LOBBY_TAB_ID = 0;
	public static final int LOGIN_ROOM_ID = -1;

	public static final String TYPE_LOBBY = "lobby";
	public static final String TYPE_GAME = "game";
	public static final String TYPE_REPLAY = "replay";
	public static final String TYPE_VARIATION = "variation";

	/**
	 * 対局室への参加制限を示すEnum
	 * 
	 *
	 */
	public enum ClientEnterLock {
		FREE, // 参加制限なし
		ASK, // 承認依頼
		LOCK; // 参加除外
	}

	private int id; // ルームID
	private Integer tabId; // タブID
	private Integer subId; // 多重化ID
	/**
	 * Starts at 0 as the int default, which equals LOBBY_TAB_ID.
	 */
	private int prevTabId; // 元のタブID
	private int sourceMoveNum; // 元手数
	private User owner;

	private String type; // ルーム種別(lobby, game, replay, variation)
	private String comment; // コメント

	private User opponent; // 対戦相手

	private Map<String, User> players; // 対局者ユーザー (key=ユーザアカウント)
	private Map<Integer, User> watchers; // 見学者ユーザー (key=ユーザID)

	private Game game; // 対局データ

	private Queue<ChatMesg> chatMesgQueue; // チャットメッセージキュー
	private Queue<EventMesg> eventMesgQueue; // イベントメッセージキュー

	private String currentScene; // 現在のシーン(スクリーン名)
	private String prevScene; // 1つ前に遷移したシーン(スクリーン名)

	private GameReq gameReq; // 対局申請データ
	private Queue<GameReq> waitGameReqQueue; // 対局申請待ちキュー

	private RoomEnvConfig roomEnvConfig; // 局後検討の環境設定

	private IgoBoardNaviConfig igoBoardNaviConfig; // 囲碁盤ナビゲーションペインの設定値

	private Nigiri nigiri; // 碁石を使った手番の決定の選択状態

	private boolean loadBranchListWhenPushVariListBtn; // 分岐リスト呼出し時に着手を再生成

	private ClientEnterLock clientEnterLock; // 対局室参加ロック

	private List<User> rejectEnterRoomList; // 対局依頼の拒否対局者リスト


	public Room() {
		// A LinkedHashMap keeps watchers in insertion order, whereas the players HashMap iterates
		// in no fixed order, which matters for getOpponentPlayer.
		setPlayers(new HashMap<String, User>());
		setWatchers(new LinkedHashMap<Integer, User>());

		// LinkedBlockingQueue is a thread-safe FIFO queue, so messages come out in the order they
		// were added.
		setChatMesgQueue(new LinkedBlockingQueue<ChatMesg>());
		setEventMesgQueue(new LinkedBlockingQueue<EventMesg>());

		setRoomEnvConfig(new RoomEnvConfig());

		setWaitGameReqQueue(new LinkedBlockingQueue<GameReq>());

		setIgoBoardNaviConfig(new IgoBoardNaviConfig());

		// tabId and subId stay null and sourceMoveNum stays -1 until real values are assigned.
		setTabId(null);
		setSubId(null);
		setSourceMoveNum(-1);

		setClientEnterLock(ClientEnterLock.FREE);
		setRejectEnterRoomList(new ArrayList<User>());
		setOwner(null);

	}

	/**
	 * ユーザIDに対するユーザー(対局者、見学者)を取得します。<br>
	 * 見学者を優先して検索します。
	 * 
	 * @param userId
	 * @return
	 */
	public User getUser(int userId) {

		// Watchers are found by map key, which is taken to equal the user id; a user present in
		// both maps is returned as the watcher.
		User user = getWatchers().get(userId);
		if (null != user) {
			return user;
		}

		// Players are keyed by account, so they are scanned and matched on getId; null means the
		// id is in neither map.
		for (User player : getPlayers().values()) {
			if (player.getId() == userId) {
				user = player;
				break;
			}
		}

		return user;
	}

	/**
	 * 対局ルーム情報のクローンを生成します。
	 */
	@Override
	public Room clone() {
		try {
			// super.clone is shallow: players, watchers, the queues, the reject list, owner,
			// opponent, gameReq and nigiri are shared with the original.
			Room room = (Room) super.clone();
			// Only these three fields get their own copies. getGame() must be non-null here, or a
			// NullPointerException is thrown.
			room.setGame(getGame().clone());
			room.setRoomEnvConfig(getRoomEnvConfig().clone());
			room.setIgoBoardNaviConfig(getIgoBoardNaviConfig().clone());
			return room;
		} catch (CloneNotSupportedException e) {
			// Cannot happen because Room implements Cloneable; it is rethrown as an unchecked
			// InternalError.
			throw new InternalError(e.toString());
		}
	}

	/**
	 * 指定のユーザがプレイヤーか否かを判定します
	 * 
	 * @param userId
	 * @return
	 */
	public boolean isPlayer(int userId) {
		// True only when some player's getId equals userId; watchers are not consulted.
		User user = getPlayer(userId);
		return (null != user);
	}

	/**
	 * 指定のユーザを対局者の中から取得します
	 * 
	 * @param userId
	 * @return
	 */
	public User getPlayer(int userId) {
		User user = null;
		for (User player : getPlayers().values()) {
			if (player.getId() == userId) {
				user = player;
				break;
			}
		}
		return user;
	}

	/**
	 * 指定のユーザが視聴者か否かを判定します
	 * 
	 * @param userId
	 * @return
	 */
	public boolean isWatcher(int userId) {
		// Delegates to getWatcher, so the match is on getId of the map values.
		User user = getWatcher(userId);
		return (null != user);
	}

	/**
	 * 指定のユーザを視聴者の中から取得します
	 */
	public User getWatcher(int userId) {
		User watcher = null;
		// Unlike getUser, this compares each watcher's getId rather than relying on the map key.
		for (User user : getWatchers().values()) {
			if (user.getId() == userId) {
				watcher = user;
				break;
			}
		}
		return watcher;
	}

	/**
	 * 指定のユーザの対戦相手の対局者ユーザーを取得します
	 * 
	 * @return
	 */
	public User getOpponentPlayer(int userId) {
		User user = null;
		for (User player : getPlayers().values()) {
			// Returns the first player whose id differs, so with two players it is the other one.
			// If userId is not a player, or there are more than two players, which one comes back
			// depends on HashMap order; a lone player gets null.
			if (player.getId() != userId) {
				user = player;
				break;
			}
		}
		return user;
	}

	/**
	 * カレントシーンをセットします
	 * 
	 * @param scene
	 */
	public void setCurrentScene(String scene) {
		// The old scene moves into prevScene first: setting A then B leaves current B and previous
		// A, and setting B again makes both B.
		setPrevScene(currentScene);
		currentScene = scene;
	}

	/**
	 * 囲碁盤操作が可能か否かを判定します。<br>
	 * 操作ユーザが未設定なら誰でも操作可能です。
	 * 
	 * @param userId
	 * @return
	 */
	public boolean isBoardOpeEnable(int userId) {
		// With no board-operation user any id may operate; otherwise only that user's id matches.
		// The game must be set before this is called.
		if (null == this.getGame().getBoardOpeUser()) {
			return true;

		} else {
			return (this.getGame().getBoardOpeUser().getId() == userId);
		}
	}

	/**
	 * ルームIDを取得します
	 * 
	 * @return
	 */
	public int getId() {
		return id;
	}

	/**
	 * ルームIDをセットします
	 * 
	 * @param id
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * ルーム種別を取得します
	 * 
	 * @return
	 */
	public String getType() {
		return type;
	}

	/**
	 * ルーム種別をセットします
	 * 
	 * @param type
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * コメントを取得します
	 * 
	 * @return
	 */
	public String getComment() {
		return comment;
	}

	/**
	 * コメントをセットします
	 * 
	 * @param comment
	 */
	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * 対戦相手のユーザ情報を取得します
	 * 
	 * @return
	 */
	public User getOpponent() {
		return opponent;
	}

	/**
	 * 対戦相手のユーザ情報をセットします
	 * 
	 * @param opponent
	 *            the opponent to set
	 */
	public void setOpponent(User opponent) {
		this.opponent = opponent;
	}

	/**
	 * 対局者のマップを取得します
	 * 
	 * @return
	 */
	public Map<String, User> getPlayers() {
		// Returns the live map, so changes go straight into this room and, after a clone, into the
		// copy as well.
		return players;
	}

	/**
	 * 対局者のマップをセットします
	 * 
	 * @param players
	 */
	public void setPlayers(Map<String, User> players) {
		this.players = players;
	}

	/**
	 * 見学者のマップを取得します
	 * 
	 * @return
	 */
	public Map<Integer, User> getWatchers() {
		// Returns the live LinkedHashMap made by the constructor unless setWatchers replaced it.
		return watchers;
	}

	/**
	 * 見学者のマップをセットします
	 * 
	 * @param watchers
	 */
	public void setWatchers(Map<Integer, User> watchers) {
		this.watchers = watchers;
	}

	/**
	 * 対局情報を取得します。
	 * 
	 * @return
	 */
	public Game getGame() {
		return game;
	}

	/**
	 * 対局情報をセットします。
	 * 
	 * @param game
	 */
	public void setGame(Game game) {
		this.game = game;
	}

	/**
	 * チャットメッセージキューを取得します
	 * 
	 * @return
	 */
	public Queue<ChatMesg> getChatMesgQueue() {
		return chatMesgQueue;
	}

	/**
	 * チャットメッセージキューをセットします
	 * 
	 * @param chatMesgQueue
	 */
	public void setChatMesgQueue(Queue<ChatMesg> chatMesgQueue) {
		this.chatMesgQueue = chatMesgQueue;
	}

	/**
	 * イベントメッセージキューを取得します
	 * 
	 * @return
	 */
	public Queue<EventMesg> getEventMesgQueue() {
		return eventMesgQueue;
	}

	/**
	 * イベントメッセージキューをセットします
	 * 
	 * @param eventMesgQueue
	 */
	public void setEventMesgQueue(Queue<EventMesg> eventMesgQueue) {
		this.eventMesgQueue = eventMesgQueue;
	}

	/**
	 * 現在のシーン(スクリーン名)を取得します。
	 * 
	 * @return
	 */
	public String getCurrentScene() {
		return currentScene;
	}

	/**
	 * 前のタブのIDを返します
	 * 
	 * @return
	 */
	public int getPrevTabId() {
		return prevTabId;
	}

	/**
	 * 元手数を返します
	 * 
	 * @return
	 */
	public int getSourceMoveNum() {
		return sourceMoveNum;
	}

	/**
	 * 元手数をセットします
	 * 
	 * @param sourceMoveNum
	 */
	public void setSourceMoveNum(int sourceMoveNum) {
		this.sourceMoveNum = sourceMoveNum;
	}

	/**
	 * 前のタブのIDをセットします
	 * 
	 * @param prevId
	 */
	public void setPrevTabId(int prevId) {
		this.prevTabId = prevId;
	}

	/**
	 * ルーム環境設定をセットします
	 * 
	 * @param roomEnvConfig
	 */
	public void setRoomEnvConfig(RoomEnvConfig roomEnvConfig) {
		// Replacing the config here does not affect clones made earlier, since clone already gave
		// them their own copy.
		this.roomEnvConfig = roomEnvConfig;
	}

	/**
	 * ルーム環境設定を取得します
	 * 
	 * @return
	 */
	public RoomEnvConfig getRoomEnvConfig() {
		return roomEnvConfig;
	}

	/**
	 * 対局申請データを取得します
	 * 
	 * @return
	 */
	public GameReq getGameReq() {
		return gameReq;
	}

	/**
	 * 対局申請データをセットします
	 * 
	 * @param gameReq
	 */
	public void setGameReq(GameReq gameReq) {
		this.gameReq = gameReq;
	}

	/**
	 * 対局申請待ちキューを取得します
	 * 
	 * @return
	 */
	public Queue<GameReq> getWaitGameReqQueue() {
		return waitGameReqQueue;
	}

	/**
	 * 対局申請待ちキューをセットします
	 * 
	 * @param waitGameReqQueue
	 */
	public void setWaitGameReqQueue(Queue<GameReq> waitGameReqQueue) {
		this.waitGameReqQueue = waitGameReqQueue;
	}

	/**
	 * 囲碁盤ナビゲーションペインの設定値をセットします。
	 * 
	 * @param igoBoardNaviConfig
	 */
	public void setIgoBoardNaviConfig(IgoBoardNaviConfig igoBoardNaviConfig) {
		this.igoBoardNaviConfig = igoBoardNaviConfig;
	}

	/**
	 * 囲碁盤ナビゲーションペインの設定値を取得します。
	 * 
	 * @return
	 */
	public IgoBoardNaviConfig getIgoBoardNaviConfig() {
		return igoBoardNaviConfig;
	}

	/**
	 * 1つ前に遷移したシーン(スクリーン名)を取得します
	 * 
	 * @return
	 */
	public String getPrevScene() {
		return prevScene;
	}

	/**
	 * 1つ前に遷移したシーン(スクリーン名)をセットします
	 * 
	 * @param prevScene
	 */
	public void setPrevScene(String prevScene) {
		// Setting this directly bypasses the shift that setCurrentScene performs.
		this.prevScene = prevScene;
	}

	/**
	 * 親タブIDをセットします
	 * 
	 * @param tabId
	 */
	public void setTabId(Integer tabId) {
		this.tabId = tabId;
	}

	/**
	 * 親タブIDを取得します
	 * 
	 * @return
	 */
	public Integer getTabId() {
		return tabId;
	}

	/**
	 * サブIDをセットします
	 * 
	 * @param subId
	 */
	public void setSubId(Integer subId) {
		this.subId = subId;
	}

	/**
	 * サブIDを取得します
	 * 
	 * @return
	 */
	public Integer getSubId() {
		return subId;
	}

	/**
	 * 碁石を使った手番の決定の選択状態を取得します。
	 * 
	 * @return
	 */
	public Nigiri getNigiri() {
		return nigiri;
	}

	/**
	 * 碁石を使った手番の決定の選択状態をセットします。
	 * 
	 * @param nigiri
	 */
	public void setNigiri(Nigiri nigiri) {
		this.nigiri = nigiri;
	}

	public boolean isLoadBranchListWhenPushVariListBtn() {
		// False on a new room, as the constructor does not set it.
		return loadBranchListWhenPushVariListBtn;
	}

	/**
	 * 分岐リスト呼出し時に着手を再生成するか否かをセットします。
	 * 
	 * @param reloadMoveListWhenPushVariListBtn
	 */
	public void setLoadBranchListWhenPushVariListBtn(boolean reloadMoveListWhenPushVariListBtn) {
		this.loadBranchListWhenPushVariListBtn = reloadMoveListWhenPushVariListBtn;
	}

	/**
	 * ルームのオーナーを取得します
	 * 
	 * @return
	 */
	public User getOwner() {
		return owner;
	}

	/**
	 * ルームのオーナーをセットします
	 * 
	 * @param owner
	 */
	public void setOwner(User owner) {
		this.owner = owner;
	}

	/**
	 * 部屋の入場制限を取得します
	 * 
	 * @return
	 */
	public ClientEnterLock getClientEnterLock() {
		// FREE unless changed, since the constructor sets it.
		return clientEnterLock;
	}

	/**
	 * 部屋の入場制限をセットします
	 * 
	 * @param clientEnterLock
	 */
	public void setClientEnterLock(ClientEnterLock clientEnterLock) {
		this.clientEnterLock = clientEnterLock;
	}

	/**
	 * 依頼の除外リストの取得
	 * 
	 * @return
	 */
	public List<User> getRejectEnterRoomList() {
		// Returns the live list, created empty by the constructor and shared with any clone.
		return rejectEnterRoomList;
	}

	/**
	 * 除外リストの設定
	 * 
	 * @param rejectEnterRoomList
	 */
	public void setRejectEnterRoomList(List<User> rejectEnterRoomList) {
		this.rejectEnterRoomList = rejectEnterRoomList;
	}

}
