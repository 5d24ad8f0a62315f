/*
 * Response to a client info send that accepts only the "ack" and "notify" commands.
 */
package jp.fenravia.igoan.protocol.event;

/**
 * クライアント情報送信への応答。
 */
public class ClientInfoResponse extends AbstractCommResponse {

	public boolean isValidCommand(String cmd) {
		if (cmd.equals("ack") || cmd.equals("notify")) {
			return true;
		} else {
			return false;
		}
	}
}
