/*
 * Checks watching a game in progress. TwoMembers logs in alice and bob, and startGame begins a
 * game between them in a room whose id each test uses. Each test plays moves through GameSetup,
 * starts a third client (carol or a guest), has it watch the room and waits until its copy of the
 * game matches. That client is closed in a finally block, while the stub server and the two
 * members are left to TwoMembers' teardown.
 */
package jp.fenravia.igoan.client.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import jp.fenravia.igoan.board.Grid;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEventImpl;

/**
 * Watching a game alice and bob are playing, through the stand-in.
 */
public class WatchTest extends TwoMembers {

  /**
   * Id of the room of the game started before each test.
   */
  private int roomId;

  @Before
  public void startGame() throws Exception {
    roomId = GameSetup.startGame(alice, bob);
  }

  private static int lastPos(TestClient client, int roomId) {
    // Position of the last move on the client's own copy of the room's board.
    return client.model().getEnteredRoom(roomId).getGame().getIgoBoard().getLastMove().getPos();
  }

  @Test
  public void aMemberWatchesFromTheRoomListAndSeesNewMoves() {
    GameSetup.play(roomId, alice, bob, 20, 60);
    TestClient carol = TestClient.start(stub).login("carol", "carol-pw");
    try {
      GameSetup.watchRoom(carol, roomId);
      // Two moves were played before carol watched, so her count of 2 shows the earlier moves are
      // sent to a new watcher.
      TestClient.waitFor("the moves so far", () -> 2 == GameSetup.moves(carol, roomId));
      Room room = carol.model().getEnteredRoom(roomId);
      assertEquals(60, lastPos(carol, roomId));
      assertTrue(room.isWatcher(carol.model().getUser().getId()));
      // Watching doesn't add carol to the players; the room still has two.
      assertEquals(2, room.getPlayers().size());
      GameSetup.play(roomId, alice, bob, 30);
      // A move made after she began watching arrives too: 2 + 1 = 3, with the last move at
      // position 30.
      TestClient.waitFor("the new move", () -> 3 == GameSetup.moves(carol, roomId));
      assertEquals(30, lastPos(carol, roomId));
      // the players see the watcher
      TestClient.waitFor("carol among alice's watchers", () -> alice.model()
          .getEnteredRoom(roomId).isWatcher(carol.model().getUser().getId()));
    } finally {
      carol.close();
    }
  }

  @Test
  public void aWatcherDuringTheCountSeesTheMarksAsTheyStand() {
    // on 9x9: a black wall on the fifth column, a white one on the sixth, then a black stone in
    // white's side and a white one in black's
    GameSetup.play(roomId, alice, bob, 4, 5, 13, 14, 22, 23, 31, 32, 40, 41, 49, 50, 58, 59, 67,
        68, 76, 77, 80, 20);
    // Black isn't fixed by login order, so it is looked up, and white is the other client.
    TestClient black = GameSetup.black(roomId, alice, bob);
    TestClient white = black == alice ? bob : alice;
    // The quit menu, white's answer to the request and both stopGame answers bring the game into
    // counting, the onCalc status checked at the end.
    GameSetup.quitGameMenu(black, 0);
    white.clickDialogButton("rcvGameReq", 0);
    black.clickDialogButton("rcvStopGame", 0);
    white.clickDialogButton("rcvStopGame", 0);
    // black marks white's stone dead and a point of its side as no territory
    black.clickBoard(20);
    TestClient.waitFor("the dead stone on white's board",
        () -> Grid.WHITE_DEAD_STONE == grid(white, 20));
    // Before the click, point 0 counts as black's territory on black's board; the click at 0 turns
    // it into no territory, which white then sees.
    TestClient.waitFor("the point black's", () -> Grid.BLACK_TERRITORY == grid(black, 0));
    black.clickBoard(0);
    TestClient.waitFor("the point on white's board",
        () -> Grid.BLACK_NON_TERRITORY == grid(white, 0));
    // carol logs in only after both marks are made, so the test checks marks that exist before she
    // watches.
    TestClient carol = TestClient.start(stub).login("carol", "carol-pw");
    try {
      GameSetup.watchRoom(carol, roomId);
      TestClient.waitFor("the marks on carol's board", () -> Grid.WHITE_DEAD_STONE == grid(carol, 20)
          && Grid.BLACK_NON_TERRITORY == grid(carol, 0));
      // The game stays in counting for the watcher.
      assertEquals("onCalc", carol.model().getEnteredRoom(roomId).getGame().getStatus());
    } finally {
      carol.close();
    }
  }

  private Grid grid(TestClient client, int pos) {
    // Reads the client's own copy of the grid at a position of the room's board.
    return client.model().getEnteredRoom(roomId).getGame().getIgoBoard().getBoard().getGrid(pos);
  }

  @Test
  public void aGuestWatchesFromTheGuestRoomList() {
    GameSetup.play(roomId, alice, bob, 40);
    // The guest client is started without a login.
    TestClient guest = TestClient.start(stub);
    try {
      guest.event("guestLogin");
      guest.waitForScene("guestHome");
      // the watch button of the guest room list's row
      MapValueViewEventImpl event = new MapValueViewEventImpl();
      // The map's objType and roomId fields make up the watch request sent to the server.
      event.setName("sendServer");
      event.setValue("objType", "gameWatchReq");
      event.setValue("roomId", Integer.valueOf(roomId));
      guest.event(event);
      guest.waitForScene("watcher");
      // One move was played before the guest watched; the next one brings the count to 2.
      TestClient.waitFor("the move so far", () -> 1 == GameSetup.moves(guest, roomId));
      GameSetup.play(roomId, alice, bob, 41);
      TestClient.waitFor("the new move", () -> 2 == GameSetup.moves(guest, roomId));
      assertEquals(41, lastPos(guest, roomId));
    } finally {
      guest.close();
    }
  }
}
