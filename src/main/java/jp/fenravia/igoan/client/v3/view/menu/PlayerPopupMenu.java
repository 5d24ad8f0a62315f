/*
 * Builds the right-click menu shown to a playing user: three automatic-move strengths, an
 * insert-position item, a cancel-own-move item and a cancel item, each made by the base class
 * factory so they share its font and colours. Building takes two steps: the constructor runs
 * init(), which only styles the popup, and the caller must then call init(Scene) to add the items.
 * Each built item and the two assumed-stone icons are kept in fields so the caller can attach
 * actions or swap icons later. Calling init(Scene) again appends a second set of items and
 * replaces the stored references.
 */
package jp.fenravia.igoan.client.v3.view.menu;

import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

import jp.fenravia.igoan.client.v3.view.scene.ConcentrateScene;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.MessageResource;
import jp.fenravia.igoan.client.view.ViewManager;
import jp.fenravia.igoan.client.view.ViewResourceManager;
import jp.fenravia.igoan.client.view.scene.Scene;

/**
 * 一般プレイヤーのポップアップメニュー.
 *
 */
public class PlayerPopupMenu extends AbstractGamePopupMenu {

    private static final long serialVersionUID = 1L;

    /** 自動着手(強)メニュー項目. */
    private JMenuItem strongMoveMenuItem;
    /** 自動着手(中)メニュー項目. */
    private JMenuItem normalMoveMenuItem;
    /** 自動着手(弱)メニュー項目. */
    private JMenuItem weakMoveMenuItem;

    /** 次着手取消メニュー項目. */
    private JMenuItem assumedMoveMenuItem;

    /** 仮着手(黒)アイコン. */
    private ImageIcon assumedStoneBlackIcon;
    /** 仮着手(白)アイコン. */
    private ImageIcon assumedStoneWhiteIcon;

    /**
     * コンストラクタ.
     * @param viewManager ViewManager
     */
    public PlayerPopupMenu(final ViewManager viewManager) {
        super(viewManager);
    }

    /**
     * 初期化.<br>
     *
     */
    @Override
    public void init() {
        // Only styling happens here, because the items depend on the current Scene, which the
        // constructor does not receive.
        setFont(POPUP_MENU_FONT);
        setBackground(Color.WHITE);
    }

    /**
     * @param scene 現在のScene
     */
    public void init(final Scene scene) {

        // Needs the ViewManager given to the constructor; this one resource manager supplies every
        // label and icon below.
        final ViewResourceManager resourceManager = getViewManager().getViewResourceManager();
        String message;

        // 自動着手(強)メニューを作成
        message = resourceManager.getMessageResource(MessageResource.Message.STRONG_MOVE.getName());
        setStrongMoveMenuItem(createMenuItem(message));
        // The image from the resource is wrapped in a new ImageIcon; the normal and weak items
        // below follow the same pattern with their own message and icon keys.
        getStrongMoveMenuItem().setIcon(new ImageIcon(resourceManager.getImageResource(ImageResource.Icon.STRONG_MOVE.getResourceName()).getImage()));
        add(getStrongMoveMenuItem());

        // 自動着手(中)メニューを作成
        message = resourceManager.getMessageResource(MessageResource.Message.NORMAL_MOVE.getName());
        setNormalMoveMenuItem(createMenuItem(message));
        getNormalMoveMenuItem().setIcon(new ImageIcon(resourceManager.getImageResource(ImageResource.Icon.NORMAL_MOVE.getResourceName()).getImage()));
        add(getNormalMoveMenuItem());

        // 自動着手(弱)メニューを作成
        message = resourceManager.getMessageResource(MessageResource.Message.WEAK_MOVE.getName());
        setWeakMoveMenuItem(createMenuItem(message));
        getWeakMoveMenuItem().setIcon(new ImageIcon(resourceManager.getImageResource(ImageResource.Icon.WEAK_MOVE.getResourceName()).getImage()));
        add(getWeakMoveMenuItem());

        // CONCETRATEモードの場合はスキップ
        if (!(scene instanceof ConcentrateScene)) {

            // セパレータ
            addSeparator();

            // 手番設定メニュー
            setInsertPositionMenuItem(createMenuItem(null));
            getInsertPositionMenuItem().setIcon(new ImageIcon(resourceManager.getImageResource(ImageResource.Icon.INSERT_POSITION.getResourceName())
                    .getImage()));
            add(getInsertPositionMenuItem());
        }

        // セパレータ
        addSeparator();

        // 自分着手取消メニュー
        message = resourceManager.getMessageResource(MessageResource.Message.CANCEL_ASSUMED_MOVE.getName());
        // Unlike the other items, this one gets no icon.
        setAssumedMoveMenuItem(createMenuItem(message));
        add(getAssumedMoveMenuItem());

        // 仮着手石アイコンの作成
        setAssumedStoneBlackIcon(new ImageIcon(resourceManager.getImageResource(ImageResource.Icon.ASSUMED_STONE_BLACK.getResourceName()).getImage()));
        setAssumedStoneWhiteIcon(new ImageIcon(resourceManager.getImageResource(ImageResource.Icon.ASSUMED_STONE_WHITE.getResourceName()).getImage()));

        // セパレータ
        addSeparator();

        // キャンセルメニューを作成
        message = resourceManager.getMessageResource(MessageResource.Message.COM_CANCEL.getName());
        // The cancel item is kept only in a local variable, so no getter returns it, and no
        // listener is attached to it in this class.
        final JMenuItem item = createMenuItem(message);
        item.setIcon(new ImageIcon(resourceManager.getImageResource(ImageResource.Icon.EMPTY.getResourceName()).getImage()));
        add(item);
    }

    public JMenuItem getStrongMoveMenuItem() {
        return strongMoveMenuItem;
    }

    public void setStrongMoveMenuItem(final JMenuItem strongMoveMenuItem) {
        this.strongMoveMenuItem = strongMoveMenuItem;
    }

    public JMenuItem getNormalMoveMenuItem() {
        return normalMoveMenuItem;
    }

    public void setNormalMoveMenuItem(final JMenuItem normalMoveMenuItem) {
        this.normalMoveMenuItem = normalMoveMenuItem;
    }

    public JMenuItem getWeakMoveMenuItem() {
        return weakMoveMenuItem;
    }

    public void setWeakMoveMenuItem(final JMenuItem weakMoveMenuItem) {
        this.weakMoveMenuItem = weakMoveMenuItem;
    }

    public void setAssumedMoveMenuItem(final JMenuItem assumedMoveMenuItem) {
        this.assumedMoveMenuItem = assumedMoveMenuItem;
    }

    public JMenuItem getAssumedMoveMenuItem() {
        return assumedMoveMenuItem;
    }

    public void setAssumedStoneBlackIcon(final ImageIcon assumedStoneBlackIcon) {
        this.assumedStoneBlackIcon = assumedStoneBlackIcon;
    }

    public ImageIcon getAssumedStoneBlackIcon() {
        return assumedStoneBlackIcon;
    }

    public void setAssumedStoneWhiteIcon(final ImageIcon assumedStoneWhiteIcon) {
        this.assumedStoneWhiteIcon = assumedStoneWhiteIcon;
    }

    public ImageIcon getAssumedStoneWhiteIcon() {
        return assumedStoneWhiteIcon;
    }
}
