/*
 * Handles an incoming suspend-game notice for a room. Any open game request for that room is
 * marked finished and its dialog removed. The entered room's game is then suspended, a dialog is
 * added, and the state machine moves when it allows the move. An ack with the resulting status is
 * added as an event, and afterwards the timer list is scanned to drop one matching entry.
 */
package jp.fenravia.igoan.client.v3.controller;

import java.util.Iterator;

import jp.fenravia.igoan.client.domain.GameAction;
import jp.fenravia.igoan.client.domain.GameReq;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.v3.model.InUseFunc;
import jp.fenravia.igoan.client.v3.model.TimerFunc;
import jp.fenravia.igoan.protocol.event.CommRequest;
import jp.fenravia.igoan.protocol.event.SuspGameRequest;
import jp.fenravia.igoan.protocol.event.SuspGameResponse;

import net.sf.json.JSONException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SuspGameController extends AbstractClientController {
	
	/** ロガー */
	private static final Logger log = LoggerFactory
			.getLogger(SuspGameController.class);

	/**
	 * {@inheritDoc}
	 * <p>
	 * ＜概要＞<br>
	 * -対局要求を終了し、入室中の部屋の対局を中断。<br>
	 * -処理結果に応じた応答イベントを設定。<br>
	 * -該当部屋の着手タイマーを削除。<br>
	 */
	@Override
	public void handleSendRequest(final CommRequest request) {
		int status = 202;		
		
		SuspGameRequest suspGameReq = (SuspGameRequest) request;
		// Parsing runs outside the try, so a JSONException here propagates out of the method and
		// no ack is added.
		suspGameReq.fromSourceMessage();
		GameReq gameReq = getModelManager().getGameReq(suspGameReq.getRoomId(), "room");		
		try {			
			if (null != gameReq) {
				gameReq.setFinished(true);
				getModelManager().removeDialog(gameReq);
			}
			Room room = getModelManager().getEnteredRoom(
					suspGameReq.getRoomId());
			if (null != room) {
				getModelManager().suspGame(room.getId());
				getModelManager().addDialog("rcvSuspGame", room);				
				// The move is guarded by canMoveState, so a state that does not permit
				// SUSP_ACCEPT_NOT_TURN is left unchanged.
				if (getModelManager().getClientStateMachine().canMoveState(
						GameAction.SUSP_ACCEPT_NOT_TURN)) {
					getModelManager().getClientStateMachine().moveState(
							GameAction.SUSP_ACCEPT_NOT_TURN);			
				}
			} else {
				// 404 means this client has not entered the room; a game request found above has
				// still been marked finished.
				status = 404;
			}
		} catch (JSONException e) {
			status = 400;
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error("Failed to handle send request. " 
						+ " message: "
						+ request.getSourceMessage().getMessageAsString(), e);
			}
			status = 500;
		}
		
		// 応答生成
		SuspGameResponse response = new SuspGameResponse();
		response.setCmd("ack");
		response.setReqId(request.getReqId());
		response.setObjectType("suspGame");
		response.setStatCode(status);

		// 応答設定
		getModelManager().getCommModelManager().addEvent(response);
		
		// カウンター削除
		TimerFunc inUseFuncs = getModelManager().getViewModelManager()
				.getTimerFuncs();
		// The scan runs after the ack is added, whatever the status. An entry passing both checks
		// is removed and the loop breaks at once, so at most one entry is removed per call.
		for (Iterator<InUseFunc> it = inUseFuncs.getInUseFuncs().iterator(); it
				.hasNext();) {
			InUseFunc inUseFunc = it.next();
			if (inUseFunc.equals(InUseFunc.FuncType.MOVE)) {
				if (inUseFunc.getRoom().getId() == suspGameReq.getRoomId()) {
					inUseFuncs.getInUseFuncs().remove(inUseFunc);
					break;
				}
			}
		}
	}
}
