/*
 * Serves as the base for menu overlays that darken everything under them with a translucent black
 * fill and swallow mouse and key input on their panel. On top of that it shows a title image, a
 * back button in the upper right and a centered flow panel filled with buttons that the subclass
 * supplies. The back button does not hide the menu itself; it queues a "hideScreen" event naming
 * the menu for the view manager. The call order is initComponent to create and register
 * components, asignComponent to fetch them into fields, rebounds to place them, and
 * releaseComponent to drop them.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseMotionAdapter;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEventImpl;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.view.ImageResource;

/**
 * メニュー画面基底クラス。
 */
public abstract class MenuScreen extends AbstractScreen {

    /** 透明度。 */
    protected static final float ALPHA = 0.91f;

    /** ボタンの横間隙。 */
    protected static final int BUTTON_HGAP = 40;
    /** ボタンの縦間隙。 */
    protected static final int BUTTON_VGAP = 20;
    /** ボタンパネルの大きさ。 */
    protected static final float BUTTON_PANEL_RATIO = 0.80f;

    /** タイトルラベルの名前。 */
    public static final String NAME_TITLE_LABEL = "titleLabel";
    /** バックボタンの名前。 */
    public static final String NAME_BACK_BUTTON = "backButton";
    /** ボタンパネルの名前。 */
    public static final String NAME_BUTTONS_PANEL = "buttonsPanel";

    /** タイトルラベル。 */
    private JLabel titleLabel;
    /** バックボタン。 */
    private JButton backButton;
    /** ボタンパネル。 */
    private JPanel buttonsPanel;


    /**
     *  メニュー名の取得。
     *  @return メニュー名
     */
    abstract public String getMenuScreenName();

    /**
     * 「画面非表示」イベント追加。
     */
    protected void addHideMenuScreenEvent() {
        // The event carries the subclass's menu name under the key "screenName"; this method only
        // queues it and changes no visibility here.
        MapValueViewEventImpl menuEvent = new MapValueViewEventImpl();
        menuEvent.setName("hideScreen");
        menuEvent.setValue("screenName", getMenuScreenName());
        getViewManager().addEvent(menuEvent);
    }

    /**
     * Called once from initComponent; the returned buttons go into the buttons panel in list
     * order.
     */
    public abstract List<JButton> getMenuButtonList();

    /**
     * The image's width and height set the size of the title label in setLayout.
     */
    public abstract ImageResource getTitleResource();

    @Override
    public void init() {
    }

    @Override
    public void initComponent(ScreenPanel panel) {

        panel.setLayout(null);
        // Swing delivers mouse events to a component only when it has such listeners, so these
        // empty adapters keep clicks and motion from reaching what lies under the mask.
        panel.addMouseListener(new MouseAdapter() {
            // 背景マスクのため、マウスイベント無効化
        });
        panel.addMouseMotionListener(new MouseMotionAdapter() {
            // 背景マスクのため、マウスイベント無効化
        });
        // Presses and releases are consumed, while keyTyped is left empty.
        panel.addKeyListener(new KeyListener() {

            @Override
            public void keyTyped(KeyEvent e) {
            }
            @Override
            public void keyReleased(KeyEvent e) {
                e.consume();
            }
            @Override
            public void keyPressed(KeyEvent e) {
                e.consume();
            }
        });
        // Without this, Tab and similar keys would move focus instead of reaching the listener
        // above.
        panel.setFocusTraversalKeysEnabled(false);

        JLabel titleLabel = new JLabel();
        titleLabel.setIcon(new ImageIcon(getTitleResource().getImage()));
        panel.addComponent(NAME_TITLE_LABEL, titleLabel);
        JButton backButton = new JButton();
        getViewManager().setButtonConfig(backButton, ImageResource.Button.BACK, "ClickSucc");
        backButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                addHideMenuScreenEvent();
            }
        });
        panel.addComponent(NAME_BACK_BUTTON, backButton);
        JPanel buttonsPanel = new JPanel();
        buttonsPanel.setOpaque(false);
        // Left-aligned FlowLayout with 40 px gaps between buttons and 20 px between rows; it wraps
        // buttons onto new rows when the panel width runs out.
        buttonsPanel.setLayout(new FlowLayout(FlowLayout.LEFT, BUTTON_HGAP, BUTTON_VGAP));
        for (JButton button : getMenuButtonList()) {
            buttonsPanel.add(button);
        }
        panel.addComponent(NAME_BUTTONS_PANEL, buttonsPanel);
    }

    @Override
    public void asignComponent(ScreenPanel panel) {
        setTitleLabel((JLabel)panel.getComponent(NAME_TITLE_LABEL));
        setBackButton((JButton)panel.getComponent(NAME_BACK_BUTTON));
        setButtonsPanel((JPanel)panel.getComponent(NAME_BUTTONS_PANEL));
    }

    @Override
    public void releaseComponent() {
        setTitleLabel(null);
        setBackButton(null);
        setButtonsPanel(null);
    }

    @Override
    public void clean() {
        // Cleaning only hides the menu; its components stay registered on the panel.
        setVisible(false);
    }

    /**
     * コンポーネントの配置設定。
     */
    private void setLayout() {
        /* タイトル */
        getTitleLabel().setBounds(30, 20,
                getTitleLabel().getIcon().getIconWidth(),
                getTitleLabel().getIcon().getIconHeight());

        /* バックボタン */
        getBackButton().setBounds((int)(getBounds().width - 130), 20, 100, 36);

        /* ボタンのパネル */
        int width = (int)(getBounds().width * BUTTON_PANEL_RATIO);
        // The panel takes 80% of each side and is centered; for 800 x 600 bounds it is 640 x 480
        // at (80, 60), and the back button sits at x = 670, ending 30 px from the right edge,
        // matching the title's 30 px left margin.
        int height = (int)(getBounds().height * BUTTON_PANEL_RATIO);
        int x = (getBounds().width - width) / 2;
        int y = (getBounds().height - height) / 2;
        getButtonsPanel().setBounds(x, y, width, height);
        // Revalidating makes FlowLayout rewrap the buttons to the new width; repaint then redraws
        // them.
        getButtonsPanel().revalidate();
        getButtonsPanel().repaint();
    }

    @Override
    public void rebounds() {
        // The panel takes the screen's bounds first, because setLayout places the children using
        // those same bounds.
        getScreenPanel().setBounds(getBounds());
        setLayout();
    }

    @Override
    public void draw(Graphics2D g2) {
        /* マスク */
        g2.setColor(Color.BLACK);
        // At alpha 0.91 the black fill covers 91% of what lies beneath; the composite stays set on
        // g2 after this method returns.
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, ALPHA));
        g2.fillRect(0, 0, (int)getBounds().getWidth(), (int)getBounds().getHeight());
    }

    @Override
    public void update() {
    }

    @Override
    public void setVisible(boolean value) {
        // The screen panel may not exist yet, so only the inherited flag is set in that case;
        // otherwise the panel's visibility follows the flag.
        if (null != getScreenPanel()) {
            getScreenPanel().setVisible(value);
        }
        super.setVisible(value);
    }

    /**
     * ゲーム状態のチェック。
     * 戻り値がtrueの場合，アイテムを選択可
     *
     * @return ボタンの有効状況
     */
    protected boolean checkGameStat(String stat) {
        // Uses the room entered on the current tab and returns true only when stat is non-null,
        // that room has a game, and the game's status equals stat; a missing room or game gives
        // false.
        Room room = getModelManager().getEnteredRoomByTabId(getModelManager().getTabId());
        if ((null != stat) && (null != room) && (null != room.getGame())) {
            if (stat.equals(room.getGame().getStatus())) {
                return true;
            }
        }
        return false;
    }

    public JButton getBackButton() {
        return backButton;
    }

    public void setBackButton(JButton backButton) {
        this.backButton = backButton;
    }

    public JLabel getTitleLabel() {
        return titleLabel;
    }

    public void setTitleLabel(JLabel titleLabel) {
        this.titleLabel = titleLabel;
    }

    public JPanel getButtonsPanel() {
        return buttonsPanel;
    }

    public void setButtonsPanel(JPanel buttonsPanel) {
        this.buttonsPanel = buttonsPanel;
    }
}
