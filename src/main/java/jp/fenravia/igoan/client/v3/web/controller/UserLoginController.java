/*
 * Logs a user in with an auth name and password. handleEvent skips the attempt when the current
 * auth status is 2, 4 or 6. Otherwise it asks getSessionId for a session ID and turns the outcome
 * into an auth result code plus either a dialog or a stored user. getSessionId posts a JSON body
 * over https to the secure port, retries once over http on the plain port if no response comes
 * back, and reads the session ID only from a 200 reply. A successful login also queues a client
 * information request on the communication model.
 */
package jp.fenravia.igoan.client.v3.web.controller;

import jp.fenravia.igoan.client.ClientConfig;
import jp.fenravia.igoan.client.domain.AuthResult;
import jp.fenravia.igoan.client.domain.Session;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.v3.web.event.UserLoginWebEvent;
import jp.fenravia.igoan.client.web.HttpRequest;
import jp.fenravia.igoan.client.web.HttpResponse;
import jp.fenravia.igoan.protocol.event.ClientInfoRequest;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ユーザ認証を担当 Controller
 */
public class UserLoginController extends AbstractWebController {

	/** ロガー */
	private static final Logger log = LoggerFactory.getLogger(UserLoginController.class);

	/** 認証リクエストエンティティのキー(認証名) */
	public static final String ENTITY_AUTH_NAME = "authName";

	/** 認証リクエストエンティティのキー(パスワード) */
	public static final String ENTITY_PASSWORD = "password";

	/** 認証サーバからのレスポンスエンティティのキー(セッションID) */
	public static final String ENTITY_SESSION_ID = "sessionId";

	/**
	 * イベント処理
	 */
	@Override
	public void handleEvent() {

		// ユーザ認証状態
		AuthResult authResult = getModelManager().getAuthResult();
		// Statuses 2, 4 and 6 are logged as duplicate attempts and nothing is sent.
		switch (authResult.getStatus()) {
		case 2:
		case 4:
		case 6:
			if (log.isWarnEnabled()) {
				log.warn("Duplicated user auth." + " auth status: " + authResult.getStatus());
			}
			return;
		default:
		}

		UserLoginWebEvent event = (UserLoginWebEvent)getEvent();
		// 認証名
		String authName = event.getAuthName();
		// パスワード
		String passwd = event.getPasswd();

		// セッションID
		String sessionId = null;
		// A thrown exception means the server could not be reached, while a null return means it
		// answered without a session ID. The two cases set different results and dialogs.
		try {
			sessionId = getSessionId(authName, passwd);
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				// The password is logged only as "-" when it is non-empty and as an empty string
				// otherwise, so its text never reaches the log.
				log.error("Failed to user auth." + " auth name: " + authName
						+ ", passwd: " + (StringUtils.isEmpty(passwd) ? "" : "-")
						, e);
			}
			getModelManager().setAuthResult(1);
			// 認証サーバ接続(失敗) ダイアログ表示
			getModelManager().addDialog("authServerDisabled");
			return;
		}
		if (null == sessionId) {
			if (log.isWarnEnabled()) {
				log.warn("Failed to user auth." + " auth name: " + authName
						+ ", passwd: " + (StringUtils.isEmpty(passwd) ? "" : "-"));
			}
			getModelManager().setAuthResult(3);
			// ユーザ認証(失敗) ダイアログ表示
			getModelManager().addDialog("userAuthFailed");
			return;
		}

		// Result 2 is set before the user is stored. Later events return early at the status check
		// above.
		getModelManager().setAuthResult(2);

		//ユーザ
        User user = new User();
        //セッション
        Session session = new Session();
        session.setId(sessionId);
        //ユーザ、セッション設定
        user.setSession(session);
        getModelManager().setUser(user);

        // クライアント情報
        ClientConfig config = getWebManager().getApplication().getClientConfig();
        ClientInfoRequest clientInfoReq = new ClientInfoRequest();
        // The application field has the form "name:version", built from the client config.
        clientInfoReq.setApplication(config.getApplicationName()
                + ":" + config.getApplicationVersion());
        clientInfoReq.setPlatform(System.getProperty("java.runtime.name"));
        clientInfoReq.setProtocol(config.getProtocolVersion());
        clientInfoReq.setObjectType("clientInfo");
        clientInfoReq.setCmd("send");
        getModelManager().getCommModelManager().addEvent(clientInfoReq);
    }

	/**
	 * セッションIDを取得
	 *
	 * @param authName 認証名
	 * @param passwd パスワード
	 * @return セッションID
	 * @exception Exception Exception
	 */
	private String getSessionId(String authName, String passwd)
			throws Exception {

        ClientConfig config = getWebManager().getApplication().getClientConfig();

		// 認証リクエスト
        // エンティティ
        JSONObject reqEntity = new JSONObject();
        reqEntity.put(ENTITY_AUTH_NAME, authName);
        reqEntity.put(ENTITY_PASSWORD, passwd);

        // セッションID
        String sessionId = null;
        //ユーザ
        User user = getModelManager().getUser();
        // An existing session ID, if the model already holds a user with a session, is sent along
        // with the request.
        if (null != user &&
        		null != user.getSession()) {
        	sessionId = user.getSession().getId();
        }

        HttpRequest request = new HttpRequest();
        // secureポート, プロトコル
        request.setProtocol("https");
        request.setHost(config.getAuthServerHost());
        request.setPort(config.getAuthServerSecurePort());
        request.setRoot(config.getAuthServerRoot());
        request.setUri(config.getUserLoginUri());
        request.setContentType("application/json");
        request.setCharset("utf-8");
        // エンティティ設定
        request.setEntity(reqEntity.toString());
        // セッションID
        if (!StringUtils.isEmpty(sessionId)) {
        	// Sent only for a non-empty ID, so a fresh login carries no session.
        	request.setIgoanSession(sessionId);
        }

        // 送信(secure)
        HttpResponse response = null;
		// A failure here is only logged, which leaves response null and triggers the http retry
		// below.
		try {
			response = getHttpClient().post(request);
		} catch (Exception e) {
			if (log.isWarnEnabled()) {
				log.warn("Failed to post user login."
						+ " url: " + request.getUrl()
						+ ", Content-type: " + request.getContentType());
			}
		}
		// The retry runs only when no response came back. A non-200 answer over https is not
		// retried.
		if (null == response) {
			request.setProtocol("http");
	        request.setPort(config.getAuthServerPort());
			try {
				response = getHttpClient().post(request);
			} catch (Exception e) {
				if (log.isWarnEnabled()) {
					log.warn("Failed to post user login."
							+ " url: " + request.getUrl()
							+ ", Content-type: " + request.getContentType());
				}
	            // A second failure is rethrown, and handleEvent reports it as the auth server
	            // being unreachable.
	            throw e;
			}
		}

		if (200 == response.getStatusCode()) {
			JSONObject jsonObj = response.getEntityAsJsonObject();
			if (log.isInfoEnabled()) {
				log.info("Succeeded to post user login."
						+ " url: " + request.getUrl()
						+ ", Content-type: " + request.getContentType());
			}
			// The session ID comes from the response entity under the sessionId key.
			return jsonObj.getString(ENTITY_SESSION_ID);
		} else {
			if (log.isErrorEnabled()) {
				log.error("Failed to post user login."
						+ " status code: " + response.getStatusCode());
			}
		}
		// Any non-200 status ends here, and handleEvent reads the null as failed credentials.
		return null;
	}
}
