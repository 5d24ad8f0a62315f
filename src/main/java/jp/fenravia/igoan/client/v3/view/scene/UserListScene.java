/*
 * Shows a user list with one summary screen for the current user, alongside the list and tab
 * screens that the parent list scene builds. init sets the summary's image size and no-user icon
 * before the parent builds its list screens, then adds the tab screen. update pushes the model's
 * current user into the summary. rebounds runs the parent layout and then places the summary.
 */
package jp.fenravia.igoan.client.v3.view.scene;

import java.awt.Rectangle;

import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.v3.view.screen.ListTabScreen;
import jp.fenravia.igoan.client.v3.view.screen.SummaryUserScreen;

/**
 * 会員一覧画面のシーンです。
 * 
 */
public class UserListScene extends AbstractListScene {

	// 外周余白
	protected static final int PADDING = 20;

	// ユーザ画像サイズ
	private static final int IMAGE_SIZE = 120;

	private SummaryUserScreen summaryUserScreen;

	@Override
	protected String[] getListScreenNames() {
		return new String[] {"userList"};
	}

	@Override
	protected String[] getSummaryScreenNames() {
		return new String[] {"userSummary", "summaryUser"};
	}

	/**
	 * オーバライドして画像サイズを変更できます
	 * 
	 * @return 画像サイズ
	 */
	protected int getImageSize() {
		return IMAGE_SIZE;
	}
	
	@Override
	public void init() {

		addScreen("summaryUser");
		setSummaryUserScreen((SummaryUserScreen)getScreen("summaryUser"));
		// The size comes from the overridable getImageSize hook and is read only here, during
		// init.
		getSummaryUserScreen().setImageSize(getImageSize());
		getSummaryUserScreen().setNoUserIcon();
		
		// 親クラスの初期化をここで呼ぶ（List系Screenの生成）
		super.init();
		
		// タブ画面の生成
		addScreen("userListTab");
		setListTabScreen((ListTabScreen)getScreen("userListTab"));
	}

	@Override
	public void update() {
		
		User user = getModelManager().getUserInfo();
		// A null user leaves the previous user on display. The parent update still runs.
		if (null != user) {
			getSummaryUserScreen().setUser(user);
		}
		super.update();
	}

	/**
	 * サマリユーザScreen座標最新化
	 */
	protected void reboundsSummaryUser() {

		Rectangle clientBounds = new Rectangle(PADDING, getHeader().getBounds().height+PADDING, getBounds().width-PADDING*2,
				getFooter().getBounds().y-184-(getHeader().getBounds().height)-PADDING*2);
		
		// クライアント領域
		int x = clientBounds.x+clientBounds.width-PADDING-295+5;
		int y = clientBounds.y+PADDING+5;
		// 中央寄せ
		int cx = x + (285-SummaryUserScreen.SCREEN_WIDTH)/2;
		int cy = y+10;
		
		getSummaryUserScreen().rebounds(new Rectangle(cx, cy, SummaryUserScreen.SCREEN_WIDTH, SummaryUserScreen.SCREEN_HEIGHT));
	}

	@Override
	public void rebounds() {

		super.rebounds();
		// ユーザ
		reboundsSummaryUser();
    }

	/**
	 * @return the summaryUserScreen
	 */
	public SummaryUserScreen getSummaryUserScreen() {
		return summaryUserScreen;
	}
	/**
	 * @param summaryUserScreen the summaryUserScreen to set
	 */
	public void setSummaryUserScreen(SummaryUserScreen summaryUserScreen) {
		this.summaryUserScreen = summaryUserScreen;
	}

}
