/*
 * Positions every component of the room chat screen with fixed coordinates plus a few sizes
 * derived from the screen height. The title and output log fill the top, and the phrase and
 * variation-list buttons sit at y 132. The input box (0, 164, 255 by 83) sits beside the attach
 * checkbox and send button. The fixed-phrase and variation-list panes each sit under their own
 * title. Many bounds are read back from components placed earlier in the method, so the order of
 * steps matters.
 */
package jp.fenravia.igoan.client.v3.view.screen.nb;

import java.awt.Rectangle;

import jp.fenravia.igoan.client.v3.view.screen.RoomChatScreen;

public class RoomChatScreenNb extends RoomChatScreen {
    /**
     * Height reserved in the stacked heights below for the function button row.
     */
    private static final int FUNCTION_BTN_SPACE = 38;

    @Override
    protected void setLayout() {
        getChatTitle().setBounds(0,
                30,
                getBounds().width,
                getChatTitle().getIcon().getIconHeight());
        getPhraseButton().setBounds(new Rectangle(5,
                132,
                getPhraseButton().getIcon().getIconWidth(),
                getPhraseButton().getIcon().getIconHeight()));
        getVariationListButton().setBounds(new Rectangle(93,
                132,
                getVariationListButton().getIcon().getIconWidth(),
                getVariationListButton().getIcon().getIconHeight()));
        getInputScroll().setBounds(new Rectangle(0,
                164,
                255,
                83));
        // The output log runs from y 30 and leaves room for the input box, the function row and
        // the top offset. For a 400-high screen the height is 400 - 83 - 38 - 30 = 249, ending at
        // 279.
        getOutputScroll().setBounds(0,
                30,
                getBounds().width,
                getBounds().height - getInputScroll().getBounds().height -
                  FUNCTION_BTN_SPACE - 30);
        getAttachVariationCheckBox().setBounds(new Rectangle(255,
                172,
                100,
                15));
        // The send button goes 8 pixels below the checkbox's top, or below its bottom when it is
        // visible. That gives y 180 when the checkbox is hidden and 172 + 15 + 8 = 195 when it is
        // shown.
        int baseY = getAttachVariationCheckBox().getBounds().y;
        if (getAttachVariationCheckBox().isVisible()) {
            baseY += getAttachVariationCheckBox().getBounds().height;
        }
        getSendButton().setBounds(new Rectangle(273,
                baseY + 8,
                getSendButton().getIcon().getIconWidth(),
                getSendButton().getIcon().getIconHeight()));
        // The pane's y is read before the pane is repositioned further down, so the pane's bounds
        // as they stood before this call decide where the title goes.
        getFixedPhraseTitle().setBounds(new Rectangle(0,
                (int)getFixedPhrasePane().getBounds().getY() -
                  getFixedPhraseTitle().getIcon().getIconHeight(),
                getFixedPhraseTitle().getIcon().getIconWidth(),
                getFixedPhraseTitle().getIcon().getIconHeight()));
        getVariationListTitle().setBounds(new Rectangle(0,
                (int)getVariationListPane().getBounds().getY() -
                  getVariationListTitle().getIcon().getIconHeight(),
                getVariationListTitle().getIcon().getIconWidth(),
                getVariationListTitle().getIcon().getIconHeight()));
        // The pane starts right under its title icon and spans the screen panel's width. Its
        // height subtracts the title, the input box and the function row from the screen height.
        getFixedPhrasePane().setBounds(new Rectangle(0,
                getFixedPhraseTitle().getIcon().getIconHeight(),
                (int)getScreenPanel().getBounds().getWidth(),
                getBounds().height - getFixedPhraseTitle().getBounds().height -
                getInputScroll().getBounds().height - FUNCTION_BTN_SPACE));
        getVariationListPane().setBounds(new Rectangle(0,
                getVariationListTitle().getIcon().getIconHeight(),
                (int)getScreenPanel().getBounds().getWidth(),
                getBounds().height - getVariationListTitle().getBounds().height -
                getInputScroll().getBounds().height - FUNCTION_BTN_SPACE));
        // The close button is aligned 2 pixels below the fixed-phrase title at x 329, so it must
        // follow that title's setBounds.
        getCloseButton().setBounds(
                new Rectangle(329,
                (int)getFixedPhraseTitle().getBounds().getY() + 2,
                getCloseButton().getIcon().getIconWidth(),
                getCloseButton().getIcon().getIconHeight()));
        // The picto title shares y 164 with the input box.
        getPictoTitle().setBounds(
                new Rectangle(0,
                164,
                getPictoTitle().getIcon().getIconWidth(),
                getPictoTitle().getIcon().getIconHeight()));
    }
}
