/*
 * Stand-in for the real igoan servers (stubs/), used to run and test the client; not part of
 * the client.
 */
package igoanstub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import jp.fenravia.igoan.board.Board;
import jp.fenravia.igoan.board.IllegalMoveException;
import jp.fenravia.igoan.board.Player;
import jp.fenravia.igoan.board.Turn;
import jp.fenravia.igoan.protocol.Message;
import jp.fenravia.igoan.protocol.domain.DeadStone;
import jp.fenravia.igoan.protocol.domain.Game;
import jp.fenravia.igoan.protocol.domain.GameResult;
import jp.fenravia.igoan.protocol.domain.Link;
import jp.fenravia.igoan.protocol.domain.Move;
import jp.fenravia.igoan.protocol.domain.NonTerritory;
import jp.fenravia.igoan.protocol.domain.Room;
import jp.fenravia.igoan.protocol.domain.User;
import jp.fenravia.igoan.protocol.event.DeadStoneListRequest;
import jp.fenravia.igoan.protocol.event.DeadStoneListResponse;
import jp.fenravia.igoan.protocol.event.DeadStoneRequest;
import jp.fenravia.igoan.protocol.event.EndGameReqAnsRequest;
import jp.fenravia.igoan.protocol.event.EndGameReqCancelRequest;
import jp.fenravia.igoan.protocol.event.EndGameReqRequest;
import jp.fenravia.igoan.protocol.event.EndGameRequest;
import jp.fenravia.igoan.protocol.event.GameReqAnsRequest;
import jp.fenravia.igoan.protocol.event.GameReqRequest;
import jp.fenravia.igoan.protocol.event.GameReqResponse;
import jp.fenravia.igoan.protocol.event.NonTerritoryListRequest;
import jp.fenravia.igoan.protocol.event.NonTerritoryListResponse;
import jp.fenravia.igoan.protocol.event.NonTerritoryRequest;
import jp.fenravia.igoan.protocol.event.RestartGameReqRequest;
import jp.fenravia.igoan.protocol.event.RoomInfoResponse;
import jp.fenravia.igoan.protocol.event.SealMoveReqRequest;
import jp.fenravia.igoan.protocol.event.SealMoveRequest;
import jp.fenravia.igoan.protocol.event.StartGameRequest;
import jp.fenravia.igoan.protocol.event.StopGameReqAnsRequest;
import jp.fenravia.igoan.protocol.event.StopGameReqCancelRequest;
import jp.fenravia.igoan.protocol.event.StopGameReqRequest;
import jp.fenravia.igoan.protocol.event.StopGameRequest;
import jp.fenravia.igoan.protocol.event.SuspGameReqAnsRequest;
import jp.fenravia.igoan.protocol.event.SuspGameReqCancelRequest;
import jp.fenravia.igoan.protocol.event.SuspGameReqRequest;
import jp.fenravia.igoan.protocol.event.SuspGameRequest;
import jp.fenravia.igoan.protocol.event.WaitSealMoveRequest;
import jp.fenravia.igoan.protocol.event.WaitStartGameRequest;
import jp.fenravia.igoan.timemethod.TimeMethod;
import jp.fenravia.igoan.timemethod.TimeMethodFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The game side's part for ending and breaking off games: resigning, time-out, no game, the
 * count (stop-game request, dead stones and non-territory, the result), suspending with or
 * without a sealed move, the restart of a suspended game from the list, and a player coming back
 * after a dropped connection. Each request between the players is relayed to the other player;
 * one of each kind may be open per room.
 *
 * <p>The stand-in keeps each game's status (onGame, onCalc, onSealMove, suspended,
 * waitReconnect, finished) and its result as the players agreed it. It counts nothing itself: the
 * result of a count is read from the project's board with the moves played and the dead stones
 * and non-territory the players marked, as the client's own count reads it. A game with a clock
 * is suspended after the player to move seals a move; one without is suspended at once.</p>
 */
final class GameEnding {

  private static final Logger log = LoggerFactory.getLogger(GameEnding.class);

  private final GameSide side;

  private final ServerState state;

  GameEnding(GameSide side, ServerState state) {
    this.side = side;
    this.state = state;
  }

  /**
   * Handles a message of this part.
   *
   * @return false if the message is not one of this part's
   */
  boolean handle(ClientConnection connection, OnlineUser user, Message message, String cmd,
      String objType, int reqId) {
    if ("endGameReq".equals(objType)) {
      handleEndGameReq(connection, user, message, cmd, reqId);
    } else if ("endGameReqAns".equals(objType)) {
      handleEndGameReqAns(connection, user, message, cmd, reqId);
    } else if ("endGameReqCancel".equals(objType)) {
      handleEndGameReqCancel(connection, user, message, cmd, reqId);
    } else if ("stopGameReq".equals(objType)) {
      handleStopGameReq(connection, user, message, cmd, reqId);
    } else if ("stopGameReqAns".equals(objType)) {
      handleStopGameReqAns(connection, user, message, cmd, reqId);
    } else if ("stopGameReqCancel".equals(objType)) {
      handleStopGameReqCancel(connection, user, message, cmd, reqId);
    } else if ("deadStone".equals(objType)) {
      handleDeadStone(connection, user, message, cmd, reqId);
    } else if ("nonTerritory".equals(objType)) {
      handleNonTerritory(connection, user, message, cmd, reqId);
    } else if ("deadStoneList".equals(objType)) {
      handleDeadStoneList(connection, message, cmd, reqId);
    } else if ("nonTerritoryList".equals(objType)) {
      handleNonTerritoryList(connection, message, cmd, reqId);
    } else if ("suspGameReq".equals(objType)) {
      handleSuspGameReq(connection, user, message, cmd, reqId);
    } else if ("suspGameReqAns".equals(objType)) {
      handleSuspGameReqAns(connection, user, message, cmd, reqId);
    } else if ("suspGameReqCancel".equals(objType)) {
      handleSuspGameReqCancel(connection, user, message, cmd, reqId);
    } else if ("sealMove".equals(objType)) {
      handleSealMove(connection, user, message, cmd, reqId);
    } else if ("restartGameReq".equals(objType)) {
      handleRestartGameReq(connection, user, message, cmd, reqId);
    } else if ("gameReq".equals(objType)
        && GameSide.parse(new GameReqRequest(), message, cmd, objType).isGameSpecified()) {
      handleRestartReq(connection, user, message, cmd, reqId);
    } else if ("gameReqAns".equals(objType) && isRestartReq(message, cmd)) {
      handleRestartReqAns(connection, user, message, cmd, reqId);
    } else if ("startGame".equals(objType) && isRestarting(message, cmd)) {
      handleRestartStart(connection, user, message, cmd, reqId);
    } else {
      return false;
    }
    return true;
  }

  // ---------------------------------------------------------------- resign, time-out, no game

  private void handleEndGameReq(ClientConnection connection, OnlineUser user, Message message,
      String cmd, int reqId) {
    EndGameReqRequest req = GameSide.parse(new EndGameReqRequest(), message, cmd, "endGameReq");
    RoomState room = playRoom(req.getRoomId(), user);
    if (null == room) {
      GameSide.ack(connection, "endGameReq", reqId, Message.STAT_NOT_FOUND);
      return;
    }
    String reason = req.getReason();
    String status = room.game.status;
    String turn = room.players.get(user.id);
    if (("giveUp".equals(reason) || "timeOut".equals(reason)) && "onGame".equals(status)) {
      // A player resigns, or reports its own time run out: the other wins.
      GameSide.ack(connection, "endGameReq", reqId, Message.STAT_OK);
      finish(room, otherTurn(turn), reason, 0, false);
    } else if ((("noMatch".equals(reason) && "onGame".equals(status))
        || ("calc".equals(reason) && "onCalc".equals(status))) && 0 == room.endGameReqUserId) {
      // No game, or the count's result: the other player is asked.
      GameSide.ack(connection, "endGameReq", reqId, Message.STAT_OK);
      room.endGameReqUserId = user.id;
      room.endGameReason = reason;
      EndGameReqRequest out = new EndGameReqRequest();
      out.setRoomId(room.id);
      out.setReason(reason);
      side.sendTo(GameSide.otherPlayer(room, user.id), out, "endGameReq");
    } else {
      GameSide.ack(connection, "endGameReq", reqId, Message.STAT_FORBIDDEN);
    }
  }

  private void handleEndGameReqAns(ClientConnection connection, OnlineUser user,
      Message message, String cmd, int reqId) {
    EndGameReqAnsRequest req =
        GameSide.parse(new EndGameReqAnsRequest(), message, cmd, "endGameReqAns");
    RoomState room = playRoom(req.getRoomId(), user);
    if (null == room || 0 == room.endGameReqUserId || room.endGameReqUserId == user.id) {
      GameSide.ack(connection, "endGameReqAns", reqId, Message.STAT_NOT_FOUND);
      return;
    }
    boolean accept = "accept".equals(req.getAnswer());
    if (!accept && !"cancel".equals(req.getAnswer())) {
      GameSide.ack(connection, "endGameReqAns", reqId, Message.STAT_BAD_REQUEST);
      return;
    }
    GameSide.ack(connection, "endGameReqAns", reqId, Message.STAT_OK);
    int askerId = room.endGameReqUserId;
    String reason = room.endGameReason;
    room.endGameReqUserId = 0;
    room.endGameReason = null;
    EndGameReqAnsRequest out = new EndGameReqAnsRequest();
    out.setRoomId(room.id);
    out.setAnswer(req.getAnswer());
    side.sendTo(askerId, out, "endGameReqAns");
    if (!accept) {
      return;
    }
    if ("noMatch".equals(reason)) {
      finish(room, "none", "noMatch", 0, false);
    } else {
      finishByCount(room);
    }
  }

  private void handleEndGameReqCancel(ClientConnection connection, OnlineUser user,
      Message message, String cmd, int reqId) {
    EndGameReqCancelRequest req =
        GameSide.parse(new EndGameReqCancelRequest(), message, cmd, "endGameReqCancel");
    RoomState room = playRoom(req.getRoomId(), user);
    if (null == room || room.endGameReqUserId != user.id) {
      GameSide.ack(connection, "endGameReqCancel", reqId, Message.STAT_NOT_FOUND);
      return;
    }
    GameSide.ack(connection, "endGameReqCancel", reqId, Message.STAT_OK);
    room.endGameReqUserId = 0;
    room.endGameReason = null;
    EndGameReqCancelRequest out = new EndGameReqCancelRequest();
    out.setRoomId(room.id);
    side.sendTo(GameSide.otherPlayer(room, user.id), out, "endGameReqCancel");
  }

  /**
   * Ends a game with a result and tells the players and watchers.
   *
   * @param winnerTurn the winner's turn, or "none"
   */
  private void finish(RoomState room, String winnerTurn, String resultType, int diff,
      boolean diffHalf) {
    GameState game = room.game;
    game.status = "finished";
    game.winnerTurn = winnerTurn;
    game.resultType = resultType;
    game.diff = diff;
    game.diffHalf = diffHalf;
    game.lastTime = now();
    clearRequests(room);
    if (log.isInfoEnabled()) {
      log.info("Game finished. room ID: " + room.id + ", game ID: " + game.id + ", winner: "
          + winnerTurn + ", result: " + resultType + ", diff: " + diff + (diffHalf ? ".5" : ""));
    }
    Board board = null == game.calcBoard ? replay(game) : game.calcBoard;
    List<User> players = new ArrayList<User>();
    for (Map.Entry<Integer, String> entry : room.players.entrySet()) {
      User player = Wire.user(state, entry.getKey(), null);
      player.setTurn(entry.getValue());
      Player counted = board.getPlayerMap().get(boardTurn(entry.getValue()));
      player.setTerritory(counted.getTerritoryCount());
      player.setCaptured(counted.getCapturedStones());
      player.setDead(counted.getDeadStoneCount());
      players.add(player);
      OnlineUser online = state.getOnline(entry.getKey());
      if (null != online) {
        online.status = "online";
      }
    }
    Game komi = new Game();
    komi.setKomi(game.komi);
    komi.setKomiHalf(game.komiHalf);
    GameResult result = new GameResult();
    result.setWinnerTurn(winnerTurn);
    result.setResultType(resultType);
    result.setDiff(diff);
    result.setDiffHalf(diffHalf);
    for (int memberId : room.members()) {
      EndGameRequest out = new EndGameRequest();
      out.setRoomId(room.id);
      out.setGame(komi);
      out.setGameResult(result);
      out.setPlayers(players);
      side.sendTo(memberId, out, "endGame");
    }
  }

  /**
   * Ends a counted game with the result the project's board gives for the marks the players
   * agreed on, counted as the client's count does: territory less own dead stones less the
   * stones the other captured, komi to white.
   */
  private void finishByCount(RoomState room) {
    GameState game = room.game;
    Board board = null == game.calcBoard ? replay(game) : game.calcBoard;
    board.updateTerritoryCount();
    board.updateDeadStoneCount();
    float komi = game.komi + (game.komiHalf ? 0.5f : 0f);
    if ("whiteGive".equals(game.komiType)) {
      komi = -komi;
    }
    float black = board.getScore(Turn.BLACK);
    float white = board.getScore(Turn.WHITE) + komi;
    String winner = black > white ? "black" : white > black ? "white" : "none";
    finish(room, winner, "territory", (int) Math.abs(black - white), game.komiHalf);
  }

  // ---------------------------------------------------------------- the count

  private void handleStopGameReq(ClientConnection connection, OnlineUser user, Message message,
      String cmd, int reqId) {
    StopGameReqRequest req =
        GameSide.parse(new StopGameReqRequest(), message, cmd, "stopGameReq");
    RoomState room = playRoom(req.getRoomId(), user);
    if (null == room || !"onGame".equals(room.game.status) || 0 != room.stopGameReqUserId) {
      GameSide.ack(connection, "stopGameReq", reqId, Message.STAT_FORBIDDEN);
      return;
    }
    GameSide.ack(connection, "stopGameReq", reqId, Message.STAT_OK);
    room.stopGameReqUserId = user.id;
    StopGameReqRequest out = new StopGameReqRequest();
    out.setRoomId(room.id);
    side.sendTo(GameSide.otherPlayer(room, user.id), out, "stopGameReq");
  }

  private void handleStopGameReqAns(ClientConnection connection, OnlineUser user,
      Message message, String cmd, int reqId) {
    StopGameReqAnsRequest req =
        GameSide.parse(new StopGameReqAnsRequest(), message, cmd, "stopGameReqAns");
    RoomState room = playRoom(req.getRoomId(), user);
    if (null == room || 0 == room.stopGameReqUserId || room.stopGameReqUserId == user.id) {
      GameSide.ack(connection, "stopGameReqAns", reqId, Message.STAT_NOT_FOUND);
      return;
    }
    boolean accept = "accept".equals(req.getAnswer());
    GameSide.ack(connection, "stopGameReqAns", reqId, Message.STAT_OK);
    int askerId = room.stopGameReqUserId;
    room.stopGameReqUserId = 0;
    StopGameReqAnsRequest out = new StopGameReqAnsRequest();
    out.setRoomId(room.id);
    out.setAnswer(req.getAnswer());
    side.sendTo(askerId, out, "stopGameReqAns");
    if (!accept || !"onGame".equals(room.game.status)) {
      return;
    }
    room.game.status = "onCalc";
    room.game.calcBoard = replay(room.game);
    room.game.calcBoard.updateTerritoryCount();
    if (log.isInfoEnabled()) {
      log.info("Count started. room ID: " + room.id);
    }
    for (int memberId : room.members()) {
      StopGameRequest stop = new StopGameRequest();
      stop.setRoomId(room.id);
      side.sendTo(memberId, stop, "stopGame");
    }
  }

  private void handleStopGameReqCancel(ClientConnection connection, OnlineUser user,
      Message message, String cmd, int reqId) {
    StopGameReqCancelRequest req =
        GameSide.parse(new StopGameReqCancelRequest(), message, cmd, "stopGameReqCancel");
    RoomState room = playRoom(req.getRoomId(), user);
    if (null == room || room.stopGameReqUserId != user.id) {
      GameSide.ack(connection, "stopGameReqCancel", reqId, Message.STAT_NOT_FOUND);
      return;
    }
    GameSide.ack(connection, "stopGameReqCancel", reqId, Message.STAT_OK);
    room.stopGameReqUserId = 0;
    StopGameReqCancelRequest out = new StopGameReqCancelRequest();
    out.setRoomId(room.id);
    side.sendTo(GameSide.otherPlayer(room, user.id), out, "stopGameReqCancel");
  }

  private void handleDeadStone(ClientConnection connection, OnlineUser user, Message message,
      String cmd, int reqId) {
    DeadStoneRequest req = GameSide.parse(new DeadStoneRequest(), message, cmd, "deadStone");
    RoomState room = playRoom(req.getRoomId(), user);
    if (null == room || !"onCalc".equals(room.game.status) || null == req.getStone()) {
      GameSide.ack(connection, "deadStone", reqId, Message.STAT_FORBIDDEN);
      return;
    }
    Board board = room.game.calcBoard;
    List<jp.fenravia.igoan.board.Move> deadStones = board.getDeadStoneList();
    List<jp.fenravia.igoan.board.Move> nonTerritories = board.getNonTerritoryList();
    try {
      // As the client marks: from the board without marks, the dead stones again, then the new
      // mark; the non-territory again where it still is territory.
      for (jp.fenravia.igoan.board.Move dead : deadStones) {
        board.markDeadStones(dead.getPosition(), false);
      }
      for (jp.fenravia.igoan.board.Move nonTerritory : nonTerritories) {
        board.markNonTerritories(nonTerritory.getPosition(), false);
      }
      for (jp.fenravia.igoan.board.Move dead : deadStones) {
        board.markDeadStones(dead.getPosition(), true);
      }
      board.markDeadStones(req.getStone().getPos(), req.getStone().isMark());
    } catch (IllegalArgumentException e) {
      // Not a stone to mark: the count is left as it was.
      room.game.calcBoard = replay(room.game);
      room.game.calcBoard.addDeadStoneList(deadStones);
      room.game.calcBoard.updateTerritoryCount();
      room.game.calcBoard.addNonTerritoryList(nonTerritories);
      GameSide.ack(connection, "deadStone", reqId, Message.STAT_FORBIDDEN);
      return;
    }
    board.updateTerritoryCount();
    for (jp.fenravia.igoan.board.Move nonTerritory : nonTerritories) {
      try {
        board.markNonTerritories(nonTerritory.getPosition(), true);
      } catch (IllegalArgumentException e) {
        // no longer territory
      }
    }
    // Only 202 applies the mark on the marking client.
    GameSide.ack(connection, "deadStone", reqId, Message.STAT_ACCEPTED);
    for (int memberId : room.members()) {
      if (memberId == user.id) {
        continue;
      }
      DeadStoneRequest out = new DeadStoneRequest();
      out.setRoomId(room.id);
      out.setStone(req.getStone());
      side.sendTo(memberId, out, "deadStone");
    }
  }

  private void handleNonTerritory(ClientConnection connection, OnlineUser user, Message message,
      String cmd, int reqId) {
    NonTerritoryRequest req =
        GameSide.parse(new NonTerritoryRequest(), message, cmd, "nonTerritory");
    RoomState room = playRoom(req.getRoomId(), user);
    if (null == room || !"onCalc".equals(room.game.status) || null == req.getTerritory()) {
      GameSide.ack(connection, "nonTerritory", reqId, Message.STAT_FORBIDDEN);
      return;
    }
    try {
      room.game.calcBoard.markNonTerritories(req.getTerritory().getPos(),
          req.getTerritory().isMark());
    } catch (IllegalArgumentException e) {
      GameSide.ack(connection, "nonTerritory", reqId, Message.STAT_FORBIDDEN);
      return;
    }
    // Only 202 applies the mark on the marking client.
    GameSide.ack(connection, "nonTerritory", reqId, Message.STAT_ACCEPTED);
    for (int memberId : room.members()) {
      if (memberId == user.id) {
        continue;
      }
      NonTerritoryRequest out = new NonTerritoryRequest();
      out.setRoomId(room.id);
      out.setTerritory(req.getTerritory());
      side.sendTo(memberId, out, "nonTerritory");
    }
  }

  private void handleDeadStoneList(ClientConnection connection, Message message, String cmd,
      int reqId) {
    DeadStoneListRequest req =
        GameSide.parse(new DeadStoneListRequest(), message, cmd, "deadStoneList");
    RoomState room = state.room(req.getRoomId());
    if (null == room) {
      GameSide.ack(connection, "deadStoneList", reqId, Message.STAT_NOT_FOUND);
      return;
    }
    List<DeadStone> stones = new ArrayList<DeadStone>();
    if (null != room.game.calcBoard) {
      for (jp.fenravia.igoan.board.Move dead : room.game.calcBoard.getDeadStoneList()) {
        DeadStone stone = new DeadStone();
        stone.setTurn(dead.getTurn().toString());
        stone.setPos(dead.getPosition());
        stones.add(stone);
      }
    }
    // The client takes the list only with exactly 200.
    DeadStoneListResponse resp = new DeadStoneListResponse();
    resp.setRoomId(room.id);
    resp.setStones(stones);
    GameSide.reply(connection, resp, "deadStoneList", reqId);
  }

  private void handleNonTerritoryList(ClientConnection connection, Message message, String cmd,
      int reqId) {
    NonTerritoryListRequest req =
        GameSide.parse(new NonTerritoryListRequest(), message, cmd, "nonTerritoryList");
    RoomState room = state.room(req.getRoomId());
    if (null == room) {
      GameSide.ack(connection, "nonTerritoryList", reqId, Message.STAT_NOT_FOUND);
      return;
    }
    List<NonTerritory> territories = new ArrayList<NonTerritory>();
    if (null != room.game.calcBoard) {
      for (jp.fenravia.igoan.board.Move point : room.game.calcBoard.getNonTerritoryList()) {
        NonTerritory territory = new NonTerritory();
        territory.setPos(point.getPosition());
        territories.add(territory);
      }
    }
    NonTerritoryListResponse resp = new NonTerritoryListResponse();
    resp.setRoomId(room.id);
    resp.setTerritories(territories);
    GameSide.reply(connection, resp, "nonTerritoryList", reqId);
  }

  // ---------------------------------------------------------------- suspend and seal move

  private void handleSuspGameReq(ClientConnection connection, OnlineUser user, Message message,
      String cmd, int reqId) {
    SuspGameReqRequest req =
        GameSide.parse(new SuspGameReqRequest(), message, cmd, "suspGameReq");
    RoomState room = playRoom(req.getRoomId(), user);
    if (null == room || !"onGame".equals(room.game.status) || 0 != room.suspGameReqUserId) {
      GameSide.ack(connection, "suspGameReq", reqId, Message.STAT_FORBIDDEN);
      return;
    }
    GameSide.ack(connection, "suspGameReq", reqId, Message.STAT_OK);
    room.suspGameReqUserId = user.id;
    SuspGameReqRequest out = new SuspGameReqRequest();
    out.setRoomId(room.id);
    side.sendTo(GameSide.otherPlayer(room, user.id), out, "suspGameReq");
  }

  private void handleSuspGameReqAns(ClientConnection connection, OnlineUser user,
      Message message, String cmd, int reqId) {
    SuspGameReqAnsRequest req =
        GameSide.parse(new SuspGameReqAnsRequest(), message, cmd, "suspGameReqAns");
    RoomState room = playRoom(req.getRoomId(), user);
    if (null == room || 0 == room.suspGameReqUserId || room.suspGameReqUserId == user.id) {
      GameSide.ack(connection, "suspGameReqAns", reqId, Message.STAT_NOT_FOUND);
      return;
    }
    boolean accept = "accept".equals(req.getAnswer());
    GameSide.ack(connection, "suspGameReqAns", reqId, Message.STAT_OK);
    int askerId = room.suspGameReqUserId;
    room.suspGameReqUserId = 0;
    SuspGameReqAnsRequest out = new SuspGameReqAnsRequest();
    out.setRoomId(room.id);
    out.setAnswer(req.getAnswer());
    side.sendTo(askerId, out, "suspGameReqAns");
    if (!accept || !"onGame".equals(room.game.status)) {
      return;
    }
    if ("unlimited".equals(room.game.timeMethod)) {
      suspend(room);
      return;
    }
    // With a clock, the player to move seals a move first; the other waits.
    int sealerId = playerToMove(room);
    room.game.status = "onSealMove";
    room.sealMoveUserId = sealerId;
    SealMoveReqRequest seal = new SealMoveReqRequest();
    seal.setRoomId(room.id);
    side.sendTo(sealerId, seal, "sealMoveReq");
    WaitSealMoveRequest wait = new WaitSealMoveRequest();
    wait.setRoomId(room.id);
    side.sendTo(GameSide.otherPlayer(room, sealerId), wait, "waitSealMove");
  }

  private void handleSuspGameReqCancel(ClientConnection connection, OnlineUser user,
      Message message, String cmd, int reqId) {
    SuspGameReqCancelRequest req =
        GameSide.parse(new SuspGameReqCancelRequest(), message, cmd, "suspGameReqCancel");
    RoomState room = playRoom(req.getRoomId(), user);
    if (null == room || room.suspGameReqUserId != user.id) {
      GameSide.ack(connection, "suspGameReqCancel", reqId, Message.STAT_NOT_FOUND);
      return;
    }
    GameSide.ack(connection, "suspGameReqCancel", reqId, Message.STAT_OK);
    room.suspGameReqUserId = 0;
    SuspGameReqCancelRequest out = new SuspGameReqCancelRequest();
    out.setRoomId(room.id);
    side.sendTo(GameSide.otherPlayer(room, user.id), out, "suspGameReqCancel");
  }

  private void handleSealMove(ClientConnection connection, OnlineUser user, Message message,
      String cmd, int reqId) {
    SealMoveRequest req = GameSide.parse(new SealMoveRequest(), message, cmd, "sealMove");
    RoomState room = playRoom(req.getRoomId(), user);
    Move move = req.getMove();
    if (null == room || !"onSealMove".equals(room.game.status) || room.sealMoveUserId != user.id
        || null == move || !room.players.get(user.id).equals(move.getTurn())
        || move.getNum() != room.game.moves.size() + 1) {
      GameSide.ack(connection, "sealMove", reqId, Message.STAT_FORBIDDEN);
      return;
    }
    GameSide.ack(connection, "sealMove", reqId, Message.STAT_OK);
    room.game.sealedMove = move;
    room.sealMoveUserId = 0;
    if (log.isInfoEnabled()) {
      log.info("Move sealed. room ID: " + room.id + ", num: " + move.getNum());
    }
    suspend(room);
  }

  /**
   * Suspends a game and tells the players and watchers; it then shows in the suspended games
   * list until one of its players restarts it.
   */
  private void suspend(RoomState room) {
    room.game.status = "suspended";
    room.game.lastTime = now();
    clearRequests(room);
    for (int playerId : room.players.keySet()) {
      OnlineUser player = state.getOnline(playerId);
      if (null != player) {
        player.status = "online";
      }
    }
    if (log.isInfoEnabled()) {
      log.info("Game suspended. room ID: " + room.id + ", game ID: " + room.game.id);
    }
    for (int memberId : room.members()) {
      SuspGameRequest out = new SuspGameRequest();
      out.setRoomId(room.id);
      side.sendTo(memberId, out, "suspGame");
    }
  }

  // ---------------------------------------------------------------- restart

  private boolean isRestartReq(Message message, String cmd) {
    GameReqAnsRequest req = GameSide.parse(new GameReqAnsRequest(), message, cmd, "gameReqAns");
    GameReqState gameReq = state.gameReq(req.getGameReqId());
    return null != gameReq && 0 != gameReq.gameId;
  }

  private boolean isRestarting(Message message, String cmd) {
    StartGameRequest req = GameSide.parse(new StartGameRequest(), message, cmd, "startGame");
    RoomState room = state.room(req.getRoomId());
    return null != room && null != room.gameReq && 0 != room.gameReq.gameId;
  }

  /**
   * A player asks the other to restart a suspended game from the list (a gameReq with the game's
   * id).
   */
  private void handleRestartReq(ClientConnection connection, OnlineUser user, Message message,
      String cmd, int reqId) {
    GameReqRequest req = GameSide.parse(new GameReqRequest(), message, cmd, "gameReq");
    GameState game = findGame(req.getGameId());
    if (null == game || !"suspended".equals(game.status) || !game.players.containsKey(user.id)
        || 2 != game.players.size()) {
      GameSide.ack(connection, "gameReq", reqId, Message.STAT_NOT_FOUND);
      return;
    }
    int toUserId = 0;
    for (int playerId : game.players.keySet()) {
      if (playerId != user.id) {
        toUserId = playerId;
      }
    }
    OnlineUser to = state.getOnline(toUserId);
    if (null == to || "onGame".equals(to.status) || isInGameReq(user.id)
        || isInGameReq(toUserId)) {
      GameSide.ack(connection, "gameReq", reqId, Message.STAT_NOT_AUTHED);
      return;
    }
    GameReqState gameReq = state.addGameReq(0, user.id, toUserId);
    gameReq.gameId = game.id;
    if (log.isInfoEnabled()) {
      log.info("Restart request. id: " + gameReq.id + ", game ID: " + game.id + ", from: "
          + user.id + ", to: " + toUserId);
    }
    GameReqResponse resp = new GameReqResponse();
    resp.setGameReqId(gameReq.id);
    GameSide.reply(connection, resp, "gameReq", reqId);

    GameReqRequest out = new GameReqRequest();
    out.setGameReqId(gameReq.id);
    out.setOpponent(Wire.user(state, user.id, to.account));
    out.setGame(Wire.game(state, game, to.account));
    GameSide.sendTo(to, out, "gameReq", Message.CMD_SEND);
  }

  /**
   * The answer to a restart request: on accept the game's room opens again (with the sealed move
   * played, if any) and the player to move is asked to start it.
   */
  private void handleRestartReqAns(ClientConnection connection, OnlineUser user,
      Message message, String cmd, int reqId) {
    GameReqAnsRequest req = GameSide.parse(new GameReqAnsRequest(), message, cmd, "gameReqAns");
    GameReqState gameReq = state.gameReq(req.getGameReqId());
    GameState game = findGame(gameReq.gameId);
    boolean accept = "accept".equals(req.getAnswer());
    if (gameReq.toUserId != user.id || null == game || !"suspended".equals(game.status)) {
      GameSide.ack(connection, "gameReqAns", reqId, Message.STAT_FORBIDDEN);
      return;
    }
    GameSide.ack(connection, "gameReqAns", reqId, Message.STAT_OK);
    OnlineUser from = state.getOnline(gameReq.fromUserId);
    if (!accept || null == from) {
      state.removeGameReq(gameReq);
    }
    if (null == from) {
      return;
    }
    GameReqAnsRequest out = new GameReqAnsRequest();
    out.setGameReqId(gameReq.id);
    out.setAnswer(req.getAnswer());
    out.setOpponent(Wire.user(state, user.id, from.account));
    out.setGame(Wire.game(state, game, from.account));
    GameSide.sendTo(from, out, "gameReqAns", Message.CMD_SEND);
    if (!accept) {
      return;
    }
    RoomState room = state.room(game.roomId);
    if (null == room || room.game != game) {
      room = state.reopenRoom(game, user.id);
    }
    room.players.clear();
    room.players.putAll(game.players);
    room.gameReq = gameReq;
    if (null != game.sealedMove) {
      game.moves.add(game.sealedMove);
      game.sealedMove = null;
    }
    int toMove = playerToMove(room);
    for (int playerId : room.players.keySet()) {
      WaitStartGameRequest wait = new WaitStartGameRequest();
      wait.setGameReqId(gameReq.id);
      wait.setRoomId(room.id);
      wait.setNextMove(playerId == toMove);
      side.sendTo(playerId, wait, "waitStartGame");
    }
  }

  /**
   * The player to move starts the restarted game; the players then fetch the moves so far.
   */
  private void handleRestartStart(ClientConnection connection, OnlineUser user, Message message,
      String cmd, int reqId) {
    StartGameRequest req = GameSide.parse(new StartGameRequest(), message, cmd, "startGame");
    RoomState room = state.room(req.getRoomId());
    if (playerToMove(room) != user.id || 2 != room.players.size()) {
      GameSide.ack(connection, "startGame", reqId, Message.STAT_FORBIDDEN);
      return;
    }
    GameSide.ack(connection, "startGame", reqId, Message.STAT_ACCEPTED);
    state.removeGameReq(room.gameReq);
    room.gameReq = null;
    GameState game = room.game;
    game.status = "onGame";
    game.lastTime = now();
    if (log.isInfoEnabled()) {
      log.info("Game restarted. room ID: " + room.id + ", game ID: " + game.id + ", moves: "
          + game.moves.size());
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
        out.setOpponent(Wire.user(state, GameSide.otherPlayer(room, memberId), member.account));
        GameSide.sendTo(member, out, "startGame", Message.CMD_SEND);
      } else {
        GameSide.sendTo(member, out, "startGame", Message.CMD_NOTIFY);
      }
    }
  }

  // ---------------------------------------------------------------- a dropped player

  /**
   * A user's connection is gone: each game the user plays waits for the user to come back, and
   * the others in its room are told.
   */
  void onLost(OnlineUser user) {
    for (RoomState room : state.gameRooms()) {
      String status = room.game.status;
      if (!room.players.containsKey(user.id) || !("onGame".equals(status)
          || "onCalc".equals(status) || "onSealMove".equals(status))) {
        continue;
      }
      room.game.statusBeforeLost = status;
      room.game.status = "waitReconnect";
      clearRequests(room);
      if (log.isInfoEnabled()) {
        log.info("Player lost. room ID: " + room.id + ", user ID: " + user.id);
      }
      List<Link> links = new ArrayList<Link>();
      links.add(Link.createUserLink(user.name, user.id));
      side.sendRoomEvent(room, "playerLostConn", "Lost connection:", links, user);
    }
  }

  /**
   * A player back after logging in again asks for its game; the answer is the room's info, and
   * the others are told the game goes on.
   */
  private void handleRestartGameReq(ClientConnection connection, OnlineUser user,
      Message message, String cmd, int reqId) {
    RestartGameReqRequest req =
        GameSide.parse(new RestartGameReqRequest(), message, cmd, "restartGameReq");
    RoomState room = state.room(req.getRoomId());
    if (null == room || !room.players.containsKey(user.id)) {
      GameSide.ack(connection, "restartGameReq", reqId, Message.STAT_NOT_FOUND);
      return;
    }
    boolean back = "waitReconnect".equals(room.game.status);
    if (back) {
      room.game.status = room.game.statusBeforeLost;
      room.game.statusBeforeLost = null;
      user.status = "onGame";
    }
    // Answered with the room's info, which reopens the game on the board.
    RoomInfoResponse resp = new RoomInfoResponse();
    resp.setRoom(Wire.room(state, room, user.account));
    GameSide.reply(connection, resp, "roomInfo", reqId);
    if (back) {
      if (log.isInfoEnabled()) {
        log.info("Player back. room ID: " + room.id + ", user ID: " + user.id);
      }
      List<Link> links = new ArrayList<Link>();
      links.add(Link.createUserLink(user.name, user.id));
      side.sendRoomEvent(room, "restartGame", "Back:", links, user);
    }
  }

  // ---------------------------------------------------------------- helpers

  /**
   * Sets the stones a player captured so far on a user of a room's info: the client sets its
   * board's players from there.
   *
   * @param player the user, with its turn set
   * @param game the game
   */
  static void setCaptured(User player, GameState game) {
    Turn turn = boardTurn(player.getTurn());
    if (null != turn && !game.moves.isEmpty()) {
      player.setCaptured(replay(game).getPlayerMap().get(turn).getCapturedStones());
    }
  }

  /**
   * The game's moves played on the project's board, with no clock.
   */
  private static Board replay(GameState game) {
    Board board = new Board();
    board.setSize(game.boardSize);
    board.setHandiStones(game.handiStones);
    board.setTimeMethod(timeMethod("unlimited"));
    for (jp.fenravia.igoan.board.Move move : boardMoves(game.moves)) {
      try {
        board.addMove(move);
      } catch (IllegalMoveException e) {
        if (log.isWarnEnabled()) {
          log.warn("Move not on the board. game ID: " + game.id + ", pos: " + move.getPosition()
              + ", reason: " + e.getMessage());
        }
      }
    }
    return board;
  }

  private static List<jp.fenravia.igoan.board.Move> boardMoves(List<Move> moves) {
    List<jp.fenravia.igoan.board.Move> list = new ArrayList<jp.fenravia.igoan.board.Move>();
    for (Move move : moves) {
      jp.fenravia.igoan.board.Move boardMove = new jp.fenravia.igoan.board.Move();
      boardMove.setTurn(boardTurn(move.getTurn()));
      boardMove.setPosition(move.getPos());
      boardMove.setElapsed(move.getElapsed());
      list.add(boardMove);
    }
    return list;
  }

  private static TimeMethod timeMethod(String name) {
    try {
      return TimeMethodFactory.getInstance(name);
    } catch (InstantiationException e) {
      throw new IllegalStateException(e);
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }

  private static Turn boardTurn(String turn) {
    if ("black".equals(turn)) {
      return Turn.BLACK;
    } else if ("white".equals(turn)) {
      return Turn.WHITE;
    }
    return null;
  }

  private static String otherTurn(String turn) {
    return "black".equals(turn) ? "white" : "black";
  }

  /**
   * @return the id of the player whose move it is: after the last move the other colour; before
   *     the first, black, or white in a handicap game
   */
  private static int playerToMove(RoomState room) {
    List<Move> moves = room.game.moves;
    String turn;
    if (moves.isEmpty()) {
      turn = 0 < room.game.handiStones ? "white" : "black";
    } else {
      turn = otherTurn(moves.get(moves.size() - 1).getTurn());
    }
    for (Map.Entry<Integer, String> player : room.players.entrySet()) {
      if (turn.equals(player.getValue())) {
        return player.getKey();
      }
    }
    return 0;
  }

  /**
   * @return the room, if the user is one of its two players; else null
   */
  private RoomState playRoom(int roomId, OnlineUser user) {
    RoomState room = state.room(roomId);
    if (null == room || !room.players.containsKey(user.id) || 2 != room.players.size()) {
      return null;
    }
    return room;
  }

  private GameState findGame(int gameId) {
    for (GameState game : state.games()) {
      if (game.id == gameId) {
        return game;
      }
    }
    return null;
  }

  private boolean isInGameReq(int userId) {
    for (GameReqState gameReq : state.gameReqs()) {
      if (gameReq.fromUserId == userId || gameReq.toUserId == userId) {
        return true;
      }
    }
    return false;
  }

  private static void clearRequests(RoomState room) {
    room.endGameReqUserId = 0;
    room.endGameReason = null;
    room.stopGameReqUserId = 0;
    room.suspGameReqUserId = 0;
    room.fixMoveUserId = 0;
  }

  private static String now() {
    return new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date());
  }
}
