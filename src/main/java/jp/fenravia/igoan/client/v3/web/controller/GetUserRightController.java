/*
 * Fetches one right of a user from the auth server and applies it to the client model according to
 * its right ID. handleEvent skips guests and users without a session, then sends a GET with userId
 * and rightId queries and the session attached. On status 200, the JSON body becomes a UserRight
 * and is routed by ID. ID 1 parses its time range, stores it as the user's right, places the user
 * in room 0 on first load and may queue a notice about the remaining term. IDs 2 and 3 are cached
 * for a configured term, and an empty ID 3 right also resets the game background. A non-200 status
 * or an exception goes to handleEventError.
 */
package jp.fenravia.igoan.client.v3.web.controller;

import java.net.HttpURLConnection;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.fenravia.commons.cache.ByTermCacheObject;
import jp.fenravia.igoan.client.ClientConfig;
import jp.fenravia.igoan.client.domain.EventMesg;
import jp.fenravia.igoan.client.domain.Link;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.domain.UserRight;
import jp.fenravia.igoan.client.v3.view.event.ChangeGameBgEvent;
import jp.fenravia.igoan.client.v3.view.event.NoValueViewEvent;
import jp.fenravia.igoan.client.v3.web.event.GetUserRightWebEvent;
import jp.fenravia.igoan.client.view.MessageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;
import jp.fenravia.igoan.client.web.HttpRequest;
import jp.fenravia.igoan.client.web.HttpResponse;

import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetUserRightController extends AbstractWebController {

	private static final Logger log = LoggerFactory.getLogger(GetUserRightController.class);

	/**
	 * Pattern for the start and end times of right 1, in year/month/day and 24-hour time; the
	 * instance is shared by all callers.
	 */
	public static final DateFormat FORMAT = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	/**
	 * Sent in place of a time to mark a missing bound; such a bound is not parsed into a Date.
	 */
	public static final String NO_TIME_LIMIT = "noLimit";
	public static final String QUERY_USER_ID = "userId";
	public static final String QUERY_RIGHT_ID = "rightId";
	
	/**
	 * Queues at most one notice in entered room 0 about the user's right term, with a link to the
	 * product page carrying the session ID. No term right gives "expired". With an end date,
	 * remaining days below 0 give "expired", exactly 0 gives "remain zero", and a positive count
	 * gives "remain few" only when the config counts it as short. Otherwise nothing is queued and
	 * the displayed flag stays false, so a later call checks again.
	 */
	private void addRightEventMesg(User user) {
		ViewResourceManager resManager = getWebManager().getApplication().getViewManager().getViewResourceManager();
		ClientConfig config = getWebManager().getApplication().getClientConfig();
		
		String mesg = null;
		if (user.hasTermRight()) {
			if (null != user.getUserRight().getEndTimeDate()) {
				int remainDay = user.getUserRight().getRemainDay();
				if (remainDay < 0) {
					mesg = resManager.getMessageResource(MessageResource.Message.USER_RIGHT_EXPIRED.getName());
				} else if (0 == remainDay) {
					mesg = resManager.getMessageResource(MessageResource.Message.USER_RIGHT_REMAIN_ZERO.getName());
				} else if (user.isShortTermRight(config)) {
					mesg = resManager.getMessageResource(MessageResource.Message.USER_RIGHT_REMAIN_FEW.getName(), remainDay);
				}
			}
		} else {
			mesg = resManager.getMessageResource(MessageResource.Message.USER_RIGHT_EXPIRED.getName());
		}
		
		if (null != mesg) {
			String productUrl = config.getProductUrl();
			StringBuilder urlSb = new StringBuilder().append(productUrl);
			if (productUrl.contains("?")) {
				urlSb.append("&");
			} else {
				urlSb.append("?");
			}
			// The session ID was checked non-null in handleEvent before the request was sent.
			urlSb.append("sid=").append(getModelManager().getUser().getSession().getId());
			Link link = new Link();
			link.setLabel(resManager.getMessageResource(MessageResource.Message.ADD_RIGHT_LINK.getName()));
			link.setType(7);
			link.setUrl(urlSb.toString());

			List<Link> linkList = new ArrayList<>();
			linkList.add(link);
			
			EventMesg eventMesg = new EventMesg();
			eventMesg.setMesg(mesg);
			eventMesg.setOccuredTime(new Date());
			eventMesg.setLinkList(linkList);
			
			getModelManager().getEnteredRoom(0).getEventMesgQueue().add(eventMesg);
			
			// Set only when a notice was actually queued; setUseRight reads this flag so the
			// notice is not repeated.
			user.setDisplayedRight(true);
		}
	}
	
	/**
	 * Parse errors propagate to the catch in handleEvent, which treats them like a failed
	 * response. Right IDs other than 1, 2 and 3 are parsed but otherwise ignored.
	 */
	private void handleEventSucceeded(HttpRequest request, HttpResponse response) throws Exception {
		JSONObject jsonObj = response.getEntityAsJsonObject();
		UserRight userRight = new UserRight();
		userRight.fromJsonObj(jsonObj);

		switch(userRight.getRightId()) {
		case 1: setUseRight(request, userRight); break;
		case 2: setGameCouponRight(userRight); break;
		case 3: setTatamiRight(userRight); break;
		}
	}
	
	/**
	 * Wraps the right with a creation time of now and an expiry of now plus the configured cache
	 * term in milliseconds; e.g. a 60000 term at time T expires at T+60000.
	 */
	private void setTatamiRight(UserRight userRight) {
		ByTermCacheObject<UserRight> tatamiRight = new ByTermCacheObject<>();
		tatamiRight.setObject(userRight);
		long now = System.currentTimeMillis();
		tatamiRight.setCreatedTime(new Date(now));	
		tatamiRight.setExpiredTime(new Date(now + getWebManager().getApplication().getClientConfig().getCacheTermTime()));
		getModelManager().getUser().setTatamiRight(tatamiRight);
		
		// exec when there is no tatami right
		if (userRight.isEmpty()) {
			// reset game background
			getModelManager().getUserConfig().setGameBg(0);
			// The view side is told through a queued event about the reset to background 0 that
			// was just written to the user config.
			ChangeGameBgEvent changeGameBgEvent = new ChangeGameBgEvent();
			changeGameBgEvent.setGameBg(0);
			getModelManager().getViewModelManager().addEvent(changeGameBgEvent);
		}
	}
	
	/**
	 * Same caching as the tatami right, but an empty right causes no background reset.
	 */
	private void setGameCouponRight(UserRight userRight) {
		ByTermCacheObject<UserRight> gameCouponRight = new ByTermCacheObject<>();
		long now = System.currentTimeMillis();
		gameCouponRight.setCreatedTime(new Date(now));	
		gameCouponRight.setExpiredTime(new Date(now + getWebManager().getApplication().getClientConfig().getCacheTermTime()));
		gameCouponRight.setObject(userRight);
		getModelManager().getUser().setGameCouponRight(gameCouponRight);
	}
	
	/**
	 * Converts the times that are not the marker into Dates, then stores the right; an empty right
	 * is logged and stored as it is. A ParseException from FORMAT propagates before anything is
	 * stored.
	 */
	private void setUseRight(HttpRequest request, UserRight userRight) throws ParseException {
		if (!userRight.isEmpty()) {
			if (!NO_TIME_LIMIT.equals(userRight.getStartTime())) {
				userRight.setStartTimeDate(FORMAT.parse(userRight.getStartTime()));
			}
			if (!NO_TIME_LIMIT.equals(userRight.getEndTime())) {
				userRight.setEndTimeDate(FORMAT.parse(userRight.getEndTime()));
			}
		} else {
			if (log.isInfoEnabled()) {
				log.info(new StringBuilder()
						.append("No user right found.")
						.append(" url: ").append(request.getUrl())
						.append(", Content-type: ").append(request.getContentType())
						.append(", user ID: ").append(userRight.getUserId())
						.toString()
					);
			}
		}
		
		User user = getModelManager().getUser();
		// Reads back the userId query sent with this request to tell whether the right belongs to
		// the logged-in user.
		int userId = Integer.valueOf((String)request.getQueries().get(QUERY_USER_ID));
		// A null stored right marks the first load. Before the right is stored, the user is added
		// as a watcher of room 0, which is created if needed, and the location moves to the
		// userHome scene.
		if (userId == user.getId() && null == user.getUserRight()) {
			Room lobby = getModelManager().getEnteredRoom(0);
			if (null == lobby) {
				lobby = new Room();
				lobby.setId(0);
				getModelManager().addEnteredRoom(lobby);
			}
			lobby.getWatchers().put(user.getId(), user);
			
			getModelManager().setLocationAndScene(lobby.getId(), "userHome");
		}
		
		// This must come after the first-load check above, which relies on the stored right still
		// being null.
		getModelManager().setUserRight(userRight);
		
		// The notice is shown only for the logged-in user's own right, and only until one has been
		// shown.
		if (userId == user.getId() && !user.isDisplayedRight()) {
			addRightEventMesg(user);
		}
	}
	
	private void handleEventFailed(HttpRequest request, HttpResponse response) {
		handleEventError(request);
	}
	
	/**
	 * Only on first load for the logged-in user, while no right is stored, does a failure act: it
	 * queues a failedToGetRight dialog and then a logout view event. Failures for other users, or
	 * after a right is stored, change nothing.
	 */
	private void handleEventError(HttpRequest request) {
		User user = getModelManager().getUser();
		int userId = Integer.valueOf((String)request.getQueries().get(QUERY_USER_ID));
		if (userId == user.getId() && null == user.getUserRight()) {
			getModelManager().addDialog("failedToGetRight");
			
			NoValueViewEvent logoutEvent = new NoValueViewEvent();
			logoutEvent.setName("logout");
			getModelManager().getViewModelManager().addEvent(logoutEvent);
		}
	}
	
	@Override
	public void handleEvent() {
		GetUserRightWebEvent event = (GetUserRightWebEvent)getEvent();
		ClientConfig config = getWebManager().getApplication().getClientConfig();
		
		User user = getModelManager().getUser();
		// Rights are requested only for a logged-in user with a session ID, which the request
		// sends and the notice link reuses.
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
		request.setUri(config.getUserRightUri());
		request.setContentType("application/json");
		request.setCharset("utf-8");
		// Both query values come from the event; setUseRight and handleEventError later read
		// userId back from this query map.
		request.addQuery(QUERY_USER_ID, event.getUserId());
		request.addQuery(QUERY_RIGHT_ID, event.getRightId());
		request.setIgoanSession(user.getSession().getId());
		
		// Failures from the HTTP call and from handleEventSucceeded both land here, so a parse
		// error on first load also leads to the dialog and the logout event.
		try {
			HttpResponse response = getHttpClient().get(request);
			if (HttpURLConnection.HTTP_OK == response.getStatusCode()) {
				handleEventSucceeded(request, response);
				if (log.isInfoEnabled()) {
					log.info(new StringBuilder()
							.append("Succeeded to get user right.")
							.append(" url: ").append(request.getUrl())
							.append(", Content-type: ").append(request.getContentType())
							.toString()
						);
				}
			} else {
				handleEventFailed(request, response);
				if (log.isWarnEnabled()) {
					log.warn(new StringBuilder()
							.append("Failed to get user right.")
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
						.append("Failed to get user right.")
						.append(" url: ").append(request.getUrl())
						.append(", Content-type: ").append(request.getContentType())
						.toString(),
					e
				);
			}
		}
	}

}
