/*
 * Runs the current scene's rebounds step on the Swing event thread and then queues a repaint event
 * so the result is drawn. The work is deferred with invokeLater, so handleEvent returns, and logs
 * the event as handled, before the rebound runs. Errors inside the runnable are logged, not
 * thrown.
 */
package jp.fenravia.igoan.client.v3.view.controller;

import javax.swing.SwingUtilities;

import jp.fenravia.igoan.client.v3.view.event.NoValueViewEvent;
import jp.fenravia.igoan.client.view.scene.Scene;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 現在のシーンのリバウンド処理を実行するコントローラクラス。
 */
public class ReboundsController extends AbstractViewController {

	/** ロガー */
	private static final Logger log = LoggerFactory
			.getLogger(ReboundsController.class);

	/** {@inheritDoc} */
	@Override
	public void handleEvent() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				try {
					Scene scene = getViewManager().getCurrentScene();
					// With no scene yet, nothing is rebounded and no repaint is queued.
					if (scene == null) {
						log.debug("No current scene.");
						return;
					}
					scene.rebounds();
					// リバウンドした後は再描画をする。
					NoValueViewEvent repaintEvent = new NoValueViewEvent();
					repaintEvent.setName("repaint");
					getViewManager().addEvent(repaintEvent);

				} catch (Exception e) {
					if (log.isErrorEnabled()) {
						log.error("Failed to handle rebounds event.", e);
					}
				}
			}
		});
		if (log.isDebugEnabled()) {
			StringBuilder logSb = new StringBuilder().append("Event Handled.")
					.append(" name: ");
			if (getEvent() == null) {
				logSb.append(getEvent());
			} else {
				logSb.append(getEvent().getName());
			}
			log.debug(logSb.toString());
		}
	}
}
