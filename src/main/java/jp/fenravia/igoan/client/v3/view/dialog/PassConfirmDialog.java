/*
 * Confirms a pass. Pressing the button added under PassConfirm sends a pass move for the room open
 * in the current tab, then removes the dialog.
 */
package jp.fenravia.igoan.client.v3.view.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.v3.view.event.SendGameMoveViewEvent;

/**
 * パス確認ダイアログ.
 *
 */
public class PassConfirmDialog extends AbstractDialog implements ActionListener

{

    /** パスボタン名 */
    public static final String BUTTON_PASS = "PassConfirm";


    @Override
    public void addButton(String key, JButton button) {
        super.addButton(key, button);
        if (BUTTON_PASS.equals(key)) {
            button.addActionListener(this);
        }
    }


    /**
     * パス要求を送信する.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        int location = this.getModelManager().getTabId();
        Room room = this.getModelManager().getEnteredRoomByTabId(location);
        // With no room entered in the current tab, nothing is sent and the dialog stays open.
        if (null == room) {
            return;
        }
        this.getViewManager().playSound("Pass");
        SendGameMoveViewEvent event = new SendGameMoveViewEvent();
        event.setName("sendServer");
        event.setRoomId(room.getId());
        // The move number is one past the moves already recorded; for example, 42 recorded moves
        // give 43.
        event.setNum(room.getGame().getIgoBoard().getMoveList().size() + 1);
        event.setElapsed(room.getGame().getIgoBoard().getElapsed());
        // -1 is the position sent for this pass move.
        event.setPos(-1);
        event.setTurn(room.getGame().getMyTurn());
        this.getViewManager().addEvent(event);

        // The dialog is removed only after the event has been queued.
        this.getModelManager().removeDialog(this.getDialogInfo());
    }
}
