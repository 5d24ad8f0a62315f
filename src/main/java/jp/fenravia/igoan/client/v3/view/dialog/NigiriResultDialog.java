/*
 * Shows the result of nigiri and offers to start the game. init loads the stone icons and builds
 * one NigiriImagePanel per colour. clean reads the room's Nigiri and fills the message and panels
 * from it. It also picks the button to show, either Start Game or Close. Only when every step
 * succeeds does clean store the room. getComponent relies on that stored room: it returns null
 * without it, and otherwise lays out a new panel with both selection panels, the message label and
 * the button panel. The Start Game button queues a SendStartGameViewEvent with the room id and the
 * user's turn, then closes the dialog.
 */
package jp.fenravia.igoan.client.v3.view.dialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import jp.fenravia.igoan.client.domain.Nigiri;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.RoomDialogInfo;
import jp.fenravia.igoan.client.v3.ClientUtility;
import jp.fenravia.igoan.client.v3.view.NigiriImagePanel;
import jp.fenravia.igoan.client.v3.view.event.SendStartGameViewEvent;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.MessageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;
import jp.fenravia.igoan.protocol.domain.Turn;

/**
 * 握り結果ダイアログ
 */
public class NigiriResultDialog extends AbstractDialog {
    public static final String BUTTON_START_GAME = "StartGame";
    private ImageResource blackStoneImageResource;
    private ImageResource whiteStoneImageResource;
    /**
     * The black panel shows black's even/odd pick; the white panel shows the stone count.
     */
    private NigiriImagePanel blackSelectPanel;
    private NigiriImagePanel whiteSelectPanel;
    /**
     * Both buttons are captured in addButton; clean puts only one of them into the button panel.
     */
    private JButton startGameButton;
    private JButton closeButton;
    /**
     * Set only at the end of a successful clean, so getComponent returns null for incomplete
     * nigiri data.
     */
    private Room room;

    /*
     * (非 Javadoc)
     * @see jp.fenravia.igoan.client.v3.view.dialog.AbstractDialog#init()
     */
    @Override
    public void init() {
        super.init();
        ViewResourceManager resManager = getViewManager().getViewResourceManager();
        ImageResource blackStoneImageResource
                = resManager.getImageResource(ImageResource.Image.BLACK_STONE_ICON.getResourceName());
        setBlackStoneImageResource(blackStoneImageResource);
        ImageResource whiteStoneImageResource
                = resManager.getImageResource(ImageResource.Image.WHITE_STONE_ICON.getResourceName());
        setWhiteStoneImageResource(whiteStoneImageResource);

        NigiriImagePanel blackSelectPanel = new NigiriImagePanel(resManager);
        // Both panels show their numbers.
        blackSelectPanel.setTurn(Turn.BLACK.toString());
        blackSelectPanel.setVisibleNum(true);
        setBlackSelectPanel(blackSelectPanel);

        NigiriImagePanel whiteSelectPanel = new NigiriImagePanel(resManager);
        whiteSelectPanel.setTurn(Turn.WHITE.toString());
        whiteSelectPanel.setVisibleNum(true);
        setWhiteSelectPanel(whiteSelectPanel);
    }
    /**
     * 次のターン名称のローカライズ済み名称文字列を設定する
     * @param turn 手番
     * @return ローカライズ済み名称文字列
     */
    private String getNextTurnStr(String turn) {
        ViewResourceManager resManager = getViewManager().getViewResourceManager();
        // Black maps to FIRST_TURN; white, null or any other value maps to SECOND_TURN.
        if (Turn.BLACK.toString().equals(turn)) {
            return resManager.getMessageResource(MessageResource.Message.FIRST_TURN.getName());
        } else {
            return resManager.getMessageResource(MessageResource.Message.SECOND_TURN.getName());
        }
    }
    /*
     * (非 Javadoc)
     * @see jp.fenravia.igoan.client.v3.view.IgoView#clean()
     */
    @Override
    public void clean() {
        // Reset first so an earlier room is not shown when this clean stops early.
        setRoom(null);
        if (!(getDialogInfo() instanceof RoomDialogInfo)) {
            return;
        }
        Room room = ((RoomDialogInfo) getDialogInfo()).getRoom();
        if (null == room) {
            return;
        }
        Nigiri nigiri = room.getNigiri();
        // Without a Nigiri or the user's turn, the message label is left untouched.
        if (null == nigiri || null == nigiri.getMyTurn()) {
            return;
        }
        String turn = ClientUtility.convertTurn(
                getViewManager().getViewResourceManager(), nigiri.getMyTurn());
        String next = getNextTurnStr(nigiri.getMyTurn());
        // The dialog's message is the pattern: {0} gets the localized colour and {1} the
        // first/second move name, so black fills in FIRST_TURN.
        String format = MessageFormat.format(
                getMessage(), turn, next);
        getMesgLabel().setText(format);
        // Any value other than "even" or "odd" returns with the message already set but the room
        // still null, so no component is built.
        if ("even".equals(nigiri.getBlackSel())) {
            getBlackSelectPanel().setEven();
        } else if ("odd".equals(nigiri.getBlackSel())) {
            getBlackSelectPanel().setOdd();
        } else {
            return;
        }
        // Runs only after black's selection is valid.
        getWhiteSelectPanel().setNum(nigiri.getNum());

        // Marks the user's own panel; any value other than white, including null, marks black as
        // own.
        if (Turn.WHITE.toString().equals(nigiri.getMySelectTurn())) {
            getBlackSelectPanel().setOwn(false);
            getWhiteSelectPanel().setOwn(true);
        } else {
            getBlackSelectPanel().setOwn(true);
            getWhiteSelectPanel().setOwn(false);
        }
        // The player who got black sees Start Game; white sees only Close. removeAll keeps
        // repeated cleans from adding buttons twice.
        if (Turn.WHITE.toString().equals(nigiri.getMyTurn())) {
            getButtonPanel().removeAll();
            getButtonPanel().add(getCloseButton());
        } else {
            getButtonPanel().removeAll();
            getButtonPanel().add(getStartGameButton());
        }
        // Reached only when every check passed.
        setRoom(room);
    }

    /**
     * コンポーネントにレイアウトを設定する
     * @param component コンポーネント
     */
    private void setLayout(JComponent component) {
        // Two columns: black at (0,0), white at (1,0), the message label spanning row 1 and
        // stretched horizontally, and the button panel spanning row 2 filling both ways.
        component.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.NONE;
        c.insets = COMPONENT_INSETS;
        c.weightx = 1.0;
        c.weighty = 1.0;
        component.add(getBlackSelectPanel(), c);

        c.gridx = 1;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.NONE;
        c.insets = COMPONENT_INSETS;
        c.weightx = 1.0;
        c.weighty = 1.0;
        component.add(getWhiteSelectPanel(), c);

        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 2;
        c.gridheight = 1;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = COMPONENT_INSETS;
        c.weightx = 1.0;
        c.weighty = 1.0;
        component.add(getMesgLabel(), c);

        c.gridx = 0;
        c.gridy = 2;
        c.gridwidth = 2;
        c.gridheight = 1;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.BOTH;
        // The button panel gets no insets, unlike the other cells, which use COMPONENT_INSETS.
        c.insets = new Insets(0, 0, 0, 0);
        c.weightx = 1.0;
        c.weighty = 1.0;
        component.add(getButtonPanel(), c);
    }
    /*
     * (非 Javadoc)
     * @see jp.fenravia.igoan.client.v3.view.IgoView#getComponent()
     */
    @Override
    public JComponent getComponent() {
        if (null == getRoom()) {
            return null;
        }
        // A new panel is built on every call, so it always reflects the latest clean.
        JPanel panel = createPanel();
        setLayout(panel);
        return panel;
    }
    /**
     * ゲーム開始リクエストイベントを作成する
     */
    private void addStartGameEvent() {
        SendStartGameViewEvent event = new SendStartGameViewEvent();
        event.setRoomId(getRoom().getId());
        // Reads the room and Nigiri set by the last successful clean.
        event.setTurn(getRoom().getNigiri().getMyTurn());
        getViewManager().addEvent(event);
   }
    /*
     * (非 Javadoc)
     * @see jp.fenravia.igoan.client.v3.view.dialog.AbstractDialog#addButton(
     * java.lang.String, javax.swing.JButton)
     */
    @Override
    public void addButton(String keyMsgName, JButton button) {
        // super.addButton is not called, and keys other than these two are ignored; buttons appear
        // only through the button panel set in clean.
        if (BUTTON_START_GAME.equals(keyMsgName)) {
            button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    addStartGameEvent();
                    getModelManager().removeDialog(getDialogInfo());
                }
            });
            setStartGameButton(button);
        } else if ("Close".equals(keyMsgName)) {
            // Only stored; no listener is attached to it here.
            setCloseButton(button);
        }
   }
    public ImageResource getBlackStoneImageResource() {
        return blackStoneImageResource;
    }
    public void setBlackStoneImageResource(ImageResource blackStoneImageResource) {
        this.blackStoneImageResource = blackStoneImageResource;
    }
    public ImageResource getWhiteStoneImageResource() {
        return whiteStoneImageResource;
    }
    public void setWhiteStoneImageResource(ImageResource whiteStoneImageResource) {
        this.whiteStoneImageResource = whiteStoneImageResource;
    }
    public Room getRoom() {
        return room;
    }
    public void setRoom(Room room) {
        this.room = room;
    }
    public NigiriImagePanel getBlackSelectPanel() {
        return blackSelectPanel;
    }
    public void setBlackSelectPanel(NigiriImagePanel blackSelectPanel) {
        this.blackSelectPanel = blackSelectPanel;
    }
    public NigiriImagePanel getWhiteSelectPanel() {
        return whiteSelectPanel;
    }
    public void setWhiteSelectPanel(NigiriImagePanel whiteSelectPanel) {
        this.whiteSelectPanel = whiteSelectPanel;
    }
    public JButton getStartGameButton() {
        return startGameButton;
    }
    public void setStartGameButton(JButton startGameButton) {
        this.startGameButton = startGameButton;
    }
    public JButton getCloseButton() {
        return closeButton;
    }
    public void setCloseButton(JButton closeButton) {
        this.closeButton = closeButton;
    }
}
