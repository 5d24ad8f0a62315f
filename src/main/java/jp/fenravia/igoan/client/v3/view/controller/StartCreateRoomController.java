/*
 * Prepares a new RoomConfig for the room-creation screen, stores it in the model and switches the
 * scene to "createRoom". No user, or a guest user, returns before anything changes. Time settings
 * come from the user config when there is one, and from fixed defaults otherwise. The default and
 * editable board sizes depend on whether the user has the active right.
 */
package jp.fenravia.igoan.client.v3.view.controller;

import java.util.HashSet;

import jp.fenravia.igoan.client.domain.AbstractConfig;
import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.RoomConfig;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.model.ClientModelManager;

/**
 * 部屋作成画面表示をする。
 *
 */
public class StartCreateRoomController extends AbstractViewController {

	public StartCreateRoomController() {
		super();
	}

	@Override
	public void handleEvent() {
		ClientModelManager modelManager = this.getModelManager();

		User user = modelManager.getUser();
		// The return comes before any model change, so the earlier room config and scene stay as
		// they were.
		if (null == user
				|| user.isGuest()) {
			// ゲストは部屋を作成できない。
			return;
		}


		
		RoomConfig roomConfig = new RoomConfig();

		roomConfig.setComment("");
		// The opponent rank range defaults to the full span from 35k to 9d.
		roomConfig.getOpponent().setMaxIgoRank("9d");
		roomConfig.getOpponent().setMinIgoRank("35k");

		Game game = roomConfig.getGame();
		// The user's saved time method, limit, extra frequency and extra time are the starting
		// values for the new room.
		if (null != this.getModelManager().getUserConfig()) {
			game.setTimeMethod(this.getModelManager().getUserConfig().getTimeMethod());
			game.setTimeLimit(this.getModelManager().getUserConfig().getTimeLimit());
			game.setExtraFreq(this.getModelManager().getUserConfig().getExtraFreq());
			game.setExtraTime(this.getModelManager().getUserConfig().getExtraTime());
		} else {
			// Without a user config, the fallback is no extra time with a limit of 2400 and both
			// extra values at 0.
			game.setTimeMethod("noExtraTime");
			game.setTimeLimit(2400);
			game.setExtraFreq(0);
			game.setExtraTime(0);
		}
		// Over-komi and over-time start at 0, and the game is rated.
		game.setOverKomi(0);
		game.setOverTime(0);
		game.setRating(true);

		HashSet<AbstractConfig.BoardSize> editableBord = new HashSet<AbstractConfig.BoardSize>();
		// Users with the active right start at 19 with 19, 13 and 9 editable; all others get 9
		// only.
		if (this.getModelManager().isActiveRight(this.getModelManager().getUser())) {
			// アクティブユーザ
			game.setBoardSize(19);

			editableBord.add(AbstractConfig.BoardSize.BOARD_19);
			editableBord.add(AbstractConfig.BoardSize.BOARD_13);
			editableBord.add(AbstractConfig.BoardSize.BOARD_9);
		} else {
			game.setBoardSize(9);

			editableBord.add(AbstractConfig.BoardSize.BOARD_9);
		}

		roomConfig.setEditableBoardSize(editableBord);

		this.getModelManager().setRoomConfig(roomConfig);
		
		// The room config is stored before the scene switches to location 0 with "createRoom".
		this.getModelManager().setLocationAndScene(0, "createRoom");
		
	}
}
