/*
 * Builds the game room scene: it registers the board, coordinate, effect and navigation overlays
 * and the right-hand panel stack, then lays them out from the scene's size and the current room's
 * settings. init() creates each named screen and keeps a typed reference to it. clean() resolves
 * the room for the active tab, and every layout method reads that room. rebounds() must place the
 * board first, because the coordinate, effect and navigation screens take their bounds from the
 * board's bounds and stone size, and the right panel and the two buttons then take their bounds
 * from those screens. draw() only paints the background image, stretched to the panel.
 */
package jp.fenravia.igoan.client.v3.view.scene;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.v3.view.screen.DispNaviButtonScreen;
import jp.fenravia.igoan.client.v3.view.screen.GameResultScreen;
import jp.fenravia.igoan.client.v3.view.screen.GameRoomPanelScreen;
import jp.fenravia.igoan.client.v3.view.screen.GameUserScreen;
import jp.fenravia.igoan.client.v3.view.screen.IgoBoardCoordScreen;
import jp.fenravia.igoan.client.v3.view.screen.IgoBoardEffectScreen;
import jp.fenravia.igoan.client.v3.view.screen.IgoBoardNaviScreen;
import jp.fenravia.igoan.client.v3.view.screen.IgoBoardScreen;
import jp.fenravia.igoan.client.v3.view.screen.InGameNaviScreen;
import jp.fenravia.igoan.client.v3.view.screen.RoomChatScreen;
import jp.fenravia.igoan.client.v3.view.screen.RoomConfigScreen;
import jp.fenravia.igoan.client.v3.view.screen.RoomInfoScreen;
import jp.fenravia.igoan.client.v3.view.screen.RoomMngStartButtonScreen;
import jp.fenravia.igoan.client.v3.view.screen.RoomTabScreen;
import jp.fenravia.igoan.client.v3.view.screen.RoomUserListScreen;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;

/**
 * 盤コントロール画面。
 *
 */
public abstract class GameScene extends AbstractScene {

    /**
     * 盤コントロール内のスペースサイズ
     */
    private static final int BOARD_PADDING_SPACE = 10;

    /**
     * 右ゲーム部とのスペース（横幅）
     */
    protected static final int GAME_ROOM_PANEL_SPACE = 10;
    /**
     * パネル同士の間のスペース
     */
    protected static final int PANEL_SPACE = 3;

    /**
     * 共通ナビから下のスペース
     */
    protected static final int SPACE_UNDER_COMMON_NAVI = BOARD_PADDING_SPACE;

    /** 背景画像のリソース */
    private ImageResource bgImage;

    /**
     * 影を含めた盤の大きさの係数。
     */
    public static final float SHADOW_COEFFI = 1.086f;

    /**
     * 碁盤画面。
     */
    private IgoBoardScreen igoBoardScreen;
    /**
     * 碁盤ナビゲーション画面。
     */
    private IgoBoardNaviScreen igoBoardNaviScreen;
    /**
     * ナビ表示ON/OFFボタン
     */
    private DispNaviButtonScreen dispNaviButtonScreen;
    /**
     * 対局中の着手情報画面。
     */
    private GameUserScreen gameUserScreen;

    /**
     * 対局中のナビゲーション画面。
     */
    private InGameNaviScreen inGameNaviScreen;
    /**
     * 部屋基本情報画面。
     */
    private RoomInfoScreen roomInfoScreen;

    /**
     * 対局結果画面。
     */
    private GameResultScreen gameResultScreen;
    /**
     * ユーザ一覧画面。
     */
    private RoomUserListScreen roomUserListScreen;
    /**
     * 会話画面。
     */
    private RoomChatScreen roomChatScreen;
    /**
     * 部屋の設定画面。
     */
    private RoomConfigScreen roomConfigScreen;
    /**
     * ゲームルーム内のパネルをまとめた画面。<br>
     * 着手情報、ナビ、対局情報、ルーム内ユーザー一覧、会話、部屋設定の表示を制御するコントロールが集まっている。
     */
    private GameRoomPanelScreen gameRoomPanelScreen;
    /**
     * 盤コントロールに対する各種エフェクト(盤面に関係のないもの)画面。
     */
    private IgoBoardEffectScreen igoBoardEffectScreen;
    /**
     * 碁盤座標画面。
     */
    private IgoBoardCoordScreen igoBoardCoordScreen;

    /**
     * 部屋ナビゲーション・設定ボタン画面。
     */
    private RoomMngStartButtonScreen roomMngMenuButtonScreen;

    /**
     * このGameSceneのGameRoom。
     */
    private Room room;

    /**
     * {@inheritDoc}
     */
    @Override
    public void init() {
        // The superclass is initialised first so that the view manager and the screen registry
        // used below are ready.
        super.init();
        ViewResourceManager resManager = getViewManager().getViewResourceManager();
        // The sand background is looked up once here and kept, so draw() does not look it up on
        // every repaint.
        setBgImage(resManager.getImageResource(ImageResource.BackGround.GAME_SAND.getResourceName()));

        // Each screen is added under a name and then fetched back by that name and cast; if the
        // screen registered under a name is not of the cast type, the cast throws
        // ClassCastException.
        addScreen("igoBoardNavi");
        setIgoBoardNaviScreen((IgoBoardNaviScreen) getScreen("igoBoardNavi"));

        addScreen("dispNaviButton");
        setDispNaviButtonScreen((DispNaviButtonScreen) getScreen("dispNaviButton"));

        addScreen("roomMngMenuButton");
        setRoomMngMenuButtonScreen((RoomMngStartButtonScreen) getScreen("roomMngMenuButton"));

        addScreen("igoBoard");
        IgoBoardScreen igoBoardScreen = (IgoBoardScreen) getScreen("igoBoard");
        // Of all these screens, only the board screen is handed a reference back to this scene.
        igoBoardScreen.setScene(this);
        setIgoBoardScreen(igoBoardScreen);

        addScreen("gameUser");
        setGameUserScreen((GameUserScreen) getScreen("gameUser"));

        addScreen("inGameNavi");
        setInGameNaviScreen((InGameNaviScreen) getScreen("inGameNavi"));

        addScreen("roomChat");
        setRoomChatScreen((RoomChatScreen) getScreen("roomChat"));

        addScreen("roomInfo");
        setRoomInfoScreen((RoomInfoScreen) getScreen("roomInfo"));

        addScreen("gameResult");
        setGameResultScreen((GameResultScreen) getScreen("gameResult"));

        addScreen("roomUserList");
        setRoomUserListScreen((RoomUserListScreen) getScreen("roomUserList"));

        addScreen("roomConfig");
        setRoomConfigScreen((RoomConfigScreen) getScreen("roomConfig"));

        addScreen("gameControl");
        setGameRoomPanelScreen((GameRoomPanelScreen) getScreen("gameControl"));

        addScreen("igoBoardEffect");
        setIgoBoardEffectScreen((IgoBoardEffectScreen) getScreen("igoBoardEffect"));

        addScreen("igoBoardCoord");
        setIgoBoardCoordScreen((IgoBoardCoordScreen) getScreen("igoBoardCoord"));

        // The common navigation bar is the header and the room tabs are the footer; rebounds()
        // reads the footer's bounds to place the navi toggle button.
        setHeader("commonNavi");
        setFooter("roomTab");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void clean() {
        // The room is looked up by the model's current tab id before the superclass clean runs;
        // all layout methods dereference getRoom() without a null check, so it must be set first.
        setRoom(getModelManager().getEnteredRoomByTabId(getModelManager().getTabId()));
        super.clean();
    }

    /**
     * サイズ変更。
     */
    @Override
    public void rebounds() {
        /*
         * 碁盤
         * ------
         * 碁盤表示は下部マージン10以外はいっぱいまで使う。
         */
        reboundsIgoBoardScreen();
        /*
         * 碁盤座標
         * -------
         * 碁盤より石の直径分だけ大きい
         */
        reboundsIgoBoardCoordScreen();
        /*
         * 碁盤エフェクト
         * ----------
         * 碁盤に関係するエフェクト（盤面は含めない）。
         * 碁盤に影の分を加えた大きさ。
         */
        reboundsIgoBoardEffect();
        /*
         * ナビ
         * ----
         * 盤幅の中央揃え。縦はタブの上
         */
        reboundsIgoBoardNaviScreen();
        /*
         * コントロールエリア
         * ----------------------
         * 外枠を作る。
         * 盤の右端あるいは、ナビの右端に置く
         */
        reboundsGameRoomPanelScreen();

        /*
         * ナビ表示ON/OFFボタン
         * ---
         * コントロールエリアの左脇。縦はフッターの上
         */
        this.getDispNaviButtonScreen().rebounds(new Rectangle(
                this.getGameRoomPanelScreen().getBounds().x - DispNaviButtonScreen.SCREEN_WIDTH - 10,
                // フッター上端からボタン自体の高さを引く
                this.getFooter().getBounds().y - DispNaviButtonScreen.SCREEN_HEIGHT,
                DispNaviButtonScreen.SCREEN_WIDTH,
                DispNaviButtonScreen.SCREEN_HEIGHT));
        /*
         * 部屋ナビゲーション・設定ボタン
         * ------
         * 左端。縦は碁盤座標の上端にあわせる
         */
        this.getRoomMngMenuButtonScreen().rebounds(new Rectangle(
                0, this.getIgoBoardCoordScreen().getBounds().y, RoomMngStartButtonScreen.SCREEN_WIDTH,
                RoomMngStartButtonScreen.SCREEN_HEIGHT));
    }

    /**
     * コントロールエリアの配置をする。
     */
    protected void reboundsGameRoomPanelScreen() {
        // Places the panel to the right of whichever is wider, the board or the board navigation,
        // then stacks the six sub-panels inside it and sizes the frame to their total height.
        int gamePanelX = 0;

        // Board width including the coordinate margin: the effect screen's width plus the gap
        // between the board's x and the coordinate screen's x, which is one stone diameter.
        double totalBoardWidth = getIgoBoardEffectScreen().getBounds().getWidth()
                + getIgoBoardScreen().getBounds().getX() - getIgoBoardCoordScreen().getBounds().getX();
        // パネルの左に来る画面のX座標
        int longerX;
        // パネルの左に来る画面の幅
        int longerWidth;
        // ナビ表示時または共通盤表示時で、盤よりナビが広い場合はナビを基準にする
        if ((getRoom().getIgoBoardNaviConfig().isDispBoardNavi()
                || ("commonBoard".equals(getRoom().getCurrentScene())))
                && totalBoardWidth < getIgoBoardNaviScreen().getBounds().getWidth()) {
            // The navigation bar is used as the left neighbour only when it is visible, or the
            // common-board scene is active, and it is wider than the board.
            longerX = (int) getIgoBoardNaviScreen().getBounds().getX();
            longerWidth = (int) getIgoBoardNaviScreen().getBounds().getWidth();

        } else {
            // Otherwise the effect screen, which is the board plus its shadow, is the left
            // neighbour.
            longerX = (int) getIgoBoardEffectScreen().getBounds().getX();
            longerWidth = (int) getIgoBoardEffectScreen().getBounds().getWidth();
        }

        // マイナスにならないように調整。
        if (longerX < 0) {
            // The board's x can go negative on narrow scenes, so it is clamped here to keep the
            // panel from starting left of the scene.
            longerX = 0;
        }

        // パネルは基準画面の右端に置く
        gamePanelX = longerX + longerWidth;
        // 枠
        Point gamePanelPoint = new Point(gamePanelX, 67);
        // This first call only fixes the panel's position with a zero size; the real height is
        // known only after all sub-panels are placed below.
        getGameRoomPanelScreen().rebounds(new Rectangle(gamePanelPoint));

        // コントロールパネルのサイズ調整
        Point pt = getGameRoomPanelScreen().getLocation();
        // The sub-panels start inset by 10 to the right and 10 down from the panel's corner.
        pt.translate(GAME_ROOM_PANEL_SPACE, SPACE_UNDER_COMMON_NAVI);

        int addY = 0;

        // Starts at 20 to cover the 10 margin above the first sub-panel and the matching margin
        // below the last.
        int totalHeight = SPACE_UNDER_COMMON_NAVI * 2;

        // 着手情報画面
        addY = reboundsGameUserScreen(pt, addY);
        // Heights are read back from each sub-panel after it has been placed, and each adds the
        // 3-pixel gap; the chat panel, for example, adds 247 + 3 = 250.
        totalHeight += (int) (getGameUserScreen().getBounds().getHeight() + PANEL_SPACE);

        // ゲームナビ管理画面
        addY = reboundsInGameNaviScreen(pt, addY);
        totalHeight += (int) (getInGameNaviScreen().getBounds().getHeight() + PANEL_SPACE);

        // 部屋基本情報画面
        addY = reboundsRoomInfoScreen(pt, addY);
        totalHeight += (int) (getRoomInfoScreen().getBounds().getHeight() + PANEL_SPACE);

        // 対局結果画面
        addY = reboundsGameResultScreen(pt, addY);
        totalHeight += (int) (getGameResultScreen().getBounds().getHeight() + PANEL_SPACE);

        // ユーザ一覧画面
        addY = reboundsRoomUserListScreen(pt, addY);
        totalHeight += (int) (getRoomUserListScreen().getBounds().getHeight() + PANEL_SPACE);

        /*
         * Chat画面
         * 幅と高さは固定
         */
        addY = reboundsRoomChatScreen(pt, addY);
        totalHeight += (int) (getRoomChatScreen().getBounds().getHeight() + PANEL_SPACE);

        // 部屋設定画面
        reboundsRoomConfigScreen(pt, addY);
        // The last panel adds no gap, so totalHeight is 20 + (sum of the first six heights + 6 ×
        // 3) + 56.
        totalHeight += (int) getRoomConfigScreen().getBounds().getHeight();
        // The panel is placed a second time at the same point, now with its fixed width and the
        // summed height.
        getGameRoomPanelScreen().rebounds(
                new Rectangle(gamePanelPoint, new Dimension(GameRoomPanelScreen.SCREEN_WIDTH, totalHeight)));
    }

    /**
     * 着手情報画面のサイズ変更。
     *
     * @param pt 着手情報画面左上座標
     * @param addY 現在までのY移動量(使用しない)
     * @return 次の画面までのY移動量
     */
    protected int reboundsGameUserScreen(Point pt, int addY) {
        // The incoming addY is ignored because this is always the first panel; it sits at pt
        // itself.
        int width = GameUserScreen.SCREEN_WIDTH;
        int height = GameUserScreen.SCREEN_HEIGHT;

        // 表示
        getGameUserScreen().rebounds(new Rectangle(pt.x, pt.y, width, height));
        // The return value is the offset for the next panel: its own height plus the gap.
        return height + PANEL_SPACE;
    }

    /**
     * 対局ナビ管理画面のサイズ変更。
     *
     * @param pt 対局ナビ管理画面左上座標
     * @param addY 現在までのY移動量
     * @return 次の画面までのY移動量
     */
    protected int reboundsInGameNaviScreen(Point pt, int addY) {
        // Each of these helpers draws at pt shifted down by addY and returns addY + height + 3,
        // which is the running offset for the next panel.
        int width = InGameNaviScreen.SCREEN_WIDTH;
        int height = InGameNaviScreen.SCREEN_HEIGHT;

        // 表示
        getInGameNaviScreen().rebounds(new Rectangle(pt.x, pt.y + addY, width, height));
        return addY + height + PANEL_SPACE;
    }

    /**
     * 部屋基本情報画面のサイズ変更。
     *
     * @param pt 仮の部屋基本情報画面左上座標
     * @param addY 現在までのY移動量
     * @return 次の画面までのY移動量
     */
    private int reboundsRoomInfoScreen(Point pt, int addY) {
        // This helper is private, so unlike its neighbours a subclass cannot replace it.
        int width = RoomInfoScreen.SCREEN_WIDTH;
        int height = RoomInfoScreen.SCREEN_HEIGHT;

        // 表示
        getRoomInfoScreen().rebounds(new Rectangle(pt.x, pt.y + addY, width, height));
        return addY + height + PANEL_SPACE;
    }

    /**
     * 対局結果画面のサイズ変更。
     *
     * @param pt 仮の対局結果画面左上座標
     * @param addY 現在までのY移動量
     * @return 次の画面までのY移動量
     */
    protected int reboundsGameResultScreen(Point pt, int addY) {
        // The result panel is sized with the room-info constants, so it has the same width and
        // height as the room-info panel.
        int width = RoomInfoScreen.SCREEN_WIDTH;
        int height = RoomInfoScreen.SCREEN_HEIGHT;

        // 表示
        getGameResultScreen().rebounds(new Rectangle(pt.x, pt.y + addY, width, height));
        return addY + height + PANEL_SPACE;
    }

    /**
     * ユーザ一覧画面のサイズ変更。
     *
     * @param pt 仮のユーザ一覧画面左上座標
     * @param addY 現在までのY移動量
     * @return 次の画面までのY移動量
     */
    protected int reboundsRoomUserListScreen(Point pt, int addY) {
        int width = RoomUserListScreen.SCREEN_WIDTH;
        int height = RoomUserListScreen.SCREEN_HEIGHT;

        // 表示
        getRoomUserListScreen().rebounds(new Rectangle(pt.x, pt.y + addY, width, height));
        return addY + height + PANEL_SPACE;
    }

    /**
     * Chat画面のサイズ変更。
     *
     * @param pt 仮のChat画面左上座標
     * @param addY 現在までのY移動量
     * @return 次の画面までのY移動量
     */
    protected int reboundsRoomChatScreen(Point pt, int addY) {
        // The chat panel's size is fixed here at 350 × 247 instead of coming from class constants.
        int width = 350;
        // 高さ
        int height = 247;
        getRoomChatScreen().rebounds(new Rectangle(pt.x, pt.y + addY, width, height));
        return addY + height + PANEL_SPACE;
    }

    /**
     * 部屋設定画面のサイズ変更。
     *
     * @param pt 仮の部屋設定画面座標
     * @param addY 現在までのY移動量
     */
    protected void reboundsRoomConfigScreen(Point pt, int addY) {
        // The config panel is last, so it returns no offset; its fixed 56 height is read back by
        // the caller.
        int width = 350;
        int height = 56;

        // 表示
        getRoomConfigScreen().rebounds(new Rectangle(pt.x, pt.y + addY, width, height));
    }

    /**
     * 碁盤ナビ画面のサイズ変更。
     */
    protected void reboundsIgoBoardNaviScreen() {
        // The board's horizontal centre; for example, a board at x 100 with width 400 gives 300.
        int boardCenterX = (int) (getIgoBoardScreen().getBounds().getX()
                + getIgoBoardScreen().getBounds().getWidth() / 2.0);
        // The bar is centred on that centre and its bottom edge touches the top of the room tab
        // footer, whatever the board's height.
        getIgoBoardNaviScreen().rebounds(new Rectangle(
                // 表示位置
                boardCenterX - IgoBoardNaviScreen.SCREEN_WIDTH / 2,
                // 下端
                (int) getBounds().getHeight() - RoomTabScreen.SCREEN_HEIGHT - IgoBoardNaviScreen.SCREEN_HEIGHT,
                IgoBoardNaviScreen.SCREEN_WIDTH,
                IgoBoardNaviScreen.SCREEN_HEIGHT));
    }

    /**
     * 碁盤座標画面のサイズ変更。
     */
    protected void reboundsIgoBoardCoordScreen() {
        // The stone diameter is truncated to an int, so the margin is a whole number of pixels.
        int stoneDia = (int) getIgoBoardScreen().getStoneDia();
        // The bounds grow by one diameter to the left and top only, because x and y shift by d and
        // width and height grow by d, so the right and bottom edges stay on the board's; for
        // example, board (100,120,380,391) with d 20 gives (80,100,400,411).
        getIgoBoardCoordScreen().rebounds(new Rectangle(
                // 表示位置
                (int) (getIgoBoardScreen().getBounds().getX() - stoneDia),
                (int) (getIgoBoardScreen().getBounds().getY() - stoneDia),
                (int) (getIgoBoardScreen().getBounds().getWidth() + stoneDia),
                (int) (getIgoBoardScreen().getBounds().getHeight() + stoneDia)
                ));
    }

    /**
     * 碁盤エフェクト画面のサイズ変更。
     */
    protected void reboundsIgoBoardEffect() {
        // The effect area shares the board's corner; its width is the board width × 1.086 and its
        // height is that × 1.03, both derived from the width alone; a 380-wide board gives 412 ×
        // 425.
        getIgoBoardEffectScreen().rebounds(new Rectangle(
                // 表示位置
                (int) getIgoBoardScreen().getBounds().getX(),
                (int) getIgoBoardScreen().getBounds().getY(),
                (int) (getIgoBoardScreen().getBounds().getWidth() * SHADOW_COEFFI),
                (int) (getIgoBoardScreen().getBounds().getWidth() * SHADOW_COEFFI
                        * 1.03f)
                ));
    }

    /**
     * 碁盤画面のサイズ変更。
     */
    protected void reboundsIgoBoardScreen() {

        // 盤の路数
        int size = getRoom().getGame().getBoardSize();
        // ナビ表示時はナビの高さを差し引く
        int boardNaviHeight = 0;
        // A visible navigation bar takes its height away from the height left for the board.
        if (getRoom().getIgoBoardNaviConfig().isDispBoardNavi()) {
            boardNaviHeight = IgoBoardNaviScreen.SCREEN_HEIGHT;
        }
        // 共通盤表示時の上部領域の高さ
        int commonBoardHeight = 0;
        // The common-board scene reserves 78 pixels above the board; the same 78 shifts boardY
        // further down.
        if ("commonBoard".equals(getRoom().getCurrentScene())) {
            commonBoardHeight = 78;
        }
        // 盤に使える仮の高さ
        float provisionalHeight = (float) (getBounds().getHeight() - 57.0
                - RoomTabScreen.SCREEN_HEIGHT - boardNaviHeight - commonBoardHeight);
        // 下部マージン
        provisionalHeight -= BOARD_PADDING_SPACE;
        // The stone radius that fits vertically: the board spans one stone of margin plus size
        // lines scaled by the shadow and 1.03 height factors; for size 19 and 600 pixels this is
        // 600 / ((1 + 19 × 1.03 × 1.086) × 2) ≈ 13.48.
        float stoneRadiusH = provisionalHeight / ((1 + size * 1.03f * SHADOW_COEFFI)
                * 2);
        // The width available to the board has three cases: the scene minus the panel and 20 when
        // the navi and panel both fit, the navi width when only the navi fits, and otherwise the
        // whole scene width.
        float provisionalWidth;
        if (IgoBoardNaviScreen.SCREEN_WIDTH
                + GameRoomPanelScreen.SCREEN_WIDTH < getBounds().getWidth()) {
            provisionalWidth = (float) (getBounds().getWidth() - GameRoomPanelScreen.SCREEN_WIDTH - 20);
        } else if (IgoBoardNaviScreen.SCREEN_WIDTH < getBounds().getWidth()) {
            provisionalWidth = IgoBoardNaviScreen.SCREEN_WIDTH;
        } else {
            provisionalWidth = (float) getBounds().getWidth();
        }
        // The radius that fits horizontally uses the same formula without the 1.03 height factor.
        float stoneRadiusW = provisionalWidth / ((1 + size * SHADOW_COEFFI) * 2);
        // 縦横で小さい方の半径を採用し、盤全体を画面内に収める
        float stoneRadius;
        float stoneDia;
        // 影を含む盤の横幅
        float totalWidth;
        // The smaller radius wins so the board fits both ways; when height limits it, the shadowed
        // width is recomputed from the diameter, for example 27 + 27 × 19 × 1.086 ≈ 584 for
        // diameter 27.
        if (stoneRadiusH < stoneRadiusW) {
            stoneRadius = stoneRadiusH;
            stoneDia = stoneRadius * 2;
            totalWidth = stoneDia + stoneDia * size * SHADOW_COEFFI;
        } else {
            stoneRadius = stoneRadiusW;
            stoneDia = stoneRadius * 2;
            // widthがいっぱい
            totalWidth = provisionalWidth;
        }
        // The radius is stored on the board screen before its bounds are set, and
        // reboundsIgoBoardCoordScreen later reads the resulting diameter back from it.
        getIgoBoardScreen().setStoneRadius(stoneRadius);

        // ボードそのもの
        float boardWidth = stoneDia * size;

        // when the screen is wide enough, center the board in the space
        // except the game room panel
        int boardX = 0;
        // This is the same wide-scene test used for provisionalWidth, so the two choices always
        // fall on the same side.
        if (IgoBoardNaviScreen.SCREEN_WIDTH
                + GameRoomPanelScreen.SCREEN_WIDTH < getBounds().getWidth()) {
            // ナビ表示時で盤がナビより狭い場合はナビの中央にそろえる
            if (getRoom().getIgoBoardNaviConfig().isDispBoardNavi()
                    && totalWidth < IgoBoardNaviScreen.SCREEN_WIDTH) {
                // nx is the left edge of the navi-plus-panel block when that block is centred in
                // the scene.
                int nx = ((int) getBounds().getWidth()
                        - (IgoBoardNaviScreen.SCREEN_WIDTH + GameRoomPanelScreen.SCREEN_WIDTH))
                        / 2;
                // A board narrower than the navi is centred inside the navi's slot of that block,
                // so the two line up.
                boardX = nx + (IgoBoardNaviScreen.SCREEN_WIDTH - (int) totalWidth) / 2;
            } else {
                // Otherwise the board with its shadow is centred in the width left over after the
                // panel.
                boardX = (int) ((getBounds().getWidth() - totalWidth - GameRoomPanelScreen.SCREEN_WIDTH)
                        / 2);
            }
        } else {
            // otherwise center the board within the navi width
            boardX = (int) ((IgoBoardNaviScreen.SCREEN_WIDTH
                    - (boardWidth * SHADOW_COEFFI)) / 2);
        }
        // margin of one stone diameter for the coordinates
        boardX += stoneDia;
        // ヘッダーの下に石の直径分と余白を空ける
        int boardY = 57 + (int) (stoneDia) + BOARD_PADDING_SPACE;
        // 共通盤表示時はその分下げる
        if ("commonBoard".equals(getRoom().getCurrentScene())) {
            // With diameter 27, boardY is 57 + 27 + 10 = 94 in the normal scene and 172 in the
            // common-board scene.
            boardY = boardY + 78;
        }
        // Width is size × diameter and height is width × 1.07 to cover the shadow; size 19 with
        // diameter 27 gives 513 × 548.
        getIgoBoardScreen().rebounds(new Rectangle(
        // 表示位置
                boardX,
                boardY,
                (int) boardWidth,
                // 影の分足す
                (int) (boardWidth * 1.03f
                        + (boardWidth * 0.04f))
                ));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void draw(Graphics2D g2) {
        // 背景画像描画
        BufferedImage image = getBgImage().getImage();

        // パネル全体に合わせて拡大・縮小する
        AffineTransform transform = new AffineTransform();
        // Each axis is scaled separately, so the image is stretched to fill the panel without
        // keeping its aspect ratio; the 1.0f factor avoids integer division, so a 640 × 360 image
        // on a 1280 × 720 panel scales by 2.0 and 2.0.
        transform.scale(getPanel().getWidth() * 1.0f / image.getWidth(),
                getPanel().getHeight() * 1.0f / image.getHeight());
        transform.translate(0.0, 0.0);
        // A null observer is passed, so the image is drawn as it is loaded at this moment.
        g2.drawImage(image, transform, null);
    }

    /**
     * 碁盤画面のセッター。
     *
     * @param igoBoardScreen 碁盤画面
     */
    public void setIgoBoardScreen(IgoBoardScreen igoBoardScreen) {
        // Besides this setter, init() is the only place in this class that assigns the board
        // screen; all layout code reads it through the getter.
        this.igoBoardScreen = igoBoardScreen;
    }

    /**
     * 碁盤画面のゲッター。
     *
     * @return igoBoardScreen 碁盤画面
     */
    public IgoBoardScreen getIgoBoardScreen() {
        return igoBoardScreen;
    }

    /**
     * 碁盤ナビ画面のセッター。
     *
     * @param igoBoardNaviScreen 碁盤ナビ画面
     */
    public void setIgoBoardNaviScreen(IgoBoardNaviScreen igoBoardNaviScreen) {
        this.igoBoardNaviScreen = igoBoardNaviScreen;
    }

    /**
     * 碁盤ナビ画面のゲッター。
     *
     * @return igoBoardNaviScreen 碁盤ナビ画面
     */
    public IgoBoardNaviScreen getIgoBoardNaviScreen() {
        return igoBoardNaviScreen;
    }

    /**
     * 着手情報画面のセッター。
     *
     * @param gameUserScreen 着手情報画面
     */
    public void setGameUserScreen(GameUserScreen gameUserScreen) {
        this.gameUserScreen = gameUserScreen;
    }

    /**
     * 着手情報画面のゲッター。
     *
     * @return gameUserScreen 着手情報画面
     */
    public GameUserScreen getGameUserScreen() {
        return gameUserScreen;
    }

    /**
     * 対局ナビ管理画面のゲッター。
     *
     * @return 対局ナビ管理画面
     */
    public InGameNaviScreen getInGameNaviScreen() {
        return inGameNaviScreen;
    }

    /**
     * 対局ナビ管理画面のセッター。
     *
     * @param inGameNaviScreen 対局ナビ管理画面
     */
    public void setInGameNaviScreen(InGameNaviScreen inGameNaviScreen) {
        this.inGameNaviScreen = inGameNaviScreen;
    }

    /**
     * 部屋基本情報画面のゲッター。
     *
     * @return 部屋基本情報画面
     */
    public RoomInfoScreen getRoomInfoScreen() {
        return roomInfoScreen;
    }

    /**
     * 部屋基本情報画面のセッター。
     *
     * @param roomInfoScreen 部屋基本情報画面
     */
    public void setRoomInfoScreen(RoomInfoScreen roomInfoScreen) {
        this.roomInfoScreen = roomInfoScreen;
    }

    /**
     * 対局結果画面のゲッター。
     *
     * @return 対局結果画面
     */
    public GameResultScreen getGameResultScreen() {
        return gameResultScreen;
    }

    /**
     * 対局結果画面のセッター。
     *
     * @param gameResultScreen 対局結果画面
     */
    public void setGameResultScreen(GameResultScreen gameResultScreen) {
        this.gameResultScreen = gameResultScreen;
    }

    /**
     * ユーザ一覧画面のゲッター。
     *
     * @return ユーザ一覧画面
     */
    public RoomUserListScreen getRoomUserListScreen() {
        return roomUserListScreen;
    }

    /**
     * ユーザ一覧画面のセッター。
     *
     * @param roomUserListScreen ユーザ一覧画面
     */
    public void setRoomUserListScreen(RoomUserListScreen roomUserListScreen) {
        this.roomUserListScreen = roomUserListScreen;
    }

    /**
     * Chat画面のゲッター。
     *
     * @return Chat画面
     */
    public RoomChatScreen getRoomChatScreen() {
        return roomChatScreen;
    }

    /**
     * Chat画面のセッター。
     *
     * @param roomChatScreen Chat画面
     */
    public void setRoomChatScreen(RoomChatScreen roomChatScreen) {
        this.roomChatScreen = roomChatScreen;
    }

    /**
     * 部屋設定画面のゲッター。
     *
     * @return 部屋設定画面
     */
    public RoomConfigScreen getRoomConfigScreen() {
        return roomConfigScreen;
    }

    /**
     * 部屋設定画面のセッター。
     *
     * @param roomConfigScreen 部屋設定画面
     */
    public void setRoomConfigScreen(RoomConfigScreen roomConfigScreen) {
        this.roomConfigScreen = roomConfigScreen;
    }

    /**
     * ゲームルーム内のパネルをまとめた画面のゲッター。
     *
     * @return ゲームルーム内のパネルをまとめた画面
     */
    public GameRoomPanelScreen getGameRoomPanelScreen() {
        return gameRoomPanelScreen;
    }

    /**
     * ゲームルーム内のパネルをまとめた画面のセッター。
     *
     * @param gameControlScreen ゲームルーム内のパネルをまとめた画面
     */
    public void setGameRoomPanelScreen(GameRoomPanelScreen gameControlScreen) {
        this.gameRoomPanelScreen = gameControlScreen;
    }

    /**
     * 盤コントロールに対する各種エフェクト(盤面に関係のないもの)画面の取得。
     *
     * @return 盤コントロールに対する各種エフェクト(盤面に関係のないもの)画面
     */
    public IgoBoardEffectScreen getIgoBoardEffectScreen() {
        return igoBoardEffectScreen;
    }

    /**
     * 盤コントロールに対する各種エフェクト(盤面に関係のないもの)画面のセット。
     *
     * @param igoBoardEffectScreen 盤コントロールに対する各種エフェクト(盤面に関係のないもの)画面
     */
    public void setIgoBoardEffectScreen(IgoBoardEffectScreen igoBoardEffectScreen) {
        this.igoBoardEffectScreen = igoBoardEffectScreen;
    }

    /**
     * 碁盤座標画面の取得。
     *
     * @return 碁盤座標画面
     */
    public IgoBoardCoordScreen getIgoBoardCoordScreen() {
        return igoBoardCoordScreen;
    }

    /**
     * 碁盤座標画面のセット。
     *
     * @param igoBoardCoordScreen 碁盤座標画面
     */
    public void setIgoBoardCoordScreen(IgoBoardCoordScreen igoBoardCoordScreen) {
        this.igoBoardCoordScreen = igoBoardCoordScreen;
    }

    /**
     * 背景画像のリソースを設定する。
     * @param bgImage 背景画像のリソース
     */
    public void setBgImage(ImageResource bgImage) {
        this.bgImage = bgImage;
    }

    /**
     * 背景画像のリソースを取得する。
     * @return 背景画像のリソース
     */
    public ImageResource getBgImage() {
        return bgImage;
    }

    /**
     * このGameSceneのGameRoomを取得する。
     *
     * @return このGameSceneのGameRoom
     */
    public Room getRoom() {
        // Inside this class the room is assigned only in clean(); layout methods dereference it,
        // so it must be set before rebounds() runs.
        return room;
    }

    /**
     * このGameSceneのGameRoomを設定する。
     *
     * @param room このGameSceneのGameRoom
     */
    public void setRoom(Room room) {
        // This setter is public, so callers outside the class can also change the room; the next
        // layout pass will then use the new room's navigation and scene settings.
        this.room = room;
    }

    /**
     * ナビ表示ON/OFFボタン画面のゲッター
     *
     * @return ナビ表示ON/OFFボタン画面
     */
    public DispNaviButtonScreen getDispNaviButtonScreen() {
        return dispNaviButtonScreen;
    }

    /**
     * ナビ表示ON/OFFボタン画面のセッター
     *
     * @param dispNaviButtonScreen ナビ表示ON/OFFボタン画面
     */
    public void setDispNaviButtonScreen(DispNaviButtonScreen dispNaviButtonScreen) {
        this.dispNaviButtonScreen = dispNaviButtonScreen;
    }

    /**
     * 部屋ナビゲーション・設定ボタン画面を取得する。
     *
     * @return 部屋ナビゲーション・設定ボタン画面
     */
    public RoomMngStartButtonScreen getRoomMngMenuButtonScreen() {
        return roomMngMenuButtonScreen;
    }

    /**
     * 部屋ナビゲーション・設定ボタン画面を設定する。
     *
     * @param roomMngMenuButtonScreen 部屋ナビゲーション・設定ボタン画面
     */
    public void setRoomMngMenuButtonScreen(RoomMngStartButtonScreen roomMngMenuButtonScreen) {
        this.roomMngMenuButtonScreen = roomMngMenuButtonScreen;
    }

}
