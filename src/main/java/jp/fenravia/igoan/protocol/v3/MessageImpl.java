/*
 * Holds a message, its sender and its recipients, with the message kept in two separate forms: a
 * text string and a JSON value. Static helpers classify numeric status codes by their hundreds
 * digit. Setting one form does not update the other; convertStringToJson or convertJsonToString
 * derives one from the other and overwrites the target, with null when the source is null.
 * isResponseMessage treats a message as a response when its JSON object carries an integer
 * statCode.
 */
package jp.fenravia.igoan.protocol.v3;

import java.util.List;

import jp.fenravia.igoan.protocol.Message;
import jp.fenravia.igoan.protocol.domain.User;

import net.sf.json.JSON;
import net.sf.json.JSONException;
import net.sf.json.JSONObject;

/**
 * 電王戦エージェント 通信ネットワーク用メッセージ
 *
 */
public class MessageImpl implements Message
{
  /**
   * 送信者。
   */
  private User sender;

  /**
   * 受信者。
   */
  private List<User> recipients;

  /**
   * テキスト形式のメッセージ。
   */
  private String stringMessage;

  /**
   * JSON形式のメッセージ。
   */
  private JSON jsonMessage;

  /**
   * 成功を表すステータス・コードかを判定する。
   */
  public static boolean isSucceededStatCode(int statCode)
  {
    // Integer division keeps the hundreds digit: 204 gives 2 and counts as success, while 404
    // gives 4 and 503 gives 5, which the error checks below match. Values from -99 to 99 give 0
    // and match none of the checks.
    switch (statCode/100) {
      case 2:
        return true;

      default:
        return false;
    }
  }

  /**
   * エラーを表すステータス・コードかを判定する。
   */
  public static boolean isErrorStatCode(int statCode)
  {
    switch (statCode/100) {
      case 4:
      case 5:
        return true;

      default:
        return false;
    }
  }

  /**
   * 送信側のエラーを表すステータス・コードかを判定する。
   */
  public static boolean isSenderErrorStatCode(int statCode)
  {
    switch (statCode/100) {
      case 4:
        return true;

      default:
        return false;
    }
  }

  /**
   * 受信側のエラーを表すステータス・コードかを判定する。
   */
  public static boolean isReceiverErrorStatCode(int statCode)
  {
    switch (statCode/100) {
      case 5:
        return true;

      default:
        return false;
    }
  }

  /**
   * コンストラクタ
   */
  public MessageImpl()
  {
    super();
  }

  /**
   * メッセージが応答を意図するものかを返す。
   */
  public boolean isResponseMessage()
  {
    JSONObject jsonObj = (JSONObject)getMessageAsJson();
    try {
      // getInt throws JSONException when statCode is absent or not a number. EnvelopeImpl uses
      // this result to leave reqId alone on responses and to replace it on other messages.
      jsonObj.getInt("statCode");
      return true;
    } catch (JSONException e) {
      return false;
    }
  }

  /**
   * 送信者を取得する。
   */
  public User getSender()
  {
    return sender;
  }

  /**
   * 送信者を設定する。
   */
  public void setSender(User sender)
  {
    this.sender = sender;
  }

  /**
   * 受信者を取得する。
   */
  public List<User> getRecipients()
  {
    return recipients;
  }

  /**
   * 受信者を設定する。
   */
  public void setRecipients(List<User> recipients)
  {
    this.recipients = recipients;
  }

  /**
   * メッセージ文字列を設定する。
   */
  public void setMessage(String message)
  {
    this.stringMessage = message;
  }

  /**
   * JSONのメッセージを設定する。
   */
  public void setMessage(JSON message)
  {
    this.jsonMessage = message;
  }
  
  /**
   * Converts string message to JSON message.
   */
  public void convertStringToJson()
  {
    // The local is typed JSON so that setMessage resolves to the JSON overload; a bare null
    // argument would match both overloads.
    JSON message = null;
    if (this.stringMessage != null) {
      message = JSONObject.fromString(this.stringMessage);
    }
    setMessage(message);
  }
  
  /**
   * Converts JSON message to string message.
   */
  public void convertJsonToString()
  {
    String message = null;
    if (this.jsonMessage != null) {
      message = this.jsonMessage.toString();
    }
    setMessage(message);
  }
  
  /**
   * JSONのメッセージを取得する。
   */
  public JSON getMessageAsJson()
  {
    return this.jsonMessage;
  }

  /**
   * メッセージ文字列を取得する。
   */
  public String getMessageAsString()
  {
    return this.stringMessage;
  }
}
