/*
 * Adds two tabs to the list tab screen: all finished games and the logged-in user's finished
 * games. Each tab's click makes its GameListInfo the view model's current list, posts
 * "updateSummaryInfo", sets this screen's row limit and queues a get-list event. The user tab also
 * sets the user id and does nothing for a guest or when no one is logged in. clean() re-selects
 * the tab that matches the current list by clicking it, which also requests that list again.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToggleButton;

import jp.fenravia.igoan.client.domain.GameListInfo;
import jp.fenravia.igoan.client.domain.ListInfo;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.v3.view.TabButton;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.view.ImageResource;

/**
 * 対局リストタブ画面
 */
public class GameListTabScreen extends ListTabScreen {

	/** すべての棋譜タブ */
	private JToggleButton allGameTab;

	/** あなたの棋譜タブ */
	private JToggleButton myGameTab;

	@Override
	public void initComponent(ScreenPanel panel) {

		super.initComponent(panel);

		/** すべての棋譜ボタン */
		JToggleButton button = new TabButton("すべての棋譜");
		// Gives the button the list-tab look.
		this.getViewManager().setButtonConfig(button, ImageResource.Button.LIST_TAB);

		button.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				// The cast relies on the list stored under FINISHED_GAME being a GameListInfo.
				GameListInfo listInfo = (GameListInfo) GameListTabScreen.this.getModelManager().getViewModelManager()
						.getListInfo(ListInfo.Name.FINISHED_GAME);
				// The current list is switched before the summary update and the fetch are queued.
				GameListTabScreen.this.getModelManager().getViewModelManager().setCurrentList(listInfo.getName());
				GameListTabScreen.this.getModelManager().getViewModelManager().addNoValueEvent("updateSummaryInfo");

				// The row limit is set on the list before the request is queued, so the request
				// uses this screen's limit.
				listInfo.setMaxRows(GameListTabScreen.this.getMaxRows());
				GameListTabScreen.this.getModelManager().getViewModelManager().addGetListEvent(listInfo);
			}
		});

		this.setAllGameTab(button);
		this.getTabPanel().addTab(button);

		/** あなたの棋譜ボタン */
		button = new TabButton("あなたの棋譜");
		this.getViewManager().setButtonConfig(button, ImageResource.Button.LIST_TAB);

		button.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				User user = GameListTabScreen.this.getModelManager().getUser();

				// Guests and no login: the current list stays as it was and nothing is requested.
				if (null == user || user.isGuest()) {
					return;
				}

				GameListInfo listInfo = (GameListInfo) GameListTabScreen.this.getModelManager().getViewModelManager()
						.getListInfo(ListInfo.Name.USER_FINISHED_GAME);
				GameListTabScreen.this.getModelManager().getViewModelManager().setCurrentList(listInfo.getName());
				GameListTabScreen.this.getModelManager().getViewModelManager().addNoValueEvent("updateSummaryInfo");

				listInfo.setMaxRows(GameListTabScreen.this.getMaxRows());
				// The user id narrows the request to that user's games.
				listInfo.setUserId(user.getId());
				GameListTabScreen.this.getModelManager().getViewModelManager().addGetListEvent(listInfo);
			}
		});

		this.setMyGameTab(button);
		this.getTabPanel().addTab(button);
	}

	@Override
	public void clean() {
		super.clean();

		// リスト情報に応じて、選択中のタブを変更する
		ListInfo list = this.getModelManager().getViewModelManager().getCurrentListInfo();
		// doClick runs the tab's action listener, so clean both highlights the tab and queues a
		// fresh fetch. Any list name other than USER_FINISHED_GAME selects the all-games tab.
		if (ListInfo.Name.USER_FINISHED_GAME.equals(list.getName())) {
			this.getMyGameTab().doClick();
		}
		else {
			this.getAllGameTab().doClick();
		}
	}

	/**
	 * すべての棋譜タブを取得する。.
	 * @return すべての棋譜タブ
	 */
	public JToggleButton getAllGameTab() {
		return this.allGameTab;
	}

	/**
	 * すべての棋譜タブを設定する。.
	 * @param allGameTab すべての棋譜タブ
	 */
	public void setAllGameTab(JToggleButton allGameTab) {
		this.allGameTab = allGameTab;
	}

	/**
	 * あなたの棋譜タブを取得する。.
	 * @return あなたの棋譜タブ
	 */
	public JToggleButton getMyGameTab() {
		return this.myGameTab;
	}

	/**
	 * あなたの棋譜タブを設定する。.
	 * @param myGameTab あなたの棋譜タブ
	 */
	public void setMyGameTab(JToggleButton myGameTab) {
		this.myGameTab = myGameTab;
	}
}
