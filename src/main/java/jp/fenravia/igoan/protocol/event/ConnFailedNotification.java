/*
 * Notification whose fixed name "connFailed" goes to the base constructor.
 */
package jp.fenravia.igoan.protocol.event;

public class ConnFailedNotification extends AbstractCommNotification
{
    public ConnFailedNotification()
    {
        super("connFailed");
    }
}
