/*
 * Turns raw bytes from a connection's socket channel into messages. read pulls the available bytes
 * into a shared buffer, and handleReadBytes splits them at the configured end-of-message byte and
 * collects fragments on the connection. handleReadMessage then decodes each complete message,
 * parses it as JSON and routes it to handleRequest or handleResponse. Requests are checked for a
 * request ID inside the sliding window, a known command and an object type before being queued;
 * responses must match an envelope previously sent to the same user. Accepted messages go to the
 * received queue followed by notifyObservers, while most rejected requests get a bad-request ack
 * queued on the sender; the manager must be set before the first read.
 */
package jp.fenravia.igoan.protocol.v3;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;
import java.nio.charset.CharsetDecoder;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import jp.fenravia.igoan.protocol.CommConfig;
import jp.fenravia.igoan.protocol.CommManager;
import jp.fenravia.igoan.protocol.Connection;
import jp.fenravia.igoan.protocol.Envelope;
import jp.fenravia.igoan.protocol.Message;
import jp.fenravia.igoan.protocol.Receiver;
import jp.fenravia.igoan.protocol.domain.User;
import jp.fenravia.igoan.protocol.event.LostConnNotification;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * メッセージ読み取りクラス。
 *
 */
public class ReceiverImpl implements Receiver {
  private static final Logger log = LoggerFactory.getLogger(ReceiverImpl.class);

  /** 通信管理インスタンス */
  private CommManager commManager;
  /** 受信キュー */
  private Queue<Message> receivedQueue;
  /** 読み込みバッファ */
  private ByteBuffer readBuffer;
  /** デコーダ */
  private CharsetDecoder decoder;

  /**
   * コンストラクタ。
   */
  public ReceiverImpl() {
    // The queue is created here so getReceivedQueue works before any read; a LinkedBlockingQueue
    // built with no argument has capacity Integer.MAX_VALUE, so offer fails only once that many
    // messages wait.
    this.setReceivedQueue(new LinkedBlockingQueue<Message>());
  }

  /**
   * バイト配列から指定のバイトの出現位置を取得します。
   * 
   * @param bytes バイト配列
   * @param search 検索の対象となる値
   * @return 指定のバイトが出現する最初のインデックス
   */
  private int index(byte[] bytes, byte search) {
    // Linear scan returning the first matching index, or -1 for a null array or no match;
    // handleReadBytes treats -1 as "no end byte in this chunk yet".
    if (bytes == null) {
      return -1;
    }

    for (int i = 0; i < bytes.length; i++) {
      if (bytes[i] == search) {
        return i;
      }
    }
    return -1;
  }

  /**
   * リクエストIDの時間的整合性を確認します。
   * 
   * @param reqId リクエストID
   * @param connection コネクションインスタンス
   * @return true:整合性が取れている。false:取れていない。
   */
  public boolean isValidRequestId(int reqId, Connection connection) {
    // The ID must lie in [min, max] and be ahead of the connection's last received ID by a
    // positive circular distance no larger than the configured window.
    CommConfig config = this.getCommManager().getCommConfig();
    int min = config.getMinRequestId();
    int max = config.getMaxRequestId();

    // リクエストIDの有効範囲下限値未満
    if (reqId < min) {
      return false;
    }

    // リクエストIDの有効範囲上限値超過
    if (max < reqId) {
      return false;
    }

    // 前回のIDからの距離を、範囲の循環を考慮して求める。
    int dir = reqId - connection.getLastReceivedId();
    int distance = Math.abs(dir);

    // Three candidates are compared: the raw difference and the differences after shifting reqId
    // up or down by max + 1. For example, with max 9999, last ID 9998 and reqId 2, the raw
    // difference is -9996, but 2 + 10000 - 9998 = 4 is closer, so dir becomes 4. The shift is max
    // + 1 whatever min is.
    if (Math.abs((reqId + (max + 1)) - connection.getLastReceivedId()) < distance) {
      // 0を跨ぐ方が近い。
      dir = (reqId + (max + 1)) - connection.getLastReceivedId();
      distance = Math.abs(dir);
    }

    if (Math.abs((reqId - (max + 1)) - connection.getLastReceivedId()) < distance) {
      // 0を跨ぐ方が近い。
      dir = (reqId - (max + 1)) - connection.getLastReceivedId();
      distance = Math.abs((reqId - (max + 1)) - connection.getLastReceivedId());
    }

    // A dir of zero (the same ID repeated) or below zero (an ID behind the last one) fails, e.g.
    // last 100 and reqId 90 give dir -10 and false.
    if (dir <= 0) {
      return false;
    }

    int width = config.getRequestIdWindow();
    // With dir positive, e.g. 4 from the example above, the request passes only if the window is
    // at least 4.
    return (distance <= width);
  }

  /**
   * リクエストIDを持たないリクエストメッセージを処理します。
   * 
   * @param connection コネクションインスタンス
   * @param reqMessage リクエストメッセージ
   */
  private void handleNoReqIdRequest(Connection connection, Message reqMessage) {
    // リクエストIDを持たないリクエストメッセージを無視します。
    if (log.isWarnEnabled()) {
      // No ack is sent because there is no request ID to echo, and the connection's last received
      // ID is left unchanged.
      StringBuilder logSb = new StringBuilder();
      logSb.append("No request ID request message received.");
      logSb.append(" message: ").append(reqMessage.getMessageAsString());
      logSb.append(", sender: ");
      // A null sender is appended as the text "null" instead of being dereferenced; the same
      // pattern recurs in every log line below.
      if (reqMessage.getSender() == null) {
        logSb.append(reqMessage.getSender());
      } else {
        logSb.append(reqMessage.getSender().getId());
      }
      logSb.append(", remote: ").append(connection.getRemoteSocketAddress().toString());
      logSb.append(", local: ").append(connection.getLocalSocketAddress().toString());
      log.warn(logSb.toString());
    }
  }

  /**
   * 400等のエラーレスポンス用のACKレスポンスを作成して送信キューに追加します。
   * 
   * @param reqId リクエストID
   * @param statCode ステータスコード
   * @param connection コネクションインスタンス
   */
  private void addAckResponse(int reqId, int statCode, Connection connection) {
    // The ack carries cmd, reqId, statCode and the status text looked up by code in the configured
    // map, and is addressed to the user bound to this connection. It is only queued on the sender
    // here; delivery is the sender's job.
    JSONObject respJsonObj = new JSONObject();
    respJsonObj.put("cmd", "ack");
    respJsonObj.put("reqId", reqId);
    respJsonObj.put("statCode", statCode);
    respJsonObj.put("statMesg",
        this.getCommManager().getCommConfig().getStatusMessageMap().get(statCode));
    Message respMessage = this.getCommManager().getMessageInstance();
    respMessage.getRecipients().add(this.getCommManager().getUser(connection));
    respMessage.setMessage(respJsonObj);
    this.getCommManager().getSender().addMessage(respMessage);
  }

  /**
   * リクエストIDが無効なリクエストメッセージを処理します。
   * 
   * @param reqId リクエストID
   * @param connection コネクションインスタンス
   * @param reqMessage リクエストメッセージ
   */
  private void handleInvalidReqIdRequest(int reqId, Connection connection, Message reqMessage) {
    // The last received ID is not advanced, so the next request is still measured from the
    // previously accepted ID.
    this.addAckResponse(reqId, Message.STAT_BAD_REQUEST, connection);
    if (log.isWarnEnabled()) {
      StringBuilder logSb = new StringBuilder();
      logSb.append("Invalid request ID request message. ").append(reqId);
      logSb.append(", last request ID: ").append(connection.getLastReceivedId());
      logSb.append(", sender: ");
      if (reqMessage.getSender() == null) {
        logSb.append(reqMessage.getSender());
      } else {
        logSb.append(reqMessage.getSender().getId());
      }
      logSb.append(", remote: ").append(connection.getRemoteSocketAddress().toString());
      logSb.append(", local: ").append(connection.getLocalSocketAddress().toString());
      log.warn(logSb.toString());
    }
  }

  /**
   * コマンドを持たないリクエストメッセージを処理します。
   * 
   * @param reqId リクエストID
   * @param connection コネクションインスタンス
   * @param reqMessage リクエストメッセージ
   */
  private void handleNoCmdRequest(int reqId, Connection connection, Message reqMessage) {
    // Once an ID has passed the window check it is recorded even though the request is rejected,
    // so a retry must use a new ID; reusing it would give dir 0.
    this.addAckResponse(reqId, Message.STAT_BAD_REQUEST, connection);
    connection.setLastReceivedId(reqId);

    if (log.isWarnEnabled()) {
      StringBuilder logSb = new StringBuilder();
      logSb.append("No command request message received.");
      logSb.append(" request ID: ").append(reqId);
      logSb.append(", message: ").append(reqMessage.getMessageAsString());
      logSb.append(", sender: ");
      if (reqMessage.getSender() == null) {
        logSb.append(reqMessage.getSender());
      } else {
        logSb.append(reqMessage.getSender().getId());
      }
      logSb.append(", remote: ").append(connection.getRemoteSocketAddress().toString());
      logSb.append(", local: ").append(connection.getLocalSocketAddress().toString());
      log.warn(logSb.toString());
    }
  }

  /**
   * 無効なコマンドを持つリクエストメッセージを処理します。
   * 
   * @param reqId リクエストID
   * @param cmd コマンド
   * @param connection コネクションインスタンス
   * @param reqMessage リクエストメッセージ
   */
  private void handleInvalidCmdRequest(int reqId, String cmd, Connection connection,
      Message reqMessage) {
    // Same handling as a missing command: a bad-request ack, and the ID is consumed.
    this.addAckResponse(reqId, Message.STAT_BAD_REQUEST, connection);
    connection.setLastReceivedId(reqId);
    if (log.isWarnEnabled()) {
      StringBuilder logSb = new StringBuilder();
      logSb.append("Invalid command request message. ").append(cmd);
      logSb.append(", request ID: ").append(reqId);
      logSb.append(", sender: ");
      if (reqMessage.getSender() == null) {
        logSb.append(reqMessage.getSender());
      } else {
        logSb.append(reqMessage.getSender().getId());
      }
      logSb.append(", remote: ").append(connection.getRemoteSocketAddress().toString());
      logSb.append(", local: ").append(connection.getLocalSocketAddress().toString());
      log.warn(logSb.toString());
    }
  }

  /**
   * オブジェクトタイプを持たないリクエストメッセージを処理します。
   * 
   * @param reqId リクエストID
   * @param cmd コマンド
   * @param connection コネクションインスタンス
   * @param reqMessage リクエストメッセージ
   */
  private void handleNoObjTypeRequest(int reqId, String cmd, Connection connection,
      Message reqMessage) {
    // The ID has already been validated, so it is consumed here as well.
    this.addAckResponse(reqId, Message.STAT_BAD_REQUEST, connection);
    connection.setLastReceivedId(reqId);
    if (log.isWarnEnabled()) {
      StringBuilder logSb = new StringBuilder();
      logSb.append("No object type request message received.");
      logSb.append(" request ID: ").append(reqId);
      logSb.append(", command: ").append(cmd);
      logSb.append(", message: ").append(reqMessage.getMessageAsString());
      logSb.append(", sender: ");
      if (reqMessage.getSender() == null) {
        logSb.append(reqMessage.getSender());
      } else {
        logSb.append(reqMessage.getSender().getId());
      }
      logSb.append(", remote: ").append(connection.getRemoteSocketAddress().toString());
      logSb.append(", local: ").append(connection.getLocalSocketAddress().toString());
      log.warn(logSb.toString());
    }
  }

  /**
   * 接続確認要求を処理します。
   * 
   * @param reqId リクエストID
   * @param cmd コマンド
   * @param connection コネクションインスタンス
   * @param reqMessage リクエストメッセージ
   */
  protected void handleConfirmConnRequest(int reqId, String cmd, Connection connection,
      Message reqMessage) {
    // Protected so ReceiverNotConfConn can replace it. Only a send-type check is acknowledged with
    // STAT_ACCEPTED, and get or notify checks get no reply. The ID is recorded in every case, and
    // the message is neither queued nor passed to observers.
    if (cmd.equals("send")) {
      this.addAckResponse(reqId, Message.STAT_ACCEPTED, connection);
    }
    connection.setLastReceivedId(reqId);

    if (log.isDebugEnabled()) {
      StringBuilder logSb = new StringBuilder();
      logSb.append("Confirm connection request handled.");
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

  /**
   * リクエストを処理します。
   * 
   * @param connection コネクションインスタンス
   * @param reqMessage リクエストメッセージ
   */
  private void handleRequest(Connection connection, Message reqMessage) {
    // Checks run in a fixed order: ID present, ID in window, command present, command one of get,
    // send or notify, object type present. Each failure stops processing, and only the first one
    // sends no ack because there is no ID to echo.
    JSONObject reqJsonObj = (JSONObject) reqMessage.getMessageAsJson();
    int reqId = Message.INVALID_REQ_ID;
    String cmd = null;
    String objType = null;

    try {
      // json-lib's getInt throws JSONException when the key is missing or not numeric, and that
      // exception is how absence is detected here; getString is used the same way below.
      reqId = reqJsonObj.getInt("reqId");
    } catch (JSONException e) {
      // 処理不能のためreqIdを持たないリクエストは無視します。
      this.handleNoReqIdRequest(connection, reqMessage);
      return;
    }

    // リクエストIDの時間的整合性を確認します。
    if (!this.isValidRequestId(reqId, connection)) {
      this.handleInvalidReqIdRequest(reqId, connection, reqMessage);
      return;
    }

    try {
      cmd = reqJsonObj.getString("cmd");
    } catch (JSONException e) {
      this.handleNoCmdRequest(reqId, connection, reqMessage);
      return;
    }

    if (!cmd.equals("get") && !cmd.equals("send") && !cmd.equals("notify")) {
      this.handleInvalidCmdRequest(reqId, cmd, connection, reqMessage);
      return;
    }

    try {
      objType = reqJsonObj.getString("objType");
    } catch (JSONException e) {
      this.handleNoObjTypeRequest(reqId, cmd, connection, reqMessage);
      return;
    }

    // 接続確認要求に応答
    if (objType != null && objType.equals("confirmConn")) {
      this.handleConfirmConnRequest(reqId, cmd, connection, reqMessage);
      return;
    }

    // The ID is recorded only after the queue accepts the message. If offer fails, an
    // internal-error ack is sent and the ID stays unused, so the same ID can still pass the window
    // check later.
    if (this.getReceivedQueue().offer(reqMessage)) {
      connection.setLastReceivedId(reqId);
      this.getCommManager().notifyObservers();

      if (log.isDebugEnabled()) {
        log.debug(new StringBuilder().append("Request message received.")
            .append(" message: ").append(reqMessage.getMessageAsString())
            .append(", remote: ").append(connection.getRemoteSocketAddress().toString())
            .append(", local: ").append(connection.getLocalSocketAddress().toString()).toString());
      }
    } else {
      this.addAckResponse(reqId, Message.STAT_INTERNAL_ERROR, connection);

      if (log.isErrorEnabled()) {
        log.error(new StringBuilder().append("Failed to add request message to received queue.")
            .append(" message: ").append(reqMessage.getMessageAsString())
            .append(", remote: ").append(connection.getRemoteSocketAddress().toString())
            .append(", local: ").append(connection.getLocalSocketAddress().toString()).toString());
      }
    }
  }

  /**
   * レスポンスを処理します。
   * 
   * @param connection コネクションインスタンス
   * @param respMessage レスポンスメッセージ
   */
  private void handleResponse(Connection connection, Message respMessage) {
    // Responses skip the window check and never change the last received ID. Malformed ones are
    // only logged, and nothing is sent back.
    JSONObject respJsonObj = (JSONObject) respMessage.getMessageAsJson();
    int reqId = Message.INVALID_REQ_ID;
    String cmd = null;
    String objType = null;

    try {
      reqId = respJsonObj.getInt("reqId");
    } catch (JSONException e) {
      // 処理不能のため無視します。
      if (log.isWarnEnabled()) {
        StringBuilder logSb = new StringBuilder();
        logSb.append("No request ID response message received.");
        logSb.append(" sender: ");
        if (respMessage.getSender() == null) {
          logSb.append(respMessage.getSender());
        } else {
          logSb.append(respMessage.getSender().getId());
        }
        logSb.append(" message: ").append(respMessage.getMessageAsString());
        logSb.append(", remote: ").append(connection.getRemoteSocketAddress().toString());
        logSb.append(", local: ").append(connection.getLocalSocketAddress().toString());
        log.warn(logSb.toString());
      }
      return;
    }

    try {
      cmd = respJsonObj.getString("cmd");
    } catch (JSONException e) {
      if (log.isWarnEnabled()) {
        StringBuilder logSb = new StringBuilder();
        logSb.append("No command response message received.");
        logSb.append(" requesst ID: ").append(reqId);
        logSb.append(", sender: ");
        if (respMessage.getSender() == null) {
          logSb.append(respMessage.getSender());
        } else {
          logSb.append(respMessage.getSender().getId());
        }
        logSb.append(" message: ").append(respMessage.getMessageAsString());
        logSb.append(", remote: ").append(connection.getRemoteSocketAddress().toString());
        logSb.append(", local: ").append(connection.getLocalSocketAddress().toString());
        log.warn(logSb.toString());
      }
      return;
    }

    if (!cmd.equals("ack") && !cmd.equals("notify")) {
      if (log.isWarnEnabled()) {
        StringBuilder logSb = new StringBuilder();
        logSb.append("Invalid command response message. ").append(cmd);
        logSb.append(", requesst ID: ").append(reqId);
        logSb.append(", sender: ");
        if (respMessage.getSender() == null) {
          logSb.append(respMessage.getSender());
        } else {
          logSb.append(respMessage.getSender().getId());
        }
        logSb.append(", message: ").append(respMessage.getMessageAsString());
        logSb.append(", remote: ").append(connection.getRemoteSocketAddress().toString());
        logSb.append(", local: ").append(connection.getLocalSocketAddress().toString());
        log.warn(logSb.toString());
      }
      return;
    }

    // objType is required only for notify responses, and ack responses may lack it.
    if (cmd.equals("notify")) {
      try {
        objType = respJsonObj.getString("objType");
      } catch (JSONException e) {
        if (log.isWarnEnabled()) {
          StringBuilder logSb = new StringBuilder();
          logSb.append("No object type notify response.");
          logSb.append(" requesst ID: ").append(reqId);
          logSb.append(", sender: ");
          if (respMessage.getSender() == null) {
            logSb.append(respMessage.getSender());
          } else {
            logSb.append(respMessage.getSender().getId());
          }
          logSb.append(", message: ").append(respMessage.getMessageAsString());
          logSb.append(", remote: ").append(connection.getRemoteSocketAddress().toString());
          logSb.append(", local: ").append(connection.getLocalSocketAddress().toString());
          log.warn(logSb.toString());
        }
        return;
      }
    }

    // The response is matched by user and request ID against envelopes this side sent earlier;
    // without a match it is dropped with a warning.
    User user = this.getCommManager().getUser(connection);
    Envelope reqEnvelope = this.getCommManager().getSentEnvelope(user, reqId);

    if (reqEnvelope != null) {
      // The envelope is removed before the offer, so even a response that cannot be queued is
      // consumed, and a repeat of it is treated as unmatched.
      this.getCommManager().removeSentEnvelope(user, reqId);
      if (this.getReceivedQueue().offer(respMessage)) {
        this.getCommManager().notifyObservers();

        if (log.isDebugEnabled()) {
          StringBuilder logSb = new StringBuilder();
          logSb.append("Response message received.");
          logSb.append(" requesst ID: ").append(reqId);
          logSb.append(", command: ").append(cmd);
          if (objType != null) {
            logSb.append(", object type: ").append(objType);
          }
          logSb.append(", sender: ");
          if (respMessage.getSender() == null) {
            logSb.append(respMessage.getSender());
          } else {
            logSb.append(respMessage.getSender().getId());
          }
          logSb.append(", message: ").append(respMessage.getMessageAsString());
          logSb.append(", remote: ").append(connection.getRemoteSocketAddress().toString());
          logSb.append(", local: ").append(connection.getLocalSocketAddress().toString());

          log.debug(logSb.toString());
        }
      } else {
        if (log.isErrorEnabled()) {
          log.error(
              new StringBuilder().append("Failed to add response message to received queue.")
                  .append(" message: ").append(respMessage.getMessageAsString())
                  .append(", remote: ").append(connection.getRemoteSocketAddress().toString())
                  .append(", local: ").append(connection.getLocalSocketAddress().toString())
                  .toString());
        }
      }
    } else {
      if (log.isWarnEnabled()) {
        StringBuilder logSb = new StringBuilder();
        logSb.append("Invalid request ID response message. ").append(reqId);
        logSb.append(", command: ").append(cmd);
        logSb.append(", sender: ");
        if (respMessage.getSender() == null) {
          logSb.append(respMessage.getSender());
        } else {
          logSb.append(respMessage.getSender().getId());
        }
        logSb.append(", message: ").append(respMessage.getMessageAsString());
        logSb.append(", remote: ").append(connection.getRemoteSocketAddress().toString());
        logSb.append(", local: ").append(connection.getLocalSocketAddress().toString());
        log.warn(logSb.toString());
      }
    }
  }

  /**
   * 送信者の特定、メッセージ文字列のJSONへの変換、メッセージの種類による処理の分岐を行います。
   * 
   * @param connection コネクションインスタンス
   * @throws IOException 入出力例外
   */
  private void handleReadMessage(Connection connection) throws IOException {
    // The sender is set from the connection's user before parsing so that the parse-failure log
    // can name it.
    Message message = this.getCommManager().getMessageInstance();
    message.setSender(this.getCommManager().getUser(connection));
    // getReadBytes supplies the fragments appended to the connection, which may span several
    // reads. A decoder from newDecoder reports malformed input by throwing
    // CharacterCodingException, an IOException that propagates out of read.
    ByteBuffer messageBytes = ByteBuffer.wrap(connection.getReadBytes());
    message.setMessage(this.getDecoder().decode(messageBytes).toString());

    try {
      message.convertStringToJson();
    } catch (JSONException e) {
      if (log.isWarnEnabled()) {
        StringBuilder logSb = new StringBuilder();
        logSb.append("Failed to parse JSON.");
        logSb.append(" sender: ");
        if (message.getSender() == null) {
          logSb.append(message.getSender());
        } else {
          logSb.append(message.getSender().getId());
        }
        logSb.append(", message: ").append(message.getMessageAsString());
        logSb.append(", remote: ").append(connection.getRemoteSocketAddress().toString());
        logSb.append(", local: ").append(connection.getLocalSocketAddress().toString());
        log.warn(logSb.toString());
      }
      return;
    }

    // Activity time is updated only for parseable messages, so unparseable data does not count as
    // activity.
    connection.setLastMessageTime(System.currentTimeMillis());
    if (message.isResponseMessage()) {
      this.handleResponse(connection, message);
    } else {
      this.handleRequest(connection, message);
    }
  }

  /**
   * 読み取られたバイト配列をメッセージ単位毎に分割します。
   * 
   * @param connection コネクションインスタンス
   * @param bytes 読み取られたバイト配列
   * @throws IOException 入出力例外
   */
  private void handleReadBytes(Connection connection, byte[] bytes) throws IOException {
    // Null or empty input returns without touching the connection.
    if (bytes == null || bytes.length == 0) {
      return;
    }

    CommConfig config = this.getCommManager().getCommConfig();
    byte[] restBytes = bytes;
    byte endByte = config.getEndOfMessageByte();

    while (true) {
      // With end byte E and input [a, b, E, c, d, E, f]: i = 2 hands [a, b] over as one message,
      // the rest [c, d, E, f] again gives i = 2 for [c, d], and the final [f] has no E, so it is
      // appended and left waiting.
      int i = index(restBytes, endByte);

      if (i >= 0) {
        // The end byte itself is excluded from both the fragment and the remainder.
        byte[] partBytes = new byte[i];
        System.arraycopy(restBytes, 0, partBytes, 0, i);

        // 接続のメッセージ追加バッファに追加
        connection.appendReadBytes(partBytes);

        // 読み込みバッファに対する現在読み込まれている情報をもとにメッセージを処理します。
        this.handleReadMessage(connection);

        // When the end byte is the chunk's last byte nothing remains and the loop ends.
        if (i + 1 < restBytes.length) {
          partBytes = new byte[restBytes.length - (i + 1)];
          System.arraycopy(restBytes, i + 1, partBytes, 0, restBytes.length - (i + 1));
          restBytes = partBytes;
        } else {
          break;
        }
      } else {
        // 接続のメッセージ追加バッファに追加
        connection.appendReadBytes(restBytes);
        // The bytes after the last end byte stay on the connection until a later read supplies the
        // terminator.
        break;
      }
    }
  }

  /**
   * 指定のコネクションインスタンスの持つチャネルからデータを読み取ります。
   * 
   * @param connection コネクションインスタンス
   * @throws IOException 入出力例外
   */
  @Override
  public synchronized void read(Connection connection) throws IOException {
    // Synchronized because readBuffer and decoder are single instances shared by every connection
    // this receiver serves; the clear below discards the previous call's bytes.
    SocketChannel channel = connection.getChannel();
    ByteBuffer buffer = this.getReadBuffer();
    buffer.clear();
    int numBytes = channel.read(buffer);

    // A negative count means the peer closed the stream, while 0 bytes, possible on a non-blocking
    // channel, does nothing.
    if (numBytes < 0) {
      // 通信切断
      SelectionKey key = channel.keyFor(this.getCommManager().getSelector());
      if (null != key) {
        key.cancel();
      }

      this.getCommManager().closeConnection(connection, 0L);

      LostConnNotification notification = new LostConnNotification();
      notification.setUser(this.getCommManager().getUser(connection));
      this.getCommManager().addNotification(notification);

      if (log.isInfoEnabled()) {
        log.info(new StringBuilder().append("Close connection by receiver.")
            .append(" remote: ").append(connection.getRemoteSocketAddress().toString())
            .append(", local: ").append(connection.getLocalSocketAddress().toString()).toString());
      }
    } else if (numBytes != 0) {
      // データ有り
      buffer.flip();
      // After the flip exactly numBytes bytes are copied out, so a chunk never exceeds the buffer
      // size.
      byte[] readBytes = new byte[numBytes];
      buffer.get(readBytes);
      this.handleReadBytes(connection, readBytes);
    }
  }

  /**
   * Holds no resources, so there is nothing to release.
   */
  @Override
  public void clean() {}

  @Override
  public CommManager getCommManager() {
    return this.commManager;
  }

  @Override
  public void setCommManager(CommManager commManager) {
    this.commManager = commManager;
  }

  @Override
  public Queue<Message> getReceivedQueue() {
    return this.receivedQueue;
  }

  /**
   * Lets the constructor's queue be replaced; the new queue's capacity then decides when offer
   * fails.
   */
  public void setReceivedQueue(Queue<Message> receivedQueue) {
    this.receivedQueue = receivedQueue;
  }

  public ByteBuffer getReadBuffer() {
    // Allocated on first use with the configured size, so commManager must be set before the first
    // read.
    if (null == this.readBuffer) {
      this.readBuffer =
          ByteBuffer.allocate(this.getCommManager().getCommConfig().getReadBufferSize());
    }
    return this.readBuffer;
  }

  public void setReadBuffer(ByteBuffer readBuffer) {
    this.readBuffer = readBuffer;
  }

  public CharsetDecoder getDecoder() {
    // Created on first use from the configured charset, with the same requirement on commManager.
    if (null == this.decoder) {
      this.decoder = this.getCommManager().getCommConfig().getCharset().newDecoder();
    }
    return this.decoder;
  }

  public void setDecoder(CharsetDecoder decoder) {
    this.decoder = decoder;
  }

}
