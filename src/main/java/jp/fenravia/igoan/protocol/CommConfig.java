/*
 * Read-only settings for the communication layer: server host and port, charset, message
 * terminator, read buffer size, polling and timing intervals, request-id limits and a
 * status-message map.
 */
package jp.fenravia.igoan.protocol;

import java.nio.charset.Charset;
import java.util.Map;

public interface CommConfig {
	String getServerHost();

	int getServerPort();

	String getCharsetName();

	Charset getCharset();

	String getEndOfMessage();

	byte getEndOfMessageByte();

	int getReadBufferSize();

	long getSelectPollInterval();

	int getMinRequestId();

	int getMaxRequestId();

	int getRequestIdWindow();

	long getConfirmConnInterval();

	long getCloseWaitInterval();

	Map<Integer, String> getStatusMessageMap();
}
