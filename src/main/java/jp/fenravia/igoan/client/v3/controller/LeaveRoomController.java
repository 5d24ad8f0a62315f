/*
 * Handles the server's acknowledgement of this client's leave-room request, rebuilding the sent
 * request from the sender's stored message to learn the room ID. On 202 the room is dropped from
 * the entered rooms, the tab is switched and the state machine is told when the user played in
 * that game room. Any open game request for the room is then closed. The stored message and the
 * room's leave-room timer entry are removed last.
 */
package jp.fenravia.igoan.client.v3.controller;

import jp.fenravia.igoan.client.domain.GameReq;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.v3.model.InUseFunc;
import jp.fenravia.igoan.client.v3.model.TimerFunc;
import jp.fenravia.igoan.protocol.Message;
import jp.fenravia.igoan.protocol.event.CommResponse;
import jp.fenravia.igoan.protocol.event.LeaveRoomRequest;
import jp.fenravia.igoan.protocol.event.LeaveRoomResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LeaveRoomController extends AbstractClientController {

	private static final Logger log = LoggerFactory.getLogger(LeaveRoomController.class);

	public void handleAckResponse(CommResponse response) {
		LeaveRoomResponse receivedResponse = (LeaveRoomResponse)response;
		jp.fenravia.igoan.protocol.domain.User sender = response.getSourceMessage().getSender();
		Message reqMessage = sender.getMessages().get(response.getReqId());
		LeaveRoomRequest rcvReq = new LeaveRoomRequest();
		rcvReq.setSourceMessage(reqMessage);
		rcvReq.fromSourceMessage();

		switch (receivedResponse.getStatCode()) {
		case 202:
			Room room = this.getModelManager().getEnteredRoom(rcvReq.getRoomId());
			if (null != room) {
				// Only a room still held as entered is removed and triggers the tab switch and
				// state update, so a repeated ack changes nothing here.
				this.getModelManager().removeEnteredRoom(rcvReq.getRoomId());
				// タブを切り替える
				this.getModelManager().setTabIdByRoomId(0);
				User user = this.getModelManager().getUser();
				if ("game".equals(room.getType()) && (room.isPlayer(user.getId()))) {
					this.getModelManager().getClientStateMachine().onLeaveRoom();	// クライアント状態更新
				}
			}

			// This runs even when the room was not found; isFinished keeps the dialog from being
			// removed twice.
			GameReq gameReq = this.getModelManager().getGameReq(rcvReq.getRoomId(), "room");
			if (null != gameReq && !gameReq.isFinished()) {
				gameReq.setFinished(true);
				// 対局申請のダイアログを消す
				this.getModelManager().removeDialog(gameReq);
			}
			break;

		default:
			if (log.isErrorEnabled()) {
				log.error("Unsupporsed status code." +
						  " status code:" + receivedResponse.getStatCode());
			}
			break;
		}
		// The request was parsed above, so its room ID stays usable after the message is removed.
		sender.removeMessage(response.getReqId());


		// タイマ処理中機能一覧からレスポンス対象のルームIDの退室処理を削除
		TimerFunc timerFuncs = this.getModelManager().getViewModelManager().getTimerFuncs();
		for (InUseFunc inUse : timerFuncs.getInUseFuncs()) {
			// タイマ処理中機能一覧に該当ID処理中あり
			if (inUse.equals(InUseFunc.FuncType.LEAVE_ROOM) && (inUse.getRoom().getId() == rcvReq.getRoomId())) {
				timerFuncs.getInUseFuncs().remove(inUse);
				break;
			}
		}
	}
}
