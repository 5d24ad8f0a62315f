/*
 * Each test has alice create a room whose watchers need her consent, then brings bob into a
 * started game there. A third client, carol, then asks to watch from the room's summary. The three
 * tests cover alice accepting, where carol enters and appears among alice's watchers, and alice
 * refusing, where entering ends in the limitedGame dialog. They also cover carol withdrawing,
 * which replaces alice's question with a cancel notice. carol is started before and closed after
 * each test, while alice, bob and stub come from TwoMembers.
 */
package jp.fenravia.igoan.client.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.swing.JButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import jp.fenravia.igoan.client.domain.ListInfo;
import jp.fenravia.igoan.client.domain.RoomListInfo;
import jp.fenravia.igoan.client.v3.view.IgoanTable;
import jp.fenravia.igoan.client.v3.view.dialog.RoomRequestDialog;
import jp.fenravia.igoan.client.v3.view.screen.CreateRoomScreen;
import jp.fenravia.igoan.client.v3.view.screen.LockPlayerConfigScreen;
import jp.fenravia.igoan.client.v3.view.screen.RoomListScreen;

/**
 * Asking to watch a game whose room lets watchers in only when its owner agrees: alice's room,
 * bob plays her, carol asks.
 */
public class RoomRequestTest extends TwoMembers {

  private TestClient carol;

  private int roomId;

  @Before
  public void startGame() throws Exception {
    carol = TestClient.start(stub).login("carol", "carol-pw");
    // alice's room asks her before a watcher comes in
    alice.event("startCreateRoom");
    alice.waitForScene("createRoom");
    LockPlayerConfigScreen lock =
        (LockPlayerConfigScreen) alice.view().getScreen("lockPlayerConfigs");
    // The getter is checked for null before isShowing(), so the wait survives the time before the
    // screen has a button.
    TestClient.waitFor("the entry rules", () -> null != lock.getWatchAskButton()
        && lock.getWatchAskButton().isShowing());
    TestClient.click(lock.getWatchAskButton());
    TestClient.click(((CreateRoomScreen) alice.view().getScreen("createRoom")).getCreateButton());
    alice.waitForScene("userHome");
    roomId = GameSetup.roomId(alice);
    GameSetup.joinRoom(bob, roomId);
    // Joining, agreeing and the nigiri run in this order to bring the room to a started game
    // between bob and alice before carol asks.
    GameSetup.agree(bob, alice);
    GameSetup.nigiriAndStart(bob, alice, roomId);
  }

  @After
  public void close() {
    carol.close();
  }

  /** carol asks from the room's summary; alice is asked, naming carol. */
  private void ask() {
    JButton button = GameSetup.selectRoom(carol, roomId).getWatchReqButton();
    TestClient.waitFor("the watch request button", () -> button.isShowing());
    TestClient.click(button);
    carol.waitForDialog("sndRoomReq");
    // alice.dialog waits until the dialog is both listed in alice's model and showing, so the
    // opponent read here is the one the dialog displays.
    RoomRequestDialog dialog = (RoomRequestDialog) alice.dialog("rcvRoomReq");
    assertEquals("carol", dialog.getOpponent().getName());
  }

  /** carol double-clicks the room's row in the room list, as a watcher enters. */
  private void enter() {
    RoomListInfo list =
        (RoomListInfo) carol.model().getViewModelManager().getListInfo(ListInfo.Name.ALL_ROOM);
    IgoanTable table = ((RoomListScreen) carol.view().getScreen("roomList")).getTable();
    // GameSetup.row gives the room's index in carol's all-rooms list; doubleClickRow sends one
    // MOUSE_CLICKED with a click count of 2, which is what the table treats as entering.
    TestClient.doubleClickRow(table, GameSetup.row(list, roomId));
  }

  @Test
  public void theOwnerLetsTheWatcherIn() {
    ask();
    // Button 0 of rcvRoomReq accepts and button 1 refuses; the index counts the buttons directly
    // in the dialog's button panel.
    alice.clickDialogButton("rcvRoomReq", 0);
    carol.waitForDialog("rcvRoomReqAnsAcpt");
    assertFalse(carol.hasDialog("sndRoomReq"));
    enter();
    carol.waitForScene("watcher");
    TestClient.waitFor("carol among alice's watchers", () -> alice.model()
        .getEnteredRoom(roomId).isWatcher(carol.model().getUser().getId()));
  }

  @Test
  public void theOwnerRefuses() {
    ask();
    alice.clickDialogButton("rcvRoomReq", 1);
    carol.waitForDialog("rcvRoomReqAnsRjct");
    assertFalse(carol.hasDialog("sndRoomReq"));
    enter();
    // After a refusal, entering is turned away with the limitedGame dialog instead of reaching the
    // watcher scene.
    carol.waitForDialog("limitedGame");
    assertFalse(carol.inScene("watcher"));
  }

  @Test
  public void theAskerCancels() {
    ask();
    carol.clickDialogButton("sndRoomReq", 0);
    carol.waitForDialog("sndRoomReqCancel");
    alice.waitForDialog("rcvRoomReqCancel");
    assertFalse(alice.hasDialog("rcvRoomReq"));
  }
}
