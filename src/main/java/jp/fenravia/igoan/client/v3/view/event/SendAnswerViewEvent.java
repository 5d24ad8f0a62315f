/*
 * Builds a "sendServer" event that answers a request. setGameReqType turns the request kind into
 * objType, the id setters and setAnswer store plain entries, and setMove converts a client
 * GameMove into a protocol Move.
 */
package jp.fenravia.igoan.client.v3.view.event;

import jp.fenravia.igoan.client.domain.GameMove;
import jp.fenravia.igoan.protocol.domain.Move;

public class SendAnswerViewEvent 
	extends 
		MapValueViewEventImpl
{
	public SendAnswerViewEvent()
	{
		setName("sendServer");
	}
	public void setGameReqType(String type)
	{
		// "noMatch" and "endGame" both become endGameReqAns, and "restartGame" shares gameReqAns
		// with "game". A null or unlisted type matches nothing, because equals is called on the
		// literal.
		String objType = null;
		if("game".equals(type))objType = "gameReqAns";
		else if("fixMove".equals(type))objType = "fixMoveReqAns";
		else if("suspGame".equals(type))objType = "suspGameReqAns";
		else if("noMatch".equals(type))objType = "endGameReqAns";	// noMatchはendGameReqAnsで対応
		else if("endGame".equals(type))objType = "endGameReqAns";
		else if("stopGame".equals(type))objType = "stopGameReqAns";
		else if("gameConfig".equals(type))objType = "gameConfigAns";
                else if("restartGame".equals(type))objType = "gameReqAns";
		// With no match, any earlier objType stays in the map.
		if(null != objType) setValue("objType",objType);
	}
	public void setGameReqId(int gameReqId)
	{
		setValue("gameReqId",gameReqId);
	}
	public void setRoomReqId(int roomReqId)
	{
		setValue("roomReqId",roomReqId);
	}
	public void setRoomId(int roomId)
	{
		setValue("roomId",roomId);
	}
	public void setFriendReqId(int friendReqId)
	{
		setValue("friendReqId",friendReqId);
	}
	public void setAnswer(String answer)
	{
		setValue("answer",answer);
	}
	public void setMove(GameMove move)
	{
		// Copies only the number, turn and position into a new protocol Move; the move must not be
		// null.
		Move protoMove = new Move();
		protoMove.setNum(move.getNum());
		protoMove.setTurn(move.getTurn());
		protoMove.setPos(move.getPos());
		setValue("move",protoMove);
	}
}
