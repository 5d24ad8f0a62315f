/*
 * Handles a server-sent "fixMove". It parses the request and settles any unfinished room GameReq:
 * if this client made the request, it records ACCEPT and queues an "rcvGameReqAnsAcpt" dialog, and
 * in every case marks the request finished. It then converts the protocol Move into a GameMove and
 * hands it to the model's fixMove for the entered room. Finally it queues an ack and moves the
 * client state machine with FIX_MOVE_ACCEPT.
 */
package jp.fenravia.igoan.client.v3.controller;

import jp.fenravia.igoan.client.domain.GameAction;
import jp.fenravia.igoan.client.domain.GameMove;
import jp.fenravia.igoan.client.domain.GameReq;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.protocol.domain.Answer;
import jp.fenravia.igoan.protocol.domain.Move;
import jp.fenravia.igoan.protocol.event.CommRequest;
import jp.fenravia.igoan.protocol.event.FixMoveRequest;
import jp.fenravia.igoan.protocol.event.FixMoveResponse;

import net.sf.json.JSONException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FixMoveController extends AbstractClientController {


    /** ロガー */
    private static final Logger log = LoggerFactory
        .getLogger(FixMoveController.class);

    /**
     * {@inheritDoc}
     * @see jp.fenravia.igoan.client.v3.controller.ClientController
     * #handleSendRequest(jp.fenravia.igoan.protocol.event.CommRequest)
     */
    @Override
    public void handleSendRequest(CommRequest request) {
        // Becomes 404 when the room is not entered, 400 on a parse error and 500 on any other
        // exception.
        int status = 202;

        try {
            // ＜注意＞サーバからの送信なので、入力チェックは無し。

            // リクエスト情報取得（＜補足＞JSON→オブジェクト）
            FixMoveRequest fixMoveReq = (FixMoveRequest)request;
            fixMoveReq.fromSourceMessage();

            // 対局リクエストを解除
            GameReq gameReq =
                    this.getModelManager().getGameReq(fixMoveReq.getRoomId(), "room");
            // Unanswered requests from either side are finished, but only this client's own
            // request records ACCEPT and gets the dialog.
            if (null != gameReq && !gameReq.isFinished()) {
                if (gameReq.isRequested()) {
                    gameReq.setAnswer(Answer.ACCEPT.toString());  // 自分が出したリクエストの場合、受理
                    getModelManager().setGameReq(gameReq);
                    // リクエスト回答ダイアログを追加
                    getModelManager().addDialog("rcvGameReqAnsAcpt", gameReq);
                }
                // 処理済みフラグON
                gameReq.setFinished(true);
            }

            // 自分が所属している部屋を取得
            Room room = getModelManager().getEnteredRoom(fixMoveReq.getRoomId());
            if (null != room) {
                Move protoMove = fixMoveReq.getMove();
                // A request without a move is still acked with 202, but no move is fixed.
                if (null != protoMove) {
                    // 対局データモデルへ変換
                    GameMove move = new GameMove();
                    move.setNum(protoMove.getNum());
                    move.setTurn(protoMove.getTurn());
                    move.setPos(protoMove.getPos());

                    // 手の確定処理
                    this.getModelManager().fixMove(fixMoveReq.getRoomId(), move);
                }
            } else {
                // The game request changes above have already been applied even when the room is
                // missing.
                status = 404; // 部屋なし
            }
        } catch (JSONException e) {
            status = 400; // 不正なリクエスト
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("Failed to handle send request. " + " message: "
                        + request.getSourceMessage().getMessageAsString(), e);
            }
            status = 500;
        }

        // ack コマンドを発行
        FixMoveResponse response = new FixMoveResponse();
        response.setCmd("ack");
        response.setReqId(request.getReqId()); // リクエストIDをセットするのを忘れずに
        response.setObjectType("fixMove");
        response.setStatCode(status);
        // After the ack is queued, the state machine receives FIX_MOVE_ACCEPT whatever the status,
        // including 400, 404 or 500.
        getModelManager().getCommModelManager().addEvent(response);

        // 状態遷移
        this.getModelManager().getClientStateMachine().moveState(GameAction.FIX_MOVE_ACCEPT);

    }

}
