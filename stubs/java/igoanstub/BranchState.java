/*
 * Stand-in for the real igoan servers (stubs/), used to run and test the client; not part of
 * the client.
 */
package igoanstub;

import java.util.ArrayList;
import java.util.List;

import jp.fenravia.igoan.protocol.domain.Move;

/**
 * A variation a user shared to a game's room: it leaves the trunk after move moveNum (0 for the
 * empty board) and is the num-th variation shared at that move.
 */
final class BranchState {

  /** The trunk move the variation leaves from. */
  final int moveNum;

  /** The variation's number among those at the same move, from 1. */
  final int num;

  /** The user who shared it. */
  final int userId;

  /** The comment it was shared with. */
  final String comment;

  /** Its own moves, those after moveNum, numbered from 1. */
  final List<Move> moves = new ArrayList<Move>();

  BranchState(int moveNum, int num, int userId, String comment) {
    this.moveNum = moveNum;
    this.num = num;
    this.userId = userId;
    this.comment = comment;
  }
}
