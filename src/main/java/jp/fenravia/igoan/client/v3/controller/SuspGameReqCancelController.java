/*
 * Supplies the suspend-game pieces used by its room request cancel base class: a fresh
 * SuspGameReqCancelRequest, the room ID read from such a request, and an ack of type
 * suspGameReqCancel added as an event.
 */
package jp.fenravia.igoan.client.v3.controller;

import jp.fenravia.igoan.protocol.event.CommRequest;
import jp.fenravia.igoan.protocol.event.SuspGameReqCancelRequest;
import jp.fenravia.igoan.protocol.event.SuspGameReqCancelResponse;

/**
 * クライアント中断要求キャンセルコントローラ。
 */
public class SuspGameReqCancelController extends AbstractRoomGameReqCancelController {

	@Override
	protected CommRequest createRequest() {
		return new SuspGameReqCancelRequest();
	}

	@Override
	protected int getRoomId(CommRequest request) {
		// The cast throws ClassCastException for any other request type.
		SuspGameReqCancelRequest suspGameReqCancelReq = (SuspGameReqCancelRequest) request;
		return suspGameReqCancelReq.getRoomId();
	}

	@Override
	protected void sendAckResponse(CommRequest request, int status) {
		// 応答生成
		SuspGameReqCancelResponse response = new SuspGameReqCancelResponse();
		response.setCmd("ack");
		response.setReqId(request.getReqId());
		response.setObjectType("suspGameReqCancel");
		response.setStatCode(status);
		
		// 応答設定
		getModelManager().getCommModelManager().addEvent(response);
	}
}
