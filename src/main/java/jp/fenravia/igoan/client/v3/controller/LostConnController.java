/*
 * On a lost connection, clears the client model, queues a DisconnectRequest and moves the view to
 * the login scene with location -1; when no user is held it only logs a warning and returns.
 */
package jp.fenravia.igoan.client.v3.controller;

import jp.fenravia.igoan.protocol.client.event.DisconnectRequest;
import jp.fenravia.igoan.protocol.event.CommNotification;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LostConnController extends AbstractClientController {

	private static final Logger log = LoggerFactory.getLogger(LostConnController.class);

	public void handleNotification(CommNotification event) {
		if (null == this.getModelManager().getUser()) {
			if (log.isWarnEnabled()) {
				log.warn("Already disconnected." );
			}
			return;
		}

		// モデルをクリアする。
		this.getModelManager().clean();
		// Communication Model ManagerにDisconnectRequestを追加する。
		DisconnectRequest req = new DisconnectRequest();
		this.getModelManager().getCommModelManager().addEvent(req);
		// ログイン画面に遷移する
		this.getModelManager().setLocationAndScene(-1, "login");
	}
}
