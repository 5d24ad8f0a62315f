/*
 * Builds the menu offered after a game ends: three buttons, in order, a CONC button that queues a
 * switch-conc event, a leave-room button and a variation button. Each button's action first queues
 * the event that hides this menu, then queues its own request, so the hide request comes ahead of
 * the chosen one. The title image and a fixed screen name complete what MenuScreen asks of it.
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

/**
 * 終局後メニュー画面
 */
public class EndGameMenuScreen extends MenuScreen {

    // region MenuScreen実装

    @Override
    public List<JButton> getMenuButtonList() {
        // A new list and new buttons are made on every call, so each call yields fresh button
        // instances with their own listeners.
        List<JButton> menuButtonList = new ArrayList<JButton>();

        ViewResourceManager resManager = getViewManager()
                .getViewResourceManager();
        MenuButton concButton = new MenuButton(
                getModelManager(),
                resManager,
                ImageResource.MenuButton.CONC,
                ImageResource.MenuStr.CONC);

        concButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                addHideMenuScreenEvent();
                getViewManager().addSwitchConcEvent();
            }
        });
        menuButtonList.add(concButton);

        MenuButton leaveRoomButton = new MenuButton(
                getModelManager(),
                resManager,
                ImageResource.MenuButton.LEAVE_ROOM,
                ImageResource.MenuStr.LEAVE_ROOM);

        leaveRoomButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                addHideMenuScreenEvent();
                getViewManager().addLeaveRoomEvent();
            }
        });
        menuButtonList.add(leaveRoomButton);

        MenuButton considerButton = new MenuButton(
                getModelManager(),
                resManager,
                ImageResource.MenuButton.CONSIDER,
                ImageResource.MenuStr.VARIATION);

        considerButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                addHideMenuScreenEvent();
                // The event carries the current tab id to tie the variation start to this tab's
                // room, and it is queued through the view model manager under the name
                // "startVariation".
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
        // Fixed name that identifies this menu screen.
        return "endGameMenu";
    }

    @Override
    public ImageResource getTitleResource() {

        // 画像リソースマネージャー
        ViewResourceManager resManager = getViewManager()
                .getViewResourceManager();

        // The title image is looked up by resource name on each call.
        return resManager.getImageResource(ImageResource.MenuStr.TITLE_END_GAME.getResourceName());
    }

    // endregion
}
