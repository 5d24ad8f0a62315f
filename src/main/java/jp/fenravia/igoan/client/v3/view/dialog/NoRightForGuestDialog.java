package jp.fenravia.igoan.client.v3.view.dialog;

import java.text.MessageFormat;

import jp.fenravia.igoan.client.ClientConfig;

/**
 * 権限なし(ゲストユーザ用)ダイアログ.
 */
public class NoRightForGuestDialog extends AbstractDialog {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void clean() {
		
	    // クライアントの設定情報をアプリケーションから取得します。
		ClientConfig clientConfig = getViewManager().getApplication().getClientConfig();

		// メッセージフォーマットにサインアップのURLと権限ヘルプのURLをセットします。
		String format = MessageFormat.format(getMessage(),
				clientConfig.getUserRegUrl(), clientConfig.getRightHelpUrl());

		// ダイアログのラベルにメッセージをセットします。
		getMesgLabel().setText(format);
		
	}

}
