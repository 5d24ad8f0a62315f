/*
 * Starts a game between two clients and switches alice to concentrate mode, checking that her
 * board is wider than it was in the player scene. A line bob sends in the room chat must appear in
 * her concentrate-mode opponent chat, and the back button must return her to the player scene.
 */
package jp.fenravia.igoan.client.v3.view.scene;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import jp.fenravia.igoan.client.v3.GameSetup;
import jp.fenravia.igoan.client.v3.TestClient;
import jp.fenravia.igoan.client.v3.view.screen.AbstractChatScreen;
import jp.fenravia.igoan.client.v3.view.screen.ConcentrateBackScreen;
import jp.fenravia.igoan.client.v3.view.screen.InGameNaviScreen;

import igoanstub.StubServer;

/**
 * Concentrate mode: the board alone, full size, with the opponent's chat.
 */
public class ConcentrateTest {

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
  public void concentrateShowsTheBoardLargerWithTheOpponentsChatAndGoesBack() {
    TestClient alice = TestClient.start(stub).login("alice", "alice-pw");
    TestClient bob = TestClient.start(stub).login("bob", "bob-pw");
    try {
      GameSetup.startGame(alice, bob);
      // The board width before the switch, the baseline for the larger-board check.
      int playerWidth = alice.view().getScreen("igoBoard").getBounds().width;
      InGameNaviScreen navi = (InGameNaviScreen) alice.view().getScreen("inGameNavi");
      TestClient.waitFor("the concentrate button",
          () -> null != navi.getConcButton() && navi.getConcButton().isShowing());
      TestClient.click(navi.getConcButton());
      alice.waitForScene("concentrate");
      TestClient.waitFor("the larger board",
          () -> alice.view().getScreen("igoBoard").getBounds().width > playerWidth);

      AbstractChatScreen bobChat = (AbstractChatScreen) bob.view().getScreen("roomChat");
      // The text is set on the event dispatch thread, where Swing component changes belong.
      TestClient.onEdt(() -> bobChat.getInputArea().setText("good luck"));
      TestClient.click(bobChat.getSendButton());
      // Alice's chat screen for concentrate mode, looked up by its own name rather than as her
      // room chat.
      AbstractChatScreen concChat = (AbstractChatScreen) alice.view().getScreen("concOppChat");
      TestClient.waitFor("bob's line in the concentrate chat",
          () -> concChat.getOutputArea().getText().contains("good luck"));

      TestClient.click(((ConcentrateBackScreen) alice.view().getScreen("concentrateBack"))
          .getBackButton());
      alice.waitForScene("player");
    } finally {
      alice.close();
      bob.close();
    }
  }
}
