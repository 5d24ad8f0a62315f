/*
 * Shows a game's URL. clean builds that URL from the client config and the game id, plus a second
 * form with the current session id appended as a sid query parameter. Copy places the plain URL on
 * the system clipboard. Open sends an openUrl event with the sid form through the view model
 * manager. Both buttons then close the dialog.
 */
package jp.fenravia.igoan.client.v3.view.dialog;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import jp.fenravia.igoan.client.ClientConfig;
import jp.fenravia.igoan.client.domain.GameDialogInfo;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEventImpl;

public class DispUrlDialog extends AbstractDialog {
	
	public static final String BUTTON_COPY = "Copy";
	public static final String BUTTON_OPEN = "Open";
	
	private String gameUri;
	private String urlWithSid;
	
	@Override
	public void addButton(final String name, final JButton button) {
		super.addButton(name, button);
		if (BUTTON_COPY.equals(name)) {
			button.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent e) {
					Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
					StringSelection ss = new StringSelection(getGameUri());
					// The StringSelection serves as both the contents and the clipboard owner.
					clipboard.setContents(ss, ss);
					
					getModelManager().removeDialog(getDialogInfo());
				}
			});
		} else if (BUTTON_OPEN.equals(name)) {
			button.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent e) {
					MapValueViewEventImpl event = new MapValueViewEventImpl();
					event.setName("openUrl");
					event.setValue("url", getUrlWithSid());
					getModelManager().getViewModelManager().addEvent(event);
					
					getModelManager().removeDialog(getDialogInfo());
				}
			});
		}
	}
	
	@Override
	public void clean() {
		ClientConfig clientConfig = getViewManager().getApplication().getClientConfig();
		// The cast requires the dialog to be requested with a GameDialogInfo.
		GameDialogInfo gameDialogInfo = (GameDialogInfo) getDialogInfo();
		setGameUri(clientConfig.getGameUri(gameDialogInfo.getGame().getId()));
		// For a game URI U and session id S, the result is U?sid=S. "?" is added unconditionally,
		// so U is expected to carry no query string.
		StringBuilder urlSb = new StringBuilder(gameUri);
		urlSb.append("?");
		urlSb.append("sid=").append(getModelManager().getUser().getSession().getId());
		setUrlWithSid(urlSb.toString());
		
		// The message resource is formatted with the plain game URI as its argument.
		String message = getViewManager().getViewResourceManager().getMessageResource(getMessageKey(), getGameUri());
		getMesgLabel().setText(message);
	}
	
	/**
	 * @param gameUri セットする gameUri
	 */
	public void setGameUri(final String gameUri) {
		this.gameUri = gameUri;
	}
	
	/**
	 * @return gameUri
	 */
	public String getGameUri() {
		return gameUri;
	}
	
	/**
	 * @param urlWithSid セットする urlWithSid
	 */
	public void setUrlWithSid(final String urlWithSid) {
		this.urlWithSid = urlWithSid;
	}
	
	/**
	 * @return urlWithSid
	 */
	public String getUrlWithSid() {
		return urlWithSid;
	}
}
