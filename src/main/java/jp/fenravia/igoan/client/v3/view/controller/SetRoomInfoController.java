/*
 * Stores the event's room as the shown room info and queues a repaint. It then queues a
 * "getServerInfo" view event with objType "roomInfo" and the room id, to fetch the latest room
 * data.
 */
package jp.fenravia.igoan.client.v3.view.controller;

import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEventImpl;
import jp.fenravia.igoan.client.v3.view.event.RoomViewEvent;

/**
 * 部屋情報を表示する。
 *
 */
public class SetRoomInfoController extends AbstractViewController {

	public SetRoomInfoController() {
		super();
	}

	@Override
	public void handleEvent() {
		RoomViewEvent event = (RoomViewEvent) this.getEvent();
		Room room = event.getRoom();

		this.getModelManager().setRoomInfo(room);
		
		this.getModelManager().getViewModelManager().addRepaintEvent();

		// 最新情報を取得しなおす
		MapValueViewEventImpl serverInfoEvent = new MapValueViewEventImpl();
		serverInfoEvent.setName("getServerInfo");
		serverInfoEvent.setValue("objType",
				"roomInfo");
		// The room id is read after setRoomInfo, so the event must carry a non-null room for the
		// refresh to be queued.
		serverInfoEvent.setValue("roomId", Integer.valueOf(room.getId()));

		// The refresh goes to the view manager, not the model manager, so it is handled as another
		// view event.
		this.getViewManager().addEvent(serverInfoEvent);
		
		return;
	}
}
