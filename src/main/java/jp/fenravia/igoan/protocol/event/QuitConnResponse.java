/*
 * Acknowledgement for the connection-quit request, carrying no fields and accepting only the "ack"
 * command.
 */
package jp.fenravia.igoan.protocol.event;

/**
 * サーバ - 接続終了応答システムイベントクラス。
 *
 */
public class QuitConnResponse extends AbstractCommResponse {

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isValidCommand(final String cmd) {
        if (cmd.equals("ack")) {
            return true;
        } else {
            return false;
        }
    }

}
