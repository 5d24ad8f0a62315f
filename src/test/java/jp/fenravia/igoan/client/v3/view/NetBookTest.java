/*
 * Checks that the -nb start option makes the client build the net-book class of each named scene
 * and screen. alice starts without the option and bob with it, both against one stub server shared
 * by the class. bob's home scene is checked first. Then bob asks to join alice's room, and alice's
 * acceptance takes him to the game settings, where the gameConfig scene and the gameConfigReq
 * screen are checked. After that, every name in the two maps is looked up in bob's view and
 * compared with its expected class.
 */
package jp.fenravia.igoan.client.v3.view;

import static org.junit.Assert.assertEquals;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import jp.fenravia.igoan.client.v3.GameSetup;
import jp.fenravia.igoan.client.v3.TestClient;
import jp.fenravia.igoan.client.v3.view.scene.nb.CommonBoardSceneNb;
import jp.fenravia.igoan.client.v3.view.scene.nb.CreateRoomSceneNb;
import jp.fenravia.igoan.client.v3.view.scene.nb.GameConfigSceneNb;
import jp.fenravia.igoan.client.v3.view.scene.nb.GameListSceneNb;
import jp.fenravia.igoan.client.v3.view.scene.nb.PlayerSceneNb;
import jp.fenravia.igoan.client.v3.view.scene.nb.ReplayerSceneNb;
import jp.fenravia.igoan.client.v3.view.scene.nb.RoomListSceneNb;
import jp.fenravia.igoan.client.v3.view.scene.nb.UserHomeSceneNb;
import jp.fenravia.igoan.client.v3.view.scene.nb.UserInfoSceneNb;
import jp.fenravia.igoan.client.v3.view.scene.nb.UserListSceneNb;
import jp.fenravia.igoan.client.v3.view.scene.nb.WatcherSceneNb;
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

import igoanstub.StubServer;

/**
 * The net-book layout (-nb): each scene and screen that has a net-book form is built in it.
 */
public class NetBookTest {

  /**
   * One stub server serves the whole class; each client logs into it separately.
   */
  private static StubServer stub;

  @BeforeClass
  public static void startStub() throws Exception {
    stub = TestClient.startStub();
  }

  @AfterClass
  public static void stopStub() {
    stub.stop();
  }

  @Test
  public void netBookOptionBuildsTheNetBookScenesAndScreens() {
    // LinkedHashMap keeps the put order, so the names are checked in the order listed.
    Map<String, Class<?>> scenes = new LinkedHashMap<String, Class<?>>();
    scenes.put("commonBoard", CommonBoardSceneNb.class);
    scenes.put("createRoom", CreateRoomSceneNb.class);
    scenes.put("gameList", GameListSceneNb.class);
    scenes.put("player", PlayerSceneNb.class);
    scenes.put("roomList", RoomListSceneNb.class);
    scenes.put("replayer", ReplayerSceneNb.class);
    scenes.put("userList", UserListSceneNb.class);
    scenes.put("userInfo", UserInfoSceneNb.class);
    // The variationPlayer scene is expected to use the same class as replayer.
    scenes.put("variationPlayer", ReplayerSceneNb.class);
    scenes.put("watcher", WatcherSceneNb.class);
    Map<String, Class<?>> screens = new LinkedHashMap<String, Class<?>>();
    screens.put("boardSizeConfig", BoardSizeConfigScreenNb.class);
    screens.put("createRoom", CreateRoomScreenNb.class);
    screens.put("gameSummary", GameSummaryScreenNb.class);
    screens.put("gameConfigBg", GameConfigBgScreenNb.class);
    screens.put("handiConfig", HandiConfigScreenNb.class);
    screens.put("limitTimeConfig", LimitTimeConfigScreenNb.class);
    // bob's own side and the opponent's side have separate screen names, each with its own class.
    screens.put("myGameConfigUser", GameConfigUserScreenNb.class);
    screens.put("OppGameConfigUser", GameConfigOpponentUserScreenNb.class);
    screens.put("rankConfig", RankConfigScreenNb.class);
    screens.put("roomChat", RoomChatScreenNb.class);
    screens.put("roomCommentConfig", RoomCommentConfigScreenNb.class);
    screens.put("roomSummary", RoomSummaryScreenNb.class);
    // The black, white and single summary user screens are expected to share one class.
    screens.put("summaryBlackUser", SummaryUserScreenNb.class);
    screens.put("summaryWhiteUser", SummaryUserScreenNb.class);
    screens.put("summaryUser", SummaryUserScreenNb.class);
    screens.put("suspGameSummary", SuspGameSummaryScreenNb.class);
    screens.put("userSummary", UserSummaryScreenNb.class);

    TestClient alice = TestClient.start(stub).login("alice", "alice-pw");
    // Only bob starts with -nb; alice's view is never checked.
    TestClient bob = TestClient.start(stub, "-nb").login("bob", "bob-pw");
    try {
      // The home scene is checked right after login, before any other scene is reached.
      assertEquals(UserHomeSceneNb.class, bob.view().getCurrentScene().getClass());
      // the game settings come when bob's request for alice's room is accepted
      int roomId = GameSetup.createRoom(alice);
      GameSetup.joinRoom(bob, roomId);
      // alice answers the game request dialog with its first button, and bob reaches gameConfig
      // only once the request is accepted.
      alice.clickDialogButton("rcvGameReq", 0);
      bob.waitForScene("gameConfig");
      assertEquals(GameConfigSceneNb.class, bob.view().getCurrentScene().getClass());
      // gameConfigReq isn't in the screen map and is checked here instead, while bob is in the
      // game settings.
      assertEquals(GameConfigReqScreenNb.class, bob.view().getScreen("gameConfigReq").getClass());
      for (Map.Entry<String, Class<?>> scene : scenes.entrySet()) {
        // The key is the failure message, naming the scene whose class differs; getClass equality
        // means a subclass would fail too.
        assertEquals(scene.getKey(), scene.getValue(),
            bob.view().getScene(scene.getKey()).getClass());
      }
      for (Map.Entry<String, Class<?>> screen : screens.entrySet()) {
        // Each screen is looked up by name after the settings scene is shown and must match its
        // class exactly.
        assertEquals(screen.getKey(), screen.getValue(),
            bob.view().getScreen(screen.getKey()).getClass());
      }
    } finally {
      // Clients are closed in finally so a failed assertion doesn't leave them connected to the
      // shared stub server.
      alice.close();
      bob.close();
    }
  }
}
