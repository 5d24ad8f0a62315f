/*
 * Places the room comment config components at y 35 (33 + 2) through the getCompY hook.
 */
package jp.fenravia.igoan.client.v3.view.screen.nb;

import jp.fenravia.igoan.client.v3.view.screen.RoomCommentConfigScreen;

public class RoomCommentConfigScreenNb extends RoomCommentConfigScreen {
    private static final int COMP_Y = 33 + 2;
    @Override
    protected int getCompY() {
        return COMP_Y;
    }
}
