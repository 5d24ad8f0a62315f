/*
 * Downloads a JPEG for each user in the event's map and stores it in the web model under that map
 * key. For every entry, the image URL is derived from the user's image URL and the key, then
 * fetched with the logged-in user's session ID if there is one. A 200 response is wrapped in an
 * ImageIcon and saved; other statuses are logged. After the loop, a single "rebounds" view event
 * is queued if at least one image was saved.
 */
package jp.fenravia.igoan.client.v3.web.controller;

import java.net.HttpURLConnection;

import javax.swing.ImageIcon;

import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.v3.web.event.GetUserImageWebEvent;
import jp.fenravia.igoan.client.web.HttpRequest;
import jp.fenravia.igoan.client.web.HttpResponse;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetUserImageController extends AbstractWebController {

	private static final Logger log = LoggerFactory.getLogger(GetUserImageController.class);
	
	/**
	 * Keeps everything up to and including the last slash, then appends key plus ".jpg"; e.g.
	 * img/old.png with key 42 gives img/42.jpg. With no slash, lastIndexOf is -1, so only "42.jpg"
	 * remains. A null or empty imageUrl returns null, and the caller skips that user.
	 */
	private String getUserImageUrl(String imageUrl, String key) {
		if (StringUtils.isEmpty(imageUrl)) {
			return null;
		}
		return imageUrl.substring(0, imageUrl.lastIndexOf("/") + 1) + key + ".jpg";
	}
	
	@Override
	public void handleEvent() {
		GetUserImageWebEvent event = (GetUserImageWebEvent)getEvent();
		
		boolean repaint = false;
		for (String key : event.getUsers().keySet()) {
			User user = event.getUsers().get(key);
			String url = getUserImageUrl(user.getImageUrl(), key);
			if (null == url) {
				continue;
			}
			
			// The session comes from the model's own user, not from the map entry being fetched.
			String sessionId = null;
			User myUser = getModelManager().getUser();
			if (null != myUser && null != myUser.getSession()) {
				sessionId = myUser.getSession().getId();
			}
			
			HttpRequest request = new HttpRequest();
			request.setProtocol("http");
			// The full derived URL is set directly instead of host, port and root.
			request.setUrl(url);
			request.setContentType("image/jpeg");
			if (!StringUtils.isEmpty(sessionId)) {
				request.setIgoanSession(sessionId);
			}

			HttpResponse response = getHttpClient().get(request);
			if (HttpURLConnection.HTTP_OK == response.getStatusCode()) {
				// ImageIcon decodes the raw response bytes as an image.
				ImageIcon image = new ImageIcon(response.getEntity());
				getModelManager().getWebModelManager().addUserImage(key, image);
				
				repaint = true;

				if (log.isInfoEnabled()) {
					log.info(new StringBuilder()
							.append("Succeeded to get user image.")
							.append(" url: ").append(request.getUrl())
							.append(", Content-type: ").append(request.getContentType())
							.toString()
						);
				}
			} else {
				if (log.isWarnEnabled()) {
					log.warn(new StringBuilder()
							.append("Failed to get user image.")
							.append(" url: ").append(request.getUrl())
							.append(", Content-type: ").append(request.getContentType())
							.append(", status code: ").append(response.getStatusCode())
							.toString()
						);
				}
			}
		}
		
		// One view event after the loop covers every saved image, and none is queued when nothing
		// was fetched.
		if (repaint) {
			getModelManager().getViewModelManager().addNoValueEvent("rebounds");
		}
	}

}
