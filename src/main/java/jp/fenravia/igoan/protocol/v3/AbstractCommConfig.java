package jp.fenravia.igoan.protocol.v3;

import java.nio.charset.Charset;
import java.util.Map;

import jp.fenravia.igoan.protocol.CommConfig;

/**
 * 電王戦エージェント 通信制御のための設定情報
 *
 */
public abstract class AbstractCommConfig implements CommConfig
{
  /**
   * igoChat Chat Server のホスト
   */
  private String serverHost;

  /**
   * igoChat Chat Server のポート番号
   */
  private int serverPort;

  /**
   * TCP通信で使用する文字コード
   */
  private String charsetName;

  /**
   * TCP通信でメッセージの終端を表す文字列
   */
  private String endOfMessage;

  /**
   * TCP通信での読み込みバッファの大きさ
   */
  private int readBufferSize;

  /**
   * select のポーリングインターバル。
   */
  private long selectPollInterval;

  /**
   * メッセージIDの最小値
   */
  private int minRequestId;

  /**
   * メッセージIDの最大値
   */
  private int maxRequestId;

  /**
   * 同時にもっとも多く通信可能なメッセージID数。
   */
  private int requestIdWindow;

  /**
   * 接続確認のインターバル
   */
  private long confirmConnInterval;

  /**
   * Close 待ち時間
   */
  private long closeWaitInterval;

  /**
   * STATUSコードとステータス・メッセージの対応表。
   */
  private Map<Integer, String> statusMessageMap;

  /**
   * TCP通信で使用する文字セット
   */
  public Charset getCharset()
  {
    // Charset.forName throws if the name is null, unknown to the JVM, or illegal, so the charset
    // name must be set before this is called.
    return Charset.forName(getCharsetName());
  }

  /**
   * TCP通信でメッセージの終端となるバイト
   */
  public byte getEndOfMessageByte()
  {
    // Uses the platform default charset, not getCharset(), and keeps only the first byte, so a
    // multi-byte terminator or a non-ASCII one yields just its leading byte.
    byte[] bytes = getEndOfMessage().getBytes();
    // An empty terminator string makes this throw ArrayIndexOutOfBoundsException; a null one makes
    // the line above throw NullPointerException.
    return bytes[0];
  }

  /**
   * TCP通信でメッセージの終端となるバイトを設定する。
   */
  public void setEndOfMessageByte(byte b)
  {
    // The byte is decoded with the platform default charset, so only values that decode back to
    // the same single byte round-trip through getEndOfMessageByte.
    byte[] bytes = new byte[1];
    bytes[0] = b;
    setEndOfMessage(new String(bytes));
  }

  /**
   * igoChat Chat Server ホストを取得。
   */
  public String getServerHost()
  {
    return serverHost;
  }

  /**
   * igoChat Chat Server ホストを設定。
   * @param serverHost igoChat Chat Server ホスト。
   */
  public void setServerHost(String serverHost)
  {
    this.serverHost = serverHost;
  }

  /**
   * igoChat Server サーバーポートを取得。
   */
  public int getServerPort()
  {
    return serverPort;
  }

  /**
   * igoChat Server サーバーポートを設定。
   * @param serverPort サーバーポート。
   */
  public void setServerPort(int serverPort)
  {
    this.serverPort = serverPort;
  }

  /**
   * Gets character set name.
   * @return character set name.
   */
  public String getCharsetName()
  {
    return charsetName;
  }

  /**
   * Sets character set name.
   * @param charsetName character set name.
   */
  public void setCharsetName(String charsetName)
  {
    this.charsetName = charsetName;
  }

  /**
   * Gets read buffer size.
   * @return read buffer size.
   */
  public int getReadBufferSize()
  {
    return readBufferSize;
  }

  /**
   * Sets read buffer size.
   * @param readBufferSize read buffer size.
   */
  public void setReadBufferSize(int readBufferSize)
  {
    this.readBufferSize = readBufferSize;
  }

  /**
   * selectのポーリング間隔を取得する。
   * @return ポーリング間隔。
   */
  public long getSelectPollInterval()
  {
    return selectPollInterval;
  }

  /**
   * selectのポーリング間隔を設定する。
   * @param selectPollInterval selectのポーリング間隔。
   */
  public void setSelectPollInterval(long selectPollInterval)
  {
    this.selectPollInterval = selectPollInterval;
  }

  /**
   * メッセージIDの最小値
   */
  public int getMinRequestId()
  {
    // Nothing here checks that the minimum stays at or below the maximum, or that the window fits
    // inside that range; callers must keep these consistent.
    return this.minRequestId;
  }

  /**
   * メッセージIDの最小値
   */
  public void setMinRequestId(int id)
  {
    this.minRequestId = id;
  }

  /**
   * メッセージIDの最大値を取得する。
   */
  public int getMaxRequestId()
  {
    return maxRequestId;
  }

  /**
   * メッセージIDの最大値を設定する。
   */
  public void setMaxRequestId(int maxRequestId)
  {
    this.maxRequestId = maxRequestId;
  }

  /**
   * 通信で使用される REQ_ID の数を取得する。
   * @return 通信で使用される REQ_ID の数。
   */
  public int getRequestIdWindow()
  {
    return this.requestIdWindow;
  }

  /**
   * 通信で使用される REQ_ID の数を設定する。
   * @param window 通信で使用される REQ_ID の数。
   */
  public void setRequestIdWindow(int window)
  {
    this.requestIdWindow = window;
  }

  /**
   * 接続確認のインターバル
   */
  public long getConfirmConnInterval()
  {
    return confirmConnInterval;
  }

  /**
   * 接続確認のインターバル
   */
  public void setConfirmConnInterval(long confirmConnInterval)
  {
    this.confirmConnInterval = confirmConnInterval;
  }

  /**
   * Closeまでの待ち時間を取得する。
   * @return Closeまでの待ち時間。
   */
  public long getCloseWaitInterval()
  {
    return closeWaitInterval;
  }

  /**
   * Closeまでの待ち時間を設定する。
   * @param closeWaitInterval Closeまでの待ち時間。
   */
  public void setCloseWaitInterval(long closeWaitInterval)
  {
    this.closeWaitInterval = closeWaitInterval;
  }

  /**
   * STATUSコードとステータス・メッセージのマップを取得する。
   * @return STATUSコードとステータス・メッセージのマップ。
   */
  public Map<Integer, String> getStatusMessageMap()
  {
    // Returns the stored map itself, so changes made by the caller affect this config.
    return statusMessageMap;
  }

  /**
   * STATUSコードとステータス・メッセージのマップを設定する。
   * @param statusMessageMap STATUSコードとステータス・メッセージのマップ。
   */
  public void setStatusMessageMap(Map<Integer, String> statusMessageMap)
  {
    this.statusMessageMap = statusMessageMap;
  }

  /**
   * 終端記号（改行）を取得する。
   * @return 終端記号（改行）。
   */
  public String getEndOfMessage()
  {
    return endOfMessage;
  }

  /**
   * 終端記号（改行）を設定する。
   * @param endOfMessage 終端記号（改行）。
   */
  public void setEndOfMessage(String endOfMessage)
  {
    this.endOfMessage = endOfMessage;
  }
}
