/*
 * Stand-in for the real igoan servers (stubs/), used to run and test the client; not part of
 * the client.
 */
package igoanstub;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * A room of the game side. Room 0 is the lobby: every connected user watches it and it has no
 * players. Other rooms hold up to two players (by turn) and any number of watchers, and one game.
 */
final class RoomState {

  /** Id of the lobby. */
  static final int LOBBY_ID = 0;

  /** Room id. */
  final int id;

  /** Room type: "game" or "replay". */
  String type = "game";

  /** Room comment. */
  String comment = "";

  /** Id of the user who made the room, or 0 (the lobby). */
  int ownerId;

  /** Enter lock: null (free), "ask" or "lock". */
  String enterLock;

  /** Strongest opponent rank the owner accepts, or null. */
  String maxIgoRank;

  /** Weakest opponent rank the owner accepts, or null. */
  String minIgoRank;

  /** Players: user id to turn ("black", "white" or "notFixed"), in the order they entered. */
  final Map<Integer, String> players = new LinkedHashMap<Integer, String>();

  /** Watchers by user id, in the order they entered. */
  final Set<Integer> watchers = new LinkedHashSet<Integer>();

  /** The room's game. */
  GameState game;

  /** The game request this room's game comes from, while nigiri and the start are pending. */
  GameReqState gameReq;

  /** Nigiri: the player who guesses odd or even (plays black if right), or 0. */
  int nigiriGuesserId;

  /** Nigiri: the guess, "odd" or "even", or null until it comes. */
  String nigiriGuess;

  /** Nigiri: the other player's grab, "many" or "few", or null until it comes. */
  String nigiriGrab;

  /** The player whose fix-move (undo) request is open, or 0. */
  int fixMoveUserId;

  /** The player whose end-game request (no game, or the count's result) is open, or 0. */
  int endGameReqUserId;

  /** The reason of that end-game request: "noMatch" or "calc". */
  String endGameReason;

  /** The player whose stop-game (count) request is open, or 0. */
  int stopGameReqUserId;

  /** The player whose suspend request is open, or 0. */
  int suspGameReqUserId;

  /** The player who is to seal a move, or 0. */
  int sealMoveUserId;

  /** Enter lock for watchers once the game has started: null (free), "ask" or "lock". */
  String startLock;

  /** Users the owner let in through a room request (the lock "ask"). */
  final Set<Integer> admitted = new LinkedHashSet<Integer>();

  /** Open room requests: room request id to the id of the user who asks. */
  final Map<Integer, Integer> roomReqs = new LinkedHashMap<Integer, Integer>();

  RoomState(int id, GameState game) {
    this.id = id;
    this.game = game;
  }

  /**
   * @param userId a user id
   * @return true if the user is a player or a watcher of this room
   */
  boolean contains(int userId) {
    return players.containsKey(userId) || watchers.contains(userId);
  }

  /**
   * @return the ids of the players and then the watchers
   */
  Set<Integer> members() {
    Set<Integer> members = new LinkedHashSet<Integer>(players.keySet());
    members.addAll(watchers);
    return members;
  }
}
