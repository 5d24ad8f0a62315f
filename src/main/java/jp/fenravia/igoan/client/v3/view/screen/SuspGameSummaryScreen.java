/*
 * Refreshes the summary of a suspended game from the model's current game. With no game everything
 * is hidden; otherwise the label list is rebuilt and the buttons are updated for the "suspended"
 * state.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.protocol.domain.Turn;

public class SuspGameSummaryScreen extends AbstractRoomSummaryScreen {

	@Override
	public void update() {
		super.update();
		Game game = this.getModelManager().getGameInfo();
		// A null game leaves nothing to summarize, so all components are hidden and the label
		// rebuild below is skipped.
		if(null == game) {
			this.setInvisibleAll();
			return;
		}

		User black = game.getPlayers().get(Turn.BLACK.toString());
		User white = game.getPlayers().get(Turn.WHITE.toString());

		// 対局者名
		this.updateMatchStrLabel(black, white);

		// ラベルを更新
		this.hideLabel();
		// スクリーンにラベルを登録し表示
		this.getLabelList().clear();
		// 碁盤状況
		this.updateBoardSituationLabel();
		// 置き碁・手合い
		this.updateHandiLabel();
		// 大会名
		this.updateCompeNameLabel();

		// ラベルを表示
		this.displayLabel();

		// ボタン表示を制御
		this.updateButton("suspended");
		// 削除ボタン
		this.updateDeleteButton();
	}
}
