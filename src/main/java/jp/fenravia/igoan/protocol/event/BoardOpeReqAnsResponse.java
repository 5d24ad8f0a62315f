package jp.fenravia.igoan.protocol.event;

/**
 * 碁盤操作応答要求応答(Response)クラス
 *
 */
public class BoardOpeReqAnsResponse extends AbstractCommResponse {

	/**
	 * コマンド文字列の有効性を判定する。
	 * @param cmd 存在性、他チェックする対象コマンド
	 * @return true:有効な値<br />false:無効な値
	 */
	@Override
	public boolean isValidCommand(String cmd) {

		// Throws NullPointerException on a null cmd.
		if (cmd.equals("ack")) {

			return true;
		}

		return false;
	}
}
