/*
 * Shows a titled list of announcements: a stretched title-bar image with a title string on it, a
 * scrollable list of rows (icon, linked subject, time), and a link in the title bar whose URL
 * comes from the announce list. init marks the screen shown and completed, in that order because a
 * change in visibility clears the completed flag. It then measures the title bar and registers a
 * scene-switch listener that queues a web event for the first maxRows announcements. initComponent
 * builds the scroll pane and link once per panel under fixed names that asignComponent looks up.
 * update rebuilds the rows from the model, and rebounds lays everything out below the title bar.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import jp.fenravia.igoan.client.ClientConfig;
import jp.fenravia.igoan.client.domain.Announce;
import jp.fenravia.igoan.client.domain.AnnounceList;
import jp.fenravia.igoan.client.v3.view.IgoanList;
import jp.fenravia.igoan.client.v3.view.LinkLabel;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.v3.web.event.GetAnnounceListWebEvent;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.MessageResource;
import jp.fenravia.igoan.client.view.SwitchSceneListener;
import jp.fenravia.igoan.client.view.ViewResourceManager;

/**
 * お知らせ画面クラス
 */
public class AnnounceListScreen extends AbstractScreen
{
    /**
     * 日付整形フォーマット
     */
    public static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    /** 一般用のフォント */
    public static final Font LIST_FONT = new Font("SansSerif",Font.PLAIN,14);
    /** リンク用フォント */
    public static final Font LINK_FONT = new Font("SansSerif",Font.PLAIN,12);
    /** お知らせの行高さ */
    public static final int ROW_HEIGHT = 30;
    /** スクロール部品名称 */
    public static final String NAME_SCROLL = "scroll";
    /**お知らせ一覧へのリンク部品名称 */
    public static final String NAME_LINK_LABEL = "linkLabel";

    /**
     * お知らせリストパネル
     */
    private IgoanList listPanel;
    /**
     * スクロール
     */
    private JScrollPane scroll;
    /**
     * 標題表示の縦幅
     */
    private int titleHeight;
    /**
     * 伸長限界の高さ
     */
    private int maxHeight;
    /** 一覧リンクラベル */
    private LinkLabel linkLabel;

    public AnnounceListScreen() {

    }

    /*
     * (非 Javadoc)
     * @see jp.fenravia.igoan.client.view.screen.Screen#init()
     */
    public void init() {
        /* 初期化されたら、表示されてるだけのフラグとしたい */
        setDrawDropShadow(true);
        /* 表示 */
        setVisible(true);
        /* 画面表示完了済みとする */
        setVisibleCompleted(true);

        // The view manager, and the application reached through it, must be set before init runs.
        ViewResourceManager resManager = getViewManager().getViewResourceManager();
        ImageResource imgRes = resManager.getImageResource(ImageResource.Image.TITLE_BAR_1.getResourceName());
        /* お知らせ画面の行の数はコンフィグファイルより決定する */
        final ClientConfig config = getViewManager().getApplication().getClientConfig();
        /* 標題バーの縦幅 */
        int titleHeight = imgRes.getImage().getHeight();
        // The title-bar height is measured from the image once here. setLayout places the scroll
        // pane below it and centers the link within it.
        setTitleHeight(titleHeight);
        /* お知らせリストの縦幅にする */
        int maxHeight = (ROW_HEIGHT * config.getMaxRows()) + titleHeight + 3;
        // Room for maxRows rows under the title bar plus 3 pixels; 5 rows with a 24-pixel title
        // bar gives 30*5+24+3 = 177.
        setMaxHeight(maxHeight);

        /* 画面表示時にイベントを送出する */
        addSwitchSceneListener(new SwitchSceneListener()
        {
            // Queues a new request each time the handler runs. It only adds the event and neither
            // waits for nor reads any result; update reads the model separately.
            public void handle()
            {
                GetAnnounceListWebEvent event = new GetAnnounceListWebEvent();
                // Offset 0 with a maximum of maxRows asks for the first page, the same row count
                // used for maxHeight.
                event.setOffset(0);
                event.setMax(config.getMaxRows());

                /* Webイベントマップにイベントを登録 */
                getModelManager().getWebModelManager().addEvent(event);
            }
        });
    }

    public void initComponent(ScreenPanel screenPanel)
    {
        // Null layout: every child is positioned by explicit setBounds calls in setLayout.
        screenPanel.setLayout(null);

        ViewResourceManager resManager = getViewManager().getViewResourceManager();
        /* ListPanel はお知らせのパネルを乗せる */
        IgoanList listPanel = new IgoanList();
        // The fixed row height is also what AnnouncePanel uses to center its children vertically.
        listPanel.setRowHeight(ROW_HEIGHT);
        listPanel.setBackground(Color.WHITE);
        /* スクロールバーの設定等 */
        JScrollPane scroll = new JScrollPane(
            listPanel,
            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scroll.getViewport().setBackground(Color.WHITE);
        // Registered by name so that asignComponent can find it on a reused panel; the name
        // constants must match in both methods.
        screenPanel.addComponent(NAME_SCROLL, scroll);

        /* リンクラベルを追加する */
        LinkLabel linkLabel = LinkLabel.createUrlLinkLabel(
            getViewManager(),
            "",
            resManager.getMessageResource(MessageResource.Message.ANNOUNCE_LIST_LINK.getName()));
        // The link starts with an empty URL; update replaces it with the announce list's URL.
        linkLabel.setFont(LINK_FONT);
        screenPanel.addComponent(NAME_LINK_LABEL, linkLabel);
    }

    public void asignComponent(ScreenPanel screenPanel)
    {
        setScroll((JScrollPane)screenPanel.getComponent(NAME_SCROLL));
        // The list is recovered from the scroll pane's viewport rather than stored on the panel
        // under its own name.
        setListPanel((IgoanList)getScroll().getViewport().getView());
        setLinkLabel((LinkLabel)screenPanel.getComponent(NAME_LINK_LABEL));
    }

    public void releaseComponent()
    {
        setListPanel(null);
        setScroll(null);
        setLinkLabel(null);
    }

    /*
     * (非 Javadoc)
     * @see jp.fenravia.igoan.client.view.screen.Screen#clean()
     */
    public void clean()
    {
    }


    /**
     * Relies on the components bound by asignComponent; rebounds calls it after the panel bounds
     * are set.
     */
    private void setLayout()
    {
        int titleWidth = getBounds().width;
        int titleHeight = getTitleHeight();

        /* スクロールを標題の縦幅から設定する(Width は変化ないが、Height が変化する) */
        getScroll().setBounds(0, titleHeight, getBounds().width, getBounds().height - titleHeight);
        // Revalidating makes the scroll pane recompute its viewport and scrollbar after its height
        // changes.
        getScroll().revalidate();
        getScroll().repaint();
        /* リンクのサイズ */
        int linkWidth = getLinkLabel().getPreferredSize().width;
        int linkHeight = getLinkLabel().getPreferredSize().height;
        /* 表示位置設定(標題バーの右端から10の位置) */
        getLinkLabel().setBounds(titleWidth - linkWidth - 10, (titleHeight - linkHeight)/2, linkWidth, linkHeight);

    }

    public void rebounds()
    {
        // Needs a bound panel. The panel bounds are set before setLayout, which reads getBounds
        // for the widths.
        getScreenPanel().setBounds(getBounds());
        setLayout();
    }


    public void draw(Graphics2D g2)
    {
        ViewResourceManager resManager = getViewManager().getViewResourceManager();
        ImageResource titleBarResource = resManager.getImageResource(ImageResource.Image.TITLE_BAR_1.getResourceName());
        ImageResource titleStrResource = resManager.getImageResource(ImageResource.Str.INFORMATION_TITLE.getResourceName());

        // The title images are looked up on each draw. The bar is stretched to the screen width at
        // its own height, and the title string goes at x 10, centered vertically: a 24-pixel bar
        // and a 14-pixel string give y 5.
        int titleBarHeight = titleBarResource.getImage().getHeight();
        int titleStrHeight = titleStrResource.getImage().getHeight();
        g2.drawImage(
            titleBarResource.getImage(),
            0,
            0,
            getBounds().width,
            titleBarHeight,
            null);
        g2.drawImage(
            titleStrResource.getImage(),
            10,
            (titleBarHeight - titleStrHeight) / 2,
            null);

    }

    /**
     * お知らせ用のList行パネルを作成します。
     * @param annol お知らせ
     * @return 作成したリスト行のコンポーネント
     */
    private AnnouncePanel createRow(Announce annol)
    {

        ViewResourceManager resManager = getViewManager().getViewResourceManager();

        // The type string picks the icon. An unknown or null type returns null, and update skips
        // that announcement.
        ImageResource imgRes = null;
        /* お知らせ種別(icon)を設定する */
        if ("info".equals(annol.getType()))
        {
            imgRes = resManager.getImageResource(ImageResource.Image.INFORMATION_ICON.getResourceName());
        }
        else if ("warning".equals(annol.getType()))
        {
            imgRes = resManager.getImageResource(ImageResource.Image.WARNING_ICON.getResourceName());
        }
        else if ("important".equals(annol.getType()))
        {
            imgRes = resManager.getImageResource(ImageResource.Image.IMPORTANT_ICON.getResourceName());
        }
        else if ("maintPlan".equals(annol.getType()))
        {
            imgRes = resManager.getImageResource(ImageResource.Image.MAINT_PLAN.getResourceName());
        }
        else if ("maintEnd".equals(annol.getType()))
        {
            imgRes = resManager.getImageResource(ImageResource.Image.MAINT_END.getResourceName());
        }
        else if ("trouble".equals(annol.getType()))
        {
            imgRes = resManager.getImageResource(ImageResource.Image.TROUBLE.getResourceName());
        }
        else if ("recover".equals(annol.getType()))
        {
            imgRes = resManager.getImageResource(ImageResource.Image.RECOVER.getResourceName());
        }
        else
        {
            /* 設定外は作成しない */
            return null;
        }

        AnnouncePanel rowPanel = new AnnouncePanel(
            imgRes,
            annol.getSubject(),
            annol.getUrl(),
            annol.getOpenTime(),
            COLOR_NORMAL_BACK,
            COLOR_NORMAL_FORE);

        return rowPanel;
    }

    /**
     * 更新処理
     */
    public void update()
    {
        // Nothing happens while the model has no announce list, so the previous rows and link URL
        // stay as they were.
        AnnounceList annoList = getModelManager().getAnnounceList();
        if (null == annoList)
        {
            return;
        }

        /* お知らせリスト */
        List<Component> listData = new ArrayList<Component>();
        /* お知らせリスト分だけループ */
        for (Announce annol : annoList.getAnnounceList())
        {
            AnnouncePanel rowPanel = createRow(annol);
            if (null == rowPanel)
            {
                continue;
            }
            listData.add(rowPanel);
        }
        // Rows are replaced all at once: the old ones are removed, the new ones are added in
        // announcement order, and the list is revalidated and repainted. After that, the title
        // link takes the announce list's URL.
        getListPanel().removeAll();
        getListPanel().addAll(listData);
        getListPanel().revalidate();
        getListPanel().repaint();

        /* リンク先URLの設定 */
        getLinkLabel().getLink().setUrl(annoList.getAnnounceListUrl());
    }

    /**
     * お知らせ用行パネルのコンポーネント
     */
    private class AnnouncePanel extends JPanel
    {
        private static final long serialVersionUID = 1L;

        /** アイコン */
        private JLabel iconLabel;
        /** 題名 */
        private LinkLabel subjectLabel;
        /** 時刻 */
        private JLabel timeLabel;

        /**
         * パネルを生成します。
         * @param icon アイコン画像
         * @param subject 題名
         * @param url 題名のリンク先URL
         * @param time 時刻
         * @param backColor 背景色
         * @param foreColor 時刻の文字色
         */
        public AnnouncePanel(
                ImageResource icon,
                String subject,
                String url,
                Date time,
                Color backColor,
                Color foreColor)
        {
            // Null layout: setLayout places the children each time setBounds runs.
            setLayout(null);
            setBackground(backColor);

            JLabel iconLabel = new JLabel(new ImageIcon(icon.getImage()));
            add(iconLabel);
            setIconLabel(iconLabel);

            // Uses the outer screen's view manager, so rows can only be built while the screen has
            // one.
            LinkLabel subjectLabel = LinkLabel.createUrlLinkLabel(getViewManager(), url, subject);
            add(subjectLabel);
            setSubjectLabel(subjectLabel);

            JLabel timeLabel = new JLabel(DATE_FORMAT.format(time));
            timeLabel.setForeground(foreColor);
            timeLabel.setFont(LIST_FONT);
            add(timeLabel);
            setTimeLabel(timeLabel);
        }

        /**
         * レイアウトを設定します。
         */
        private void setLayout()
        {
            // The icon sits at x 5 and is centered in ROW_HEIGHT rather than in the panel's own
            // height; a 16-pixel icon gets y 7.
            getIconLabel().setBounds(
                    5,
                    (ROW_HEIGHT - getIconLabel().getIcon().getIconHeight()) / 2,
                    getIconLabel().getIcon().getIconWidth(),
                    getIconLabel().getIcon().getIconHeight());
            // The subject text is limited to the width left after the time label and 30 pixels of
            // margin: a 400-wide row with a 110-wide time gives 260. This has to come before the
            // subject's setBounds, which reads the preferred size after the limit.
            getSubjectLabel().setAvailTextWidth(
                    LIST_FONT,
                    getBounds().width - getTimeLabel().getPreferredSize().width - 30);
            getSubjectLabel().setBounds(
                    25,
                    (ROW_HEIGHT - getSubjectLabel().getPreferredSize().height) / 2,
                    getSubjectLabel().getPreferredSize().width,
                    getSubjectLabel().getPreferredSize().height);
            // The time is right-aligned 5 pixels from the row's edge.
            getTimeLabel().setBounds(
                    getBounds().width - getTimeLabel().getPreferredSize().width - 5,
                    (ROW_HEIGHT - getTimeLabel().getPreferredSize().height) / 2,
                    getTimeLabel().getPreferredSize().width,
                    getTimeLabel().getPreferredSize().height);
        }

        /**
         * 配置を変更します。
         */
        public void setBounds(int x, int y, int width, int height)
        {
            // Every move or resize of the row reruns setLayout, so the children follow the new
            // width.
            super.setBounds(x, y, width, height);
            setLayout();
        }

        public void setBounds(Rectangle r)
        {
            // The Rectangle form is routed through the int version so that layout runs for it too.
            setBounds(r.x, r.y, r.width, r.height);
        }

        public JLabel getIconLabel()
        {
            return iconLabel;
        }

        public void setIconLabel(JLabel iconLabel)
        {
            this.iconLabel = iconLabel;
        }

        public LinkLabel getSubjectLabel()
        {
            return subjectLabel;
        }

        public void setSubjectLabel(LinkLabel subjectArea)
        {
            this.subjectLabel = subjectArea;
        }

        public JLabel getTimeLabel()
        {
            return timeLabel;
        }

        public void setTimeLabel(JLabel timeLabel)
        {
            this.timeLabel = timeLabel;
        }
    }

    public JScrollPane getScroll() {
        return scroll;
    }

    public void setScroll(JScrollPane scroll) {
        this.scroll = scroll;
    }

    public IgoanList getListPanel() {
        return listPanel;
    }

    public void setListPanel(IgoanList listPanel) {
        this.listPanel = listPanel;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public LinkLabel getLinkLabel() {
        return linkLabel;
    }

    public void setLinkLabel(LinkLabel linkLabel) {
        this.linkLabel = linkLabel;
    }

    public int getTitleHeight() {
        return titleHeight;
    }

    public void setTitleHeight(int titleHeight) {
        this.titleHeight = titleHeight;
    }
}
