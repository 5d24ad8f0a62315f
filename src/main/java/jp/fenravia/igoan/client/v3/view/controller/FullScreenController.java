/*
 * Switches the main frame between full-screen and windowed mode on the default screen device,
 * according to the event's "fullScreen" boolean. Each switch disposes the frame, changes its
 * decoration and shows it again. It then attaches the frame to the device as the full-screen
 * window or detaches it.
 */
package jp.fenravia.igoan.client.v3.view.controller;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;

import jp.fenravia.igoan.client.v3.view.event.MapValueViewEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * フルスクリーン表示コントローラ。
 *
 */
public class FullScreenController extends AbstractViewController {

	/**
	 * ロガー。
	 */
	private static final Logger log = LoggerFactory.getLogger(FullScreenController.class);

	/**
	 * フルスクリーン。
	 */
	public static final String NAME_FULL_SCREEN = "fullScreen";

	/**
	 * イベントを処理する。
	 */
	@Override
	public void handleEvent() {

		// グラフィックデバイスを取得する
		GraphicsEnvironment graphicsEnvironment
				= GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice graphicsDevice
				= graphicsEnvironment.getDefaultScreenDevice();

		MapValueViewEvent viewEvent = (MapValueViewEvent) getEvent();
		// The value is unboxed, so a missing "fullScreen" entry throws a NullPointerException.
		boolean full = (Boolean) viewEvent.getValue(NAME_FULL_SCREEN);
		// Each branch acts only when the device's current state differs from the request, so
		// asking for the mode already in effect changes nothing.
		if (full) {
			// フルスクリーン表示
			if (graphicsDevice.getFullScreenWindow() == null) {
				// フレームをデコレーションのない状態にする。
				getViewManager().getFrame().dispose();
				// AWT allows setUndecorated only on a frame that is not displayable, which is why
				// dispose comes first and setVisible re-creates the frame afterwards.
				getViewManager().getFrame().setUndecorated(true);
				getViewManager().getFrame().setVisible(true);
				// フルスクリーンウインドウを指定する。
				graphicsDevice.setFullScreenWindow(getViewManager().getFrame());
			}
		} else {
			// ウインドウ表示
			if (graphicsDevice.getFullScreenWindow() != null) {
				// フルスクリーンウインドウを解除する。
				graphicsDevice.setFullScreenWindow(null);
				// フレームをデコレーション有りの状態にする。
				getViewManager().getFrame().dispose();
				// The full-screen window is released before the frame is disposed and decorated
				// again, the reverse of the order used when entering full screen.
				getViewManager().getFrame().setUndecorated(false);
				getViewManager().getFrame().setVisible(true);
			}
		}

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
