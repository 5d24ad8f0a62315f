/*
 * Handles event-message notifications pushed by the server. handleNotifyRequest parses an
 * EventMesgRequest and copies it into an EventMesg: target room or game request, text, board type,
 * event type, arrival time and links. It adds the EventMesg to the model's event list only when
 * the text is non-empty, and always dispatches it by EventType through handleEventByType. Most
 * handlers queue follow-up work: a roomInfo "get" request on the comm queue, or a server-info or
 * letter-status web event on the web queue. Others change the entered room's game status, the
 * pending GameReq or the client state machine directly. Failures are swallowed after logging, and
 * no ack is sent back for these notifications.
 */
package jp.fenravia.igoan.client.v3.controller;

import java.util.Date;
import java.util.List;

import jp.fenravia.igoan.client.domain.EventMesg;
import jp.fenravia.igoan.client.domain.GameAction;
import jp.fenravia.igoan.client.domain.GameReq;
import jp.fenravia.igoan.client.domain.IgoBoard;
import jp.fenravia.igoan.client.domain.Link;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.v3.ClientUtility;
import jp.fenravia.igoan.client.v3.web.event.GetLetterStatusWebEvent;
import jp.fenravia.igoan.client.v3.web.event.GetServerInfoWebEvent;
import jp.fenravia.igoan.protocol.domain.BoardType;
import jp.fenravia.igoan.protocol.domain.EventType;
import jp.fenravia.igoan.protocol.event.CommRequest;
import jp.fenravia.igoan.protocol.event.EventMesgRequest;
import jp.fenravia.igoan.protocol.event.RoomInfoRequest;

import net.sf.json.JSONException;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * イベントメッセージコントローラクラス。<br>
 */
public class EventMesgController extends AbstractClientController {

    /**
     * ロガー<br>
     */
    private static final Logger log = LoggerFactory
        .getLogger(EventMesgController.class);

    /**
     * 部屋情報要求を送信する。<br>
     * @param roomId 部屋ID
     */
    private void sendRoomInfoRequest(int roomId) {
        // 部屋情報を要求
        RoomInfoRequest roomInfoReq = new RoomInfoRequest();
        // Object type "roomInfo" with cmd "get" asks the server for the room's current state; the
        // request is only queued on the comm model manager here.
        roomInfoReq.setObjectType("roomInfo");
        roomInfoReq.setCmd("get"); // 参照
        roomInfoReq.setRoomId(roomId);
        // 部屋情報要求イベント追加
        getModelManager().getCommModelManager()
            .addEvent(roomInfoReq);
    }

    /**
     * チャット入力イベントを処理する。<br>
     * @param eventMesg イベントメッセージ
     */
    private void handleChatInputEvent(EventMesg eventMesg) {
        // 処理なし
    }

    /**
     * エフェクトイベントを処理する。<br>
     * @param eventMesg イベントメッセージ
     */
    private void handleEffectEvent(EventMesg eventMesg) {
        // 処理なし
    }

    /**
     * 対局中止イベントを処理する。<br>
     * @param eventMesg イベントメッセージ
     */
    private void handleCancelGameEvent(EventMesg eventMesg) {
        // 自分が所属する部屋を取得
        Room room = getModelManager().getEnteredRoom(
            eventMesg.getRoomId());
        // With no entered room or no game, the event is ignored and no state transition or room
        // info request happens.
        if (null == room || null == room.getGame()) {
            // 部屋が存在しない場合は何もしない
            return;
        }

        // 対局状態を「対局開始前」に変更
        room.getGame().setStatus("notStarted");
        // クライアント状態を遷移
        getModelManager().getClientStateMachine().moveState(
            GameAction.LEAVE_ROOM);
        // 部屋情報を要求
        sendRoomInfoRequest(eventMesg.getRoomId());
    }

    /**
     * 対局再開イベントを処理する。<br>
     * @param eventMesg イベントメッセージ
     */
    private void handleRestartGameEvent(EventMesg eventMesg) {
        // 自分が所属する部屋
        Room room = getModelManager().getEnteredRoom(
            eventMesg.getRoomId());
        // 局面（最終手の入力時間の差し替え）
        room.getGame().getIgoBoard()
            .setLastMoveTimeMills(System.currentTimeMillis());
        // 部屋情報を要求
        sendRoomInfoRequest(eventMesg.getRoomId());
    }

    /**
     * 対戦者切断通知イベントを処理する。<br>
     * @param eventMesg イベントメッセージ
     */
    private void handlePlayerLostConnEvent(EventMesg eventMesg) {
        // 自分が所属する部屋
        Room room = getModelManager().getEnteredRoom(
            eventMesg.getRoomId());
        // Events for a room this client has not entered, or one without a game, are ignored.
        if (null == room || null == room.getGame()) {
            // 部屋が存在しない場合
            return;
        }
        // 未処理の対局リクエストがある場合、キャンセルダイアログを追加して処理済みとする
        GameReq gameReq = getModelManager().getGameReq(
            room.getId(), "room");
        // Only an unfinished pending request is closed. It is marked finished and cancelled,
        // stored, and an "rcvGameReqCancel" dialog is queued; an already finished one is left
        // untouched. The game status still becomes "waitReconnect" in both cases.
        if (null != gameReq && !gameReq.isFinished()) {
            gameReq.setFinished(true);
            gameReq.setCancel(true);
            getModelManager().setGameReq(gameReq);
            // ダイアログ追加
            getModelManager()
                .addDialog("rcvGameReqCancel", gameReq);
        }
        // 状態を「再接続待ち」に変更
        room.getGame().setStatus("waitReconnect");
    }

    /**
     * 退出イベントを処理する。<br>
     * @param eventMesg イベントメッセージ
     */
    private void handleLeaveRoomEvent(EventMesg eventMesg) {
        // 部屋情報を要求
        sendRoomInfoRequest(eventMesg.getRoomId());
    }

    /**
     * 入室イベントを処理する。<br>
     * @param eventMesg イベントメッセージ
     */
    private void handleEnterRoomEvent(EventMesg eventMesg) {
        // 部屋情報を要求
        sendRoomInfoRequest(eventMesg.getRoomId());
    }

    /**
     * サーバ情報を更新する。<br>
     */
    private void updateServerInfo() {
        // サーバ情報取得
        GetServerInfoWebEvent event = new GetServerInfoWebEvent();
        // Queues a GetServerInfoWebEvent on the web model manager. It is shared by the new-room,
        // close-room, start-game, logout and login handlers.
        getModelManager().getWebModelManager().addEvent(event);
    }

    /**
     * 作成イベントを処理する。<br>
     * @param eventMesg イベントメッセージ
     */
    private void handleNewRoomEvent(EventMesg eventMesg) {
        // サーバ情報更新
        updateServerInfo();
    }

    /**
     * 閉鎖イベントを処理する。<br>
     * @param eventMesg イベントメッセージ
     */
    private void handleCloseRoomEvent(EventMesg eventMesg) {
        // サーバ情報更新
        updateServerInfo();
    }

    /**
     * 対局開始イベントを処理する。<br>
     * @param eventMesg イベントメッセージ
     */
    private void handleStartGameEvent(EventMesg eventMesg) {
        // サーバ情報更新
        updateServerInfo();
    }

    /**
     * ログアウトイベントを処理する。<br>
     * @param eventMesg イベントメッセージ
     */
    private void handleLogoutEvent(EventMesg eventMesg) {
        // 自分が所属するロビーを取得
        Room lobby = getModelManager().getEnteredRoom(0);
        // Without an entered lobby this returns early, so the server info refresh at the end of
        // the method is skipped as well.
        if (null == lobby) {
            return;
        }
        // 観戦リストから、ログアウトしたユーザを削除
        List<Link> links = eventMesg.getLinkList();
        // Only links of type 0 remove a user ID from the lobby's watchers. Boxing with
        // Integer.valueOf means that, if watchers is a List, remove(Object) is chosen rather than
        // removal by index.
        if (null != links) {
            for (Link link : links) {
                if (0 == link.getType()) {
                    // link種類="観戦"
                    lobby.getWatchers().remove(Integer.valueOf(link.getUserId()));
                }
            }
        }
        // サーバ情報更新
        updateServerInfo();
    }

    /**
     * ログインイベントを処理する。<br>
     * @param eventMesg イベントメッセージ
     */
    private void handleLoginEvent(EventMesg eventMesg) {
        // ロビーの部屋情報を要求
        sendRoomInfoRequest(0);
        // サーバ情報更新
        updateServerInfo();
    }

    /**
     * 新着レターイベントを処理する。<br>
     * @param eventMesg イベントメッセージ
     */
    private void handleNewLetterEvent(EventMesg eventMesg) {
        // レター状態取得
        GetLetterStatusWebEvent event =
            new GetLetterStatusWebEvent();
        // New letters only trigger a letter-status web event; the event message itself is not
        // inspected.
        getModelManager().getWebModelManager().addEvent(event);
    }

    /**
     * イベント種類に応じて対応するイベント処理を呼び出す。<br>
     * @param eventMesg イベントメッセージ
     */
    private void handleEventByType(EventMesg eventMesg) {
        // If fromProtoValue ever returned null, the switch would throw a NullPointerException,
        // which the generic catch in handleNotifyRequest logs.
        EventType type = EventType.fromProtoValue(eventMesg
            .getType());
        switch (type) {
        case LOGIN:
            // ログインイベント
            handleLoginEvent(eventMesg);
            break;
        case LOGOUT:
            // ログアウトイベント
            handleLogoutEvent(eventMesg);
            break;
        case NEW_ROOM:
            // 作成イベント
            handleNewRoomEvent(eventMesg);
            break;
        case CLOSE_ROOM:
            // 閉鎖イベント
            handleCloseRoomEvent(eventMesg);
            break;
        case ENTER_ROOM:
            // 部屋入室イベント
            handleEnterRoomEvent(eventMesg);
            break;
        case LEAVE_ROOM:
            // 部屋退室イベント
            handleLeaveRoomEvent(eventMesg);
            break;
        case PLAYER_LOST:
            // 対戦者切断通知イベント
            handlePlayerLostConnEvent(eventMesg);
            break;
        case RESTART_GAME:
            // 対局再開イベント
            handleRestartGameEvent(eventMesg);
            break;
        case EFFECT:
            // エフェクトイベント
            handleEffectEvent(eventMesg);
            break;
        case CHAT_INPUT:
            // チャット入力中イベント
            handleChatInputEvent(eventMesg);
            break;
        case START_GAME:
            // 対局開始イベント
            handleStartGameEvent(eventMesg);
            break;
        case CANCEL_GAME:
            // 対局中止イベント
            handleCancelGameEvent(eventMesg);
            break;
        case NEW_LETTER:
            // 新着レターイベント
            handleNewLetterEvent(eventMesg);
            break;
        // Types without a case are ignored, just as EFFECT and CHAT_INPUT reach handlers that do
        // nothing.
        default:
            // 処理なし
        }
    }

    /**
     * {@inheritDoc}
     * @see jp.fenravia.igoan.client.v3.controller.ClientController
     * #handleNotifyRequest(
     * jp.fenravia.igoan.protocol.event.CommRequest)
     */
    @Override
    public void handleNotifyRequest(CommRequest request) {
        try {
            // サーバーからの送信なので入力チェックなし
            // プロトコル・クラスからモデルクラスへ変換
            EventMesgRequest eventMesgReq =
                (EventMesgRequest) request;
            // Parsing can throw JSONException, which is silently dropped below.
            eventMesgReq.fromSourceMessage();

            // イベントメッセージ作成
            EventMesg eventMesg = new EventMesg();
            // A room target takes precedence over a game-request target. If neither is set, the
            // message is logged and dropped before it is stored or dispatched.
            if (eventMesgReq.isRoomSpecified()) {
                // 部屋IDに対するイベントの場合
                eventMesg.setRoomId(eventMesgReq.getRoomId());
                eventMesg.setToType("room");
            }
            else if (eventMesgReq.isGameReqSpecified()) {
                // リクエストIDに対するイベントの場合
                eventMesg.setGameReqId(eventMesgReq
                    .getGameReqId());
                eventMesg.setToType("gameReq");
            }
            else {
                // 対象となる種類が不正
                if (log.isErrorEnabled()) {
                    log.error("No request specified."
                        + " message: "
                        + request.getSourceMessage()
                            .getMessageAsString());
                }
                return;
            }
            eventMesg.setMesg(eventMesgReq.getMesg());

            // 盤種類を設定（未指定・COMMON以外はTRUNK）
            if (null == eventMesgReq.getBoardType()) {
                // Example: a COMMON board type maps to COMMON, while null or any other value maps
                // to TRUNK.
                eventMesg.setBoardType(IgoBoard.TYPE.TRUNK);
            }
            else if (BoardType.COMMON == eventMesgReq
                .getBoardType()) {
                eventMesg.setBoardType(IgoBoard.TYPE.COMMON);
            }
            else {
                eventMesg.setBoardType(IgoBoard.TYPE.TRUNK);
            }

            // 種類
            eventMesg.setType(eventMesgReq.getType());
            // 発生時刻
            eventMesg.setOccuredTime(new Date());
            // リンク一覧
            if (null != eventMesgReq.getLinks()) {
                // Links are converted using the protocol board type as received, which may be null
                // here even though the EventMesg board type above was defaulted.
                eventMesg.setLinkList(ClientUtility
                    .convertLinkDomain(eventMesgReq.getLinks(),
                        eventMesgReq.getBoardType()));
            }

            // イベントメッセージリストに追加
            // 本文が設定されている場合のみ
            if (StringUtils.isNotEmpty(eventMesg.getMesg())) {
                // Text-less events are not listed but are still dispatched; for example, a login
                // event without text still refreshes lobby room info and server info.
                getModelManager().addEventMesg(eventMesg);
            }

            // イベント処理
            handleEventByType(eventMesg);

            if (log.isInfoEnabled()) {
                log.info("Succeeded to handle send request."
                    + " message: "
                    + eventMesgReq.getSourceMessage()
                        .getMessageAsString());
            }
        }
        catch (JSONException e) {
            // サーバからの送信なので何もしない
        }
        catch (Exception e) {
            // Unlike the JSONException case, this logs the stack trace, but it sends no reply
            // because the notification needs none.
            if (log.isErrorEnabled()) {
                log.error("Failed to handle send request. "
                    + " message: "
                    + request.getSourceMessage()
                        .getMessageAsString(), e);
            }
            // サーバからの送信なので何もしない
        }
    }
}
