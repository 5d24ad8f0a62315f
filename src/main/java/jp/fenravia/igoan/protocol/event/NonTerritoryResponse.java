/*
 * Acknowledgement event for the non-territory send; it adds no fields and accepts only the "ack"
 * command.
 */
package jp.fenravia.igoan.protocol.event;

/**
 * ダメ詰め - 地合い設定送信応答システムイベントクラス。
 *
 */
public class NonTerritoryResponse extends AbstractCommResponse {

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
