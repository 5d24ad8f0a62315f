/*
 * Shared handling for cancelling a room game request, in both directions. handleSendRequest takes
 * an incoming cancel: it marks the room's open game request finished and cancelled, queues a
 * dialog, and answers through the subclass's sendAckResponse. handleAckResponse takes the reply to
 * a cancel this client sent: it rebuilds the original request from the sender's stored messages,
 * updates the game request according to the status, and drops the stored message. Subclasses
 * supply the request type, how the room ID is read and how the ack is sent.
 */
package jp.fenravia.igoan.client.v3.controller;

import jp.fenravia.igoan.client.domain.GameReq;
import jp.fenravia.igoan.protocol.Message;
import jp.fenravia.igoan.protocol.domain.User;
import jp.fenravia.igoan.protocol.event.CommRequest;
import jp.fenravia.igoan.protocol.event.CommResponse;
import jp.fenravia.igoan.protocol.v3.MessageImpl;

import net.sf.json.JSONException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * クライアントのコントローラベースクラス.
 * ルームイベントがキャンセルされるときのユーザ関連処理をするコントローラのベースクラス．
 * 
 */
public abstract class AbstractRoomGameReqCancelController extends
		AbstractClientController {

	/**
	 * ロガー.
	 */
	private static final Logger log = LoggerFactory
			.getLogger(AbstractRoomGameReqCancelController.class);

	@Override
	public void handleAckResponse(final CommResponse response) {
		// The original request is looked up by the response's request ID among the messages kept
		// on the sender; without it the room ID cannot be known, so the response is dropped after
		// logging.
		User sender = response.getSourceMessage().getSender();
		Message reqMessage = sender.getMessages().get(response.getReqId());
		if (null == reqMessage) {
			if (log.isErrorEnabled()) {
				log.error("No request message found."
						+ " req ID: " + response.getReqId());
			}
			return;
		}
		// A fresh request of the subclass's type is filled from the stored message so getRoomId
		// can read the room; a JSON parse failure returns silently and leaves the stored message
		// in place.
		CommRequest request = createRequest();
		request.setSourceMessage(reqMessage);
		try {
			request.fromSourceMessage();
		} catch (JSONException e) {
			return;
		}

		int roomId = getRoomId(request);

		if (log.isInfoEnabled()) {
			log.info("Notify response received."
					+ " status code: " + response.getStatCode());
		}

		if (MessageImpl.isSucceededStatCode(response.getStatCode())) {
			if (log.isInfoEnabled()) {
				log.info("Succeeded to accept game req cancel.");
			}
			// On success only the finished flag changes on the object returned by the model
			// manager, and no dialog is queued.
			GameReq gameReq = getModelManager().getGameReq(roomId, "room");
			if (null != gameReq && !gameReq.isFinished()) {
				gameReq.setFinished(true);
			}
		} else {
			if (log.isErrorEnabled()) {
				log.error("Unsupporsed status code."
						+ " status code:" + response.getStatCode());
			}
			// Any non-success status marks the request both cancelled and finished, stores it back
			// and queues the error dialog with the request attached; a missing request skips all
			// of this.
			GameReq gameReq = getModelManager().getGameReq(roomId, "room");
			if (null != gameReq) {
				gameReq.setCancel(true);
				gameReq.setFinished(true);
				getModelManager().setGameReq(gameReq);
				getModelManager().addDialog("sndGameReqCancelAnsErr", gameReq);
			}
		}
		// Reached on both the success and failure paths, so the stored request is released once
		// its answer is processed; the early returns above keep it.
		sender.removeMessage(response.getReqId());
	}

	/**
	 * 応答送信.
	 * 
	 * @param request
	 *            要求イベント
	 * @param status
	 *            ステータスコード
	 */
	protected abstract void sendAckResponse(final CommRequest request,
			final int status);

	@Override
	public void handleSendRequest(final CommRequest request) {

		// ack response code
		int status = 202;

		// The status stays 202 only when a matching unfinished request is found; otherwise it is
		// 404 when none is found or it is already finished, 400 on a JSON parse failure and 500 on
		// any other exception.
		try {
			request.fromSourceMessage();
			GameReq gameReq = getModelManager().getGameReq(getRoomId(request),
					"room");
			// A request that is already finished counts as not found, so a repeated cancel gets
			// 404 and shows no second dialog.
			if (null != gameReq && !gameReq.isFinished()) {
				gameReq.setFinished(true);
				gameReq.setCancel(true);
				getModelManager().setGameReq(gameReq);
				getModelManager().addDialog("rcvGameReqCancel", gameReq);
				if (log.isInfoEnabled()) {
					log.info("Succeeded to handle send request."
							+ " message: "
							+ request.getSourceMessage().getMessageAsString());
				}
			} else {
				status = 404;
			}
		} catch (JSONException e) {
			status = 400;
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error("Failed to handle send request. "
						+ " message: "
						+ request.getSourceMessage().getMessageAsString());
			}
			status = 500;
		}

		// The ack is sent whatever the outcome, carrying the final status.
		sendAckResponse(request, status);
	}

	/**
	 * ルームIDを取得する．
	 * 
	 * @param request
	 *            要求
	 * @return ルームID
	 */
	protected abstract int getRoomId(final CommRequest request);

	/**
	 * 要求を作成する．
	 * 
	 * @return 要求
	 */
	protected abstract CommRequest createRequest();

}
