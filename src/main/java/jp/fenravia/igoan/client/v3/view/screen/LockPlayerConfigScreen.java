/*
 * Builds the room-settings screen for entry locks, with one radio group for players (free or ask)
 * and a separate group for watchers (free, ask or lock). initComponent creates the buttons and
 * labels and registers them on the panel by name. Each button's listener writes its value straight
 * into the RoomConfig held by the model manager. asignComponent then pulls the components back
 * into fields, update copies the current RoomConfig values into the selection, and rebounds stacks
 * the rows from the top. releaseComponent clears the fields, so update and rebounds may only run
 * between asignComponent and releaseComponent.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.RoomConfig;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.MessageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;

/**
 * ルーム設定_入室ロック_画面クラス。
 */
public class LockPlayerConfigScreen extends ConfigTitleScreen {
    /** 画面幅。 */
    public static int SCREEN_WIDTH = 466;
    /** 画面高さ。 */
    public static int SCREEN_HEIGHT = 150;

    /** y座標の開始位置。 */
    private static final int COMP_Y = 35;
    /** コンポーネント間の間隔；x軸。 */
    private static final int COMP_SPACE_X = 30;
    /** コンポーネント間の間隔；y軸。 */
    private static final int COMP_SPACE_Y = 0;
    /** 配置のインデント。 */
    private static final int INDENT = 10;

    /** コンポーネント名；フリーボタン。 */
    public static final String NAME_FREE_BUTTON = "freeRadio";
    /** コンポーネント名；許可ボタン。 */
    public static final String NAME_ASK_BUTTON = "askRadio";
    /** コンポーネント名；観戦入室フリーボタン。 */
    public static final String NAME_WATCH_FREE_BUTTON = "watchFreeRadio";
    /** コンポーネント名；観戦入室許可ボタン。 */
    public static final String NAME_WATCH_ASK_BUTTON = "watchAskRadio";
    /** コンポーネント名；観戦入室ロックボタン。 */
    public static final String NAME_WATCH_LOCK_BUTTON = "watchLockRadio";
    /**
     * Panel keys for the two row labels; asignComponent looks them up with the same strings, so
     * both places must change together.
     */
    public static final String NAME_PLAYER_LABEL = "playerLabel";
    public static final String NAME_WATCHER_LABEL = "watcherLabel";

    /** 対局者入室フリーボタン。 */
    private JRadioButton freeButton;
    /** 対局者入室許可ボタン。 */
    private JRadioButton askButton;
    /** 観戦者入室フリーボタン。 */
    private JRadioButton watchFreeButton;
    /** 観戦者入室許可ボタン。 */
    private JRadioButton watchAskButton;
    /** 観戦者入室ロックボタン。 */
    private JRadioButton watchLockButton;
    /**
     * Both label fields stay null until asignComponent and become null again after
     * releaseComponent.
     */
    private JLabel playerLabel;
    private JLabel watcherLabel;

    @Override
    protected String getTitleStrRscName() {
        return ImageResource.Str.ENTER_LOCK_TITLE.getResourceName();
    }

    @Override
    public void init() {
    }

    @Override
    public void clean() {
    }

    @Override
    public void initComponent(ScreenPanel panel) {
        ViewResourceManager resManager = getViewManager().getViewResourceManager();

        // With no layout manager, every position comes only from setBounds in rebounds; a manager
        // here would override those bounds.
        panel.setLayout(null);
        /* 対局者設定 */
        JRadioButton free = new JRadioButton(
                resManager.getMessageResource(MessageResource.Message.CONFIG_ENTER_FREE.getName()));
        // The player listeners change only the client enter lock in the shared RoomConfig, the
        // moment the button is clicked.
        free.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                getModelManager().getRoomConfig().setClientEnterLock(Room.ClientEnterLock.FREE);
            }
        });
        // FREE is only the initial choice; update replaces it with the stored value once the
        // screen refreshes.
        free.setSelected(true);
        // Non-opaque buttons let the panel background show through, and focus painting is turned
        // off so no focus rectangle is drawn around the text.
        free.setOpaque(false);
        free.setFocusPainted(false);
        panel.addComponent(NAME_FREE_BUTTON, free);
        JRadioButton ask = new JRadioButton(
                resManager.getMessageResource(MessageResource.Message.CONFIG_ENTER_ASK.getName()));
        ask.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                getModelManager().getRoomConfig().setClientEnterLock(Room.ClientEnterLock.ASK);
            }
        });
        ask.setSelected(false);
        ask.setOpaque(false);
        ask.setFocusPainted(false);
        panel.addComponent(NAME_ASK_BUTTON, ask);
        // The group lets only one of free and ask be selected; the buttons themselves keep their
        // group reference.
        ButtonGroup group = new ButtonGroup();
        group.add(free);
        group.add(ask);

        /* 観戦者設定 */
        JRadioButton watchFree = new JRadioButton(
                resManager.getMessageResource(MessageResource.Message.CONFIG_ENTER_FREE.getName()));
        // The watcher buttons call setWatcherEnterLock but use the same Room.ClientEnterLock
        // values as the player buttons.
        watchFree.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                getModelManager().getRoomConfig().setWatcherEnterLock(Room.ClientEnterLock.FREE);
            }
        });
        watchFree.setSelected(true);
        watchFree.setOpaque(false);
        watchFree.setFocusPainted(false);
        panel.addComponent(NAME_WATCH_FREE_BUTTON, watchFree);
        JRadioButton watchAsk = new JRadioButton(
                resManager.getMessageResource(MessageResource.Message.CONFIG_ENTER_ASK.getName()));
        watchAsk.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                getModelManager().getRoomConfig().setWatcherEnterLock(Room.ClientEnterLock.ASK);
            }
        });
        watchAsk.setSelected(false);
        watchAsk.setOpaque(false);
        watchAsk.setFocusPainted(false);
        panel.addComponent(NAME_WATCH_ASK_BUTTON, watchAsk);
        // LOCK is offered only to watchers; the player group has no lock option.
        JRadioButton watchLock = new JRadioButton(
                resManager.getMessageResource(MessageResource.Message.CONFIG_ENTER_LOCK.getName()));
        watchLock.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                getModelManager().getRoomConfig().setWatcherEnterLock(Room.ClientEnterLock.LOCK);
            }
        });
        watchLock.setSelected(false);
        watchLock.setOpaque(false);
        watchLock.setFocusPainted(false);
        panel.addComponent(NAME_WATCH_LOCK_BUTTON, watchLock);
        // A second group keeps the player and watcher choices independent; a single group would
        // allow only one selection among all five buttons.
        ButtonGroup group2 = new ButtonGroup();
        group2.add(watchFree);
        group2.add(watchAsk);
        group2.add(watchLock);

        // The labels are created without size or position; rebounds gives them their preferred
        // size.
        JLabel playerLabel = new JLabel(resManager.getMessageResource(
                MessageResource.Message.CONFIG_ENTER_LOCK_PLAYER.getName()));
        panel.addComponent(NAME_PLAYER_LABEL, playerLabel);
        JLabel watcherLabel = new JLabel(resManager.getMessageResource(
                MessageResource.Message.CONFIG_ENTER_LOCK_WATCHER.getName()));
        panel.addComponent(NAME_WATCHER_LABEL, watcherLabel);
    }

    @Override
    public void asignComponent(ScreenPanel panel) {
        // The parent assigns its own components first; the casts below assume each key still holds
        // the type that initComponent stored under it, or a ClassCastException follows.
        super.asignComponent(panel);
        setFreeButton((JRadioButton)panel.getComponent(NAME_FREE_BUTTON));
        setAskButton((JRadioButton)panel.getComponent(NAME_ASK_BUTTON));
        setWatchFreeButton((JRadioButton)panel.getComponent(NAME_WATCH_FREE_BUTTON));
        setWatchAskButton((JRadioButton)panel.getComponent(NAME_WATCH_ASK_BUTTON));
        setWatchLockButton((JRadioButton)panel.getComponent(NAME_WATCH_LOCK_BUTTON));
        setPlayerLabel((JLabel)panel.getComponent(NAME_PLAYER_LABEL));
        setWatcherLabel((JLabel)panel.getComponent(NAME_WATCHER_LABEL));
    }

    @Override
    public void releaseComponent() {
        // Clearing the references lets the components go once the panel drops them, and makes
        // later getter calls return null.
        super.releaseComponent();
        setFreeButton(null);
        setAskButton(null);
        setWatchFreeButton(null);
        setWatchAskButton(null);
        setWatchLockButton(null);
        setPlayerLabel(null);
        setWatcherLabel(null);
    }

    @Override
    public void update() {
        /* 現在の入室ロック状態を選択 */
        RoomConfig roomConfig = getModelManager().getRoomConfig();
        // Every player value other than ASK, including null or LOCK, shows as free; for example, a
        // stored LOCK selects the free button. setSelected fires no ActionEvent, so the listeners
        // do not write the value back.
        if (Room.ClientEnterLock.ASK == roomConfig.getClientEnterLock()) {
            getAskButton().setSelected(true);
        } else {
            getFreeButton().setSelected(true);
        }
        // For watchers, ASK selects ask, LOCK selects lock, and anything else, including null,
        // falls back to free.
        if (Room.ClientEnterLock.ASK == roomConfig.getWatcherEnterLock()) {
            getWatchAskButton().setSelected(true);
        } else if (Room.ClientEnterLock.LOCK == roomConfig.getWatcherEnterLock()) {
            getWatchLockButton().setSelected(true);
        } else {
            getWatchFreeButton().setSelected(true);
        }
    }

    @Override
    public void rebounds() {
        // The parent lays out first; the rows below start at y = 35, presumably to leave room for
        // the title above.
        super.rebounds();
        /* y座標設定 */
        int y = COMP_Y;
        /* 対局者設定 */
        getPlayerLabel().setBounds(0, y,
                getPlayerLabel().getPreferredSize().width, getPlayerLabel().getPreferredSize().height);
        // Each row starts at the previous row's y plus its height plus 0. With a 15 px label and
        // 23 px buttons, the player buttons sit at y = 50, the watcher label at 73 and the watcher
        // buttons at 88.
        y += getPlayerLabel().getBounds().height + COMP_SPACE_Y;
        // Buttons are indented 10 px, while labels start at x = 0.
        getFreeButton().setBounds(INDENT, y,
                getFreeButton().getPreferredSize().width, getFreeButton().getPreferredSize().height);
        // Each following button starts at the previous button's x plus its preferred width plus
        // 30; with a free button 60 px wide, ask lands at 10 + 60 + 30 = 100.
        getAskButton().setBounds(getFreeButton().getBounds().x + getFreeButton().getPreferredSize().width + COMP_SPACE_X,
                y, getAskButton().getPreferredSize().width, getAskButton().getPreferredSize().height);
        /* 観戦者設定 */
        y += getFreeButton().getBounds().height + COMP_SPACE_Y;
        getWatcherLabel().setBounds(0, y,
                getWatcherLabel().getPreferredSize().width, getWatcherLabel().getPreferredSize().height);
        y += getWatcherLabel().getBounds().height + COMP_SPACE_Y;
        getWatchFreeButton().setBounds(INDENT, y,
                getWatchFreeButton().getPreferredSize().width, getWatchFreeButton().getPreferredSize().height);
        getWatchAskButton().setBounds(
                getWatchFreeButton().getBounds().x + getWatchFreeButton().getPreferredSize().width + COMP_SPACE_X,
                y, getWatchAskButton().getPreferredSize().width, getWatchAskButton().getPreferredSize().height);
        // The lock button is chained after ask by the same rule, so the watcher row grows to the
        // right with the width of the message texts.
        getWatchLockButton().setBounds(
                getWatchAskButton().getBounds().x + getWatchAskButton().getPreferredSize().width + COMP_SPACE_X,
                y, getWatchLockButton().getPreferredSize().width, getWatchLockButton().getPreferredSize().height);
    }

    /**
     * These accessors only hold the references set in asignComponent; every getter returns null
     * outside that window.
     */
    public JRadioButton getFreeButton() {
        return freeButton;
    }
    public void setFreeButton(JRadioButton button) {
        this.freeButton = button;
    }
    public JRadioButton getAskButton() {
        return askButton;
    }
    public void setAskButton(JRadioButton button) {
        this.askButton = button;
    }
    public JRadioButton getWatchFreeButton() {
        return watchFreeButton;
    }
    public void setWatchFreeButton(JRadioButton watchFreeButton) {
        this.watchFreeButton = watchFreeButton;
    }
    public JRadioButton getWatchAskButton() {
        return watchAskButton;
    }
    public void setWatchAskButton(JRadioButton watchAskButton) {
        this.watchAskButton = watchAskButton;
    }
    public JRadioButton getWatchLockButton() {
        return watchLockButton;
    }
    public void setWatchLockButton(JRadioButton watchLockButton) {
        this.watchLockButton = watchLockButton;
    }
    public JLabel getPlayerLabel() {
        return playerLabel;
    }
    public void setPlayerLabel(JLabel playerLabel) {
        this.playerLabel = playerLabel;
    }
    public JLabel getWatcherLabel() {
        return watcherLabel;
    }
    public void setWatcherLabel(JLabel watcherLabel) {
        this.watcherLabel = watcherLabel;
    }
}
