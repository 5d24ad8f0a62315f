/*
 * Acknowledges a room lock request. It accepts only the ack command and adds no fields of its own.
 */
package jp.fenravia.igoan.protocol.event;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ルームロック応答
 */
public class RoomLockResponse extends AbstractCommResponse {

    /** ロガー */
    private static final Logger log = LoggerFactory.getLogger(RoomLockResponse.class);

    @Override
    public boolean isValidCommand(final String cmd) {
        if (cmd.equals("ack")) {
            return true;
        }
        return false;
    }

}
