/*
 * Shows a Link as an HTML anchor in a label and, on a completed click, turns the link into a URL
 * and posts a view event named "link" that carries it under "url" to the ViewManager. The link
 * object is the single source of both the displayed text and the target: setLabel writes the text
 * back into it, setLinkText renders it, and setAvailTextWidth clips its label to fit. While the
 * client is authenticated, the session id is appended to the URL as a sid parameter when the click
 * is handled. Two factories build user links and URL links.
 */
package jp.fenravia.igoan.client.v3.view;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.net.URL;

import jp.fenravia.commons.swingutils.ExitManageMouseAdapter;
import jp.fenravia.commons.swingutils.SwingUtility;
import jp.fenravia.igoan.client.domain.Link;
import jp.fenravia.igoan.client.domain.SessionState;
import jp.fenravia.igoan.client.model.ClientModelManager;
import jp.fenravia.igoan.client.v3.ClientUtility;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEventImpl;
import jp.fenravia.igoan.client.view.ViewManager;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * リンク先を表示するラベルです。
 *
 */
public class LinkLabel extends HtmlLabel {

    private static final Logger log = LoggerFactory.getLogger(LinkLabel.class);

    /** serialVersionUID */
    private static final long serialVersionUID = 1L;

    /** リンク */
    private Link link;

    /** ビューマネージャ */
    private ViewManager viewManager;

    /** フォントカラー */
    private String fontColor;

    /**
     * コンストラクタ
     * @param viewManager ビューマネージャ
     * @param link リンク
     */
    public LinkLabel(final ViewManager viewManager, Link link) {
        super();
        this.setLink(link);
        // The link must be set before setLabel, because setLabel renders the anchor from
        // getLink(); the view manager is needed only later, when the label is clicked.
        this.setLabel(link.getLabel());
        this.setViewManager(viewManager);
        this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        this.addMouseListener(new ExitManageMouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {

                // マウスが外に出ていたときは無視する
                if (super.isExited()) {
                    return;
                }

                // ハイパーリンクを取得
                String href = ClientUtility.convertLinkToUrl(getLink());

                // セッションアカウント情報を取得
                ClientModelManager modelManger = getViewManager().getApplication().getModelManager();

                // ログイン状態である場合は
                // SID付きのURLへ繋ぎ変える
                if (modelManger.getClientStatus().getSessionState() == SessionState.CLIENT_AUTHED) {
                    // The separator depends on whether the URL already has a query: one with no ?
                    // gets ?sid= plus the session id, while one ending in ?a=1 gets &sid= plus the
                    // id after it.
                    var urlSb = new StringBuilder();
                    urlSb.append(href);
                    if (href.contains("?")) {
                        urlSb.append("&");
                    } else {
                        urlSb.append("?");
                    }
                    urlSb.append("sid=").append(modelManger.getUser().getSession().getId());
                    href = urlSb.toString();
                }

                // リンク指定のイベントを新規作成
                try {
                    // new URL rejects a malformed string with an exception, in which case no event
                    // is posted and only an error is logged.
                    URL url = new URL(href);
                    MapValueViewEventImpl linkEvent = new MapValueViewEventImpl();
                    linkEvent.setName("link");
                    linkEvent.setValue("url", url);
                    getViewManager().addEvent(linkEvent);
                } catch (Exception e2) {
                    if (log.isErrorEnabled()) {
                        var sb = new StringBuilder();
                        sb.append("Failed to link label clicked.");
                        sb.append(" ref: ").append(href);
                        sb.append(", label: ").append(getLink().getLabel());
                        log.error(sb.toString());
                    }
                }
            }
        });
    }

    /**
     * ラベルを設定します。
     * @param label ラベル
     */
    public void setLabel(String label) {
        this.setLinkText(label);
        // The text is also written back into the link, so later clipping and the click error
        // message start from it.
        if (null != getLink()) {
            getLink().setLabel(label);
        }
    }

    /**
     * テキストをリンクテキストとして設定します。
     * @param text テキスト
     * @see javax.swing.JLabel#setText(java.lang.String)
     */
    public void setLinkText(String text) {

        // 色設定文章の作成
        var htmlText = new StringBuilder();
        // A null or empty colour leaves the anchor without a surrounding span.
        boolean isColorSetting = !StringUtils.isEmpty(getFontColor()) ? true : false;
        if (isColorSetting) {
            // The colour, link and text values are escaped before they are inserted into the HTML
            // markup.
            htmlText.append("<span style=\"color:").append(StringEscapeUtils.escapeHtml(getFontColor()))
                    .append("\">");
        }

        // リンク文章の作成とセット
        htmlText.append("<a href=\"").append(StringEscapeUtils.escapeHtml(ClientUtility.convertLinkToUrl(getLink())))
                .append("\">").append(StringEscapeUtils.escapeHtml(text)).append("</a>");

        // 色設定の結合
        if (isColorSetting) {
            htmlText.append("</span>");
        }

        // 設定値の変換
        this.setText(htmlText.toString());
    }

    /**
     * 有効なテキストの幅を指定します。
     * @param font フォント
     * @param availTextWidth 有効なテキストの幅
     */
    public void setAvailTextWidth(Font font, int availTextWidth) {
        setFont(font);
        // Clipping always starts from the link's full label rather than the text already shown,
        // because this calls setLinkText and not setLabel; a later call with a wider width can
        // therefore restore text clipped earlier.
        String label = SwingUtility.clipString(getFontMetrics(font), getLink().getLabel(), availTextWidth);
        setLinkText(label);
    }

    /**
     * ユーザーリンクを作成します。
     * @param manager ビューマネージャ
     * @param userId ユーザーID
     * @param label ラベル
     * @return リンクラベル
     */
    public static LinkLabel createUserLinkLabel(final ViewManager manager, int userId, String label) {
        Link link = new Link();
        // A user link carries type 0 and the user id; both the displayed href and the click target
        // are derived from it by ClientUtility.convertLinkToUrl.
        link.setType(0);
        link.setUserId(userId);
        link.setLabel(label);
        return new LinkLabel(manager, link);
    }

    /**
     * URLリンクを作成します。
     * @param manager ビューマネージャ
     * @param url リンクするURL
     * @param label ラベル
     * @return リンクラベル
     */
    public static LinkLabel createUrlLinkLabel(final ViewManager manager, String url, String label) {
        Link link = new Link();
        // A URL link carries type 7 and the URL itself, which convertLinkToUrl turns into the href
        // and the click target.
        link.setType(7);
        link.setUrl(url);
        link.setLabel(label);
        return new LinkLabel(manager, link);
    }

    /**
     * @return link
     */
    public Link getLink() {
        return link;
    }

    /**
     * @param link セットする link
     */
    public void setLink(Link link) {
        this.link = link;
    }

    /**
     * @return viewManager
     */
    public ViewManager getViewManager() {
        return viewManager;
    }

    /**
     * @param viewManager セットする viewManager
     */
    public void setViewManager(ViewManager viewManager) {
        this.viewManager = viewManager;
    }

    /**
     * @return fontColor
     */
    public String getFontColor() {
        return fontColor;
    }

    /**
     * @param fontColor セットする fontColor
     */
    public void setFontColor(String fontColor) {
        // The colour is read only when the text is rendered, so a change here shows after the next
        // setLinkText, setLabel or setAvailTextWidth call.
        this.fontColor = fontColor;
    }

}
