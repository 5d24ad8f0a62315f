/*
 * Builds the room-creation view: a central create-room panel holding two columns of setting
 * screens, a lobby chat strip above the footer, a lobby header, footer and menu, over a stretched
 * lobby background. init creates each screen by name and keeps typed references to them. clean
 * names this scene as parent of every config screen before the inherited clean, then shows the
 * lock-player panel. rebounds places everything from the scene bounds, stacking each setting
 * screen below the bounds of the one before it.
 */
package jp.fenravia.igoan.client.v3.view.scene;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import jp.fenravia.igoan.client.v3.view.screen.AbstractConfigScreen;
import jp.fenravia.igoan.client.v3.view.screen.BoardSizeConfigScreen;
import jp.fenravia.igoan.client.v3.view.screen.CreateRoomScreen;
import jp.fenravia.igoan.client.v3.view.screen.LimitTimeConfigScreen;
import jp.fenravia.igoan.client.v3.view.screen.LobbyChatScreen;
import jp.fenravia.igoan.client.v3.view.screen.LockPlayerConfigScreen;
import jp.fenravia.igoan.client.v3.view.screen.RankConfigScreen;
import jp.fenravia.igoan.client.v3.view.screen.RatingConfigScreen;
import jp.fenravia.igoan.client.v3.view.screen.RoomCommentConfigScreen;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;
import jp.fenravia.igoan.client.view.screen.Screen;

/**
 * 部屋作成のシーンです。<br>
 */
public class CreateRoomScene extends AbstractScene {

    /** スクリーンとスクリーンとの間の隔てる横幅 */
    public static final int SCREEN_INTERVAL = 20;
    /** スクリーンとスクリーンとの間の隔てる縦幅 */
    public static final int INTERVAL_HEIGHT = 10;
    
    /** LobbyChatScreen */
    private LobbyChatScreen lobbyChatScreen;
    /** CreateRoomScreen */
    private CreateRoomScreen createRoomScreen;
    /** 碁盤のサイズ設定スクリーン */
    private BoardSizeConfigScreen boardSizeConfigScreen;
    /** 部屋のコメント設定スクリーン */
    private RoomCommentConfigScreen roomCommentConfigScreen;
    /** 時間制限設定スクリーン */
    private LimitTimeConfigScreen limitTimeConfigScreen;
    /** レーティング設定スクリーン */
    private RatingConfigScreen ratingConfigScreen;
    /** 段位設定スクリーン */
    private RankConfigScreen rankConfigScreen;
    /** プレキャー参加制限スクリーン */
    private LockPlayerConfigScreen lockPlayerConfigScreen;
    
    /** 描画する画像 */
    private ImageResource bgImage;
    
    @Override
    public void init() {
        
        super.init();
        
        ViewResourceManager resManager = this.getViewManager().getViewResourceManager();
        // Lobby background, read by draw on every paint without a null check.
        this.bgImage = resManager.getImageResource(ImageResource.BackGround.LOBBY.getResourceName());
        
        //Insert them into my list.ロックプレーヤーエントリースクリーン
        
        this.addScreen("lockPlayerConfigs");
        // Each name is registered and fetched back with a cast; a name that maps to another screen
        // type throws ClassCastException here.
        this.setLockPlayerConfigScreen((LockPlayerConfigScreen)getScreen("lockPlayerConfigs"));
        
        //ロビーチャットスクリーン
        this.addScreen("lobbyChat");
        this.setLobbyChatScreen((LobbyChatScreen)getScreen("lobbyChat"));
        
        //BoardSizeConfigs
        this.addScreen("boardSizeConfig");
        this.setBoardSizeConfigScreen((BoardSizeConfigScreen)getScreen("boardSizeConfig"));
        
        //RoomComment
        this.addScreen("roomCommentConfig");
        this.setRoomCommentConfigScreen((RoomCommentConfigScreen)getScreen("roomCommentConfig"));
        
        //LimitTime
        this.addScreen("limitTimeConfig");
        this.setLimitTimeConfigScreen((LimitTimeConfigScreen)getScreen("limitTimeConfig"));
        
        //Rating
        this.addScreen("ratingConfig");
        this.setRatingConfigScreen((RatingConfigScreen)getScreen("ratingConfig"));
        
        //Rank
        this.addScreen("rankConfig");
        this.setRankConfigScreen((RankConfigScreen)getScreen("rankConfig"));
        
        //CreateRoom
        this.addScreen("createRoom");
        this.setCreateRoomScreen((CreateRoomScreen)getScreen("createRoom"));
        
        /* Set access. */
        setHeader("lobbyNavi");
        // The footer must be set here, because rebounds places the lobby chat from the footer's y.
        setFooter("roomTab");
        addMenu("lobbyMenu");
        
    }
    
    @Override
    public void clean() {
        
        // 各設定スクリーンの親シーンを部屋作成シーンにする。
        for (Screen screen : this.getScreenList()) {
            
            // Only AbstractConfigScreen subtypes get "createRoom" as their parent scene; the chat
            // and create-room panels are skipped.
            if (screen instanceof AbstractConfigScreen) {
                AbstractConfigScreen configScreen = (AbstractConfigScreen)screen;
                configScreen.setParentScene("createRoom");
            }
        }
            
        super.clean();
        // After the inherited clean has run, the lock-player screen's panel is made visible.
        this.getLockPlayerConfigScreen().getScreenPanel().setVisible(true);
    }

    /**
     * 部屋を作成のboundsは変更、またリサイズイベントが発生したタイミングで呼び出されます。<br/>
     * 
     * 
     * @see #rebounds()
     */
    @Override
    public void rebounds() {
        
        // スクリーンの表示位置を取得する。
        // -LobbyChatScreen. 
        int createRoomX = (this.getBounds().width - 992) / 2;
        // The 992x466 panel is centred horizontally, and vertically in the height left after a 164
        // reserve. For a 1280x800 scene, x = 144 and y = (800 - 630) / 2 = 85. A scene smaller
        // than the panel gives negative coordinates.
        int createRoomY = (this.getBounds().height - 164 - 466) / 2;
        // Full-width 184-high strip ending at the footer's top, so the footer needs its bounds
        // before this runs.
        this.getLobbyChatScreen().rebounds(new Rectangle(0, this.getFooter().getBounds().y -
                184, this.getBounds().width,
                184));
        
        // -CreateRoomScreen
        this.getCreateRoomScreen().rebounds(new Rectangle(createRoomX, createRoomY,
                992, 466));
        
        // -BoardSizeConfigScreen
        int x = createRoomX + SCREEN_INTERVAL, y = createRoomY + SCREEN_INTERVAL;
        // The left column starts 20 inside the panel's corner, at (164, 105) in the example. Each
        // later screen goes INTERVAL_HEIGHT below the bottom of the previous one, read back from
        // its bounds.
        this.getBoardSizeConfigScreen().rebounds(new Rectangle(x, y,
                466, 75));
        
        // -RoomCommentConfigScreen
        y = this.getBoardSizeConfigScreen().getBounds().y +
                this.getBoardSizeConfigScreen().getBounds().height + INTERVAL_HEIGHT;
        // Example: 105 + 75 + 10 = 190.
        this.getRoomCommentConfigScreen().rebounds(new Rectangle(x, y,
                466, 70));
        
        // -LimitTimeConfigScreen
        y = this.getRoomCommentConfigScreen().getBounds().y +
                this.getRoomCommentConfigScreen().getBounds().height + INTERVAL_HEIGHT;
        this.getLimitTimeConfigScreen().rebounds(new Rectangle(x, y,
                LimitTimeConfigScreen.SCREEN_WIDTH, LimitTimeConfigScreen.SCREEN_HEIGHT));
        
        // -RatingConfigScreen
        y = this.getLimitTimeConfigScreen().getBounds().y +
                this.getLimitTimeConfigScreen().getBounds().height + INTERVAL_HEIGHT;
        this.getRatingConfigScreen().rebounds(new Rectangle(x, y,
                RatingConfigScreen.SCREEN_WIDTH, RatingConfigScreen.SCREEN_HEIGHT));
        
        // -RankConfigScreen
        x = x + this.getBoardSizeConfigScreen().getBounds().width + SCREEN_INTERVAL;
        // The right column starts 20 past the left column's width, 164 + 466 + 20 = 650, back at
        // the top y of 105.
        y = createRoomY + SCREEN_INTERVAL;
        this.getRankConfigScreen().rebounds(new Rectangle(x, y,
                466, 125));
        // -LockPlayerConfigScreen
        y = this.getRankConfigScreen().getBounds().y +
                this.getRankConfigScreen().getBounds().height + INTERVAL_HEIGHT;
        // Placed under the rank screen: 105 + 125 + 10 = 240.
        this.getLockPlayerConfigScreen().rebounds(new Rectangle(x, y,
                LockPlayerConfigScreen.SCREEN_WIDTH, LockPlayerConfigScreen.SCREEN_HEIGHT));
    }    

    
    
    /**
     * 背景画像を描画します。
     */
    @Override
    public void draw(Graphics2D g2) {
        
        // The background is stretched to the panel on each axis separately, ignoring the image's
        // aspect ratio.
        BufferedImage image = this.bgImage.getImage();
        AffineTransform transform = new AffineTransform();
        transform.scale(
             this.getPanel().getWidth() * 1.0f / image.getWidth(),
             this.getPanel().getHeight() * 1.0f / image.getHeight());
        transform.translate(0.0, 0.0);
        
        g2.drawImage(image, transform, null);
    }

    /**
     * @return the lobbyChatScreen
     */
    public LobbyChatScreen getLobbyChatScreen() {
        // Kept by init and placed along the footer in rebounds.
        return lobbyChatScreen;
    }

    /**
     * @param lobbyChatScreen the lobbyChatScreen to set
     */
    public void setLobbyChatScreen(LobbyChatScreen lobbyChatScreen) {
        this.lobbyChatScreen = lobbyChatScreen;
    }

    /**
     * @return the createRoomScreen
     */
    public CreateRoomScreen getCreateRoomScreen() {
        // The panel whose centred position anchors both columns in rebounds.
        return createRoomScreen;
    }

    /**
     * @param createRoomScreen the createRoomScreen to set
     */
    public void setCreateRoomScreen(CreateRoomScreen createRoomScreen) {
        this.createRoomScreen = createRoomScreen;
    }

    public BoardSizeConfigScreen getBoardSizeConfigScreen() {
        return boardSizeConfigScreen;
    }

    public void setBoardSizeConfigScreen(BoardSizeConfigScreen boardSizeConfigScreen) {
        this.boardSizeConfigScreen = boardSizeConfigScreen;
    }

    public RoomCommentConfigScreen getRoomCommentConfigScreen() {
        return roomCommentConfigScreen;
    }

    public void setRoomCommentConfigScreen(
            RoomCommentConfigScreen roomCommentConfigScreen) {
        this.roomCommentConfigScreen = roomCommentConfigScreen;
    }

    public LimitTimeConfigScreen getLimitTimeConfigScreen() {
        return limitTimeConfigScreen;
    }

    public void setLimitTimeConfigScreen(LimitTimeConfigScreen limitTimeConfigScreen) {
        this.limitTimeConfigScreen = limitTimeConfigScreen;
    }

    public RatingConfigScreen getRatingConfigScreen() {
        return ratingConfigScreen;
    }

    public void setRatingConfigScreen(RatingConfigScreen ratingConfigScreen) {
        this.ratingConfigScreen = ratingConfigScreen;
    }

    public RankConfigScreen getRankConfigScreen() {
        return rankConfigScreen;
    }

    public void setRankConfigScreen(RankConfigScreen rankConfigScreen) {
        this.rankConfigScreen = rankConfigScreen;
    }

    public LockPlayerConfigScreen getLockPlayerConfigScreen() {
        // Besides its placement in rebounds, clean makes this screen's panel visible.
        return lockPlayerConfigScreen;
    }

    public void setLockPlayerConfigScreen(
            LockPlayerConfigScreen lockPlayerConfigScreen) {
        this.lockPlayerConfigScreen = lockPlayerConfigScreen;
    }
}
