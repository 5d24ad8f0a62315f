package jp.fenravia.igoan.client.controller;

import jp.fenravia.igoan.client.model.ClientModelManager;
import jp.fenravia.igoan.protocol.event.CommEvent;
import jp.fenravia.igoan.protocol.event.CommNotification;
import jp.fenravia.igoan.protocol.event.CommRequest;
import jp.fenravia.igoan.protocol.event.CommResponse;

/** クライアントコントローラのインタフェース */
public interface ClientController {

	/** クライアントコントローラの初期化 */
	public void init();

	/** クライアントコントローラの破棄 */
	public void clean();

	/**
	 * GETリクエストの処理。
	 * @param request リクエスト
	 */
	public void handleGetRequest(CommRequest request);

	/**
	 * SENDリクエストの処理。
	 * @param request リクエスト
	 */
	public void handleSendRequest(CommRequest request);

	/**
	 * NOTIFYリクエストの処理。
	 * @param request リクエスト
	 */
	public void handleNotifyRequest(CommRequest request);

	/**
	 * ACK応答の処理。
	 * @param response 応答
	 */
	public void handleAckResponse(CommResponse response);

	/**
	 * NOTIFY応答の処理。
	 * @param response 応答
	 */
	public void handleNotifyResponse(CommResponse response);

	/**
	 * 通知の処理。
	 * @param notification 通知
	 */
	public void handleNotification(CommNotification notification);

	/**
	 * eventの取得。
	 *
	 * @return event
	 */
	public CommEvent getEvent();

	/**
	 * eventの設定。
	 *
	 * @param event
	 */
	public void setEvent(CommEvent event);

	/**
	 * modelManagerの取得。
	 *
	 * @return modelManager
	 */
	public ClientModelManager getModelManager();

	/**
	 * modelManagerの設定。
	 *
	 * @param modelManager
	 */
	public void setModelManager(ClientModelManager modelManager);
}
