/*
 * Dialog info tied to a room; two instances match when both hold rooms with the same id.
 */
package jp.fenravia.igoan.client.domain;

public class RoomDialogInfo extends DialogInfo {

	/** 対局室情報 */
	private Room room;

	@Override
	public boolean matches(DialogInfo other) {
		if (null == other) {
			return false;
		}

		if (!(other instanceof RoomDialogInfo)) {
			return false;
		}

		Room otherRoom = ((RoomDialogInfo) other).getRoom();

		return matches(otherRoom);
	}

	public boolean matches(Room otherRoom) {
		// A missing room on either side gives false, so two infos without rooms never match, even
		// the same instance.
		if (null == getRoom()) {
			return false;
		}

		if (null == otherRoom) {
			return false;
		}
		return (getRoom().getId() == otherRoom.getId());
	}

	public Room getRoom() {
		return room;
	}

	public void setRoom(Room room) {
		this.room = room;
	}

}
