/*
 * Handles a logout. When a user is logged in, it queues a quitConn/send request on the
 * communication model manager and then tells the client state machine the connection is being
 * quit; with no user, it only logs a warning.
 */
package jp.fenravia.igoan.client.v3.view.controller;

import jp.fenravia.igoan.protocol.event.QuitConnRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogoutController extends AbstractViewController {

	private static final Logger log = LoggerFactory.getLogger(LogoutController.class);
	
	@Override
	public void handleEvent() {

		// 未ログインの場合処理を行わない
		if (null == getModelManager().getUser()) {
			if (log.isWarnEnabled()) {
				log.warn(new StringBuilder()
					.append("Not logged in.").toString());
			}
			return;
		}
		
		// ログアウト要求を発行
		QuitConnRequest req = new QuitConnRequest();
		req.setObjectType("quitConn");
		req.setCmd("send");
		getModelManager().getCommModelManager().addEvent(req);

		// The state machine is notified right after the request is queued, without waiting for any
		// reply.
		getModelManager().getClientStateMachine().onQuitConnection();

		if (log.isDebugEnabled()) {
			StringBuilder logSb = new StringBuilder();
			logSb.append("Event Handled.")
				.append(" name: ");
			if (getEvent() == null) {
				logSb.append(getEvent());
			} else {
				logSb.append(getEvent().getName());					
			}
			log.debug(logSb.toString());
		}
	}
}
