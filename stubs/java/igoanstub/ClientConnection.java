/*
 * Stand-in for the real igoan servers (stubs/), used to run and test the client; not part of
 * the client.
 */
package igoanstub;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One client's TCP connection to the game side. Each message is a JSON object followed by one NUL
 * byte, both ways. A reader thread hands every received message to the game side; a writer
 * thread sends the queued messages in order, so that the sender never blocks on a slow client.
 * Requests the server starts carry this connection's own reqId, which starts at 0 and wraps from
 * 65535 to 0.
 */
final class ClientConnection {

  private static final Logger log = LoggerFactory.getLogger(ClientConnection.class);

  /** Message terminator. */
  private static final int TERMINATOR = 0;

  /** Queue entry that stops the writer. */
  private static final byte[] END = new byte[0];

  private final GameSide gameSide;

  private final Socket socket;

  private final BlockingQueue<byte[]> outQueue = new LinkedBlockingQueue<byte[]>();

  private final AtomicBoolean closed = new AtomicBoolean();

  /** The reqId of the next request the server starts on this connection. */
  private int nextServerReqId;

  /** Set once clientInfo was accepted. */
  private boolean clientInfoDone;

  /** The user on this connection, or null before clientAuth (or the first guest request). */
  private OnlineUser user;

  ClientConnection(GameSide gameSide, Socket socket) {
    this.gameSide = gameSide;
    this.socket = socket;
  }

  /**
   * Starts the reader and writer threads.
   */
  void start() {
    String name = "stub-game-" + socket.getPort();
    Thread reader = new Thread(new Runnable() {
      @Override
      public void run() {
        readLoop();
      }
    }, name + "-in");
    reader.setDaemon(true);
    Thread writer = new Thread(new Runnable() {
      @Override
      public void run() {
        writeLoop();
      }
    }, name + "-out");
    writer.setDaemon(true);
    writer.start();
    reader.start();
  }

  private void readLoop() {
    try {
      InputStream in = new BufferedInputStream(socket.getInputStream());
      ByteArrayOutputStream message = new ByteArrayOutputStream();
      int b;
      while (-1 != (b = in.read())) {
        if (TERMINATOR == b) {
          String text = new String(message.toByteArray(), StandardCharsets.UTF_8);
          message.reset();
          if (log.isDebugEnabled()) {
            log.debug("Received. remote: " + socket.getRemoteSocketAddress()
                + ", message: " + text);
          }
          gameSide.onMessage(this, text);
        } else {
          message.write(b);
        }
      }
    } catch (IOException e) {
      if (!closed.get() && log.isInfoEnabled()) {
        log.info("Connection lost. remote: " + socket.getRemoteSocketAddress()
            + ", cause: " + e);
      }
    } finally {
      close();
    }
  }

  private void writeLoop() {
    try {
      OutputStream out = socket.getOutputStream();
      while (true) {
        byte[] bytes = outQueue.take();
        if (END == bytes) {
          break;
        }
        out.write(bytes);
        out.write(TERMINATOR);
        out.flush();
      }
    } catch (IOException e) {
      if (!closed.get() && log.isInfoEnabled()) {
        log.info("Failed to write. remote: " + socket.getRemoteSocketAddress()
            + ", cause: " + e);
      }
      close();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

  /**
   * Queues a response to one of the client's requests (it already carries the client's reqId).
   *
   * @param json the response
   */
  void sendResponse(JSONObject json) {
    enqueue(json.toString());
  }

  /**
   * Queues a request started by the server, giving it this connection's next reqId.
   *
   * @param json the request without reqId
   */
  synchronized void sendRequest(JSONObject json) {
    json.put("reqId", nextServerReqId);
    nextServerReqId = (nextServerReqId + 1) % 65536;
    enqueue(json.toString());
  }

  private void enqueue(String text) {
    if (closed.get()) {
      return;
    }
    if (log.isDebugEnabled()) {
      log.debug("Sending. remote: " + socket.getRemoteSocketAddress() + ", message: " + text);
    }
    outQueue.add(text.getBytes(StandardCharsets.UTF_8));
  }

  /**
   * Closes the socket once; the game side then drops the user of this connection.
   */
  void close() {
    if (!closed.compareAndSet(false, true)) {
      return;
    }
    outQueue.add(END);
    try {
      socket.close();
    } catch (IOException e) {
      // closing anyway
    }
    gameSide.onClosed(this);
  }

  boolean isClientInfoDone() {
    return clientInfoDone;
  }

  void setClientInfoDone(boolean clientInfoDone) {
    this.clientInfoDone = clientInfoDone;
  }

  OnlineUser getUser() {
    return user;
  }

  void setUser(OnlineUser user) {
    this.user = user;
  }

  @Override
  public String toString() {
    return String.valueOf(socket.getRemoteSocketAddress());
  }
}
