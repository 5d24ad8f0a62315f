/*
 * Handles the server telling this client that a game has stopped. If the room has a stop request,
 * it is accepted when still requested, marked finished and has its dialog removed. The game in the
 * entered room is then stopped, and when the own user is a player a stop notice dialog is added.
 * An ack with the resulting status code is always queued.
 */
package jp.fenravia.igoan.client.v3.controller;

import jp.fenravia.igoan.client.domain.GameReq;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.protocol.domain.Answer;
import jp.fenravia.igoan.protocol.event.CommRequest;
import jp.fenravia.igoan.protocol.event.StopGameRequest;
import jp.fenravia.igoan.protocol.event.StopGameResponse;

import net.sf.json.JSONException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 対局終了イベントコントローラ
 */
public class StopGameController extends AbstractClientController {
    /** ロガー */
    private static final Logger log = LoggerFactory
            .getLogger(StopGameController.class);

    /** @see AbstractCommRequestController#handleSendRequest(CommRequest) */
    @Override
    public void handleSendRequest(CommRequest request) {

        // 応答ステータス
        int status = 202;

        try {
            StopGameRequest stopGameReq = (StopGameRequest) request;

            // 送信メッセージから生成
            stopGameReq.fromSourceMessage();

            // 終局要求ダイアログ取得
            GameReq gameReq = getModelManager().getGameReq(stopGameReq.getRoomId(),
                    "room");

            // 存在する場合
            if (null != gameReq) {
                // 未応答の場合
                if (gameReq.isRequested()) {
                    // 承諾設定
                    gameReq.setAnswer(Answer.ACCEPT.toString());

                    // 終局要求ダイアログ設定
                    getModelManager().setGameReq(gameReq);
                }

                // 応答済み設定
                gameReq.setFinished(true);

                // The dialog is removed whether or not the request was still awaiting an answer.
                getModelManager().removeDialog(gameReq);
            }

            // 入室中ルーム取得
            Room room = getModelManager().getEnteredRoom(stopGameReq.getRoomId());
            if (null != room) {
                // The model's game stop runs for any entered room; the notice dialog is added only
                // when the own user is a player.
                getModelManager().stopGame(stopGameReq.getRoomId());

                // 対局者の場合
                if (room.isPlayer(getModelManager().getUser().getId())) {
                    // 終局通知ダイアログ追加
                    getModelManager().addDialog("rcvStopGame");
                }
            } else {
                // 404 refers only to the room; any stop request has already been settled by this
                // point.
                status = 404;
            }

        } catch (JSONException e) {
            status = 400;

        } catch (Exception e) {
            // エラーログ出力
            if (log.isErrorEnabled()) {
                log.error("Failed to handle send request. " + " message: "
                        + request.getSourceMessage().getMessageAsString(), e);
            }

            status = 500;
        }

        // AckResポンスをサーバに送信
        StopGameResponse response = new StopGameResponse();
        response.setCmd("ack");
        response.setReqId(request.getReqId());
        response.setObjectType("stopGame");
        response.setStatCode(status);

        // イベント追加
        getModelManager().getCommModelManager().addEvent(response);
    }
}
