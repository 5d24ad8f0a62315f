/*
 * When a registered user starts it, puts a room's go board into a local counting mode. It finds
 * the target room from the event, saves the full board as the trunk, and swaps in a snapshot taken
 * at the displayed move. It then recounts territory, turns on calc mode, queues a "startLocalCalc"
 * dialog and requests a repaint. Guests, and events whose room cannot be found, end the handler
 * with nothing changed.
 */
package jp.fenravia.igoan.client.v3.view.controller;

import jp.fenravia.igoan.client.domain.DialogInfo;
import jp.fenravia.igoan.client.domain.IgoBoard;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.model.ClientModelManager;
import jp.fenravia.igoan.client.v3.view.event.RoomViewEventImpl;

public class StartLocalCalcController extends AbstractViewController {

    public void handleEvent() {
        ClientModelManager modelManager = getModelManager();
        User user = modelManager.getUser();
        if (null == user || user.isGuest()) {
            return;
        }
        // The room is tried three ways in turn: taken directly from the event, then looked up by
        // tab id, then by room id; the first non-null result wins.
        RoomViewEventImpl event = (RoomViewEventImpl) getEvent();
        Room room = event.getRoom();
        if (null == room) {
            room = modelManager.getEnteredRoomByTabId(event.getRoomTabId());
        }
        if (null == room) {
            room = modelManager.getEnteredRoom(event.getRoomId());
        }
        if (null == room) {
            return;
        }
        room.getRoomEnvConfig().setDispMoveNumber(false);
        IgoBoard igoBoard = room.getGame().getIgoBoard();
        // The full board is stored as the trunk before the next line overwrites the live board
        // with the snapshot.
        igoBoard.setTrunkBoard(igoBoard.getBoard());
        igoBoard.setBoard(igoBoard.getCurrentBoard().getMoveNumBoard(igoBoard.getCurrentMoveNum()));
        igoBoard.setCurrentBoard(igoBoard.getBoard());
        igoBoard.getBoard().updateTerritoryCount();
        room.getRoomEnvConfig().setCalcMode(true);

        DialogInfo dialogInfo = new DialogInfo();
        dialogInfo.setKey("startLocalCalc");
        getModelManager().addDialog(dialogInfo);
        
        modelManager.getViewModelManager().addRepaintEvent();
    }
}
