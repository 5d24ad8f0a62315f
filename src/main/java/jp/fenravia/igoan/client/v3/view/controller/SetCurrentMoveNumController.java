/*
 * Moves a room's trunk or common board to a requested move. The room is looked up from the event,
 * then by tab id, then by room id; if none is found, nothing happens. Users with no account or
 * guest accounts cannot move the common board. The requested move is capped at the move-list size.
 * In calc mode, a request before the last move opens a confirmation dialog and leaves the board
 * unchanged.
 */
package jp.fenravia.igoan.client.v3.view.controller;

import jp.fenravia.igoan.client.domain.IgoBoard;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.RoomDialogInfo;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.model.ClientModelManager;
import jp.fenravia.igoan.client.v3.view.event.RoomViewEvent;

/**
 * 指定した分岐の指定した手数の局面を表示する。
 *
 */
public class SetCurrentMoveNumController extends AbstractViewController {

	/**
	 * These are the event value keys and the recognised board-type values.
	 */
	public static String MOVE_NUM = "moveNum";

	public static String BOARD_TYPE = "boardType";
	public static String TO_TRUNK = "trunk";
	public static String TO_COMMON = "common";
	
	public SetCurrentMoveNumController() {
		super();
	}

	@Override
	public void handleEvent() {
		ClientModelManager modelManager = this.getModelManager();
		
		RoomViewEvent event = (RoomViewEvent) this.getEvent();
		Room room = event.getRoom();

		// The lookups go in order, and each runs only if the earlier ones gave no room.
		if (null == room) {
			room = modelManager.getEnteredRoomByTabId(event.getRoomTabId());
		}
		if (null == room) {
			room = modelManager.getEnteredRoom(event.getRoomId());
		}

		if (null == room) {
			// skip.
			return;
		}
		
		// 分岐タイプ指定
		String boardType = (String) event.getValue(BOARD_TYPE);

		IgoBoard igoBoard = null;
		// Any value other than "common", including null, selects the trunk board.
		if (null != boardType
				&& TO_COMMON.equals(boardType)) {
			// 共通分岐
			User user = modelManager.getUser();
			if (null == user || user.isGuest()) {
				// ゲストは共通分岐を操作できない
				return;
			}

			igoBoard = room.getGame().getCommonIgoBoard();
		} else {
			// 主分岐
			igoBoard = room.getGame().getIgoBoard();
		}

		// The value is unboxed, so it must be an Integer and must be present.
		int currentMoveNum = (Integer) event.getValue(MOVE_NUM);
		int maxMoveNum = igoBoard.getBoard().getMoveList().size();

		// For example, with 60 recorded moves a request for 75 becomes 60.
		if (maxMoveNum < currentMoveNum) {
			currentMoveNum = maxMoveNum;
		}

		// With 60 moves in calc mode, a request for 40 queues the "endLocalCalcConfirm" dialog,
		// while a request for 60 sets the board directly.
		if (room.getRoomEnvConfig().isCalcMode()
				&& currentMoveNum < maxMoveNum) {
			// ダイアログ表示
			RoomDialogInfo roomDialogInfo = new RoomDialogInfo();

			roomDialogInfo.setRoom(room);
			roomDialogInfo.setKey("endLocalCalcConfirm");
			
			this.getModelManager().addDialog(roomDialogInfo);

		} else {
			igoBoard.setCurrentMoveNum(currentMoveNum);

			modelManager.getViewModelManager().addRepaintEvent();
		}
		return;
	}
}
