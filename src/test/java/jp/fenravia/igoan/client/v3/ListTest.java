/*
 * Drives a logged-in client through the lobby's room, user and game lists against a stub server,
 * and checks what each list tab fetches and how paging, reload, row selection and the Enter key
 * behave. One setup for the whole class starts the server and logs in three clients. It then
 * starts a game between carol and bob and has alice create a room, so the room lists hold two
 * rooms: one waiting and one in play. Each test works through alice: it switches scene on the
 * event dispatch thread, clears the list info a tab will refill, clicks, and polls until the model
 * holds a fresh answer.
 */
package jp.fenravia.igoan.client.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;

import org.apache.commons.lang.StringUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import jp.fenravia.igoan.client.domain.GameListInfo;
import jp.fenravia.igoan.client.domain.ListInfo;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.RoomListInfo;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.domain.UserListInfo;
import jp.fenravia.igoan.client.v3.view.IgoanTable;
import jp.fenravia.igoan.client.v3.view.screen.GameListTabScreen;
import jp.fenravia.igoan.client.v3.view.screen.PagingScreen;
import jp.fenravia.igoan.client.v3.view.screen.ReloadScreen;
import jp.fenravia.igoan.client.v3.view.screen.RoomListScreen;
import jp.fenravia.igoan.client.v3.view.screen.RoomListTabScreen;
import jp.fenravia.igoan.client.v3.view.screen.UserListTabScreen;

import igoanstub.StubServer;

/**
 * The lobby's lists through the stand-in, browsed by alice while her room waits and carol and
 * bob play in carol's room.
 */
public class ListTest {

  /**
   * Shared by every test and set once in setUp, so tests must leave the server, clients and rooms
   * as they found them.
   */
  private static StubServer stub;

  private static TestClient alice;

  private static TestClient bob;

  private static TestClient carol;

  /**
   * Id of alice's room, which has no opponent; the waiting-room tab is expected to list only this
   * room.
   */
  private static int waitingRoomId;

  /**
   * Id of carol's room, where the game with bob is running; the on-game tab is expected to list
   * only this room.
   */
  private static int playingRoomId;

  @BeforeClass
  public static void setUp() throws Exception {
    // The server must be running first, because each client is started against it.
    stub = TestClient.startStub();
    alice = TestClient.start(stub).login("alice", "alice-pw");
    bob = TestClient.start(stub).login("bob", "bob-pw");
    carol = TestClient.start(stub).login("carol", "carol-pw");
    // Both rooms are created before any test runs, which is why the all-rooms tab is expected to
    // hold exactly two.
    playingRoomId = GameSetup.startGame(carol, bob);
    waitingRoomId = GameSetup.createRoom(alice);
  }

  @AfterClass
  public static void tearDown() {
    // Clients close before the server stops.
    alice.close();
    bob.close();
    carol.close();
    stub.stop();
  }

  /** Opens a list scene as the lobby menu does. */
  private static void open(String scene, ListInfo.Name list) {
    // Both model changes run in one task on the event dispatch thread, so the current list is
    // already chosen when the scene change happens.
    TestClient.onEdt(() -> {
      alice.model().getViewModelManager().setCurrentList(list);
      alice.model().setLocationAndScene(0, scene);
    });
    // Blocks the calling test thread until alice's view reports the requested scene.
    alice.waitForScene(scene);
  }

  /**
   * Returns the model's own ListInfo, so tests that clear or read it act on the client's live
   * state.
   */
  private static ListInfo list(ListInfo.Name name) {
    return alice.model().getViewModelManager().getListInfo(name);
  }

  /** Clicks a tab and waits for the list it asks for. */
  private static List<Integer> roomsOf(AbstractButton tab, ListInfo.Name name) {
    RoomListInfo info = (RoomListInfo) list(name);
    // Clearing the list to null means the wait below passes only when an answer to this click
    // arrives, not on a list left over from an earlier request.
    info.setRoomList(null);
    TestClient.click(tab);
    TestClient.waitFor(name + " rooms", () -> null != info.getRoomList());
    // Copies the ids so the result still holds after the info's list is replaced, for example by
    // the next page.
    List<Integer> ids = new ArrayList<Integer>();
    for (Room room : info.getRoomList()) {
      ids.add(room.getId());
    }
    return ids;
  }

  @Test
  public void roomTabsListTheRoomsOfTheirKind() {
    open("roomList", ListInfo.Name.ALL_ROOM);
    RoomListTabScreen tabs = (RoomListTabScreen) alice.view().getScreen("roomListTab");
    // Only the count is checked, since both rooms must appear but their order is not fixed.
    assertEquals(2, roomsOf(tabs.getAllRoomTab(), ListInfo.Name.ALL_ROOM).size());
    assertEquals(List.of(waitingRoomId),
        roomsOf(tabs.getWaitOppRoomTab(), ListInfo.Name.WAIT_OPP_ROOM));
    assertEquals(List.of(playingRoomId),
        roomsOf(tabs.getOnGameRoomTab(), ListInfo.Name.ON_GAME_ROOM));
    // No replay room was created, so this tab must come back empty.
    assertEquals(List.of(), roomsOf(tabs.getReplayRoomTab(), ListInfo.Name.REPLAY_ROOM));
  }

  @Test
  public void userTabsListOnlineUsersAndFriends() {
    open("userList", ListInfo.Name.ONLINE_USER);
    UserListTabScreen tabs = (UserListTabScreen) alice.view().getScreen("userListTab");
    UserListInfo online = (UserListInfo) list(ListInfo.Name.ONLINE_USER);
    // All three clients are logged in, so the wait ends only once the online list counts them all.
    TestClient.waitFor("the online users", () -> null != online.getUserList()
        && 3 == online.getUserList().size());
    UserListInfo friends = (UserListInfo) list(ListInfo.Name.FRIEND);
    // The same null reset as in roomsOf, so the wait needs a fresh friend-list answer.
    friends.setUserList(null);
    TestClient.click(tabs.getFriendTab());
    TestClient.waitFor("the friends", () -> null != friends.getUserList());
    // alice's friend list in stubs/data/users.json: bob
    List<User> users = friends.getUserList();
    assertEquals(1, users.size());
    assertEquals("bob", users.get(0).getName());
    assertTrue(users.get(0).isFriend());
  }

  @Test
  public void gameListsAreAnswered() {
    // the stand-in has no finished, suspended or scheduled game yet: each list comes back empty
    open("gameList", ListInfo.Name.FINISHED_GAME);
    GameListTabScreen tabs = (GameListTabScreen) alice.view().getScreen("gameListTab");
    for (ListInfo.Name name : new ListInfo.Name[] { ListInfo.Name.FINISHED_GAME,
        ListInfo.Name.USER_FINISHED_GAME }) {
      GameListInfo info = (GameListInfo) list(name);
      info.setGameList(null);
      // FINISHED_GAME is fetched through the all-games tab and USER_FINISHED_GAME through the
      // my-games tab.
      TestClient.click(ListInfo.Name.FINISHED_GAME == name ? tabs.getAllGameTab()
          : tabs.getMyGameTab());
      TestClient.waitFor(name + " games", () -> null != info.getGameList());
      // The check is on the total row count reported with the answer, not on the size of the
      // returned page.
      assertEquals(0, info.getTotalRows());
    }
    // Opening the room-list scene with SUSPENDED_GAME as the current list is what asks for the
    // suspended games.
    open("roomList", ListInfo.Name.SUSPENDED_GAME);
    GameListInfo suspended = (GameListInfo) list(ListInfo.Name.SUSPENDED_GAME);
    TestClient.waitFor("the suspended games", () -> null != suspended.getGameList());
    // the schedule of user home, asked for at login
    GameListInfo schedule = (GameListInfo) list(ListInfo.Name.SCHEDULE);
    TestClient.waitFor("the schedule", () -> null != schedule.getGameList());
    assertEquals(0, suspended.getTotalRows() + schedule.getTotalRows());
  }

  @Test
  public void pagingShowsTheNextRowsAndReloadAsksAgain() {
    open("roomList", ListInfo.Name.ALL_ROOM);
    RoomListTabScreen tabs = (RoomListTabScreen) alice.view().getScreen("roomListTab");
    // With one row per page, the two rooms make two pages of one row each.
    tabs.setMaxRows(1);
    try {
      List<Integer> first = roomsOf(tabs.getAllRoomTab(), ListInfo.Name.ALL_ROOM);
      RoomListInfo info = (RoomListInfo) list(ListInfo.Name.ALL_ROOM);
      // The total counts every room on the server, even though the page shows only one.
      assertEquals(2, info.getTotalRows());
      AbstractButton next = ((PagingScreen) alice.view().getScreen("paging")).getNextArrow();
      // The next arrow must be visible before it is clicked, which needs a page after the current
      // one.
      TestClient.waitFor("the next page arrow", () -> next.isShowing());
      TestClient.click(next);
      // The start row counts from zero, so with a page size of 1 the second page starts at row 1.
      TestClient.waitFor("the second page", () -> 1 == info.getStartRow());
      assertEquals(1, info.getRoomList().size());
      // The second page must show the room that was not on the first page.
      assertTrue(!first.contains(info.getRoomList().get(0).getId()));

      // Keeps the list object so the wait can tell a reloaded list by identity, even if its rooms
      // are the same.
      List<Room> before = info.getRoomList();
      TestClient.click(((ReloadScreen) alice.view().getScreen("reload")).getReloadButton());
      TestClient.waitFor("the list again", () -> before != info.getRoomList());
      assertNotSame(before, info.getRoomList());
    } finally {
      // Put back in finally so later tests see both rooms on one page even if an assertion fails.
      tabs.setMaxRows(10);
    }
  }

  @Test
  public void selectingARoomShowsItsSummaryFromRoomInfo() {
    open("roomList", ListInfo.Name.ALL_ROOM);
    RoomListInfo info = (RoomListInfo) list(ListInfo.Name.ALL_ROOM);
    RoomListScreen screen = (RoomListScreen) alice.view().getScreen("roomList");
    // Waits until the playing room has a row and the table shows both rows, so the row index
    // passed to clickRow is valid.
    TestClient.waitFor("the rooms", () -> 0 <= GameSetup.row(info, playingRoomId)
        && 2 == screen.getTable().getRowCount());
    TestClient.clickRow(screen.getTable(), GameSetup.row(info, playingRoomId));
    // the list has no clock; the summary's room comes from roomInfo
    TestClient.waitFor("the room's summary", () -> null != alice.model().getRoomInfo()
        && playingRoomId == alice.model().getRoomInfo().getId()
        && StringUtils.isNotEmpty(alice.model().getRoomInfo().getGame().getTimeMethod()));
    // The room is read from roomInfo, not from the list, because only roomInfo carries the game's
    // time settings.
    Room room = alice.model().getRoomInfo();
    assertEquals("onGame", room.getGame().getStatus());
    // Comparing sets checks both players' ids without depending on which colour each one plays.
    assertEquals(Set.of(2, 3), Set.of(room.getPlayers().get("black").getId(),
        room.getPlayers().get("white").getId()));
  }

  @Test
  public void enterMovesTheHighlightOffTheRowItLeaves() {
    open("roomList", ListInfo.Name.ALL_ROOM);
    RoomListInfo info = (RoomListInfo) list(ListInfo.Name.ALL_ROOM);
    IgoanTable table = ((RoomListScreen) alice.view().getScreen("roomList")).getTable();
    TestClient.waitFor("the rooms", () -> 2 == table.getRowCount());
    TestClient.clickRow(table, 0);
    // Waits until the model's displayed row and the table's selection agree on row 0 before the
    // key press.
    TestClient.waitFor("the first row", () -> 0 == info.getCurrentDispRow()
        && table.isRowSelected(0));
    // The lambda cannot assign local variables, so results from the event dispatch thread are
    // written into this array and read after onEdt returns.
    Object[] seen = new Object[2];
    TestClient.onEdt(() -> {
      // The Enter press is dispatched on the event dispatch thread, the same thread that moves the
      // selection and renders.
      table.dispatchEvent(new KeyEvent(table, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
          0, KeyEvent.VK_ENTER, '\n'));
      // Enter is expected to move the selection from row 0 to row 1.
      seen[0] = table.isRowSelected(1);
      // the repaint draws the row left before the row the selection moved to
      seen[1] = table.prepareRenderer(table.getCellRenderer(0, 0), 0, 0).getBackground();
    });
    assertEquals(true, seen[0]);
    // The row that was left must no longer be painted with the selection background.
    assertNotEquals(table.getSelectionBackground(), seen[1]);
  }
}
