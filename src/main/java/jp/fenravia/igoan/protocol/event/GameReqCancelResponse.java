package jp.fenravia.igoan.protocol.event;

/**
 * 試合申し込みキャンセルのレスポンスを表すクラス
 *
 */
public class GameReqCancelResponse extends AbstractCommResponse {
	/**
	 * The cancel response accepts only the "ack" command.
	 */
	@Override
	public boolean isValidCommand(final String cmd) {
		if (cmd.equals("ack")) {
			return true;
		} else {
			return false;
		}
	}
}
