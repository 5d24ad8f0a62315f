/*
 * Builds the menu shown while waiting for an opponent. The menu has one leave-room button, and
 * clicking it asks for the menu to be hidden and then for the room to be left. The class also
 * supplies the menu's name key and a title image looked up by the game title resource name.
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

public class WaitOpponentMenuScreen extends MenuScreen {
    @Override
    public List<JButton> getMenuButtonList() {
        // A new list and a new button with its own listener are created on every call, so nothing
        // is shared between calls.
        List<JButton> menuButtonList = new ArrayList<JButton>();
        ViewResourceManager resManager = getViewManager()
                .getViewResourceManager();
        MenuButton leaveRoomButton = new MenuButton(getModelManager(),
                resManager, ImageResource.MenuButton.LEAVE_ROOM,
                ImageResource.MenuStr.LEAVE_ROOM);
        leaveRoomButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The hide request comes first so the menu is dismissed before the leave-room
                // event is raised. Both are only added as events, not performed here.
                addHideMenuScreenEvent();
                getViewManager().addLeaveRoomEvent();
            }
        });

        menuButtonList.add(leaveRoomButton);
        return menuButtonList;
    }

    @Override
    public String getMenuScreenName() {
        return "waitOpponentMenu";
    }

    @Override
    public ImageResource getTitleResource() {
        // The title image is resolved through the view resource manager from the TITLE_GAME
        // resource name.
        return getViewManager().getViewResourceManager()
                .getImageResource(ImageResource.MenuStr.TITLE_GAME
                        .getResourceName());
    }
}
