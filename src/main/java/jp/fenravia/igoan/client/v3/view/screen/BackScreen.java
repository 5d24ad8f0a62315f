/*
 * Shows one image button that returns the user to the scene stored as the previous scene of
 * entered room 0. initComponent creates the button and registers it on the panel under
 * NAME_BACK_BUTTON. asignComponent looks it up again by that name and keeps its preferred size in
 * width and height. rebounds then uses that size to place the button at the panel's top-left
 * corner. clean either shows the button with a target scene or hides it and clears the target, so
 * a click has an effect only after clean has found a previous scene. clean and rebounds both
 * dereference the button, so they rely on asignComponent having run first.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import jp.fenravia.igoan.client.domain.ListInfo;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.view.ImageResource;

/**
 * 一段前の画面に戻るボタンを持つ画面。
 */
public class BackScreen extends AbstractScreen {


    /**
     * 戻るボタンの名称。
     */
    public static final String NAME_BACK_BUTTON = "backButton";


    /**
     * 一段前のシーン名。
     */
    private String prevSceneName;

    /**
     * 戻るボタン実体。
     */
    private JButton backButton;

    /**
     * 画面幅。
     */
    private int width;

    /**
     * 画面高さ。
     */
    private int height;


    /**
     * {@inheritDoc}
     */
    @Override
    public void init() {
        // No drop shadow is drawn, and the screen is marked visible and visibility-completed from
        // the start.
        setDrawDropShadow(false);
        setVisible(true);
        setVisibleCompleted(true);
    }



    /**
     * {@inheritDoc}
     */
    @Override
    public void initComponent(ScreenPanel panel) {
        // With a null layout nothing positions the button automatically; rebounds gives it
        // absolute bounds.
        panel.setLayout(null);

        JButton backButton = new JButton();
        getViewManager().setButtonConfig(backButton
            , ImageResource.Button.SCENE_BACK, "ClickSucc");
        backButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                //戻るシーン名が無ければ何もしない。
                if (null == getPrevSceneName()) {
                    return;
                }

                //前回表示していたリスト情報があれば復元する。
                ListInfo listInfo =
                    getModelManager().getViewModelManager().getPrevListInfo();
                // The previous list is restored before the scene switch, so the target scene finds
                // it already selected. When no previous list is stored, the current list is left
                // unchanged.
                if (null != listInfo) {
                    getModelManager().getViewModelManager().
                        setCurrentList(listInfo.getName());
                }


                //戻る先のシーンを表示＆切り替え。
                getModelManager().setLocationAndScene(0, getPrevSceneName());

            }
        });
        // The button is registered by name so that asignComponent can fetch the same instance back
        // from the panel.
        panel.addComponent(NAME_BACK_BUTTON, backButton);

    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void asignComponent(ScreenPanel panel) {
        // The cast assumes the component stored under NAME_BACK_BUTTON is the JButton created in
        // initComponent.
        setBackButton((JButton)panel.getComponent(NAME_BACK_BUTTON));
        Dimension buttonSize = getBackButton().getPreferredSize();
        // width and height hold the button's preferred size rather than the whole screen's size,
        // and rebounds sizes the button to exactly this.
        setWidth(buttonSize.width);
        setHeight(buttonSize.height);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void releaseComponent() {
        // Only the button reference is dropped; prevSceneName keeps its value until the next
        // clean.
        setBackButton(null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void clean() {

        Room lobby = getModelManager().getEnteredRoom(0);
        // With no room entered at index 0, the button is hidden and the target is cleared, so the
        // click handler returns without doing anything.
        if (null == lobby) {
            getBackButton().setVisible(false);
            setPrevSceneName(null);
            return;
        }

        String prevScene = lobby.getPrevScene();
        // Button visibility and prevSceneName change together in every branch, so a visible button
        // always has a non-null target scene.
        if (null != prevScene) {
            getBackButton().setVisible(true);
            setPrevSceneName(prevScene);

        } else {
            getBackButton().setVisible(false);
            setPrevSceneName(null);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void rebounds() {

        // The panel takes the screen bounds, while the button sits at 0,0 at its stored size; for
        // example, a 60x24 preferred size gives the button bounds (0,0,60,24).
        getScreenPanel().setBounds(getBounds());
        getBackButton().setBounds(0, 0, getWidth(), getHeight());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void draw(Graphics2D g2) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void update() {
    }


    /**
     * 戻るボタンを取得する。
     * @return 戻るボタン
     */
    public JButton getBackButton() {
        return backButton;
    }

    /**
     * 戻るボタンを設定する。
     * @param backButton 戻るボタン
     */
    public void setBackButton(JButton backButton) {
        this.backButton = backButton;
    }

    /**
     * 戻る先のシーン名を取得する。
     * @return 戻る先のシーン名
     */
    public String getPrevSceneName() {
        return prevSceneName;
    }

    /**
     * 戻る先のシーン名を設定する。
     * @param prevSceneName 戻る先のシーン名
     */
    public void setPrevSceneName(String prevSceneName) {
        this.prevSceneName = prevSceneName;
    }

    /**
     * 画面幅を取得する。
     * @return 画面幅
     */
    public int getWidth() {
        return width;
    }

    /**
     * 画面幅を設定する。
     * @param width 画面幅
     */
    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * 画面高さを取得する。
     * @return 画面高さ
     */
    public int getHeight() {
        return height;
    }

    /**
     * 画面高さを設定する。
     * @param height 画面高さ
     */
    public void setHeight(int height) {
        this.height = height;
    }


}
