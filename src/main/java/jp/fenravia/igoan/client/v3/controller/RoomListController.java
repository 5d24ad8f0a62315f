/*
 * Fills the client's room lists from room-list data, either as the answer to a list request or as
 * a list pushed by the server. Both paths convert the protocol rooms and pass them to setRoomList.
 * That method picks the list by room type and game statuses, stores the page data and keeps the
 * list's selected row in range. When handling an answer, the room type and statuses come from the
 * request that was originally sent, found again by request id.
 */
package jp.fenravia.igoan.client.v3.controller;

import java.util.ArrayList;
import java.util.List;

import jp.fenravia.igoan.client.domain.ListInfo;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.RoomListInfo;
import jp.fenravia.igoan.client.v3.ClientUtility;
import jp.fenravia.igoan.protocol.Message;
import jp.fenravia.igoan.protocol.domain.Game;
import jp.fenravia.igoan.protocol.domain.User;
import jp.fenravia.igoan.protocol.event.CommRequest;
import jp.fenravia.igoan.protocol.event.CommResponse;
import jp.fenravia.igoan.protocol.event.RoomListRequest;
import jp.fenravia.igoan.protocol.event.RoomListResponse;
import jp.fenravia.igoan.protocol.v3.MessageImpl;

import net.sf.json.JSONException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RoomListController extends AbstractClientController {

	private final static Logger log = LoggerFactory.getLogger(UserListController.class);
	
	/**
	 * Row selected after a page change or when the old selection falls outside the new list.
	 */
	private final static int START_DISP_ROW = 0;
	
	public RoomListController() {
		super();
	}
	
	/**
	 * Always rebuilds a RoomListRequest from the pending message stored under the response's
	 * request id. This recovers the room type and statuses the list was asked for. It returns null
	 * when no message is stored or it fails to parse.
	 */
	private RoomListRequest getRequest(CommResponse response) {
		User sender = response.getSourceMessage().getSender();
		Message reqMessage = sender.getMessages().get(response.getReqId());
		if(null == reqMessage) {
			if(log.isErrorEnabled()) {
				log.error(new StringBuilder()
						.append("No request message found.")
						.append(" req ID: ")
						.append(response.getReqId())
						.toString());
			}
			return null;
		}
		
		RoomListRequest request = new RoomListRequest();
		request.setCmd("get");
		request.setSourceMessage(reqMessage);
		
		try {
			request.fromSourceMessage();
			
		} catch (JSONException e) {
			return null;
		}
		
		return request;
	}
	
	@Override
	public void handleNotifyResponse(CommResponse response) {
		
		User sender = response.getSourceMessage().getSender();
		
		RoomListRequest request = getRequest(response);
		if(null == request) {
			return;
		}
		
		if(MessageImpl.isSucceededStatCode(response.getStatCode())) {
			RoomListResponse roomListResp = (RoomListResponse) response;
			try {
				roomListResp.fromSourceMessage();
				
			} catch (JSONException e) {
				return;
			}
			
			setRoomList(roomListResp.getRooms(),
					roomListResp.getStartRow(),
					roomListResp.getTotalRows(),
					request.getRoomType(),
					request.getStatuses());
			
			if(log.isInfoEnabled()) {
				log.info(new StringBuilder()
						.append("Succeeded to get room list.")
						.append(" room type: ")
						.append(request.getRoomType())
						.toString());
			}
			
		} else {
			if(log.isErrorEnabled()) {
				log.error(new StringBuilder()
						.append("Unsupporsed status code.")
						.append(" status code:")
						.append(response.getStatCode())
						.toString());
			}
		}
		
		sender.removeMessage(response.getReqId());
	}

	@Override
	public void handleNotifyRequest(CommRequest request) {
		
		RoomListRequest roomListReq = (RoomListRequest) request;
		
		try {
			roomListReq.fromSourceMessage();
			
		} catch (JSONException e) {
			return;
		}
		
		setRoomList(roomListReq.getRooms(),
				roomListReq.getStartRow(),
				roomListReq.getTotalRows(),
				roomListReq.getRoomType(),
				roomListReq.getStatuses());
		
		if(log.isInfoEnabled()) {
			log.info(new StringBuilder()
					.append("Succeeded to get room list.")
					.append(" room type: ")
					.append(roomListReq.getRoomType())
					.toString());
		}
	}

	@Override
	public void handleAckResponse(CommResponse response) {
		
		User sender = response.getSourceMessage().getSender();
		
		RoomListRequest request = getRequest(response);
		if(null == request) {
			return;
		}
		
		if(MessageImpl.isSucceededStatCode(response.getStatCode())) {
			if(log.isInfoEnabled()) {
				log.info(new StringBuilder()
						.append("Succeeded to accept room list.")
						.toString());
			}
			
		} else if(404 == response.getStatCode()) {
			if(log.isErrorEnabled()) {
				log.error(new StringBuilder()
						.append("No user info found.")
						.toString());
			}
			
		} else {
			if(log.isErrorEnabled()) {
				log.error(new StringBuilder()
						.append("Unsupporsed status code.")
						.append(" status code:")
						.append(response.getStatCode())
						.toString());
			}
		}
		
		sender.removeMessage(response.getReqId());
	}
	
	private Room convertRoom(jp.fenravia.igoan.protocol.domain.Room room) {
		return ClientUtility.convertRoomDomain(room);
	}
	
	/**
	 * Chooses the target list as follows: "all" and "replay" map directly, and "game" is decided
	 * by the statuses in order, so the last NOT_STARTED or ON_GAME status wins. For example,
	 * statuses that map to NOT_STARTED and then ON_GAME fill ON_GAME_ROOM. Any other type, or
	 * "game" without statuses, stores nothing and sends no event.
	 */
	private void setRoomList(List<jp.fenravia.igoan.protocol.domain.Room> rooms, int startRow, int totalRows, String type, List<String> statuses) {
		
		List<Room> roomList = new ArrayList<>(rooms.size());
		
		for(jp.fenravia.igoan.protocol.domain.Room room : rooms) {
			roomList.add(convertRoom(room));
		}
		
		ListInfo.Name name = null;
		if("all".equals(type)) {
			name = ListInfo.Name.ALL_ROOM;
			
		} else if("replay".equals(type)) {
			name = ListInfo.Name.REPLAY_ROOM;
			
		} else if("game".equals(type) && null != statuses) {
			
			for(String status : statuses) {
				switch (Game.Status.fromProtoValue(status)) {
				case NOT_STARTED:
					name = ListInfo.Name.WAIT_OPP_ROOM;
					break;
				case ON_GAME:
					name = ListInfo.Name.ON_GAME_ROOM;
					break;
				default:
					break;
				}
			}
		}
		
		if(name != null) {
			RoomListInfo listInfo = (RoomListInfo) getModelManager().getViewModelManager().getListInfo(name);
			// The page is read before the new start row and totals are set, so it can be compared
			// afterwards to detect a page change.
			int prevPage = listInfo.getCurrentPage();
			
			listInfo.setStartRow(startRow);
			listInfo.setTotalRows(totalRows);
			listInfo.setRoomList(roomList);
			
			// The selected row becomes -1 for an empty list and resets to 0 when the page changed.
			// It also resets to 0 when the old row falls outside the new list, such as row 7 after
			// a same-page reload with 5 rooms. Otherwise the selection is kept.
			if(roomList.isEmpty()) {
				listInfo.setCurrentDispRow(-1);
				
			} else if(prevPage != listInfo.getCurrentPage()) {
				listInfo.setCurrentDispRow(START_DISP_ROW);
				
			} else if((listInfo.getCurrentDispRow() < 0)
					|| (roomList.size() <= listInfo.getCurrentDispRow())) {
				listInfo.setCurrentDispRow(START_DISP_ROW);
			}
			getModelManager().getViewModelManager().addNoValueEvent("updateSummaryInfo");
		}
	}
}
