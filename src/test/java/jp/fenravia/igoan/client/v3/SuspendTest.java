package jp.fenravia.igoan.client.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JButton;

import org.junit.Test;

import jp.fenravia.igoan.client.domain.GameListInfo;
import jp.fenravia.igoan.client.domain.ListInfo;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.UserConfig;
import jp.fenravia.igoan.client.v3.view.IgoanTable;
import jp.fenravia.igoan.client.v3.view.screen.InGameNaviScreen;
import jp.fenravia.igoan.client.v3.view.screen.SuspGameListScreen;
import jp.fenravia.igoan.client.v3.view.screen.SuspGameSummaryScreen;

/**
 * Breaking off a game between two clients through the stand-in and taking it up again: suspending
 * (with a sealed move when the game has a clock) and restarting from the suspended games list,
 * and a dropped player coming back. Alice's room, bob asks for the game.
 */
public class SuspendTest extends TwoMembers {

  /**
   * Set by each test and replaced after a restart, since the room id is read again from the asker.
   */
  private int roomId;

  private Room room(TestClient client) {
    // Null once the client has left the room or before it enters again; the waits check for null
    // first.
    return client.model().getEnteredRoom(roomId);
  }

  @Test
  public void suspendedGameRestartsFromTheList() {
    // a game without a clock is suspended at once
    alice.model().getUserConfig().setTimeMethod("unlimited");
    roomId = GameSetup.startGame(alice, bob);
    GameSetup.play(roomId, alice, bob, 20, 30);
    TestClient black = GameSetup.black(roomId, alice, bob);
    TestClient white = black == alice ? bob : alice;
    GameSetup.quitGameMenu(black, 3);
    black.waitForDialog("sndGameReq");
    // Without a clock, white's agreement leads straight to the suspension dialog for both players.
    white.clickDialogButton("rcvGameReq", 0);
    for (TestClient client : new TestClient[] { black, white }) {
      client.clickDialogButton("rcvSuspGame", 0);
      assertEquals("suspended", room(client).getGame().getStatus());
      // Each player leaves the room, so the restart has to go through the suspended games list.
      leave(client);
    }

    // black finds it in the suspended games and asks to restart; white agrees; black, to move,
    // starts
    restartFromList(black, white, black);
    for (TestClient client : new TestClient[] { black, white }) {
      // room() is null until the restart brings the client back into the room.
      TestClient.waitFor("the game on again with its moves", () -> null != room(client)
          && "onGame".equals(room(client).getGame().getStatus())
          && 2 == GameSetup.moves(client, roomId));
    }
    // A further move shows that play goes on after the restart.
    GameSetup.play(roomId, alice, bob, 40);
  }

  @Test
  public void sealedMoveIsPlayedWhenTheGameRestarts() {
    // with a clock, the player to move seals a move before the game is suspended
    roomId = GameSetup.startGame(alice, bob);
    GameSetup.play(roomId, alice, bob, 20, 30, 40);
    TestClient black = GameSetup.black(roomId, alice, bob);
    TestClient white = black == alice ? bob : alice;
    GameSetup.quitGameMenu(black, 3);
    white.clickDialogButton("rcvGameReq", 0);
    // White, to move after three moves, is asked to seal.
    white.clickDialogButton("rcvWaitSealMoveTurn", 0);
    black.waitForDialog("rcvWaitSealMoveNotTurn");
    assertEquals("onSealMove", room(white).getGame().getStatus());
    assertEquals("waitSealMove", room(black).getGame().getStatus());
    white.model().getUserConfig().setClickMethod(UserConfig.ClickMethod.ONE);
    // This click is the sealed move, played at once with one click.
    white.clickBoard(50);
    for (TestClient client : new TestClient[] { black, white }) {
      client.clickDialogButton("rcvSuspGame", 0);
      assertEquals("suspended", room(client).getGame().getStatus());
      // the sealed move stays sealed
      assertEquals(3, GameSetup.moves(client, roomId));
      leave(client);
    }

    // white asks to restart, black agrees and, to move after the sealed move, starts
    restartFromList(white, black, black);
    for (TestClient client : new TestClient[] { black, white }) {
      TestClient.waitFor("the sealed move played", () -> null != room(client)
          && "onGame".equals(room(client).getGame().getStatus())
          && 4 == GameSetup.moves(client, roomId));
      // The sealed move at 50 is the last move once the game restarts.
      assertEquals(50, room(client).getGame().getIgoBoard().getLastMove().getPos());
    }
    assertTrue(room(black).getGame().isMyTurn());
  }

  @Test
  public void droppedPlayerLogsInAgainAndTheGameReopens() throws Exception {
    roomId = GameSetup.startGame(alice, bob);
    GameSetup.play(roomId, alice, bob, 20, 30);
    TestClient black = GameSetup.black(roomId, alice, bob);
    TestClient white = black == alice ? bob : alice;
    black.dropConnection();
    black.waitForScene("login");
    // While black is away, white's game waits for the reconnect.
    TestClient.waitFor("the other waiting", () -> "waitReconnect".equals(
        room(white).getGame().getStatus()));

    // logging in again, the session lists the room; the client asks to restart its game there
    String name = black == alice ? "alice" : "bob";
    black.loginAgain(name, name + "-pw");
    // Each part can change at a different moment, so all of them are waited on together.
    TestClient.waitFor("the game back on the board", () -> null != room(black)
        && "onGame".equals(room(black).getGame().getStatus())
        && 2 == GameSetup.moves(black, roomId) && black.inScene("player"));
    TestClient.waitFor("the other playing again",
        () -> "onGame".equals(room(white).getGame().getStatus()));
    GameSetup.play(roomId, alice, bob, 40);
  }

  /**
   * One player finds the suspended game in the list and asks to restart it, the other agrees, and
   * the player to move starts it; both are then on its board.
   */
  private void restartFromList(TestClient asker, TestClient asked, TestClient toMove) {
    TestClient.onEdt(() -> {
      asker.model().getViewModelManager().setCurrentList(ListInfo.Name.SUSPENDED_GAME);
      asker.model().setLocationAndScene(0, "roomList");
    });
    asker.waitForScene("roomList");
    GameListInfo list = (GameListInfo) asker.model().getViewModelManager()
        .getListInfo(ListInfo.Name.SUSPENDED_GAME);
    IgoanTable table = ((SuspGameListScreen) asker.view().getScreen("suspGameList")).getTable();
    // Exactly one suspended game, both in the list data and in the table, so row 0 is that game.
    TestClient.waitFor("the suspended game in the list", () -> null != list.getGameList()
        && 1 == list.getGameList().size() && 1 == table.getRowCount());
    TestClient.clickRow(table, 0);
    JButton restart =
        ((SuspGameSummaryScreen) asker.view().getScreen("suspGameSummary")).getRestartButton();
    TestClient.waitFor("the restart button", () -> restart.isShowing());
    TestClient.click(restart);
    asked.clickDialogButton("rcvGameReq", 0);
    toMove.clickDialogButton("rcvReadyToStartGame", 0);
    // Read again after the restart; later room() lookups use this id.
    roomId = GameSetup.roomId(asker);
    asker.waitForScene("player");
    asked.waitForScene("player");
  }

  private void leave(TestClient client) {
    JButton button = ((InGameNaviScreen) client.view().getScreen("inGameNavi")).getLeaveRoomButton();
    TestClient.waitFor("the leave button", () -> button.isShowing());
    TestClient.click(button);
    // The room is left once the client no longer has it as entered.
    TestClient.waitFor("the room left", () -> null == room(client));
  }
}
