/*
 * User match-info scene: after init it sets the black and white summary screens to 32-pixel icons,
 * hides the paging panel after every update, and places the two summary screens side by side
 * inside a panel rectangle derived from the header and footer positions.
 */
package jp.fenravia.igoan.client.v3.view.scene.nb;

import java.awt.Rectangle;

import jp.fenravia.igoan.client.v3.view.scene.UserInfoScene;
import jp.fenravia.igoan.client.v3.view.screen.SummaryUserScreen;

/**
 * ユーザ対戦情報を表示するシーン
 */
public class UserInfoSceneNb extends UserInfoScene {
	/** ユーザアイコンの画像サイズ変更のための定数 */
	private static final int IMAGE_SIZE = 32;

	private static final int MATCH_STR_WIDTH = 23;
	/** 対戦情報スクリーンからのマージン */
	private static final int PADDING = 20;

	/**
	 * ユーザアイコンの画像サイズを設定します。
	 */
	@Override
	public void init() {
		super.init();

		// ユーザアイコンのサイズ設定
		getSummaryBlackUserScreen().setImageSize(IMAGE_SIZE);
		getSummaryBlackUserScreen().setNoUserIcon();

		// ユーザアイコンのサイズ設定
		getSummaryWhiteUserScreen().setImageSize(IMAGE_SIZE);
		getSummaryWhiteUserScreen().setNoUserIcon();
	}

	/**
	 * ページングパネルを非表示にします。
	 */
	@Override
	public void update() {
		// The parent update runs first, so the paging panel is hidden after any changes the parent
		// makes.
		super.update();

		// パネルを非表示
		getPagingScreen().getScreenPanel().setVisible(false);
	}

	/**
	 * 対局ユーザー情報のレイアウトを行います。
	 */
	@Override
	protected void reboundsSummaryUser() {
		// 対戦状況エリア
		Rectangle panelRect = new Rectangle(PADDING, getHeader().getBounds().height + PADDING, getBounds().width - PADDING * 2, getFooter().getBounds().y - 184 - getHeader().getBounds().height-40);

		// The anchor is 295 pixels in from the panel's right inner edge, plus 5; for a 1024-pixel
		// scene the panel spans x=20, width=984, giving x=20+984-20-295+5=694.
		int x = panelRect.x + panelRect.width - PADDING - 295 + 5;
		int y = panelRect.y + PADDING + 5;

		// 白と黒の配置間隔
		int width = 131;
		// Each user screen is centred in a 131-pixel slot; for a screen width of 101 the offset
		// would be (131-101)/2=15.
		int calcIconSpace = ((width - SummaryUserScreen.SCREEN_WIDTH) / 2);

		getSummaryBlackUserScreen().rebounds(new Rectangle(x + calcIconSpace, y + 10, SummaryUserScreen.SCREEN_WIDTH, SummaryUserScreen.SCREEN_HEIGHT));
		// The white slot starts at x+285-131=x+154, so the two centred screens are 154 pixels
		// apart.
		getSummaryWhiteUserScreen().rebounds(new Rectangle(x + 285 - width+calcIconSpace, y + 10, SummaryUserScreen.SCREEN_WIDTH, SummaryUserScreen.SCREEN_HEIGHT));
	}

}
