/*
 * Client-side ConfirmConnManager bound to a ClientCommManager through a getter and setter.
 */
package jp.fenravia.igoan.protocol.client;

import jp.fenravia.igoan.protocol.ConfirmConnManager;

public interface ClientConfirmConnManager extends ConfirmConnManager {
	ClientCommManager getClientCommManager();

	void setClientCommManager(ClientCommManager clientCommManager);
}
