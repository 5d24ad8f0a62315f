/*
 * For a registered user, appends a move to the current board of the active variation tab. The move
 * has position -1, zero elapsed time, and the turn that follows the current move. After the
 * append, the board is stored back, the current move number is updated, and a repaint is
 * requested. Tabs that are not variations are left untouched.
 */
package jp.fenravia.igoan.client.v3.view.controller;

import jp.fenravia.igoan.board.Board;
import jp.fenravia.igoan.board.Move;
import jp.fenravia.igoan.client.domain.IgoBoard;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.model.ClientModelManager;

public class VariationPassController extends AbstractViewController {

    public void handleEvent() {
        ClientModelManager modelManager = getModelManager();
        User user = modelManager.getUser();
        if (null == user || user.isGuest()) {
            return;
        }
        // The room comes from the model's current tab id, not from the event.
        Room curRoom = modelManager.getEnteredRoomByTabId(modelManager.getTabId());
        if (!"variation".equals(curRoom.getType())) {
            return;
        }
        IgoBoard igoBoard = curRoom.getGame().getIgoBoard();
        Board board = igoBoard.getCurrentBoard();
        Move move = new Move();
        move.setPosition(-1);
        move.setElapsed(0);
        // The turn is taken before the move is added, so it reflects the move number currently
        // shown.
        move.setTurn(igoBoard.getNextTurnFromCurMoveNum());
        board.addMove(move);
        igoBoard.setBoard(board);
        igoBoard.updateCurrentMoveNum();
        getViewManager().addRepaintEvent();
    }

}
