/*
 * Session implementation with no state or behavior of its own.
 */
package jp.fenravia.igoan.protocol.v3;

import jp.fenravia.igoan.protocol.Session;

public class SessionImpl implements Session {
}
