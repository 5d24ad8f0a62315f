/*
 * Central contract of the communication layer, runnable on its own thread. It exposes the
 * selector, sender and receiver, maps channels and users to connections, keeps sent envelopes and
 * queues events and notifications for observers, with stop-flag and clean-up control.
 */
package jp.fenravia.igoan.protocol;

import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Observer;
import java.util.Queue;

import jp.fenravia.igoan.protocol.domain.User;
import jp.fenravia.igoan.protocol.event.CommEvent;
import jp.fenravia.igoan.protocol.event.CommNotification;

public interface CommManager extends Runnable {
	CommConfig getCommConfig();

	void addConnection(SocketChannel socketChannel);

	Connection getConnection(SocketChannel socketChannel);

	Connection getConnection(User user);

	User getUser(Connection connection);

	void closeConnection(Connection connection, long waitTime);

	Sender getSender();

	Receiver getReceiver();

	Selector getSelector();

	Message getMessageInstance();

	Envelope getEnvelopeInstance();

	// MessageID毎にメッセージ(MessageEnvelopeラッピング)を保持
	void addSentEnvelope(Envelope sentEnvelope);

	/**
	 * Lookup and removal of a sent envelope are both addressed by the pair of sending user and
	 * message id.
	 */
	Envelope getSentEnvelope(User sender, int messageId);

	void removeSentEnvelope(User sender, int messageId);

	void addNotification(CommNotification commNotification);

	Queue<CommEvent> getEventQueue();

	void notifyObservers();

	void addObserver(Observer o);

	/* Control */
	void stop();

	boolean isStop();

	void setStop(boolean isStop);

	public void clean();
}
