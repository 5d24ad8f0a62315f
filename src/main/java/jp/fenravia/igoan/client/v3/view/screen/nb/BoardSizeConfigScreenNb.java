/*
 * Fixes the board-size config screen's geometry: width 466, height from the public static
 * SCREEN_HEIGHT (65 unless reassigned), and a component y of 38. These values are returned through
 * overridden getters.
 */
package jp.fenravia.igoan.client.v3.view.screen.nb;

import jp.fenravia.igoan.client.v3.view.screen.BoardSizeConfigScreen;

public class BoardSizeConfigScreenNb extends BoardSizeConfigScreen {
    public static int SCREEN_HEIGHT = 65;
    private static final int COMP_Y = 38;
    @Override
    public int getScreenWidth() {
        return 466;
    }
    @Override
    public int getScreenHeight() {
        return SCREEN_HEIGHT;
    }
    @Override
    protected int getCompY() {
        return COMP_Y;
    }
}
