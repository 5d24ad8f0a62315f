/*
 * Prepares the client for a game about to start and always answers with an "ack" whose code is
 * 202, 400 on a parse error or 500 on other exceptions. It makes sure the room is entered and
 * holds a game with status "notStarted", and closes out the matching game request. It then asks
 * the server for room info, moves the state machine to start-waiting, and switches the scene.
 * Finally it opens one of two dialogs depending on the next-move flag.
 */
package jp.fenravia.igoan.client.v3.controller;

import java.net.HttpURLConnection;

import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.GameReq;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.protocol.event.CommRequest;
import jp.fenravia.igoan.protocol.event.RoomInfoRequest;
import jp.fenravia.igoan.protocol.event.WaitStartGameRequest;
import jp.fenravia.igoan.protocol.event.WaitStartGameResponse;

import net.sf.json.JSONException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 対局開始待受を処理するコントローラ。
 */
public class WaitStartGameController extends AbstractClientController {

	/**
	 * ロガー。
	 */
	private static final Logger log = LoggerFactory
			.getLogger(WaitStartGameController.class);

	/**
	 * ルーム情報取得要求を送信します。
	 * 
	 * @param roomId
	 *            ルームID。
	 */
	private void sendRoomInfoRequest(int roomId) {
		RoomInfoRequest roomInfoReq = new RoomInfoRequest();
		roomInfoReq.setObjectType("roomInfo");
		roomInfoReq.setCmd("get");
		roomInfoReq.setRoomId(roomId);
		getModelManager().getCommModelManager().addEvent(roomInfoReq);
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * jp.fenravia.igoan.client.v3.controller.AbstractClientController#handleSendRequest
	 * (jp.fenravia.igoan.protocol.event.CommRequest)
	 */
	@Override
	public void handleSendRequest(CommRequest request) {
		int status = HttpURLConnection.HTTP_ACCEPTED;
		try {
			// メッセージを取得
			WaitStartGameRequest waitStartGameRequest =
					(WaitStartGameRequest) request;
			// メッセージを内部変数に展開
			waitStartGameRequest.fromSourceMessage();

			// ルーム
			int roomId = waitStartGameRequest.getRoomId();
			// An existing entered room is reused. Otherwise a new room with board navigation
			// hidden is created and registered, so later lookups by this ID find it.
			Room room = getModelManager().getEnteredRoom(roomId);
			if (null == room) {
				room = new Room();
				room.setId(roomId);
				room.getIgoBoardNaviConfig().setDispBoardNavi(false);
				getModelManager().addEnteredRoom(room);
			}
			room.setType("game");
			// A game object is created only if missing, but its status is reset to "notStarted"
			// either way.
			if (null == room.getGame()) {
				room.setGame(new Game());
			}
			// 対局
			Game game = room.getGame();
			game.setStatus("notStarted");

			// ルームに対局要求から各種情報をコピー
			GameReq gameReq =
					getModelManager().getGameReq(
							waitStartGameRequest.getGameReqId(),
							"user");
			// The request is looked up by its ID with the "user" key. If none is found, the
			// finish, dialog close, chat copy and config clean are skipped while the rest of the
			// setup still runs.
			if (null != gameReq) {
				gameReq.setFinished(true);
				// 対局要求ダイアログを閉じる
				getModelManager().removeDialog(gameReq);
				// チャットメッセージをコピー
				room.getChatMesgQueue().addAll(gameReq.getChatMesgQueue());
				// 対局設定をクリーン
				getModelManager().getGameConfig().clean();
			}

			// ルーム情報取得要求を送信
			sendRoomInfoRequest(roomId);
			// クライアントの状態を対局開始待受の状態に変更
			getModelManager().getClientStateMachine().onWaitStartGame();
			// 画面を対局者画面に変更
			Room lobby = getModelManager().getEnteredRoom(0);
			// Room 0 is set back to its user-home scene before the location and scene move to this
			// room as a player.
			lobby.setCurrentScene("userHome");
			getModelManager().setLocationAndScene(roomId,
					"player");

			// The next-move flag chooses between the ready-to-start dialog and the wait-to-start
			// dialog.
			if (waitStartGameRequest.isNextMove()) {
				// 対局開始ダイアログを表示
				getModelManager().addDialog("rcvReadyToStartGame", room);
			} else {
				// 対局開始準備ダイアログを表示
				getModelManager().addDialog("rcvWaitStartGame", room);
			}

		} catch (JSONException e) {
			status = HttpURLConnection.HTTP_BAD_REQUEST;
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error("Failed to handle send request. " + " message: "
						+ request.getSourceMessage().getMessageAsString());
			}
			// Any exception, including one part-way through the setup, still results in a reply,
			// with code 500.
			status = HttpURLConnection.HTTP_INTERNAL_ERROR;
		}
		// 対局開始準備応答を生成
		WaitStartGameResponse response = new WaitStartGameResponse();
		response.setCmd("ack");
		response.setReqId(request.getReqId());
		response.setObjectType("waitStartGame");
		response.setStatCode(status);
		// 対局開始準備応答を送信
		getModelManager().getCommModelManager().addEvent(response);
	}
}
