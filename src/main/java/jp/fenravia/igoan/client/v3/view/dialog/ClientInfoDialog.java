/*
 * Fills the dialog message with the application and protocol versions, passed as the first and
 * second format arguments.
 */
package jp.fenravia.igoan.client.v3.view.dialog;

import java.text.MessageFormat;

import jp.fenravia.igoan.client.ClientConfig;

/**
 * クライアント情報ダイアログを表すクラスです。
 */
public class ClientInfoDialog extends AbstractDialog {
	public void clean() {
		ClientConfig clientConfig = getViewManager().getApplication().getClientConfig();

		getMesgLabel().setText(MessageFormat.format(getMessage(), clientConfig.getApplicationVersion(), clientConfig.getProtocolVersion()));
	}
}
