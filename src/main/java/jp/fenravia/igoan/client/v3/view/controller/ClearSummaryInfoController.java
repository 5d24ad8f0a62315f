/*
 * Clears the room and game summary information held by the model manager and queues a repaint so
 * the view shows the emptied state.
 */
package jp.fenravia.igoan.client.v3.view.controller;

import jp.fenravia.igoan.client.model.ClientModelManager;

/**
 * サマリ情報のクリアController.
 *
 */
public class ClearSummaryInfoController extends AbstractViewController {

    /**
     * イベントを処理する.
     */
    @Override
	public void handleEvent() {
        ClientModelManager modelManager = getModelManager();

        modelManager.setRoomInfo(null);
        modelManager.setGameInfo(null);

        modelManager.getViewModelManager().addRepaintEvent();
    }

}
