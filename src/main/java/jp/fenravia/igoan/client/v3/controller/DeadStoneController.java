/*
 * Applies dead-stone marks to a room's board in the model, both for a received dead-stone request
 * and for a 202 ack to a stored one. For a received request it marks the stone and queues an ack
 * whose status is 202 if the model accepts the mark, or 403 if it throws IllegalMoveException. For
 * a 202 ack it marks the stone from the stored request locally, and the stored request is removed
 * whatever the status.
 */
package jp.fenravia.igoan.client.v3.controller;

import jp.fenravia.igoan.board.IllegalMoveException;
import jp.fenravia.igoan.protocol.Message;
import jp.fenravia.igoan.protocol.domain.User;
import jp.fenravia.igoan.protocol.event.CommRequest;
import jp.fenravia.igoan.protocol.event.CommResponse;
import jp.fenravia.igoan.protocol.event.DeadStoneRequest;
import jp.fenravia.igoan.protocol.event.DeadStoneResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeadStoneController extends AbstractClientController {
    private static final Logger log = LoggerFactory
            .getLogger(DeadStoneController.class);

    @Override
    public void handleAckResponse(CommResponse response) {
         

        User sender = response.getSourceMessage().getSender();

        if(202 == response.getStatCode()){

            // The stored request is rebuilt from the message kept under the response's request ID,
            // and its room and stone are applied only after the 202.
            Message message = sender.getMessages().get(response.getReqId());
            DeadStoneRequest request = new DeadStoneRequest();
            request.setSourceMessage(message);
            request.fromSourceMessage();
            try {
                addDeadStone(request);
            } catch (IllegalMoveException e) {
                if(log.isWarnEnabled()){
                    log.warn("failed dead stone." + "handle ack response." + e.getMessage());
                }
            }
        }else{
            if(log.isErrorEnabled()){
                log.error("unsupporsed status code." + response.getStatCode());
            }
        }
        sender.removeMessage(response.getReqId());
    }

    @Override
    public void handleSendRequest( CommRequest request) {
        DeadStoneRequest deadStoneReq = (DeadStoneRequest)request;
        deadStoneReq.fromSourceMessage();

        // Starts at 400; a successful mark changes it to 202 and an IllegalMoveException changes
        // it to 403, and that value goes into the ack.
        int statCode = 400;

        try {
            addDeadStone(deadStoneReq);
            statCode = 202;
        } catch (IllegalMoveException e) {
            if(log.isWarnEnabled()){
                log.warn("failed dead stone." + "handle send response." + e.getMessage());
            }
            statCode = 403;
        }

        DeadStoneResponse response = new DeadStoneResponse();
        response.setCmd("ack");
        // The ack reuses the incoming request's ID, which is the key the receiving side's
        // handleAckResponse uses to find its stored request.
        response.setReqId(request.getReqId());
        response.setObjectType("deadStone");
        response.setStatCode(statCode);
        getModelManager().getCommModelManager().addEvent(response);
    }


    /**
     * Passes the request's room ID, stone position and mark flag to markDeadStone. An
     * IllegalMoveException from it propagates to both callers, which log it.
     */
    private void addDeadStone(DeadStoneRequest req) throws IllegalMoveException {
        getModelManager().markDeadStone(req.getRoomId(), req.getStone().getPos(),req.getStone().isMark());
    }
}
