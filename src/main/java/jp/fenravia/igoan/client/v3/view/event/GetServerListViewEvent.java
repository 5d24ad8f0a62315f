/*
 * Builds a "getServerInfo" request for a list from the server. Paging, ordering, user,
 * competition, own-game and status filters go straight into the value map under their own keys.
 * setType chooses the list family: objType becomes userList, roomList or gameList, and a second
 * key (userType, roomType or gameType) picks the subset.
 */
package jp.fenravia.igoan.client.v3.view.event;

import java.util.List;

import jp.fenravia.igoan.client.domain.ListInfo;

public class GetServerListViewEvent extends MapValueViewEventImpl 
{
	public GetServerListViewEvent()
	{
		setName("getServerInfo");
	}
	
	public void setStartRow(int startRow)
	{
		setValue("startRow",startRow);
	}
	public void setMaxRows(int maxRows)
	{
		setValue("maxRows",maxRows);
	}
	public void setOrderBy(String orderBy)
	{
		setValue("orderBy",orderBy);
	}
	public void setOrderDir(String orderDir)
	{
		setValue("orderDir",orderDir);
	}
	/**
	 * A null type throws NullPointerException at the switch. Calling this twice overwrites objType
	 * but keeps the earlier subset key; for example, ONLINE_USER then ALL_ROOM leaves userType
	 * "online" beside roomType "all".
	 */
	public void setType(ListInfo.Name type) 
	{
		// Several list names share one request: HOME_FRIEND and FRIEND both ask for friend users,
		// WAIT_OPP_ROOM and ON_GAME_ROOM both ask for game rooms, and FINISHED_GAME and
		// USER_FINISHED_GAME both ask for finished games.
		switch(type)
		{
			case ONLINE_USER:
				setValue("objType","userList");
				setValue("userType","online");
				break;
			case HOME_FRIEND:
			case FRIEND:
				setValue("objType","userList");
				setValue("userType","friend");
				break;
			case ALL_ROOM:
				setValue("objType","roomList");
				setValue("roomType","all");
				break;
			case WAIT_OPP_ROOM:
			case ON_GAME_ROOM:
				setValue("objType","roomList");
				setValue("roomType","game");
				break;
			case REPLAY_ROOM:
				setValue("objType","roomList");
				setValue("roomType","replay");
				break;
			case SUSPENDED_GAME:
				setValue("objType","gameList");
				setValue("gameType","suspended");
				break;
			case SCHEDULE:
				setValue("objType","gameList");
				setValue("gameType","scheduled");
				break;
			case FINISHED_GAME:
			case USER_FINISHED_GAME:
				setValue("objType","gameList");
				setValue("gameType","finished");
				break;
			// Any other list name adds nothing to the map.
			default:
				break;
		}
	}
	public void setUserId(int userId)
	{
		setValue("userId",userId);
	}
	public void setMyGame(boolean isMyGame)
	{
		setValue("myGame",isMyGame);
	}
	public void setCompeId(int compeId)
	{
		setValue("compeId",compeId);
	}
	public void setStatus(List<String> statuses)
	{
		setValue("statuses",statuses);
	}
}
