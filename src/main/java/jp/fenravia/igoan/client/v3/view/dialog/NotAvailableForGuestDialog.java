package jp.fenravia.igoan.client.v3.view.dialog;

import java.text.MessageFormat;

import jp.fenravia.igoan.client.ClientConfig;

/**
 * 使用不可(ゲストユーザ用)ダイアログ.
 */
public class NotAvailableForGuestDialog extends AbstractDialog {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void clean() {
		
	    // クライアントの設定情報をアプリケーションから取得します。
		ClientConfig clientConfig = getViewManager().getApplication().getClientConfig();

		// メッセージフォーマットにサインアップのURLをセットします。
		String format = MessageFormat.format(getMessage(), clientConfig.getUserRegUrl());

		// ダイアログのラベルにメッセージをセットします。
		getMesgLabel().setText(format);
		
	}

}
