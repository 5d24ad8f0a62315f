/*
 * Handles the fixMoveReq exchange for a room. When the peer sends the request, handleSendRequest
 * parses it, stores a room-scoped GameReq marked as not requested, opens the "rcvGameReq" dialog,
 * advances the client state machine with FIX_MOVE_REQ and queues an ack carrying the outcome
 * status. When the server acks a request this client sent, handleAckResponse rebuilds that request
 * from the sender's stored messages by reqId. On success it does the same with requested set and
 * the "sndGameReq" dialog, then drops the stored message and one matching timer entry.
 */
package jp.fenravia.igoan.client.v3.controller;

import jp.fenravia.igoan.client.domain.GameAction;
import jp.fenravia.igoan.client.domain.GameMove;
import jp.fenravia.igoan.client.domain.GameReq;
import jp.fenravia.igoan.client.v3.model.InUseFunc;
import jp.fenravia.igoan.client.v3.model.TimerFunc;
import jp.fenravia.igoan.protocol.Message;
import jp.fenravia.igoan.protocol.domain.Move;
import jp.fenravia.igoan.protocol.domain.User;
import jp.fenravia.igoan.protocol.event.CommRequest;
import jp.fenravia.igoan.protocol.event.CommResponse;
import jp.fenravia.igoan.protocol.event.FixMoveReqRequest;
import jp.fenravia.igoan.protocol.event.FixMoveReqResponse;
import jp.fenravia.igoan.protocol.v3.MessageImpl;

import net.sf.json.JSONException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FixMoveReqController extends AbstractClientController
{
    private static final Logger log = LoggerFactory.getLogger(FixMoveReqController.class);

    /**
     * Rebuilds the request this client sent by looking up the sender's stored message under the
     * response's reqId and parsing it. Returns null when no message is stored or its JSON cannot
     * be parsed, and only the first case is logged.
     */
    private FixMoveReqRequest getRequest(CommResponse response)
    {
        User sender = response.getSourceMessage().getSender();

        Message reqMessage = sender.getMessages().get(response.getReqId());
        if (null == reqMessage)
        {
            if (log.isErrorEnabled())
            {
                log.error("No request message found. req ID: " + response.getReqId());
            }

            return null;
        }

        FixMoveReqRequest request = new FixMoveReqRequest();
        request.setSourceMessage(reqMessage);
        try
        {
            request.fromSourceMessage();
        }
        catch (JSONException e)
        {
            return null;
        }

        return request;
    }

    private GameReq createGameReq(FixMoveReqRequest request)
    {
        GameReq gameReq = new GameReq();

        // The GameReq is keyed by the room ID, with toType "room", rather than by a separate
        // request ID.
        gameReq.setGameReqId(request.getRoomId());

        gameReq.setToType("room");
        gameReq.setType("fixMove");

        Move protoMove = request.getMove();
        // A request without a move leaves fixMove unset; otherwise number, turn and position are
        // copied into a client-side GameMove.
        if (null != protoMove)
        {
            GameMove move = new GameMove();
            move.setNum(protoMove.getNum());
            move.setTurn(protoMove.getTurn());
            move.setPos(protoMove.getPos());

            gameReq.setFixMove(move);
        }

        return gameReq;
    }

    @Override
    public void handleAckResponse(CommResponse response)
    {
        User sender = response.getSourceMessage().getSender();

        FixMoveReqRequest request = getRequest(response);
        // A null request means nothing is stored or parseable for this reqId, so the handler
        // returns before touching the model, the stored messages or the timers.
        if (null == request)
        {
            return;
        }

        if (log.isInfoEnabled())
        {
            log.info("Notify response received. status code: "
                + response.getStatCode());
        }

        if (MessageImpl.isSucceededStatCode(response.getStatCode()))
        {
            if (log.isInfoEnabled())
            {
                log.info("Succeeded to accept game req.");
            }

            GameReq gameReq = createGameReq(request);
            gameReq.setRequested(true);

            getModelManager().setGameReq(gameReq);
            getModelManager().addDialog("sndGameReq", gameReq);

            getModelManager().getClientStateMachine().moveState(GameAction.FIX_MOVE_REQ);
        }
        else
        {
            if (log.isErrorEnabled())
            {
                log.error("Unsupporsed status code. status code:" + response.getStatCode());
            }
        }

        // The stored request is removed whatever the status, so a repeated ack with the same reqId
        // finds nothing and is logged and ignored by getRequest.
        sender.removeMessage(response.getReqId());

        /* 該当ルームの FIX_MOVE のタイマーfuncを除去 */
        TimerFunc inUseFuncs = getModelManager().getViewModelManager().getTimerFuncs();
        // The loop stops right after its first removal, so at most one timer entry is removed and
        // iteration never continues over the changed collection.
        for(InUseFunc inUseFunc : inUseFuncs.getInUseFuncs())
        {
            if(inUseFunc.equals(InUseFunc.FuncType.FIX_MOVE) && inUseFunc.getRoom().getId() == request.getRoomId())
            {
                inUseFuncs.getInUseFuncs().remove(inUseFunc);
                break;
            }
        }
    }

    @Override
    public void handleSendRequest(CommRequest request)
    {
        // 202 is reported unless parsing fails (400) or any other exception is thrown while
        // updating the model (500); the ack below is queued in every case.
        int status = 202;

        try
        {
            FixMoveReqRequest fixMoveReq = (FixMoveReqRequest)request;

            fixMoveReq.fromSourceMessage();

            GameReq gameReq = createGameReq(fixMoveReq);
            gameReq.setRequested(false);

            getModelManager().setGameReq(gameReq);
            getModelManager().addDialog("rcvGameReq", gameReq);
            getModelManager().getClientStateMachine().moveState(GameAction.FIX_MOVE_REQ);
        }
        catch (JSONException e)
        {
            status = 400;
        }
        catch (Exception e)
        {
            if (log.isErrorEnabled())
            {
                log.error("Failed to handle send request. "
                    + " message: " + request.getSourceMessage().getMessageAsString());
            }

            status = 500;
        }

        FixMoveReqResponse response = new FixMoveReqResponse();
        response.setCmd("ack");
        response.setReqId(request.getReqId());
        response.setObjectType("fixMoveReq");
        response.setStatCode(status);

        getModelManager().getCommModelManager().addEvent(response);
    }
}
