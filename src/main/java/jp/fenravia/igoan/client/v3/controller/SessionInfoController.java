/*
 * Handles the server's reply to a session-info request. Both handlers rebuild the original request
 * from the sender's stored messages through getRequest, check the status code, and finally remove
 * that stored message. On a successful notify, the parsed play-room, watch-room and replay-game
 * lists drive two steps in order. First, entered rooms the server no longer lists are dropped from
 * the model. Then a restart-game request is queued for every play room. Failed statuses are only
 * logged.
 */
package jp.fenravia.igoan.client.v3.controller;

import java.util.ArrayList;
import java.util.List;

import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.protocol.Message;
import jp.fenravia.igoan.protocol.domain.User;
import jp.fenravia.igoan.protocol.event.CommResponse;
import jp.fenravia.igoan.protocol.event.RestartGameReqRequest;
import jp.fenravia.igoan.protocol.event.SessionInfoRequest;
import jp.fenravia.igoan.protocol.event.SessionInfoResponse;
import jp.fenravia.igoan.protocol.v3.MessageImpl;

import net.sf.json.JSONException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * セッション情報イベントコントローラ
 */
public class SessionInfoController extends AbstractClientController {
    /** ロガー */
    private static final Logger log = LoggerFactory
            .getLogger(SessionInfoController.class);

    /**
     * 要求メッセージ取得
     * 
     * @param response 通信応答データ
     * 
     * @return 要求データ
     */
    private SessionInfoRequest getRequest(CommResponse response) {
        // The stored request is looked up by the response's request ID on the sender of the source
        // message; both handlers use this to pair a reply with what was sent.
        User sender = response.getSourceMessage().getSender();
        Message reqMessage = sender.getMessages().get(response.getReqId());

        // 要求メッセージがnullの場合
        if (null == reqMessage) {
            // エラーログ出力
            if (log.isErrorEnabled()) {
                // Returning null makes the calling handler stop before removeMessage, so nothing
                // is removed for this ID.
                log.error("No request message found." + " req ID: "
                        + response.getReqId());
            }

            // 以降の処理中断
            return null;
        }

        // 要求生成
        SessionInfoRequest request = new SessionInfoRequest();
        request.setSourceMessage(reqMessage);
        try {
            // Fills the request's fields from its stored message; a JSONException yields null
            // without logging, which the callers treat the same as a missing message.
            request.fromSourceMessage();
        } catch (JSONException e) {
            return null;
        }

        // 要求を返す
        return request;
    }

    /**
     * 再開対局要求要求送信
     * 
     * @param roomId ルームID
     */
    private void sendRestartGameReqRequest(int roomId) {
        // 再開対局要求要求生成
        RestartGameReqRequest request = new RestartGameReqRequest();
        // Each call queues one send command for the given room on the comm event queue; nothing
        // here waits for or checks its result.
        request.setObjectType("restartGameReq");
        request.setCmd("send");
        request.setRoomId(roomId);

        // イベント追加
        getModelManager().getCommModelManager().addEvent(request);

        // 情報ログ出力
        if (log.isInfoEnabled()) {
            log.info("Added restart game req request to comm event queue."
                    + " room ID: " + roomId);
        }
    }

    /**
     * 入室中リスト整理
     * 
     * @param sessInfoResp セッション情報応答
     */
    private void removeEnteredRooms(SessionInfoResponse sessInfoResp) {
        // 整理対象リスト生成
        List<Room> removeList = new ArrayList<Room>();

        // 入室中リスト巡回
        for (Room room : getModelManager().getEnteredRoomList()) {
            // サーバ側に存在するか判定
            List<Integer> playRooms = sessInfoResp.getPlayRooms();
            // A room is kept if its ID is in playRooms or watchRooms, or if it holds a game whose
            // ID is in replayGames; a null list counts as no match. For example, take entered
            // rooms 3 and 7, with playRooms [3], watchRooms null, and room 7 holding game 12 while
            // replayGames is empty: room 3 is kept and room 7 is removed. Removals are collected
            // first and applied in a second loop, so the entered-room list is not changed while it
            // is iterated.
            if (null != playRooms && playRooms.contains(room.getId())) {
                continue;
            }
            List<Integer> watchRooms = sessInfoResp.getWatchRooms();
            if (null != watchRooms && watchRooms.contains(room.getId())) {
                continue;
            }
            List<Integer> replayGames = sessInfoResp.getReplayGames();
            Game game = room.getGame();
            if (null != game && null != replayGames
                    && replayGames.contains(game.getId())) {
                continue;
            }

            // 整理対象リスト追加
            removeList.add(room);
        }

        // 整理対象リスト巡回
        for (Room room : removeList) {
            // 入室中リスト削除
            getModelManager().removeEnteredRoom(room.getId());
        }
    }

    /**
     * 対局再開
     * 
     * @param playRooms プレイルームリスト
     */
    private void restartGame(List<Integer> playRooms) {
        // 対局無しの場合
        if (null == playRooms || playRooms.isEmpty()) {
            // 以降の処理中断
            return;
        }

        // 再開対局要求要求送信
        for (int roomId : playRooms) {
            // 再開対局要求要求送信
            sendRestartGameReqRequest(roomId);
        }
    }

    /** @see AbstractCommResponseController#handleNotifyResponse(CommResponse) */
    @Override
    public void handleNotifyResponse(CommResponse response) {
        // The sender is captured up front because it is needed at the end to drop the stored
        // request message.
        User sender = response.getSourceMessage().getSender();

        // 要求を取得
        SessionInfoRequest request = getRequest(response);
        if (null == request) {
            return;
        }

        // 成功ステータスコードの場合
        if (MessageImpl.isSucceededStatCode(response.getStatCode())) {
            // セッション情報応答に変換
            SessionInfoResponse sessInfoResp = (SessionInfoResponse) response;

            // 送信メッセージから差分情報生成
            try {
                // The room lists exist only after this parse; on a JSONException the handler
                // returns before pruning, restarting or removing the stored message.
                sessInfoResp.fromSourceMessage();
            } catch (JSONException e) {
                return;
            }

            // 情報ログ出力
            if (log.isInfoEnabled()) {
                // Pruning runs before restarting; room IDs in playRooms are never pruned, and
                // restartGame queues one request for each of them.
                log.info("Notify response received." + " status code: "
                        + response.getStatCode() + ", play rooms: "
                        + sessInfoResp.getPlayRooms() + ", watch rooms: "
                        + sessInfoResp.getWatchRooms() + ", replay games: "
                        + sessInfoResp.getReplayGames());
            }

            // 入室中ルームリスト整理
            removeEnteredRooms(sessInfoResp);

            // 対局再開
            restartGame(sessInfoResp.getPlayRooms());

        } else {
            // 警告ログ出力
            if (log.isWarnEnabled()) {
                log.warn("Notify response received." + " status code: "
                        + response.getStatCode());
            }
        }

        // 送信メッセージ削除
        sender.removeMessage(response.getReqId());
    }

    /** @see AbstractCommResponseController#handleAckResponse(CommResponse) */
    @Override
    public void handleAckResponse(CommResponse response) {
        User sender = response.getSourceMessage().getSender();

        // 要求を取得
        SessionInfoRequest request = getRequest(response);
        if (null == request) {
            return;
        }

        // 成功ステータスコードの場合
        if (MessageImpl.isSucceededStatCode(response.getStatCode())) {
            // 情報ログ出力
            if (log.isInfoEnabled()) {
                // The ack path only logs the status and removes the stored message; it leaves the
                // entered-room list untouched.
                log.info("Notify response received." + " status code: "
                        + response.getStatCode());
            }

        } else {
            // 警告ログ出力
            if (log.isWarnEnabled()) {
                log.warn("Notify response received." + " status code: "
                        + response.getStatCode());
            }
        }

        // 送信メッセージ削除
        sender.removeMessage(response.getReqId());
    }
}
