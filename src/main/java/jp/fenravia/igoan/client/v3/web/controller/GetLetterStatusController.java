/*
 * Asks the auth server how many new and unread letters the logged-in user has and copies both
 * counts into the model's letter status. The first time a response succeeds, it also queues a
 * message with an inbox link in the event queue of entered room 0. handleEvent returns without a
 * request for a null or guest user or a missing session ID, and otherwise sends a GET with the
 * session attached. A 200 response goes to handleEventSucceeded; any other status or an exception
 * goes to handleEventError and is logged as a warning.
 */
package jp.fenravia.igoan.client.v3.web.controller;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.fenravia.igoan.client.ClientConfig;
import jp.fenravia.igoan.client.domain.EventMesg;
import jp.fenravia.igoan.client.domain.LetterStauts;
import jp.fenravia.igoan.client.domain.Link;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.model.ClientModelManager;
import jp.fenravia.igoan.client.view.MessageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;
import jp.fenravia.igoan.client.web.HttpRequest;
import jp.fenravia.igoan.client.web.HttpResponse;

import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetLetterStatusController extends AbstractWebController {

	private static final Logger log = LoggerFactory.getLogger(GetLetterStatusController.class);

	/**
	 * Builds a message holding one link to the configured inbox URL, with the session ID appended
	 * as the sid parameter; the caller sets the text. The user and session must be non-null, which
	 * handleEvent checks before any request.
	 */
	private EventMesg getInboxLinkEventMesg(ViewResourceManager resourceManager) {
		ClientConfig config = getWebManager().getApplication().getClientConfig();
		String letterInboxUrl = config.getLetterInboxUrl();
		StringBuilder urlSb = new StringBuilder().append(letterInboxUrl);
		// The separator keeps an existing query string intact; e.g. inbox?a=1 becomes
		// inbox?a=1&sid=ID, and inbox becomes inbox?sid=ID.
		if (letterInboxUrl.contains("?")) {
			urlSb.append("&");
		} else {
			urlSb.append("?");
		}
		urlSb.append("sid=").append(getModelManager().getUser().getSession().getId());
		Link link = new Link();
		link.setLabel(resourceManager.getMessageResource(MessageResource.Message.GO_TO_INBOX.getName()));
		link.setType(7);
		link.setUrl(urlSb.toString());
		List<Link> linkList = new ArrayList<>();
		linkList.add(link);
		
		EventMesg eventMesg = new EventMesg();
		eventMesg.setOccuredTime(new Date());
		eventMesg.setLinkList(linkList);
		
		return eventMesg;
	}
	
	/**
	 * Parses the body into a LetterStauts and copies both counts into the model's existing letter
	 * status object. Parse failures propagate to the catch in handleEvent.
	 */
	private void handleEventSucceeded(HttpRequest request, HttpResponse response) throws Exception {
		JSONObject jsonObj = response.getEntityAsJsonObject();
		LetterStauts letterStauts = new LetterStauts();
		letterStauts.fromJsonObj(jsonObj);
		
		ClientModelManager modelManager = getModelManager();
		modelManager.getLetterStatus().setNumNewLetters(letterStauts.getNumNewLetters());
		modelManager.getLetterStatus().setNumUnreadLetters(letterStauts.getNumUnreadLetters());
		
		// The notice appears at most once: the flag is set after the first successful response
		// whatever the counts, so later calls only refresh the counts.
		if (!modelManager.isDisplayedLetterStauts()) {
			ViewResourceManager resourceManager = getWebManager().getApplication().getViewManager().getViewResourceManager();
			
			// New letters take precedence. For example, 2 new and 5 unread mentions both counts, 2
			// new and 0 unread mentions only the new count, 0 new and 5 unread takes the else-if
			// branch, and 0 and 0 queues nothing.
			if (0 < letterStauts.getNumNewLetters()) {
				EventMesg eventMesg = getInboxLinkEventMesg(resourceManager);
				if (0 < letterStauts.getNumUnreadLetters()) {
					String mesg = resourceManager.getMessageResource(
							MessageResource.Message.HAVE_NEW_UNREAD_LETTERS.getName(),
							letterStauts.getNumNewLetters(),
							letterStauts.getNumUnreadLetters()
						);
					eventMesg.setMesg(mesg);
				} else {
					String mesg = resourceManager.getMessageResource(
							MessageResource.Message.HAVE_NEW_LETTERS.getName(),
							letterStauts.getNumNewLetters()
						);
					eventMesg.setMesg(mesg);
				}
				
				// Entered room 0 must already exist, because the message is added to its event
				// queue.
				modelManager.getEnteredRoom(0).getEventMesgQueue().add(eventMesg);
			} else if (0 < letterStauts.getNumUnreadLetters()) {
				EventMesg eventMesg = getInboxLinkEventMesg(resourceManager);
				String mesg = resourceManager.getMessageResource(
						MessageResource.Message.HAVE_UNREAD_LETTERS.getName(),
						letterStauts.getNumUnreadLetters()
					);
				eventMesg.setMesg(mesg);
				
				modelManager.getEnteredRoom(0).getEventMesgQueue().add(eventMesg);
			}
			modelManager.setDisplayedLetterStauts(true);
		}
	}
	
	/**
	 * A non-200 status is handled like an exception, and handleEventError has an empty body, so
	 * neither failure path changes the model.
	 */
	private void handleEventFailed(HttpRequest request, HttpResponse response) {
		handleEventError(request);
	}
	
	private void handleEventError(HttpRequest request) {
	}
	
	@Override
	public void handleEvent() {
		ClientConfig config = getWebManager().getApplication().getClientConfig();		
		User user = getModelManager().getUser();
		// The request needs a logged-in user's session ID, so guests and users without one return
		// before anything is sent.
		if (null == user || user.isGuest()) {
			return;
		}
		if (null == user.getSession() || null == user.getSession().getId()) {
			return;
		}
		
		HttpRequest request = new HttpRequest();
		request.setProtocol("http");
		request.setHost(config.getAuthServerHost());
		request.setPort(config.getAuthServerPort());
		request.setRoot(config.getAuthServerRoot());
		request.setUri(config.getLetterStatusUri());
		request.setContentType("application/json");
		request.setCharset("utf-8");
		request.setIgoanSession(user.getSession().getId());
		
		// Catches failures from the HTTP call and from parsing in handleEventSucceeded, so a
		// failed fetch is logged instead of propagating.
		try {
			HttpResponse response = getHttpClient().get(request);
			if (HttpURLConnection.HTTP_OK == response.getStatusCode()) {
				handleEventSucceeded(request, response);
				if (log.isInfoEnabled()) {
					log.info(new StringBuilder()
							.append("Succeeded to get letter status.")
							.append(" url: ").append(request.getUrl())
							.append(", Content-type: ").append(request.getContentType())
							.toString()
						);
				}
			} else {
				handleEventFailed(request, response);
				if (log.isWarnEnabled()) {
					log.warn(new StringBuilder()
							.append("Failed to get letter status.")
							.append(" url: ").append(request.getUrl())
							.append(", Content-type: ").append(request.getContentType())
							.append(", status code: ").append(response.getStatusCode())
							.toString()
						);
				}
			}
		} catch (Exception e) {
			handleEventError(request);
			if (log.isWarnEnabled()) {
				log.warn(new StringBuilder()
						.append("Failed to get letter status.")
						.append(" url: ").append(request.getUrl())
						.append(", Content-type: ").append(request.getContentType())
						.toString(),
					e
				);
			}
		}
	}

}
