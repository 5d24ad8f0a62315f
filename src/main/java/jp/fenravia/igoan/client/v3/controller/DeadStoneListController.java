/*
 * Keeps the entered room's dead stones in step with the server. A notify response with status 200
 * replaces the room board's dead-stone list, re-marks the board and queues a repaint. An ack
 * response rebuilds the original request through getRequest to get its room ID, then logs the
 * status; on 403 it also shows a dialog and queues a leave-room event. On the normal path both
 * handlers finish by removing the request message stored under the response's request ID from the
 * sender.
 */
package jp.fenravia.igoan.client.v3.controller;

import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.GameDialogInfo;
import jp.fenravia.igoan.client.domain.IgoBoard;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.v3.ClientUtility;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEventImpl;
import jp.fenravia.igoan.client.v3.view.event.NoValueViewEvent;
import jp.fenravia.igoan.protocol.Message;
import jp.fenravia.igoan.protocol.domain.DeadStone;
import jp.fenravia.igoan.protocol.domain.User;
import jp.fenravia.igoan.protocol.event.CommResponse;
import jp.fenravia.igoan.protocol.event.DeadStoneListRequest;
import jp.fenravia.igoan.protocol.event.DeadStoneListResponse;
import jp.fenravia.igoan.protocol.v3.MessageImpl;

import net.sf.json.JSONException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 死石の一覧をモデルに保持する。
 *
 */
public class DeadStoneListController extends AbstractClientController {

    private static final Logger log = LoggerFactory
    .getLogger(DeadStoneListController.class);

    /**
     * {@inheritDoc}
     */
    @Override
    public void handleNotifyResponse(CommResponse response) {
        // ステータスコード200でない場合はエラーとする。
        if (200 == response.getStatCode()) {
            // The cast assumes this controller only receives DeadStoneListResponse objects;
            // fromSourceMessage fills the room ID and stones from the raw message before either is
            // read.
            DeadStoneListResponse deadStoneListResp = (DeadStoneListResponse)
            response;
            // 死石一覧情報の取得
            deadStoneListResp.fromSourceMessage();
            // Null when the client has not entered this room; the board update is skipped, but the
            // repaint below is still queued.
            Room room = getModelManager()
            .getEnteredRoom(deadStoneListResp.getRoomId());
            if (null != room) {
                // The list is cleared and refilled rather than merged, so the board ends up with
                // exactly this response's stones; an empty stone list clears every mark.
                IgoBoard igoBoard = room.getGame().getIgoBoard();
                // すべての死石をクリアする
                igoBoard.getDeadStoneList().clear();
                // 死石を更新
                for (DeadStone deadStone : deadStoneListResp.getStones()) {
                    // Each protocol DeadStone is converted to the client domain type before it is
                    // stored on the board.
                    igoBoard.getDeadStoneList()
                        .add(ClientUtility.convertDeadStoneDomain(deadStone));
                }
                // 碁盤の印を付け直す。
                igoBoard.remarkBoard();
            }
            // 再描画イベントを追加
            NoValueViewEvent repaintEvent = new NoValueViewEvent();
            // Queued for every 200 response, whether or not the room was found.
            repaintEvent.setName("repaint");
            getModelManager().getViewModelManager().addEvent(repaintEvent);
        } else {
            // Any status other than 200 is only logged and leaves the model unchanged.
            if (log.isErrorEnabled()) {
                log.error("unsupporsed status code." + response.getStatCode());
            }
        }
        // 送信元のメッセージを削除
        User sender = response.getSourceMessage().getSender();
        // Runs for success and error statuses alike, so the sender no longer holds the request
        // once any notify response arrives.
        sender.removeMessage(response.getReqId());
    }

    /**
     * Rebuilds the original request from the message the sender stored under the response's
     * request ID. Returns null, with a log entry, when no message is stored, and returns null
     * silently when parsing throws JSONException. The command is set to "get" before parsing.
     */
    private DeadStoneListRequest getRequest(CommResponse response) {
        // 元メッセージの取得
        User sender = response.getSourceMessage().getSender();
        Message reqMessage = sender.getMessages()
            .get(response.getReqId());
        if (null == reqMessage) {
            if (log.isErrorEnabled()) {
                log.error("No request message found." + " req ID: "
                        + response.getReqId());
            }
            return null;
        }
        DeadStoneListRequest request = new DeadStoneListRequest();
        request.setCmd("get");
        request.setSourceMessage(reqMessage);
        try {
            request.fromSourceMessage();
        } catch (JSONException e) {
            return null;
        }
        return request;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void handleAckResponse(CommResponse response) {
        // 元メッセージの取得
        User sender = response.getSourceMessage().getSender();
        // With no request to read, the ack is dropped and the stored message stays with the
        // sender.
        DeadStoneListRequest request = getRequest(response);
        if (null == request) {
            return;
        }
        // Success and 404 are only logged; only 403 changes the model or view.
        if (MessageImpl.isSucceededStatCode(response.getStatCode())) {
            // ステータスコードが正常な場合
            // ログに動作を書き込む
            if (log.isInfoEnabled()) {
                log.info("Succeeded to accept dead stone list.");
            }
        } else if (404 == response.getStatCode()) {
            // ログに動作を書き込む
            if (log.isInfoEnabled()) {
                log.info("No dead stone list found.");
            }
        } else if (403 == response.getStatCode()) {
            // ログに動作を書き込む
            if (log.isInfoEnabled()) {
                log.info("Dead stone list request Forbidden.");
            }

            // Created before the room check, so a dialog is still added when the room is missing,
            // just without a game or key.
            GameDialogInfo gameDialogInfo = new GameDialogInfo();
            Room room = getModelManager().getEnteredRoom(request.getRoomId());
            if (null != room && null != room.getGame()) {
                // 対局情報をダイアログに設定
                Game game = room.getGame();
                game.setId(game.getId());
                gameDialogInfo.setGame(game);
                gameDialogInfo.setKey("limitedGame");
            } else {
                if (log.isErrorEnabled()) {
                    // 部屋が無い場合、異常としてログ出力
                    log.error("Room is not available." + "RoomID: "
                        + request.getRoomId());
                }
            }
            // エラーダイアログを表示
            getModelManager().addDialog(gameDialogInfo);
            // 退室要求のViewイベント追加
            MapValueViewEventImpl event = new MapValueViewEventImpl();
            // Asks the view layer, through a "sendServer" event, to leave the room that the
            // original request named.
            event.setName("sendServer");
            event.setValue("objType", "leaveRoom");
            event.setValue("roomId", Integer.valueOf(request.getRoomId()));
            getModelManager().getViewModelManager().addEvent(event);
        } else {
            if (log.isErrorEnabled()) {
                log.error("Unsupporsed status code." + " status code:"
                    + response.getStatCode());
            }
        }
        // Reached on every branch after a request was rebuilt, including unsupported codes.
        sender.removeMessage(response.getReqId());

    }
}
