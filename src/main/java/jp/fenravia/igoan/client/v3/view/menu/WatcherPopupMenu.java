/*
 * Builds the right-click menu for a spectator in a single step: the constructor's call to init()
 * both styles the popup and adds an icon-only insert-position item, a separator and a cancel item.
 */
package jp.fenravia.igoan.client.v3.view.menu;

import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.MessageResource;
import jp.fenravia.igoan.client.view.ViewManager;
import jp.fenravia.igoan.client.view.ViewResourceManager;

/**
 * 観戦者のポップアップメニュー.
 *
 */
public class WatcherPopupMenu extends AbstractGamePopupMenu {

    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ.
     * @param viewManager ViewManager
     */
    public WatcherPopupMenu(final ViewManager viewManager) {
        super(viewManager);
    }

    /**
     * 初期化.<br>
     *
     */
    @Override
    public void init() {
        setFont(POPUP_MENU_FONT);
        setBackground(Color.WHITE);

        // Relies on the ViewManager stored by the base constructor before it called init().
        final ViewResourceManager resourceManager = getViewManager().getViewResourceManager();
        String message;

        // 手番設定メニュー
        setInsertPositionMenuItem(createMenuItem(null));
        getInsertPositionMenuItem().setIcon(new ImageIcon(resourceManager.getImageResource(ImageResource.Icon.INSERT_POSITION.getResourceName()).getImage()));
        add(getInsertPositionMenuItem());

        // セパレータ
        addSeparator();

        // キャンセルメニューを作成
        message = resourceManager.getMessageResource(MessageResource.Message.COM_CANCEL.getName());
        // The cancel item is not stored, and no listener is added to it in this class.
        final JMenuItem item = createMenuItem(message);
        item.setIcon(new ImageIcon(resourceManager.getImageResource(ImageResource.Icon.EMPTY.getResourceName()).getImage()));
        add(item);
    }
}
