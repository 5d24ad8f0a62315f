/*
 * Handles a server request to start sealed-move waiting in a room, and always answers with an
 * "ack" carrying a status code. The code stays 202 when a game request is found for the room ID
 * and waiting starts with a dialog. It becomes 404 when no request is found, 400 on a parse error,
 * and 500 with an error log on any other exception.
 */
package jp.fenravia.igoan.client.v3.controller;

import java.net.HttpURLConnection;

import jp.fenravia.igoan.client.domain.GameReq;
import jp.fenravia.igoan.protocol.event.CommRequest;
import jp.fenravia.igoan.protocol.event.WaitSealMoveRequest;
import jp.fenravia.igoan.protocol.event.WaitSealMoveResponse;

import net.sf.json.JSONException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 封手モード待受メッセージを処理するコントローラ。
 */
public class WaitSealMoveController extends AbstractClientController {

	/**
	 * ロガー。
	 */
	private static final Logger log = LoggerFactory
			.getLogger(WaitSealMoveController.class);

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * jp.fenravia.igoan.client.v3.controller.AbstractClientController#handleSendRequest
	 * (jp.fenravia.igoan.protocol.event.CommRequest)
	 */
	@Override
	public void handleSendRequest(CommRequest request) {
		int status = HttpURLConnection.HTTP_ACCEPTED;
		try {
			// 封手モード待受要求
			WaitSealMoveRequest waitSealMoveReq = (WaitSealMoveRequest) request;
			// メッセージを内部変数に展開
			waitSealMoveReq.fromSourceMessage();

			// ルームの対局要求を取得
			GameReq gameReq =
					getModelManager().getGameReq(waitSealMoveReq.getRoomId(),
							"room");
			// Waiting is started only when a game request is found for the room, looked up with
			// the "room" key.
			if (null != gameReq) {
				// 封手モード待受を開始
				getModelManager().waitSealMove(waitSealMoveReq.getRoomId());
				// ダイアログを表示
				getModelManager().addDialog("rcvWaitSealMoveNotTurn", gameReq);
			} else {
				status = HttpURLConnection.HTTP_NOT_FOUND;
			}
		} catch (JSONException e) {
			status = HttpURLConnection.HTTP_BAD_REQUEST;
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error("Failed to handle send request. " + " message: "
						+ request.getSourceMessage().getMessageAsString());
			}
			status = HttpURLConnection.HTTP_INTERNAL_ERROR;
		}
		// 封手モード待受応答を生成
		WaitSealMoveResponse response = new WaitSealMoveResponse();
		// The response is built and queued after the try block, so a reply is sent on every path.
		response.setCmd("ack");
		response.setReqId(request.getReqId());
		response.setObjectType("waitSealMove");
		response.setStatCode(status);
		// 封手モード待受応答を送信
		getModelManager().getCommModelManager().addEvent(response);
	}
}
