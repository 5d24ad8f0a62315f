/*
 * Lays out the game request screen, 464 wide. Its height depends on the game type: 260 for QRANK
 * and 180 otherwise. initComponent adds a large request button that raises the game-config-request
 * event. rebounds places the request and cancel buttons as a vertically centred stack at x 310,
 * with a 20-pixel gap, and centres the vs label in the space left of that stack.
 */
package jp.fenravia.igoan.client.v3.view.screen.nb;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import jp.fenravia.igoan.client.v3.view.screen.GameConfigReqScreen;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.view.ImageResource;

public class GameConfigReqScreenNb extends GameConfigReqScreen {
    public static int SCREEN_HEIGHT_NORMAL = 180;
    public static int SCREEN_HEIGHT_MAX = 260;
    private static final int BUTTON_INTERVAL = 20;

    @Override
    public int getScreenWidth() {
        return 464;
    }

    @Override
    public int getScreenHeight() {
        // The height is chosen from the model's current game config. QRANK yields 260 and every
        // other type falls to the default of 180.
        switch (getModelManager().getGameConfig().getType()) {
        case QRANK:
            return SCREEN_HEIGHT_MAX;
        default:
            return SCREEN_HEIGHT_NORMAL;
        }
    }

    @Override
    public void initComponent(ScreenPanel panel) {
        super.initComponent(panel);
        JButton reqButton = new JButton();
        getViewManager().setButtonConfig(reqButton,
                ImageResource.Button.GAME_REQ_BIG_NB,
                "ClickSucc");
        reqButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addGameConfigReqEvent();
            }
        });
        // The button is registered under the key "reqButton".
        panel.addComponent("reqButton", reqButton);
    }

    @Override
    protected String getBottomImageResourceName() {
        return ImageResource.BackGround.GAME_CONFIG_MATCH_BOTTOM_NB
                .getResourceName();
    }

    @Override
    public void rebounds() {
        // The base layout runs first, so the bounds set below are the last ones applied in this
        // call.
        super.rebounds();
        // The request-plus-gap-plus-cancel block is centred vertically. For a height of 180, a
        // 60-high request icon and a 40-high cancel icon, y = (180 - 60 - 40 - 20) / 2 = 30.
        getReqButton().setBounds(310, (getBounds().height -
                getReqButton().getIcon().getIconHeight() -
                getCancelButton().getIcon().getIconHeight() -
                BUTTON_INTERVAL) / 2,
                getReqButton().getIcon().getIconWidth(),
                getReqButton().getIcon().getIconHeight());
        // The cancel button's y follows from the request button's freshly set bounds, so this must
        // stay after the request button. In the example above, y = 30 + 60 + 20 = 110.
        getCancelButton().setBounds(
                getReqButton().getBounds().x + (getReqButton().getBounds().height
                - getCancelButton().getIcon().getIconHeight()) / 2,
                getReqButton().getBounds().y +
                getReqButton().getBounds().height + BUTTON_INTERVAL,
                getCancelButton().getIcon().getIconWidth(),
                getCancelButton().getIcon().getIconHeight());
        // The vs label is centred horizontally in the strip from 0 to the request button's x, and
        // centred vertically in the whole screen.
        getVsLabel().setBounds((getReqButton().getBounds().x -
                getVsLabel().getIcon().getIconWidth()) / 2,
                (getBounds().height - getVsLabel().getIcon().getIconHeight()) / 2,
                getVsLabel().getIcon().getIconWidth(),
                getVsLabel().getIcon().getIconHeight());
    }

}
