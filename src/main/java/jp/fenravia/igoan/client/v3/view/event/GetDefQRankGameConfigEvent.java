/*
 * Builds a "getServerInfo" request for the gameConfig object type that carries two nested maps.
 * "qRankGame" receives the qRank value and "game" receives the time method, while objType and
 * gameReqId sit at the top level of the value map.
 */
package jp.fenravia.igoan.client.v3.view.event;

import java.util.HashMap;
import java.util.Map;

public class GetDefQRankGameConfigEvent extends MapValueViewEventImpl 
{
    private Map<String,Object> qRankGame;
    private Map<String,Object> game;
	
    public GetDefQRankGameConfigEvent()
    {
	setName("getServerInfo");
	setObjType("gameConfig");
	setqRankGame(new HashMap<String,Object>());
	// Stored by reference, so setqRank writes land in the value map. Replacing the map through
	// setqRankGame afterwards leaves the value map holding this one.
	setValue("qRankGame",getqRankGame());
	setGame(new HashMap<String,Object>());
	// The same by-reference rule holds for the "game" map that setTimeMethod fills.
	setValue("game",getGame());
    }
    
    public void setObjType(String objType) 
    {
	setValue("objType",objType);
    }
    public void setGameReqId(int gameReqId)
    {
	setValue("gameReqId",gameReqId);
    }
    public void setqRank(int qRank)
    {
	getqRankGame().put("qRank",qRank);
    }
    public void setTimeMethod(String timeMethod)
    {
	getGame().put("timeMethod",timeMethod);
    }
    public Map<String,Object> getqRankGame() 
    {
	return qRankGame;
    }
    
    public void setqRankGame(Map<String,Object> game) 
    {
	this.qRankGame = game;
    }
    public Map<String,Object> getGame()
    {
	return game;
    }
    public void setGame(Map<String,Object> game) 
    {
	this.game = game;
    }
}
