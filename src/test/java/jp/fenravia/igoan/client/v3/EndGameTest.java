package jp.fenravia.igoan.client.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JLabel;

import org.junit.Test;

import jp.fenravia.igoan.board.Grid;
import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.v3.view.GameTimer;
import jp.fenravia.igoan.client.v3.view.screen.GameResultScreen;
import jp.fenravia.igoan.client.v3.view.screen.InGameNaviScreen;

/**
 * Ending a game between two clients through the stand-in: resigning, no game, the count and the
 * time-out, and taking a request back before its answer. Alice's room, bob asks for the game.
 */
public class EndGameTest extends TwoMembers {

  private int roomId;

  /**
   * Colours are decided at game start, so black is looked up rather than assumed to be alice.
   */
  private TestClient black() {
    return GameSetup.black(roomId, alice, bob);
  }

  private TestClient white() {
    return black() == alice ? bob : alice;
  }

  private Game game(TestClient client) {
    return client.model().getEnteredRoom(roomId).getGame();
  }

  @Test
  public void resignGivesTheGameToTheOther() {
    roomId = GameSetup.startGame(alice, bob);
    TestClient black = black();
    TestClient white = white();
    // Menu item 1 is resign; the other tests use 0 for the count, 2 for no game and 3 for suspend.
    GameSetup.quitGameMenu(black, 1);
    black.clickDialogButton("giveUpConfirm", 0);
    for (TestClient client : new TestClient[] { black, white }) {
      client.waitForDialog("rcvEndGame");
      // a member is shown the common board of the room
      client.waitForScene("commonBoard");
      assertEquals("finished", game(client).getStatus());
      // Black resigned, so white wins.
      assertEquals("white", game(client).getWinnerTurn());
      assertEquals("giveUp", game(client).getType());
    }
  }

  @Test
  public void noGameEndsTheGameOnlyWhenTheOtherAgrees() {
    roomId = GameSetup.startGame(alice, bob);
    TestClient black = black();
    TestClient white = white();
    GameSetup.quitGameMenu(black, 2);
    black.waitForDialog("sndGameReq");
    // no: the game goes on
    white.clickDialogButton("rcvGameReq", 1);
    black.clickDialogButton("rcvGameReqAnsRjct", 0);
    assertEquals("onGame", game(black).getStatus());
    assertEquals("onGame", game(white).getStatus());
    // yes: no game
    GameSetup.quitGameMenu(black, 2);
    white.clickDialogButton("rcvGameReq", 0);
    for (TestClient client : new TestClient[] { black, white }) {
      client.waitForDialog("rcvEndGame");
      assertEquals("finished", game(client).getStatus());
      assertEquals("noMatch", game(client).getType());
    }
  }

  @Test
  public void countWithDeadStonesMarkedGivesTheResult() {
    roomId = GameSetup.startGame(alice, bob);
    TestClient black = black();
    TestClient white = white();
    // on 9x9: a black wall on the fifth column, a white one on the sixth, then a black stone in
    // white's side and a white one in black's
    GameSetup.play(roomId, alice, bob, 4, 5, 13, 14, 22, 23, 31, 32, 40, 41, 49, 50, 58, 59, 67,
        68, 76, 77, 80, 20);
    GameSetup.quitGameMenu(black, 0);
    black.waitForDialog("sndGameReq");
    white.clickDialogButton("rcvGameReq", 0);
    for (TestClient client : new TestClient[] { black, white }) {
      // Both players acknowledge the stop; only then is the game onCalc.
      client.clickDialogButton("rcvStopGame", 0);
      assertEquals("onCalc", game(client).getStatus());
    }
    // each marks the other's stone in its side dead, and black marks and unmarks a point of its
    // territory as none
    black.clickBoard(20);
    waitForGrid(20, Grid.WHITE_DEAD_STONE);
    white.clickBoard(80);
    waitForGrid(80, Grid.BLACK_DEAD_STONE);
    black.clickBoard(0);
    waitForGrid(0, Grid.BLACK_NON_TERRITORY);
    black.clickBoard(0);
    waitForGrid(0, Grid.BLACK_TERRITORY);

    InGameNaviScreen navi = (InGameNaviScreen) black.view().getScreen("inGameNavi");
    TestClient.waitFor("the decide button", () -> navi.getCalcDecideButton().isShowing());
    TestClient.click(navi.getCalcDecideButton());
    black.clickDialogButton("endGameConfirm", 0);
    white.clickDialogButton("rcvGameReq", 0);
    // black 36 less its dead stone, white 27 less its dead stone and 6.5 komi: black by 2.5
    for (TestClient client : new TestClient[] { black, white }) {
      client.waitForDialog("rcvEndGame");
      client.waitForScene("commonBoard");
      Game game = game(client);
      assertEquals("territory", game.getType());
      assertEquals("black", game.getWinnerTurn());
      // A difference of 2 with the half flag is 2.5.
      assertEquals(2, game.getDiff());
      assertTrue(game.isDiffHalf());
      TestClient.waitFor("the moves on the common board",
          () -> 20 == game.getCommonIgoBoard().getBoard().getMoveList().size());
      JLabel result = ((GameResultScreen) client.view().getScreen("gameResult")).getGameResultLabel();
      TestClient.waitFor("the result on the screen",
          () -> null != result.getText() && !result.getText().isEmpty());
    }
  }

  @Test
  public void runningOutOfTimeGivesTheGameToTheOther() throws InterruptedException {
    // alice's room with the shortest time the room settings offer, one minute each; black does
    // not move
    alice.model().getUserConfig().setTimeMethod("noExtraTime");
    alice.model().getUserConfig().setTimeLimit(60);
    roomId = GameSetup.startGame(alice, bob);
    TestClient black = black();
    Room room = black.model().getEnteredRoom(roomId);
    // 80 s leaves a margin beyond the 60 s limit for the timer to run out and the end to arrive.
    long end = System.currentTimeMillis() + 80000;
    while (System.currentTimeMillis() < end && !black.hasDialog("rcvEndGame")) {
      // the game timer is one per Java process, as a client is: here it times black's client
      GameTimer.getInstance().setModelManager(black.model());
      if (GameTimer.getInstance().getRoom() != room) {
        GameTimer.getInstance().setRoom(room);
      }
      Thread.sleep(500);
    }
    for (TestClient client : new TestClient[] { black(), white() }) {
      client.waitForDialog("rcvEndGame");
      // Black never moved and its clock ran out, so white wins.
      assertEquals("white", game(client).getWinnerTurn());
      assertEquals("timeOut", game(client).getType());
    }
  }

  @Test
  public void pendingRequestOfEachKindIsCancelled() {
    roomId = GameSetup.startGame(alice, bob);
    TestClient black = black();
    TestClient white = white();
    // count, no game, suspend: each asked and taken back before the answer
    for (int item : new int[] { 0, 2, 3 }) {
      GameSetup.quitGameMenu(black, item);
      // Button 0 on the sent-request dialog takes it back; white then acknowledges the cancel.
      black.clickDialogButton("sndGameReq", 0);
      white.clickDialogButton("rcvGameReqCancel", 0);
      assertEquals("onGame", game(black).getStatus());
      assertEquals("onGame", game(white).getStatus());
    }
    // the count's result, asked and taken back: the count goes on
    GameSetup.quitGameMenu(black, 0);
    white.clickDialogButton("rcvGameReq", 0);
    black.clickDialogButton("rcvStopGame", 0);
    InGameNaviScreen navi = (InGameNaviScreen) black.view().getScreen("inGameNavi");
    TestClient.waitFor("the decide button", () -> navi.getCalcDecideButton().isShowing());
    TestClient.click(navi.getCalcDecideButton());
    black.clickDialogButton("endGameConfirm", 0);
    // Deciding the result also asks white, and is taken back like the others; the game stays
    // onCalc.
    black.clickDialogButton("sndGameReq", 0);
    white.clickDialogButton("rcvGameReqCancel", 0);
    black.waitForDialog("sndEndGameReqCancel");
    assertEquals("onCalc", game(black).getStatus());
    assertEquals("onCalc", game(white).getStatus());
  }

  @Test
  public void playerBackDuringTheCountGetsTheMarks() throws Exception {
    roomId = GameSetup.startGame(alice, bob);
    TestClient black = black();
    TestClient white = white();
    GameSetup.play(roomId, alice, bob, 20, 30);
    GameSetup.quitGameMenu(black, 0);
    white.clickDialogButton("rcvGameReq", 0);
    white.clickDialogButton("rcvStopGame", 0);
    // Position 30 was white's own move; white marks it dead and 0 as no territory before black
    // drops.
    white.clickBoard(30);
    waitForGrid(30, Grid.WHITE_DEAD_STONE);
    white.clickBoard(0);
    waitForGrid(0, Grid.BLACK_NON_TERRITORY);

    // black drops and logs in again: the count comes back with the marks of the lists
    black.dropConnection();
    black.waitForScene("login");
    String name = black == alice ? "alice" : "bob";
    black.loginAgain(name, name + "-pw");
    // The room is checked too, as it is absent until black enters it again after login.
    TestClient.waitFor("the count back with its marks", () -> null != black.model()
        .getEnteredRoom(roomId) && "onCalc".equals(game(black).getStatus())
        && Grid.WHITE_DEAD_STONE == game(black).getIgoBoard().getBoard().getGrid(30)
        && Grid.BLACK_NON_TERRITORY == game(black).getIgoBoard().getBoard().getGrid(0));
  }

  /**
   * A mark must reach both clients, not only the one that clicked.
   */
  private void waitForGrid(int pos, Grid grid) {
    TestClient.waitFor(grid + " at " + pos + " on both boards",
        () -> grid == game(alice).getIgoBoard().getBoard().getGrid(pos)
            && grid == game(bob).getIgoBoard().getBoard().getGrid(pos));
  }
}
