package jp.fenravia.igoan.client.domain;

/**
 * SessionState クラス
 * セッションの状態を定義します。
 */
public enum SessionState {

	/**
	 * Both INITIAL and NOT_CONNECTED exist, so a fresh session and a disconnected one can be told
	 * apart.
	 */
	INITIAL, // 初期
	NOT_CONNECTED, // 未接続
	CONNECTED, // 接続済み
	WAIT_DISCONNECT,  // ソケットクローズ待ち
	USER_AUTHED, // ユーザ認証済み
	CLIENT_AUTHED, // クライアント認証済み
	END; // 終了

}
