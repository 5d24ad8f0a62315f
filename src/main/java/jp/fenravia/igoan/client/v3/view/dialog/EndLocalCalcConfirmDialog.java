/*
 * Confirms ending a local calculation. clean runs the base reset, then stores the room from a
 * RoomDialogInfo; the room is replaced only when the info carries one. The DIALOG_END button sends
 * an endLocalCalc event with that room through the view model manager and closes the dialog.
 */
package jp.fenravia.igoan.client.v3.view.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.RoomDialogInfo;
import jp.fenravia.igoan.client.v3.view.event.RoomViewEvent;
import jp.fenravia.igoan.client.v3.view.event.RoomViewEventImpl;
import jp.fenravia.igoan.client.view.ImageResource;

public class EndLocalCalcConfirmDialog extends AbstractDialog {
	
	private Room room;
	
	@Override
	public void clean() {
		super.clean();
		
		if (!(getDialogInfo() instanceof RoomDialogInfo)) {
			return;
		}
		Room room = ((RoomDialogInfo) getDialogInfo()).getRoom();
		if (null == room) {
			return;
		}
		setRoom(room);
	}
	
	@Override
	public void addButton(final String name, final JButton button) {
		super.addButton(name, button);
		// Matches by the button resource's name, which is the same key the factory used to create
		// the button.
		if (ImageResource.Button.DIALOG_END.getName().equals(name)) {
			button.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent e) {
					RoomViewEvent roomEvent = new RoomViewEventImpl();
					// The room is read when the button is pressed, so the event carries the room
					// stored by the latest clean.
					roomEvent.setRoom(getRoom());
					roomEvent.setName("endLocalCalc");
					getModelManager().getViewModelManager().addEvent(roomEvent);
					
					getModelManager().removeDialog(getDialogInfo());
				}
			});
		}
	}
	
	/**
	 * @return room
	 */
	public Room getRoom() {
		return room;
	}
	
	/**
	 * @param room セットする room
	 */
	public void setRoom(final Room room) {
		this.room = room;
	}
}
