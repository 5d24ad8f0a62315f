/*
 * Fixes the handicap config screen's geometry: inherited width, height 100, component height 20,
 * component y 38 and padding 10. Each value is returned through an overridden getter.
 */
package jp.fenravia.igoan.client.v3.view.screen.nb;

import jp.fenravia.igoan.client.v3.view.screen.HandiConfigScreen;

public class HandiConfigScreenNb extends HandiConfigScreen {
    public static int SCREEN_HEIGHT = 100;
    private static final int COMP_HEIGHT = 20;
    private static final int COMP_Y = 38;
    private static final int PADDING = 10;

    @Override
    public int getScreenWidth() {
        return SCREEN_WIDTH;
    }

    @Override
    public int getScreenHeight() {
        return SCREEN_HEIGHT;
    }

    @Override
    protected int getCompHeight() {
        return COMP_HEIGHT;
    }

    @Override
    protected int getCompY() {
        return COMP_Y;
    }

    @Override
    protected int getPadding() {
        return PADDING;
    }
}
