/*
 * Reply to an end-game answer: "ack" carries nothing of its own, while "notify" carries the remain
 * count, which is read and written only for notify.
 */
package jp.fenravia.igoan.protocol.event;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EndGameReqAnsResponse extends AbstractCommResponse
{
    private static final Logger log = LoggerFactory.getLogger(EndGameReqAnsResponse.class);
    
    public static final String NAME_REMAIN = "remain";

    /**
     * Stays 0 for an ack.
     */
    private int remain;
    
    @Override
    public boolean isValidCommand(String cmd)
    {
        // Accepts "ack" and "notify" only.
        if(!cmd.equals("ack") &&
            !cmd.equals("notify"))
        {
            return false;
        }
        else return true;
    }

    @Override
    public void fromSourceMessage()
    {
        JSONObject jsonObj = (JSONObject)getSourceMessage().getMessageAsJson();
        
        if(getCmd().equals("notify"))
        {
            try
            {
                // Here remain is required, unlike in the request where it is optional; getInt
                // throws when it is missing, and the exception is rethrown after logging.
                setRemain(jsonObj.getInt(NAME_REMAIN));
            }
            catch(JSONException e)
            {
                if(log.isWarnEnabled())
                    log.warn("No remain found." + 
                        " message: " + getSourceMessage().getMessageAsString());
                
                throw e;
            }
        }
    }

    @Override
    public JSONObject toJsonObject()
    {
        JSONObject jsonObj = super.toJsonObject();
        
        // Written only for notify, matching fromSourceMessage.
        if(getCmd().equals("notify"))
        {
            jsonObj.put(NAME_REMAIN, getRemain());
        }

        return jsonObj;
    }
    
    public int getRemain()
    {
        return remain;
    }

    public void setRemain(int remain)
    {
        this.remain = remain;
    }
}
