/*
 * Offers a start-game button for a room whose game has a side assigned to this client. Pressing it
 * queues a start request carrying the room id and that side, then closes the dialog.
 */
package jp.fenravia.igoan.client.v3.view.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;

import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.RoomDialogInfo;
import jp.fenravia.igoan.client.v3.view.event.SendStartGameViewEvent;

public class StartGameDialog extends AbstractDialog {
	private Room room;
	public static final String BUTTON_START_GAME = "StartGame";

	public void clean() {
		// Cleared first so that every early return leaves no room, which makes getComponent return
		// null. super.clean runs only when all the checks pass.
		setRoom(null);

		if (!(getDialogInfo() instanceof RoomDialogInfo)) {
			return;
		}

		Room room = ((RoomDialogInfo) getDialogInfo()).getRoom();

		if ((null == room) || (null == room.getGame())) {
			return;
		}

		String myTurn = room.getGame().getMyTurn();
		if (null == myTurn) {
			return;
		}

		setRoom(room);

		super.clean();
	}

	public JComponent getComponent() {
		if (null == getRoom()) {
			return null;
		}

		return super.getComponent();
	}

	private void addStartGameEvent() {
		SendStartGameViewEvent event = new SendStartGameViewEvent();
		event.setRoomId(getRoom().getId());
		event.setTurn(getRoom().getGame().getMyTurn());
		getViewManager().addEvent(event);
	}

	public void addButton(String name, JButton button) {
		super.addButton(name, button);

		// Only the button named StartGame gets this listener. The start event is queued before the
		// dialog is removed, while getRoom still holds the room.
		if (BUTTON_START_GAME.equals(name)) {
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					StartGameDialog.this.addStartGameEvent();
					getModelManager().removeDialog(StartGameDialog.this.getDialogInfo());
				}
			});
		}
	}

	/**
	 * @return the room
	 */
	public Room getRoom() {
		return room;
	}

	/**
	 * @param room
	 *            the room to set
	 */
	public void setRoom(Room room) {
		this.room = room;
	}
}
