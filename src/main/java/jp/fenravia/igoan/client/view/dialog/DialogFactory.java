package jp.fenravia.igoan.client.view.dialog;

import java.util.Map;

import jp.fenravia.igoan.client.domain.DialogInfo;
import jp.fenravia.igoan.client.model.ClientModelManager;
import jp.fenravia.igoan.client.view.ViewManager;

/**
 * Builds dialogs and tracks them in a map keyed by message key. hideDialog looks a dialog up by
 * that same key, so keys must be unique among dialogs shown at the same time.
 */
public interface DialogFactory {
	/**
	 * ダイアログを初期化する。
	 */
	void init();

	/**
	 * ダイアログファクトリに表示対象のダイアログを作成させる。
	 * @param dialogInfo ダイアログの情報。
	 * @return 表示対象のダイアログ。
	 */
	Dialog createDialog(DialogInfo dialogInfo);

	/**
	 * ダイアログを非表示にする。
	 * @param messageKey ダイアログに設定されているキー。
	 */
	void hideDialog(String messageKey);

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

	/**
	 * ダイアログのマップを取得する。
	 * @return ダイアログのマップ。
	 */
	Map<String, Dialog> getDialogs();
}
