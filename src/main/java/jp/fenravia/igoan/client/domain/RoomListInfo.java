/*
 * Wraps a list of rooms, treating a null list as empty, and finds a room's position by linear
 * search on its id.
 */
package jp.fenravia.igoan.client.domain;

import java.util.List;

public class RoomListInfo extends ListInfo {

	/** 対局室のリスト */
	private List<Room> roomList;

	/**
	 * 指定のインデックスに対する対局室を取得します
	 * 
	 * @param index
	 * @return
	 */
	public Room getRoom(int index) {
		if (null == getRoomList()) {
			return null;
		}
		// With a list set, an index outside 0..size-1 throws IndexOutOfBoundsException from
		// List.get.
		return getRoomList().get(index);
	}

	/**
	 * 指定のルームIDを持つ対局室のインデックスを取得します
	 * 
	 * @param roomId
	 * @return
	 */
	public int indexOf(int roomId) {
		if (getRoomList() == null) {
			return -1;
		}

		// The first room with a matching id wins; -1 means no match or no list.
		for (int index = 0; index < getRoomList().size(); index++) {
			Room room = getRoom(index);
			if (room.getId() == roomId) {
				return index;
			}
		}
		return -1;
	}

	/**
	 * 指定のインスタンスと同じルームIDを持つ対局室のインデックスを取得します
	 * 
	 * @param room
	 */
	public int indexOf(Room room) {
		// A null room gives -1. Otherwise only its id is compared, so a different instance with
		// the same id is found.
		if (null == room) {
			return -1;
		}
		return indexOf(room.getId());
	}

	public boolean isEmpty() {
		if (null == getRoomList()) {
			return true;
		}
		return getRoomList().isEmpty();
	}

	public List<Room> getRoomList() {
		return roomList;
	}

	public void setRoomList(List<Room> roomList) {
		this.roomList = roomList;
	}

}
