/*
 * Drives two logged-in clients through a game room's chat. A fixed phrase sent by white reaches
 * both players with a link to move 1, and clicking that link turns black's board back to move 1. A
 * user link opens that user's info, and a URL link raises an openUrl event. startGame runs before
 * each test and keeps the room id the helpers use. chat waits until the room chat's send button is
 * showing, and line polls a client's chat queue until a line with the given text arrives.
 */
package jp.fenravia.igoan.client.v3;

import static org.junit.Assert.assertEquals;

import java.net.URL;

import javax.swing.JList;

import org.junit.Before;
import org.junit.Test;

import jp.fenravia.igoan.client.domain.ChatMesg;
import jp.fenravia.igoan.client.domain.IgoBoard;
import jp.fenravia.igoan.client.domain.Link;
import jp.fenravia.igoan.client.domain.UserConfig;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEvent;
import jp.fenravia.igoan.client.v3.view.screen.RoomChatScreen;

/**
 * Chat in a game room between the two players through the stand-in: alice's room, bob asked
 * for the game.
 */
public class ChatTest extends TwoMembers {

  private int roomId;

  @Before
  public void startGame() throws Exception {
    roomId = GameSetup.startGame(alice, bob);
  }

  private static RoomChatScreen chat(TestClient client) {
    RoomChatScreen chat = (RoomChatScreen) client.view().getScreen("roomChat");
    // Returning only once the send button is showing keeps later typing and clicks off a screen
    // not yet displayed.
    TestClient.waitFor("the room chat", () -> null != chat.getSendButton()
        && chat.getSendButton().isShowing());
    return chat;
  }

  private static void send(TestClient client, String text) {
    RoomChatScreen chat = chat(client);
    // The text is set on the event dispatch thread, as Swing components expect.
    TestClient.onEdt(() -> chat.getInputArea().setText(text));
    TestClient.click(chat.getSendButton());
  }

  private static void clickLink(TestClient client, String hrefPart) {
    TestClient.clickLinkWhenShown(chat(client).getOutputArea(), hrefPart);
  }

  /** Waits for the room's chat line of this text on a client, and returns it. */
  private ChatMesg line(TestClient client, String text) {
    // A one-element array carries the match out of the lambda, since a lambda can only capture
    // effectively final locals.
    ChatMesg[] found = new ChatMesg[1];
    TestClient.waitFor("the line " + text, () -> {
      for (ChatMesg mesg : client.model().getEnteredRoom(roomId).getChatMesgQueue()) {
        if (text.equals(mesg.getMesg())) {
          found[0] = mesg;
          return true;
        }
      }
      return false;
    });
    return found[0];
  }

  @Test
  public void fixedPhraseReachesBothWithAMoveLinkThatTurnsTheBoardBack() {
    TestClient black = GameSetup.black(roomId, alice, bob);
    TestClient white = black == alice ? bob : alice;
    // Black plays point 20 with ClickMethod.ONE set, and the test waits until white's model holds
    // that move before white sends the phrase.
    black.model().getUserConfig().setClickMethod(UserConfig.ClickMethod.ONE);
    black.clickBoard(20);
    TestClient.waitFor("move 1", () -> 1 == GameSetup.moves(white, roomId));

    // white picks the first fixed phrase and sends it
    RoomChatScreen chat = chat(white);
    TestClient.click(chat.getPhraseButton());
    JList<?> phrases = (JList<?>) chat.getFixedPhrasePane().getViewport().getView();
    TestClient.onEdt(() -> phrases.setSelectedIndex(0));
    TestClient.click(chat.getSendButton());
    for (TestClient client : new TestClient[] { alice, bob }) {
      // Both clients must show the first fixed phrase as sent by white, with a first link of type
      // 5 pointing at move 1, the move count when it was sent.
      ChatMesg mesg = line(client, "よろしくお願いします");
      assertEquals(white.model().getUser().getId(), mesg.getUser().getId());
      Link link = mesg.getLinkList().get(0);
      assertEquals(5, link.getType());
      assertEquals(1, link.getMoveNum());
    }

    white.model().getUserConfig().setClickMethod(UserConfig.ClickMethod.ONE);
    white.clickBoard(60);
    TestClient.waitFor("move 2", () -> 2 == GameSetup.moves(black, roomId));
    IgoBoard board = black.model().getEnteredRoom(roomId).getGame().getIgoBoard();
    // Black's board must show move 2 before the link is clicked, so reaching move 1 afterwards
    // comes from the link.
    TestClient.waitFor("the board at move 2", () -> 2 == board.getCurrentMoveNum());
    clickLink(black, "move-num/1");
    TestClient.waitFor("the board at move 1", () -> 1 == board.getCurrentMoveNum());
  }

  @Test
  public void userLinkOpensTheUserAndUrlLinkTheBrowser() throws Exception {
    // bob's entering alice's room shows in her room chat with a link to him
    clickLink(alice, "user/2");
    // The link's user id, 2, is the id the user info then shows.
    alice.waitForScene("userInfo");
    assertEquals(2, alice.model().getUserInfo().getId());

    // Alice goes back to the room's tab and the player scene first. recordHandled comes before
    // bob's message, so the openUrl event from the link click can be waited for.
    TestClient.onEdt(() -> alice.model().setTabIdByRoomId(roomId));
    alice.waitForScene("player");
    alice.recordHandled();
    send(bob, "the rules: https://example.com/rules");
    line(alice, "the rules: https://example.com/rules");
    clickLink(alice, "url/https://example.com/rules");
    MapValueViewEvent open = (MapValueViewEvent) alice.waitForHandled("openUrl", e -> true);
    // The event's url value is compared as a URL built from its string form, whatever type it
    // holds.
    assertEquals(new URL("https://example.com/rules"), new URL(open.getValue("url").toString()));
  }
}
