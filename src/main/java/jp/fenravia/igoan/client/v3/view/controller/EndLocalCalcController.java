/*
 * Ends analysis mode on a local review board for a logged-in, non-guest user. The room's board is
 * reset to its trunk, and the current position is then taken from that trunk at the unchanged move
 * number. Move-number display is switched on, calc mode is cleared, and a repaint is queued.
 */
package jp.fenravia.igoan.client.v3.view.controller;

import jp.fenravia.igoan.client.domain.IgoBoard;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.model.ClientModelManager;
import jp.fenravia.igoan.client.v3.view.event.RoomViewEventImpl;

/**
 * 終了（ローカルの検討盤）<br>
 * 解析モードを終了する。<br>
 */
public class EndLocalCalcController extends AbstractViewController {

	@Override
	public void handleEvent() {
		ClientModelManager modelManager = getModelManager();
		User user = modelManager.getUser();
		if (null == user || user.isGuest()) {
			return;
		}
		RoomViewEventImpl event = (RoomViewEventImpl) getEvent();
		// 対象のルーム。
		// イベントに設定されていなければタブID、ルームIDの順で取得する
		Room srcRoom = event.getRoom();
		// The room is looked up in order: the room object on the event, then the tab id, then the
		// room id. If none of them matches, the method returns and leaves everything unchanged.
		if (null == srcRoom) {
			srcRoom = modelManager.getEnteredRoomByTabId(event.getRoomTabId());
		}
		if (null == srcRoom) {
			srcRoom = modelManager.getEnteredRoom(event.getRoomId());
		}
		if (null == srcRoom) {
			return;
		}
		// 手数表示をオンにする
		srcRoom.getRoomEnvConfig().setDispMoveNumber(true);
		// 碁盤
		IgoBoard igoBoard = srcRoom.getGame().getIgoBoard();
		// 現在の盤面をトランクにする
		igoBoard.setBoard(igoBoard.getTrunkBoard());
		// 現在の手数を変えずに、現在の盤面を更新後のトランクのものとする
		igoBoard.setCurrentBoard(igoBoard.getBoard().getMoveNumBoard(
				igoBoard.getCurrentMoveNum()));
		// 解析モードオフ
		srcRoom.getRoomEnvConfig().setCalcMode(false);
		// 画面を再描画させる
		modelManager.getViewModelManager().addRepaintEvent();
	}

}
