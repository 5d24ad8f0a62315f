package jp.fenravia.igoan.client.v3.controller;

import jp.fenravia.igoan.protocol.event.BoardOpeReqCancelRequest;
import jp.fenravia.igoan.protocol.event.BoardOpeReqCancelResponse;
import jp.fenravia.igoan.protocol.event.CommRequest;

import net.sf.json.JSONException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 盤面操作のコントローラ.
 * 
 */
public class BoardOpeReqCancelController extends AbstractClientController {
	/**
	 * ロガー．
	 */
	private static final Logger log = LoggerFactory
			.getLogger(BoardOpeReqCancelController.class);

	/**
	 * 応答送信.
	 * 
	 * @param request
	 *            要求イベント
	 * @param status
	 *            ステータスコード
	 */
	protected void sendAckResponse(final CommRequest request,
			final int status) {
		// This method queues the cancel dialog as well as the ack, so calling it after
		// handleSendRequest would show the dialog twice.
		// ダイアログを追加
		getModelManager().addDialog("rcvBoardOpeReqCancel");

		// 応答イベントを作成・設定
		// 応答イベントを作成
		BoardOpeReqCancelResponse response = new BoardOpeReqCancelResponse();
		// ackをコマンドに設定
		response.setCmd("ack");
		// 要求IDを設定
		response.setReqId(request.getReqId());
		// 送信オブジェクトタイプを設定
		response.setObjectType("boardOpeReqCancel");
		// ステータスコードを設定
		response.setStatCode(status);
		// 応答をCommEventに追加
		getModelManager()
				.getCommModelManager().addEvent(response);
	}

	/**
	 * The dialog is queued only when parsing succeeds; an ack is sent for every outcome with 202,
	 * 400 or 500.
	 */
	@Override
	public void handleSendRequest(final CommRequest request) {
		// レスポンスコード
		int status = 202;

		// 送信要求処理
		try {
			// A request of another type fails the cast and is acknowledged with 500.
			BoardOpeReqCancelRequest BoardOpeReqCancelReq =
					(BoardOpeReqCancelRequest) request;
			BoardOpeReqCancelReq.fromSourceMessage();
			getModelManager().addDialog("rcvBoardOpeReqCancel");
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
		BoardOpeReqCancelResponse response = new BoardOpeReqCancelResponse();
		// ackをコマンドに設定
		response.setCmd("ack");
		// 要求IDを設定
		response.setReqId(request.getReqId());
		// 送信オブジェクトタイプを設定
		response.setObjectType("boardOpeReqCancel");
		// ステータスコードを設定
		response.setStatCode(status);
		// 応答をCommEventに追加
		getModelManager().getCommModelManager()
				.addEvent(response);
	}
}
