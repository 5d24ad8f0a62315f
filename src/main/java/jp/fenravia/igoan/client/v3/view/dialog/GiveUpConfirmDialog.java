/*
 * Confirms resignation: on the give-up button, it finds the room entered in the current tab and
 * queues a "giveUp" request carrying that room's id, then closes the dialog.
 */
package jp.fenravia.igoan.client.v3.view.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.v3.view.event.SendRequestViewEvent;

/**
 * 投了確認ダイアログ
 */
public class GiveUpConfirmDialog extends AbstractDialog implements ActionListener {
    public static final String BUTTON_GIVE_UP = "GiveUpConfirm";

    /*
     * (非 Javadoc)
     * @see jp.fenravia.igoan.client.v3.view.dialog.AbstractDialog#addButton(
     * java.lang.String, javax.swing.JButton)
     */
    @Override
    public void addButton(String keyMsgName, JButton button) {
        super.addButton(keyMsgName, button);
        if (BUTTON_GIVE_UP.equals(keyMsgName)) {
            button.addActionListener(this);
        }
    }


	/*
     * (非 Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(
     * java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // The room is looked up by the model manager's current tab id, so the request targets
        // whichever room tab is active when the button is pressed.
        int location = getModelManager().getTabId();
        Room room = getModelManager().getEnteredRoomByTabId(location);
        // With no room for that tab, nothing is sent and the dialog is left open.
        if (null == room) {
        	return;
        }

        SendRequestViewEvent event = new SendRequestViewEvent();
        event.setGameReqType("giveUp");
        event.setRoomId(room.getId());
        getViewManager().addEvent(event);
        // The dialog closes only after the event is queued.
        getModelManager().removeDialog(getDialogInfo());
    }
}
