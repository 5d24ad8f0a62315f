/*
 * Stand-in for the real igoan servers (stubs/), used to run and test the client; not part of
 * the client.
 */
package igoanstub;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import jp.fenravia.igoan.protocol.Message;
import jp.fenravia.igoan.protocol.domain.Game;
import jp.fenravia.igoan.protocol.domain.Link;
import jp.fenravia.igoan.protocol.domain.Room;
import jp.fenravia.igoan.protocol.domain.User;
import jp.fenravia.igoan.protocol.event.AbstractCommRequest;
import jp.fenravia.igoan.protocol.event.AbstractCommResponse;
import jp.fenravia.igoan.protocol.event.ChatMesgRequest;
import jp.fenravia.igoan.protocol.event.ClientAuthRequest;
import jp.fenravia.igoan.protocol.event.ClientAuthResponse;
import jp.fenravia.igoan.protocol.event.ClientInfoRequest;
import jp.fenravia.igoan.protocol.event.EventMesgRequest;
import jp.fenravia.igoan.protocol.event.GameListRequest;
import jp.fenravia.igoan.protocol.event.GameListResponse;
import jp.fenravia.igoan.protocol.event.QuitConnRequest;
import jp.fenravia.igoan.protocol.event.RoomInfoRequest;
import jp.fenravia.igoan.protocol.event.RoomInfoResponse;
import jp.fenravia.igoan.protocol.event.RoomListRequest;
import jp.fenravia.igoan.protocol.event.RoomListResponse;
import jp.fenravia.igoan.protocol.event.SessionInfoRequest;
import jp.fenravia.igoan.protocol.event.SessionInfoResponse;
import jp.fenravia.igoan.protocol.event.UserInfoRequest;
import jp.fenravia.igoan.protocol.event.UserInfoResponse;
import jp.fenravia.igoan.protocol.event.UserListRequest;
import jp.fenravia.igoan.protocol.event.UserListResponse;
import jp.fenravia.igoan.protocol.event.UserStatusRequest;
import jp.fenravia.igoan.protocol.v3.MessageImpl;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The game side: JSON over TCP on loopback, each message ended by a NUL byte. It reads the
 * client's requests with the project's protocol request classes and writes its answers with the
 * protocol response classes. A reply echoes the request's reqId and objType; a client get or send
 * gets exactly one reply, a client notify none.
 *
 * <p>Handled now: clientInfo, clientAuth, sessionInfo, userInfo, userList, roomList, gameList,
 * roomInfo, chatMesg, userStatus, confirmConn and quitConn, plus login and logout eventMesg to
 * the others. Any other get or send is answered with an ack 501.</p>
 */
final class GameSide {

  private static final Logger log = LoggerFactory.getLogger(GameSide.class);

  /** The protocol version the client must send in clientInfo. */
  private static final String PROTOCOL_VERSION = "3.0";

  /** Status code for a request of a kind this stand-in does not handle yet. */
  private static final int STAT_NOT_IMPLEMENTED = 501;

  private final ServerState state;

  private final Set<ClientConnection> connections =
      Collections.newSetFromMap(new ConcurrentHashMap<ClientConnection, Boolean>());

  private ServerSocket serverSocket;

  GameSide(ServerState state) {
    this.state = state;
  }

  /**
   * Binds 127.0.0.1 and starts accepting clients.
   *
   * @param port the port, 0 for any free one
   * @throws IOException if the port cannot be bound
   */
  void start(int port) throws IOException {
    serverSocket = new ServerSocket();
    serverSocket.setReuseAddress(true);
    serverSocket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
    Thread acceptor = new Thread(new Runnable() {
      @Override
      public void run() {
        acceptLoop();
      }
    }, "stub-game-accept");
    acceptor.setDaemon(true);
    acceptor.start();
    if (log.isInfoEnabled()) {
      log.info("Game side listening. address: " + serverSocket.getLocalSocketAddress());
    }
  }

  /**
   * @return the bound port
   */
  int getPort() {
    return serverSocket.getLocalPort();
  }

  /**
   * Stops accepting and closes every connection.
   */
  void stop() {
    try {
      serverSocket.close();
    } catch (IOException e) {
      // closing anyway
    }
    for (ClientConnection connection : new ArrayList<ClientConnection>(connections)) {
      connection.close();
    }
  }

  private void acceptLoop() {
    while (!serverSocket.isClosed()) {
      try {
        Socket socket = serverSocket.accept();
        socket.setTcpNoDelay(true);
        ClientConnection connection = new ClientConnection(this, socket);
        connections.add(connection);
        if (log.isInfoEnabled()) {
          log.info("Client connected. remote: " + socket.getRemoteSocketAddress());
        }
        connection.start();
      } catch (IOException e) {
        if (!serverSocket.isClosed() && log.isWarnEnabled()) {
          log.warn("Failed to accept.", e);
        }
      }
    }
  }

  /**
   * Handles one message from a client.
   *
   * @param connection the client's connection
   * @param text the message without its terminator
   */
  void onMessage(ClientConnection connection, String text) {
    MessageImpl message = new MessageImpl();
    message.setMessage(text);
    JSONObject json;
    try {
      message.convertStringToJson();
      json = (JSONObject) message.getMessageAsJson();
    } catch (RuntimeException e) {
      if (log.isWarnEnabled()) {
        log.warn("Not a JSON object. message: " + text);
      }
      return;
    }
    if (json.has(Message.KEY_STAT_CODE)) {
      // The client's answer to a request the server sent (an ack 202 and the like).
      if (log.isDebugEnabled()) {
        log.debug("Client answered. message: " + text);
      }
      return;
    }
    String cmd = json.optString(Message.KEY_CMD, null);
    String objType = json.optString(Message.KEY_OBJ_TYPE, null);
    int reqId = json.optInt(Message.KEY_REQ_ID, Message.INVALID_REQ_ID);
    if (null == cmd || null == objType) {
      if (log.isWarnEnabled()) {
        log.warn("No cmd or objType. message: " + text);
      }
      return;
    }
    synchronized (state) {
      try {
        dispatch(connection, message, cmd, objType, reqId);
      } catch (JSONException e) {
        badRequest(connection, cmd, objType, reqId, text, e);
      } catch (IllegalArgumentException e) {
        badRequest(connection, cmd, objType, reqId, text, e);
      }
    }
  }

  /**
   * Drops the user of a closed connection and tells the others.
   *
   * @param connection the connection
   */
  void onClosed(ClientConnection connection) {
    connections.remove(connection);
    synchronized (state) {
      logout(connection);
    }
  }

  private void dispatch(ClientConnection connection, Message message, String cmd,
      String objType, int reqId) {
    if ("confirmConn".equals(objType)) {
      // Keep-alive: nothing to answer.
      return;
    }
    if ("clientInfo".equals(objType)) {
      handleClientInfo(connection, message, cmd, reqId);
      return;
    }
    if ("quitConn".equals(objType)) {
      handleQuitConn(connection, cmd, reqId);
      return;
    }
    if (!connection.isClientInfoDone()) {
      if (log.isWarnEnabled()) {
        log.warn("Request before clientInfo. objType: " + objType);
      }
      ackIfAnswered(connection, cmd, objType, reqId, Message.STAT_FORBIDDEN);
      return;
    }
    if ("clientAuth".equals(objType)) {
      handleClientAuth(connection, message, cmd, reqId);
      return;
    }
    // A connection that goes on without clientAuth is a guest.
    OnlineUser user = connection.getUser();
    if (null == user) {
      user = enterGuest(connection);
    }
    if ("sessionInfo".equals(objType)) {
      handleSessionInfo(connection, user, message, cmd, reqId);
    } else if ("userInfo".equals(objType)) {
      handleUserInfo(connection, user, message, cmd, reqId);
    } else if ("userList".equals(objType)) {
      handleUserList(connection, user, message, cmd, reqId);
    } else if ("roomList".equals(objType)) {
      handleRoomList(connection, user, message, cmd, reqId);
    } else if ("gameList".equals(objType)) {
      handleGameList(connection, user, message, cmd, reqId);
    } else if ("roomInfo".equals(objType)) {
      handleRoomInfo(connection, user, message, cmd, reqId);
    } else if ("chatMesg".equals(objType)) {
      handleChatMesg(user, message, cmd);
    } else if ("userStatus".equals(objType)) {
      handleUserStatus(user, message, cmd);
    } else {
      if (log.isWarnEnabled()) {
        log.warn("Not handled by the stand-in yet. cmd: " + cmd + ", objType: " + objType);
      }
      ackIfAnswered(connection, cmd, objType, reqId, STAT_NOT_IMPLEMENTED);
    }
  }

  // ---------------------------------------------------------------- login and logout

  private void handleClientInfo(ClientConnection connection, Message message, String cmd,
      int reqId) {
    ClientInfoRequest req = parse(new ClientInfoRequest(), message, cmd, "clientInfo");
    if (!PROTOCOL_VERSION.equals(req.getProtocol())) {
      if (log.isWarnEnabled()) {
        log.warn("Unsupported protocol. protocol: " + req.getProtocol());
      }
      ack(connection, "clientInfo", reqId, Message.STAT_FORBIDDEN);
      return;
    }
    connection.setClientInfoDone(true);
    if (log.isInfoEnabled()) {
      log.info("Client info. remote: " + connection + ", application: " + req.getApplication()
          + ", platform: " + req.getPlatform());
    }
    ack(connection, "clientInfo", reqId, Message.STAT_OK);
  }

  private void handleClientAuth(ClientConnection connection, Message message, String cmd,
      int reqId) {
    ClientAuthRequest req = parse(new ClientAuthRequest(), message, cmd, "clientAuth");
    Account account = state.sessionAccount(req.getSessionId());
    if (null == account) {
      if (log.isWarnEnabled()) {
        log.warn("Unknown session. session ID: " + req.getSessionId());
      }
      ack(connection, "clientAuth", reqId, Message.STAT_NOT_AUTHED);
      return;
    }
    // A guest (or an earlier login) on this connection leaves first.
    logout(connection);
    // The same member on another connection is sent away.
    OnlineUser earlier = state.getOnline(account.id);
    if (null != earlier) {
      QuitConnRequest quit = new QuitConnRequest();
      quit.setCmd(Message.CMD_NOTIFY);
      quit.setObjectType("quitConn");
      earlier.connection.sendRequest(quit.toJsonObject());
      logout(earlier.connection);
      // Whatever else comes on that connection is refused, until the client closes it.
      earlier.connection.setClientInfoDone(false);
    }

    OnlineUser user = state.addMember(account, connection, req.getSessionId());
    connection.setUser(user);
    if (log.isInfoEnabled()) {
      log.info("Member logged in. id: " + user.id + ", name: " + user.name);
    }

    ClientAuthResponse resp = new ClientAuthResponse();
    resp.setUserId(user.id);
    reply(connection, resp, "clientAuth", reqId);
    sendLobbyEvent(user, "login", "Logged in:", connection);
  }

  private OnlineUser enterGuest(ClientConnection connection) {
    OnlineUser guest = state.addGuest(connection);
    connection.setUser(guest);
    if (log.isInfoEnabled()) {
      log.info("Guest entered. id: " + guest.id + ", name: " + guest.name);
    }
    sendLobbyEvent(guest, "login", "Logged in:", connection);
    return guest;
  }

  private void handleQuitConn(ClientConnection connection, String cmd, int reqId) {
    // The client closes the connection when it gets the ack.
    ackIfAnswered(connection, cmd, "quitConn", reqId, Message.STAT_OK);
    logout(connection);
  }

  /**
   * Takes the connection's user out of the state and tells the others.
   */
  private void logout(ClientConnection connection) {
    OnlineUser user = connection.getUser();
    if (null == user) {
      return;
    }
    connection.setUser(null);
    if (state.removeUser(user)) {
      sendLobbyEvent(user, "logout", "Logged out:", null);
    }
  }

  /**
   * Sends an eventMesg about a user to everyone in the lobby but one connection. The user link
   * lets the clients name the user and, for a logout, drop the user from their lobby.
   */
  private void sendLobbyEvent(OnlineUser subject, String type, String mesg,
      ClientConnection except) {
    List<Link> links = new ArrayList<Link>();
    links.add(Link.createUserLink(subject.name, subject.id));
    for (OnlineUser other : state.onlineUsers()) {
      if (other.connection == except) {
        continue;
      }
      EventMesgRequest event = new EventMesgRequest();
      event.setCmd(Message.CMD_NOTIFY);
      event.setObjectType("eventMesg");
      event.setRoomId(RoomState.LOBBY_ID);
      event.setType(type);
      event.setMesg(mesg);
      event.setLinks(links);
      other.connection.sendRequest(event.toJsonObject());
    }
  }

  // ---------------------------------------------------------------- session and lists

  private void handleSessionInfo(ClientConnection connection, OnlineUser user, Message message,
      String cmd, int reqId) {
    parse(new SessionInfoRequest(), message, cmd, "sessionInfo");
    List<Integer> playRooms = new ArrayList<Integer>();
    List<Integer> watchRooms = new ArrayList<Integer>();
    for (RoomState room : state.gameRooms()) {
      if (room.players.containsKey(user.id) && !"finished".equals(room.game.status)) {
        playRooms.add(room.id);
      } else if (room.watchers.contains(user.id)) {
        watchRooms.add(room.id);
      }
    }
    SessionInfoResponse resp = new SessionInfoResponse();
    resp.setPlayRooms(playRooms);
    resp.setWatchRooms(watchRooms);
    reply(connection, resp, "sessionInfo", reqId);
  }

  private void handleUserInfo(ClientConnection connection, OnlineUser user, Message message,
      String cmd, int reqId) {
    UserInfoRequest req = parse(new UserInfoRequest(), message, cmd, "userInfo");
    User found = Wire.user(state, req.getUserId(), user.account);
    if (null == found) {
      ack(connection, "userInfo", reqId, Message.STAT_NOT_FOUND);
      return;
    }
    UserInfoResponse resp = new UserInfoResponse();
    resp.setUser(found);
    reply(connection, resp, "userInfo", reqId);
  }

  private void handleUserList(ClientConnection connection, OnlineUser user, Message message,
      String cmd, int reqId) {
    UserListRequest req = parse(new UserListRequest(), message, cmd, "userList");
    List<User> users = new ArrayList<User>();
    if (UserListRequest.USER_TYPE_ONLINE.equals(req.getUserType())) {
      for (OnlineUser other : state.onlineUsers()) {
        if (!other.isGuest()) {
          users.add(Wire.user(state, other.id, user.account));
        }
      }
    } else if (UserListRequest.USER_TYPE_FRIEND.equals(req.getUserType())) {
      if (null != user.account) {
        for (int friendId : user.account.friends) {
          User friend = Wire.user(state, friendId, user.account);
          if (null != friend) {
            users.add(friend);
          }
        }
      }
    } else {
      ack(connection, "userList", reqId, Message.STAT_BAD_REQUEST);
      return;
    }
    sortUsers(users, req.getOrderBy());
    if ("desc".equals(req.getOrderDir())) {
      Collections.reverse(users);
    }
    UserListResponse resp = new UserListResponse();
    resp.setStartRow(req.getStartRow());
    resp.setTotalRows(users.size());
    resp.setUsers(page(users, req.getStartRow(), req.getMaxRows()));
    reply(connection, resp, "userList", reqId);
  }

  private static void sortUsers(List<User> users, final String orderBy) {
    Collections.sort(users, new Comparator<User>() {
      @Override
      public int compare(User a, User b) {
        if (UserListRequest.ORDER_BY_NAME.equals(orderBy)) {
          return a.getName().compareToIgnoreCase(b.getName());
        } else if (UserListRequest.ORDER_BY_IGO_RATING.equals(orderBy)) {
          return Integer.compare(a.getIgoRating(), b.getIgoRating());
        } else if (UserListRequest.ORDER_BY_STATUS.equals(orderBy)) {
          return a.getStatus().compareTo(b.getStatus());
        } else if (UserListRequest.ORDER_BY_LOCATION.equals(orderBy)) {
          return Integer.compare(a.getLocation(), b.getLocation());
        }
        return Integer.compare(a.getId(), b.getId());
      }
    });
  }

  private void handleRoomList(ClientConnection connection, OnlineUser user, Message message,
      String cmd, int reqId) {
    RoomListRequest req = parse(new RoomListRequest(), message, cmd, "roomList");
    String roomType = req.getRoomType();
    if (!"all".equals(roomType) && !"game".equals(roomType) && !"replay".equals(roomType)) {
      ack(connection, "roomList", reqId, Message.STAT_BAD_REQUEST);
      return;
    }
    List<Room> rooms = new ArrayList<Room>();
    for (RoomState room : state.gameRooms()) {
      if (!"all".equals(roomType) && !roomType.equals(room.type)) {
        continue;
      }
      if (null != req.getStatuses() && !req.getStatuses().contains(room.game.status)) {
        continue;
      }
      if (RoomListRequest.DEF_USER_ID != req.getUserId()
          && !room.players.containsKey(req.getUserId())) {
        continue;
      }
      rooms.add(Wire.room(state, room, user.account));
    }
    if ("desc".equals(req.getOrderDir())) {
      Collections.reverse(rooms);
    }
    RoomListResponse resp = new RoomListResponse();
    resp.setStartRow(req.getStartRow());
    resp.setTotalRows(rooms.size());
    resp.setRooms(page(rooms, req.getStartRow(), req.getMaxRows()));
    reply(connection, resp, "roomList", reqId);
  }

  private void handleGameList(ClientConnection connection, OnlineUser user, Message message,
      String cmd, int reqId) {
    GameListRequest req = parse(new GameListRequest(), message, cmd, "gameList");
    String status;
    if (GameListRequest.GAME_TYPE_FINISHED.equals(req.getGameType())) {
      status = "finished";
    } else if (GameListRequest.GAME_TYPE_SUSPENDED.equals(req.getGameType())) {
      status = "suspended";
    } else if (GameListRequest.GAME_TYPE_SCHEDULED.equals(req.getGameType())) {
      // The stand-in keeps no schedules.
      status = null;
    } else {
      ack(connection, "gameList", reqId, Message.STAT_BAD_REQUEST);
      return;
    }
    int playerId = req.getUserId();
    if (!req.isUserIdExist() && req.isMyGameExist() && req.isMyGame()) {
      playerId = user.id;
    }
    List<Game> games = new ArrayList<Game>();
    if (null != status) {
      for (GameState game : state.games()) {
        if (!status.equals(game.status)) {
          continue;
        }
        if (GameListRequest.DEF_USER_ID != playerId && !game.players.containsKey(playerId)) {
          continue;
        }
        games.add(Wire.game(state, game, user.account));
      }
    }
    // Newest first unless asked otherwise.
    if (!"asc".equals(req.getOrderDir())) {
      Collections.reverse(games);
    }
    GameListResponse resp = new GameListResponse();
    resp.setStartRow(req.getStartRow());
    resp.setTotalRows(games.size());
    resp.setGames(page(games, req.getStartRow(), req.getMaxRows()));
    reply(connection, resp, "gameList", reqId);
  }

  private void handleRoomInfo(ClientConnection connection, OnlineUser user, Message message,
      String cmd, int reqId) {
    RoomInfoRequest req = parse(new RoomInfoRequest(), message, cmd, "roomInfo");
    RoomState room = state.room(req.getRoomId());
    if (null == room) {
      ack(connection, "roomInfo", reqId, Message.STAT_NOT_FOUND);
      return;
    }
    RoomInfoResponse resp = new RoomInfoResponse();
    resp.setRoom(Wire.room(state, room, user.account));
    reply(connection, resp, "roomInfo", reqId);
  }

  private static <T> List<T> page(List<T> list, int startRow, int maxRows) {
    int from = Math.min(Math.max(startRow, 0), list.size());
    int to = maxRows < 0 ? list.size() : Math.min(from + maxRows, list.size());
    return new ArrayList<T>(list.subList(from, to));
  }

  // ---------------------------------------------------------------- chat and status

  private void handleChatMesg(OnlineUser user, Message message, String cmd) {
    ChatMesgRequest req = parse(new ChatMesgRequest(), message, cmd, "chatMesg");
    if (!req.isRoomSpecified()) {
      if (log.isWarnEnabled()) {
        log.warn("Chat to a game request is not handled by the stand-in yet. user ID: "
            + user.id);
      }
      return;
    }
    RoomState room = state.room(req.getRoomId());
    if (null == room || !room.contains(user.id)) {
      if (log.isWarnEnabled()) {
        log.warn("Chat to a room the user is not in. user ID: " + user.id
            + ", room ID: " + req.getRoomId());
      }
      return;
    }
    // Everyone in the room gets the line, the author too; the author is named by userId.
    for (int memberId : room.members()) {
      OnlineUser member = state.getOnline(memberId);
      if (null == member) {
        continue;
      }
      ChatMesgRequest out = new ChatMesgRequest();
      out.setCmd(Message.CMD_NOTIFY);
      out.setObjectType("chatMesg");
      out.setUserId(user.id);
      out.setRoomId(room.id);
      out.setMesg(req.getMesg());
      out.setLinks(req.getLinks());
      out.setBoardType(req.getBoardType());
      member.connection.sendRequest(out.toJsonObject());
    }
  }

  private void handleUserStatus(OnlineUser user, Message message, String cmd) {
    UserStatusRequest req = parse(new UserStatusRequest(), message, cmd, "userStatus");
    if (user.isGuest()) {
      return;
    }
    // The client reports what it decides; the status itself is the server's.
    User reported = req.getUser();
    user.idle = reported.isIdle();
    user.location = reported.getLocation();
    user.gameReq = reported.isGameReq();
    user.chatUse = reported.isChatUse();
    user.chatInput = reported.isChatInput();
    if (log.isDebugEnabled()) {
      log.debug("User status. id: " + user.id + ", gameReq: " + user.gameReq
          + ", idle: " + user.idle + ", location: " + user.location);
    }
    for (OnlineUser other : state.onlineUsers()) {
      if (other == user) {
        continue;
      }
      UserStatusRequest out = new UserStatusRequest();
      out.setCmd(Message.CMD_NOTIFY);
      out.setObjectType("userStatus");
      out.setUser(Wire.user(state, user.id, other.account));
      other.connection.sendRequest(out.toJsonObject());
    }
  }

  // ---------------------------------------------------------------- wire helpers

  /**
   * Reads a client request with its protocol class.
   *
   * @throws IllegalArgumentException if the command is not one the class accepts
   */
  private static <T extends AbstractCommRequest> T parse(T req, Message message, String cmd,
      String objType) {
    if (!req.isValidCommand(cmd)) {
      throw new IllegalArgumentException("Invalid cmd for " + objType + ": " + cmd);
    }
    req.setCmd(cmd);
    req.setObjectType(objType);
    req.setSourceMessage(message);
    req.fromSourceMessage();
    return req;
  }

  /**
   * Sends a notify 200 response written by its protocol response class.
   */
  private static void reply(ClientConnection connection, AbstractCommResponse resp,
      String objType, int reqId) {
    resp.setCmd(Message.CMD_NOTIFY);
    resp.setObjectType(objType);
    resp.setReqId(reqId);
    resp.setStatCode(Message.STAT_OK);
    connection.sendResponse(resp.toJsonObject());
  }

  /**
   * Sends an ack response.
   */
  private static void ack(ClientConnection connection, String objType, int reqId,
      int statCode) {
    JSONObject json = new JSONObject();
    json.put(Message.KEY_STAT_CODE, statCode);
    json.put(Message.KEY_CMD, Message.CMD_ACK);
    json.put(Message.KEY_OBJ_TYPE, objType);
    json.put(Message.KEY_REQ_ID, reqId);
    connection.sendResponse(json);
  }

  /**
   * Sends an ack unless the request was a notify, which is never answered.
   */
  private static void ackIfAnswered(ClientConnection connection, String cmd, String objType,
      int reqId, int statCode) {
    if (Message.CMD_GET.equals(cmd) || Message.CMD_SEND.equals(cmd)) {
      ack(connection, objType, reqId, statCode);
    }
  }

  private static void badRequest(ClientConnection connection, String cmd, String objType,
      int reqId, String text, RuntimeException e) {
    if (log.isWarnEnabled()) {
      log.warn("Bad request. message: " + text + ", cause: " + e);
    }
    ackIfAnswered(connection, cmd, objType, reqId, Message.STAT_BAD_REQUEST);
  }
}
