/*
 * Room event named "roomEventMesg". A message key name and a board type are plain fields, while
 * the user and move number live in the inherited value map. The board type starts as
 * IgoBoard.TYPE.COMMON, and the move number reads as -1 until it is set.
 */
package jp.fenravia.igoan.client.v3.view.event;

import jp.fenravia.igoan.client.domain.IgoBoard;
import jp.fenravia.igoan.client.domain.User;

public class RoomEventMesgEvent extends RoomViewEventImpl {
    private static final int DEFAULT_MOVE_NUM = -1;
    public static final String VALUE_NAME_USER = "user";
    public static final String VALUE_NAME_MOVE_NUM = "moveNum";
    private IgoBoard.TYPE boardType = IgoBoard.TYPE.COMMON;
    private String mesgKeyName;

    public RoomEventMesgEvent() {
        setName("roomEventMesg");
    }

    public void setMesgKeyName(String mesgKeyName) {
            this.mesgKeyName = mesgKeyName;
    }
    public String getMesgKeyName() {
            return mesgKeyName;
    }
    public void setBoardType(IgoBoard.TYPE boardType) {
            this.boardType = boardType;
    }
    public IgoBoard.TYPE getBoardType() {
            return boardType;
    }
    public User getUser(){
            // The cast expects a User under the "user" key; an unset key yields null.
            User value = (User)getValue(VALUE_NAME_USER);
            if(null == value)return null;
            return value;
    }
    public void setUser(User user)
    {
            setValue(VALUE_NAME_USER,user);
    }
    public int getMoveNum() {
            // Reads the value as an Integer so that a missing key gives null rather than failing
            // on unboxing. A fresh event returns -1, and after setMoveNum(12) it returns 12.
            Integer value = (Integer)getValue(VALUE_NAME_MOVE_NUM);
            if(null == value)return DEFAULT_MOVE_NUM;
            return value;
    }
    public void setMoveNum(int moveNum) {
            setValue(VALUE_NAME_MOVE_NUM,moveNum);
    }

}
