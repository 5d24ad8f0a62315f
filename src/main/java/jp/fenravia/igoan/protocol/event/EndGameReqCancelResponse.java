/*
 * Plain acknowledgement for an end-game cancellation; only "ack" is accepted.
 */
package jp.fenravia.igoan.protocol.event;

public class EndGameReqCancelResponse extends AbstractCommResponse
{
    @Override
    public boolean isValidCommand(String cmd)
    {
        if(cmd.equals("ack"))
        {
            return true;
        }
        else return false;
    }
}
