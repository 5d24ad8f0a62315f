/*
 * Shows the game-limit error, filling its message with two arguments: the game's URI with the
 * session id appended as a "sid" query parameter, and the bare URI.
 */
package jp.fenravia.igoan.client.v3.view.dialog;

import jp.fenravia.igoan.client.ClientConfig;
import jp.fenravia.igoan.client.domain.GameDialogInfo;

/**
 * ゲーム回数上限エラーダイアログ
 */
public class LimitedGameDialog extends AbstractDialog {
    /*
     * (非 Javadoc)
     * @see jp.fenravia.igoan.client.v3.view.IgoView#clean()
     */
    @Override
    public void clean() {
        // セッションID付きのゲームURLをメッセージに埋め込む
        ClientConfig clientConfig = getViewManager().getApplication().getClientConfig();
        // Requires a GameDialogInfo with a game; any other dialog info type makes this cast throw.
        GameDialogInfo gameDialogInfo = (GameDialogInfo) getDialogInfo();
        String gameUri = clientConfig.getGameUri(gameDialogInfo.getGame().getId());
        StringBuilder urlSb = new StringBuilder(gameUri);
        // For a gameUri of "U", the first argument becomes "U?sid=" followed by the user's session
        // id.
        urlSb.append("?");
        urlSb.append("sid=").append(getModelManager().getUser().getSession().getId());
        String message = getViewManager().getViewResourceManager().getMessageResource(
                getMessageKey(), urlSb.toString(), gameUri);
        getMesgLabel().setText(message);
    }
}
