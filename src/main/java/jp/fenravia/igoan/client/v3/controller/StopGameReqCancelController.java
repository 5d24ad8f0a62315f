/*
 * Supplies the stop-game specifics to AbstractRoomGameReqCancelController: the request type to
 * build, how to read its room ID, and the ack to queue.
 */
package jp.fenravia.igoan.client.v3.controller;

import jp.fenravia.igoan.protocol.event.CommRequest;
import jp.fenravia.igoan.protocol.event.StopGameReqCancelRequest;
import jp.fenravia.igoan.protocol.event.StopGameReqCancelResponse;

/**
 * 終局要求キャンセルイベントコントローラ
 */
public class StopGameReqCancelController extends AbstractRoomGameReqCancelController {

    /**
     * 要求生成
     * @return 要求
     * 
     * @see AbstractRoomGameReqCancelController#createRequest()
     */
    @Override
    protected CommRequest createRequest() {
        // A new, empty request is returned on each call.
        return new StopGameReqCancelRequest();
    }

    /**
     * ルームID取得
     * 
     * @param request 通信要求データ
     * 
     * @return ルームID
     * 
     * @see AbstractRoomGameReqCancelController#getRoomId(CommRequest)
     */
    @Override
    protected int getRoomId(CommRequest request) {
        // The cast assumes the request is a StopGameReqCancelRequest, the type createRequest
        // builds.
        StopGameReqCancelRequest stopGameReqCancelReq = (StopGameReqCancelRequest) request;
        return stopGameReqCancelReq.getRoomId();
    }

    /** @see AbstractCommRequestController#sendAckResponse(CommRequest, int) */
    @Override
    protected void sendAckResponse(CommRequest request, int status) {
        // Queues a stopGameReqCancel ack carrying the original request ID and the given status
        // code.
        StopGameReqCancelResponse response = new StopGameReqCancelResponse();
        response.setCmd("ack");
        response.setReqId(request.getReqId());
        response.setObjectType("stopGameReqCancel");
        response.setStatCode(status);

        // イベント追加
        getModelManager().getCommModelManager().addEvent(response);
    }
}
