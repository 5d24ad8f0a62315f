/*
 * Sends a go-to-move request for a room's common board, limited by an in-use guard. Nothing
 * happens when there is no user or the user is a guest. An equal GOTO_MOVE entry for the room
 * already among the timer functions drops the request. Otherwise a gotoMove send request carrying
 * the move number is queued for the communication layer, and the entry is added.
 */
package jp.fenravia.igoan.client.v3.view.controller;

import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.v3.model.InUseFunc;
import jp.fenravia.igoan.client.v3.model.TimerFunc;
import jp.fenravia.igoan.client.v3.view.event.SendCommonBoardMoveNumViewEvent;
import jp.fenravia.igoan.protocol.domain.Move;
import jp.fenravia.igoan.protocol.event.GotoMoveRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 行き先の手数表示でのController.
 *
 */
public class CommonBoardMoveNumController extends AbstractViewController {

    /** ロガー. */
    private final static Logger log = LoggerFactory.getLogger(CommonBoardMoveNumController.class);

    @Override
	public void handleEvent() {
        User user = getModelManager().getUser();
        if (user == null || user.isGuest()) {
            return;
        }
        SendCommonBoardMoveNumViewEvent event = (SendCommonBoardMoveNumViewEvent) getEvent();

        int roomId = event.getRoomId();
        int currentMoveNum = event.getMoveNum();
        // room is read for the in-use entry and the debug message; the request itself uses roomId
        // from the event.
        Room room = getModelManager().getEnteredRoom(roomId);

        // 使用中でないかを確認。
        InUseFunc inUseFunc = new InUseFunc();
        inUseFunc.setFuncType(InUseFunc.FuncType.GOTO_MOVE);
        inUseFunc.setRoom(room);
        TimerFunc inUseFuncs = getModelManager().getViewModelManager().getTimerFuncs();
        for (InUseFunc chkInUseFunc : inUseFuncs.getInUseFuncs()) {
            // A fresh instance is compared, so this matches only through how InUseFunc.equals
            // compares type and room.
            if (chkInUseFunc.equals(inUseFunc)) {
                // 手の表示要求が使用中なので遮断する。
                if (log.isDebugEnabled()) {
                    log.debug("Blocked GotoMove action. room id:" + room.getId());
                }
                return;
            }
        }

        GotoMoveRequest request = new GotoMoveRequest();
        request.setObjectType("gotoMove");
        request.setCmd("send");
        request.setRoomId(roomId);
        Move move = new Move();
        move.setNum(currentMoveNum);
        request.setMove(move);
        // Queued on the communication model manager, not the view model manager.
        getModelManager().getCommModelManager().addEvent(request);

        // インターバルを強制
        inUseFuncs.add(inUseFunc);
    }
}
