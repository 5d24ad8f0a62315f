/*
 * Applies a notified change of who holds board operation in the game of an entered room. The
 * request either names no operator, which clears it, or gives a user ID. That ID is looked up
 * first among the room's players and then among its watchers. An ID found in neither is logged and
 * the current operator is left unchanged. Nothing is done if the room has not been entered or has
 * no game.
 */
package jp.fenravia.igoan.client.v3.controller;

import jp.fenravia.igoan.client.domain.GameMove;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.protocol.event.BoardOpeMoveRequest;
import jp.fenravia.igoan.protocol.event.CommRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 要求のコントローラ.
 * 
 */
public class BoardOpeMoveController extends AbstractClientController {

    /**
     * ロガー．
     */
    private static final Logger log = LoggerFactory
            .getLogger(BoardOpeMoveController.class);

    @Override
    public void handleNotifyRequest(final CommRequest commRequest) {
        // The cast comes before the null check: a null argument casts to null and returns here,
        // while a request of another type throws ClassCastException.
        BoardOpeMoveRequest request = (BoardOpeMoveRequest) commRequest;
        if (null == request) {
            return;
        }
        Room room = getModelManager().getEnteredRoom(request.getRoomId());
        if (room == null || room.getGame() == null) {
            if (log.isErrorEnabled()) {
                log.error("room and game is not exists.");
            }
            return;
        }
        if (request.isOpeUserNotExists()) {
            room.getGame().setBoardOpeUser(null);
        } else {
            User boardOpeUser = room.getPlayer(request.getUserId());
            if (boardOpeUser == null) {
                boardOpeUser = room.getWatchers().get(request.getUserId());
            }
            if (boardOpeUser != null) {
                room.getGame().setBoardOpeUser(boardOpeUser);
            } else if (log.isErrorEnabled()) {
                log.error("boardOpe user not in room.");
            }
        }
        // When the notified move number equals the board's current move, the last recorded move is
        // compared with the notified one by turn and position, and a match returns. The list index
        // is num - 1, so move 5 is index 4.
        if (request.getMove().getNum() == room.getGame().getCommonIgoBoard()
                .getCurrentMoveNum()) {
            GameMove move = room.getGame().getCommonIgoBoard().getMoveList()
                    .get(request.getMove().getNum() - 1);
            if (move.getTurn().equals(request.getMove().getTurn())
                    && move.getPos() == request.getMove().getPos()) {
                return;
            }
        }
    }
}
