/*
 * Runs the client side over one server connection. run starts the keep-alive thread, opens a
 * selector and connects once to the configured server. It then polls the selector until stopped,
 * passing readable keys to the receiver and writable keys to the sender. With only one connection,
 * every lookup by channel, user or connection returns the same stored connection or user. New,
 * failed and lost connections are reported as notifications on the event queue. Requests awaiting
 * replies are kept in a map by request id until removeSentEnvelope drops them, while stop sets the
 * flag the loop checks and clean closes the connection through a Closer thread.
 */
package jp.fenravia.igoan.protocol.v3.client;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.CancelledKeyException;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;
import java.nio.channels.spi.SelectorProvider;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import jp.fenravia.igoan.protocol.CommConfig;
import jp.fenravia.igoan.protocol.Connection;
import jp.fenravia.igoan.protocol.Envelope;
import jp.fenravia.igoan.protocol.Message;
import jp.fenravia.igoan.protocol.client.ClientCommConfig;
import jp.fenravia.igoan.protocol.client.ClientCommManager;
import jp.fenravia.igoan.protocol.client.ClientConfirmConnManager;
import jp.fenravia.igoan.protocol.domain.User;
import jp.fenravia.igoan.protocol.event.ConnFailedNotification;
import jp.fenravia.igoan.protocol.event.LostConnNotification;
import jp.fenravia.igoan.protocol.event.NewConnNotification;
import jp.fenravia.igoan.protocol.v3.AbstractCommManager;
import jp.fenravia.igoan.protocol.v3.Closer;
import jp.fenravia.igoan.protocol.v3.ConnectionImpl;
import jp.fenravia.igoan.protocol.v3.EnvelopeImpl;
import jp.fenravia.igoan.protocol.v3.MessageImpl;
import jp.fenravia.igoan.protocol.v3.ReceiverImpl;
import jp.fenravia.igoan.protocol.v3.SenderImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClientCommManagerImpl extends AbstractCommManager implements
		ClientCommManager {

	private static final Logger log = LoggerFactory
			.getLogger(ClientCommManagerImpl.class);

	private ClientCommConfig clientCommConfig;

	private Connection connection;

	private User user;

	/**
	 * Maps request id to sent envelope; because ids wrap, an entry never removed is overwritten
	 * when its id comes round again.
	 */
	private Map<Integer, Envelope> reqEnvelopeMap;

	private ClientConfirmConnManager confirmConnManager;

	private Thread confirmConnManagerThread;

	private Closer closer;

	/**
	 * Checked once per selector poll, so the loop ends within about one select interval after
	 * stop.
	 */
	private boolean stop;

	/**
	 * Creates the default config, a sender and a receiver that both point back to this manager,
	 * the keep-alive manager, the pending-request map and an unbounded event queue. The user is a
	 * blank User returned by every user lookup.
	 */
	public ClientCommManagerImpl() {
		setClientCommConfig(new ClientCommConfigImpl());

		SenderImpl sender = new SenderImpl();
		sender.setCommManager(this);
		setSender(sender);

		ReceiverImpl receiver = new ReceiverImpl();
		receiver.setCommManager(this);
		setReceiver(receiver);

		setReqEnvelopeMap(new HashMap<Integer, Envelope>());
		setConfirmConnManager(new ClientConfirmConnManagerImpl());
		getConfirmConnManager().setClientCommManager(this);
		setEventQueue(new LinkedBlockingQueue<>());

		setUser(new User());
	}

	private void createSelector() throws IOException {
		setSelector(SelectorProvider.provider().openSelector());
	}

	/**
	 * Connects in blocking mode so that connect returns only once the connection is established.
	 * On any IOException, a failure notification is queued and stop is called, so run's loop exits
	 * without polling.
	 */
	private void connectToServer() throws IOException {
		try {
			SocketChannel clientChannel = SocketChannel.open();
			clientChannel.configureBlocking(true);
			InetSocketAddress address = new InetSocketAddress(getCommConfig()
					.getServerHost(), getCommConfig().getServerPort());
			clientChannel.connect(address);
			// The selector needs a non-blocking channel. Only reads are watched at first;
			// SenderImpl adds write interest once something is queued.
			clientChannel.configureBlocking(false);
			clientChannel.register(getSelector(), SelectionKey.OP_READ);

			Connection connection = new ConnectionImpl();
			connection.setChannel(clientChannel);
			// Both counters start at the maximum, so the first request id sent wraps to the
			// minimum (0 with the defaults).
			connection.setLastReceivedId(getCommConfig().getMaxRequestId());
			connection.setLastSentId(getCommConfig().getMaxRequestId());
			setConnection(connection);

			// メインスレッドに通知
			NewConnNotification notification = new NewConnNotification();
			notification.setConnection(connection);
			notification.setUser(getUser());
			addNotification(notification);

			// ログ出力
			if (log.isInfoEnabled()) {
				log.info(new StringBuilder().append("Connected to server.")
						.append(" remote: ")
						.append(clientChannel.socket().getRemoteSocketAddress()
								.toString()).append(", local: ")
						.append(clientChannel.socket().getLocalSocketAddress()
								.toString()).toString());
			}
		} catch (IOException e) {
			// 接続失敗を通知
			ConnFailedNotification notification = new ConnFailedNotification();
			addNotification(notification);

			// 停止
			stop();
		}
	}

	/**
	 * Waits up to the select poll interval. A count of zero returns with no work so that run can
	 * recheck the stop flag. Each selected key is removed from the selected set before it is
	 * handled; otherwise the next select would report it again.
	 */
	private void handleSelector() throws IOException {
		// 選択キーセットを監視
		if (0 < getSelector().select(getCommConfig().getSelectPollInterval())) {
			Iterator<SelectionKey> keyIt = getSelector().selectedKeys()
					.iterator();
			while (keyIt.hasNext()) {
				SelectionKey key = keyIt.next();
				keyIt.remove();

				// 読み込み可能か
				if (key.isReadable()) {
					SocketChannel channel = (SocketChannel) key.channel();
					Connection connection = getConnection(channel);
					try {
						getReceiver().read(connection);
					} catch (Exception e) {
						if (log.isWarnEnabled()) {
							log.warn(
									new StringBuilder()
											.append("Failed to read connection.")
											.append(" remote: ")
											.append(connection
													.getRemoteSocketAddress()
													.toString())
											.append(", local: ")
											.append(connection
													.getLocalSocketAddress()
													.toString()).toString(), e);
						}
						// After a read failure, the key is cancelled, the connection is closed
						// with no wait and a lost-connection notification is queued. continue
						// skips the writable check, because reading the state of a cancelled key
						// throws CancelledKeyException.
						key.cancel();
						closeConnection(connection, 0);
						LostConnNotification notification = new LostConnNotification();
						notification.setUser(getUser(connection));
						addNotification(notification);
						continue;
					}
				}

				// 書き込み可能か
				if (key.isWritable()) {
					SocketChannel channel = (SocketChannel) key.channel();
					Connection connection = getConnection(channel);
					try {
						getSender().write(connection);
					} catch (Exception e) {
						if (log.isWarnEnabled()) {
							log.warn(
									new StringBuilder()
											.append("Failed to write connection.")
											.append(" remote: ")
											.append(connection
													.getRemoteSocketAddress()
													.toString())
											.append(", local: ")
											.append(connection
													.getLocalSocketAddress()
													.toString()).toString(), e);
						}
						// A write failure is handled the same way as a read failure.
						key.cancel();
						closeConnection(connection, 0);
						LostConnNotification notification = new LostConnNotification();
						notification.setUser(getUser(connection));
						addNotification(notification);
					}
				}
			}
		}
	}

	@Override
	public void run() {
		// 開始状態
		setStop(false);

		// 接続確認マネージャ起動
		setConfirmConnManagerThread(new Thread(getConfirmConnManager()));
		getConfirmConnManagerThread().start();

		try {
			// セレクタ作成
			createSelector();

			// 接続確認／接続要求発行
			connectToServer();

			while (!isStop()) {
				try {
					// 受信ファイル記述子の読み込み可、送信ファイル記述子の書き込み可
					handleSelector();
				} catch (CancelledKeyException e) {
					if (log.isDebugEnabled()) {
						log.debug("Unhandled cancelled key exception.", e);
					}
				}
			}
		} catch (IOException e) {
			if (log.isErrorEnabled()) {
				log.error("Unhandled I/O exception.", e);
			}
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error("Unhandled exception.", e);
			}
		} finally {
			clean();
		}
	}

	@Override
	public void stop() {
		// 接続確認スレッド停止
		if (getConfirmConnManagerThread() != null) {
			getConfirmConnManager().stop();
			try {
				getConfirmConnManagerThread().join();
			} catch (InterruptedException ignored) {
			}
			setConfirmConnManagerThread(null);
		}

		// 停止
		setStop(true);
	}

	@Override
	public void clean() {
		if (null != getConnection()) {
			if (!getConnection().isClosed()) {
				closeConnection(getConnection(), 0);
				try {
					getCloser().getThread().join();
				} catch (InterruptedException ignored) {
				}
			}
		}
		setCloser(null);
		setConnection(null);
		getSender().clean();
		getReceiver().clean();
	}

	@Override
	public void addConnection(SocketChannel channel) {
		Connection connection = new ConnectionImpl();
		connection.setChannel(channel);
		setConnection(connection);
	}

	@Override
	public Connection getConnection(SocketChannel channel) {
		return getConnection();
	}

	@Override
	public Connection getConnection(User user) {
		return getConnection();
	}

	@Override
	public User getUser(Connection connection) {
		return getUser();
	}

	@Override
	public void closeConnection(Connection connection, long waitInterval) {
		Closer closer = new Closer();
		closer.setConnection(connection);
		closer.setSelectionKey(connection.getChannel().keyFor(getSelector()));
		closer.setWaitInterval(waitInterval);
		Thread closerThread = new Thread(closer);
		closer.setThread(closerThread);
		closerThread.start();
		setCloser(closer);
	}

	@Override
	public Message getMessageInstance() {
		Message message = new MessageImpl();
		message.setRecipients(new ArrayList<User>());
		return message;
	}

	@Override
	public Envelope getEnvelopeInstance() {
		return new EnvelopeImpl();
	}

	@Override
	public void addSentEnvelope(Envelope envelope) {
		getReqEnvelopeMap().put(envelope.getRequestId(), envelope);
		getUser().addMessage(envelope.getRequestId(), envelope.getMessage());
	}

	@Override
	public Envelope getSentEnvelope(User user, int reqId) {
		return getReqEnvelopeMap().get(reqId);
	}

	@Override
	public void removeSentEnvelope(User user, int reqId) {
		getReqEnvelopeMap().remove(reqId);
	}

	@Override
	public CommConfig getCommConfig() {
		return clientCommConfig;
	}

	@Override
	public ClientCommConfig getClientCommConfig() {
		return clientCommConfig;
	}

	@Override
	public void setClientCommConfig(ClientCommConfig clientCommConfig) {
		this.clientCommConfig = clientCommConfig;
	}

	public Connection getConnection() {
		return connection;
	}

	public void setConnection(Connection connection) {
		this.connection = connection;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public Map<Integer, Envelope> getReqEnvelopeMap() {
		return reqEnvelopeMap;
	}

	public void setReqEnvelopeMap(Map<Integer, Envelope> reqEnvelopeMap) {
		this.reqEnvelopeMap = reqEnvelopeMap;
	}

	public ClientConfirmConnManager getConfirmConnManager() {
		return confirmConnManager;
	}

	public void setConfirmConnManager(ClientConfirmConnManager confirmConnManager) {
		this.confirmConnManager = confirmConnManager;
	}

	private Thread getConfirmConnManagerThread() {
		return confirmConnManagerThread;
	}

	private void setConfirmConnManagerThread(Thread confirmConnManagerThread) {
		this.confirmConnManagerThread = confirmConnManagerThread;
	}

	@Override
	public Closer getCloser() {
		return closer;
	}

	@Override
	public void setCloser(Closer closer) {
		this.closer = closer;
	}

	@Override
	public boolean isStop() {
		return stop;
	}

	@Override
	public void setStop(boolean stop) {
		this.stop = stop;
	}
}
