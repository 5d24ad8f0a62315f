/*
 * Starts a client with no server in a fresh home and forces the screen to count as too small. It
 * answers the start questions so the frame goes full screen and undecorated, with the user config
 * saying so. The settings dialog then shows full screen chosen, and choosing window and confirming
 * brings the frame back decorated and showing. The finally block leaves full screen before
 * closing, so no later test starts with this frame holding the screen.
 */
package jp.fenravia.igoan.client.v3.view.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

import javax.swing.JFrame;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import jp.fenravia.igoan.client.v3.TestClient;
import jp.fenravia.igoan.client.v3.view.screen.CommonNaviScreen;

/**
 * Full screen and window: the questions asked at start on a small screen, and the switch in the
 * settings.
 */
public class ScreenModeTest {

  /**
   * The default screen device, whose full-screen window shows which mode the frame is in.
   */
  private static final GraphicsDevice DEVICE =
      GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();

  /**
   * The user.home value returned by freshHome, set back after the class.
   */
  private static String home;

  @BeforeClass
  public static void useFreshHome() throws Exception {
    home = TestClient.freshHome();
  }

  @AfterClass
  public static void putHomeBack() {
    System.setProperty("user.home", home);
  }

  @Test
  public void smallScreenAsksForFullScreenAndTheSettingsSwitchBack() {
    TestClient client = TestClient.start();
    JFrame frame = client.view().getFrame();
    try {
      // a screen lower than even the net-book layout needs
      client.app().getClientConfig().setMinHeight(client.view().getDeviceBounds().height + 1);
      // Reloading the config makes the client run its start checks again with the new minimum.
      client.event("loadConfig");
      // Answering the size question with button 1 leads on to the full-screen question.
      client.clickDialogButton("confCloseAppForSize", 1);
      client.clickDialogButton("confFullScreen", 0);
      TestClient.waitFor("full screen", () -> DEVICE.getFullScreenWindow() == frame);
      assertTrue(client.model().getUserConfig().isFullScreen());
      assertTrue(frame.isUndecorated());
      TestClient.waitFor("the question closed", () -> !client.hasDialog("confFullScreen"));

      TestClient.click(((CommonNaviScreen) client.view().getScreen("commonNavi")).getConfigButton());
      UserConfigDialog settings = (UserConfigDialog) client.dialog("userConfig");
      assertTrue(settings.getDispScreenPanel().getFullScreenRadio().isSelected());
      TestClient.click(settings.getDispScreenPanel().getWindowRadio());
      client.clickDialogButton("userConfig", 0);
      TestClient.waitFor("a window", () -> DEVICE.getFullScreenWindow() == null);
      assertFalse(client.model().getUserConfig().isFullScreen());
      TestClient.waitFor("the window decorated and shown",
          () -> !frame.isUndecorated() && frame.isShowing());
    } finally {
      Window window = DEVICE.getFullScreenWindow();
      if (window == frame) {
        // Full screen is left on the event dispatch thread, where Swing changes belong.
        TestClient.onEdt(() -> DEVICE.setFullScreenWindow(null));
      }
      client.close();
    }
  }
}
