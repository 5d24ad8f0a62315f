/*
 * Lays out a 140 by 140 player card: an avatar centred in a 64-pixel band, then text rows starting
 * 3 pixels below it. The name is capped at 90 pixels. If name, suffix and rank together exceed 90,
 * the rank drops to its own centred row; otherwise all three share one centred row. Each visible
 * row advances y by the 12-pixel label height plus the 3-pixel interval, and the y left over is
 * passed to igoKidsLayout.
 */
package jp.fenravia.igoan.client.v3.view.screen.nb;

import java.awt.Font;

import jp.fenravia.igoan.client.v3.view.screen.GameConfigUserScreen;

public class GameConfigUserScreenNb extends GameConfigUserScreen {
    public static int SCREEN_WIDTH = 140;
    public static int SCREEN_HEIGHT = 140;
    /**
     * Maximum width of the text block. It caps the name width and decides whether the rank needs
     * its own row.
     */
    private static int DISP_WIDTH = 90;
    private static final int IMAGE_SIZE = 64;
    private static final Font FONT = new Font(
            Font.SANS_SERIF, Font.PLAIN, 12);

    private static final int INTERVAL = 3;
    private static final int LABEL_HEIGHT = 12;


    @Override
    public int getScreenWidth() {
        return SCREEN_WIDTH;
    }

    @Override
    public int getScreenHeight() {
        return SCREEN_HEIGHT;
    }

    @Override
    public int getImageSize() {
        return IMAGE_SIZE;
    }

    public int getInterval() {
        return INTERVAL;
    }

    public int getLabelHeight() {
        return LABEL_HEIGHT;
    }

    public Font getFont() {
        return FONT;
    }

    protected void setLayout() {
        // The avatar is centred horizontally and centred vertically within the IMAGE_SIZE band, so
        // icons smaller than 64 pixels get equal top and bottom margins.
        getImageLabel().setBounds(
                (getScreenWidth() - getImageLabel().getIcon().getIconWidth()) / 2,
                (getImageSize() - getImageLabel().getIcon().getIconHeight()) / 2,
                getImageLabel().getIcon().getIconWidth(),
                getImageLabel().getIcon().getIconHeight());

        // A name wider than DISP_WIDTH gets bounds of only 90 pixels, so the label shows a clipped
        // name.
        int nameWidth = DISP_WIDTH < getNameLabel().getPreferredSize().width ?
                DISP_WIDTH : getNameLabel().getPreferredSize().width;
        boolean anotherRow = false;
        int nameX;
        int rankX;
        // With a 70-wide name, 10-wide suffix and 30-wide rank, the total of 110 exceeds 90. The
        // name row is then centred at (140 - 80) / 2 = 30 and the rank at (140 - 30) / 2 = 55.
        // With a 40-wide name the total is 80, so all three share a row: nameX = 30 and rankX = 30
        // + 40 + 10 = 80.
        if (DISP_WIDTH < nameWidth +
                getNameSuffixLabel().getPreferredSize().width +
                getRankLabel().getPreferredSize().width) {
            anotherRow = true;
            nameX = (getScreenWidth() -
                      (nameWidth + getNameSuffixLabel().getPreferredSize().width)) / 2;
            rankX = (getScreenWidth() - getRankLabel().getPreferredSize().width) / 2;
        } else {
            nameX = (getScreenWidth() -
                    (nameWidth +
                    getNameSuffixLabel().getPreferredSize().width +
                    getRankLabel().getPreferredSize().width)) / 2;
            rankX = nameX + nameWidth + getNameSuffixLabel().getPreferredSize().width;
        }
        // Text rows start at 64 + 3 = 67.
        int y = getImageSize() + getInterval();
        if (getNameLabel().isVisible()) {
            getNameLabel().setBounds(nameX,
                y, nameWidth, getLabelHeight());
            getNameSuffixLabel().setBounds(nameX + nameWidth,
                y, getNameSuffixLabel().getPreferredSize().width,
                    getLabelHeight());
            // y moves down after the name only when the rank takes its own row. On a shared row
            // the rank keeps the name's y. A hidden name adds no row, so the rank then starts at
            // 67.
            if (anotherRow) {
                y += getLabelHeight() + getInterval();
            }
        }

        // In the two-row example the rank sits at y 82, the result at 97, and igoKidsLayout
        // receives 112.
        if (getRankLabel().isVisible()) {
            getRankLabel().setBounds(rankX,
                    y, getRankLabel().getPreferredSize().width, getLabelHeight());
            y += getLabelHeight() + getInterval();
        }

        if (getResultLabel().isVisible()) {
            // The result label is always centred on its own row, whatever the name and rank
            // arrangement.
            getResultLabel().setBounds((getScreenWidth() -
                    getResultLabel().getPreferredSize().width) / 2,
                    y, getResultLabel().getPreferredSize().width, getLabelHeight());
            y += getLabelHeight() + getInterval();
        }

        // The y after the last visible row is passed on, so content below follows however many
        // rows were shown.
        igoKidsLayout(y);
    }
}
