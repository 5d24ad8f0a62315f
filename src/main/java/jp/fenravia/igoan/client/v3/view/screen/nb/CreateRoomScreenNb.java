/*
 * Adds a create-room button to the base create-room screen and pins it to the screen's
 * bottom-right corner. initComponent configures the button's image and registers it under the key
 * "createButton" with a listener that raises the create-room event. Each rebounds call then
 * resizes the panel and recomputes the button position.
 */
package jp.fenravia.igoan.client.v3.view.screen.nb;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import jp.fenravia.igoan.client.v3.view.screen.CreateRoomScreen;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.view.ImageResource;

public class CreateRoomScreenNb extends CreateRoomScreen {
    public static final int SCREEN_HEIGHT = 300;
    public static final int SCREEN_WIDTH = 992;
    public static final int PADDING = 20;

    @Override
    public void initComponent(ScreenPanel panel) {
        super.initComponent(panel);
        JButton createButton = new JButton();
        getViewManager().setButtonConfig(createButton,
                ImageResource.Button.CREATE_ROOM_NB,
                "ClickSucc");
        createButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addCreateRoomEvent();
            }
        });
        // The component is stored under the key "createButton" in the panel.
        panel.addComponent("createButton", createButton);
    }

    private void setLayout() {
        // The button's right and bottom edges sit PADDING pixels inside the screen. For example,
        // with bounds of 992 by 300 and a 200 by 60 icon, x = 992 - 200 - 20 = 772 and y = 300 -
        // 60 - 20 = 220. Its size always equals the icon, so the button needs an icon before this
        // runs.
        getCreateButton().setBounds(
                getBounds().width - getCreateButton().getIcon().getIconWidth()
                        - PADDING,
                getBounds().height - getCreateButton().getIcon().getIconHeight()
                        - PADDING,
                getCreateButton().getIcon().getIconWidth(),
                getCreateButton().getIcon().getIconHeight());
    }

    @Override
    public void rebounds() {
        // The panel is resized first. The button position is computed from the screen's own
        // bounds, not the panel's.
        getScreenPanel().setBounds(getBounds());
        setLayout();
    }


}
