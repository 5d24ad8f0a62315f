/*
 * Supplies the three buttons of the menu shown over a game's replay, in this order: continue the
 * game, leave the room, and start a variation. Each button that acts queues the menu's hide event
 * before its own request. The variation button does so only for a signed-in, non-guest user and
 * raises a dialog for anyone else.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.v3.view.MenuButton;
import jp.fenravia.igoan.client.v3.view.event.RoomViewEvent;
import jp.fenravia.igoan.client.v3.view.event.RoomViewEventImpl;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;

public class ReplayMenuScreen extends MenuScreen {

	public ReplayMenuScreen() {
	}

	@Override
	public List<JButton> getMenuButtonList() {
		// Every call builds a new list and new buttons, each with fresh listeners.
		List<JButton> menuButtons = new ArrayList<JButton>();
		ViewResourceManager resManager = getViewManager()
				.getViewResourceManager();

		// 継続対局
		MenuButton concButton = new MenuButton(getModelManager(), resManager,
				ImageResource.MenuButton.CONC, ImageResource.MenuStr.CONC);
		concButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The hide event is queued before the switch event, in the same order the other
				// two buttons use.
				addHideMenuScreenEvent();
				getViewManager().addSwitchConcEvent();
			}
		});
		menuButtons.add(concButton);

		// 部屋を出る
		MenuButton leaveRoomButton = new MenuButton(getModelManager(),
				resManager, ImageResource.MenuButton.LEAVE_ROOM,
				ImageResource.MenuStr.LEAVE_ROOM);
		leaveRoomButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				addHideMenuScreenEvent();
				getViewManager().addLeaveRoomEvent();
			}
		});
		menuButtons.add(leaveRoomButton);

		// 変化
		MenuButton considerButton = new MenuButton(getModelManager(),
				resManager, ImageResource.MenuButton.CONSIDER,
				ImageResource.MenuStr.VARIATION);
		considerButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				User user = getModelManager().getUser();
				// A null user is handled like a guest: the dialog is shown and the menu stays
				// open, because no hide event is queued.
				if(user != null && !user.isGuest()) {
					addHideMenuScreenEvent();
					RoomViewEvent viewEvent = new RoomViewEventImpl();
					// The event targets the room through the model's current tab id rather than
					// through a room object.
					viewEvent.setRoomTabId(getModelManager().getTabId());
					viewEvent.setName("startVariation");
					getModelManager().getViewModelManager().addEvent(viewEvent);
				} else {
					getModelManager().addDialog("notAvailableForGuest");
				}
			}
		});
		menuButtons.add(considerButton);

		return menuButtons;
	}
	
	@Override
	public String getMenuScreenName() {
		return "replayMenu";
	}

	@Override
	public ImageResource getTitleResource() {
		return getViewManager().getViewResourceManager().getImageResource(
				ImageResource.MenuStr.TITLE_PLAY_RESULT.getResourceName());
	}
}
