/*
 * Cancels an end-game request for one room under the "send" command; the room ID is the only
 * field, required when parsing and always written.
 */
package jp.fenravia.igoan.protocol.event;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EndGameReqCancelRequest extends AbstractCommRequest
{
    private static final Logger log = LoggerFactory.getLogger(EndGameReqCancelRequest.class);
    
    public static final String NAME_ROOM_ID = "roomId";
    
    private int roomId;

    @Override
    public boolean isValidCommand(String cmd)
    {
        // Only "send" is valid.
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
            // getInt throws JSONException when roomId is absent or not numeric; it is logged and
            // rethrown, leaving roomId at its previous value.
            setRoomId(jsonObj.getInt(NAME_ROOM_ID));
        }
        catch(JSONException e)
        {
            if(log.isWarnEnabled())
                log.warn("No room ID found. " +
                    "message: " + getSourceMessage().getMessageAsString());
            
            throw e;
        }
    }

    @Override
    public JSONObject toJsonObject()
    {
        JSONObject jsonObj = super.toJsonObject();
        jsonObj.put(NAME_ROOM_ID, getRoomId());
        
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
}
