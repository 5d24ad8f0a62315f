/*
 * Shows one reload button that fills the 76 by 29 screen. When clicked, it asks the view model
 * manager to fetch the current list again by queuing a get-list event with the current list info.
 * init, clean, draw and update are empty, and rebounds only resizes the screen panel.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import jp.fenravia.igoan.client.domain.ListInfo;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.view.ImageResource;

public class ReloadScreen extends AbstractScreen {

    public static final int SCREEN_WIDTH = 76;
    public static final int SCREEN_HEIGHT = 29;
    // コンポーネント名
    public static final String NAME_RELOAD = "reload";
    // ここがローカルメンバ変数。
    // 本来ならメモリ節約のためにはここは最終的に null にして GC の対象にするべき
    private JButton reloadButton;

    @Override
    public void init() {

    }

    @Override
    public void initComponent(ScreenPanel panel) {

        panel.setLayout(null);

        // 再読み込みボタン
        JButton reloadButton = new JButton();
        getViewManager().setButtonConfig(reloadButton, ImageResource.Button.RELOAD, "ClickSucc");
        reloadButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The current list info is passed on unchanged, so the same list is requested
                // again.
                ListInfo listInfo = getModelManager().getViewModelManager().getCurrentListInfo();
                getModelManager().getViewModelManager().addGetListEvent(listInfo);
            }
        });
        // The button gets its bounds once here, because rebounds() only moves the enclosing panel.
        reloadButton.setBounds(new Rectangle(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT));
        panel.addComponent(NAME_RELOAD, reloadButton);
    }

    @Override
    public void asignComponent(ScreenPanel panel) {
        // Keeps the button that initComponent registered under NAME_RELOAD; the click listener
        // does not use it.
        setReloadButton((JButton) panel.getComponent(NAME_RELOAD));

    }

    @Override
    public void releaseComponent() {
        setReloadButton(null);
    }

    @Override
    public void clean() {
    }

    @Override
    public void rebounds() {
        // リサイズ対象は親パネルのみ
        getScreenPanel().setBounds(getBounds());

    }

    @Override
    public void draw(Graphics2D g2) {
    }

    @Override
    public void update() {
    }

    public JButton getReloadButton() {
        return reloadButton;
    }

    public void setReloadButton(JButton reloadButton) {
        this.reloadButton = reloadButton;
    }
}
