/*
 * Lays out and paints the focused game view: a centred go board with its effect layer, a
 * user-information band, a back button, a logo and the opponent's chat column, all over a
 * stretched sand background. init registers the screens once. clean loads the board size and
 * opponent for the room of the current tab and then calls rebounds. rebounds sizes the scene to
 * the frame's content pane and runs setup, which turns window size and board size into pixel
 * rectangles kept in the fields; it then hands each screen its rectangle by type. Because setup
 * divides by the board size, the layout only makes sense once clean has set it.
 */
package jp.fenravia.igoan.client.v3.view.scene;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.model.ClientModelManager;
import jp.fenravia.igoan.client.v3.view.screen.ConcLogoScreen;
import jp.fenravia.igoan.client.v3.view.screen.ConcentrateBackScreen;
import jp.fenravia.igoan.client.v3.view.screen.ConcentrateChatScreen;
import jp.fenravia.igoan.client.v3.view.screen.ConcentrateUserScreen;
import jp.fenravia.igoan.client.v3.view.screen.IgoBoardEffectScreen;
import jp.fenravia.igoan.client.v3.view.screen.IgoBoardScreen;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;
import jp.fenravia.igoan.client.view.screen.Screen;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 集中モードの対局画面のシーンです。<br>
 */
public class ConcentrateScene extends AbstractScene {

    /** Logger */
    private static final Logger log = LoggerFactory.getLogger(ConcentrateScene.class);
    
    /** ユーザー情報スクリーンの横幅 */
    public static final int USER_INFO_WIDTH = 158;
    /** ユーザー情報スクリーンの縦幅 */
    public static final int USER_INFO_HEIGHT = 273;
    /** 戻るボタンスクリーンの横余白 */
    public static final int BACK_BUTTOM_SPACE_X = 40;
    /** 戻るボタンスクリーンの縦余白 */
    public static final int BACK_BUTTOM_SPACE_Y = 60;
    /** ロゴスクリーンの横余白 */
    public static final int LOGO_SPACE_X = 20;
    /** ロゴスクリーンの縦余白 */
    public static final int LOGO_SPACE_Y = 60;
    /** 碁盤の幅係数  */
    public static final double SPACE_COEFFI = 0.030d;
    /** 最小横スペース */
    public static final int MIN_WIDTH_SPACE = 10;
    /** 最小縦スペース */
    public static final int MIN_HEIGHT_SPACE = 100;
    
    /** 背景画像 */
    private ImageResource bgImage;
    
    /** 石の半径 */
    private float stoneRadius;
    /** 碁盤のサイズ */
    private int boardSize;
    /** 相手ユーザー */
    private User oppUser;
    
    /** 碁盤横スタート位置*/
    private int boardPosX;
    /** 碁盤縦スタート位置*/
    private int boardPosY;
    /** 碁盤横幅 */
    private int boardWidth;
    /** 碁盤縦幅 */
    private int boardHeight;

    /** 碁盤影横スタート位置*/
    private int boardShadowPosX;
    /** 碁盤影縦スタート位置*/
    private int boardShadowPosY;
    /** 碁盤影横幅 */
    private int boardShadowWidth;
    /** 碁盤影縦幅 */
    private int boardShadowHeight;
    
    /** ユーザー情報スクリーン横スタート位置 */
    private int userInfoPosX;
    /** ユーザー情報スクリーン縦スタート位置 */
    private int userInfoPosY;
    /** ユーザー情報スクリーン横幅 */
    private int userInfoWidth;
    /** ユーザー情報スクリーン縦幅 */
    private int userInfoHeight;
    
    /** 戻るボタンスクリーン横スタート位置 */
    private int backPosX;
    /** 戻るボタンスクリーン縦スタート位置 */
    private int backPosY;
    /** 戻るボタンスクリーン横幅 */
    private int backWidth;
    /** 戻るボタンスクリーン縦幅 */
    private int backHeight;
    
    /** ロゴスクリーン横スタート位置 */
    private int logoPosX;
    /** ロゴスクリーン縦スタート位置 */
    private int logoPosY;
    /** ロゴスクリーン横幅 */
    private int logoWidth;
    /** ロゴスクリーン縦幅 */
    private int logoHeight;
    
    /** 相手が話したチャットスクリーン横スタート位置 */
    private int oppChatPosX;
    /** 相手が話したチャットスクリーン縦スタート位置 */
    private int oppChatPosY;
    /** 相手が話したチャットスクリーン横幅 */
    private int oppChatWidth;
    /** 相手が話したチャットスクリーン縦幅 */
    private int oppChatHeight;
    
    /** 碁盤スクリーン */
    private IgoBoardScreen igoBoardScreen;
    /** Chatスクリーン */
    private ConcentrateChatScreen chatScreen;
   
    
    @Override
    public void init() {
        super.init();
        
        // 背景画像を準備する。
        ViewResourceManager resManager = this.getViewManager().getViewResourceManager();
        // The background is looked up once here by resource name, and draw reads it on every paint
        // without a null check, so init must run before the first paint.
        this.setBgImage(resManager.getImageResource(ImageResource.BackGround.GAME_SAND.getResourceName()));
        
        // Each screen is registered by name and then fetched back with a cast; if a name maps to a
        // different screen type, the cast throws ClassCastException.
        this.addScreen("concOppChat");
        this.setChatScreen((ConcentrateChatScreen)getScreen("concOppChat"));
        
        this.addScreen("concentrateBack");
        
        this.addScreen("igoBoard");
        IgoBoardScreen igoBoardScreen = (IgoBoardScreen)getScreen("igoBoard");
        // The board screen gets a back-reference to this scene as well as being kept in a field
        // here.
        igoBoardScreen.setScene(this);
        this.setIgoBoardScreen(igoBoardScreen);
        this.addScreen("concentrateUser");
        this.addScreen("igoBoardEffect");
        this.addScreen("concLogo");
        
        // Back button and logo share the 158-wide user column. Their heights, 55 and 52, are the
        // same literals setup subtracts from the window height to place them, so change both
        // together.
        this.setBackWidth(USER_INFO_WIDTH);
        this.setBackHeight(55);
        this.setLogoWidth(USER_INFO_WIDTH);
        this.setLogoHeight(52);
    }

    /**
     * Derives every rectangle from the current bounds and board size and stores it in the fields
     * that rebounds reads; it moves no screen itself. The worked numbers below assume a 1280x800
     * window and a 19-line board.
     */
    private void setup() {
        
        float windowWidth = (float) this.getBounds().getWidth();
        float windowHeight = (float) this.getBounds().getHeight();
        
        // Space left for the board after both user columns and the back-button margin, and after
        // the vertical reserve: 1280 - 316 - 40 = 924 across, 800 - 100 = 700 down.
        float tempBoardWidth = windowWidth - USER_INFO_WIDTH * 2 - BACK_BUTTOM_SPACE_X;
        float tempBoardHeight = windowHeight - MIN_HEIGHT_SPACE;
        // The smaller limit is split into boardSize stone diameters so the board fits both ways:
        // 700 / (19 * 2) ≈ 18.42.
        float stoneRadius = (tempBoardHeight < tempBoardWidth ? tempBoardHeight : tempBoardWidth)
                                / (this.getBoardSize() * 2);
        this.setStoneRadius(stoneRadius);
        
        float boardWidth = stoneRadius * 2 * this.getBoardSize();
        // The board is square in stone units; the height adds 7% of the width (1.03 + 0.04), so
        // 700 wide gives 749 high.
        float boardHeight = boardWidth * 1.03f + boardWidth * 0.04f;
        
        // The default gap between the board and each user column is 3% of the board width, 21 for
        // a 700 board.
        float tempInsideSpace = (float)(boardWidth * SPACE_COEFFI);
        float insideSpaceMargin = windowWidth - boardWidth -
        								USER_INFO_WIDTH * 2 - LOGO_SPACE_X;
        float insideSpace;
        // If the leftover width (1280 - 700 - 316 - 20 = 244 here) cannot hold two default gaps
        // (42), each gap becomes half the leftover; a very narrow window makes it negative. Here
        // 244 is enough, so 21 is kept.
        if (insideSpaceMargin < tempInsideSpace * 2) {
        	insideSpace = insideSpaceMargin / 2;
        } else {
            insideSpace = tempInsideSpace;
        }
        
        // The margin outside each column: (1280 - 700 - 316 - 42) / 2 = 111, so the left column
        // starts at x 111 and the right one ends 111 from the right edge.
        float outsideSpace = (windowWidth - boardWidth -
                USER_INFO_WIDTH * 2 - insideSpace * 2) / 2;
       
        
        // Board Boundのセットアップ
        this.setBoardPosX((int)((windowWidth - boardWidth) / 2));
        // The board is centred on its own: x (1280 - 700) / 2 = 290, y (800 - 749) / 2 = 25 after
        // truncation. Since 111 + 158 + 21 = 290, the columns and gaps sit flush around it.
        this.setBoardPosY((int)((windowHeight - boardHeight) / 2));
        this.setBoardWidth((int)boardWidth);
        this.setBoardHeight((int)boardHeight);
        
        // Board Shadow Boundのセットアップ
        this.setBoardShadowPosX(this.getBoardPosX());
        // The shadow shares the board's top-left corner but is 8.6% larger, so it grows only right
        // and down: 760x813 in the example.
        this.setBoardShadowPosY(this.getBoardPosY());
        this.setBoardShadowWidth((int)(this.getBoardWidth() * 1.086f));
        this.setBoardShadowHeight((int)(this.getBoardHeight() * 1.086f));
        
        // User Info Boundのセットアップ
        this.setUserInfoPosX((int)outsideSpace);
        // The cast truncates the float difference before the integer halving, 51 / 2 = 25,
        // matching the board top. The band's width covers both columns, both gaps and the board:
        // 700 + 316 + 42 = 1058, spanning x 111 to 1169.
        this.setUserInfoPosY((int)(windowHeight - this.getBoardHeight()) / 2);
        this.setUserInfoWidth((int)(this.getBoardWidth() +
                USER_INFO_WIDTH * 2 + insideSpace * 2));
        this.setUserInfoHeight(ConcentrateUserScreen.SCREEN_HEIGHT);
        
        // 戻るボタンのセットアップ
        this.setBackPosX(this.getBounds().width - (int)outsideSpace - USER_INFO_WIDTH);
        // The back button sits in the right column, x 1280 - 111 - 158 = 1011, and 60 above the
        // bottom after its 55 height: y 685.
        this.setBackPosY(this.getBounds().height - 55 - BACK_BUTTOM_SPACE_Y);
        
        // ロゴのセットアップ
        this.setLogoPosX(this.getUserInfoPosX());
        // The logo is in the left column at the user band's x, at y 800 - 52 - 60 = 688.
        this.setLogoPosY(this.getBounds().height - 52 - LOGO_SPACE_Y);
        
        // OppChat Boundのセットアップ.自分の場合を除く
        if (null != this.getOppUser()) {
            // With no opponent the chat fields keep their previous values, zero until first set. A
            // "black" opponent's chat uses the left column and any other turn value uses the right
            // one, at the back button's x.
            if ("black".equals(this.getOppUser().getTurn())) {
                // 黒の場合
                this.setOppChatPosX(this.getUserInfoPosX());
            } else {
                // 白の場合
                this.setOppChatPosX(this.getBounds().width - (int)outsideSpace -
                        USER_INFO_WIDTH);
            }
            // The chat column starts below the 273 user-info height and reaches the logo's top: y
            // 25 + 273 = 298, height 688 - 298 = 390.
            this.setOppChatPosY(this.getUserInfoPosY() + USER_INFO_HEIGHT);
            this.setOppChatWidth(USER_INFO_WIDTH);
            this.setOppChatHeight(this.getLogoPosY() - (this.getUserInfoPosY() + USER_INFO_HEIGHT));
        }
    }
    
    /**
     *対局画面のboundsは変更、またリサイズイベントが発生したタイミングで呼び出されます。<br/>
     * 
     * @see #rebounds()
     */
    @Override
    public void rebounds() {
        
        // Only the size is replaced, with the content pane's size; the scene's location is kept,
        // and setup reads these bounds next.
        this.getBounds().setSize(this.getViewManager().getFrame().getContentPane().getSize());
        this.setup();
        // Each screen gets its rectangle by runtime type; a screen that matches no branch keeps
        // its bounds.
        for (Screen bottomScreen : this.getScreenList()) {
            // The board screen gets the new stone radius before its rebounds call, so that call
            // sees the current radius.
            if (bottomScreen instanceof IgoBoardScreen) {
                ((IgoBoardScreen)bottomScreen).setStoneRadius(this.getStoneRadius());
                bottomScreen.rebounds(new Rectangle(this.getBoardPosX(), this.getBoardPosY(),
                        this.getBoardWidth(), this.getBoardHeight()));
                
            } else if (bottomScreen instanceof IgoBoardEffectScreen) {
                bottomScreen.rebounds(new Rectangle(this.getBoardShadowPosX(), this.getBoardShadowPosY(),
                        this.getBoardShadowWidth(), this.getBoardShadowHeight()));
                
            } else if (bottomScreen instanceof ConcentrateBackScreen) {
                bottomScreen.rebounds(new Rectangle(this.getBackPosX(), this.getBackPosY(),
                        this.getBackWidth(), this.getBackHeight()));
                
            } else if (bottomScreen instanceof ConcentrateUserScreen) {
                bottomScreen.rebounds(new Rectangle(this.getUserInfoPosX(), this.getUserInfoPosY(),
                        this.getUserInfoWidth(), this.getUserInfoHeight()));
                
            } else if (bottomScreen instanceof ConcLogoScreen) {
                bottomScreen.rebounds(new Rectangle(this.getLogoPosX(), this.getLogoPosY(),
                        this.getLogoWidth(), this.getLogoHeight()));
                
            } else if (bottomScreen instanceof ConcentrateChatScreen) {
                bottomScreen.rebounds(new Rectangle(this.getOppChatPosX(), this.getOppChatPosY(),
                        this.getOppChatWidth(), this.getOppChatHeight()));
            }
         }
        
        // The guard skips building the message when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug(new StringBuilder().append("Concentrate scean change bounds.").toString());
        }
    }    
    
    /**
     * Resets the scene for the room of the current tab. The board size must be stored before
     * rebounds because setup divides by it. The room and its game are used without null checks, so
     * a room must be entered for this tab.
     */
    @Override
    public void clean() {
        super.clean();
        
        /*
         * 対局画面のクリーンアップ
         * 1.碁盤のサイズの設定
         * 2.対局者の初期化
         * */
        ClientModelManager modelManager = this.getModelManager();
        Room room = modelManager.getEnteredRoomByTabId(modelManager.getTabId());
        
        // 1.碁盤のサイズの設定
        this.setBoardSize(room.getGame().getBoardSize());
        
        // 2.対局者の初期化
        User opp = room.getOpponent();
        this.setOppUser(opp);
        
        /* 相手ユーザーのchatを初期化*/
        if (null != opp) {
            // Stored messages of this opponent are removed so their chat column starts empty; the
            // chat screen is then handed the opponent, even when it is null.
            this.getModelManager().removeUserChatMesg(opp);
        }
        this.getChatScreen().setOppUser(opp);
        
        /* 各スクリーンを設置*/
        this.rebounds();
    }

    /**
     * 背景画像を描画します。
     */
    @Override
    public void draw(Graphics2D g2) {
        
        // The image is stretched to the panel on each axis separately, so its aspect ratio is not
        // kept; a 1920x1080 image on a 1280x800 panel scales by 0.667 and 0.741.
        BufferedImage image = this.getBgImage().getImage();
        AffineTransform transform = new AffineTransform();
        transform.scale(
             this.getPanel().getWidth() * 1.0f / image.getWidth(),
             this.getPanel().getHeight() * 1.0f / image.getHeight());
        transform.translate(0.0, 0.0);
        
        g2.drawImage(image, transform, null);
    }

    /**
     * Lines per board side, taken from the room's game in clean; it is the divisor in setup.
     */
    public int getBoardSize() {
        return boardSize;
    }

    public void setBoardSize(int boardSize) {
        this.boardSize = boardSize;
    }

    public ImageResource getBgImage() {
        return bgImage;
    }

    public void setBgImage(ImageResource bgImage) {
        this.bgImage = bgImage;
    }

    /**
     * Computed in setup and pushed to the board screen in rebounds.
     */
    public float getStoneRadius() {
        return stoneRadius;
    }

    public void setStoneRadius(float stoneRadius) {
        this.stoneRadius = stoneRadius;
    }

    public int getBoardWidth() {
        return boardWidth;
    }

    public void setBoardWidth(int boardWidth) {
        this.boardWidth = boardWidth;
    }

    public int getBoardHeight() {
        return boardHeight;
    }

    public void setBoardHeight(int boardHeight) {
        this.boardHeight = boardHeight;
    }


    public int getBoardShadowWidth() {
        return boardShadowWidth;
    }


    public void setBoardShadowWidth(int boardShadowWidth) {
        this.boardShadowWidth = boardShadowWidth;
    }


    public int getBoardShadowHeight() {
        return boardShadowHeight;
    }


    public void setBoardShadowHeight(int boardShadowHeight) {
        this.boardShadowHeight = boardShadowHeight;
    }


    public int getBoardPosX() {
        return boardPosX;
    }


    public void setBoardPosX(int boardPosX) {
        this.boardPosX = boardPosX;
    }


    public int getBoardPosY() {
        return boardPosY;
    }


    public void setBoardPosY(int boardPosY) {
        this.boardPosY = boardPosY;
    }


    public int getUserInfoPosX() {
        return userInfoPosX;
    }


    public void setUserInfoPosX(int userInfoPosX) {
        this.userInfoPosX = userInfoPosX;
    }


    public int getUserInfoPosY() {
        return userInfoPosY;
    }


    public void setUserInfoPosY(int userInfoPosY) {
        this.userInfoPosY = userInfoPosY;
    }


    public int getUserInfoWidth() {
        return userInfoWidth;
    }


    public void setUserInfoWidth(int userInfoWidth) {
        this.userInfoWidth = userInfoWidth;
    }


    public int getUserInfoHeight() {
        return userInfoHeight;
    }


    public void setUserInfoHeight(int userInfoHeight) {
        this.userInfoHeight = userInfoHeight;
    }


    public int getBackPosX() {
        return backPosX;
    }


    public void setBackPosX(int backPosX) {
        this.backPosX = backPosX;
    }


    public int getBackPosY() {
        return backPosY;
    }


    public void setBackPosY(int backPosY) {
        this.backPosY = backPosY;
    }


    public int getBackWidth() {
        return backWidth;
    }


    public void setBackWidth(int backWidth) {
        this.backWidth = backWidth;
    }


    public int getBackHeight() {
        return backHeight;
    }


    public void setBackHeight(int backHeight) {
        this.backHeight = backHeight;
    }


    public int getLogoPosX() {
        return logoPosX;
    }


    public void setLogoPosX(int logoPosX) {
        this.logoPosX = logoPosX;
    }


    public int getLogoPosY() {
        return logoPosY;
    }


    public void setLogoPosY(int logoPosY) {
        this.logoPosY = logoPosY;
    }


    public int getLogoWidth() {
        return logoWidth;
    }


    public void setLogoWidth(int logoWidth) {
        this.logoWidth = logoWidth;
    }


    public int getLogoHeight() {
        return logoHeight;
    }


    public void setLogoHeight(int logoHeight) {
        this.logoHeight = logoHeight;
    }


    public int getBoardShadowPosX() {
        return boardShadowPosX;
    }


    public void setBoardShadowPosX(int boardShadowPosX) {
        this.boardShadowPosX = boardShadowPosX;
    }


    public int getBoardShadowPosY() {
        return boardShadowPosY;
    }


    public void setBoardShadowPosY(int boardShadowPosY) {
        this.boardShadowPosY = boardShadowPosY;
    }


    public int getOppChatPosX() {
        return oppChatPosX;
    }


    public void setOppChatPosX(int oppChatPosX) {
        this.oppChatPosX = oppChatPosX;
    }


    public int getOppChatPosY() {
        return oppChatPosY;
    }


    public void setOppChatPosY(int oppChatPosY) {
        this.oppChatPosY = oppChatPosY;
    }


    public int getOppChatWidth() {
        return oppChatWidth;
    }


    public void setOppChatWidth(int oppChatWidth) {
        this.oppChatWidth = oppChatWidth;
    }


    public int getOppChatHeight() {
        return oppChatHeight;
    }


    public void setOppChatHeight(int oppChatHeight) {
        this.oppChatHeight = oppChatHeight;
    }

    /**
     * The opponent from the room, or null when there is none; setup places the chat column only
     * when this is set.
     */
    public User getOppUser() {
        return oppUser;
    }

    public void setOppUser(User oppUser) {
        this.oppUser = oppUser;
    }

    /**
     * Kept by init; that screen also holds this scene as its scene.
     */
    public IgoBoardScreen getIgoBoardScreen() {
        return igoBoardScreen;
    }

    public void setIgoBoardScreen(IgoBoardScreen igoBoardScreen) {
        this.igoBoardScreen = igoBoardScreen;
    }

    /**
     * Kept by init; clean gives it the current opponent.
     */
    public ConcentrateChatScreen getChatScreen() {
        return chatScreen;
    }

    public void setChatScreen(ConcentrateChatScreen chatScreen) {
        this.chatScreen = chatScreen;
    }


}
