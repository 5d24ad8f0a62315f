/*
 * Checks the client's sounds end to end against one stub server shared by the class. A click and a
 * queued timer count are recorded as played, and the SDL sound player returns normally when no
 * audio line opens. The room's sound switch silences everything until it is switched back on, and
 * each side of a game hears its own move sound. Each test starts its own clients and closes them
 * in a finally block, so a failed assertion never leaves one running.
 */
package jp.fenravia.igoan.client.v3.view;

import static org.junit.Assert.assertTrue;

import javax.swing.JToggleButton;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.UserConfig;
import jp.fenravia.igoan.client.v3.GameSetup;
import jp.fenravia.igoan.client.v3.TestClient;
import jp.fenravia.igoan.client.v3.view.event.PlaySoundViewEvent;
import jp.fenravia.igoan.client.v3.view.screen.CommonNaviScreen;
import jp.fenravia.igoan.client.v3.view.screen.RoomConfigScreen;

import igoanstub.StubServer;

/**
 * Sounds: clicks, moves and the timer's voices play through SoundResourcePlayerSDL, and with no
 * audio device (as under Xvfb here) the client goes on; the room's sound switch mutes them.
 */
public class SoundTest {

  /**
   * Started once before the tests and stopped once after them; every client in this class connects
   * to it.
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
  public void clicksAndTimerVoicesPlayAndTheClientGoesOnWithoutAudio() {
    TestClient client = TestClient.start(stub);
    try {
      // Recording starts before the click so that the click's own sound is captured.
      client.recordSounds();
      TestClient.click(((CommonNaviScreen) client.view().getScreen("commonNavi")).getConfigButton());
      client.dialog("userConfig");
      assertTrue(client.played().contains("ClickSucc"));

      // The count is injected as an event, so no game or running timer is needed.
      client.event(timerCount());
      // Polled rather than asserted straight away, so a sound recorded after event() returns still
      // counts.
      TestClient.waitFor("the count", () -> client.played().contains("count10Secs"));

      // the player itself ends normally when no line can be opened
      new SoundResourcePlayerSDL(client.view().getViewResourceManager().getSoundResource("count10Secs"))
          .run();
      client.clickDialogButton("userConfig", 1);
      TestClient.waitFor("the dialog closed", () -> !client.hasDialog("userConfig"));
    } finally {
      client.close();
    }
  }

  @Test
  public void roomSoundSwitchMutesTheSounds() {
    TestClient alice = TestClient.start(stub).login("alice", "alice-pw");
    try {
      Room room = alice.model().getEnteredRoom(GameSetup.createRoom(alice));
      // The player scene needs the room's game, so the tab is switched only once the game has
      // arrived.
      TestClient.waitFor("the room's game", () -> null != room.getGame());
      // Switches straight to the room's tab in the model instead of clicking the footer tab.
      alice.model().setTabId(room.getTabId());
      alice.waitForScene("player");
      RoomConfigScreen config = (RoomConfigScreen) alice.view().getScreen("roomConfig");
      // The switch must be built, on screen and selected (sounds on) before the click below can be
      // read as muting.
      TestClient.waitFor("the sound switch", () -> null != config.getToggleSound()
          && config.getToggleSound().isShowing() && config.getToggleSound().isSelected());
      JToggleButton sound = config.getToggleSound();
      TestClient.click(sound);
      assertTrue(alice.model().getUserConfig().isMute());

      // Recording and handled-event tracking restart after muting, so only what follows the switch
      // is judged.
      alice.recordSounds();
      alice.recordHandled();
      // This click and the dialog it opens would play a click sound if sounds were on.
      TestClient.click(((CommonNaviScreen) alice.view().getScreen("commonNavi")).getVersionButton());
      alice.dialog("versionInfo");
      alice.event(timerCount());
      // Waits until a playSound event has been handled, so the empty record below is checked after
      // the count was processed, not before it arrived.
      alice.waitForHandled("playSound", e -> true);
      assertTrue(alice.played().isEmpty());

      // A second click turns sounds back on, and the next count must be heard again.
      TestClient.click(sound);
      alice.event(timerCount());
      TestClient.waitFor("the count", () -> alice.played().contains("count10Secs"));
    } finally {
      alice.close();
    }
  }

  @Test
  public void movesPlayTheirSounds() {
    TestClient alice = TestClient.start(stub).login("alice", "alice-pw");
    TestClient bob = TestClient.start(stub).login("bob", "bob-pw");
    try {
      int roomId = GameSetup.startGame(alice, bob);
      TestClient black = GameSetup.black(roomId, alice, bob);
      TestClient white = black == alice ? bob : alice;
      black.recordSounds();
      white.recordSounds();
      // One-click placement makes the single board click below a move.
      black.model().getUserConfig().setClickMethod(UserConfig.ClickMethod.ONE);
      black.clickBoard(20);
      TestClient.waitFor("the own move's sound", () -> black.played().contains("SelfMove"));
      // The opponent's client hears a different sound name for the same move.
      TestClient.waitFor("the other's move's sound", () -> white.played().contains("OpponentMove"));
    } finally {
      alice.close();
      bob.close();
    }
  }

  /** A count as the game timer queues it. */
  private static PlaySoundViewEvent timerCount() {
    // Builds a fresh event on each call, with its value map naming the sound under "soundName".
    PlaySoundViewEvent count = new PlaySoundViewEvent();
    count.getValue().put("soundName", "count10Secs");
    return count;
  }
}
