/*
 * Handles a cancel press by asking the view model to remove the dialog, then forwarding the
 * dialog's cancel event when it is a SendCancelViewEvent.
 */
package jp.fenravia.igoan.client.v3.view.dialog;

import java.awt.event.ActionEvent;

import jp.fenravia.igoan.client.v3.view.event.MapValueViewEventImpl;
import jp.fenravia.igoan.client.v3.view.event.SendCancelViewEvent;
import jp.fenravia.igoan.client.view.event.ViewEvent;

/**
 * キャンセルアクションリスナーです。
 */
public class CancelActionListener extends DialogActionListener {
	public void actionPerformed(ActionEvent e) {
		MapValueViewEventImpl viewEvent = new MapValueViewEventImpl();
		viewEvent.setName("removeDialog");
		viewEvent.setValue("dialogInfo", getDialog().getDialogInfo());
		getModelManager().getViewModelManager().addEvent(viewEvent);

		ViewEvent event = getDialog().getCancelViewEvent();
		// Any other event type, and null, fail the instanceof test and are not forwarded.
		if (event instanceof SendCancelViewEvent) {
			SendCancelViewEvent cancelEvent = (SendCancelViewEvent) event;
			getModelManager().getViewModelManager().addEvent(cancelEvent);
		}
	}
}
