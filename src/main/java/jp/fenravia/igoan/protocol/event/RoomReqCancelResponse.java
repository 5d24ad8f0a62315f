/*
 * Acknowledges a room request cancellation; only the ack command is valid.
 */
package jp.fenravia.igoan.protocol.event;

/**
 * ルーム開始リクエストキャンセルイベントです。
 */
public class RoomReqCancelResponse extends AbstractCommResponse {

	@Override
	public boolean isValidCommand(String cmd) {
		if (cmd.equals("ack")) {
			return true;
		}
		return false;
	}

}
