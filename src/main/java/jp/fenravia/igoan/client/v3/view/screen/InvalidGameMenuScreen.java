/*
 * Builds the menu for an invalid game: a single leave-room button, the menu name "invalidGameMenu"
 * and the title image looked up from TITLE_WATCH. Clicking the button hides this menu screen and
 * then queues a leave-room event on the view manager.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

import jp.fenravia.igoan.client.v3.view.MenuButton;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;

public class InvalidGameMenuScreen extends MenuScreen {

	@Override
	public List<JButton> getMenuButtonList() {
		List<JButton> menuButtonList = new ArrayList<>();

		ViewResourceManager resManager = getViewManager().getViewResourceManager();
		MenuButton leaveRoomButton = new MenuButton(getModelManager(), resManager,
				ImageResource.MenuButton.LEAVE_ROOM, ImageResource.MenuStr.LEAVE_ROOM);

		leaveRoomButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				addHideMenuScreenEvent();

				getViewManager().addLeaveRoomEvent();

			}
		});
		menuButtonList.add(leaveRoomButton);

		return menuButtonList;
	}

	@Override
	public String getMenuScreenName() {
		return "invalidGameMenu";
	}

	@Override
	public ImageResource getTitleResource() {
		return getViewManager().getViewResourceManager()
				.getImageResource(ImageResource.MenuStr.TITLE_WATCH.getResourceName());
	}
}
