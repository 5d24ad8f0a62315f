/*
 * Builds a "getServerInfo" request for the gameConfig object type. Its value map holds objType, an
 * optional gameReqId and a nested "game" map that collects the board size and time method.
 */
package jp.fenravia.igoan.client.v3.view.event;

import java.util.HashMap;
import java.util.Map;

public class GetDefGameConfigEvent extends MapValueViewEventImpl 
{
	private Map<String,Object> game;
	
	public GetDefGameConfigEvent()
	{
		setName("getServerInfo");
		setObjType("gameConfig");
		setGame(new HashMap<String,Object>());
		// The nested map is stored by reference, so later setBoardSize and setTimeMethod calls
		// show up in the value map. A map given to setGame after construction is not placed in the
		// value map.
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
	public void setBoardSize(int size)
	{
		getGame().put("boardSize",size);
	}
	public void setTimeMethod(String timeMethod)
	{
		getGame().put("timeMethod",timeMethod);
	}
	public Map<String,Object> getGame() {
		return game;
	}
	public void setGame(Map<String,Object> game) {
		this.game = game;
	}
}
