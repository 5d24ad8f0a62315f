/*
 * Refreshes the room summary from the model manager's room info. If there is no room, the room ID
 * is zero or there is no game, every item is hidden; otherwise the players, the game and the
 * labels are rebuilt and shown.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.util.Collections;

import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.protocol.domain.Turn;

/**
 * 部屋室情報画面の対局室のサマリ画面クラス。<br />
 * 対局情報の中身を表示する。<br />
 * 
 */
public class RoomSummaryScreen extends AbstractRoomSummaryScreen {

	/* (非 Javadoc)
	 * @see jp.fenravia.igoan.client.v3.view.screen.AbstractScreen#update()
	 */
	@Override
	public void update() {
		super.update();
		Room room = this.getModelManager().getRoomInfo();

		if (null == room
				|| 0 == room.getId()
				|| null == room.getGame()) {
			this.setInvisibleAll();
			return ;
		}

		User black = room.getPlayers().get(Turn.BLACK.toString());
		User white = room.getPlayers().get(Turn.WHITE.toString());
		this.updateMatchStrLabel(black, white);
		Game game = room.getGame();
		this.setGameInfo(game);
		this.hideLabel();
		this.getLabelList().clear();
		//各ラベルの更新、LabelListへの追加
		this.updateCompeNameLabel();
		this.updateOpponentLabel();
		this.updateResultLabel();
		this.updateWatchersLabel();
		this.updateHandiLabel();
		this.updateBoardSituationLabel();
		// The label count so far is passed in before the list is reversed.
		this.updateRoomCommentLabel(this.getLabelList().size());

		//最後に上下をひっくり返す
		Collections.reverse(this.getLabelList());
		// After the reversal, the label added last is displayed first.
		this.displayLabel();
		this.updateButtonForRoom();
	}

}
