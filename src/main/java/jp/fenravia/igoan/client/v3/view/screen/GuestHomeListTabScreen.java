/*
 * Adds two list tabs to the guest home screen: the first requests the FINISHED_GAME list and the
 * second the ALL_ROOM list. A tab click sets the list's maxRows, marks it as the current list and
 * queues a fetch for it. clean selects a tab again from that current list, so the choice made by
 * the last click carries over when the screen is reset.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToggleButton;

import jp.fenravia.igoan.client.domain.ListInfo;
import jp.fenravia.igoan.client.v3.view.TabButton;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.MessageResource;

public class GuestHomeListTabScreen extends ListTabScreen {

	private JToggleButton replayTab;
	private JToggleButton gameTab;
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void initComponent(ScreenPanel panel) {
		super.initComponent(panel);

		// The replay tab is added first and the game tab second.
		JToggleButton tab = new TabButton(this.getViewManager().getViewResourceManager().getMessageResource(MessageResource.Message.LIST_TAB_GUEST_HOME_REPLAY.getName()));
		this.getViewManager().setButtonConfig(tab, ImageResource.Button.LIST_TAB);
		tab.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				addGetGameListEvent();
			}
		});
		this.setReplayTab(tab);
		this.getTabPanel().addTab(tab);

		tab = new TabButton(this.getViewManager().getViewResourceManager().getMessageResource(MessageResource.Message.LIST_TAB_GUEST_HOME_GAME.getName()));
		this.getViewManager().setButtonConfig(tab, ImageResource.Button.LIST_TAB);
		tab.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				addGetRoomListEvent();
			}
		});
		this.setGameTab(tab);
		this.getTabPanel().addTab(tab);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void clean() {
		super.clean();

		ListInfo current = this.getModelManager().getViewModelManager().getCurrentListInfo();
		// Only ALL_ROOM selects the game tab; a null current list or any other list selects the
		// replay tab. doClick fires the tab's listener, so this also queues a new fetch.
		if(null == current || !ListInfo.Name.ALL_ROOM.equals(current.getName())) {
			this.getReplayTab().doClick();
		} else {
			this.getGameTab().doClick();
		}
	}

	/**
	 * maxRows is set on the ListInfo before it is passed to addGetListEvent, and the current list
	 * is set so that a later clean picks this tab again.
	 */
	private void addGetGameListEvent() {
		ListInfo listInfo = this.getModelManager().getViewModelManager().getListInfo(ListInfo.Name.FINISHED_GAME);
		listInfo.setMaxRows(this.getMaxRows());
		this.getModelManager().getViewModelManager().setCurrentList(listInfo.getName());
		this.getModelManager().getViewModelManager().addGetListEvent(listInfo);
	}
	
	/**
	 * Same steps as addGetGameListEvent, but for the ALL_ROOM list, which clean maps back to the
	 * game tab.
	 */
	private void addGetRoomListEvent() {
		ListInfo listInfo = this.getModelManager().getViewModelManager().getListInfo(ListInfo.Name.ALL_ROOM);
		listInfo.setMaxRows(this.getMaxRows());
		this.getModelManager().getViewModelManager().setCurrentList(listInfo.getName());
		this.getModelManager().getViewModelManager().addGetListEvent(listInfo);
	}

	/**
	 * @return replayTab
	 */
	public JToggleButton getReplayTab() {
		return replayTab;
	}

	/**
	 * @param replayTab セットする replayTab
	 */
	public void setReplayTab(JToggleButton replayTab) {
		this.replayTab = replayTab;
	}

	/**
	 * @return gameTab
	 */
	public JToggleButton getGameTab() {
		return gameTab;
	}

	/**
	 * @param gameTab セットする gameTab
	 */
	public void setGameTab(JToggleButton gameTab) {
		this.gameTab = gameTab;
	}
}
