/*
 * Checks that the resources a logged-in client loads cover what the code asks for. Both tests
 * share one client, logged in as alice against a stub server. The dialog test goes through every
 * key of the dialog factory, builds each dialog on the Swing event thread, checks its class
 * against the configured class name, and checks its message key, if it has one, against the
 * resource manager. The message test looks up each name in the message enum plus one extra key.
 */
package jp.fenravia.igoan.client.v3.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import jp.fenravia.igoan.client.domain.DialogInfo;
import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.GameDialogInfo;
import jp.fenravia.igoan.client.v3.TestClient;
import jp.fenravia.igoan.client.v3.view.dialog.DialogFactoryImpl;
import jp.fenravia.igoan.client.v3.view.dialog.DispUrlDialog;
import jp.fenravia.igoan.client.v3.view.dialog.LimitedGameDialog;
import jp.fenravia.igoan.client.view.MessageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;
import jp.fenravia.igoan.client.view.dialog.Dialog;

import igoanstub.StubServer;

/**
 * The keys the code asks for are found by the started client's own loaders.
 */
public class ResourceTest {

  /**
   * Dialogs whose callers hand over a GameDialogInfo with the game (GameResultScreen,
   * DeadStoneListController...).
   */
  private static final List<String> GAME_DIALOGS = Arrays.asList(
      DispUrlDialog.class.getName(), LimitedGameDialog.class.getName());

  private static StubServer stub;
  private static TestClient client;

  @BeforeClass
  public static void startClient() throws Exception {
    stub = TestClient.startStub();
    // the game dialogs put the session id into their text, so a member is logged in
    client = TestClient.start(stub).login("alice", "alice-pw");
  }

  @AfterClass
  public static void closeClient() {
    client.close();
    stub.stop();
  }

  @Test
  public void everyConfiguredDialogOpensAsItsClass() throws Exception {
    // The cast to DialogFactoryImpl gives access to its dialog map and its JSON config.
    DialogFactoryImpl factory = (DialogFactoryImpl) client.view().getDialogFactory();
    List<String> keys = new ArrayList<String>(factory.getDialogs().keySet());
    // An empty key set would let the loop pass with nothing checked.
    assertFalse(keys.isEmpty());
    for (String key : keys) {
      String className = factory.getDialogConfig().getJSONObject(key)
          .getString(DialogFactoryImpl.PROP_CLASS);
      DialogInfo info = new DialogInfo(key);
      // The two game dialogs get a GameDialogInfo holding a new Game; every other key gets a plain
      // DialogInfo.
      if (GAME_DIALOGS.contains(className)) {
        GameDialogInfo gameInfo = new GameDialogInfo();
        gameInfo.setKey(key);
        gameInfo.setGame(new Game());
        info = gameInfo;
      }
      // info is reassigned above, so a final copy is needed for the lambda.
      DialogInfo opened = info;
      // A one-element array carries the dialog out of the lambda that runs on the event thread.
      Dialog[] dialog = new Dialog[1];
      // invokeAndWait blocks until the dialog is built, so the asserts below see it.
      SwingUtilities.invokeAndWait(() -> dialog[0] = factory.createDialog(opened));
      assertNotNull(key, dialog[0]);
      // The key is the failure message, naming the dialog whose class differs from its config.
      assertEquals(key, className, dialog[0].getClass().getName());
      // Dialogs without a message key skip the resource check.
      if (dialog[0].getMessageKey() != null) {
        assertNotNull(key, client.view().getViewResourceManager()
            .getMessageResource(dialog[0].getMessageKey()));
      }
    }
  }

  @Test
  public void everyMessageKeyResolves() {
    ViewResourceManager resources = client.view().getViewResourceManager();
    for (MessageResource.Message message : MessageResource.Message.values()) {
      assertNotNull(message.getName(), resources.getMessageResource(message.getName()));
    }
    // the one key the code names outside the enum (VersionInfoDialog)
    assertNotNull(resources.getMessageResource("Common.Copyright"));
  }
}
