/*
 * Shows the result of a territory count and lets the user paste it into room chat. init creates
 * the listener, and addButton attaches it to the InputChat button, so init must run before buttons
 * are added. clean computes both sides' totals from the board, the initially captured stones and
 * the komi. It stores the formatted result and sets the dialog message from it. The listener later
 * inserts that stored result at the chat input's selection and closes the dialog.
 */
package jp.fenravia.igoan.client.v3.view.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JButton;

import jp.fenravia.igoan.board.Board;
import jp.fenravia.igoan.board.Turn;
import jp.fenravia.igoan.client.domain.GameKomi;
import jp.fenravia.igoan.client.domain.IgoBoard;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.RoomDialogInfo;
import jp.fenravia.igoan.client.v3.ClientUtility;
import jp.fenravia.igoan.client.v3.view.screen.RoomChatScreen;

/**
 * 地で勝負結果ダイアログ
 */
public class LocalCalcResultDialog extends AbstractDialog {
    private static final String INPUT_CHAT = "InputChat";
    private static final float KOMI_HALF = 0.5f;
    /**
     * Written by clean and read by the chat listener, so the pasted text matches the displayed
     * result.
     */
    private String resultMessage;
    /**
     * Set in init.
     */
    private ActionListener inputChatListener;

    /*
     * (非 Javadoc)
     * @see jp.fenravia.igoan.client.v3.view.dialog.AbstractDialog#init()
     */
    @Override
    public void init() {
        super.init();
        setInputChatListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Assumes a "roomChat" screen is registered and is a RoomChatScreen.
                RoomChatScreen screen = (RoomChatScreen) getViewManager().getScreen("roomChat");
                // 結果メッセージをチャット入力欄に挿入する
                screen.getInputArea().replaceSelection(getResultMessage());
                //  ダイアログを閉じる
                getModelManager().removeDialog(getDialogInfo());
            }
        });
    }
    /*
     * (非 Javadoc)
     * @see jp.fenravia.igoan.client.v3.view.IgoView#clean()
     */
    @Override
    public void clean() {
        // Without a RoomDialogInfo and a room, clean returns before super.clean and leaves the
        // previous message and result.
        if (!(getDialogInfo() instanceof RoomDialogInfo)) {
            return;
        }
        Room room = ((RoomDialogInfo) getDialogInfo()).getRoom();
        if (null == room) {
            return;
        }
        // Assumes the room has a game with a board and komi.
        IgoBoard igoBoard = room.getGame().getIgoBoard();
        Board board = igoBoard.getBoard();
        Map<Turn, Integer> initCapturedStones = room.getGame().getIgoBoard().getInitCapturedStones();
        GameKomi gameKomi = room.getGame().getGameKomi();
        float komi = gameKomi.getKomi();
        // A half-point komi adds 0.5, e.g. 6 becomes 6.5.
        if (gameKomi.isKomiHalf()) {
            komi += KOMI_HALF;
        }
        // WHITE_GIVE makes the komi negative, so it is taken from white's total instead of added.
        if (GameKomi.KomiType.WHITE_GIVE == gameKomi.getKomiType()) {
            komi = -komi;
        }
        // Each side's board score has the opposite colour's initial captured count removed; both
        // map entries must be present.
        float blackCount = board.getScore(Turn.BLACK) - initCapturedStones.get(Turn.WHITE);
        float whiteCount = board.getScore(Turn.WHITE) - initCapturedStones.get(Turn.BLACK) + komi;
        // The cast truncates: black 40 and white 35 + 6.5 = 41.5 give diff 1 and winner black, and
        // isKomiHalf is passed so the converter knows the half point was dropped.
        int diff = (int) Math.abs(blackCount - whiteCount);
        String winner;
        if (whiteCount < blackCount) {
            winner = Turn.BLACK.toString();
        } else if (blackCount < whiteCount) {
            winner = Turn.WHITE.toString();
        } else {
            // Equal totals give an empty winner string.
            winner = "";
        }
        setResultMessage(ClientUtility.convertGameResult(getViewManager().getViewResourceManager(),
                winner, "territory", diff, gameKomi.isKomiHalf()));
        String message = getViewManager().getViewResourceManager()
                .getMessageResource(getMessageKey(), getResultMessage());
        // The message is set before super.clean.
        setMessage(message);
        super.clean();
    }
    /*
     * (非 Javadoc)
     * @see jp.fenravia.igoan.client.v3.view.dialog.AbstractDialog#addButton(
     * java.lang.String, javax.swing.JButton)
     */
    @Override
    public void addButton(String keyMsgName, JButton button) {
        // The listener is attached before super.addButton.
        if (INPUT_CHAT.equals(keyMsgName)) {
            button.addActionListener(getInputChatListener());
        }
        super.addButton(keyMsgName, button);
   }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public ActionListener getInputChatListener() {
        return inputChatListener;
    }

    public void setInputChatListener(ActionListener inputChatListener) {
        this.inputChatListener = inputChatListener;
    }
}
