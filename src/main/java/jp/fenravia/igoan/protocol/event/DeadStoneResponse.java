/*
 * Plain acknowledgement for a dead-stone request; only "ack" is accepted.
 */
package jp.fenravia.igoan.protocol.event;

public class DeadStoneResponse extends AbstractCommResponse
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
