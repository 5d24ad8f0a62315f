/*
 * Works out the screen type from the netbook flag, the device size and the user's full-screen
 * setting. It then queues confirmation dialogs when the display is too small. The netbook layout
 * is used when configured, or when the device bounds can't hold the full layout. A device too
 * small even for the netbook layout gets the confCloseAppForSize dialog. Windowed modes whose
 * layout doesn't fit the maximum window bounds get confFullScreen. The chosen mode and both bounds
 * are logged at info level.
 */
package jp.fenravia.igoan.client.v3.view.controller;

import java.awt.Rectangle;

import jp.fenravia.igoan.client.domain.ScreenType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 画面サイズに応じて画面モードを確認するController.
 *
 */
public class ChangeScreenAskController extends AbstractViewController {

    /** ロガー. */
    private final static Logger log = LoggerFactory.getLogger(ChangeScreenAskController.class);

    /**
     * イベントを処理する.
     */
    @Override
    public void handleEvent() {
        Rectangle deviceBounds = getViewManager().getDeviceBounds();

        // The configured flag forces the netbook layout; the device check runs only when the flag
        // is off.
        boolean isNetBook = getViewManager().getApplication().getClientConfig().isNetBook();
        if (!isNetBook) {
            isNetBook = !getViewManager().canDisplayFullLayout(deviceBounds);
        }
        boolean isFullScreen = getModelManager().getUserConfig().isFullScreen();

        // Two booleans give four cases, netbook full screen giving NB_FULL and netbook windowed
        // NB_WINDOW, with DEF_FULL and DEF_WINDOW likewise; every branch overwrites this initial
        // UNKNOWN.
        ScreenType screenType = ScreenType.UNKNOWN;
        if (isNetBook) {
            // NetBookレイアウト
            if (isFullScreen) {
                // フルスクリーン
                screenType = ScreenType.NB_FULL;
            } else {
                // ウインドウ
                screenType = ScreenType.NB_WINDOW;
            }
        } else {
            // 通常レイアウト
            if (isFullScreen) {
                // フルスクリーン
                screenType = ScreenType.DEF_FULL;
            } else {
                // ウインドウ
                screenType = ScreenType.DEF_WINDOW;
            }
        }

        // Windowed modes are checked against these bounds, not the device bounds.
        Rectangle maxWinBounds = getViewManager().getMaxWindowBounds();

        if (!getViewManager().canDisplayNetbookLayout(deviceBounds)) {
            // モニタのサイズがNetBookのレイアウトよりも小さいので、このアプリは起動できない。
            // ダイアログを追加
            getModelManager().addDialog("confCloseAppForSize");

        } else {
            // 最大ウインドウサイズが小さい場合はフルスクリーンを確認

            switch (screenType) {
            case DEF_WINDOW:
                // Example: a maximum window that can't hold the full layout but can hold the
                // netbook layout adds confFullScreen; one that holds neither adds no dialog here.
                if (!getViewManager().canDisplayFullLayout(maxWinBounds)) {
                    // 最大ウインドウが通常レイアウトより小さい。
                    // ダイアログを出してフルスクリーンにするように答えさせる。
                    if (getViewManager().canDisplayNetbookLayout(maxWinBounds)) {
                        getModelManager().addDialog("confFullScreen");
                    }
                }
                break;

            case NB_WINDOW:
                if (!getViewManager().canDisplayNetbookLayout(maxWinBounds)) {
                    // NetbookレイアウトのままでNetbookウインドウがデバイスに収まらない。
                    // ダイアログを出してフルスクリーンにするように答えさせる。
                    getModelManager().addDialog("confFullScreen");
                }
                break;
            // Full-screen types are not checked against the maximum window; the device already
            // passed the netbook size test above.
            default:
                // 何もしない。
                break;
            }
        }

        // The message is built only when info logging is on.
        if (log.isInfoEnabled()) {
            StringBuilder logSb = new StringBuilder();
            logSb.append("Screen mode is set. mode: ");

            switch (screenType) {
            case DEF_WINDOW:
                logSb.append("window, layout: full");
                break;
            case NB_WINDOW:
                logSb.append("window, layout: netbook");
                break;
            case DEF_FULL:
                logSb.append("full screen, layout: full");
                break;
            case NB_FULL:
                logSb.append("full screen, layout: netbook");
                break;
            default:
                logSb.append("Unknown");
                break;
            }
            logSb.append(", device bounds: ").append((int) deviceBounds.getWidth()).append("x").append((int) deviceBounds.getHeight());
            logSb.append(", max window bounds: ").append((int) maxWinBounds.getWidth()).append("x").append((int) maxWinBounds.getHeight());
            log.info(logSb.toString());
        }

    }

}
