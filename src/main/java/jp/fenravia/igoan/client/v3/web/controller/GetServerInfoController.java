/*
 * Downloads the game server list from the auth server and stores it in the client model.
 * handleEvent builds a GET from the config's host, port, root and server info URI, and adds the
 * session ID only when the user has a non-empty one. On status 200 the JSON array body is turned
 * into GameServer objects. Other statuses are logged as warnings and leave the previous list in
 * place.
 */
package jp.fenravia.igoan.client.v3.web.controller;

import java.net.HttpURLConnection;
import java.util.List;

import jp.fenravia.igoan.client.ClientConfig;
import jp.fenravia.igoan.client.domain.GameServer;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.web.HttpRequest;
import jp.fenravia.igoan.client.web.HttpResponse;

import net.sf.json.JSONArray;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetServerInfoController extends AbstractWebController {

	private static final Logger log = LoggerFactory.getLogger(GetServerInfoController.class);
	
	@Override
	public void handleEvent() {
		ClientConfig config = getWebManager().getApplication().getClientConfig();
		
		String sessionId = null;
		User user = getModelManager().getUser();
		if (null != user && null != user.getSession()) {
			sessionId = user.getSession().getId(); 
		}
		
		HttpRequest request = new HttpRequest();
		request.setProtocol("http");
		request.setHost(config.getAuthServerHost());
		request.setPort(config.getAuthServerPort());
		request.setRoot(config.getAuthServerRoot());
		request.setUri(config.getServerInfoUri());
		request.setContentType("application/json");
		request.setCharset("utf-8");
		// StringUtils.isEmpty treats null and "" alike, so a user with no session or an empty ID
		// sends the request without a session.
		if (!StringUtils.isEmpty(sessionId)) {
			request.setIgoanSession(sessionId);
		}
		
		// Exceptions are not caught here and reach the caller.
		HttpResponse response = getHttpClient().get(request);
		if (HttpURLConnection.HTTP_OK == response.getStatusCode()) {
			JSONArray array = response.getEntityAsJsonArray();
			// json-lib builds one GameServer bean per array element; an empty array yields an
			// empty list, which replaces the old one.
			List<GameServer> list = JSONArray.toList(array, GameServer.class);			
			getModelManager().setGameServerList(list);
			if (log.isInfoEnabled()) {
				log.info(new StringBuilder()
						.append("Succeeded to get server info.")
						.append(" url: ").append(request.getUrl())
						.append(", Content-type: ").append(request.getContentType())
						.toString()
					);
			}
		} else {
			if (log.isWarnEnabled()) {
				log.warn(new StringBuilder()
						.append("Failed to get server info.")
						.append(" url: ").append(request.getUrl())
						.append(", Content-type: ").append(request.getContentType())
						.append(", status code: ").append(response.getStatusCode())
						.toString()
					);
			}
		}
	}

}
