/*
 * Client-side configuration that adds setters for the server host and port.
 */
package jp.fenravia.igoan.protocol.client;

import jp.fenravia.igoan.protocol.CommConfig;

public interface ClientCommConfig extends CommConfig {
	/* Server */
	void setServerHost(String serverHost);

	void setServerPort(int serverPort);
}
