/*
 * Builds the four-button menu for a shared-board game: concentrate view, pass, leave room and
 * start variation, listed in that order. Each button first asks for the menu to be hidden and then
 * acts. The concentrate button switches the current tab's scene through the model manager
 * directly, pass sends a "commonBoardPass" event keyed by room id, leave room goes through the
 * view manager, and variation sends a "startVariation" event keyed by tab id.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.v3.view.MenuButton;
import jp.fenravia.igoan.client.v3.view.event.RoomViewEvent;
import jp.fenravia.igoan.client.v3.view.event.RoomViewEventImpl;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;

/**
 * 共有碁盤対局時のメニュー画面。
 * 
 */
public class CommonBoardMenuScreen extends MenuScreen {
	
	/**
	 * The current tab id serves as the location, so the scene switch to "concentrate" applies to
	 * this tab only.
	 */
	private void addSwitchConcEvent() {
		int location = getModelManager().getTabId();
		getModelManager().setLocationAndSceneByTabId(location, "concentrate");		
	}
	
	
	@Override
	public List<JButton> getMenuButtonList() {
		// New buttons and a new list are created on each call.
		List<JButton> menuButtonList = new ArrayList<>();
		ViewResourceManager resManager = getViewManager().getViewResourceManager();
		
		MenuButton concButton = new MenuButton(getModelManager(), resManager, 
				ImageResource.MenuButton.CONC, ImageResource.MenuStr.CONC);
		concButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				addHideMenuScreenEvent();
				addSwitchConcEvent();
			}
		});
		menuButtonList.add(concButton);

		MenuButton passButton = new MenuButton(getModelManager(), resManager, 
				ImageResource.MenuButton.PASS, ImageResource.MenuStr.PASS);
		passButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				addHideMenuScreenEvent();
				// The current tab is expected to belong to an entered room, because the room's id
				// is read without a check.
				Room room = getModelManager().getEnteredRoomByTabId(getModelManager().getTabId());
				
				RoomViewEventImpl event = new RoomViewEventImpl();
				event.setName("commonBoardPass");
				// The pass event names the room by its id, whereas the variation event below names
				// it by its tab id.
				event.setRoomId(room.getId());
				getModelManager().getViewModelManager().addEvent(event);
			}
		});
		menuButtonList.add(passButton);
		
		MenuButton leaveRoomButton = new MenuButton(getModelManager(), resManager, 
				ImageResource.MenuButton.LEAVE_ROOM, ImageResource.MenuStr.LEAVE_ROOM);
		leaveRoomButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				addHideMenuScreenEvent();
				// Leaving is delegated to the view manager, which queues the event itself.
				getViewManager().addLeaveRoomEvent();
			}
		});
		menuButtonList.add(leaveRoomButton);
		
		MenuButton considerButton = new MenuButton(getModelManager(), resManager, 
				ImageResource.MenuButton.CONSIDER, ImageResource.MenuStr.VARIATION);
		considerButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				addHideMenuScreenEvent();
				
				RoomViewEvent event = new RoomViewEventImpl();
				event.setRoomTabId(getModelManager().getTabId());
				event.setName("startVariation");
				getModelManager().getViewModelManager().addEvent(event);
			}
		});
		menuButtonList.add(considerButton);
		
		return menuButtonList;
	}

	@Override
	public String getMenuScreenName() {
		return "commonBoardMenu";
	}

	@Override
	public ImageResource getTitleResource() {
		return getViewManager().getViewResourceManager().
				getImageResource(ImageResource.MenuStr.TITLE_COMMON_BOARD.getResourceName());
	}
}
