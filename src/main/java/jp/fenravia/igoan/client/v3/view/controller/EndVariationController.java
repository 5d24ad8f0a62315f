/*
 * Closes the variation room in the current tab and moves the current tab back to the room it was
 * opened from. If that room is no longer entered, the current tab becomes 0, the lobby.
 */
package jp.fenravia.igoan.client.v3.view.controller;

import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.model.ClientModelManager;

/**
 * 分岐入力モードを終了する。
 *
 */
public class EndVariationController extends AbstractViewController {

	/**
	 * The method is synchronized on the controller instance, so two calls on the same controller
	 * cannot interleave the removal and the tab switch.
	 */
	@Override
	public synchronized void handleEvent() {
		final ClientModelManager modelManager = getModelManager();

		// 入室中のルームを取得
		Room room = modelManager.getEnteredRoomByTabId(
				modelManager.getTabId());
		// 分岐室でなければ処理をしない。
		if (!"variation".equals(room.getType())) {
			// Rooms of any type other than "variation" are left open and the tab does not change.
			return;
		}

		// 分岐室を削除する。
		modelManager.removeEnteredRoomByRoomTabId(room.getTabId());

		// 遷移元のルームが存在すれば、遷移元のルームを表示し、
		// 遷移元のルームが存在しなければ、ロビーを表示する。
		if (modelManager.getEnteredRoomByTabId(room.getPrevTabId()) != null) {
			modelManager.setTabId(room.getPrevTabId());
		} else {
			modelManager.setTabId(0);
		}
	}

}
