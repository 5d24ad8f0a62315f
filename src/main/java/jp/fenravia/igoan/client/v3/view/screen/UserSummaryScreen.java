/*
 * Shows a summary of the user returned by getUserInfo: a result line placed through the inherited
 * label list, and a game-request button centered near the bottom. The update method hides both
 * components when there is no user info. Otherwise it enables the button only if canGameReq allows
 * a request, rebuilds the label list with the result label, and re-centers the button. The
 * button's single GameReqAction holds the target user. Because update and clean set that user to
 * null when no request may be made, a click then does nothing.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;

import jp.fenravia.igoan.client.domain.GameReq;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.v3.view.event.SendRequestViewEvent;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.MessageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;

public class UserSummaryScreen extends AbstractSummaryScreen {
	
	public static final int IMAGE_SIZE = 120;
	public static final int LABEL_TOP_Y = 250;
	public static final int HGAP = 30;
	public static final int MAX_NAME_WIDTH = 180;
	
	public static final String NAME_GAME_REQ_BUTTON = "gameReqButton";
	public static final String NAME_RESULT_LABEL = "resultLabel";
	
	private JButton gameReqButton;
	private GameReqAction gameReqAction;
	private JLabel resultLabel;

	@Override
	public void init() {
		super.init();
		// Sets the top y for the inherited label list. This call comes after super.init so that
		// the value is not overwritten there.
		setLabelTopY(LABEL_TOP_Y);
	}
	
	@Override
	public void initComponent(ScreenPanel panel) {
		panel.setLayout(null);

		JButton gameReqButton = new JButton();
		getViewManager().setButtonConfig(gameReqButton, ImageResource.Button.GAME_REQ);
		panel.addComponent(NAME_GAME_REQ_BUTTON, gameReqButton);
		GameReqAction action = new GameReqAction();
		gameReqButton.addActionListener(action);
		// The listener is kept in a field so that update and clean can change its target user
		// without re-adding it to the button.
		setGameReqAction(action);
		
		JLabel resultLabel = new JLabel();
		panel.addComponent(NAME_RESULT_LABEL, resultLabel);
	}

	@Override
	public void asignComponent(ScreenPanel panel) {
		super.asignComponent(panel);
		setGameReqButton((JButton)panel.getComponent(NAME_GAME_REQ_BUTTON));
		setResultLabel((JLabel)panel.getComponent(NAME_RESULT_LABEL));
	}

	@Override
	public void releaseComponent() {
		super.releaseComponent();
		setGameReqButton(null);
		setResultLabel(null);
	}
	
	@Override
	public void clean() {
		super.clean();
		getGameReqAction().setUser(null);
		getResultLabel().setText("");
		visibleAll(false);
		
	}

	@Override
	protected void setLayout() {
		Dimension gameReqButtonSize = getGameReqButton().getPreferredSize();
		// Centers the button horizontally with its bottom 30 px above the screen's bottom. For
		// example, a 300 x 400 screen and a 100 x 40 button give a position of (100, 330).
		getGameReqButton().setBounds((getBounds().width - gameReqButtonSize.width)/2,
				(getBounds().height - 30 - gameReqButtonSize.height),
				gameReqButtonSize.width, gameReqButtonSize.height);

	}

	private void updateGameReqButton(User user) {
		User own = getModelManager().getUser();
		// When a request is not allowed, the target user is also cleared, so a click that still
		// gets through returns early in actionPerformed.
		if (!getModelManager().canGameReq(own, user)) {
			getGameReqAction().setUser(null);
			getGameReqButton().setEnabled(false);
		} else {
			getGameReqAction().setUser(user);
			getGameReqButton().setEnabled(true);
		}
	}

	private void visibleAll(boolean visible) {
		getGameReqButton().setVisible(visible);
		getResultLabel().setVisible(visible);
	}
	
	@Override
	public void update() {
		User user = getModelManager().getUserInfo();
		if (null == user) {
			visibleAll(false);
			return;
		}
		visibleAll(true);
		
		updateGameReqButton(user);
		ViewResourceManager resManager = getViewManager().getViewResourceManager();
		
		// Old labels are hidden and the list is emptied before re-adding, so repeated updates do
		// not pile up copies of the result label.
		hideLabel();
		getLabelList().clear();
		
		String result = resManager.getMessageResource(MessageResource.Message.RESULT.getName(),
				user.getWinGames(), user.getLoseGames(), user.getDrawGames(), user.getNoMatchGames());
		getResultLabel().setText(result);
		addLabel(getResultLabel());
				
		displayLabel();
		
		setLayout();
	}

	class GameReqAction implements ActionListener {
		private User user;
		
		@Override
		public void actionPerformed(ActionEvent e) {
			if (null == getUser()) return;
			GameReq gameReq = new GameReq();
			gameReq.setUser(getUser());
			// The applied request is recorded before the branch, so it is set whether the dialog
			// opens or the request is sent.
			getModelManager().setAppliedGameReq(gameReq);
			
			// While the client is waiting for an opponent, a "gameReqOnWaitOpp" dialog is shown
			// instead of sending a "game" request to the target's id.
			if (getModelManager().getClientStateMachine().isWaitOpponent()) {
				getModelManager().addDialog("gameReqOnWaitOpp");
			} else {
				SendRequestViewEvent reqEvent = new SendRequestViewEvent();
				reqEvent.setGameReqType("game");
				reqEvent.setUserId(getUser().getId());
				
				getViewManager().addEvent(reqEvent);
			}
		}
		
		public User getUser() {
			return user;
		}
		public void setUser(User user) {
			this.user = user;
		}
	}

	public JButton getGameReqButton() {
		return gameReqButton;
	}
	public void setGameReqButton(JButton gameReqButton) {
		this.gameReqButton = gameReqButton;
	}
	public JLabel getResultLabel() {
		return resultLabel;
	}
	public void setResultLabel(JLabel resultLabel) {
		this.resultLabel = resultLabel;
	}
	public GameReqAction getGameReqAction() {
		return gameReqAction;
	}
	public void setGameReqAction(GameReqAction gameReqAction) {
		this.gameReqAction = gameReqAction;
	}
	
}
