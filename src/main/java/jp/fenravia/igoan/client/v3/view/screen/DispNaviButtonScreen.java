/*
 * Shows a single button that turns on the board navigator for the current tab's room; the button's
 * own panel is hidden while the navigator is shown. clean binds the screen to the entered room for
 * the model's tab id. update and the button's action read that room, so clean must run before
 * them, and rebounds needs the button set by asignComponent.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.view.ImageResource;

/**
 * 碁盤ナビを開くボタン画面
 */
public class DispNaviButtonScreen extends AbstractScreen {

    // region 定数

    public static int SCREEN_WIDTH = 100;

    public static int SCREEN_HEIGHT = 27;

    public final static String NAME_DISP_BUTTON = "dispButton";

    // endregion

    // region フィールド

    private JButton dispButton;

    private Room room;

    // endregion

    // region AbstractScreen実装

    @Override
    public void init() {
    }

    @Override
    public void initComponent(ScreenPanel panel) {

        panel.setLayout(null);

        JButton dispButton = new JButton();
        getViewManager().setButtonConfig(
                dispButton,
                ImageResource.Button.BOARD_NAVI_OPEN,
                "ClickSucc");
        dispButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Only sets the flag and queues a "rebounds" event; the next update then hides
                // this panel because isDispBoardNavi is now true.
                getRoom().getIgoBoardNaviConfig().setDispBoardNavi(true);
                getModelManager().getViewModelManager()
                        .addNoValueEvent("rebounds");
            }
        });
        panel.addComponent(NAME_DISP_BUTTON, dispButton);
    }

    @Override
    public void asignComponent(ScreenPanel panel) {
        // ボタンの設定
        setDispButton((JButton) panel.getComponent(NAME_DISP_BUTTON));
    }

    @Override
    public void releaseComponent() {
        setDispButton(null);
    }

    @Override
    public void clean() {
        setRoom(getModelManager().getEnteredRoomByTabId(getModelManager().getTabId()));
    }

    @Override
    public void update() {
        // Visible exactly when the navigator is not displayed: a false flag shows the button, a
        // true flag hides it.
        getPanel().setVisible(!getRoom().getIgoBoardNaviConfig().isDispBoardNavi());
    }

    @Override
    public void rebounds() {
        getScreenPanel().setBounds(getBounds());
        // The button fills the whole 100 x 27 screen area.
        getDispButton().setBounds(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
    }

    @Override
    public void draw(Graphics2D g2) {
    }

    // endregion

    // region getter/setter

    public void setRoom(Room room) {
        this.room = room;
    }

    public Room getRoom() {
        return room;
    }

    public void setDispButton(JButton dispButton) {
        this.dispButton = dispButton;
    }

    public JButton getDispButton() {
        return dispButton;
    }

    // endregion
}
