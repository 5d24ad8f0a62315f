/*
 * Connection-quit request event with no payload of its own; it accepts both "send" and "notify"
 * and rejects every other command.
 */
package jp.fenravia.igoan.protocol.event;

/**
 * 接続クライアント - 接続終了要求システムイベントクラス。
 *
 */
public class QuitConnRequest extends AbstractCommRequest {

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isValidCommand(final String cmd) {
        if (cmd.equals("send") || cmd.equals("notify")) {
            return true;
        } else {
            return false;
        }
    }

}
