/*
 * Applies user information received from the server to every client-side model that holds a copy
 * of that user. Pushed notifications go through handleNotifyRequest, and replies to an earlier get
 * request go through handleNotifyResponse; both parse the JSON message and hand the protocol user
 * to setUserInfo. setUserInfo converts that user and fans it out to the own user, the tournament,
 * the current and entered rooms, the friend and online lists, four game lists, the game requests,
 * the displayed user info and the user info cache. Matching is always by user ID, and a matched
 * entry is replaced with the new object rather than edited field by field. The response handlers
 * find the original request by request ID in the sender's message map and delete that entry at the
 * end, unless they return early.
 */
package jp.fenravia.igoan.client.v3.controller;

import java.util.ArrayList;
import java.util.List;

import jp.fenravia.igoan.client.domain.Compe;
import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.GameListInfo;
import jp.fenravia.igoan.client.domain.GameReq;
import jp.fenravia.igoan.client.domain.ListInfo;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.domain.UserListInfo;
import jp.fenravia.igoan.client.v3.ClientUtility;
import jp.fenravia.igoan.protocol.Message;
import jp.fenravia.igoan.protocol.domain.Turn;
import jp.fenravia.igoan.protocol.event.CommRequest;
import jp.fenravia.igoan.protocol.event.CommResponse;
import jp.fenravia.igoan.protocol.event.UserInfoRequest;
import jp.fenravia.igoan.protocol.event.UserInfoResponse;
import jp.fenravia.igoan.protocol.v3.MessageImpl;

import net.sf.json.JSONException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ユーザ情報に関するイベント のV3のクライアントでの制御クラスです。
 */
public class UserInfoController extends AbstractClientController {
	
	/** 
	 * ロガー
	 */
	private static final Logger log
		= LoggerFactory.getLogger(UserInfoController.class);

	/**
	 * 指定されたユーザの情報に更新します。
	 * @param user ユーザ情報
	 * @param room 部屋情報
	 */
	private void updateRoom(User user, Room room) {

		// 対局者を更新
		User black = room.getPlayers().get(Turn.BLACK.toString());
		// Each colour is checked on its own, so the user is replaced in every seat whose occupant
		// has the same ID.
		if (null != black && black.getId() == user.getId()) {
			room.getPlayers().put(Turn.BLACK.toString(), user);
		}
		User white = room.getPlayers().get(Turn.WHITE.toString());
		if (null != white && white.getId() == user.getId()) {
			room.getPlayers().put(Turn.WHITE.toString(), user);
		}

		// 観戦者を更新
		User watcher = room.getWatchers().get(user.getId());
		// Watchers are keyed by user ID and only an existing watcher is replaced; a user who is
		// not watching is not added.
		if (null != watcher) {
			room.getWatchers().put(user.getId(), user);
		}

		// 要求中の対局申請を更新
		GameReq gameReq = room.getGameReq();
		// Either the request or its user may be absent, so both are checked before comparing IDs.
		if (null != gameReq
			&& null != gameReq.getUser()
			&& gameReq.getUser().getId() == user.getId()) {
			gameReq.setUser(user);
		}

		// 待ち中の対局申請を更新
		for (GameReq roomGameReq : room.getWaitGameReqQueue()) {
			if (null != roomGameReq.getUser()
				&& roomGameReq.getUser().getId() == user.getId()) {
				roomGameReq.setUser(user);
			}
		}

	}
	/** 
	 * 指定されたユーザの情報に入室中の部屋を更新します。
	 * @param user ユーザ情報
	 */
	private void updateEnteredRoomList(User user) {
		
		// Each entered room goes through the same replacement as the current room.
		for (Room room : getModelManager().getEnteredRoomList()) {
			updateRoom(user, room);
		}
		
	}
	
	/** 
	 * 指定されたユーザの情報にホーム画面用の友人リストを更新します。
	 * @param user ユーザ情報
	 */
	private void updateHomeFriendList(User user) {
		
		UserListInfo listInfo = (UserListInfo) getModelManager()
							.getViewModelManager().getListInfo(ListInfo.Name.HOME_FRIEND);
		List<User> userList = listInfo.getUserList();
		// A null list means it has not been loaded yet, so there is nothing to patch.
		if (null == userList) {
			return;
		}

		// A new list is built with the original order kept and only matching entries swapped, e.g.
		// [A, B, C] with a new B' gives [A, B', C].
		List<User> list = new ArrayList<User>();
		for (User listUser : userList) {
			if (listUser.getId() == user.getId()) {
				list.add(user);
				// A status change can move the user within the friend list, so the whole list is
				// queued for a reload from the server, and queued again for each duplicate entry.
				if (!user.getStatus().equals(listUser.getStatus())) {
					getModelManager().getViewModelManager().addGetListEvent(listInfo);
				}
			} else {
				list.add(listUser);
			}
		}
		listInfo.setUserList(list);
		
	}
	
	/** 
	 * 指定されたユーザの情報に友人リストを更新します。
	 * @param user ユーザ情報
	 */
	private void updateFriendList(User user) {
		
		UserListInfo listInfo = (UserListInfo) getModelManager()
							.getViewModelManager().getListInfo(ListInfo.Name.FRIEND);
		List<User> userList = listInfo.getUserList();
		if (null == userList) {
			return;
		}

		List<User> list = new ArrayList<User>();
		for (User listUser : userList) {
			if (listUser.getId() == user.getId()) {
				list.add(user);
				// Same status check as the home friend list: a changed status queues a reload of
				// this list.
				if (!user.getStatus().equals(listUser.getStatus())) {
					getModelManager().getViewModelManager().addGetListEvent(listInfo);
				}
			} else {
				list.add(listUser);
			}
		}
		listInfo.setUserList(list);
		
	}
	
	/** 
	 * 指定されたユーザの情報にオンラインユーザリストを更新します。
	 * @param user ユーザ情報
	 */
	private void updateOnlineUserList(User user) {
		
		UserListInfo listInfo = (UserListInfo) getModelManager()
					.getViewModelManager().getListInfo(ListInfo.Name.ONLINE_USER);
		List<User> userList = listInfo.getUserList();
		if (null == userList) {
			return;
		}

		List<User> list = new ArrayList<User>();
		for (User listUser : userList) {
			// Unlike the friend lists, a status change here does not trigger a reload; the entry
			// is only swapped.
			if (listUser.getId() == user.getId()) {
				list.add(user);
			} else {
				list.add(listUser);
			}
		}
		listInfo.setUserList(list);

	}
	
	/** 
	 * 指定されたユーザの情報に入室中の部屋の情報を更新します。
	 * @param user ユーザ情報
	 */
	private void updateRoomInfo(User user) {
		Room room = getModelManager().getRoomInfo();
		if (null == room) {
			return;
		}
		updateRoom(user, room);
	}

	/** 
	 * 指定されたユーザの情報に入室中の大会の情報を更新します。
	 * @param user ユーザ情報
	 */
	private void updateCompeInfo(User user) {
		Compe compe = getModelManager().getCompeInfo();
		if (null == compe) {
			return;
		}
		User target = null;
		for (User member : compe.getMembers()) {
			// Only the first member with a matching ID is replaced.
			if (member.getId() == user.getId()) {
				target = member;
				break;
			}
		}
		if (null != target) {
			// The old member is removed and the new one added, so its position in the members
			// collection may change.
			compe.getMembers().remove(target);
			compe.getMembers().add(user);
		}
	}

	/** 
	 * 指定されたユーザの情報に自分の情報を更新します。
	 * @param user ユーザ情報
	 */
	private void updateUser(User user) {
		User own = getModelManager().getUser();
		// With no own user set yet, whatever user arrives is adopted as the own user.
		if (null == own) {
			getModelManager().setUser(user);
		} else if (own.getId() == user.getId()) {
			// Client-held values like session, guest flag and rights are copied from the current
			// own user onto the incoming one, so they survive the update.
			user.setSession(own.getSession()); // セッションIDは元のものをセットします。
			user.setGuest(own.isGuest()); // ゲストフラグは元のものをセットします。
			user.setUserRight(own.getUserRight()); // 元の値を保持
			user.setDisplayedRight(own.isDisplayedRight()); // 元の値を保持
			user.setAcceptGameReq(own.isAcceptGameReq()); // 対局申請を受け付けるかはそのまま
			user.setTatamiRight(own.getTatamiRight()); // 元の値を保持
			user.setGameCouponRight(own.getGameCouponRight()); // 元の値を保持
			getModelManager().setUser(user);
		}
	}
	
	/** 
	 * 指定されたユーザの情報に対局リストを更新します。
	 * @param editor 変更者のユーザ情報
	 * @param gameList 対局リスト
	 */
	private void updateGameList(User editor, List<Game> gameList) {
		if (null == gameList) {
			return;
		}
		for (Game game : gameList) {
			User target = null;
			for (User player : game.getPlayerList()) {
				// Only the first player in each game with the editor's ID is replaced.
				if (player.getId() == editor.getId()) {
					target = player;
					break;
				}
			}
			if (null != target) {
				game.getPlayerList().remove(target);
				// The player map is keyed by turn, so the editor takes over the old entry's turn
				// before being put back under that key.
				game.getPlayers().remove(target.getTurn());
				editor.setTurn(target.getTurn());
				game.getPlayerList().add(editor);
				game.getPlayers().put(editor.getTurn(), editor);
			}
		}
	}
	
	/** 
	 * 指定されたユーザの情報に終局済み対局リストを更新します。
	 * @param user ユーザ情報
	 */
	private void updateFinishedGameList(User user) {
		GameListInfo listInfo = (GameListInfo) getModelManager()
				.getViewModelManager().getListInfo(ListInfo.Name.FINISHED_GAME);
		List<Game> list = listInfo.getGameList();
		updateGameList(user, list);
	}

	/** 
	 * 指定されたユーザの情報にユーザの終局済み対局リストを更新します。
	 * @param user ユーザ情報
	 */
	private void updateUserFinishedGameList(User user) {
		GameListInfo listInfo = (GameListInfo) getModelManager()
				.getViewModelManager().getListInfo(ListInfo.Name.USER_FINISHED_GAME);
		List<Game> list = listInfo.getGameList();
		updateGameList(user, list);
	}

	/** 
	 * 指定されたユーザの情報に予定対局リストを更新します。
	 * @param user ユーザ情報
	 */
	private void updateScheduledGameList(User user) {
		GameListInfo listInfo = (GameListInfo) getModelManager()
				.getViewModelManager().getListInfo(ListInfo.Name.SCHEDULE);
		List<Game> list = listInfo.getGameList();
		updateGameList(user, list);
	}
	/** 
	 * 指定されたユーザの情報に中断中対局リストを更新します。
	 * @param user ユーザ情報
	 */
	private void updateSuspendedGameList(User user) {
		GameListInfo listInfo = (GameListInfo) getModelManager()
				.getViewModelManager().getListInfo(ListInfo.Name.SUSPENDED_GAME);
		List<Game> list = listInfo.getGameList();
		updateGameList(user, list);
	}

	/** 
	 * 指定されたユーザの情報に対局申請リストを更新します。
	 * @param user ユーザ情報
	 */
	private void updateGameReq(User user) {
		// Requests whose user is null are skipped.
		for (GameReq gameReq : getModelManager().getGameReqList()) {
			if (null != gameReq.getUser() && gameReq.getUser().getId() == user.getId()) {
				gameReq.setUser(user);
			}
		}
	}

	/** 
	 * 指定されたユーザの情報にユーザ情報を更新します。
	 * @param user ユーザ情報
	 */
	private void updateUserInfo(User user) {
		// When the displayed user is the same person, the existing rights and display flag are
		// carried over onto the incoming object.
		if (null != getModelManager().getUserInfo() && getModelManager().getUserInfo().getId() == user.getId()) {
			user.setUserRight(getModelManager().getUserInfo().getUserRight());
			user.setDisplayedRight(getModelManager().getUserInfo().isDisplayedRight());
		}
		// The displayed info changes only when nothing is shown yet or it is the same user; a
		// repaint is queued in every case.
		if (null == getModelManager().getUserInfo() || getModelManager().getUserInfo().getId() == user.getId()) {
			getModelManager().setUserInfo(user);
		}
		getModelManager().getViewModelManager().addRepaintEvent();
	}
	
	/** 
	 * 指定されたユーザ情報を更新します。
	 * @param protoUser ユーザ情報
	 */
	private void setUserInfo(jp.fenravia.igoan.protocol.domain.User protoUser) {

		// updateUser writes the own session, guest flag and rights into the object it is given and
		// stores it; every other model receives the result of a separate conversion call.
		updateUser(ClientUtility.convertUserDomain(protoUser));
		
		User user = ClientUtility.convertUserDomain(protoUser); // ここでは自分自身も更新
		updateCompeInfo(user);
		updateRoomInfo(user);
		updateFriendList(user);
		updateHomeFriendList(user);
		updateEnteredRoomList(user);
		updateFinishedGameList(user);
		updateUserFinishedGameList(user);
		updateScheduledGameList(user);
		updateSuspendedGameList(user);
		updateGameReq(user);
		updateOnlineUserList(user);
		updateUserInfo(user);
		// The cache entry for this ID is overwritten, then reduce is called after every put.
		getModelManager().getUserInfoCache().put(user.getId(), user);
		
		getModelManager().getUserInfoCache().reduce();
		
	}
	
	@Override
	public void handleNotifyRequest(CommRequest request) {
		
		UserInfoRequest userInfoReq = (UserInfoRequest) request;
		
		// A message that fails to parse is dropped without logging or updating anything.
		try {
			userInfoReq.fromSourceMessage();
		} catch (JSONException e) {
			return;
		}
		
		setUserInfo(userInfoReq.getUser());
		if (log.isInfoEnabled()) {
			log.info("Succeeded to get user info."
					+ " user ID: " + userInfoReq.getUserId());
		}
	}
	
	/**
	 * 受信した応答からユーザ情報取得要求を取得します。
	 * @param response
	 * @return
	 * 		ユーザ情報取得要求
	 */
	private UserInfoRequest getRequest(CommResponse response) {
		
		jp.fenravia.igoan.protocol.domain.User sender
			= response.getSourceMessage().getSender();
		// The sender keeps the messages it sent keyed by request ID, and the reply carries that ID
		// back.
		Message reqMessage
			= sender.getMessages().get(response.getReqId());
		if (null == reqMessage) {
			if (log.isErrorEnabled()) {
				log.error("No request message found."
						+ " req ID: " + response.getReqId());
			}
			return null;
		}
		// The stored message is parsed again as a get request so its parameters can be read; a
		// missing message or parse error yields null.
		UserInfoRequest request = new UserInfoRequest();
		request.setCmd("get");
		request.setSourceMessage(reqMessage);
		try {
			request.fromSourceMessage();
		} catch (JSONException e) {
			return null;
		}
		
		return request;
		
	}

	@Override
	public void handleNotifyResponse(CommResponse response) {
		
		jp.fenravia.igoan.protocol.domain.User sender
			= response.getSourceMessage().getSender();
		UserInfoRequest request = getRequest(response);
		// Without the original request the reply is ignored and the sender's message entry is left
		// in place.
		if (null == request) {
			return;
		}
		
		// 正常終了の場合
		if (MessageImpl.isSucceededStatCode(response.getStatCode())) {

			UserInfoResponse userInfoResp = (UserInfoResponse) response;
			try {
				// A parse failure also returns before the message entry is removed.
				userInfoResp.fromSourceMessage();
			} catch (JSONException e) {
				return;
			}
			
			setUserInfo(userInfoResp.getUser());
			if (log.isInfoEnabled()) {
				log.info("Succeeded to get user info."
						+ " user ID: " + userInfoResp.getUser().getId());
			}
		
		// その他
		} else {
			if (log.isErrorEnabled()) {
				log.error("Unsupporsed status code."
						+ " status code:" + response.getStatCode());
			}
		}
		
		// The pending request entry is cleared after both success and unsupported status codes.
		sender.removeMessage(response.getReqId());
		
	}
	
	@Override
	public void handleAckResponse(CommResponse response) {
		
		jp.fenravia.igoan.protocol.domain.User sender
					= response.getSourceMessage().getSender();
		UserInfoRequest request = getRequest(response);
		if (null == request) {
			return;
		}

		// 正常終了の場合
		if (MessageImpl.isSucceededStatCode(response.getStatCode())) {
			if (log.isInfoEnabled()) {
				log.info("Succeeded to accept user info.");
			}
		
		//ユーザが存在しない場合
		} else if (404 == response.getStatCode()) {
			if (log.isErrorEnabled()) {
				log.error("No user info found.");
			}

		// その他
		} else {
			if (log.isErrorEnabled()) {
				log.error("Unsupporsed status code."
						+ " status code:" + response.getStatCode());
			}
		}

		// The entry is removed whatever the status code was.
		sender.removeMessage(response.getReqId());
		
	}
	
}
