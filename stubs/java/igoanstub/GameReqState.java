/*
 * Stand-in for the real igoan servers (stubs/), used to run and test the client; not part of
 * the client.
 */
package igoanstub;

/**
 * A game request between two users, from the first gameReq to the agreed configuration.
 */
final class GameReqState {

  /** Game request id (gameReqId on the wire). */
  final int id;

  /** Room the request is for, or 0 for a request made to a user directly. */
  final int roomId;

  /** The user who asked. */
  final int fromUserId;

  /** The user who was asked. */
  final int toUserId;

  /** The game settings as agreed so far. */
  final GameState config;

  /** Set once the user who was asked accepted. */
  boolean accepted;

  /** The user whose settings are on the table (who sent the last gameConfig), or 0. */
  int configUserId;

  /** The turn in those settings as their sender chose it: black, white, random or rank. */
  String turn = "random";

  /** The suspended game a restart request is for, or 0 for a new game. */
  int gameId;

  GameReqState(int id, int roomId, int fromUserId, int toUserId, GameState config) {
    this.id = id;
    this.roomId = roomId;
    this.fromUserId = fromUserId;
    this.toUserId = toUserId;
    this.config = config;
  }
}
