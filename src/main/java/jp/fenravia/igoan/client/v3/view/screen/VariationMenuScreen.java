/*
 * Provides the menu for variation (consideration) mode, with three buttons: conc, pass and
 * end-consider. Each button first queues the event that hides the menu and then queues its own
 * action. The clean method reloads the room that is entered on the current tab. The update method
 * relies on that room when it hides the pass button in "variation" rooms while calc mode is on.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.v3.view.MenuButton;
import jp.fenravia.igoan.client.v3.view.event.NoValueViewEvent;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;

public class VariationMenuScreen extends MenuScreen {

	/**
	 * Given to the pass button as its component name, so that update can find the button among the
	 * buttons panel's children.
	 */
	private static final String NAME_PASS = "pass";
	
	private Room room;
	
	@Override
	public void clean() {
		super.clean();
		// The room is re-read here on each clean. The update method then dereferences it, so it
		// must be non-null by that time.
		setRoom(getModelManager().getEnteredRoomByTabId(getModelManager().getTabId()));
	}

	@Override
	public List<JButton> getMenuButtonList() {
		List<JButton> menuButtonList = new ArrayList<JButton>();
		ViewResourceManager resManager = getViewManager().getViewResourceManager();
		
		MenuButton concButton = new MenuButton(getModelManager(),
				resManager, ImageResource.MenuButton.CONC, ImageResource.MenuStr.CONC);
		concButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// The hide event is queued before the action's own event.
				addHideMenuScreenEvent();
				getViewManager().addSwitchConcEvent();
			}
		});
		menuButtonList.add(concButton);
		
		MenuButton passButton = new MenuButton(getModelManager(),
				resManager, ImageResource.MenuButton.PASS, ImageResource.MenuStr.PASS);
		passButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				addHideMenuScreenEvent();
				NoValueViewEvent event = new NoValueViewEvent();
				event.setName("variationPass");
				// Queued on the view model manager's event queue, not the view manager's, and the
				// "Pass" sound plays at the same time.
				getModelManager().getViewModelManager().addEvent(event);
				getViewManager().playSound("Pass");
			}
		});
		passButton.setName(NAME_PASS);
		menuButtonList.add(passButton);
		
		MenuButton endConsiderButton = new MenuButton(getModelManager(),
				resManager, ImageResource.MenuButton.END_CONSIDER, ImageResource.MenuStr.END_CONSIDER);
		endConsiderButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				addHideMenuScreenEvent();
				NoValueViewEvent event = new NoValueViewEvent();
				event.setName("endVariation");
				getModelManager().getViewModelManager().addEvent(event);
			}
		});
		menuButtonList.add(endConsiderButton);
		
		// A new list with new buttons and listeners is built on every call.
		return menuButtonList;
	}
	@Override
	public String getMenuScreenName() {
		return "variationMenu";
	}
	@Override
	public ImageResource getTitleResource() {
		return getViewManager().getViewResourceManager().getImageResource(ImageResource.MenuStr.TITLE_VARIATION.getResourceName());
	}

	@Override
	public void update() {
		super.update();
		
		//検討ルームでは計算モード時にパスボタン非表示
		if ("variation".equals(getRoom().getType())) {
			// Scans the panel's children by name, and only the button named NAME_PASS is changed.
			for (Component component : getButtonsPanel().getComponents()) {
				if (NAME_PASS.equals(component.getName())) {
					// The pass button is visible exactly when calc mode is off. In other room
					// types this loop is skipped, and the button keeps whatever visibility it
					// already had.
					component.setVisible(!getRoom().getRoomEnvConfig().isCalcMode());
				}
			}
		}
	}

	public Room getRoom() {
		return room;
	}
	public void setRoom(Room room) {
		this.room = room;
	}
}
