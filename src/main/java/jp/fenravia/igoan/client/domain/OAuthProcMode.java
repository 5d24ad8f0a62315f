/*
 * Defines four OAuth processing modes and a step function that advances null to RedirectToOAuth,
 * then to OAuthPermission, then to CallbackFromOAuth.
 */
package jp.fenravia.igoan.client.domain;

public class OAuthProcMode {
	
	/**
	 * OAuthの処理モード
	 *
	 */
	public static enum Mode{
		/**
		 * 接続先リダイレクト指示
		 */
		RedirectToOAuth,
		/**
		 * 承認中パーミッション指示 
		 */
		OAuthPermission,
		/**
		 * OAuthからのコールバック指示
		 */
		CallbackFromOAuth,
		/**
		 * 遷移・内部処理の中断指示
		 */
		OAuthAbort;
	}
	
	/**
	 * modeの移行順を提供
	 * 
	 * @param nowProcMode
	 * @return
	 */
	public static Mode getNextProcMode(Mode nowProcMode) {
		if(nowProcMode == null) {
			return Mode.RedirectToOAuth;
		}
		if(Mode.RedirectToOAuth.equals(nowProcMode)) {
			return Mode.OAuthPermission;
		}
		if(Mode.OAuthPermission.equals(nowProcMode)) {
			return Mode.CallbackFromOAuth;
		}
		// CallbackFromOAuth and OAuthAbort have no successor, so null is returned and the sequence
		// ends.
		return null;
	}
}
