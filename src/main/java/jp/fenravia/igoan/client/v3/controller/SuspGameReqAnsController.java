/*
 * Handles answers to a room's suspend-game request. For an ack to an answer this client sent, the
 * stored request is recovered by request ID. On success, a cancel answer finishes the room's game
 * request; a failure status instead cancels and finishes it and shows an error dialog. The stored
 * message is then removed. For an answer received from a peer, the answer is written onto the open
 * game request, a cancel finishes it with a rejection dialog, and an ack with the resulting status
 * is added as an event.
 */
package jp.fenravia.igoan.client.v3.controller;

import jp.fenravia.igoan.client.domain.GameReq;
import jp.fenravia.igoan.protocol.Message;
import jp.fenravia.igoan.protocol.domain.Answer;
import jp.fenravia.igoan.protocol.domain.User;
import jp.fenravia.igoan.protocol.event.CommRequest;
import jp.fenravia.igoan.protocol.event.CommResponse;
import jp.fenravia.igoan.protocol.event.SuspGameReqAnsRequest;
import jp.fenravia.igoan.protocol.event.SuspGameReqAnsResponse;
import jp.fenravia.igoan.protocol.v3.MessageImpl;

import net.sf.json.JSONException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SuspGameReqAnsController extends AbstractClientController {

	/** ロガー */
	private static final Logger log = LoggerFactory
			.getLogger(SuspGameReqAnsController.class);

	/**
	 * 要求イベントを取得します。
	 * 
	 * @param response
	 *            応答イベント
	 * @return 要求イベント
	 */
	private SuspGameReqAnsRequest getRequest(final CommResponse response) {
		User user = response
				.getSourceMessage().getSender();
		// The key is the response's request ID within the sender's stored messages; a miss logs an
		// error and returns null.
		Message reqMessage = user.getMessages().get(response.getReqId());
		if (null == reqMessage) {
			if (log.isErrorEnabled()) {
				log.error("No request message found." 
						+ " req ID: " + response.getReqId());
			}
			return null;
		}
		
		SuspGameReqAnsRequest request = new SuspGameReqAnsRequest();
		request.setSourceMessage(reqMessage);
		
		// An unparsable message returns null without logging; the handler then returns before
		// removeMessage, so that message stays stored.
		try {
			request.fromSourceMessage();
		} catch (JSONException e) {
			return null;
		}
		return request;
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * ＜概要＞<br>
	 * -要求メッセージを取得。<br>
	 * -応答コード種別を判定。<br>
	 * 　　正常＝回答がキャンセルなら対局要求を終了。<br>
	 * 　　異常＝対局要求をキャンセル・終了し、エラーダイアログを追加。<br>
	 * -要求メッセージを削除。<br>
	 */
	@Override
	public void handleAckResponse(final CommResponse response) {

		User user = response
				.getSourceMessage().getSender();

		// リクエスト取得
		SuspGameReqAnsRequest request = getRequest(response);
		if (null == request) {
			return;
		}

		if (log.isInfoEnabled()) {
			log.info("Notify response received." + " status code: "
					+ response.getStatCode());
		}

		// 応答コード判定
		if (MessageImpl.isSucceededStatCode(response.getStatCode())) {
			// On success, only a CANCEL answer changes state, and any other answer leaves the game
			// request as it is. The enum's string form is compared against the answer string.
			if (Answer.CANCEL.toString().equals(request.getAnswer())) {
				GameReq gameReq = getModelManager().getGameReq(
						request.getRoomId(), "room");
				if (null != gameReq) {
					if (!gameReq.isFinished()) {
						gameReq.setFinished(true);
					}
				}
			}
		} else {
			if (log.isErrorEnabled()) {
				log.error("Unsupporsed status code." + " status code:"
						+ response.getStatCode());
			}
			GameReq gameReq = getModelManager().getGameReq(request.getRoomId(),
					"room");
			if (null != gameReq) {
				// The isFinished check keeps an already closed request from being cancelled again
				// or getting a second error dialog.
				if (!gameReq.isFinished()) {
					gameReq.setCancel(true);
					gameReq.setFinished(true);
					getModelManager().setGameReq(gameReq);
					getModelManager().addDialog("sndGameReqAckAnsErr", gameReq);
				}
			}
		}

		// リクエスト削除
		user.removeMessage(response.getReqId());
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * ＜概要＞<br>
	 * -受信イベントの回答を対局要求に設定。<br>
	 * -回答がキャンセルなら対局要求を終了し、ダイアログを追加。<br>
	 * -処理結果に応じた応答イベントを設定。<br>
	 */
	@Override
	public void handleSendRequest(final CommRequest request) {
		// 202 stands unless a step fails: 404 when no game request exists for the room or it is
		// already finished, 400 on a parse error, and 500 on any other exception, including a
		// failed cast.
		int status = 202;

		try {
			SuspGameReqAnsRequest suspGameReqAnsReq = (SuspGameReqAnsRequest) request;
			suspGameReqAnsReq.fromSourceMessage();

			// 対局要求に回答を設定
			GameReq gameReq = getModelManager().getGameReq(
					suspGameReqAnsReq.getRoomId(), "room");
			if (null != gameReq && !gameReq.isFinished()) {
				gameReq.setAnswer(suspGameReqAnsReq.getAnswer());
				if (Answer.CANCEL.toString().equals(
						suspGameReqAnsReq.getAnswer())) {
					gameReq.setFinished(true);
					getModelManager().addDialog("rcvGameReqAnsRjct", gameReq);
				}
				// The updated request is stored back for cancel and non-cancel answers alike.
				getModelManager().setGameReq(gameReq);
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

		// 応答生成
		SuspGameReqAnsResponse response = new SuspGameReqAnsResponse();
		response.setCmd("ack");
		response.setReqId(request.getReqId());
		response.setObjectType("suspGameReqAns");
		response.setStatCode(status);

		// 応答設定
		getModelManager().getCommModelManager().addEvent(response);
	}
}
