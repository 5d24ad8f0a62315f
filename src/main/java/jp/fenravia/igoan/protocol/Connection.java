/*
 * One socket connection: it accumulates bytes read from its channel, exposes its addresses and a
 * closed flag, and tracks the last sent and received ids and the last message time.
 */
package jp.fenravia.igoan.protocol;

import java.io.IOException;
import java.net.SocketAddress;
import java.nio.channels.SocketChannel;

public interface Connection {
	void appendReadBytes(byte[] reads) throws IOException;

	byte[] getReadBytes() throws IOException;

	void close() throws IOException;

	boolean isClosed();

	void setClosed(boolean isClosed);

	SocketChannel getChannel();

	void setChannel(SocketChannel socketChannel);

	SocketAddress getLocalSocketAddress();

	SocketAddress getRemoteSocketAddress();

	/* Message Management */
	int getLastSentId();

	void setLastSentId(int lastSentId);

	int getLastReceivedId();

	void setLastReceivedId(int lastReceivedId);

	long getLastMessageTime();

	void setLastMessageTime(long lastMessageTime);
}
