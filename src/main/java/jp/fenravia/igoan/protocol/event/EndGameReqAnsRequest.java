/*
 * Answers a request to end a game, under the "send" command. It carries a room ID and an answer
 * string, both required when parsing, plus an optional remain count; toJsonObject writes all
 * three.
 */
package jp.fenravia.igoan.protocol.event;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EndGameReqAnsRequest extends AbstractCommRequest
{
    private static final Logger log = LoggerFactory.getLogger(EndGameReqAnsRequest.class);
    
    public static final String NAME_ROOM_ID = "roomId";
    public static final String NAME_ANSWER = "answer";
    public static final String NAME_REMAIN = "remain";
    
    private int roomId;
    private String answer;
    /**
     * Defaults to 0 when the incoming message has no remain key.
     */
    private int remain;
    
    @Override
    public boolean isValidCommand(String cmd)
    {
        if(cmd.equals("send"))
        {
            return true;
        }
        else return false;
    }

    @Override
    public void fromSourceMessage()
    {
        JSONObject jsonObj = (JSONObject)getSourceMessage().getMessageAsJson();
        
        try
        {
            setRoomId(jsonObj.getInt(NAME_ROOM_ID));
        }
        catch(JSONException e)
        {
            if(log.isWarnEnabled())
                log.warn("No room ID found." + 
                    " message: " + getSourceMessage().getMessageAsString());
            
            throw e;
        }
        
        try
        {
            // getString throws JSONException when answer is absent; the warning is logged and the
            // exception rethrown.
            setAnswer(jsonObj.getString(NAME_ANSWER));
        }
        catch(JSONException e)
        {
            if(log.isWarnEnabled())
                log.warn("No answer found." + 
                    " message: " + getSourceMessage().getMessageAsString());
            
            throw e;
        }
        
        // optInt yields 0 when remain is missing, so an absent value and an explicit 0 look the
        // same after parsing.
        setRemain(jsonObj.optInt(NAME_REMAIN));
    }

    @Override
    public JSONObject toJsonObject()
    {
        JSONObject jsonObj = super.toJsonObject();
        jsonObj.put(NAME_ROOM_ID, getRoomId());
        jsonObj.put(NAME_ANSWER, getAnswer());
        // putOpt skips only null values, and the boxed int is never null, so remain is always
        // written, as 0 when unset.
        jsonObj.putOpt(NAME_REMAIN, getRemain());
        
        return jsonObj;
    }

    public int getRoomId()
    {
        return roomId;
    }

    public void setRoomId(int roomId)
    {
        this.roomId = roomId;
    }

    public String getAnswer()
    {
        return answer;
    }

    public void setAnswer(String answer)
    {
        this.answer = answer;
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
