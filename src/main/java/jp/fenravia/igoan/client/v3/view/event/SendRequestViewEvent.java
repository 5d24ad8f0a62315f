package jp.fenravia.igoan.client.v3.view.event;

import jp.fenravia.igoan.client.domain.GameMove;
import jp.fenravia.igoan.protocol.domain.Move;

/**
 * リクエストイベント
 *
 */
public class SendRequestViewEvent extends MapValueViewEventImpl {

	/**
	 * コンストラクタ<br>
	 * 初期化
	 */
	public SendRequestViewEvent() {
		super();
		setName("sendServer");
	}

	/**
	 * 対局リクエスト型設定<br>
	 * 簡易型で指定<br>
	 * ・game<br>
	 * ・fixMove<br>
	 * ・suspGame<br>
	 * ・noMatch<br>
	 * ・endGame<br>
	 * ・stopGame<br>
	 * ・timeOut<br>
	 * ・giveUp<br>
	 * ・gameConfig
	 * ・restartGame
	 * @param type リクエスト型（簡易型）
	 */
	public void setGameReqType(String type) {
		// An unknown type leaves objType unset; noMatch, endGame, timeOut and giveUp all become
		// endGameReq, differing only in reason.
		String objType = null;
		if ("game".equals(type)) {
			objType = "gameReq";
		} else if ("fixMove".equals(type)) {
			objType = "fixMoveReq";
		} else if ("suspGame".equals(type)) {
			objType = "suspGameReq";
		} else if ("noMatch".equals(type)) {
			objType = "endGameReq";
			setValue("reason", "noMatch");
		} else if ("endGame".equals(type)) {
			objType = "endGameReq";
			setValue("reason", "calc");
		} else if ("stopGame".equals(type)) {
			objType = "stopGameReq";
		} else if ("timeOut".equals(type)) {
			objType = "endGameReq";
			setValue("reason", "timeOut");
		} else if ("giveUp".equals(type)) {
			objType = "endGameReq";
			setValue("reason", "giveUp");
		} else if ("gameConfig".equals(type)) {
			objType = "gameConfig";
		} else if ("restartGame".equals(type)) {
			// restartGame sends the same objType as game, so the server cannot tell them apart by
			// objType alone.
			objType = "gameReq";
		}
		if (null != objType) {
			setValue("objType", objType);
		}
	}

	/**
	 * 挑戦者ID設定
	 * @param userId 挑戦者ID
	 */
	public void setUserId(int userId) {
		setValue("userId", userId);
	}

	/**
	 * 対局室ID設定
	 * @param roomId 対局室ID
	 */
	public void setRoomId(int roomId) {
		setValue("roomId", roomId);
	}

	/**
	 * スケジュールID設定
	 * @param scheduleId スケジュールID
	 */
	public void setScheduleId(String scheduleId) {
		setValue("scheduleId", scheduleId);
	}

	/**
	 * 大会ID設定
	 * @param compeId 大会ID
	 */
	public void setCompeId(int compeId) {
		setValue("compeId", compeId);
	}

	/**
	 * 対局ID設定
	 * @param gameId 対局ID
	 */
	public void setGameId(int gameId) {
		setValue("gameId", gameId);
	}

	/**
	 * 対局終了理由設定
	 * @param reason 対局終了理由
	 */
	public void setEndGameReason(String reason) {
		// This overwrites any reason already set by setGameReqType, so the call order decides
		// which reason is sent.
		setValue("reason", reason);
	}

	/**
	 * 要求手番設定
	 * @param move 要求手番
	 */
	public void setMove(GameMove move) {
		// Only num, turn and pos are copied; the other Move fields stay at their defaults.
		Move protoMove = new Move();
		protoMove.setNum(move.getNum());
		protoMove.setTurn(move.getTurn());
		protoMove.setPos(move.getPos());
		setValue("move", protoMove);
	}

}
