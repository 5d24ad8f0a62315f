/*
 * Carries a paged list of competitions as a protocol response. For "ack" neither parsing nor
 * serialization touches the three fields, while a "notify" carries the start row, the total row
 * count and the competitions themselves. fromSourceMessage fills the fields from the parsed source
 * JSON, and toJsonObject writes them back under the same key constants, so the two directions stay
 * in step only while they share those names.
 */
package jp.fenravia.igoan.protocol.event;

import java.util.List;

import jp.fenravia.igoan.protocol.domain.Compe;

import net.sf.json.JSONArray;
import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CompeListResponse extends AbstractCommResponse
{
    private static final Logger log = LoggerFactory.getLogger(CompeListResponse.class);
    
    /**
     * Keys shared by parsing and serialization; changing one changes the wire format in both
     * directions.
     */
    public static final String NAME_START_ROW = "startRow";
    public static final String NAME_TOTAL_ROWS = "totalRows";
    public static final String NAME_COMPES = "compes";

    /**
     * Offset and overall count are set only on the notify path; otherwise they stay 0.
     */
    private int startRow;
    private int totalRows;
    /**
     * Null until set; toJsonObject iterates it on notify, so it must be set before then.
     */
    private List<Compe> compes;
    
    @Override
    public boolean isValidCommand(String cmd)
    {
        // Accepts only "ack" and "notify"; cmd must not be null because equals is called on it.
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
        // The cast assumes the source message parses to a JSON object, not an array.
        JSONObject jsonObj = (JSONObject)getSourceMessage().getMessageAsJson();
        
        if(getCmd().equals("notify"))
        {
            try
            {
                // Each required key is read in its own try so the warning names the exact missing
                // field; getInt throws JSONException when the key is absent or not numeric, and
                // the exception is rethrown after logging so the caller sees the failure. Fields
                // read before a failing one stay set.
                setStartRow(jsonObj.getInt(NAME_START_ROW));
            }
            catch(JSONException e)
            {
                // The guard skips building the message string when warnings are off.
                if(log.isWarnEnabled())
                    log.warn("No start row found." + 
                        " message: " + getSourceMessage().getMessageAsString());
                
                throw e;
            }
            
            try
            {
                setTotalRows(jsonObj.getInt(NAME_TOTAL_ROWS));
            }
            catch(JSONException e)
            {
                if(log.isWarnEnabled())
                    log.warn("No total rows found." + 
                        " message: " + getSourceMessage().getMessageAsString());
                
                throw e;
            }
            
            try
            {
                JSONArray compes = jsonObj.getJSONArray(NAME_COMPES);
                // json-lib maps each array element onto a new Compe bean by property name.
                setCompes(JSONArray.toList(compes, Compe.class));
            }
            catch(JSONException e)
            {
                if(log.isWarnEnabled())
                    log.warn("No compes found." + 
                        " message: " + getSourceMessage().getMessageAsString());
                
                throw e;
            }
        }
    }
    
    /**
     * Builds one JSON object per competition from an explicit set of twelve keys, so a property
     * added to Compe is not sent until it is added here; output order follows list order.
     */
    private JSONArray convertCompesToJsonArray()
    {
        JSONArray array = new JSONArray();
        
        for(Compe compe : getCompes())
        {
            JSONObject obj = new JSONObject();
            obj.put("id", compe.getId());
            obj.put("name", compe.getName());
            obj.put("startTime", compe.getStartTime());
            obj.put("endTime", compe.getEndTime());
            obj.put("imageUrl", compe.getImageUrl());
            obj.put("maxMembers", compe.getMaxMembers());
            obj.put("minMembers", compe.getMinMembers());
            obj.put("maxIgoRank", compe.getMaxIgoRank());
            obj.put("minIgoRank", compe.getMinIgoRank());
            obj.put("status", compe.getStatus());
            obj.put("type", compe.getType());
            obj.put("numMembers", compe.getNumMembers());
            
            array.put(obj);
        }

        return array;
    }
    
    @Override
    public JSONObject toJsonObject()
    {
        JSONObject jsonObj = super.toJsonObject();
        
        // Fields are written only for notify, mirroring fromSourceMessage, so an ack carries only
        // what the base class puts.
        if(getCmd().equals("notify"))
        {
            jsonObj.put(NAME_START_ROW, getStartRow());
            jsonObj.put(NAME_TOTAL_ROWS, getTotalRows());
            jsonObj.put(NAME_COMPES, convertCompesToJsonArray());
        }

        return jsonObj;
    }

    public int getStartRow()
    {
        return startRow;
    }

    public void setStartRow(int startRow)
    {
        this.startRow = startRow;
    }

    public int getTotalRows()
    {
        return totalRows;
    }

    public void setTotalRows(int totalRows)
    {
        this.totalRows = totalRows;
    }

    public List<Compe> getCompes()
    {
        return compes;
    }

    public void setCompes(List<Compe> compes)
    {
        this.compes = compes;
    }
}
