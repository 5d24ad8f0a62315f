/*
 * Draws the user's attention to the main frame when it does not have focus. On Windows the frame
 * is highlighted natively unless the client config sets noNative. On macOS the Dock icon is
 * bounced, and on other systems nothing happens.
 */
package jp.fenravia.igoan.client.v3.view.controller;

import java.awt.Frame;
import java.lang.reflect.Method;

import jp.fenravia.igoan.client.v3.ClientUtility;
import jp.fenravia.igoan.client.view.ViewUtilityWin;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * メインフレームが非アクティブの場合、ユーザの注意を喚起する。
 *
 */
public class HighlightWindowController extends AbstractViewController {

	/**
	 * ロガー。
	 */
	private static final Logger log = LoggerFactory.getLogger(HighlightWindowController.class);

	@Override
	public void handleEvent() {
		final Frame frame = getViewManager().getFrame();
		if (ClientUtility.isWindows()) {
			if (!frame.isFocused()
					&& !getViewManager().getApplication().getClientConfig().isNoNative()) {
				ViewUtilityWin.highlightWindow(getViewManager().getFrame());
			}
		} else if (ClientUtility.isMacOs()) {
			if (!frame.isFocused()) {
				// Mac OS Xの場合に、Dock上のアイコンをバウンスさせる
				try {
					// リフレクションで com.apple.eawt.Application#requestUserAttention を呼び出す
					Class<?> clazz = Class.forName(
							"com.apple.eawt.Application");
					// The Apple class is reached by reflection, so the code needs no compile-time
					// dependency on it. Any failure at run time, such as the class or method being
					// absent, is caught and logged at info level.
					Method getApplication
							= clazz.getMethod("getApplication", (Class[]) null);
					Object application
							= getApplication.invoke(null, (Object[]) null);
					Method requestUserAttention
							= clazz.getMethod("requestUserAttention",
							boolean.class);
					requestUserAttention.invoke(application, true);
				} catch (Exception e) {
					if (log.isInfoEnabled()) {
						StringBuilder logSb = new StringBuilder()
								.append("Failed to bounce Dock icon.");
						log.info(logSb.toString(), e);
					}
				}
			}
		}
	}

}
