/*
 * Handles cancellation of a pending room request from both sides. An incoming cancel from a peer
 * is parsed, shown as a cancel dialog built from the locally stored room request, and ends that
 * request. An "ack" with a status code is then queued back to the peer. When the peer acknowledges
 * a cancel this client sent, the stored outgoing message is recovered by request ID to learn which
 * room request to end, and is removed afterwards.
 */
package jp.fenravia.igoan.client.v3.controller;

import javax.servlet.http.HttpServletResponse;

import jp.fenravia.igoan.client.domain.DialogInfo;
import jp.fenravia.igoan.client.domain.RoomReq;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEvent;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEventImpl;
import jp.fenravia.igoan.protocol.Message;
import jp.fenravia.igoan.protocol.domain.User;
import jp.fenravia.igoan.protocol.event.CommRequest;
import jp.fenravia.igoan.protocol.event.CommResponse;
import jp.fenravia.igoan.protocol.event.RoomReqCancelRequest;
import jp.fenravia.igoan.protocol.event.RoomReqCancelResponse;
import jp.fenravia.igoan.protocol.v3.MessageImpl;

import net.sf.json.JSONException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RoomReqCancelController extends AbstractClientController {
	private static final Logger log = LoggerFactory.getLogger(RoomReqCancelController.class);

	/**
	 * Recovers the cancel message this client sent, using the ack's request ID as the key into the
	 * sender's stored messages. It returns null when nothing is stored under that ID or the
	 * message fails to parse, which makes handleAckResponse return without further action.
	 */
	private RoomReqCancelRequest getRequest(CommResponse response) {
		User sender = response.getSourceMessage().getSender();
		Message reqMessage = sender.getMessages().get(
				response.getReqId());
		if (null == reqMessage) {
			if (log.isErrorEnabled()) {
				log.error("No request message found."
						+ " req ID: " + response.getReqId());
			}
			return null;
		}

		RoomReqCancelRequest request = new RoomReqCancelRequest();
		request.setSourceMessage(reqMessage);

		try {
			request.fromSourceMessage();
		} catch (JSONException e) {
			return null;
		}

		return request;
	}

	@Override
	public void handleAckResponse(CommResponse response) {
		User sender = response.getSourceMessage().getSender();
		RoomReqCancelRequest request = getRequest(response);
		if (null == request) {
			// Returning here leaves any stored message in place, since the removal below is not
			// reached.
			return;
		}

		if (log.isInfoEnabled()) {
			log.info("Notify response received."
					+ " status code: " + response.getStatCode());
		}

		// Only a success code ends the request. An error shows the generic send-error dialog but
		// sends no end event, so the room request stays open in the view.
		if (MessageImpl.isSucceededStatCode(response.getStatCode())) {
			if (log.isInfoEnabled()) {
				log.info("Succeeded to accept game req cancel.");
			}
			getModelManager().addDialog("sndRoomReqCancel");

			MapValueViewEvent event = new MapValueViewEventImpl();
			event.setName("endRoomReq");
			event.setValue("roomReqId", request.getRoomReqId());
			getModelManager().getViewModelManager()
					.addEvent(event);
		} else {
			if (log.isErrorEnabled()) {
				log.error("Unsupporsed status code."
						+ " status code:" + response.getStatCode());
			}
			getModelManager().addDialog("sndRoomReqErr");
		}

		// Removing the entry by request ID keeps the sender's message store from growing with
		// acknowledged messages.
		sender.removeMessage(response.getReqId());
	}

	@Override
	public void handleSendRequest(CommRequest request) {
		// The status is 202 unless an exception occurs: 400 if parsing fails, 500 for any other
		// failure such as a request of the wrong type.
		int status = HttpServletResponse.SC_ACCEPTED;

		try {
			RoomReqCancelRequest receivedRequest = (RoomReqCancelRequest) request;
			receivedRequest.fromSourceMessage();

			// The room request is looked up by its ID before the end event is queued, so the
			// cancel dialog can still show the request's details.
			RoomReq roomReq = getModelManager().getRoomReqManager()
					.getRoomReqs().get(receivedRequest.getRoomReqId());
			MapValueViewEvent addDialogEvent = new MapValueViewEventImpl();
			addDialogEvent.setName("addRoomReqDialog");
			addDialogEvent.setValue("roomReq", roomReq);
			addDialogEvent.setValue("dialogKey", new DialogInfo("rcvRoomReqCancel"));
			getModelManager().getViewModelManager().addEvent(addDialogEvent);
			
			MapValueViewEvent event = new MapValueViewEventImpl();
			event.setName("endRoomReq");
			event.setValue("roomReqId", receivedRequest.getRoomReqId());
			getModelManager().getViewModelManager()
					.addEvent(event);

			if (log.isInfoEnabled()) {
				log.info("Succeeded to handle send request."
						+ " message: "
						+ receivedRequest.getSourceMessage()
								.getMessageAsString());
			}
		} catch (JSONException e) {
			status = HttpServletResponse.SC_BAD_REQUEST;
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error("Failed to handle send request. "
						+ " message: "
						+ request.getSourceMessage().getMessageAsString());
			}
			status = HttpServletResponse.SC_INTERNAL_SERVER_ERROR;
		}

		// The ack is queued after the try block, so the peer gets one response per cancel,
		// carrying whatever status was reached.
		RoomReqCancelResponse response = new RoomReqCancelResponse();
		response.setCmd("ack");
		response.setReqId(request.getReqId());
		response.setObjectType("roomReqCancel");
		response.setStatCode(status);

		// レスポンスを送信
		getModelManager().getCommModelManager().addEvent(response);
	}
}
