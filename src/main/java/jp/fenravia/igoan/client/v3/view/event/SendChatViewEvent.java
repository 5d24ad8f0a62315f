/*
 * Builds a "notifyServer" event whose objType starts as chatMesg. The room id, game request id,
 * message text and board go into the value map. Each addLink call turns a client Link into a
 * protocol Link and appends it to a "links" list that is created on first use.
 */
package jp.fenravia.igoan.client.v3.view.event;

import java.util.ArrayList;
import java.util.List;

import jp.fenravia.igoan.client.domain.Link;

public class SendChatViewEvent extends MapValueViewEventImpl {
    public SendChatViewEvent()
    {
        setName("notifyServer");
        setObjType("chatMesg");
    }
    public void setObjType(String objType)
    {
        setValue("objType",objType);
    }
    public void setRoomId(int roomId)
    {
        setValue("roomId",roomId);
    }
    public void setGameReqId(int gameReqId)
    {
        setValue("gameReqId",gameReqId);
    }
    public void setMesg(String mesg)
    {
        setValue("mesg",mesg);
    }
    public void setBoard(String board)
    {
        setValue("board",board);
    }
    public void addLink(Link link)
    {
        jp.fenravia.igoan.protocol.domain.Link protoLink;
        // The type code picks the factory and the client fields it reads. For example, 5 builds a
        // move-number link from getMoveNum, while 6 passes both getMoveNum and getBranchNum.
        switch(link.getType()){
        case 0:
            protoLink = jp.fenravia.igoan.protocol.domain.Link.createUserLink(link.getLabel(),link.getUserId());
            break;
        case 1:
            protoLink = jp.fenravia.igoan.protocol.domain.Link.createGameLink(link.getLabel(),link.getGameId());
            break;
        case 2:
            protoLink = jp.fenravia.igoan.protocol.domain.Link.createCompeLink(link.getLabel(),link.getCompeId());
            break;
        case 3:
            protoLink = jp.fenravia.igoan.protocol.domain.Link.createRoomLink(link.getLabel(),link.getRoomId());
            break;
        case 4:
            protoLink = jp.fenravia.igoan.protocol.domain.Link.createBoardPosLink(link.getLabel(),link.getBoardPos());
            break;
        case 5:
            protoLink = jp.fenravia.igoan.protocol.domain.Link.createMoveNumLink(link.getLabel(),link.getMoveNum());
            break;
        case 6:
            protoLink = jp.fenravia.igoan.protocol.domain.Link.createGameBranchLink(link.getLabel(),link.getMoveNum(),link.getBranchNum());
            break;
        case 7:
            protoLink = jp.fenravia.igoan.protocol.domain.Link.createUrlLink(link.getLabel(),link.getUrl());
            break;
        default:
            // An unknown type code adds nothing and does not create the list.
            return;
        }
        // Expects a list of protocol links under "links". The first accepted link creates and
        // stores the list, and later calls append in call order.
        List<jp.fenravia.igoan.protocol.domain.Link> list = (List<jp.fenravia.igoan.protocol.domain.Link>)getValue("links");
        if(null == list){
            list = new ArrayList<jp.fenravia.igoan.protocol.domain.Link>();
            setValue("links",list);
        }
        list.add(protoLink);
    }
}
