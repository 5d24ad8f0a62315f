/*
 * Updates the shown game info from the event's game, but only if the current list is a game list
 * with a selected row, and that row's game is either missing or has the same id. A repaint is
 * queued in every case.
 */
package jp.fenravia.igoan.client.v3.view.controller;

import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.GameListInfo;
import jp.fenravia.igoan.client.v3.view.event.GameViewEvent;

/**
 * 対局情報を表示する。
 *
 */
public class SetGameInfoController extends AbstractViewController {
	public SetGameInfoController() {
		super();
	}

	@Override
	public void handleEvent() {
		
		GameViewEvent event = (GameViewEvent) this.getEvent();
		Game game = event.getGame();

		if (this.getModelManager().getViewModelManager(
				).getCurrentListInfo() instanceof GameListInfo) {
			
			GameListInfo currentListInfo = (GameListInfo) this.getModelManager(
					).getViewModelManager(
					).getCurrentListInfo();
			
			// A row of -1 skips the update entirely.
			if (-1 != currentListInfo.getCurrentDispRow()) {
				// 表示位置の対局と一致した場合のみ対局情報を更新させる。
				Game currentDispGame = currentListInfo.getGame(
						currentListInfo.getCurrentDispRow());

				// For example, if row 3 shows game 42, an event for game 42 updates the info and
				// one for game 7 does not.
				if (null == currentDispGame
					|| currentDispGame.getId() == game.getId()) {
					this.getModelManager().setGameInfo(game);
				}
			}
		}
		
		this.getModelManager().getViewModelManager().addRepaintEvent();

		return;
	}
}
