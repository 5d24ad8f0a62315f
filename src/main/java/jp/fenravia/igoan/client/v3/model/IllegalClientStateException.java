/*
 * Unchecked exception that carries a message for an invalid client state.
 */
package jp.fenravia.igoan.client.v3.model;

/**
 * 不正なクライアント状態の場合のException
 */
public class IllegalClientStateException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public IllegalClientStateException(String msg) {
		super(msg);
	}
}
