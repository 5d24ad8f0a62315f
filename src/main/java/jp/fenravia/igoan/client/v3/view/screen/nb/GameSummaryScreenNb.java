/*
 * Gives the game summary screen bold 12-point labels with a label top of 95, and lays out its
 * header and buttons. update reads the current game from the model and hides everything when there
 * is none. Otherwise it looks up the black and white players, refreshes the match string, rebuilds
 * the label list from empty and shows it, then refreshes the buttons for the "finished" state and
 * the delete button. setLayout centres the header near the top and stacks the action buttons above
 * a shared delete slot at the bottom.
 */
package jp.fenravia.igoan.client.v3.view.screen.nb;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.v3.view.screen.GameSummaryScreen;
import jp.fenravia.igoan.protocol.domain.Turn;

public class GameSummaryScreenNb extends GameSummaryScreen {
    public static final int DEF_LABEL_TOP_Y = 95;
    private static final Font FONT = new Font(Font.SANS_SERIF,
            Font.BOLD,
            12);

    @Override
    public void init() {
        // The base init runs first, and then the label top is set to 95.
        super.init();
        setLabelTopY(DEF_LABEL_TOP_Y);
    }

    @Override
    protected void addLabel(JLabel label) {
        label.setFont(FONT);
        label.setVisible(true);
        label.setBorder(getBorder());
        label.setBackground(Color.WHITE);
        label.setOpaque(true);
        label.setHorizontalAlignment(SwingConstants.CENTER);
        getLabelList().add(label);
    }

    @Override
    public void update() {
        Game game = getModelManager().getGameInfo();
        // The game is stored even when it is null, so the screen's game info is cleared before
        // everything is hidden.
        setGameInfo(game);
        if (null == game) {
            setInvisibleAll();
            return;
        }

        // Players are looked up by the string form of the Turn values.
        User black = game.getPlayers().get(Turn.BLACK.toString());
        User white = game.getPlayers().get(Turn.WHITE.toString());

        updateMatchStrLabel(black, white);
        // Labels are hidden while the old entries are still in the list. Clearing then drops them,
        // so any label appended through addLabel afterwards starts a fresh list.
        hideLabel();
        getLabelList().clear();
        updateBoardSituationLabel(false);
        updateHandiLabel();
        updateResultLabel();
        updateCompeNameLabel();
        // The label list is shown once all updates have run, before the buttons are refreshed.
        displayLabel();
        updateButton("finished");
        updateDeleteButton();
    }

    protected void setLayout() {
        Icon matchStrIcon = getMatchStrLabel().getIcon();
        // The match string header is centred horizontally at a fixed y of 20 and sized to its
        // icon.
        getMatchStrLabel().setBounds((getBounds().width - matchStrIcon.getIconWidth()) / 2,
                20,
                matchStrIcon.getIconWidth(),
                matchStrIcon.getIconHeight());

        Dimension deleteSize = getDeleteButton().getPreferredSize();
        // The delete and cancel-delete buttons share one centred slot whose bottom edge is 30
        // pixels above the screen's bottom.
        getDeleteButton().setBounds(
                (getBounds().width - deleteSize.width) / 2,
                getBounds().height - 30 - deleteSize.height,
                deleteSize.width,
                deleteSize.height);

        Dimension cancelDeleteSize = getCancelDeleteButton().getPreferredSize();
        getCancelDeleteButton().setBounds(
                (getBounds().width - cancelDeleteSize.width) / 2,
                getBounds().height - 30 - cancelDeleteSize.height,
                cancelDeleteSize.width,
                cancelDeleteSize.height);

        Dimension gameReqButtonSize = getGameReqButton().getPreferredSize();
        // The game request button sits directly on top of the delete slot. For a 300-high screen,
        // a 30-high delete button and a 40-high request button, the delete slot starts at 300 - 30
        // - 30 = 240 and the request button at 240 - 40 = 200.
        getGameReqButton().setBounds(
                (getBounds().width - gameReqButtonSize.width) / 2,
                getBounds().height - 30 - deleteSize.height - gameReqButtonSize.height,
                gameReqButtonSize.width,
                gameReqButtonSize.height);

        Dimension watchButtonSize = getGameReqButton().getPreferredSize();
        // The watch and restart buttons use the same slot formula as the game request button, so
        // they occupy the same position above the delete slot.
        getWatchButton().setBounds(
                (getBounds().width - watchButtonSize.width) / 2,
                getBounds().height - 30 - deleteSize.height - watchButtonSize.height,
                watchButtonSize.width,
                watchButtonSize.height);

        Dimension restartButtonSize = getGameReqButton().getPreferredSize();
        getRestartButton().setBounds(
                (getBounds().width - restartButtonSize.width) / 2,
                getBounds().height - 30 - deleteSize.height - restartButtonSize.height,
                restartButtonSize.width,
                restartButtonSize.height);

        Dimension replayReqButtonSize = getGameReqButton().getPreferredSize();
        // The replay button is placed at a fixed y of 175 rather than relative to the bottom.
        getReplayButton().setBounds(
                (getBounds().width - replayReqButtonSize.width) / 2,
                175,
                replayReqButtonSize.width,
                replayReqButtonSize.height);
    }

}
