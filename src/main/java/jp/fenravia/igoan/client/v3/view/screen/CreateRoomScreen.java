/*
 * Shows a fixed 992 x 466 screen with a stretched background image and a single button that queues
 * a create-room request built from the room configuration the model manager holds. initComponent
 * builds the button and registers it on the panel under NAME_CREATE_BUTTON, asignComponent fetches
 * it back into a field, and rebounds places it. releaseComponent clears the field, so rebounds
 * must only run while a button is assigned.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.JButton;

import jp.fenravia.igoan.client.domain.RoomConfig;
import jp.fenravia.igoan.client.v3.view.event.SendCreateRoomViewEvent;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;

public class CreateRoomScreen extends AbstractScreen {

    // region 定数

    public static final int SCREEN_HEIGHT = 466;

    public static final int SCREEN_WIDTH = 992;

    public final static String NAME_CREATE_BUTTON = "createButton";

    // endregion

    // region フィールド

    private JButton createButton;

    // endregion

    protected void addCreateRoomEvent() {
        // The configuration is read at click time, so the settings the model holds when the button
        // is pressed are the ones sent.
        RoomConfig roomConfig = getModelManager().getRoomConfig();
        SendCreateRoomViewEvent event = new SendCreateRoomViewEvent();
        event.setRoomConfig(roomConfig);
        getViewManager().addEvent(event);
    }

    // region AbstractScreen実装

    @Override
    public void init() {
        setBounds(new Rectangle(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT));
    }

    @Override
    public void initComponent(ScreenPanel panel) {

        panel.setLayout(null);

        JButton createButton = new JButton();
        getViewManager().setButtonConfig(createButton,
                ImageResource.Button.CREATE_ROOM,
                "ClickSucc");
        createButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                addCreateRoomEvent();
            }
        });
        // Registered by name so that asignComponent can look the same button up again.
        panel.addComponent(NAME_CREATE_BUTTON, createButton);
    }

    @Override
    public void asignComponent(ScreenPanel panel) {

        // ボタンの設定
        setCreateButton((JButton) panel.getComponent(NAME_CREATE_BUTTON));
    }

    @Override
    public void releaseComponent() {
        setCreateButton(null);
    }

    /**
     * Fixed position at (650, 320), sized to the button's icon, so the button must already carry
     * an icon when this runs.
     */
    private void setLayout() {

        getCreateButton().setBounds(
                650,
                320,
                getCreateButton().getIcon().getIconWidth(),
                getCreateButton().getIcon().getIconHeight());
    }

    @Override
    public void clean() {
    }

    @Override
    public void rebounds() {
        getScreenPanel().setBounds(getBounds());
        setLayout();
    }

    @Override
    public void draw(Graphics2D g2) {

        ViewResourceManager resManager = getViewManager()
                .getViewResourceManager();

        // 背景画像の取得
        BufferedImage image = resManager.getImageResource(
                ImageResource.BackGround.CREATE_ROOM.getResourceName())
                .getImage();

        // 壁紙の描画
        AffineTransform transform = new AffineTransform();
        // The scale factors map the image onto the panel; the 1.0f keeps the division in floating
        // point, e.g. a 496 px panel over a 992 px image gives 0.5 rather than integer 0.
        transform.scale(getPanel().getWidth() * 1.0f / image.getWidth(),
                getPanel().getHeight() * 1.0f / image.getHeight());
        transform.translate(0, 0);
        g2.drawImage(image, transform, null);
    }

    @Override
    public void update() {
    }

    // endregion

    // region getter/setter

    public JButton getCreateButton() {
        return createButton;
    }

    public void setCreateButton(JButton createButton) {
        this.createButton = createButton;
    }

    // endregion
}
