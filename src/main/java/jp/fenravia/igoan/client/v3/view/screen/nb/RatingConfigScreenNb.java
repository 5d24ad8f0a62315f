/*
 * Sizes the rating config screen to the inherited SCREEN_WIDTH and a height read from the public
 * static SCREEN_HEIGHT, which is 70 unless reassigned.
 */
package jp.fenravia.igoan.client.v3.view.screen.nb;

import jp.fenravia.igoan.client.v3.view.screen.RatingConfigScreen;

public class RatingConfigScreenNb extends RatingConfigScreen {
    public static int SCREEN_HEIGHT = 70;

    @Override
    public int getScreenWidth() {
        return SCREEN_WIDTH;
    }

    @Override
    public int getScreenHeight() {
        return SCREEN_HEIGHT;
    }
}
