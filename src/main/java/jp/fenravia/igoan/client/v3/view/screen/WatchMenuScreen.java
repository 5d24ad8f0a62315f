/*
 * Builds the menu shown to a spectator as three buttons, in list order: conc, leave room, and
 * consider (labelled with the variation string). The first two hide the menu and then raise a
 * view-manager event. The consider button is refused for a missing or guest user, who gets the
 * "notAvailableForGuest" dialog instead. Otherwise it hides the menu and posts a "startVariation"
 * room view event, tagged with the current tab id, to the view model manager.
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

public class WatchMenuScreen extends MenuScreen {
    @Override
    public List<JButton> getMenuButtonList() {
        // Buttons are added in the order they should appear, so reordering the add calls reorders
        // the menu.
        List<JButton> menuButtonList = new ArrayList<JButton>();
        ViewResourceManager resManager = getViewManager().getViewResourceManager();

        MenuButton concButton = new MenuButton(getModelManager(),
                resManager,
                ImageResource.MenuButton.CONC,
                ImageResource.MenuStr.CONC);
        concButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The menu is hidden before the switch event is raised, matching the leave-room
                // button below.
                addHideMenuScreenEvent();
                getViewManager().addSwitchConcEvent();
            }
        });

        menuButtonList.add(concButton);

        MenuButton leaveRoomButton = new MenuButton(getModelManager(),
                resManager, ImageResource.MenuButton.LEAVE_ROOM,
                ImageResource.MenuStr.LEAVE_ROOM);
        leaveRoomButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addHideMenuScreenEvent();
                getViewManager().addLeaveRoomEvent();
            }
        });

        menuButtonList.add(leaveRoomButton);

        MenuButton considerButton = new MenuButton(getModelManager(),
                resManager, ImageResource.MenuButton.CONSIDER,
                ImageResource.MenuStr.VARIATION);
        considerButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                User user = getModelManager().getUser();
                // A null user is treated like a guest. The early return happens before the menu is
                // hidden, so the menu stays open behind the dialog.
                if (null == user || user.isGuest()) {
                    getModelManager().addDialog("notAvailableForGuest");
                    return;
                }
                // The menu is hidden only once the guest check has passed.
                addHideMenuScreenEvent();
                RoomViewEvent event = new RoomViewEventImpl();
                // The event carries the model manager's tab id, which ties it to the room whose
                // menu was used. Its name string identifies it as a request to start a variation.
                event.setRoomTabId(getModelManager().getTabId());
                event.setName("startVariation");
                // The event goes to the view model manager rather than the view manager used by
                // the other two buttons.
                getModelManager().getViewModelManager().addEvent(event);
            }
        });

        menuButtonList.add(considerButton);

        return menuButtonList;
    }

    @Override
    public String getMenuScreenName() {
        return "watchMenu";
    }

    @Override
    public ImageResource getTitleResource() {
        return getViewManager().getViewResourceManager().getImageResource(
                ImageResource.MenuStr.TITLE_WATCH.getResourceName());
    }
}
