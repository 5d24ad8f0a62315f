/*
 * Opens the URL carried in a map view event with the desktop's default browser. On macOS, when the
 * user config says full screen, it first turns that setting off and queues a fullScreen event with
 * value false, before the browse call. When browsing isn't supported, the URL is malformed or the
 * browse fails, it only logs a warning.
 */
package jp.fenravia.igoan.client.v3.view.controller;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import jp.fenravia.igoan.client.v3.ClientUtility;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEvent;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEventImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * URLを開くコントローラクラス。
 */
public class OpenUrlController extends AbstractViewController {

	/** ロガー */
	private static final Logger log = LoggerFactory
			.getLogger(OpenUrlController.class);

	/** 名前：URL */
	public static final String NAME_URL = "url";

	/**
	 * URLを開くコントローラの実体。
	 */
	@Override
	public void handleEvent() {
		if (ClientUtility.isMacOs() && getModelManager().getUserConfig().isFullScreen()) {
			// Mac OSでは全画面表示中にURLを開く前に全画面表示を解除する。
			boolean fullScreen = false;
			getModelManager().getUserConfig().setFullScreen(fullScreen);
			// 全画面解除のイベントを発生させる。
			MapValueViewEventImpl fullScreenEvent = new MapValueViewEventImpl();
			fullScreenEvent.setName("fullScreen");
			fullScreenEvent.setValue(
					"fullScreen", fullScreen);
			this.getViewManager().addEvent(fullScreenEvent);
		}

		MapValueViewEvent viewEvent = (MapValueViewEvent) getEvent();
		// The value must be a String. A missing url reaches new URI as null, which throws
		// NullPointerException rather than either of the exceptions caught below.
		String url = (String) viewEvent.getValue(NAME_URL);

		// Without Desktop support (or a browser for it) the URL cannot be opened, so only a warning
		// is logged.
		boolean isDesktopSupported = Desktop.isDesktopSupported()
				&& Desktop.getDesktop().isSupported(Desktop.Action.BROWSE);
		if (isDesktopSupported == false) {
			if (log.isWarnEnabled()) {
				log.warn("Failed to open URL." + " URL: " + url);
			}
			return;
		}
		try {
			// new URI throws URISyntaxException for a malformed string, which gets the same
			// warning as an I/O failure.
			Desktop.getDesktop().browse(new URI(url));
		} catch (IOException e) {
			if (log.isWarnEnabled()) {
				log.warn("Failed to open URL." + " URL: " + url, e);
			}
		} catch (URISyntaxException e) {
			if (log.isWarnEnabled()) {
				log.warn("Failed to open URL." + " URL: " + url, e);
			}
		}
	}

}
