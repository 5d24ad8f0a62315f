package jp.fenravia.igoan.client.v3.view.dialog;

import java.text.MessageFormat;

import javax.swing.JComponent;

import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.RoomDialogInfo;
import jp.fenravia.igoan.client.v3.ClientUtility;

/**
 * Shows a finished game's result. clean clears the stored room, then keeps it only when the info
 * holds a room whose game has a winner, formatting the result text into the message. getComponent
 * returns null while no room is stored, so the dialog yields no component without a result.
 */
public class EndGameDialog extends AbstractDialog {
	
	private Room room;
	
	@Override
	public void clean() {
		setRoom(null);
		
		if (!(getDialogInfo() instanceof RoomDialogInfo)) {
			return;
		}
		Room room = ((RoomDialogInfo) getDialogInfo()).getRoom();
		if (null == room) {
			return;
		}
		Game game = room.getGame();
		if (null != game && null != game.getWinnerTurn()) {
			// have result
			String result = ClientUtility.convertGameResult(getViewManager().getViewResourceManager(),
					game.getWinnerTurn(), game.getType(), game.getDiff(),
					game.isDiffHalf());
			// getMessage holds the template set by the factory; the converted result text fills
			// its first placeholder.
			String format = MessageFormat.format(getMessage(), result);
			getMesgLabel().setText(format);
			
			setRoom(room);
		} else {
			// no result
			return;
		}
	}
	
	@Override
	public JComponent getComponent() {
		if (null == getRoom()) {
			return null;
		}
		return super.getComponent();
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
