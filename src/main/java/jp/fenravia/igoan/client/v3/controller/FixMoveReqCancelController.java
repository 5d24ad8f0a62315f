/*
 * Fills in the fixMove-specific hooks declared by AbstractRoomGameReqCancelController.
 * createRequest supplies a FixMoveReqCancelRequest. getRoomId reads the room ID from a request of
 * that type. sendAckResponse queues an ack with object type "fixMoveReqCancel", the request's ID
 * and the given status.
 */
package jp.fenravia.igoan.client.v3.controller;

import jp.fenravia.igoan.protocol.event.CommRequest;
import jp.fenravia.igoan.protocol.event.FixMoveReqCancelRequest;
import jp.fenravia.igoan.protocol.event.FixMoveReqCancelResponse;

public class FixMoveReqCancelController extends
        AbstractRoomGameReqCancelController {

    /**
     * {@inheritDoc}
     *
     * @see jp.fenravia.igoan.client.v3.controller.AbstractRoomGameReqCancelController#createRequest()
     */
    @Override
    protected CommRequest createRequest() {
        return new FixMoveReqCancelRequest();
    }

    /**
     * {@inheritDoc}
     *
     * @see jp.fenravia.igoan.client.v3.controller.AbstractRoomGameReqCancelController#getRoomId(jp.fenravia.igoan.protocol.event.CommRequest)
     */
    @Override
    protected int getRoomId(CommRequest request) {
        // The cast expects the FixMoveReqCancelRequest type produced by createRequest; any other
        // CommRequest throws ClassCastException.
        FixMoveReqCancelRequest fixMoveReqCancelReq = (FixMoveReqCancelRequest) request;
        return fixMoveReqCancelReq.getRoomId();
    }

    /**
     * {@inheritDoc}
     * @see jp.fenravia.igoan.client.v3.controller.AbstractRoomGameReqCancelController
     * #sendAckResponse(
     * jp.fenravia.igoan.protocol.event.CommRequest, int)
     */
    @Override
    protected void sendAckResponse(CommRequest request, int status) {
        // ack コマンドを発行
        FixMoveReqCancelResponse response = new FixMoveReqCancelResponse();
        response.setCmd("ack");
        // The incoming request ID is copied so the server can pair this ack with its cancel
        // request; the ack is queued on the comm model manager, not sent directly.
        response.setReqId(request.getReqId()); // リクエストIDをセットするのを忘れずに
        response.setObjectType("fixMoveReqCancel");
        response.setStatCode(status);
        getModelManager().getCommModelManager().addEvent(response);
    }

}
