/*
 * Starts a guest session. A new User holding a Session with a null id becomes the model manager's
 * current user. A "clientInfo"/"send" request describing the application, the Java runtime and the
 * protocol version is then queued on the communication model manager.
 */
package jp.fenravia.igoan.client.v3.view.controller;

import jp.fenravia.igoan.client.ClientConfig;
import jp.fenravia.igoan.client.domain.Session;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.model.ClientModelManager;
import jp.fenravia.igoan.protocol.event.ClientInfoRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ゲストログイン制御。
 *
 */
public class GuestLoginController extends AbstractViewController {

	/**
	 * ロガー。
	 */
	private static final Logger log = LoggerFactory.getLogger(GuestLoginController.class);

	/**
	 * イベントを処理する。
	 */
	@Override
	public void handleEvent() {

		final User user = new User();
		Session session = new Session();
		// The guest's session starts with no id.
		session.setId(null);
		user.setSession(session);
		final ClientModelManager modelManager = getModelManager();
		modelManager.setUser(user);

		// クライアント情報リクエストを追加する。
		final ClientConfig config = getViewManager().getApplication().getClientConfig();
		final ClientInfoRequest req = new ClientInfoRequest();
		// The application field joins name and version with a colon: for example, name "app" and
		// version "1.0" give "app:1.0".
		req.setApplication(config.getApplicationName() + ":"
				+ config.getApplicationVersion());
		// The platform comes from the JVM's java.runtime.name system property.
		req.setPlatform(System.getProperty("java.runtime.name"));
		req.setProtocol(config.getProtocolVersion());
		req.setObjectType("clientInfo");
		req.setCmd("send");
		getModelManager().getCommModelManager().addEvent(req);

		if (log.isDebugEnabled()) {
			StringBuilder logSb = new StringBuilder()
					.append("Event Handled.").append(" name: ");
			if (getEvent() == null) {
				logSb.append(getEvent());
			} else {
				logSb.append(getEvent().getName());
			}
			log.debug(logSb.toString());
		}
	}

}
