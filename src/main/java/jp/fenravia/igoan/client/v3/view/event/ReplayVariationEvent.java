/*
 * Event named "replayVariation" that writes a room id, move number, branch number and comment into
 * its value map. Readers use getValue with the public key constants to take the entries back out.
 */
package jp.fenravia.igoan.client.v3.view.event;

public class ReplayVariationEvent extends MapValueViewEventImpl 
{
    public static final String ROOM_ID = "roomId";
    public static final String MOVE_NUM = "moveNum";
    public static final String BRANCH_NUM = "branchNum";
    public static final String COMMENT = "comment";
	
    public ReplayVariationEvent() 
    {
	setName("replayVariation");
    }

    public void setRoomId(int roomId)
    {
	setValue(ROOM_ID,roomId);
    }
    public void setMoveNum(int moveNum)
    {
	setValue(MOVE_NUM,moveNum);
    }
    public void setBranchNum(int branchNum)
    {
	setValue(BRANCH_NUM,branchNum);
    }
    public void setComment(String comment)
    {
	setValue(COMMENT,comment);
    }
}
