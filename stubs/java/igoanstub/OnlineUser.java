/*
 * Stand-in for the real igoan servers (stubs/), used to run and test the client; not part of
 * the client.
 */
package igoanstub;

/**
 * A user connected to the game side: a member who passed clientAuth, or a guest (no session)
 * who watches the lobby. Guests get negative ids so they never clash with members.
 */
final class OnlineUser {

  /** User id: the member id, or a negative id for a guest. */
  final int id;

  /** The member, or null for a guest. */
  final Account account;

  /** Display name. */
  final String name;

  /** The game-side connection. */
  final ClientConnection connection;

  /** The web session the member logged in with, or null for a guest. */
  final String sessionId;

  /** User status in the protocol form (online, onGame, watchGame, ...). */
  String status = "online";

  /** Idle flag, as the client last reported it. */
  boolean idle;

  /** Room id of the client's current tab, as the client last reported it. */
  int location;

  /** Whether the user accepts game requests, as the client last reported it. */
  boolean gameReq;

  /** Chat use flag, as the client last reported it. */
  boolean chatUse = true;

  /** Chat input flag, as the client last reported it. */
  boolean chatInput;

  /** Whether the client has reported itself in the lobby yet. */
  boolean inLobby;

  OnlineUser(int id, Account account, String name, ClientConnection connection,
      String sessionId) {
    this.id = id;
    this.account = account;
    this.name = name;
    this.connection = connection;
    this.sessionId = sessionId;
    // A member accepts game requests from the start (the client sets the same at clientAuth).
    this.gameReq = null != account;
  }

  /**
   * @return true for a guest
   */
  boolean isGuest() {
    return null == account;
  }
}
