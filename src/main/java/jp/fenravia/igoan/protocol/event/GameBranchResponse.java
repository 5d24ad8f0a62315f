/*
 * Acknowledgement reply to a branch request; only the exact command "ack" is accepted.
 */
package jp.fenravia.igoan.protocol.event;

public class GameBranchResponse extends AbstractCommResponse {

	@Override
	public boolean isValidCommand(String cmd) {
		if (cmd.equals("ack")) {
			return true;
		} else {
			return false;
		}
	}

}
