/*
 * Asks for confirmation before leaving a room. clean reads the room from a RoomDialogInfo, and
 * getComponent returns null while none is set. The leave button first drops entered rooms opened
 * from this room's tab. Then, if ClientUtility.validateInUse accepts a LEAVE_ROOM InUseFunc, it
 * queues a "leaveRoom" server event and registers that InUseFunc with the timer funcs. It then
 * closes the dialog.
 */
package jp.fenravia.igoan.client.v3.view.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;

import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.RoomDialogInfo;
import jp.fenravia.igoan.client.v3.ClientUtility;
import jp.fenravia.igoan.client.v3.model.InUseFunc;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEventImpl;

/**
 * 退室確認ダイアログ
 */
public class LeaveRoomDialog extends AbstractDialog {
    public static final String BUTTON_LEAVE_ROOM = "LeaveRoomDialog";
    /**
     * Null until clean finds a room; it acts as the flag that lets getComponent build the dialog.
     */
    private Room room;
    /*
     * (非 Javadoc)
     * @see jp.fenravia.igoan.client.v3.view.IgoView#clean()
     */
    @Override
    public void clean() {
        // Clearing first means a dialog info without a room leaves this null, so a stale room from
        // an earlier use is never shown.
        setRoom(null);
        if (!(getDialogInfo() instanceof RoomDialogInfo)) {
            return;
        }
        Room room = ((RoomDialogInfo) getDialogInfo()).getRoom();
        if (null == room) {
            return;
        }
        setRoom(room);
        // super.clean runs only when a room was found.
        super.clean();
    }
    /*
     * (非 Javadoc)
     * @see jp.fenravia.igoan.client.v3.view.IgoView#getComponent()
     */
    @Override
    public JComponent getComponent() {
        if (null == getRoom()) {
            return null;
        }
        return super.getComponent();
    }
    /**
     * 部屋退室イベントを作成する
     */
    private void addLeaveRoomEvent() {
        for (Room enteredRoom : getModelManager().getEnteredRoomList()) {
            // Matches entered rooms whose previous tab id is this room's tab id, so they are
            // removed from the tab list together with it.
            if (getRoom().getTabId() == enteredRoom.getPrevTabId()) {
                // この部屋のタブを元タブとする部屋をタブリストから外す
                getModelManager().removeEnteredRoomByRoomTabId(enteredRoom.getTabId());
            }
        }
        // リクエスト前処理(タイマー処理)
        InUseFunc inUseFunc = new InUseFunc();
        inUseFunc.setFuncType(InUseFunc.FuncType.LEAVE_ROOM);
        inUseFunc.setRoom(getRoom());
        // When validation fails, the server event is not queued and the InUseFunc is not
        // registered.
        if (ClientUtility.validateInUse(inUseFunc, getModelManager())) {
            MapValueViewEventImpl event = new MapValueViewEventImpl();
            event.setName("sendServer");
            event.setValue("objType", "leaveRoom");
            event.setValue("roomId", getRoom().getId());
            getViewManager().addEvent(event);
            // The same InUseFunc passed to validation is kept in the timer funcs after the event
            // is queued.
            getModelManager().getViewModelManager().getTimerFuncs().add(inUseFunc);
        }
    }
    /*
     * (非 Javadoc)
     * @see jp.fenravia.igoan.client.v3.view.dialog.AbstractDialog#addButton(
     * java.lang.String, javax.swing.JButton)
     */
    @Override
    public void addButton(String keyMsgName, JButton button) {
        super.addButton(keyMsgName, button);
        if (BUTTON_LEAVE_ROOM.equals(keyMsgName)) {
            // The leave event is built before the dialog is removed, while getRoom and
            // getDialogInfo still point at this room.
            button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    addLeaveRoomEvent();
                    getModelManager().removeDialog(getDialogInfo());
                }
            });
        }
    }
    public Room getRoom() {
        return room;
    }
    public void setRoom(Room room) {
        this.room = room;
    }
}
