/*
 * Overrides only the rank config screen's interval height. The value comes from the mutable static
 * INTERVAL_HEIGHT (5 by default), so reassigning it changes every instance.
 */
package jp.fenravia.igoan.client.v3.view.screen.nb;

import jp.fenravia.igoan.client.v3.view.screen.RankConfigScreen;

public class RankConfigScreenNb extends RankConfigScreen {
    public static int SCREEN_HEIGHT = 95;
    protected static int INTERVAL_HEIGHT = 5;
    @Override
    protected int getIntervalHeight() {
        return INTERVAL_HEIGHT;
    }
}
