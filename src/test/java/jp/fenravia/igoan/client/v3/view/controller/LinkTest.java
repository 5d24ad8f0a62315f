package jp.fenravia.igoan.client.v3.view.controller;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import jp.fenravia.igoan.client.ClientConfig;
import jp.fenravia.igoan.client.v3.TestClient;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEvent;
import jp.fenravia.igoan.client.v3.view.screen.AbstractChatScreen;
import jp.fenravia.igoan.client.v3.view.screen.CommonNaviScreen;
import jp.fenravia.igoan.client.v3.view.screen.LoginScreen;

import igoanstub.StubServer;

/**
 * Links and buttons that open a page in the desktop browser. Where there is no browser (as under
 * Xvfb here) the client goes on.
 */
public class LinkTest {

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
  public void portalButtonOpensThePortalWithTheSessionAndTheClientGoesOn() {
    TestClient alice = TestClient.start(stub).login("alice", "alice-pw");
    try {
      // Recording starts before the click so the openUrl event is not missed.
      alice.recordHandled();
      CommonNaviScreen navi = (CommonNaviScreen) alice.view().getScreen("commonNavi");
      TestClient.click(navi.getBrowseButton());
      String portal = alice.app().getClientConfig().getPortalSiteUrl() + "?sid="
          + alice.model().getUser().getSession().getId();
      waitForOpened(alice, portal);
      TestClient.click(navi.getVersionButton());
      alice.dialog("versionInfo");
    } finally {
      alice.close();
    }
  }

  @Test
  public void guideLinkOpensItsPage() {
    TestClient client = TestClient.start(stub);
    try {
      client.recordHandled();
      LoginScreen login = (LoginScreen) client.view().getScreen("login");
      TestClient.clickLink(login.getNotRegisteredGuide(), "/userReg/index");
      waitForOpened(client,
          "http://" + client.app().getClientConfig().getAuthServerHost() + "/userReg/index");
    } finally {
      client.close();
    }
  }

  @Test
  public void urlLinkInTheChatOpensItsPage() {
    // an unpaid member is told so in the lobby chat, with a link to buy the right
    TestClient alice = TestClient.start(stub).login("alice", "alice-pw");
    try {
      alice.recordHandled();
      AbstractChatScreen chat = (AbstractChatScreen) alice.view().getScreen("lobbyChat");
      ClientConfig config = alice.app().getClientConfig();
      // The link arrives in the chat some time after login, so it is waited for before clicking.
      TestClient.waitFor("the link in the chat",
          () -> chat.getOutputArea().getText().contains("/url/"));
      TestClient.clickLink(chat.getOutputArea(), "/url/");
      waitForOpened(alice,
          config.getProductUrl() + "&sid=" + alice.model().getUser().getSession().getId());
    } finally {
      alice.close();
    }
  }

  private static void waitForOpened(TestClient client, String url) {
    // Matches only a handled openUrl event whose url value equals the expected address; the
    // expected string is never null, so equals is called on it.
    client.waitForHandled("openUrl", e -> url.equals(((MapValueViewEvent) e).getValue("url")));
  }
}
