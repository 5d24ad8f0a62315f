/*
 * Arranges a scene's named screens inside one layered Swing panel: screens are fetched from the
 * view manager by name and kept in insertion order, and some are given roles as header, footer,
 * dialog or menu. init sizes the scene to the frame's content pane and creates the panel. clean
 * then adds each screen's panel, moves role screens to higher layers and runs a first layout.
 * relocation, resize and rebounds(Rectangle) run the same layout pass (header, footer, menus,
 * dialog, panel, then the rebounds() hook), and drop shadows are painted from image resources
 * around visible screens that ask for them.
 */
package jp.fenravia.igoan.client.v3.view.scene;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLayeredPane;

import jp.fenravia.igoan.client.model.ClientModelManager;
import jp.fenravia.igoan.client.v3.view.swing.ScenePanel;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.SwitchSceneListener;
import jp.fenravia.igoan.client.view.ViewManager;
import jp.fenravia.igoan.client.view.ViewResourceManager;
import jp.fenravia.igoan.client.view.scene.Scene;
import jp.fenravia.igoan.client.view.screen.Screen;

public abstract class AbstractScene implements Scene {

    /**
     * Minimum height the layout assumes: when the scene is shorter, the footer step raises the
     * stored height to this value before the footer, menus, dialog and panel are placed.
     */
    public static final int SCENE_HEIGHT = 600;
    private ViewManager viewManager;
    private ClientModelManager modelManager;
    private ScenePanel scenePanel;
    private Rectangle bounds;
    /**
     * Screens keyed by name; the LinkedHashMap keeps insertion order, which sets the order of
     * clean, update, listener collection and shadow painting, and the role fields below point into
     * this map.
     */
    private Map<String, Screen> screens;
    private Screen dialog;
    private Screen header;
    private Screen footer;
    private List<Screen> menuList;
    private List<SwitchSceneListener> listenerList;

    public AbstractScene() {
        setScreens(new LinkedHashMap<String, Screen>());
        setMenuList(new ArrayList<Screen>());
        setListenerList(new ArrayList<SwitchSceneListener>());
    }

    /**
     * @see jp.fenravia.igoan.client.view.scene.Scene#init()
     */
    public void init() {
        // Bounds start at the origin with the content pane's current size; init must run before
        // relocation, resize or getLocation, which use this rectangle.
        Rectangle bounds = new Rectangle();
        bounds.setLocation(new Point(0, 0));
        bounds.setSize(getViewManager().getFrame().getContentPane().getSize());
        setBounds(bounds);
        // ScenePanel を生成する。
        ScenePanel panel = new ScenePanel(this);
        // With a null layout, children are positioned only by the explicit bounds set in the
        // layout pass.
        panel.setLayout(null);
        panel.setBounds(bounds);
        setScenePanel(panel);

        // Scene に Screen を追加する。
        setDialog("dialog");
    }

    /**
     * @see jp.fenravia.igoan.client.view.scene.Scene#relocation(java.awt.Point)
     */
    public void relocation(Point location) {

        // Moves the stored rectangle in place with the size unchanged, then reruns the whole
        // layout pass.
        setLocation(location);

        // ヘッダ・フッタの位置変更
        reboundsHeader(getBounds());
        // The footer step runs before menus and dialog because it may raise the shared bounds
        // height to SCENE_HEIGHT, and those later steps then use the raised height.
        reboundsFooter(getBounds());

        // 各パーツのサイズ変更
        reboundsMenu(getBounds());
        reboundsDialog(getBounds());

        // サイズ変更事後処理
        getPanel().setBounds(getBounds());
        // The hook runs last, after the panel already has its new bounds.
        rebounds();
    }

    /**
     * @see jp.fenravia.igoan.client.view.scene.Scene#resize(java.awt.Dimension)
     */
    public void resize(Dimension size) {

        // Changes only the size of the stored rectangle; clean calls this with the content pane
        // size to lay everything out.
        setSize(size);

        // ヘッダ・フッタの位置変更
        reboundsHeader(getBounds());
        reboundsFooter(getBounds());

        // 各パーツのサイズ変更
        reboundsMenu(getBounds());
        reboundsDialog(getBounds());

        // サイズ変更事後処理
        getPanel().setBounds(getBounds());
        rebounds();
    }

    public void rebounds(Rectangle bounds) {

        // Keeps the caller's rectangle itself, not a copy, so later setLocation and setSize calls
        // and the footer's height clamp change that same object.
        setBounds(bounds);

        // ヘッダ・フッタの位置変更
        reboundsHeader(getBounds());
        reboundsFooter(getBounds());

        // 各パーツのサイズ変更
        reboundsMenu(getBounds());
        reboundsDialog(getBounds());

        // サイズ変更事後処理
        getPanel().setBounds(getBounds());
        rebounds();
    }

    /**
     * The header spans the full width at the top and keeps its current height.
     */
    private void reboundsHeader(Rectangle bounds) {
        if (null != getHeader()) {
            getHeader().rebounds(new Rectangle(0, 0, bounds.width, getHeader().getBounds().height));
        }
    }

    private void reboundsFooter(Rectangle bounds) {
        // Writes into the rectangle it is given, which is the scene's own bounds: an 800x500 scene
        // becomes 800x600, and a 40-pixel footer is then placed at y 560.
        if (bounds.height < AbstractScene.SCENE_HEIGHT) {
            bounds.height = AbstractScene.SCENE_HEIGHT;
        }
        if (null != getFooter()) {
            getFooter().rebounds(new Rectangle(0,
                    bounds.height - getFooter().getBounds().height,
                    bounds.width,
                    getFooter().getBounds().height));
        }
    }

    /**
     * Every menu screen covers the whole scene area from the origin.
     */
    private void reboundsMenu(Rectangle bounds) {
        if (null != getMenuList()) {
            for (Screen screen : getMenuList()) {
                screen.rebounds(new Rectangle(0,
                        0,
                        bounds.width,
                        bounds.height));
            }
        }
    }

    private void reboundsDialog(Rectangle bounds) {
        if (null != getDialog()) {
            // The dialog gets a copy of the scene bounds, so changes it makes to that rectangle do
            // not reach the scene.
            getDialog().rebounds(new Rectangle(bounds));
        }
    }


    /**
     * Reusing a name replaces the stored screen but keeps the name's first position in the order.
     */
    public void addScreen(String name) {
        Screen screen = getViewManager().getScreen(name);
        getScreens().put(name, screen);
    }

    public Screen getScreen(String name) {
        return getScreens().get(name);
    }

    public List<Screen> getScreenList() {
        return new ArrayList<Screen>(getScreens().values());
    }

    /**
     * The menu list is not checked for repeats, so adding the same name twice puts the screen in
     * it twice.
     */
    public void addMenu(String name) {
        addScreen(name);
        getMenuList().add(getScreen(name));
    }

    public Screen getHeader() {
        return header;
    }

    /**
     * The screen is also registered in the map, so role screens take part in clean, update and
     * shadow painting too.
     */
    public void setHeader(String name) {
        addScreen(name);
        header = getScreen(name);
    }

    public Screen getFooter() {
        return footer;
    }

    public void setFooter(String name) {
        addScreen(name);
        footer = getScreen(name);
    }

    public Screen getDialog() {
        return dialog;
    }

    public void setDialog(String name) {
        addScreen(name);
        dialog = getScreen(name);
    }

    /**
     * Rebuilds the panel contents: each screen is prepared with the panel the view manager holds
     * for its name and added at the default layer, then role screens are moved up.
     */
    public void clean() {
        for (String name : getScreens().keySet()) {
            Screen screen = getScreen(name);
            ScreenPanel screenPanel = getViewManager().getScreenPanel(name);
            screen.preClean(screenPanel);
            screen.clean();
            getScenePanel().add(screenPanel);
            getScenePanel().setLayer(screen.getScreenPanel(), JLayeredPane.DEFAULT_LAYER.intValue());
        }
        // JLayeredPane orders default below palette below modal below popup, so header and footer
        // sit over ordinary screens, menus over them, and the dialog above all.
        if (null != getDialog()) {
            getScenePanel().setLayer(getDialog().getScreenPanel(), JLayeredPane.POPUP_LAYER.intValue());
        }
        for (Screen menu : getMenuList()) {
            getScenePanel().setLayer(menu.getScreenPanel(), JLayeredPane.MODAL_LAYER.intValue());
        }
        if (null != getHeader()) {
            getScenePanel().setLayer(getHeader().getScreenPanel(), JLayeredPane.PALETTE_LAYER.intValue());
        }
        if (null != getFooter()) {
            getScenePanel().setLayer(getFooter().getScreenPanel(), JLayeredPane.PALETTE_LAYER.intValue());
        }

        // リサイズ
        resize(getViewManager().getFrame().getContentPane().getSize());
        // Cached objects in the view manager are dropped once the screens have been placed.
        getViewManager().purgeCacheObject();
    }

    /**
     * @see jp.fenravia.igoan.client.view.scene.Scene#update()
     */
    public void update() {
        for (String name : getScreens().keySet()) {
            Screen screen = getScreen(name);
            // Screens whose panel is not set yet, for example before clean, are skipped.
            if (null != screen.getScreenPanel()) {
                screen.update();
            }
        }
    }


    /**
     * Every screen is invalidated and the layered panel emptied; clean must run again to put the
     * screen panels back.
     */
    public void invalid() {
        for (String name : getScreens().keySet()) {
            getScreen(name).invalid();
        }
        getScenePanel().removeAll();
    }

    public void drawScreenDropShadow(Graphics2D g2) {
        drawDropShadow(g2, getScreenList());
    }

    /**
     * Draws three images just outside the lower-right edge: the corner, a right strip and a bottom
     * strip, both strips sized from the corner image. With bounds (10,20,100,50) and an 8x8
     * corner, the corner goes at (110,70), the right strip at (110,28) sized 8x42, and the bottom
     * strip at (18,70) sized 92x8.
     */
    protected void drawDropShadow(Graphics2D g2, Rectangle bounds) {
        ViewResourceManager resManager = getViewManager().getViewResourceManager();
        BufferedImage cornerShadow = resManager.getImageResource(
                ImageResource.BackGround.SHADOW_CORNER.getResourceName()).getImage();
        g2.drawImage(cornerShadow,
                bounds.x + bounds.width,
                bounds.y + bounds.height,
                cornerShadow.getWidth(),
                cornerShadow.getHeight(),
                null);
        BufferedImage rightShadow = resManager.getImageResource(
                ImageResource.BackGround.SHADOW_RIGHT.getResourceName()).getImage();
        g2.drawImage(rightShadow,
                bounds.x + bounds.width,
                bounds.y + cornerShadow.getHeight(),
                cornerShadow.getWidth(),
                bounds.height - cornerShadow.getHeight(),
                null);
        BufferedImage underShadow = resManager.getImageResource(
                ImageResource.BackGround.SHADOW_UNDER.getResourceName()).getImage();
        g2.drawImage(underShadow,
                bounds.x + cornerShadow.getWidth(),
                bounds.y + bounds.height,
                bounds.width - cornerShadow.getWidth(),
                cornerShadow.getHeight(),
                null);
    }
    /**
     * Only screens that want a shadow, are visible and have non-null bounds get one, in map order.
     */
    private void drawDropShadow(Graphics2D g2, List<Screen> screenList) {
        for (Screen screen : screenList) {
            if (screen.isDrawDropShadow() && screen.isVisible()) {
                Rectangle bounds = screen.getBounds();
                if (null != bounds) {
                    drawDropShadow(g2, bounds);
                }
            }
        }
    }

    /**
     * @see jp.fenravia.igoan.client.view.scene.Scene#addSwitchSceneListener(jp.fenravia.igoan.client.view.SwitchSceneListener)
     */
    public void addSwitchSceneListener(SwitchSceneListener listener) {
        getListenerList().add(listener);
    }

    /**
     * @see jp.fenravia.igoan.client.view.scene.Scene#getSwitchSceneListenerList()
     */
    public List<SwitchSceneListener> getSwitchSceneListenerList() {
        // Builds a new list each call: the scene's own listeners first, then each screen's in map
        // order, with duplicates kept.
        List<SwitchSceneListener> list = new ArrayList<SwitchSceneListener>(getListenerList());
        for (Screen screen : getScreenList()) {
            list.addAll(screen.getSwitchSceneListenerList());
        }
        return list;
    }

    /**
     * @return viewManager
     */
    public ViewManager getViewManager() {
        return viewManager;
    }

    /**
     * @param viewManager セットする viewManager
     */
    public void setViewManager(ViewManager viewManager) {
        this.viewManager = viewManager;
    }

    /**
     * @return modelManager
     */
    public ClientModelManager getModelManager() {
        return modelManager;
    }

    /**
     * @param modelManager セットする modelManager
     */
    public void setModelManager(ClientModelManager modelManager) {
        this.modelManager = modelManager;
    }

    /**
     * @return panel
     */
    public JLayeredPane getPanel() {
        return getScenePanel();
    }

    /**
     * @return panel
     */
    public ScenePanel getScenePanel() {
        return scenePanel;
    }

    /**
     * @param panel セットする panel
     */
    public void setScenePanel(ScenePanel panel) {
        this.scenePanel = panel;
    }

    /**
     * @return bounds
     */
    public Rectangle getBounds() {
        return bounds;
    }

    /**
     * @param bounds セットする bounds
     */
    public void setBounds(Rectangle bounds) {
        this.bounds = bounds;
    }

    /**
     * @return location
     */
    public Point getLocation() {
        // Rectangle.getLocation returns a new Point, so changing the result does not move the
        // scene.
        return getBounds().getLocation();
    }

    /**
     * @param location セットする location
     */
    public void setLocation(Point location) {
        // Changes the stored rectangle in place, which may be the one handed to
        // rebounds(Rectangle).
        getBounds().setLocation(location);
    }

    /**
     * @return size
     */
    public Dimension getSize() {
        // Rectangle.getSize returns a new Dimension, so changing it does not resize the scene.
        return getBounds().getSize();
    }

    /**
     * @param size セットする size
     */
    public void setSize(Dimension size) {
        getBounds().setSize(size);
    }

    /**
     * @return menuList
     */
    public List<Screen> getMenuList() {
        return menuList;
    }

    /**
     * @return screens
     */
    public Map<String, Screen> getScreens() {
        return screens;
    }

    /**
     * @param screens セットする screens
     */
    public void setScreens(Map<String, Screen> screens) {
        this.screens = screens;
    }

    /**
     * @param menuList セットする menuList
     */
    public void setMenuList(List<Screen> menuList) {
        this.menuList = menuList;
    }

    /**
     * @return listenerList
     */
    public List<SwitchSceneListener> getListenerList() {
        return listenerList;
    }

    /**
     * @param listenerList セットする listenerList
     */
    public void setListenerList(List<SwitchSceneListener> listenerList) {
        this.listenerList = listenerList;
    }
}
