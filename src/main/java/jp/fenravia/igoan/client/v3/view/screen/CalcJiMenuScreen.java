/*
 * Builds the three-button menu shown during counting, per its class comment: switch to the
 * concentrate view, open the end-game confirmation, or start a variation. Each button first asks
 * for the menu to be hidden and then queues its own action, so the menu closes before the next
 * screen or dialog appears.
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
 * 地計算中のメニュー画面。
 * 
 */
public class CalcJiMenuScreen extends MenuScreen {
	@Override
	public List<JButton> getMenuButtonList() {
		// A new list and new buttons are made on every call, and their order in the list is conc,
		// decision, consider.
		List<JButton> menuButtonList = new ArrayList<>();
		ViewResourceManager resManager = getViewManager().getViewResourceManager();
		
		MenuButton concButton = new MenuButton(getModelManager(), resManager, 
				ImageResource.MenuButton.CONC, ImageResource.MenuStr.CONC);
		concButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				addHideMenuScreenEvent();
				getViewManager().addSwitchConcEvent();
			}
		});
		menuButtonList.add(concButton);

		MenuButton calcDecisionButton = new MenuButton(getModelManager(), resManager, 
				ImageResource.MenuButton.CALC_DECISION, ImageResource.MenuStr.CALC_DECISION);
		calcDecisionButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				addHideMenuScreenEvent();
				// The decision button opens the "endGameConfirm" dialog instead of ending the game
				// directly.
				getModelManager().addDialog("endGameConfirm");
			}
		});
		menuButtonList.add(calcDecisionButton);
		
		MenuButton considerButton = new MenuButton(getModelManager(), resManager, 
				ImageResource.MenuButton.CONSIDER, ImageResource.MenuStr.VARIATION);
		considerButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				addHideMenuScreenEvent();
				
				RoomViewEvent event = new RoomViewEventImpl();
				// The event is tagged with the current tab id so that the matching room tab
				// handles "startVariation".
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
		return "calcJiMenu";
	}

	@Override
	public ImageResource getTitleResource() {
		// The title image is looked up by resource name on each call.
		return getViewManager().getViewResourceManager().
				getImageResource(ImageResource.MenuStr.TITLE_CALC_JI.getResourceName());
	}
}
