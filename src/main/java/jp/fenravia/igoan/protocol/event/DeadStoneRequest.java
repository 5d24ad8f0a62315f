/*
 * Sends one dead-stone marking for a room under the "send" command. fromSourceMessage requires
 * both a room ID and a stone object, binding the stone onto a DeadStone bean, and toJsonObject
 * writes the room ID plus the stone's turn, pos and mark flag.
 */
package jp.fenravia.igoan.protocol.event;

import jp.fenravia.igoan.protocol.domain.DeadStone;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeadStoneRequest extends AbstractCommRequest
{
    private static final Logger log = LoggerFactory.getLogger(DeadStoneRequest.class);
    
    public static final String NAME_ROOM_ID = "roomId";
    public static final String NAME_STONE = "stone";
    
    private int roomId;
    private DeadStone stone;
    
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
            // A missing or non-numeric roomId throws before the stone is read; the warning is
            // logged and the exception rethrown.
            setRoomId(jsonObj.getInt(NAME_ROOM_ID));
        }
        catch(JSONException e)
        {
            if(log.isWarnEnabled())
                log.warn("No room found. " +
                    "message: " + getSourceMessage().getMessageAsString());
            
            throw e;
        }
        
        try
        {
            JSONObject stoneObj = jsonObj.getJSONObject(NAME_STONE);
            // toBean sets the matching DeadStone properties from the stone object.
            setStone((DeadStone)JSONObject.toBean(stoneObj, DeadStone.class));
        }
        catch(JSONException e)
        {
            if(log.isWarnEnabled())
                log.warn("No stone found. " +
                    "message: " + getSourceMessage().getMessageAsString());
            
            throw e;
        }
    }
    
    /**
     * Unlike the list messages, the stone here also carries its mark flag; stone must be set
     * before serialization.
     */
    private JSONObject convertStoneToJsonObject()
    {
        JSONObject obj = new JSONObject();
        obj.put("turn", getStone().getTurn());
        obj.put("pos", getStone().getPos());
        obj.put("mark", getStone().isMark());
        
        return obj;
    }
    
    @Override
    public JSONObject toJsonObject()
    {
        JSONObject jsonObj = super.toJsonObject();
        // The room ID and then the stone object are added to what the base class produced.
        jsonObj.put(NAME_ROOM_ID, getRoomId());
        JSONObject stoneObj = convertStoneToJsonObject();
        jsonObj.put(NAME_STONE, stoneObj);
        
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

    public DeadStone getStone()
    {
        return stone;
    }

    public void setStone(DeadStone stone)
    {
        this.stone = stone;
    }
}
