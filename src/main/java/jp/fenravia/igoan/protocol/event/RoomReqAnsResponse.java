/*
 * Acknowledges an answer to a room notification, and accepts only the ack command.
 */
package jp.fenravia.igoan.protocol.event;

/**
 * ルーム通知に対する参加・不参加の回答応答
 *
 */
public class RoomReqAnsResponse extends AbstractCommResponse {

    @Override
    public boolean isValidCommand(final String cmd) {
        if (cmd.equals("ack")) {
            return true;
        }
        return false;
    }

}
