/*
 * Handles an OAuth login view event in one of two ways: it removes the login dialog's entry from
 * the model's dialog list, or it feeds the event's HTTP content into the open login dialog. Each
 * call first finds the DialogInfo keyed oauthUserLogin and stores it in a field. It then fetches
 * the dialog panel with the same key from the dialog factory.
 */
package jp.fenravia.igoan.client.v3.view.controller;

import java.util.Map;

import jp.fenravia.igoan.client.domain.DialogInfo;
import jp.fenravia.igoan.client.v3.view.dialog.DialogFactoryImpl;
import jp.fenravia.igoan.client.v3.view.dialog.OAuthUserLoginDialog;
import jp.fenravia.igoan.client.v3.view.event.OAuthUserLoginViewEvent;
import jp.fenravia.igoan.client.view.dialog.Dialog;

/**
 * OAuthユーザログインコントローラ
 */
public class OAuthUserLoginController extends AbstractViewController {

	private DialogInfo oauthUserLoginDialogKey;

	/**
	 * When no entry matches, the field keeps whatever an earlier call stored.
	 */
	private void searchDialogKey() {
		for (DialogInfo dkey : getModelManager().getDialogList()) {
			if (dkey.getKey().equals("oauthUserLogin")) {
				setDialogKey(dkey);
				break;
			}
		}
	}

	private OAuthUserLoginDialog searchDialogPanel(OAuthUserLoginViewEvent viewEvent) {
		Map<String, Dialog> dialogList = ((DialogFactoryImpl) getViewManager().getDialogFactory()).getDialogs();
		OAuthUserLoginDialog dialogPanel = null;
		// Returns null when the factory holds no oauthUserLogin dialog.
		if (dialogList.containsKey("oauthUserLogin")) {
			dialogPanel = (OAuthUserLoginDialog) dialogList.get("oauthUserLogin");
		}
		return dialogPanel;
	}

	@Override
	public void handleEvent() {
		OAuthUserLoginViewEvent viewEvent = (OAuthUserLoginViewEvent) getEvent();

		searchDialogKey();

		OAuthUserLoginDialog dialog = searchDialogPanel(viewEvent);
		// The dispose path uses only the stored key, not the panel.
		if (viewEvent.isDispose()) {
			getModelManager().removeDialog(getDialogKey());
		} else {
			dialog.setHttpContentInfo(viewEvent.getContentInfo());
			dialog.setHtmlContent();
		}
	}

	public void setDialogKey(DialogInfo dialogKey) {
		this.oauthUserLoginDialogKey = dialogKey;
	}

	public DialogInfo getDialogKey() {
		return this.oauthUserLoginDialogKey;
	}
}
