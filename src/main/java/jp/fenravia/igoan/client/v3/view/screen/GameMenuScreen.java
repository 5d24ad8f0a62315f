/*
 * Builds the in-game menu as five buttons in a fixed order: concentrate view, pass, undo request,
 * variation and end/suspend. Every button first queues hiding the menu. Pass, undo and end/suspend
 * then go on only when checkGameStat("onGame") holds. Each action is resolved against the current
 * tab id or sent as an event to the view manager or the view model manager.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

import jp.fenravia.igoan.client.domain.GameMove;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.v3.view.MenuButton;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEventImpl;
import jp.fenravia.igoan.client.v3.view.event.RoomViewEvent;
import jp.fenravia.igoan.client.v3.view.event.RoomViewEventImpl;
import jp.fenravia.igoan.client.v3.view.event.SendRequestViewEvent;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;

/**
 * 対局中画面のメニュー画面
 */
public class GameMenuScreen extends MenuScreen {

	/**
	 * 戻り指示イベントを追加する
	 */
	private void addUndoEvent() {

		// The room comes from the current tab. Without a room, or a room without a game, nothing
		// is sent.
		int tabId = this.getModelManager().getTabId();
		Room room = this.getModelManager().getEnteredRoomByTabId(tabId);
		if (null == room || null == room.getGame()) {
			return;
		}

		// The last move on the board; null when no move has been played yet.
		GameMove move = room.getGame().getIgoBoard().getLastMove();
		if (null == move) {
			return;
		}

		// Looks up the player who holds the last move's turn; a turn with no player skips the
		// request.
		User tuser = room.getPlayers().get(move.getTurn());
		// Example: if the last move belongs to the opponent, whose id differs from the logged-in
		// user's, a "fixMove" request with that move and room id is queued. If the last move is
		// the user's own, nothing is sent.
		if (null != tuser && tuser.getId() != this.getModelManager().getUser().getId()) {
			// 最後の着手が自分以外の対局者によるものの場合のみ送信する
			SendRequestViewEvent event = new SendRequestViewEvent();
			event.setGameReqType("fixMove");
			event.setRoomId(room.getId());
			event.setMove(move);
			this.getViewManager().addEvent(event);
		}

	}

	/**
	 * 現在のタブを concentrate シーンに切り替える
	 */
	private void addSwitchConcEvent() {
		int tabId = this.getModelManager().getTabId();
		// Switches the current tab to the "concentrate" scene.
		this.getModelManager().setLocationAndSceneByTabId(tabId, "concentrate");
	}

	/**
	 * 対局中断ダイアログ表示メニューイベントを追加する
	 */
	private void addDispStopGameMenuEvent() {
		MapValueViewEventImpl menuEvent = new MapValueViewEventImpl();
		// Does not stop the game itself. It asks for the "quitGameMenu" screen, where the end or
		// suspend choice is made.
		menuEvent.setName("displayMenu");
		menuEvent.setValue("screenName", "quitGameMenu");
		this.getViewManager().addEvent(menuEvent);
	}

	@Override
	public List<JButton> getMenuButtonList() {

		List<JButton> menuButtonList = new ArrayList<JButton>();
		ViewResourceManager resManager = this.getViewManager().getViewResourceManager();
		MenuButton button = null;

		// concentrate 切替ボタン
		button = new MenuButton(this.getModelManager(), resManager, ImageResource.MenuButton.CONC,
				ImageResource.MenuStr.CONC);
		button.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// The menu is hidden before the scene switch is requested.
				GameMenuScreen.this.addHideMenuScreenEvent();
				GameMenuScreen.this.addSwitchConcEvent();
			}
		});
		menuButtonList.add(button);

		// パスボタン
		button = new MenuButton(this.getModelManager(), resManager, ImageResource.MenuButton.PASS,
				ImageResource.MenuStr.PASS);
		button.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// The menu is hidden even when the state check below fails, so the click always
				// closes it.
				GameMenuScreen.this.addHideMenuScreenEvent();
				// 対局中ではない場合、実行しない
				if (!GameMenuScreen.this.checkGameStat("onGame")) {
					return;
				}
				GameMenuScreen.this.getViewManager().addPassEvent();
			}
		});
		menuButtonList.add(button);

		// 戻り指示ボタン
		button = new MenuButton(this.getModelManager(), resManager, ImageResource.MenuButton.FIX_MOVE,
				ImageResource.MenuStr.FIX_MOVE);
		button.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				GameMenuScreen.this.addHideMenuScreenEvent();
				if (!GameMenuScreen.this.checkGameStat("onGame")) {
					return;
				}
				GameMenuScreen.this.addUndoEvent();
			}
		});
		menuButtonList.add(button);

		// 変化図ボタン
		button = new MenuButton(this.getModelManager(), resManager, ImageResource.MenuButton.CONSIDER,
				ImageResource.MenuStr.VARIATION);
		button.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				GameMenuScreen.this.addHideMenuScreenEvent();
				// Not gated on game state. The variation start is sent to the view model manager,
				// tagged with the current tab id.
				RoomViewEvent roomEvent = new RoomViewEventImpl();
				roomEvent.setRoomTabId(GameMenuScreen.this.getModelManager().getTabId());
				roomEvent.setName("startVariation");
				GameMenuScreen.this.getModelManager().getViewModelManager().addEvent(roomEvent);
			}
		});
		menuButtonList.add(button);

		// 終局・中断ボタン
		button = new MenuButton(this.getModelManager(), resManager, ImageResource.MenuButton.END_SUSP,
				ImageResource.MenuStr.END_SUSP);
		button.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				GameMenuScreen.this.addHideMenuScreenEvent();
				if (!GameMenuScreen.this.checkGameStat("onGame")) {
					return;
				}
				GameMenuScreen.this.addDispStopGameMenuEvent();
			}
		});
		menuButtonList.add(button);

		return menuButtonList;
	}

	@Override
	public String getMenuScreenName() {
		// The name this menu screen is registered under.
		return "gameMenu";
	}

	@Override
	public ImageResource getTitleResource() {
		// The title image is resolved by its resource name.
		return this.getViewManager().getViewResourceManager()
				.getImageResource(ImageResource.MenuStr.TITLE_GAME.getResourceName());
	}
}
