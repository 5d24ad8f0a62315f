/*
 * Outgoing side: messages are added, then written to a Connection, with Envelopes kept in a send
 * list.
 */
package jp.fenravia.igoan.protocol;

import java.io.IOException;
import java.util.List;

public interface Sender {
	void addMessage(Message message);

	void write(Connection connection) throws IOException;

	/* Control */
	void clean();

	CommManager getCommManager();

	void setCommManager(CommManager commManager);

	List<Envelope> getSendList();
}
