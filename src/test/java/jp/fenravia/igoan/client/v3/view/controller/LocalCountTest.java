/*
 * Drives a two-player game to three moves, then on the black client opens a variation from the
 * game menu, adds one client-side move and runs the local territory count on it. Clicks during the
 * count mark a stone dead and turn a point into non-territory, and the decide button shows a
 * result. The count then ends two ways: by going back to the first move after confirming, and by
 * the end button. Each step waits on the model or on a shown component rather than asserting at
 * once.
 */
package jp.fenravia.igoan.client.v3.view.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import jp.fenravia.igoan.board.Board;
import jp.fenravia.igoan.board.Grid;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.UserConfig;
import jp.fenravia.igoan.client.v3.GameSetup;
import jp.fenravia.igoan.client.v3.TestClient;
import jp.fenravia.igoan.client.v3.view.dialog.LocalCalcResultDialog;
import jp.fenravia.igoan.client.v3.view.screen.CommonNaviScreen;
import jp.fenravia.igoan.client.v3.view.screen.GameMenuScreen;
import jp.fenravia.igoan.client.v3.view.screen.IgoBoardNaviScreen;
import jp.fenravia.igoan.client.v3.view.screen.InGameNaviScreen;

import igoanstub.StubServer;

/**
 * The local territory count, on a variation of a game: dead stones, non-territory, the result,
 * and its end (also when moving back in the moves).
 */
public class LocalCountTest {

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
  public void localCountMarksDeadStonesAndNonTerritoryShowsTheResultAndEnds() {
    TestClient alice = TestClient.start(stub).login("alice", "alice-pw");
    TestClient bob = TestClient.start(stub).login("bob", "bob-pw");
    try {
      int roomId = GameSetup.startGame(alice, bob);
      TestClient black = GameSetup.black(roomId, alice, bob);
      TestClient white = black == alice ? bob : alice;
      // Both sides place a stone on a single click, so each clickBoard below is one move.
      black.model().getUserConfig().setClickMethod(UserConfig.ClickMethod.ONE);
      white.model().getUserConfig().setClickMethod(UserConfig.ClickMethod.ONE);
      // Each move is waited for on both clients before the next, so the next player's click comes
      // on their turn.
      play(black, roomId, 20, 1, alice, bob);
      play(white, roomId, 30, 2, alice, bob);
      play(black, roomId, 40, 3, alice, bob);

      // a variation of the game from the game menu, and the count on it
      TestClient.click(((CommonNaviScreen) black.view().getScreen("commonNavi")).getMenuButton());
      GameMenuScreen menu = (GameMenuScreen) black.view().getScreen("gameMenu");
      // The panel is built after the menu opens; more than three items must exist before the
      // fourth is taken.
      TestClient.waitFor("the game menu", () -> null != menu.getButtonsPanel()
          && menu.getButtonsPanel().isShowing() && 3 < menu.getButtonsPanel().getComponentCount());
      // its fourth item: consider (a variation)
      TestClient.click((AbstractButton) menu.getButtonsPanel().getComponent(3));
      black.waitForScene("variationPlayer");
      // The variation opens in its own tab, so its room is looked up by the current tab id.
      Room variation = black.model().getEnteredRoomByTabId(black.model().getTabId());
      // a move of the variation, on the client only
      black.clickBoard(50);
      // The variation's own move list holds just this one move, showing the move went there.
      TestClient.waitFor("the variation's move",
          () -> 1 == variation.getGame().getIgoBoard().getBoard().getMoveList().size());
      InGameNaviScreen navi = (InGameNaviScreen) black.view().getScreen("inGameNavi");
      waitShowing(navi.getLocalCalcButton());
      TestClient.click(navi.getLocalCalcButton());
      // Button 0 of the start question begins the count.
      black.clickDialogButton("startLocalCalc", 0);
      assertTrue(variation.getRoomEnvConfig().isCalcMode());

      Board board = variation.getGame().getIgoBoard().getBoard();
      // One click on the white stone at 30 marks it dead, which also makes point 0 count as black
      // territory.
      black.clickBoard(30);
      TestClient.waitFor("the white stone dead and the corner black's", () -> Grid.WHITE_DEAD_STONE
          == board.getGrid(30) && Grid.BLACK_TERRITORY == board.getGrid(0));
      // A click on that territory point turns it into non-territory.
      black.clickBoard(0);
      TestClient.waitFor("no territory", () -> Grid.BLACK_NON_TERRITORY == board.getGrid(0));

      waitShowing(navi.getLocalCalcDecideButton());
      TestClient.click(navi.getLocalCalcDecideButton());
      LocalCalcResultDialog result = (LocalCalcResultDialog) black.dialog("localCalcResult");
      assertFalse(result.getResultMessage().isEmpty());
      // Button 1 closes the result dialog.
      black.clickDialogButton("localCalcResult", 1);

      // moving back in the moves asks to end the count first
      TestClient.click(((IgoBoardNaviScreen) black.view().getScreen("igoBoardNavi")).getFirstButton());
      // Going to the first move asks to end the count first; button 0 agrees, and the board then
      // stands at move 1.
      black.clickDialogButton("endLocalCalcConfirm", 0);
      TestClient.waitFor("the count ended", () -> !variation.getRoomEnvConfig().isCalcMode());
      assertEquals(1, variation.getGame().getIgoBoard().getCurrentMoveNum());

      // and the end button ends it
      waitShowing(navi.getLocalCalcButton());
      TestClient.click(navi.getLocalCalcButton());
      black.clickDialogButton("startLocalCalc", 0);
      waitShowing(navi.getLocalCalcEndButton());
      TestClient.click(navi.getLocalCalcEndButton());
      TestClient.waitFor("the count ended", () -> !variation.getRoomEnvConfig().isCalcMode());
    } finally {
      alice.close();
      bob.close();
    }
  }

  /**
   * Places one stone and waits until both clients count that many moves in the room; for example,
   * black's first click waits for 1 on both.
   */
  private static void play(TestClient player, int roomId, int pos, int count, TestClient one,
      TestClient other) {
    player.clickBoard(pos);
    TestClient.waitFor(count + " moves on both boards", () -> GameSetup.moves(one, roomId) == count
        && GameSetup.moves(other, roomId) == count);
  }

  private static void waitShowing(JComponent component) {
    // The null check covers a button that has not been created yet.
    TestClient.waitFor("a button on the screen", () -> null != component && component.isShowing());
  }
}
