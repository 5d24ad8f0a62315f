/*
 * Sizes the game config background screen to the inherited SCREEN_WIDTH and a height of 275, kept
 * here in an instance field.
 */
package jp.fenravia.igoan.client.v3.view.screen.nb;

import jp.fenravia.igoan.client.v3.view.screen.GameConfigBgScreen;

public class GameConfigBgScreenNb extends GameConfigBgScreen {
    public int SCREEN_HEIGHT = 275;

    @Override
    public int getScreenWidth() {
        return SCREEN_WIDTH;
    }

    @Override
    public int getScreenHeight() {
        return SCREEN_HEIGHT;
    }
}
