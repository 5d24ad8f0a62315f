/*
 * Describes the reply to a move message, which accepts only the "ack" command.
 */
package jp.fenravia.igoan.protocol.event;

/**
 * 着手のレスポンスを表すクラス
 *
 */
public class GameMoveResponse extends AbstractCommResponse {
	@Override
	public boolean isValidCommand(final String cmd) {
		if (cmd.equals("ack")) {
			return true;
		} else {
			return false;
		}
	}
}
