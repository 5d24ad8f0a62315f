/*
 * User home scene. After the parent init it removes the friend list and announcement parts, then
 * lays out four screens: lobby chat above the footer, profile at the top left, status to the
 * profile's right, and a schedule list below the status. Each step reads bounds set by an earlier
 * step, so the order in rebounds must be kept.
 */
package jp.fenravia.igoan.client.v3.view.scene.nb;

import java.awt.Rectangle;

import jp.fenravia.igoan.client.v3.view.scene.UserHomeScene;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserHomeSceneNb extends UserHomeScene {

	private static final Logger log = LoggerFactory.getLogger(UserHomeSceneNb.class);
	/**
	 * シーンに配置する部品を初期化します。
	 */
	@Override
    public void init() {
        // Removal follows super.init, so it acts on parts the parent has already created.
        super.init();

        // (削除)フレンド一覧部品を削除
        getScreens().remove("friendList");
        // Both the registry entry and the cached field are cleared, so neither path still refers
        // to the friend list.
        setFriendListScreen(null);

        // (削除)掲示板部品を削除
        getScreens().remove("announceList");
        setAnnounceListScreen(null);
    }

	/**
	 * ロビーチャット部品の配置を行います。<br>
	 * フッターの直上に画面幅いっぱいで配置します。
	 */
	private void reboundsLobbyChatScreen() {
        // The chat is 184 pixels tall and full width, with its bottom edge on the footer's top.
        getLobbyChatScreen().rebounds(new Rectangle(0, getFooter().getBounds().y-184, getBounds().width, 184));
	}

	/**
	 * ユーザー情報部品の配置を行います。<br>
	 */
	private void reboundsUserProfileScreen() {
        // The profile has a fixed 320×239 size, 20 pixels in from the left and 20 pixels below the
        // header.
        getUserProfileScreen().rebounds(new Rectangle(20, getHeader().getBounds().height+20,
        		320, 239));
	}

	/**
	 * ユーザーステータス部品の配置を行います。<br> ユーザーステータス部品のx座標とwidthを再設定します。
	 *
	 * @param userProfile ユーザー情報部品
	 */
	private void reboundsUserStatusScreen(Rectangle userProfile) {
		// The status starts 10 pixels right of the profile and stretches to 20 pixels from the
		// right edge; with a profile at x=20 and a 1024-pixel scene, x=350 and width=654.
		int x = userProfile.x + userProfile.width + 10;
        getUserStatusScreen().rebounds(new Rectangle(
        		x, userProfile.y, getBounds().width - 20 - x,
        		getUserStatusScreen().getScreenHeight()));
	}

	/**
	 * スケジュールリスト部品の配置を行います。<br> スケジュールリスト部品のx座標とwidthを再設定します。
	 *
	 * @param userStatus ユーザーステータス部品
	 */
	private void reboundsScheduleListScreen(Rectangle userStatus) {
		// The schedule list takes the remaining height; for example,
		// 768-100(status)-184(chat)-30(footer)-40(header)-40(margins)=374.
		int y = userStatus.y + userStatus.height + 10;
        getScheduleListScreen().rebounds(new Rectangle(
        		userStatus.x, y, userStatus.width,
        		getBounds().height - userStatus.height - getLobbyChatScreen().getBounds().height - getFooter().getBounds().height - getHeader().getBounds().height - 20 - 10 - 10));
	}

	@Override
    public void rebounds() {
		// The chat must be placed first, because the schedule list height subtracts the chat's
		// bounds.
		reboundsLobbyChatScreen();
		reboundsUserProfileScreen();
		reboundsUserStatusScreen(getUserProfileScreen().getBounds());
		reboundsScheduleListScreen(getUserStatusScreen().getBounds());

		if (log.isDebugEnabled()) {
			log.debug("User home scean change bounds.");
		}
    }
}
