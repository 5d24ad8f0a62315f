/*
 * Shows a dialog for a room request and records it in the RoomReqManager. Both a RoomReq and a
 * DialogInfo must be in the event, or nothing happens. Any dialog already recorded for the same
 * request id is closed with a removeDialog event. The new dialog is then stored under that id and
 * an addDialog event is queued, so each request id keeps one dialog in the map.
 */
package jp.fenravia.igoan.client.v3.view.controller;

import jp.fenravia.igoan.client.domain.DialogInfo;
import jp.fenravia.igoan.client.domain.RoomReq;
import jp.fenravia.igoan.client.v3.model.RoomReqManager;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEvent;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEventImpl;

/**
 * ダイアログ追加Controller
 *
 */
public class AddRoomReqDialogController extends AbstractViewController {

    /** キー：ダイアログ情報 */
    public static final String DIALOG_INFO = "dialogKey";

    /** キー：リクエスト */
    public static final String ROOM_REQ = "roomReq";

    /**
     * イベントを処理する.
     */
    @Override
	public void handleEvent() {
        MapValueViewEvent event = (MapValueViewEvent) getEvent();
        RoomReq roomReq = (RoomReq) event.getValue(ROOM_REQ);
        if (null == roomReq) {
            return;
        }
        DialogInfo dialogInfo = (DialogInfo) event.getValue(DIALOG_INFO);
        if (null == dialogInfo) {
            return;
        }

        RoomReqManager roomReqManager = getModelManager().getRoomReqManager();

        // The old map entry is not removed here, because the put below overwrites it under the
        // same request id.
        if (roomReqManager.getRoomReqDialogInfos().containsKey(roomReq.getRoomReqId())) {
            DialogInfo beforeDialogInfo = roomReqManager.getRoomReqDialogInfos().get(roomReq.getRoomReqId());
            // 既に表示されているダイアログを閉じる。
            MapValueViewEventImpl viewEvent = new MapValueViewEventImpl();
            viewEvent.setName("removeDialog");
            viewEvent.setValue("dialogInfo", beforeDialogInfo);
            getModelManager().getViewModelManager().addEvent(viewEvent);
        }

        // Checking contains first keeps the id from being added twice to this collection.
        if (!roomReqManager.getDialogRoomReqIds().contains(roomReq.getRoomReqId())) {
            roomReqManager.getDialogRoomReqIds().add(roomReq.getRoomReqId());
        }

        roomReqManager.addRoomReq(roomReq);
        roomReqManager.getRoomReqDialogInfos().put(roomReq.getRoomReqId(), dialogInfo);

        // Queued after any removeDialog event above, under the key "dialogInfo" rather than the
        // DIALOG_INFO constant.
        MapValueViewEventImpl viewEvent = new MapValueViewEventImpl();
        viewEvent.setName("addDialog");
        viewEvent.setValue("dialogInfo", dialogInfo);
        getModelManager().getViewModelManager().addEvent(viewEvent);
    }

}
