/*
 * Request about a room's dead stones that serves two commands. Both carry a room ID; a "get" also
 * carries an async flag, and a "notify" carries the stones themselves as turn and pos pairs.
 * fromSourceMessage reads the room ID first and then the command-specific part, and toJsonObject
 * writes the same keys in the same split.
 */
package jp.fenravia.igoan.protocol.event;

import java.util.List;

import jp.fenravia.igoan.protocol.domain.DeadStone;

import net.sf.json.JSONArray;
import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeadStoneListRequest extends AbstractCommRequest
{
    private static final Logger log = LoggerFactory.getLogger(DeadStoneListRequest.class);
    
    public static final String NAME_ROOM_ID = "roomId";
    public static final String NAME_STONES = "stones";
    
    private int roomId;
    /**
     * Set only on notify; toJsonObject iterates it for notify, so it must be non-null then.
     */
    private List<DeadStone> stones;
    
    @Override
    public boolean isValidCommand(String cmd)
    {
        // Accepts "get" and "notify" only.
        if(!cmd.equals("get") &&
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
        
        try
        {
            // roomId is required for both commands, so it is read before branching; when it is
            // missing, parsing stops before the async flag or stones are looked at.
            setRoomId(jsonObj.getInt(NAME_ROOM_ID));
        }
        catch(JSONException e)
        {
            if(log.isWarnEnabled())
                log.warn("No room ID found." + 
                    " message: " + getSourceMessage().getMessageAsString());
            
            throw e;
        }
        
        if(getCmd().equals("get"))
        {
            // async is optional: a get without an async key yields false.
            setAsync(jsonObj.optBoolean("async", false));
        }
        else if(getCmd().equals("notify"))
        {
            try
            {
                JSONArray stones = jsonObj.getJSONArray(NAME_STONES);
                // Each array element becomes a DeadStone bean by property name.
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
     * Writes only turn and pos per stone, in list order; an empty list yields an empty array.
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
        jsonObj.put(NAME_ROOM_ID, getRoomId());
        
        // A cmd that is neither get nor notify adds only roomId here.
        if(getCmd().equals("get"))
        {
            jsonObj.put("async", isAsync());
        }
        else if(getCmd().equals("notify"))
        {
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
