package jp.fenravia.igoan.protocol.event;

/**
 * 試合申し込みに対する回答のレスポンスを表すクラス
 *
 */
public class GameReqAnsResponse extends AbstractCommResponse {
	/**
	 * The answer response accepts only the "ack" command.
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
