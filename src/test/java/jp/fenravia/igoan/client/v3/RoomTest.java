/*
 * Drives alice and bob, the two logged-in clients from TwoMembers, through room creation and game
 * requests against the stub server. Each test queues view events, clicks buttons, rows or links,
 * or sets the model on the Swing thread. It then polls with TestClient.waitFor until the server
 * round trip shows in the other client's model or view. The cases cover a new room appearing in
 * the other's room list and lobby chat, and joining, refusing and cancelling requests. They also
 * cover chatting during game configuration, requesting while a room waits, and leaving a waiting
 * room.
 */
package jp.fenravia.igoan.client.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import javax.swing.JButton;
import javax.swing.JEditorPane;

import org.junit.Test;

import jp.fenravia.igoan.client.domain.AbstractConfig;
import jp.fenravia.igoan.client.domain.ChatMesg;
import jp.fenravia.igoan.client.domain.GameReq;
import jp.fenravia.igoan.client.domain.ListInfo;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.RoomListInfo;
import jp.fenravia.igoan.client.domain.UserListInfo;
import jp.fenravia.igoan.client.v3.view.screen.CreateRoomScreen;
import jp.fenravia.igoan.client.v3.view.screen.GameReqChatScreen;
import jp.fenravia.igoan.client.v3.view.screen.InGameNaviScreen;
import jp.fenravia.igoan.client.v3.view.screen.LobbyChatScreen;
import jp.fenravia.igoan.client.v3.view.screen.ReloadScreen;
import jp.fenravia.igoan.client.v3.view.screen.UserInfoScreen;
import jp.fenravia.igoan.client.v3.view.screen.UserListScreen;
import jp.fenravia.igoan.client.v3.view.screen.UserSummaryScreen;

/**
 * Rooms and game requests between clients through the stand-in.
 */
public class RoomTest extends TwoMembers {

  /**
   * Looked up on each call, so a poll reads whatever list the client holds at that moment.
   */
  private static RoomListInfo allRooms(TestClient client) {
    return (RoomListInfo) client.model().getViewModelManager().getListInfo(ListInfo.Name.ALL_ROOM);
  }

  @Test
  public void createdRoomShowsInTheOthersRoomList() {
    alice.event("startCreateRoom");
    alice.waitForScene("createRoom");
    // alice has no use right: the 9x9 board only
    assertEquals(9, alice.model().getRoomConfig().getGame().getBoardSize());
    assertEquals(Collections.singleton(AbstractConfig.BoardSize.BOARD_9),
        alice.model().getRoomConfig().getEditableBoardSize());
    alice.model().getRoomConfig().setComment("9x9, anyone");
    TestClient.click(((CreateRoomScreen) alice.view().getScreen("createRoom")).getCreateButton());
    // The wait ends when alice's entered-room list reaches two entries, the created room being one
    // of them.
    TestClient.waitFor("the room", () -> 2 == alice.model().getEnteredRoomList().size());
    int roomId = GameSetup.roomId(alice);

    // Selects the all-rooms list and the room list scene in one action on the Swing thread, as the
    // user's navigation does.
    TestClient.onEdt(() -> {
      bob.model().getViewModelManager().setCurrentList(ListInfo.Name.ALL_ROOM);
      bob.model().setLocationAndScene(0, "roomList");
    });
    // GameSetup.row returns -1 while the room is absent from the list, so 0 <= row means it has
    // arrived.
    TestClient.waitFor("alice's room", () -> 0 <= GameSetup.row(allRooms(bob), roomId));
    Room room = allRooms(bob).getRoom(GameSetup.row(allRooms(bob), roomId));
    assertEquals("9x9, anyone", room.getComment());
    assertEquals(9, room.getGame().getBoardSize());
    assertEquals("notStarted", room.getGame().getStatus());
    // Id 1 is alice: the user-list pick in the refusal test selects the user with id 1 as alice,
    // and the next test checks it as the room owner.
    assertEquals(1, room.getPlayers().values().iterator().next().getId());
  }

  @Test
  public void newRoomLinkInTheLobbyChatShowsTheRoom() {
    int roomId = GameSetup.createRoom(alice);
    JEditorPane lobby = ((LobbyChatScreen) bob.view().getScreen("lobbyChat")).getOutputArea();
    // The lobby chat announces the new room with a link containing room/<id>. clickLinkWhenShown
    // retries until the link is present and a click on it succeeds.
    TestClient.clickLinkWhenShown(lobby, "room/" + roomId);
    bob.waitForDialog("roomInfo");
    // The roomInfo dialog can be listed before its room info is set in the model, so the info is
    // waited for separately.
    TestClient.waitFor("the room's info", () -> null != bob.model().getDialogRoomInfo());
    assertEquals(roomId, bob.model().getDialogRoomInfo().getId());
    assertEquals(1, bob.model().getDialogRoomInfo().getOwner().getId());
  }

  @Test
  public void joiningAWaitingRoomBringsBothToTheGameConfig() {
    int roomId = GameSetup.createRoom(alice);
    GameSetup.joinRoom(bob, roomId);
    bob.waitForDialog("sndGameReq");
    // Button 0 of rcvGameReq accepts; button 1, used in the refusal test, refuses.
    alice.clickDialogButton("rcvGameReq", 0);
    bob.waitForScene("gameConfig");
    alice.waitForScene("gameConfig");
    // bob, who asked, proposes the settings first
    bob.waitForDialog("rcvGameConfigTurn");
    alice.waitForDialog("rcvGameConfigNotTurn");
    // alice's room was created with 9x9 as its only board size, so bob's proposed configuration
    // starts at 9.
    assertEquals(9, bob.model().getGameConfig().getGame().getBoardSize());
  }

  @Test
  public void refusedRequestFromAUserSummaryTellsTheAsker() {
    // bob selects alice in the online users and asks from her summary
    TestClient.onEdt(() -> {
      bob.model().getViewModelManager().setCurrentList(ListInfo.Name.ONLINE_USER);
      bob.model().setLocationAndScene(0, "userList");
    });
    UserListInfo users =
        (UserListInfo) bob.model().getViewModelManager().getListInfo(ListInfo.Name.ONLINE_USER);
    UserListScreen list = (UserListScreen) bob.view().getScreen("userList");
    TestClient.waitFor("the online users", () -> null != users.getUserList()
        && 2 == users.getUserList().size() && 2 == list.getTable().getRowCount());
    // The online list holds just alice and bob in no fixed order, so the row picked is whichever
    // holds id 1. For example, if row 0 has id 2, row 1 is clicked.
    TestClient.clickRow(list.getTable(), 1 == users.getUser(0).getId() ? 0 : 1);
    TestClient.waitFor("alice's summary", () -> null != bob.model().getUserInfo()
        && 1 == bob.model().getUserInfo().getId());
    JButton request = ((UserSummaryScreen) bob.view().getScreen("userSummary")).getGameReqButton();
    // Both showing and enabled are required, since doClick on a disabled button does nothing.
    TestClient.waitFor("the request button", () -> request.isShowing() && request.isEnabled());
    TestClient.click(request);

    alice.clickDialogButton("rcvGameReq", 1);
    bob.waitForDialog("rcvGameReqAnsRjct");
    // After a refusal neither client changes scene, and bob's session stays authenticated.
    assertTrue(bob.inScene("userList"));
    assertTrue(alice.inScene("userHome"));
    assertTrue(bob.model().getClientStateMachine().isSessionAuthed());
  }

  @Test
  public void cancelledRequestReplacesTheOthersQuestion() {
    int roomId = GameSetup.createRoom(alice);
    GameSetup.joinRoom(bob, roomId);
    alice.waitForDialog("rcvGameReq");
    // bob withdraws through the first button of his own sent-request dialog; alice's question must
    // then close and be replaced by the cancel notice.
    bob.clickDialogButton("sndGameReq", 0);
    alice.waitForDialog("rcvGameReqCancel");
    assertFalse(alice.hasDialog("rcvGameReq"));
    // alice's room waits for an opponent again
    TestClient.waitFor("alice waiting", () -> alice.model().getClientStateMachine()
        .isWaitOpponent());
  }

  @Test
  public void gameRequestChatReachesBoth() {
    int roomId = GameSetup.createRoom(alice);
    GameSetup.joinRoom(bob, roomId);
    alice.clickDialogButton("rcvGameReq", 0);
    bob.waitForScene("gameConfig");
    GameReqChatScreen chat = (GameReqChatScreen) bob.view().getScreen("gameReqChat");
    // The send button is checked for null before isShowing(), so the wait survives the time before
    // the chat screen has one.
    TestClient.waitFor("the chat", () -> null != chat.getSendButton() && chat.getSendButton()
        .isShowing());
    TestClient.onEdt(() -> chat.getInputArea().setText("9x9 then?"));
    TestClient.click(chat.getSendButton());
    // Each client reads the chat through the game request id in its own game config, so one loop
    // checks sender and receiver alike.
    for (TestClient client : new TestClient[] { alice, bob }) {
      GameReq gameReq = client.model().getGameReq(client.model().getGameConfig().getGameReqId(),
          "user");
      // Exactly one line is expected on each side; a second copy of the line would keep the size
      // at 2 and time out.
      TestClient.waitFor("the line", () -> 1 == gameReq.getChatMesgQueue().size());
      ChatMesg line = gameReq.getChatMesgQueue().iterator().next();
      assertEquals("9x9 then?", line.getMesg());
      assertEquals("bob", line.getUser().getName());
    }
  }

  @Test
  public void requestWhileWaitingLeavesTheRoomFirst() {
    int roomId = GameSetup.createRoom(alice);
    // alice asks bob from his info while her room waits
    TestClient.onEdt(() -> {
      // Setting bob's user object as alice's user info opens bob's info page without going through
      // a list.
      alice.model().setUserInfo(bob.model().getUser());
      alice.model().setLocationAndScene(0, "userInfo");
    });
    UserInfoScreen info = (UserInfoScreen) alice.view().getScreen("userInfo");
    TestClient.waitFor("the request button", () -> null != info.getGameReqButton()
        && info.getGameReqButton().isShowing() && info.getGameReqButton().isEnabled());
    TestClient.click(info.getGameReqButton());
    // Asking while her room waits brings up gameReqOnWaitOpp; button 0 goes ahead, which is
    // expected to leave the room before the request goes out.
    alice.clickDialogButton("gameReqOnWaitOpp", 0);

    bob.waitForDialog("rcvGameReq");
    alice.waitForDialog("sndGameReq");
    assertNull(alice.model().getEnteredRoom(roomId));
    // the room is gone for the others too
    TestClient.onEdt(() -> {
      bob.model().getViewModelManager().setCurrentList(ListInfo.Name.ALL_ROOM);
      bob.model().setLocationAndScene(0, "roomList");
    });
    // Waits only for the list to load, since the room is meant to be absent; a -1 row then shows
    // it is gone.
    TestClient.waitFor("the room list", () -> null != allRooms(bob).getRoomList());
    assertEquals(-1, GameSetup.row(allRooms(bob), roomId));
  }

  @Test
  public void leavingAWaitingRoomClosesIt() {
    int roomId = GameSetup.createRoom(alice);
    TestClient.onEdt(() -> {
      bob.model().getViewModelManager().setCurrentList(ListInfo.Name.ALL_ROOM);
      bob.model().setLocationAndScene(0, "roomList");
    });
    TestClient.waitFor("alice's room", () -> 0 <= GameSetup.row(allRooms(bob), roomId));

    // alice goes to her room's tab and leaves it by its navi button
    TestClient.onEdt(() -> alice.model().setTabIdByRoomId(roomId));
    alice.waitForScene("player");
    InGameNaviScreen navi = (InGameNaviScreen) alice.view().getScreen("inGameNavi");
    TestClient.waitFor("the leave button", () -> null != navi.getLeaveRoomButton()
        && navi.getLeaveRoomButton().isShowing());
    TestClient.click(navi.getLeaveRoomButton());
    TestClient.waitFor("the room left", () -> null == alice.model().getEnteredRoom(roomId));
    assertTrue(alice.model().getClientStateMachine().isSessionAuthed());

    // bob reloads the room list so that the lookup below reads a list fetched after alice left.
    TestClient.click(((ReloadScreen) bob.view().getScreen("reload")).getReloadButton());
    TestClient.waitFor("the room gone", () -> -1 == GameSetup.row(allRooms(bob), roomId));
  }
}
