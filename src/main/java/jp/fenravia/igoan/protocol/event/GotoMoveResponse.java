/*
 * Reply to a move request; only ack is accepted and no fields are added.
 */
package jp.fenravia.igoan.protocol.event;

public class GotoMoveResponse extends AbstractCommResponse {

	@Override
	public boolean isValidCommand(String cmd) {
		if (cmd.equals("ack")) {
			return true;
		}
		return false;
	}
}
