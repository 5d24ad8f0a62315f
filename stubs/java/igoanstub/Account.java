/*
 * Stand-in for the real igoan servers (stubs/), used to run and test the client; not part of
 * the client.
 */
package igoanstub;

import java.util.Collections;
import java.util.Set;

/**
 * A member from the stand-in's user list (data/users.json): the login name and password the web
 * side checks, and what the game side reports about the member.
 */
final class Account {

  /** Member id, the game side's user id. */
  final int id;

  /** Name the member logs in with. */
  final String authName;

  /** Password checked by /jsonLogin and the OAuth form. */
  final String password;

  /** Display name. */
  final String name;

  /** Rank in the protocol form, e.g. "3k" or "1d". */
  final String igoRank;

  /** Rating. */
  final int igoRating;

  /** Ids of the member's friends. */
  final Set<Integer> friends;

  Account(int id, String authName, String password, String name, String igoRank, int igoRating,
      Set<Integer> friends) {
    this.id = id;
    this.authName = authName;
    this.password = password;
    this.name = name;
    this.igoRank = igoRank;
    this.igoRating = igoRating;
    this.friends = Collections.unmodifiableSet(friends);
  }

  /**
   * Tells whether a user is one of this member's friends.
   *
   * @param userId the other user's id
   * @return true if the user is in the friend list
   */
  boolean isFriend(int userId) {
    return friends.contains(userId);
  }
}
