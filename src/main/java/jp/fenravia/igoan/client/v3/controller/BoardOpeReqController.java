/*
 * Handles board-operation requests between users. handleSendRequest receives one, queues a
 * confirmation dialog and always queues an ack with status 202, 400 on a JSON failure or 500 on
 * other errors. For a request this client sent, handleNotifyResponse and handleAckResponse each
 * rebuild the original request from the sender's stored messages by request ID. Each then logs the
 * status and drops the stored message. Only the ack path reacts to a failure, with a dialog chosen
 * by the status code.
 */
package jp.fenravia.igoan.client.v3.controller;

import jp.fenravia.igoan.protocol.Message;
import jp.fenravia.igoan.protocol.domain.User;
import jp.fenravia.igoan.protocol.event.BoardOpeReqRequest;
import jp.fenravia.igoan.protocol.event.BoardOpeReqResponse;
import jp.fenravia.igoan.protocol.event.CommRequest;
import jp.fenravia.igoan.protocol.event.CommResponse;
import jp.fenravia.igoan.protocol.v3.MessageImpl;

import net.sf.json.JSONException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 要求のコントローラ.
 * 
 */
public class BoardOpeReqController extends AbstractClientController {

	/**
	 * ロガー．
	 */
	private static final Logger log = LoggerFactory
			.getLogger(BoardOpeReqController.class);

	/**
	 * 要求の作成.
	 * 
	 * @param response
	 *            要求への応答
	 * @return 要求
	 */
	private BoardOpeReqRequest getRequest(final CommResponse response) {
		// Returns null when no stored message matches the response's request ID or when it cannot
		// be parsed; both handlers then return without removing anything.
		User sender = response.getSourceMessage().getSender();
		Message reqMessage = sender.getMessages().get(response.getReqId());
		if (null == reqMessage) {
			if (log.isErrorEnabled()) {
				log.error("No request message found."
						+ " req ID: "
						+ response.getReqId());
			}
			return null;
		}
		BoardOpeReqRequest request = new BoardOpeReqRequest();
		request.setSourceMessage(reqMessage);
		try {
			request.fromSourceMessage();
		} catch (JSONException e) {
			return null;
		}
		return request;
	}

	@Override
	public void handleNotifyResponse(final CommResponse response) {
		User sender = response.getSourceMessage().getSender();
		BoardOpeReqRequest request = getRequest(response);
		if (null == request) {
			return;
		}
		if (log.isInfoEnabled()) {
			log.info("Notify response received."
					+ " status code: " + response.getStatCode());
		}

		// The notify response only logs; no model state or dialog changes on either status.
		if (MessageImpl.isSucceededStatCode(response.getStatCode())) {
			if (log.isInfoEnabled()) {
				log.info("Succeeded to accept boardOpe req.");
			}
		} else {
			if (log.isErrorEnabled()) {
				log.error("Unsupporsed status code."
						+ " status code:" + response.getStatCode());
			}
		}
		// Once removed, a later response with the same request ID finds nothing and is logged as
		// missing by getRequest.
		sender.removeMessage(response.getReqId());
	}

	@Override
	public void handleAckResponse(final CommResponse response) {
		User sender = response.getSourceMessage().getSender();
		BoardOpeReqRequest request = getRequest(response);
		if (null == request) {
			return;
		}
		if (log.isInfoEnabled()) {
			log.info("Notify response received."
					+ " status code: " + response.getStatCode());
		}

		if (MessageImpl.isSucceededStatCode(response.getStatCode())) {
			if (log.isInfoEnabled()) {
				log.info("Succeeded to accept boardOpe req.");
			}
		} else {
			if (log.isErrorEnabled()) {
				log.error("Unsupporsed status code."
						+ " status code:" + response.getStatCode());
			}
			// Status 510 gets its own dialog; every other non-success status, such as 404 or 500,
			// shares the generic error dialog.
			if (510 == response.getStatCode()) {
				getModelManager().addDialog("boardOpeReqAcks5xx");
			} else {
				getModelManager().addDialog("boardOpeReqAckErr");
			}
		}
		sender.removeMessage(response.getReqId());
	}

	@Override
	public void handleSendRequest(final CommRequest request) {

		// ack response code
		int status = 202;

		// A request of another type throws ClassCastException, which the general catch turns into
		// status 500.
		try {
			BoardOpeReqRequest boardOpeReq =
					(BoardOpeReqRequest) request;
			boardOpeReq.fromSourceMessage();
			// The dialog is queued only after parsing succeeds, so a malformed request is acked
			// with 400 and shows nothing.
			getModelManager().addDialog("rcvBoardOpeConfirm");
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

		// 応答イベントを作成・設定
		// 応答イベントを作成
		BoardOpeReqResponse response = new BoardOpeReqResponse();
		// ackをコマンドに設定
		response.setCmd("ack");
		// 要求IDを設定
		response.setReqId(request.getReqId());
		// 送信オブジェクトタイプを設定
		response.setObjectType("boardOpeReq");
		// ステータスコードを設定
		response.setStatCode(status);
		// 応答をCommEventに追加
		getModelManager().getCommModelManager().addEvent(response);
	}

}
