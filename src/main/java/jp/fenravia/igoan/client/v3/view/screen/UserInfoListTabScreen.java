/*
 * Adds a game-record tab to the list-tab screen for the user whose info is shown. Clicking the tab
 * prepares the finished-games list info for that user and requests its data, and clean clicks the
 * tab again.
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

public class UserInfoListTabScreen extends ListTabScreen {

	private JToggleButton gameListTab;

	@Override
	public void initComponent(ScreenPanel screenPanel) {
		super.initComponent(screenPanel);

		// 対局記録一覧タブ
		JToggleButton tab = new TabButton("棋譜");
		// ボタンの設定
		getViewManager().setButtonConfig(tab,
				ImageResource.Button.LIST_TAB);
		tab.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				User user = getModelManager().getUserInfo();
				// With no user or a guest user, no record list is prepared or requested.
				if (null == user || user.isGuest()) {
					// ゲストユーザは表示しない
					return;
				}

				ListInfo listInfo = getModelManager().getViewModelManager()
						.getListInfo(ListInfo.Name.USER_FINISHED_GAME);
				// 一度に表示する最大件数
				listInfo.setMaxRows(getMaxRows());

				// 取得済みのデータが現在選択中のユーザのものでなければ破棄
				if (user.getId() != listInfo.getUserId()) {
					listInfo.setStartRow(0);
					listInfo.setTotalRows(0);
					((GameListInfo) listInfo).setGameList(null);
				}
				listInfo.setUserId(user.getId());

				// データを取得するリクエストをサーバに送信
				getModelManager().getViewModelManager().setCurrentList(
						listInfo.getName());
				getModelManager().getViewModelManager()
						.addGetListEvent(listInfo);
			}
		});
		this.setGameListTab(tab);
		this.getTabPanel().addTab(tab);

	}

	@Override
	public void clean() {
		super.clean();
		// doClick runs the tab's listener, so cleaning the screen also requests the record list
		// for the current user again.
		this.getGameListTab().doClick();
	}

	public JToggleButton getGameListTab() {
		return gameListTab;
	}

	public void setGameListTab(JToggleButton gameListTab) {
		this.gameListTab = gameListTab;
	}

}
