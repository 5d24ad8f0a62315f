/*
 * Gives every game popup menu a shared look: a white background, a plain 12-point font, and
 * factory methods that style new menus and items the same way. The public constructor stores the
 * ViewManager first and then calls the subclass's init(), so init can already reach resources
 * through getViewManager(). Subclasses keep the items they build in the insert-position and title
 * fields so callers can reach them later.
 */
package jp.fenravia.igoan.client.v3.view.menu;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

import jp.fenravia.igoan.client.view.ViewManager;

/**
 * すべてのポップアップメニューの基底クラス.
 *
 */
public abstract class AbstractGamePopupMenu extends JPopupMenu {

    private static final long serialVersionUID = 1L;

    /** ポップアップメニューのフォント. */
    public static final Font POPUP_MENU_FONT = new Font("SunSerif", Font.PLAIN, 12);

    /** ViewManager. */
    private ViewManager viewManager;

    /** タイトル用メニュー. */
    private JMenuItem titleMenuItem;

    /** 手番設定用メニュー. */
    private JMenuItem insertPositionMenuItem;

    /**
     * Leaves the ViewManager unset and does not call init(), so a subclass using this constructor
     * must set both up itself.
     */
    protected AbstractGamePopupMenu() {
        super();
    }

    /**
     * コンストラクタ.
     * @param viewManager ViewManager
     */
    public AbstractGamePopupMenu(final ViewManager viewManager) {
        super();
        setViewManager(viewManager);
        // init() is overridden in subclasses and runs here before the subclass's own field
        // initializers, so any field that init() fills must not carry an initializer or it would
        // be reset afterwards.
        init();
    }

    /**
     * 初期化.<br>
     *
     */
    public abstract void init();

    /**
     * ポップアップメニューを作成.<br>
     * @return ポップアップメニュー
     */
    protected JPopupMenu createPopupMenu() {
        final JPopupMenu result = new JPopupMenu();
        result.setOpaque(true);
        result.setFont(POPUP_MENU_FONT);
        result.setBackground(Color.WHITE);
        return result;
    }

    /**
     * メニュー項目を作成.<br>
     * @param text テキスト
     * @return メニュー項目
     */
    protected JMenuItem createMenuItem(final String text) {
        // A null text gives an item with no label; the subclasses use this for the insert-position
        // item, which shows only an icon.
        final JMenuItem result = new JMenuItem(text);
        result.setOpaque(true);
        result.setFont(POPUP_MENU_FONT);
        result.setBackground(Color.WHITE);
        result.setForeground(Color.BLACK);
        return result;
    }

    @Override
    public void addSeparator() {
        // Replaces the default popup separator with a plain JSeparator added through super.add,
        // made opaque so its background is painted.
        final JSeparator component = new JSeparator();
        component.setOpaque(true);
        super.add(component);
    }


    public ViewManager getViewManager() {
        return viewManager;
    }

    public void setViewManager(final ViewManager viewManager) {
        this.viewManager = viewManager;
    }

    public JMenuItem getTitleMenuItem() {
        return titleMenuItem;
    }

    public void setTitleMenuItem(final JMenuItem titleMenuItem) {
        this.titleMenuItem = titleMenuItem;
    }

    public JMenuItem getInsertPositionMenuItem() {
        return insertPositionMenuItem;
    }

    public void setInsertPositionMenuItem(final JMenuItem insertPositionMenuItem) {
        this.insertPositionMenuItem = insertPositionMenuItem;
    }
}
