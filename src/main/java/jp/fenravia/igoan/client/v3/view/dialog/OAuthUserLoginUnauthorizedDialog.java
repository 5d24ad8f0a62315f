/*
 * Shows the unauthorized-login message with the configured OAuth failure redirect URI filled in by
 * MessageFormat on each clean. Activating any link in the message label removes the dialog.
 */
package jp.fenravia.igoan.client.v3.view.dialog;

import java.text.MessageFormat;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import jp.fenravia.igoan.client.ClientConfig;

public class OAuthUserLoginUnauthorizedDialog extends AbstractDialog {
    @Override
    public void init() {
        super.init();

        this.getMesgLabel().addHyperlinkListener(new HyperlinkListener() {
            @Override
            public void hyperlinkUpdate(HyperlinkEvent event) {
                if(event.getEventType() != HyperlinkEvent.EventType.ACTIVATED) {
                    return;
                }
                // Only ACTIVATED events close the dialog; entered and exited events return above.
                getModelManager().removeDialog(getDialogInfo());
            }
        });
    }
    @Override
    public void clean() {
        ClientConfig clientConfig = this.getViewManager().getApplication().getClientConfig();
        getMesgLabel().setText(MessageFormat.format(getMessage(), clientConfig.getOauthFailureRedirectUri()));
    }

}
