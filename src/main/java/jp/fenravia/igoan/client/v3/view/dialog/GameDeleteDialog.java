/*
 * Confirms deleting a game. When the button registered under BUTTON_DELETE is clicked, it queues a
 * status event marking game gameId as DELETE, then closes this dialog through the model manager.
 */
package jp.fenravia.igoan.client.v3.view.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import jp.fenravia.igoan.client.v3.view.event.SendGameStatusViewEvent;
import jp.fenravia.igoan.protocol.domain.Game;

public class GameDeleteDialog extends AbstractDialog {

	/** 削除するボタン */
	public static final String BUTTON_DELETE = "DialogDelete";

	/** 対局のID */
	private int gameId;

	@Override
	public void addButton(String actionString, JButton button) {
		super.addButton(actionString, button);
		if (BUTTON_DELETE.equals(actionString)) {
			button.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					SendGameStatusViewEvent ssvEvent = new SendGameStatusViewEvent();
					// gameId is read at click time, so setGameId may be called after the button is
					// added.
					ssvEvent.setGameId(getGameId());
					ssvEvent.setStatus(Game.Status.DELETE);
					getViewManager().addEvent(ssvEvent);
					getModelManager().removeDialog(getDialogInfo());
				}
			});
		}
	}

	/**
	 * @return gameIdを取得します。
	 */
	public int getGameId() {
		return gameId;
	}

	/**
	 * @param gameId gameIdを設定します。
	 */
	public void setGameId(int gameId) {
		this.gameId = gameId;
	}
}
