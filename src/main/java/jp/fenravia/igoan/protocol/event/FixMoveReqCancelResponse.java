/*
 * Accepts only the exact, case-sensitive command string "ack", acknowledging the cancelling of a
 * move-correction request.
 */
package jp.fenravia.igoan.protocol.event;

/**
 * 手修正要求取消応答<br>
 * 
 * <pre>
 * {
 *    cmd: "ack",
 * }
 * </pre>
 */
public class FixMoveReqCancelResponse extends AbstractCommResponse {

	@Override
	public boolean isValidCommand(String cmd) {
		if (cmd.equals("ack")) {
			return true;
		}
		return false;
	}

}
