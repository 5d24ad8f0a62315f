/*
 * Follows a request to restart a game through the server's two replies. Both handlers first
 * recover the stored request through getRequest, matching the response's request id against
 * messages held by the sender, and return early, keeping that message, if it is missing or
 * unparsable. A successful notify makes sure an entered room exists for the game, switches to the
 * player scene for it and queues room info and game move list requests. A failed acknowledgement
 * removes any entered room left for the request's room id or game id.
 */
package jp.fenravia.igoan.client.v3.controller;

import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.protocol.Message;
import jp.fenravia.igoan.protocol.domain.User;
import jp.fenravia.igoan.protocol.event.CommResponse;
import jp.fenravia.igoan.protocol.event.GameMoveListRequest;
import jp.fenravia.igoan.protocol.event.RestartGameReqRequest;
import jp.fenravia.igoan.protocol.event.RestartGameReqResponse;
import jp.fenravia.igoan.protocol.event.RoomInfoRequest;
import jp.fenravia.igoan.protocol.v3.MessageImpl;

import net.sf.json.JSONException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * 再開要求コントローラ
 *
 */
public class RestartGameReqController extends AbstractClientController {

    private static final Logger log = LoggerFactory.getLogger(RestartGameReqController.class);

    /**
     * 要求メッセージを取得する。
     *
     * @param response 応答
     * @return 要求
     */
    private RestartGameReqRequest getRequest(CommResponse response) {

        // The stored request carries the room id and game id that the failure path of
        // handleAckResponse uses to find rooms to remove.
        User sender = response.getSourceMessage().getSender();
        Message reqMessage = sender.getMessages().get(response.getReqId());
        if (null == reqMessage) {
            if (log.isErrorEnabled()) {
                log.error("No request message found." + " req ID: " + response.getReqId());
            }
            return null;
        }

        RestartGameReqRequest request = new RestartGameReqRequest();
        request.setSourceMessage(reqMessage);

        try {
            request.fromSourceMessage();
        } catch (JSONException e) {
            // Parse failures are logged together with the raw request text before returning null.
            if (log.isErrorEnabled()) {
                log.error("Faild to parse request message." + " req ID: " + response.getReqId() + ", message: "
                        + reqMessage.getMessageAsString(), e);
            }
            return null;
        }

        return request;

    }

    /**
     * 対局棋譜リスト要求を送信する。
     *
     * @param roomId 部屋ID
     */
    private void sendGameMoveListRequest(int roomId) {

        GameMoveListRequest request = new GameMoveListRequest();
        request.setObjectType("gameMoveList");
        request.setCmd("get");
        request.setRoomId(roomId);

        // The request is only queued on the comm event queue here, not sent directly.
        getModelManager().getCommModelManager().addEvent(request);

        if (log.isInfoEnabled()) {
            log.info("Added game move list request to comm event queue." + " room ID: " + roomId);
        }

    }

    /**
     * 部屋情報要求を送信する。
     * 
     * @param roomId 部屋ID
     */
    private void sendRoomInfoRequest(int roomId) {

        RoomInfoRequest request = new RoomInfoRequest();
        request.setObjectType("roomInfo");
        request.setCmd("get");
        request.setRoomId(roomId);

        getModelManager().getCommModelManager().addEvent(request);

        if (log.isInfoEnabled()) {
            log.info("Added room info request to comm event queue." + " room ID: " + roomId);
        }

    }

    /*
     * (非 Javadoc)
     * @see
     * jp.fenravia.igoan.client.v3.controller.AbstractClientController#handleNotifyResponse(jp.fenravia.igoan.protocol.event.CommResponse
     * )
     */
    @Override
    public void handleNotifyResponse(CommResponse response) {

        User sender = response.getSourceMessage().getSender();
        RestartGameReqRequest request = getRequest(response);
        if (null == request) {
            return;
        }

        // On success the steps run in order: parse the response, make sure an entered room exists,
        // set the location to the room id with the player scene, then queue the room info request
        // followed by the game move list request.
        if (MessageImpl.isSucceededStatCode(response.getStatCode())) {

            // 正常処理完了
            RestartGameReqResponse restartGameReqResp = (RestartGameReqResponse) response;
            try {
                // A parse failure returns without logging and without removing the stored request
                // from the sender.
                restartGameReqResp.fromSourceMessage();
            } catch (JSONException e) {
                return;
            }

            if (log.isInfoEnabled()) {
                StringBuilder infoString = new StringBuilder();
                infoString.append("Notify OK response received.");
                infoString.append(" status code: ").append(response.getStatCode());
                infoString.append(", room ID: ").append(restartGameReqResp.getRoomId());
                infoString.append(", my turn: ").append(restartGameReqResp.getMyTurn());
                log.info(infoString.toString());
            }

            // ローカルに同じIDを持つ対局中の部屋情報があるか確認
            Room room = getModelManager().getEnteredRoom(restartGameReqResp.getRoomId());
            // A room already entered is reused as it is, so its existing Game, including its turn,
            // is not replaced by getMyTurn from this response.
            if (null == room) {

                // ローカルに対局中の部屋情報が存在しない場合
                // Notify対局情報、対局中の部屋よりそれぞれ取得するまでIDのみのRoomを割り当てる
                room = new Room();
                room.setId(restartGameReqResp.getRoomId());
                room.setType("game");
                room.getIgoBoardNaviConfig().setDispBoardNavi(false);
                // Registered before the scene change and the two queued requests, so later lookups
                // by this room id find the placeholder, whose game so far holds only the turn.
                getModelManager().addEnteredRoom(room);

                // 初期化手番
                Game game = new Game();
                game.setMyTurn(restartGameReqResp.getMyTurn());
                room.setGame(game);

            }

            // サポートする画面を対局画面にする。画面モデルを設定
            getModelManager().setLocationAndScene(room.getId(), "player");

            // 部屋情報を要求
            sendRoomInfoRequest(room.getId());

            // 対局棋譜リストを更新
            sendGameMoveListRequest(room.getId());

        } else {

            // A failed notify only logs; no room is created or changed, but the stored request is
            // still removed below.
            if (log.isWarnEnabled()) {
                log.warn("Notify response received." + " status code: " + response.getStatCode());
            }

        }

        sender.removeMessage(response.getReqId());

    }

    /*
     * (非 Javadoc)
     * @see jp.fenravia.igoan.client.v3.controller.AbstractClientController#handleAckResponse(jp.fenravia.igoan.protocol.event.CommResponse)
     */
    @Override
    public void handleAckResponse(CommResponse response) {

        User sender = response.getSourceMessage().getSender();
        RestartGameReqRequest request = getRequest(response);
        if (null == request) {
            return;
        }

        // A successful acknowledgement only logs; room and screen set-up happens in
        // handleNotifyResponse.
        if (MessageImpl.isSucceededStatCode(response.getStatCode())) {

            if (log.isInfoEnabled()) {
                log.info("Notify OK response received." + " status code: " + response.getStatCode());
            }

        } else {

            if (log.isWarnEnabled()) {
                log.warn("Notify response received." + " status code: " + response.getStatCode());
            }

            Room room = getModelManager().getEnteredRoom(request.getRoomId());
            // Rooms are removed by room id only when that id is not 0; for example, a request for
            // room 12 with an entered room 12 removes it, while an entry with id 0 is skipped
            // here.
            if (null != room && 0 != room.getId()) {
                // 存在しない部屋情報が残っていたら削除
                getModelManager().removeEnteredRoom(room.getId());
            }

            // The second lookup uses the request's game id with the string game, so it can still
            // remove a room the first check skipped, such as one with id 0 or one entered under
            // another room id.
            room = getModelManager().getEnteredRoomByGameId(request.getGameId(), "game");
            if (null != room) {
                // 再開したい対局が存在しない部屋情報が残っていたら削除
                getModelManager().removeEnteredRoom(room.getId());
            }

        }

        // Reached for both success and failure once the request was recovered.
        sender.removeMessage(response.getReqId());

    }

}
