/*
 * Handles a nigiri request sent to this client. It ensures an entered game room with a Game exists
 * and records a fresh Nigiri holding the turn offered to this client. It then moves the matching
 * game request's chat into the room, asks for room info, switches to the room's player scene and
 * shows a turn dialog before updating the client state. Each path ends by queuing an ack with
 * status 202, 400 for an unknown turn or JSON error, or 500 for any other exception.
 */
package jp.fenravia.igoan.client.v3.controller;

import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.GameReq;
import jp.fenravia.igoan.client.domain.Nigiri;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.protocol.domain.Turn;
import jp.fenravia.igoan.protocol.event.CommRequest;
import jp.fenravia.igoan.protocol.event.NigiriReqRequest;
import jp.fenravia.igoan.protocol.event.NigiriReqResponse;
import jp.fenravia.igoan.protocol.event.RoomInfoRequest;

import net.sf.json.JSONException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NigiriReqController extends AbstractClientController {

	private static final Logger log = LoggerFactory.getLogger(NigiriReqController.class);

	private void sendRoomInfoRequest(int roomId) {
		// 部屋情報取得要求をイベントモデルマネージャに登録する
		RoomInfoRequest roomInfoReq = new RoomInfoRequest();
		roomInfoReq.setObjectType("roomInfo");
		roomInfoReq.setCmd("get");
		roomInfoReq.setRoomId(roomId);
		this.getModelManager().getCommModelManager().addEvent(roomInfoReq);
	}

	public void handleSendRequest(CommRequest event) {
		int status = 202;

		try {
			NigiriReqRequest rcvReq = (NigiriReqRequest) event;
			rcvReq.fromSourceMessage();
			int roomId = rcvReq.getRoomId();

			// ゲームの準備をする
			Room room = this.getModelManager().getEnteredRoom(roomId);
			if (null == room) {
				// A room not yet entered is created and registered here, with board navigation
				// hidden.
				room = new Room();
				room.setId(roomId);
				room.getIgoBoardNaviConfig().setDispBoardNavi(false);
				this.getModelManager().addEnteredRoom(room);
			}
			room.setType("game");
			if (null == room.getGame()) {
				room.setGame(new Game());
			}

			// 握りを設定する
			Nigiri nigiri = new Nigiri();
			nigiri.setMySelectTurn(rcvReq.getYourTurn());	// 受信要求なので自分のターン＝要求を送信したユーザーの対戦相手のターン
			room.setNigiri(nigiri);

			// 対局申請に関連するチャットメッセージをルームに移す
			GameReq gameReq = this.getModelManager().getGameReq(rcvReq.getGameReqId(), "user");
			if (null != gameReq && !gameReq.isFinished()) {
				gameReq.setFinished(true);
				this.getModelManager().removeDialog(gameReq);
				// The game request is looked up by its own ID with kind "user"; its queued chat
				// lines are appended to the room so they remain after the scene change.
				room.getChatMesgQueue().addAll(gameReq.getChatMesgQueue());
			}

			// 部屋情報取得
			sendRoomInfoRequest(roomId);

			// 別画面に遷移する
			Room lobby = this.getModelManager().getEnteredRoom(0);
			// Room 0 is taken as the lobby, and its scene is reset so that returning there shows
			// userHome.
			lobby.setCurrentScene("userHome");
			this.getModelManager().setLocationAndScene(roomId, "player");

			// ダイアログを出す(想定外の手番の場合は400)
			if (Turn.BLACK.toString().equals(rcvReq.getYourTurn())) {
				this.getModelManager().addDialog("rcvNigiriReqTurnBlack", room);
			} else if (Turn.WHITE.toString().equals(rcvReq.getYourTurn())) {
				this.getModelManager().addDialog("rcvNigiriReqTurnWhite", room);
			} else {
				// Only the status changes here; the room, nigiri and scene set above remain, and
				// onNigiri is still called.
				status = 400;
			}

			// クライアント状態を更新する
			this.getModelManager().getClientStateMachine().onNigiri();
			
			if (log.isInfoEnabled()) {
				log.info("Succeeded to handle send request." +
						 " message: " + rcvReq.getSourceMessage().getMessageAsString());
			}
		} catch (JSONException e) {
			// This catch precedes the general one, so parse errors report 400 rather than 500.
			status = 400;
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error("Failed to handle send request. " +
						  " message: " + event.getSourceMessage().getMessageAsString());
			}
			status = 500;
		}

		// レスポンス返却
		NigiriReqResponse response = new NigiriReqResponse();
		response.setCmd("ack");
		response.setReqId(event.getReqId());
		response.setObjectType("nigiriReq");
		response.setStatCode(status);
		this.getModelManager().getCommModelManager().addEvent(response);
	}
}
