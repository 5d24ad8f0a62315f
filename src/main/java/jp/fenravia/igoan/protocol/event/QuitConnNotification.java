/*
 * Notification event that passes the fixed name "quitConn" to its base constructor and adds
 * nothing else.
 */
package jp.fenravia.igoan.protocol.event;

/**
 * サーバ - 接続終了通知システムイベントクラス。
 *
 */
public class QuitConnNotification extends AbstractCommNotification {

    public QuitConnNotification() {
        super("quitConn");
    }
}
