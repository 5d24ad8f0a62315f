/*
 * Acknowledges a move sent to a room; only the ack command is valid.
 */
package jp.fenravia.igoan.protocol.event;

/**
 * ルームへの手出し通知イベントです。
 */
public class SealMoveResponse extends AbstractCommResponse {

	@Override
	public boolean isValidCommand(String cmd) {
		if (cmd.equals("ack")) {
			return true;
		}
		return false;
	}

}
