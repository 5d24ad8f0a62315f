/*
 * Holds the auth server session ID, which stays null for a guest.
 */
package jp.fenravia.igoan.client.domain;

/**
 * 認証サーバのセッション
 */
public class Session {

	/** セッションID(ゲストは null) */
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
