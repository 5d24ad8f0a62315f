/*
 * Fills the dialog message with a product page URL; for an authenticated session, the user's
 * session id is attached to that URL.
 */
package jp.fenravia.igoan.client.v3.view.dialog;

import java.text.MessageFormat;

import jp.fenravia.igoan.client.ClientConfig;
import jp.fenravia.igoan.client.domain.SessionState;

/**
 * 使用不可(認証されたユーザ用)ダイアログ.
 */
public class NotAvailableForNoRightDialog extends AbstractDialog {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void clean() {
		
	    // クライアントの設定情報をアプリケーションから取得します。
		ClientConfig clientConfig = getViewManager().getApplication().getClientConfig();

		// プロダクト紹介ページのURLを作成します。
		StringBuilder urlSb = new StringBuilder();
		// With product URL P and session id S, an authenticated client gets "P&sid=S", and any
		// other session state gets P unchanged; the result replaces the {0} placeholder of the
		// message format.
		urlSb.append(clientConfig.getProductUrl());
		if (getModelManager().getClientStatus().getSessionState() == SessionState.CLIENT_AUTHED) {
			// The session id is read only when the session state is CLIENT_AUTHED.
			urlSb.append("&").append("sid=").append(getModelManager().getUser().getSession().getId());
		}
		
		// メッセージフォーマットにプロダクト紹介ページのURLをセットします。
		String format = MessageFormat.format(getMessage(), urlSb.toString());

		// ダイアログのラベルにメッセージをセットします。
		getMesgLabel().setText(format);
		
	}

}
