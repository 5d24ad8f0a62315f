/*
 * Logs the remote socket address of a newly accepted connection at info level and changes no model
 * state.
 */
package jp.fenravia.igoan.client.v3.controller;

import jp.fenravia.igoan.protocol.event.CommNotification;
import jp.fenravia.igoan.protocol.event.NewConnNotification;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NewConnController extends AbstractClientController {

	private static final Logger log = LoggerFactory.getLogger(NewConnController.class);

	public void handleNotification(CommNotification notification) {
		NewConnNotification event = (NewConnNotification)notification;

		if (log.isInfoEnabled()) {
			// The isInfoEnabled guard skips building the address string when info logging is off.
			log.info("New connection accepted." +
					 " remote: " + event.getConnection().getRemoteSocketAddress().toString());
		}
	}
}
