/*
 * Processes the server's ack to a watch request. It recovers the stored request by reqId, works
 * out the game id (from the room list when the request gives only a room), and removes the
 * matching pending GAME_WATCH_REQ entry from the timer's in-use functions. On a failure status it
 * queues a "limitedGame" dialog for 403. It also removes the entered room found by the request's
 * room id and the one found by its game id with "replay". The stored request message is removed at
 * the end.
 */
package jp.fenravia.igoan.client.v3.controller;

import java.util.Iterator;

import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.GameDialogInfo;
import jp.fenravia.igoan.client.domain.ListInfo;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.RoomListInfo;
import jp.fenravia.igoan.client.v3.model.InUseFunc;
import jp.fenravia.igoan.client.v3.model.TimerFunc;
import jp.fenravia.igoan.protocol.Message;
import jp.fenravia.igoan.protocol.domain.User;
import jp.fenravia.igoan.protocol.event.CommResponse;
import jp.fenravia.igoan.protocol.event.GameWatchReqRequest;
import jp.fenravia.igoan.protocol.v3.MessageImpl;

import net.sf.json.JSONException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 観戦申し込みコントローラー（クライアント用）。
 * 
 */

public class GameWatchReqController extends AbstractClientController {

	private static final Logger log = LoggerFactory.getLogger(RestartGameReqController.class);

	// メッセージから必要な情報を取り出す
	private GameWatchReqRequest getRequest(CommResponse res) {
		User sender = res.getSourceMessage().getSender();
		Message reqMsg = sender.getMessages().get(res.getReqId());
		if (null == reqMsg) {
			if (log.isErrorEnabled()) {
				log.error("No request message found."
						+ " req ID: " + res.getReqId());
			}
			return null;
		}
		GameWatchReqRequest req = new GameWatchReqRequest();
		req.setSourceMessage(reqMsg);
		try {
			req.fromSourceMessage();

		} catch (JSONException e) {
			if (log.isErrorEnabled()) {
				log.error("Faild to parse request message."
						+ " req ID: " + res.getReqId()
						+ ", message: " + reqMsg.getMessageAsString(), e);
			}
			return null;
		}
		return req;
	}
	
	// 受信したack Responseを処理する
	@Override
	public void handleAckResponse(CommResponse res) {
		User sender = res.getSourceMessage().getSender();
		GameWatchReqRequest req = getRequest(res);
		if (null == req) {
			return;
		}
		
		// 対局IDが未指定の場合は部屋IDで現在の部屋一覧から対局IDを見つける
		int gameId = req.getGameId();
		int roomId = 0;
		Room room = null;
		// A game id below 1 counts as unset, so the game currently in the named room is used. For
		// example, gameId 0 with roomId 12, where room 12 in ALL_ROOM holds game 40, gives 40. If
		// no room matches, gameId keeps its original value. A bad room id is only logged, not
		// rejected.
		if(gameId < 1){	// 対局idが指定されてない場合
			roomId = req.getRoomId();
			if( roomId < 1 ){
				if (log.isErrorEnabled()) {
					log.error("RoomID is bad."
							+ " RoomID :" + roomId
							+ " GameID :" + gameId);
				}
			}
			RoomListInfo listInfo = (RoomListInfo)getModelManager().getViewModelManager().getListInfo(ListInfo.Name.ALL_ROOM);
			for(Iterator iter = listInfo.getRoomList().iterator() ; iter.hasNext();){
				room = (Room)iter.next();
				if(roomId == room.getId()) {
					gameId = room.getGame().getId();
					break;
				}
			}
		}

		// 送信待ちリストから自分のリクエストを特定して削除
		TimerFunc timerFuncs = getModelManager().getViewModelManager().getTimerFuncs();
		// Removes only the first matching entry. The break stops iterating right after the list
		// has been changed, which would otherwise risk a ConcurrentModificationException.
		for(Iterator iter = timerFuncs.getInUseFuncs().iterator();iter.hasNext() ; ) {
			InUseFunc func = (InUseFunc) iter.next();
			if (func.equals(InUseFunc.FuncType.GAME_WATCH_REQ)) {
				if (func.getGame().getId() == gameId) {
					timerFuncs.getInUseFuncs().remove(func);
					break;
				}
			}
		}

		if (MessageImpl.isSucceededStatCode(res.getStatCode())) {
			if (log.isInfoEnabled()) {
				log.info("Notify OK response received."
						+ " status code: " + res.getStatCode());
			}
		} else {	// エラー時各対応
			if (log.isWarnEnabled()) {
				log.warn("Notify response received."
						+ " status code: " + res.getStatCode());
			}
			// The dialog's game carries only the resolved id.
			if (403 == res.getStatCode()) {
				GameDialogInfo dialogInfo = new GameDialogInfo();
				Game game = new Game();
				game.setId(gameId);
				dialogInfo.setGame(game);
				dialogInfo.setKey("limitedGame");

				getModelManager().addDialog(dialogInfo);

			}
			// Both room cleanups run for every failure status. They use the request's original
			// room and game ids, not the resolved gameId.
			room = getModelManager().getEnteredRoom(req.getRoomId());
			if(  room != null && room.getId() != 0 ) {
				getModelManager().removeEnteredRoom(room.getId());
			}
			room = getModelManager().getEnteredRoomByGameId(req.getGameId(),"replay");
			if(  room != null) {
				getModelManager().removeEnteredRoom(room.getId());
			}
		}
		sender.removeMessage(res.getReqId());
	}

}
