/*
 * Resizes the window and the current scene on the Swing event thread. An optional size in the
 * event sets the content pane size. The frame is then resized so its border and title space stay
 * as they were, and a repaint is queued. Whether or not a size was given, the current scene is
 * then resized to the content pane's size. handleEvent only schedules this work, so its debug log
 * comes before the resize runs.
 */
package jp.fenravia.igoan.client.v3.view.controller;

import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import jp.fenravia.igoan.client.v3.view.event.MapValueViewEvent;
import jp.fenravia.igoan.client.v3.view.event.NoValueViewEvent;
import jp.fenravia.igoan.client.view.scene.Scene;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 画面をリサイズするコントローラ。
 */
public class ResizeController extends AbstractViewController {

    /**
     * ロガー
     */
    private static final Logger log = LoggerFactory.getLogger(ResizeController.class);

    /**
     * 名前(サイズ)
     */
    public static final String NAME_SIZE = "size";

    /**
     * 表示中のフレームをリサイズする。
     * 
     * @param size リサイズ要求サイズ
     */
    private void resizeFrame(Dimension size) {
        JFrame frame = getViewManager().getFrame();

        Container contentPane = frame.getContentPane();
        Dimension frameSize = frame.getSize();
        // Both sizes are read before setSize, so the decoration difference below uses the old pane
        // size.
        Dimension contentSize = contentPane.getSize();

        contentPane.setSize(size);
        if (log.isDebugEnabled()) {
            log.debug("Content pane resized." + " width: " + contentPane.getSize().getWidth() + ", height: "
                    + contentPane.getSize().getHeight());
        }

        // The new frame size is the requested size plus the old frame-minus-content difference.
        // Example: an 800x600 frame around a 784x562 pane, asked for 1000x700, becomes 1016x738.
        frameSize = new Dimension((int) (size.getWidth() + (frameSize.getWidth() - contentSize
                .getWidth())), (int) (size.getHeight() + (frameSize.getHeight() - contentSize
                        .getHeight())));
        frame.setSize(frameSize);

        NoValueViewEvent repaintEvent = new NoValueViewEvent();
        repaintEvent.setName("repaint");
        getViewManager().addEvent(repaintEvent);

        if (log.isDebugEnabled()) {
            log.debug("Frame resized." + " width: " + frame.getSize().getWidth() + ", height: "
                    + frame.getSize().getHeight());
        }
    }

    /**
     * 画面をリサイズするコントローラの実体。
     */
    @Override
    public void handleEvent() {

        MapValueViewEvent event = (MapValueViewEvent) getEvent();

        final Dimension size = (Dimension) event.getValue(NAME_SIZE);

        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {

                // Without a size, only the scene is fitted to the content pane's current size.
                if (size != null) {
                    resizeFrame(size);
                }

                Scene scene = getViewManager().getCurrentScene();
                if (scene == null) {
                    log.debug("No current scene.");
                    return;
                }
                // The scene takes the content pane's size after any resize above, not the
                // requested size directly.
                scene.resize(getViewManager().getFrame().getContentPane().getSize());
                if (log.isDebugEnabled()) {
                    log.debug("Scene resized." + " width: " + scene.getSize().getWidth() + ", height: "
                            + scene.getSize().getHeight());
                }

            }
        });

        if (log.isDebugEnabled()) {
            StringBuilder logSb = new StringBuilder().append("Event Handled.").append(" name: ");
            if (getEvent() == null) {
                logSb.append(getEvent());
            } else {
                logSb.append(getEvent().getName());
            }
            log.debug(logSb.toString());
        }
    }

}
