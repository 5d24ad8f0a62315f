/*
 * Contract for events about a room, adding a Room, a room id and a room tab id to the map-value
 * event, addressed through the key constants declared here.
 */
package jp.fenravia.igoan.client.v3.view.event;

import jp.fenravia.igoan.client.domain.Room;

public interface RoomViewEvent extends MapValueViewEvent {
    public static final String ROOM = "room";
    public static final String ROOM_ID = "roomId";
    /**
     * The implementation reads a missing tab id as 0.
     */
    public static final String ROOM_TAB_ID = "roomTabId";
    public void setRoom(Room room);
    /**
     * valueMapから取得したroomを返します。
     * 
     * @return <p>getValue().get(ROOM)の値を返します</p>
     */
    public Room getRoom();
    public void setRoomId(int roomId);
    /**
     * roomIdを取得します。
     * @return <p>roomIdが指定されていない場合：-1</p>
     *         <p>getValue().get(ROOM_ID)の値を返します</p>
     */
    public int getRoomId();
    /**
     * ルームのタブIDを指定します。
     * 
     * @param roomTabId
     */
    public void setRoomTabId(int roomTabId);
    /**
     * ルームのタブIDを取得します。
     * 
     * @return roomTabId
     */
    public int getRoomTabId();
}
