/*
 * Sets up once for all tests a finished game between alice and bob: three moves, then alice
 * resigns. Both tests check that the common board each player is then shown is shared. A move and
 * a pass made on it show on both clients' common boards, and so does moving through its moves with
 * the navigation controls. The stub server and both clients are class-wide statics, started in
 * finishGame and shut in close, so both tests act on the same boards. Each test reads its starting
 * counts from the board when it begins, not from fixed numbers.
 */
package jp.fenravia.igoan.client.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import jp.fenravia.igoan.client.domain.IgoBoard;
import jp.fenravia.igoan.client.v3.view.screen.IgoBoardNaviScreen;
import jp.fenravia.igoan.client.v3.view.screen.InGameNaviScreen;

import igoanstub.StubServer;

/**
 * The common board alice and bob share after their game: three moves, then alice resigned.
 */
public class CommonBoardTest {

  private static StubServer stub;

  private static TestClient alice;

  private static TestClient bob;

  private static int roomId;

  @BeforeClass
  public static void finishGame() throws Exception {
    stub = TestClient.startStub();
    alice = TestClient.start(stub).login("alice", "alice-pw");
    bob = TestClient.start(stub).login("bob", "bob-pw");
    roomId = GameSetup.startGame(alice, bob);
    GameSetup.play(roomId, alice, bob, 20, 24, 30);
    GameSetup.resignGame(alice, bob, roomId);
    // Both clients must reach the common board scene and hold all three game moves before any test
    // runs.
    for (TestClient client : new TestClient[] { alice, bob }) {
      client.waitForScene("commonBoard");
      TestClient.waitFor("the common board's moves", () -> 3 == common(client).getMoveList()
          .size());
    }
  }

  @AfterClass
  public static void close() {
    alice.close();
    bob.close();
    stub.stop();
  }

  private static IgoBoard common(TestClient client) {
    return client.model().getEnteredRoom(roomId).getGame().getCommonIgoBoard();
  }

  /**
   * Polls until the condition holds on both players' common boards at the same time.
   */
  private static void waitForBoth(String what, java.util.function.Predicate<IgoBoard> test) {
    TestClient.waitFor(what, () -> test.test(common(alice)) && test.test(common(bob)));
  }

  @Test
  public void aMoveAndAPassOnTheCommonBoardReachBothPlayers() {
    assertTrue(alice.model().getEnteredRoom(roomId).getRoomEnvConfig().isCommonBoardView());
    int before = common(alice).getCurrentMoveNum();
    // before is used both as the current move and as the index of the next move, so this expects
    // the board to be at its last move; a position of -1 marks the pass.
    alice.clickBoard(40);
    waitForBoth("the move on both common boards", board -> before + 1 == board.getMoveList()
        .size() && 40 == board.getMoveList().get(before).getPos());
    TestClient.click(((InGameNaviScreen) bob.view().getScreen("inGameNavi"))
        .getCommonBoardPassButton());
    waitForBoth("the pass on both common boards", board -> before + 2 == board.getMoveList()
        .size() && -1 == board.getMoveList().get(before + 1).getPos());
    // the game's own moves stay as they were
    assertEquals(3, bob.model().getEnteredRoom(roomId).getGame().getIgoBoard().getMoveList()
        .size());
  }

  @Test
  public void movingTheCommonBoardMovesItForBoth() {
    int last = common(alice).getMoveList().size();
    IgoBoardNaviScreen navi = (IgoBoardNaviScreen) alice.view().getScreen("igoBoardNavi");
    // Setting the move counter to 1 on alice's side moves both boards to move 1. The last button
    // then brings both back to the move count read at the start.
    TestClient.onEdt(() -> navi.getMoveCount().setValue(1));
    waitForBoth("move 1 on both common boards", board -> 1 == board.getCurrentMoveNum());
    TestClient.click(navi.getLastButton());
    waitForBoth("the last move on both common boards",
        board -> last == board.getCurrentMoveNum());
  }
}
