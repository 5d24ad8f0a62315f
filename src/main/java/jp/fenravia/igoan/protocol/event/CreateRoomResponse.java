/*
 * Reply to a room-creation request: an "ack" carries no room ID, while a "notify" carries the ID
 * of the created room, read in fromSourceMessage and written in toJsonObject under the same key.
 */
package jp.fenravia.igoan.protocol.event;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CreateRoomResponse extends AbstractCommResponse
{
    private static final Logger log = LoggerFactory.getLogger(CreateRoomResponse.class);
    
    public static final String NAME_ROOM_ID = "roomId";
    
    /**
     * Stays 0 unless a notify was parsed or setRoomId was called.
     */
    private int roomId;

    @Override
    public boolean isValidCommand(String cmd)
    {
        // Accepts only "ack" and "notify".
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
                // getInt throws JSONException when roomId is absent or not numeric; it is logged
                // and rethrown.
                setRoomId(jsonObj.getInt(NAME_ROOM_ID));
            }
            catch(JSONException e)
            {
                if(log.isWarnEnabled())
                    log.warn("No room ID found." + 
                        " message: " + getSourceMessage().getMessageAsString());
                
                throw e;
            }
        }
    }

    @Override
    public JSONObject toJsonObject()
    {
        JSONObject jsonObj = super.toJsonObject();
        
        // Symmetric with fromSourceMessage: only notify adds roomId.
        if(getCmd().equals("notify"))
        {
            jsonObj.put(NAME_ROOM_ID, getRoomId());
        }
        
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
