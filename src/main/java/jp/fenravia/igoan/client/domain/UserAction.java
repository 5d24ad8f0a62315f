package jp.fenravia.igoan.client.domain;

/**
 * UserAction クラス
 * ユーザが行う処理（アクション）を定義します。
 */
public enum UserAction {

	/**
	 * Only SUCCESS_SESSION_AUTH names a session event; the rest are room and game-request steps
	 * taken after it.
	 */
	SUCCESS_SESSION_AUTH, // セッション認証成功
	CREATE_ROOM, // ルーム作成
	LEAVE_ROOM_WAIT_OPP, // 対戦相手を待っていることを解除すること

	GAME_REQ, // 対戦の申し込み

	CANCEL_BEFORE_GAME_NO_ROOM, // ルーム作成前のキャンセル
	CANCEL_BEFORE_GAME_ROOM, // ルーム作成後のキャンセル

	OPPONENT_GAME_REQ, // 相手からの対局申し込み
	ACCEPT, // 対局申し込みを受け入れ
	OPPONENT_ACCEPT, // 相手が受け入れ
	BOTH_ACCEPT, // 両方が受け入れ

	RESTART_GAME, // 対局再開
	}
