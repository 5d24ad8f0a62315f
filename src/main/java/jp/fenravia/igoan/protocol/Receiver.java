/*
 * Reads from a Connection, holds a queue of received Messages and keeps a reference to its
 * CommManager.
 */
package jp.fenravia.igoan.protocol;

import java.io.IOException;
import java.util.Queue;

public interface Receiver {
	void read(Connection connection) throws IOException;

	/* Control */
	void clean();

	CommManager getCommManager();

	void setCommManager(CommManager commManager);

	Queue<Message> getReceivedQueue();
}
