package jp.fenravia.igoan.client.domain;

/**
 * SessionAction クラス
 * セッションで行う処理（アクション）を定義します。
 */
public enum SessionAction {

	/*
	 * 状態遷移時に使用するアクション定義
	 */
	SUCCESS_USER_AUTH, // ユーザ認証成功
	/**
	 * Values name events that drive session state changes; adding one means handling it wherever
	 * these actions are switched on.
	 */
	FAIL_USER_AUTH, // ユーザ認証失敗
	CONNECT, // 接続
	FINISH_CONNECT, // 接続完了
	SUCCESS_CLIENT_INFO, // クライアント情報認証成功
	FAIL_CLIENT_INFO, // クライアント情報認証失敗
	FAIL_SESSION_AUTH, // セッション認証失敗
	NO_SIGNAL, // signal受信完了していない
	TIME_OUT, // タイムアウト
	RECEIVE_RESP, // レスポンス受信
}
