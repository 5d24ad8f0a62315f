/*
 * Applies a server-acknowledged delete or undelete of a game to the local copies of it: the
 * finished, user-finished and suspended game lists and the open game info. The ack is matched by
 * reqId to the stored GameStatusRequest, and that request's game id and status drive every update.
 * Only the current user's player entry in each affected game gets its deleted flag changed.
 * Afterwards a repaint view event is queued, plus a reload of the current list if it is one of
 * those three game lists. Failed acks are only logged.
 */
package jp.fenravia.igoan.client.v3.controller;

import java.util.List;

import jp.fenravia.igoan.client.domain.GameListInfo;
import jp.fenravia.igoan.client.domain.ListInfo;
import jp.fenravia.igoan.client.v3.view.event.NoValueViewEvent;
import jp.fenravia.igoan.protocol.Message;
import jp.fenravia.igoan.protocol.domain.Game;
import jp.fenravia.igoan.protocol.domain.User;
import jp.fenravia.igoan.protocol.event.CommResponse;
import jp.fenravia.igoan.protocol.event.GameStatusRequest;
import jp.fenravia.igoan.protocol.v3.MessageImpl;

import net.sf.json.JSONException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ゲームステータス変更関係コントローラー
 * 
 */
public class GameStatusController  extends AbstractClientController {

	private static final Logger log = LoggerFactory.getLogger(CreateRoomController.class);

	/**
	 * Recovers the stored request by reqId, or returns null. Unlike the other controllers, it logs
	 * a parse failure together with the raw message.
	 */
	private GameStatusRequest getRequest(CommResponse res) {
		User sender = res.getSourceMessage().getSender();
		Message reqMsg = sender.getMessages().get(res.getReqId());
		if (null == reqMsg) {
			if (log.isErrorEnabled()) {
				log.error("No request message found."
						+ " req ID: " + res.getReqId());
			}
			return null;
		}
		GameStatusRequest req = new GameStatusRequest();
		req.setSourceMessage(reqMsg);
		try {
			req.fromSourceMessage();
		} catch (JSONException e) {
			if (log.isErrorEnabled()) {
				log.error("Faild to parse request message."
						+ " req ID: " + res.getReqId()
						+ ", message: " + reqMsg.getMessageAsString(), e);
			}
			return null;
		}
		return req;
	}

	/**
	 * Walks the SUSPENDED_GAME list. For each game whose id equals the request's game id, it sets
	 * the current user's player entry to deleted for DELETE and to not deleted for UNDELETE; other
	 * statuses change nothing. A null list means there is nothing to update.
	 */
	private void updateSuspGameList(
			int userId, GameStatusRequest req) {
		Game.Status status = Game.Status.fromProtoValue(req.getGame().getStatus());
		GameListInfo listInfo = (GameListInfo)getModelManager().getViewModelManager().getListInfo(ListInfo.Name.SUSPENDED_GAME);
		List<jp.fenravia.igoan.client.domain.Game> gameList = listInfo.getGameList();
		if (null == gameList) {
			return;
		}
		for (jp.fenravia.igoan.client.domain.Game g : gameList) {
			if (g.getId() == req.getGame().getId()) {
				jp.fenravia.igoan.client.domain.User player = g.getPlayer(userId);
				// Skips games where getPlayer finds no entry for userId.
				if (null == player) continue;
				switch(status) {
				case DELETE:
					player.setDeleted(true);
					break;
				case UNDELETE:
					player.setDeleted(false);
					break;
				default:
				}
			}
		}
		
	}

	/**
	 * Same update as for suspended games, applied to the FINISHED_GAME list.
	 */
	private void updateFinishedGameList(
			int userId, GameStatusRequest req) {
		Game.Status status = Game.Status.fromProtoValue(req.getGame().getStatus());
		GameListInfo listInfo = (GameListInfo)getModelManager().getViewModelManager().getListInfo(ListInfo.Name.FINISHED_GAME);
		List<jp.fenravia.igoan.client.domain.Game> gameList = listInfo.getGameList();
		if (null == gameList) {
			return;
		}
		for (jp.fenravia.igoan.client.domain.Game g : gameList) {
			if (g.getId() == req.getGame().getId()) {
				jp.fenravia.igoan.client.domain.User player = g.getPlayer(userId);
				if (null == player) continue;
				switch(status) {
				case DELETE:
					player.setDeleted(true);
					break;
				case UNDELETE:
					player.setDeleted(false);
					break;
				default:
				}
			}
		}
	}

	/**
	 * Same update again, applied to the USER_FINISHED_GAME list.
	 */
	private void updateUserFinishedGameList(
			int userId, GameStatusRequest req) {
		Game.Status status = Game.Status.fromProtoValue(req.getGame().getStatus());
		GameListInfo listInfo = (GameListInfo)getModelManager().getViewModelManager().getListInfo(ListInfo.Name.USER_FINISHED_GAME);
		List<jp.fenravia.igoan.client.domain.Game> gameList = listInfo.getGameList();
		if (null == gameList) {
			return;
		}
		for (jp.fenravia.igoan.client.domain.Game g : gameList) {
			if (g.getId() == req.getGame().getId()) {
				jp.fenravia.igoan.client.domain.User player = g.getPlayer(userId);
				if (null == player) continue;
				switch(status) {
				case DELETE:
					player.setDeleted(true);
					break;
				case UNDELETE:
					player.setDeleted(false);
					break;
				default:
				}
			}
		}
	}

	/**
	 * Applies the same flag change to the game info held by the model manager. It does nothing
	 * when there is no such game or userId is not one of its players, and it does not compare game
	 * ids.
	 */
	private void updateGameInfo(
			int userId, GameStatusRequest req) {
		jp.fenravia.igoan.client.domain.Game g = getModelManager().getGameInfo();
		if (null == g) return;
		jp.fenravia.igoan.client.domain.User player = g.getPlayer(userId);
		if (null == player) return;
		Game.Status status = Game.Status.fromProtoValue(req.getGame().getStatus());
		switch(status) {
		case DELETE:
			player.setDeleted(true);
			break;
		case UNDELETE:
			player.setDeleted(false);
			break;
		default:
		}
	}

	/**
	 * Re-requests the list on screen only when it is one of the three game lists whose flags may
	 * have changed; other lists are left alone.
	 */
	private void sendGameListRequest() {
		ListInfo listInfo = getModelManager().getViewModelManager().getCurrentListInfo();
		if (null == listInfo) {
			return;
		}
		if (ListInfo.Name.FINISHED_GAME.equals(listInfo.getName()) ||
				ListInfo.Name.USER_FINISHED_GAME.equals(listInfo.getName()) ||
				ListInfo.Name.SUSPENDED_GAME.equals(listInfo.getName())) {
			getModelManager().getViewModelManager().addGetListEvent(listInfo);
		}
	}

	@Override
	public void handleAckResponse(CommResponse res) {
		User sender = res.getSourceMessage().getSender();
		GameStatusRequest req = getRequest(res);
		if (null == req) {
			return;
		}
		
		if (MessageImpl.isSucceededStatCode(res.getStatCode())) {
			// Received ACK response
			if (log.isInfoEnabled()) {
				log.warn("Ack response received."
						+ " status code: " + res.getStatCode());
			}
			// Assumes the model manager holds a logged-in user; a null user here would throw.
			jp.fenravia.igoan.client.domain.User user = getModelManager().getUser();
			updateFinishedGameList(user.getId(), req);
			updateUserFinishedGameList(user.getId(), req);
			updateSuspGameList(user.getId(), req);
			updateGameInfo(user.getId(), req);
			NoValueViewEvent event = new NoValueViewEvent();
			event.setName("repaint");
			getModelManager().getViewModelManager().addEvent(event);
			sendGameListRequest();
		} else {
			if (log.isWarnEnabled()) {
				log.warn("Ack response received."
						+ " status code: " + res.getStatCode());
			}
		}

		sender.removeMessage(res.getReqId());
	}

}
