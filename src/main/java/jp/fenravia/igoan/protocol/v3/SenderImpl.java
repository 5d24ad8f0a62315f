/*
 * Queues outgoing messages as envelopes and writes them to socket channels when the selector
 * reports a channel writable. addMessage wraps a message in one envelope per recipient, or one
 * with a blank user when there are none, binds it to that recipient's connection and gives
 * non-response messages the next wrapping request id. It then appends the envelope to a single
 * shared list and turns on read-and-write interest for the channel. write is called for one
 * writable connection and sends the first envelope queued for it, followed by the end-of-message
 * marker, and registers get and send commands with the manager as awaiting replies. When nothing
 * more is queued for that connection, write returns its key to read-only interest, and both
 * methods are synchronized, so they never interleave over the list.
 */
package jp.fenravia.igoan.protocol.v3;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.CancelledKeyException;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetEncoder;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import jp.fenravia.igoan.protocol.CommConfig;
import jp.fenravia.igoan.protocol.CommManager;
import jp.fenravia.igoan.protocol.Connection;
import jp.fenravia.igoan.protocol.Envelope;
import jp.fenravia.igoan.protocol.Message;
import jp.fenravia.igoan.protocol.Sender;
import jp.fenravia.igoan.protocol.domain.User;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SenderImpl implements Sender {

	private static final Logger log = LoggerFactory.getLogger(SenderImpl.class);

	/**
	 * One queue shared by all connections; write scans it for entries whose recipient holds the
	 * same connection, so envelopes for one connection go out in insertion order.
	 */
	private List<Envelope> sendList;

	private CommManager commManager;

	/**
	 * Created lazily from the configured charset by getEncoder, so the comm manager must be set
	 * before the first write.
	 */
	private CharsetEncoder encoder;

	/**
	 * コンストラクタ
	 */
	public SenderImpl() {
		setSendList(new LinkedList<Envelope>());
	}

	/**
	 * Adds one to the connection's last sent id and wraps back to the minimum once it passes the
	 * maximum; with the client defaults of 0 to 65535, 41 gives 42 and 65535 gives 0. The new
	 * value is stored on the connection before it is returned.
	 */
	private synchronized int nextRequstId(Connection connection) {
		CommConfig config = getCommManager().getCommConfig();
		int nextReqId = connection.getLastSentId();
		++nextReqId;
		if (config.getMaxRequestId() < nextReqId) {
			nextReqId = config.getMinRequestId();
		}
		connection.setLastSentId(nextReqId);
		return nextReqId;
	}

	/**
	 * Builds and queues one envelope for a single recipient. A null recipient gets a fresh User to
	 * carry the connection, but the connection lookup uses the original argument. When no
	 * connection is found, the message is only logged and dropped.
	 */
	private void addEnvelope(User recipient, Message message) {
		Envelope envelope = getCommManager().getEnvelopeInstance();
		User envRecipient = null;
		if (recipient == null) {
			envRecipient = new User();
		} else {
			envRecipient = recipient;
		}
		Connection connection = getCommManager().getConnection(recipient);
		if (null == connection) {
			if (log.isWarnEnabled()) {
				StringBuilder logSb = new StringBuilder();
				logSb.append("No connection found.");
				logSb.append(" recipient: ");
				if (recipient == null) {
					logSb.append(recipient);
				} else {
					logSb.append(recipient.getId());
				}
				message.convertJsonToString();
				logSb.append(", message: ");
				logSb.append(message.getMessageAsString());
				log.warn(logSb.toString());
			}
			return;
		}
		envRecipient.setConnection(connection);
		envelope.setRecipient(envRecipient);
		// Response messages get no new request id; every other message takes the next id of its
		// connection, even if the add below fails.
		if (!message.isResponseMessage()) {
			envelope.setRequestId(nextRequstId(envRecipient.getConnection()));
		}
		envelope.setMessage(message);
		if (getSendList().add(envelope)) {
			if (log.isDebugEnabled()) {
				StringBuilder logSb = new StringBuilder();
				logSb.append("Envelope added.");
				logSb.append(" recipient: ");
				if (recipient == null) {
					logSb.append(recipient);
				} else {
					logSb.append(recipient.getId());
				}
				envelope.getMessage().convertJsonToString();
				logSb.append(", message: ");
				logSb.append(envelope.getMessage().getMessageAsString());
				log.debug(logSb.toString());
			}
			// Adding write interest is what makes the selector loop call write for this channel. A
			// channel with no key for this selector is left unchanged, and a cancelled key throws
			// CancelledKeyException, which addMessage catches.
			SocketChannel channel = envRecipient.getConnection().getChannel();
			SelectionKey key = channel.keyFor(getCommManager().getSelector());
			if (key != null && key.interestOps() != (SelectionKey.OP_READ | SelectionKey.OP_WRITE)) {
				key.interestOps(SelectionKey.OP_READ | SelectionKey.OP_WRITE);
			}
		} else {
			if (log.isWarnEnabled()) {
				StringBuilder logSb = new StringBuilder();
				logSb.append("Failed to add envelope.");
				logSb.append(" recipient: ");
				if (recipient == null) {
					logSb.append(envelope.getRecipient());
				} else {
					logSb.append(envelope.getRecipient().getId());
				}
				logSb.append(", message: ");
				logSb.append(envelope.getMessage().getMessageAsString());
				log.warn(logSb.toString());
			}
		}
	}

	@Override
	public synchronized void addMessage(Message message) {
		if (message == null) {
			return;
		}
		// A missing or empty recipient list queues the message once with a null recipient, which
		// the client manager resolves to its single connection.
		if (message.getRecipients() == null || message.getRecipients().size() == 0) {
			try {
				addEnvelope(null, message);
			} catch (CancelledKeyException e) {
				if (log.isDebugEnabled()) {
					log.debug("Unhandled cancelled key exception.", e);
				}
			}
		} else {
			for (User recipient : message.getRecipients()) {
				try {
					addEnvelope(recipient, message);
				} catch (CancelledKeyException e) {
					if (log.isDebugEnabled()) {
						log.debug("Unhandled cancelled key exception.", e);
					}
				}
			}
		}
	}

	@Override
	public synchronized void write(Connection connection) throws IOException {
		Iterator<Envelope> it = getSendList().iterator();
		CommConfig config = getCommManager().getCommConfig();

		// 宛先毎の送信キューの先頭要素取り出して送信
		while (it.hasNext()) {
			Envelope envelope = it.next();
			// Identity comparison: an envelope belongs here only if its recipient holds this very
			// Connection object.
			if (envelope.getRecipient().getConnection() != connection) {
				continue;
			}
			// 送信キューから削除
			it.remove();

			// コネクションに書き込み
			CharBuffer charBuffer = CharBuffer.wrap(envelope.getMessageAsString());
			ByteBuffer buffer = null;
			try {
				// The configured encoder is tried first; if the text cannot be encoded, the bytes
				// of the platform default charset are sent instead.
				buffer = getEncoder().encode(charBuffer);
			} catch (CharacterCodingException e) {
				if (log.isWarnEnabled()) {
					log.warn(new StringBuilder().append("Failed to encode.").append(" charset: ").append(config.getCharsetName()).append(", message: ").append(envelope.getMessageAsString()).toString());
				}
				buffer = ByteBuffer.wrap(envelope.getMessageAsString().getBytes());
			}
			// A non-blocking channel may accept only part of the buffer. compact followed by flip
			// moves the unsent bytes to the front: with 10 bytes and 6 written, the 4 left become
			// positions 0 to 4 and are written again until none remain.
			connection.getChannel().write(buffer);
			while (buffer.hasRemaining()) {
				buffer.compact();
				buffer.flip();
				connection.getChannel().write(buffer);
			}

			// The terminator (a NUL character in the client config) is sent after the body,
			// encoded with the platform default charset rather than with the encoder.
			buffer = ByteBuffer.wrap(config.getEndOfMessage().getBytes());
			connection.getChannel().write(buffer);
			while (buffer.hasRemaining()) {
				buffer.compact();
				buffer.flip();
				connection.getChannel().write(buffer);
			}

			// 送信時刻記録
			envelope.setSentTime(System.currentTimeMillis());

			// 要求中のリクエストIDに登録
			JSONObject jsonObj = (JSONObject)envelope.getMessage().getMessageAsJson();
			try {
				String cmd = jsonObj.getString("cmd");
				if (cmd.equals("get") || cmd.equals("send")) {
					getCommManager().addSentEnvelope(envelope);
				}
			} catch (JSONException e) {
				if (log.isWarnEnabled()) {
					StringBuilder logSb = new StringBuilder();
					logSb.append("No command message.");
					logSb.append(" recipient: ");
					if (envelope.getRecipient() == null) {
						logSb.append(envelope.getRecipient());
					} else {
						logSb.append(envelope.getRecipient().getId());
					}
					logSb.append(", message: ").append(envelope.getMessage().getMessageAsString());
					log.warn(logSb.toString());
				}
			}

			// 送信時刻更新
			connection.setLastMessageTime(System.currentTimeMillis());

			// ログ出力
			if (log.isDebugEnabled()) {
				StringBuilder logSb = new StringBuilder();
				logSb.append("Message sent.");
				logSb.append(" recipient: ");
				if (envelope.getRecipient() == null) {
					logSb.append(envelope.getRecipient());
				} else {
					logSb.append(envelope.getRecipient().getId());
				}
				logSb.append(", message: ").append(envelope.getMessage().getMessageAsString());
				log.debug(logSb.toString());
			}

			// 送信は１メッセージのみ
			break;
		}

		// 宛先毎の送信キューを見て、次がなければ監視キーをreadに変更
		boolean hasMore = false;
		// Resumes the same iterator, so only envelopes after the one just sent are checked. If
		// none remain for this connection, interest drops back to read so the selector stops
		// reporting the channel as writable.
		while (it.hasNext()) {
			Envelope envelope = it.next();
			if (envelope.getRecipient().getConnection() == connection) {
				hasMore = true;
				break;
			}
		}
		if (!hasMore) {
			SocketChannel channel = connection.getChannel();
			SelectionKey key = channel.keyFor(getCommManager().getSelector());
			if (key.interestOps() != SelectionKey.OP_READ) {
				key.interestOps(SelectionKey.OP_READ);
			}
		}
	}

	@Override
	public void clean() {
	}

	@Override
	public CommManager getCommManager() {
		return commManager;
	}

	@Override
	public void setCommManager(CommManager commManager) {
		this.commManager = commManager;
	}

	@Override
	public List<Envelope> getSendList() {
		return sendList;
	}

	public void setSendList(List<Envelope> sendList) {
		this.sendList = sendList;
	}

	/**
	 * One encoder is cached per sender, and the charset is read from the config only on first use;
	 * later config changes take effect only through setEncoder.
	 */
	public CharsetEncoder getEncoder() {
		if (encoder == null) {
			encoder = getCommManager().getCommConfig().getCharset().newEncoder();
		}
		return encoder;
	}

	public void setEncoder(CharsetEncoder encoder) {
		this.encoder = encoder;
	}
}
