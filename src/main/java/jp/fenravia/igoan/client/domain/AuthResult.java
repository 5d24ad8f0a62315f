package jp.fenravia.igoan.client.domain;

/**
 * 認証結果
 */
public class AuthResult {

	/**
	 * 認証状態
	 * 
	 * <pre>
	 * 0: 初期状態
	 * 1: 認証サーバの応答異常
	 * 2: Web 認証成功
	 * 3: Web 認証失敗
	 * 4: クライアント情報の送信成功
	 * 5: ゲームサーバとの通信失敗
	 * 6: クライアント認証成功
	 * 7: クライアント認証失敗
	 * </pre>
	 */
	private int status;

	/** 通知済みか */
	private boolean notified;

	/**
	 * A new result reads status 0, the initial state, until setStatus is called.
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setNotified(boolean notified) {
		this.notified = notified;
	}

}
