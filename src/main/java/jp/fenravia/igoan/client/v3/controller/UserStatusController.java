/*
 * Handles a server notice about one user's status by copying six fields from it into the client's
 * models: status, idle, location, game-request flag, chat use and chat input. The copies live in
 * the logged-in user, the viewed user info, competition members, rooms, the friend lists, the user
 * cache, four game lists, game requests and the online list. handleNotifyRequest parses the notice
 * and hands the user to setUserInfo. setUserInfo runs each update helper in turn and ends by
 * queuing one "repaint" view event. Entries are matched by user ID, and a model with no matching
 * entry is left unchanged.
 */
package jp.fenravia.igoan.client.v3.controller;

import java.util.List;

import jp.fenravia.igoan.client.domain.Compe;
import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.GameListInfo;
import jp.fenravia.igoan.client.domain.GameReq;
import jp.fenravia.igoan.client.domain.ListInfo;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.UserListInfo;
import jp.fenravia.igoan.client.v3.view.event.NoValueViewEvent;
import jp.fenravia.igoan.protocol.domain.Turn;
import jp.fenravia.igoan.protocol.domain.User;
import jp.fenravia.igoan.protocol.event.CommRequest;
import jp.fenravia.igoan.protocol.event.UserStatusRequest;

import net.sf.json.JSONException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ユーザの状態通知を処理するコントローラ。
 */
public class UserStatusController extends AbstractClientController {

	/**
	 * ロガー。
	 */
	private static final Logger log = LoggerFactory
			.getLogger(UserStatusController.class);

	/**
	 * ユーザを更新します。
	 * 
	 * @param protoUser ユーザの状態。
	 */
	private void updateUser(User protoUser) {
		// Acts only when the notice is about the logged-in user. It copies the fields and then
		// keeps the active tab on the room the user is now in.
		jp.fenravia.igoan.client.domain.User user =
				getModelManager().getUser();
		int location = protoUser.getLocation();
		if (null != user && user.getId() == protoUser.getId()) {
			user.setStatus(protoUser.getStatus());
			user.setIdle(protoUser.isIdle());
			user.setLocation(location);
			user.setGameReq(protoUser.isGameReq());
			user.setChatUse(protoUser.isChatUse());
			user.setChatInput(protoUser.isChatInput());
			Room enteredRoom =
					getModelManager().getEnteredRoomByTabId(
							getModelManager().getTabId());
			// The tab is switched only when the current tab's room exists and differs from the new
			// location. For example, if the tab shows room 0 and the location is 5, the tab moves
			// to room 5; if the location is already 0, it stays.
			if (null == enteredRoom || enteredRoom.getId() == location) {
				return;
			}
			// タブを更新
			getModelManager().setTabIdByRoomId(location);
		}
	}

	/**
	 * ユーザ情報を更新します。
	 * 
	 * @param protoUser ユーザの状態。
	 */
	private void updateUserInfo(User protoUser) {
		jp.fenravia.igoan.client.domain.User userInfo =
				getModelManager().getUserInfo();
		// Same copy for the user-info model, done only when one is held and its ID matches the
		// notice.
		if (null != userInfo && userInfo.getId() == protoUser.getId()) {
			userInfo.setStatus(protoUser.getStatus());
			userInfo.setIdle(protoUser.isIdle());
			userInfo.setLocation(protoUser.getLocation());
			userInfo.setGameReq(protoUser.isGameReq());
			userInfo.setChatUse(protoUser.isChatUse());
			userInfo.setChatInput(protoUser.isChatInput());
		}
	}

	/**
	 * Competition info may be absent, in which case nothing is done.
	 */
	private void updateCompeInfo(User protoUser) {
		Compe compe = getModelManager().getCompeInfo();
		if (null == compe) {
			return;
		}
		for (jp.fenravia.igoan.client.domain.User member : compe.getMembers()) {
			// The return after the first match means only one member entry is updated, even if the
			// same ID appears twice.
			if (member.getId() == protoUser.getId()) {
				member.setStatus(protoUser.getStatus());
				member.setIdle(protoUser.isIdle());
				member.setLocation(protoUser.getLocation());
				member.setGameReq(protoUser.isGameReq());
				member.setChatUse(protoUser.isChatUse());
				member.setChatInput(protoUser.isChatInput());
				return;
			}
		}
	}

	/**
	 * ルーム情報を更新します。
	 * 
	 * @param protoUser ユーザ。
	 * @param room ルーム。
	 */
	private void updateRoom(User protoUser, Room room) {
		// Shared by the room-info update and the entered-room update. The players map is keyed by
		// the turn names, so black and white are looked up by name and each is checked against the
		// ID on its own.
		jp.fenravia.igoan.client.domain.User black =
				room.getPlayers().get(Turn.BLACK.toString());
		if (null != black && black.getId() == protoUser.getId()) {
			black.setStatus(protoUser.getStatus());
			black.setIdle(protoUser.isIdle());
			black.setLocation(protoUser.getLocation());
			black.setGameReq(protoUser.isGameReq());
			black.setChatUse(protoUser.isChatUse());
			black.setChatInput(protoUser.isChatInput());
		}
		jp.fenravia.igoan.client.domain.User white =
				room.getPlayers().get(Turn.WHITE.toString());
		if (null != white && white.getId() == protoUser.getId()) {
			white.setStatus(protoUser.getStatus());
			white.setIdle(protoUser.isIdle());
			white.setLocation(protoUser.getLocation());
			white.setGameReq(protoUser.isGameReq());
			white.setChatUse(protoUser.isChatUse());
			white.setChatInput(protoUser.isChatInput());
		}
		// The watchers map is keyed by user ID, so the lookup itself does the match and a null
		// result means the user is not watching.
		jp.fenravia.igoan.client.domain.User watcher =
				room.getWatchers().get(protoUser.getId());
		if (null != watcher) {
			watcher.setStatus(protoUser.getStatus());
			watcher.setIdle(protoUser.isIdle());
			watcher.setLocation(protoUser.getLocation());
			watcher.setGameReq(protoUser.isGameReq());
			watcher.setChatUse(protoUser.isChatUse());
			watcher.setChatInput(protoUser.isChatInput());
		}
		// The room's current game request may be absent or have no user, and both cases are
		// skipped.
		GameReq gameReq = room.getGameReq();
		if (null != gameReq) {
			jp.fenravia.igoan.client.domain.User opp = gameReq.getUser();
			if (null != opp && opp.getId() == protoUser.getId()) {
				opp.setStatus(protoUser.getStatus());
				opp.setIdle(protoUser.isIdle());
				opp.setLocation(protoUser.getLocation());
				opp.setGameReq(protoUser.isGameReq());
				opp.setChatUse(protoUser.isChatUse());
				opp.setChatInput(protoUser.isChatInput());
			}
		}
		// 要求キューの更新
		for (GameReq roomGameReq : room.getWaitGameReqQueue()) {
			// Every queued request from this user is updated; the loop does not stop at the first
			// match.
			jp.fenravia.igoan.client.domain.User opp = roomGameReq.getUser();
			if (null != opp && opp.getId() == protoUser.getId()) {
				opp.setStatus(protoUser.getStatus());
				opp.setIdle(protoUser.isIdle());
				opp.setLocation(protoUser.getLocation());
				opp.setGameReq(protoUser.isGameReq());
				opp.setChatUse(protoUser.isChatUse());
				opp.setChatInput(protoUser.isChatInput());
			}
		}
	}

	/**
	 * ルーム情報を更新します。
	 * 
	 * @param protoUser 状態通知のユーザ情報。
	 */
	private void updateRoomInfo(User protoUser) {
		// No room info is shown, so there is nothing to update.
		Room room = getModelManager().getRoomInfo();
		if (null == room) {
			return;
		}
		updateRoom(protoUser, room);
	}

	/**
	 * リスト取得のリクエストを送信します。
	 */
	private void sendUserListRequest() {
		// Always refreshes the FRIEND list, even when the change was seen in the home-screen
		// friend list. It does this by queuing a get-list event rather than fetching directly.
		ListInfo listInfo = getModelManager().getViewModelManager()
				.getListInfo(ListInfo.Name.FRIEND);
		getModelManager().getViewModelManager().addGetListEvent(listInfo);
	}

	/**
	 * ホーム画面の知人一覧を更新します。
	 * @param protoUser ユーザ情報。
	 */
	private void updateHomeFriendList(User protoUser) {
		// ホーム画面の知人一覧リストを取得
		UserListInfo listInfo =
				(UserListInfo) getModelManager().getViewModelManager().getListInfo(
						ListInfo.Name.HOME_FRIEND);
		// A null user list means the list has not been loaded yet, so it is skipped.
		List<jp.fenravia.igoan.client.domain.User> userList =
				listInfo.getUserList();
		if (null == userList) {
			return;
		}
		for (jp.fenravia.igoan.client.domain.User user : userList) {
			if (user.getId() == protoUser.getId()) {
				// The old status is kept before it is overwritten so a change can be detected
				// afterwards. For example, "online" to "playing" queues a refetch, while an
				// unchanged status does not. A null old status also counts as a change.
				String beforeStat = user.getStatus();
				user.setStatus(protoUser.getStatus());
				user.setIdle(protoUser.isIdle());
				user.setLocation(protoUser.getLocation());
				user.setGameReq(protoUser.isGameReq());
				user.setChatUse(protoUser.isChatUse());
				user.setChatInput(protoUser.isChatInput());
				// 状態が変わった場合
				if (!protoUser.getStatus().equals(beforeStat)) {
					sendUserListRequest();
				}
			}
		}
	};

	/**
	 * 知人一覧を更新します。
	 * @param protoUser ユーザ情報。
	 */
	private void updateFriendList(User protoUser) {
		// 知人一覧リストを取得
		UserListInfo listInfo =
				(UserListInfo) getModelManager().getViewModelManager().getListInfo(
						ListInfo.Name.FRIEND);
		List<jp.fenravia.igoan.client.domain.User> userList =
				listInfo.getUserList();
		if (null == userList) {
			return;
		}
		for (jp.fenravia.igoan.client.domain.User user : userList) {
			if (user.getId() == protoUser.getId()) {
				// Same change check as in the home list. The loop does not break, so each
				// duplicate entry is updated and may queue its own refetch.
				String beforeStat = user.getStatus();
				user.setStatus(protoUser.getStatus());
				user.setIdle(protoUser.isIdle());
				user.setLocation(protoUser.getLocation());
				user.setGameReq(protoUser.isGameReq());
				user.setChatUse(protoUser.isChatUse());
				user.setChatInput(protoUser.isChatInput());
				// 状態が変わった場合
				if (!protoUser.getStatus().equals(beforeStat)) {
					sendUserListRequest();
				}
			}
		}
	}

	/**
	 * オンラインのユーザ一覧を更新します。
	 * @param protoUser ユーザ情報。
	 */
	private void updateOnlineUserList(User protoUser) {
		// Unlike the friend lists, the online list is only patched in place; no refetch is
		// requested.
		UserListInfo listInfo =
				(UserListInfo) getModelManager().getViewModelManager().getListInfo(
						ListInfo.Name.ONLINE_USER);
		List<jp.fenravia.igoan.client.domain.User> userList =
				listInfo.getUserList();
		if (null == userList) {
			return;
		}
		for (jp.fenravia.igoan.client.domain.User user : userList) {
			if (user.getId() == protoUser.getId()) {
				user.setStatus(protoUser.getStatus());
				user.setIdle(protoUser.isIdle());
				user.setLocation(protoUser.getLocation());
				user.setGameReq(protoUser.isGameReq());
				user.setChatUse(protoUser.isChatUse());
				user.setChatInput(protoUser.isChatInput());
			}
		}
	}

	/**
	 * 入室中のルームを更新します。
	 * @param protoUser ユーザ情報。
	 */
	private void updateEnteredRoomList(User protoUser) {
		// Each entered room goes through the same per-room update used for room info.
		for (Room room : getModelManager().getEnteredRoomList()) {
			updateRoom(protoUser, room);
		}
	}

	/**
	 * ユーザキャッシュを更新します。
	 * @param protoUser ユーザ情報。
	 */
	private void updateUserInfoCache(User protoUser) {
		// The cache is keyed by user ID. Only users already cached are updated, and no new entry
		// is added.
		jp.fenravia.igoan.client.domain.User cache =
				getModelManager().getUserInfoCache().get(protoUser.getId());
		if (null != cache) {
			cache.setStatus(protoUser.getStatus());
			cache.setIdle(protoUser.isIdle());
			cache.setLocation(protoUser.getLocation());
			cache.setGameReq(protoUser.isGameReq());
			cache.setChatUse(protoUser.isChatUse());
			cache.setChatInput(protoUser.isChatInput());
		}
	}

	/**
	 * 対局リストを更新します。
	 * @param protoUser ユーザ情報。
	 * @param gameList 対局リスト。
	 */
	private void updateGameList(User protoUser, List<Game> gameList) {
		// A null list (not loaded) is skipped. Every player in every game is checked, so a user
		// who appears in several games is updated in each.
		if (null == gameList) {
			return;
		}
		for (Game game : gameList) {
			for (jp.fenravia.igoan.client.domain.User player : game.getPlayerList()) {
				if (player.getId() == protoUser.getId()) {
					player.setStatus(protoUser.getStatus());
					player.setIdle(protoUser.isIdle());
					player.setLocation(protoUser.getLocation());
					player.setGameReq(protoUser.isGameReq());
					player.setChatUse(protoUser.isChatUse());
					player.setChatInput(protoUser.isChatInput());
				}
			}
		}
	}

	/**
	 * 終了した対局リストを更新します。
	 * @param protoUser ユーザ情報。
	 */
	private void updateFinishedGameList(User protoUser) {
		// 終了した対局リストを取得
		GameListInfo listInfo =
				(GameListInfo) getModelManager().getViewModelManager().getListInfo(
						ListInfo.Name.FINISHED_GAME);
		// The list may be null here; updateGameList handles that case.
		List<Game> list = listInfo.getGameList();
		// 終了した対局リストを更新
		updateGameList(protoUser, list);
	}

	/**
	 * ユーザの終了した対局リストを更新します。
	 * @param protoUser ユーザ情報。
	 */
	private void updateUserFinishedGameList(User protoUser) {
		// ユーザの終了した対局リストを取得
		GameListInfo listInfo =
				(GameListInfo) getModelManager().getViewModelManager().getListInfo(
						ListInfo.Name.USER_FINISHED_GAME);
		List<Game> list = listInfo.getGameList();
		// ユーザの終了した対局リストを更新
		updateGameList(protoUser, list);
	}

	/**
	 * 予定された対局リストを更新します。
	 * @param protoUser ユーザ情報。
	 */
	private void updateScheduledGameList(User protoUser) {
		// 予定された対局リストを取得
		GameListInfo listInfo =
				(GameListInfo) getModelManager().getViewModelManager().getListInfo(
						ListInfo.Name.SCHEDULE);
		List<Game> list = listInfo.getGameList();
		// 予定された対局リストを更新
		updateGameList(protoUser, list);
	}

	/**
	 * 中断した対局一覧を更新します。
	 * @param protoUser ユーザ情報。
	 */
	private void updateSuspendedGameList(User protoUser) {
		// 中断した対局リストを取得
		GameListInfo listInfo =
				(GameListInfo) getModelManager().getViewModelManager().getListInfo(
						ListInfo.Name.SUSPENDED_GAME);
		List<Game> list = listInfo.getGameList();
		// 中断した対局リストを更新
		updateGameList(protoUser, list);
	}

	/**
	 * 対局要求を更新します。
	 * @param protoUser ユーザ情報。
	 */
	private void updateGameReq(User protoUser) {
		// Covers the game requests held directly by the model manager, apart from the per-room
		// ones.
		for (GameReq gameReq : getModelManager().getGameReqList()) {
			jp.fenravia.igoan.client.domain.User opp = gameReq.getUser();
			if (null != opp && opp.getId() == protoUser.getId()) {
				opp.setStatus(protoUser.getStatus());
				opp.setIdle(protoUser.isIdle());
				opp.setLocation(protoUser.getLocation());
				opp.setGameReq(protoUser.isGameReq());
				opp.setChatUse(protoUser.isChatUse());
				opp.setChatInput(protoUser.isChatInput());
			}
		}
	}

	/**
	 * ユーザ情報を設定します。
	 * 
	 * @param protoUser ユーザの状態。
	 */
	private void setUserInfo(User protoUser) {
		// ユーザ
		updateUser(protoUser);
		// ユーザ情報
		updateUserInfo(protoUser);
		// 大会情報
		updateCompeInfo(protoUser);
		// ルーム情報
		updateRoomInfo(protoUser);
		// 知人一覧
		updateFriendList(protoUser);
		// ホーム画面の知人一覧
		updateHomeFriendList(protoUser);
		// 入室中のルーム
		updateEnteredRoomList(protoUser);
		// ユーザキャッシュ
		updateUserInfoCache(protoUser);
		// 終了した対局一覧
		updateFinishedGameList(protoUser);
		// ユーザの終了した対局一覧
		updateUserFinishedGameList(protoUser);
		// 予定された対局一覧
		updateScheduledGameList(protoUser);
		// 中断した対局一覧
		updateSuspendedGameList(protoUser);
		// 対局要求
		updateGameReq(protoUser);
		// オンラインユーザ一覧
		updateOnlineUserList(protoUser);
		// 画面再描画
		NoValueViewEvent repaintEvent = new NoValueViewEvent();
		// Queued once after all models are updated, so the view redraws a single time per notice.
		repaintEvent.setName("repaint");
		getModelManager().getViewModelManager().addEvent(repaintEvent);
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * jp.fenravia.igoan.client.v3.controller.AbstractClientController#handleNotifyRequest
	 * (jp.fenravia.igoan.protocol.event.CommRequest)
	 */
	@Override
	public void handleNotifyRequest(CommRequest request) {

		// 状態通知を取得
		UserStatusRequest userStatusReq = (UserStatusRequest) request;
		// On a JSONException the method returns before any model is touched, and nothing is
		// logged.
		try {
			// メッセージを内部変数に展開
			userStatusReq.fromSourceMessage();
		} catch (JSONException e) {
			return;
		}

		// ユーザ情報を更新
		setUserInfo(userStatusReq.getUser());

		// ユーザIDをログに出力
		if (log.isInfoEnabled()) {
			// The ID is logged only after all updates and the repaint event have been queued.
			log
					.info("Succeeded to get user status." + " user ID: "
							+ userStatusReq.getUser().getId());
		}

	}

}
