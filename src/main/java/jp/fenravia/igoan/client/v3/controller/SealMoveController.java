/*
 * Handles the server's ack to a seal-move message this client sent. The original request is
 * recovered by request ID to get its room ID, and the ack's status is then classified. An error
 * cancels the room's game request and shows an error dialog. Any other status advances the client
 * state machine with SEAL_MOVE. Either way, the stored message is removed afterwards.
 */
package jp.fenravia.igoan.client.v3.controller;

import jp.fenravia.igoan.client.domain.GameAction;
import jp.fenravia.igoan.client.domain.GameReq;
import jp.fenravia.igoan.protocol.Message;
import jp.fenravia.igoan.protocol.domain.User;
import jp.fenravia.igoan.protocol.event.CommResponse;
import jp.fenravia.igoan.protocol.event.SealMoveRequest;
import jp.fenravia.igoan.protocol.v3.MessageImpl;

import net.sf.json.JSONException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SealMoveController extends AbstractClientController {
	private static final Logger log = LoggerFactory.getLogger(SealMoveController.class);

	/**
	 * Returns the stored outgoing seal-move request for the ack's request ID, or null if none is
	 * stored or it fails to parse.
	 */
	private SealMoveRequest getRequest(CommResponse response) {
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

		SealMoveRequest request = new SealMoveRequest();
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
		SealMoveRequest request = getRequest(response);
		if (null == request) {
			return;
		}

		if (log.isInfoEnabled()) {
			log.info("Notify response received."
					+ " status code: " + response.getStatCode());
		}

		// The check uses isErrorStatCode rather than a success check, so any code not classed as
		// an error advances the state machine.
		if (MessageImpl.isErrorStatCode(response.getStatCode())) {
			if (log.isErrorEnabled()) {
				log.error("Unsupporsed status code."
						+ " status code:" + response.getStatCode());
			}

			// The game request is looked up by room ID, and cancelled when
			// found.
			GameReq gameReq = getModelManager().getGameReq(request.getRoomId(), "room");
			if (null != gameReq) {
				gameReq.setCancel(true);
				// The cancelled game request is written back to the model manager before its error
				// dialog is added.
				getModelManager().setGameReq(gameReq);
				getModelManager().addDialog("sndGameReqAckAnsErr", gameReq);
			}
		} else {
			getModelManager().getClientStateMachine().moveState(GameAction.SEAL_MOVE);
		}

		sender.removeMessage(response.getReqId());
	}
}
