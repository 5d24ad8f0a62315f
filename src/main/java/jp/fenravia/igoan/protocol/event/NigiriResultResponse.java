/*
 * Reply to a nigiri result; only ack is accepted and no fields are added.
 */
package jp.fenravia.igoan.protocol.event;

public class NigiriResultResponse extends AbstractCommResponse {

	@Override
	public boolean isValidCommand(String cmd) {
		if (cmd.equals("ack")) {
			return true;
		}
		return false;
	}
}
