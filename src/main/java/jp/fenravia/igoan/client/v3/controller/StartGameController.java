/*
 * Handles the server's start-game message for an entered room. On a send request it parses the
 * message, removes the room's dialog, and through startGame sets the room up as a game. That setup
 * covers the opponent (from the user cache or the message), players keyed by turn, the viewing
 * side, one time method shared by the personal and common boards, a term-right request when
 * needed, the client state and the location. It then queues a move-list request and always answers
 * with an ack whose status reflects the outcome. A notify request performs only the game and board
 * setup and sends no ack.
 */
package jp.fenravia.igoan.client.v3.controller;

import jp.fenravia.igoan.board.Board;
import jp.fenravia.igoan.client.domain.BeforeGameAction;
import jp.fenravia.igoan.client.domain.Compe;
import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.Schedule;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.v3.ClientUtility;
import jp.fenravia.igoan.client.v3.web.event.GetUserRightWebEvent;
import jp.fenravia.igoan.protocol.domain.Turn;
import jp.fenravia.igoan.protocol.event.CommRequest;
import jp.fenravia.igoan.protocol.event.CommResponse;
import jp.fenravia.igoan.protocol.event.GameMoveListRequest;
import jp.fenravia.igoan.protocol.event.StartGameRequest;
import jp.fenravia.igoan.protocol.event.StartGameResponse;
import jp.fenravia.igoan.protocol.event.UserInfoRequest;
import jp.fenravia.igoan.timemethod.TimeMethod;
import jp.fenravia.igoan.timemethod.TimeMethodFactory;

import net.sf.json.JSONException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 対局開始イベントコントローラ
 */
public class StartGameController extends AbstractClientController {
    /** ロガー */
    private static final Logger log = LoggerFactory
            .getLogger(StartGameController.class);

    /**
     * ユーザ情報要求送信
     * 
     * @param userId 対戦者
     */
    private void sendUserInfoRequest(int userId) {
        // ユーザ情報要求生成
        UserInfoRequest request = new UserInfoRequest();
        // Queued only on a cache miss in getOpponent; nothing here waits for the reply.
        request.setObjectType("userInfo");
        request.setCmd("get");
        request.setUserId(userId);

        // イベント追加
        getModelManager().getCommModelManager().addEvent(request);
    }

    /**
     * 対戦者取得
     * 
     * @param request 対局開始要求イベント
     * 
     * @return 対戦者
     */
    private User getOpponent(StartGameRequest request) {
        // キャッシュから対戦者取得
        User cache = getModelManager().getUserInfoCache().get(
                request.getOpponent().getId());

        // キャッシュに存在する場合
        if (null != cache) {
            // A cache hit skips the user-info request entirely.
            return cache;
        }

        // ユーザ情報要求送信
        sendUserInfoRequest(request.getOpponent().getId());

        // On a miss the opponent is built from the data carried in the start-game request itself,
        // after a user-info request for the same ID has been queued.
        return ClientUtility.convertUserDomain(request.getOpponent());
    }

    /**
     * 対局日時生成
     * 
     * @param request 対局開始要求イベント
     * 
     * @return 対局日時
     */
    private Schedule getSchedule(StartGameRequest request) {
        // 対局日時存在チェック
        if (null == request.getSchedule()) {
            // A missing schedule leaves the game's schedule null rather than failing.
            return null;
        }

        return ClientUtility.convertScheduleDomain(request.getSchedule());
    }

    /**
     * 対局分類生成
     * 
     * @param request 対局開始要求イベント
     * 
     * @return 対局分類
     */
    private Compe getCompe(StartGameRequest request) {
        // 対局分類存在チェック
        if (null == request.getCompe()) {
            // Likewise a missing compe simply leaves the game's compe null.
            return null;
        }

        return ClientUtility.convertCompeDomain(request.getCompe());
    }

    /**
     * 対局生成
     * 
     * @param request 対局開始要求イベント
     * 
     * @return 対局
     */
    private Game getGame(StartGameRequest request) {
        // Unlike schedule and compe, the game is converted without a null check, so startGame and
        // handleNotifyRequest rely on the request carrying game data.
        return ClientUtility.convertGameDomain(request.getGame());
    }

    /**
     * 対局開始
     * 
     * @param request 対局開始処理
     * @param room ルーム情報
     * 
     * @throws Exception 対局初期化時の例外
     */
    private void startGame(StartGameRequest request, Room room)
            throws Exception {

        // ゲーム設定
        room.setType("game");

        // 対戦者設定
        // 対戦者取得
        User opponent = getOpponent(request);
        // getOpponent may queue a user-info request as a side effect before the opponent is stored
        // on the room.
        room.setOpponent(opponent);

        // 対局設定
        // 対局生成
        Game game = getGame(request);
        // The converted game replaces any previous game on the room and is marked as in progress
        // before its boards are configured.
        game.setStatus("onGame");
        room.setGame(game);

        // 対局日時設定
        game.setSchedule(getSchedule(request));

        // 対局分類設定
        game.setCompe(getCompe(request));

        // 使用権未保有の場合
        User ownUser = getModelManager().getUser();
        // The right request is added to the web event queue only when the own user lacks the term
        // right; game setup continues without waiting for it.
        if (!ownUser.hasTermRight()) {
            // ユーザ使用権取得処理設定
            GetUserRightWebEvent event = new GetUserRightWebEvent();
            event.setUserId(ownUser.getId());
            event.setRightId(2);

            // 処理追加
            getModelManager().getWebModelManager().addEvent(event);
        }

        // 自分用設定
        // 自分の手番を取得
        Turn myTurn = Turn.fromProtoValue(game.getMyTurn());

        // 参加者設定(手番未定の席は残さない: 残ると getUser が古い席を返す)
        room.getPlayers().remove(User.TURN_NOT_FIXED);
        // The own user is stored under its turn's string, so a later lookup by turn finds this
        // user rather than a stale undecided seat.
        room.getPlayers().put(myTurn.toString(), getModelManager().getUser());

        // 相手用設定
        boolean isBlackVieing;
        Turn opponentTurn;

        // 参加者設定
        // 自分用設定
        if (Turn.BLACK.equals(myTurn)) {
            // 相手の手番設定
            opponentTurn = Turn.WHITE;
            isBlackVieing = true;
        } else {
            // 相手の手番設定
            opponentTurn = Turn.BLACK;
            isBlackVieing = false;
        }

        // 参加者設定
        room.getPlayers().put(opponentTurn.toString(), opponent);

        room.getRoomEnvConfig().setBlackViewing(isBlackVieing);

        // タイマー設定
        TimeMethod timeMethod = TimeMethodFactory.getInstance(game
                .getTimeMethod());

        // タイマー設定
        timeMethod.setTimeLimit(game.getTimeLimit());
        timeMethod.setExtraTime(game.getExtraTime());
        timeMethod.setExtraFreq(game.getExtraFreq());

        // 個人用盤面設定
        // 盤取得
        Board board = game.getIgoBoard().getBoard();

        // 盤同期取得
        synchronized (board) {
            // 盤設定
            board.setSize(game.getBoardSize());
            board.setTimeMethod(timeMethod);
            board.setHandiStones(game.getHandiStones());
        }

        // 共用盤面設定
        // 共通盤取得
        Board commonBoard = game.getCommonIgoBoard().getBoard();

        // 盤同期取得
        synchronized (commonBoard) {
            // 盤設定
            commonBoard.setSize(game.getBoardSize());
            commonBoard.setTimeMethod(timeMethod);
            commonBoard.setHandiStones(game.getHandiStones());
        }

        // クライアントステート設定
        getModelManager().getClientStateMachine().moveState(
                BeforeGameAction.START_GAME);

        // 場所設定
        getModelManager().setLocationAndScene(room.getId(), "player");

        // 情報ログ出力
        if (log.isInfoEnabled()) {
            log.info("Succeeded to handle send request." + " message: "
                    + request.getSourceMessage().getMessageAsString());
        }
    }

    /**
     * 対局棋譜一覧要求送信
     * 
     * @param roomId ルームID
     */
    private void sendGameMoveListRequest(int roomId) {
        // 対局棋譜一覧要求生成
        GameMoveListRequest request = new GameMoveListRequest();
        request.setObjectType("gameMoveList");
        request.setCmd("get");
        request.setRoomId(roomId);

        // イベント追加
        getModelManager().getCommModelManager().addEvent(request);

        // 情報ログ出力
        if (log.isInfoEnabled()) {
            log.info("Added game move list request to comm event queue."
                    + " room ID: " + roomId);
        }
    }

    /**
     * 送信要求処理<br>
     * ロビーから対局を開始する。対局開始のフラグを立てて画面遷移。対局画面で受信を行う。<br>
     * 
     * @param request 通信要求データ
     */
    @Override
    public void handleSendRequest(CommRequest request) {
        // 応答ステータス
        int status = 202;

        // Status starts at 202 and is overwritten with 404 when the room is not entered, 400 on a
        // parse error, or 500 on any other failure, including exceptions from startGame. The ack
        // below is queued in every case, and the JSONException catch has to precede the general
        // Exception catch.
        try {
            StartGameRequest startGameReq = (StartGameRequest) request;

            // 送信メッセージから差分情報生成
            startGameReq.fromSourceMessage();

            // 入室中ルーム取得
            Room room = getModelManager().getEnteredRoom(startGameReq.getRoomId());
            if (null != room) {
                // ダイアログ削除
                getModelManager().removeDialog(room);

                // 対局開始
                startGame(startGameReq, room);

                // 対局棋譜一覧要求送信
                sendGameMoveListRequest(startGameReq.getRoom().getId());

            } else {
                // With no entered room, no dialog is removed and no game state changes.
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
        StartGameResponse response = new StartGameResponse();
        response.setCmd("ack");
        response.setReqId(request.getReqId());
        response.setObjectType("startGame");
        response.setStatCode(status);

        // イベント追加
        getModelManager().getCommModelManager().addEvent(response);
    }

    /** @see AbstractCommRequestController#handleNotifyRequest(CommRequest) */
    @Override
    public void handleNotifyRequest(CommRequest request) {
        // Repeats the room and board setup of startGame but leaves out opponent, players, viewing
        // side, rights, client state and location, and sends no ack; an unknown room is skipped
        // silently and failures are only logged.
        try {
            StartGameRequest startGameReq = (StartGameRequest) request;

            // 送信メッセージから差分情報生成
            startGameReq.fromSourceMessage();

            // 入室中ルーム取得
            Room room = getModelManager().getEnteredRoom(startGameReq.getRoomId());
            if (null != room) {
                // ダイアログ削除
                getModelManager().removeDialog(room);

                // ゲーム設定
                room.setType("game");

                // 対局設定
                // 対局生成
                Game game = getGame(startGameReq);
                game.setStatus("onGame");
                room.setGame(game);

                // タイマー設定
                TimeMethod timeMethod = TimeMethodFactory
                        .getInstance(game.getTimeMethod());

                // タイマー設定
                timeMethod.setTimeLimit(game.getTimeLimit());
                timeMethod.setExtraTime(game.getExtraTime());
                timeMethod.setExtraFreq(game.getExtraFreq());

                // 個人用盤面設定
                // 盤取得
                Board board = game.getIgoBoard().getBoard();

                // 盤同期取得
                synchronized (board) {
                    // 盤設定
                    board.setSize(game.getBoardSize());
                    board.setTimeMethod(timeMethod);
                    board.setHandiStones(game.getHandiStones());
                }

                // 共用盤面設定
                // 共通盤取得
                Board commonBoard = game.getCommonIgoBoard().getBoard();

                // 盤同期取得
                synchronized (commonBoard) {
                    // 盤設定
                    commonBoard.setSize(game.getBoardSize());
                    commonBoard.setTimeMethod(timeMethod);
                    commonBoard.setHandiStones(game.getHandiStones());
                }

                // 対局棋譜一覧要求送信
                sendGameMoveListRequest(startGameReq.getRoom().getId());
            }

        } catch (Exception e) {
            // エラーログ出力
            if (log.isErrorEnabled()) {
                log.error("Failed to handle send request. " + " message: "
                        + request.getSourceMessage().getMessageAsString(), e);
            }
        }
    }

    /**
     * Ack応答処理<br>
     * 対局開始要求のAckResポンスに対する処理。<br>
     * 想定外のステータスコードをログ出力し、応答メッセージを削除する。<br>
     * 
     * @param response 通信応答データ
     */
    @Override
    public void handleAckResponse(CommResponse response) {
        // ステータスコードで判断
        switch (response.getStatCode()) {
        // 受付済みの場合
        case 202:
            // Only 202 passes without an error log; in both cases the stored message is removed
            // afterwards.
            break;

        // デフォルトの場合
        default:
            // エラーログ出力
            if (log.isErrorEnabled()) {
                log.error("unsupporsed status code." + response.getStatCode());
            }
            break;
        }
        // Fully qualified because the imported User here is the client domain type, while the
        // sender is the protocol user that holds sent messages.
        jp.fenravia.igoan.protocol.domain.User sender = response.getSourceMessage().getSender();
        // メッセージリストから応答メッセージを削除
        sender.removeMessage(response.getReqId());
    }
}
