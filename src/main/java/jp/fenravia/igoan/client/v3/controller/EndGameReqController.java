/*
 * Processes the "endGameReq" object in both directions. When the server sends one,
 * handleSendRequest parses it and builds a GameReq marked as not requested by this client. It
 * stores that GameReq, queues an "rcvGameReq" dialog, and then always queues an ack. When the
 * server acks a request this client sent, handleAckResponse uses getRequest to rebuild the
 * original request from the sender's message buffer by request ID. On a success status it creates
 * a self-requested GameReq only if the room has none yet, and then removes the buffered message.
 * createGameReq is shared by both paths and decides from the request's reason whether a GameReq
 * can be built at all.
 */
package jp.fenravia.igoan.client.v3.controller;

import jp.fenravia.igoan.client.domain.GameReq;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.protocol.Message;
import jp.fenravia.igoan.protocol.domain.User;
import jp.fenravia.igoan.protocol.event.CommRequest;
import jp.fenravia.igoan.protocol.event.CommResponse;
import jp.fenravia.igoan.protocol.event.EndGameReqRequest;
import jp.fenravia.igoan.protocol.event.EndGameReqResponse;
import jp.fenravia.igoan.protocol.v3.MessageImpl;

import net.sf.json.JSONException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EndGameReqController extends AbstractClientController {

    /**
     * ロガー<br>
     */
    private static final Logger log = LoggerFactory
        .getLogger(EndGameReqController.class);

    /**
     * 対局を途中終了リクエスト要求を取得する。
     * @param response レスポンス
     * @return 対局を途中終了リクエスト要求
     */
    private EndGameReqRequest getRequest(CommResponse response) {
        // Buffered outgoing messages are kept on the User that sent the source message, keyed by
        // request ID, so the ack's request ID is enough to find the original request.
        User sender = (User) response.getSourceMessage()
            .getSender();
        // バッファされたメッセージを取得
        Message reqMessage = sender.getMessages()
            .get(response.getReqId());
        // No buffered message for this ID means there is nothing to match the ack against, so null
        // is returned and the caller does nothing more.
        if (null == reqMessage) {
            if (log.isErrorEnabled()) {
                log.error("No request message found." + " req ID: "
                    + response.getReqId());
            }
            return null;
        }
        EndGameReqRequest request = new EndGameReqRequest();
        request.setSourceMessage(reqMessage);
        try {
            // Parsing the buffered JSON into the request's fields can throw JSONException, which
            // turns into a null result without any log entry.
            request.fromSourceMessage();
            return request;
        }
        catch (JSONException e) {
            return null;
        }
    }

    /**
     * 対局リクエストを作成する。
     * @param request 対局を途中終了リクエスト要求
     * @return 対局リクエスト
     */
    private GameReq createGameReq(EndGameReqRequest request) {
        GameReq gameReq = new GameReq();
        // The room ID doubles as the game request ID, and toType "room" matches the
        // getGameReq(roomId, "room") lookups used by the ack handler.
        gameReq.setGameReqId(request.getRoomId());
        gameReq.setToType("room");
        // Example: reason "calc" gives type "endGame" and "noMatch" gives "noMatch". Any other
        // reason, including null (equals on a literal returns false), returns null, which
        // handleSendRequest answers with 400 and handleAckResponse ignores.
        if ("calc".equals(request.getReason())) {
            gameReq.setType("endGame");
        }
        else if ("noMatch".equals(request.getReason())) {
            gameReq.setType("noMatch");
        }
        else {
            return null;
        }
        return gameReq;
    }

    /**
     * {@inheritDoc}
     * @see jp.fenravia.igoan.client.v3.controller.ClientController
     * #handleAckResponse(
     * jp.fenravia.igoan.protocol.event.CommResponse)
     */
    @Override
    public void handleAckResponse(CommResponse response) {
        User sender = (User) response.getSourceMessage()
            .getSender();

        // リクエストを取得
        EndGameReqRequest request = getRequest(response);
        // Returning here also skips the removeMessage call at the end, so the buffered entry stays
        // in place.
        if (null == request) {
            return;
        }

        if (log.isInfoEnabled()) {
            log.info("Notify response received." + " status code: "
                + response.getStatCode());
        }

        // ステータスに応じて状態を変更
        if (MessageImpl.isSucceededStatCode(response.getStatCode())) {
            if (log.isInfoEnabled()) {
                log.info("Succeeded to accept game req.");
            }
            // 部屋を取得
            Room room = getModelManager().getEnteredRoom(
                request.getRoomId());
            // Both the entered room and its game must exist; this early return likewise leaves the
            // buffered message in place.
            if (null == room || null == room.getGame()) {
                if (log.isErrorEnabled()) {
                    log.error("No room found." + " room ID:"
                        + request.getRoomId());
                }
                return;
            }
            // 部屋の状態に応じて処理
            if ("onCalc".equals(room.getGame().getStatus())) {
                // 計算中の場合

                // 対局リクエストを取得
                GameReq gameReq = getModelManager().getGameReq(
                    request.getRoomId(), "room");
                // A missing request means the end request is this client's own, so it is created
                // with requested set to true; handleSendRequest sets false for requests that
                // arrive from the server.
                if (null == gameReq) {
                    // null の場合、自分の要求で作成
                    gameReq = createGameReq(request);
                    // An unknown reason makes createGameReq return null, in which case nothing is
                    // stored and no dialog is queued.
                    if (null != gameReq) {
                        gameReq.setRequested(true); // 自分の要求を表すフラグをON
                        getModelManager().setGameReq(gameReq);
                        // リクエスト送信ダイアログを追加
                        getModelManager().addDialog("sndGameReq",
                            gameReq);
                    }
                }
                else {
                    // When a request already exists, only one with both isSingleMode and isFixedJi
                    // true gets the "sndEndGameReqSingle" dialog; otherwise nothing changes.
                    if (gameReq.isSingleMode() && gameReq.isFixedJi()) {
                        // シングルモード用の終了リクエストダイアログを追加
                        getModelManager().addDialog(
                            "sndEndGameReqSingle", gameReq);
                    }
                }
            }
            else if ("onGame".equals(room.getGame().getStatus())) {
                // 対局中の場合、対局リクエストが存在しなければ、自分の要求で作成し、ダイアログを追加
                GameReq gameReq = getModelManager().getGameReq(
                    request.getRoomId(), "room");
                // The "onGame" branch has no single-mode case, and any status other than "onCalc"
                // or "onGame" leaves the model unchanged.
                if (null == gameReq) {
                    // null の場合、自分の要求で作成
                    gameReq = createGameReq(request);
                    if (null != gameReq) {
                        gameReq.setRequested(true); // 自分の要求を表すフラグをON
                        getModelManager().setGameReq(gameReq);
                        // リクエスト送信ダイアログを追加
                        getModelManager().addDialog("sndGameReq",
                            gameReq);
                    }
                }
            }
        }
        else {
            // A failure status is only logged; control still reaches the removal of the buffered
            // message below.
            if (log.isErrorEnabled()) {
                log.error("Unsupporsed status code."
                    + " status code:" + response.getStatCode());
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
        // Starts as 202 and is overwritten on any failure; the ack below is queued whatever the
        // outcome.
        int status = 202;

        try {
            // 補足：サーバからの送信なので入力チェック無し

            // プロトコルから内部データモデルに変換
            EndGameReqRequest endGameReq = (EndGameReqRequest) request;
            endGameReq.fromSourceMessage();
            // 対局リクエスト作成
            GameReq gameReq = createGameReq(endGameReq);
            if (null != gameReq) {
                // false marks the request as coming from the other side, which is the opposite of
                // the flag set in handleAckResponse.
                gameReq.setRequested(false);
                getModelManager().setGameReq(gameReq);
                // ダイアログ追加
                getModelManager().addDialog("rcvGameReq", gameReq);
            }
            else {
                // The reason was neither "calc" nor "noMatch", so no GameReq is stored and the ack
                // reports 400.
                status = 400; // 不正なリクエスト
            }
        }
        catch (JSONException e) {
            status = 400; // 不正なリクエスト
        }
        catch (Exception e) {
            // Any other failure, such as a ClassCastException when the request is not an
            // EndGameReqRequest, is logged with the raw message text and reported as 500.
            if (log.isErrorEnabled()) {
                log.error("Failed to handle send request. "
                    + " message: "
                    + request.getSourceMessage()
                        .getMessageAsString());
            }
            status = 500;
        }

        // ack コマンドを発行
        EndGameReqResponse response = new EndGameReqResponse();
        // The ack echoes the incoming request ID so the server can match it to what it sent, and
        // it is queued on the comm model manager rather than sent directly.
        response.setCmd("ack");
        response.setReqId(request.getReqId());
        response.setObjectType("endGameReq");
        response.setStatCode(status);
        getModelManager().getCommModelManager().addEvent(response);
    }

}
