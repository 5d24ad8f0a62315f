/*
 * Checks that a player can delete a finished game from her own records through the game summary,
 * and then undo that deletion. Before each test, alice and bob play two moves and bob resigns, and
 * the game's id is kept. The test then clicks the summary's delete and undelete buttons in turn.
 * After each click it checks which of the two buttons is showing and whether alice's entry in the
 * finished-game list is marked deleted.
 */
package jp.fenravia.igoan.client.v3;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.GameListInfo;
import jp.fenravia.igoan.client.domain.ListInfo;
import jp.fenravia.igoan.client.v3.view.screen.GameSummaryScreen;

/**
 * Deleting a finished game from one's records and taking that back, from the game's summary:
 * alice and bob played, bob resigned.
 */
public class GameRecordTest extends TwoMembers {

  /**
   * Set in finishGame; deletedInList uses it to find the game in the list.
   */
  private int gameId;

  @Before
  public void finishGame() throws Exception {
    int roomId = GameSetup.startGame(alice, bob);
    GameSetup.play(roomId, alice, bob, 20, 24);
    GameSetup.resignGame(bob, alice, roomId);
    // A value of 0 means the room's game has no id yet, so it is polled rather than read once.
    TestClient.waitFor("the game's id",
        () -> 0 != alice.model().getEnteredRoom(roomId).getGame().getId());
    gameId = alice.model().getEnteredRoom(roomId).getGame().getId();
  }

  /** Whether alice's record of the game, in the list the server sent last, is deleted. */
  private boolean deletedInList() {
    GameListInfo list = (GameListInfo) alice.model().getViewModelManager()
        .getListInfo(ListInfo.Name.FINISHED_GAME);
    for (Game game : list.getGameList()) {
      if (game.getId() == gameId) {
        // Reads alice's own player entry by her user id, so bob's deletion state has no effect on
        // the result.
        return game.getPlayer(alice.model().getUser().getId()).isDeleted();
      }
    }
    // A missing game fails here instead of reading as not deleted, which would let the final wait
    // pass without the undelete being shown.
    throw new AssertionError("game " + gameId + " not in the list");
  }

  @Test
  public void aPlayerDeletesAFinishedGameAndUndeletesIt() {
    GameSummaryScreen summary = GameSetup.selectFinishedGame(alice, gameId);
    TestClient.waitFor("the delete button", () -> summary.getDeleteButton().isShowing());
    // Before deletion, only the delete button is showing.
    assertFalse(summary.getCancelDeleteButton().isShowing());
    TestClient.click(summary.getDeleteButton());
    // Confirms the deletion with the dialog's first button.
    alice.clickDialogButton("gameDelete", 0);
    TestClient.waitFor("the undelete button", () -> summary.getCancelDeleteButton().isShowing()
        && !summary.getDeleteButton().isShowing());
    // the list asked for again has it deleted
    TestClient.waitFor("the list with the game deleted", () -> deletedInList());
    // No dialog is answered after the undelete click.
    TestClient.click(summary.getCancelDeleteButton());
    TestClient.waitFor("the delete button again", () -> summary.getDeleteButton().isShowing()
        && !summary.getCancelDeleteButton().isShowing());
    TestClient.waitFor("the list with the game kept", () -> !deletedInList());
    assertTrue(summary.getReplayButton().isShowing());
  }
}
