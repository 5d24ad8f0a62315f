/*
 * Starts one stub server and three logged-in clients once for the whole class. alice and bob
 * finish a game, and carol then replays it. The test checks that the replay loads all four moves.
 * It also checks that the navigator's move count and its first and last buttons each set the
 * board's current move. The stub and clients are static and shared, so the teardown closes every
 * client window before stopping the stub.
 */
package jp.fenravia.igoan.client.v3;

import static org.junit.Assert.assertEquals;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import jp.fenravia.igoan.client.domain.IgoBoard;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.v3.view.screen.IgoBoardNaviScreen;

import igoanstub.StubServer;

/**
 * Replaying a finished game from the game list: alice and bob played four moves and bob
 * resigned; carol replays it.
 */
public class ReplayTest {

  private static StubServer stub;

  private static TestClient alice;

  private static TestClient bob;

  private static TestClient carol;

  private static int gameId;

  @BeforeClass
  public static void finishGame() throws Exception {
    stub = TestClient.startStub();
    alice = TestClient.start(stub).login("alice", "alice-pw");
    bob = TestClient.start(stub).login("bob", "bob-pw");
    // GameSetup.finishGame returns the finished game's id, which opens the replay later; carol
    // logs in only after that game is over.
    gameId = GameSetup.finishGame(alice, bob);
    carol = TestClient.start(stub).login("carol", "carol-pw");
  }

  @AfterClass
  public static void close() {
    alice.close();
    bob.close();
    carol.close();
    stub.stop();
  }

  @Test
  public void theReplayerMovesToAnyMoveTheFirstAndTheLast() {
    GameSetup.replayGame(carol, gameId);
    Room room = carol.model().getEnteredRoomByGameId(gameId, "replay");
    IgoBoard board = room.getGame().getIgoBoard();
    // Moves reach carol's board asynchronously, so the list is polled every 50 ms, up to
    // TestClient.WAIT, before it is indexed; get(3) is the fourth and last move.
    TestClient.waitFor("the four moves", () -> 4 == board.getMoveList().size());
    assertEquals(34, board.getMoveList().get(3).getPos());
    IgoBoardNaviScreen navi = (IgoBoardNaviScreen) carol.view().getScreen("igoBoardNavi");
    // The spinner's value is set on the Swing thread, as a user's edit is. The test then waits for
    // each button to be enabled before clicking, since doClick on a disabled button does nothing.
    TestClient.onEdt(() -> navi.getMoveCount().setValue(2));
    TestClient.waitFor("move 2", () -> 2 == board.getCurrentMoveNum());
    TestClient.waitFor("the first button", () -> navi.getFirstButton().isEnabled());
    TestClient.click(navi.getFirstButton());
    TestClient.waitFor("the first move", () -> 0 == board.getCurrentMoveNum());
    TestClient.waitFor("the last button", () -> navi.getLastButton().isEnabled());
    TestClient.click(navi.getLastButton());
    TestClient.waitFor("the last move", () -> 4 == board.getCurrentMoveNum());
  }
}
