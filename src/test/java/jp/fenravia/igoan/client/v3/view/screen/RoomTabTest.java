/*
 * Runs two single-client tests on a room that alice creates. Clicking the room's footer tab opens
 * the player scene and sets the model's tab id to the room's, and tab 0 goes back to the user home
 * with tab id 0. The view buttons in the room settings decide the side: white turns black viewing
 * off, a repeated white click keeps it off, and black turns it on and deselects white.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.v3.GameSetup;
import jp.fenravia.igoan.client.v3.TestClient;

import igoanstub.StubServer;

/**
 * The room tabs in the footer, and the room's settings beside the board.
 */
public class RoomTabTest {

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
  public void roomTabsSwitchBetweenTheLobbyAndTheRoom() {
    TestClient alice = TestClient.start(stub).login("alice", "alice-pw");
    try {
      Room room = alice.model().getEnteredRoom(GameSetup.createRoom(alice));
      RoomTabScreen tabs = (RoomTabScreen) alice.view().getScreen("roomTab");
      // the tab comes before the room's information (its game), which the room scene needs
      TestClient.waitFor("the room's tab", () -> null != room.getGame()
          && tabs.getRooms().containsKey(room.getTabId())
          && tabs.getRooms().get(room.getTabId()).isShowing());
      TestClient.click(tabs.getRooms().get(room.getTabId()));
      alice.waitForScene("player");
      // The room's tab id is an Integer, so it is unboxed for the int comparison.
      assertEquals(room.getTabId().intValue(), alice.model().getTabId());
      TestClient.click(tabs.getRooms().get(0));
      alice.waitForScene("userHome");
      assertEquals(0, alice.model().getTabId());
    } finally {
      alice.close();
    }
  }

  @Test
  public void theViewButtonsChooseOneSideOfTheBoard() {
    TestClient alice = TestClient.start(stub).login("alice", "alice-pw");
    try {
      Room room = alice.model().getEnteredRoom(GameSetup.createRoom(alice));
      TestClient.waitFor("the room's game", () -> null != room.getGame());
      // Switches tabs through the model, since the test above already covers clicking the tab.
      alice.model().setTabId(room.getTabId());
      alice.waitForScene("player");
      RoomConfigScreen config = (RoomConfigScreen) alice.view().getScreen("roomConfig");
      TestClient.waitFor("the view buttons", () -> null != config.getWhiteViewButton()
          && config.getWhiteViewButton().isShowing());
      TestClient.click(config.getWhiteViewButton());
      assertFalse(room.getRoomEnvConfig().isBlackViewing());
      // a second click on the chosen side keeps it
      TestClient.click(config.getWhiteViewButton());
      assertFalse(room.getRoomEnvConfig().isBlackViewing());
      TestClient.click(config.getBlackViewButton());
      assertTrue(room.getRoomEnvConfig().isBlackViewing());
      // The two view buttons act as one choice, so selecting black deselects white.
      assertFalse(config.getWhiteViewButton().isSelected());
    } finally {
      alice.close();
    }
  }
}
