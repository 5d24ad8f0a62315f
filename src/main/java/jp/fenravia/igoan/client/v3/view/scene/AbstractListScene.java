/*
 * Lays out and paints the lobby's list screens: a tab strip, one or more list screens, and paging
 * and reload controls on the left, summary screens on the right and a lobby chat strip along the
 * bottom. init() creates each screen by name through addScreen and keeps typed references, with
 * subclasses supplying the list and summary names. rebounds() then places the screens in a fixed
 * order, because each step reads bounds set by an earlier one, and draw() paints the scaled
 * background and a white panel behind the lists and summaries.
 */
package jp.fenravia.igoan.client.v3.view.scene;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import jp.fenravia.igoan.client.v3.view.screen.ListTabScreen;
import jp.fenravia.igoan.client.v3.view.screen.LobbyChatScreen;
import jp.fenravia.igoan.client.v3.view.screen.PagingScreen;
import jp.fenravia.igoan.client.v3.view.screen.ReloadScreen;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;
import jp.fenravia.igoan.client.view.screen.Screen;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 一覧画面 Scene の抽象クラス.<br>
 *
 */
public abstract class AbstractListScene extends AbstractScene {

    /** サマリ画面の横幅. */
    protected static final int OUTSIDE_SUMMARY_WIDTH = 295;

    /** サマリ画面の内側の横幅. */
    protected static final int INSIDE_SUMMARY_WIDTH  = 285;

    /** サマリ画面の縁（フチ）の横幅. */
    protected static final int BORDER_WIDTH = 5;

    private static final Logger log = LoggerFactory.getLogger(AbstractListScene.class);

    /** 水平方向のマージン（ピクセル）. */
    public static final int HGAP = 20;

    /** 垂直方向のマージン（ピクセル）. */
    public static final int VGAP = 20;

    /** 背景イメージ. */
    private ImageResource bgImage;

    /** タブ画面. */
    private ListTabScreen listTabScreen;

    /** ページング画面. */
    private PagingScreen pagingScreen;

    /** 再読み込みボタン. */
    private ReloadScreen reloadScreen;

    /** ロビーチャット画面. */
    private LobbyChatScreen lobbyChatScreen;

    /** 各一覧画面. */
    private List<Screen> listScreenList;

    /** 各サマリ情報画面. */
    private List<Screen> summaryScreenList;

    /**
     * すべてのリスト表示画面名を返す.
     *
     * @return すべてのリスト表示画面名
     */
    protected abstract String[] getListScreenNames();

    /**
     * すべてのサマリスクリーン名を返す.
     *
     * @return すべてのサマリスクリーン名
     */
    protected abstract String[] getSummaryScreenNames();

    /**
     * スクリーンを初期化します。
     * <p>
     * 【処理概要】<br>
     * ・各リスト画面を生成<br>
     * ・共通画面、メニューを生成<br>
     * </p>
     */
    @Override
    public void init() {

        // 基底クラスのメソッドを参照
        super.init();

        // リソースアダプタ取得
        final ViewResourceManager resManager = getViewManager().getViewResourceManager();

        // 背景イメージ
        setBgImage(resManager.getImageResource(ImageResource.BackGround.LOBBY.getResourceName()));

        // [各画面]
        // ページング画面を生成
        addScreen("paging");
        // The screen registered under this name must be a PagingScreen or the cast throws
        // ClassCastException; the same holds for the lobby chat and reload screens.
        setPagingScreen((PagingScreen) getScreen("paging"));

        // ロビーチャット画面を生成
        addScreen("lobbyChat");
        setLobbyChatScreen((LobbyChatScreen) getScreen("lobbyChat"));

        // 各一覧画面を生成
        setListScreenList(new ArrayList<Screen>());
        // Each list screen is added to the scene and to listScreenList in the order the subclass
        // returns the names; reboundsPagingScreen later reads index 0, so at least one name is
        // required.
        for (String screenName : getListScreenNames()) {
            addScreen(screenName);
            getListScreenList().add(getScreen(screenName));
        }

        // 各サマリ情報画面を生成
        setSummaryScreenList(new ArrayList<Screen>());
        // Summary order matters too: reboundsTabScreen reads the bounds of the first summary name,
        // so this array must not be empty.
        for (String screenName : getSummaryScreenNames()) {
            addScreen(screenName);
            getSummaryScreenList().add(getScreen(screenName));
        }

        // 再読み込みボタンを生成
        addScreen("reload");
        setReloadScreen((ReloadScreen) getScreen("reload"));

        // [共通画面]
        // ヘッダ
        setHeader("lobbyNavi");

        // フッター
        setFooter("roomTab");

        // [共通メニュー]
        // メニュー
        addMenu("lobbyMenu");
    }


    /**
     * サマリ領域のリバウンド.
     */
    protected void reboundsSummaryScreen() {
        // サマリ画面領域をリバウンド
        for (Screen summaryScreen : getSummaryScreenList()) {
            // Every summary screen gets the same rectangle, 300 wide against the right edge. With
            // a 1000-wide scene, a 60-high header and the footer at y 800: x = 1000 - 300 - 40 =
            // 660, y = 60 + 40 = 100, height = 800 - 184 - 60 - 40 - 40 = 476, where 184 is the
            // lobby chat height.
            summaryScreen.rebounds(
                new Rectangle(
                        getBounds().width - 300 - HGAP * 2,
                        getHeader().getBounds().height + VGAP * 2,
                        300,
                        getFooter().getBounds().y
                        - 184
                        - getHeader().getBounds().height
                        - VGAP * 2
                        - VGAP * 2
                )
            );
        }
    }

    /**
     * ロビーチャット領域のリバウンド.
     */
    protected void reboundsLobbyChatScreen() {

        // コメント画面領域をリバウンド
        getLobbyChatScreen().rebounds(
            new Rectangle(
                0,
                getFooter().getBounds().y - 184,
                getBounds().width,
                184
            )
        );
    }

    /**
     * タブ領域のリバウンド.<br>
     *
     */
    protected void reboundsTabScreen() {

        // 最初のサマリ画面領域
        final Rectangle rect = getScreen(getSummaryScreenNames()[0]).getBounds();

        // タブ領域をリバウンド
        getListTabScreen().rebounds(
            new Rectangle(
                HGAP * 2,
                getHeader().getBounds().height + VGAP * 2,
                rect.x - HGAP * 2 - HGAP,
                50
            )
        );
    }

    /**
     * リスト領域のリバウンド.<br>
     *
     */
    protected void reboundsListScreen() {

        // タブ領域
        final Rectangle rect = getListTabScreen().getBounds();

        // リスト領域をリバウンド
        for (Screen listScreen : getListScreenList()) {
            // Each list screen fills the column below the tab strip and stops 25 plus 40 pixels
            // above the lobby chat, leaving room for the paging row. In the example the lobby chat
            // sits at y 616 and the tab strip, sized from the first summary's x, is (40, 100, 660
            // - 60 = 600, 50), so the list becomes (40, 150, 600, 616 - 150 - 25 - 40 = 401).
            listScreen.rebounds(
                new Rectangle(
                    rect.x,
                    rect.y + rect.height,
                    rect.width,
                    getLobbyChatScreen().getBounds().y - (rect.y + rect.height) - 25 - VGAP * 2
                )
            );
        }
    }


    /**
     * ページング領域のリバウンド.<br>
     *
     */
    protected void reboundsPagingScreen() {

        // 操作対象リスト領域の座標・サイズを取得
        final Rectangle rect = getListScreenList().get(0).getBounds();

        // ページング領域をセット
        getPagingScreen().rebounds(
            new Rectangle(
                rect.x,
                rect.y + rect.height + 10,
                rect.width - 76,
                25
            )
        );
    }

    /**
     * 再読み込みボタンのリバウンド.<br>
     *
     */
    protected void reboundsReloadScreen() {

        // 再読み込みボタンの座標・サイズを取得
        final Rectangle rect1 = getListTabScreen().getBounds();
        // This must run after reboundsTabScreen and reboundsPagingScreen. Continuing the example,
        // the paging row sits 10 below the first list at (40, 561, 524, 25), leaving 76 pixels
        // free at the right of the tab width; the reload button fills that gap at (564, 559, 76,
        // 29), starting 2 pixels higher and 4 pixels taller than the paging row.
        final Rectangle rect2 = getPagingScreen().getBounds();

        // 再読み込みボタンをセット
        getReloadScreen().rebounds(
            new Rectangle(
                rect1.x + rect1.width - 76,
                rect2.y - 2,
                76,
                28 + 1
            )
        );
    }

    /**
     * Scene内の各スクリーンのリバウンド処理を実行します。
     * <p>
     * 【処理概要】<br>
     * ・コンポーネントやスクリーンのバウンズをサイズ変更に基づき設定する<br>
     * ・コンポーネントやスクリーン内の描画領域の再配置を行う<br>
     * </p>
     */
    @Override
    public void rebounds() {

        // サマリ領域のリバウンド
        reboundsSummaryScreen();

        // ロビーチャット領域のリバウンド
        reboundsLobbyChatScreen();

        // タブ領域のリバウンド
        reboundsTabScreen();

        // リスト領域のリバウンド
        reboundsListScreen();

        // ページング領域のリバウンド
        reboundsPagingScreen();

        // 再読み込みボタンのリバウンド
        reboundsReloadScreen();

        if (log.isDebugEnabled()) {
            log.debug("List scean change bounds.");
        }
    }

    /**
     * Sceneを描画.<br>
     *
     * @param g2 グラフィックコンテキスト
     */
    @Override
    public void draw(final Graphics2D g2) {

        // 背景
        final BufferedImage bgImage = getBgImage().getImage();

        // アフィン変換情報
        final AffineTransform afInfo = new AffineTransform();
        // The background is stretched separately on each axis to the panel size, so it fills the
        // panel without keeping its aspect ratio; a 1280x800 image on a 1000x900 panel scales by
        // about 0.78 and 1.125.
        final float widthScale = getPanel().getWidth() * 1f / bgImage.getWidth();
        final float heightScale = getPanel().getHeight() * 1f / bgImage.getHeight();
        afInfo.scale(widthScale, heightScale);
        afInfo.translate(0.0, 0.0);
        g2.drawImage(bgImage, afInfo, null);

        // リスト領域
        // リスト領域をセット
        final Rectangle rect = new Rectangle(
            HGAP,
            getHeader().getBounds().height + VGAP,
            getBounds().width - HGAP * 2,
            getFooter().getBounds().y
            - 184
            - getHeader().getBounds().height
            - VGAP * 2
        );
        // The white panel starts 20 pixels inside the left, top and right edges and ends 20 pixels
        // above the lobby chat; in the example it is (20, 80, 960, 516), so it frames the tab
        // strip and summaries, which start 20 pixels further in.
        g2.setColor(Color.WHITE);
        g2.fillRect(rect.x, rect.y, rect.width, rect.height);

        // ドロップシャドウ表示
        drawDropShadow(g2, rect);
    }


    public ImageResource getBgImage() {
        return bgImage;
    }

    public void setBgImage(final ImageResource bgImage) {
        this.bgImage = bgImage;
    }

    public ListTabScreen getListTabScreen() {
        return listTabScreen;
    }

    public void setListTabScreen(final ListTabScreen listTabScreen) {
        this.listTabScreen = listTabScreen;
    }

    public PagingScreen getPagingScreen() {
        return pagingScreen;
    }

    public void setPagingScreen(final PagingScreen pagingScreen) {
        this.pagingScreen = pagingScreen;
    }

    public ReloadScreen getReloadScreen() {
        return reloadScreen;
    }

    public void setReloadScreen(final ReloadScreen reloadScreen) {
        this.reloadScreen = reloadScreen;
    }

    public LobbyChatScreen getLobbyChatScreen() {
        return lobbyChatScreen;
    }

    public void setLobbyChatScreen(final LobbyChatScreen lobbyChatScreen) {
        this.lobbyChatScreen = lobbyChatScreen;
    }

    public List<Screen> getListScreenList() {
        return listScreenList;
    }

    public void setListScreenList(final List<Screen> listScreenList) {
        this.listScreenList = listScreenList;
    }

    public List<Screen> getSummaryScreenList() {
        return summaryScreenList;
    }

    public void setSummaryScreenList(final List<Screen> summaryScreenList) {
        this.summaryScreenList = summaryScreenList;
    }
}
