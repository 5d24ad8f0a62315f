/*
 * Sends a pass on a room's common board for a logged-in, non-guest user. It builds a
 * "gameMove"/"send" request for the room given by the event's "roomId". The move number is one
 * past the board's current move, the colour is the board's next turn, and the position is -1. The
 * request is queued on the communication model manager.
 */
package jp.fenravia.igoan.client.v3.view.controller;

import jp.fenravia.igoan.client.domain.IgoBoard;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.v3.view.event.RoomViewEventImpl;
import jp.fenravia.igoan.protocol.domain.BoardType;
import jp.fenravia.igoan.protocol.domain.Move;
import jp.fenravia.igoan.protocol.domain.Turn;
import jp.fenravia.igoan.protocol.event.GameMoveRequest;

/**
 * 共有盤パス
 */
public class CommonBoardPassController extends AbstractViewController {

	@Override
	public void handleEvent() {
		final RoomViewEventImpl event = (RoomViewEventImpl) getEvent();
		final int roomId = (Integer) event.getValue("roomId"); // ルームID
		// ユーザ
		User user = getModelManager().getUser();
		// With no user or a guest user, the method returns before anything is built or sent.
		if (null == user || user.isGuest()) {
			return;
		}
		// 入室中のルームを取得
		Room room = getModelManager().getEnteredRoom(roomId);
		// 碁盤
		IgoBoard igoBoard = room.getGame().getCommonIgoBoard();
		// 着手リクエスト
		GameMoveRequest request = new GameMoveRequest();
		request.setObjectType("gameMove");
		request.setCmd("send");
		request.setRoomId(roomId);
		request.setBoardType(BoardType.COMMON);
		// 着手
		Move protocolMove = new Move();
		// 着手番号(現在の着手番号+1)
		protocolMove.setNum(igoBoard.getCurrentMoveNum() + 1);
		// 打ち手
		Turn protocolTurn;
		// The board's own Turn type is mapped to the protocol Turn, and every value other than
		// BLACK becomes WHITE.
		if (jp.fenravia.igoan.board.Turn.BLACK == igoBoard.getNextTurnFromCurMoveNum()) {
			protocolTurn = Turn.BLACK;
		} else {
			protocolTurn = Turn.WHITE;
		}
		protocolMove.setTurn(protocolTurn.toString());
		// 着手位置: 共有盤でのパスのため -1 を指定
		protocolMove.setPos(-1);
		// A pass always reports zero elapsed time.
		protocolMove.setElapsed(0);
		request.setMove(protocolMove);
		// リクエスト送信
		getModelManager().getCommModelManager().addEvent(request);
	}

}
