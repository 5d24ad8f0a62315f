/*
 * Stand-in for the real igoan servers (stubs/), used to run and test the client; not part of
 * the client.
 */
package igoanstub;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The live state both sides share, kept in memory only: web sessions, connected users, rooms
 * (room 0 is the lobby), game requests, games and the rights a test has set. Every method locks
 * this object; the game side also holds the lock while it handles one message, so that a change
 * and the messages it causes are not interleaved with another client's.
 */
final class ServerState {

  private static final Logger log = LoggerFactory.getLogger(ServerState.class);

  /** The fixed data. */
  final DataStore data;

  private final SecureRandom random = new SecureRandom();

  /** Web session id to member id. */
  private final Map<String, Integer> sessions = new HashMap<String, Integer>();

  /** Connected users by user id. */
  private final Map<Integer, OnlineUser> online = new LinkedHashMap<Integer, OnlineUser>();

  /** Rooms by id; room 0 is the lobby. */
  private final Map<Integer, RoomState> rooms = new TreeMap<Integer, RoomState>();

  /** Games by id, finished ones included. */
  private final Map<Integer, GameState> games = new TreeMap<Integer, GameState>();

  /** Open game requests by id. */
  private final Map<Integer, GameReqState> gameReqs = new HashMap<Integer, GameReqState>();

  /** Rights set by tests: user id to right id to right. */
  private final Map<Integer, Map<Integer, Right>> rights =
      new HashMap<Integer, Map<Integer, Right>>();

  /** The id the next guest gets. */
  private int nextGuestId = -1;

  /** The id the next room gets. */
  private int nextRoomId = 1;

  /** The id the next game gets. */
  private int nextGameId = 1;

  /** The id the next game request gets. */
  private int nextGameReqId = 1;

  /** Image URL of a user without the "<id>.jpg" end, e.g. "http://127.0.0.1/userImage/". */
  private String imageUrlPrefix = "";

  /**
   * A right of a member as the billing stand-in reports it.
   */
  static final class Right {

    /** "yyyy/MM/dd HH:mm:ss" or "noLimit". */
    final String startTime;

    /** "yyyy/MM/dd HH:mm:ss" or "noLimit". */
    final String endTime;

    final int limitCount;

    final int usedCount;

    Right(String startTime, String endTime, int limitCount, int usedCount) {
      this.startTime = startTime;
      this.endTime = endTime;
      this.limitCount = limitCount;
      this.usedCount = usedCount;
    }
  }

  ServerState(DataStore data) {
    this.data = data;
    GameState lobbyGame = new GameState(0);
    RoomState lobby = new RoomState(RoomState.LOBBY_ID, lobbyGame);
    rooms.put(lobby.id, lobby);
  }

  /**
   * Opens a web session for a member.
   *
   * @param accountId the member id
   * @return the new session id
   */
  synchronized String openSession(int accountId) {
    String sessionId = "S" + newToken();
    sessions.put(sessionId, accountId);
    return sessionId;
  }

  /**
   * @return a new random token of 32 hex digits
   */
  synchronized String newToken() {
    byte[] bytes = new byte[16];
    random.nextBytes(bytes);
    StringBuilder sb = new StringBuilder();
    for (byte b : bytes) {
      sb.append(String.format("%02x", b & 0xff));
    }
    return sb.toString();
  }

  /**
   * @param sessionId a session id, may be null
   * @return the member of the session, or null if the web side did not issue it
   */
  synchronized Account sessionAccount(String sessionId) {
    Integer accountId = null == sessionId ? null : sessions.get(sessionId);
    return null == accountId ? null : data.getAccount(accountId);
  }

  /**
   * Adds a member who passed clientAuth; the member watches the lobby.
   *
   * @param account the member
   * @param connection the member's connection
   * @param sessionId the web session
   * @return the online user
   */
  synchronized OnlineUser addMember(Account account, ClientConnection connection,
      String sessionId) {
    OnlineUser user = new OnlineUser(account.id, account, account.name, connection, sessionId);
    online.put(user.id, user);
    lobby().watchers.add(user.id);
    return user;
  }

  /**
   * Adds a guest; the guest watches the lobby.
   *
   * @param connection the guest's connection
   * @return the online user
   */
  synchronized OnlineUser addGuest(ClientConnection connection) {
    int id = nextGuestId--;
    OnlineUser user = new OnlineUser(id, null, "guest" + (-id), connection, null);
    online.put(user.id, user);
    lobby().watchers.add(user.id);
    return user;
  }

  /**
   * Removes a user who logged out or whose connection dropped, and takes the user out of the
   * watchers of every room.
   *
   * @param user the user
   * @return false if the user was no longer online
   */
  synchronized boolean removeUser(OnlineUser user) {
    if (online.get(user.id) != user) {
      return false;
    }
    online.remove(user.id);
    for (RoomState room : rooms.values()) {
      room.watchers.remove(user.id);
    }
    if (log.isInfoEnabled()) {
      log.info("User left. id: " + user.id + ", name: " + user.name
          + ", online: " + online.size());
    }
    return true;
  }

  /**
   * @param userId user id
   * @return the connected user, or null
   */
  synchronized OnlineUser getOnline(int userId) {
    return online.get(userId);
  }

  /**
   * @return the connected users, members and guests
   */
  synchronized List<OnlineUser> onlineUsers() {
    return new ArrayList<OnlineUser>(online.values());
  }

  /**
   * @return the lobby
   */
  synchronized RoomState lobby() {
    return rooms.get(RoomState.LOBBY_ID);
  }

  /**
   * @param roomId room id
   * @return the room, or null
   */
  synchronized RoomState room(int roomId) {
    return rooms.get(roomId);
  }

  /**
   * @return the rooms other than the lobby, by id
   */
  synchronized List<RoomState> gameRooms() {
    List<RoomState> list = new ArrayList<RoomState>();
    for (RoomState room : rooms.values()) {
      if (RoomState.LOBBY_ID != room.id) {
        list.add(room);
      }
    }
    return list;
  }

  /**
   * @return all games by id
   */
  synchronized List<GameState> games() {
    return new ArrayList<GameState>(games.values());
  }

  /**
   * @param gameReqId game request id
   * @return the open game request, or null
   */
  synchronized GameReqState gameReq(int gameReqId) {
    return gameReqs.get(gameReqId);
  }

  /**
   * @return the open game requests
   */
  synchronized List<GameReqState> gameReqs() {
    return new ArrayList<GameReqState>(gameReqs.values());
  }

  /**
   * Opens a room with a new game of its own.
   *
   * @param ownerId the user who made the room
   * @return the room
   */
  synchronized RoomState addRoom(int ownerId) {
    GameState game = addGame();
    RoomState room = new RoomState(nextRoomId++, game);
    room.ownerId = ownerId;
    game.roomId = room.id;
    rooms.put(room.id, room);
    if (log.isInfoEnabled()) {
      log.info("Room opened. id: " + room.id + ", owner: " + ownerId);
    }
    return room;
  }

  /**
   * Opens a replay room for a game kept in the game list; it has no owner and no players.
   *
   * @param game the game to replay
   * @return the room, of type "replay"
   */
  synchronized RoomState addReplayRoom(GameState game) {
    RoomState room = new RoomState(nextRoomId++, game);
    room.type = "replay";
    rooms.put(room.id, room);
    if (log.isInfoEnabled()) {
      log.info("Replay room opened. id: " + room.id + ", game ID: " + game.id);
    }
    return room;
  }

  /**
   * Opens a room again for a game that was played in a room now closed (a suspended game that
   * restarts).
   *
   * @param game the game
   * @param ownerId the user who opens it
   * @return the room
   */
  synchronized RoomState reopenRoom(GameState game, int ownerId) {
    RoomState room = new RoomState(nextRoomId++, game);
    room.ownerId = ownerId;
    game.roomId = room.id;
    rooms.put(room.id, room);
    if (log.isInfoEnabled()) {
      log.info("Room reopened. id: " + room.id + ", game ID: " + game.id);
    }
    return room;
  }

  /**
   * Closes a room. Its game stays in the game list once it has started.
   *
   * @param room the room
   */
  synchronized void removeRoom(RoomState room) {
    rooms.remove(room.id);
    if ("notStarted".equals(room.game.status)) {
      games.remove(room.game.id);
    }
    if (log.isInfoEnabled()) {
      log.info("Room closed. id: " + room.id);
    }
  }

  /**
   * @return a new game, kept in the game list
   */
  synchronized GameState addGame() {
    GameState game = new GameState(nextGameId++);
    games.put(game.id, game);
    return game;
  }

  /**
   * Opens a game request.
   *
   * @param roomId the room asked for, or 0 for a request to a user
   * @param fromUserId the user who asks
   * @param toUserId the user who is asked
   * @return the request, whose settings are not agreed yet
   */
  synchronized GameReqState addGameReq(int roomId, int fromUserId, int toUserId) {
    GameReqState gameReq =
        new GameReqState(nextGameReqId++, roomId, fromUserId, toUserId, new GameState(0));
    gameReqs.put(gameReq.id, gameReq);
    return gameReq;
  }

  /**
   * Drops a game request that was refused, cancelled or played out.
   *
   * @param gameReq the request
   */
  synchronized void removeGameReq(GameReqState gameReq) {
    gameReqs.remove(gameReq.id);
  }

  /**
   * @return the number of connected users, members and guests
   */
  synchronized int numUsers() {
    return online.size();
  }

  /**
   * @return the number of rooms other than the lobby
   */
  synchronized int numRooms() {
    return rooms.size() - 1;
  }

  /**
   * Sets a member's right, replacing the earlier one of that right id.
   *
   * @param userId member id
   * @param rightId 1 (use right), 2 (game coupon) or 3 (tatami)
   * @param right the right
   */
  synchronized void setRight(int userId, int rightId, Right right) {
    Map<Integer, Right> userRights = rights.get(userId);
    if (null == userRights) {
      userRights = new HashMap<Integer, Right>();
      rights.put(userId, userRights);
    }
    userRights.put(rightId, right);
  }

  /**
   * @param userId member id
   * @param rightId right id
   * @return the right, or null if the member has none (unpaid)
   */
  synchronized Right getRight(int userId, int rightId) {
    Map<Integer, Right> userRights = rights.get(userId);
    return null == userRights ? null : userRights.get(rightId);
  }

  /**
   * @param prefix image URL prefix ending in "/"
   */
  synchronized void setImageUrlPrefix(String prefix) {
    this.imageUrlPrefix = prefix;
  }

  /**
   * The image URL reported for a user. The client asks for
   * "&lt;dir&gt;/&lt;id&gt;_&lt;size&gt;.jpg" in the same directory.
   *
   * @param userId user id
   * @return the URL
   */
  synchronized String imageUrl(int userId) {
    return imageUrlPrefix + userId + ".jpg";
  }
}
