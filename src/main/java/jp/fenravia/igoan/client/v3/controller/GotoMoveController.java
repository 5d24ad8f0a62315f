/*
 * Applies a "go to move" on a room's shared (common) board, and reacts to the server's
 * acknowledgement of a jump this client sent. An incoming request is parsed first. It then either
 * sets the common board's current move number or, when the needed moves are not held locally,
 * queues a GameMoveListRequest on the communication model manager. After that a room event message
 * naming the user is queued for the view. The ack handler rebuilds the original request from the
 * sender's stored message, clears the matching timer entry, refetches the move list on 400 and
 * finally drops the stored message.
 */
package jp.fenravia.igoan.client.v3.controller;

import java.util.List;

import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.GameMove;
import jp.fenravia.igoan.client.domain.IgoBoard;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.v3.model.InUseFunc;
import jp.fenravia.igoan.client.v3.model.TimerFunc;
import jp.fenravia.igoan.client.v3.view.event.RoomEventMesgEvent;
import jp.fenravia.igoan.client.view.MessageResource;
import jp.fenravia.igoan.protocol.Message;
import jp.fenravia.igoan.protocol.domain.BoardType;
import jp.fenravia.igoan.protocol.domain.Move;
import jp.fenravia.igoan.protocol.domain.User;
import jp.fenravia.igoan.protocol.event.CommRequest;
import jp.fenravia.igoan.protocol.event.CommResponse;
import jp.fenravia.igoan.protocol.event.GameMoveListRequest;
import jp.fenravia.igoan.protocol.event.GotoMoveRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GotoMoveController extends AbstractClientController {

	private static final Logger log = LoggerFactory.getLogger(GotoMoveController.class);

	public void handleSendRequest(CommRequest request) {
		GotoMoveRequest rcvReq = (GotoMoveRequest)request;
		// fromSourceMessage fills the request's fields from its raw message, and the room, move
		// and user ID are all read after this call.
		rcvReq.fromSourceMessage();

		// 任意の手に進める.
		reflectCommonBoard(rcvReq);
		// 任意の手に移動しましたメッセージ表示
		SendGotoMoveEventMesg(rcvReq, rcvReq.getUserId());
	}

	public void handleAckResponse(CommResponse response) {
		User sender = response.getSourceMessage().getSender();
		// The stored request is found by the response's request ID; it is still present here
		// because it is only removed at the end of this method.
		Message reqMessage = sender.getMessages().get(response.getReqId());
		GotoMoveRequest rcvReq = new GotoMoveRequest();
		rcvReq.setSourceMessage(reqMessage);
		rcvReq.fromSourceMessage();

		TimerFunc timerFuncs = this.getModelManager().getViewModelManager().getTimerFuncs();
		for (InUseFunc inUse : timerFuncs.getInUseFuncs()) {
			// タイマ処理中機能一覧に該当roomIDの処理中あり
			if (inUse.equals(InUseFunc.FuncType.GOTO_MOVE) && (inUse.getRoom().getId() == rcvReq.getRoomId())) {
				// Breaking straight after remove stops the for-each from advancing over a list
				// that has just been changed.
				timerFuncs.getInUseFuncs().remove(inUse);
				break;
			}
		}

		switch (response.getStatCode()) {
		case 202:
			// なにもなし.
			break;

		// A 400 means the jump was rejected, so the whole common move list is requested with no
		// move range to rebuild the local board from the server.
		case 400:
			// Communication Model Managerにイベントを登録する(GameMoveListRequest)
			GameMoveListRequest gameMoveListRequest = new GameMoveListRequest();
			gameMoveListRequest.setObjectType("gameMoveList");
			gameMoveListRequest.setCmd("get");
			gameMoveListRequest.setRoomId(rcvReq.getRoomId());
			gameMoveListRequest.setBoardType(BoardType.COMMON);
			this.getModelManager().getCommModelManager().addEvent(gameMoveListRequest);
			if (log.isWarnEnabled()) {
				log.warn("bad request." + response.getStatCode());
			}
			break;
		default:
			if (log.isErrorEnabled()) {
				log.error("unsupporsed status code." + response.getStatCode());
			}
			break;
		}
		sender.removeMessage(response.getReqId());
	}

	private void reflectCommonBoard(GotoMoveRequest rcvReq) {
		Room room = this.getModelManager().getEnteredRoom(rcvReq.getRoomId());

		if (null == room || null == room.getGame()) {
			// 入室していないルーム、もしくは対局がない場合は何もしない
			return;
		}

		Move move = rcvReq.getMove();
		Game game = room.getGame();
		IgoBoard board = game.getCommonIgoBoard();
		List<GameMove> moveList = board.getMoveList();
		// Going to the trunk always refetches the full common list. Otherwise moves are fetched
		// when the list is shorter than the target number, or when the target slot holds a move
		// with no turn. Short-circuiting means get(num - 1) is only reached when num is within the
		// list size.
		if (move.isGotoTrunk()) {
			GameMoveListRequest req = new GameMoveListRequest();
			req.setObjectType("gameMoveList");
			req.setCmd("get");
			req.setRoomId(room.getId());
			req.setBoardType(BoardType.COMMON);
			this.getModelManager().getCommModelManager().addEvent(req);
		} else if ((moveList.size() < move.getNum())
			|| ((0 < move.getNum()) && (null == moveList.get(move.getNum() - 1).getTurn()))) {
			// 要求された手が存在しない. 要求された手まで取得.
			int minMoveNum = 1;
			// Counts the unbroken run of moves numbered 1, 2, 3... at the head of the list, so
			// minMoveNum ends on the first missing number; for example 1,2,3,5 gives 4, and an
			// empty list gives 1.
			for (GameMove candidate : moveList) {
				if (minMoveNum != candidate.getNum()) {
					break;
				}
				minMoveNum++;
			}
			GameMoveListRequest req = new GameMoveListRequest();
			req.setObjectType("gameMoveList");
			req.setCmd("get");
			req.setRoomId(room.getId());
			req.setBoardType(BoardType.COMMON);
			req.setMinMoveNum(minMoveNum);
			// The fetch spans from the first missing move up to the requested one; for example,
			// holding 1..3 with a target of 7 asks for 4..7.
			req.setMaxMoveNum(move.getNum());
			this.getModelManager().getCommModelManager().addEvent(req);
		} else {
			// 指定された手に移動する.
			board.setCurrentMoveNum(move.getNum());
			// No fetch is needed when every move up to the target is held; a target of 0 also
			// lands here, since both size < 0 and 0 < 0 are false.
			this.getModelManager().getViewModelManager().addRepaintEvent();
		}
	}

	/**
	 * The message is only queued when the user is found in the entered room; a trunk jump uses a
	 * key without a move number, and any other target passes the number along.
	 */
	private void SendGotoMoveEventMesg(GotoMoveRequest request, int userId) {
		jp.fenravia.igoan.client.domain.Room room = this.getModelManager().getEnteredRoom(request.getRoomId());
		// room is null-checked here, as in reflectCommonBoard.
		if (null == room) {
			return;
		}
		jp.fenravia.igoan.client.domain.User user = room.getUser(userId);

		if (user != null) {
			RoomEventMesgEvent mesgEvent = new RoomEventMesgEvent();
			mesgEvent.setRoomId(room.getId());
			mesgEvent.setUser(user);
			if (request.getMove().isGotoTrunk()) {
				mesgEvent.setMesgKeyName(MessageResource.Message.COMMON_BOARD_GOTO_TRUNK.getName());
			} else {
				mesgEvent.setMesgKeyName(MessageResource.Message.COMMON_BOARD_GOTO_MOVE.getName());
				mesgEvent.setMoveNum(request.getMove().getNum());
			}
			this.getModelManager().getViewModelManager().addEvent(mesgEvent);
		} else {
			if (log.isWarnEnabled()) {
				log.warn("user not in room. User ID:" + request.getUserId());
			}
		}
	}

}
