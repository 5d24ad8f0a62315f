/*
 * Fetches the announce list from the auth server with an HTTP GET and stores it in the client
 * model. handleEvent takes paging values from the event and host, port, root and URI from the
 * client config, and attaches the current session ID when there is one. On status 200 the JSON
 * body is converted into an AnnounceList and handed to the model manager. Any other status only
 * logs a warning and leaves the model unchanged.
 */
package jp.fenravia.igoan.client.v3.web.controller;

import java.net.HttpURLConnection;

import jp.fenravia.igoan.client.ClientConfig;
import jp.fenravia.igoan.client.domain.AnnounceList;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.v3.web.event.GetAnnounceListWebEvent;
import jp.fenravia.igoan.client.web.HttpRequest;
import jp.fenravia.igoan.client.web.HttpResponse;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetAnnounceListController extends AbstractWebController {

	private static final Logger log = LoggerFactory.getLogger(GetAnnounceListController.class);
	
	public static final String QUERY_OFFSET = "offset";
	public static final String QUERY_MAX = "max";
	
	@Override
	public void handleEvent() {
		GetAnnounceListWebEvent event = (GetAnnounceListWebEvent)getEvent();
		ClientConfig config = getWebManager().getApplication().getClientConfig();
		
		// Stays null for a user without a session, and then no session is attached to the request.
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
		request.setUri(config.getAnnounceListUri());
		request.setContentType("application/json");
		request.setCharset("utf-8");
		
		if (!StringUtils.isEmpty(sessionId)) {
			request.setIgoanSession(sessionId);
		}
		// Only positive paging values are sent; e.g. offset 0 and max 20 adds only max=20 to the
		// query.
		if (0 < event.getOffset()) {
			request.addQuery(QUERY_OFFSET, event.getOffset());
		}
		if (0 < event.getMax()) {
			request.addQuery(QUERY_MAX, event.getMax());
		}
		
		// There is no try block, so an exception from the client or from JSON conversion reaches
		// the caller.
		HttpResponse response = getHttpClient().get(request);
		if (HttpURLConnection.HTTP_OK == response.getStatusCode()) {
			JSONObject jsonObj = response.getEntityAsJsonObject();
			// The class map tells json-lib which bean class to build for nested properties of
			// AnnounceList.
			AnnounceList list =
				(AnnounceList)JSONObject.toBean(
						jsonObj,
						AnnounceList.class,
						AnnounceList.CLASS_MAP);
			getModelManager().setAnnounceList(list);
			
			if (log.isInfoEnabled()) {
				log.info(new StringBuilder()
						.append("Succeeded to get announce list.")
						.append(" url: ").append(request.getUrl())
						.append(", Content-type: ").append(request.getContentType())
						.toString()
					);
			}
		} else {
			if (log.isWarnEnabled()) {
				log.warn(new StringBuilder()
						.append("Failed to get announce list.")
						.append(" url: ").append(request.getUrl())
						.append(", Content-type: ").append(request.getContentType())
						.append(", status code: ").append(response.getStatusCode())
						.toString()
					);
			}
		}
	}

}
