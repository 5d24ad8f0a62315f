/*
 * Stand-in for the real igoan servers (stubs/), used to run and test the client; not part of
 * the client.
 */
package igoanstub;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import jp.fenravia.igoan.protocol.Message;
import jp.fenravia.igoan.protocol.domain.Branch;
import jp.fenravia.igoan.protocol.domain.BoardType;
import jp.fenravia.igoan.protocol.domain.Game;
import jp.fenravia.igoan.protocol.domain.Link;
import jp.fenravia.igoan.protocol.domain.Move;
import jp.fenravia.igoan.protocol.domain.Room;
import jp.fenravia.igoan.protocol.domain.User;
import jp.fenravia.igoan.protocol.event.AbstractCommRequest;
import jp.fenravia.igoan.protocol.event.AbstractCommResponse;
import jp.fenravia.igoan.protocol.event.ChatMesgRequest;
import jp.fenravia.igoan.protocol.event.EventMesgRequest;
import jp.fenravia.igoan.protocol.event.GameBranchListRequest;
import jp.fenravia.igoan.protocol.event.GameBranchListResponse;
import jp.fenravia.igoan.protocol.event.GameBranchRequest;
import jp.fenravia.igoan.protocol.event.GameMoveListRequest;
import jp.fenravia.igoan.protocol.event.GameMoveListResponse;
import jp.fenravia.igoan.protocol.event.GameMoveRequest;
import jp.fenravia.igoan.protocol.event.GameStatusRequest;
import jp.fenravia.igoan.protocol.event.GameWatchReqRequest;
import jp.fenravia.igoan.protocol.event.GotoMoveRequest;
import jp.fenravia.igoan.protocol.event.RoomInfoResponse;
import jp.fenravia.igoan.protocol.event.RoomReqAnsRequest;
import jp.fenravia.igoan.protocol.event.RoomReqCancelRequest;
import jp.fenravia.igoan.protocol.event.RoomReqRequest;
import jp.fenravia.igoan.protocol.event.RoomReqResponse;

import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The game side's watching and looking back: watching a game and replaying a finished one
 * (gameWatchReq, answered with the room), asking the owner to enter a room that asks first
 * (roomReq, roomReqAns, roomReqCancel), variations shared to a room (gameBranch, gameBranchList,
 * and gameMoveList of a variation), the common board (its gameMove, gotoMove and gameMoveList),
 * and deleting a finished game from one's records (gameStatus). GameSide hands these over; the
 * state they keep is the rooms' and games' in ServerState.
 */
final class Watching {

  private static final Logger log = LoggerFactory.getLogger(Watching.class);

  /** The id the next room request gets. */
  private static final AtomicInteger nextRoomReqId = new AtomicInteger(1);

  private final ServerState state;

  Watching(ServerState state) {
    this.state = state;
  }

  /**
   * @param message a gameMove or gameMoveList message
   * @return true if it is about the common board, or a gameMoveList of a shared variation; these
   *     are handled here, the trunk by GameSide
   */
  static boolean isOwnMoves(Message message) {
    JSONObject json = (JSONObject) message.getMessageAsJson();
    return BoardType.COMMON.toString().equals(json.optString(GameMoveListRequest.NAME_BOARD))
        || (json.optInt(GameMoveListRequest.NAME_MOVE_NUM, GameMoveListRequest.DEFAULT_MOVE_NUM)
            != GameMoveListRequest.DEFAULT_MOVE_NUM
            && json.optInt(GameMoveListRequest.NAME_BRANCH_NUM,
                GameMoveListRequest.DEFAULT_BRANCH_NUM)
            != GameMoveListRequest.DEFAULT_BRANCH_NUM);
  }

  // ---------------------------------------------------------------- watch and replay

  /**
   * Watching a game (roomId) or replaying a finished one (gameId). The client takes the room as
   * the answer: objType roomInfo, with the room's type deciding the watcher or replayer scene.
   */
  void handleGameWatchReq(ClientConnection connection, OnlineUser user, Message message,
      String cmd, int reqId) {
    GameWatchReqRequest req = parse(new GameWatchReqRequest(), message, cmd, "gameWatchReq");
    RoomState room;
    if (req.isRoomSpecified()) {
      room = state.room(req.getRoomId());
      if (null == room || RoomState.LOBBY_ID == room.id) {
        ack(connection, "gameWatchReq", reqId, Message.STAT_NOT_FOUND);
        return;
      }
      // A room that asks first lets in its players and those the owner let in.
      String lock = lockNow(room);
      boolean let = null == lock || "free".equals(lock) || room.players.containsKey(user.id)
          || ("ask".equals(lock) && room.admitted.contains(user.id));
      if (!let) {
        ack(connection, "gameWatchReq", reqId, Message.STAT_FORBIDDEN);
        return;
      }
    } else if (req.isGameSpecified()) {
      GameState game = findGame(req.getGameId());
      if (null == game || !"finished".equals(game.status)) {
        ack(connection, "gameWatchReq", reqId, Message.STAT_NOT_FOUND);
        return;
      }
      // One replay room per game, shared by everyone who replays it.
      room = replayRoom(game);
      if (null == room) {
        room = state.addReplayRoom(game);
      }
    } else {
      ack(connection, "gameWatchReq", reqId, Message.STAT_BAD_REQUEST);
      return;
    }
    if (!room.players.containsKey(user.id)) {
      room.watchers.add(user.id);
    }
    if (log.isInfoEnabled()) {
      log.info("Watching. user ID: " + user.id + ", room ID: " + room.id + ", type: "
          + room.type);
    }
    RoomInfoResponse resp = new RoomInfoResponse();
    resp.setRoom(roomWithPlayers(room, user));
    reply(connection, resp, "roomInfo", reqId);

    List<Link> links = new ArrayList<Link>();
    links.add(Link.createUserLink(user.name, user.id));
    sendRoomEvent(room, "enterRoom", "Entered the room:", links, user);
  }

  /**
   * The room as a user sees it; a replay room, which has no players of its own, shows the
   * game's.
   */
  private Room roomWithPlayers(RoomState room, OnlineUser viewer) {
    Room proto = Wire.room(state, room, viewer.account);
    if (room.players.isEmpty()) {
      proto.setPlayers(proto.getGame().getPlayers());
    }
    return proto;
  }

  /**
   * The enter lock that applies now: the players' before the start, the watchers' after it.
   */
  private static String lockNow(RoomState room) {
    return "notStarted".equals(room.game.status) ? room.enterLock : room.startLock;
  }

  private GameState findGame(int gameId) {
    for (GameState game : state.games()) {
      if (game.id == gameId) {
        return game;
      }
    }
    return null;
  }

  private RoomState replayRoom(GameState game) {
    for (RoomState room : state.gameRooms()) {
      if ("replay".equals(room.type) && room.game == game) {
        return room;
      }
    }
    return null;
  }

  // ---------------------------------------------------------------- asking to enter

  /**
   * A user asks the owner of a room that asks first to let them in; the owner is asked, and the
   * user told the request went out (notify 202 with its id).
   */
  void handleRoomReq(ClientConnection connection, OnlineUser user, Message message, String cmd,
      int reqId) {
    RoomReqRequest req = parse(new RoomReqRequest(), message, cmd, "roomReq");
    RoomState room = state.room(req.getRoomId());
    OnlineUser owner = null == room ? null : state.getOnline(room.ownerId);
    if (null == room || !"ask".equals(lockNow(room)) || null == owner || owner == user
        || !Room.Action.ENTER.toString().equals(req.getAction())) {
      ack(connection, "roomReq", reqId, Message.STAT_FORBIDDEN);
      return;
    }
    int roomReqId = nextRoomReqId.getAndIncrement();
    room.roomReqs.put(roomReqId, user.id);
    if (log.isInfoEnabled()) {
      log.info("Room request. id: " + roomReqId + ", from: " + user.id + ", room ID: " + room.id
          + ", role: " + req.getRole());
    }
    RoomReqResponse resp = new RoomReqResponse();
    resp.setRoomReqId(roomReqId);
    resp.setCmd(Message.CMD_NOTIFY);
    resp.setObjectType("roomReq");
    resp.setReqId(reqId);
    resp.setStatCode(Message.STAT_ACCEPTED);
    connection.sendResponse(resp.toJsonObject());

    RoomReqRequest out = new RoomReqRequest();
    out.setRoomReqId(roomReqId);
    out.setRoomId(room.id);
    out.setAction(req.getAction());
    out.setRole(req.getRole());
    out.setOpponent(Wire.user(state, user.id, owner.account));
    sendTo(owner, out, "roomReq", Message.CMD_SEND);
  }

  /**
   * The owner answers a room request; on accept the user who asked may watch from then on.
   */
  void handleRoomReqAns(ClientConnection connection, OnlineUser user, Message message,
      String cmd, int reqId) {
    RoomReqAnsRequest req = parse(new RoomReqAnsRequest(), message, cmd, "roomReqAns");
    RoomState room = roomOfRoomReq(req.getRoomReqId());
    if (null == room || room.ownerId != user.id) {
      ack(connection, "roomReqAns", reqId, Message.STAT_NOT_FOUND);
      return;
    }
    ack(connection, "roomReqAns", reqId, Message.STAT_OK);
    int askerId = room.roomReqs.remove(req.getRoomReqId());
    boolean accept = "accept".equals(req.getAnswer());
    if (accept) {
      room.admitted.add(askerId);
    }
    if (log.isInfoEnabled()) {
      log.info("Room request answered. id: " + req.getRoomReqId() + ", answer: "
          + req.getAnswer());
    }
    OnlineUser asker = state.getOnline(askerId);
    if (null == asker) {
      return;
    }
    Room roomRef = new Room();
    roomRef.setId(room.id);
    RoomReqAnsRequest out = new RoomReqAnsRequest();
    out.setRoomReqId(req.getRoomReqId());
    out.setAnswer(accept ? "accept" : "cancel");
    out.setRoom(roomRef);
    out.setOpponent(Wire.user(state, user.id, asker.account));
    sendTo(asker, out, "roomReqAns", Message.CMD_SEND);
  }

  /**
   * The user who asked takes the request back; the owner is told.
   */
  void handleRoomReqCancel(ClientConnection connection, OnlineUser user, Message message,
      String cmd, int reqId) {
    RoomReqCancelRequest req = parse(new RoomReqCancelRequest(), message, cmd, "roomReqCancel");
    RoomState room = roomOfRoomReq(req.getRoomReqId());
    if (null == room || room.roomReqs.get(req.getRoomReqId()) != user.id) {
      ack(connection, "roomReqCancel", reqId, Message.STAT_NOT_FOUND);
      return;
    }
    ack(connection, "roomReqCancel", reqId, Message.STAT_OK);
    room.roomReqs.remove(req.getRoomReqId());
    RoomReqCancelRequest out = new RoomReqCancelRequest();
    out.setRoomReqId(req.getRoomReqId());
    sendTo(room.ownerId, out, "roomReqCancel");
  }

  private RoomState roomOfRoomReq(int roomReqId) {
    for (RoomState room : state.gameRooms()) {
      if (room.roomReqs.containsKey(roomReqId)) {
        return room;
      }
    }
    return null;
  }

  // ---------------------------------------------------------------- shared variations

  /**
   * A user shares a variation to the room: it is kept with the game, and the room gets a chat
   * line with the comment and a link that opens it.
   */
  void handleGameBranch(ClientConnection connection, OnlineUser user, Message message,
      String cmd, int reqId) {
    GameBranchRequest req = parse(new GameBranchRequest(), message, cmd, "gameBranch");
    RoomState room = state.room(req.getRoomId());
    Move source = req.getSourceMove();
    if (null == room || !room.contains(user.id) || null == source) {
      ack(connection, "gameBranch", reqId, Message.STAT_NOT_FOUND);
      return;
    }
    GameState game = room.game;
    int moveNum = source.getNum();
    int num = 1;
    for (BranchState other : game.branches) {
      if (other.moveNum == moveNum) {
        num++;
      }
    }
    String comment = null == req.getComment() ? "" : req.getComment();
    BranchState branch = new BranchState(moveNum, num, user.id, comment);
    // The variation's own moves, numbered from 1.
    if (null != source.getMoves()) {
      branch.moves.addAll(source.getMoves());
    }
    game.branches.add(branch);
    if (log.isInfoEnabled()) {
      log.info("Variation shared. room ID: " + room.id + ", move: " + moveNum + ", num: " + num
          + ", moves: " + branch.moves.size() + ", by: " + user.id);
    }
    ack(connection, "gameBranch", reqId, Message.STAT_OK);

    List<Link> links = new ArrayList<Link>();
    links.add(Link.createGameBranchLink("Variation " + moveNum + "-" + num, moveNum, num));
    for (int memberId : room.members()) {
      ChatMesgRequest out = new ChatMesgRequest();
      out.setUserId(user.id);
      out.setRoomId(room.id);
      out.setMesg(comment);
      out.setLinks(links);
      out.setBoardType(BoardType.TRUNK);
      sendTo(memberId, out, "chatMesg", Message.CMD_NOTIFY);
    }
  }

  /**
   * The variations shared to the room's game, by the move they leave from.
   */
  void handleGameBranchList(ClientConnection connection, OnlineUser user, Message message,
      String cmd, int reqId) {
    GameBranchListRequest req =
        parse(new GameBranchListRequest(), message, cmd, "gameBranchList");
    RoomState room = state.room(req.getRoomId());
    if (null == room) {
      ack(connection, "gameBranchList", reqId, Message.STAT_NOT_FOUND);
      return;
    }
    List<Move> moves = new ArrayList<Move>();
    for (BranchState branch : room.game.branches) {
      Move at = null;
      for (Move move : moves) {
        if (move.getNum() == branch.moveNum) {
          at = move;
        }
      }
      if (null == at) {
        at = new Move();
        at.setNum(branch.moveNum);
        at.setBranches(new ArrayList<Branch>());
        moves.add(at);
      }
      Branch proto = new Branch();
      proto.setNum(branch.num);
      User author = Wire.user(state, branch.userId, user.account);
      proto.setUser(null == author ? new User() : author);
      at.getBranches().add(proto);
    }
    GameBranchListResponse resp = new GameBranchListResponse();
    resp.setRoomId(room.id);
    resp.setMoves(moves);
    reply(connection, resp, "gameBranchList", reqId);
  }

  /**
   * The moves of a shared variation, or of the common board.
   */
  void handleGameMoveList(ClientConnection connection, OnlineUser user, Message message,
      String cmd, int reqId) {
    GameMoveListRequest req = parse(new GameMoveListRequest(), message, cmd, "gameMoveList");
    RoomState room = state.room(req.getRoomId());
    if (null == room) {
      ack(connection, "gameMoveList", reqId, Message.STAT_NOT_FOUND);
      return;
    }
    GameMoveListResponse resp = new GameMoveListResponse();
    resp.setRoomId(room.id);
    resp.setBoardType(req.getBoardType());
    if (BoardType.COMMON == req.getBoardType()) {
      List<Move> common = commonMoves(room.game);
      int min = Math.max(1, req.getMinMoveNum());
      int max = req.getMaxMoveNum() < 0 ? common.size() : Math.min(req.getMaxMoveNum(),
          common.size());
      resp.setMoves(new ArrayList<Move>(common.subList(Math.min(min - 1, max), max)));
      resp.setLastMoveNum(common.size());
    } else {
      BranchState branch = null;
      for (BranchState candidate : room.game.branches) {
        if (candidate.moveNum == req.getMoveNum() && candidate.num == req.getBranchNum()) {
          branch = candidate;
        }
      }
      if (null == branch) {
        ack(connection, "gameMoveList", reqId, Message.STAT_NOT_FOUND);
        return;
      }
      resp.setMoves(new ArrayList<Move>(branch.moves));
      resp.setComment(branch.comment);
    }
    reply(connection, resp, "gameMoveList", reqId);
  }

  // ---------------------------------------------------------------- the common board

  /**
   * The common board's moves; it starts as the game's moves.
   */
  private static List<Move> commonMoves(GameState game) {
    if (null == game.commonMoves) {
      game.commonMoves = new ArrayList<Move>(game.moves);
    }
    return game.commonMoves;
  }

  /**
   * A move on the common board: it replaces whatever followed its number, and everyone else in
   * the room gets it (the mover puts it on its board on the ack 202).
   */
  void handleCommonMove(ClientConnection connection, OnlineUser user, Message message,
      String cmd, int reqId) {
    GameMoveRequest req = parse(new GameMoveRequest(), message, cmd, "gameMove");
    RoomState room = state.room(req.getRoomId());
    Move move = req.getMove();
    if (null == room || !room.contains(user.id) || user.isGuest() || null == move) {
      ack(connection, "gameMove", reqId, Message.STAT_NOT_FOUND);
      return;
    }
    List<Move> common = commonMoves(room.game);
    if (move.getNum() < 1 || move.getNum() > common.size() + 1) {
      ack(connection, "gameMove", reqId, Message.STAT_FORBIDDEN);
      return;
    }
    common.subList(move.getNum() - 1, common.size()).clear();
    common.add(move);
    if (log.isDebugEnabled()) {
      log.debug("Common board move. room ID: " + room.id + ", num: " + move.getNum()
          + ", pos: " + move.getPos() + ", by: " + user.id);
    }
    ack(connection, "gameMove", reqId, Message.STAT_ACCEPTED);
    for (int memberId : room.members()) {
      if (memberId == user.id) {
        continue;
      }
      GameMoveRequest out = new GameMoveRequest();
      out.setRoomId(room.id);
      out.setUserId(user.id);
      out.setBoardType(BoardType.COMMON);
      out.setMove(move);
      sendTo(memberId, out, "gameMove");
    }
  }

  /**
   * Someone moves the common board to a move number (or back to the game's moves); everyone in
   * the room, the mover too, is told, and their boards follow.
   */
  void handleGotoMove(ClientConnection connection, OnlineUser user, Message message, String cmd,
      int reqId) {
    GotoMoveRequest req = parse(new GotoMoveRequest(), message, cmd, "gotoMove");
    RoomState room = state.room(req.getRoomId());
    Move move = req.getMove();
    if (null == room || !room.contains(user.id) || user.isGuest()) {
      ack(connection, "gotoMove", reqId, Message.STAT_NOT_FOUND);
      return;
    }
    if (move.isGotoTrunk()) {
      room.game.commonMoves = new ArrayList<Move>(room.game.moves);
    } else if (move.getNum() < 0 || move.getNum() > commonMoves(room.game).size()) {
      // The client then fetches the common board again.
      ack(connection, "gotoMove", reqId, Message.STAT_BAD_REQUEST);
      return;
    }
    ack(connection, "gotoMove", reqId, Message.STAT_ACCEPTED);
    for (int memberId : room.members()) {
      GotoMoveRequest out = new GotoMoveRequest();
      out.setRoomId(room.id);
      out.setUserId(user.id);
      out.setMove(move);
      sendTo(memberId, out, "gotoMove");
    }
  }

  // ---------------------------------------------------------------- game records

  /**
   * A player deletes a finished game from their records, or takes the deletion back.
   */
  void handleGameStatus(ClientConnection connection, OnlineUser user, Message message,
      String cmd, int reqId) {
    GameStatusRequest req = parse(new GameStatusRequest(), message, cmd, "gameStatus");
    Game asked = req.getGame();
    GameState game = findGame(asked.getId());
    if (null == game || !game.players.containsKey(user.id)) {
      ack(connection, "gameStatus", reqId, Message.STAT_NOT_FOUND);
      return;
    }
    if (Game.Status.DELETE.toString().equals(asked.getStatus())) {
      game.deletedBy.add(user.id);
    } else if (Game.Status.UNDELETE.toString().equals(asked.getStatus())) {
      game.deletedBy.remove(user.id);
    } else {
      ack(connection, "gameStatus", reqId, Message.STAT_BAD_REQUEST);
      return;
    }
    if (log.isInfoEnabled()) {
      log.info("Game record. game ID: " + game.id + ", user ID: " + user.id + ", status: "
          + asked.getStatus());
    }
    ack(connection, "gameStatus", reqId, Message.STAT_OK);
  }

  // ---------------------------------------------------------------- sending

  private void sendRoomEvent(RoomState room, String type, String mesg, List<Link> links,
      OnlineUser except) {
    for (int memberId : room.members()) {
      if (null != except && memberId == except.id) {
        continue;
      }
      EventMesgRequest event = new EventMesgRequest();
      event.setRoomId(room.id);
      event.setType(type);
      event.setMesg(mesg);
      event.setLinks(links);
      sendTo(memberId, event, "eventMesg", Message.CMD_NOTIFY);
    }
  }

  private void sendTo(int userId, AbstractCommRequest req, String objType) {
    sendTo(userId, req, objType, Message.CMD_SEND);
  }

  private void sendTo(int userId, AbstractCommRequest req, String objType, String cmd) {
    OnlineUser user = state.getOnline(userId);
    if (null != user) {
      sendTo(user, req, objType, cmd);
    }
  }

  private static void sendTo(OnlineUser user, AbstractCommRequest req, String objType,
      String cmd) {
    req.setCmd(cmd);
    req.setObjectType(objType);
    user.connection.sendRequest(req.toJsonObject());
  }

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

  private static void reply(ClientConnection connection, AbstractCommResponse resp,
      String objType, int reqId) {
    resp.setCmd(Message.CMD_NOTIFY);
    resp.setObjectType(objType);
    resp.setReqId(reqId);
    resp.setStatCode(Message.STAT_OK);
    connection.sendResponse(resp.toJsonObject());
  }

  private static void ack(ClientConnection connection, String objType, int reqId,
      int statCode) {
    JSONObject json = new JSONObject();
    json.put(Message.KEY_STAT_CODE, statCode);
    json.put(Message.KEY_CMD, Message.CMD_ACK);
    json.put(Message.KEY_OBJ_TYPE, objType);
    json.put(Message.KEY_REQ_ID, reqId);
    connection.sendResponse(json);
  }
}
