/*
 * Builds a "sendServer" event that cancels a request. The request kind maps to a Cancel objType,
 * the ids go in as plain entries, and the move is copied into a protocol Move.
 */
package jp.fenravia.igoan.client.v3.view.event;

import jp.fenravia.igoan.client.domain.GameMove;
import jp.fenravia.igoan.protocol.domain.Move;

public class SendCancelViewEvent extends MapValueViewEventImpl {
    public SendCancelViewEvent() 
    {
	setName("sendServer");
    }

    public void setGameReqType(String type)
    {
	// "noMatch" and "endGame" both become endGameReqCancel, and "restartGame" shares gameReqCancel
	// with "game". "gameConfig" is not listed, so it leaves objType unchanged.
	String objType = null;
	if("game".equals(type))objType = "gameReqCancel";
	else if("fixMove".equals(type))objType = "fixMoveReqCancel";
	else if("suspGame".equals(type))objType = "suspGameReqCancel";
	else if("noMatch".equals(type))objType = "endGameReqCancel";	// noMatchはendGameReqCancelで対応
	else if("endGame".equals(type))objType = "endGameReqCancel";
	else if("stopGame".equals(type))objType = "stopGameReqCancel";
        else if("restartGame".equals(type))objType = "gameReqCancel";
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
    public void setMove(GameMove move)
    {
	// Copies only the number, turn and position; the move must not be null.
	Move protoMove = new Move();
	protoMove.setNum(move.getNum());
	protoMove.setTurn(move.getTurn());
	protoMove.setPos(move.getPos());
	setValue("move",protoMove);
    }
}
