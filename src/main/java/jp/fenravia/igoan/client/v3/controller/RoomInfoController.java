/*
 * Keeps the client's copy of a room in step with room-info messages from the server, whether they
 * are pushed to the client or answer a request it sent. Each message is parsed, turned into a
 * client Room, and handed to storeRoomInfo. That method either fills the room-info dialog or
 * patches the room lists and the matching entered room in place. Replies to a watch or restart
 * request first register the room as entered, via startWatch or restartGame, so the store step
 * that follows finds it. After answering a reply, the pending request is dropped from the sender's
 * message map.
 */
package jp.fenravia.igoan.client.v3.controller;

import java.util.Map;

import jp.fenravia.igoan.board.Board;
import jp.fenravia.igoan.board.Player;
import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.GameState;
import jp.fenravia.igoan.client.domain.ListInfo;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.RoomListInfo;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.domain.UserAction;
import jp.fenravia.igoan.client.v3.ClientUtility;
import jp.fenravia.igoan.client.v3.model.InUseFunc;
import jp.fenravia.igoan.client.v3.model.TimerFunc;
import jp.fenravia.igoan.protocol.Message;
import jp.fenravia.igoan.protocol.domain.Turn;
import jp.fenravia.igoan.protocol.event.CommRequest;
import jp.fenravia.igoan.protocol.event.CommResponse;
import jp.fenravia.igoan.protocol.event.DeadStoneListRequest;
import jp.fenravia.igoan.protocol.event.GameMoveListRequest;
import jp.fenravia.igoan.protocol.event.GameWatchReqRequest;
import jp.fenravia.igoan.protocol.event.NonTerritoryListRequest;
import jp.fenravia.igoan.protocol.event.RestartGameReqRequest;
import jp.fenravia.igoan.protocol.event.RoomInfoRequest;
import jp.fenravia.igoan.protocol.event.RoomInfoResponse;
import jp.fenravia.igoan.protocol.event.UserInfoRequest;
import jp.fenravia.igoan.protocol.v3.MessageImpl;
import jp.fenravia.igoan.timemethod.TimeMethod;
import jp.fenravia.igoan.timemethod.TimeMethodFactory;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RoomInfoController extends AbstractClientController {

	private final static Logger log = LoggerFactory.getLogger(RoomInfoController.class);
	
	public RoomInfoController() {
		super();
	}
	
	/**
	 * Builds one TimeMethod from the game's settings and gives that same instance to both the
	 * game's board and its common board, along with size and handicap.
	 */
	private void initBoard(Game game) throws Exception {
		
		TimeMethod timeMethod = TimeMethodFactory.getInstance(game.getTimeMethod());
		timeMethod.setTimeLimit(game.getTimeLimit());
		timeMethod.setExtraTime(game.getExtraTime());
		timeMethod.setExtraFreq(game.getExtraFreq());
		
		Board board = game.getIgoBoard().getBoard();
		board.setSize(game.getBoardSize());
    	board.setTimeMethod(timeMethod);
    	board.setHandiStones(game.getHandiStones());
    	Board commonBoard = game.getCommonIgoBoard().getBoard();
    	commonBoard.setSize(game.getBoardSize());
    	commonBoard.setTimeMethod(timeMethod);
    	commonBoard.setHandiStones(game.getHandiStones());
	}
	
	/**
	 * Does nothing unless the room is already entered. When a separate copy is registered, new
	 * values are written into the existing Room, User and Game objects rather than swapping them
	 * out, so anything already holding those objects sees the update. Remaining time and captures
	 * are then written onto the board's players.
	 */
	private void updateEnteredRoom(Room nextRoom, jp.fenravia.igoan.protocol.domain.Room protocolRoom) throws Exception {
		
		Room enteredRoom = getModelManager().getEnteredRoom(nextRoom.getId());
		if(null == enteredRoom) {
			return;
		}
		
		if(enteredRoom != nextRoom) {
			enteredRoom.setType(nextRoom.getType());
			enteredRoom.setComment(nextRoom.getComment());
			enteredRoom.setClientEnterLock(nextRoom.getClientEnterLock());
			enteredRoom.setOwner(nextRoom.getOwner());
			
			// Only seats present in the new room are visited, so a seat missing from the new data
			// keeps its old player.
			for(String turn : nextRoom.getPlayers().keySet()) {
				User enteredPlayer = enteredRoom.getPlayers().get(turn);
				User nextPlayer = nextRoom.getPlayers().get(turn);
				
				if(null == enteredPlayer) {
					enteredRoom.getPlayers().put(turn, nextPlayer);
					
				} else {
					enteredPlayer.setId(nextPlayer.getId());
					enteredPlayer.setTurn(nextPlayer.getTurn());
					enteredPlayer.setName(nextPlayer.getName());
					enteredPlayer.setIgoRank(nextPlayer.getIgoRank());
					enteredPlayer.setIgoRating(nextPlayer.getIgoRating());
					enteredPlayer.setStatus(nextPlayer.getStatus());
					enteredPlayer.setIdle(nextPlayer.isIdle());
					enteredPlayer.setFriend(nextPlayer.isFriend());
					enteredPlayer.setChatUse(nextPlayer.isChatUse());
				}
			}
			
			// Watchers are replaced as a whole, unlike players, so anyone who left is dropped.
			enteredRoom.getWatchers().clear();
			enteredRoom.getWatchers().putAll(nextRoom.getWatchers());
			
			Game game = enteredRoom.getGame();
			Game nextGame = nextRoom.getGame();
			if(null == game) {
				enteredRoom.setGame(nextGame);
				
			} else {
				game.setId(nextGame.getId());
				game.setBoardSize(nextGame.getBoardSize());
				game.setHandiStones(nextGame.getHandiStones());
				game.setNumMoves(nextGame.getNumMoves());
				game.setGameKomi(nextGame.getGameKomi());
				game.setTimeMethod(nextGame.getTimeMethod());
				game.setTimeLimit(nextGame.getTimeLimit());
				game.setExtraFreq(nextGame.getExtraFreq());
				game.setExtraTime(nextGame.getExtraTime());
				game.setOverKomi(nextGame.getOverKomi());
				game.setOverTime(nextGame.getOverTime());
				game.setStatus(nextGame.getStatus());
				game.setCompe(nextGame.getCompe());
				game.setWinnerTurn(nextGame.getWinnerTurn());
				game.setType(nextGame.getType());
				game.setDiff(nextGame.getDiff());
				game.setDiffHalf(nextGame.isDiffHalf());
				game.setMyTurn(nextGame.getMyTurn());
			}
		}
		
		// Board size, time method and handicap are only reset while no move has been played,
		// leaving a game in progress alone.
		if(enteredRoom.getGame().getMoveList().isEmpty()) {
			initBoard(enteredRoom.getGame());
		}
		
		Board board = enteredRoom.getGame().getIgoBoard().getBoard();
		for(jp.fenravia.igoan.protocol.domain.User protocolPlayer : protocolRoom.getPlayers()) {
			for(Player p : board.getPlayerMap().values() ) {
				// Turns are matched ignoring case, so a protocol turn of "black" pairs with a
				// board player whose turn is BLACK.
				if(p.getTurn().name().equalsIgnoreCase(protocolPlayer.getTurn())) {
					p.setRemainTimeLimit(protocolPlayer.getTimeLimit());
					p.setRemainExtraTime(protocolPlayer.getExtraTime());
					p.setRemainExtraFreq(protocolPlayer.getExtraFreq());
					p.setCapturedStones(protocolPlayer.getCaptured());
					break;
				}
			}
		}
	}
	
	private void sendUserInfoRequest(int userId) {
		
		UserInfoRequest request = new UserInfoRequest();
		request.setObjectType("userInfo");
		request.setCmd("get");
		request.setUserId(userId);
		
		getModelManager().getCommModelManager().addEvent(request);
	}
	
	/**
	 * Copies the image URL from the user cache. On a cache miss the user is left as is and a
	 * user-info request is queued instead, to fill the cache for later messages.
	 */
	private void updateUserInfo(User user) {
		
		if(null == user) {
			return;
		}
		
		User cache = getModelManager().getUserInfoCache().get(user.getId());
		if(null == cache) {
			sendUserInfoRequest(user.getId());
			return;
		}
		
		user.setImageUrl(cache.getImageUrl());
	}
	
	private void setDialogRoomInfo(Room room) throws Exception {
		
		getModelManager().setDialogRoomInfo(room);
	}
	
	/**
	 * Replaces the first room with the same id in every room list that has been loaded. A summary
	 * update is queued even if no list held the room.
	 */
	private void updateRoomList(Room room) throws Exception {
		
		Map<ListInfo.Name, ListInfo> listInfos = getModelManager().getViewModelManager().getListInfo();
		for(ListInfo listInfo : listInfos.values()) {
			if( ! (listInfo instanceof RoomListInfo)) {
				continue;
			}
			
			RoomListInfo roomListInfo = (RoomListInfo) listInfo;
			if(null == roomListInfo.getRoomList()) {
				continue;
			}
			
			for(int i = 0; i < roomListInfo.getRoomList().size(); i++) {
				Room listRoom = roomListInfo.getRoomList().get(i);
				if(listRoom.getId() == room.getId()) {
					roomListInfo.getRoomList().set(i, room);
					break;
				}
			}
		}
		getModelManager().getViewModelManager().addNoValueEvent("updateSummaryInfo");
	}

	@Override
	public void handleNotifyRequest(CommRequest request) {
		
		// Handles room info pushed by the server without being asked for it. A message that fails
		// to parse is dropped without logging.
		RoomInfoRequest roomInfoReq = (RoomInfoRequest) request;
		
		try {
			roomInfoReq.fromSourceMessage();
			
		} catch (JSONException e) {
			return;
		}
		
		try {
			jp.fenravia.igoan.protocol.domain.Room protocolRoom = roomInfoReq.getRoom();
			Room room = ClientUtility.convertRoomDomain(protocolRoom);
			storeRoomInfo(room, protocolRoom);
			
			if(log.isInfoEnabled()) {
				log.info(new StringBuilder()
						.append("Succeeded to get room info.")
						.append(" user ID: ")
						.append(protocolRoom.getId())
						.toString());
			}
		} catch(Exception e) {
			if(log.isErrorEnabled()) {
				log.error(new StringBuilder()
						.append("Failed to handle send request.")
						.toString(), e);
			}
		}
	}

	/**
	 * Finds the request this response answers by its request id in the sender's pending messages,
	 * then rebuilds a typed request from its objType. Only roomInfo, gameWatchReq and
	 * restartGameReq are known; any other type, or a parse failure, gives null and the caller
	 * ignores the response.
	 */
	private CommRequest getRequest(CommResponse response) {
		jp.fenravia.igoan.protocol.domain.User sender = response.getSourceMessage().getSender();
		Message reqMessage = sender.getMessages().get(response.getReqId());
		if(null == reqMessage) {
			if(log.isErrorEnabled()) {
				log.error(new StringBuilder()
						.append("No request message found.")
						.append(" req ID: ")
						.append(response.getReqId())
						.toString());
			}
			return null;
		}
		
		JSONObject jsonObj = (JSONObject) reqMessage.getMessageAsJson();
		String reqObjType = jsonObj.getString("objType");
		CommRequest request;
		if("roomInfo".equals(reqObjType)) {
			request = new RoomInfoRequest();
			request.setCmd("get");
			
		} else if("gameWatchReq".equals(reqObjType)) {
			request = new GameWatchReqRequest();
			request.setCmd("send");
			
		} else if("restartGameReq".equals(reqObjType)) {
			request = new RestartGameReqRequest();
			request.setCmd("send");
			
		} else {
			return null;
		}
		
		request.setSourceMessage(reqMessage);
		
		try {
			request.fromSourceMessage();
			
		} catch (JSONException e) {
			return null;
		}
		
		return request;
	}

	/**
	 * Opens a watch view for a room not yet entered. A "game" room gets the watcher scene and a
	 * "replay" room gets the replayer scene; any other type does nothing.
	 */
	private void startWatch(int roomId, String type) {
		
		if(null != getModelManager().getEnteredRoom(roomId)) {
			return;
		}
		
		String scene = null;
		if("game".equals(type)) {
			scene = "watcher";
			
		} else if("replay".equals(type)) {
			scene = "replayer";
			
		} else {
			return;
		}
		
		// The placeholder holds only the id and a game with no turn of our own. It is registered
		// now so the storeRoomInfo call that follows in handleNotifyResponse copies the full room
		// data into it.
		Room room = new Room();
		room.setId(roomId);
		
		Game game = new Game();
		game.setMyTurn(Turn.NONE.toString());
		room.setGame(game);
		
		getModelManager().addEnteredRoom(room);
		room.setLoadBranchListWhenPushVariListBtn(true);
		getModelManager().setLocationAndScene(roomId, scene);
		
		// 対局情報の要求送信
		GameMoveListRequest moveListReq = new GameMoveListRequest();
		moveListReq.setObjectType("gameMoveList");
		moveListReq.setCmd("get");
		moveListReq.setRoomId(roomId);
		getModelManager().getCommModelManager().addEvent(moveListReq);
		
		// 死石情報の要求送信
		DeadStoneListRequest deadStoneListReq = new DeadStoneListRequest();
		deadStoneListReq.setObjectType("deadStoneList");
		deadStoneListReq.setCmd("get");
		deadStoneListReq.setRoomId(roomId);
		getModelManager().getCommModelManager().addEvent(deadStoneListReq);
		
		// 駄目情報の要求送信
		NonTerritoryListRequest nonTerritoryListReq = new NonTerritoryListRequest();
		nonTerritoryListReq.setObjectType("nonTerritoryList");
		nonTerritoryListReq.setCmd("get");
		nonTerritoryListReq.setRoomId(roomId);
		getModelManager().getCommModelManager().addEvent(nonTerritoryListReq);
	}

    /**
     * Re-enters a game after a restart request is accepted. It uses the server's room object
     * itself as the entered room, so the later store step finds the same instance and skips the
     * field copy.
     */
    private void restartGame( Room room ) {

		int roomId = room.getId();
		if( null != getModelManager().getEnteredRoom( roomId )) {
			return;
		}

		// 碁盤ナビ非表示
        room.getIgoBoardNaviConfig().setDispBoardNavi( false );

		Game game = room.getGame();
		// The state machine is moved first, and the game state is then set from the status.
		// "onGame" maps to ON_GAME, "notStarted" to BEFORE_GAME and anything else to END. With no
		// game, only the state that moveState set remains.
		getModelManager().getClientStateMachine().moveState( UserAction.RESTART_GAME);
		if( null != game ) {
            if( "onGame".equals( game.getStatus())) {
            	getModelManager().getClientStateMachine().getClientState().setGameState( GameState.ON_GAME );
            } else if( "notStarted".equals( game.getStatus())) {
            	getModelManager().getClientStateMachine().getClientState().setGameState( GameState.BEFORE_GAME );
            } else {
           		getModelManager().getClientStateMachine().getClientState().setGameState( GameState.END );
            }
        }

		User myPlayer = room.getPlayer( getModelManager().getUser().getId());	    	
		if( null != myPlayer ) {
        	// The board is shown from Black's side only when our own seat is BLACK; if we hold no
        	// seat the setting is untouched.
        	room.getRoomEnvConfig().setBlackViewing( Turn.BLACK.toString().equals( myPlayer.getTurn()));
		}
		
		getModelManager().addEnteredRoom( room );
		getModelManager().setLocationAndScene( roomId, "player" );

		// 対局情報の要求送信
		GameMoveListRequest moveListReq = new GameMoveListRequest();
		moveListReq.setObjectType("gameMoveList");
		moveListReq.setCmd("get");
		moveListReq.setRoomId( roomId );
		getModelManager().getCommModelManager().addEvent(moveListReq);
		
		// 死石情報の要求送信
		DeadStoneListRequest deadStoneListReq = new DeadStoneListRequest();
		deadStoneListReq.setObjectType("deadStoneList");
		deadStoneListReq.setCmd("get");
		deadStoneListReq.setRoomId( roomId );
		getModelManager().getCommModelManager().addEvent(deadStoneListReq);
		
		// 駄目情報の要求送信
		NonTerritoryListRequest nonTerritoryListReq = new NonTerritoryListRequest();
		nonTerritoryListReq.setObjectType("nonTerritoryList");
		nonTerritoryListReq.setCmd("get");
		nonTerritoryListReq.setRoomId( roomId );
		getModelManager().getCommModelManager().addEvent(nonTerritoryListReq);
	}
	
	@Override
	public void handleNotifyResponse(CommResponse response) {
		
		jp.fenravia.igoan.protocol.domain.User sender = response.getSourceMessage().getSender();
		
		CommRequest request = getRequest(response);
		if(null == request) {
			return;
		}
		
		if(MessageImpl.isSucceededStatCode(response.getStatCode())) {
			RoomInfoResponse roomInfoResp = (RoomInfoResponse) response;
			try {
				roomInfoResp.fromSourceMessage();
				
			} catch (JSONException e) {
				return;
			}
			
			jp.fenravia.igoan.protocol.domain.Room protocolRoom = roomInfoResp.getRoom();
			Room clientRoom = ClientUtility.convertRoomDomain(protocolRoom);
			
			// 観戦要求のタイマーファンクション削除
			if( protocolRoom != null && protocolRoom.getGame() != null ) {
				// The probe carries only the GAME_WATCH_REQ type and the game id. It is used to
				// take the pending watch request's entry out of the timer functions, once the room
				// data has arrived.
				InUseFunc inUseFunc = new InUseFunc();
				inUseFunc.setFuncType( InUseFunc.FuncType.GAME_WATCH_REQ );
				Game game = new Game();
				game.setId( protocolRoom.getGame().getId() );
				inUseFunc.setGame( game );

				TimerFunc timerFuncs = getModelManager().getViewModelManager().getTimerFuncs();
				timerFuncs.remove( inUseFunc );
			}
			
			// This runs before storeRoomInfo so that the room is already entered when
			// updateEnteredRoom looks it up.
			if(request instanceof GameWatchReqRequest) {
				startWatch(protocolRoom.getId(), protocolRoom.getType());
			} else if(request instanceof RestartGameReqRequest) {
				restartGame(clientRoom);
			}
			
			try {
				// Repeated here because restartGame returns early for a room that is already
				// entered, and the board navigation must be hidden in that case too.
				if(request instanceof RestartGameReqRequest) {
					clientRoom.getIgoBoardNaviConfig().setDispBoardNavi(false);
				}
				
				storeRoomInfo(clientRoom, protocolRoom);
				
				if(log.isInfoEnabled()) {
					log.info(new StringBuilder()
							.append("Succeeded to get room info.")
							.append(" room ID: ")
							.append(protocolRoom.getId())
							.toString());
				}
			} catch(Exception e) {
				if(log.isErrorEnabled()) {
					log.error(new StringBuilder()
							.append("Failed to handle send request.")
							.toString(), e);
				}
			}
			
		} else {
			if(log.isErrorEnabled()) {
				log.error(new StringBuilder()
						.append("Unsupporsed status code.")
						.append(" status code:")
						.append(response.getStatCode())
						.toString());
			}
		}
		
		sender.removeMessage(response.getReqId());
	}

	/**
	 * Refreshes the cached image of each seated player first. The dialog branch is taken only
	 * while a dialog is waiting for this room id and is not already showing it. For example, with
	 * a waiting id of 12, a room 12 arriving while the dialog shows room 5 goes to the dialog,
	 * clears the waiting id and repaints. In that branch the lists and entered room are not
	 * updated.
	 */
	private void storeRoomInfo(Room clientRoom, jp.fenravia.igoan.protocol.domain.Room protocolRoom) throws Exception {
		
		Integer dialogRoomInfoId = getModelManager().getDialogRoomInfoId();
		Room dialogRoomInfo = getModelManager().getDialogRoomInfo();
		
		for(User user : clientRoom.getPlayers().values()) {
			updateUserInfo(user);
		}
		
		if(null != dialogRoomInfoId
				&& (clientRoom.getId() == dialogRoomInfoId)
				&& ((null == dialogRoomInfo)
						|| (dialogRoomInfoId != dialogRoomInfo.getId()))) {
			
			setDialogRoomInfo(clientRoom);
			getModelManager().setDialogRoomInfoId(null);
			getModelManager().getViewModelManager().addRepaintEvent();
			
		} else {
			// The list entry is replaced before the entered room is patched, and a rebounds event
			// then asks the view to refresh.
			updateRoomList(clientRoom);
			updateEnteredRoom(clientRoom, protocolRoom);
			getModelManager().getViewModelManager().addNoValueEvent("rebounds");
		}
	}

	@Override
	public void handleAckResponse(CommResponse response) {
		
		jp.fenravia.igoan.protocol.domain.User sender = response.getSourceMessage().getSender();
		
		CommRequest request = getRequest(response);
		if(null == request) {
			return;
		}
		
		if(MessageImpl.isSucceededStatCode(response.getStatCode())) {
			if(log.isInfoEnabled()) {
				log.info(new StringBuilder()
						.append("Succeeded to accept room info.")
						.toString());
			}
			
		} else if(404 == response.getStatCode()) {
			if(log.isErrorEnabled()) {
				log.error(new StringBuilder()
						.append("No user info found.")
						.toString());
			}
			
		} else {
			if(log.isErrorEnabled()) {
				log.error(new StringBuilder()
						.append("Unsupporsed status code.")
						.append(" status code:")
						.append(response.getStatCode())
						.toString());
			}
		}
		
		sender.removeMessage(response.getReqId());
		getModelManager().setDialogRoomInfoId(null);
	}
}
