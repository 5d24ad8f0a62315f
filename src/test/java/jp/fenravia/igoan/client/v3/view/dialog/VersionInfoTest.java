/*
 * Opens the version dialog from the header without a server and checks that its message holds both
 * the application version and the running Java version. Clicking the logo must ask to open the
 * corporate site URL from the config, and button 0 must close the dialog.
 */
package jp.fenravia.igoan.client.v3.view.dialog;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import jp.fenravia.igoan.client.v3.TestClient;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEvent;
import jp.fenravia.igoan.client.v3.view.screen.CommonNaviScreen;

/**
 * The version information from the header.
 */
public class VersionInfoTest {

  @Test
  public void versionButtonShowsTheVersionAndTheLogoOpensTheCorporateSite() {
    TestClient client = TestClient.start();
    try {
      // Started before the clicks so the later openUrl event is caught.
      client.recordHandled();
      TestClient.click(((CommonNaviScreen) client.view().getScreen("commonNavi")).getVersionButton());
      VersionInfoDialog dialog = (VersionInfoDialog) client.dialog("versionInfo");
      String text = dialog.getMesgLabel().getText();
      assertTrue(text, text.contains(client.app().getClientConfig().getApplicationVersion())
          && text.contains(System.getProperty("java.version")));
      TestClient.clickComponent(dialog.getCorporateLogoLabel());
      String site = client.app().getClientConfig().getCorporateSiteUrl();
      client.waitForHandled("openUrl", e -> site.equals(((MapValueViewEvent) e).getValue("url")));
      client.clickDialogButton("versionInfo", 0);
      TestClient.waitFor("the dialog closed", () -> !client.hasDialog("versionInfo"));
    } finally {
      client.close();
    }
  }
}
