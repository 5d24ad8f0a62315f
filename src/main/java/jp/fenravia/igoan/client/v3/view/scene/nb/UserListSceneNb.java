/*
 * User list scene: supplies a 64-pixel icon size to the parent through getImageSize and places a
 * single summary user screen inside a panel rectangle computed the same way as in the match-info
 * scene.
 */
package jp.fenravia.igoan.client.v3.view.scene.nb;

import java.awt.Rectangle;

import jp.fenravia.igoan.client.v3.view.scene.UserListScene;
import jp.fenravia.igoan.client.v3.view.screen.nb.SummaryUserScreenNb;

/**
 * 対戦情報表示シーン
 *
 */
public class UserListSceneNb extends UserListScene {
	/** 対戦情報スクリーンからのマージン */
	private static final int PADDING = 20;
	/** ユーザアイコンの画像サイズ変更のための定数 */
	private static final int IMAGE_SIZE = 64;

	/**
	 * ユーザアイコンの画像サイズを返します。
	 */
	@Override
	protected int getImageSize() {
		// The parent reads its icon size through this override rather than having it set after
		// init.
		return IMAGE_SIZE;
	}

	/**
	 * 対局ユーザ情報のレイアウトを行います。
	 */
	@Override
	protected void reboundsSummaryUser() {
		Rectangle panelRect = new Rectangle(PADDING, getHeader().getBounds().height + PADDING, getBounds().width - PADDING * 2, getFooter().getBounds().y - 184 - getHeader().getBounds().height-40);

		// The anchor is 295 pixels in from the panel's right inner edge plus 5, e.g. 694 for a
		// 1024-pixel scene.
		int x = panelRect.x + panelRect.width - PADDING - 295 + 5;
		int y = panelRect.y + PADDING + 5;
		// The screen is offset 42 right and 20 down from the anchor, with a fixed width of 200.
		getSummaryUserScreen().rebounds(new Rectangle(x + 42, y + 20, 200, SummaryUserScreenNb.SCREEN_HEIGHT));
	}

}
