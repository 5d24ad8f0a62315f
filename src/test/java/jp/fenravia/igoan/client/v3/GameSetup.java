package jp.fenravia.igoan.client.v3;

import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;

import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.GameListInfo;
import jp.fenravia.igoan.client.domain.ListInfo;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.RoomListInfo;
import jp.fenravia.igoan.client.domain.UserConfig;
import jp.fenravia.igoan.client.v3.view.IgoanTable;
import jp.fenravia.igoan.client.v3.view.screen.CreateRoomScreen;
import jp.fenravia.igoan.client.v3.view.screen.GameConfigReqScreen;
import jp.fenravia.igoan.client.v3.view.screen.GameListScreen;
import jp.fenravia.igoan.client.v3.view.screen.GameSummaryScreen;
import jp.fenravia.igoan.client.v3.view.screen.InGameNaviScreen;
import jp.fenravia.igoan.client.v3.view.screen.MenuScreen;
import jp.fenravia.igoan.client.v3.view.screen.RoomListScreen;
import jp.fenravia.igoan.client.v3.view.screen.RoomSummaryScreen;

/**
 * The steps before play, done between two clients as their users do them, for the tests that
 * need a room or a started game.
 */
public class GameSetup {

  /**
   * Only static steps; never instantiated.
   */
  private GameSetup() {
  }

  /** Creates a room from the lobby menu with the settings offered, and returns its id. */
  public static int createRoom(TestClient owner) {
    owner.event("startCreateRoom");
    owner.waitForScene("createRoom");
    // Accepts whatever settings the create screen shows by default.
    TestClient.click(((CreateRoomScreen) owner.view().getScreen("createRoom")).getCreateButton());
    owner.waitForDialog("rcvCreateRoomAck2xx");
    owner.waitForScene("userHome");
    // The new room is taken to be the one with the highest id among the rooms entered.
    return roomId(owner);
  }

  /** The newest room a client has entered. */
  public static int roomId(TestClient client) {
    // Stays 0 when no entered room has a higher id.
    int roomId = 0;
    for (Room room : client.model().getEnteredRoomList()) {
      roomId = Math.max(roomId, room.getId());
    }
    return roomId;
  }

  /**
   * Opens the room list from the lobby menu, selects the room's row and clicks the game request
   * button of its summary.
   */
  public static void joinRoom(TestClient asker, int roomId) {
    // The list is set before the scene so the room list scene asks for all rooms, as the menu
    // does.
    TestClient.onEdt(() -> {
      asker.model().getViewModelManager().setCurrentList(ListInfo.Name.ALL_ROOM);
      asker.model().setLocationAndScene(0, "roomList");
    });
    asker.waitForScene("roomList");
    RoomListInfo list =
        (RoomListInfo) asker.model().getViewModelManager().getListInfo(ListInfo.Name.ALL_ROOM);
    IgoanTable table = ((RoomListScreen) asker.view().getScreen("roomList")).getTable();
    // The list can arrive before the table has its rows, so both must hold the row before its
    // index is clicked.
    TestClient.waitFor("room " + roomId + " in the list",
        () -> 0 <= row(list, roomId) && row(list, roomId) < table.getRowCount());
    TestClient.clickRow(table, row(list, roomId));
    RoomSummaryScreen summary = (RoomSummaryScreen) asker.view().getScreen("roomSummary");
    // The summary screen is shared by every room; checking the room info's id keeps the click from
    // going to a room selected earlier.
    TestClient.waitFor("the game request button", () -> null != summary.getGameReqButton()
        && summary.getGameReqButton().isShowing() && null != asker.model().getRoomInfo()
        && roomId == asker.model().getRoomInfo().getId());
    TestClient.click(summary.getGameReqButton());
  }

  /**
   * Opens the room list from the lobby menu, selects the room's row and returns its summary once
   * the summary shows that room.
   */
  public static RoomSummaryScreen selectRoom(TestClient client, int roomId) {
    TestClient.onEdt(() -> {
      client.model().getViewModelManager().setCurrentList(ListInfo.Name.ALL_ROOM);
      client.model().setLocationAndScene(0, "roomList");
    });
    client.waitForScene("roomList");
    RoomListInfo list =
        (RoomListInfo) client.model().getViewModelManager().getListInfo(ListInfo.Name.ALL_ROOM);
    IgoanTable table = ((RoomListScreen) client.view().getScreen("roomList")).getTable();
    TestClient.waitFor("room " + roomId + " in the list",
        () -> 0 <= row(list, roomId) && row(list, roomId) < table.getRowCount());
    TestClient.clickRow(table, row(list, roomId));
    RoomSummaryScreen summary = (RoomSummaryScreen) client.view().getScreen("roomSummary");
    TestClient.waitFor("the summary of room " + roomId, () -> null != client.model().getRoomInfo()
        && roomId == client.model().getRoomInfo().getId());
    return summary;
  }

  /** Selects the room in the room list and clicks the watch button of its summary. */
  public static void watchRoom(TestClient watcher, int roomId) {
    JButton button = selectRoom(watcher, roomId).getWatchButton();
    TestClient.waitFor("the watch button", () -> button.isShowing());
    TestClient.click(button);
    watcher.waitForScene("watcher");
  }

  /**
   * Opens the list of all finished games from the lobby menu, selects the game's row and returns
   * the game summary.
   */
  public static GameSummaryScreen selectFinishedGame(TestClient client, int gameId) {
    TestClient.onEdt(() -> {
      client.model().getViewModelManager().setCurrentList(ListInfo.Name.FINISHED_GAME);
      client.model().setLocationAndScene(0, "gameList");
    });
    client.waitForScene("gameList");
    GameListInfo list = (GameListInfo) client.model().getViewModelManager()
        .getListInfo(ListInfo.Name.FINISHED_GAME);
    IgoanTable table = ((GameListScreen) client.view().getScreen("gameList")).getTable();
    // One-element array so the wait's lambda can hand the found row back.
    int[] row = new int[1];
    TestClient.waitFor("game " + gameId + " in the list", () -> {
      List<Game> games = list.getGameList();
      // The games may be null before the reply, and the table may still have fewer rows than the
      // list.
      for (int i = 0; null != games && i < games.size() && i < table.getRowCount(); i++) {
        if (games.get(i).getId() == gameId) {
          row[0] = i;
          return true;
        }
      }
      return false;
    });
    // Set only when the wait above returned true, so it is the game's row.
    TestClient.clickRow(table, row[0]);
    TestClient.waitFor("the summary of game " + gameId, () -> null != client.model().getGameInfo()
        && gameId == client.model().getGameInfo().getId());
    return (GameSummaryScreen) client.view().getScreen("gameSummary");
  }

  /** Replays a finished game from the game list's summary. */
  public static void replayGame(TestClient client, int gameId) {
    JButton button = selectFinishedGame(client, gameId).getReplayButton();
    TestClient.waitFor("the replay button", () -> button.isShowing());
    TestClient.click(button);
    client.waitForScene("replayer");
  }

  /** The row of a room in a room list, or -1. */
  public static int row(RoomListInfo list, int roomId) {
    List<Room> rooms = list.getRoomList();
    for (int i = 0; null != rooms && i < rooms.size(); i++) {
      if (rooms.get(i).getId() == roomId) {
        return i;
      }
    }
    return -1;
  }

  /**
   * The asked side accepts the request, the asking side proposes the settings shown to it and
   * the asked side accepts them.
   */
  public static void agree(TestClient asker, TestClient asked) {
    // Button 0 accepts the request, and later the settings.
    asked.clickDialogButton("rcvGameReq", 0);
    asker.waitForDialog("rcvGameConfigTurn");
    GameConfigReqScreen screen = (GameConfigReqScreen) asker.view().getScreen("gameConfigReq");
    TestClient.waitFor("the request button",
        () -> null != screen.getReqButton() && screen.getReqButton().isShowing());
    TestClient.click(screen.getReqButton());
    asked.clickDialogButton("rcvGameConfigAnsTurn", 0);
  }

  /** The nigiri (the asker guesses odd, the other grabs few) and black's start. */
  public static void nigiriAndStart(TestClient asker, TestClient asked, int roomId) {
    // Button 0 guesses odd for the asker; button 1 grabs few for the other side.
    asker.clickNestedDialogButton("rcvNigiriReqTurnBlack", 0);
    asked.clickNestedDialogButton("rcvNigiriReqTurnWhite", 1);
    asker.waitForDialog("rcvNigiriResult");
    asked.waitForDialog("rcvNigiriResult");
    // Only black's result dialog is confirmed to start the game.
    black(roomId, asker, asked).clickNestedDialogButton("rcvNigiriResult", 0);
    TestClient.waitFor("the start", () -> isOnGame(asker, roomId) && isOnGame(asked, roomId));
  }

  /** Everything from creating the owner's room to the start; returns the room id. */
  public static int startGame(TestClient owner, TestClient asker) {
    int roomId = createRoom(owner);
    joinRoom(asker, roomId);
    agree(asker, owner);
    nigiriAndStart(asker, owner, roomId);
    return roomId;
  }

  /**
   * A finished game: the asker asks for the owner's room, they play four moves and the asker
   * resigns; returns the game's id.
   */
  public static int finishGame(TestClient owner, TestClient asker) {
    int roomId = startGame(owner, asker);
    play(roomId, owner, asker, 20, 24, 30, 34);
    resignGame(asker, owner, roomId);
    // the game's id comes with the room the owner asks for at the end
    TestClient.waitFor("the game's id",
        () -> 0 != owner.model().getEnteredRoom(roomId).getGame().getId());
    return owner.model().getEnteredRoom(roomId).getGame().getId();
  }

  /** The one of the two clients that plays black in the room. */
  public static TestClient black(int roomId, TestClient one, TestClient other) {
    // Each client's own copy of the game tells its side.
    return "black".equals(one.model().getEnteredRoom(roomId).getGame().getMyTurn())
        ? one : other;
  }

  private static boolean isOnGame(TestClient client, int roomId) {
    Room room = client.model().getEnteredRoom(roomId);
    // Also needs the player scene, so play does not start before the board is shown.
    return null != room && null != room.getGame() && "onGame".equals(room.getGame().getStatus())
        && client.inScene("player");
  }

  /**
   * The player resigns from the end-of-game menu and its confirm dialog; returns once both
   * players have the game finished.
   */
  public static void resignGame(TestClient player, TestClient other, int roomId) {
    quitGameMenu(player, 1);
    player.clickDialogButton("giveUpConfirm", 0);
    TestClient.waitFor("the end of the game", () -> isFinished(player, roomId)
        && isFinished(other, roomId));
  }

  private static boolean isFinished(TestClient client, int roomId) {
    Room room = client.model().getEnteredRoom(roomId);
    return null != room && "finished".equals(room.getGame().getStatus());
  }

  /** The number of moves on a client's board of the room. */
  public static int moves(TestClient client, int roomId) {
    return client.model().getEnteredRoom(roomId).getGame().getIgoBoard().getMoveList().size();
  }

  /**
   * Opens the end-of-game menu from the in-game navigation and clicks one of its items: 0 count,
   * 1 resign, 2 no game, 3 suspend.
   */
  public static void quitGameMenu(TestClient player, int item) {
    MenuScreen menu = (MenuScreen) player.view().getScreen("quitGameMenu");
    // Time of the last click on the end menu button; 0 lets the first click go at once.
    long[] clicked = { 0 };
    // clicked again while a scene switch still queued from the start hides the menu
    TestClient.waitFor("the end-of-game menu", () -> {
      if (null != menu.getButtonsPanel() && menu.getButtonsPanel().isShowing()
          && item < menu.getButtonsPanel().getComponentCount()) {
        return true;
      }
      // the navigation's buttons are made when its screen is first shown
      JButton endMenu = ((InGameNaviScreen) player.view().getScreen("inGameNavi"))
          .getEndMenuButton();
      if (null != endMenu && endMenu.isShowing()
          && System.currentTimeMillis() - clicked[0] > 2000) {
        clicked[0] = System.currentTimeMillis();
        TestClient.click(endMenu);
      }
      return false;
    });
    // Items by index: 0 count, 1 resign, 2 no game, 3 suspend.
    TestClient.click((AbstractButton) menu.getButtonsPanel().getComponent(item));
  }

  /**
   * Plays moves in turn (black after an even number of moves), with one click each, and waits
   * for each on both boards.
   */
  public static void play(int roomId, TestClient one, TestClient other, int... positions) {
    TestClient black = black(roomId, one, other);
    TestClient white = black == one ? other : one;
    for (int i = 0; i < positions.length; i++) {
      // The move's number from one's board: odd is black, e.g. after 0 moves 1 is black, after 1
      // move 2 is white.
      int count = moves(one, roomId) + 1;
      TestClient player = 1 == count % 2 ? black : white;
      // With one click per move, a single board click places the stone.
      player.model().getUserConfig().setClickMethod(UserConfig.ClickMethod.ONE);
      player.clickBoard(positions[i]);
      // Waiting on both boards makes the next move's number the same whichever board it is read
      // from.
      TestClient.waitFor(count + " moves on both boards",
          () -> moves(one, roomId) == count && moves(other, roomId) == count);
    }
  }
}
