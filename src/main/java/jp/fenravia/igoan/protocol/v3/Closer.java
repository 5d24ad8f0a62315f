/*
 * Closes a connection from a Runnable after an optional delay: run waits waitInterval
 * milliseconds, cancels the selection key if one is set, closes the connection and marks itself
 * finished. The connection must be set before run, since it is used without a null check. The
 * finished flag is false while run is in progress and true once run returns, whether or not the
 * close succeeded.
 */
package jp.fenravia.igoan.protocol.v3;

import java.io.IOException;
import java.nio.channels.SelectionKey;

import jp.fenravia.igoan.protocol.Connection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * クローザー
 *
 */
public class Closer implements Runnable
{
  /**
   * Logger.
   */
  private static final Logger log = LoggerFactory.getLogger(Closer.class);

  /**
   * 通信コネクション。
   */
  private Connection connection;

  /**
   * Close対象の選択キー。
   */
  private SelectionKey selectionKey;

  /**
   * Closeまでの待ち時間。
   */
  private long waitInterval;

  /**
   * Close処理スレッド。
   */
  private Thread thread;

  /**
   * 終了フラグ。
   */
  private boolean finished;

  /**
   * 休眠させる
   */
  private synchronized void sleep(long msecs)
  {
    try {
      // Waiting on this object's monitor means a notify on this Closer ends the delay early. An
      // interrupt also ends it, because the exception is swallowed and closing goes ahead.
      this.wait(msecs);
    } catch (InterruptedException e) { }
  }

  /**
   * Waits, then closes the connection.
   */
  @Override
  public void run()
  {
    setFinished(false);

    //Wait before closing.
    if (0 < getWaitInterval()) {
      sleep(getWaitInterval());
    }

    //Close.
    try {
      // Cancelling the key deregisters the channel from its selector before the channel itself is
      // closed.
      if (null != getSelectionKey()) {
        //Cancel a key of socket channel.
        getSelectionKey().cancel();
      }
      //Close connection.
      getConnection().close();
    } catch (IOException e) {
      if (log.isWarnEnabled()) {
        StringBuilder logSb = new StringBuilder()
            .append("Failed to close connection.");
        // Addresses are added only when both are known, so the warning is still logged for a
        // connection whose addresses were never captured.
        if (getConnection().getRemoteSocketAddress() != null
            && getConnection().getLocalSocketAddress() != null)
        {
          logSb.append(" remote: ")
              .append(getConnection().getRemoteSocketAddress().toString())
              .append(", local: ")
              .append(getConnection().getLocalSocketAddress().toString());
        }
        log.warn(logSb.toString(), e);
      }
    }

    // Reached after a successful close and after a logged IOException alike, so finished means the
    // attempt ended, not that the close worked.
    setFinished(true);
  }

  /**
   * 通信コネクションを取得する。
   * @return 通信コネクション。
   */
  public Connection getConnection()
  {
    return connection;
  }

  /**
   * 通信コネクションを設定する。
   * @param connection 通信コネクション。
   */
  public void setConnection(Connection connection)
  {
    this.connection = connection;
  }

  /**
   * Closeまでの待ち時間を取得する。
   * @return Closeまでの待ち時間。
   */
  public long getWaitInterval()
  {
    return waitInterval;
  }

  /**
   * Closeまでの待ち時間を設定する。
   * @param waitInterval Closeまでの待ち時間。
   */
  public void setWaitInterval(long waitInterval)
  {
    this.waitInterval = waitInterval;
  }

  /**
   * Close処理スレッドを取得する。
   * @return Close処理スレッド。
   */
  public Thread getThread()
  {
    return thread;
  }

  /**
   * Close処理スレッドを設定する。
   * @param thread Close処理スレッド。
   */
  public void setThread(Thread thread)
  {
    this.thread = thread;
  }

  /**
   * 終了フラグを取得する。
   * @return 終了フラグ。
   */
  public boolean isFinished()
  {
    return finished;
  }

  /**
   * 終了フラグを設定する。
   * @param finished 終了フラグ。
   */
  public void setFinished(boolean finished)
  {
    this.finished = finished;
  }

  public SelectionKey getSelectionKey()
  {
    return selectionKey;
  }

  public void setSelectionKey(SelectionKey selectionKey)
  {
    this.selectionKey = selectionKey;
  }
}
