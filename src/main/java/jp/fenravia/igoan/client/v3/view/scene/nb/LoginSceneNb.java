/*
 * Lays out the login scene in two columns. The login form sits at the top left, with the server
 * info 20 pixels below it. A banner sits at the bottom right, 20 pixels above the footer, and the
 * announcement list fills the right column from TOP_PADDING down to 20 pixels above the banner.
 * rebounds must place the banner first, because the announcement list reads its bounds.
 */
package jp.fenravia.igoan.client.v3.view.scene.nb;

import java.awt.Rectangle;

import jp.fenravia.igoan.client.v3.view.scene.LoginScene;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ログインシーン(NB版)
 */
public class LoginSceneNb extends LoginScene {
	private static final Logger log = LoggerFactory.getLogger(LoginSceneNb.class);

	/** ログインスクリーン上部パディング */
	private static final int TOP_PADDING = 90;
	/** バナースクリーンのheight */
	private static final int BANNER_BG_HEIGHT = 280;

	/**
	 * バナースクリーンを画面右下に配置します。
	 */
	protected void reboundsBannerScreen() {
		// The right column starts at x=450 and ends 15 pixels from the right edge; a 1024-pixel
		// scene gives a banner width of 1024-15-450=559.
		int x = 450;

		// For a 768-pixel scene with a 30-pixel footer, the banner top is 768-30-20-280=438.
		getBannerScreen().rebounds(new Rectangle(x, getBounds().height - getFooter().getBounds().height - 20 - BANNER_BG_HEIGHT,
				getBounds().width-15-x, BANNER_BG_HEIGHT));
	}

	/**
	 * ログイン入力スクリーンを画面左上に配置します。
	 */
	@Override
	protected void reboundsLoginScreen() {

		// ログイン画面
		getLoginScreen().rebounds(new Rectangle(20, TOP_PADDING, 402, 337));
	}

	/**
	 * サーバー情報の画面をログイン画面の下に配置します。
	 */
	@Override
	protected void reboundsServerInfoScreen() {

		// サーバー情報
		getServerInfoScreen().rebounds(new Rectangle(17,  getLoginScreen().getBounds().y + getLoginScreen().getBounds().height + 20, 410, 84));
	}

	/**
	 * お知らせ一覧をバナーの上に配置します。<br> トップ部分はTOP_PADDING指定になります。
	 */
	@Override
	protected void reboundsAnnounceListScreen() {
		// Height is what remains after the top padding, footer, two 20-pixel gaps and banner; for
		// 768/30/280 this is 328, ending at 418, which is 20 pixels above the banner at 438.
		Rectangle bannerRect = getBannerScreen().getBounds();
		Rectangle footerRect = getFooter().getBounds();

		// 掲示板エリア
		getAnnounceListScreen().rebounds(new Rectangle(getBannerScreen().getBounds().x, TOP_PADDING, getBounds().width-15-getBannerScreen().getBounds().x, getBounds().height - TOP_PADDING - footerRect.height - 20*2 - bannerRect.height));
	}

	@Override
    public void rebounds() {
		// The order is required: the announcement list uses the banner's bounds, and the server
		// info uses the login screen's bounds.
		reboundsBannerScreen();
		reboundsLoginScreen();
		reboundsServerInfoScreen();
		reboundsAnnounceListScreen();

		if (log.isDebugEnabled()) {
			log.debug("LoginNb scean change bounds.");
		}
	}
}
