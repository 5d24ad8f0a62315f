package jp.fenravia.igoan.client.v3.view.dialog;

import java.text.MessageFormat;

import javax.swing.JComponent;

import jp.fenravia.igoan.client.domain.GameReq;
import jp.fenravia.igoan.client.domain.GameReqDialogInfo;

/**
 * Shows an end-of-game request. clean stores the request only when the info carries one and fills
 * the message template with the request's remaining count. getComponent returns null when no
 * request is stored.
 */
public class EndGameRequestDialog extends AbstractDialog {
	
	private GameReq gameReq;
	
	@Override
	public void clean() {
		// Cleared first so a reused instance hides itself if the new info lacks a request.
		setGameReq(null);
		
		if (!(getDialogInfo() instanceof GameReqDialogInfo)) {
			return;
		}
		GameReq gameReq = ((GameReqDialogInfo) getDialogInfo()).getGameReq();
		if (null == gameReq) {
			return;
		}
		
		String format = MessageFormat.format(getMessage(),
				gameReq.getRemain());
		getMesgLabel().setText(format);
		
		setGameReq(gameReq);
	}
	
	@Override
	public JComponent getComponent() {
		if (null == getGameReq()) {
			return null;
		}
		return super.getComponent();
	}
	
	/**
	 * @return gameReq
	 */
	public GameReq getGameReq() {
		return gameReq;
	}
	
	/**
	 * @param gameReq セットする gameReq
	 */
	public void setGameReq(final GameReq gameReq) {
		this.gameReq = gameReq;
	}
}
