/*
 * Handles answers to stop-game requests in both directions. handleAckResponse processes the
 * server's ack for an answer this client sent, after rebuilding that answer from the stored
 * message. A successful CANCEL finishes the room's pending request, while a failed status cancels
 * it and shows an error dialog. handleSendRequest applies an answer received from the server to
 * the room's pending request and always queues an ack.
 */
package jp.fenravia.igoan.client.v3.controller;

import jp.fenravia.igoan.client.domain.GameReq;
import jp.fenravia.igoan.protocol.Message;
import jp.fenravia.igoan.protocol.domain.Answer;
import jp.fenravia.igoan.protocol.domain.User;
import jp.fenravia.igoan.protocol.event.CommRequest;
import jp.fenravia.igoan.protocol.event.CommResponse;
import jp.fenravia.igoan.protocol.event.StopGameReqAnsRequest;
import jp.fenravia.igoan.protocol.event.StopGameReqAnsResponse;
import jp.fenravia.igoan.protocol.v3.MessageImpl;

import net.sf.json.JSONException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 終局要求応答イベントコントローラ
 */
public class StopGameReqAnsController extends AbstractClientController {
    /** ロガー */
    private static final Logger log = LoggerFactory
            .getLogger(StopGameReqAnsController.class);

    /**
     * 要求取得
     * 
     * @param response 通信応答データ
     * 
     * @return 要求データ
     */
    private StopGameReqAnsRequest getRequest(CommResponse response) {
        User sender = response.getSourceMessage().getSender();

        // A null result stops the ack handler before the stored message is removed.
        Message reqMessage = sender.getMessages().get(response.getReqId());

        // 要求メッセージがnullの場合
        if (null == reqMessage) {
            // エラーログ出力
            if (log.isErrorEnabled()) {
                log.error("No request message found." + " req ID: "
                        + response.getReqId());
            }

            // 以降の処理中断
            return null;
        }

        // 要求生成
        StopGameReqAnsRequest request = new StopGameReqAnsRequest();
        request.setSourceMessage(reqMessage);
        try {
            // A parse failure is treated like a missing message and returns null without logging.
            request.fromSourceMessage();
        } catch (JSONException e) {
            return null;
        }

        // 要求を返す
        return request;
    }

    /** @see AbstractCommResponseController#handleAckResponse(CommResponse) */
    @Override
    public void handleAckResponse(CommResponse response) {
        User sender = response.getSourceMessage().getSender();

        // 要求を取得
        StopGameReqAnsRequest request = getRequest(response);
        if (null == request) {
            return;
        }

        // 情報ログ出力
        if (log.isInfoEnabled()) {
            log.info("Notify response received." + " status code: "
                    + response.getStatCode());
        }

        // 成功ステータスコードの場合
        if (MessageImpl.isSucceededStatCode(response.getStatCode())) {
            // キャンセル承諾の場合
            if (Answer.CANCEL.toString().equals(request.getAnswer())) {
                // 終局要求を取得
                GameReq gameReq = getModelManager().getGameReq(request.getRoomId(),
                        "room");

                // 終局要求が存在し応答済みでない場合
                if (null != gameReq && !gameReq.isFinished()) {
                    // 応答済みに設定
                    gameReq.setFinished(true);
                }
            }
        } else {
            // エラーログ出力
            if (log.isErrorEnabled()) {
                log.error("Unsupporsed status code." + " status code:"
                        + response.getStatCode());
            }

            // 終局要求を取得
            GameReq gameReq = getModelManager().getGameReq(request.getRoomId(),
                    "room");

            // 終局要求が存在し応答済みでない場合
            if (null != gameReq && !gameReq.isFinished()) {
                // キャンセルに設定
                gameReq.setCancel(true);
                // 応答済みに設定
                gameReq.setFinished(true);

                // 終局要求ダイアログ設定
                getModelManager().setGameReq(gameReq);

                // 対局要求送信エラーダイアログ追加
                getModelManager().addDialog("sndGameReqAckAnsErr",
                        gameReq);
            }
        }

        // メッセージリストから応答メッセージを削除
        sender.removeMessage(response.getReqId());
    }

    /** @see AbstractCommRequestController#handleSendRequest(CommRequest) */
    @Override
    public void handleSendRequest(CommRequest request) {
        // 応答ステータス
        int status = 202;

        try {
            StopGameReqAnsRequest stopGameReqAnsReq = (StopGameReqAnsRequest) request;

            // 送信メッセージから生成
            stopGameReqAnsReq.fromSourceMessage();

            // 終局要求ダイアログ取得
            GameReq gameReq = getModelManager().getGameReq(
                    stopGameReqAnsReq.getRoomId(),
                    "room");

            // 存在し未応答の場合
            if ((null != gameReq) && !gameReq.isFinished()) {
                // 回答設定
                gameReq.setAnswer(stopGameReqAnsReq.getAnswer());

                // キャンセル拒否の場合
                if (Answer.CANCEL.toString().equals(stopGameReqAnsReq.getAnswer())) {
                    // 応答済み設定
                    gameReq.setFinished(true);

                    // 終局要求拒否通知ダイアログ追加
                    getModelManager().addDialog(
                            "rcvGameReqAnsRjct", gameReq);
                }

                // 終局要求ダイアログ設定
                getModelManager().setGameReq(gameReq);
            } else {
                // A missing request and one already finished both give 404.
                status = 404;
            }

        } catch (JSONException e) {
            // Parse failures give 400 and other exceptions 500, with the JSONException catch
            // placed before the general one; the ack is queued in every case.
            status = 400;

        } catch (Exception e) {
            // エラーログ出力
            if (log.isErrorEnabled()) {
                log.error("Failed to handle send request. " + " message: "
                        + request.getSourceMessage().getMessageAsString());
            }

            status = 500;
        }

        // AckResポンスをサーバに送信
        StopGameReqAnsResponse response = new StopGameReqAnsResponse();
        response.setCmd("ack");
        response.setReqId(request.getReqId());
        response.setObjectType("stopGameReqAns");
        response.setStatCode(status);

        // イベント追加
        getModelManager().getCommModelManager().addEvent(response);
    }
}
