/*
 * Fixes the default client settings in the constructor: the server address, UTF-8 text ending in a
 * NUL terminator, a read buffer size of 102400, a 250 ms select timeout, request ids that wrap
 * within 0 to 65535, a 10000 ms keep-alive interval, a close wait of 2000 and a table of status
 * code descriptions. All of these can be replaced afterwards through the inherited setters.
 */
package jp.fenravia.igoan.protocol.v3.client;

import java.util.HashMap;
import java.util.Map;

import jp.fenravia.igoan.protocol.client.ClientCommConfig;
import jp.fenravia.igoan.protocol.v3.AbstractCommConfig;

public class ClientCommConfigImpl extends AbstractCommConfig implements
		ClientCommConfig {

	private static final String SERVER_HOST = "game-server.example";

	private static final int SERVER_PORT = 15003;

	public ClientCommConfigImpl() {
		setServerHost(SERVER_HOST);
		setServerPort(SERVER_PORT);
		setCharsetName("UTF-8");
		setEndOfMessage("\0");
		setReadBufferSize(1024 * 100);
		setSelectPollInterval(250);
		setMinRequestId(0);
		setMaxRequestId(65535);
		setRequestIdWindow(20);
		setConfirmConnInterval(10000);
		setCloseWaitInterval(2000);
		Map<Integer, String> statusMessageMap = new HashMap<Integer, String>();
		statusMessageMap.put(200, "OK");
		statusMessageMap.put(201, "Created");
		statusMessageMap.put(202, "Accepted");
		statusMessageMap.put(400, "Bad Request");
		statusMessageMap.put(401, "Not Authorized");
		statusMessageMap.put(402, "Payment Required");
		statusMessageMap.put(403, "Forbidden");
		statusMessageMap.put(404, "Not Found");
		statusMessageMap.put(500, "Internal Error");
		statusMessageMap.put(503, "Service Unavailable");
		statusMessageMap.put(510, "Resource Unavailable");
		setStatusMessageMap(statusMessageMap);
	}
}
