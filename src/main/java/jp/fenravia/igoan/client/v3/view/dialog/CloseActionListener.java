/*
 * Closes the owning dialog by posting a removeDialog event, carrying its dialog info, to the view
 * manager.
 */
package jp.fenravia.igoan.client.v3.view.dialog;

import java.awt.event.ActionEvent;

import jp.fenravia.igoan.client.v3.view.event.MapValueViewEventImpl;

/**
 * CloseActionListenerクラスです。
 */
public class CloseActionListener extends DialogActionListener {
	public void actionPerformed(ActionEvent e) {
		MapValueViewEventImpl viewEvent = new MapValueViewEventImpl();
		viewEvent.setName("removeDialog");
		viewEvent.setValue("dialogInfo", getDialog().getDialogInfo());
		getViewManager().addEvent(viewEvent);
	}
}
