/*
 * Lays out the create-room scene: a 184-pixel lobby chat strip directly above the footer and a
 * 992×300 create-room box centred in the space above it. Inside the box, two 466-pixel columns
 * start 20 pixels in from its corner. The left column stacks board size, room comment and time
 * limit, and the right column stacks rank, rating and player lock. Each screen is placed directly
 * under the previous one, using that screen's bounds after it has been set plus INTERVAL_HEIGHT,
 * so the calls must stay in this order.
 */
package jp.fenravia.igoan.client.v3.view.scene.nb;

import java.awt.Rectangle;

import jp.fenravia.igoan.client.v3.view.scene.CreateRoomScene;
import jp.fenravia.igoan.client.v3.view.screen.LockPlayerConfigScreen;
import jp.fenravia.igoan.client.v3.view.screen.nb.BoardSizeConfigScreenNb;
import jp.fenravia.igoan.client.v3.view.screen.nb.LimitTimeConfigScreenNb;
import jp.fenravia.igoan.client.v3.view.screen.nb.RankConfigScreenNb;
import jp.fenravia.igoan.client.v3.view.screen.nb.RatingConfigScreenNb;

/**
 * 対局室作成シーン(NB版)です。
 */
public class CreateRoomSceneNb extends CreateRoomScene {
	/**
	 * Vertical gap between stacked config screens; at 0, each screen's top edge touches the bottom
	 * of the one above it.
	 */
	public static final int INTERVAL_HEIGHT = 0;

	@Override
	public void rebounds() {
        // チャットスクリーン
		getLobbyChatScreen().rebounds(new Rectangle(0, getFooter().getBounds().y-184, getBounds().width, 184));

        // 対局室作成スクリーン
        int x = (getBounds().width - 992) / 2;
        // Centres the 300-pixel box in the height left after subtracting 164; for a 1024×768
        // scene, x=(1024-992)/2=16 and y=(768-164-300)/2=152.
        int y = (getBounds().height - 164 - 300) / 2;
        getCreateRoomScreen().rebounds(new Rectangle(x, y, 992, 300));

        // 碁盤サイズ設定スクリーン
        x += 20;
        // Both columns start 20 pixels inside the create-room box, e.g. at (36, 172) for the
        // 1024×768 case.
        y += 20;
        getBoardSizeConfigScreen().rebounds(new Rectangle(x, y, 466, BoardSizeConfigScreenNb.SCREEN_HEIGHT));

        // 対局室コメント設定スクリーン
        getRoomCommentConfigScreen().rebounds(new Rectangle(x,
                getBoardSizeConfigScreen().getBounds().y + getBoardSizeConfigScreen().getBounds().height + INTERVAL_HEIGHT, 466, 70));

        // 時間設定スクリーン
        getLimitTimeConfigScreen().rebounds(new Rectangle(x,
                getRoomCommentConfigScreen().getBounds().y + getRoomCommentConfigScreen().getBounds().height + INTERVAL_HEIGHT,
                LimitTimeConfigScreenNb.SCREEN_WIDTH, LimitTimeConfigScreenNb.SCREEN_HEIGHT));

        // 右列の配置開始X座標
        int mx = x + getBoardSizeConfigScreen().getBounds().width + 20;

        // The right column starts 20 pixels past the left column's board-size screen and shares
        // its top; with x=36, mx=36+466+20=522.
        getRankConfigScreen().rebounds(new Rectangle(mx, y, 466, RankConfigScreenNb.SCREEN_HEIGHT));

        getRatingConfigScreen().rebounds(new Rectangle(mx,
                getRankConfigScreen().getBounds().y + getRankConfigScreen().getBounds().height + INTERVAL_HEIGHT,
                RatingConfigScreenNb.SCREEN_WIDTH, RatingConfigScreenNb.SCREEN_HEIGHT));

        // The lock screen's y depends on the rating screen's bounds, which depend on the rank
        // screen's, so the right column must be placed top to bottom.
        getLockPlayerConfigScreen().rebounds(new Rectangle(mx,
                getRatingConfigScreen().getBounds().y + getRatingConfigScreen().getBounds().height + INTERVAL_HEIGHT,
                LockPlayerConfigScreen.SCREEN_WIDTH, LockPlayerConfigScreen.SCREEN_HEIGHT));
	}
}
