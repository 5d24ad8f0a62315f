/*
 * Draws a title bar across the top of a settings screen, with a title image on it, for subclasses
 * that supply the title image's name. asignComponent looks up both images from the view resource
 * manager, draw paints them, and releaseComponent sets them back to null. draw therefore only
 * works between an asignComponent call and the next releaseComponent.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Graphics2D;

import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;

/**
 * タイトルを持つ設定画面の共通部分
 */
public abstract class ConfigTitleScreen extends AbstractScreen {

    // region 定数

    private static final int PADDING = 10;

    // endregion

    // region フィールド

    private ImageResource titleStrResource;

    private ImageResource titleBarResource;

    // endregion

    @Override
    public void asignComponent(ScreenPanel panel) {

        ViewResourceManager resManager = getViewManager().getViewResourceManager();

        ImageResource titleBar = resManager
                .getImageResource(getTitleBarRscName());
        setTitleBarResource(titleBar);

        ImageResource titleStr = resManager
                .getImageResource(getTitleStrRscName());
        setTitleStrResource(titleStr);
    }

    @Override
    public void releaseComponent() {
        setTitleStrResource(null);
        setTitleBarResource(null);
    }

    /**
     * Subclasses return the resource name of the title string image; asignComponent resolves it
     * through the view resource manager.
     */
    protected abstract String getTitleStrRscName();

    /**
     * Default bar image; a subclass may override this to choose another, which asignComponent then
     * loads instead.
     */
    protected String getTitleBarRscName() {
        return ImageResource.Image.TITLE_BAR_3.getResourceName();
    }

    @Override
    public void rebounds() {
        getScreenPanel().setBounds(getBounds());
    }

    /**
     * The bar is stretched to the screen width at its own image height; the title sits PADDING
     * (10) px from the left, centred vertically, e.g. a 40 px bar and a 20 px title give y = (40 -
     * 20) / 2 = 10.
     */
    @Override
    public void draw(Graphics2D g2) {
        g2.drawImage(getTitleBarResource().getImage(),
                0,
                0,
                getBounds().width,
                getTitleBarResource().getImage().getHeight(),
                null);

        g2.drawImage(getTitleStrResource().getImage(),
                PADDING,
                (getTitleBarResource().getImage().getHeight()
                        - getTitleStrResource().getImage().getHeight()) / 2,
                null);
    }

    // region getter/setter

    public ImageResource getTitleStrResource() {
        return titleStrResource;
    }

    public void setTitleStrResource(ImageResource titleStrResource) {
        this.titleStrResource = titleStrResource;
    }

    public ImageResource getTitleBarResource() {
        return titleBarResource;
    }

    public void setTitleBarResource(ImageResource titleBarResource) {
        this.titleBarResource = titleBarResource;
    }

    // endregion
}
