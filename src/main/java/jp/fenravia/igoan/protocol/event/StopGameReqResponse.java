/*
 * Response event that accepts only the "ack" command and adds no fields.
 */
package jp.fenravia.igoan.protocol.event;

public class StopGameReqResponse extends AbstractCommResponse {

	@Override
	public boolean isValidCommand(String cmd) {
		if (cmd.equals("ack"))
			return true;
		return false;
	}

}
