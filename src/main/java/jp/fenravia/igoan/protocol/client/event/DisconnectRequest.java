/*
 * Client request event whose isValidCommand accepts every command string, null included.
 */
package jp.fenravia.igoan.protocol.client.event;

import jp.fenravia.igoan.protocol.event.AbstractCommRequest;

/**
 * サーバとの接続が切れた時に通知
 *
 */
public class DisconnectRequest extends AbstractCommRequest {

	@Override
	public boolean isValidCommand(String cmd) {
		return true;
	}
}
