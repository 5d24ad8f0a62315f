/*
 * Stand-in for the real igoan servers (stubs/), used to run and test the client; not part of
 * the client.
 */
package igoanstub;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.fenravia.igoan.board.Board;
import jp.fenravia.igoan.protocol.domain.Move;

/**
 * A game as the game side keeps it: its settings, status, players and the moves as relayed. The
 * stand-in judges neither Go rules nor clocks; the clients do.
 */
final class GameState {

  /** Game id (0 for the lobby's placeholder game). */
  final int id;

  /** Id of the room the game is played or replayed in. */
  int roomId;

  int boardSize = 19;

  int handiStones;

  /** Komi type in the protocol form, or null for the default (blackGive). */
  String komiType;

  int komi;

  boolean komiHalf;

  /** Time method name; "unlimited" so that no client judges a timeout. */
  String timeMethod = "unlimited";

  int timeLimit;

  int extraFreq;

  int extraTime;

  int overKomi;

  int overTime;

  boolean rating;

  /** Game status in the protocol form (notStarted, onGame, onCalc, finished, suspended, ...). */
  String status = "notStarted";

  /** Start time, "yyyy/MM/dd HH:mm", or null before the start. */
  String startTime;

  /** Time of the last move, "yyyy/MM/dd HH:mm", or null. */
  String lastTime;

  /** Players: user id to turn ("black" or "white"). */
  final Map<Integer, String> players = new LinkedHashMap<Integer, String>();

  /** The trunk moves as relayed, move 1 first. */
  final List<Move> moves = new ArrayList<Move>();

  /** Result: the winner's turn, or null while the game is not finished. */
  String winnerTurn;

  /** Result type in the protocol form (giveUp, timeOut, noMatch, territory, ...), or null. */
  String resultType;

  int diff;

  boolean diffHalf;

  /**
   * The count: the moves with the dead stones and non-territory the players marked, on the
   * project's board; null until the count starts.
   */
  Board calcBoard;

  /** The sealed move of a suspended game, played when it restarts; or null. */
  Move sealedMove;

  /** The status a game had when a player's connection dropped, or null. */
  String statusBeforeLost;

  /** The common board's moves, move 1 first; null until the common board is first used. */
  List<Move> commonMoves;

  /** Variations shared to the game's rooms, in the order they came. */
  final List<BranchState> branches = new ArrayList<BranchState>();

  /** Players who deleted the finished game from their records. */
  final Set<Integer> deletedBy = new HashSet<Integer>();

  GameState(int id) {
    this.id = id;
  }
}
