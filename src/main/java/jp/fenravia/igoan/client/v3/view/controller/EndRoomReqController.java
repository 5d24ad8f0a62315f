/*
 * Discards one received room request by its id. The id is removed from the room request manager's
 * dialog id list, its dialog info map and its received request collection.
 */
package jp.fenravia.igoan.client.v3.view.controller;

import jp.fenravia.igoan.client.v3.view.event.MapValueViewEvent;

/**
 * 受信したルームリクエストを終了する。
 *
 */
public class EndRoomReqController extends AbstractViewController {

	/**
	 * ルームリクエストID。
	 */
	public static final String ROOM_REQ_ID = "roomReqId";

	@Override
	public void handleEvent() {
		MapValueViewEvent event = (MapValueViewEvent) getEvent();
		// The id is unboxed here, so the event must carry it. Each removal passes a boxed Integer,
		// which makes the call remove by value or key and not by a list index.
		int roomReqId = (Integer) event.getValue(ROOM_REQ_ID);
		// 表示済みルームリクエストのリストから当該ルームリクエストを除去する。
		getModelManager().getRoomReqManager().getDialogRoomReqIds().remove(Integer.valueOf(roomReqId));
		// 表示用ルームリクエスト情報のマップから当該ルームリクエストを除去する。
		getModelManager().getRoomReqManager().getRoomReqDialogInfos().remove(Integer.valueOf(roomReqId));
		// 受信したルームリクエストのリストから当該ルームリクエストを除去する。
		getModelManager().getRoomReqManager().getRoomReqs().remove(Integer.valueOf(roomReqId));
	}

}
