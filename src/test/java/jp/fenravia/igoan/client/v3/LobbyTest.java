package jp.fenravia.igoan.client.v3;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import jp.fenravia.igoan.client.domain.ChatMesg;
import jp.fenravia.igoan.client.domain.ListInfo;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.domain.UserListInfo;
import jp.fenravia.igoan.client.v3.view.event.SendChatViewEvent;
import jp.fenravia.igoan.client.v3.view.screen.AbstractChatScreen;
import jp.fenravia.igoan.client.v3.view.screen.UserStatusScreen;

import igoanstub.StubServer;

/**
 * The lobby, between two members logged in through the stand-in servers.
 */
public class LobbyTest {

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
  public void lobbyChatReachesTheOther() {
    TestClient alice = TestClient.start(stub).login("alice", "alice-pw");
    TestClient bob = TestClient.start(stub).login("bob", "bob-pw");
    try {
      // each has the other in its lobby, as the lobby's room info tells
      TestClient.waitFor("bob in alice's lobby",
          () -> null != alice.model().getEnteredRoom(0).getUser(2));
      TestClient.waitFor("alice in bob's lobby",
          () -> null != bob.model().getEnteredRoom(0).getUser(1));
      // Both lines are sent before either is waited for.
      chat(alice, "hello from alice");
      chat(bob, "hello from bob");
      waitForLine(bob, "alice", "hello from alice");
      waitForLine(alice, "bob", "hello from bob");
    } finally {
      alice.close();
      bob.close();
    }
  }

  @Test
  public void acceptGameRequestsToggleReachesTheOther() {
    TestClient alice = TestClient.start(stub).login("alice", "alice-pw");
    TestClient bob = TestClient.start(stub).login("bob", "bob-pw");
    try {
      // bob opens the online user list, as the lobby menu's button does
      bob.model().getViewModelManager().setCurrentList(ListInfo.Name.ONLINE_USER);
      bob.model().setLocationAndScene(0, "userList");
      // Until the list arrives listed gives null, which keeps the wait going.
      TestClient.waitFor("alice accepting in bob's list", () -> {
        User seen = listed(bob, 1);
        return null != seen && seen.isGameReq();
      });

      // alice turns game requests off on her user home
      UserStatusScreen status = (UserStatusScreen) alice.view().getScreen("userStatus");
      TestClient.click(status.getNoAcceptGameReqButton());

      // The list came in the wait above, so alice is listed here.
      TestClient.waitFor("alice refusing in bob's list", () -> !listed(bob, 1).isGameReq());
    } finally {
      alice.close();
      bob.close();
    }
  }

  /** Sends a line to the lobby, as the lobby chat screen does. */
  private static void chat(TestClient client, String line) {
    SendChatViewEvent event = new SendChatViewEvent();
    // The lobby is entered room 0; its id is the chat's room.
    event.setRoomId(client.model().getEnteredRoom(0).getId());
    event.setMesg(line);
    client.event(event);
  }

  /** Waits for a lobby line from this user, and for the lobby chat screen to show it. */
  private static void waitForLine(TestClient client, String name, String line) {
    TestClient.waitFor(name + "'s line", () -> {
      for (ChatMesg mesg : client.model().getEnteredRoom(0).getChatMesgQueue()) {
        if (line.equals(mesg.getMesg()) && null != mesg.getUser()
            && name.equals(mesg.getUser().getName())) {
          return true;
        }
      }
      return false;
    });
    // The queue can get a line before the screen shows it, so both are waited for.
    TestClient.waitFor(name + "'s line on the screen", () -> shown(client).contains(line));
  }

  /** The text the lobby chat screen shows. */
  private static String shown(TestClient client) {
    Document document = ((AbstractChatScreen) client.view().getScreen("lobbyChat"))
        .getOutputArea().getDocument();
    try {
      // The whole text, from offset 0 to the document's length.
      return document.getText(0, document.getLength());
    } catch (BadLocationException e) {
      throw new IllegalStateException(e);
    }
  }

  /** The user of this id in the online user list, if listed. */
  private static User listed(TestClient client, int userId) {
    UserListInfo list = (UserListInfo) client.model().getViewModelManager()
        .getListInfo(ListInfo.Name.ONLINE_USER);
    // Null until the list arrives.
    if (null == list.getUserList()) {
      return null;
    }
    for (User user : list.getUserList()) {
      if (user.getId() == userId) {
        return user;
      }
    }
    return null;
  }
}
