package jp.fenravia.igoan.client.v3;

import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

import jp.fenravia.igoan.client.ClientApplication;
import jp.fenravia.igoan.client.domain.DialogInfo;
import jp.fenravia.igoan.client.model.ClientModelManager;
import jp.fenravia.igoan.client.v3.web.event.UserLoginWebEvent;
import jp.fenravia.igoan.client.view.ViewManager;
import jp.fenravia.igoan.client.view.event.ViewEvent;
import jp.fenravia.igoan.client.v3.view.event.NoValueViewEvent;

import igoanstub.StubServer;

/**
 * A client for the tests: IgoanClient started as its main starts it, on a thread of its own,
 * with the options given; the tests act on it through the events its screens queue.
 */
public class TestClient {

  /** How long a test waits for the client (ms). */
  public static final long WAIT = 20000;

  private final IgoanClient igoanClient = new IgoanClient();

  static {
    try {
      // the user settings go to a fresh home, not the real one
      System.setProperty("user.home", Files.createTempDirectory("igoan-home").toString());
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Starts a client with the options given and waits for its login scene.
   */
  public static TestClient start(String... args) {
    final TestClient client = new TestClient();
    Thread thread = new Thread(() -> client.igoanClient.run(args), "testClient");
    thread.setDaemon(true);
    thread.start();
    waitFor("the application", () -> client.igoanClient.getApplication() != null);
    client.waitForScene("login");
    return client;
  }

  /**
   * Starts a client pointed at the stand-in.
   */
  public static TestClient start(StubServer stub, String... more) {
    String[] args = new String[] { "-gs", "127.0.0.1", "-gp", String.valueOf(stub.getGamePort()),
        "-ws", "127.0.0.1", "-wp", String.valueOf(stub.getWebPort()), "-wsp", "1" };
    String[] all = new String[args.length + more.length];
    System.arraycopy(args, 0, all, 0, args.length);
    System.arraycopy(more, 0, all, args.length, more.length);
    return start(all);
  }

  /**
   * Starts the stand-in on free ports.
   */
  public static StubServer startStub() throws Exception {
    return StubServer.start(0, 0, new File("stubs/data"));
  }

  public ClientApplication app() {
    return igoanClient.getApplication();
  }

  public ViewManager view() {
    return app().getViewManager();
  }

  public ClientModelManager model() {
    return app().getModelManager();
  }

  /** Logs in as a member, as the login screen does, and waits for user home. */
  public TestClient login(String authName, String password) {
    UserLoginWebEvent event = new UserLoginWebEvent();
    event.setAuthName(authName);
    event.setPasswd(password);
    model().getWebModelManager().addEvent(event);
    waitForScene("userHome");
    return this;
  }

  /** Queues a view event with no value, as a screen does. */
  public void event(String name) {
    NoValueViewEvent event = new NoValueViewEvent();
    event.setName(name);
    view().addEvent(event);
  }

  public void event(ViewEvent event) {
    view().addEvent(event);
  }

  public boolean inScene(String name) {
    return view().getCurrentScene() != null && view().equalsScene(view().getCurrentScene(), name);
  }

  public void waitForScene(String name) {
    waitFor("scene " + name, () -> inScene(name));
  }

  /** Whether a dialog of this key is open. */
  public boolean hasDialog(String key) {
    for (DialogInfo info : model().getDialogList().toArray(new DialogInfo[0])) {
      if (key.equals(info.getKey())) {
        return true;
      }
    }
    return false;
  }

  public void waitForDialog(String key) {
    waitFor("dialog " + key, () -> hasDialog(key));
  }

  /** Closes the window. */
  public void close() {
    try {
      SwingUtilities.invokeAndWait(() -> view().getFrame().dispose());
    } catch (Exception e) {
      // the window is gone
    }
  }

  public static void waitFor(String what, BooleanSupplier condition) {
    long end = System.currentTimeMillis() + WAIT;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) {
        fail("timed out waiting for " + what);
      }
      try {
        Thread.sleep(50);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        fail("interrupted waiting for " + what);
      }
    }
  }
}
