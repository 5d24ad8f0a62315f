/*
 * Adds a dialog to the model's dialog list and queues the view events that show it. The dialog
 * comes from the event's dialogInfo value, or else is looked up in the dialog list by the
 * dialogKey value. If neither gives a dialog, nothing changes. When a matching dialog is already
 * listed, a removeDialog event is queued before the dialog is appended, and highlightWindow and
 * repaint events follow.
 */
package jp.fenravia.igoan.client.v3.view.controller;

import jp.fenravia.igoan.client.domain.DialogInfo;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEvent;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEventImpl;

import org.apache.commons.lang.StringUtils;

/**
 * ダイアログ追加Controller
 *
 */
public class AddDialogController extends AbstractViewController {

    /** キー：ダイアログ情報 */
    public static final String DIALOG_INFO = "dialogInfo";

    /** キー：ダイアログキー */
    public static final String DIALOG_KEY = "dialogKey";

    /**
     * イベントを処理する.
     */
    @Override
    public void handleEvent() {
        MapValueViewEvent event = (MapValueViewEvent) getEvent();
        DialogInfo dialogInfo = (DialogInfo) event.getValue(DIALOG_INFO);
        if (null == dialogInfo) {
            // Only reached when no DialogInfo was supplied; a null or empty key ends handling with
            // no change.
            String dialogKey = (String) event.getValue(DIALOG_KEY);
            if (StringUtils.isEmpty(dialogKey)) {
                return;
            }
            // Linear search in which the first dialog whose key equals dialogKey wins; equals is
            // called on each listed key, so every listed dialog needs a non-null key.
            for (DialogInfo chkDialogInfo : getModelManager().getDialogList()) {
                if (chkDialogInfo.getKey().equals(dialogKey)) {
                    dialogInfo = chkDialogInfo;
                    break;
                }
            }
            if (null == dialogInfo) {
                return;
            }
        }

        // 既に同じダイアログがある場合、ダイアログを閉じる。
        for (DialogInfo checkDialogInfo : getModelManager().getDialogList()) {
            // The break makes only the first match queue a removeDialog event, so duplicates in
            // the list don't queue it twice.
            if (checkDialogInfo.matches(dialogInfo)) {
                MapValueViewEventImpl viewEvent = new MapValueViewEventImpl();
                viewEvent.setName("removeDialog");
                viewEvent.setValue(DIALOG_INFO, dialogInfo);
                getModelManager().getViewModelManager().addEvent(viewEvent);
                break;
            }
        }

        // 追加
        getModelManager().getDialogList().add(dialogInfo);

        // ウインドウを強調
        getModelManager().getViewModelManager().addNoValueEvent("highlightWindow");

        // 再表示
        getModelManager().getViewModelManager().addRepaintEvent();
    }

}
