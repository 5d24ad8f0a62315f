/*
 * Keeps the client's in-memory state for one session: the own user, rooms entered as tabs, game
 * requests, dialogs, event messages and configuration, and turns changes into events for the view,
 * communication and web managers. Entered rooms are stored by tab id. pickRoomTabId and
 * removeRoomTabId keep a separate set of used tab ids, and getRoomTabId links room ids to tabs by
 * scanning the entered rooms. Many mutators end by queueing a repaint on the view manager.
 * Switching tabs queues a switchScene event, and for a signed-in non-guest also a user status
 * notice for the server. Board methods such as markDeadStone and fixMove act on the board of the
 * game in an entered room and expect that room and game to exist.
 */
package jp.fenravia.igoan.client.v3.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.LinkedBlockingQueue;

import jp.fenravia.commons.cache.ByTermCacheMap;
import jp.fenravia.igoan.board.Board;
import jp.fenravia.igoan.board.Grid;
import jp.fenravia.igoan.board.IllegalMoveException;
import jp.fenravia.igoan.board.Move;
import jp.fenravia.igoan.client.domain.AnnounceList;
import jp.fenravia.igoan.client.domain.ApplConfig;
import jp.fenravia.igoan.client.domain.AuthResult;
import jp.fenravia.igoan.client.domain.ChatMesg;
import jp.fenravia.igoan.client.domain.ClientState;
import jp.fenravia.igoan.client.domain.Compe;
import jp.fenravia.igoan.client.domain.DialogInfo;
import jp.fenravia.igoan.client.domain.EventMesg;
import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.GameConfig;
import jp.fenravia.igoan.client.domain.GameMove;
import jp.fenravia.igoan.client.domain.GameReq;
import jp.fenravia.igoan.client.domain.GameReqDialogInfo;
import jp.fenravia.igoan.client.domain.GameServer;
import jp.fenravia.igoan.client.domain.LetterStauts;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.RoomConfig;
import jp.fenravia.igoan.client.domain.RoomDialogInfo;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.domain.UserConfig;
import jp.fenravia.igoan.client.domain.UserRight;
import jp.fenravia.igoan.client.model.ClientModelManager;
import jp.fenravia.igoan.client.model.CommModelManager;
import jp.fenravia.igoan.client.model.ViewModelManager;
import jp.fenravia.igoan.client.model.WebModelManager;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEventImpl;
import jp.fenravia.igoan.client.v3.view.event.NoValueViewEvent;
import jp.fenravia.igoan.client.v3.web.event.GetUserRightWebEvent;
import jp.fenravia.igoan.protocol.event.UserStatusRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * クライアント状態のモデル
 *
 */
public class ClientModelManagerImpl implements ClientModelManager {
	private static final Logger log = LoggerFactory.getLogger(ClientModelManagerImpl.class);

	/**
	 * Kept as one instance for the session; setAuthResult(int) and clean() update its status and
	 * notified flag in place rather than replacing it.
	 */
	private AuthResult authResult;
	/**
	 * Tab id of the scene on show; 0 after clean(). addUserStatusEvent derives the reported
	 * location from the room on this tab.
	 */
	private int tabId;
	private User user;
	private User userInfo;
	private Compe compeInfo;
	private Room roomInfo;
	private Room dialogRoomInfo;
	private Integer dialogRoomInfoId;
	private Game gameInfo;
	/**
	 * Rooms keyed by tab id, not by room id. The constructor uses a TreeMap, so iteration runs in
	 * ascending tab order, and that order decides which room wins in getRoomTabId,
	 * getEnteredRoomByGameId and isInGame.
	 */
	private Map<Integer, Room> enteredRooms;
	private RoomConfig roomConfig;
	/**
	 * Tab ids handed out by pickRoomTabId, in the order they were taken; tab 0 is never stored
	 * here.
	 */
	private LinkedHashSet<Integer> roomTabIdSet;
	/**
	 * Requests addressed to a user, keyed by game request id; requests addressed to a room are
	 * held by the room itself.
	 */
	private Map<Integer, GameReq> gameReqs;
	private GameReq appliedGameReq;
	/**
	 * Global event messages, those whose room id is -1.
	 */
	private Queue<EventMesg> eventMesgQueue;
	private AnnounceList announceList;
	private ApplConfig applConfig;
	private GameConfig gameConfig;
	private List<GameServer> gameServerList;

	private CommModelManager commModelManager;
	private ViewModelManager viewModelManager;
	private WebModelManager webModelManager;
	private ByTermCacheMap<Integer, User> userInfoCache;
	private UserConfig userConfig;
	private List<DialogInfo> dialogs;       // ダイアログ情報
	private ClientState clientStatus;
	private ClientStateMachine clientStateMachine;
	private LetterStauts letterStatus;
	private boolean displayedLetterStauts;

	private RoomReqManager roomReqManager;

	public ClientModelManagerImpl() {
		setAuthResult(new AuthResult());
		setEnteredRooms(new TreeMap<Integer, Room>());
		setEventMesgQueue(new LinkedBlockingQueue<EventMesg>());
		setGameReqs(new HashMap<Integer, GameReq>());
		setDialogs(new ArrayList<DialogInfo>());
		setCommModelManager(new CommModelManagerImpl());
		setViewModelManager(new ViewModelManagerImpl());
		setWebModelManager(new WebModelManagerImpl());
		ByTermCacheMap<Integer, User> userInfoCache = new ByTermCacheMap<Integer, User>();
		userInfoCache.setMap(new HashMap<Integer, User>());
		// Cached user records expire after 10 * 60 * 1000 = 600000 ms, and at most 10 entries are
		// held.
		userInfoCache.setTerm(10 * 60 * 1000);
		userInfoCache.setMaxSize(10);
		setUserInfoCache(userInfoCache);
		setRoomTabIdSet(new LinkedHashSet<Integer>());
		setClientStatus(new ClientState());
		// The state machine is built on the same ClientState instance, so setClientStatus must run
		// first; otherwise getClientStatus() would still return null here.
		setClientStateMachine(new ClientStateMachine(getClientStatus()));
		setGameConfig(new GameConfig());
		setLetterStatus(new LetterStauts());
		setRoomReqManager(new RoomReqManager());
	}

	/**
	 * モデルをクリアする
	 */
	@Override
	public void clean() {
		// Status 0 with notified set true leaves no pending login result to report. Configuration
		// objects, collaborator managers and the state machine are kept.
		authResult.setStatus(0);
		authResult.setNotified(true);
		tabId = 0;
		user = null;
		userInfo = null;
		compeInfo = null;
		roomInfo = null;
		dialogRoomInfo = null;
		gameInfo = null;
		// The map and the tab id set are cleared together so they stay in step; clearing only one
		// would make pickRoomTabId skip ids or hand out ids still in use.
		enteredRooms.clear();
		roomConfig = null;
		roomTabIdSet.clear();
		gameReqs.clear();
		appliedGameReq = null;
		userInfoCache.clear();
		eventMesgQueue.clear();
		setDisplayedLetterStauts(false);
		getViewModelManager().clean();
	}

	/*
	 *
	 *
	 * 自ユーザ
	 *
	 *
	 */
	@Override
	public User getUser() {
		return this.user;
	}

	@Override
	public void setUser(User user) {
		this.user = user;

		// Guarded because setViewModelManager may have been given null.
		if(null != getViewModelManager()) {
			NoValueViewEvent repaintEvent = new NoValueViewEvent();
			repaintEvent.setName("repaint");
			getViewModelManager().addEvent(repaintEvent);
		}
    }

	/*
	 *
	 *
	 * 部屋
	 *
	 *
	 */
	@Override
	public Collection<Room> getEnteredRoomList() {
		// Returns a new list, so callers may loop over it while rooms are added or removed; with
		// the default TreeMap the order is ascending tab id.
		List<Room> enteredRoomList = new ArrayList<Room>(getEnteredRooms().size());
		for(Room room : getEnteredRooms().values()) {
			enteredRoomList.add(room);
		}
		return enteredRoomList;
	}

	/**
	 * 部屋を追加する
	 * 部屋IDが0のときはtab IDを0にする
	 * @param room 部屋
	 */
	@Override
	public void addEnteredRoom(Room room) {
		// Room id 0 always takes tab 0 without reserving it in the tab id set; any other room
		// takes the lowest free tab id, e.g. with tabs {1, 3} in use it gets 2. A room put on a
		// tab id already in the map replaces that entry.
		int roomTabId = 0 == room.getId()
				? 0
				: pickRoomTabId();
		room.setTabId(roomTabId);
		getEnteredRooms().put(roomTabId, room);

		// The user's coordinate display and interval time are copied onto each new room; without a
		// user config the room keeps its own values.
		UserConfig userConfig = getUserConfig();
		if(null != userConfig) {
			room.getRoomEnvConfig().setDispBoardCoord(userConfig.isDispCoord());
			room.getIgoBoardNaviConfig().setIntervalTime(userConfig.getIntervalTime());
		}

		addRepaintEvent();
	}

	/**
	 * 部屋を取得する
	 * @param roomId 部屋ID
	 */
	@Override
	public Room getEnteredRoom(int roomId) {
		// getRoomTabId maps 0 and -1 to themselves and returns null for a room that is not
		// entered, so null here means not found.
		Integer roomTabId = getRoomTabId(roomId);
		if(null == roomTabId)
			return null;
		else
			return getEnteredRooms().get(roomTabId);
	}

	/**
	 * 部屋を取得する
	 * @param roomTabId 部屋TabID
	 */
	@Override
	public Room getEnteredRoomByTabId(Integer roomTabId) {
		if(null == roomTabId)
			return null;
		else
			return getEnteredRooms().get(roomTabId);
	}

	/**
	 * 部屋を削除する
	 * @param roomId 部屋ID
	 */
	@Override
	public void removeEnteredRoom(int roomId) {
		removeEnteredRoomByRoomTabId(getRoomTabId(roomId));
	}

	/**
	 * 部屋を削除する
	 * @param roomTabId 部屋TabID
	 */
	@Override
	public void removeEnteredRoomByRoomTabId(Integer roomTabId) {
		// Tab 0 is never removed this way, so the room id 0 entry stays until clean(). A null tab
		// id comes from removeEnteredRoom with a room id that is not entered and is ignored.
		if(null == roomTabId || 0 == roomTabId) return;

		getEnteredRooms().remove(roomTabId);
		// Releasing the tab id lets pickRoomTabId hand it out again.
		removeRoomTabId(roomTabId);
		addRepaintEvent();
	}

	/**
	 * 部屋を取得する
	 * @param gameId 対局ID
	 */
	@Override
	public Room getEnteredRoomByGameId(int gameId, String type) {
		Room room = null;
		// The first room in tab order whose game id and room type both match wins; type must not
		// be null, since equals is called on it.
		for(Room enteredRoom : getEnteredRooms().values()) {
			Game game = enteredRoom.getGame();
			if(null != game && game.getId() == gameId && type.equals(enteredRoom.getType())) {
				room = enteredRoom;
				break;
			}
		}
		return room;
	}

	/**
	 * 未使用の部屋tab IDを取得する
	 *
	 * @return 部屋tab ID
	 */
	@Override
	public Integer pickRoomTabId() {
		int roomTabId = 1;
		// Scans upward from 1 for the first unused id and reserves it at once, so two calls in a
		// row never return the same id.
		while(getRoomTabIdSet().contains(roomTabId)) { roomTabId++; }
		getRoomTabIdSet().add(roomTabId);
		return roomTabId;
	}

	/**
	 * 部屋tab IDを解放する
	 * @param roomTabId 部屋tab ID
	 */
	@Override
	public void removeRoomTabId(int roomTabId) {
		getRoomTabIdSet().remove(roomTabId);
	}

	@Override
	public int indexOfRoomTabId(Integer roomTabId) {
		if(roomTabId == null) return -1;

		// The index follows the order ids were taken, not their value: after taking 1, 2, 3,
		// releasing 2 and taking it again, the set reads 1, 3, 2 and tab 2 is at index 2. Tab 0 is
		// never in the set, so it gives -1.
		List<Integer> list = new ArrayList<Integer>(getRoomTabIdSet());
		return list.indexOf(roomTabId);
	}

	@Override
	public Map<Integer, Room> getEnteredRooms() {
		return this.enteredRooms;
	}

	@Override
	public void setEnteredRooms(Map<Integer, Room> enteredRooms) {
		this.enteredRooms = enteredRooms;
	}

	/**
	 * 自ユーザが対局中か判定する
	 */
	@Override
	public boolean isInGame() {
		// Only the first room of type game, in tab order, decides the answer: fewer than two
		// players gives false, otherwise the result is whether the own user is one of them.
		if(getUser() == null ) {
			return false;
		}
		Map<Integer, Room> roomMap = getEnteredRooms();
		if(roomMap == null || roomMap.isEmpty()) {
			return false;
		}
		for(Room room: roomMap.values()) {
			if(room.getType() == null || !room.getType().equals("game")) {
				continue;
			}
			if(room.getPlayers().size() < 2) {
				return false;
			}
			if(room.getPlayer(getUser().getId()) != null) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	@Override
	public RoomConfig getRoomConfig() {
		return this.roomConfig;
	}

	@Override
	public void setRoomConfig(RoomConfig roomConfig) {
		this.roomConfig = roomConfig;
	}

	/*
	 *
	 *
	 * 対局申込
	 *
	 *
	 */
	/**
	 * 対局申込を取得する
	 * @param gameReqId 対局申込ID
	 * @param toType 対局申込action種別
	 * @return 対局申込
	 */
	@Override
	public GameReq getGameReq(int gameReqId, String toType) {
		// For user requests the id is a game request id; for room requests the same parameter is
		// read as a room id.
		if("user".equals(toType)){
			return getGameReqs().get(gameReqId);
		}else if("room".equals(toType)){
			Room room = getEnteredRoom(gameReqId);
			if(null != room){
				GameReq gameReq = room.getGameReq();
				// Reading a room request has a side effect: a missing or finished current request
				// is replaced by the next waiting one, and when the queue is empty the current
				// request becomes null.
				if(null == gameReq || gameReq.isFinished()) {
					gameReq = room.getWaitGameReqQueue().poll();
					room.setGameReq(gameReq);
				}
				return room.getGameReq();
			}
		}
		return null;
	}

	@Override
	public void setGameReq(GameReq gameReq){
		if(null == gameReq){
			return;
		}
		// Requests with any other toType are ignored. For room requests the game request id is
		// passed on as the room id, matching how getGameReq reads it.
		if("user".equals(gameReq.getToType())){
			setGameReqForUser(gameReq);
		}else if("room".equals(gameReq.getToType())){
			addGameReqForRoom(gameReq, gameReq.getGameReqId());
		}
	}

	/**
	 * 対局申込をセットする
	 * @param gameReq 対局申込
	 */
	private void setGameReqForUser(GameReq gameReq) {
		GameReq mapped = getGameReqs().get(gameReq.getGameReqId());
		// A live request is never overwritten, even by a newer object with the same id; only a
		// missing or finished one is replaced.
		if(null == mapped || mapped.isFinished()) {
			getGameReqs().put(gameReq.getGameReqId(), gameReq);
		}
	}
	/**
	 * 対局申込をセットする
	 * @param gameReq 対局申込
	 */
	private void addGameReqForRoom(GameReq gameReq, int roomId) {
		//部屋を取得
		Room room = getEnteredRoom(roomId);
		// Requests for a room that is not entered are dropped.
		if(null == room){
			return;
		}

		// 同じ対局申込、または未終了の対局申込がある場合は追加しない
		if(null != room.getGameReq()) {
			// A finished, different current request is not replaced here; the new one waits in the
			// queue and getGameReq promotes it on the next read.
			if(gameReq.equals(room.getGameReq()) || !room.getGameReq().isFinished()){
				return;
			}
		}
		// スタックの中に同じあるの場合がさらにスタックしない
		for(GameReq wait : room.getWaitGameReqQueue()) {
			if(gameReq.equals(wait)){
				return;
			}
		}
		room.getWaitGameReqQueue().offer(gameReq);
	}
	/**
	 * 対局申込リストを取得する
	 * @return 対局申込リスト
	 */
	@Override
	public List<GameReq> getGameReqList() {
		// A new list of the map's values, in HashMap order.
		return new ArrayList<GameReq>(getGameReqs().values());
	}

	@Override
	public Queue<EventMesg> getEventMesgQueue() {
		return this.eventMesgQueue;
	}

	/**
	 * 特定の時刻の後のイベントメッセージを取得する
	 */
	@Override
	public Queue<EventMesg> getEventMesgQueue(Date date) {
		// A null or empty queue is returned as is, the live queue itself, while a non-empty one
		// yields a new filtered queue, so only in the first case do changes by the caller reach
		// the model.
		if(null == getEventMesgQueue() || getEventMesgQueue().isEmpty()) {
			return getEventMesgQueue();
		}
		Queue<EventMesg> filteredEventMessage = new LinkedBlockingQueue<EventMesg>();
		for(EventMesg mesg : getEventMesgQueue()) {
			// Strictly after: a message stamped exactly at date is left out.
			if(mesg.getOccuredTime().after(date)) {
				filteredEventMessage.add(mesg);
			}
		}
		return filteredEventMessage;
	}

	@Override
	public void setEventMesgQueue(Queue<EventMesg> eventMesgQueue) {
		this.eventMesgQueue = eventMesgQueue;
	}

	/*
	 *
	 *
	 * 全体
	 *
	 *
	 */
	@Override
	public AnnounceList getAnnounceList() {
		return this.announceList;
	}

	@Override
	public void setAnnounceList(AnnounceList announceList) {
		this.announceList = announceList;
		addRepaintEvent();
	}

	/*
	 *
	 *
	 * 共通
	 *
	 *
	 */
	@Override
	public ApplConfig getApplConfig() {
		return this.applConfig;
	}

	@Override
	public void setApplConfig(ApplConfig applConfig) {
		this.applConfig = applConfig;
	}

	@Override
	public CommModelManager getCommModelManager() {
		return this.commModelManager;
	}

	@Override
	public void setCommModelManager(CommModelManager commModelManager) {
		this.commModelManager = commModelManager;
	}

	@Override
	public ViewModelManager getViewModelManager() {
		return viewModelManager;
	}

	@Override
	public void setViewModelManager(ViewModelManager viewModelManager) {
		this.viewModelManager = viewModelManager;
	}

	/**
	 * ユーザ情報を取得する
	 * @return ユーザ情報
	 */
	@Override
	public User getUserInfo() {
		return userInfo;
	}

	/**
	 * ユーザ情報を設定する
	 * @param userInfo ユーザ情報
	 */
	@Override
	public void setUserInfo(User userInfo) {
		this.userInfo = userInfo;
	}

	/**
	 * 大会情報を取得する
	 * @return 大会情報
	 */
	@Override
	public Compe getCompeInfo() {
		return compeInfo;
	}

	/**
	 * 大会情報をセットする
	 * @param compeInfo 大会情報
	 */
	@Override
	public void setCompeInfo(Compe compeInfo) {
		this.compeInfo = compeInfo;
	}

	/**
	 * 部屋情報を取得する
	 * @return 部屋情報
	 */
	@Override
	public Room getRoomInfo() {
		return roomInfo;
	}

	/**
	 * 部屋情報を設定する
	 * @param roomInfo 部屋情報
	 */
	@Override
	public void setRoomInfo(Room roomInfo) {
		this.roomInfo = roomInfo;
	}

	/**
	 * 部屋情報を取得する
	 * @return 部屋情報
	 */
	@Override
	public Room getDialogRoomInfo() {
		return dialogRoomInfo;
	}

	/**
	 * 部屋情報を設定する
	 * @param dialogRoomInfo 部屋情報
	 */
	@Override
	public void setDialogRoomInfo(Room dialogRoomInfo) {
		this.dialogRoomInfo = dialogRoomInfo;
	}

	/**
	 * 部屋情報を取得する
	 * @return ROOM ID
	 */
	@Override
	public Integer getDialogRoomInfoId() {
		return dialogRoomInfoId;
	}

	/**
	 * 部屋情報を設定する
	 * @param roomInfoId : ROOM ID
	 */
	@Override
	public void setDialogRoomInfoId(Integer roomInfoId) {
		this.dialogRoomInfoId = roomInfoId;
	}

	/**
	 * 対局情報を取得する
	 * @return 対局情報
	 */
	@Override
	public Game getGameInfo() {
		return gameInfo;
	}

	/**
	 * 対局情報を設定する
	 * @param gameInfo 対局情報
	 */
	@Override
	public void setGameInfo(Game gameInfo) {
		this.gameInfo = gameInfo;
	}

	/**
	 * 対局定数情報を取得する
	 * @return 対局定数情報
	 */
	@Override
	public GameConfig getGameConfig() {
		return gameConfig;
	}

	/**
	 * 対局定数情報を設定する
	 * @param gameConfig 対局定数情報
	 */
	@Override
	public void setGameConfig(GameConfig gameConfig) {
		this.gameConfig = gameConfig;
	}

	/**
	 * GameServer情報を取得する
	 * @return GameServer情報
	 */
	@Override
	public List<GameServer> getGameServerList() {
		return gameServerList;
	}

	/**
	 * GameServer情報を設定する
	 * @param gameServerList GameServer情報
	 */
	@Override
	public void setGameServerList(List<GameServer> gameServerList) {
		this.gameServerList = gameServerList;
	}

	/**
	 * ログイン結果を取得する
	 * @return ログイン結果
	 */
	@Override
	public AuthResult getAuthResult() {
		return authResult;
	}

	/**
	 * ログイン結果を設定する
	 * @param authResult ログイン結果
	 */
	public void setAuthResult(AuthResult authResult) {
		this.authResult = authResult;
	}

	/**
	 * ログイン結果を設定する
	 * @param authResult 結果コード
	 */
	@Override
	public void setAuthResult(int authResult) {
		this.getAuthResult().setStatus(authResult);
		this.getAuthResult().setNotified(false);
	}

	@Override
	public int getTabId() {
		return tabId;
	}

	/**
	 * Nothing is sent without a user or for a guest. The location is the room id on the current
	 * tab, or 0 when no room sits there.
	 */
	private void addUserStatusEvent() {
		if(null != getCommModelManager() && null != getUser() && ! getUser().isGuest()) {
			// ユーザ状態変更のリクエストを作成する
			UserStatusRequest userStatusReq = new UserStatusRequest();
			userStatusReq.setObjectType("userStatus");
			userStatusReq.setCmd("notify");

			// ユーザ状態変更のリクエストを設定する
			jp.fenravia.igoan.protocol.domain.User protoUser =
					new jp.fenravia.igoan.protocol.domain.User();
			protoUser.setId(getUser().getId());
			protoUser.setStatus(getUser().getStatus());
			protoUser.setIdle(getUser().isIdle());
			int roomId = 0;
			Room enteredRoom = getEnteredRoomByTabId(getTabId());
			if(null != enteredRoom) {
				roomId = enteredRoom.getId();
			}
			protoUser.setLocation(roomId);
			protoUser.setGameReq(getUser().isAcceptGameReq());

			protoUser.setChatUse(getUser().isChatUse());
			protoUser.setChatInput(getUser().isChatInput());

			userStatusReq.setUser(protoUser);

			// ユーザ状態変更のリクエストを送信する
			getCommModelManager().addEvent(userStatusReq);
    	}
    }

	@Override
	public void setTabIdByRoomId(int roomId) {
		// A room id that is not entered gives a null tab id.
		setTabId(getRoomTabId(roomId));
	}

	/**
	 * User画面を含めて画面を切り替えて、
	 * ユーザのtabId(画面)を設定する
	 * @param roomTabId 部屋タブID
	 */
	@Override
	public void setTabId(Integer roomTabId) {
		// Compares an int with an Integer, which unboxes roomTabId, so a null argument is checked
		// first; it arrives when setTabIdByRoomId gets a room id that is not entered, and then
		// nothing changes.
		if(null == roomTabId || this.getTabId() == roomTabId) {
			// 同じタブの場合は何もしない
			return;
		}
		this.tabId = roomTabId;
		// The status notice is queued before the scene switch and does not depend on a view
		// manager being set.
		addUserStatusEvent();

		Room room = getEnteredRoomByTabId(roomTabId);
		String nextScene;
		// A tab with no room shows the login scene.
		if(null == room) {
			nextScene = "login";
		}else {
			nextScene = room.getCurrentScene();
		}

		if(null != getViewModelManager()) {
			MapValueViewEventImpl viewEvent = new MapValueViewEventImpl();
			viewEvent.setName("switchScene");
			viewEvent.setValue("sceneName", nextScene);
			this.getViewModelManager().addEvent(viewEvent);
		}
	}

	/**
	 * 画面を切り替えて、ユーザのlocationを設定する
	 * 部屋のroomIdに応じた画面変更(部屋は各画面)
	 * @param roomId 部屋ID
	 * @param scene 画面名
	 */
	@Override
	public void setLocationAndScene(int roomId, String scene) {
		setLocationAndSceneByTabId(getRoomTabId(roomId), scene);
	}

	/**
	 * 画面を切り替えて、ユーザのlocationを設定する
	 * @param roomTabId 部屋タブID
	 * @param scene 画面名
	 */
	@Override
	public void setLocationAndSceneByTabId(Integer roomTabId, String scene) {
		// && binds tighter than ||: a signed-in non-guest may go to any scene, while a guest or no
		// user may reach only the five listed scenes; anything else raises the
		// notAvailableForGuest dialog.
		if(null != this.getUser() && ! this.getUser().isGuest()
				|| "guestHome".equals(scene)
				|| "login".equals(scene)
				|| "replayer".equals(scene)
				|| "watcher".equals(scene)
				|| "concentrate".equals(scene)) {
			// The status notice is sent only when the tab actually changes, but the scene switch
			// event is always queued.
			// A room id that is not entered gives no tab id, and then nothing changes.
			if(null == roomTabId) {
				return;
			}
			if(this.getTabId() != roomTabId){
				this.tabId = roomTabId;
				addUserStatusEvent();
			}
			Room room = getEnteredRoomByTabId(roomTabId);
			String nextScene;
			if(null != room) {
				// The room remembers the requested scene, so a later setTabId back to this tab
				// shows it again; e.g. setting watcher on tab 2, switching away and returning
				// shows watcher.
				if(null == room.getCurrentScene() || ! room.getCurrentScene().equals(scene)) {
					room.setCurrentScene(scene);
				}
				nextScene = room.getCurrentScene();
			}else {
				nextScene = "login";
			}

			if(null != getViewModelManager()) {
				MapValueViewEventImpl viewEvent = new MapValueViewEventImpl();
				viewEvent.setName("switchScene");
				viewEvent.setValue("sceneName", nextScene);
				this.getViewModelManager().addEvent(viewEvent);
			}
		}else {
			addDialog("notAvailableForGuest");
		}
	}

	/**
	 * チャットメッセージを追加する
	 * @param chatMesg チャットメッセージ
	 */
	@Override
	public void addChatMesg(ChatMesg chatMesg) {
		// Room chat goes to that room's queue and request chat to the user-addressed request; any
		// other toType, a room that is not entered or an unknown request drops the message without
		// a repaint.
		if("room".equals(chatMesg.getToType())) {
			Room room = getEnteredRoom(chatMesg.getRoomId());
			if(null == room) {
				return;
			}
			room.getChatMesgQueue().offer(chatMesg);		
		} else if("gameReq".equals(chatMesg.getToType())) {
			GameReq gameReq = getGameReqs().get(chatMesg.getGameReqId());
			if(null == gameReq || gameReq.getGameReqId() != chatMesg.getGameReqId()) {
				return;
			}
			gameReq.getChatMesgQueue().offer(chatMesg);
		} else {
			return;
		}
		Room room = getEnteredRoomByTabId(this.getTabId());
		if(null == room) {
			return;
		}
		// A repaint is queued only when the message's room id equals the id of the room on the
		// current tab, so chat for a background tab is stored without one.
		if(room.getId() == chatMesg.getRoomId()) {
			if(null != getViewModelManager()) {
				NoValueViewEvent repaintEvent = new NoValueViewEvent();
				repaintEvent.setName("repaint");
				getViewModelManager().addEvent(repaintEvent);
			}
		}
	}

	/**
	 * イベントメッセージを追加する
	 * @param eventMesg イベントメッセージ
	 */
	@Override
	public void addEventMesg(EventMesg eventMesg) {
		// Room id -1 sends the message to the global queue whatever its toType. Unlike chat, every
		// accepted event message queues a repaint regardless of the current tab.
		if(eventMesg.getRoomId() == -1) {
			getEventMesgQueue().offer(eventMesg);
		} else if("room".equals(eventMesg.getToType())) {
			Room room = getEnteredRoom(eventMesg.getRoomId());
			if(null == room) {
				return;
			}
			room.getEventMesgQueue().offer(eventMesg);
    } else if("gameReq".equals(eventMesg.getToType())) {
      GameReq gameReq = getGameReqs().get(eventMesg.getGameReqId());
      if(null == gameReq || gameReq.getGameReqId() != eventMesg.getGameReqId()) {
        return;
      }
      gameReq.getEventMesgQueue().offer(eventMesg);
    } else {
      return;
    }
		if(null != getViewModelManager()) {
            NoValueViewEvent repaintEvent = new NoValueViewEvent();
            repaintEvent.setName("repaint");
            getViewModelManager().addEvent(repaintEvent);
		}
	}

	@Override
	public void removeUserChatMesg(User user) {
        user.setChatMes(null);

        addRepaintEvent();
	}

	@Override
	public ByTermCacheMap<Integer, User> getUserInfoCache() {
		return userInfoCache;
	}

	public void setUserInfoCache(ByTermCacheMap<Integer, User> userInfoCache) {
		this.userInfoCache = userInfoCache;
	}

	/**
	 * 対局を止めて、地の計算中にする
	 * @param roomId 部屋ID
	 */
    @Override
    public void stopGame(int roomId) {
    	// The room must be entered and hold a game. Territory is recounted before the move markers
    	// are cleared, and onCalc marks the game as being scored.
    	Room room = getEnteredRoom(roomId);

        room.getGame().setStatus("onCalc");
        room.getGame().getIgoBoard().getBoard().updateTerritoryCount();
        room.getGame().getIgoBoard().clearAssumedMove();
        room.getGame().getIgoBoard().clearLastMove();
        addRepaintEvent();
    }

	/**
	 * 着手を確定する
	 * @param roomId 部屋ID
	 * @param move 着手
	 */
	@Override
	public void fixMove(int roomId, GameMove move) {
        Room room = getEnteredRoom(roomId);
        if(null == room || null == room.getGame()) {
            return;
        }
        Game game = room.getGame();
        // The previous last-move cell is reset to VOID before the new one is marked, so the old
        // marker does not stay; a position of -1 means no cell, and then nothing is reset or
        // marked.
        room.getGame().getIgoBoard().fixMove();
        ViewGrid[] viewGrids = game.getIgoBoard().getViewGrids();
        if(-1 != game.getIgoBoard().getLastMovePos()){
            viewGrids[game.getIgoBoard().getLastMovePos()]
                    = ViewGrid.VOID;
        }
        GameMove lastMove = game.getIgoBoard().getLastMove();
        if(null != lastMove) {
            game.getIgoBoard().setLastMovePos(lastMove.getPos());
            if(-1 != lastMove.getPos()) {
                viewGrids[lastMove.getPos()] = ViewGrid.LAST_MOVE;
            }
        }
        game.getIgoBoard().clearAssumedMove();
        addRepaintEvent();
    }

	@Override
	public void markDeadStone(int roomId, int pos, boolean enable)
	        throws IllegalMoveException {
		// Like the other board methods, this expects an entered room with a game.
		Board board = getEnteredRoom(roomId).getGame().getIgoBoard().getBoard();

		// バックアップ
		List<Move> deadStoneList = board.getDeadStoneList();
		int boardSize = board.getSize();
		// Saves each grid entry at index x * size + y, covering every index from 0 to size * size
		// - 1; a 19 board gives 361 entries.
		Grid[] grids = new Grid[boardSize * boardSize];
		for(int x = 0; x < boardSize; x++) {
			for(int y = 0; y < boardSize; y++) {
				int boardPos = (x * boardSize) + y;
				grids[boardPos] = board.getGrid(boardPos);
			}
		}
		try{
			// All dead stone and non-territory marks are lifted first, then the dead stones are
			// put back, so the requested toggle is applied to a board with only dead stones marked
			// and the territory count is computed from that state.
			for(Move move : deadStoneList) {
				board.markDeadStones(move.getPosition(), false);
			}

			List<Move> nonTerritoryList = board.getNonTerritoryList();
			for(Move move : nonTerritoryList) {
				board.markNonTerritories(move.getPosition(), false);
			}
			for(Move move : deadStoneList) {
				board.markDeadStones(move.getPosition(), true);
			}
			board.markDeadStones(pos, enable);
			board.updateTerritoryCount();
			// 地になるところを再設定する
			for(Move move : nonTerritoryList) {
				try {
					board.markNonTerritories(move.getPosition(), true);
				} catch(IllegalArgumentException e) {
					if(log.isDebugEnabled()) log.debug("nonTerritory remark failed." + e.getMessage());
				}
			}
		} catch(IllegalArgumentException e) {
			//復元
			if(log.isWarnEnabled()) log.warn("mark dead stone is failed. message:[" + e.getMessage() + "]");
			// An IllegalArgumentException from the earlier steps puts every saved grid entry back
			// and is rethrown, so the caller sees the failure and no repaint is queued.
			for(int i = 0; i < boardSize * boardSize; i++) {
				board.setGrid(i, grids[i]);
			}
			if(log.isInfoEnabled()) log.info("Undo board's grids.");
			throw e;
		}
		addRepaintEvent();
    }

	/**
	 * 不要地でマークする(画面表示用)
	 * @param roomId 部屋ID
	 * @param pos 着手位置
	 * @param enable マークする/しない
	 */
	@Override
	public void markNonTerritory(int roomId, int pos, boolean enable) {
		// There is no rollback here: a failure from the board leaves it as it is.
		getEnteredRoom(roomId).getGame().getIgoBoard().getBoard().markNonTerritories(pos, enable);
		addRepaintEvent();
	}

    /**
     * 死石をセットする
     * @param roomId 部屋ID
     * @param deadStoneList 死石
     */
	@Override
    public void setDeadStoneList(int roomId, List<Move> deadStoneList) {
		Board board = getEnteredRoom(roomId).getGame().getIgoBoard().getBoard();

        // 今の盤面にある死石をクリアする
        List<Move> list = board.getDeadStoneList();
        // Existing marks are lifted before the new list is added, so the board then carries the
        // given marks only.
        for(Move move : list) {
        	board.markDeadStones(move.getPosition(), false);
        }

        board.addDeadStoneList(deadStoneList);

        addRepaintEvent();
    }

    /**
     * 編集した地をセットする
     * @param roomId 部屋ID
     * @param nonTerritoryList 編集した地
     */
	@Override
    public void setNonTerritoryList(int roomId, List<Move> nonTerritoryList) {
		Board board = getEnteredRoom(roomId).getGame().getIgoBoard().getBoard();

        // 今の盤面にある地の編集をクリアする
        List<Move> list = board.getNonTerritoryList();
        // Same order as setDeadStoneList: lift the current edits, then apply the given list.
        for(Move move : list) {
        	board.markNonTerritories(move.getPosition(), false);
        }

        board.addNonTerritoryList(nonTerritoryList);

        addRepaintEvent();
    }

    /**
     * 画面更新のイベントを追加する
     */
    private void addRepaintEvent() {
        // The null check lets model updates run when no view manager is set.
        if(null != getViewModelManager()) {
            getViewModelManager().addRepaintEvent();
        }
    }

    /**
     * ユーザ状態更新
     * @param user
     */
	@Override
	public void updateUserStatus(User user) {
		if(null != getUser()) {
			// Copies only the status fields from the given user onto the own user object, then
			// sends them back to the server in a status notice; nothing happens before a user is
			// set.
			getUser().setStatus(user.getStatus());
			getUser().setIdle(user.isIdle());
			getUser().setLocation(user.getLocation());
			getUser().setGameReq(user.isGameReq());
			getUser().setChatUse(user.isChatUse());
			getUser().setChatInput(user.isChatInput());

			//自分の状態が更新された時には、イベント配信
			addUserStatusEvent();
			this.addRepaintEvent();
		}
	}

	@Override
    public void suspGame(int roomId){
    	Room room = getEnteredRoom(roomId);
        // These status setters expect an entered room with a game; only setOnSealMove also
        // advances the client state machine.
        room.getGame().setStatus("suspended");
    }

	@Override
    public void waitSealMove(int roomId){
    	Room room = getEnteredRoom(roomId);
        room.getGame().setStatus("waitSealMove");
    }

	@Override
    public void setOnSealMove(int roomId){
    	Room room = getEnteredRoom(roomId);
        room.getGame().setStatus("onSealMove");
        this.getClientStateMachine().onSealMove();
    }

	public LinkedHashSet<Integer> getRoomTabIdSet() {
		return this.roomTabIdSet;
	}

	public void setRoomTabIdSet(LinkedHashSet<Integer> roomTabIdSet) {
		this.roomTabIdSet = roomTabIdSet;
	}

	/**
	 * ユーザ定数設定を取得する
	 * @return ユーザ定数設定
	 */
	@Override
	public UserConfig getUserConfig() {
		return userConfig;
	}

	/**
	 * ユーザ定数設定を設定する
	 * @param userConfig ユーザ定数設定
	 */
	@Override
	public void setUserConfig(UserConfig userConfig) {
		this.userConfig = userConfig;
	}

	/**
	 * ダイアログ情報を追加する
	 *
	 * ダイアログ情報の存在をチェックし、すでに同じものが存在する場合は、削除する。<br />
	 * keyとgameReqの存在チェック
	 *
	 */
	@Override
	public void addDialog(DialogInfo dialogKey) {
		// keyとgameReqの存在チェック。すでに同じものが存在したら、削除する。
		for(DialogInfo dialogInfo : getDialogs()) {
			// Removes at most one matching entry and then appends, so re-adding a dialog moves it
			// to the end of the list. The break also matters, since going on with the for-each
			// loop after removing from the list would throw ConcurrentModificationException.
			if(dialogInfo.matches(dialogKey)) {
				getDialogs().remove(dialogInfo);
				break;
			}
		}

		getDialogs().add(dialogKey);

		// ダイアログ表示順を変更
		addHighlightWindowEvent();

		addRepaintEvent();
	}

	/**
	 * キーのみを指定して、ダイアログ情報を追加
	 * @param key ダイアログ情報
	 */
	@Override
	public void addDialog(String key) {
		DialogInfo dialogKey = new DialogInfo();
		dialogKey.setKey(key);
		addDialog(dialogKey);
	}

	/**
	 * keyとgameReqを指定して、ダイアログ情報を追加
	 * @param key ダイアログのキー
	 * @param gameReq 該当する対局申込
	 */
	@Override
	public void addDialog(String key, GameReq gameReq) {
		GameReqDialogInfo dialogKey = new GameReqDialogInfo();
		dialogKey.setKey(key);
		dialogKey.setGameReq(gameReq);
		addDialog(dialogKey);
	}

	/**
	 * keyとroomを指定して、ダイアログ情報を追加
	 * @param key ダイアログのキー
	 * @param room 該当する部屋
	 */
	@Override
	public void addDialog(String key, Room room) {
		RoomDialogInfo dialogKey = new RoomDialogInfo();
		dialogKey.setKey(key);
		dialogKey.setRoom(room);
		addDialog(dialogKey);
	}

	/**
	 * ダイアログを削除する
	 *
	 * 画面スレッドへもイベント登録する
	 *
	 */
	@Override
	public void removeDialog(DialogInfo dialogInfo) {
		// 画面スレッドへイベント登録する
		MapValueViewEventImpl viewEvent = new MapValueViewEventImpl();
		// Only queues a removeDialog event for the view thread; the dialogs list itself is not
		// changed by this method.
		viewEvent.setName("removeDialog");
		viewEvent.setValue("dialogInfo", dialogInfo);

		getViewModelManager().addEvent(viewEvent);
	}

	/**
	 * GameReqIdに対応するダイアログを削除する
	 */
	@Override
	public void removeDialog(GameReq gameReq) {
		// Only the first matching request dialog is removed; the room overload below works the
		// same way.
		for(DialogInfo dialogInfo : getDialogs()) {
			if(dialogInfo instanceof GameReqDialogInfo) {
				GameReqDialogInfo gameReqDialogKey = (GameReqDialogInfo) dialogInfo;
				if(gameReqDialogKey.matches(gameReq)) {
					removeDialog(dialogInfo);
					break;
				}
			}
		}
	}

	/**
	 * RoomInfoに対応した、ダイアログを削除する
	 */
	@Override
	public void removeDialog(Room room) {
		for(DialogInfo dialogInfo : getDialogs()) {
			if(dialogInfo instanceof RoomDialogInfo) {
				RoomDialogInfo roomDialogKey = (RoomDialogInfo) dialogInfo;
				if(roomDialogKey.matches(room)) {
					removeDialog(dialogInfo);
					break;
				}
			}
		}
	}

	/**
	 * ダイアログリストを取得する
	 */
	@Override
	public List<DialogInfo> getDialogList() {
		return getDialogs();
	}

	public Map<Integer, GameReq> getGameReqs() {
		return gameReqs;
	}

	public void setGameReqs(Map<Integer, GameReq> gameReqs) {
		this.gameReqs = gameReqs;
	}

	@Override
	public WebModelManager getWebModelManager() {
		return webModelManager;
	}

	@Override
	public void setWebModelManager(WebModelManager webModelManager) {
		this.webModelManager = webModelManager;
	}

	public List<DialogInfo> getDialogs() {
		return dialogs;
	}

	public void setDialogs(List<DialogInfo> dialogs) {
		this.dialogs = dialogs;
	}

	/**
	 * 申し込まれた対局申し込みを取得する
	 * @return 対局申し込み
	 */
	@Override
	public GameReq getAppliedGameReq() {
		return appliedGameReq;
	}

	/**
	 * 申し込まれた対局申し込みを設定する
	 * @param appliedGameReq 対局申し込み
	 */
	@Override
	public void setAppliedGameReq(GameReq appliedGameReq) {
		// A live applied request is kept; a new one, or null, takes effect only when none is set
		// or the current one is finished.
		if(null == this.appliedGameReq || this.appliedGameReq.isFinished()) {
			this.appliedGameReq = appliedGameReq;
		}
	}

	/**
	 * 最前面に指定ウィンドウを表示するイベントを登録する
	 *
	 * ここでは名称登録のみ行う。
	 */
	@Override
	public void addHighlightWindowEvent() {
		// Expects a view manager to be set, as it is not checked for null here.
		NoValueViewEvent event = new NoValueViewEvent();
		event.setName("highlightWindow");
		getViewModelManager().addEvent(event);
	}

	/**
	 * ユーザの権利をセットする
	 * @param userRight
	 */
	@Override
	public void setUserRight(UserRight userRight) {
		User own = this.getUser();
		// Nothing happens for a guest or with no own user. A right for the own user also updates
		// the displayed user info when it shows the same user; any other right is applied to the
		// displayed user info if that user is not a guest.
		if(null != own && ! own.isGuest()) {
			User user = this.getUserInfo();
			if(own.getId() == userRight.getUserId()) {
				own.setUserRight(userRight);

				if(null != user && own.getId() == user.getId()) {
					// マイページを表示しているとき、同期する
					user.setUserRight(userRight);
				}
				this.addRepaintEvent();
			}else {
				if(null != user && !user.isGuest()) {
					user.setUserRight(userRight);

					this.addRepaintEvent();
				}
			}
		}
	}

	@Override
	public Integer getRoomTabId(int roomId) {
		// 0 and -1 are returned as is, matching tab 0 for room id 0 and the room id -1 used for
		// global event messages.
		if(0 == roomId || -1 == roomId) {
			return roomId;
		}
		// createVariationRoom gives a variation the same id as its source room, so skipping
		// variations keeps lookups on the source room's tab.
		for(Room room : getEnteredRoomList()) {
			// 変化図の部屋は除外する
			if(room.getId() == roomId && !"variation".equals(room.getType())) {
				return room.getTabId();
			}
		}
		return null;
	}
	/**
	 * guestか判定する
	 *
	 */
	@Override
	public boolean isActiveGame(User user) {
		boolean activeGame = true;
		// Expects a non-null user; the result is true for any non-guest.
		if(user.isGuest()) {
			activeGame = false;
		}
		return activeGame;
	}
	/**
	 * 有効な権利を持っているか判定する
	 *
	 */
	@Override
	public boolean isActiveRight(User user) {
		boolean activeRight = false;
		if(user.hasTermRight()) {
			activeRight = true;
		} else {
			UserRight gameCouponRight = this.getGameCouponRight(user);
			// A coupon counts only while used is below limit: 2 of 3 used gives true, 3 of 3 gives
			// false. When no coupon right is cached the lookup returns null and the answer is
			// false for now.
			if(gameCouponRight != null && gameCouponRight.getUsedCount() < gameCouponRight.getLimitCount()) {
				activeRight = true;
			}
		}
		return activeRight;
	}

	/**
	 *
	 * 対局券権利を取得する
	 * @param user
	 * @return 対局券権利 無い場合はnull
	 */
	@Override
	public UserRight getGameCouponRight(User user) {
		UserRight gameCouponRight = null;
		// 未ログインの場合
		if(null == user) { return null; }

		// A cached, unexpired coupon right is returned; otherwise a web request for the user's
		// right with right id 2 is queued and null is returned at once, so a call made with no
		// cached right, or after it expires, answers null.
		if(user.getGameCouponRight() != null && !user.getGameCouponRight().isExpired()) {
			// 対局券権利を持っている場合
			gameCouponRight = user.getGameCouponRight().getObject();
		} else {
			// webイベント：権利取得
			GetUserRightWebEvent event = new GetUserRightWebEvent();
			event.setUserId(user.getId());
			event.setRightId(2);
			this.getWebModelManager().addEvent(event);
		}
		return gameCouponRight;
	}

	/**
	 * 対局申込可能か否かを返す。
	 *
	 * @param own 自ユーザ
	 * @param user 相手ユーザ
	 */
	@Override
	public boolean canGameReq(User own, User user) {
		// ownがguest → false
		// ownとuserが同じ → false
		// ownがrightを持っていない → false
		// ownがsession未認証、または対局申込可能待ちでない → false
		// userが対局申込可態でない → false
		if((null == own || null == user)
				|| own.isGuest()
				|| own.getId() == user.getId()
				|| ! this.isActiveGame(own)
				|| (!this.getClientStateMachine().isSessionAuthed()
					&& !this.getClientStateMachine().isWaitOpponent())
				|| ! user.isGameReq()) {
			// Requires both users present and different, the own user not a guest, the state
			// machine either session-authenticated or waiting for an opponent, and the other user
			// accepting requests.
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 新規に変化対局部屋を作る。
	 * @param srcRoom 現在の対局部屋
	 * @return 変化対局部屋
	 */
	@Override
	public Room createVariationRoom(Room srcRoom) {
		// The clone keeps the source room id, and prevTabId records the tab the source room sits
		// on.
		Room room = srcRoom.clone();
		room.setType("variation");
		room.setCurrentScene("variationPlayer");
		room.setId(srcRoom.getId());
		room.setPrevTabId(getRoomTabId(srcRoom.getId()));

		// 第幾つかの変化対局か確認するため
		Set<Integer> subIds = new HashSet<Integer>();
		// subId becomes the lowest positive value not used by entered rooms with the same id: with
		// the source at 0 and a variation at 1, the set {0, 1} gives 2. If no entered room has
		// that id, the cloned subId stays.
		for(Room enteredRoom : this.getEnteredRoomList()) {
			if(srcRoom.getId() == enteredRoom.getId()) {
				subIds.add(enteredRoom.getSubId());
			}
		}
		if(!subIds.isEmpty()) {
			int subId = 1;
			while(subIds.contains(subId)) {
				subId++;
			}
			room.setSubId(subId);
		}

		// The new room is not added to the entered rooms here; it gets a tab only through
		// addEnteredRoom.
		room.getRoomEnvConfig().setDispMoveNumber(true);
		room.getIgoBoardNaviConfig().setDispBoardNavi(true);
		room.getRoomEnvConfig().setCommonBoardView(false);
		return room;
	}

	@Override
	public void setClientStatus(ClientState clientStatus) {
		this.clientStatus = clientStatus;
	}

	@Override
	public ClientState getClientStatus() {
		return clientStatus;
	}

	@Override
	public ClientStateMachine getClientStateMachine() {
		return clientStateMachine;
	}

	@Override
	public void setClientStateMachine(ClientStateMachine clientStateMachine) {
		this.clientStateMachine = clientStateMachine;
	}

	@Override
	public LetterStauts getLetterStatus() {
		return letterStatus;
	}

	public void setLetterStatus(LetterStauts letterStatus) {
		this.letterStatus = letterStatus;
	}

	/**
	 * 未読メッセージ概況を画面表示したか判定する
	 * @return 表示したか判定する
	 */
	@Override
	public boolean isDisplayedLetterStauts() {
		return displayedLetterStauts;
	}

	/**
	 * 未読メッセージを画面表示したことを設定する
	 * @param displayedLetterStauts
	 */
	@Override
	public void setDisplayedLetterStauts(boolean displayedLetterStauts) {
		this.displayedLetterStauts = displayedLetterStauts;
	}

	/**
	 * 部屋に対する申し込み管理
	 */
	@Override
	public RoomReqManager getRoomReqManager() {
		return roomReqManager;
	}

	@Override
	public void setRoomReqManager(RoomReqManager roomReqManager) {
		this.roomReqManager = roomReqManager;
	}
}
