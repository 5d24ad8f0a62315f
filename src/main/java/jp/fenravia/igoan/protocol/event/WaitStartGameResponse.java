/*
 * Acknowledgement reply that accepts only the "ack" command and adds no fields.
 */
package jp.fenravia.igoan.protocol.event;

public class WaitStartGameResponse extends AbstractCommResponse {

	public boolean isValidCommand(String cmd) {
		if (!cmd.equals("ack")) {
			return false;
		} else {
			return true;
		}
	}

}
