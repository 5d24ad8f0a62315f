/*
 * Handles both directions of cancelling a game request on the client. handleSendRequest takes a
 * cancellation from the opponent, marks the stored GameReq cancelled and finished, and refreshes
 * its data. It then moves the client state machine to the matching cancel state, queues a
 * "gameReqCancel" ack with a status code, and may leave the game setup screen. handleAckResponse
 * handles the ack for a cancellation this client sent, recovered from the sender's stored messages
 * through getRequest. It ends with the same cancel transition and screen change. changeNextScene
 * serves both paths and acts only while the lobby room shows "gameConfig".
 */
package jp.fenravia.igoan.client.v3.controller;

import jp.fenravia.igoan.client.domain.Compe;
import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.GameReq;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.Schedule;
import jp.fenravia.igoan.client.v3.ClientUtility;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEventImpl;
import jp.fenravia.igoan.protocol.Message;
import jp.fenravia.igoan.protocol.domain.User;
import jp.fenravia.igoan.protocol.event.CommRequest;
import jp.fenravia.igoan.protocol.event.CommResponse;
import jp.fenravia.igoan.protocol.event.GameReqCancelRequest;
import jp.fenravia.igoan.protocol.event.GameReqCancelResponse;
import jp.fenravia.igoan.protocol.event.UserInfoRequest;
import jp.fenravia.igoan.protocol.v3.MessageImpl;

import net.sf.json.JSONException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 対局希望取消コントローラ。
 */
public class GameReqCancelController extends AbstractClientController {
	/** ロガー */
	private static final Logger log = LoggerFactory
		.getLogger(GameReqCancelController.class);

	/**
	 * リクエストを取得する。
	 * 
	 * @param response
	 *            レスポンス.
	 * @return リクエスト.
	 */
	private GameReqCancelRequest getRequest(CommResponse response) {
		User sender = response.getSourceMessage().getSender();
		// The cancellation this client sent is found in the sender's message map under the request
		// ID that the ack echoes back.
		Message reqMessage = sender.getMessages().get(response.getReqId());

		// 指定された要求IDのリクエストが見つからないと処理できない。
		if (null == reqMessage) {

			if (log.isErrorEnabled()) {
				log.error("No request message found." + " req ID: "
					+ response.getReqId());
			}

			return null;
		}

		// Parsing failure returns null without logging, and the caller then stops before removing
		// the stored message.
		GameReqCancelRequest request = new GameReqCancelRequest();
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
		GameReqCancelRequest request = getRequest(response);

		if (null == request) { return; }

		if (log.isInfoEnabled()) {
			log.info("Notify response received." + " status code: "
				+ response.getStatCode());
		}

		// 成功応答場合
		if (MessageImpl.isSucceededStatCode(response.getStatCode())) {
			if (log.isInfoEnabled()) {
				log.info("Succeeded to accept game req cancel.");

			}

			GameReq gameReq =
				getModelManager().getGameReq(request.getGameReqId(), "user");
			// On success the request is only marked finished; the failure branch below also flags
			// it cancelled.
			gameReq.setFinished(true);

			getModelManager().addDialog("sndGameReqCancel", gameReq);

			if (ClientUtility.isRoomCreated(getModelManager())) {
				getModelManager().getClientStateMachine()
					.onCancelGameReqCreatedRoom();
			} else {
				getModelManager().getClientStateMachine()
					.onCancelGameReqNoRoom();
			}
		} else {

			// 失敗応答の場合
			if (log.isErrorEnabled()) {
				log.error("Unsupporsed status code." + " status code:"
					+ response.getStatCode());
			}

			GameReq gameReq =
				getModelManager().getGameReq(request.getGameReqId(), "user");
			gameReq.setCancel(true);
			gameReq.setFinished(true);

			getModelManager().setGameReq(gameReq);
			getModelManager().addDialog("sndGameReqCancelAnsErr", gameReq);
		}

		// Runs whatever the status: on failure this is the only cancel transition, and on success
		// it follows the one in the branch above.
		if (ClientUtility.isRoomCreated(getModelManager())) {
			getModelManager().getClientStateMachine()
				.onCancelGameReqCreatedRoom();
		} else {
			getModelManager().getClientStateMachine().onCancelGameReqNoRoom();
		}
		// Leaves the setup screen after every ack that got past getRequest, success or failure.
		changeNextScene();

		sender.removeMessage(response.getReqId());
	}
	
	/**
	 * 対局設定画面表示中であれば次の画面へ遷移する。
	 */
	private void changeNextScene(){
		// Room 0 is treated as the lobby, and its scene fields both decide and record the
		// transition.
		Room lobbyRoom = getModelManager().getEnteredRoom(0);
		
		String scene;
		// With returnPrevScreen on and a stored prevScene, that scene is the target. If the option
		// is off or prevScene is null, "userHome" is used.
		if(getModelManager().getUserConfig().isReturnPrevScreen() 
				&& null != lobbyRoom.getPrevScene()){
			scene = lobbyRoom.getPrevScene();
		} else {
			// ユーザホームに遷移
			scene = "userHome";
		}
		
		// 現在のシーンがgameConfigの場合はシーンを遷移
		if("gameConfig".equals(lobbyRoom.getCurrentScene())){
			// フロントエンド側に遷移を通知.タブの場合はメインタブのみ遷移
			if(getModelManager().getTabId() == 0) {
				// Only tab 0 sends the switchScene view event, but the room's scene fields below
				// are updated on every tab.
				MapValueViewEventImpl evt = new MapValueViewEventImpl();
				evt.setName("switchScene");
				evt.setValue("sceneName", scene);
				getModelManager().getViewModelManager().addEvent(evt);
			}
			
			lobbyRoom.setCurrentScene(scene);
			// prevScene is reset to "userHome", so a later return to the previous screen does not
			// lead back to gameConfig.
			lobbyRoom.setPrevScene("userHome");
		}
	}

	/**
	 * ユーザ情報要求を送信する。
	 * 
	 * @param userId
	 *            取得対象となるユーザID.
	 */
	private void sendUserInfoRequest(int userId) {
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
		GameReqCancelRequest request) {

		// キャッシュからユーザ取得試行
		jp.fenravia.igoan.client.domain.User cache =
			getModelManager().getUserInfoCache().get(
				request.getOpponent().getId());

		// A cache hit is returned and no request is sent. On a miss, a user-info refresh is queued
		// and the opponent data bundled in the cancellation is returned at once.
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
	private Schedule getSchedule(GameReqCancelRequest request) {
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
	private Compe getCompe(GameReqCancelRequest request) {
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
	private Game getGame(GameReqCancelRequest request) {
		if (null == request.getGame()) { return null; }

		return ClientUtility.convertGameDomain(request.getGame());
	}

	/** {@inheritDoc} */
	@Override
	public void handleSendRequest(CommRequest request) {
		// Starts at 202; 400 for a JSON parse error and 500 for any other exception. There is no
		// 404 case: if getGameReq returns null, setCancel throws and the generic catch answers
		// 500.
		int status = 202;

		try {
			GameReqCancelRequest gameReqCancelReq =
				(GameReqCancelRequest) request;
			gameReqCancelReq.fromSourceMessage();

			GameReq gameReq =
				getModelManager().getGameReq(
					gameReqCancelReq.getGameReqId(), "user");
			// Unlike the answer handler, a cancellation is applied even when the GameReq is
			// already finished.
			gameReq.setCancel(true);
			gameReq.setFinished(true);
			gameReq.setUser(getOpponent(gameReqCancelReq));
			gameReq.setSchedule(getSchedule(gameReqCancelReq));
			gameReq.setCompe(getCompe(gameReqCancelReq));
			gameReq.setGame(getGame(gameReqCancelReq));

			if (ClientUtility.isRoomCreated(getModelManager())) {
				getModelManager().getClientStateMachine()
					.onCancelGameReqCreatedRoom();
			} else {
				getModelManager().getClientStateMachine()
					.onCancelGameReqNoRoom();
			}

			getModelManager().setGameReq(gameReq);
			getModelManager().addDialog("rcvGameReqCancel", gameReq);

			if (log.isInfoEnabled()) {
				log.info("Succeeded to handle send request."
					+ " message: "
					+ gameReqCancelReq.getSourceMessage()
						.getMessageAsString());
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

		// The ack echoes the incoming request ID and is queued before changeNextScene, which runs
		// even when the status is 400 or 500.
		GameReqCancelResponse response = new GameReqCancelResponse();
		response.setCmd("ack");
		response.setReqId(request.getReqId());
		response.setObjectType("gameReqCancel");
		response.setStatCode(status);

		getModelManager().getCommModelManager().addEvent(response);
		changeNextScene();
	}
}
