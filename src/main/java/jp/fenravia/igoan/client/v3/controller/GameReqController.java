/*
 * Handles the client's side of game requests: it turns server replies to this client's own game
 * request into the stored GameReq model, and it turns offers pushed by another player into a
 * received-request dialog. A reply is matched to the request it answers by reqId, through the
 * message map of the reply's sender (getRequest), and a handler that runs to its end removes that
 * entry. handleNotifyResponse builds the outgoing model through getGameReq, which works out the
 * target user's id and looks it up in the user-info cache, queueing a UserInfoRequest when the
 * cache has no entry. handleSendRequest queues an "ack" GameReqResponse with a status code after
 * every offer, and handleAckResponse turns a failed ack into a cancelled, finished GameReq with an
 * error dialog.
 */
package jp.fenravia.igoan.client.v3.controller;

import jp.fenravia.igoan.client.domain.Compe;
import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.GameReq;
import jp.fenravia.igoan.client.domain.Schedule;
import jp.fenravia.igoan.client.v3.ClientUtility;
import jp.fenravia.igoan.client.v3.model.ClientStateMachine;
import jp.fenravia.igoan.protocol.Message;
import jp.fenravia.igoan.protocol.domain.User;
import jp.fenravia.igoan.protocol.event.CommRequest;
import jp.fenravia.igoan.protocol.event.CommResponse;
import jp.fenravia.igoan.protocol.event.GameReqRequest;
import jp.fenravia.igoan.protocol.event.GameReqResponse;
import jp.fenravia.igoan.protocol.event.UserInfoRequest;
import jp.fenravia.igoan.protocol.v3.MessageImpl;

import net.sf.json.JSONException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 対局申し込み関連コントローラー(クライアント用)。
 *
 */
public class GameReqController extends AbstractClientController {

	private static final Logger log = LoggerFactory.getLogger(GameReqController.class);

	/**
	 * Rebuilds the original GameReqRequest from the message that the sender stored under the
	 * reply's reqId. It returns null when no message is stored (logged) or when its JSON cannot be
	 * parsed (not logged), and callers then ignore the reply.
	 */
	private GameReqRequest getRequest(CommResponse res) {
		User sender = res.getSourceMessage().getSender();
		Message reqMsg = sender.getMessages().get(res.getReqId());
		if (null == reqMsg) {
			if (log.isErrorEnabled()) {
				log.error("No request message found."
						+ " req ID: " + res.getReqId());
			}
			return null;
		}
		GameReqRequest req = new GameReqRequest();
		req.setSourceMessage(reqMsg);
		try {
			req.fromSourceMessage();
		} catch (JSONException e) {
			return null;
		}
		return req;
	}

	/**
	 * Starts from the request the model manager holds as applied, or from a fresh one. It sets the
	 * type and the target user according to the first target the protocol request names, checked
	 * in the order opponent, schedule, room, game. Because the user check comes after that
	 * fallback, a guest or missing user gets an empty GameReq, and the applied one is dropped.
	 */
	private GameReq getGameReq(GameReqRequest req) {
		GameReq gameReq = getModelManager().getAppliedGameReq();
		if (null == gameReq) {
			gameReq = new GameReq();
		}
		jp.fenravia.igoan.client.domain.User user = getModelManager().getUser();
		if (null == user || user.isGuest()) {
			return new GameReq();	// no own user or guest: empty game req
		}
		int targetUserId = 0;
		if (req.isOpponentSpecified()) {
			gameReq.setType("game");
			// An opponent already set on the applied request takes precedence over the user id
			// carried in the protocol request.
			if (null != gameReq.getUser()) {
				targetUserId = gameReq.getUser().getId();
			} else {
				targetUserId = req.getUserId();
			}
		} else if (req.isScheduleSpecified()) {
			gameReq.setType("game");
			// In the schedule case the opponent is read from the applied request's game. With no
			// game the request returns with its type set, and no target user is looked up.
			if (null == gameReq.getGame()) {
				return gameReq;
			}
			targetUserId = gameReq.getGame().getOpponentPlayer(user.getId()).getId();
		} else if (req.isRoomSpecified()) {
			gameReq.setType("game");
			if (null == gameReq.getRoom()) {
				return gameReq;
			}
			targetUserId = gameReq.getRoom().getOpponentPlayer(user.getId()).getId();
		} else if (req.isGameSpecified()) {
			// Only game-specified requests are marked restartGame; the other three targets use
			// game.
			gameReq.setType("restartGame");
			if (null == gameReq.getGame()) {
				return gameReq;
			}
			targetUserId = gameReq.getGame().getOpponentPlayer(user.getId()).getId();
		} else {
			return gameReq;
		}
		jp.fenravia.igoan.client.domain.User targetUser = getModelManager().getUserInfoCache().get(targetUserId);
		// On a cache miss a lookup is queued, and meanwhile the request gets a placeholder user
		// that carries only the id.
		if (null == targetUser) {
			sendUserInfoRequest(targetUserId);
			targetUser = new jp.fenravia.igoan.client.domain.User();
			targetUser.setId(targetUserId);
		}
		gameReq.setUser(targetUser);
		return gameReq;
	}

	@Override
	public void handleNotifyResponse(CommResponse res) {
		User sender = res.getSourceMessage().getSender();

		GameReqRequest req = getRequest(res);
		if (null == req) {
			// Early returns leave the stored request message in place; only reaching the end of
			// the method removes it.
			return;
		}

		if (MessageImpl.isSucceededStatCode(res.getStatCode())) {
			// The cast relies on successful replies here being GameReqResponse instances; any
			// other subtype would throw ClassCastException.
			GameReqResponse resp = (GameReqResponse)res;
			try {
				resp.fromSourceMessage();
			} catch (JSONException e) {
				return;
			}
			
			if (log.isInfoEnabled()) {
				log.info("Notify response received."
						+ " status code: " + res.getStatCode()
						+ ", game req ID: " + resp.getGameReqId());
			}
			
			GameReq gameReq = getGameReq(req);
			gameReq.setGameReqId(resp.getGameReqId());
			gameReq.setToType("user");
			// true marks a request sent by this client; handleSendRequest uses false for offers
			// received from others.
			gameReq.setRequested(true);
			getModelManager().setGameReq(gameReq);
			getModelManager().addDialog("sndGameReq", gameReq);
			getModelManager().getClientStateMachine().onGameReq();
		} else {
			if (log.isWarnEnabled()) {
				log.warn("Notify response received."
						+ " status code: " + res.getStatCode());
			}
		}

		// Once removed, a later reply with the same reqId finds no message, and getRequest makes
		// the handlers ignore it.
		sender.removeMessage(res.getReqId());
	}

	/**
	 * Queues a userInfo "get" for the id on the communication manager; the answer is not awaited
	 * here.
	 */
	private void sendUserInfoRequest(int userId) {
		UserInfoRequest req = new UserInfoRequest();
		req.setObjectType("userInfo");
		req.setCmd("get");
		req.setUserId(userId);
		getModelManager().getCommModelManager().addEvent(req);
	}

	/**
	 * Prefers cached info for the offering opponent; on a miss it queues a lookup and converts the
	 * protocol user carried in the request.
	 */
	private jp.fenravia.igoan.client.domain.User getOpponent(GameReqRequest req) {
		jp.fenravia.igoan.client.domain.User cachedUser = getModelManager().getUserInfoCache().get(req.getOpponent().getId());
		if (null != cachedUser) {
			return cachedUser;
		}
		sendUserInfoRequest(req.getOpponent().getId());
		return ClientUtility.convertUserDomain(req.getOpponent());
	}

	private Schedule getSchedule(GameReqRequest req) {
		if (null == req.getSchedule()) {
			return null;
		}
		return ClientUtility.convertScheduleDomain(req.getSchedule());
	}

	private Compe getCompe(GameReqRequest req) {
		if (null == req.getCompe()) {
			return null;
		}
		return ClientUtility.convertCompeDomain(req.getCompe());
	}

	/**
	 * Offers are accepted only while the session is authenticated or the client is waiting for an
	 * opponent; in any other state they are answered 403.
	 */
	private boolean validate() {
		ClientStateMachine machine = getModelManager().getClientStateMachine();
		if (machine.isSessionAuthed() ||
				machine.isWaitOpponent()) return true;
		return false;
	}

	private Game getGame(GameReqRequest req) {
		if (null == req.getGame()) {
			return null;
		}
		return ClientUtility.convertGameDomain(req.getGame());
	}

	@Override
	public void handleSendRequest(CommRequest req) {
		int statCode = 202;
		try {
			GameReqRequest gameReqReq = (GameReqRequest)req;
			gameReqReq.fromSourceMessage();
			if (validate()) {
				GameReq gameReq = new GameReq();
				gameReq.setGameReqId(gameReqReq.getGameReqId());
				gameReq.setToType("user");
				gameReq.setRequested(false);
				gameReq.setUser(getOpponent(gameReqReq));
				gameReq.setSchedule(getSchedule(gameReqReq));
				gameReq.setCompe(getCompe(gameReqReq));
				gameReq.setGame(getGame(gameReqReq));
				// An offer that carries a game becomes restartGame; one without a game becomes
				// game.
				if (null == gameReq.getGame()) {
					gameReq.setType("game");
				} else {
					gameReq.setType("restartGame");
				}
				getModelManager().setGameReq(gameReq);
				getModelManager().addDialog("rcvGameReq", gameReq);
				// The model and the dialog are set before the state machine moves on to the
				// offered state.
				getModelManager().getClientStateMachine().onGameReqOffered();
				if (log.isInfoEnabled()) {
					log.info("Succeeded to handle send request."
							+ " message: " + gameReqReq.getSourceMessage().getMessageAsString());
				}
			} else {
				statCode = 403;
				if (log.isInfoEnabled()) {
					log.info("Failed to handle send request"
							+ " because Cannot transition client status. "
							+ " message: " + gameReqReq.getSourceMessage().getMessageAsString()
							+ " session status: " + getModelManager().getClientStateMachine().getClientState().getSessionState()
							+ " user status: " + getModelManager().getClientStateMachine().getClientState().getUserState());
				}
			}
		} catch (JSONException e) {
			statCode = 400;
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error("Failed to handle send request. "
						+ " message: " + req.getSourceMessage().getMessageAsString());
			}
			statCode = 500;
		}

		// Every path reaches this ack, and it echoes the incoming reqId so the server can match
		// it.
		GameReqResponse res = new GameReqResponse();
		res.setCmd("ack");
		res.setReqId(req.getReqId());
		res.setObjectType("gameReq");
		res.setStatCode(statCode);
		getModelManager().getCommModelManager().addEvent(res);
	}

	@Override
	public void handleAckResponse(CommResponse res) {
		User sender = res.getSourceMessage().getSender();
		GameReqRequest req = getRequest(res);
		if (null == req) {
			return;
		}
		
		if (log.isInfoEnabled()) {
			log.info("Notify response received."
					+ " status code: " + res.getStatCode());
		}

		if (MessageImpl.isSucceededStatCode(res.getStatCode())) {
			// OK, DO NOTHING
			if (log.isInfoEnabled()) {
				log.info("Succeeded to accept game req.");
			}
		} else {
			if (log.isErrorEnabled()) {
				log.error("Unsupporsed status code."
						+ " status code:" + res.getStatCode());
			}
			GameReq gameReq = new GameReq();
			gameReq.setGameReqId(0);
			gameReq.setToType("user");
			gameReq.setType("game");
			gameReq.setCancel(true);
			gameReq.setFinished(true);
			if (401 == res.getStatCode()) {
				gameReq.setReason(1);
				getModelManager().addDialog("sndGameReqAck4xx", gameReq);
			} else if (510 == res.getStatCode()) {
				gameReq.setReason(2);
				getModelManager().addDialog("sndGameReqAck5xx", gameReq);
			} else {
				getModelManager().addDialog("sndGameReqAckErr", gameReq);
			}
			// The cancelled request replaces the current one after its dialog is queued.
			getModelManager().setGameReq(gameReq);
		}
		sender.removeMessage(res.getReqId());
	}

}
