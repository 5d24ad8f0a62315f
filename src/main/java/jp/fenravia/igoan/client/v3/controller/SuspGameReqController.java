/*
 * Handles the suspend-game request exchange for a room, mirroring the stop-game flow but with type
 * "suspGame". An ack to a request this client sent recovers the stored request, records a GameReq
 * marked as requested with a send dialog on success, and then drops the stored message. A peer's
 * incoming request becomes a GameReq marked as not requested with a receive dialog, followed by an
 * ack whose status reflects the outcome.
 */
package jp.fenravia.igoan.client.v3.controller;

import jp.fenravia.igoan.client.domain.GameReq;
import jp.fenravia.igoan.protocol.Message;
import jp.fenravia.igoan.protocol.domain.User;
import jp.fenravia.igoan.protocol.event.CommRequest;
import jp.fenravia.igoan.protocol.event.CommResponse;
import jp.fenravia.igoan.protocol.event.SuspGameReqRequest;
import jp.fenravia.igoan.protocol.event.SuspGameReqResponse;
import jp.fenravia.igoan.protocol.v3.MessageImpl;

import net.sf.json.JSONException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SuspGameReqController extends AbstractClientController {

	/** ロガー */
	private static final Logger log = LoggerFactory
			.getLogger(SuspGameReqController.class);

	/**
	 * 要求イベントを取得します。
	 * 
	 * @param response
	 *            応答イベント
	 * @return 要求イベント
	 */
	private SuspGameReqRequest getRequest(final CommResponse response) {
		User user = response
				.getSourceMessage().getSender();			
		// The original request is found among the sender's stored messages under the response's
		// request ID.
		Message reqMessage = user.getMessages().get(response.getReqId());
		if (null == reqMessage) {
			if (log.isErrorEnabled()) {
				log.error("No request message found." 
						+ " req ID: " + response.getReqId());
			}
			return null;
		}
		
		SuspGameReqRequest request = new SuspGameReqRequest();
		request.setSourceMessage(reqMessage);
		// A JSONException is swallowed and reported as null, the same result as a missing message.
		try {
			request.fromSourceMessage();
		} catch (JSONException e) {
			return null;
		}
		
		return request;
	}
	
	/**
	 * 対局要求を作成します。
	 * 
	 * @param request
	 *            要求
	 * @return 対局要求
	 */
	private GameReq createGameReq(final SuspGameReqRequest request) {
		GameReq gameReq = new GameReq();
		// The room ID is reused as the game request ID, paired with the "room" target type used
		// for later getGameReq lookups.
		gameReq.setGameReqId(request.getRoomId());
		gameReq.setToType("room");
		gameReq.setType("suspGame");
		return gameReq;
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * ＜概要＞<br>
	 * -要求メッセージを取得。<br>
	 * -応答コード種別を判定。 正常＝対局要求を設定し、ダイアログを追加。<br>
	 * 　　異常＝エラーログを出力。<br>
	 * -要求メッセージを削除。<br>
	 */
	@Override
	public void handleAckResponse(final CommResponse response) {

		User user = response
				.getSourceMessage().getSender();

		// リクエスト取得
		SuspGameReqRequest request = getRequest(response);
		// Returning here skips removeMessage, so a stored message that failed to parse is left in
		// place.
		if (null == request) {
			return;
		}

		if (log.isInfoEnabled()) {
			log.info("Notify response received."+ " status code: "
					+ response.getStatCode());
		}
		if (MessageImpl.isSucceededStatCode(response.getStatCode())) {
			if (log.isInfoEnabled()) {
				log.info("Succeeded to accept game req.");
			}
			GameReq gameReq = createGameReq(request);
			// True marks this client as the requester; the incoming path sets false.
			gameReq.setRequested(true);
			getModelManager().setGameReq(gameReq);
			getModelManager().addDialog("sndGameReq", gameReq);			
		} else {
			if (log.isErrorEnabled()) {
				log.error("Unsupporsed status code." + " status code:"
						+ response.getStatCode());
			}
		}

		// リクエスト削除
		user.removeMessage(response.getReqId());
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * ＜概要＞<br>
	 * -受信イベントから対局要求を作成し、ダイアログを追加。<br>
	 * -処理結果に応じた応答イベントを設定。<br>
	 */
	@Override
	public void handleSendRequest(final CommRequest request) {
		// 202 unless parsing throws JSONException (400) or any other exception occurs, including a
		// failed cast (500).
		int status = 202;
		
		try {			
			SuspGameReqRequest suspGameReq = (SuspGameReqRequest) request;
			suspGameReq.fromSourceMessage();
			GameReq gameReq = createGameReq(suspGameReq);
			gameReq.setRequested(false);
			getModelManager().setGameReq(gameReq);
			getModelManager().addDialog("rcvGameReq", gameReq);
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
		SuspGameReqResponse response = new SuspGameReqResponse();
		// The ack is always added, carrying the incoming request ID so the peer can pair it with
		// its request.
		response.setCmd("ack");
		response.setReqId(request.getReqId());
		response.setObjectType("suspGameReq");
		response.setStatCode(status);

		// 応答設定
		getModelManager().getCommModelManager().addEvent(response);
	}
}
