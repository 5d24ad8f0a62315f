/*
 * Handles a "no" press in two steps. It queues a "removeDialog" view event carrying the dialog's
 * info. Then, if the dialog's answer event is a SendAnswerViewEvent, it sets the CANCEL answer on
 * that event and queues it too.
 */
package jp.fenravia.igoan.client.v3.view.dialog;

import java.awt.event.ActionEvent;

import jp.fenravia.igoan.client.v3.view.event.MapValueViewEventImpl;
import jp.fenravia.igoan.client.v3.view.event.SendAnswerViewEvent;
import jp.fenravia.igoan.client.view.event.ViewEvent;
import jp.fenravia.igoan.protocol.domain.Answer;

/**
 * 「いいえ」アクションリスナのクラス.
 * <p>
 * ボタンが押された場合に、ダイアログを削除し、
 * 応答イベントがあればキャンセルを応答します。
 * </p>
 */
public class NoActionListener extends DialogActionListener {

	/**
	 * コンストラクタ.
	 */
	public NoActionListener() {
		// do nothing
	}
	
	/**
     * アクション実行.
     * <ol>
     * <li>ダイアログを削除します。
     * <li>応答イベントがあれば、キャンセルを応答します。
     * </ol>
	 * @param e ActionEvent
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
        // removeDialogイベントを作成します。
        MapValueViewEventImpl viewEvent = new MapValueViewEventImpl();
        // The view model manager acts on the event named "removeDialog"; the dialog info under the
        // "dialogInfo" key identifies which dialog to remove.
        viewEvent.setName("removeDialog");
        viewEvent.setValue("dialogInfo", getDialog().getDialogInfo());

        // イベントを追加します。
        getModelManager().getViewModelManager().addEvent(viewEvent);
        
        // Any other event type, or null, fails the instanceof check, so only the removal is
        // queued.
        ViewEvent event = getDialog().getAnswerViewEvent();
        if (event instanceof SendAnswerViewEvent) {
            SendAnswerViewEvent ansEvent = (SendAnswerViewEvent) event;
            // The dialog's own event object is updated in place and queued after the removal
            // event.
            ansEvent.setAnswer(Answer.CANCEL.toString());
            // イベントを追加します。
            getModelManager().getViewModelManager().addEvent(ansEvent);
        }
	}

}
