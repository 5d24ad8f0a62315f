/*
 * Reads messages exactly like ReceiverImpl, except connection checks: their request ID is still
 * consumed, but no STAT_ACCEPTED ack is queued even for send, and the debug log reports them as
 * ignored.
 */
package jp.fenravia.igoan.protocol.v3;

import jp.fenravia.igoan.protocol.Connection;
import jp.fenravia.igoan.protocol.Message;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 接続確認を行わずに読み取りを行うクラス。
 *
 */
public class ReceiverNotConfConn extends ReceiverImpl {
  private static final Logger log = LoggerFactory.getLogger(ReceiverNotConfConn.class);

  /**
   * コンストラクタ。
   */
  public ReceiverNotConfConn() {}

  /**
   * 接続確認要求を処理します。
   * 
   * @param reqId リクエストID
   * @param cmd コマンド
   * @param connection コネクションインスタンス
   * @param reqMessage リクエストメッセージ
   */
  @Override
  protected void handleConfirmConnRequest(int reqId, String cmd, Connection connection,
      Message reqMessage) {
    // 接続確認要求を無視します。
    connection.setLastReceivedId(reqId);

    // Recording the ID keeps the window moving, so the next request ID is still validated against
    // this one.
    if (log.isDebugEnabled()) {
      StringBuilder logSb = new StringBuilder();
      logSb.append("Confirm connection request ignored.");
      logSb.append(" request ID: ").append(reqId);
      logSb.append(", command: ").append(cmd);
      logSb.append(", sender: ");
      if (reqMessage.getSender() == null) {
        logSb.append(reqMessage.getSender());
      } else {
        logSb.append(reqMessage.getSender().getId());
      }
      logSb.append(", remote: ").append(connection.getRemoteSocketAddress().toString());
      logSb.append(", local: ").append(connection.getLocalSocketAddress().toString());
      log.debug(logSb.toString());
    }
  }
}
