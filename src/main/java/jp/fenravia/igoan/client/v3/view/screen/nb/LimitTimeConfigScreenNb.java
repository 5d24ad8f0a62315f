/*
 * Sizes the limit-time config screen to the inherited width and a height of 95. It places the
 * time-method row at y 38 and the visible panel at y 68, both through overridden getters.
 */
package jp.fenravia.igoan.client.v3.view.screen.nb;

import jp.fenravia.igoan.client.v3.view.screen.LimitTimeConfigScreen;

public class LimitTimeConfigScreenNb extends LimitTimeConfigScreen {
    public static int SCREEN_HEIGHT = 95;
    /**
     * Both y values carry the same extra 3 pixels, so the two rows stay 30 pixels apart.
     */
    private static final int TIME_METHIOD_Y = 35 + 3;
    private static final int VISIBLE_PANEL_Y = 65 + 3;

    @Override
    public int getScreenWidth() {
        return SCREEN_WIDTH;
    }
    @Override
    public int getScreenHeight() {
        return SCREEN_HEIGHT;
    }

    @Override
    protected int getTimeMethodY() {
        return TIME_METHIOD_Y;
    }

    @Override
    protected int getVisiblePanelY() {
        return VISIBLE_PANEL_Y;
    }
}
