package jp.fenravia.igoan.client.view.controller;

import jp.fenravia.igoan.client.model.ClientModelManager;
import jp.fenravia.igoan.client.view.ViewManager;
import jp.fenravia.igoan.client.view.event.ViewEvent;

/**
 * Handles one ViewEvent at a time. The event, view manager and model manager must be set before
 * handleEvent is called, and init and clean bracket each use.
 */
public interface ViewController {
	/**
	 * ViewControllerを初期化する。
	 */
	void init();

	/**
	 * ViewControllerを初期化解除する。
	 */
	void clean();

	/**
	 * イベントを処理する。
	 */
	void handleEvent();

	/**
	 * イベントを取得する。
	 * @return イベント。
	 */
	ViewEvent getEvent();

	/**
	 * イベントを設定する。
	 * @param event イベント。
	 */
	void setEvent(ViewEvent event);

	/**
	 * ビューマネージャを取得する。
	 * @return ビューマネージャ。
	 */
	ViewManager getViewManager();

	/**
	 * ビューマネージャを設定する。
	 * @param viewManager ビューマネージャ。
	 */
	void setViewManager(ViewManager viewManager);

	/**
	 * クライアントモデルマネージャを取得する。
	 * @return クライアントモデルマネージャ。
	 */
	ClientModelManager getModelManager();

	/**
	 * クライアントモデルマネージャを設定する。
	 * @param modelManager クライアントモデルマネージャ。
	 */
	void setModelManager(ClientModelManager modelManager);
}
