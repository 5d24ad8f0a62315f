/*
 * Handles the room-request answer exchange between two clients, in both directions. When a peer's
 * answer arrives, it is parsed and an accept or reject dialog is queued for the view. The room
 * request is then ended, and an "ack" response carrying a status code is queued for the
 * communication layer. When an ack arrives for an answer this client sent, the outgoing message is
 * found by request ID in the sender's stored messages and parsed again. That ack either ends the
 * request or shows an error dialog, and the stored message is then discarded.
 */
package jp.fenravia.igoan.client.v3.controller;

import javax.servlet.http.HttpServletResponse;

import jp.fenravia.igoan.client.domain.DialogInfo;
import jp.fenravia.igoan.client.domain.RoomReq;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEvent;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEventImpl;
import jp.fenravia.igoan.protocol.Message;
import jp.fenravia.igoan.protocol.domain.Answer;
import jp.fenravia.igoan.protocol.domain.User;
import jp.fenravia.igoan.protocol.event.CommRequest;
import jp.fenravia.igoan.protocol.event.CommResponse;
import jp.fenravia.igoan.protocol.event.RoomReqAnsRequest;
import jp.fenravia.igoan.protocol.event.RoomReqAnsResponse;
import jp.fenravia.igoan.protocol.v3.MessageImpl;

import net.sf.json.JSONException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RoomReqAnsController extends AbstractClientController {
	private static final Logger log = LoggerFactory.getLogger(RoomReqAnsController.class);

	/**
	 * Rebuilds the answer this client sent by looking up the ack's request ID among the sender's
	 * stored messages and parsing the result. It returns null if no message is stored under that
	 * ID or its JSON cannot be parsed, and callers must stop on null.
	 */
	private RoomReqAnsRequest getRequest(CommResponse response) {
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

		RoomReqAnsRequest request = new RoomReqAnsRequest();
		request.setSourceMessage(reqMessage);

		try {
			request.fromSourceMessage();
		} catch (JSONException e) {
			// A parse failure is not logged here, and the caller cannot tell it apart from a
			// missing message.
			return null;
		}

		return request;
	}

	@Override
	public void handleAckResponse(CommResponse response) {
		User sender = response.getSourceMessage().getSender();
		RoomReqAnsRequest request = getRequest(response);
		// An early return skips the removal at the end, so the stored message stays under its
		// request ID.
		if (null == request) {
			return;
		}

		if (log.isInfoEnabled()) {
			log.info("Notify response received."
					+ " status code: " + response.getStatCode());
		}

		// A success code closes the request by its roomReqId. Any other code looks the request up
		// in the room request manager and shows it again under the send-error dialog key, leaving
		// it open.
		if (MessageImpl.isSucceededStatCode(response.getStatCode())) {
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
			RoomReq roomReq = getModelManager().getRoomReqManager()
					.getRoomReqs().get(request.getRoomReqId());
			MapValueViewEvent event = new MapValueViewEventImpl();
			event.setName("addRoomReqDialog");
			event.setValue("roomReq", roomReq);
			event.setValue("dialogKey", new DialogInfo("sndRoomReqErr"));
			getModelManager().getViewModelManager().addEvent(event);
		}

		// The message is removed only after handling. A repeated ack with the same request ID
		// therefore finds nothing and stops at the null check in getRequest.
		sender.removeMessage(response.getReqId());
	}

	@Override
	public void handleSendRequest(CommRequest request) {
		// The status starts as accepted and is lowered only by the catch blocks. It becomes 400
		// for a JSON parse failure and 500 for any other exception, including a failed cast when
		// the request is not a RoomReqAnsRequest.
		int status = HttpServletResponse.SC_ACCEPTED;

		try {
			RoomReqAnsRequest receivedRequest = (RoomReqAnsRequest) request;
			receivedRequest.fromSourceMessage();

			// 依頼中ダイアログを回答のダイアログに置き換える
			MapValueViewEvent addDialogEvent = new MapValueViewEventImpl();
			addDialogEvent.setName("addRoomReqDialog");
			addDialogEvent.setValue("roomReq", getModelManager().getRoomReqManager()
					.getRoomReqs().get(receivedRequest.getRoomReqId()));
			// Only an exact string match with Answer.ACCEPT selects the accept dialog, so any
			// other answer value, including null, shows the reject dialog.
			addDialogEvent.setValue("dialogKey", new DialogInfo(Answer.ACCEPT.toString().equals(
					receivedRequest.getAnswer()) ? "rcvRoomReqAnsAcpt" : "rcvRoomReqAnsRjct"));
			getModelManager().getViewModelManager().addEvent(addDialogEvent);

			// The answer dialog is queued before this end event, so the view receives the
			// replacement dialog before the request is closed.
			MapValueViewEvent event = new MapValueViewEventImpl();
			event.setName("endRoomReq");
			event.setValue("roomReqId", receivedRequest.getRoomReqId());
			getModelManager().getViewModelManager()
					.addEvent(event);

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

		// The ack is built after the try block, so exactly one response is queued per incoming
		// request whatever the outcome. It echoes the incoming request ID so the peer can match it
		// to the message it sent.
		RoomReqAnsResponse response = new RoomReqAnsResponse();
		response.setCmd("ack");
		response.setReqId(request.getReqId());
		response.setObjectType("roomReqAns");
		response.setStatCode(status);

		// レスポンスを送信
		getModelManager().getCommModelManager().addEvent(response);
	}
}
