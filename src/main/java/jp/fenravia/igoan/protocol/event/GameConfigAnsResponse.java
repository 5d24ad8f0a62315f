/*
 * Acknowledgement reply to a game configuration answer; only the exact command "ack" is accepted.
 */
package jp.fenravia.igoan.protocol.event;

/**
 * 対局設定回答結果
 */
public class GameConfigAnsResponse extends AbstractCommResponse {

	@Override
	public boolean isValidCommand(String cmd) {
		if (cmd.equals("ack")) {
			return true;
		} else {
			return false;
		}
	}

}
