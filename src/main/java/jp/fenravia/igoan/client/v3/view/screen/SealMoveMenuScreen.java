/*
 * Builds the two buttons of the sealed-move menu, whose title image comes from TITLE_SEAL_MOVE.
 * Each button's listener first queues hiding this menu and then its own action: the first switches
 * to the CONC screen, the second asks the view model manager to start a variation for the current
 * room tab.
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

public class SealMoveMenuScreen extends MenuScreen {
	
	@Override
	public List<JButton> getMenuButtonList() {
		// A new list and new buttons are created on every call.
		List<JButton> menuButtonList = new ArrayList<JButton>();
		

		ViewResourceManager resManager = getViewManager().getViewResourceManager();
		
		JButton concButton = 
			new MenuButton(getModelManager(), resManager,
				ImageResource.MenuButton.CONC, ImageResource.MenuStr.CONC);
		// マウスイベントのリスナをセット
		concButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Hiding is queued before the action event, so the menu closes whichever action
				// follows.
				addHideMenuScreenEvent();
				
				// CONC画面へスイッチするイベントを追加
				getViewManager().addSwitchConcEvent();
			}
		});


		menuButtonList.add(concButton);

		JButton considerButton = 
			new MenuButton(getModelManager(), resManager,
					ImageResource.MenuButton.CONSIDER, ImageResource.MenuStr.VARIATION);
		// マウスイベントのリスナをセット
		considerButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				addHideMenuScreenEvent();

				// 変化図の作成開始イベント
				RoomViewEvent event2 = new RoomViewEventImpl();
				// The event carries the current room tab id, so the variation starts for that tab;
				// the name "startVariation" selects the action.
				event2.setRoomTabId(
						getModelManager().getTabId());
				event2.setName("startVariation");
				getModelManager().getViewModelManager().addEvent(event2);
			}
		});
		menuButtonList.add(considerButton);

		
		return menuButtonList;
	}

	@Override
	public String getMenuScreenName() {
		return "sealMoveMenu";
	}

	@Override
	public ImageResource getTitleResource() {
		return getViewManager().getViewResourceManager().getImageResource(
				ImageResource.MenuStr.TITLE_SEAL_MOVE.getResourceName()); 
	}


}
