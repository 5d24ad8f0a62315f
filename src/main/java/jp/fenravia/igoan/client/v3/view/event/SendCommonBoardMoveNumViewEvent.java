/*
 * Room event named "commonBoardMoveNum" that carries the current move number under
 * "currentMoveNum" and reads it back as 0 when it was never set.
 */
package jp.fenravia.igoan.client.v3.view.event;

public class SendCommonBoardMoveNumViewEvent extends RoomViewEventImpl {
    public static final String MOVE_NUM = "currentMoveNum";

    public SendCommonBoardMoveNumViewEvent() {
        setName("commonBoardMoveNum");
    }

    public void setMoveNum(int moveNum)
    {
        setValue(MOVE_NUM,moveNum);
    }
    public int getMoveNum()
    {
        // The boxed read turns a missing key into the default 0 instead of failing on unboxing.
        Integer value = (Integer)getValue(MOVE_NUM);
        if(null == value)return 0;
        return value;
    }

}
