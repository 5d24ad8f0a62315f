/*
 * Wraps one socket channel with the state kept per peer: a growing buffer of received bytes, the
 * local and remote addresses, the last sent and received message IDs, and the time of the last
 * handled message. Received chunks are added with appendReadBytes and taken all at once with
 * getReadBytes, which empties the buffer for the next message. close closes the channel only while
 * it is open and only then sets the closed flag.
 */
package jp.fenravia.igoan.protocol.v3;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.SocketAddress;
import java.nio.channels.SocketChannel;

import jp.fenravia.igoan.protocol.Connection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 通信コネクション
 */
public class ConnectionImpl implements Connection
{
  /**
   * Logger.
   */
  private static final Logger log = LoggerFactory.getLogger(ConnectionImpl.class);

  /**
   * 終了フラグ。
   */
  private boolean closed;

  /**
   * Socket Channel
   */
  private SocketChannel channel;

  /**
   * 読み込みバイト列が一時的に格納されるバイト配列出力ストリーム。
   * 取り出された後は nullにする。
   */
  private ByteArrayOutputStream tmpOutStream;

  /**
   * ローカル・ホスト。
   */
  private SocketAddress localSocketAddress;

  /**
   * リモート・ホスト。
   */
  private SocketAddress remoteSocketAddress;

  /**
   * 最後に送信したメッセージID。
   */
  private int lastSentId;

  /**
   * 最後に受信したメッセージID。
   */
  private int lastReceivedId;

  /**
   * 最後にメッセージを受信（とその処理）を行った時刻（ミリ秒）。
   */
  private long lastMessageTime;

  /**
   * コンストラクタ
   */
  public ConnectionImpl()
  {
    // closed starts false and becomes true only through close or setClosed.
    setClosed(false);
  }

  /**
   * バッファに最新の受信バイト配列を追加する。
   */
  public void appendReadBytes(byte[] bytes) throws IOException
  {
    // Bytes pile up across calls until getReadBytes collects them, so a message split over several
    // reads is joined here.
    ByteArrayOutputStream outStream = getTmpOutStream();
    outStream.write(bytes);
  }

  /**
   * バッファに蓄積している受信バイト配列を取得して、
   * このクラス内のバッファを無効にする。
   */
  public byte[] getReadBytes() throws IOException
  {
    // Returns every byte appended since the last call, then drops the buffer. Example: appending
    // "ab" then "c" yields "abc", and an immediate second call yields an empty array because a new
    // empty buffer is created.
    ByteArrayOutputStream outStream = getTmpOutStream();
    outStream.flush();
    byte[] bytes = outStream.toByteArray();
    setTmpOutStream(null);
    return bytes;
  }

  /**
   * コネクションを閉じる。
   */
  public void close() throws IOException
  {
    // Only an open channel is closed and logged, so repeated calls do nothing and closed stays as
    // it was.
    if (getChannel().isOpen()) {
      getChannel().close();
      setClosed(true);
      if (log.isInfoEnabled()) {
        log.info("Connection closed."
            + " remote: " + getRemoteSocketAddress().toString()
            + ", local: " + getLocalSocketAddress().toString());
      }
    }
  }

  /**
   * Socket Channel を取得する。
   */
  public SocketChannel getChannel()
  {
    return channel;
  }

  /**
   * Socket Channel を設定する。
   * ソケットのアドレスもあわせて保持する。
   */
  public void setChannel(SocketChannel channel)
  {
    // The addresses are read once here and kept in fields, so they reflect the socket at this
    // moment. An unconnected channel gives a null remote address, and these stored values are what
    // the close log and Closer's warning print.
    this.channel = channel;
    if (channel != null && channel.socket() != null) {
      setLocalSocketAddress(channel.socket().getLocalSocketAddress());
      setRemoteSocketAddress(channel.socket().getRemoteSocketAddress());
    }
  }

  /**
   * ローカル・ホストを取得する。
   */
  public SocketAddress getLocalSocketAddress()
  {
    return localSocketAddress;
  }

  /**
   * ローカル・ホストを設定する。
   */
  public void setLocalSocketAddress(SocketAddress localSocketAddress)
  {
    this.localSocketAddress = localSocketAddress;
  }

  /**
   * リモート・ホストを取得する。
   */
  public SocketAddress getRemoteSocketAddress()
  {
    return remoteSocketAddress;
  }

  /**
   * リモート・ホストを設定する。
   */
  public void setRemoteSocketAddress(SocketAddress remoteSocketAddress)
  {
    this.remoteSocketAddress = remoteSocketAddress;
  }

  /**
   * 終了フラグを取得する。
   */
  public boolean isClosed()
  {
    return closed;
  }

  /**
   * 終了フラグをセットする。
   */
  public void setClosed(boolean closed)
  {
    this.closed = closed;
  }

  /**
   * 読み込みバイト列が一時的に格納されるバイト配列出力ストリームを取得する。
   * 現在生成されていない場合は生成する。
   */
  private ByteArrayOutputStream getTmpOutStream()
  {
    // Creating the buffer lazily is what lets getReadBytes reset it by setting the field to null.
    if (tmpOutStream == null) {
      tmpOutStream = new ByteArrayOutputStream();
    }
    return tmpOutStream;
  }

  /**
   * 読み込みバイト列が一時的に格納されるバイト配列出力ストリームをセットする。
   */
  private void setTmpOutStream(ByteArrayOutputStream tmpOutStream)
  {
    this.tmpOutStream = tmpOutStream;
  }

  /**
   * 最後に送信したメッセージIDを取得する。
   * @return 最後に送信したメッセージID。
   */
  public int getLastSentId()
  {
    return lastSentId;
  }

  /**
   * 最後に送信したメッセージIDを設定する。
   * @param lastSentId 最後に送信したメッセージID。
   */
  public void setLastSentId(int lastSentId)
  {
    this.lastSentId = lastSentId;
  }

  /**
   * 最後に受信したメッセージIDを取得する。
   * @return 最後に受信したメッセージID。
   */
  public int getLastReceivedId()
  {
    return lastReceivedId;
  }

  /**
   * 最後に受信したメッセージIDを設定する。
   * @param lastReceivedId 最後に受信したメッセージID。
   */
  public void setLastReceivedId(int lastReceivedId)
  {
    this.lastReceivedId = lastReceivedId;
  }

  /**
   * 最後にメッセージを受信（とその処理）を行った時刻を取得する。
   * @return 最後にメッセージを受信（とその処理）を行った時刻（ミリ秒）。
   */
  public long getLastMessageTime()
  {
    return lastMessageTime;
  }

  /**
   * 最後にメッセージを受信（とその処理）を行った時刻を設定する。
   * @param lastMessageTime 最後にメッセージを受信（とその処理）を行った時刻（ミリ秒）。
   */
  public void setLastMessageTime(long lastMessageTime)
  {
    this.lastMessageTime = lastMessageTime;
  }
}
