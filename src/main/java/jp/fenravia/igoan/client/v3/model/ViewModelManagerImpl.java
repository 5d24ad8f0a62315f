/*
 * Holds the client view's state: a queue of view events for observers, and a fixed table of list
 * settings giving sort key, direction and whether user id and status are sent. It also keeps the
 * current and previous list names, the in-use operation tracker and the page size. addGetListEvent
 * builds a server list request from one list's settings and queues it through addEvent, which
 * notifies observers. clean resets every list to its first page. setCurrentList keeps the name it
 * replaces so the previous list can be looked up.
 */
package jp.fenravia.igoan.client.v3.model;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

import jp.fenravia.igoan.client.domain.GameListInfo;
import jp.fenravia.igoan.client.domain.ListInfo;
import jp.fenravia.igoan.client.domain.RoomListInfo;
import jp.fenravia.igoan.client.domain.UserListInfo;
import jp.fenravia.igoan.client.model.ViewModelManager;
import jp.fenravia.igoan.client.v3.view.event.GetServerListViewEvent;
import jp.fenravia.igoan.client.v3.view.event.NoValueViewEvent;
import jp.fenravia.igoan.client.view.event.ViewEvent;
import jp.fenravia.igoan.protocol.domain.OrderDir;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ViewModelManagerImpl extends Observable implements ViewModelManager {

	private static final Logger log = LoggerFactory
			.getLogger(ViewModelManagerImpl.class);

	/**
	 * Observers are notified with no argument; the events themselves wait here.
	 */
	private Queue<ViewEvent> eventQueue;

	private Map<ListInfo.Name, ListInfo> listInfo;
	
	private ListInfo.Name currentListName;
	private ListInfo.Name prevListName;
	
	/**
	 * Tracks operations in progress; TimerFunc.add refuses a matching one until the earlier one
	 * expires.
	 */
	private TimerFunc inUseFuncs;
	
	/**
	 * Page size that clean copies into every list's maxRows; it is 0 until setMaxRow is called, so
	 * set it before clean.
	 */
	private int maxRow;

	public ViewModelManagerImpl() {
		this.setEventQueue(new LinkedBlockingDeque<ViewEvent>());
		this.initListInfo();
		this.setTimerFuncs(new TimerFunc());
	}
	
	/**
	 * Builds one ListInfo per list name, choosing user, game or room type and the sort. User id is
	 * sent only for HOME_FRIEND, FRIEND, SCHEDULE, SUSPENDED_GAME and USER_FINISHED_GAME. A status
	 * filter is sent only for WAIT_OPP_ROOM and ON_GAME_ROOM, each with one status.
	 */
	private void initListInfo() {
		Map<ListInfo.Name, ListInfo> listInfo = new HashMap<ListInfo.Name, ListInfo>();
		
		ListInfo homeFriend = new UserListInfo();
		homeFriend.setName(ListInfo.Name.HOME_FRIEND);
		homeFriend.setOrderBy("lastTime");
		homeFriend.setOrderDir(OrderDir.DESC);
		homeFriend.setUserIdInclude(true);
		homeFriend.setStatusInclude(false);
		listInfo.put(homeFriend.getName(), homeFriend);

		ListInfo friend = new UserListInfo();
		friend.setName(ListInfo.Name.FRIEND);
		friend.setOrderBy("lastTime");
		friend.setOrderDir(OrderDir.DESC);
		friend.setUserIdInclude(true);
		friend.setStatusInclude(false);
		listInfo.put(friend.getName(), friend);
		
		ListInfo schedule = new GameListInfo();
		schedule.setName(ListInfo.Name.SCHEDULE);
		schedule.setOrderBy("startTime");
		schedule.setOrderDir(OrderDir.ASC);
		schedule.setUserIdInclude(true);
		schedule.setStatusInclude(false);
		listInfo.put(schedule.getName(), schedule);
		
		ListInfo allRoom = new RoomListInfo();
		allRoom.setName(ListInfo.Name.ALL_ROOM);
		allRoom.setOrderBy("igoRating");
		allRoom.setOrderDir(OrderDir.DESC);
		allRoom.setUserIdInclude(false);
		allRoom.setStatusInclude(false);
		listInfo.put(allRoom.getName(), allRoom);
		
		ListInfo finishedGame = new GameListInfo();
		finishedGame.setName(ListInfo.Name.FINISHED_GAME);
		finishedGame.setOrderBy("lastTime");
		finishedGame.setOrderDir(OrderDir.DESC);
		finishedGame.setUserIdInclude(false);
		finishedGame.setStatusInclude(false);
		listInfo.put(finishedGame.getName(), finishedGame);
		
		ListInfo suspGame = new GameListInfo();
		suspGame.setName(ListInfo.Name.SUSPENDED_GAME);
		suspGame.setOrderBy("lastTime");
		// SUSPENDED_GAME and SCHEDULE are the only lists sorted ascending, by lastTime and
		// startTime respectively.
		suspGame.setOrderDir(OrderDir.ASC);
		suspGame.setUserIdInclude(true);
		suspGame.setStatusInclude(false);
		listInfo.put(suspGame.getName(), suspGame);
		
		ListInfo onlineUser = new UserListInfo();
		onlineUser.setName(ListInfo.Name.ONLINE_USER);
		onlineUser.setOrderBy("lastTime");
		onlineUser.setOrderDir(OrderDir.DESC);
		onlineUser.setUserIdInclude(false);
		onlineUser.setStatusInclude(false);
		listInfo.put(onlineUser.getName(), onlineUser);
		
		ListInfo userFinishedGame = new GameListInfo();
		userFinishedGame.setName(ListInfo.Name.USER_FINISHED_GAME);
		userFinishedGame.setOrderBy("lastTime");
		userFinishedGame.setOrderDir(OrderDir.DESC);
		userFinishedGame.setUserIdInclude(true);
		userFinishedGame.setStatusInclude(false);
		listInfo.put(userFinishedGame.getName(), userFinishedGame);
		
		ListInfo waitOppRoom = new RoomListInfo();
		waitOppRoom.setName(ListInfo.Name.WAIT_OPP_ROOM);
		waitOppRoom.setOrderBy("igoRating");
		waitOppRoom.setOrderDir(OrderDir.DESC);
		waitOppRoom.setUserIdInclude(false);
		// This status list is what addGetListEvent sends, since statusInclude is set to true just
		// below.
		waitOppRoom.addStatus("notStarted");
		waitOppRoom.setStatusInclude(true);
	
		listInfo.put(waitOppRoom.getName(), waitOppRoom);

		ListInfo onGameRoom = new RoomListInfo();
		onGameRoom.setName(ListInfo.Name.ON_GAME_ROOM);
		onGameRoom.setOrderBy("igoRating");
		onGameRoom.setOrderDir(OrderDir.DESC);
		onGameRoom.setUserIdInclude(false);
		onGameRoom.addStatus("onGame");
		onGameRoom.setStatusInclude(true);
		listInfo.put(onGameRoom.getName(), onGameRoom);

		ListInfo replayRoom = new RoomListInfo();
		replayRoom.setName(ListInfo.Name.REPLAY_ROOM);
		replayRoom.setOrderBy("igoRating");
		replayRoom.setOrderDir(OrderDir.DESC);
		replayRoom.setUserIdInclude(false);
		replayRoom.setStatusInclude(false);
		listInfo.put(replayRoom.getName(), replayRoom);

		this.setListInfo(listInfo);
	}

	/**
	 * For every list, resets paging to row 0, sets maxRows from maxRow, zeroes the total and drops
	 * the loaded rows, then clears both list names.
	 */
	@Override
	public void clean() {

		for (ListInfo.Name name : this.getListInfo().keySet()) {

			ListInfo listInfo = this.getListInfo(name);
			listInfo.setStartRow(0);
			listInfo.setMaxRows(this.getMaxRow());
			listInfo.setTotalRows(0);
			
			// The type chosen in initListInfo decides which rows field is cleared; a ListInfo of
			// any other type keeps its rows.
			if (listInfo instanceof UserListInfo) {				// user list info
				((UserListInfo)listInfo).setUserList(null);
			} else if (listInfo instanceof RoomListInfo) {	// room list info
				((RoomListInfo)listInfo).setRoomList(null);
			} else if (listInfo instanceof GameListInfo) {	// game list info
				((GameListInfo)listInfo).setGameList(null);
			}
		}
		// setCurrentList(null) moves the current name into prevListName, so the next line is
		// needed to leave both null.
		this.setCurrentList(null);
		this.setPrevListName(null);
	}

	/**
	 * setChanged must come before notifyObservers or Observable sends nothing; when offer fails,
	 * only a warning with the event name is logged.
	 */
	@Override
	public void addEvent(ViewEvent event) {
		if (this.getEventQueue().offer(event)) {
			this.setChanged();
			this.notifyObservers();
		} else {
			if (log.isWarnEnabled()) {
				log.warn("Failed to add event to queue." + " name: "
						+ event.getName());
			}
		}
	}

	@Override
	public void addGetListEvent(ListInfo listInfo) {
		GetServerListViewEvent viewEvent = new GetServerListViewEvent();
		viewEvent.setStartRow(listInfo.getStartRow());
		viewEvent.setMaxRows(listInfo.getMaxRows());
		viewEvent.setOrderBy(listInfo.getOrderBy());
		viewEvent.setOrderDir(listInfo.getOrderDir().toString());
		viewEvent.setType(listInfo.getName());

		if (listInfo.isUserIdInclude()) {
			viewEvent.setUserId(listInfo.getUserId());
		}

		if (listInfo.isStatusInclude()) {
			viewEvent.setStatus(listInfo.getStatuses());
		}

		this.addEvent(viewEvent);
	}

	/**
	 * 現在の ListName から、 ListInfo を取得します。
	 * @return 現在の ListInfo 。未設定の場合は null
	 */
	@Override
	public ListInfo getCurrentListInfo() {
		if (null == this.getCurrentListName()) {
			return null;
		}
		
		// Also null when the name has no entry in the table.
		return this.getListInfo(this.getCurrentListName());
	}
	
	/**
	 * 現在の ListInfo を変更します。追って、取得要求を出すこともできる様に、
	 * 変更前の ListName を prevListName に保持します。
	 */
	@Override
	public void setCurrentList(ListInfo.Name name) {
		// The old name must be read before it is overwritten.
		this.setPrevListName(this.getCurrentListName());
		this.setCurrentListName(name);
	}
	
	@Override
	public ListInfo getListInfo(ListInfo.Name name) {
		// Names absent from the table built by initListInfo give null.
		return this.getListInfo().get(name);
	}
	
	@Override
	public ListInfo getPrevListInfo() {
		ListInfo.Name prev = this.getPrevListName();
		if (null == prev) {
			return null;
		}
		
		return this.getListInfo(prev);
	}

	/**
	 * @return the eventQueue
	 */
	@Override
	public Queue<ViewEvent> getEventQueue() {
		return eventQueue;
	}

	public void setEventQueue(Queue<ViewEvent> eventQueue) {
		this.eventQueue = eventQueue;
	}

	/**
	 * @return the listInfo
	 */
	@Override
	public Map<ListInfo.Name, ListInfo> getListInfo() {
		return listInfo;
	}

	/**
	 * @param listInfo the listInfo to set
	 */
	public void setListInfo(Map<ListInfo.Name, ListInfo> listInfo) {
		this.listInfo = listInfo;
	}

	/**
	 * @return the currentListName
	 */
	public ListInfo.Name getCurrentListName() {
		return currentListName;
	}

	/**
	 * @param currentListName the currentListName to set
	 */
	public void setCurrentListName(ListInfo.Name currentListName) {
		this.currentListName = currentListName;
	}

	/**
	 * @return the prevListName
	 */
	public ListInfo.Name getPrevListName() {
		return prevListName;
	}

	/**
	 * @param prevListName the prevListName to set
	 */
	public void setPrevListName(ListInfo.Name prevListName) {
		this.prevListName = prevListName;
	}

	@Override
	public void setTimerFuncs(TimerFunc inUseFuncs) {
		this.inUseFuncs = inUseFuncs;
	}

	@Override
	public TimerFunc getTimerFuncs() {
		return inUseFuncs;
	}

	@Override
	public void addRepaintEvent() {
		this.addNoValueEvent("repaint");
	}

	@Override
	public void addNoValueEvent(String name) {
		NoValueViewEvent event = new NoValueViewEvent();
		event.setName(name);
		this.addEvent(event);
	}

	@Override
	public int getMaxRow() {
		return maxRow;
	}

	@Override
	public void setMaxRow(int maxRow) {
		this.maxRow = maxRow;
	}

}
