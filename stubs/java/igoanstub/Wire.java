/*
 * Stand-in for the real igoan servers (stubs/), used to run and test the client; not part of
 * the client.
 */
package igoanstub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.fenravia.igoan.protocol.domain.Game;
import jp.fenravia.igoan.protocol.domain.GameResult;
import jp.fenravia.igoan.protocol.domain.Move;
import jp.fenravia.igoan.protocol.domain.Room;
import jp.fenravia.igoan.protocol.domain.User;

/**
 * Turns the live state into the project's protocol domain beans, which the protocol response
 * classes then write in the wire form the client reads. Friend flags are seen from the viewer.
 */
final class Wire {

  private Wire() {
  }

  /**
   * A user as the viewer sees it: live values if the user is connected, "offline" otherwise.
   *
   * @param state the state
   * @param userId user id
   * @param viewer the member asking, or null for a guest
   * @return the user, or null if there is no such user
   */
  static User user(ServerState state, int userId, Account viewer) {
    OnlineUser live = state.getOnline(userId);
    Account account = null != live ? live.account : state.data.getAccount(userId);
    if (null == live && null == account) {
      return null;
    }
    User user = new User();
    user.setId(userId);
    if (null != account) {
      user.setName(account.name);
      user.setIgoRank(account.igoRank);
      user.setIgoRating(account.igoRating);
    } else {
      user.setName(live.name);
    }
    user.setFriend(null != viewer && viewer.isFriend(userId));
    if (null != live) {
      user.setStatus(live.status);
      user.setIdle(live.idle);
      user.setLocation(live.location);
      user.setGameReq(live.gameReq);
      user.setChatUse(live.chatUse);
      user.setChatInput(live.chatInput);
    } else {
      user.setStatus("offline");
    }
    user.setImageUrl(state.imageUrl(userId));
    return user;
  }

  /**
   * A room with its game, players (with their turns) and watchers.
   *
   * @param state the state
   * @param room the room
   * @param viewer the member asking, or null for a guest
   * @return the room
   */
  static Room room(ServerState state, RoomState room, Account viewer) {
    Room proto = new Room();
    proto.setId(room.id);
    proto.setType(room.type);
    proto.setComment(room.comment);
    // The lock that applies now: the players' before the start, the watchers' after it.
    proto.setEnterLock("notStarted".equals(room.game.status) ? room.enterLock : room.startLock);
    if (0 != room.ownerId) {
      proto.setOwner(user(state, room.ownerId, viewer));
    }
    User opponent = new User();
    opponent.setMaxIgoRank(room.maxIgoRank);
    opponent.setMinIgoRank(room.minIgoRank);
    proto.setOpponent(opponent);
    proto.setGame(game(state, room.game, viewer));
    // A player's own colour, once fixed, so that a refreshed room keeps it.
    String turn = null == viewer ? null : room.players.get(viewer.id);
    if ("black".equals(turn) || "white".equals(turn)) {
      proto.getGame().setYourTurn(turn);
    }
    List<User> players = new ArrayList<User>();
    for (Map.Entry<Integer, String> entry : room.players.entrySet()) {
      User player = user(state, entry.getKey(), viewer);
      if (null != player) {
        player.setTurn(entry.getValue());
        // The clock as the moves relayed tell it: the main time less the time of the player's
        // moves. The stand-in keeps no byo-yomi count.
        int used = 0;
        for (Move move : room.game.moves) {
          if (entry.getValue().equals(move.getTurn())) {
            used += move.getElapsed();
          }
        }
        player.setTimeLimit(Math.max(0, room.game.timeLimit - used));
        player.setExtraTime(room.game.extraTime);
        player.setExtraFreq(room.game.extraFreq);
        GameEnding.setCaptured(player, room.game);
        players.add(player);
      }
    }
    proto.setPlayers(players);
    List<User> watchers = new ArrayList<User>();
    for (int watcherId : room.watchers) {
      User watcher = user(state, watcherId, viewer);
      if (null != watcher) {
        watchers.add(watcher);
      }
    }
    proto.setWatchers(watchers);
    return proto;
  }

  /**
   * A game with its settings, status, players and result.
   *
   * @param state the state
   * @param game the game
   * @param viewer the member asking, or null for a guest
   * @return the game
   */
  static Game game(ServerState state, GameState game, Account viewer) {
    Game proto = new Game();
    proto.setId(game.id);
    proto.setBoardSize(game.boardSize);
    proto.setHandiStones(game.handiStones);
    if (null != game.komiType) {
      proto.setKomiType(game.komiType);
    }
    proto.setKomi(game.komi);
    proto.setKomiHalf(game.komiHalf);
    proto.setTimeMethod(game.timeMethod);
    proto.setTimeLimit(game.timeLimit);
    proto.setExtraFreq(game.extraFreq);
    proto.setExtraTime(game.extraTime);
    proto.setOverKomi(game.overKomi);
    proto.setOverTime(game.overTime);
    proto.setRating(game.rating);
    proto.setStatus(game.status);
    proto.setNumMoves(game.moves.size());
    proto.setStartTime(game.startTime);
    proto.setLastTime(game.lastTime);
    List<User> players = new ArrayList<User>();
    for (Map.Entry<Integer, String> entry : game.players.entrySet()) {
      User player = user(state, entry.getKey(), viewer);
      if (null != player) {
        player.setTurn(entry.getValue());
        // Whether the player deleted the game from their records.
        player.setDeleted(game.deletedBy.contains(entry.getKey()));
        players.add(player);
      }
    }
    proto.setPlayers(players);
    if (null != game.resultType) {
      GameResult result = new GameResult();
      result.setWinnerTurn(game.winnerTurn);
      result.setResultType(game.resultType);
      result.setDiff(game.diff);
      result.setDiffHalf(game.diffHalf);
      proto.setResult(result);
    }
    return proto;
  }
}
