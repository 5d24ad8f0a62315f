/*
 * Rebuilds the summary of the game held in the model manager on each update. It sets the match
 * line from the black and white players, then refills the label list section by section and shows
 * the "finished" buttons. When there is no game info, it hides everything and stops.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.protocol.domain.Turn;

/**
 * 対局サマリ画面
 */
public class GameSummaryScreen extends AbstractRoomSummaryScreen {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void update() {
		super.update();

		// With no game info, all labels are hidden and none of the section updates run.
		Game game = this.getModelManager().getGameInfo();
		if(null == game) {
			this.setInvisibleAll();
			return;
		}
		
		User black = game.getPlayers().get(Turn.BLACK.toString());
		User white = game.getPlayers().get(Turn.WHITE.toString());
		this.updateMatchStrLabel(black, white);

		// Old labels are hidden and the list cleared so that each update rebuilds the list from
		// scratch rather than adding to it.
		this.hideLabel();
		this.getLabelList().clear();
		
		// 盤面状態
		this.updateBoardSituationLabel(false);
		
		//手合わせ
		this.updateHandiLabel();
		
		//対局結果
		this.updateResultLabel();
		
		//棋戦名
		this.updateCompeNameLabel();

		// ラベル表示
		this.displayLabel();
		// ボタン表示
		this.updateButton("finished");
		// 部屋削除ボタン更新
		this.updateDeleteButton();
	}
}
