/*
 * Shows an HTML document loaded from a URL in a read-only, scrollable editor pane on a white
 * panel, and turns clicked links into view events. initComponent builds the editor inside a scroll
 * pane and registers only the scroll pane, under NAME_BANNER_PANE. asignComponent looks that
 * scroll pane up and recovers the editor from its viewport, so both fields point into the same
 * component tree. setUrl loads a page into the editor, and rebounds stretches the scroll pane to
 * fill the screen bounds. Activated links are not followed inside the pane; instead an "openUrl"
 * event carrying the link text is queued on the view manager.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.IOException;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import jp.fenravia.igoan.client.v3.view.event.MapValueViewEventImpl;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * バナー画面。
 */
public class BannerScreen extends AbstractScreen {


    /**
     * ログ。
     */
    private static final Logger log =
                            LoggerFactory.getLogger(BannerScreen.class);


    /**
     * 画面幅。
     */
    public static final int SCREEN_WIDTH = 200;


    /**
     * バナーペインの名称。
     */
    public static final String NAME_BANNER_PANE = "bannerPane";


    /**
     * バナーペイン実体。
     */
    private JScrollPane bannerPane;

    /**
     * HTMLペイン実体。
     */
    private JEditorPane htmlPane;


    /**
     * {@inheritDoc}
     */
    @Override
    public void init() {
        // The screen draws a drop shadow and is marked visible and visibility-completed at once.
        setDrawDropShadow(true);
        setVisible(true);
        setVisibleCompleted(true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initComponent(ScreenPanel panel) {
        panel.setLayout(null);
        panel.setBackground(Color.WHITE);
        // The panel is opaque so that its white background is actually painted behind the pane.
        panel.setOpaque(true);

        JEditorPane htmlPane = new JEditorPane();
        // A JEditorPane fires hyperlink events on click only when it is not editable, so this
        // setting is what makes the listener below work.
        htmlPane.setEditable(false);
        htmlPane.addHyperlinkListener(new HyperlinkListener() {
            public void hyperlinkUpdate(HyperlinkEvent event) {
                // Hover enter and exit events are ignored, so only a click produces a view event.
                if (event.getEventType() != HyperlinkEvent.EventType.ACTIVATED) {
                    return;
                }
                MapValueViewEventImpl viewEvent = new MapValueViewEventImpl();
                viewEvent.setName("openUrl");
                // The link is passed as a string under the key "url" for whoever handles the
                // "openUrl" event.
                viewEvent.setValue("url", event.getURL().toString());

                // The event is queued rather than handled here, which leaves the actual opening to
                // the view event processing.
                getViewManager().addEvent(viewEvent);
            }
        });


        JScrollPane bannerPane = new JScrollPane(htmlPane);
        // Removing the border lets the scroll pane fill the panel edge to edge.
        bannerPane.setBorder(null);
        panel.addComponent(NAME_BANNER_PANE, bannerPane);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void asignComponent(ScreenPanel panel) {
        setBannerPane((JScrollPane)panel.getComponent(NAME_BANNER_PANE));
        // The editor is taken from the viewport because only the scroll pane was registered by
        // name in initComponent.
        setHtmlPane((JEditorPane)getBannerPane().getViewport().getView());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void releaseComponent() {
        setBannerPane(null);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void clean() {
    }


    /**
     * 表示するドキュメントのURLを設定する。
     * @param url ドキュメントのURL
     */
    public void setUrl(String url) {
        // Before asignComponent has set the editor, the call does nothing and the URL is dropped.
        if (getHtmlPane() != null) {
            try {
                // setPage loads the document. If it throws an IOException, the failure is only
                // logged at warn level together with the URL, and nothing is rethrown.
                getHtmlPane().setPage(url);
            } catch (IOException e) {
                if (log.isWarnEnabled()) {
                    log.warn("Failed to get banner html."
                            + " URL: " + url);
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void rebounds() {
        // When bounds are not set yet, neither the panel nor the pane is moved.
        if (getBounds() == null) {
            return;
        }

        getScreenPanel().setBounds(getBounds());

        if (getBannerPane() != null) {
            // The pane starts at 0,0 because its coordinates are relative to the panel, whose own
            // position comes from the screen bounds.
            getBannerPane().setBounds(0, 0,
                    getBounds().width, getBounds().height);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void draw(Graphics2D g2) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void update() {
    }


    /**
     * バナーのスクロールペインを取得する。
     * @return バナーのスクロールペイン
     */
    public JScrollPane getBannerPane() {
        return bannerPane;
    }

    /**
     * バナーのスクロールペインを設定する。
     * @param bannerPane バナーのスクロールペイン
     */
    public void setBannerPane(JScrollPane bannerPane) {
        this.bannerPane = bannerPane;
    }

    /**
     * HTMLペインを取得する。
     * @return HTMLペイン
     */
    public JEditorPane getHtmlPane() {
        return htmlPane;
    }

    /**
     * HTMLペインを設定する。
     * @param htmlPane HTMLペイン
     */
    public void setHtmlPane(JEditorPane htmlPane) {
        this.htmlPane = htmlPane;
    }

}
