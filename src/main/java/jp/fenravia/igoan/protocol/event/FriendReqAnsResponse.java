/*
 * Acknowledges a friend request answer, accepting only the "ack" command.
 */
package jp.fenravia.igoan.protocol.event;

public class FriendReqAnsResponse extends AbstractCommResponse {
	
	@Override
	public boolean isValidCommand(String cmd) {
		if (cmd.equals("ack")) {
			return true;
		} else {
			return false;
		}
	}
}
