/*
 * Accepts only the exact, case-sensitive command string "ack", acknowledging an end-of-game
 * notice.
 */
package jp.fenravia.igoan.protocol.event;

/**
 * 終局連絡応答<br>
 * 
 * <pre>
 * {
 *    cmd: "ack",
 * }
 * </pre>
 */
public class EndGameResponse extends AbstractCommResponse {

	@Override
	public boolean isValidCommand(String cmd) {
		if (cmd.equals("ack")) {
			return true;
		}
		return false;
	}

}
