/*
 * Chooses a menu screen and asks for it to be shown. An explicit "screenName" on the event is used
 * as given. Otherwise the room in the current tab is looked up, and its scene and game state are
 * mapped to a menu name. The result is not shown here: it is queued as a "displayScreen" event on
 * the view model manager, to be handled by the controller that reads the same "screenName" key.
 */
package jp.fenravia.igoan.client.v3.view.controller;

import jp.fenravia.igoan.client.domain.ClientState;
import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.UserState;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEvent;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEventImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * メニュー表示コントローラ。
 *
 */
public class DisplayMenuController extends AbstractViewController {

	/**
	 * ロガー。
	 */
	private static final Logger log = LoggerFactory.getLogger(DisplayMenuController.class);

	/**
	 * 画面名。
	 */
	public static final String NAME_SCREEN_NAME = "screenName";

	/**
	 * Maps the game's status to a menu for the player and concentrate scenes. Every case not
	 * matched falls through to "gameMenu": a null game, an unknown status, or "notStarted" while
	 * the client's user state is ON_GAME.
	 */
	private String getOnGameMenuScreenName(Room room) {
		Game game = room.getGame();
		if (null != game) {
			if ("onCalc".equals(game.getStatus())) {
				// 解析表示
				return "calcJiMenu";
			} else if ("onSealMove".equals(game.getStatus()) || "waitSealMove".equals(game.getStatus())) {
				// Both seal-move statuses show the seal-move menu only when the client state
				// machine reports the seal move is in progress, and the suspended-game menu
				// otherwise.
				if (getModelManager().getClientStateMachine().isOnSealMove()) {
					// 封じ手操作
					return "sealMoveMenu";
				} else {
					// 対局中断
					return "suspendedGameMenu";
				}
			} else if ("suspended".equals(game.getStatus())) {
				return "suspendedGameMenu";
			} else if ("finished".equals(game.getStatus())) {
				// A finished game whose type is "invalid" means the game never became valid, so it
				// gets its own menu instead of the normal end-of-game menu.
				if ("invalid".equals(game.getType())) {
					// 対局未成立
					return "invalidGameMenu";
				} else {
					// 対局終了
					return "endGameMenu";
				}
			} else if ("notStarted".equals(game.getStatus())) {
				// 通常の対局待ち
				ClientState clientStatus = getModelManager().getClientStatus();
				if (!UserState.ON_GAME.equals(clientStatus.getUserState())) {
					// 対局相手待ち
					return "waitOpponentMenu";
				}
			}
		}
		return "gameMenu";
	}

	/**
	 * Maps the room's current scene to a menu name, and a null or unknown scene ends at
	 * "lobbyMenu". The watcher and commonBoard branches call room.getGame().getType() directly, so
	 * they expect the room to hold a game.
	 */
	private String getMenuScreenName(Room room) {
		String sceneName = room.getCurrentScene();
		if ("gameConfig".equals(sceneName)) {
			return "lobbyMenu";					// 対局設定
		} else if ("player".equals(sceneName)) {
			return getOnGameMenuScreenName(room);
		} else if ("concentrate".equals(sceneName)) {
			return getOnGameMenuScreenName(room);
		} else if ("watcher".equals(sceneName)){
			if ("invalid".equals(room.getGame().getType())) {
				return "invalidGameMenu";		// 対局未成立
			}
			return "watchMenu";					// 観戦
		} else if ("replayer".equals(sceneName)) {
			return "replayMenu";				// 棋譜再生
		} else if ("variationPlayer".equals(sceneName)) {
			return "variationMenu";				// 分岐入力
		} else if ("commonBoard".equals(sceneName)) {
			if ("invalid".equals(room.getGame().getType())) {
				return "invalidGameMenu";		// 対局未成立
			}
			return "commonBoardMenu";
		} else {
			return "lobbyMenu";					// ロビー
		}
	}

	/**
	 * イベントを処理する。
	 */
	@Override
	public void handleEvent() {

		MapValueViewEvent event = (MapValueViewEvent) getEvent();

		String menuScreenName = (String) event.getValue(NAME_SCREEN_NAME);
		if (null == menuScreenName) {
			// With no name on the event, the current tab id picks the room. If no room is entered
			// in that tab, the method logs at debug level and returns without queuing any display
			// event.
			int location = getModelManager().getTabId();
			final Room room = getModelManager().getEnteredRoomByTabId(location);
			if (null == room) {
				if (log.isDebugEnabled()) {
					log.debug(new StringBuilder()
							.append("No location room found.")
							.append(" location room tab ID: ").append(location)
							.toString());
				}
				return;
			}
			menuScreenName = getMenuScreenName(room);
			if (null == menuScreenName) {
				if (log.isDebugEnabled()) {
					log.debug(new StringBuilder()
							.append("No menu screen found.")
							.append(" location room tab ID: ").append(location)
							.toString());
				}
				return;
			}
		}

		// メニュー画面を表示する。
		MapValueViewEventImpl dispEvent = new MapValueViewEventImpl();
		// The key used here has the same value, "screenName", as
		// DisplayScreenController.NAME_SCREEN_NAME, which is how that controller finds the name.
		dispEvent.setName("displayScreen");
		dispEvent.setValue(DisplayMenuController.NAME_SCREEN_NAME, menuScreenName);
		getModelManager().getViewModelManager().addEvent(dispEvent);

		if (log.isDebugEnabled()) {
			StringBuilder logSb = new StringBuilder()
					.append("Event Handled.").append(" name: ");
			if (getEvent() == null) {
				logSb.append(getEvent());
			} else {
				logSb.append(getEvent().getName());
			}
			log.debug(logSb.toString());
		}
	}
}
