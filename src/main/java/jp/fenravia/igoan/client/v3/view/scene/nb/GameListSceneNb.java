/*
 * After the parent initialises the spectatable game list scene, switches both the black and the
 * white summary user screens to 32-pixel icons and resets each to the no-user icon.
 */
package jp.fenravia.igoan.client.v3.view.scene.nb;

import jp.fenravia.igoan.client.v3.view.scene.GameListScene;

/**
 * 観戦可能対局室一覧シーン(NB版)です。
 */
public class GameListSceneNb extends GameListScene {
	/** ユーザアイコンの画像サイズ */
	private static final int IMAGE_SIZE = 32;

	/**
	 * ユーザアイコンの画像サイズを設定します。
	 */
	@Override
	public void init() {
		super.init();

		// ユーザアイコンの画像サイズ設定
		getSummaryBlackUserScreen().setImageSize(IMAGE_SIZE);
		// The no-user icon is applied after the image size is changed, so the reset happens once
		// the 32-pixel size is in place.
		getSummaryBlackUserScreen().setNoUserIcon();

		// ユーザアイコンの画像サイズ設定
		getSummaryWhiteUserScreen().setImageSize(IMAGE_SIZE);
		getSummaryWhiteUserScreen().setNoUserIcon();
	}
}
