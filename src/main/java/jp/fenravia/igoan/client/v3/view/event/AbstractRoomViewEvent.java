/*
 * Gives room-event behaviour to a subclass of AbstractViewEvent by forwarding every RoomViewEvent
 * and map-value call to a held RoomViewEventImpl. The room, room id, tab id and value map all live
 * in that delegate rather than in this object. Replacing the delegate through setRoomViewEventImpl
 * therefore swaps all of them at once.
 */
package jp.fenravia.igoan.client.v3.view.event;

import java.util.Map;

import jp.fenravia.igoan.client.domain.Room;

public abstract class AbstractRoomViewEvent
		extends 
			AbstractViewEvent
		implements
			RoomViewEvent 
{
	/**
	 * Created in the constructor, and every forwarding method dereferences it, so it must not be
	 * set to null.
	 */
	private RoomViewEventImpl roomViewEventImpl;
	
	public AbstractRoomViewEvent() 
	{
		setRoomViewEventImpl(new RoomViewEventImpl());
	}
	public void setRoom(Room room) {
		getRoomViewEventImpl().setRoom(room);
	}
	public Room getRoom() {
		return getRoomViewEventImpl().getRoom();
	}
	public void setRoomId(int roomId) {
		getRoomViewEventImpl().setRoomId(roomId);
	}
	public int getRoomId() {
		// The delegate reads the boxed id and returns -1 when no room id was set.
		return getRoomViewEventImpl().getRoomId();
	}
	public void setRoomTabId(int roomTabId) {
		getRoomViewEventImpl().setRoomTabId(roomTabId);
	}
	public Map<String,Object> getValue(){
		return getRoomViewEventImpl().getValue();
	}
	public Object getValue(String name) {
		return getRoomViewEventImpl().getValue(name);
	}
	public void setValue(Map<String,Object> value) {
		getRoomViewEventImpl().setValue(value);
	}
	public void setValue(
			String name,
			Object value) 
	{
		getRoomViewEventImpl().setValue(name,value);
	}
	public int getRoomTabId() {
		return getRoomViewEventImpl().getRoomTabId();
	}
	public RoomViewEventImpl getRoomViewEventImpl() {
		return roomViewEventImpl;
	}
	public void setRoomViewEventImpl(RoomViewEventImpl roomViewEventImpl) {
		this.roomViewEventImpl = roomViewEventImpl;
	}
}
