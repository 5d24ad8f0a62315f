/*
 * Removes one DialogInfo from the model's dialog list and queues a repaint when something was
 * actually removed. The event may carry the DialogInfo itself or only its key. With only the key,
 * the first list entry with that key is used, and an empty key does nothing.
 */
package jp.fenravia.igoan.client.v3.view.controller;

import jp.fenravia.igoan.client.domain.DialogInfo;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEvent;

import org.apache.commons.lang.StringUtils;

/**
 * 指定したダイアログオブジェクトをダイアログリストから削除するコントローラ実装クラス
 */
public class RemoveDialogController extends AbstractViewController {

	/** ダイアログIDパラメータ */
	public static final String DIALOG_KEY = "dialogKey";

	/** ダイアログ情報パラメータ */
	public static final String DIALOG_INFO = "dialogInfo";

	@Override
	public void handleEvent() {
		// イベントのパラメータ取得
		MapValueViewEvent event = (MapValueViewEvent) getEvent();
		DialogInfo dialogInfo = (DialogInfo) event.getValue(DIALOG_INFO);
		// Lookup and removal hold one lock on the list, so other code synchronizing on it can't
		// change the list between them.
		synchronized (getModelManager().getDialogList()) {
			if (null == dialogInfo) {
				String dialogKey = (String) event.getValue(DIALOG_KEY);
				if(StringUtils.isEmpty(dialogKey)) {
					return;
				}
				for (DialogInfo chkDialogInfo : getModelManager().getDialogList()) {
					if (chkDialogInfo.getKey().equals(dialogKey)) {
						dialogInfo = chkDialogInfo;
						break;
					}
				}
				// 該当するダイアログが無ければ何もしない。
				if (null == dialogInfo) {
					return;
				}
			}
			if(getModelManager().getDialogList().remove(dialogInfo)) {
				getModelManager().getViewModelManager().addRepaintEvent();
			}
		}
	}
}
