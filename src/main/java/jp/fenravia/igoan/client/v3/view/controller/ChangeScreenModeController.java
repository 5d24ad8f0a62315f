/*
 * Applies a screen type carried in the event by changing the view manager's name-to-class maps for
 * scenes and screens. Without a user config it logs at debug and returns. For the two netbook
 * types it registers netbook classes under fixed scene and screen names. Other types leave the
 * maps as they are. Only the class registered per name changes, so this code leaves alone any
 * scene or screen object already built from an earlier class.
 */
package jp.fenravia.igoan.client.v3.view.controller;

import jp.fenravia.igoan.client.domain.ScreenType;
import jp.fenravia.igoan.client.domain.UserConfig;
import jp.fenravia.igoan.client.v3.view.ViewManagerImpl;
import jp.fenravia.igoan.client.v3.view.event.ChangeScreenModeEvent;
import jp.fenravia.igoan.client.v3.view.scene.nb.CommonBoardSceneNb;
import jp.fenravia.igoan.client.v3.view.scene.nb.CreateRoomSceneNb;
import jp.fenravia.igoan.client.v3.view.scene.nb.GameConfigSceneNb;
import jp.fenravia.igoan.client.v3.view.scene.nb.GameListSceneNb;
import jp.fenravia.igoan.client.v3.view.scene.nb.LoginSceneNb;
import jp.fenravia.igoan.client.v3.view.scene.nb.PlayerSceneNb;
import jp.fenravia.igoan.client.v3.view.scene.nb.ReplayerSceneNb;
import jp.fenravia.igoan.client.v3.view.scene.nb.RoomListSceneNb;
import jp.fenravia.igoan.client.v3.view.scene.nb.UserHomeSceneNb;
import jp.fenravia.igoan.client.v3.view.scene.nb.UserInfoSceneNb;
import jp.fenravia.igoan.client.v3.view.scene.nb.UserListSceneNb;
import jp.fenravia.igoan.client.v3.view.scene.nb.WatcherSceneNb;
import jp.fenravia.igoan.client.v3.view.screen.nb.BoardSizeConfigScreenNb;
import jp.fenravia.igoan.client.v3.view.screen.nb.CreateRoomScreenNb;
import jp.fenravia.igoan.client.v3.view.screen.nb.GameConfigOpponentUserScreenNb;
import jp.fenravia.igoan.client.v3.view.screen.nb.GameConfigReqScreenNb;
import jp.fenravia.igoan.client.v3.view.screen.nb.GameConfigUserScreenNb;
import jp.fenravia.igoan.client.v3.view.screen.nb.GameSummaryScreenNb;
import jp.fenravia.igoan.client.v3.view.screen.nb.HandiConfigScreenNb;
import jp.fenravia.igoan.client.v3.view.screen.nb.LimitTimeConfigScreenNb;
import jp.fenravia.igoan.client.v3.view.screen.nb.RankConfigScreenNb;
import jp.fenravia.igoan.client.v3.view.screen.nb.RoomChatScreenNb;
import jp.fenravia.igoan.client.v3.view.screen.nb.RoomSummaryScreenNb;
import jp.fenravia.igoan.client.v3.view.screen.nb.SummaryUserScreenNb;
import jp.fenravia.igoan.client.v3.view.screen.nb.SuspGameSummaryScreenNb;
import jp.fenravia.igoan.client.v3.view.screen.nb.UserSummaryScreenNb;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 画面モード変更
 *
 */
public class ChangeScreenModeController extends AbstractViewController {

    /** ロガー. */
    private final static Logger log = LoggerFactory.getLogger(ChangeScreenModeController.class);

    /**
     * イベントを処理する.
     */
    @Override
    public void handleEvent() {
        UserConfig userConfig = getModelManager().getUserConfig();

        // A missing user config ends handling before the event is read, so no mapping changes.
        if (null == userConfig) {
            if (log.isDebugEnabled()) {
                log.debug(new StringBuilder().append("No user config found.").toString());
            }

            return;
        }
        ChangeScreenModeEvent viewEvent = (ChangeScreenModeEvent) getEvent();
        ScreenType screenType = viewEvent.getScreenType();
        changeScreen(screenType);

        if (log.isDebugEnabled()) {
            StringBuilder logSb = new StringBuilder()
                .append("Event Handled.")
                .append(" name: ");
            // Logs the event name, or the literal null when there is no event.
            if (getEvent() == null) {
                logSb.append(getEvent());
            } else {
                logSb.append(getEvent().getName());
            }
            log.debug(logSb.toString());
        }
    }

    /**
     * 画面をNB画面へ変更する.
     */
    private void changeNetbookScreen() {
        // Casts to the concrete ViewManagerImpl to reach the name-to-class maps; any other
        // ViewManager implementation throws ClassCastException here.
        ViewManagerImpl vm = (ViewManagerImpl) getViewManager();
        // Each line builds an instance only to take its class, so every constructor runs once and
        // the object is dropped. Putting under a name that is already mapped replaces the earlier
        // class.
        vm.getSceneNameClassMap().put("commonBoard", new CommonBoardSceneNb().getClass());
        vm.getSceneNameClassMap().put("createRoom", new CreateRoomSceneNb().getClass());
        vm.getSceneNameClassMap().put("gameConfig", new GameConfigSceneNb().getClass());
        vm.getSceneNameClassMap().put("gameList", new GameListSceneNb().getClass());
        vm.getSceneNameClassMap().put("login", new LoginSceneNb().getClass());
        vm.getSceneNameClassMap().put("player", new PlayerSceneNb().getClass());
        vm.getSceneNameClassMap().put("roomList", new RoomListSceneNb().getClass());
        vm.getSceneNameClassMap().put("replayer", new ReplayerSceneNb().getClass());
        vm.getSceneNameClassMap().put("userList", new UserListSceneNb().getClass());
        vm.getSceneNameClassMap().put("userHome", new UserHomeSceneNb().getClass());
        vm.getSceneNameClassMap().put("userInfo", new UserInfoSceneNb().getClass());
        // variationPlayer reuses ReplayerSceneNb, so both names map to the same netbook class.
        vm.getSceneNameClassMap().put("variationPlayer", new ReplayerSceneNb().getClass());
        vm.getSceneNameClassMap().put("watcher", new WatcherSceneNb().getClass());

        // Screens are mapped the same way. Several names share one class: summaryBlackUser,
        // summaryWhiteUser and summaryUser all map to SummaryUserScreenNb.
        vm.getScreenNameClassMap().put("boardSizeConfig", new BoardSizeConfigScreenNb().getClass());
        vm.getScreenNameClassMap().put("createRoom", new CreateRoomScreenNb().getClass());
        vm.getScreenNameClassMap().put("gameSummary", new GameSummaryScreenNb().getClass());
        vm.getScreenNameClassMap().put("gameConfigReq", new GameConfigReqScreenNb().getClass());
        vm.getScreenNameClassMap().put("handiConfig", new HandiConfigScreenNb().getClass());
        vm.getScreenNameClassMap().put("limitTimeConfig", new LimitTimeConfigScreenNb().getClass());
        vm.getScreenNameClassMap().put("myGameConfigUser", new GameConfigUserScreenNb().getClass());
        // This key starts with a capital O, unlike myGameConfigUser; lookups must use this exact
        // spelling.
        vm.getScreenNameClassMap().put("OppGameConfigUser", new GameConfigOpponentUserScreenNb().getClass());
        vm.getScreenNameClassMap().put("rankConfig", new RankConfigScreenNb().getClass());
        vm.getScreenNameClassMap().put("roomChat", new RoomChatScreenNb().getClass());
        vm.getScreenNameClassMap().put("roomSummary", new RoomSummaryScreenNb().getClass());
        vm.getScreenNameClassMap().put("summaryBlackUser", new SummaryUserScreenNb().getClass());
        vm.getScreenNameClassMap().put("summaryWhiteUser", new SummaryUserScreenNb().getClass());
        vm.getScreenNameClassMap().put("summaryUser", new SummaryUserScreenNb().getClass());
        vm.getScreenNameClassMap().put("suspGameSummary", new SuspGameSummaryScreenNb().getClass());
        vm.getScreenNameClassMap().put("userSummary", new UserSummaryScreenNb().getClass());
    }

    /**
     * 画面を変更する.
     * @param st 画面タイプ
     */
    private void changeScreen(ScreenType st) {

        // Only NB_WINDOW and NB_FULL change anything; DEF_WINDOW, DEF_FULL and UNKNOWN keep the
        // current mappings, so this method never puts the default classes back.
        if (st == ScreenType.NB_WINDOW || st == ScreenType.NB_FULL) {
            changeNetbookScreen();
        }
    }

}
