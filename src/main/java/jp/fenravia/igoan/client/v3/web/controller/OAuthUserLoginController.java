/*
 * Drives an OAuth login through a browser view as a chain of steps. Each call to handleEvent reads
 * the processing mode from the event's content info, runs the matching step, then moves the mode
 * on with OAuthProcMode.getNextProcMode. The redirect step builds new content info for the start
 * URI and loads it. The permission step posts and follows a 302. The callback step posts, then
 * fetches JSON whose status decides between success and failure. Every step reattaches the shared
 * content info to the OAuth client before sending, and results reach the screen only as queued
 * view events, dialogs and model updates.
 */
package jp.fenravia.igoan.client.v3.web.controller;

import java.net.MalformedURLException;
import java.net.URL;

import jp.fenravia.igoan.client.ClientConfig;
import jp.fenravia.igoan.client.domain.AuthResult;
import jp.fenravia.igoan.client.domain.OAuthHttpContentInfo;
import jp.fenravia.igoan.client.domain.OAuthProcMode;
import jp.fenravia.igoan.client.domain.Session;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.v3.view.event.OAuthUserLoginViewEvent;
import jp.fenravia.igoan.client.v3.web.OAuthHttpClientImpl;
import jp.fenravia.igoan.client.v3.web.event.OAuthUserLoginWebEvent;
import jp.fenravia.igoan.client.view.MessageResource;
import jp.fenravia.igoan.client.web.HttpResponse;
import jp.fenravia.igoan.protocol.event.ClientInfoRequest;

import net.sf.json.JSONObject;

import org.apache.commons.httpclient.params.HttpMethodParams;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * OAuthの担当 Controller
 *
 */
public class OAuthUserLoginController extends AbstractWebController {

	private static final Logger log = LoggerFactory.getLogger(OAuthUserLoginController.class);
	
	//JSONエンティティキー
	public static final String ENTITY_REGISTER_URL = "registerUrl";
	/**
	 * Key read from the callback JSON by OAuthSucceeded. Its sibling key above is read by
	 * OAuthUnauthorized.
	 */
	public static final String ENTITY_SESSION_ID = "sessionId";

	//JSON文字列
	private static final String DEFAULT_JSON_STRING = "{}";

	//PROTOCOL名
	private static final String AS_PROTOCOL = "http";


	/**
	 * Content info for the step in progress. handleEvent takes it from each event, and
	 * redirectToOAuth swaps in a new one, so helpers must read it through the getter after that
	 * point.
	 */
	private OAuthHttpContentInfo httpContentInfo;
	private OAuthHttpClientImpl oauthHttpClient;

	/**
	 * Every step later installs this client as the active HTTP client, so it has to exist before
	 * handleEvent runs.
	 */
	public OAuthUserLoginController() {
		setOauthHttpClient(new OAuthHttpClientImpl());
	}

	//　リソースからメッセージ取得
	private String getRscMessage(String name) {
		return getWebManager().getApplication().getViewManager().getViewResourceManager()
				.getMessageResource(name);
	}

	//　URLの生成
	private OAuthHttpContentInfo createHttpContentInfo() {
		// The URL is built from the protocol, the configured auth host and the start URI with no
		// port, so the protocol's default port applies. If building the URL fails, only an error
		// is logged and the remaining steps read whatever contents URI is already set.
		ClientConfig config = getWebManager().getApplication().getClientConfig();

		OAuthHttpContentInfo httpContentInfo = new OAuthHttpContentInfo();
		httpContentInfo.setParams(new HttpMethodParams());
		try {
			//OAuth開始URI
			URL url = new URL(AS_PROTOCOL, config.getAuthServerHost(), config.getOauthStartUri());
			httpContentInfo.setContentsUri(url.toString());
		} catch (MalformedURLException e) {
			if (log.isErrorEnabled()) {
				log.error("Failed to make URL." + e.getMessage());
			}
		}
		//URL読み込み後のhost情報設定
		httpContentInfo.setHostFromUrl(httpContentInfo.getContentsUri());
		//baseHostの設定
		httpContentInfo.setBaseHostUri(httpContentInfo.getHostUri());
        // Host and base host both come from the start URI, so later requests are resolved against
        // the auth server.
        return httpContentInfo;
	}

	// DialogLoading
	private void loadStartUrl() {
		// A failed load is not passed up; the exception text becomes the page contents the view
		// shows.
		try {
			getHttpClient().get(null);
		} catch (Exception e) {
			getHttpContentInfo().setContents(e.getLocalizedMessage());
		}
		// Passing null asks for the mode that follows a fresh start; handleEvent later overwrites
		// this value.
		getHttpContentInfo().setProcMode(OAuthProcMode.getNextProcMode(null));
	}

	// セッションIDを受け取る.
	private int getJson() throws Exception {
		//再取得JSON
		getOauthHttpClient().setHttpContentInfo(getHttpContentInfo());
		int retCode = getOauthHttpClient().getJson();
		// Only 200 and 401 have handlers. Any other code, such as 404 or 503, stores an empty JSON
		// object and is reported as 500, which callBackFromOAuth treats as failure.
		if (retCode == 200) {
			OAuthSucceeded();
			return 200;
		} else if (retCode == 401) {
			OAuthUnauthorized();
			return 401;
		} else{
			getHttpContentInfo().setContents(DEFAULT_JSON_STRING);
			return 500;
		}
	}

	private void redirectToOAuth() throws Exception {

		if (log.isInfoEnabled()) {
			log.info("Start user oauthlogin." );
		}

		getModelManager().addDialog("oauthUserLogin");
		// Replaces the field with new content info, so from here on getHttpContentInfo no longer
		// returns the event's object.
		setHttpContentInfo(createHttpContentInfo());
		getOauthHttpClient().setHttpContentInfo(getHttpContentInfo());
		setHttpClient(getOauthHttpClient());
		getHttpClient().setTimeout(5000);

		// Loads the start page before the view event is queued, so the view receives either the
		// loaded contents or the error text.
		loadStartUrl();
		OAuthUserLoginViewEvent event = new OAuthUserLoginViewEvent();
		event.setContentInfo(getHttpContentInfo());
		getModelManager().getViewModelManager().addEvent(event);
	}

	private void permissionOAuth() throws Exception {

		if (log.isInfoEnabled()) {
			log.info("wait for user permission." );
		}

		// Unlike the redirect step, this step reuses the content info passed in with the event, so
		// the view's current page is what gets posted.
		getOauthHttpClient().setHttpContentInfo(getHttpContentInfo());
		setHttpClient(getOauthHttpClient());
		getHttpClient().setTimeout(5000);

		//制限付きログイン画面(Web) のPOSTリクエスト表記
		HttpResponse httpResponse = getHttpClient().post(null);
		//結果確認してredirect
		if (httpResponse.getStatusCode() == 302) {
			//redirect先
			httpResponse = getHttpClient().get(null);
		}else{
			//WARNING
			getHttpContentInfo().setContents(
				getRscMessage(MessageResource.Message.OAUTH_USERLOGIN_WARNING.getName()));
		}
		OAuthUserLoginViewEvent event = new OAuthUserLoginViewEvent();
		event.setContentInfo(getHttpContentInfo());
		getModelManager().getViewModelManager().addEvent(event);
	}

	private void OAuthSucceeded() {

		ClientConfig config = getWebManager().getApplication().getClientConfig();
		if (log.isInfoEnabled()) {
			log.info("Succeeded to post user oauthlogin." );
		}

		// Expects the contents written by getJson to be JSON that carries a session ID.
		JSONObject jsonObj = JSONObject.fromString(getHttpContentInfo().getContents());
		String sessionId = jsonObj.getString(ENTITY_SESSION_ID);

		//ユーザ
        User user = new User();
        //セッション
        Session session = new Session();
        session.setId(sessionId);
        //ユーザ、セッション設定
        user.setSession(session);
        getModelManager().setUser(user);
		// Stores the new user before setting result 2; handleEvent then ignores later events while
		// the status is 2.
		getModelManager().setAuthResult(2);

		//クライアント情報
        ClientInfoRequest clientInfoReq = new ClientInfoRequest();
        clientInfoReq.setApplication(config.getApplicationName()
                + ":" + config.getApplicationVersion());
        // The platform is the running Java runtime's name, read from a standard system property.
        clientInfoReq.setPlatform(System.getProperty("java.runtime.name"));
        clientInfoReq.setProtocol(config.getProtocolVersion());
        clientInfoReq.setObjectType("clientInfo");
        clientInfoReq.setCmd("send");
        getModelManager().getCommModelManager().addEvent(clientInfoReq);
	}

	private void OAuthUnauthorized() {

		if (log.isInfoEnabled()) {
			log.info("Unauthorized user oauthlogin." );
		}

		//認証結果
		getModelManager().setAuthResult(3);

		// Reads the register URL from the 401 body and stores it in the client config as the
		// failure redirect.
		JSONObject jsonObj = JSONObject.fromString(getHttpContentInfo().getContents());
		String registUri = jsonObj.getString(ENTITY_REGISTER_URL);
		getWebManager().getApplication().getClientConfig().setOauthFailureRedirectUri(registUri);
		// ダイアログ画面(失敗) 表示
		getModelManager().addDialog("oauthUserLoginUnauthorized");

		//DiaLogを表示させて現在の画面は閉じる設定.
		OAuthUserLoginViewEvent event = new OAuthUserLoginViewEvent();
		// The view event carries no content info, only the dispose flag, so the current screen
		// closes and the failure dialog queued above stays open.
		event.setDispose(true);
		getModelManager().getViewModelManager().addEvent(event);
	}

	// callbackからのリクエスト→セッション取得
	private void callBackFromOAuth() throws Exception {

		if (log.isInfoEnabled()) {
			log.info("call back from Oauth." );
		}

		getOauthHttpClient().setHttpContentInfo(getHttpContentInfo());
		setHttpClient(getOauthHttpClient());
		getHttpClient().setTimeout(5000);

		//callback先のURLのPOSTリクエスト表記
		HttpResponse httpResponse = getHttpClient().post(null);
		//結果確認してリダイレクト
		if (httpResponse.getStatusCode() == 302) {
			//セッション取得
			if(getJson() ==  500){
				// Both this throw and the one below end up in handleEvent's catch, which shows the
				// login warning.
				throw new Exception("callBackFromOAuth: callback Failure.");
			}
		}else{
			throw new Exception("callBackFromOAuth: callback URL not MOVED_TEMPRORARY.");
		}
	}

	@Override
	public void handleEvent() {

		AuthResult authResult = getModelManager().getAuthResult();

		// Statuses 2, 4 and 6 end the call at once with a warning, so a repeated event neither
		// sends a request nor advances the mode.
		switch (authResult.getStatus()) {
		case 2:
		case 4:
		case 6:
			if (log.isWarnEnabled()) {
				log.warn("Duplicated user OAuth." + " OAuth status: " +
						authResult.getStatus());
			}
			return;
		default:
		}

		OAuthUserLoginWebEvent event = (OAuthUserLoginWebEvent)getEvent();
		setHttpContentInfo(event.getHttpContentInfo());

		try {
			// A null mode and the abort mode both return before the mode advance at the end of
			// this method, so neither advances the mode.
			if (getHttpContentInfo().getProcMode() == null) {
				//制限付きログイン画面の開始
				return;
			} else if (OAuthProcMode.Mode.RedirectToOAuth.equals(getHttpContentInfo().getProcMode())) {
				//制限付きログイン画面(Web) → サービス側認証画面(Web) → Redirect先へ移動
				redirectToOAuth();
			} else if (OAuthProcMode.Mode.OAuthPermission.equals(getHttpContentInfo().getProcMode())) {
				//サービス側認証画面(Web):アクセス許可　→ 	制限付きログイン画面(Web)へリダイレクトがかかる
				// → ダイアログ表示
				permissionOAuth();
			}  else if (OAuthProcMode.Mode.CallbackFromOAuth.equals(getHttpContentInfo().getProcMode())) {
				//<制限付きログイン画面(Web)/ダイアログ>
				//アクセス許可を押したあと、CallBackURLを叩く　→　失敗orセッション取得
				callBackFromOAuth();
			} else if (OAuthProcMode.Mode.OAuthAbort.equals(getHttpContentInfo().getProcMode())) {
				//制限付きログイン画面(Web):中止 → View上で対応.
				if (log.isWarnEnabled()) {
					log.warn("abort user OAuth." + " OAuth status: " + authResult.getStatus());
				}
				return;
			}
		} catch (Exception e) {
			//失敗したら、ダイアログ表示
			if (log.isErrorEnabled()) {
				log.error("Failure OAuth." + e.getMessage());
			}
			// On any exception the warning text replaces the contents and a view event shows it.
			// The mode still advances below.
			getHttpContentInfo().setContents(
				getRscMessage(MessageResource.Message.OAUTH_USERLOGIN_WARNING.getName()));
			OAuthUserLoginViewEvent closeEvent = new OAuthUserLoginViewEvent();
			closeEvent.setContentInfo(getHttpContentInfo());
			getModelManager().getViewModelManager().addEvent(closeEvent);
		}
		// Advances from the event's own mode. After the redirect step the field holds new content
		// info, so for example RedirectToOAuth is looked up here even though loadStartUrl already
		// set a mode on the new object.
		getHttpContentInfo().setProcMode(OAuthProcMode.getNextProcMode(
				event.getHttpContentInfo().getProcMode()));
	}

	public OAuthHttpContentInfo getHttpContentInfo() {
		return httpContentInfo;
	}

	public void setHttpContentInfo(OAuthHttpContentInfo httpContentInfo) {
		this.httpContentInfo = httpContentInfo;
	}

	public void setOauthHttpClient(OAuthHttpClientImpl oauthHttpClient) {
		this.oauthHttpClient = oauthHttpClient;
	}

	public OAuthHttpClientImpl getOauthHttpClient() {
		return oauthHttpClient;
	}
}
