/*
 * Builds the menu shown while a game is in progress, with four buttons for ending it. Each button
 * first hides the menu. Three of them then queue a game-end request for the room entered on the
 * current tab, each with its own type string. The give-up button instead asks the model to open a
 * confirmation dialog.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.v3.view.MenuButton;
import jp.fenravia.igoan.client.v3.view.event.SendRequestViewEvent;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;

public class StopGameMenuScreen extends MenuScreen {

	/**
	 * Finds the room entered on the current tab and queues a request carrying the given type and
	 * that room's id. When no room is entered on this tab, nothing is queued, so the click has no
	 * effect.
	 */
	private void addEndGameReqEvent(String type) {
		int location = getModelManager().getTabId();
		Room room = getModelManager().getEnteredRoomByTabId(location);
		if(null == room) {
			return;
		}
		SendRequestViewEvent event = new SendRequestViewEvent();
		event.setGameReqType(type);
		event.setRoomId(room.getId());
		getViewManager().addEvent(event);
	}

	@Override
	public List<JButton> getMenuButtonList() {
		List<JButton> menuButtonList = new ArrayList<JButton>();

		ViewResourceManager resManager = getViewManager().getViewResourceManager();

		// The type strings passed below ("stopGame", "noMatch", "suspGame") are copied into the
		// request unchanged, so renaming one changes what is sent.
		MenuButton caclJiButton = new MenuButton(getModelManager(), resManager, ImageResource.MenuButton.CALC_JI, ImageResource.MenuStr.CALC_JI);
		caclJiButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				addHideMenuScreenEvent();
				addEndGameReqEvent("stopGame");
			}
		});
		menuButtonList.add(caclJiButton);

		MenuButton giveUpButton = new MenuButton(getModelManager(), resManager, ImageResource.MenuButton.GIVE_UP, ImageResource.MenuStr.GIVE_UP);
		giveUpButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				addHideMenuScreenEvent();
				// Giving up does not go through addEndGameReqEvent: this click only opens the
				// dialog keyed "giveUpConfirm" and queues no request itself.
				getModelManager().addDialog("giveUpConfirm");
			}
		});
		menuButtonList.add(giveUpButton);

		MenuButton noGameButton = new MenuButton(getModelManager(), resManager, ImageResource.MenuButton.NO_GAME, ImageResource.MenuStr.NO_GAME);
		noGameButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				addHideMenuScreenEvent();
				addEndGameReqEvent("noMatch");
			}
		});
		menuButtonList.add(noGameButton);

		MenuButton suspGameButton = new MenuButton(getModelManager(), resManager, ImageResource.MenuButton.SUSP_GAME, ImageResource.MenuStr.SUSPEND);
		suspGameButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				addHideMenuScreenEvent();
				addEndGameReqEvent("suspGame");
			}
		});
		menuButtonList.add(suspGameButton);

		return menuButtonList;
	}

	@Override
	public String getMenuScreenName() {
		return "quitGameMenu";
	}

	@Override
	public ImageResource getTitleResource() {
		// The title image is looked up by the resource name of the stop-game title string.
		return getViewManager().getViewResourceManager().getImageResource(ImageResource.MenuStr.TITLE_STOP_GAME.getResourceName());

	}
}
