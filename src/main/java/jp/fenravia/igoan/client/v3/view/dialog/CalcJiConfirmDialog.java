/*
 * Confirms an automatic count. Pressing the button registered under the Calc key sends an endGame
 * request for the room entered on the current tab, closes the dialog and marks that room's
 * unfinished game request as fixed.
 */
package jp.fenravia.igoan.client.v3.view.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import jp.fenravia.igoan.client.domain.GameReq;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.v3.view.event.SendRequestViewEvent;

/**
 * 自動計算確認ダイアログを表すクラスです。
 */
public class CalcJiConfirmDialog extends AbstractDialog implements ActionListener {
	/** 自動計算ボタンのキー */
	public static final String BUTTON_CALC = "Calc";

	/**
	 * {@inheritDoc}
	 */
	public void addButton(String key, JButton button) {
		super.addButton(key, button);
		// Only the Calc button gets this dialog as its listener; other buttons are handled by the
		// parent alone.
		if (BUTTON_CALC.equals(key)) {
			button.addActionListener(this);
		}
	}
	/**
	 * {@inheritDoc}
	 */
	public void actionPerformed(ActionEvent e) {
		int location = getModelManager().getTabId();
		Room room = getModelManager().getEnteredRoomByTabId(location);
		// With no room entered on the current tab, nothing is sent and the dialog stays open.
		if (null == room) {
			return;
		}
		SendRequestViewEvent event = new SendRequestViewEvent();
		event.setGameReqType("endGame");
		event.setRoomId(room.getId());
		getViewManager().addEvent(event);
		getModelManager().removeDialog(getDialogInfo()); // ダイアログを閉じる

		GameReq gameReq = getModelManager().getGameReq(room.getId(), "room");
		// The flag is set only when a game request exists for the room and is not yet finished.
		if (null != gameReq && !gameReq.isFinished()) {
			gameReq.setFixedJi(true);
		}
	}
}
