/*
 * Runs the client's main entry in-process with command-line options and checks what results. A
 * plain start and a -nb start each put the matching login scene and all its screens on a showing
 * frame. -h or a non-numeric game port prints the usage line and builds no application. The start
 * tests point every server address at a closed local port, so no server runs.
 */
package jp.fenravia.igoan.client.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import jp.fenravia.igoan.client.v3.view.IgoanFrame;
import jp.fenravia.igoan.client.v3.view.scene.LoginScene;
import jp.fenravia.igoan.client.v3.view.scene.nb.LoginSceneNb;
import jp.fenravia.igoan.client.view.screen.Screen;

/**
 * Starting the client as its main does: the login scene, and the command line.
 */
public class StartTest {

  /** No server is needed: both point at a closed port of this machine. */
  private static final String[] NO_SERVER = { "-gs", "127.0.0.1", "-gp", "1", "-ws", "127.0.0.1",
      "-wp", "1", "-wsp", "1" };

  @Test
  public void startShowsLoginScene() {
    assertLoginSceneShown(TestClient.start(NO_SERVER), LoginScene.class);
  }

  @Test
  public void netBookStartShowsNetBookLoginScene() {
    // with returns a copy one longer, e.g. {..., "-wsp", "1"} becomes {..., "-wsp", "1", "-nb"}.
    assertLoginSceneShown(TestClient.start(with(NO_SERVER, "-nb")), LoginSceneNb.class);
  }

  @Test
  public void helpPrintsUsageAndMakesNoApplication() {
    IgoanClient client = new IgoanClient();
    // The usage text must contain the client class's full name, and no application may have been
    // built.
    assertTrue(runCapturing(client, "-h").contains("usage: " + IgoanClient.class.getName()));
    assertNull(client.getApplication());
  }

  @Test
  public void badGamePortPrintsUsageAndStops() {
    IgoanClient client = new IgoanClient();
    assertTrue(runCapturing(client, "-gp", "abc").contains("usage: " + IgoanClient.class.getName()));
    assertNull(client.getApplication());
  }

  private static void assertLoginSceneShown(TestClient client, Class<?> sceneClass) {
    try {
      IgoanFrame frame = (IgoanFrame) client.view().getFrame();
      // The cast holds for both starts only because LoginSceneNb is a LoginScene; the exact class
      // is then compared.
      LoginScene scene = (LoginScene) client.view().getCurrentScene();
      assertEquals(sceneClass, scene.getClass());
      TestClient.waitFor("the login scene in the frame",
          () -> frame.isShowing() && frame.getCurrentScene() == scene);
      Screen[] screens = { scene.getLoginScreen(), scene.getServerInfoScreen(),
          scene.getAnnounceListScreen(), scene.getBannerScreen(), scene.getHeader(),
          scene.getFooter() };
      for (Screen screen : screens) {
        // Each screen's panel is polled until it shows, and the screen's own string names it in a
        // timeout message.
        TestClient.waitFor("screen " + screen, () -> screen.getScreenPanel().isShowing());
      }
    } finally {
      // The frame is disposed even when an assertion fails, so no window outlives the test.
      client.close();
    }
  }

  private static String[] with(String[] args, String more) {
    // Arrays.copyOf leaves the extra last slot null until it is filled on the next line.
    String[] all = java.util.Arrays.copyOf(args, args.length + 1);
    all[args.length] = more;
    return all;
  }

  private static String runCapturing(IgoanClient client, String... args) {
    PrintStream out = System.out;
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // The print stream flushes automatically, so the buffer holds everything printed before it is
    // read. The real System.out is put back in finally, even if run throws.
    System.setOut(new PrintStream(bytes, true));
    try {
      client.run(args);
    } finally {
      System.setOut(out);
    }
    return bytes.toString();
  }
}
