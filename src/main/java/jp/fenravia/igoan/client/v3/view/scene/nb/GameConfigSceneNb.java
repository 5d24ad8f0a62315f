/*
 * Lays out the game request scene: a chat strip above the footer, then a 37-pixel tab bar and a
 * background box centred between the header and the chat. Inside the box, two columns are filled,
 * each using a running y cursor (configScreenStartY) that advances by each placed screen's height.
 * The left column depends on the game type: it shows the quick-rank screen for QRANK and the
 * board-size screen otherwise, followed by time limit and handicap. The right column is
 * right-aligned inside the box: rating (NORMAL only), then the request screen. The two user
 * screens sit on either side of the request screen's vs label.
 */
package jp.fenravia.igoan.client.v3.view.scene.nb;

import java.awt.Rectangle;

import jp.fenravia.igoan.client.domain.GameConfig;
import jp.fenravia.igoan.client.v3.view.scene.GameConfigScene;
import jp.fenravia.igoan.client.v3.view.screen.QrankConfigScreen;
import jp.fenravia.igoan.client.v3.view.screen.nb.GameConfigUserScreenNb;

/**
 * 対局要求シーン(NB版)です。
 */
public class GameConfigSceneNb extends GameConfigScene {
    /**
     * Gap between the top of the background box and the first screen in each column.
     */
    public static final int SCREEN_VERTICAL_INTERVAL = 10;

    /**
     * Extra gap added only after the quick-rank screen and the rating screen; the other screens
     * stack flush.
     */
    public static final int SCREEN_VERTICAL_PADDING = 5;
    /**
     * 対局要求シーンのレイアウトを調整します。
     */
    @Override
    public void rebounds() {
        // チャットスクリーン
        getGameReqChatScreen().rebounds(new Rectangle(0, getFooter().getBounds().y-184, getBounds().width, 184));

        // コンフィグスクリーン
        int screenStartX = (getBounds().width - getGameConfigBgScreen().getScreenWidth()) / 2;
        // Centres the tab and background together between the header's bottom and the chat's top;
        // for example, a header height of 40, chat y of 500 and background height of 300 give
        // 40+(500-40-37-300)/2=101.
        int screenStartY = getHeader().getBounds().height + (getGameReqChatScreen().getBounds().y - getHeader().getBounds().height - 37 - getGameConfigBgScreen().getScreenHeight()) / 2;
        // タブ
        int x = screenStartX;
        int y = screenStartY;
        // The tab width is a fixed 984, independent of the background screen's own width.
        getGameConfigTabScreen().rebounds(new Rectangle(x, y, 984, 37));
        // スクリーン (タブに1px重ねて配置)
        x = screenStartX;
        // y now holds the background's top edge; both columns later compute their starting cursor
        // from it.
        y = screenStartY + 36;
        getGameConfigBgScreen().rebounds(new Rectangle(x, y, getGameConfigBgScreen().getScreenWidth(), getGameConfigBgScreen().getScreenHeight()));

        // 対局設定画面表示開始X座標
        int configScreenStartX = screenStartX + 20;
        // 対局設定画面表示開始Y座標
        int configScreenStartY = y + SCREEN_VERTICAL_INTERVAL;

        // 対局種別画面 高速の場合のみ
        if (GameConfig.Type.QRANK == getModelManager().getGameConfig().getType()) {

            // In the QRANK case the quick-rank screen takes the place of the board-size screen at
            // the top of the left column.
            getQrankConfigScreen().rebounds(new Rectangle(configScreenStartX, configScreenStartY,
                    QrankConfigScreen.SCREEN_WIDTH, QrankConfigScreen.SCREEN_HEIGHT));

            configScreenStartY += getQrankConfigScreen().getBounds().height + SCREEN_VERTICAL_PADDING;

        // 通常の場合
        } else {
            // 碁盤サイズ選択配置
            x = configScreenStartX;
            // Unlike the quick-rank branch, no SCREEN_VERTICAL_PADDING is added after the
            // board-size screen.
            getBoardSizeConfigScreen().rebounds(new Rectangle(x, configScreenStartY, getBoardSizeConfigScreen().getScreenWidth(), getBoardSizeConfigScreen().getScreenHeight()));
            configScreenStartY += getBoardSizeConfigScreen().getBounds().height;
        }

        // 時間設定表示スクリーン配置
        x = configScreenStartX;
        // Time limit and handicap are placed below whichever screen the type branch put first, so
        // they move up or down with it.
        getLimitTimeConfigScreen().rebounds(new Rectangle(x, configScreenStartY, getLimitTimeConfigScreen().getScreenWidth(), getLimitTimeConfigScreen().getScreenHeight()));
        configScreenStartY += getLimitTimeConfigScreen().getBounds().height;

        // 置石数設定表示スクリーン配置
        x = configScreenStartX;
        getHandiConfigScreen().rebounds(new Rectangle(x, configScreenStartY, getHandiConfigScreen().getScreenWidth(), getHandiConfigScreen().getScreenHeight()));

        // 対局設定画面表示開始X座標
        configScreenStartX = getGameConfigBgScreen().getBounds().x + getGameConfigBgScreen().getBounds().width - 20
                - getGameConfigReqScreen().getScreenWidth();
        // 対局設定画面表示開始Y座標
        configScreenStartY = y + SCREEN_VERTICAL_INTERVAL;

        // 通常対局の場合に表示する配置設定スクリーン
        if (GameConfig.Type.NORMAL == getModelManager().getGameConfig().getType()) {

            // 棋力差許容設定画面
            x = configScreenStartX;
            // Only the NORMAL type gets the rating screen; for QRANK or any other type the request
            // screen starts at the top of the right column.
            getRatingConfigScreen().rebounds(new Rectangle(x, configScreenStartY, getRatingConfigScreen().getScreenWidth(), getRatingConfigScreen().getScreenHeight()));
            configScreenStartY += getRatingConfigScreen().getBounds().height + SCREEN_VERTICAL_PADDING;
        }

        // 対局要求配置スクリーン
        x = configScreenStartX;
        // The request screen's vs label bounds, read below, are relative to this screen's x, so
        // the user screens are positioned from configScreenStartX.
        getGameConfigReqScreen().rebounds(new Rectangle(x, configScreenStartY, getGameConfigReqScreen().getScreenWidth(), getGameConfigReqScreen().getScreenHeight()));

        // ユーザー表示スクリーン
        // 自分のユーザースクリーン
        // 自分のユーザースクリーン配置開始Y座標
        int userScreenY = configScreenStartY + (getGameConfigReqScreen().getScreenHeight() - getMyGameConfigUserScreen().getScreenHeight()) / 2;
        // 自分のユーザースクリーン配置開始X座標
        int opponentSpaceWidth = getGameConfigReqScreen().getVsLabel().getBounds().x - GameConfigUserScreenNb.SCREEN_WIDTH;
        // My screen is centred in the space left of the vs label; for example, a label at x=200
        // and a user screen width of 120 give an offset of (200-120)/2=40. userScreenY centres
        // both user screens vertically against the request screen's height.
        x = configScreenStartX + opponentSpaceWidth / 2;
        getMyGameConfigUserScreen().rebounds(new Rectangle(x, userScreenY, GameConfigUserScreenNb.SCREEN_WIDTH, GameConfigUserScreenNb.SCREEN_HEIGHT));
        // 相手のユーザースクリーン配置開始X座標
        x = configScreenStartX + getGameConfigReqScreen().getVsLabel().getBounds().x + getGameConfigReqScreen().getVsLabel().getBounds().width;
        // The opponent screen starts exactly at the label's right edge, with no centring offset on
        // that side.
        getOppGameConfigUserScreen().rebounds(new Rectangle(x, userScreenY, GameConfigUserScreenNb.SCREEN_WIDTH, GameConfigUserScreenNb.SCREEN_HEIGHT));
    }
}
