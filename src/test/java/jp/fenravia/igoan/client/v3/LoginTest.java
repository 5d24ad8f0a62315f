/*
 * Exercises the login paths against StubServer instances: a member login, a wrong password, an
 * unreachable web server, a guest login, an OAuth login through the login tabs and an HTML dialog,
 * and a logout. It also checks what the login screen and the user home show from the stub's data
 * files. One stub is shared by the whole class. The OAuth test and the server-count test start
 * their own stub and stop it in their finally block. Every test closes its clients in a finally
 * block, so a failed assertion still closes them.
 */
package jp.fenravia.igoan.client.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import jp.fenravia.igoan.client.domain.Announce;
import jp.fenravia.igoan.client.domain.GameServer;
import jp.fenravia.igoan.client.v3.view.dialog.OAuthUserLoginDialog;
import jp.fenravia.igoan.client.v3.view.screen.LoginScreen;
import jp.fenravia.igoan.client.v3.web.event.UserLoginWebEvent;

import igoanstub.StubServer;

/**
 * Logging in through the stand-in servers.
 */
public class LoginTest {

  /**
   * Started once before all tests and stopped after them; the tests that need port 80 or clean
   * counts do not use it.
   */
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
  public void memberLoginReachesUserHomeUnpaid() {
    TestClient alice = TestClient.start(stub).login("alice", "alice-pw");
    try {
      // The use right is null until it arrives, so it is polled before hasTermRight is read.
      TestClient.waitFor("the use right", () -> alice.model().getUser().getUserRight() != null);
      assertFalse(alice.model().getUser().hasTermRight());
      assertTrue(alice.model().getUser().getId() == 1);
    } finally {
      alice.close();
    }
  }

  @Test
  public void wrongPasswordShowsItsDialog() {
    TestClient client = TestClient.start(stub);
    try {
      // Puts the login event straight on the web model manager's queue and skips the screen's text
      // fields.
      queueLogin(client, "alice", "wrong");
      client.waitForDialog("userAuthFailed");
      assertTrue(client.inScene("login"));
    } finally {
      client.close();
    }
  }

  @Test
  public void webServerDownShowsItsDialog() throws Exception {
    // The socket is closed when the try block ends, so closedPort names a port that nothing is
    // likely listening on.
    int closedPort;
    try (ServerSocket socket = new ServerSocket(0)) {
      closedPort = socket.getLocalPort();
    }
    // The game server is the stub's real game port, and both -wp and -wsp point at the closed
    // port, so only the web side fails.
    TestClient client = TestClient.start("-gs", "127.0.0.1",
        "-gp", String.valueOf(stub.getGamePort()), "-ws", "127.0.0.1",
        "-wp", String.valueOf(closedPort), "-wsp", String.valueOf(closedPort));
    try {
      queueLogin(client, "alice", "alice-pw");
      client.waitForDialog("authServerDisabled");
      assertTrue(client.inScene("login"));
    } finally {
      client.close();
    }
  }

  @Test
  public void guestLoginReachesGuestHome() {
    TestClient guest = TestClient.start(stub);
    try {
      guest.event("guestLogin");
      guest.waitForScene("guestHome");
      assertTrue(guest.model().getUser().isGuest());
    } finally {
      guest.close();
    }
  }

  @Test
  public void oauthLoginReachesUserHome() throws Exception {
    // the client's OAuth login always goes to port 80
    StubServer stub80 = StubServer.start(80, 0, new File("stubs/data"));
    // Connects to stub80 because the OAuth flow needs port 80.
    TestClient bob = TestClient.start(stub80);
    try {
      // the goxi tab shows the goxi button in place of the ID and password; the igoan tab
      // brings them back
      bob.waitForScene("login");
      LoginScreen login = (LoginScreen) bob.view().getScreen("login");
      // The tab panel may not be built yet, so the test waits until both tabs exist before it uses
      // index 1.
      TestClient.waitFor("the two tabs", () -> null != login.getTabPanel()
          && 2 == login.getTabPanel().getTabList().size());
      TestClient.click(login.getTabPanel().getTabList().get(1));
      assertTrue(login.getGoxiLoginButton().isVisible());
      assertFalse(login.getLoginIdTextField().isVisible());
      TestClient.click(login.getTabPanel().getTabList().get(0));
      assertTrue(login.getLoginIdTextField().isVisible());
      assertFalse(login.getGoxiLoginButton().isVisible());
      // Switches back to tab 1, because the goxi button is only visible there.
      TestClient.click(login.getTabPanel().getTabList().get(1));
      TestClient.click(login.getGoxiLoginButton());

      // the sign-in form, then the permission form, as the user fills and submits them
      OAuthUserLoginDialog dialog = oauthDialog(bob);
      // The sign-in page gets the name and password; the Allow page has no fields to fill, so
      // nulls skip the filling.
      submit(dialog, "Sign in", "bob", "bob-pw");
      submit(dialog, "Allow", null, null);

      bob.waitForScene("userHome");
      // In the stub data, bob has user id 2, as alice has id 1.
      assertEquals(2, bob.model().getUser().getId());
    } finally {
      bob.close();
      stub80.stop();
    }
  }

  @Test
  public void logoutReturnsToLogin() {
    TestClient carol = TestClient.start(stub).login("carol", "carol-pw");
    try {
      carol.event("logout");
      carol.waitForScene("login");
      // Logging out clears the model's user.
      assertNull(carol.model().getUser());
    } finally {
      carol.close();
    }
  }

  @Test
  public void loginScreenShowsTheAnnouncements() {
    TestClient client = TestClient.start(stub);
    try {
      TestClient.waitFor("the announcements", () -> client.model().getAnnounceList() != null);
      List<Announce> list = client.model().getAnnounceList().getAnnounceList();
      // the first page of stubs/data/announces.json, newest first
      assertEquals(10, list.size());
      assertEquals(12, client.model().getAnnounceList().getAnnounceTotal());
      assertEquals("Thank you for playing", list.get(0).getSubject());
      assertEquals("Maintenance finished", list.get(9).getSubject());
    } finally {
      client.close();
    }
  }

  @Test
  public void loginScreenShowsTheServerCounts() throws Exception {
    // a stand-in of its own, so that no other test's users are counted
    StubServer own = TestClient.startStub();
    TestClient guest = TestClient.start(own);
    try {
      // No one is counted before anyone logs in on this stub.
      assertEquals(0, serverInfo(guest).getNumUsers());
      guest.event("guestLogin");
      guest.waitForScene("guestHome");
      // the guest is counted once the game side has its first request, so a login screen
      // opened a little later shows it
      TestClient.waitFor("the guest on a new login screen", () -> {
        // Each poll starts and closes its own client, so every check reads server info fetched
        // after the guest's login.
        TestClient other = TestClient.start(own);
        try {
          // The guest logged in but created no room, so the room count stays at 0.
          return 1 == serverInfo(other).getNumUsers() && 0 == serverInfo(other).getNumRooms();
        } finally {
          other.close();
        }
      });
    } finally {
      guest.close();
      // Stopped after the guest is closed.
      own.stop();
    }
  }

  @Test
  public void userHomeShowsTheLetterStatus() {
    TestClient alice = TestClient.start(stub).login("alice", "alice-pw");
    try {
      // alice has one new and one unread letter in stubs/data/letters.json
      TestClient.waitFor("the letter status",
          () -> alice.model().getLetterStatus().getNumNewLetters() == 1);
      // Checked only after the new-letter count has arrived.
      assertEquals(1, alice.model().getLetterStatus().getNumUnreadLetters());
    } finally {
      alice.close();
    }
  }

  /** Queues a member login, as the login screen's button does. */
  private static void queueLogin(TestClient client, String authName, String password) {
    UserLoginWebEvent event = new UserLoginWebEvent();
    event.setAuthName(authName);
    event.setPasswd(password);
    client.model().getWebModelManager().addEvent(event);
  }

  /** The game server the login screen shows, once the client has it. */
  private static GameServer serverInfo(TestClient client) {
    // The list is null or empty until it is fetched; the entry at index 0 is the server the test
    // reads.
    TestClient.waitFor("the server info", () -> client.model().getGameServerList() != null
        && !client.model().getGameServerList().isEmpty());
    return client.model().getGameServerList().get(0);
  }

  /** The OAuth dialog, once it is built. */
  private static OAuthUserLoginDialog oauthDialog(TestClient client) {
    // Polled because the dialog factory holds no oauthUserLogin dialog until it has been built.
    TestClient.waitFor("the OAuth dialog",
        () -> null != client.view().getDialogFactory().getDialogs().get("oauthUserLogin"));
    return (OAuthUserLoginDialog) client.view().getDialogFactory().getDialogs()
        .get("oauthUserLogin");
  }

  /**
   * Waits for the dialog's page with a submit button of this label, fills its name and password
   * fields, if given, and clicks the button.
   */
  private static void submit(OAuthUserLoginDialog dialog, String label, String name,
      String password) throws Exception {
    // The HTML page is rendered as Swing components, so the test waits until a button with this
    // label exists.
    TestClient.waitFor("the page with " + label, () -> null != find(dialog.getHtmlPane(), label));
    // The fields are filled and the button clicked on the event dispatch thread, because these are
    // Swing components.
    TestClient.onEdt(() -> {
      if (null != name) {
        // JPasswordField extends JTextField, so fields() returns both kinds, the cast works for
        // both, and the instanceof check decides which gets the password.
        for (Component field : fields(dialog.getHtmlPane())) {
          ((JTextField) field).setText(field instanceof JPasswordField ? password : name);
        }
      }
      find(dialog.getHtmlPane(), label).doClick();
    });
  }

  /**
   * Searches depth first and returns the first button whose text equals the label, or null. It
   * also searches inside non-matching buttons, since every Swing component is a Container.
   */
  private static AbstractButton find(Container container, String label) {
    for (Component child : container.getComponents()) {
      if (child instanceof AbstractButton && label.equals(((AbstractButton) child).getText())) {
        return (AbstractButton) child;
      }
      if (child instanceof Container) {
        AbstractButton found = find((Container) child, label);
        if (null != found) {
          return found;
        }
      }
    }
    return null;
  }

  /**
   * Collects JTextFields, including password fields, in component order, and does not search
   * inside a field that is collected.
   */
  private static List<Component> fields(Container container) {
    List<Component> list = new ArrayList<Component>();
    for (Component child : container.getComponents()) {
      if (child instanceof JTextField) {
        list.add(child);
      } else if (child instanceof Container) {
        list.addAll(fields((Container) child));
      }
    }
    return list;
  }
}
