/*
 * Handles answers to a board-operation request. handleSendRequest takes an incoming answer, queues
 * a cancel dialog when the answer is CANCEL, and always queues an ack. The ack status is 202 for
 * CANCEL or ACCEPT, 404 for any other answer, 400 on a JSON failure and 500 on other errors.
 * handleAckResponse takes the ack to an answer this client sent. It rebuilds the original request
 * from the sender's stored messages, shows an error dialog on a non-success status and then drops
 * the stored message.
 */
package jp.fenravia.igoan.client.v3.controller;

import jp.fenravia.igoan.protocol.Message;
import jp.fenravia.igoan.protocol.domain.Answer;
import jp.fenravia.igoan.protocol.domain.User;
import jp.fenravia.igoan.protocol.event.BoardOpeReqAnsRequest;
import jp.fenravia.igoan.protocol.event.BoardOpeReqAnsResponse;
import jp.fenravia.igoan.protocol.event.CommRequest;
import jp.fenravia.igoan.protocol.event.CommResponse;
import jp.fenravia.igoan.protocol.v3.MessageImpl;

import net.sf.json.JSONException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 盤面操作コントロール要求応答のコントローラ.
 * 
 */
public class BoardOpeReqAnsController extends AbstractClientController {

	/**
	 * ロガー．
	 */
	private static final Logger log = LoggerFactory
			.getLogger(BoardOpeReqAnsController.class);

	/**
	 * 要求の作成.
	 * 
	 * @param response
	 *            要求への応答
	 * @return 要求
	 */
	private BoardOpeReqAnsRequest getRequest(final CommResponse response) {
		// Returns null when no stored message has the response's request ID or when the stored
		// JSON cannot be parsed; callers treat null as nothing to do.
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
		BoardOpeReqAnsRequest request = new BoardOpeReqAnsRequest();
		request.setSourceMessage(reqMessage);
		try {
			request.fromSourceMessage();
		} catch (JSONException e) {
			return null;
		}
		return request;
	}

	@Override
	public void handleAckResponse(final CommResponse response) {
		User sender = response.getSourceMessage().getSender();
		// The rebuilt request serves only to confirm the stored message exists and parses; none of
		// its fields are read afterwards.
		BoardOpeReqAnsRequest request = getRequest(response);
		if (null == request) {
			return;
		}
		if (log.isInfoEnabled()) {
			log.info("Notify response received."
					+ " status code: " + response.getStatCode());
		}

		// A success status needs no action beyond removing the stored message below.
		if (MessageImpl.isSucceededStatCode(response.getStatCode())) {
		} else {
			if (log.isErrorEnabled()) {
				log.error("Unsupporsed status code."
						+ " status code:" + response.getStatCode());
			}
			getModelManager().addDialog("boardOpeReqAckErr");
		}
		// Skipped by the early return, so a stored message that failed to parse stays stored.
		sender.removeMessage(response.getReqId());
	}

	@Override
	public void handleSendRequest(final CommRequest request) {

		// ack response code
		int status = 202;

		try {
			BoardOpeReqAnsRequest boardOpeReqAnsReq =
					(BoardOpeReqAnsRequest) request;
			boardOpeReqAnsReq.fromSourceMessage();
			// The answer is compared as a string against the enum names; ACCEPT keeps 202 with no
			// dialog, and only an unrecognised answer changes the status.
			if (Answer.CANCEL.toString().equals(
					boardOpeReqAnsReq.getAnswer())) {
				getModelManager().addDialog("rcvBoardOpeReqCancel");
			} else if (!Answer.ACCEPT.toString().equals(
					boardOpeReqAnsReq.getAnswer())) {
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

		// The ack reuses the incoming request ID so the peer can match it to its request, and it
		// is queued on the communication model rather than sent here.
		BoardOpeReqAnsResponse response = new BoardOpeReqAnsResponse();
		response.setCmd("ack");
		response.setReqId(request.getReqId());
		response.setObjectType("boardOpeReqAns");
		response.setStatCode(status);
		getModelManager().getCommModelManager().addEvent(response);
	}
}
