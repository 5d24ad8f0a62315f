/*
 * Provides the end-game parts of the room game request cancel base class: the request type to
 * create, how to read its room ID and the ack message to send. It also handles the ack the server
 * returns for a cancel this client sent. That handler rebuilds the original request from the
 * sender's stored message, then updates the room's pending GameReq depending on the status and
 * single mode.
 */
package jp.fenravia.igoan.client.v3.controller;

import jp.fenravia.igoan.client.domain.GameReq;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.protocol.Message;
import jp.fenravia.igoan.protocol.domain.User;
import jp.fenravia.igoan.protocol.event.CommRequest;
import jp.fenravia.igoan.protocol.event.CommResponse;
import jp.fenravia.igoan.protocol.event.EndGameReqCancelRequest;
import jp.fenravia.igoan.protocol.event.EndGameReqCancelResponse;
import jp.fenravia.igoan.protocol.v3.MessageImpl;

import net.sf.json.JSONException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 終局リクエストの中断処理を行うコントローラ。
 *
 */
public class EndGameReqCancelController extends AbstractRoomGameReqCancelController {

    private static final Logger log = LoggerFactory
        .getLogger(EndGameReqCancelController.class);

    /** {@inheritDoc} */
    @Override
    protected CommRequest createRequest() {
        return new EndGameReqCancelRequest();
    }

    /** {@inheritDoc} */
    @Override
    protected int getRoomId(CommRequest request) {
        EndGameReqCancelRequest endGameReqCancelReq
            = (EndGameReqCancelRequest) request;
        return endGameReqCancelReq.getRoomId();
    }

    /** {@inheritDoc} */
    @Override
    public void handleAckResponse(CommResponse response) {
        // 元メッセージの取得
        User sender = response.getSourceMessage().getSender();
        // The cancel this client sent is looked up by the ack's request ID; without it, the method
        // returns and removes nothing.
        Message reqMessage = sender.getMessages()
            .get(response.getReqId());
        if (null == reqMessage) {
            if (log.isErrorEnabled()) {
                log.error("No request message found." + " req ID: "
                        + response.getReqId());
            }
            return;
        }
        // The same factory and room-ID reader as the base class hooks, used here to parse the
        // stored message.
        CommRequest request = createRequest();
        request.setSourceMessage(reqMessage);
        try {
            request.fromSourceMessage();
        } catch (JSONException e) {
            return;
        }

        int roomId = getRoomId(request);

        if (log.isInfoEnabled()) {
            log.info("Notify response received." + " status code: "
                + response.getStatCode());
        }
        // ステータスコードが正常な場合
        if (MessageImpl.isSucceededStatCode(response.getStatCode())) {
            if (log.isInfoEnabled()) {
                log.info("Succeeded to accept game req cancel.");
            }

            GameReq gameReq = getModelManager().getGameReq(roomId, "room");
            if (null != gameReq && !gameReq.isFinished()) {
                // In single mode only a dialog is shown and the request stays open; otherwise the
                // request is finished, and its dialog appears only while the entered room's game
                // is in "onCalc".
                if (gameReq.isSingleMode()) {
                    // 1人モードの場合
                    getModelManager().addDialog("sndEndGameReqCancelSingle", gameReq);
                } else {
                    // 1人モードで無い場合
                    // リクエスト終了
                    gameReq.setFinished(true);
                    // 終局依頼状況ダイアログを表示
                    Room room = getModelManager().getEnteredRoom(roomId);
                    // The dialog is shown only while the room is still entered and has a game.
                    if (null != room && null != room.getGame()
                            && "onCalc".equals(room.getGame().getStatus())) {
                        // オンカルクステータスの場合のみ、ダイアログ表示
                        getModelManager().addDialog("sndEndGameReqCancel", gameReq);
                    }
                }
            }
        } else {
            // 異常な場合
            // ログに動作を書き込む
            if (log.isErrorEnabled()) {
                log.error("Unsupporsed status code." + " status code:"
                    + response.getStatCode());
            }
            // Unlike the success path, a request that is already finished is still marked
            // cancelled and gets the error dialog.
            GameReq gameReq = getModelManager().getGameReq(roomId, "room");
            if (null != gameReq) {
                gameReq.setCancel(true);
                gameReq.setFinished(true);
                // 依頼状況を記録
                getModelManager().setGameReq(gameReq);
                getModelManager().addDialog("sndGameReqCancelAnsErr", gameReq);
            }
        }

        // Reached after any successfully parsed request, whatever the status.
        sender.removeMessage(response.getReqId());
    }

    /** {@inheritDoc} */
    @Override
    protected void sendAckResponse(CommRequest request, int status) {
        // The ack echoes the request ID with object type "endGameReqCancel" and is queued to the
        // communication layer with the given status.
        EndGameReqCancelResponse response = new EndGameReqCancelResponse();
        response.setCmd("ack");
        response.setReqId(request.getReqId());
        response.setObjectType("endGameReqCancel");
        response.setStatCode(status);
        getModelManager().getCommModelManager().addEvent(response);
    }
}
