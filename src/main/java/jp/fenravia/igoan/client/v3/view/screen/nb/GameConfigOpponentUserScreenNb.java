/*
 * Reuses the Nb user panel layout but installs GameConfigUserScreen.OppoUserDecision through the
 * defineUserDecision hook.
 */
package jp.fenravia.igoan.client.v3.view.screen.nb;

import jp.fenravia.igoan.client.v3.view.screen.GameConfigUserScreen;

public class GameConfigOpponentUserScreenNb extends
        GameConfigUserScreenNb {
    @Override
    protected void defineUserDecision() {
        setUserDecision(new GameConfigUserScreen.OppoUserDecision());
    }
}
