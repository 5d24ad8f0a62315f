/*
 * Stores the room, room id and tab id in the inherited value map, and sets no event name. The
 * getters read boxed values and substitute a default when a key is missing: -1 for the room id and
 * 0 for the tab id.
 */
package jp.fenravia.igoan.client.v3.view.event;

import jp.fenravia.igoan.client.domain.Room;

public class RoomViewEventImpl 
	extends 
		MapValueViewEventImpl 
	implements 
		RoomViewEvent 
{
	@Override
	public Room getRoom() {
		return (Room) getValue(ROOM);
	}
	@Override
	public void setRoom(Room room) {
		setValue(ROOM,room);
	}

	@Override
	public void setRoomId(int roomId) 
	{
		setValue(ROOM_ID,roomId);
	}
	@Override
	public int getRoomId() {
		// The cast to Integer lets a missing key come back as null. A fresh event returns -1, and
		// after setRoomId(5) it returns 5.
		Integer value = (Integer)getValue(ROOM_ID);
		if(null == value)return -1;
		return value;
	}
	@Override
	public void setRoomTabId(int roomTabId)
	{
		setValue(ROOM_TAB_ID,roomTabId);
	}
	@Override
	public int getRoomTabId() {
		Integer value = (Integer)getValue(ROOM_TAB_ID);
		if(null == value) return 0;
		return value;
	}
}
