/*
 * Abstract base for the game-room scenes (player, replayer, watcher, shared board). It places the
 * game room panel at y=67, immediately right of either the board or the board navigation screen,
 * whichever reaches further. It then stacks the panel's child screens from a point 10 pixels
 * inside the panel, threading addY through the helper methods. Finally it resizes the panel to the
 * accumulated totalHeight. The room info, game result and user list helpers return addY unchanged,
 * so the next screen starts at the same y.
 */
package jp.fenravia.igoan.client.v3.view.scene.nb;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import jp.fenravia.igoan.client.v3.view.scene.GameScene;
import jp.fenravia.igoan.client.v3.view.screen.GameRoomPanelScreen;
import jp.fenravia.igoan.client.v3.view.screen.RoomInfoScreen;
import jp.fenravia.igoan.client.v3.view.screen.RoomUserListScreen;

/**
 * 対局室シーン(NB版)です。
 */
public abstract class GameSceneNb extends GameScene {

	/**
	 * 対局室レイアウト
	 */
	@Override
	protected void reboundsGameRoomPanelScreen() {

		// The initial value is never used; it is overwritten from longerX and longerWidth below.
		int gamePanelX = 0;

		// 盤面のサイズ(x座標の幅) 共有碁盤のルームでナビがある場合も同様のレイアウト
		double totalBoardWidth = getIgoBoardEffectScreen().getBounds().getWidth() + getIgoBoardScreen().getBounds().getX() - getIgoBoardCoordScreen().getBounds().getX();

		int longerX;
		int longerWidth;

		// ナビが碁盤よりも大きい場合
		if((getRoom().getIgoBoardNaviConfig().isDispBoardNavi() || "commonBoard".equals(getRoom().getCurrentScene())) && (totalBoardWidth<getIgoBoardNaviScreen().getBounds().getWidth())){

			longerX = (int) getIgoBoardNaviScreen().getBounds().getX();
			longerWidth = (int) getIgoBoardNaviScreen().getBounds().getWidth();

			// 盤面の場合
		}else{
			longerX = (int) getIgoBoardEffectScreen().getBounds().getX();
			longerWidth = (int) getIgoBoardEffectScreen().getBounds().getWidth();
		}

		// A negative left edge is clamped to 0, so the right edge is taken as the width alone;
		// e.g. x=-10 with width 600 puts the panel at 600, not 590.
		if(longerX<0){
			longerX = 0;
		}

		gamePanelX = longerX + longerWidth;

		// The first rebounds passes only a point, so the panel is positioned before its children
		// are laid out from getLocation; its real size is set at the end.
		Point gamePanelPoint = new Point(gamePanelX, 67);	// 碁盤画面の右側を基準に配置
		getGameRoomPanelScreen().rebounds(new Rectangle(gamePanelPoint));	// GameRoomPanelScreenのサイズが表示内容により変化するためサイズは渡さない

		// GameRoomPanelScreenの表示開始座標取得
		Point pt = getGameRoomPanelScreen().getLocation();
		pt.translate(10, 10);													// 余白10
		// addY accumulates the vertical offset returned by each helper and is passed to the next
		// one.
		int addY = 0;			// 子コンポーネント表示のためのy加算係数

		// 対局室のパネルの高さ(上下の余白を含む)
		int totalHeight = 20;

		// 対局用ユーザー情報
		addY = reboundsGameUserScreen(pt, addY);
		// totalHeight starts at 20 for the 10-pixel top and bottom margins, and each stacked
		// screen adds its height plus a 3-pixel gap.
		totalHeight += getGameUserScreen().getBounds().getHeight() + 3;

		// ゲームナビゲーション
		addY = reboundsInGameNaviScreen(pt, addY);
		// Room info, game result and user list heights are not added to totalHeight; only the
		// user, navigation, chat and config screens count.
		totalHeight += getInGameNaviScreen().getBounds().getHeight() + 3;


		// 対局情報
		addY = reboundsRoomInfoScreen(pt, addY);


		// 対局結果表示
		addY = reboundsGameResultScreen(pt, addY);

		// 対局ユーザ情報表示画面
		addY = reboundsRoomUserListScreen(pt, addY);

		// 対局室チャット画面
		addY = reboundsRoomChatScreen(pt, addY);
		totalHeight += getRoomChatScreen().getBounds().getHeight() + 3;

		// 対局室アクションパネル
		reboundsRoomConfigScreen(pt, addY);
		// The last screen adds no trailing 3-pixel gap, because the 20-pixel start already covers
		// the bottom margin.
		totalHeight += getRoomConfigScreen().getBounds().getHeight();

		// 対局室パネルサイズ再設定
		getGameRoomPanelScreen().rebounds(new Rectangle(gamePanelPoint, new Dimension(GameRoomPanelScreen.SCREEN_WIDTH, totalHeight)));

	}

	/**
	 * 対局情報スクリーンのレイアウトを行います。
	 *
	 * @param pt 配置開始座標
	 * @param addY y軸加算係数
	 * @return int 終了配置時のy軸加算係数
	 */

	protected int reboundsRoomInfoScreen(Point pt, int addY) {
		// Room info uses the fixed RoomInfoScreen size at the current cursor.
		int width =RoomInfoScreen.SCREEN_WIDTH;
		int height=RoomInfoScreen.SCREEN_HEIGHT;

		// 対局情報
		getRoomInfoScreen().rebounds(new Rectangle(pt.x, pt.y+addY, width, height));
		// addY is returned unchanged, so the next screen is placed at the same y as this one.
		return addY;
	}

	/**
	 * 対局結果表示.
	 *
	 * @param pt 配置開始座標
	 * @param addY y軸加算係数
	 * @return int 終了配置時のy軸加算係数
	 */
	@Override
	protected int reboundsGameResultScreen(Point pt, int addY) {
		// The result screen is given the same RoomInfoScreen size and position as the room info
		// screen.
		int width =RoomInfoScreen.SCREEN_WIDTH;
		int height=RoomInfoScreen.SCREEN_HEIGHT;

		// 対局結果
		getGameResultScreen().rebounds(new Rectangle(pt.x, pt.y + addY, width, height));

		// Returning addY unchanged leaves the cursor where the room info screen started.
		return addY;
	}

	/**
	 * ユーザリスト表示.
	 *
	 * @param pt 配置開始座標
	 * @param addY y軸加算係数
	 * @return int 終了配置時のy軸加算係数
	 */
	@Override
	protected int reboundsRoomUserListScreen(Point pt, int addY) {
		int width =RoomUserListScreen.SCREEN_WIDTH;
		int height=RoomUserListScreen.SCREEN_HEIGHT;

		// The user list is placed at the same cursor with RoomUserListScreen's fixed size.
		getRoomUserListScreen().rebounds(new Rectangle(pt.x, pt.y + addY, width, height));

		// The cursor is not advanced, so the chat screen also starts at this y.
		return addY;
	}
}
