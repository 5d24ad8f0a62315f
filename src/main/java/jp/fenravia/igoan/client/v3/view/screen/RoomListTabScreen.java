/*
 * Presents the room-list tab screen. It adds five toggle tabs (all, waiting for opponent, in play,
 * replay, suspended) to the inherited tab panel and wires each one to the view model manager. A
 * tab click records that list as current, queues an "updateSummaryInfo" event, and then queues a
 * list-fetch event that carries the screen's maximum row count. clean() reselects the tab matching
 * the current list by clicking it programmatically, so the same listener path also refreshes the
 * data. initComponent must run before clean(), because clean() reads the tab fields that
 * initComponent sets.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToggleButton;

import jp.fenravia.igoan.client.domain.ListInfo;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.v3.view.TabButton;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.view.ImageResource;

/**
 * 部屋・対局のリスト画面の、部屋のリスト画面クラス。<br />
 * 部屋のリストを表示するタブ用のスクリーンを提供する。<br />
 * 
 */
public class RoomListTabScreen extends ListTabScreen {

	//タブのメンバ
	private JToggleButton allRoomTab;
	private JToggleButton waitOppRoomTab;
	private JToggleButton onGameRoomTab;
	private JToggleButton replayRoomTab;
	private JToggleButton suspGameTab;

	/* (非 Javadoc)
	 * @see jp.fenravia.igoan.client.v3.view.screen.ListTabScreen#initComponent(jp.fenravia.igoan.client.v3.view.swing.ScreenPanel)
	 */
	@Override
	public void initComponent(ScreenPanel panel) {
		// The inherited setup runs first, and every tab below is added to the panel returned by
		// getTabPanel().
		super.initComponent(panel);
		JToggleButton tab = new TabButton("すべて");
		this.getViewManager().setButtonConfig(tab, ImageResource.Button.LIST_TAB);
		tab.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The current list is switched and the summary refresh is queued before the fetch
				// for that list is queued.
				RoomListTabScreen.this.setCurrentList(ListInfo.Name.ALL_ROOM);
				RoomListTabScreen.this.addGetRoomListEvent(ListInfo.Name.ALL_ROOM);
			}
		});
		// The tab is kept in a field so that clean() can click it later.
		this.setAllRoomTab(tab);
		this.getTabPanel().addTab(tab);

		tab = new TabButton("相手待ち");
		this.getViewManager().setButtonConfig(tab, ImageResource.Button.LIST_TAB);
		tab.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				RoomListTabScreen.this.setCurrentList(ListInfo.Name.WAIT_OPP_ROOM);
				RoomListTabScreen.this.addGetRoomListEvent(ListInfo.Name.WAIT_OPP_ROOM);
			}
		});
		this.setWaitOppRoomTab(tab);
		this.getTabPanel().addTab(tab);

		tab = new TabButton("対局中");
		this.getViewManager().setButtonConfig(tab, ImageResource.Button.LIST_TAB);
		tab.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				RoomListTabScreen.this.setCurrentList(ListInfo.Name.ON_GAME_ROOM);
				RoomListTabScreen.this.addGetRoomListEvent(ListInfo.Name.ON_GAME_ROOM);
			}
		});
		this.setOnGameRoomTab(tab);
		this.getTabPanel().addTab(tab);

		tab = new TabButton("棋譜再生");
		this.getViewManager().setButtonConfig(tab, ImageResource.Button.LIST_TAB);
		tab.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				RoomListTabScreen.this.setCurrentList(ListInfo.Name.REPLAY_ROOM);
				RoomListTabScreen.this.addGetRoomListEvent(ListInfo.Name.REPLAY_ROOM);
			}
		});
		this.setReplayRoomTab(tab);
		this.getTabPanel().addTab(tab);

		tab = new TabButton("中断中");
		this.getViewManager().setButtonConfig(tab, ImageResource.Button.LIST_TAB);
		tab.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				RoomListTabScreen.this.setCurrentList(ListInfo.Name.SUSPENDED_GAME);
				// Unlike the other tabs, the suspended list is fetched through a method that needs
				// a logged-in, non-guest user. The current list is still switched even when that
				// fetch is skipped.
				RoomListTabScreen.this.addGetSuspGameListEvent();
			}
		});
		this.setSuspGameTab(tab);
		this.getTabPanel().addTab(tab);
	}

	/* (非 Javadoc)
	 * @see jp.fenravia.igoan.client.v3.view.screen.ListTabScreen#clean()
	 */
	@Override
	public void clean() {
		super.clean();
		// doClick() fires the tab's action listener, so the matching branch both switches the
		// current list and queues a new fetch. Any name other than the four checked, ALL_ROOM
		// included, falls back to the all-rooms tab.
		ListInfo current = this.getModelManager().getViewModelManager().getCurrentListInfo();
		if (ListInfo.Name.WAIT_OPP_ROOM.equals(current.getName())) {
			this.getWaitOppRoomTab().doClick();
		} else if (ListInfo.Name.ON_GAME_ROOM.equals(current.getName())) {
			this.getOnGameRoomTab().doClick();
		} else if (ListInfo.Name.REPLAY_ROOM.equals(current.getName())) {
			this.getReplayRoomTab().doClick();
		} else if (ListInfo.Name.SUSPENDED_GAME.equals(current.getName())) {
			this.getSuspGameTab().doClick();
		} else {
			this.getAllRoomTab().doClick();
		}
	}

	/**
	 * 部屋リストの取得イベントを追加する。<br />
	 * 
	 * @param listName
	 */
	private void addGetRoomListEvent(ListInfo.Name listName) {
		// The ListInfo obtained for the name is changed in place: its row limit is set to this
		// screen's maximum before it is queued.
		ListInfo listInfo = this.getModelManager().getViewModelManager().getListInfo(listName);
		listInfo.setMaxRows(this.getMaxRows());
		this.getModelManager().getViewModelManager().addGetListEvent(listInfo);
	}
	/**
	 * 中断対局リストの取得イベントを追加する。<br />
	 * 未ログインまたはゲストの場合は何もしない。<br />
	 */
	private void addGetSuspGameListEvent() {
		User user = this.getModelManager().getUser();
		// With no user, or with a guest user, no suspended list is requested at all.
		if (null == user
				|| user.isGuest())
			return;
		ListInfo listInfo = this.getModelManager().getViewModelManager().getListInfo(ListInfo.Name.SUSPENDED_GAME);
		listInfo.setMaxRows(this.getMaxRows());
		// The suspended list is scoped to the logged-in user's ID, which the room-list fetch does
		// not set.
		listInfo.setUserId(user.getId());
		this.getModelManager().getViewModelManager().addGetListEvent(listInfo);
	}
	/**
	 * ListInfoの設定イベント。<br />
	 * 
	 * @param name リスト名
	 */
	private void setCurrentList(ListInfo.Name name) {
		this.getModelManager().getViewModelManager().setCurrentList(name);
		// A no-value event named "updateSummaryInfo" is queued on every tab click, after the
		// current list changes.
		this.getModelManager().getViewModelManager().addNoValueEvent("updateSummaryInfo");
	}


	/**
	 * @return allRoomTab
	 */
	public JToggleButton getAllRoomTab() {
		return this.allRoomTab;
	}

	/**
	 * @param allRoomTab allRoomTab
	 */
	public void setAllRoomTab(JToggleButton allRoomTab) {
		this.allRoomTab = allRoomTab;
	}

	/**
	 * @return waitOppRoomTab
	 */
	public JToggleButton getWaitOppRoomTab() {
		return this.waitOppRoomTab;
	}

	/**
	 * @param waitOppRoomTab waitOppRoomTab
	 */
	public void setWaitOppRoomTab(JToggleButton waitOppRoomTab) {
		this.waitOppRoomTab = waitOppRoomTab;
	}

	/**
	 * @return onGameRoomTab
	 */
	public JToggleButton getOnGameRoomTab() {
		return this.onGameRoomTab;
	}

	/**
	 * @param onGameRoomTab onGameRoomTab
	 */
	public void setOnGameRoomTab(JToggleButton onGameRoomTab) {
		this.onGameRoomTab = onGameRoomTab;
	}

	/**
	 * @return replayRoomTab
	 */
	public JToggleButton getReplayRoomTab() {
		return this.replayRoomTab;
	}

	/**
	 * @param replayRoomTab replayRoomTab
	 */
	public void setReplayRoomTab(JToggleButton replayRoomTab) {
		this.replayRoomTab = replayRoomTab;
	}

	/**
	 * @return suspGameTab
	 */
	public JToggleButton getSuspGameTab() {
		return this.suspGameTab;
	}

	/**
	 * @param suspGameTab suspGameTab
	 */
	public void setSuspGameTab(JToggleButton suspGameTab) {
		this.suspGameTab = suspGameTab;
	}
}
