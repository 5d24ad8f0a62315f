/*
 * Reply carrying a room's dead stones. An "ack" carries nothing of its own, while a "notify"
 * carries the room ID and the stones as turn and pos pairs; fromSourceMessage reads both only for
 * notify, and toJsonObject writes both only for notify, under the same key constants.
 */
package jp.fenravia.igoan.protocol.event;

import java.util.List;

import jp.fenravia.igoan.protocol.domain.DeadStone;

import net.sf.json.JSONArray;
import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeadStoneListResponse extends AbstractCommResponse
{
    private static final Logger log = LoggerFactory.getLogger(DeadStoneListResponse.class);
    
    public static final String NAME_ROOM_ID = "roomId";
    public static final String NAME_STONES = "stones";

    /**
     * Both stay at their defaults, 0 and null, for an ack.
     */
    private int roomId;
    private List<DeadStone> stones;
    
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
                // The room ID is read before the stones, so when it is missing the stones are not
                // parsed; each failure is logged with the raw message and rethrown.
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
                JSONArray stones = jsonObj.getJSONArray(NAME_STONES);
                // json-lib turns each array element into a DeadStone bean by property name.
                List<DeadStone> stoneList = JSONArray.toList(stones, DeadStone.class);
                setStones(stoneList);
            }
            catch(JSONException e)
            {
                if(log.isWarnEnabled())
                    log.warn("No stones found." + 
                        " message: " + getSourceMessage().getMessageAsString());
                
                throw e;
            }
        }
    }
    
    /**
     * Each stone contributes only turn and pos; stones must be set, since the loop throws on a
     * null list.
     */
    private JSONArray convertStonesToJsonArray()
    {
        JSONArray array = new JSONArray();
        
        for(DeadStone stone : getStones())
        {
            JSONObject obj = new JSONObject();
            obj.put("turn", stone.getTurn());
            obj.put("pos", stone.getPos());

            array.put(obj);
        }
        
        return array;
    }
    
    @Override
    public JSONObject toJsonObject()
    {
        JSONObject jsonObj = super.toJsonObject();
        
        if(getCmd().equals("notify"))
        {
            // Mirrors fromSourceMessage: both keys appear only on notify.
            jsonObj.put(NAME_ROOM_ID, getRoomId());
            JSONArray array = convertStonesToJsonArray();
            jsonObj.put(NAME_STONES, array);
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

    public List<DeadStone> getStones()
    {
        return stones;
    }

    public void setStones(List<DeadStone> stones)
    {
        this.stones = stones;
    }
}
