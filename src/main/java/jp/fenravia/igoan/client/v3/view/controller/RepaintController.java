/*
 * Redraws the frame on the Swing event thread. The current scene updates itself, then the frame is
 * made visible if hidden, takes the scene as its current one and repaints. handleEvent only
 * schedules this with invokeLater, so its debug log runs before drawing; failures inside are
 * logged.
 */
package jp.fenravia.igoan.client.v3.view.controller;

import javax.swing.SwingUtilities;

import jp.fenravia.igoan.client.v3.view.IgoanFrame;
import jp.fenravia.igoan.client.view.scene.Scene;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 画面を再描画するコントローラ。
 */
public class RepaintController extends AbstractViewController {

	/** ロガー */
	private static final Logger log = LoggerFactory
			.getLogger(RepaintController.class);

	/**
	 * 画面の再描画をするコントローラの実体。
	 */
	@Override
	public void handleEvent() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				try {
					Scene scene = getViewManager().getCurrentScene();
					if (scene == null) {
						log.debug("No current scene.");
						return;
					}
					scene.update();
					// The cast requires the frame to be an IgoanFrame; any other type throws
					// ClassCastException, which is caught and logged below.
					IgoanFrame frame = (IgoanFrame) getViewManager().getFrame();
					if (!frame.isVisible()) {
						frame.setVisible(true);
					}
					frame.setCurrentScene(scene);
					frame.repaint();
				} catch (Exception e) {
					if (log.isErrorEnabled()) {
						log.error("Failed to handle repaint event.", e);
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
