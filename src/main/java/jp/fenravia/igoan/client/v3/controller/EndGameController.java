/*
 * Processes the server's end-game notification and always answers it with an ack. It closes any
 * pending room game request and picks a dialog key from single mode and result type. It plays a
 * sound on time-out and copies the result and players into the entered room. It then resets board
 * and view state, queues a room-info request and, for non-guests, a common-board switch and
 * move-list request, and moves to the watcher scene. The ack status is 202 on success, 404 when
 * the room is not entered, 400 on JSONException and 500 on any other exception.
 */
package jp.fenravia.igoan.client.v3.controller;

import java.util.List;
import java.util.Map;

import jp.fenravia.igoan.client.domain.GameReq;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.v3.view.event.PlaySoundViewEvent;
import jp.fenravia.igoan.client.v3.view.event.SwitchBoardViewEvent;
import jp.fenravia.igoan.protocol.domain.BoardType;
import jp.fenravia.igoan.protocol.domain.Game;
import jp.fenravia.igoan.protocol.domain.GameResult;
import jp.fenravia.igoan.protocol.domain.User;
import jp.fenravia.igoan.protocol.event.CommRequest;
import jp.fenravia.igoan.protocol.event.EndGameRequest;
import jp.fenravia.igoan.protocol.event.EndGameResponse;
import jp.fenravia.igoan.protocol.event.GameMoveListRequest;
import jp.fenravia.igoan.protocol.event.RoomInfoRequest;

import net.sf.json.JSONException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 対局終了を受信し、終局・投了による結果を対局に表示する処理。
 *
 */
public class EndGameController extends AbstractClientController {

    private static final Logger log = LoggerFactory
        .getLogger(EndGameController.class);

    /**
     * 対局結果情報を，対局に設定する。
     * @param request リクエストオブジェクト
     * @param room 部屋
     */
    private void setGameResult(EndGameRequest request, Room room) {
        // Komi comes from the request's game; winner, result type and score difference come from
        // its result.
        Game reqGame = request.getGame();
        GameResult reqGameResult = request.getGameResult();

        // 対局結果を設定
        jp.fenravia.igoan.client.domain.Game game
            = room.getGame();
        // Marks the client game as finished before the result fields are filled.
        game.setStatus("finished");
        game.setKomi(reqGame.getKomi());
        game.setKomiHalf(reqGame.isKomiHalf());
        game.setWinnerTurn(reqGameResult.getWinnerTurn());
        game.setType(reqGameResult.getResultType());
        game.setDiff(reqGameResult.getDiff());
        game.setDiffHalf(reqGameResult.isDiffHalf());
    }

    /**
     * 対局者の情報を，その部屋のプレイヤー情報に設定する。
     * @param request リクエストオブジェクト
     * @param room 部屋情報
     */
    private void updatePlayerInfo(EndGameRequest request, Room room) {
        // Players are looked up by the turn each user carries; a turn missing from the room's map
        // gives null, the first setter throws, and handleSendRequest reports status 500.
        List<User> reqPlayers = request.getPlayers();
        Map<String, jp.fenravia.igoan.client.domain.User> players =
            room.getPlayers();

        // プレイヤー情報をコピー
        for (User reqUser : reqPlayers) {
            jp.fenravia.igoan.client.domain.User user
                = players.get(reqUser.getTurn());
            user.setTurn(reqUser.getTurn());
            user.setId(reqUser.getId());
            user.setName(reqUser.getName());
            user.setIgoRank(reqUser.getIgoRank());
        }
    }

    /** {@inheritDoc} */
    @Override
    public void handleSendRequest(CommRequest request) {
        // Stays 202 unless the room is missing or an exception is caught.
        int status = 202;
        try {
            EndGameRequest endGameRequest = (EndGameRequest) request;
            endGameRequest.fromSourceMessage();

            // 終局通知ダイアログのメッセージキー
            String key = "rcvEndGame";

            // The pending request is looked up by room ID with target type "room".
            GameReq gameReq = getModelManager().getGameReq(
                endGameRequest.getRoomId(), "room");
            if (null != gameReq) {
                // Marking it finished and removing its dialog closes the end-game prompt before
                // the result dialog appears.
                gameReq.setFinished(true);
                getModelManager().removeDialog(gameReq);

                // Converts the result type string to the enum so it can be compared with
                // OFFICIAL_JUDGE and TERRITORY.
                GameResult.Type resultType = GameResult.Type.fromProtoValue(endGameRequest.
                        getGameResult().getResultType());

                // 1人モードの場合
                if (gameReq.isSingleMode()) {
                    // Only single mode changes the key: OFFICIAL_JUDGE gives
                    // "rcvEndGameOfficialJudge", TERRITORY gives "rcvEndGameSingle", and any other
                    // type keeps "rcvEndGame".
                    if (GameResult.Type.OFFICIAL_JUDGE.equals(resultType)) {
                        // 勝敗判定の場合
                        key = "rcvEndGameOfficialJudge";
                    } else if (GameResult.Type.TERRITORY.equals(resultType)) {
                        // 終局の場合
                        key = "rcvEndGameSingle";
                    }
                }
            }

            // 持ち時間切れの場合、音声を鳴らす。
            if (jp.fenravia.igoan.protocol.domain.GameResult.Type
                .TIME_OUT.toString()
                .equals(endGameRequest.getGameResult().getResultType())) {
                // The time-out check compares the raw result string with TIME_OUT.toString(), so
                // the sound plays even when no request or room is found.
                PlaySoundViewEvent event = new PlaySoundViewEvent();
                event.getValue().put("soundName", "timeOut");
                getModelManager().getViewModelManager().addEvent(event);
            }

            // 部屋が、自身が入室している部屋に無い場合は404
            Room room = getModelManager().getEnteredRoom(
                endGameRequest.getRoomId());
            // The request closing and sound above have already happened when the room is missing;
            // only the room updates below are skipped.
            if (null != room) {
                // 対局結果とプレイヤー情報の設定
                setGameResult(endGameRequest, room);
                updatePlayerInfo(endGameRequest, room);

                // 終局通知
                getModelManager().addDialog(key, room);

                // 仮置きの手をクリアする。
                room.getGame().getIgoBoard().clearAssumedMove();

                // 碁盤ナビゲーションを表示にする。
                room.getIgoBoardNaviConfig().setDispBoardNavi(true);

                // 変化ボタン押下時の変化一覧の更新可否をtrueにする。
                room.setLoadBranchListWhenPushVariListBtn(true);

                // 黒番視点で表示する。
                room.getRoomEnvConfig().setBlackViewing(true);

                // 部屋情報の取得リクエストを送信する
                sendRoomInfoReq(room);

                // ゲストでない場合、共通碁盤に切り替えて手順リストを取得する。
                if (!getModelManager().getUser().isGuest()) {
                    // 共通タブの表示に切り替える。
                    SwitchBoardViewEvent viewEvent
                        = new SwitchBoardViewEvent();
                    // Switches the view to the common board tab for this room.
                    viewEvent.setCommonBoardView(true);
                    // 対局情報を設定
                    viewEvent.setRoomId(room.getId());
                    getModelManager().getViewModelManager().
                        addEvent(viewEvent);
                    // 手順リストを取得するリクエストを送信。
                    GameMoveListRequest gameMovelistRequest =
                        new GameMoveListRequest();
                    // Requests the full move list of the common board so the finished game can be
                    // browsed.
                    gameMovelistRequest.setObjectType(
                        "gameMoveList");
                    gameMovelistRequest.setCmd(
                        "get");
                    gameMovelistRequest.setRoomId(room.getId());
                    gameMovelistRequest.setBoardType(BoardType.COMMON);
                    getModelManager().getCommModelManager().
                        addEvent(gameMovelistRequest);
                }
                
                // 観戦者のシーンに切り替える。
                getModelManager().setLocationAndSceneByTabId(room.getTabId(), "watcher");
            } else {
                // The ack still goes out, now with status 404.
                status = 404;
            }
        } catch (JSONException e) {
            // Status 400 signals that the notification could not be parsed.
            status = 400;
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("Failed to handle send request. "
                    + " message: "
                    + request.getSourceMessage().getMessageAsString(), e);
            }
            // Any other failure, including a null lookup inside the room updates, is logged with
            // the raw message and acknowledged with 500.
            status = 500;
        }
        // セッション認証済みフラグON
        getModelManager().getClientStateMachine().onSuccessSessionAuth();
        // 通信モジュールに終局通知ACKを送付
        EndGameResponse response = new EndGameResponse();
        // The ack reuses the notification's request ID so the server can match it to its request.
        response.setCmd("ack");
        response.setReqId(request.getReqId());
        response.setObjectType("endGame");
        response.setStatCode(status);
        getModelManager().getCommModelManager().addEvent(response);
    }

    /**
     * Queues a "get" roomInfo request for the room so its details are refreshed after the game
     * ends.
     */
    private void sendRoomInfoReq(Room room) {
        // create and send roomInfo request event.
        RoomInfoRequest request = new RoomInfoRequest();
        request.setObjectType(
            "roomInfo");
        request.setCmd("get");
        request.setRoomId(room.getId());
        getModelManager().getCommModelManager().addEvent(request);
    }
}
