/*
 * Handles the server's acknowledgement of this client's answer to a nigiri request. getRequest
 * rebuilds the sent request from the sender's stored message by request ID. It returns null when
 * that message is gone or fails JSON parsing, and the handler then stops at once. On a success
 * status a dialog may be shown for the entered room; otherwise only a warning is logged. The
 * stored message is removed afterwards.
 */
package jp.fenravia.igoan.client.v3.controller;

import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.protocol.Message;
import jp.fenravia.igoan.protocol.domain.User;
import jp.fenravia.igoan.protocol.event.CommResponse;
import jp.fenravia.igoan.protocol.event.NigiriReqAnsRequest;
import jp.fenravia.igoan.protocol.v3.MessageImpl;

import net.sf.json.JSONException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NigiriReqAnsController extends AbstractClientController {

	private static final Logger log = LoggerFactory.getLogger(NigiriReqAnsController.class);

	private NigiriReqAnsRequest getRequest(CommResponse response) {
		User sender = response.getSourceMessage().getSender();
		Message reqMessage = sender.getMessages().get(response.getReqId());

		if (null == reqMessage) {
			if (log.isErrorEnabled()) {
				log.error("No request message found." +
						  " req ID: " + response.getReqId());
			}
			return null;
		}

		NigiriReqAnsRequest request = new NigiriReqAnsRequest();
		request.setSourceMessage(reqMessage);
		try {
			request.fromSourceMessage();
		} catch (JSONException e) {
			if (log.isErrorEnabled()) {
				log.error("Faild to parse request message." + 
						  " req ID: " + response.getReqId() + ", message: " 
						  + reqMessage.getMessageAsString(), e);
			}
			return null;
		}

		return request;
	}

	public void handleAckResponse(CommResponse response) {
		User sender = response.getSourceMessage().getSender();

		NigiriReqAnsRequest request = getRequest(response);
		if (null == request) {
			return;
		}

		if (MessageImpl.isSucceededStatCode(response.getStatCode())) {
			if (log.isInfoEnabled()) {
				log.info("Notify OK response received." +
						 " status code: " + response.getStatCode());
			}
			Room room = this.getModelManager().getEnteredRoom(request.getRoomId());
			// The dialog appears only while the room has a nigiri whose own turn is still unset,
			// which is the state before a nigiri result fills it in.
			if (null != room && null != room.getNigiri() && null == room.getNigiri().getMyTurn()) {
				this.getModelManager().addDialog("rcvNigiriReqAnsAck2xx", room);
			}
		} else {
			// 		4xx（本人宛に送ったメッセージが失敗した場合なので、ダイアログで受信者に通知しない）
			// 		5xx（本人宛に送ったメッセージが失敗した場合なので、ダイアログで受信者に通知しない）
			if (log.isWarnEnabled()) {
				log.warn("Notify response received." +
						 " status code: " + response.getStatCode());
			}
		}

		sender.removeMessage(response.getReqId());
	}
}
