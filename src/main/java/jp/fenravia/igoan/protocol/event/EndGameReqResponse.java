/*
 * Accepts only the exact, case-sensitive command string "ack", the acknowledgement for an
 * end-of-game request.
 */
package jp.fenravia.igoan.protocol.event;

/**
 * 終局要求（終局希望）応答<br>
 * 
 * <pre>
 * {
 *    cmd: "ack",
 * }
 * </pre>
 */
public class EndGameReqResponse extends AbstractCommResponse {

	@Override
	public boolean isValidCommand(String cmd) {
		if (cmd.equals("ack")) {
			return true;
		}
		return false;
	}

}
