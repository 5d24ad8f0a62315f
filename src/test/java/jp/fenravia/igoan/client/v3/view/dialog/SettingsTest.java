/*
 * Saves background and click settings through the settings dialog in one client, then checks that
 * the file under the user home holds no plain "gameBg". A second client started on the same home
 * finds both settings loaded before login and shows the tatami background after it. A fresh home
 * keeps an earlier run's settings file from deciding the result, and the class sets the old home
 * back when done.
 */
package jp.fenravia.igoan.client.v3.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import jp.fenravia.igoan.client.domain.UserConfig;
import jp.fenravia.igoan.client.v3.TestClient;
import jp.fenravia.igoan.client.v3.view.event.ChangeGameBgEvent;
import jp.fenravia.igoan.client.v3.view.scene.GameScene;
import jp.fenravia.igoan.client.v3.view.screen.CommonNaviScreen;
import jp.fenravia.igoan.client.view.ImageResource;

import igoanstub.StubServer;

/**
 * The user settings: saved by the settings dialog, loaded again at the next start.
 */
public class SettingsTest {

  private static StubServer stub;

  private static String home;

  @BeforeClass
  public static void startStub() throws Exception {
    // Done before any client starts, so all of them read and write the new home.
    home = TestClient.freshHome();
    stub = TestClient.startStub();
    // alice may use the tatami background
    stub.setUserRight(1, 3, "noLimit", "noLimit", 0, 0);
  }

  @AfterClass
  public static void stopStub() {
    stub.stop();
    System.setProperty("user.home", home);
  }

  @Test
  public void savedSettingsComeBackAtTheNextStart() throws Exception {
    TestClient first = TestClient.start(stub).login("alice", "alice-pw");
    try {
      // The tatami choice needs this right, so it must arrive before the dialog is used.
      TestClient.waitFor("the tatami right", () -> first.model().getUser().getTatamiRight() != null);
      first.recordHandled();
      TestClient.click(((CommonNaviScreen) first.view().getScreen("commonNavi")).getConfigButton());
      UserConfigDialog dialog = (UserConfigDialog) first.dialog("userConfig");
      TestClient.click(dialog.getSelectBgPanel().getTatamiButton());
      TestClient.click(dialog.getClickMethodPanel().getOneClickButton());
      first.clickDialogButton("userConfig", 0);
      // The settings take effect through a changeGameBg event with background 1, which is waited
      // for before the image is checked.
      first.waitForHandled("changeGameBg", e -> ((ChangeGameBgEvent) e).getGameBg() == 1);
      assertTatami(first);
    } finally {
      first.close();
    }
    File file = new File(System.getProperty("user.home"), ".igoan/user.config");
    // ISO-8859-1 maps every byte to one character, so any file content decodes and the search sees
    // the raw bytes.
    assertFalse("stored encrypted",
        new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).contains("gameBg"));

    TestClient second = TestClient.start(stub);
    try {
      // Checked before login, so these values can only come from the file read at start.
      assertEquals(UserConfig.GAME_BG_TATAMI, second.model().getUserConfig().getGameBg());
      assertEquals(UserConfig.ClickMethod.ONE, second.model().getUserConfig().getClickMethod());
      second.recordHandled();
      second.login("alice", "alice-pw");
      second.waitForHandled("changeGameBg", e -> ((ChangeGameBgEvent) e).getGameBg() == 1);
      assertTatami(second);
    } finally {
      second.close();
    }
  }

  private static void assertTatami(TestClient client) {
    GameScene player = (GameScene) client.view().getScene("player");
    // Compares the player scene's current image name with the tatami resource name, waiting
    // because the image changes after the event.
    TestClient.waitFor("the tatami background", () -> ImageResource.BackGround.GAME_TATAMI
        .getResourceName().equals(player.getBgImage().getName()));
  }
}
