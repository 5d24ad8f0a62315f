/*
 * Applies a chosen board size and time method to the game held by either the game config or the
 * room config. It then copies time limit, extra time, extra frequency and handicap stones from the
 * config's stored defaults for that size and method. If no defaults are stored, it posts a
 * GetDefGameConfigEvent to fetch them and returns, leaving those four fields as they were.
 */
package jp.fenravia.igoan.client.v3.view.controller;

import jp.fenravia.igoan.client.domain.AbstractConfig;
import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.v3.view.event.GetDefGameConfigEvent;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEvent;

/**
 * デフォルト持ち時間を設定
 *
 */
public class SetDefaultGameConfigController extends AbstractViewController {

	/**
	 * These are the event value keys and the accepted config types.
	 */
	public static String CONFIG_TYPE = "type";
	public static String GAME_CONFIG = "game";
	public static String ROOM_CONFIG = "room";

	public static String SIZE = "size";
	public static String TIME_METHOD = "timeMethod";
	public static String GAME_REQ_ID = "gameReqId";

	public SetDefaultGameConfigController() {
		super();
	}

	@Override
	public void handleEvent() {
		MapValueViewEvent event = (MapValueViewEvent) this.getEvent();

		// The size is unboxed, so the event must carry it as an Integer.
		int size = (Integer) event.getValue(SIZE);
		String timeMethod = (String) event.getValue(TIME_METHOD);
		String type = (String) event.getValue(CONFIG_TYPE);

		AbstractConfig config = null;
		// Any type other than "game", including null, selects the room config.
		if (GAME_CONFIG.equals(type)) {
			config = this.getModelManager().getGameConfig();
		} else {
			config = this.getModelManager().getRoomConfig();
		}

		Integer gameReqId = (Integer) event.getValue(GAME_REQ_ID);
		
		// The size is set on both the game and its board, so the two stay equal.
		config.getGame().setBoardSize(size);
		config.getGame().getIgoBoard().getBoard().setSize(size);
		config.getGame().setTimeMethod(timeMethod);

		// 持ち時間設定
		Game defaultGame = config.getDefaultGameConfig(size, timeMethod);
		if (defaultGame == null) {
			GetDefGameConfigEvent sendEvent = new GetDefGameConfigEvent();
			// The request id is passed only when present; otherwise it is left unset on the fetch
			// event.
			if (null != gameReqId) {
				// 対局申請時のみ変更のための変数
				sendEvent.setGameReqId(gameReqId);
			}
			sendEvent.setBoardSize(size);
			sendEvent.setTimeMethod(timeMethod);

			this.getModelManager().getViewModelManager().addEvent(sendEvent);
			return;
		}
		
		config.getGame().setTimeLimit(defaultGame.getTimeLimit());
		config.getGame().setExtraTime(defaultGame.getExtraTime());
		config.getGame().setExtraFreq(defaultGame.getExtraFreq());
		config.getGame().setHandiStones(defaultGame.getHandiStones());

		// A repaint is queued only on this path; the fetch path returns without one.
		this.getModelManager().getViewModelManager().addRepaintEvent();
		return;
	}
}
