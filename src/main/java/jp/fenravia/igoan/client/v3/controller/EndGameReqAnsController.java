/*
 * Handles answers to an end-game request for a room. Incoming answers go to handleSendRequest,
 * which updates the room's GameReq through one of two paths, chosen by whether the game status is
 * "onCalc", and then acks. Ack and notify responses to answers this client sent rebuild the
 * original answer through getRequest and update the same GameReq, showing dialogs on rejection or
 * error. Each GameReq is looked up by room ID with target type "room", and its finished flag
 * decides whether most updates apply.
 */
package jp.fenravia.igoan.client.v3.controller;

import jp.fenravia.igoan.client.domain.GameReq;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.protocol.Message;
import jp.fenravia.igoan.protocol.domain.Answer;
import jp.fenravia.igoan.protocol.domain.User;
import jp.fenravia.igoan.protocol.event.CommRequest;
import jp.fenravia.igoan.protocol.event.CommResponse;
import jp.fenravia.igoan.protocol.event.EndGameReqAnsRequest;
import jp.fenravia.igoan.protocol.event.EndGameReqAnsResponse;
import jp.fenravia.igoan.protocol.v3.MessageImpl;

import net.sf.json.JSONException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 終局依頼への回答を処理する。
 * 対局がオンカルクステータスかどうかで処理を分ける。
 *
 */
public class EndGameReqAnsController extends AbstractClientController {

    private static final Logger log = LoggerFactory
            .getLogger(EndGameReqAnsController.class);

    /**
     * Outside "onCalc", a missing or finished request is ignored. Otherwise the answer is stored,
     * and only a CANCEL answer marks the request finished and shows the rejection dialog.
     */
    private void handleSendRequestOnGame(EndGameReqAnsRequest request,
            GameReq gameReq) {
        // 依頼が無い or 既に終了している場合は処理を行わない
        if (null == gameReq || gameReq.isFinished()) {
            return;
        }

        // 回答結果を格納
        gameReq.setAnswer(request.getAnswer());

        // 拒否であれば、拒否ダイアログを表示
        if (Answer.CANCEL.toString().equals(request.getAnswer())) {
            gameReq.setFinished(true);
            getModelManager().addDialog("rcvGameReqAnsRjct", gameReq);
        }
    }

    /**
     * In "onCalc" a missing or finished request does not stop processing: a new GameReq is built
     * here for the room, with type "endGame", so the answer and dialog have an object to work on.
     */
    private void handleSendRequestOnCalc(EndGameReqAnsRequest request,
            GameReq gameReq) {
        // 依頼が無い or 既に終了している場合は新規依頼を生成する。
        if (null == gameReq || gameReq.isFinished()) {
            gameReq = new GameReq();
            gameReq.setGameReqId(request.getRoomId());
            gameReq.setToType("room");
            gameReq.setType("endGame");
        }

        // 回答結果を格納
        gameReq.setAnswer(request.getAnswer());

        // 拒否であれば
        if (Answer.CANCEL.toString().equals(request.getAnswer())) {
            // On rejection the fixed-ji flag is cleared and the remain value from the answer is
            // copied onto the request.
            gameReq.setFixedJi(false);
            gameReq.setRemain(request.getRemain());

            // 1人モードなら1人モード用の拒否ダイアログを表示し、
            // そうでなければ1人モードにしてから拒否ダイアログを表示する。
            if (gameReq.isSingleMode()) {
                getModelManager().addDialog("rcvEndGameReqAnsRjctSingle",
                        gameReq);
            } else {
                gameReq.setSingleMode(true);
                getModelManager().addDialog("rcvEndGameReqAnsRjct", gameReq);
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public void handleSendRequest(CommRequest request) {
        // Stays 202 unless a request is missing or an exception is caught.
        int status = 202;
        try {
            EndGameReqAnsRequest endGameReqAnsReq = (EndGameReqAnsRequest) request;
            endGameReqAnsReq.fromSourceMessage();

            // If the client is not in this room, room is null and reading its game throws, which
            // the generic catch turns into status 500.
            Room room = getModelManager().getEnteredRoom(
                    endGameReqAnsReq.getRoomId());
            // 終局依頼が無い場合は404
            GameReq gameReq = getModelManager().getGameReq(
                    endGameReqAnsReq.getRoomId(), "room");
            // Setting 404 does not stop processing: the status handlers below still run, and in
            // "onCalc" a new GameReq is created.
            if (null == gameReq || gameReq.isFinished()) {
                status = 404;
            }

            // 対局ステータスごとの処理を行う。
            if ("onCalc".equals(room.getGame().getStatus())) {
                // オンカルクステータスの場合は依頼回答処理を行う。
                handleSendRequestOnCalc(endGameReqAnsReq, gameReq);
            } else {
                // オンカルク以外のステータスの場合
                handleSendRequestOnGame(endGameReqAnsReq, gameReq);
            }
        } catch (JSONException e) {
            // Status 400 means the answer could not be parsed.
            status = 400;
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("Failed to handle send request. " + " message: "
                        + request.getSourceMessage().getMessageAsString());
            }
            status = 500;
        }

        // 通信モジュールに終局リクエスト回答ACKを送付
        EndGameReqAnsResponse response = new EndGameReqAnsResponse();
        response.setCmd("ack");
        response.setReqId(request.getReqId());
        response.setObjectType("endGameReqAns");
        response.setStatCode(status);
        getModelManager().getCommModelManager().addEvent(response);
    }

    /**
     * Rebuilds the answer this client sent from the message stored under the response's request
     * ID. Returns null, with a log entry, when none is stored, and returns null silently when
     * parsing throws JSONException. Unlike the dead-stone version, no command is set before
     * parsing.
     */
    private EndGameReqAnsRequest getRequest(CommResponse response) {
        User sender = response.getSourceMessage().getSender();
        Message reqMessage = sender.getMessages().get(
                response.getReqId());
        if (null == reqMessage) {
            if (log.isErrorEnabled()) {
                log.error("No request message found." + " req ID: "
                        + response.getReqId());
            }
            return null;
        }
        EndGameReqAnsRequest request = new EndGameReqAnsRequest();
        request.setSourceMessage(reqMessage);
        try {
            request.fromSourceMessage();
        } catch (JSONException e) {
            return null;
        }
        return request;
    }

    /** {@inheritDoc} */
    @Override
    public void handleAckResponse(CommResponse response) {
        // 元メッセージの取得
        User sender = response.getSourceMessage().getSender();
        EndGameReqAnsRequest request = getRequest(response);
        // Returning here leaves the stored message with the sender.
        if (null == request) {
            return;
        }
        if (log.isInfoEnabled()) {
            log.info("Notify response received." + " status code: "
                    + response.getStatCode());
        }

        // On success only a CANCEL answer needs model changes: the still-open request is marked
        // finished.
        if (MessageImpl.isSucceededStatCode(response.getStatCode())) {
            // 正常な場合
            // 拒否なら、終了フラグ変更
            if (Answer.CANCEL.toString().equals(request.getAnswer())) {
                GameReq gameReq = getModelManager().getGameReq(
                        request.getRoomId(), "room");
                if (null != gameReq && !gameReq.isFinished()) {
                    gameReq.setFinished(true);
                }
            }
        } else {
            // 異常な場合
            if (log.isErrorEnabled()) {
                log.error("Unsupporsed status code." + " status code:"
                        + response.getStatCode());
            }
            // On failure, an open request is marked cancelled and finished, written back through
            // setGameReq, and an error dialog is shown.
            GameReq gameReq = getModelManager().getGameReq(
                    request.getRoomId(), "room");
            if (null != gameReq && !gameReq.isFinished()) {
                gameReq.setCancel(true);
                gameReq.setFinished(true);
                // 依頼状況を記録
                getModelManager().setGameReq(gameReq);
                getModelManager().addDialog("sndGameReqAckAnsErr", gameReq);
            }
        }
        sender.removeMessage(response.getReqId());
    }

    /** {@inheritDoc} */
    @Override
    public void handleNotifyResponse(CommResponse response) {
        // 元メッセージの取得
        User sender = response.getSourceMessage().getSender();
        // Follows the same lookup and error path as handleAckResponse, but the success path reads
        // extra data from the response.
        EndGameReqAnsRequest request = getRequest(response);
        if (null == request) {
            return;
        }
        if (log.isInfoEnabled()) {
            log.info("Notify response received." + " status code: "
                    + response.getStatCode());
        }
        // ステータスコードが正常な場合
        if (MessageImpl.isSucceededStatCode(response.getStatCode())) {
            // 拒否された場合
            if (Answer.CANCEL.toString().equals(request.getAnswer())) {
                // On a successful rejection the open request is switched to single mode with the
                // fixed-ji flag cleared.
                GameReq gameReq = getModelManager().getGameReq(
                        request.getRoomId(), "room");
                if (null != gameReq && !gameReq.isFinished()) {
                    // 1人モードにする。
                    gameReq.setSingleMode(true);
                    gameReq.setFixedJi(false);
                    // レスポンスから remain 項目を取得してセットする。
                    EndGameReqAnsResponse endGameReqAnsResp =
                        (EndGameReqAnsResponse)response;
                    try {
                        endGameReqAnsResp.fromSourceMessage();
                    } catch (JSONException e) {
                        return;
                    }
                    // The remain value comes from the response, not from the original answer.
                    gameReq.setRemain(endGameReqAnsResp.getRemain());
                    getModelManager().addDialog("sndEndGameReqAnsAck2xx",
                            gameReq);
                }
            }
        } else {
            // 異常な場合
            if (log.isErrorEnabled()) {
                log.error("Unsupporsed status code." + " status code:"
                        + response.getStatCode());
            }
            GameReq gameReq = getModelManager().getGameReq(
                    request.getRoomId(), "room");
            if (null != gameReq && !gameReq.isFinished()) {
                gameReq.setCancel(true);
                gameReq.setFinished(true);
                // 依頼状況を記録
                getModelManager().setGameReq(gameReq);
                getModelManager().addDialog("sndGameReqAckAnsErr", gameReq);
            }
        }
        // Reached on every path that did not return early.
        sender.removeMessage(response.getReqId());
    }
}
