/*
 * Base for communication managers that ties a sender, a receiver and a selector to an event queue
 * and an Observable. Notifications are queued first and observers are then told that something
 * changed. Observers receive no argument, so the queued event is the only way a notification's
 * content reaches them. The event queue must be set before addNotification is called.
 */
package jp.fenravia.igoan.protocol.v3;

import java.nio.channels.Selector;
import java.util.Observable;
import java.util.Queue;

import jp.fenravia.igoan.protocol.CommManager;
import jp.fenravia.igoan.protocol.Receiver;
import jp.fenravia.igoan.protocol.Sender;
import jp.fenravia.igoan.protocol.event.CommEvent;
import jp.fenravia.igoan.protocol.event.CommNotification;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 電王戦エージェント 通信制御マネージャの抽象クラス。<br>
 * 通信ネットワークの種別(TCP/UDP)や
 * データ・フォーマット(CSV/XML/JSON)が異なる場合は、
 * 本クラスを継承して適宜実装する。
 *
 */
public abstract class AbstractCommManager extends Observable implements CommManager
{
  /**
   * Logger.
   */
  private static final Logger log = LoggerFactory.getLogger(AbstractCommManager.class);

  /**
   * 送信機能。
   */
  private Sender sender;

  /**
   * 受信機能。
   */
  private Receiver receiver;

  /**
   * 複数ソケットを同期的にシングルスレッドで待ち受けるセレクタ。
   */
  private Selector selector;

  /**
   * マネージャから受け取ったイベントを待ち受けるキュー。
   */
  private Queue<CommEvent> eventQueue;

  /**
   * イベントを通知する。
   * 通知をイベントキューに追加し、オブザーバに知らせる。
   */
  public void addNotification(CommNotification notification)
  {
    // offer returns false when a bounded queue refuses the element. The notification is then
    // dropped and only logged, and observers are not told.
    if (getEventQueue().offer(notification)) {
      notifyObservers();
    } else {
      if (log.isErrorEnabled()) {
        log.error("Failed to add notification."
            + " class: " + notification.getClass().getName());
      }
    }
  }

  /**
   * 通信イベントマネージャに通信イベントが到着したことを通知する。
   */
  public void notifyObservers()
  {
    // Observable skips notification unless the changed flag is set, so setChanged must come first;
    // the parent call then clears the flag again.
    setChanged();
    super.notifyObservers();
  }

  /**
   * 送信機能を取得する。
   */
  public Sender getSender()
  {
    return sender;
  }

  /**
   * 送信機能を設定する。
   */
  public void setSender(Sender sender)
  {
    this.sender = sender;
  }

  /**
   * 受信機能を取得する。
   */
  public Receiver getReceiver()
  {
    return receiver;
  }

  /**
   * 受信機能を設定する。
   */
  public void setReceiver(Receiver receiver)
  {
    this.receiver = receiver;
  }

  /**
   * 複数ソケットを同期的にシングルスレッドで待ち受けるセレクタを取得する。
   */
  public Selector getSelector()
  {
    return selector;
  }

  /**
   * 複数ソケットを同期的にシングルスレッドで待ち受けるセレクタを設定する。
   */
  public void setSelector(Selector selector)
  {
    this.selector = selector;
  }

  public Queue<CommEvent> getEventQueue()
  {
    return eventQueue;
  }

  public void setEventQueue(Queue<CommEvent> eventQueue)
  {
    this.eventQueue = eventQueue;
  }
}
