/*
 * Keeps the state shared by every screen: a bounds rectangle, a visibility flag with the time it
 * last changed and a completion flag, a drop-shadow flag, links to the view and model managers,
 * and a list of scene-switch listeners. A screen is bound to a ScreenPanel by preClean and unbound
 * by invalid. Subclasses supply three hooks: initComponent builds the panel's children once per
 * panel, asignComponent binds them on each preClean, and releaseComponent drops them on invalid.
 * Position and size changes edit the stored rectangle and then call the subclass's rebounds so it
 * can lay itself out again.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import jp.fenravia.igoan.client.model.ClientModelManager;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.view.SwitchSceneListener;
import jp.fenravia.igoan.client.view.ViewManager;
import jp.fenravia.igoan.client.view.screen.Screen;

/**
 * 画面を管理する抽象クラスです。
 */
public abstract class AbstractScreen implements Screen
{
    /** ViewManager */
    private ViewManager viewManager;

    /**
     * Set from outside through setModelManager. Subclasses read data and queue events through it,
     * so it must be set before their update or scene-switch handlers run.
     */
    private ClientModelManager modelManager;
    
    /**
     * The panel currently bound to this screen. It is set at the end of preClean and cleared by
     * invalid, so it is null before the first preClean and after invalid.
     */
    private ScreenPanel screenPanel;
    
    /** 位置、サイズ */
    private Rectangle bounds;

    /** 表示フラグ */
    private boolean visible;

    /** 表示・非表示変更時刻 */
    private long visibleChangedTime;

    /** 画面上の表示・非表示処理完了フラグ */
    private boolean visibleCompleted;

    /** ドロップシャドウを描画 */
    private boolean drawDropShadow = false;

    /** 対象画面へ切り替え時イベントリスナ */
    private List<SwitchSceneListener> switchSceneListenerList;

    /**
     * Starts with an empty listener list, so addSwitchSceneListener works before any other setup,
     * including from a subclass init.
     */
    public AbstractScreen() {
        setSwitchSceneListenerList(new ArrayList<SwitchSceneListener>());
    }

    /* (非 Javadoc)
     * @see jp.fenravia.igoan.client.view.screen.Screen#addSwitchSceneListener(jp.fenravia.igoan.client.view.SwitchSceneListener)
     */
    public void addSwitchSceneListener(SwitchSceneListener listener)
    {
        // Appends to the live list with no duplicate check, so registering the same listener twice
        // keeps it twice.
        getSwitchSceneListenerList().add(listener);
    }

    /* (非 Javadoc)
     * @see jp.fenravia.igoan.client.view.screen.Screen#relocation(java.awt.Point)
     */
    public void relocation(Point location)
    {
        // Moves the existing bounds rectangle in place, so bounds must already be set; then the
        // subclass lays out for the new position.
        setLocation(location);
        rebounds();
    }

    /* (非 Javadoc)
     * @see jp.fenravia.igoan.client.view.screen.Screen#resize(java.awt.Dimension)
     */
    public void resize(Dimension size)
    {
        // Changes only the width and height of the current bounds and keeps their location, then
        // re-lays out.
        setSize(size);
        rebounds();
    }
    
    /* (非 Javadoc)
     * @see jp.fenravia.igoan.client.view.screen.Screen#rebounds(java.awt.Rectangle)
     */
    public void rebounds(Rectangle bounds)
    {
        // Stores the caller's Rectangle object itself rather than copying it, so later relocation
        // or resize calls change that same Rectangle.
        setBounds(bounds);
        rebounds();
    }

    /**
     * Builds the panel's child components. preClean calls it only the first time a given panel is
     * used.
     */
    abstract public void initComponent(ScreenPanel screenPanel);

    /**
     * Binds this screen to the panel's components. preClean calls it every time, after the panel's
     * screen has been set.
     */
    abstract public void asignComponent(ScreenPanel screenPanel);

    /**
     * Drops the references taken in asignComponent. invalid calls it after the panel has been
     * detached.
     */
    abstract public void releaseComponent();

    /* (非 Javadoc)
     * @see jp.fenravia.igoan.client.view.screen.Screen#preClean(jp.fenravia.igoan.client.v3.view.swing.ScreenPanel)
     */
    public void preClean(ScreenPanel screenPanel) {
        // The panel's inited flag guards initComponent, so a panel reused by a later preClean
        // keeps its components and only goes through asignComponent.
        if( !screenPanel.isInited() )
        {
            initComponent(screenPanel);
            screenPanel.setInited(true);
        }
        screenPanel.setScreen(this);
        asignComponent(screenPanel);
        // The field is set last, so getScreenPanel still returns the previous panel, or null,
        // while asignComponent runs; subclasses must use the parameter there.
        setScreenPanel(screenPanel);
    }

    /* (非 Javadoc)
     * @see jp.fenravia.igoan.client.view.screen.Screen#invalid()
     */
    public void invalid()
    {
        // The guard lets invalid run when no panel is bound, for example when it is called twice
        // in a row.
        if( getScreenPanel() != null )
        {
            getScreenPanel().setScreen(null);
        }
        setScreenPanel(null);
        releaseComponent();
    }

    public void setScreenPanel(ScreenPanel screenPanel)
    {
        this.screenPanel = screenPanel;
    }

    /* (非 Javadoc)
     * @see jp.fenravia.igoan.client.view.screen.Screen#isDrawDropShadow()
     */
    public boolean isDrawDropShadow()
    {
        return drawDropShadow;
    }

    /* (非 Javadoc)
     * @see jp.fenravia.igoan.client.view.screen.Screen#setDrawDropShadow(boolean)
     */
    public void setDrawDropShadow(boolean dropShadow)
    {
        drawDropShadow = dropShadow;
    }


    /* (非 Javadoc)
     * @see jp.fenravia.igoan.client.view.screen.Screen#getViewManager()
     */
    public ViewManager getViewManager()
    {
        return viewManager;
    }

    /* (非 Javadoc)
     * @see jp.fenravia.igoan.client.view.screen.Screen#setViewManager(jp.fenravia.igoan.client.view.ViewManager)
     */
    public void setViewManager(ViewManager viewManager)
    {
        this.viewManager = viewManager;
    }

    public ClientModelManager getModelManager() {
        return modelManager;
    }

    public void setModelManager(ClientModelManager modelManager) {
        this.modelManager = modelManager;
    }

    public JPanel getPanel()
    {
        return getScreenPanel();
    }

    public ScreenPanel getScreenPanel() {
        return screenPanel;
    }

    /* (非 Javadoc)
     * @see jp.fenravia.igoan.client.view.screen.Screen#getBounds()
     */
    public Rectangle getBounds()
    {
        return bounds;
    }

    /* (非 Javadoc)
     * @see jp.fenravia.igoan.client.view.screen.Screen#setBounds(Rectangle)
     */
    public void setBounds(Rectangle bounds)
    {
        this.bounds = bounds;
    }

    /* (非 Javadoc)
     * @see jp.fenravia.igoan.client.view.screen.Screen#getLocation()
     */
    public Point getLocation()
    {
        // Rectangle.getLocation returns a new Point, so changing the result does not move the
        // screen; use setLocation or relocation instead.
        return getBounds().getLocation();
    }

    /* (非 Javadoc)
     * @see jp.fenravia.igoan.client.view.screen.Screen#setLocation(java.awt.Point)
     */
    public void setLocation(Point location)
    {
        getBounds().setLocation(location);
    }
    
    /* (非 Javadoc)
     * @see jp.fenravia.igoan.client.view.screen.Screen#getSize()
     */
    public Dimension getSize()
    {
        // Like getLocation, this returns a new Dimension, not a live view of the bounds.
        return getBounds().getSize();
    }

    /* (非 Javadoc)
     * @see jp.fenravia.igoan.client.view.screen.Screen#setSize(java.awt.Dimension)
     */
    public void setSize(Dimension size)
    {
        getBounds().setSize(size);
    }

    /* (非 Javadoc)
     * @see jp.fenravia.igoan.client.view.screen.Screen#isVisible()
     */
    public boolean isVisible()
    {
        return visible;
    }

    /* (非 Javadoc)
     * @see jp.fenravia.igoan.client.view.screen.Screen#setVisible(boolean)
     */
    public void setVisible(boolean visible)
    {
        // Only a real change records the time and resets the completed flag. For example, calling
        // setVisible(true) on a screen that is already visible keeps the earlier timestamp and
        // completed state.
        if( this.visible != visible )
        {
            this.visible = visible;
            setVisibleChangedTime(System.currentTimeMillis());
            // Whatever finishes showing or hiding the screen has to set this back to true; setting
            // it before a changing setVisible call has no lasting effect.
            setVisibleCompleted(false);
        }
    }

    /* (非 Javadoc)
     * @see jp.fenravia.igoan.client.view.screen.Screen#getVisibleChangedTime()
     */
    public long getVisibleChangedTime()
    {
        return visibleChangedTime;
    }

    /* (非 Javadoc)
     * @see jp.fenravia.igoan.client.view.screen.Screen#setVisibleChangedTime(long)
     */
    public void setVisibleChangedTime(long visibleChangedTime)
    {
        this.visibleChangedTime = visibleChangedTime;
    }

    /* (非 Javadoc)
     * @see jp.fenravia.igoan.client.view.screen.Screen#isVisibleCompleted()
     */
    public boolean isVisibleCompleted()
    {
        return visibleCompleted;
    }

    /* (非 Javadoc)
     * @see jp.fenravia.igoan.client.view.screen.Screen#setVisibleCompleted(boolean)
     */
    public void setVisibleCompleted(boolean visibleCompleted)
    {
        this.visibleCompleted = visibleCompleted;
    }

    /* (非 Javadoc)
     * @see jp.fenravia.igoan.client.view.screen.Screen#getSwitchSceneListenerList()
     */
    public List<SwitchSceneListener> getSwitchSceneListenerList()
    {
        // Returns the stored list itself, so changes made through it alter the listeners this
        // screen holds.
        return switchSceneListenerList;
    }

    public void setSwitchSceneListenerList(List<SwitchSceneListener> switchSceneListenerList)
    {
        this.switchSceneListenerList = switchSceneListenerList;
    }
}
