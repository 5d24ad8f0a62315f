/*
 * Shows the black-turn nigiri answer dialog, in which the player picks "even" or "odd", each shown
 * with a BLACK-turn image above its button. The code relies on a call order. init builds the two
 * image panels. clean stops any running sound and reads the room from the dialog info.
 * getComponent starts the repeating TakeStones sound only when a room was found. A button press
 * queues a SendNigiriReqAnswerViewEvent carrying the room id, then stops the sound and removes the
 * dialog. The room and the sound scheduler are fields shared by all of these steps.
 */
package jp.fenravia.igoan.client.v3.view.dialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.ScheduledExecutorService;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.RoomDialogInfo;
import jp.fenravia.igoan.client.v3.view.NigiriImagePanel;
import jp.fenravia.igoan.client.v3.view.event.SendNigiriReqAnswerViewEvent;
import jp.fenravia.igoan.client.view.ViewResourceManager;
import jp.fenravia.igoan.protocol.domain.Turn;

/**
 * ニギリ応答ダイアログ(黒先･白後).
 */
public class NigiriTurnBlackDialog extends AbstractDialog {

    /** 奇数ボタン */
    public static final String BUTTON_ODD = "NigiriOdd";

    /** 偶数ボタン */
    public static final String BUTTON_EVEN = "NigiriEven";

    /** ボタン群の幅 */
    protected static final int BUTTONS_WIDTH = 400;

    /** 石[Take]サウンドの再生間隔(ミリ秒) */
    public static final long TAKE_STONE_SOUND_DELAY = 1000L;

    /** ニギリ画像パネル(偶数) */
    private NigiriImagePanel evenImagePanel;    

    /** ニギリ画像パネル(奇数) */
    private NigiriImagePanel oddImagePanel;
    
    /**
     * Room whose id goes into the answer event. clean sets it to null at its start and sets it
     * again only when the dialog info is a RoomDialogInfo with a non-null room; while it is null,
     * getComponent returns null.
     */
    private Room room;
    
    /**
     * Handle returned by playSound for the repeating TakeStones sound. Either button handler shuts
     * it down, and clean shuts it down and clears it.
     */
    private ScheduledExecutorService scheduler;

    /**
     * ダイアログの初期化.
     * <p>
     * ダイアログの表示前に一度だけ呼び出します。
     * </p>
     */
    @Override
    public void init() {
        // スーパークラスの初期化メソッドを呼び出します。
        super.init();

        ViewResourceManager resManager = getViewManager().getViewResourceManager();

        // ニギリ画像パネル(偶数)を作成します。
        NigiriImagePanel evenImagePanel = new NigiriImagePanel(resManager);
        // Both panels are marked as the player's own and given the BLACK turn; addButton later
        // places the even panel with the BUTTON_EVEN button and the odd panel with the BUTTON_ODD
        // button.
        evenImagePanel.setTurn(Turn.BLACK.toString());
        evenImagePanel.setEven();
        evenImagePanel.setOwn(true);
        setEvenImagePanel(evenImagePanel);

        // ニギリ画像パネル(奇数)を作成します。
        NigiriImagePanel oddImagePanel = new NigiriImagePanel(resManager);
        oddImagePanel.setTurn(Turn.BLACK.toString());
        oddImagePanel.setOdd();
        oddImagePanel.setOwn(true);
        // Once both panels are stored, the button area gets a width of 400 and a height of the
        // even panel's preferred height plus 50 plus 30, so a 200 pixel panel gives 280; the odd
        // panel's height is not consulted.
        setOddImagePanel(oddImagePanel);

        // ボタン群のサイズを設定します。
        getButtonPanel().setPreferredSize(
                new Dimension(BUTTONS_WIDTH, evenImagePanel.getPreferredSize().height + 50 + 30));
    }
    
    /**
     * The scheduler is shut down before the dialog info is checked, so a sound from an earlier
     * display stops even when no room is found. If the info is not a RoomDialogInfo or its room is
     * null, the method returns early, skipping super.clean and leaving the room null.
     */
    public void clean() {
        
        setRoom(null);
        
        if (null != getScheduler()) {
            getScheduler().shutdown();
            setScheduler(null);
        }

        if (!(getDialogInfo() instanceof RoomDialogInfo)) {
            return;
        }

        RoomDialogInfo dialogInfo = (RoomDialogInfo) getDialogInfo();
        // ダイアログ情報からルームを取得します。
        Room room = dialogInfo.getRoom();
        if (null == room) {
            return;
        }

        setRoom(room);
        
        super.clean();
    }
    
    /**
     * コンポーネント取得.
     * <p>
     * 表示するコンポーネントを取得します。
     * </p>
     * 
     * @return 表示するコンポーネント
     */
    @Override
    public JComponent getComponent() {

        // Without a room, no sound is started and no component is produced.
        if (null == getRoom()) {
            return null;
        }

        // 石[Take]サウンドを再生します。
        ScheduledExecutorService scheduler = getViewManager().playSound("TakeStones", 0, TAKE_STONE_SOUND_DELAY);
        
        // Kept so that a button press or the next clean can stop the sound.
        setScheduler(scheduler);

        return super.getComponent();
    }
    
    /**
     * ニギリ応答イベントを追加します.
     * 
     * @param answer 応答
     */
    private void addNigiriReqAnsEvent(String answer) {
        // getRoom() must be non-null here, which holds only after clean has found a room; answer
        // is the literal "even" or "odd" passed by the two button handlers.
        SendNigiriReqAnswerViewEvent event = new SendNigiriReqAnswerViewEvent();
        event.setRoomId(getRoom().getId());
        event.setTurn(Turn.BLACK.toString());
        event.setAnswer(answer);
        getViewManager().addEvent(event);
    }
    
    /**
     * ボタンを追加します.
     * <p>
     * このダイアログに、指定したキーのボタンを追加します。
     * </p>
     * 
     * @param name ボタンのキー
     * @param button ボタン
     */
    @Override
    public void addButton(String name, JButton button) {

        // 新しいパネルを生成します。
        JPanel panel = createPanel();
        panel.setBorder(null);
        panel.setLayout(new GridBagLayout());

        // 画像とボタンのGridBagConstraintsを設定します。
        GridBagConstraints c = new GridBagConstraints();
        // Row 0 holds the image with 10 pixels above and below, centered at its preferred size.
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(10, 0, 10, 0);

        // キーが偶数の場合は、偶数画像を追加します。
        if (BUTTON_EVEN.equals(name)) {
            panel.add(getEvenImagePanel(), c);
            button.addActionListener(new ActionListener() {
                /**
                 * {@inheritDoc}
                 */
                public void actionPerformed(ActionEvent e) {
                    // The handler queues the answer first, then stops the sound, then asks the
                    // model manager to remove the dialog. The scheduler field stays set, so a
                    // later clean calls shutdown again, which has no further effect on an
                    // ExecutorService.
                    addNigiriReqAnsEvent("even");
                    if (null != getScheduler()) {
                        getScheduler().shutdown();
                    }
                    getModelManager().removeDialog(getDialogInfo());
                }
            });
        }
        // キーが奇数の場合は、奇数画像を追加します。
        else if (BUTTON_ODD.equals(name)) {
            panel.add(getOddImagePanel(), c);
            button.addActionListener(new ActionListener() {
                /**
                 * {@inheritDoc}
                 */
                public void actionPerformed(ActionEvent e) {
                    addNigiriReqAnsEvent("odd");
                    if (null != getScheduler()) {
                        getScheduler().shutdown();
                    }
                    getModelManager().removeDialog(getDialogInfo());
                }
            });
        }

        // ボタンを追加します。
        c.gridx = 0;
        // A name matching neither key still gets its button in row 1, but with no image and no
        // listener from this class.
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(10, 0, 0, 0);
        panel.add(button, c);

        // 画像とボタンのパネルを、ダイアログに追加します。
        getButtonPanel().add(name, panel);
    }

    public Room getRoom() {
        return room;
    }

    public void setRoom(Room room) {
        this.room = room;
    }

    public NigiriImagePanel getEvenImagePanel() {
        return evenImagePanel;
    }

    public void setEvenImagePanel(NigiriImagePanel evenImagePanel) {
        this.evenImagePanel = evenImagePanel;
    }

    public NigiriImagePanel getOddImagePanel() {
        return oddImagePanel;
    }

    public void setOddImagePanel(NigiriImagePanel oddImagePanel) {
        this.oddImagePanel = oddImagePanel;
    }

    public ScheduledExecutorService getScheduler() {
        return scheduler;
    }

    public void setScheduler(ScheduledExecutorService scheduler) {
        this.scheduler = scheduler;
    }

}
