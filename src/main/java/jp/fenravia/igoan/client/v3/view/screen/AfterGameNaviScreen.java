package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Graphics2D;

import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;

/**
 * 終局ナビ画面です。
 */
public class AfterGameNaviScreen extends AbstractScreen {

    /*
     * (非 Javadoc)
     * @see jp.fenravia.igoan.client.view.screen.Screen#init()
     */
    public void init() {

    }

    /* (非 Javadoc)
     * @see jp.fenravia.igoan.client.v3.view.screen.AbstractScreen#initComponent(ScreenPanel)
     */
    public void initComponent(ScreenPanel screenPanel)
    {

    }

    /* (非 Javadoc)
     * @see jp.fenravia.igoan.client.v3.view.screen.AbstractScreen#asignComponent(ScreenPanel) 
     */
    public void asignComponent(ScreenPanel screenPanel)
    {

    }

    /* (非 Javadoc)
     * @see jp.fenravia.igoan.client.v3.view.screen.AbstractScreen#releaseComponent()
     */
    public void releaseComponent()
    {

    }

    /*
     * (非 Javadoc)
     * @see jp.fenravia.igoan.client.view.screen.Screen#clean()
     */
    public void clean() {

    }


    /* (非 Javadoc)
     * @see jp.fenravia.igoan.client.view.screen.Screen#rebounds()
     */
    public void rebounds() {

    }


    /* (非 Javadoc)
     * @see jp.fenravia.igoan.client.view.screen.Screen#draw(java.awt.Graphics2D)
     */
    public void draw(Graphics2D g2) {

    }

    /* (非 Javadoc)
     * @see jp.fenravia.igoan.client.view.screen.Screen#update()
     */
    public void update() {

    }


}
