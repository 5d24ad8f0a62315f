/*
 * Builds the menu shown for a suspended game: a conc button, a leave-room button and a variation
 * button. Each button's listener first adds an event that hides this menu and then adds its own
 * action event. The screen is named "suspendedGameMenu" and is titled with the suspended-game
 * title image.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

import jp.fenravia.igoan.client.v3.view.MenuButton;
import jp.fenravia.igoan.client.v3.view.event.RoomViewEvent;
import jp.fenravia.igoan.client.v3.view.event.RoomViewEventImpl;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;

public class SuspendedGameMenuScreen extends MenuScreen {

	
	@Override
	public List<JButton> getMenuButtonList() {

		// A new list and new button instances are created on every call, so each call attaches
		// fresh listeners instead of reusing earlier buttons.
		List<JButton> menuButtonList = new ArrayList<>();
		ViewResourceManager resManager = this.getViewManager().getViewResourceManager();

		MenuButton concButton = new MenuButton(this.getModelManager(), resManager, ImageResource.MenuButton.CONC, ImageResource.MenuStr.CONC);
		concButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The hide-menu event is added before the action event in every listener, so the
				// menu-hide request comes first in order.
				SuspendedGameMenuScreen.this.addHideMenuScreenEvent();
				SuspendedGameMenuScreen.this.getViewManager().addSwitchConcEvent();
			}
		});
		menuButtonList.add(concButton);

		MenuButton leaveRoomButton = new MenuButton(this.getModelManager(), resManager, ImageResource.MenuButton.LEAVE_ROOM, ImageResource.MenuStr.LEAVE_ROOM);
		leaveRoomButton.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent e) {
				SuspendedGameMenuScreen.this.addHideMenuScreenEvent();
                                SuspendedGameMenuScreen.this.getViewManager().addLeaveRoomEvent();
			}
		});
		menuButtonList.add(leaveRoomButton);

		MenuButton considerButton = new MenuButton(this.getModelManager(), resManager, ImageResource.MenuButton.CONSIDER, ImageResource.MenuStr.VARIATION);
		considerButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				SuspendedGameMenuScreen.this.addHideMenuScreenEvent();
				// Starting a variation goes through the view model's event list rather than the
				// view manager, as an event tagged with the current tab id and the name
				// "startVariation".
				RoomViewEvent event = new RoomViewEventImpl();
				event.setRoomTabId(getModelManager().getTabId());
				event.setName("startVariation");
				SuspendedGameMenuScreen.this.getModelManager().getViewModelManager().addEvent(event);
			}
		});
		menuButtonList.add(considerButton);
		return menuButtonList;
	}



	@Override
	public String getMenuScreenName() {
		return "suspendedGameMenu";
	}

	@Override
	public ImageResource getTitleResource() {
		return this.getViewManager().getViewResourceManager().getImageResource(ImageResource.MenuStr.TITLE_SUSPEND.getResourceName());
	}

}
