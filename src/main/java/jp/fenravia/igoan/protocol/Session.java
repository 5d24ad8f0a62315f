/*
 * Empty marker interface with no members.
 */
package jp.fenravia.igoan.protocol;

public interface Session {
}
