/*
 * Tests nigiri, moves, passes and undo between two clients. Before each test, GameSetup starts a
 * game in alice's room with bob asking. Colours come from the nigiri, so black() and white() work
 * out the players from the room's game on every call. Moves are checked by waiting until both
 * boards have the same move count.
 */
package jp.fenravia.igoan.client.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.Nigiri;
import jp.fenravia.igoan.client.domain.UserConfig;
import jp.fenravia.igoan.client.v3.view.screen.InGameNaviScreen;

/**
 * Agreeing a game and playing it between two clients through the stand-in: alice's room, bob
 * asks for the game.
 */
public class PlayTest extends TwoMembers {

  private int roomId;

  @Before
  public void startGame() throws Exception {
    roomId = GameSetup.startGame(alice, bob);
  }

  /**
   * Decided from alice's own turn in the room's game.
   */
  private TestClient black() {
    return GameSetup.black(roomId, alice, bob);
  }

  private TestClient white() {
    return black() == alice ? bob : alice;
  }

  private void waitForMoves(int count) {
    // Waits on both boards, so a check cannot pass while one client has not yet received the move.
    TestClient.waitFor(count + " moves on both boards", () -> GameSetup.moves(alice, roomId) == count
        && GameSetup.moves(bob, roomId) == count);
  }

  @Test
  public void nigiriGivesBlackToARightGuess() {
    // bob guessed odd; alice grabbed few (1 to 5 stones)
    Nigiri nigiri = bob.model().getEnteredRoom(roomId).getNigiri();
    assertEquals("odd", nigiri.getBlackSel());
    assertTrue(1 <= nigiri.getNum() && nigiri.getNum() <= 5);
    // Bob guessed odd, so he is black when the count is odd: 3 stones makes bob black, 4 makes
    // alice black.
    assertEquals(1 == nigiri.getNum() % 2 ? bob : alice, black());
    // Read from white's own view, so getMyTurn is white.
    Game game = white().model().getEnteredRoom(roomId).getGame();
    assertEquals("white", game.getMyTurn());
    // alice is unpaid: the 9x9 board of her room
    assertEquals(9, game.getIgoBoard().getBoard().getSize());
    assertTrue(black().model().getEnteredRoom(roomId).getGame().isMyTurn());
    assertFalse(game.isMyTurn());
  }

  @Test
  public void oneClickPlaysAtOnce() {
    black().model().getUserConfig().setClickMethod(UserConfig.ClickMethod.ONE);
    black().clickBoard(20);
    waitForMoves(1);
    assertEquals(20, white().model().getEnteredRoom(roomId).getGame().getIgoBoard().getLastMove()
        .getPos());
  }

  @Test
  public void twoClickPlaysOnTheSecondClick() throws Exception {
    black().model().getUserConfig().setClickMethod(UserConfig.ClickMethod.TWO);
    black().clickBoard(40);
    Game game = black().model().getEnteredRoom(roomId).getGame();
    // The first two-click click only records the assumed position; no move is counted yet.
    TestClient.waitFor("the stone put on trial", () -> 40 == game.getIgoBoard().getAssumedPos());
    assertEquals(0, GameSetup.moves(black(), roomId));
    black().clickBoard(40);
    waitForMoves(1);
    assertEquals(40, white().model().getEnteredRoom(roomId).getGame().getIgoBoard().getLastMove()
        .getPos());
  }

  @Test
  public void secondPassInARowAsksFirst() {
    TestClient.click(passButton(black()));
    waitForMoves(1);
    // A single pass needs no confirmation.
    assertFalse(black().hasDialog("passConfirm"));
    TestClient.click(passButton(white()));
    // The second pass in a row is confirmed with the dialog's first button.
    white().clickDialogButton("passConfirm", 0);
    waitForMoves(2);
    // The pass is recorded as position -1.
    assertEquals(-1, black().model().getEnteredRoom(roomId).getGame().getIgoBoard().getLastMove()
        .getPos());
  }

  @Test
  public void undoTakesBackTheLastMoveWhenTheOtherAgrees() {
    black().model().getUserConfig().setClickMethod(UserConfig.ClickMethod.ONE);
    black().clickBoard(30);
    waitForMoves(1);
    TestClient.click(((InGameNaviScreen) black().view().getScreen("inGameNavi")).getUndoButton());
    // The undo request reaches white as an rcvGameReq dialog; button 0 accepts it.
    white().clickDialogButton("rcvGameReq", 0);
    waitForMoves(0);
    black().waitForDialog("rcvGameReqAnsAcpt");
    // After the undo, it is black's turn again.
    assertTrue(black().model().getEnteredRoom(roomId).getGame().isMyTurn());
  }

  @Test
  public void refusedUndoTellsTheAskerAndPlayGoesOn() {
    black().model().getUserConfig().setClickMethod(UserConfig.ClickMethod.ONE);
    // White also needs one-click, because it plays the next move after the refusal.
    white().model().getUserConfig().setClickMethod(UserConfig.ClickMethod.ONE);
    black().clickBoard(30);
    waitForMoves(1);
    TestClient.click(((InGameNaviScreen) black().view().getScreen("inGameNavi")).getUndoButton());
    // Button 1 refuses the undo.
    white().clickDialogButton("rcvGameReq", 1);
    black().waitForDialog("rcvGameReqAnsRjct");
    white().clickBoard(40);
    // Play goes on from one move: white's reply makes two.
    waitForMoves(2);
  }

  private static javax.swing.AbstractButton passButton(TestClient client) {
    // The pass button is null until the navigation screen has built it, so it is polled first.
    TestClient.waitFor("the pass button", () -> null != ((InGameNaviScreen) client.view()
        .getScreen("inGameNavi")).getPassButton());
    return ((InGameNaviScreen) client.view().getScreen("inGameNavi")).getPassButton();
  }
}
