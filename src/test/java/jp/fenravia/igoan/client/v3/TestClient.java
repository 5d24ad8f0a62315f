package jp.fenravia.igoan.client.v3;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.channels.SocketChannel;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import jp.fenravia.igoan.client.ClientApplication;
import jp.fenravia.igoan.client.domain.DialogInfo;
import jp.fenravia.igoan.client.model.ClientModelManager;
import jp.fenravia.igoan.client.v3.web.event.UserLoginWebEvent;
import jp.fenravia.igoan.client.view.SoundResource;
import jp.fenravia.igoan.client.view.ViewControllerFactory;
import jp.fenravia.igoan.client.view.ViewControllerRunner;
import jp.fenravia.igoan.client.view.ViewManager;
import jp.fenravia.igoan.client.view.dialog.Dialog;
import jp.fenravia.igoan.client.view.event.ViewEvent;
import jp.fenravia.igoan.client.v3.view.ViewManagerImpl;
import jp.fenravia.igoan.client.v3.view.ViewResourceManagerImpl;
import jp.fenravia.igoan.client.v3.view.dialog.AbstractDialog;
import jp.fenravia.igoan.client.v3.view.event.NoValueViewEvent;
import jp.fenravia.igoan.client.v3.view.screen.IgoBoardScreen;
import jp.fenravia.igoan.protocol.v3.ConnectionImpl;
import jp.fenravia.igoan.protocol.v3.client.ClientCommManagerImpl;

import igoanstub.StubServer;

/**
 * A client for the tests: IgoanClient started as its main starts it, on a thread of its own,
 * with the options given; the tests act on it through the events its screens queue.
 */
public class TestClient {

  /** How long a test waits for the client (ms). */
  public static final long WAIT = 60000;

  /**
   * The client whose run() start() calls on its own thread; getApplication() stays null until run
   * has made the application.
   */
  private final IgoanClient igoanClient = new IgoanClient();

  /** The view events handled since recordHandled(), in the order they were handled. */
  private final List<ViewEvent> handled = Collections.synchronizedList(new ArrayList<ViewEvent>());

  /** The sounds played since recordSounds(), by name. */
  private final List<String> played = Collections.synchronizedList(new ArrayList<String>());

  static {
    // This runs once, when the class loads and before any client starts, so even the first client
    // writes its settings under a temporary directory. If the directory cannot be made, loading
    // the class fails.
    try {
      // the user settings go to a fresh home, not the real one
      System.setProperty("user.home", Files.createTempDirectory("igoan-home").toString());
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Gives the clients started from now on a fresh home (so their own settings file), and returns
   * the home before, for a test that changes the settings to put back.
   */
  public static String freshHome() throws IOException {
    // Only clients started after this call get the new home. The value returned lets a test set
    // user.home back when it is done.
    String before = System.getProperty("user.home");
    System.setProperty("user.home", Files.createTempDirectory("igoan-home").toString());
    return before;
  }

  /**
   * Starts a client with the options given and waits for its login scene.
   */
  public static TestClient start(String... args) {
    final TestClient client = new TestClient();
    // run() goes on a thread of its own, so start() returns while the client keeps running. The
    // thread is a daemon so that a client left open does not keep the JVM alive after the tests.
    Thread thread = new Thread(() -> client.igoanClient.run(args), "testClient");
    thread.setDaemon(true);
    thread.start();
    // This wait must come first: inScene reaches the view through app(), and until the application
    // exists that throws instead of returning false.
    waitFor("the application", () -> client.igoanClient.getApplication() != null);
    client.waitForScene("login");
    return client;
  }

  /**
   * Starts a client pointed at the stand-in.
   */
  public static TestClient start(StubServer stub, String... more) {
    // The stub server's ports are on the loopback address. The caller's options are added after
    // these.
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
    // Port 0 lets the system pick a free port, so several stub servers can run side by side. The
    // data directory is relative to the working directory.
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
    // A login that fails does not fail here at once; it times out in waitForScene after WAIT.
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
    // The current scene is null before the first one is shown.
    return view().getCurrentScene() != null && view().equalsScene(view().getCurrentScene(), name);
  }

  public void waitForScene(String name) {
    waitFor("scene " + name, () -> inScene(name));
  }

  /** Whether a dialog of this key is open. */
  public boolean hasDialog(String key) {
    // This loops over a copy taken with toArray, not the live list the client's own threads
    // change.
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
      // Any exception is swallowed so that close() can run in cleanup after a failure without
      // hiding that failure.
      SwingUtilities.invokeAndWait(() -> view().getFrame().dispose());
    } catch (Exception e) {
      // the window is gone
    }
  }

  /**
   * Polls every 50 ms, so about 1200 times within WAIT (60000 ms). The condition is always tried
   * at least once. An exception thrown by the condition ends the wait at once and is not retried.
   */
  public static void waitFor(String what, BooleanSupplier condition) {
    long end = System.currentTimeMillis() + WAIT;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) {
        fail("timed out waiting for " + what);
      }
      try {
        Thread.sleep(50);
      } catch (InterruptedException e) {
        // The interrupt flag is set again before failing, so the test's thread still sees it.
        Thread.currentThread().interrupt();
        fail("interrupted waiting for " + what);
      }
    }
  }

  /** Runs this on the Swing thread and waits for it, as a user's action runs. */
  public static void onEdt(Runnable action) {
    try {
      SwingUtilities.invokeAndWait(action);
    } catch (InvocationTargetException e) {
      // Anything thrown inside the action, a failed assertion included, reaches the caller as an
      // IllegalStateException. clickLinkWhenShown relies on this.
      throw new IllegalStateException(e.getCause());
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      fail("interrupted on the Swing thread");
    }
  }

  /** Clicks a button as the user does. */
  public static void click(AbstractButton button) {
    onEdt(() -> button.doClick());
  }

  /** Clicks a component with the left button at its centre, as the mouse does. */
  public static void clickComponent(Component component) {
    onEdt(() -> {
      // Events go to the centre of the component. MOUSE_ENTERED comes first, with a click count of
      // 0, for listeners that track the pointer; the press, release and click carry a count of 1.
      int x = component.getWidth() / 2;
      int y = component.getHeight() / 2;
      for (int id : new int[] { MouseEvent.MOUSE_ENTERED, MouseEvent.MOUSE_PRESSED,
          MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
        component.dispatchEvent(new MouseEvent(component, id, System.currentTimeMillis(), 0, x, y,
            id == MouseEvent.MOUSE_ENTERED ? 0 : 1, false, MouseEvent.BUTTON1));
      }
    });
  }

  /** Clicks the first link of an HTML pane whose address contains this text. */
  public static void clickLink(JEditorPane pane, String hrefPart) {
    onEdt(() -> {
      HTMLDocument document = (HTMLDocument) pane.getDocument();
      // Links are visited in document order, so the first match is the one clicked.
      for (HTMLDocument.Iterator it = document.getIterator(HTML.Tag.A); it.isValid(); it.next()) {
        Object href = it.getAttributes().getAttribute(HTML.Attribute.HREF);
        if (null != href && href.toString().contains(hrefPart)) {
          try {
            // The click point is the middle offset of the link text, so it lands inside the link:
            // a link over offsets 10 to 20 is clicked at 15. Only MOUSE_CLICKED is sent, which is
            // the event the HTML kit's link handling acts on.
            Rectangle2D at = pane.modelToView2D((it.getStartOffset() + it.getEndOffset()) / 2);
            pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), 0, (int) at.getCenterX(), (int) at.getCenterY(), 1,
                false, MouseEvent.BUTTON1));
          } catch (BadLocationException e) {
            throw new IllegalStateException(e);
          }
          // Returning here skips the fail below. Run through onEdt, that fail reaches the caller
          // as an IllegalStateException.
          return;
        }
      }
      fail("no link to " + hrefPart + " in " + pane.getText());
    });
  }

  /**
   * Clicks the first link of an HTML pane whose address contains this text, once it shows there
   * (chat panes are written anew now and then, so a click that finds the link gone waits for it
   * again).
   */
  public static void clickLinkWhenShown(JEditorPane pane, String hrefPart) {
    waitFor("a link to " + hrefPart, () -> {
      // The cheap text check avoids a trip to the Swing thread until the address is in the HTML.
      // An IllegalStateException means the link was not found, or the pane was rewritten between
      // finding it and mapping it, so the click is tried again until WAIT.
      if (!pane.getText().contains(hrefPart)) {
        return false;
      }
      try {
        clickLink(pane, hrefPart);
        return true;
      } catch (IllegalStateException e) {
        return false;
      }
    });
  }

  /** Waits for the dialog of this key to be open and on the screen, and returns it. */
  public Dialog dialog(String key) {
    // A dialog is in the model's list before its window shows, so this waits for both. The cast
    // assumes every dialog from the factory is an AbstractDialog.
    waitForDialog(key);
    waitFor("dialog " + key + " on the screen", () -> {
      Dialog dialog = view().getDialogFactory().getDialogs().get(key);
      return dialog != null && ((AbstractDialog) dialog).getButtonPanel().isShowing();
    });
    return view().getDialogFactory().getDialogs().get(key);
  }

  /** Clicks one of a dialog's buttons: the index-th of those dialog.config lists for it. */
  public void clickDialogButton(String key, int index) {
    // index counts only the direct children of the button panel. A child that is not a button
    // throws ClassCastException.
    click((AbstractButton) ((AbstractDialog) dialog(key)).getButtonPanel().getComponent(index));
  }

  /**
   * Clicks one of a dialog's buttons, counted among all the buttons of its button panel, nested
   * panels included (the nigiri dialogs put each button in a panel with its picture).
   */
  public void clickNestedDialogButton(String key, int index) {
    List<AbstractButton> buttons = new ArrayList<AbstractButton>();
    addButtons(((AbstractDialog) dialog(key)).getButtonPanel(), buttons);
    click(buttons.get(index));
  }

  /**
   * Depth first, in component order. The button check must come first: an AbstractButton is itself
   * a Container, and its insides must not be searched.
   */
  private static void addButtons(Container container, List<AbstractButton> buttons) {
    for (Component component : container.getComponents()) {
      if (component instanceof AbstractButton) {
        buttons.add((AbstractButton) component);
      } else if (component instanceof Container) {
        addButtons((Container) component, buttons);
      }
    }
  }

  /** Clicks a row of a list table with the left button, as the mouse does. */
  public static void clickRow(JTable table, int row) {
    onEdt(() -> {
      Rectangle cell = table.getCellRect(row, 0, true);
      for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED,
          MouseEvent.MOUSE_CLICKED }) {
        table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(), 0,
            (int) cell.getCenterX(), (int) cell.getCenterY(), 1, false, MouseEvent.BUTTON1));
      }
    });
  }

  /** Double-clicks a row of a list table with the left button, as the mouse does. */
  public static void doubleClickRow(JTable table, int row) {
    onEdt(() -> {
      Rectangle cell = table.getCellRect(row, 0, true);
      // Only one click with a count of 2 is sent, with no press or release before it, for
      // listeners that read getClickCount().
      table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED,
          System.currentTimeMillis(), 0, (int) cell.getCenterX(), (int) cell.getCenterY(), 2,
          false, MouseEvent.BUTTON1));
    });
  }

  /**
   * Clicks the board of the current scene at a point with the left button, as the mouse does:
   * pos is the point's index on the board (row * size + column), whatever side is viewed.
   */
  public void clickBoard(int pos) {
    // The one-slot array carries the panel out of the lambda. The wait also checks that the shown
    // tab's room is this screen's room, so the click cannot land on another room's board.
    IgoBoardScreen screen = (IgoBoardScreen) view().getScreen("igoBoard");
    Component[] shown = new Component[1];
    waitFor("the board", () -> null != (shown[0] = screen.getScreenPanel()) && shown[0].isShowing()
        && model().getEnteredRoomByTabId(model().getTabId()) == screen.getRoom());
    int size = screen.getRoom().getGame().getBoardSize();
    // The cell as drawn for the side being viewed, which is not always pos itself.
    int cell = screen.getPositionByViewing(pos);
    float dia = screen.getStoneDia();
    // This is the centre of the cell, with rows stretched by ASPECT_RATIO. With size 9, cell 50
    // and dia 40, column 50 % 9 = 5 gives x = 5.5 * 40 = 220, and row 50 / 9 = 5 gives y = 220 *
    // ASPECT_RATIO.
    int x = (int) ((cell % size + 0.5f) * dia);
    int y = (int) ((cell / size + 0.5f) * dia * IgoBoardScreen.ASPECT_RATIO);
    Component panel = shown[0];
    onEdt(() -> {
      for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED,
          MouseEvent.MOUSE_CLICKED }) {
        panel.dispatchEvent(new MouseEvent(panel, id, System.currentTimeMillis(), 0, x, y, 1,
            false, MouseEvent.BUTTON1));
      }
    });
  }

  /**
   * From now on, keeps each view event the client has handled (its controller has run to its
   * end, or died).
   */
  public void recordHandled() {
    // The client's factory is wrapped, not replaced: runners still come from it, and only the
    // hand-back is watched.
    final ViewManagerImpl viewManager = (ViewManagerImpl) view();
    final ViewControllerFactory factory = viewManager.getControllerFactory();
    viewManager.setControllerFactory(new ViewControllerFactory() {
      @Override
      public ViewControllerRunner getRunner(String name) {
        return factory.getRunner(name);
      }

      @Override
      public void returnRunner(ViewControllerRunner runner) {
        // The event is read before the runner goes back to the factory, which may hand it out
        // again.
        handled.add(runner.getController().getEvent());
        factory.returnRunner(runner);
      }
    });
  }

  /** Waits for a handled view event of this name that passes the test, and returns it. */
  public ViewEvent waitForHandled(String name, Predicate<ViewEvent> test) {
    // The array carries the match out of the lambda. The first event in handled order that matches
    // is the one returned.
    ViewEvent[] found = new ViewEvent[1];
    waitFor("handled view event " + name, () -> {
      for (ViewEvent event : handled.toArray(new ViewEvent[0])) {
        if (name.equals(event.getName()) && test.test(event)) {
          found[0] = event;
          return true;
        }
      }
      return false;
    });
    return found[0];
  }

  /**
   * From now on, keeps the name of each sound the client starts to play: each sound the client
   * knows is loaded and kept, in the client's own sound cache, behind a recorder.
   */
  public void recordSounds() {
    final ViewResourceManagerImpl resources =
        (ViewResourceManagerImpl) view().getViewResourceManager();
    // The lock keeps out only code that locks this same manager while its map entries are being
    // swapped.
    synchronized (resources) {
      for (final String name : resources.getNameSoundFileMap().keySet()) {
        // Getting the resource loads it into the cache. A name with no resource is left as it is.
        final SoundResource sound = resources.getSoundResource(name);
        if (null == sound) {
          continue;
        }
        // The proxy implements only SoundResource, so code that casts a sound to its concrete
        // class would fail. The name is recorded before the call is passed on, so it is kept even
        // when playing throws.
        resources.getNameSoundResourceMap().put(name, (SoundResource) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[] { SoundResource.class }, (p, m, a) -> {
              if ("playSound".equals(m.getName())) {
                played.add(name);
              }
              return invoke(m, sound, a);
            }));
      }
    }
  }

  /**
   * This unwraps the sound's own exception, so the caller sees what the sound threw rather than
   * the reflection wrapper.
   */
  private static Object invoke(Method method, Object target, Object[] args)
      throws Throwable {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getCause();
    }
  }

  /** The sounds played since recordSounds(). */
  public List<String> played() {
    // A copy, so the list the caller holds does not change as more sounds play.
    return new ArrayList<String>(played);
  }

  /**
   * Logs in as a member, as the login screen does, without waiting for user home: a client
   * that comes back to a game goes to it.
   */
  public void loginAgain(String authName, String password) {
    // There is no wait here, since the scene after login depends on whether a game is waiting; the
    // caller waits for the scene it expects.
    UserLoginWebEvent event = new UserLoginWebEvent();
    event.setAuthName(authName);
    event.setPasswd(password);
    model().getWebModelManager().addEvent(event);
  }

  /**
   * Drops the client's connection to the game server both ways, as a broken network does; the
   * client then finds it lost.
   */
  public void dropConnection() throws IOException {
    ClientCommManagerImpl comm = (ClientCommManagerImpl) app().getClientManager().getCommManager();
    SocketChannel channel = ((ConnectionImpl) comm.getConnection()).getChannel();
    // The channel stays open; only its two directions are shut down. The peer reads end of stream,
    // and the client's own reads return end of stream.
    channel.socket().shutdownOutput();
    channel.socket().shutdownInput();
  }
}
