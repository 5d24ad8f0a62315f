/*
 * Acknowledges the room request notice; only the ack command is valid.
 */
package jp.fenravia.igoan.protocol.event;

/**
 * ルームへの手出しリクエスト確認開始通知イベントです。
 */
public class SealMoveReqResponse extends AbstractCommResponse {

	@Override
	public boolean isValidCommand(String cmd) {
		if (cmd.equals("ack")) {
			return true;
		}
		return false;
	}

}
