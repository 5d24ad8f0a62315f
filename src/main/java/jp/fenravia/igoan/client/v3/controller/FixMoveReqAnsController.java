/*
 * Handles "fixMoveReqAns" answers to a room game request in both directions. handleSendRequest
 * takes the other side's answer from the server and records it on the room's unfinished GameReq. A
 * CANCEL answer also finishes that request and queues "rcvGameReqAnsRjct". The ack reports 202,
 * 404 when there is no open request, 400 or 500. handleAckResponse handles the server's ack of
 * this client's own answer, using getRequest to rebuild it from the sender's message buffer by
 * request ID, then removes the buffered message.
 */
package jp.fenravia.igoan.client.v3.controller;

import jp.fenravia.igoan.client.domain.GameReq;
import jp.fenravia.igoan.protocol.Message;
import jp.fenravia.igoan.protocol.domain.Answer;
import jp.fenravia.igoan.protocol.domain.User;
import jp.fenravia.igoan.protocol.event.CommRequest;
import jp.fenravia.igoan.protocol.event.CommResponse;
import jp.fenravia.igoan.protocol.event.FixMoveReqAnsRequest;
import jp.fenravia.igoan.protocol.event.FixMoveReqAnsResponse;
import jp.fenravia.igoan.protocol.v3.MessageImpl;

import net.sf.json.JSONException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FixMoveReqAnsController extends AbstractClientController {


    /** ロガー */
    private static final Logger log = LoggerFactory
        .getLogger(FixMoveReqAnsController.class);

    /**
     * リクエストを取得する。<br>
     * <p>
     * 応答のリクエストIDからリクエストを取得する。<br>
     *
     * @param response レスポンス
     * @return リクエスト
     */
    private FixMoveReqAnsRequest getRequest(CommResponse response) {
        // The buffer of sent messages lives on the User behind the ack's source message, keyed by
        // request ID.
        User sender = response.getSourceMessage().getSender();

        // バッファされたメッセージを取得
        Message reqMessage = sender.getMessages().get(
            response.getReqId());
        // With no buffered message for this request ID there is nothing to act on, so null is
        // returned after logging.
        if (null == reqMessage) {
            if (log.isErrorEnabled()) {
                log.error("No request message found." + " req ID: "
                    + response.getReqId());
            }
            return null;
        }

        FixMoveReqAnsRequest request = new FixMoveReqAnsRequest();

        request.setSourceMessage(reqMessage);
        try {
            // ＜補足＞JSON→オブジェクト
            request.fromSourceMessage();
            return request;
        } catch (JSONException e) {
            // A parse failure returns null without logging; the caller then returns without
            // removing the buffer entry.
            return null;
        }
    }

    /**
     * {@inheritDoc}
     * @see jp.fenravia.igoan.client.v3.controller.ClientController
     * #handleAckResponse(
     * jp.fenravia.igoan.protocol.event.CommResponse)
     */
    @Override
    public void handleAckResponse(CommResponse response) {
        User sender = response.getSourceMessage().getSender();

        // リクエストを取得
        FixMoveReqAnsRequest request = getRequest(response);
        // This early return skips the removeMessage call at the end of the method.
        if (null == request) {
            return;
        }

        if (log.isInfoEnabled()) {
            log.info("Notify response received." + " status code: "
                    + response.getStatCode());
        }

        // ステータスに応じて状態を変更
        if (MessageImpl.isSucceededStatCode(response.getStatCode())) {
            // リクエストを処理済みとする
            if (Answer.CANCEL.toString().equals(request.getAnswer())) {
                // On success only a CANCEL answer closes the request; other answers leave it open,
                // and in this document FixMoveController finishes an open request when a fixMove
                // arrives.
                GameReq gameReq = this.getModelManager().getGameReq(request.getRoomId(), "room");
                // An already finished request is not touched, and this branch does not call
                // setGameReq, unlike the failure branch.
                if (null != gameReq && !gameReq.isFinished()) {
                    gameReq.setFinished(true);
                }
            }
        } else {
            if (log.isErrorEnabled()) {
                log.error("Unsupporsed status code." + " status code:"
                        + response.getStatCode());
            }

            // On a failure status the open request is finished, cancelled and stored, and an
            // "sndGameReqAckAnsErr" dialog tells the user the answer was not accepted.
            GameReq gameReq = this.getModelManager().getGameReq(request.getRoomId(), "room");
            if (null != gameReq && !gameReq.isFinished()) {
                gameReq.setFinished(true);
                gameReq.setCancel(true);
                getModelManager().setGameReq(gameReq);
                // ダイアログ追加
                getModelManager().addDialog("sndGameReqAckAnsErr", gameReq);
            }
        }


        // メッセージバッファからリクエストを削除
        sender.removeMessage(response.getReqId());
    }

    /**
     * {@inheritDoc}
     * @see jp.fenravia.igoan.client.v3.controller.ClientController
     * #handleSendRequest(
     * jp.fenravia.igoan.protocol.event.CommRequest)
     */
    @Override
    public void handleSendRequest(CommRequest request) {
        // Becomes 404 with no open request, 400 on a parse error and 500 on any other exception.
        int status = 202;

        try {
            // ＜注意＞サーバからの送信なので、入力チェックは無し。

            // リクエスト情報取得（＜補足＞JSON→オブジェクト）
            FixMoveReqAnsRequest fixMoveReqAnsReq = (FixMoveReqAnsRequest)request;
            fixMoveReqAnsReq.fromSourceMessage();

            // リクエスト回答を追加
            GameReq gameReq =
                    this.getModelManager().getGameReq(fixMoveReqAnsReq.getRoomId(), "room");
            // Only an open request for the room takes the answer; otherwise nothing is recorded
            // and the ack reports 404.
            if (null != gameReq && !gameReq.isFinished()) {
                // 答えを設定
                gameReq.setAnswer(fixMoveReqAnsReq.getAnswer());
                // A non-CANCEL answer is stored, but the request stays unfinished and no dialog is
                // queued.
                if (Answer.CANCEL.toString().equals(fixMoveReqAnsReq.getAnswer())) {
                    // 拒絶の場合、リクエストを処理済みとし、処理済みフラグONとする
                    gameReq.setFinished(true);

                    // リクエストへ回答ダイアログを追加
                    getModelManager().addDialog("rcvGameReqAnsRjct",
                        gameReq);
                }
                // The answer is stored in both cases, so the request can be read back through
                // getGameReq with the answer set.
                getModelManager().setGameReq(gameReq);
            } else {
                status = 404; // リクエストなし
            }
        } catch (JSONException e) {
            status = 400; // 不正なリクエスト
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("Failed to handle send request. " + " message: "
                        + request.getSourceMessage().getMessageAsString());
            }
            status = 500;
        }

        // ack コマンドを発行
        FixMoveReqAnsResponse response = new FixMoveReqAnsResponse();
        response.setCmd("ack");
        // Echoing the incoming request ID lets the server match this ack to the answer it sent.
        response.setReqId(request.getReqId()); // リクエストIDをセットするのを忘れずに
        response.setObjectType("fixMoveReqAns");
        response.setStatCode(status);
        getModelManager().getCommModelManager().addEvent(response);
    }

}
