package jp.fenravia.igoan.protocol.v3;

import jp.fenravia.igoan.protocol.Envelope;
import jp.fenravia.igoan.protocol.Message;
import jp.fenravia.igoan.protocol.domain.User;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 電王戦エージェント 通信ネットワーク用メッセージエンベロープ
 *
 */
public class EnvelopeImpl implements Envelope
{
  /**
   * Logger.
   */
  private static final Logger log = LoggerFactory.getLogger(EnvelopeImpl.class);

  /**
   * 受信者。
   */
  private User recipient;

  /**
   * 受信者に対しての要求ID。
   */
  private int requestId;

  /**
   * メッセージ。
   */
  private Message message;

  /**
   * メッセージ送信時刻（ミリ秒）
   */
  private long sentTime;

  /**
   * Gets message as string with setting required information.
   * @return message as string.
   */
  public String getMessageAsString()
  {
    if (getMessage() == null) {
      if (log.isWarnEnabled()) {
        log.warn("No message envelope.");
      }
      return null;
    }
    if (getMessage().getMessageAsJson() == null) {
      if (log.isWarnEnabled()) {
        log.warn("No JSON message envelope.");
      }
      return null;
    }

    // At first, copy JSON Object.
    JSONObject jsonObj = JSONObject.fromJSONObject((JSONObject)getMessage().getMessageAsJson());

    // If the message is not a response, set this envelope's request ID.
    if (!getMessage().isResponseMessage()) {
      try {
        // getInt throws JSONException when the key is missing or not numeric, and then the old
        // value is left for put to overwrite.
        jsonObj.getInt("reqId");
        // Remove the existing request ID.
        jsonObj.remove("reqId");
      } catch (JSONException e) {
        // No handling.
      }
      jsonObj.put("reqId", getRequestId());
    }

    return jsonObj.toString();
  }

  /**
   * 受信者を取得。
   */
  public User getRecipient()
  {
    return recipient;
  }

  /**
   * 受信者を設定。
   * @param recipent 受信者。
   */
  public void setRecipient(User recipent)
  {
    this.recipient = recipent;
  }

  /**
   * 要求IDを取得。
   * @return 要求ID。
   */
  public int getRequestId()
  {
    return requestId;
  }

  /**
   * 要求IDを設定。
   * @param requestId 要求ID。
   */
  public void setRequestId(int requestId)
  {
    this.requestId = requestId;
  }

  /**
   * メッセージを取得。
   * @return メッセージ。
   */
  public Message getMessage()
  {
    return message;
  }

  /**
   * メッセージを設定。
   * @param message メッセージ。
   */
  public void setMessage(Message message)
  {
    this.message = message;
  }

  /**
   * 送信時刻を取得する。
   * @return 送信時刻（ミリ秒）
   */
  public long getSentTime()
  {
    return this.sentTime;
  }

  /**
   * 送信時刻を設定する。
   * @param sentTime 送信時刻（ミリ秒）
   */
  public void setSentTime(long sentTime)
  {
    this.sentTime = sentTime;
  }
}
