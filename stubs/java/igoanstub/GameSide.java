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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

import jp.fenravia.igoan.protocol.Message;
import jp.fenravia.igoan.protocol.domain.BoardType;
import jp.fenravia.igoan.protocol.domain.Game;
import jp.fenravia.igoan.protocol.domain.Link;
import jp.fenravia.igoan.protocol.domain.Move;
import jp.fenravia.igoan.protocol.domain.Room;
import jp.fenravia.igoan.protocol.domain.User;
import jp.fenravia.igoan.protocol.event.AbstractCommRequest;
import jp.fenravia.igoan.protocol.event.AbstractCommResponse;
import jp.fenravia.igoan.protocol.event.ChatMesgRequest;
import jp.fenravia.igoan.protocol.event.ClientAuthRequest;
import jp.fenravia.igoan.protocol.event.ClientAuthResponse;
import jp.fenravia.igoan.protocol.event.ClientInfoRequest;
import jp.fenravia.igoan.protocol.event.CreateRoomRequest;
import jp.fenravia.igoan.protocol.event.CreateRoomResponse;
import jp.fenravia.igoan.protocol.event.EventMesgRequest;
import jp.fenravia.igoan.protocol.event.FixMoveReqAnsRequest;
import jp.fenravia.igoan.protocol.event.FixMoveReqCancelRequest;
import jp.fenravia.igoan.protocol.event.FixMoveReqRequest;
import jp.fenravia.igoan.protocol.event.FixMoveRequest;
import jp.fenravia.igoan.protocol.event.GameConfigAnsRequest;
import jp.fenravia.igoan.protocol.event.GameConfigRequest;
import jp.fenravia.igoan.protocol.event.GameConfigResponse;
import jp.fenravia.igoan.protocol.event.GameListRequest;
import jp.fenravia.igoan.protocol.event.GameListResponse;
import jp.fenravia.igoan.protocol.event.GameMoveListRequest;
import jp.fenravia.igoan.protocol.event.GameMoveListResponse;
import jp.fenravia.igoan.protocol.event.GameMoveRequest;
import jp.fenravia.igoan.protocol.event.GameReqAnsRequest;
import jp.fenravia.igoan.protocol.event.GameReqCancelRequest;
import jp.fenravia.igoan.protocol.event.GameReqRequest;
import jp.fenravia.igoan.protocol.event.GameReqResponse;
import jp.fenravia.igoan.protocol.event.LeaveRoomRequest;
import jp.fenravia.igoan.protocol.event.NigiriReqAnsRequest;
import jp.fenravia.igoan.protocol.event.NigiriReqRequest;
import jp.fenravia.igoan.protocol.event.NigiriResultRequest;
import jp.fenravia.igoan.protocol.event.QuitConnRequest;
import jp.fenravia.igoan.protocol.event.RoomInfoRequest;
import jp.fenravia.igoan.protocol.event.RoomInfoResponse;
import jp.fenravia.igoan.protocol.event.RoomListRequest;
import jp.fenravia.igoan.protocol.event.RoomListResponse;
import jp.fenravia.igoan.protocol.event.SessionInfoRequest;
import jp.fenravia.igoan.protocol.event.SessionInfoResponse;
import jp.fenravia.igoan.protocol.event.StartGameRequest;
import jp.fenravia.igoan.protocol.event.UserInfoRequest;
import jp.fenravia.igoan.protocol.event.UserInfoResponse;
import jp.fenravia.igoan.protocol.event.UserListRequest;
import jp.fenravia.igoan.protocol.event.UserListResponse;
import jp.fenravia.igoan.protocol.event.UserStatusRequest;
import jp.fenravia.igoan.protocol.event.WaitStartGameRequest;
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
 * the others and an enterRoom eventMesg for a member's first userStatus from the lobby;
 * createRoom and leaveRoom; gameReq, gameReqAns and gameReqCancel; gameConfig and
 * gameConfigAns; the nigiri, waitStartGame and startGame; the relay of gameMove, gameMoveList,
 * and the fix-move (undo) request, answer and fix; and, in {@link GameEnding}, the end, count,
 * suspension, seal move and restart of games; in {@link Watching}, watching, replay, room
 * requests, shared variations, the common board and game records. Any other get or send is
 * answered with an ack 501.</p>
 */
final class GameSide {

  private static final Logger log = LoggerFactory.getLogger(GameSide.class);

  /** The protocol version the client must send in clientInfo. */
  private static final String PROTOCOL_VERSION = "3.0";

  /** Status code for a request of a kind this stand-in does not handle yet. */
  private static final int STAT_NOT_IMPLEMENTED = 501;

  private final ServerState state;

  /** The ending, breaking off and restarting of games. */
  private final GameEnding ending;

  private final Set<ClientConnection> connections =
      Collections.newSetFromMap(new ConcurrentHashMap<ClientConnection, Boolean>());

  private ServerSocket serverSocket;

  GameSide(ServerState state) {
    this.state = state;
    this.ending = new GameEnding(this, state);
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
    if (ending.handle(connection, user, message, cmd, objType, reqId)) {
      // handled by GameEnding
    } else if ("sessionInfo".equals(objType)) {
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
    } else if ("createRoom".equals(objType)) {
      handleCreateRoom(connection, user, message, cmd, reqId);
    } else if ("leaveRoom".equals(objType)) {
      handleLeaveRoom(connection, user, message, cmd, reqId);
    } else if ("gameReq".equals(objType)) {
      handleGameReq(connection, user, message, cmd, reqId);
    } else if ("gameReqAns".equals(objType)) {
      handleGameReqAns(connection, user, message, cmd, reqId);
    } else if ("gameReqCancel".equals(objType)) {
      handleGameReqCancel(connection, user, message, cmd, reqId);
    } else if ("gameConfig".equals(objType)) {
      handleGameConfig(connection, user, message, cmd, reqId);
    } else if ("gameConfigAns".equals(objType)) {
      handleGameConfigAns(connection, user, message, cmd, reqId);
    } else if ("nigiriReqAns".equals(objType)) {
      handleNigiriReqAns(connection, user, message, cmd, reqId);
    } else if ("startGame".equals(objType)) {
      handleStartGame(connection, user, message, cmd, reqId);
    } else if ("gameMove".equals(objType) && Watching.isOwnMoves(message)) {
      new Watching(state).handleCommonMove(connection, user, message, cmd, reqId);
    } else if ("gameMoveList".equals(objType) && Watching.isOwnMoves(message)) {
      new Watching(state).handleGameMoveList(connection, user, message, cmd, reqId);
    } else if ("gameWatchReq".equals(objType)) {
      new Watching(state).handleGameWatchReq(connection, user, message, cmd, reqId);
    } else if ("roomReq".equals(objType)) {
      new Watching(state).handleRoomReq(connection, user, message, cmd, reqId);
    } else if ("roomReqAns".equals(objType)) {
      new Watching(state).handleRoomReqAns(connection, user, message, cmd, reqId);
    } else if ("roomReqCancel".equals(objType)) {
      new Watching(state).handleRoomReqCancel(connection, user, message, cmd, reqId);
    } else if ("gameBranch".equals(objType)) {
      new Watching(state).handleGameBranch(connection, user, message, cmd, reqId);
    } else if ("gameBranchList".equals(objType)) {
      new Watching(state).handleGameBranchList(connection, user, message, cmd, reqId);
    } else if ("gotoMove".equals(objType)) {
      new Watching(state).handleGotoMove(connection, user, message, cmd, reqId);
    } else if ("gameStatus".equals(objType)) {
      new Watching(state).handleGameStatus(connection, user, message, cmd, reqId);
    } else if ("gameMove".equals(objType)) {
      handleGameMove(connection, user, message, cmd, reqId);
    } else if ("gameMoveList".equals(objType)) {
      handleGameMoveList(connection, user, message, cmd, reqId);
    } else if ("fixMoveReq".equals(objType)) {
      handleFixMoveReq(connection, user, message, cmd, reqId);
    } else if ("fixMoveReqAns".equals(objType)) {
      handleFixMoveReqAns(connection, user, message, cmd, reqId);
    } else if ("fixMoveReqCancel".equals(objType)) {
      handleFixMoveReqCancel(connection, user, message, cmd, reqId);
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
      dropWaiting(user);
      ending.onLost(user);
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
      handleGameReqChat(user, req);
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
      out.setLinks(withUrlLinks(req));
      out.setBoardType(req.getBoardType());
      member.connection.sendRequest(out.toJsonObject());
    }
  }

  /**
   * The links a chat line goes out with: the author's, then a URL link for each web address in
   * the text, so that the others can open it.
   */
  private static List<Link> withUrlLinks(ChatMesgRequest req) {
    List<Link> links = new ArrayList<Link>();
    if (null != req.getLinks()) {
      links.addAll(req.getLinks());
    }
    if (null != req.getMesg()) {
      for (String word : req.getMesg().split("\\s+")) {
        if (word.startsWith("http://") || word.startsWith("https://")) {
          links.add(Link.createUrlLink(word, word));
        }
      }
    }
    return links.isEmpty() ? null : links;
  }

  /**
   * Chat between the two parties of a game request; both get the line, the author too.
   */
  private void handleGameReqChat(OnlineUser user, ChatMesgRequest req) {
    GameReqState gameReq = state.gameReq(req.getGameReqId());
    if (null == gameReq || (gameReq.fromUserId != user.id && gameReq.toUserId != user.id)) {
      if (log.isWarnEnabled()) {
        log.warn("Chat to a game request the user is not party to. user ID: " + user.id
            + ", game req ID: " + req.getGameReqId());
      }
      return;
    }
    for (int partyId : new int[] {gameReq.fromUserId, gameReq.toUserId}) {
      ChatMesgRequest out = new ChatMesgRequest();
      out.setUserId(user.id);
      out.setGameReqId(gameReq.id);
      out.setMesg(req.getMesg());
      out.setLinks(withUrlLinks(req));
      sendTo(partyId, out, "chatMesg", Message.CMD_NOTIFY);
    }
  }

  private void handleUserStatus(OnlineUser user, Message message, String cmd) {
    UserStatusRequest req = parse(new UserStatusRequest(), message, cmd, "userStatus");
    if (user.isGuest()) {
      return;
    }
    // The client reports what it decides; the status itself is the server's.
    User reported = req.getUser();
    // A member's client asks for the lobby's room info only when told of someone entering, and
    // names a chat line's author only from that room info; so its first report from the lobby
    // is told to everyone, itself too.
    boolean entersLobby = !user.inLobby && RoomState.LOBBY_ID == reported.getLocation();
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
    if (entersLobby) {
      user.inLobby = true;
      sendLobbyEvent(user, "enterRoom", "Entered the lobby:", null);
    }
  }

  // ---------------------------------------------------------------- rooms

  private void handleCreateRoom(ClientConnection connection, OnlineUser user, Message message,
      String cmd, int reqId) {
    CreateRoomRequest req = parse(new CreateRoomRequest(), message, cmd, "createRoom");
    if (user.isGuest()) {
      ack(connection, "createRoom", reqId, Message.STAT_FORBIDDEN);
      return;
    }
    Room asked = req.getRoom();
    RoomState room = state.addRoom(user.id);
    room.comment = null == asked.getComment() ? "" : asked.getComment();
    room.enterLock = asked.getEnterLock();
    room.startLock = asked.getStartLock();
    if (null != asked.getOpponent()) {
      room.maxIgoRank = asked.getOpponent().getMaxIgoRank();
      room.minIgoRank = asked.getOpponent().getMinIgoRank();
    }
    // An even game until the players agree otherwise.
    copySettings(asked.getGame(), room.game);
    room.game.komi = 6;
    room.game.komiHalf = true;
    room.players.put(user.id, "notFixed");
    if (log.isInfoEnabled()) {
      log.info("Room created. id: " + room.id + ", owner: " + user.id
          + ", board size: " + room.game.boardSize);
    }
    CreateRoomResponse resp = new CreateRoomResponse();
    resp.setRoomId(room.id);
    reply(connection, resp, "createRoom", reqId);
    sendRoomEvent(state.lobby(), "newRoom", "New room:",
        roomLinks(user, room), null);
  }

  private void handleLeaveRoom(ClientConnection connection, OnlineUser user, Message message,
      String cmd, int reqId) {
    LeaveRoomRequest req = parse(new LeaveRoomRequest(), message, cmd, "leaveRoom");
    RoomState room = state.room(req.getRoomId());
    if (null == room || RoomState.LOBBY_ID == room.id || !room.contains(user.id)) {
      ack(connection, "leaveRoom", reqId, Message.STAT_NOT_FOUND);
      return;
    }
    // Only 202 makes the client drop the room.
    ack(connection, "leaveRoom", reqId, Message.STAT_ACCEPTED);
    leaveRoom(user, room);
  }

  /**
   * Takes a user out of a room. A room whose owner leaves before its game started, or that
   * nobody is left in, is closed.
   */
  private void leaveRoom(OnlineUser user, RoomState room) {
    boolean player = null != room.players.remove(user.id);
    room.watchers.remove(user.id);
    if (player) {
      user.status = "online";
    }
    if (log.isInfoEnabled()) {
      log.info("User left a room. user ID: " + user.id + ", room ID: " + room.id);
    }
    boolean waiting = "notStarted".equals(room.game.status);
    if ((waiting && room.ownerId == user.id) || room.members().isEmpty()) {
      closeRoom(room, user);
      return;
    }
    List<Link> links = new ArrayList<Link>();
    links.add(Link.createUserLink(user.name, user.id));
    sendRoomEvent(room, "leaveRoom", "Left the room:", links, null);
  }

  /**
   * Closes a room: the open game requests for it are cancelled towards the other party.
   *
   * @param room the room
   * @param by the user whose leaving closes it
   */
  private void closeRoom(RoomState room, OnlineUser by) {
    for (GameReqState gameReq : state.gameReqs()) {
      if (gameReq.roomId != room.id && gameReq != room.gameReq) {
        continue;
      }
      state.removeGameReq(gameReq);
      int otherId = gameReq.fromUserId == by.id ? gameReq.toUserId : gameReq.fromUserId;
      GameReqCancelRequest cancel = new GameReqCancelRequest();
      cancel.setGameReqId(gameReq.id);
      sendTo(otherId, cancel, "gameReqCancel");
    }
    for (int memberId : room.members()) {
      OnlineUser member = state.getOnline(memberId);
      if (null != member && room.players.containsKey(memberId)) {
        member.status = "online";
      }
    }
    state.removeRoom(room);
    sendRoomEvent(state.lobby(), "closeRoom", "Room closed:", roomLinks(by, room), null);
  }

  /**
   * On logout: the user's open game requests are cancelled, and the rooms where the user waits
   * for a game to start are left. A game on stays, for the user to come back to.
   */
  private void dropWaiting(OnlineUser user) {
    for (GameReqState gameReq : state.gameReqs()) {
      if (gameReq.fromUserId == user.id || gameReq.toUserId == user.id) {
        state.removeGameReq(gameReq);
        sendGameReqCancel(gameReq, user);
      }
    }
    for (RoomState room : state.gameRooms()) {
      if (room.players.containsKey(user.id) && "notStarted".equals(room.game.status)) {
        leaveRoom(user, room);
      }
    }
  }

  private static List<Link> roomLinks(OnlineUser user, RoomState room) {
    List<Link> links = new ArrayList<Link>();
    links.add(Link.createUserLink(user.name, user.id));
    links.add(Link.createRoomLink("#" + room.id, room.id));
    return links;
  }

  /**
   * Sends an eventMesg to everyone in a room (in the lobby: every connected user) but one.
   */
  void sendRoomEvent(RoomState room, String type, String mesg, List<Link> links,
      OnlineUser except) {
    for (int memberId : room.members()) {
      OnlineUser member = state.getOnline(memberId);
      if (null == member || member == except) {
        continue;
      }
      EventMesgRequest event = new EventMesgRequest();
      event.setRoomId(room.id);
      event.setType(type);
      event.setMesg(mesg);
      event.setLinks(links);
      sendTo(member, event, "eventMesg", Message.CMD_NOTIFY);
    }
  }

  // ---------------------------------------------------------------- game requests

  private void handleGameReq(ClientConnection connection, OnlineUser user, Message message,
      String cmd, int reqId) {
    GameReqRequest req = parse(new GameReqRequest(), message, cmd, "gameReq");
    if (user.isGuest()) {
      ack(connection, "gameReq", reqId, Message.STAT_FORBIDDEN);
      return;
    }
    int toUserId;
    int roomId = 0;
    if (req.isOpponentSpecified()) {
      toUserId = req.getUserId();
    } else if (req.isRoomSpecified()) {
      RoomState room = state.room(req.getRoomId());
      // Only a room whose owner still waits for an opponent can be joined.
      if (null == room || RoomState.LOBBY_ID == room.id
          || !"notStarted".equals(room.game.status) || 1 != room.players.size()
          || null != room.gameReq) {
        ack(connection, "gameReq", reqId, Message.STAT_NOT_AUTHED);
        return;
      }
      toUserId = room.ownerId;
      roomId = room.id;
    } else {
      // Schedules and the restart of a suspended game are not kept by the stand-in.
      ack(connection, "gameReq", reqId, STAT_NOT_IMPLEMENTED);
      return;
    }
    OnlineUser to = state.getOnline(toUserId);
    if (null == to || to == user || to.isGuest() || !to.gameReq
        || "onGame".equals(to.status) || isInGameReq(toUserId)) {
      ack(connection, "gameReq", reqId, Message.STAT_NOT_AUTHED);
      return;
    }
    GameReqState gameReq = state.addGameReq(roomId, user.id, toUserId);
    if (log.isInfoEnabled()) {
      log.info("Game request. id: " + gameReq.id + ", from: " + user.id + ", to: " + toUserId
          + ", room ID: " + roomId);
    }
    GameReqResponse resp = new GameReqResponse();
    resp.setGameReqId(gameReq.id);
    reply(connection, resp, "gameReq", reqId);

    GameReqRequest out = new GameReqRequest();
    out.setGameReqId(gameReq.id);
    out.setOpponent(Wire.user(state, user.id, to.account));
    sendTo(to, out, "gameReq", Message.CMD_SEND);
  }

  /**
   * @return true if the user is a party to an open game request
   */
  private boolean isInGameReq(int userId) {
    for (GameReqState gameReq : state.gameReqs()) {
      if (gameReq.fromUserId == userId || gameReq.toUserId == userId) {
        return true;
      }
    }
    return false;
  }

  /**
   * Finds the open game request of a message, or answers 404.
   */
  private GameReqState findGameReq(ClientConnection connection, OnlineUser user, int gameReqId,
      String objType, int reqId) {
    GameReqState gameReq = state.gameReq(gameReqId);
    if (null == gameReq || (gameReq.fromUserId != user.id && gameReq.toUserId != user.id)) {
      ack(connection, objType, reqId, Message.STAT_NOT_FOUND);
      return null;
    }
    return gameReq;
  }

  private static int otherParty(GameReqState gameReq, OnlineUser user) {
    return gameReq.fromUserId == user.id ? gameReq.toUserId : gameReq.fromUserId;
  }

  private void handleGameReqAns(ClientConnection connection, OnlineUser user, Message message,
      String cmd, int reqId) {
    GameReqAnsRequest req = parse(new GameReqAnsRequest(), message, cmd, "gameReqAns");
    GameReqState gameReq = findGameReq(connection, user, req.getGameReqId(), "gameReqAns", reqId);
    if (null == gameReq) {
      return;
    }
    // Only the user who was asked answers, once.
    if (gameReq.toUserId != user.id || gameReq.accepted) {
      ack(connection, "gameReqAns", reqId, Message.STAT_FORBIDDEN);
      return;
    }
    boolean accept = "accept".equals(req.getAnswer());
    if (!accept && !"cancel".equals(req.getAnswer())) {
      ack(connection, "gameReqAns", reqId, Message.STAT_BAD_REQUEST);
      return;
    }
    ack(connection, "gameReqAns", reqId, Message.STAT_OK);
    OnlineUser from = state.getOnline(gameReq.fromUserId);
    if (log.isInfoEnabled()) {
      log.info("Game request answered. id: " + gameReq.id + ", answer: " + req.getAnswer());
    }
    gameReq.accepted = accept;
    if (!accept) {
      state.removeGameReq(gameReq);
    }
    if (null == from) {
      state.removeGameReq(gameReq);
      return;
    }
    GameReqAnsRequest out = new GameReqAnsRequest();
    out.setGameReqId(gameReq.id);
    out.setAnswer(req.getAnswer());
    out.setOpponent(Wire.user(state, user.id, from.account));
    sendTo(from, out, "gameReqAns", Message.CMD_SEND);
    if (accept) {
      // The user who asked proposes the settings first, once the answer is handled (as before
      // the nigiri).
      WebSide.pause(300);
      GameConfigRequest config = new GameConfigRequest();
      config.setGameReqId(gameReq.id);
      config.setInit(true);
      config.setGame(defaultConfig(gameReq));
      sendTo(from, config, "gameConfig", Message.CMD_SEND);
    }
  }

  private void handleGameReqCancel(ClientConnection connection, OnlineUser user,
      Message message, String cmd, int reqId) {
    GameReqCancelRequest req = parse(new GameReqCancelRequest(), message, cmd, "gameReqCancel");
    GameReqState gameReq =
        findGameReq(connection, user, req.getGameReqId(), "gameReqCancel", reqId);
    if (null == gameReq) {
      return;
    }
    ack(connection, "gameReqCancel", reqId, Message.STAT_OK);
    state.removeGameReq(gameReq);
    if (log.isInfoEnabled()) {
      log.info("Game request cancelled. id: " + gameReq.id + ", by: " + user.id);
    }
    sendGameReqCancel(gameReq, user);
  }

  /**
   * Tells the other party of a game request that the user cancelled it, naming the user as the
   * client's controller reads it.
   */
  private void sendGameReqCancel(GameReqState gameReq, OnlineUser user) {
    OnlineUser to = state.getOnline(otherParty(gameReq, user));
    if (null == to) {
      return;
    }
    GameReqCancelRequest out = new GameReqCancelRequest();
    out.setGameReqId(gameReq.id);
    out.setOpponent(Wire.user(state, user.id, to.account));
    sendTo(to, out, "gameReqCancel", Message.CMD_SEND);
  }

  /**
   * The settings the first proposal starts from: those of the room asked for, or an even game
   * on the board a member without the use right may play (9x9), else 19x19.
   */
  private Game defaultConfig(GameReqState gameReq) {
    Game game = new Game();
    List<String> editable = new ArrayList<String>();
    // a request to a user names the lobby (0), not a room of its own
    RoomState room = RoomState.LOBBY_ID == gameReq.roomId ? null : state.room(gameReq.roomId);
    if (null != room) {
      // The room fixed the board and the clock.
      game.setBoardSize(room.game.boardSize);
      game.setTimeMethod(room.game.timeMethod);
      game.setTimeLimit(room.game.timeLimit);
      game.setExtraFreq(room.game.extraFreq);
      game.setExtraTime(room.game.extraTime);
      game.setRating(room.game.rating);
      game.setEditableBoardSize(Collections.singletonList(room.game.boardSize));
    } else {
      boolean paid = null != state.getRight(gameReq.fromUserId, 1)
          && null != state.getRight(gameReq.toUserId, 1);
      game.setBoardSize(paid ? 19 : 9);
      game.setTimeMethod("noExtraTime");
      setDefaultTimes(game);
      game.setRating(true);
      game.setEditableBoardSize(paid ? Arrays.asList(9, 13, 19) : Collections.singletonList(9));
      editable.add("boardSize");
      editable.add("timeMethod");
      editable.add("timeLimit");
      editable.add("extraFreq");
      editable.add("extraTime");
    }
    game.setHandiStones(0);
    game.setKomi(6);
    game.setKomiHalf(true);
    game.setTurn("random");
    editable.add("handiStones");
    editable.add("komiType");
    editable.add("komi");
    editable.add("komiHalf");
    editable.add("myTurn");
    editable.add("rating");
    game.setEditable(editable);
    return game;
  }

  /**
   * Sets the stand-in's default clock for a board size and time method: main time by board size,
   * and the byo-yomi the method uses.
   */
  private static void setDefaultTimes(Game game) {
    int size = game.getBoardSize();
    int limit = size >= 19 ? 2400 : size >= 13 ? 1200 : 600;
    String method = game.getTimeMethod();
    game.setTimeLimit("unlimited".equals(method) ? 0 : limit);
    game.setExtraFreq(0);
    game.setExtraTime(0);
    if ("extraCount".equals(method) || "nhk".equals(method)) {
      game.setExtraFreq(3);
      game.setExtraTime(30);
    } else if ("canadian".equals(method)) {
      game.setExtraFreq(25);
      game.setExtraTime(600);
    }
    game.setHandiStones(0);
  }

  // ---------------------------------------------------------------- game settings

  private void handleGameConfig(ClientConnection connection, OnlineUser user, Message message,
      String cmd, int reqId) {
    GameConfigRequest req = parse(new GameConfigRequest(), message, cmd, "gameConfig");
    Game asked = req.getGame();
    if (Message.CMD_GET.equals(cmd)) {
      // The defaults for a board size and time method, for a room or a game request.
      if (null == asked) {
        ack(connection, "gameConfig", reqId, Message.STAT_BAD_REQUEST);
        return;
      }
      Game game = new Game();
      game.setBoardSize(asked.getBoardSize());
      game.setTimeMethod(asked.getTimeMethod());
      setDefaultTimes(game);
      GameConfigResponse resp = new GameConfigResponse();
      resp.setGameReqId(req.getGameReqId());
      resp.setGame(game);
      reply(connection, resp, "gameConfig", reqId);
      return;
    }
    GameReqState gameReq = findGameReq(connection, user, req.getGameReqId(), "gameConfig", reqId);
    if (null == gameReq) {
      return;
    }
    if (null == asked || !gameReq.accepted || gameReq.configUserId == user.id) {
      ack(connection, "gameConfig", reqId, Message.STAT_BAD_REQUEST);
      return;
    }
    ack(connection, "gameConfig", reqId, Message.STAT_OK);
    copySettings(asked, gameReq.config);
    gameReq.configUserId = user.id;
    gameReq.turn = null == asked.getTurn() ? "random" : asked.getTurn();
    if (log.isInfoEnabled()) {
      log.info("Game settings proposed. game req ID: " + gameReq.id + ", by: " + user.id
          + ", board size: " + gameReq.config.boardSize + ", turn: " + gameReq.turn);
    }
    // The other side sees the settings with the turn from its own side.
    Game game = Wire.game(state, gameReq.config, null);
    game.setTurn(oppositeTurn(gameReq.turn));
    GameConfigRequest out = new GameConfigRequest();
    out.setGameReqId(gameReq.id);
    out.setInit(false);
    out.setGame(game);
    sendTo(otherParty(gameReq, user), out, "gameConfig");
  }

  private void handleGameConfigAns(ClientConnection connection, OnlineUser user,
      Message message, String cmd, int reqId) {
    GameConfigAnsRequest req = parse(new GameConfigAnsRequest(), message, cmd, "gameConfigAns");
    GameReqState gameReq =
        findGameReq(connection, user, req.getGameReqId(), "gameConfigAns", reqId);
    if (null == gameReq) {
      return;
    }
    // Only the side that did not propose the settings on the table answers them.
    boolean accept = "accept".equals(req.getAnswer());
    if (0 == gameReq.configUserId || gameReq.configUserId == user.id
        || (!accept && !"cancel".equals(req.getAnswer()))) {
      ack(connection, "gameConfigAns", reqId, Message.STAT_BAD_REQUEST);
      return;
    }
    ack(connection, "gameConfigAns", reqId, Message.STAT_OK);
    OnlineUser proposer = state.getOnline(gameReq.configUserId);
    if (null == proposer) {
      state.removeGameReq(gameReq);
      return;
    }
    GameConfigAnsRequest out = new GameConfigAnsRequest();
    out.setGameReqId(gameReq.id);
    out.setAnswer(req.getAnswer());
    out.setOpponent(Wire.user(state, user.id, proposer.account));
    if (!accept) {
      // Refused: the side that answered proposes next.
      if (log.isInfoEnabled()) {
        log.info("Game settings refused. game req ID: " + gameReq.id);
      }
      gameReq.configUserId = 0;
      sendTo(proposer, out, "gameConfigAns", Message.CMD_SEND);
      return;
    }
    // a request to a user names the lobby (0), not a room of its own
    RoomState room = RoomState.LOBBY_ID == gameReq.roomId ? null : state.room(gameReq.roomId);
    if (null == room) {
      // A request to a user gets a room of its own, owned by the user who was asked.
      room = state.addRoom(gameReq.toUserId);
      room.players.put(gameReq.toUserId, "notFixed");
    }
    room.players.put(gameReq.fromUserId, "notFixed");
    room.gameReq = gameReq;
    OnlineUser from = state.getOnline(gameReq.fromUserId);
    if (null != from) {
      List<Link> links = new ArrayList<Link>();
      links.add(Link.createUserLink(from.name, from.id));
      sendRoomEvent(room, "enterRoom", "Entered the room:", links, from);
    }
    copyConfig(gameReq.config, room.game);
    if (log.isInfoEnabled()) {
      log.info("Game settings agreed. game req ID: " + gameReq.id + ", room ID: " + room.id);
    }
    Room roomRef = new Room();
    roomRef.setId(room.id);
    out.setRoom(roomRef);
    sendTo(proposer, out, "gameConfigAns", Message.CMD_SEND);

    String turn = gameReq.turn;
    if (0 == room.game.handiStones && "random".equals(turn)) {
      startNigiri(room, gameReq);
      return;
    }
    int blackId;
    if ("black".equals(turn)) {
      blackId = gameReq.configUserId;
    } else if ("white".equals(turn)) {
      blackId = user.id;
    } else {
      // By rating (or a handicap game without a choice): the weaker plays black.
      blackId = rating(gameReq.fromUserId) <= rating(gameReq.toUserId)
          ? gameReq.fromUserId : gameReq.toUserId;
    }
    setTurns(room, blackId);
    sendWaitStartGame(room, true);
  }

  private int rating(int userId) {
    User found = Wire.user(state, userId, null);
    return null == found ? 0 : found.getIgoRating();
  }

  private static String oppositeTurn(String turn) {
    if ("black".equals(turn)) {
      return "white";
    } else if ("white".equals(turn)) {
      return "black";
    }
    return turn;
  }

  /**
   * Copies the settings a client sent (a room's or a proposal's) into a game.
   */
  private static void copySettings(Game from, GameState to) {
    if (null == from) {
      return;
    }
    if (0 != from.getBoardSize()) {
      to.boardSize = from.getBoardSize();
    }
    to.handiStones = from.getHandiStones();
    to.komi = from.getKomi();
    to.komiHalf = from.isKomiHalf();
    if (null != from.getKomiType() && !Game.DEFAULT_KOMI_TYPE.equals(from.getKomiType())) {
      to.komiType = from.getKomiType();
    }
    if (null != from.getTimeMethod()) {
      to.timeMethod = from.getTimeMethod();
    }
    to.timeLimit = from.getTimeLimit();
    to.extraFreq = from.getExtraFreq();
    to.extraTime = from.getExtraTime();
    to.overKomi = from.getOverKomi();
    to.overTime = from.getOverTime();
    to.rating = from.isRating();
  }

  private static void copyConfig(GameState from, GameState to) {
    to.boardSize = from.boardSize;
    to.handiStones = from.handiStones;
    to.komiType = from.komiType;
    to.komi = from.komi;
    to.komiHalf = from.komiHalf;
    to.timeMethod = from.timeMethod;
    to.timeLimit = from.timeLimit;
    to.extraFreq = from.extraFreq;
    to.extraTime = from.extraTime;
    to.overKomi = from.overKomi;
    to.overTime = from.overTime;
    to.rating = from.rating;
  }

  // ---------------------------------------------------------------- nigiri and start

  /**
   * Starts the nigiri: the user who asked for the game guesses odd or even, the other grabs.
   */
  private void startNigiri(RoomState room, GameReqState gameReq) {
    // the client handles each message on a thread of its own: the answer to the settings must
    // be done with before the nigiri comes, as it would be over a real network
    WebSide.pause(300);
    room.nigiriGuesserId = gameReq.fromUserId;
    room.nigiriGuess = null;
    room.nigiriGrab = null;
    for (int playerId : room.players.keySet()) {
      NigiriReqRequest out = new NigiriReqRequest();
      out.setGameReqId(gameReq.id);
      out.setRoomId(room.id);
      out.setYourTurn(playerId == room.nigiriGuesserId ? "black" : "white");
      sendTo(playerId, out, "nigiriReq");
    }
  }

  private void handleNigiriReqAns(ClientConnection connection, OnlineUser user, Message message,
      String cmd, int reqId) {
    NigiriReqAnsRequest req = parse(new NigiriReqAnsRequest(), message, cmd, "nigiriReqAns");
    RoomState room = state.room(req.getRoomId());
    if (null == room || 0 == room.nigiriGuesserId || !room.players.containsKey(user.id)) {
      ack(connection, "nigiriReqAns", reqId, Message.STAT_NOT_FOUND);
      return;
    }
    String answer = req.getAnswer();
    if (user.id == room.nigiriGuesserId && ("odd".equals(answer) || "even".equals(answer))) {
      room.nigiriGuess = answer;
    } else if (user.id != room.nigiriGuesserId
        && ("many".equals(answer) || "few".equals(answer))) {
      room.nigiriGrab = answer;
    } else {
      ack(connection, "nigiriReqAns", reqId, Message.STAT_BAD_REQUEST);
      return;
    }
    ack(connection, "nigiriReqAns", reqId, Message.STAT_OK);
    if (null == room.nigiriGuess || null == room.nigiriGrab) {
      return;
    }
    // Many is 6 to 15 stones, few 1 to 5; a right guess plays black.
    int stones = "many".equals(room.nigiriGrab) ? 6 + ThreadLocalRandom.current().nextInt(10)
        : 1 + ThreadLocalRandom.current().nextInt(5);
    boolean odd = 1 == stones % 2;
    boolean guessedRight = odd == "odd".equals(room.nigiriGuess);
    int blackId = room.nigiriGuesserId;
    if (!guessedRight) {
      blackId = otherPlayer(room, room.nigiriGuesserId);
    }
    if (log.isInfoEnabled()) {
      log.info("Nigiri. room ID: " + room.id + ", guess: " + room.nigiriGuess
          + ", stones: " + stones + ", black: " + blackId);
    }
    room.nigiriGuesserId = 0;
    setTurns(room, blackId);
    // The result comes after waitStartGame: its dialog, with black's start button, then takes
    // the place of the wait dialog.
    sendWaitStartGame(room, false);
    for (Map.Entry<Integer, String> player : room.players.entrySet()) {
      NigiriResultRequest out = new NigiriResultRequest();
      out.setRoomId(room.id);
      out.setYourTurn(player.getValue());
      out.setBlack(room.nigiriGuess);
      out.setWhite(stones);
      sendTo(player.getKey(), out, "nigiriResult");
    }
  }

  static int otherPlayer(RoomState room, int userId) {
    for (int playerId : room.players.keySet()) {
      if (playerId != userId) {
        return playerId;
      }
    }
    return 0;
  }

  private static void setTurns(RoomState room, int blackId) {
    int whiteId = otherPlayer(room, blackId);
    room.players.clear();
    room.players.put(blackId, "black");
    room.players.put(whiteId, "white");
    room.game.players.clear();
    room.game.players.putAll(room.players);
  }

  /**
   * Tells both players the colours are fixed; black is asked to start the game.
   *
   * @param withGameReq whether to name the game request: not after a nigiri, whose request
   *     already closed the request on the clients (and moved its chat to the room)
   */
  private void sendWaitStartGame(RoomState room, boolean withGameReq) {
    for (Map.Entry<Integer, String> player : room.players.entrySet()) {
      WaitStartGameRequest out = new WaitStartGameRequest();
      out.setGameReqId(withGameReq && null != room.gameReq ? room.gameReq.id : 0);
      out.setRoomId(room.id);
      out.setNextMove("black".equals(player.getValue()));
      sendTo(player.getKey(), out, "waitStartGame");
    }
  }

  private void handleStartGame(ClientConnection connection, OnlineUser user, Message message,
      String cmd, int reqId) {
    StartGameRequest req = parse(new StartGameRequest(), message, cmd, "startGame");
    RoomState room = state.room(req.getRoomId());
    if (null == room || !"black".equals(room.players.get(user.id))
        || !"notStarted".equals(room.game.status) || 2 != room.players.size()) {
      ack(connection, "startGame", reqId, Message.STAT_FORBIDDEN);
      return;
    }
    ack(connection, "startGame", reqId, Message.STAT_ACCEPTED);
    if (null != room.gameReq) {
      state.removeGameReq(room.gameReq);
      room.gameReq = null;
    }
    GameState game = room.game;
    game.status = "onGame";
    game.startTime = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date());
    game.lastTime = game.startTime;
    game.moves.clear();
    if (log.isInfoEnabled()) {
      log.info("Game started. room ID: " + room.id + ", game ID: " + game.id);
    }
    Room roomRef = new Room();
    roomRef.setId(room.id);
    for (int memberId : room.members()) {
      OnlineUser member = state.getOnline(memberId);
      if (null == member) {
        continue;
      }
      Game proto = Wire.game(state, game, member.account);
      StartGameRequest out = new StartGameRequest();
      out.setRoomId(room.id);
      out.setRoom(roomRef);
      out.setGame(proto);
      String turn = room.players.get(memberId);
      if (null != turn) {
        member.status = "onGame";
        proto.setYourTurn(turn);
        out.setOpponent(Wire.user(state, otherPlayer(room, memberId), member.account));
        sendTo(member, out, "startGame", Message.CMD_SEND);
      } else {
        sendTo(member, out, "startGame", Message.CMD_NOTIFY);
      }
    }
    List<Link> links = new ArrayList<Link>();
    links.add(Link.createRoomLink("#" + room.id, room.id));
    sendRoomEvent(state.lobby(), "startGame", "Game started:", links, null);
  }

  // ---------------------------------------------------------------- play

  private void handleGameMove(ClientConnection connection, OnlineUser user, Message message,
      String cmd, int reqId) {
    GameMoveRequest req = parse(new GameMoveRequest(), message, cmd, "gameMove");
    RoomState room = state.room(req.getRoomId());
    if (null == room || !room.contains(user.id)) {
      ack(connection, "gameMove", reqId, Message.STAT_NOT_FOUND);
      return;
    }
    BoardType board = req.getBoardType();
    Move move = req.getMove();
    if (BoardType.TRUNK == board) {
      // Only the player whose colour the move is may play it, in its turn of numbering.
      if (!"onGame".equals(room.game.status) || null == move.getTurn()
          || !move.getTurn().equals(room.players.get(user.id))
          || move.getNum() != room.game.moves.size() + 1) {
        ack(connection, "gameMove", reqId, Message.STAT_FORBIDDEN);
        return;
      }
      room.game.moves.add(move);
      room.game.lastTime = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date());
    }
    if (log.isDebugEnabled()) {
      log.debug("Move. room ID: " + room.id + ", num: " + move.getNum() + ", turn: "
          + move.getTurn() + ", pos: " + move.getPos());
    }
    // Only 202 puts the mover's own move on its board.
    ack(connection, "gameMove", reqId, Message.STAT_ACCEPTED);
    for (int memberId : room.members()) {
      if (memberId == user.id) {
        continue;
      }
      GameMoveRequest out = new GameMoveRequest();
      out.setRoomId(room.id);
      out.setUserId(user.id);
      out.setBoardType(board);
      out.setMove(move);
      sendTo(memberId, out, "gameMove");
    }
  }

  private void handleGameMoveList(ClientConnection connection, OnlineUser user, Message message,
      String cmd, int reqId) {
    GameMoveListRequest req = parse(new GameMoveListRequest(), message, cmd, "gameMoveList");
    RoomState room = state.room(req.getRoomId());
    if (null == room) {
      ack(connection, "gameMoveList", reqId, Message.STAT_NOT_FOUND);
      return;
    }
    // The stand-in keeps the trunk only; the common board starts from the same moves.
    GameMoveListResponse resp = new GameMoveListResponse();
    resp.setRoomId(room.id);
    resp.setBoardType(null == req.getBoardType() ? BoardType.TRUNK : req.getBoardType());
    resp.setMoves(new ArrayList<Move>(room.game.moves));
    resp.setLastMoveNum(room.game.moves.size());
    reply(connection, resp, "gameMoveList", reqId);
  }

  private void handleFixMoveReq(ClientConnection connection, OnlineUser user, Message message,
      String cmd, int reqId) {
    FixMoveReqRequest req = parse(new FixMoveReqRequest(), message, cmd, "fixMoveReq");
    RoomState room = state.room(req.getRoomId());
    if (null == room || !room.players.containsKey(user.id) || 2 != room.players.size()
        || !"onGame".equals(room.game.status) || room.game.moves.isEmpty()
        || 0 != room.fixMoveUserId) {
      ack(connection, "fixMoveReq", reqId, Message.STAT_FORBIDDEN);
      return;
    }
    ack(connection, "fixMoveReq", reqId, Message.STAT_OK);
    room.fixMoveUserId = user.id;
    FixMoveReqRequest out = new FixMoveReqRequest();
    out.setRoomId(room.id);
    out.setMove(req.getMove());
    sendTo(otherPlayer(room, user.id), out, "fixMoveReq");
  }

  private void handleFixMoveReqAns(ClientConnection connection, OnlineUser user,
      Message message, String cmd, int reqId) {
    FixMoveReqAnsRequest req = parse(new FixMoveReqAnsRequest(), message, cmd, "fixMoveReqAns");
    RoomState room = state.room(req.getRoomId());
    if (null == room || 0 == room.fixMoveUserId || room.fixMoveUserId == user.id
        || !room.players.containsKey(user.id)) {
      ack(connection, "fixMoveReqAns", reqId, Message.STAT_NOT_FOUND);
      return;
    }
    ack(connection, "fixMoveReqAns", reqId, Message.STAT_OK);
    int askerId = room.fixMoveUserId;
    room.fixMoveUserId = 0;
    if (!"accept".equals(req.getAnswer()) || room.game.moves.isEmpty()) {
      FixMoveReqAnsRequest out = new FixMoveReqAnsRequest();
      out.setRoomId(room.id);
      out.setAnswer("cancel");
      out.setMove(req.getMove());
      sendTo(askerId, out, "fixMoveReqAns");
      return;
    }
    // The last move is taken back, for the players and the watchers alike.
    Move removed = room.game.moves.remove(room.game.moves.size() - 1);
    if (log.isInfoEnabled()) {
      log.info("Move taken back. room ID: " + room.id + ", num: " + removed.getNum());
    }
    for (int memberId : room.members()) {
      FixMoveRequest out = new FixMoveRequest();
      out.setRoomId(room.id);
      out.setMove(removed);
      sendTo(memberId, out, "fixMove");
    }
  }

  private void handleFixMoveReqCancel(ClientConnection connection, OnlineUser user,
      Message message, String cmd, int reqId) {
    FixMoveReqCancelRequest req =
        parse(new FixMoveReqCancelRequest(), message, cmd, "fixMoveReqCancel");
    RoomState room = state.room(req.getRoomId());
    if (null == room || room.fixMoveUserId != user.id) {
      ack(connection, "fixMoveReqCancel", reqId, Message.STAT_NOT_FOUND);
      return;
    }
    ack(connection, "fixMoveReqCancel", reqId, Message.STAT_OK);
    room.fixMoveUserId = 0;
    FixMoveReqCancelRequest out = new FixMoveReqCancelRequest();
    out.setRoomId(room.id);
    out.setMove(req.getMove());
    sendTo(otherPlayer(room, user.id), out, "fixMoveReqCancel");
  }

  // ---------------------------------------------------------------- sending to a user

  /**
   * Sends a request the server starts to a user by id, with cmd send; nothing if the user is
   * not connected.
   */
  void sendTo(int userId, AbstractCommRequest req, String objType) {
    sendTo(userId, req, objType, Message.CMD_SEND);
  }

  void sendTo(int userId, AbstractCommRequest req, String objType, String cmd) {
    OnlineUser user = state.getOnline(userId);
    if (null != user) {
      sendTo(user, req, objType, cmd);
    }
  }

  static void sendTo(OnlineUser user, AbstractCommRequest req, String objType,
      String cmd) {
    req.setCmd(cmd);
    req.setObjectType(objType);
    user.connection.sendRequest(req.toJsonObject());
  }

  // ---------------------------------------------------------------- wire helpers

  /**
   * Reads a client request with its protocol class.
   *
   * @throws IllegalArgumentException if the command is not one the class accepts
   */
  static <T extends AbstractCommRequest> T parse(T req, Message message, String cmd,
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
  static void reply(ClientConnection connection, AbstractCommResponse resp,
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
  static void ack(ClientConnection connection, String objType, int reqId,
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
