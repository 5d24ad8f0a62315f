/*
 * Carries a room-creation request whose single payload is a Room, under the "send" command only.
 * fromSourceMessage binds the whole "room" object onto a Room bean, while toJsonObject builds the
 * outgoing object by hand from the room's comment, optional locks, opponent rank range and game
 * settings.
 */
package jp.fenravia.igoan.protocol.event;

import jp.fenravia.igoan.protocol.domain.Game;
import jp.fenravia.igoan.protocol.domain.Room;
import jp.fenravia.igoan.protocol.domain.User;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CreateRoomRequest extends AbstractCommRequest
{
    private static final Logger log = LoggerFactory.getLogger(CreateRoomRequest.class);

    public static final String NAME_ROOM = "room";

    private Room room;
    
    @Override
    public boolean isValidCommand(String cmd)
    {
        // Only "send" is valid; cmd must not be null.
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
            // getJSONObject throws when "room" is missing or not an object; the exception is
            // logged with the raw message and rethrown.
            JSONObject room = jsonObj.getJSONObject(NAME_ROOM);
            // toBean copies matching properties onto a new Room, so incoming keys need not match
            // the subset written back out below.
            setRoom((Room)JSONObject.toBean(room, Room.class));
        }
        catch(JSONException e)
        {
            if(log.isWarnEnabled())
                log.warn("No room found." + 
                    " message: " + getSourceMessage().getMessageAsString());
            
            throw e;
        }
    }

    /**
     * Only the opponent's rank range is sent; opp must be non-null.
     */
    private JSONObject convertOpponentToJsonObject(User opp)
    {
        JSONObject oppObj = new JSONObject();
        oppObj.put("maxIgoRank", opp.getMaxIgoRank());
        oppObj.put("minIgoRank", opp.getMinIgoRank());
        
        return oppObj;
    }
    
    private JSONObject convertGameToJsonObject(Game game)
    {
        JSONObject gameObj = new JSONObject();
        gameObj.put("boardSize", game.getBoardSize());
        gameObj.put("timeMethod", game.getTimeMethod());
        gameObj.put("timeLimit", game.getTimeLimit());
        gameObj.put("extraFreq", game.getExtraFreq());
        gameObj.put("extraTime", game.getExtraTime());
        gameObj.put("overKomi", game.getOverKomi());
        gameObj.put("overTime", game.getOverTime());
        gameObj.put("rating", game.isRating());
        
        // playStyle is sent only when it differs from the default, so an absent key on the wire
        // stands for the default style.
        if(!Game.DEFAULT_PLAYER_STYLE.equals(game.getPlayerStyle()))
            gameObj.put("playStyle", game.getPlayerStyle());
        
        return gameObj;
    }
    
    /**
     * Room, its opponent and its game must all be set before serialization. Each lock is omitted
     * when null or empty per StringUtils.isEmpty, e.g. an enterLock of "" produces no key at all.
     */
    private JSONObject convertRoomToJsonObject()
    {
        JSONObject obj = new JSONObject();
        obj.put("comment", getRoom().getComment());
        
        if(!StringUtils.isEmpty(getRoom().getEnterLock()))
            obj.put("enterLock", getRoom().getEnterLock());
        
        if(!StringUtils.isEmpty(getRoom().getStartLock()))
            obj.put("startLock", getRoom().getStartLock());
        
        obj.put("opponent", 
            convertOpponentToJsonObject(getRoom().getOpponent()));
        
        obj.put("game", 
            convertGameToJsonObject(getRoom().getGame()));
        
        return obj;
    }
    
    @Override
    public JSONObject toJsonObject()
    {
        JSONObject jsonObj = super.toJsonObject();
        // The room object is added on top of whatever the base class put.
        jsonObj.put(NAME_ROOM, convertRoomToJsonObject());
        return jsonObj;
    }

    public Room getRoom()
    {
        return room;
    }

    public void setRoom(Room room)
    {
        this.room = room;
    }
}
