/*
 * Hides the screen named by the event's "screenName" value. The view manager resolves the name to
 * a Screen, the screen is set invisible, and a repaint event is queued on the view model manager.
 */
package jp.fenravia.igoan.client.v3.view.controller;

import jp.fenravia.igoan.client.v3.view.event.MapValueViewEvent;
import jp.fenravia.igoan.client.view.screen.Screen;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 画面非表示コントローラ。
 *
 */
public class HideScreenController extends AbstractViewController {

	/**
	 * ロガー。
	 */
	private static final Logger log = LoggerFactory.getLogger(HideScreenController.class);

	/**
	 * 画面名。
	 */
	public static final String NAME_SCREEN_NAME = "screenName";

	/**
	 * イベントを処理する。
	 */
	@Override
	public void handleEvent() {

		MapValueViewEvent viewEvent = (MapValueViewEvent) getEvent();

		// 非表示対象の画面を取得する。
		String name = (String) viewEvent.getValue(NAME_SCREEN_NAME);
		Screen screen = getViewManager().getScreen(name);
		// A null or unknown name only logs at debug level and returns, so no screen is hidden and
		// no repaint is queued.
		if (screen == null) {
			if (log.isDebugEnabled()) {
				log.debug(new StringBuilder()
						.append("No screen found.").append(" screen name: ")
						.append(name).toString());
			}
			return;
		}

		// 当該画面を非表示する。
		screen.setVisible(false);

		// 画面を再描画する。
		getModelManager().getViewModelManager().addRepaintEvent();

		// デバックログを出力する。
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
