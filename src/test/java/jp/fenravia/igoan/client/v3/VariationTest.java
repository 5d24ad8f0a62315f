/*
 * Checks variations on one finished game that every test of the class shares. finishGame starts a
 * stub server, has alice and bob finish a game, then has carol open its replay and waits until all
 * four moves arrive. startVariation moves a replay's navigator to a move, sends the startVariation
 * event and waits for the variation tab; tests then read the board of the tab now shown.
 * endVariation sends the end event and waits until the shown tab is a replay again. The fixture is
 * built once, so each test ends its variations before it returns.
 */
package jp.fenravia.igoan.client.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.swing.JList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import jp.fenravia.igoan.board.Move;
import jp.fenravia.igoan.client.domain.IgoBoard;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.UserConfig;
import jp.fenravia.igoan.client.v3.view.event.RoomViewEvent;
import jp.fenravia.igoan.client.v3.view.event.RoomViewEventImpl;
import jp.fenravia.igoan.client.v3.view.screen.IgoBoardNaviScreen;
import jp.fenravia.igoan.client.v3.view.screen.RoomChatScreen;

import igoanstub.StubServer;

/**
 * Variations on a finished game: alice and bob played four moves and bob resigned; carol and
 * alice replay it.
 */
public class VariationTest {

  private static StubServer stub;

  private static TestClient alice;

  private static TestClient bob;

  private static TestClient carol;

  /**
   * Id of the finished game; replay(client) looks rooms up by it together with the type "replay".
   */
  private static int gameId;

  @BeforeClass
  public static void finishGame() throws Exception {
    stub = TestClient.startStub();
    alice = TestClient.start(stub).login("alice", "alice-pw");
    bob = TestClient.start(stub).login("bob", "bob-pw");
    gameId = GameSetup.finishGame(alice, bob);
    carol = TestClient.start(stub).login("carol", "carol-pw");
    GameSetup.replayGame(carol, gameId);
    // Tests start only once carol's replay holds the whole game record of four moves.
    TestClient.waitFor("the moves", () -> 4 == replay(carol).getGame().getIgoBoard()
        .getMoveList().size());
  }

  @AfterClass
  public static void close() {
    alice.close();
    bob.close();
    carol.close();
    stub.stop();
  }

  private static Room replay(TestClient client) {
    return client.model().getEnteredRoomByGameId(gameId, "replay");
  }

  /** The room of the tab shown. */
  private static Room shown(TestClient client) {
    // The shown tab's id picks the room, so after startVariation this is the variation's room and
    // not the replay's.
    return client.model().getEnteredRoomByTabId(client.model().getTabId());
  }

  /** Moves the replay to a move and starts a variation there, as the replay menu does. */
  private static IgoBoard startVariation(TestClient client, int moveNum) {
    IgoBoard board = replay(client).getGame().getIgoBoard();
    IgoBoardNaviScreen navi = (IgoBoardNaviScreen) client.view().getScreen("igoBoardNavi");
    // The navigator's move count is set on the Swing event thread, and the board's current move
    // changes only later, hence the wait before the event is sent.
    TestClient.onEdt(() -> navi.getMoveCount().setValue(moveNum));
    TestClient.waitFor("move " + moveNum, () -> moveNum == board.getCurrentMoveNum());
    RoomViewEvent event = new RoomViewEventImpl();
    // The event carries the id of the tab shown at this point, the replay's, so the variation
    // branches from that replay.
    event.setRoomTabId(client.model().getTabId());
    event.setName("startVariation");
    client.event(event);
    waitForVariation(client);
    // The board comes from the tab now shown, the variation's, while replay(client) still holds
    // the game.
    return shown(client).getGame().getIgoBoard();
  }

  /** Waits for the tab of a variation (the replayer and variation scenes are one class). */
  private static void waitForVariation(TestClient client) {
    // The wait needs both the model's shown room type and the view's scene name, so it ends only
    // once each side has switched.
    TestClient.waitFor("the variation's tab", () -> "variation".equals(shown(client).getType())
        && client.inScene("variationPlayer"));
  }

  private static void endVariation(TestClient client) {
    client.event("endVariation");
    // Waiting on the shown room's type keeps the caller's next step from reading the variation's
    // tab.
    TestClient.waitFor("back to the replay", () -> "replay".equals(shown(client).getType()));
  }

  private static List<Move> moves(IgoBoard board) {
    // For a variation this list holds only the moves made in it, which is why it is empty right
    // after the start.
    return board.getBoard().getMoveList();
  }

  @Test
  public void aVariationIsPlayedPassedAndEndedLocally() {
    // With the ONE click method, each clickBoard below is expected to add one move, as the waits
    // on the move count check.
    carol.model().getUserConfig().setClickMethod(UserConfig.ClickMethod.ONE);
    IgoBoard variation = startVariation(carol, 2);
    // the variation starts from the position of move 2, with moves of its own
    assertEquals(0, moves(variation).size());
    // The branch's source move is move 2 of the game, the move the navigator was set to.
    assertEquals(2, variation.getSrcMoveOfBranch().getNum());
    carol.clickBoard(50);
    TestClient.waitFor("the variation's move", () -> 1 == moves(variation).size());
    assertEquals(50, moves(variation).get(0).getPosition());
    carol.event("variationPass");
    TestClient.waitFor("the pass", () -> 2 == moves(variation).size());
    // A pass is stored as a move at position -1.
    assertEquals(-1, moves(variation).get(1).getPosition());
    endVariation(carol);
    // The scene wait follows the tab wait in endVariation, so both model and view are back on the
    // replay before the game is checked.
    carol.waitForScene("replayer");
    // the game itself is as it was
    assertEquals(34, moves(replay(carol).getGame().getIgoBoard()).get(3).getPosition());
  }

  @Test
  public void aSharedVariationOpensFromTheRoomsVariationList() {
    // alice replays her game too, plays a variation from move 2 and shares it with a comment
    GameSetup.replayGame(alice, gameId);
    // alice needs her own replay room, with its four moves loaded, before startVariation can move
    // her navigator.
    TestClient.waitFor("alice's moves", () -> 4 == replay(alice).getGame().getIgoBoard()
        .getMoveList().size());
    alice.model().getUserConfig().setClickMethod(UserConfig.ClickMethod.ONE);
    IgoBoard variation = startVariation(alice, 2);
    alice.clickBoard(60);
    alice.clickBoard(70);
    // Two clicks give two moves, 60 then 70, which carol later finds in the same order.
    TestClient.waitFor("alice's variation", () -> 2 == moves(variation).size());
    RoomChatScreen chat = (RoomChatScreen) alice.view().getScreen("roomChat");
    // The attach-variation box is already selected inside the variation, so sending the text
    // shares the variation along with it.
    assertTrue(chat.getAttachVariationCheckBox().isSelected());
    TestClient.onEdt(() -> chat.getInputArea().setText("better here"));
    TestClient.click(chat.getSendButton());
    endVariation(alice);

    // carol has it in her chat, and opens it from the variation list
    TestClient.waitFor("the shared variation at carol's", () -> null != replay(carol).getGame()
        .getBranch(2, 1));
    RoomChatScreen carolChat = (RoomChatScreen) carol.view().getScreen("roomChat");
    TestClient.click(carolChat.getVariationListButton());
    JList<?> list = (JList<?>) carolChat.getVariationListPane().getViewport().getView();
    TestClient.waitFor("the variation list", () -> 1 == list.getModel().getSize());
    // The branch carol received from move 2 names alice as its author.
    assertEquals("alice", replay(carol).getGame().getBranch(2, 1).getAuther().getName());
    // Selecting the list's row opens the variation in a tab of its own, which waitForVariation
    // waits for.
    TestClient.onEdt(() -> list.setSelectedIndex(0));
    waitForVariation(carol);
    IgoBoard opened = shown(carol).getGame().getIgoBoard();
    // The moves are waited for, not asserted at once when the tab appears.
    TestClient.waitFor("the variation's moves", () -> 2 == moves(opened).size());
    assertEquals(60, moves(opened).get(0).getPosition());
    assertEquals(70, moves(opened).get(1).getPosition());
    // Ending carol's variation leaves her on the replay, which the other test of the shared
    // fixture relies on.
    endVariation(carol);
  }
}
