/*
 * Reply to a leave-room request; only ack is accepted and no fields are added.
 */
package jp.fenravia.igoan.protocol.event;

public class LeaveRoomResponse extends AbstractCommResponse {

	@Override
	public boolean isValidCommand(String cmd) {
		if (cmd.equals("ack")) {
			return true;
		}
		return false;
	}
}
