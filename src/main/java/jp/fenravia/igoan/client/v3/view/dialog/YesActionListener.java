/*
 * Handles a yes press: it queues a removeDialog event for the owning dialog, then, when that
 * dialog supplies a SendAnswerViewEvent, marks it ACCEPT and queues it as well.
 */
package jp.fenravia.igoan.client.v3.view.dialog;

import java.awt.event.ActionEvent;

import jp.fenravia.igoan.client.v3.view.event.MapValueViewEventImpl;
import jp.fenravia.igoan.client.v3.view.event.SendAnswerViewEvent;
import jp.fenravia.igoan.client.view.event.ViewEvent;
import jp.fenravia.igoan.protocol.domain.Answer;

public class YesActionListener extends DialogActionListener {

	public void actionPerformed(ActionEvent e) {
		MapValueViewEventImpl viewEvent = new MapValueViewEventImpl();
		viewEvent.setName("removeDialog");
		viewEvent.setValue("dialogInfo", getDialog().getDialogInfo());

		getModelManager().getViewModelManager().addEvent(viewEvent);

		ViewEvent event = getDialog().getAnswerViewEvent();
		// A null or any other event type fails this check, so in that case only the removal is
		// queued.
		if (event instanceof SendAnswerViewEvent) {
			SendAnswerViewEvent ansEvent = (SendAnswerViewEvent) event;
			ansEvent.setAnswer(Answer.ACCEPT.toString());

			getModelManager().getViewModelManager().addEvent(ansEvent);
		}
	}
}
