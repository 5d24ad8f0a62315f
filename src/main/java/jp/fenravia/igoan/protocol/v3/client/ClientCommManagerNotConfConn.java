/*
 * Client manager that replaces the ReceiverImpl wired by the base constructor with a
 * ReceiverNotConfConn and keeps everything else.
 */
package jp.fenravia.igoan.protocol.v3.client;

import jp.fenravia.igoan.protocol.v3.ReceiverImpl;
import jp.fenravia.igoan.protocol.v3.ReceiverNotConfConn;

public class ClientCommManagerNotConfConn extends ClientCommManagerImpl {

	public ClientCommManagerNotConfConn() {
		super();
		ReceiverImpl receiver = new ReceiverNotConfConn();
		receiver.setCommManager(this);
		setReceiver(receiver);
	}
}
