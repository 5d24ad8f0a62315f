/*
 * Turns a notified chat message into a ChatMesg in the client model. The message is addressed
 * either to an entered room or to a game request; a missing target ends handling. The sender is
 * taken from the room's users, or for a game request from the local user or the request's user.
 * Links are converted, and for room chat each link of type 6 also becomes a branch added to the
 * room's game, after which the branch list is re-sorted. The finished message is attached to its
 * sender and added to the model.
 */
package jp.fenravia.igoan.client.v3.controller;

import java.util.Collections;
import java.util.Date;

import jp.fenravia.igoan.client.domain.BranchListComp;
import jp.fenravia.igoan.client.domain.ChatMesg;
import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.GameBranch;
import jp.fenravia.igoan.client.domain.GameReq;
import jp.fenravia.igoan.client.domain.Link;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.v3.ClientUtility;
import jp.fenravia.igoan.protocol.domain.BoardType;
import jp.fenravia.igoan.protocol.event.ChatMesgRequest;
import jp.fenravia.igoan.protocol.event.CommRequest;

import net.sf.json.JSONException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * チャットメッセージ要求のコントローラ.
 * 
 */
public class ChatMesgController extends AbstractClientController {

	/**
	 * ロガー．
	 */
	private static final Logger log = LoggerFactory
			.getLogger(ChatMesgController.class);

	/**
	 * Resolves the sender of game-request chat from only the two parties known locally, the
	 * logged-in user first and then the request's user; any other ID yields null.
	 */
	private User getGameReqUser(final GameReq gameReq, final int userId) {

		User user = getModelManager().getUser();
		if (null != user && user.getId() == userId) {
			return user;
		}

		user = gameReq.getUser();
		if (null != user && user.getId() == userId) {
			return user;
		}

		return null;
	}

	@Override
	public void handleNotifyRequest(final CommRequest request) {
		try {
			ChatMesgRequest chatMesgReq = (ChatMesgRequest) request;
			chatMesgReq.fromSourceMessage();
			ChatMesg chatMesg = new ChatMesg();
			Game game = null;
			User user = null;

			// A missing board type defaults to TRUNK on the stored message.
			if (null == chatMesgReq.getBoardType()) {
				chatMesg.setBoardType(BoardType.TRUNK);
			} else {
				chatMesg.setBoardType(chatMesgReq.getBoardType());
			}

			// A room ID takes precedence, and a game request ID is checked only when no room is
			// specified.
			if (chatMesgReq.isRoomSpecified()) {
				Room room =
						getModelManager().getEnteredRoom(chatMesgReq.getRoomId());
				if (null == room) {
					if (log.isErrorEnabled()) {
						log.error("No room found."
								+ " message: "
								+ request.getSourceMessage().getMessageAsString());
					}
					return;
				}
				user =
						room.getUser(chatMesgReq.getUserId());
				chatMesg.setRoomId(chatMesgReq.getRoomId());
				chatMesg.setToType("room");
				game = room.getGame(); // ルームに対するチャットの場合に必要
			} else if (chatMesgReq.isGameReqSpecified()) {
				GameReq gameReq =
						getModelManager().getGameReq(chatMesgReq.getGameReqId(), "user");
				// The fetched request must carry the same ID as the message; a missing or
				// different request drops the message without logging.
				if (null == gameReq ||
						gameReq.getGameReqId() != chatMesgReq.getGameReqId()) {
					return;
				}
				user = getGameReqUser(gameReq, chatMesgReq.getUserId());
				chatMesg.setGameReqId(chatMesgReq.getGameReqId());
				chatMesg.setToType("gameReq");
			} else {
				if (log.isErrorEnabled()) {
					log.error("No request specified."
							+ " message: "
							+ request.getSourceMessage().getMessageAsString());
				}
				return;
			}

			chatMesg.setUser(user);
			chatMesg.setMesg(chatMesgReq.getMesg());
			chatMesg.setReceivedTime(new Date());

			// Link conversion is given the request's own board type, which may be null, not the
			// TRUNK default set above.
			if (null != chatMesgReq.getLinks()) {
				chatMesg.setLinkList(ClientUtility.convertLinkDomain(
						chatMesgReq.getLinks(), chatMesgReq.getBoardType()));
				if (null != game) { // ルームに対するチャットの場合のみ
					GameBranch branch = null;
					// Each type-6 link adds one branch using the link's move number, branch number
					// and label (as the comment), authored by the sender; other link types stay
					// only in the link list.
					for (Link link : chatMesg.getLinkList()) {
						// リンク種別が6のときのみ対応
						if (6 == link.getType()) {
							// 枝情報を追加
							branch = new GameBranch();
							branch.setMoveNum(link.getMoveNum());
							branch.setBranchNum(link.getBranchNum());
							branch.setComment(link.getLabel());
							branch.setAuther(user);
							game.addBranch(branch);
						}
					}
					// Sorting once after the loop keeps the game's branch list in BranchListComp
					// order even when several branches are added.
					Collections.sort(game.getBranchList(),
							new BranchListComp());
				}
			}

			// The sender must be resolved by this point: a null user throws here, the general
			// catch logs it, and the message is never added to the model.
			chatMesg.getUser().setChatMes(chatMesg);
			getModelManager().addChatMesg(chatMesg);

			if (log.isInfoEnabled()) {
				log.info("Succeeded to handle send request."
						+ " message: "
						+ chatMesgReq.getSourceMessage().getMessageAsString());
			}

		} catch (JSONException e) {
		} catch (Exception e) {
			// A JSON parse failure is dropped silently by the empty catch above; any other
			// exception is logged with its stack trace.
			if (log.isErrorEnabled()) {
				log.error("Failed to handle send request. "
						+ " message: "
						+ request.getSourceMessage().getMessageAsString(), e);
			}
		}
	}
}
