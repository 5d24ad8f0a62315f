/*
 * Coordinates the client's Swing view layer: it maps scene and screen names to classes, creates
 * each scene or screen on first request, and keeps the instance for reuse. It also runs the loop
 * that handles view events. Events arrive through addEvent, or through update, which drains the
 * view model manager's queue. The run loop takes events from a shared blocking queue and gives
 * each one to a controller runner on a new thread, waiting for that thread to finish before taking
 * the next event. setApplication must be called before setLayout, initFrame, getScene, getScreen
 * or any sound and game helper, because all of them read the application. setLayout has to run
 * before the first scene or screen is created, or the netbook classes it installs are never used.
 */
package jp.fenravia.igoan.client.v3.view;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;

import javax.sound.sampled.LineUnavailableException;
import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JToggleButton;
import javax.swing.WindowConstants;

import jp.fenravia.commons.cache.ByTermCacheMap;
import jp.fenravia.commons.cache.CacheObject;
import jp.fenravia.igoan.client.ClientApplication;
import jp.fenravia.igoan.client.ClientConfig;
import jp.fenravia.igoan.client.domain.GameMove;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.model.ClientModelManager;
import jp.fenravia.igoan.client.model.ViewModelManager;
import jp.fenravia.igoan.client.v3.ClientUtility;
import jp.fenravia.igoan.client.v3.model.InUseFunc;
import jp.fenravia.igoan.client.v3.view.dialog.DialogFactoryImpl;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEventImpl;
import jp.fenravia.igoan.client.v3.view.event.NoValueViewEvent;
import jp.fenravia.igoan.client.v3.view.event.PlaySoundViewEvent;
import jp.fenravia.igoan.client.v3.view.event.SendGameMoveViewEvent;
import jp.fenravia.igoan.client.v3.view.scene.CommonBoardScene;
import jp.fenravia.igoan.client.v3.view.scene.ConcentrateScene;
import jp.fenravia.igoan.client.v3.view.scene.CreateRoomScene;
import jp.fenravia.igoan.client.v3.view.scene.GameConfigScene;
import jp.fenravia.igoan.client.v3.view.scene.GameListScene;
import jp.fenravia.igoan.client.v3.view.scene.GuestHomeScene;
import jp.fenravia.igoan.client.v3.view.scene.LoginScene;
import jp.fenravia.igoan.client.v3.view.scene.PlayerScene;
import jp.fenravia.igoan.client.v3.view.scene.ReplayerScene;
import jp.fenravia.igoan.client.v3.view.scene.RoomListScene;
import jp.fenravia.igoan.client.v3.view.scene.SampleAnimationScene;
import jp.fenravia.igoan.client.v3.view.scene.SampleScene;
import jp.fenravia.igoan.client.v3.view.scene.StartApplScene;
import jp.fenravia.igoan.client.v3.view.scene.UserHomeScene;
import jp.fenravia.igoan.client.v3.view.scene.UserInfoScene;
import jp.fenravia.igoan.client.v3.view.scene.UserListScene;
import jp.fenravia.igoan.client.v3.view.scene.WatcherScene;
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
import jp.fenravia.igoan.client.v3.view.screen.AfterGameNaviScreen;
import jp.fenravia.igoan.client.v3.view.screen.AnnounceListScreen;
import jp.fenravia.igoan.client.v3.view.screen.BackScreen;
import jp.fenravia.igoan.client.v3.view.screen.BannerScreen;
import jp.fenravia.igoan.client.v3.view.screen.BoardOpeScreen;
import jp.fenravia.igoan.client.v3.view.screen.BoardSizeConfigScreen;
import jp.fenravia.igoan.client.v3.view.screen.CalcJiMenuScreen;
import jp.fenravia.igoan.client.v3.view.screen.ClientConfigScreen;
import jp.fenravia.igoan.client.v3.view.screen.CommonBoardMenuScreen;
import jp.fenravia.igoan.client.v3.view.screen.CommonNaviScreen;
import jp.fenravia.igoan.client.v3.view.screen.CompeInfoScreen;
import jp.fenravia.igoan.client.v3.view.screen.CompeListScreen;
import jp.fenravia.igoan.client.v3.view.screen.CompeMemberListScreen;
import jp.fenravia.igoan.client.v3.view.screen.CompeProfileScreen;
import jp.fenravia.igoan.client.v3.view.screen.CompeSummaryScreen;
import jp.fenravia.igoan.client.v3.view.screen.ConcLogoScreen;
import jp.fenravia.igoan.client.v3.view.screen.ConcentrateBackScreen;
import jp.fenravia.igoan.client.v3.view.screen.ConcentrateChatScreen;
import jp.fenravia.igoan.client.v3.view.screen.ConcentrateUserScreen;
import jp.fenravia.igoan.client.v3.view.screen.CreateRoomScreen;
import jp.fenravia.igoan.client.v3.view.screen.DialogScreen;
import jp.fenravia.igoan.client.v3.view.screen.DispNaviButtonScreen;
import jp.fenravia.igoan.client.v3.view.screen.EndGameMenuScreen;
import jp.fenravia.igoan.client.v3.view.screen.FriendListScreen;
import jp.fenravia.igoan.client.v3.view.screen.GameBranchScreen;
import jp.fenravia.igoan.client.v3.view.screen.GameConfigBgScreen;
import jp.fenravia.igoan.client.v3.view.screen.GameConfigOpponentUserScreen;
import jp.fenravia.igoan.client.v3.view.screen.GameConfigReqScreen;
import jp.fenravia.igoan.client.v3.view.screen.GameConfigTabScreen;
import jp.fenravia.igoan.client.v3.view.screen.GameConfigUserScreen;
import jp.fenravia.igoan.client.v3.view.screen.GameListScreen;
import jp.fenravia.igoan.client.v3.view.screen.GameListTabScreen;
import jp.fenravia.igoan.client.v3.view.screen.GameMenuScreen;
import jp.fenravia.igoan.client.v3.view.screen.GameReqChatScreen;
import jp.fenravia.igoan.client.v3.view.screen.GameResultScreen;
import jp.fenravia.igoan.client.v3.view.screen.GameRoomPanelScreen;
import jp.fenravia.igoan.client.v3.view.screen.GameStartScreen;
import jp.fenravia.igoan.client.v3.view.screen.GameSummaryScreen;
import jp.fenravia.igoan.client.v3.view.screen.GameUserScreen;
import jp.fenravia.igoan.client.v3.view.screen.GuestGameListScreen;
import jp.fenravia.igoan.client.v3.view.screen.GuestHomeListTabScreen;
import jp.fenravia.igoan.client.v3.view.screen.GuestRoomListScreen;
import jp.fenravia.igoan.client.v3.view.screen.HandiConfigScreen;
import jp.fenravia.igoan.client.v3.view.screen.IgoBoardCoordScreen;
import jp.fenravia.igoan.client.v3.view.screen.IgoBoardEffectScreen;
import jp.fenravia.igoan.client.v3.view.screen.IgoBoardNaviScreen;
import jp.fenravia.igoan.client.v3.view.screen.IgoBoardScreen;
import jp.fenravia.igoan.client.v3.view.screen.InGameNaviScreen;
import jp.fenravia.igoan.client.v3.view.screen.InvalidGameMenuScreen;
import jp.fenravia.igoan.client.v3.view.screen.LeagueChartScreen;
import jp.fenravia.igoan.client.v3.view.screen.LimitTimeConfigScreen;
import jp.fenravia.igoan.client.v3.view.screen.ListTabScreen;
import jp.fenravia.igoan.client.v3.view.screen.LobbyChatScreen;
import jp.fenravia.igoan.client.v3.view.screen.LobbyMenuScreen;
import jp.fenravia.igoan.client.v3.view.screen.LobbyNaviScreen;
import jp.fenravia.igoan.client.v3.view.screen.LockPlayerConfigScreen;
import jp.fenravia.igoan.client.v3.view.screen.LoginScreen;
import jp.fenravia.igoan.client.v3.view.screen.PagingScreen;
import jp.fenravia.igoan.client.v3.view.screen.QrankConfigScreen;
import jp.fenravia.igoan.client.v3.view.screen.RankConfigScreen;
import jp.fenravia.igoan.client.v3.view.screen.RatingConfigScreen;
import jp.fenravia.igoan.client.v3.view.screen.ReloadScreen;
import jp.fenravia.igoan.client.v3.view.screen.ReplayMenuScreen;
import jp.fenravia.igoan.client.v3.view.screen.RoomChatScreen;
import jp.fenravia.igoan.client.v3.view.screen.RoomCommentConfigScreen;
import jp.fenravia.igoan.client.v3.view.screen.RoomConfigScreen;
import jp.fenravia.igoan.client.v3.view.screen.RoomInfoScreen;
import jp.fenravia.igoan.client.v3.view.screen.RoomListScreen;
import jp.fenravia.igoan.client.v3.view.screen.RoomListTabScreen;
import jp.fenravia.igoan.client.v3.view.screen.RoomMngStartButtonScreen;
import jp.fenravia.igoan.client.v3.view.screen.RoomSummaryScreen;
import jp.fenravia.igoan.client.v3.view.screen.RoomTabScreen;
import jp.fenravia.igoan.client.v3.view.screen.RoomUserListScreen;
import jp.fenravia.igoan.client.v3.view.screen.SampleAnimationScreen;
import jp.fenravia.igoan.client.v3.view.screen.SampleFixedScreen;
import jp.fenravia.igoan.client.v3.view.screen.SampleVariableScreen;
import jp.fenravia.igoan.client.v3.view.screen.ScheduleListScreen;
import jp.fenravia.igoan.client.v3.view.screen.SealMoveMenuScreen;
import jp.fenravia.igoan.client.v3.view.screen.ServerInfoScreen;
import jp.fenravia.igoan.client.v3.view.screen.StopGameMenuScreen;
import jp.fenravia.igoan.client.v3.view.screen.SummaryUserScreen;
import jp.fenravia.igoan.client.v3.view.screen.SuspGameListScreen;
import jp.fenravia.igoan.client.v3.view.screen.SuspGameSummaryScreen;
import jp.fenravia.igoan.client.v3.view.screen.SuspendedGameMenuScreen;
import jp.fenravia.igoan.client.v3.view.screen.TournamentChartScreen;
import jp.fenravia.igoan.client.v3.view.screen.UserInfoListTabScreen;
import jp.fenravia.igoan.client.v3.view.screen.UserInfoScreen;
import jp.fenravia.igoan.client.v3.view.screen.UserListScreen;
import jp.fenravia.igoan.client.v3.view.screen.UserListTabScreen;
import jp.fenravia.igoan.client.v3.view.screen.UserProfileScreen;
import jp.fenravia.igoan.client.v3.view.screen.UserStatusScreen;
import jp.fenravia.igoan.client.v3.view.screen.UserSummaryScreen;
import jp.fenravia.igoan.client.v3.view.screen.VariationMenuScreen;
import jp.fenravia.igoan.client.v3.view.screen.WaitOpponentMenuScreen;
import jp.fenravia.igoan.client.v3.view.screen.WatchMenuScreen;
import jp.fenravia.igoan.client.v3.view.screen.nb.BoardSizeConfigScreenNb;
import jp.fenravia.igoan.client.v3.view.screen.nb.CreateRoomScreenNb;
import jp.fenravia.igoan.client.v3.view.screen.nb.GameConfigBgScreenNb;
import jp.fenravia.igoan.client.v3.view.screen.nb.GameConfigOpponentUserScreenNb;
import jp.fenravia.igoan.client.v3.view.screen.nb.GameConfigReqScreenNb;
import jp.fenravia.igoan.client.v3.view.screen.nb.GameConfigUserScreenNb;
import jp.fenravia.igoan.client.v3.view.screen.nb.GameSummaryScreenNb;
import jp.fenravia.igoan.client.v3.view.screen.nb.HandiConfigScreenNb;
import jp.fenravia.igoan.client.v3.view.screen.nb.LimitTimeConfigScreenNb;
import jp.fenravia.igoan.client.v3.view.screen.nb.RankConfigScreenNb;
import jp.fenravia.igoan.client.v3.view.screen.nb.RoomChatScreenNb;
import jp.fenravia.igoan.client.v3.view.screen.nb.RoomCommentConfigScreenNb;
import jp.fenravia.igoan.client.v3.view.screen.nb.RoomSummaryScreenNb;
import jp.fenravia.igoan.client.v3.view.screen.nb.SummaryUserScreenNb;
import jp.fenravia.igoan.client.v3.view.screen.nb.SuspGameSummaryScreenNb;
import jp.fenravia.igoan.client.v3.view.screen.nb.UserSummaryScreenNb;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.SoundResource;
import jp.fenravia.igoan.client.view.ViewControllerFactory;
import jp.fenravia.igoan.client.view.ViewControllerRunner;
import jp.fenravia.igoan.client.view.ViewManager;
import jp.fenravia.igoan.client.view.ViewResourceManager;
import jp.fenravia.igoan.client.view.controller.ViewController;
import jp.fenravia.igoan.client.view.dialog.DialogFactory;
import jp.fenravia.igoan.client.view.event.ViewEvent;
import jp.fenravia.igoan.client.view.scene.Scene;
import jp.fenravia.igoan.client.view.screen.Screen;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ViewManagerImpl implements ViewManager {
    private static final Logger log = LoggerFactory.getLogger(ViewManagerImpl.class);

    /**
     * ScreenPanel のキャッシュ時間（[ミリ秒]）
     */
    private static final long SCREEN_PANEL_CACHE_TERM = 10 * 60 * 1000;

    /**
     * Application supplied by setApplication; stays null until then, and most methods below
     * dereference it without a check.
     */
    private ClientApplication application;

    /**
     * Supplies images, sounds and message files; created in the constructor and configured with
     * file names in setApplication.
     */
    private ViewResourceManager viewResourceManager;

    /**
     * イベントキュー
     */
    private Queue<ViewEvent> eventQueue;

    /**
     * Hands out a ViewControllerRunner for each event name; handleEvent gives every runner back
     * after its thread finishes, so runners can be reused.
     */
    private ViewControllerFactory controllerFactory;

    /**
     * Scene name to scene class, built in the constructor; setLayout may overwrite entries with
     * netbook classes, and getScene and equalsScene both read the current entry.
     */
    private Map<String, Class<? extends Scene>> sceneNameClassMap;

    /**
     * Screen name to screen class; its size at construction time becomes the panel cache's maximum
     * size, and setLayout may overwrite entries.
     */
    private Map<String, Class<? extends Screen>> screenNameClassMap;

    /**
     * Created scenes keyed by scene name; getScene only adds to it and nothing in this class
     * removes entries, so each name keeps one instance for the life of the manager.
     */
    private Map<String, Scene> nameSceneMap;

    /**
     * Created screens keyed by screen name; like the scene map, entries are only added, so each
     * name keeps one screen instance.
     */
    private Map<String, Screen> nameScreenMap;

    /**
     * Time-limited cache of screen panels keyed by screen name; expired panels are emptied with
     * removeAll when they are evicted.
     */
    private ByTermCacheMap<String, ScreenPanel> nameScreenPanelMap;

    /**
     * Scene most recently chosen by switchScene or setCurrentScene; null until the first switch.
     */
    private Scene currentScene;

    /**
     * Main window built by initFrame; getFrame returns null until then.
     */
    private IgoanFrame frame;

    /**
     * Builds dialogs; it can only be initialised in setApplication, because it needs the view
     * manager and the model manager.
     */
    private DialogFactory dialogFactory;

    /**
     * Builds the queue, factories and name maps; the application is not known yet, so anything
     * that reads it is left for setApplication.
     */
    public ViewManagerImpl() {
        setViewResourceManager(new ViewResourceManagerImpl());

        // An unbounded LinkedBlockingQueue, so offer in addEvent fails only at Integer.MAX_VALUE
        // entries; the queue is thread-safe because producer threads and the run loop use it at
        // the same time.
        setEventQueue(new LinkedBlockingQueue<ViewEvent>());

        setControllerFactory(new ViewControllerFactoryImpl());

        // Both name maps must exist before the cache below is sized from the screen map's entry
        // count.
        initSceneNameClassMap();
        initScreenNameClassMap();

        setNameSceneMap(new HashMap<String, Scene>());
        setNameScreenMap(new HashMap<String, Screen>());

        // Anonymous subclass so that a panel dropped for being expired is also emptied with
        // removeAll, both during a bulk purge and during a single lookup.
        ByTermCacheMap<String, ScreenPanel> nameScreenPanelMap = new ByTermCacheMap<String, ScreenPanel>() {
            @Override
            public void purge() {
                // Walks the backing map with an explicit iterator so entries can be removed while
                // iterating without a ConcurrentModificationException.
                Iterator<Map.Entry<String, CacheObject<ScreenPanel>>> it = getMap().entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, CacheObject<ScreenPanel>> entry = it.next();
                    if (entry.getValue().isExpired()) {
                        it.remove();
                        // The entry is already out of the map, so the panel is emptied after it
                        // can no longer be handed out.
                        entry.getValue().getObject().removeAll();
                    }
                }
            }

            @Override
            public ScreenPanel get(Object key) {
                // Reads the raw cache entry so expiry can be checked before the panel is returned.
                CacheObject<ScreenPanel> cacheObj = getMap().get(key);
                if (cacheObj == null) {
                    return null;
                }
                // Expiry is also checked on access, so a caller never gets a panel older than the
                // term, even if purge has not run since it expired.
                if (cacheObj.isExpired()) {
                    getMap().remove(key);
                    cacheObj.getObject().removeAll();
                    return null;
                }
                return cacheObj.getObject();
            }
        };
        // The backing map must be set before the first get, put or purge, because the overridden
        // methods read getMap() directly.
        nameScreenPanelMap.setMap(new HashMap<String, CacheObject<ScreenPanel>>());
        // The cap equals the number of screen names at construction; setLayout only replaces
        // existing keys, so the count stays the same after a netbook switch.
        nameScreenPanelMap.setMaxSize(this.getScreenNameClassMap().size());
        // 10 * 60 * 1000 = 600000 ms, so a cached panel expires ten minutes after it is stored, as
        // far as ByTermCacheMap measures its term.
        nameScreenPanelMap.setTerm(SCREEN_PANEL_CACHE_TERM);
        setNameScreenPanelMap(nameScreenPanelMap);

        // The dialog factory is created here but initialised only in setApplication.
        setDialogFactory(new DialogFactoryImpl());
        
    }

    /**
     * Each entry creates a throwaway instance just to read its class, so every listed scene's
     * constructor runs once during construction; those instances are not the ones getScene keeps.
     */
    private void initSceneNameClassMap() {
        Map<String, Class<? extends Scene>> sceneNameClassMap = new HashMap<String, Class<? extends Scene>>();

        sceneNameClassMap.put("startAppl", new StartApplScene().getClass());
        sceneNameClassMap.put("login", new LoginScene().getClass());
        sceneNameClassMap.put("userHome", new UserHomeScene().getClass());
        sceneNameClassMap.put("guestHome", new GuestHomeScene().getClass());
        sceneNameClassMap.put("player", new PlayerScene().getClass());
        sceneNameClassMap.put("watcher", new WatcherScene().getClass());
        sceneNameClassMap.put("replayer", new ReplayerScene().getClass());
        // Shares ReplayerScene with replayer, but getScene caches by name, so the two names get
        // separate scene instances.
        sceneNameClassMap.put("variationPlayer", new ReplayerScene().getClass());
        sceneNameClassMap.put("commonBoard", new CommonBoardScene().getClass());
        sceneNameClassMap.put("roomList", new RoomListScene().getClass());
        sceneNameClassMap.put("concentrate", new ConcentrateScene().getClass());
        sceneNameClassMap.put("gameConfig", new GameConfigScene().getClass());
        sceneNameClassMap.put("gameList", new GameListScene().getClass());
        sceneNameClassMap.put("userList", new UserListScene().getClass());
        sceneNameClassMap.put("createRoom", new CreateRoomScene().getClass());
        sceneNameClassMap.put("userInfo", new UserInfoScene().getClass());

        // サンプル用に追加
        sceneNameClassMap.put("sample", new SampleScene().getClass());
        // Sample scenes use the same lookup as the real ones, so they are reachable by name like
        // any other.
        sceneNameClassMap.put("sampleAnimation", new SampleAnimationScene().getClass());

        // Replaces the field, so anything that held the old map no longer sees changes.
        setSceneNameClassMap(sceneNameClassMap);
    }

    /**
     * Same pattern as the scene map: one throwaway instance per entry to read its class, and keys
     * are the names callers pass to getScreen. Lookups are case-sensitive.
     */
    private void initScreenNameClassMap() {
        Map<String, Class<? extends Screen>> screenNameClassMap = new HashMap<String, Class<? extends Screen>>();

        screenNameClassMap.put("afterGameNavi", new AfterGameNaviScreen().getClass());
        screenNameClassMap.put("announceList", new AnnounceListScreen().getClass());
        screenNameClassMap.put("back", new BackScreen().getClass());
        screenNameClassMap.put("banner", new BannerScreen().getClass());
        screenNameClassMap.put("boardSizeConfig", new BoardSizeConfigScreen().getClass());
        screenNameClassMap.put("calcJiMenu", new CalcJiMenuScreen().getClass());
        screenNameClassMap.put("clientConfig", new ClientConfigScreen().getClass());
        screenNameClassMap.put("commonNavi", new CommonNaviScreen().getClass());
        // The key differs from the class name; callers must use commonBoardInfo to get a
        // BoardOpeScreen.
        screenNameClassMap.put("commonBoardInfo", new BoardOpeScreen().getClass());
        screenNameClassMap.put("commonBoardMenu", new CommonBoardMenuScreen().getClass());
        screenNameClassMap.put("lobbyNavi", new LobbyNaviScreen().getClass());
        screenNameClassMap.put("compeInfo", new CompeInfoScreen().getClass());
        screenNameClassMap.put("compeList", new CompeListScreen().getClass());
        screenNameClassMap.put("compeMemberList", new CompeMemberListScreen().getClass());
        screenNameClassMap.put("compeProfile", new CompeProfileScreen().getClass());
        screenNameClassMap.put("compeSummary", new CompeSummaryScreen().getClass());
        screenNameClassMap.put("concentrateBack", new ConcentrateBackScreen().getClass());
        screenNameClassMap.put("concentrateUser", new ConcentrateUserScreen().getClass());
        screenNameClassMap.put("concLogo", new ConcLogoScreen().getClass());
        // Registered as concOppChat, not under a name derived from ConcentrateChatScreen.
        screenNameClassMap.put("concOppChat", new ConcentrateChatScreen().getClass());
        screenNameClassMap.put("variationMenu", new VariationMenuScreen().getClass());
        screenNameClassMap.put("createRoom", new CreateRoomScreen().getClass());
        screenNameClassMap.put("dialog", new DialogScreen().getClass());
        screenNameClassMap.put("endGameMenu", new EndGameMenuScreen().getClass());
        screenNameClassMap.put("friendList", new FriendListScreen().getClass());
        screenNameClassMap.put("gameBranch", new GameBranchScreen().getClass());
        screenNameClassMap.put("gameConfigBg", new GameConfigBgScreen().getClass());
        // The key spells QRank with a capital R, while the class is QrankConfigScreen; lookups
        // must match the key exactly.
        screenNameClassMap.put("gameConfigQRank", new QrankConfigScreen().getClass());
        screenNameClassMap.put("gameConfigReq", new GameConfigReqScreen().getClass());
        screenNameClassMap.put("gameConfigTab", new GameConfigTabScreen().getClass());
        // gameControl resolves to GameRoomPanelScreen.
        screenNameClassMap.put("gameControl", new GameRoomPanelScreen().getClass());
        screenNameClassMap.put("gameList", new GameListScreen().getClass());
        screenNameClassMap.put("gameListTab", new GameListTabScreen().getClass());
        screenNameClassMap.put("gameMenu", new GameMenuScreen().getClass());
        screenNameClassMap.put("gameReqChat", new GameReqChatScreen().getClass());
        screenNameClassMap.put("gameResult", new GameResultScreen().getClass());
        screenNameClassMap.put("gameStart", new GameStartScreen().getClass());
        screenNameClassMap.put("gameSummary", new GameSummaryScreen().getClass());
        screenNameClassMap.put("gameUser", new GameUserScreen().getClass());
        screenNameClassMap.put("guestHomeListTab", new GuestHomeListTabScreen().getClass());
        screenNameClassMap.put("guestGameList", new GuestGameListScreen().getClass());
        screenNameClassMap.put("guestRoomList", new GuestRoomListScreen().getClass());
        screenNameClassMap.put("handiConfig", new HandiConfigScreen().getClass());
        screenNameClassMap.put("igoBoardNavi", new IgoBoardNaviScreen().getClass());
        screenNameClassMap.put("dispNaviButton", new DispNaviButtonScreen().getClass());
        // roomMngMenuButton resolves to RoomMngStartButtonScreen.
        screenNameClassMap.put("roomMngMenuButton", new RoomMngStartButtonScreen().getClass());
        screenNameClassMap.put("igoBoard", new IgoBoardScreen().getClass());
        screenNameClassMap.put("igoBoardCoord", new IgoBoardCoordScreen().getClass());
        screenNameClassMap.put("igoBoardEffect", new IgoBoardEffectScreen().getClass());
        screenNameClassMap.put("inGameNavi", new InGameNaviScreen().getClass());
        screenNameClassMap.put("leagueChart", new LeagueChartScreen().getClass());
        screenNameClassMap.put("limitTimeConfig", new LimitTimeConfigScreen().getClass());
        screenNameClassMap.put("listTab", new ListTabScreen().getClass());
        screenNameClassMap.put("lobbyChat", new LobbyChatScreen().getClass());
        screenNameClassMap.put("lobbyMenu", new LobbyMenuScreen().getClass());
        screenNameClassMap.put("login", new LoginScreen().getClass());
        screenNameClassMap.put("lockPlayerConfigs", new LockPlayerConfigScreen().getClass());
        screenNameClassMap.put("myGameConfigUser", new GameConfigUserScreen().getClass());
        screenNameClassMap.put("userList", new UserListScreen().getClass());
        screenNameClassMap.put("userListTab", new UserListTabScreen().getClass());
        // This key starts with a capital O, unlike its counterpart myGameConfigUser, and must be
        // requested with that exact case.
        screenNameClassMap.put("OppGameConfigUser", new GameConfigOpponentUserScreen().getClass());
        screenNameClassMap.put("paging", new PagingScreen().getClass());
        screenNameClassMap.put("rankConfig", new RankConfigScreen().getClass());
        screenNameClassMap.put("ratingConfig", new RatingConfigScreen().getClass());
        screenNameClassMap.put("replayMenu", new ReplayMenuScreen().getClass());
        screenNameClassMap.put("roomChat", new RoomChatScreen().getClass());
        screenNameClassMap.put("roomCommentConfig", new RoomCommentConfigScreen().getClass());
        screenNameClassMap.put("roomConfig", new RoomConfigScreen().getClass());
        screenNameClassMap.put("roomInfo", new RoomInfoScreen().getClass());
        screenNameClassMap.put("roomList", new RoomListScreen().getClass());
        screenNameClassMap.put("roomListTab", new RoomListTabScreen().getClass());
        screenNameClassMap.put("roomSummary", new RoomSummaryScreen().getClass());
        screenNameClassMap.put("roomTab", new RoomTabScreen().getClass());
        screenNameClassMap.put("roomUserList", new RoomUserListScreen().getClass());
        screenNameClassMap.put("scheduleList", new ScheduleListScreen().getClass());
        screenNameClassMap.put("sealMoveMenu", new SealMoveMenuScreen().getClass());
        screenNameClassMap.put("serverInfo", new ServerInfoScreen().getClass());
        // quitGameMenu resolves to StopGameMenuScreen.
        screenNameClassMap.put("quitGameMenu", new StopGameMenuScreen().getClass());
        // Three keys share SummaryUserScreen; because getScreen caches per name, black, white and
        // generic summaries become three independent screen instances.
        screenNameClassMap.put("summaryBlackUser", new SummaryUserScreen().getClass());
        screenNameClassMap.put("summaryWhiteUser", new SummaryUserScreen().getClass());
        screenNameClassMap.put("summaryUser", new SummaryUserScreen().getClass());
        screenNameClassMap.put("suspGameList", new SuspGameListScreen().getClass());
        screenNameClassMap.put("suspGameSummary", new SuspGameSummaryScreen().getClass());
        screenNameClassMap.put("suspendedGameMenu", new SuspendedGameMenuScreen().getClass());
        screenNameClassMap.put("tournamentChart", new TournamentChartScreen().getClass());
        screenNameClassMap.put("userInfo", new UserInfoScreen().getClass());
        screenNameClassMap.put("userInfoListTab", new UserInfoListTabScreen().getClass());
        screenNameClassMap.put("userProfile", new UserProfileScreen().getClass());
        screenNameClassMap.put("userStatus", new UserStatusScreen().getClass());
        screenNameClassMap.put("userSummary", new UserSummaryScreen().getClass());
        screenNameClassMap.put("waitOpponentMenu", new WaitOpponentMenuScreen().getClass());
        screenNameClassMap.put("watchMenu", new WatchMenuScreen().getClass());
        screenNameClassMap.put("reload", new ReloadScreen().getClass());
        screenNameClassMap.put("invalidGameMenu", new InvalidGameMenuScreen().getClass());

       // サンプル用に追加
        screenNameClassMap.put("sampleFixed", new SampleFixedScreen().getClass());
        screenNameClassMap.put("sampleVariable", new SampleVariableScreen().getClass());
        // sampleAnimation also exists as a scene name; screens and scenes sit in separate maps, so
        // the two entries do not clash.
        screenNameClassMap.put("sampleAnimation", new SampleAnimationScreen().getClass());


        // The cache's maximum size is taken from this map's size right after this call returns.
        setScreenNameClassMap(screenNameClassMap);
    }

    /**
     * Overwrites 13 existing scene keys with netbook classes; names not listed here, such as
     * startAppl, guestHome and concentrate, keep their desktop classes. Scenes already cached in
     * nameSceneMap are not replaced, so this only works if it runs before those scenes are first
     * created.
     */
    private void changeSceneMapNetBook() {
        getSceneNameClassMap().put("commonBoard", new CommonBoardSceneNb().getClass());
        getSceneNameClassMap().put("createRoom", new CreateRoomSceneNb().getClass());
        getSceneNameClassMap().put("gameConfig", new GameConfigSceneNb().getClass());
        getSceneNameClassMap().put("gameList", new GameListSceneNb().getClass());
        getSceneNameClassMap().put("login", new LoginSceneNb().getClass());
        getSceneNameClassMap().put("player", new PlayerSceneNb().getClass());
        getSceneNameClassMap().put("roomList", new RoomListSceneNb().getClass());
        getSceneNameClassMap().put("replayer", new ReplayerSceneNb().getClass());
        getSceneNameClassMap().put("userList", new UserListSceneNb().getClass());
        getSceneNameClassMap().put("userHome", new UserHomeSceneNb().getClass());
        getSceneNameClassMap().put("userInfo", new UserInfoSceneNb().getClass());
        // variationPlayer is switched together with replayer so that both names stay on the same
        // class family.
        getSceneNameClassMap().put("variationPlayer", new ReplayerSceneNb().getClass());
        getSceneNameClassMap().put("watcher", new WatcherSceneNb().getClass());
    }

    /**
     * Overwrites 18 existing screen keys with netbook classes; every key already exists, so the
     * map size, and with it the cache cap, is unchanged. As with scenes, screens already cached
     * keep their old class.
     */
    private void changeScreenMapNetBook() {
        getScreenNameClassMap().put("boardSizeConfig", new BoardSizeConfigScreenNb().getClass());
        getScreenNameClassMap().put("createRoom", new CreateRoomScreenNb().getClass());
        getScreenNameClassMap().put("gameSummary", new GameSummaryScreenNb().getClass());
        getScreenNameClassMap().put("gameConfigReq", new GameConfigReqScreenNb().getClass());
        getScreenNameClassMap().put("gameConfigBg", new GameConfigBgScreenNb().getClass());
        getScreenNameClassMap().put("handiConfig", new HandiConfigScreenNb().getClass());
        getScreenNameClassMap().put("limitTimeConfig", new LimitTimeConfigScreenNb().getClass());
        getScreenNameClassMap().put("myGameConfigUser", new GameConfigUserScreenNb().getClass());
        getScreenNameClassMap().put("OppGameConfigUser", new GameConfigOpponentUserScreenNb().getClass());
        getScreenNameClassMap().put("rankConfig", new RankConfigScreenNb().getClass());
        getScreenNameClassMap().put("roomChat", new RoomChatScreenNb().getClass());
        getScreenNameClassMap().put("roomCommentConfig", new RoomCommentConfigScreenNb().getClass());
        getScreenNameClassMap().put("roomSummary", new RoomSummaryScreenNb().getClass());
        getScreenNameClassMap().put("summaryBlackUser", new SummaryUserScreenNb().getClass());
        getScreenNameClassMap().put("summaryWhiteUser", new SummaryUserScreenNb().getClass());
        getScreenNameClassMap().put("summaryUser", new SummaryUserScreenNb().getClass());
        getScreenNameClassMap().put("suspGameSummary", new SuspGameSummaryScreenNb().getClass());
        getScreenNameClassMap().put("userSummary", new UserSummaryScreenNb().getClass());
    }

    /**
     * Picks the netbook layout when the config asks for it, or when the default screen is too
     * short for the full frame. For example, a configured frame height of 768 on a 1366x720
     * display gives canDisplayFullLayout false, so the netbook classes are installed.
     */
    @Override
    public void setLayout() {
        // Requires setApplication to have been called, since the config comes from the
        // application.
        boolean isNetBook = getApplication().getClientConfig().isNetBook();
        if (!isNetBook) {
            // Screen size is checked only when the config does not already force netbook mode; the
            // screen bounds include areas such as taskbars.
            isNetBook = !canDisplayFullLayout(getDeviceBounds());
        }
        // Both maps are switched together so netbook scenes are paired with netbook screens.
        if (isNetBook) {
            changeSceneMapNetBook();
            changeScreenMapNetBook();

            log.info("Layout is set to net book.");
        }
    }

    @Override
    public void initFrame() {
        // Builds the frame completely in a local variable and stores it at the end, so getFrame
        // never returns a half-configured window.
        IgoanFrame frame = new IgoanFrame();

        ClientConfig config = getApplication().getClientConfig();
        // Sizes the content pane rather than the frame, so the pack call below adds the window
        // decorations around the configured width and height.
        frame.getContentPane().setPreferredSize(
                new Dimension(config.getFrameWidth(), config.getFrameHeight()));
        frame.setTitle(config.getFrameTitle());
        // Gives the frame a link back to this manager before it is packed and stored.
        frame.setViewManager(this);

        // フレームのサイズを適切に設定する
        frame.pack();

        // フレームが画面中央に表示されるように移動する
        frame.setLocationRelativeTo(null);

        // 閉じる操作ではフレームを閉じない
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        // フレームのアイコン設定
        ImageResource image = getViewResourceManager().getImageResource(
                ImageResource.Icon.APP_MENU.getResourceName());
        // The app-menu icon image is used as the window icon.
        frame.setIconImage(image.getImage());

        // Stored only here; before initFrame runs, getFrame returns null.
        setFrame(frame);
    }


    /**
     * イベントを処理する．
     * 
     * @param event イベント
     */
    private void handleEvent(ViewEvent event) {
        // A runner is looked up by event name; an unknown name gives null and the event is only
        // logged in the else branch.
        ViewControllerRunner runner
            = getControllerFactory().getRunner(event.getName());
        if (runner != null) {
            // The controller is given the view manager, the model manager and the event before its
            // thread starts, so the runner sees them all when it runs.
            ViewController controller = runner.getController();
            controller.setViewManager(this);
            controller.setModelManager(getApplication().getModelManager());
            controller.setEvent(event);
            // Each event gets a new thread, but the join below makes handling sequential; the
            // event loop does not move on until this controller has finished.
            Thread runnerThread = new Thread(runner);
            runnerThread.start();
            if (log.isInfoEnabled()) {
                log.info(new StringBuilder()
                         .append("View controller runner started.")
                         .append(" controller: ")
                         .append(runner.getController().getClass().getName())
                         .toString());
            }
            // Blocks the event-loop thread until the controller's thread ends.
            try {
                // コントローラの処理が終わるまで待つ．
                runnerThread.join();
            } catch (InterruptedException e) {
                // 割り込まれた場合はランナーを返却せずに終了する．
                return;
            }
            // The runner is handed back only after its thread has ended, so the factory never
            // reuses a runner that is still running.
            getControllerFactory().returnRunner(runner);
        } else {
            // Events with no registered controller are dropped after a warning; they are not put
            // back in the queue.
            if (log.isWarnEnabled()) {
                log.warn(new StringBuilder()
                         .append("Failed to get view controller runner.")
                         .append(" name: ").append(event.getName())
                         .append(" class: ").append(event.getClass().getName())
                         .toString());
            }
        }
    }

    /**
     * イベントを処理する．
     * 
     * キューにあるイベントを取り出して処理する．
     * 画面再描画のイベントは最後に一度だけ処理する．
     */
    private void handleEventQueue() {
        // Holds the latest repaint event seen in this pass; earlier ones are overwritten and never
        // handled.
        ViewEvent repaintEvent = null;
        ViewEvent event = null;
        // poll does not block, and the loop runs until the queue is empty, so events added while
        // earlier ones are handled are taken in the same pass. For example, a queue of repaint, A,
        // repaint, B handles A, then B, then the second repaint once.
        while ((event = getEventQueue().poll()) != null) {
            // Events with a null name are skipped with a warning, since no runner could be found
            // for them.
            if (event.getName() == null) {
                if (log.isWarnEnabled()) {
                    log.warn(new StringBuilder()
                             .append("No name view event.")
                             .append(" class: ").append(event.getClass().getName())
                             .toString());
                }
                continue;
            }
            // Repaint events such as those made by addRepaintEvent are held back so the screen is
            // redrawn once, after every other change in the pass.
            if (event.getName() == "repaint") {
                // repaint イベントは最後にまとめて一度だけ処理する．
                repaintEvent = event;
            } else {
                handleEvent(event);
            }
        }
        // Runs the saved repaint after every other event has been handled, even if new events
        // arrive during it; those are taken in the next pass.
        if (repaintEvent != null) {
            handleEvent(repaintEvent);
        }
    }

    /**
     * スレッドを待ち状態にする．
     */
    private synchronized void sleep() {
        // Runs under this object's monitor, and wakeUp needs the same monitor. If an event is
        // offered between the peek and the wait, the notifyAll in wakeUp cannot run until wait has
        // released the monitor, so that wake-up is not lost.
        try {
            if (getEventQueue().peek() == null) {
                // An interrupt ends the wait and is swallowed; run simply loops and checks the
                // queue again.
                wait();
            }
        } catch (InterruptedException e) {
        }
    }

    /**
     * スレッドを実行可能状態にする．
     */
    private synchronized void wakeUp() {
        // notifyAll is used because any thread waiting in sleep on this monitor should recheck the
        // queue.
        notifyAll();
    }

    /**
     * イベントキューにイベントを追加する．
     * 
     * 追加できた場合は待ち状態のスレッドを起こす．
     * 
     * @param event イベント
     */
    @Override
    public void addEvent(ViewEvent event) {
        // The event is put in the queue before wakeUp, so a sleeping loop that wakes finds it;
        // this can be called from any thread.
        if (getEventQueue().offer(event)) {
            wakeUp();
        } else {
            // If the queue rejects the event, it is dropped after an error log and no thread is
            // woken.
            if (log.isErrorEnabled()) {
                log.error(new StringBuilder()
                          .append("Failed to add event to queue.")
                          .append(" name: ").append(event.getName())
                          .toString());
            }
        }

    }

    /**
     * スレッドを実行する．
     * 
     * キューにあるイベントを処理し続け，キューが空になると待ち状態になる．
     */
    @Override
    public void run() {
        // Never returns, so it must run on a thread of its own; all handleEvent calls, and so all
        // controller runs, are started from this loop.
        while (true) {
            // 今までキューに溜まっているイベントを処理する．
            handleEventQueue();
            // Sleeps only when nothing is waiting; sleep checks again under the monitor, so an
            // event arriving between these checks still wakes the loop.
            if (getEventQueue().peek() == null) {
                // 次のイベントは無いので待ち状態へ
                sleep();
            }
        }
    }

    /**
     * モデルオブジェクトの変更を受け取り適切な処理をする．
     */
    @Override
    public void update(Observable o, Object arg) {
        // Only a ViewModelManager is handled; other Observables and the arg value are ignored.
        if (o instanceof ViewModelManager) {
            ViewModelManager viewModelManager = (ViewModelManager) o;
            Queue<ViewEvent> eventQueue = viewModelManager.getEventQueue();
            ViewEvent event = null;
            // Moves events from the model side's queue into this queue one by one through
            // addEvent, so each successful offer wakes the run loop.
            while ((event = eventQueue.poll()) != null) {
                addEvent(event);
            }
        }
    }

    /**
     * 画面名に対応したシーンを取得する．
     * 
     * 未知の画面名に対してシーンの取得が要求された場合は null が返される．
     * シーンが取得できなかった場合は，原因がログに記録される．
     * 生成したシーンは画面名ごとに保持して再利用する．
     * 
     * @param name 画面名
     * @return シーン
     */
    @Override
    public Scene getScene(String name) {
        // The instance cache is checked first, so init runs at most once per scene name while the
        // created scene stays in the map.
        Scene scene = getNameSceneMap().get(name);
        if (scene == null) {
            // The current class mapping is read, so a name switched by setLayout creates a netbook
            // scene if it has not been created yet.
            Class<? extends Scene> clazz = getSceneNameClassMap().get(name);
            if (clazz == null) {
                if (log.isErrorEnabled()) {
                    log.error(new StringBuilder()
                              .append("No scene class.")
                              .append(" name: ").append(name)
                              .toString());
                }
                return null;
            }
            try {
                // Uses the no-argument constructor; any failure, including a class without an
                // accessible one, is logged and gives null.
                scene = clazz.newInstance();
            } catch (Exception e) {
                if (log.isErrorEnabled()) {
                    log.error(new StringBuilder()
                              .append("Failed to create scene instance.")
                              .append(" name: ").append(name)
                              .append(", class: ").append(clazz.getName())
                              .toString(),
                              e);
                }
                return null;
            }
            // The manager links are set before init, so init can use them; the scene is cached
            // only after init returns.
            scene.setViewManager(this);
            scene.setModelManager(getApplication().getModelManager());
            scene.init();
            getNameSceneMap().put(name, scene);
        }
        return scene;
    }

    /**
     * 画面名に対応した画面を取得する．
     * 
     * 未知の画面名に対して画面の取得が要求された場合は null が返される．
     * 画面が取得できなかった場合は，原因がログに記録される．
     * 生成した画面は画面名ごとに保持して再利用する．
     * 
     * @param name 画面名
     * @return 画面
     */
    @Override
    public Screen getScreen(String name) {
        // Same flow as getScene: cached instance first, then class lookup, reflective
        // construction, wiring, init and caching.
        Screen screen = getNameScreenMap().get(name);
        if (screen == null) {
            // An unknown screen name is logged and gives null, and nothing is cached for it.
            Class<? extends Screen> clazz = getScreenNameClassMap().get(name);
            if (clazz == null) {
                if (log.isErrorEnabled()) {
                    log.error(new StringBuilder()
                              .append("No screen class.")
                              .append(" name: ").append(name)
                              .toString());
                }
                return null;
            }
            try {
                // Requires an accessible no-argument constructor; errors are logged with the class
                // name and give null.
                screen = clazz.newInstance();
            } catch (Exception e) {
                if (log.isErrorEnabled()) {
                    log.error(new StringBuilder()
                              .append("Failed to create screen instance.")
                              .append(" name: ").append(name)
                              .append(", class: ").append(clazz.getName())
                              .toString(),
                              e);
                }
                return null;
            }
            // Wiring must come before init; the screen enters the cache only after init completes.
            screen.setViewManager(this);
            screen.setModelManager(getApplication().getModelManager());
            screen.init();
            getNameScreenMap().put(name, screen);
        }
        return screen;
    }

    /**
     * 画面パネルを取得する．
     * 
     * キャッシュに無い場合は新しく生成して格納する．
     * 格納された画面パネルはキャッシュ時間を過ぎると破棄される．
     * 
     * @param name 画面名
     * @return 画面パネル
     */
    @Override
    public ScreenPanel getScreenPanel(String name) {
        // Goes through the overridden get, so an expired panel is emptied, removed and reported as
        // missing here.
        ScreenPanel screenPanel = getNameScreenPanelMap().get(name);
        if (screenPanel == null) {
            // A new panel is empty; a caller that got a fresh panel after expiry gets none of the
            // content the old one held.
            screenPanel = new ScreenPanel();
            // Storing the panel starts its cache term, so it expires ten minutes after this put.
            getNameScreenPanelMap().put(name, screenPanel);
        }
        return screenPanel;
    }

    /**
     * シーンを切り替える．
     * 
     * @param name 画面名
     */
    @Override
    public void switchScene(String name) {
        // 現在のシーンを無効にしてから切り替える．
        if (getCurrentScene() != null) {
            // The outgoing scene is invalidated before the new one is looked up, so the old scene
            // is already invalid while the new one is being created or cleaned.
            getCurrentScene().invalid();
        }

        // Scenes are reused per name, so switching back to a name returns the same instance, which
        // clean then resets.
        Scene scene = getScene(name);
        // Cleaned before it becomes current, so the scene starts from its reset state when it is
        // shown again.
        scene.clean();
        setCurrentScene(scene);
    }

    /**
     * シーンが等しいかどうか判定する．
     * @param scene シーン
     * @param name 画面名
     * @return 引数で指定された画面名に対応するシーンと、シーンが等しければ true
     */
    @Override
    public boolean equalsScene(Scene scene, String name) {
        // Compares against the name's current class mapping; after a netbook switch, an instance
        // of the desktop PlayerScene no longer equals player.
        Class<? extends Scene> clazz = getSceneNameClassMap().get(name);
        if (clazz == null) {
            return false;
        }
        // Exact class equality, so a subclass of the mapped class does not match.
        return clazz.equals(scene.getClass());
    }

    /**
     * ボタンを設定する．
     * @param button ボタン
     * @param iButton ボタンイメージ
     */
    @Override
    public void setButtonConfig(AbstractButton button, ImageResource.IButton iButton) {
        // Border and background painting are turned off first, so only the images show, even if
        // the image lookup below ends the method early.
        button.setBorderPainted(false);
        button.setContentAreaFilled(false);

        ImageResource enableImage = getViewResourceManager()
            .getImageResource(iButton.getEnableName());

        // A missing enabled image ends configuration here, leaving the button with no icons and an
        // unchanged preferred size.
        if (enableImage == null) {
            return;
        }
        button.setIcon(new ImageIcon(enableImage.getImage()));

        ImageResource disableImage = getViewResourceManager()
            .getImageResource(iButton.getDisableName());
        button.setDisabledIcon(new ImageIcon(disableImage.getImage()));

        ImageResource pressedImage = getViewResourceManager()
            .getImageResource(iButton.getPressedName());
        button.setPressedIcon(new ImageIcon(pressedImage.getImage()));

        ImageResource rolloverImage = getViewResourceManager()
            .getImageResource(iButton.getRolloverName());
        button.setRolloverIcon(new ImageIcon(rolloverImage.getImage()));

        // Toggle buttons show the pressed image while selected, so a selected toggle looks held
        // down.
        if (button instanceof JToggleButton) {
            button.setSelectedIcon(button.getPressedIcon());
        }

        // The preferred size is the enabled image's size; for example, a 96x32 icon gives a 96x32
        // button whatever its text.
        button.setPreferredSize(new Dimension(button.getIcon().getIconWidth(),
                                              button.getIcon().getIconHeight()));
    }

    /**
     * ボタンを設定する．
     * @param button ボタン
     * @param iButton ボタンイメージ
     * @param sound サウンド
     */
    @Override
    public void setButtonConfig(final AbstractButton button,
                                ImageResource.IButton iButton,
                                final String sound) {
        // Images are applied first; the sound listener is added on top of any listeners the button
        // already has.
        setButtonConfig(button, iButton);

        // A new listener is added on every call, so configuring the same button twice plays the
        // sound twice per click.
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Runs on the Swing event thread at click time; the mute setting is read then, so
                // changing it later takes effect without reconfiguring the button.
                playSound(sound);
            }
        });

    }

    /**
     * アプリケーションを取得する．
     * @return アプリケーション
     */
    @Override
    public ClientApplication getApplication() {
        return application;
    }

    /**
     * アプリケーションを設定する．
     * @param application アプリケーション
     */
    @Override
    public void setApplication(ClientApplication application) {
        // Stored first, because the calls below and almost every other method read it through
        // getApplication.
        this.application = application;
        // アプリケーションの設定が必要なのでここで設定する．
        getViewResourceManager().setMessageFileName(
                application.getClientConfig().getMesgFileName());
        // Both message file names come from the client config; the resource manager cannot know
        // them until the application exists.
        getViewResourceManager().setChatMessageFileName(
                application.getClientConfig().getChatMesgFileName()
                );

        // The dialog factory gets both managers before init, matching the order used for scenes,
        // screens and controllers.
        getDialogFactory().setViewManager(this);
        getDialogFactory().setModelManager(application.getModelManager());
        getDialogFactory().init();
    }

    /**
     * ViewResourceManager を取得する．
     * @return ViewResourceManager
     */
    @Override
    public ViewResourceManager getViewResourceManager() {
        return viewResourceManager;
    }

    /**
     * ViewResourceManager を設定する．
     * @param viewResourceManager ViewResourceManager
     */
    public void setViewResourceManager(ViewResourceManager viewResourceManager) {
        // Replacing it after setApplication does not carry over the message file names set there.
        this.viewResourceManager = viewResourceManager;
    }

    /**
     * イベントキューを取得する．
     * @return イベントキュー
     */
    @Override
    public Queue<ViewEvent> getEventQueue() {
        return eventQueue;
    }

    /**
     * イベントキューを設定する．
     * @param eventQueue イベントキュー
     */
    public void setEventQueue(Queue<ViewEvent> eventQueue) {
        // The constructor puts a LinkedBlockingQueue here; another queue must also be safe for
        // concurrent offer, poll and iteration, since several threads use it.
        this.eventQueue = eventQueue;
    }

    /**
     * ViewController のファクトリクラスを取得する．
     * @return ViewController のファクトリクラス
     */
    public ViewControllerFactory getControllerFactory() {
        return controllerFactory;
    }

    /**
     * ViewController のファクトリクラスを設定する．
     * @param controllerFactory ViewController のファクトリクラス
     */
    public void setControllerFactory(
            ViewControllerFactory controllerFactory) {
        // Replacing the factory affects only events handled afterwards; runners already running
        // are returned to the factory that is current when they finish.
        this.controllerFactory = controllerFactory;
    }

    /**
     * シーン名とシーンクラスのマップを取得する．
     * @return シーン名とシーンクラスのマップ
     */
    public Map<String, Class<? extends Scene>> getSceneNameClassMap() {
        return sceneNameClassMap;
    }

    /**
     * シーン名とシーンクラスのマップを設定する．
     * @param sceneNameClassMap シーン名とシーンクラスのマップ
     */
    public void setSceneNameClassMap(
            Map<String, Class<? extends Scene>> sceneNameClassMap) {
        // getScene and equalsScene read this map on every call, so changes to it affect later
        // lookups but not scenes already cached.
        this.sceneNameClassMap = sceneNameClassMap;
    }

    /**
     * 画面名と画面クラスのマップを取得する．
     * @return 画面名と画面クラスのマップ
     */
    public Map<String, Class<? extends Screen>> getScreenNameClassMap() {
        return screenNameClassMap;
    }

    /**
     * 画面名と画面クラスのマップを設定する．
     * @param screenNameClassMap 画面名と画面クラスのマップ
     */
    public void setScreenNameClassMap(
            Map<String, Class<? extends Screen>> screenNameClassMap) {
        // The panel cache was sized from the map in place during construction; a replacement map
        // does not resize it.
        this.screenNameClassMap = screenNameClassMap;
    }

    /**
     * シーン名とシーンのマップを取得する．
     * @return シーン名とシーンのマップ
     */
    public Map<String, Scene> getNameSceneMap() {
        return nameSceneMap;
    }

    /**
     * シーン名とシーンのマップを設定する．
     * @param nameSceneMap シーン名とシーンのマップ
     */
    public void setNameSceneMap(Map<String, Scene> nameSceneMap) {
        // Replacing this map drops every cached scene; later getScene calls create and init new
        // instances.
        this.nameSceneMap = nameSceneMap;
    }

    /**
     * 画面名と画面のマップを取得する．
     * @return 画面名と画面のマップ
     */
    public Map<String, Screen> getNameScreenMap() {
        return nameScreenMap;
    }

    /**
     * 画面名と画面のマップを設定する．
     * @param nameScreenMap 画面名と画面のマップ
     */
    public void setNameScreenMap(Map<String, Screen> nameScreenMap) {
        // Replacing this map forces every screen to be created and initialised again on next
        // request.
        this.nameScreenMap = nameScreenMap;
    }

    /**
     * 現在のシーンを取得する．
     * @return 現在のシーン
     */
    @Override
    public Scene getCurrentScene() {
        // May be null before the first switchScene call.
        return currentScene;
    }

    /**
     * 現在のシーンを設定する．
     * @param currentScene 現在のシーン
     */
    @Override
    public void setCurrentScene(Scene currentScene) {
        // Compares by reference; setting the same scene again does nothing and logs nothing.
        if (this.currentScene != currentScene) {
            if (log.isDebugEnabled()) {
                StringBuilder logSb = new StringBuilder()
                    .append("Scene changed.")
                    .append(" from: ");

                // Null scenes are logged as null instead of by class name, so the log line itself
                // cannot throw.
                if (this.currentScene == null) {
                    logSb.append(this.currentScene);
                } else {
                    logSb.append(this.currentScene.getClass().getName());
                }

                logSb.append(", to: ");

                if (currentScene == null) {
                    logSb.append(currentScene);
                } else  {
                    logSb.append(currentScene.getClass().getName());
                }

                log.debug(logSb.toString());
            }
            // Assigned only on a real change; callers that need invalid or clean must use
            // switchScene, since this setter calls neither.
            this.currentScene = currentScene;
        }
    }

    /**
     * 画面の再描画を要求する．
     * 画面の再描画を必要とする場合は，このメソッドを使用して画面の再描画イベントを追加する．
     */
    @Override
    public void addRepaintEvent() {
        // The event name has to be repaint so that handleEventQueue holds it back and merges it
        // with other repaints in the same pass.
        NoValueViewEvent event = new NoValueViewEvent();
        event.setName("repaint");

        // Goes through the view model manager's queue, not this one; it reaches the run loop when
        // update drains that queue.
        getApplication().getModelManager().getViewModelManager().addEvent(event);
    }

    /**
     * サウンド再生イベントを追加する．
     * @param soundName サウンド名
     */
    @Override
    public void addPlaySoundEvent(String soundName) {
        PlaySoundViewEvent event = new PlaySoundViewEvent();
        // An empty sound name is logged and no event is queued; the event built above is thrown
        // away.
        if (soundName.isEmpty()) {
            if (log.isErrorEnabled()) {
                log.error(new StringBuilder()
                          .append("sound name is empty.")
                          .toString()
                        );
            }
        } else {
            // The sound name travels in the event's value map under the key soundName, which the
            // handling controller is expected to read.
            event.getValue().put("soundName", soundName);
            addEvent(event);
        }
    }

    /**
     * サウンドを鳴らす．
     * @param soundName サウンド名
     */
    @Override
    public void playSound(String soundName) {
        // ミュート設定の場合は鳴らさない．
        if (getApplication().getModelManager().getUserConfig().isMute()) {
            // Mute is checked before the resource is looked up, so a muted client does no resource
            // work at all.
            return;
        }

        SoundResource soundResource
            = getViewResourceManager().getSoundResource(soundName);
        // A missing sound is a warning, not an error; the caller carries on silently.
        if (null == soundResource) {
            if (log.isWarnEnabled()) {
                log.warn(new StringBuilder()
                        .append("Sound file not found.")
                        .append(" soundName: ").append(soundName)
                        .toString()
                        );
            }
            return;
        }
        try {
            // A line that is not available only logs a warning; the exception is not passed on to
            // the caller.
            soundResource.playSound();
        } catch (LineUnavailableException e) {
            if (log.isWarnEnabled()) {
                log.warn(new StringBuilder()
                        .append("Failed play sound.")
                        .append(" soundName: ").append(soundName)
                        .append(" ")
                        .append(e.getMessage())
                        .toString()
                        );
            }
        }
    }

    /**
     * サウンドを鳴らす．（ループ再生）
     * @param soundName サウンド名
     * @param initDelay 最初に鳴らすまでの遅延
     * @param delay 再生の間隔
     * @return リソースを再生しているスレッドの管理インスタンス
     */
    @Override
    public ScheduledExecutorService playSound(String soundName,
             long initDelay, long delay) {
        // Unlike the one-shot overload, this one does not check mute itself; the user config is
        // handed to the resource along with the delays.
        SoundResource soundResource = getViewResourceManager()
            .getSoundResource(soundName);
        if (null == soundResource) {
            if (log.isWarnEnabled()) {
                log.warn(new StringBuilder()
                         .append("Sound file not found.")
                         .append(" soundName: ").append(soundName)
                         .toString()
                        );
            }
            // Null is returned when the sound is missing, so callers must check before using the
            // service.
            return null;
        }
        try {
            // Returns the service that repeats the sound after initDelay and then every delay; the
            // caller holds it for as long as the loop should run.
            return soundResource.playSound(initDelay, delay,
                getApplication().getModelManager().getUserConfig());
        } catch (LineUnavailableException e) {
            if (log.isWarnEnabled()) {
                log.warn(new StringBuilder()
                         .append("Failed play sound.")
                         .append(" soundName: ").append(soundName)
                         .append(" ")
                         .append(e.getMessage())
                         .toString()
                        );
            }
            // A failed line also gives null rather than an exception.
            return null;
        }
    }


    /**
     * アプリケーションが表示するフレームを取得する．
     * @return アプリケーションのフレーム
     */
    @Override
    public JFrame getFrame() {
        // Returned as a plain JFrame; the IgoanFrame type stays inside this class.
        return frame;
    }

    /**
     * アプリケーションが表示するフレームを設定する．
     * @param frame アプリケーションのフレーム
     */
    public void setFrame(IgoanFrame frame) {
        // Only initFrame calls this within this class.
        this.frame = frame;
    }

    /**
     * ダイアログファクトリを取得する．
     * @return ダイアログファクトリ
     */
    @Override
    public DialogFactory getDialogFactory() {
        return dialogFactory;
    }

    /**
     * ダイアログファクトリを設定する．
     * @param dialogFactory ダイアログファクトリ
     */
    @Override
    public void setDialogFactory(DialogFactory dialogFactory) {
        // A factory set here after setApplication is not given the managers or initialised by this
        // class.
        this.dialogFactory = dialogFactory;
    }

    /**
     * パスイベントを追加する．
     */
    @Override
    public void addPassEvent() {
        // 未処理の着手イベントがキューにある場合は何もしない．
        Queue<ViewEvent> eventQueue = getEventQueue();
        // Scans the queue without removing anything; a move event still waiting is taken as a move
        // in progress, so the pass is dropped silently.
        for (ViewEvent viewEvent : eventQueue) {
            if (viewEvent instanceof SendGameMoveViewEvent) {
                // 着手イベントがあるため何もせずreturnする．
                return;
            }
        }
        ClientModelManager modelManager = getApplication().getModelManager();
        // The room is the entered room for the currently selected tab.
        Room room = modelManager.getEnteredRoomByTabId(modelManager.getTabId());
        // 自分の手番でない場合は失敗音を鳴らして終了する．
        if (!room.getGame().isMyTurn()) {
            // Passing out of turn only plays the miss sound; nothing is sent.
            playSound("ClickMiss");
            return;
        }

        GameMove move = new GameMove();
        // Move numbers count from 1, so with 57 moves on record the pass becomes move 58.
        move.setNum(room.getGame().getMoveList().size() + 1);
        // パス
        move.setPos(-1);
        // The pass carries this player's colour and the board's current elapsed time.
        move.setTurn(room.getGame().getMyTurn());
        move.setElapsed(room.getGame().getIgoBoard().getElapsed());

        // The board decides whether this pass follows another pass; the move is built first so
        // that check can use it.
        boolean isContinuePass = room.getGame().getIgoBoard().isContinuePass(move);
        // パスが連続となるなら確認をし，違う場合は，そのままパスをする．
        if (isContinuePass) {
            // A pass that follows another pass is not sent here; a passConfirm dialog is queued
            // instead, so the user confirms first.
            modelManager.addDialog("passConfirm");
        } else {
            SendGameMoveViewEvent event = new SendGameMoveViewEvent();
            // The pass sound plays at once, before the event is queued, so the user hears it even
            // while the send is still waiting.
            playSound("Pass");

            // Named sendServer so the controller registered for that name sends it; it carries the
            // move fields and the room id.
            event.setName("sendServer");
            event.setRoomId(room.getId());
            event.setNum(move.getNum());
            event.setElapsed(move.getElapsed());
            event.setPos(move.getPos());
            event.setTurn(move.getTurn());

            // Queued through the view model manager, like addRepaintEvent, so it reaches this
            // manager's queue through update.
            modelManager.getViewModelManager().addEvent(event);
        }
    }

    /**
     * コンセントレーションに移るイベントを追加する．
     */
    @Override
    public void addSwitchConcEvent() {
        // No view event is queued here; the model manager is told to move the current tab to the
        // concentrate scene.
        ClientModelManager modelManager =getApplication().getModelManager();
        int location = modelManager.getTabId();
        modelManager.setLocationAndSceneByTabId(location, "concentrate");
    }

    /**
     * 退室イベントを追加する．
     */
    @Override
    public void addLeaveRoomEvent() {
        ClientModelManager modelManager = getApplication().getModelManager();
        int location = modelManager.getTabId();
        Room room = modelManager.getEnteredRoomByTabId(location);
        // With no entered room for the current tab there is nothing to leave, so nothing happens.
        if (null == room) {
            return;
        }
        // この部屋のタブを前のタブとする入室中の部屋があれば，確認ダイアログを出す．
        for (Room enteredRoom : modelManager.getEnteredRoomList()) {
            // If another entered room records this room's tab as its previous tab, a confLeaveRoom
            // dialog is shown instead of leaving, and the request stops here.
            if (room.getTabId().intValue() == enteredRoom.getPrevTabId()) {
                modelManager.addDialog("confLeaveRoom", room);
                return;
            }
        }
        // The leave request is described as an InUseFunc so ClientUtility can check whether
        // leaving is allowed right now.
        InUseFunc inUseFunc = new InUseFunc();
        inUseFunc.setFuncType(InUseFunc.FuncType.LEAVE_ROOM);
        inUseFunc.setRoom(room);
        // If the check fails, nothing further is done here; no event is sent and no timer function
        // is registered.
        if (ClientUtility.validateInUse(inUseFunc, modelManager)) {
            MapValueViewEventImpl event = new MapValueViewEventImpl();
            event.setName("sendServer");

            // The server message type and room id travel in the event's value map under objType
            // and roomId.
            event.setValue("objType", "leaveRoom");
            event.setValue("roomId", room.getId());

            modelManager.getViewModelManager().addEvent(event);

            // The same InUseFunc is added to the view model manager's timer functions once the
            // leave request has been queued.
            modelManager.getViewModelManager().getTimerFuncs().add(inUseFunc);
        }
    }

    /**
     * スクリーンパネルをパージする（期限切れオブジェクトを破棄する）．
     */
    @Override
    public void purgeCacheObject() {
        // Calls the overridden purge, so every expired panel is removed from the cache and emptied
        // with removeAll.
        getNameScreenPanelMap().purge();
    }

    /**
     * スクリーンパネルを格納するマップを取得する．
     * @return スクリーンパネルを格納するマップ
     */
    public ByTermCacheMap<String, ScreenPanel> getNameScreenPanelMap() {
        return nameScreenPanelMap;
    }

    /**
     * スクリーンパネルを格納するマップを設定する．
     * @param nameScreenPanelMap スクリーンパネルを格納するマップ
     */
    public void setNameScreenPanelMap(
            ByTermCacheMap<String, ScreenPanel> nameScreenPanelMap) {
        this.nameScreenPanelMap = nameScreenPanelMap;
    }


    /**
     * ディスプレイサイズを取得する。
     *
     * @return ディスプレイサイズ(ピクセル)
     */
    @Override
    public Rectangle getDeviceBounds() {
        // Uses the default screen device only; on a multi-monitor setup the other displays are
        // ignored. In a headless environment getDefaultScreenDevice throws HeadlessException.
        GraphicsEnvironment graphicsEnvironment =
                GraphicsEnvironment.getLocalGraphicsEnvironment();
        // These are the whole screen's bounds, including areas such as taskbars, unlike
        // getMaxWindowBounds below.
        return graphicsEnvironment.getDefaultScreenDevice()
                .getDefaultConfiguration()
                .getBounds();
    }


    /**
     * ウィンドウの最大表示可能領域を取得する。
     *
     * @return ウィンドウの最大表示可能領域
     */
    @Override
    public Rectangle getMaxWindowBounds() {
        GraphicsEnvironment graphicsEnvironment =
                GraphicsEnvironment.getLocalGraphicsEnvironment();
        // Maximum window bounds exclude areas such as taskbars, so they can be smaller than
        // getDeviceBounds.
        return graphicsEnvironment.getMaximumWindowBounds();
    }


    /**
     * 本アプリケーションのフルレイアウトが表示可能か判定する。
     *
     * @param bounds 対象画面領域(ピクセル)
     * @return 本アプリケーションのフルレイアウトが表示可能の場合は「true」
     */
    @Override
    public boolean canDisplayFullLayout(Rectangle bounds) {
        // Null bounds count as too small, which makes setLayout choose the netbook layout.
        if (bounds == null) {
            return false;
        }
        ClientConfig config = getApplication().getClientConfig();
        // Only height is compared; width is ignored. A configured frame height of 700 fits a
        // 768-pixel-high display, while 800 does not.
        return config.getFrameHeight() <= bounds.height;
    }


    /**
     * 本アプリケーションのネットブックレイアウトが表示可能か判定する。
     *
     * @param bounds 対象画面領域(ピクセル)
     * @return 本アプリケーションのネットブックレイアウトが表示可能の場合は「true」
     */
    @Override
    public boolean canDisplayNetbookLayout(Rectangle bounds) {
        // Null bounds count as unable to show the layout.
        if (bounds == null) {
            return false;
        }
        ClientConfig config = getApplication().getClientConfig();
        // Compares the configured minimum height against the bounds; a minimum of 600 fits a
        // 600-pixel display, since equality counts as fitting.
        return config.getMinHeight()  <= bounds.height;
    }

}
