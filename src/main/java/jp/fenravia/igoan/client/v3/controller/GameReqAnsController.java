/*
 * Handles both directions of an answer to a game request on the client. handleSendRequest takes an
 * answer from the opponent and merges its opponent, schedule, competition and game data into the
 * stored GameReq. It then drives the client state machine and the home screen, and always queues a
 * "gameReqAns" ack that echoes the request ID with a status code. handleAckResponse handles the
 * ack for an answer this client sent: getRequest recovers that answer from the sender's stored
 * messages, and the same GameReq, GameConfig and state machine are then updated. Both paths look
 * up the GameReq by ID with the key "user".
 */
package jp.fenravia.igoan.client.v3.controller;

import jp.fenravia.igoan.client.domain.Compe;
import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.GameConfig;
import jp.fenravia.igoan.client.domain.GameReq;
import jp.fenravia.igoan.client.domain.Schedule;
import jp.fenravia.igoan.client.v3.ClientUtility;
import jp.fenravia.igoan.protocol.Message;
import jp.fenravia.igoan.protocol.domain.Answer;
import jp.fenravia.igoan.protocol.domain.User;
import jp.fenravia.igoan.protocol.event.CommRequest;
import jp.fenravia.igoan.protocol.event.CommResponse;
import jp.fenravia.igoan.protocol.event.GameReqAnsRequest;
import jp.fenravia.igoan.protocol.event.GameReqAnsResponse;
import jp.fenravia.igoan.protocol.event.UserInfoRequest;
import jp.fenravia.igoan.protocol.v3.MessageImpl;

import net.sf.json.JSONException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 対局希望応答コントローラ。
 */
public class GameReqAnsController extends AbstractClientController {
	/** ロガー */
	private static final Logger log = LoggerFactory
		.getLogger(GameReqAnsController.class);

	/**
	 * リクエストを取得する。
	 * 
	 * @param response
	 *            レスポンス.
	 * @return リクエスト.
	 */
	private GameReqAnsRequest getRequest(CommResponse response) {
		User sender = response.getSourceMessage().getSender();
		// The answer this client sent is found in the sender's message map under the request ID
		// that the ack echoes back.
		Message reqMessage = sender.getMessages().get(response.getReqId());

		// 指定された要求IDのリクエストが見つからないと処理できない。
		if (null == reqMessage) {

			if (log.isErrorEnabled()) {
				log.error("No request message found." + " req ID: "
					+ response.getReqId());
			}

			return null;
		}

		// Rebuilds a typed request by parsing the stored raw message. A JSONException returns null
		// without the error log that a missing message gets.
		GameReqAnsRequest request = new GameReqAnsRequest();
		request.setSourceMessage(reqMessage);

		try {
			request.fromSourceMessage();
		} catch (JSONException e) {
			return null;
		}

		return request;
	}

	/** {@inheritDoc} */
	@Override
	public void handleAckResponse(CommResponse response) {
		User sender = response.getSourceMessage().getSender();
		GameReqAnsRequest request = getRequest(response);

		// Returning here skips removeMessage at the end, so the stored entry stays in the map.
		if (null == request) { return; }

		if (log.isInfoEnabled()) {
			log.info("Notify response received." + " status code: "
				+ response.getStatCode());
		}

		// 成功応答場合
		if (MessageImpl.isSucceededStatCode(response.getStatCode())) {
			GameReq gameReq =
				getModelManager().getGameReq(request.getGameReqId(), "user");

			// On success, a missing or already finished GameReq is ignored, so a late ack does not
			// act on a closed request.
			if (null != gameReq && !gameReq.isFinished()) {
				// Accept opens game setup only while no Game is attached; an accept that already
				// carries a Game changes nothing here.
				if (Answer.ACCEPT.toString().equals(request.getAnswer())
					&& null == gameReq.getGame()) {
					getModelManager().getClientStateMachine()
						.onGameReqOppAccept();

					GameConfig gameConfig =
						getModelManager().getGameConfig();
					// clean() runs first so values from an earlier setup do not carry over. The
					// config is then tied to this request and set to STAT_WAIT_EDIT, where the
					// receiving path uses STAT_INIT.
					gameConfig.clean();
					gameConfig.setGameReqId(request.getGameReqId());
					gameConfig.setInit(true);
					gameConfig.setStatus(GameConfig.STAT_WAIT_EDIT);

					// ホーム画面における遷移
					getModelManager().setLocationAndScene(0, "gameConfig");
					getModelManager().addDialog("rcvGameConfigNotTurn", gameReq);
				// 拒否の場合は、新規で部屋作成しない
				} else
					if (Answer.CANCEL.toString().equals(request.getAnswer())) {

						// Which cancel transition fires depends on ClientUtility.isRoomCreated.
						// Marking the request finished then makes the isFinished checks in both
						// handlers skip it.
						if (ClientUtility.isRoomCreated(getModelManager())) {
							getModelManager().getClientStateMachine()
								.onCancelGameReqCreatedRoom();
						} else {
							getModelManager().getClientStateMachine()
								.onCancelGameReqNoRoom();
						}
						gameReq.setFinished(true);
				}
			}
		} else {

			// 失敗応答の場合
			if (log.isErrorEnabled()) {
				log.error("Unsupporsed status code." + " status code:"
					+ response.getStatCode());
				getModelManager().getClientStateMachine()
					.onCancelGameReqNoRoom();
			}

			// Any non-success status marks the request both cancelled and finished, stores it
			// back, and queues the error dialog.
			GameReq gameReq =
				getModelManager().getGameReq(request.getGameReqId(), "user");
			gameReq.setCancel(true);
			gameReq.setFinished(true);

			getModelManager().setGameReq(gameReq);
			getModelManager().addDialog("sndGameReqAckAnsErr", gameReq);
		}

		// The stored message is removed only after handling, so a repeated ack for the same ID
		// stops at the null check above.
		sender.removeMessage(response.getReqId());
	}

	/**
	 * ユーザ情報要求を送信する。
	 * 
	 * @param userId
	 *            取得対象となるユーザID.
	 */
	private void sendUserInfoRequest(int userId) {
		// Only queues a "userInfo"/"get" event on the comm queue and returns without waiting for a
		// reply.
		UserInfoRequest request = new UserInfoRequest();
		request.setObjectType("userInfo");
		request.setCmd("get");

		request.setUserId(userId);

		getModelManager().getCommModelManager().addEvent(request);
	}

	/**
	 * 本request対局相手オブジェクトを取得する。
	 * 
	 * @param request
	 *            request request.
	 * @return 対局相手.
	 */
	private jp.fenravia.igoan.client.domain.User getOpponent(
		GameReqAnsRequest request) {

		// キャッシュからユーザ取得試行
		jp.fenravia.igoan.client.domain.User cache =
			getModelManager().getUserInfoCache().get(
				request.getOpponent().getId());

		// A cache hit is returned and no request is sent. On a miss, a refresh is queued and the
		// opponent data bundled in the answer is converted and returned at once.
		if (null != cache) { return cache; }

		// 対象となるユーザ情報の取得リクエスト発行
		sendUserInfoRequest(request.getOpponent().getId());

		// 同梱の情報を返却する。
		return ClientUtility.convertUserDomain(request.getOpponent());
	}

	/**
	 * 本request情報のスケジュールオブジェクトを取得する。
	 * 
	 * @param request
	 *            request request.
	 * @return 本request情報のスケジュールオブジェクト.
	 */
	private Schedule getSchedule(GameReqAnsRequest request) {
		// Absent sections stay null, so setting the result on GameReq clears the matching field.
		if (null == request.getSchedule()) { return null; }

		return ClientUtility.convertScheduleDomain(request.getSchedule());
	}

	/**
	 * 本request情報の大会オブジェクトを取得する。
	 * 
	 * @param request
	 *            request request.
	 * @return 本request情報の大会オブジェクト.
	 */
	private Compe getCompe(GameReqAnsRequest request) {
		if (null == request.getCompe()) { return null; }

		return ClientUtility.convertCompeDomain(request.getCompe());
	}

	/**
	 * 本request情報の対局オブジェクトを取得する。
	 * 
	 * @param request
	 *            request request.
	 * @return 本request情報の対局オブジェクト。
	 */
	private Game getGame(GameReqAnsRequest request) {
		if (null == request.getGame()) { return null; }

		return ClientUtility.convertGameDomain(request.getGame());
	}

	/** {@inheritDoc} */
	@Override
	public void handleSendRequest(CommRequest request) {
		// Starts at 202. It becomes 404 when the GameReq is missing or finished, 400 when the JSON
		// cannot be parsed, and 500 for any other exception, including a ClassCastException from a
		// request of another type.
		int status = 202;

		try {
			GameReqAnsRequest gameReqAnsReq = (GameReqAnsRequest) request;
			gameReqAnsReq.fromSourceMessage();

			GameReq gameReq =
				getModelManager().getGameReq(gameReqAnsReq.getGameReqId(),
					"user");

			if (null != gameReq && !gameReq.isFinished()) {
				// getOpponent may queue a user-info request as a side effect of this merge.
				gameReq.setAnswer(gameReqAnsReq.getAnswer());
				gameReq.setUser(getOpponent(gameReqAnsReq));
				gameReq.setSchedule(getSchedule(gameReqAnsReq));
				gameReq.setCompe(getCompe(gameReqAnsReq));
				gameReq.setGame(getGame(gameReqAnsReq));

				getModelManager().setGameReq(gameReq);

				// acceptで、対局情報が付いていない場合
				if (Answer.ACCEPT.toString().equals(gameReq.getAnswer())
					&& null == gameReq.getGame()) {
					// 相手が受入した場合に対局設定情報をセットする。
					getModelManager().getClientStateMachine()
						.onGameReqOppAccept();

					GameConfig gameConfig =
						getModelManager().getGameConfig();
					gameConfig.clean();
					gameConfig.setGameReqId(gameReqAnsReq.getGameReqId());
					gameConfig.setInit(true);
					// STAT_INIT here, against STAT_WAIT_EDIT in handleAckResponse, so the receiver
					// and the sender of the answer start setup in different states.
					gameConfig.setStatus(GameConfig.STAT_INIT);

					// ホーム画面における遷移
					getModelManager().setLocationAndScene(0, "gameConfig");
				}
				else if (Answer.CANCEL.toString().equals(gameReq.getAnswer())) {
					if (ClientUtility.isRoomCreated(getModelManager())) {
						getModelManager().getClientStateMachine()
							.onCancelGameReqCreatedRoom();
					} else {
						getModelManager().getClientStateMachine()
							.onCancelGameReqNoRoom();
					}
					// Once finished, any later answer for this ID gets status 404 from the check
					// above.
					gameReq.setFinished(true);

					getModelManager().addDialog("rcvGameReqAnsRjct", gameReq);
				}

				if (log.isInfoEnabled()) {
					log.info("Succeeded to handle send request."
						+ " message: "
						+ gameReqAnsReq.getSourceMessage()
							.getMessageAsString());
				}
			}
			else {
				status = 404;
			}
		} catch (JSONException e) {
			status = 400;
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error("Failed to handle send request. "
					+ " message: "
					+ request.getSourceMessage().getMessageAsString());
			}

			status = 500;
		}

		// The ack is sent in every case and echoes the incoming request ID so the sender can match
		// it to its stored message.
		GameReqAnsResponse response = new GameReqAnsResponse();
		response.setCmd("ack");
		response.setReqId(request.getReqId());
		response.setObjectType("gameReqAns");
		response.setStatCode(status);

		getModelManager().getCommModelManager().addEvent(response);
	}
}
