/*
 * Builds and runs the board-navigation strip of a room. It holds a move spinner, step, skip, first
 * and last buttons, an auto-play toggle, speed buttons with a speed spinner, a move slider, a
 * return-to-main-line button and a close button. initComponent creates the widgets and their
 * listeners, asignComponent fetches them back by name into the fields, setLayout (through
 * rebounds) places them, and releaseComponent clears the fields. Every navigation path ends in
 * setCurrentMove, which queues an event instead of changing the board itself. clean() picks the
 * room for the current tab and which IgoBoard to follow, and update() copies the room's navigation
 * config and board position back into the widgets. Auto-play is a TimerTask on the daemon
 * java.util.Timer made in init(), which clicks the next button once per interval.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.metal.MetalSliderUI;

import jp.fenravia.igoan.board.Turn;
import jp.fenravia.igoan.client.domain.IgoBoard;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.v3.model.InUseFunc;
import jp.fenravia.igoan.client.v3.model.TimerFunc;
import jp.fenravia.igoan.client.v3.view.controller.SetCurrentMoveNumController;
import jp.fenravia.igoan.client.v3.view.event.RoomViewEvent;
import jp.fenravia.igoan.client.v3.view.event.RoomViewEventImpl;
import jp.fenravia.igoan.client.v3.view.event.SendCommonBoardMoveNumViewEvent;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;
import jp.fenravia.igoan.protocol.domain.Move;
import jp.fenravia.igoan.protocol.event.GotoMoveRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 盤ナビゲーション画面クラス
 */
public class IgoBoardNaviScreen extends AbstractScreen {

    /**
     * ロガー
     */
    private static final Logger log = LoggerFactory.getLogger(IgoBoardNaviScreen.class);

    /**
     * ボタン連続押し時間ms
     */
    private static final int AUTO_PRESS_TIME = 100;

    /**
     * 遅延時間(s)
     */
    private static final int DELAY_TIME = 2;

    /**
     * 上部余白
     */
    private static final int TOP_SPACE = 8;

    /**
     * スクリーン縦
     */
    public static int SCREEN_HEIGHT = 91;

    /**
     * スクリーン横
     */
    public static int SCREEN_WIDTH = 612;

    /**
     * インターバル時間(s)：長
     */
    public static final Double LONG_INTERVAL = new Double(2.0);

    /**
     * インターバル時間(s)：中
     */
    public static final Double MEDIUM_INTERVAL = new Double(1.0);

    /**
     * インターバル時間(s)：短
     */
    public static final Double SHORT_INTERVAL = new Double(0.5);

    /**
     * 手数入力スピナーの最大値
     */
    private static final int MAX_MOVE_SPINER_VALUE = 999;

    /**
     * 手数入力スピナーの最小値
     */
    private static final int MIN_MOVE_SPINER_VALUE = 0;

    /**
     * 手数入力スピナーの増減値
     */
    private static final int STEP_MOVE_SPINER_VALUE = 1;

    /**
     * 速度入力スピナーの初期値
     */
    private static final float INIT_SPEED_SPINER_VALUE = 1.0F;

    /**
     * 速度入力スピナーの最大値
     */
    private static final float MAX_SPEED_SPINER_VALUE = 5.0F;

    /**
     * 速度入力スピナーの最小値
     */
    private static final float MIN_SPEED_SPINER_VALUE = 0.5F;

    /**
     * 速度入力スピナーの増減値
     */
    private static final float STEP_SPEED_SPINER_VALUE = 0.5F;

    /**
     * スライダーの最大値
     */
    private static final int MAX_SLIDER_VALUE = 500;

    /**
     * スライダーの最小値
     */
    private static final int MIN_SLIDER_VALUE = 0;

    /**
     * 手数入力スピナー部コンポーネント名
     */
    public static final String NAME_MOVE_COUNT_TITLE = "moveCountTitle";

    /**
     * 手数入力スピナー部コンポーネント名
     */
    public static final String NAME_MOVE_COUNT = "moveCount";

    /**
     * 最初へボタンコンポーネント名
     */
    public static final String NAME_FIRST_BUTTON = "firstButton";

    /**
     * 10手戻るボタンコンポーネント名
     */
    public static final String NAME_SKIP_BACK_BUTTON = "skipBackButton";

    /**
     * 1手戻るボタンコンポーネント名
     */
    public static final String NAME_UNDO_BUTTON = "undoButton";

    /**
     * 自動ボタンコンポーネント名
     */
    public static final String NAME_TOGGLE_AUTO = "toggleAuto";

    /**
     * 巻き戻しボタンコンポーネント名
     */
    public static final String NAME_RETURN_MASTER_BOARD = "returnMasterBoard";

    /**
     * 1手進むボタンコンポーネント名
     */
    public static final String NAME_NEXT_BUTTON = "nextButton";

    /**
     * 10手進むボタンコンポーネント名
     */
    public static final String NAME_SKIP_BUTTON = "skipButton";

    /**
     * 最後へボタンコンポーネント名
     */
    public static final String NAME_LAST_BUTTON = "lastButton";

    /**
     * おそいボタンコンポーネント名
     */
    public static final String NAME_SLOWLY_BUTTON = "slowlyButton";

    /**
     * ふつうボタンコンポーネント名
     */
    public static final String NAME_NORMAL_BUTTON = "normalButton";

    /**
     * はやいボタンコンポーネント名
     */
    public static final String NAME_FAST_BUTTON = "fastButton";

    /**
     * 速度スピナーコンポーネント名
     */
    public static final String NAME_INTERVAL = "interval";

    /**
     * スライダーコンポーネント名
     */
    public static final String NAME_SLIDER = "slider";

    /**
     * 閉じるボタンコンポーネント名
     */
    public static final String NAME_CLOSE_BUTTON = "closeButton";

    /**
     * 手数入力スピナー部
     */
    private JLabel moveCountTitle;

    /**
     * 手数入力スピナー
     */
    private JSpinner moveCount;

    /**
     * 最初へボタン
     */
    private JButton firstButton;

    /**
     * 10手戻るボタン
     */
    private JButton skipBackButton;

    /**
     * 1手戻るボタン
     */
    private JButton undoButton;

    /**
     * 自動ボタン
     */
    private JToggleButton toggleAuto;

    /**
     * 巻き戻しボタン
     */
    private JButton returnMasterBoardButton;

    /**
     * 1手進むボタン
     */
    private JButton nextButton;

    /**
     * 10手進むボタン
     */
    private JButton skipButton;

    /**
     * 最後へボタン
     */
    private JButton lastButton;

    /**
     * おそいボタン
     */
    private JButton slowlyButton;

    /**
     * ふつうボタン
     */
    private JButton normalButton;

    /**
     * はやいボタン
     */
    private JButton fastButton;

    /**
     * 速度スピナー
     */
    private JSpinner interval;

    /**
     * スライダー
     */
    private JSlider slider;

    /**
     * 閉じるボタン
     */
    private JButton closeButton;

    /**
     * ルームモデル
     */
    private Room room;

    /**
     * 囲碁盤
     */
    private IgoBoard igoBoard;

    /**
     * タイマー
     */
    private Timer timer;

    /**
     * 自動再生タイマータスク
     */
    private TimerTask autoMoveTimerTask;

    /**
     * スライダー用MouseInputAdapter
     */
    private class SliderMouseInputAdapter extends MouseInputAdapter {

        /**
         * スライダー上でのマウスイベント処理
         * 
         * @param e
         */
        private void setCurrentMoveNum(MouseEvent e) {
            // The slider value is used directly as a move number. update() sets its maximum to the
            // move-list size, so slider positions 0..size map one to one onto moves.
            JSlider js = (JSlider) e.getSource();
            int value = js.getValue();

            // setCurrentMove ignores a value equal to the board's current move, so repeated mouse
            // events at the same position queue nothing.
            setCurrentMove(value);
        }

        /* (非 Javadoc)
         * @see javax.swing.event.MouseInputAdapter#mouseReleased(java.awt.event.MouseEvent)
         */
        @Override
        public void mouseReleased(MouseEvent e) {

            // Release always applies the final position, even in common-board view where drags are
            // skipped. In that view one drag therefore sends at most one move request.
            setCurrentMoveNum(e);

        }

        /* (非 Javadoc)
         * @see javax.swing.event.MouseInputAdapter#mouseDragged(java.awt.event.MouseEvent)
         */
        @Override
        public void mouseDragged(MouseEvent e) {
            // In common-board view each setCurrentMove queues a SendCommonBoardMoveNumViewEvent.
            // Returning here holds the position back until release instead of queuing one event
            // per drag step.
            if (getRoom().getRoomEnvConfig().isCommonBoardView()) {
                return;
            }
            setCurrentMoveNum(e);

        }

    }

    /**
     * 現在の手数を設定します。
     * 
     * @param currentMoveNum 現在の手数
     */
    public void setCurrentMove(int currentMoveNum) {
        // Besides skipping no-op moves, this check stops feedback. update() and clean() set the
        // spinner from the board, that fires the spinner's ChangeListener back into this method
        // with the same number, and the method returns here without queuing an event.
        if (getIgoBoard().getCurrentMoveNum() == currentMoveNum) {
            return;
        }
        // The board is never changed directly. In common-board view the change goes out as a
        // shared-board event; otherwise it goes out as a local room event.
        if (getRoom().getRoomEnvConfig().isCommonBoardView()) {
            // The shared-board event carries only the room id and the target move number.
            SendCommonBoardMoveNumViewEvent event = new SendCommonBoardMoveNumViewEvent();
            event.setRoomId(getRoom().getId());
            event.setMoveNum(currentMoveNum);
            getModelManager().getViewModelManager().addEvent(event);

        } else {
            // The local event is a generic RoomViewEvent named "setCurrentMoveNum", carrying the
            // number under SetCurrentMoveNumController.MOVE_NUM, for the view model manager's
            // queue.
            RoomViewEvent event = new RoomViewEventImpl();
            event.setName("setCurrentMoveNum");
            event.getValue().put(SetCurrentMoveNumController.MOVE_NUM, currentMoveNum);
            event.setRoom(getRoom());
            getModelManager().getViewModelManager().addEvent(event);
        }

    }

    /**
     * 自動再生タイマータスクを作成します。
     * 
     * @return 自動再生タイマータスク
     */
    private TimerTask createAutoMoveTimerTask() {
        // A new task is built every time because java.util.Timer refuses to schedule a TimerTask
        // that was already scheduled or cancelled.
        TimerTask task = new TimerTask() {
            public void run() {
                // When the model manager's current tab is no longer this room's tab, the tick
                // cancels the task held in the field and stops. Auto-play for a room therefore
                // ends once another tab is current.
                if (getRoom().getTabId().intValue() != getModelManager().getTabId()) {
                    destroyTimerTask();
                    return;
                }

                // After releaseComponent nulls the buttons, ticks do nothing until the task is
                // cancelled or the components are assigned again.
                if (null == getNextButton()) {
                    return;
                }
                // At the last move (current equals list size) no click happens, but the task keeps
                // running. Auto-play therefore continues by itself if more moves are appended.
                if (getIgoBoard().getCurrentMoveNum() != getIgoBoard().getBoard().getMoveList().size()) {
                    // doClick shows the pressed state for AUTO_PRESS_TIME (100 ms) and fires the
                    // next button's listeners. Auto-play thus reuses that button's sound choice,
                    // clamping and setCurrentMove call.
                    getNextButton().doClick(AUTO_PRESS_TIME);
                }

            }
        };

        return task;
    }

    /**
     * 新しく自動再生タイマータスクを開始します。
     * 
     * @param delay 初回遅延間隔时间(ms)
     * @param period 間隔時間(ms)
     */
    private void startNewAutoMoveTimerTask(long delay, long period) {
        // Cancelling first keeps at most one auto-play task scheduled through the field.
        destroyTimerTask();
        setAutoMoveTimerTask(createAutoMoveTimerTask());
        // Timer.schedule with a period is fixed-delay. With the spinner at 1.0 and a delay of 500,
        // the first tick comes after 500 ms and the next ones about every 1000 ms.
        getTimer().schedule(getAutoMoveTimerTask(), delay, period);
    }

    /**
     * 実行インターバル(ms)を取得します。
     * 
     * @return インターバル(ms)
     */
    private int getIntervalMillis() {
        // The spinner model was built from float constants, which widen to double in
        // SpinnerNumberModel, so its value is a Double. Example: 0.5 gives 500 ms, 2.0 gives 2000
        // ms, 5.0 gives 5000 ms.
        return (int) (((Double) getInterval().getValue()).doubleValue() * 1000);
    }

    /**
     * タイマータスクを破棄します。
     */
    private void destroyTimerTask() {
        // Calling this with no task present does nothing, so callers may call it unconditionally.
        if (getAutoMoveTimerTask() != null) {
            // cancel() stops future runs; a run already in progress still finishes. The field is
            // cleared so the next start builds a fresh task.
            getAutoMoveTimerTask().cancel();
            setAutoMoveTimerTask(null);
        }
    }

    /* (非 Javadoc)
     * @see jp.fenravia.igoan.client.v3.view.screen.AbstractScreen#init()
     */
    @Override
    public void init() {
        // timer を初期化
        setTimer(new Timer(true));
    }

    /**
     * スライダーUI
     */
    private class SliderUI extends MetalSliderUI {

        /**
         * スライダーノブ画像
         */
        private ImageResource sliderKnobImage;

        /**
         * スライダーバー画像
         */
        private ImageResource sliderBarImage;

        /* (非 Javadoc)
         * @see javax.swing.plaf.metal.MetalSliderUI#paintThumb(java.awt.Graphics)
         */
        @Override
        public void paintThumb(Graphics g) {
            // The knob image replaces the Metal thumb and is drawn at the thumb rectangle's origin
            // at its own size. The thumb icons put into UIManager in initComponent make Metal size
            // thumbRect from the same image.
            Graphics2D g2 = (Graphics2D) g;
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            BufferedImage image = getSliderKnobImage().getImage();
            // Passing null as the observer is fine here because a BufferedImage is already fully
            // loaded.
            g2.drawImage(image, thumbRect.x, thumbRect.y,
                image.getWidth(), image.getHeight(), null);

        }

        /* (非 Javadoc)
        * @see javax.swing.plaf.metal.MetalSliderUI#paintTrack(java.awt.Graphics)
        */
        @Override
        public void paintTrack(Graphics g) {
            // The track is replaced by the bar image, drawn at its own height and stretched
            // horizontally.
            Graphics2D g2 = (Graphics2D) g;
            BufferedImage image = getSliderBarImage().getImage();
            // Vertically the bar is centred on trackRect and raised 1 px. Horizontally it starts
            // at x=2 and has width trackRect.width + 2*(trackRect.x-2), so it overhangs both ends
            // equally. Example: trackRect.x=10 and width=395 give a bar from 2 to 413, 8 px past
            // the track on each side.
            g2.drawImage(image, 2, trackRect.y + (trackRect.height - image.getHeight()) / 2 - 1,
                trackRect.width + (trackRect.x - 2) * 2, image.getHeight(), null);
        }

        /**
         * スライダーノブ画像を取得します。
         * 
         * @return スライダーノブ画像
         */
        public ImageResource getSliderKnobImage() {
            // paintThumb dereferences this image, so it must be set before the first paint;
            // initComponent sets it before calling slider.setUI.
            return sliderKnobImage;
        }

        /**
         * スライダーノブ画像を設定します。
         * 
         * @param sliderKnobImage スライダーノブ画像
         */
        public void setSliderKnobImage(ImageResource sliderKnobImage) {
            this.sliderKnobImage = sliderKnobImage;
        }

        /**
         * スライダーバー画像を取得します。
         * 
         * @return スライダーバー画像
         */
        public ImageResource getSliderBarImage() {
            // paintTrack dereferences this image too; initComponent sets it alongside the knob
            // image.
            return sliderBarImage;
        }

        /**
         * スライダーバー画像を設定します。
         * 
         * @param sliderBarImage スライダーバー画像
         */
        public void setSliderBarImage(ImageResource sliderBarImage) {
            this.sliderBarImage = sliderBarImage;
        }

    }

    /* (非 Javadoc)
     * @see jp.fenravia.igoan.client.v3.view.screen.AbstractScreen#initComponent()
     */
    @Override
    public void initComponent(ScreenPanel panel) {
        // With a null layout, component positions come only from setLayout, which rebounds calls.
        panel.setLayout(null);

        // Every image used by this screen is looked up by resource name through this manager.
        ViewResourceManager resManager = getViewManager().getViewResourceManager();

        // 手数タイトル
        JLabel moveCountTitle = new JLabel();
        // The title is an image, not text. setLayout sizes the label from this icon's dimensions.
        moveCountTitle.setIcon(
            new ImageIcon(resManager.getImageResource(ImageResource.Image.TITLE_MOVE_CNT.getResourceName()).getImage())
        );
        // Each component is registered under a NAME_ constant so asignComponent can fetch it back.
        // The locals here shadow the fields, which stay null until asignComponent runs.
        panel.addComponent(NAME_MOVE_COUNT_TITLE, moveCountTitle);

        // 手数スピナー
        JSpinner moveCount = new JSpinner(new SpinnerNumberModel(
            MIN_MOVE_SPINER_VALUE,
            MIN_MOVE_SPINER_VALUE,
            MAX_MOVE_SPINER_VALUE,
            STEP_MOVE_SPINER_VALUE
        ));

        // The spinner allows 0..999 in steps of 1 and starts at 0.
        moveCount.addChangeListener(new ChangeListener() {
            /**
             * 手数スピナーに入力された値で現在手数を設定します。
             * 
             * @param e ChangeEvent
             */
            public void stateChanged(ChangeEvent e) {
                // The value is read through the field, not the local variable, so this listener
                // needs asignComponent to have run.
                Integer currentMoveNum = (Integer) getMoveCount().getValue();

                // Programmatic setValue calls from update() and clean() also land here;
                // setCurrentMove drops them when they match the board's current move.
                setCurrentMove(currentMoveNum.intValue());
            }
        });
        panel.addComponent(NAME_MOVE_COUNT, moveCount);

        // 最初から再生ボタン
        JButton firstButton = new JButton();
        // Buttons configured here with a sound name don't call playSound in their listeners. The
        // skip, undo and next buttons are configured without one and choose their own sound inside
        // the listener.
        getViewManager().setButtonConfig(firstButton, ImageResource.Button.FIRST_MOVE, "ClickSucc");
        firstButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Move 0 is the position before any stone is played.
                setCurrentMove(0);
            }
        });
        panel.addComponent(NAME_FIRST_BUTTON, firstButton);

        // 10手戻るボタン
        JButton skipBackButton = new JButton();
        getViewManager().setButtonConfig(skipBackButton, ImageResource.Button.N_BACK);
        skipBackButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The skip size comes from the user config. Example with skip 10: at move 25 the
                // target is 15 with "ClickSucc"; at move 7 the target is -3, clamped to 0 with
                // "ClickMiss".
                int currentMoveNum = getIgoBoard().getCurrentMoveNum()
                    - getModelManager().getUserConfig().getSkipMoveNum();
                String soundName;
                if (currentMoveNum < 0) {
                    soundName = "ClickMiss";
                    currentMoveNum = 0;
                } else {
                    soundName = "ClickSucc";
                }
                // The sound plays before the move is queued, so the miss sound still plays when
                // the clamped target equals the current move and nothing is sent.
                getViewManager().playSound(soundName);
                setCurrentMove(currentMoveNum);
            }
        });
        panel.addComponent(NAME_SKIP_BACK_BUTTON, skipBackButton);

        // 1手戻るボタン
        JButton undoButton = new JButton();
        getViewManager().setButtonConfig(undoButton, ImageResource.Button.ONE_BACK);
        undoButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int currentMoveNum = getIgoBoard().getCurrentMoveNum();
                String soundName;
                // With the pre-decrement, pressing at move 0 gives -1, which is clamped back to 0
                // with "ClickMiss"; setCurrentMove(0) then returns without an event.
                if (--currentMoveNum < 0) {
                    soundName = "ClickMiss";
                    currentMoveNum = 0;
                } else {
                    soundName = "ClickSucc";
                }
                getViewManager().playSound(soundName);
                setCurrentMove(currentMoveNum);
            }
        });
        panel.addComponent(NAME_UNDO_BUTTON, undoButton);

        // 自動ボタン
        JToggleButton toggleAuto = new JToggleButton();

        getViewManager().setButtonConfig(toggleAuto, ImageResource.Button.AUTO_MOVE, "ClickSucc");

        // 自動ボタン：自動再生タイマー開始、停止
        toggleAuto.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                // The old task is cancelled whether the toggle turns on or off, so repeated
                // toggling never leaves two tasks running.
                destroyTimerTask();
                // Auto-play starts with no delay, so the first step happens right after the toggle
                // is pressed.
                if (getToggleAuto().isSelected()) {
                    // 自動再生タイマー開始
                    startNewAutoMoveTimerTask(0, getIntervalMillis());
                }
                // The state is kept in the room config: update() re-syncs the toggle from it, and
                // clean() restarts the timer from it when the screen is refreshed.
                getRoom().getIgoBoardNaviConfig().setAutoPlay(getToggleAuto().isSelected());

            }
        });
        panel.addComponent(NAME_TOGGLE_AUTO, toggleAuto);
        // 巻き戻しボタン(マスター盤)
        JButton returnMaster = new JButton();
        getViewManager().setButtonConfig(returnMaster, ImageResource.Button.RETURN_MASTER_BOARD, "ClickSucc");

        // 巻き戻しボタン：本譜へ戻る要求を送信、実行中は二重送信しない
        returnMaster.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                // The func describes "go to main line for this room". Entries already registered
                // are compared with equals to detect a request still in progress.
                InUseFunc inUseFunc = new InUseFunc();
                inUseFunc.setFuncType(InUseFunc.FuncType.GOTO_MOVE);
                inUseFunc.setRoom(getRoom());

                TimerFunc inUseFuncs = getModelManager().getViewModelManager().getTimerFuncs();
                // If an equal entry is registered, the click is dropped with a debug log. A second
                // press therefore sends nothing until that entry leaves the list.
                for (InUseFunc chkInUseFunc : inUseFuncs.getInUseFuncs()) {
                    if (chkInUseFunc.equals(inUseFunc)) {
                        if (log.isDebugEnabled()) {
                            log.debug("Blocked GotoMove(goto trunk) action. room id:" + getRoom().getId());
                        }
                        return;
                    }
                }

                // The request is a "gotoMove" object with cmd "send" for this room, carrying a
                // Move flagged gotoTrunk. It goes on the communication model manager's queue, not
                // the view queue.
                GotoMoveRequest request = new GotoMoveRequest();
                request.setObjectType("gotoMove");
                request.setCmd("send");
                request.setRoomId(getRoom().getId());
                Move move = new Move();
                move.setGotoTrunk(true);
                request.setMove(move);
                getModelManager().getCommModelManager().addEvent(request);
                // The func is registered only after the request is queued. This entry is what
                // blocks later clicks.
                inUseFuncs.add(inUseFunc);

            }
        });
        panel.addComponent(NAME_RETURN_MASTER_BOARD, returnMaster);

        // 速度スピナー
        JSpinner interval = new JSpinner(new SpinnerNumberModel(
            INIT_SPEED_SPINER_VALUE,
            MIN_SPEED_SPINER_VALUE,
            MAX_SPEED_SPINER_VALUE,
            STEP_SPEED_SPINER_VALUE
        ));
        // This listener fires for typed values, arrow steps and the three speed buttons, since
        // those only set this spinner's value.
        interval.addChangeListener(new ChangeListener() {
            /**
             * 速度スピナーの入力に応じて再生速度を変更します。
             * 
             * @param e ChangeEvent
             */
            public void stateChanged(ChangeEvent e) {
                // A running timer is restarted with half the new interval as its first delay.
                // Example: switching to 2.0 s gives a first tick after 1000 ms, then one every
                // 2000 ms.
                if (getToggleAuto().isSelected()) {
                    // 新しいタイマーを開始する
                    startNewAutoMoveTimerTask(getIntervalMillis() / 2, getIntervalMillis());
                }
                // The interval is stored even when auto-play is off, so clean() and update() can
                // use it later.
                getRoom().getIgoBoardNaviConfig().setIntervalTime(((Double) getInterval().getValue()).doubleValue());

            }
        });
        panel.addComponent(NAME_INTERVAL, interval);

        // 1手進むボタン
        JButton nextButton = new JButton();
        getViewManager().setButtonConfig(nextButton, ImageResource.Button.ONE_FORWARD);
        nextButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int currentMoveNum;
                int lastMoveNum;
                // Current move and list size are read together under the IgoBoard monitor. The
                // pair stays consistent against other code that updates the board while holding
                // that same monitor.
                synchronized (getIgoBoard()) {
                    currentMoveNum = getIgoBoard().getCurrentMoveNum();
                    lastMoveNum = getIgoBoard().getBoard().getMoveList().size();
                }

                String moveSoundName;
                // Move numbers count played moves while the list is 0-based, so index
                // currentMoveNum is the next move. Example: at move 3, get(3) is the fourth move.
                if (currentMoveNum < lastMoveNum) {
                    jp.fenravia.igoan.board.Move move = getIgoBoard().getBoard().getMoveList()
                        .get(currentMoveNum);
                    // A position of -1 marks a pass and plays "Pass". Otherwise the colour alone
                    // picks the sound: black gives "SelfMove", white gives "OpponentMove".
                    if (-1 == move.getPosition()) {
                        moveSoundName = "Pass";
                    } else {
                        if (Turn.BLACK == move.getTurn()) {
                            moveSoundName = "SelfMove";
                        } else {
                            moveSoundName = "OpponentMove";
                        }
                    }
                } else {
                    // At the end of the list the miss sound plays and the move stays at the last
                    // one.
                    moveSoundName = "ClickMiss";
                    currentMoveNum = lastMoveNum;
                }
                getViewManager().playSound(moveSoundName);

                // The increment is capped at the list size. Example: at 3 of 10 the target is 4;
                // at 10 of 10 it becomes 11 and is capped to 10, so setCurrentMove sees no change
                // and sends nothing.
                currentMoveNum = lastMoveNum < ++currentMoveNum ? lastMoveNum : currentMoveNum;

                setCurrentMove(currentMoveNum);
            }
        });
        panel.addComponent(NAME_NEXT_BUTTON, nextButton);

        // 10手進むボタン
        JButton skipButton = new JButton();
        getViewManager().setButtonConfig(skipButton, ImageResource.Button.N_FORWARD);
        skipButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                int currentMoveNum;
                int lastMoveNum;
                synchronized (getIgoBoard()) {
                    currentMoveNum = getIgoBoard().getCurrentMoveNum();
                    lastMoveNum = getIgoBoard().getBoard().getMoveList().size();
                }

                // Example with skip 10 and 100 moves: at 95 the sum 105 exceeds 100, so it is
                // clamped to 100 with "ClickMiss". At 90 the target is exactly 100, which counts
                // as success.
                currentMoveNum += getModelManager().getUserConfig().getSkipMoveNum();
                String soundName;
                if (lastMoveNum < currentMoveNum) {
                    soundName = "ClickMiss";
                    currentMoveNum = lastMoveNum;
                } else {
                    soundName = "ClickSucc";
                }
                getViewManager().playSound(soundName);

                setCurrentMove(currentMoveNum);
            }
        });
        panel.addComponent(NAME_SKIP_BUTTON, skipButton);

        // 最後まで再生ボタン(最後へ)
        JButton lastButton = new JButton();
        getViewManager().setButtonConfig(lastButton, ImageResource.Button.LAST_MOVE, "ClickSucc");
        lastButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The list size is the move number after every recorded move has been played.
                int lastMoveNum = getIgoBoard().getBoard().getMoveList().size();
                setCurrentMove(lastMoveNum);
            }
        });
        panel.addComponent(NAME_LAST_BUTTON, lastButton);

        // おそいボタン
        JButton slowlyButton = new JButton();
        getViewManager().setButtonConfig(slowlyButton, ImageResource.Button.SLOW_SPEED, "ClickSucc");
        // Setting the spinner fires its ChangeListener, which restarts a running timer and saves
        // the interval. Pressing again when the value is already LONG_INTERVAL (2.0 s) fires no
        // change.
        slowlyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // 速度を「おそい」に変更する
                getInterval().setValue(LONG_INTERVAL);
            }
        });
        panel.addComponent(NAME_SLOWLY_BUTTON, slowlyButton);

        // ふつうボタン
        JButton normalButton = new JButton();
        getViewManager().setButtonConfig(normalButton, ImageResource.Button.NORMAL_SPEED, "ClickSucc");
        // MEDIUM_INTERVAL is 1.0 s, which matches the speed spinner's starting value.
        normalButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // 速度を「普通」に変更する
                getInterval().setValue(MEDIUM_INTERVAL);
            }
        });
        panel.addComponent(NAME_NORMAL_BUTTON, normalButton);

        // はやいボタン
        JButton fastButton = new JButton();
        getViewManager().setButtonConfig(fastButton, ImageResource.Button.FAST_SPEED, "ClickSucc");
        // SHORT_INTERVAL is 0.5 s, which equals the speed spinner's minimum.
        fastButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // 速度を「はやい」に変更する
                getInterval().setValue(SHORT_INTERVAL);
            }
        });
        panel.addComponent(NAME_FAST_BUTTON, fastButton);

        // スライダー
        JSlider slider = new JSlider(JSlider.HORIZONTAL, MIN_SLIDER_VALUE, MAX_SLIDER_VALUE, MIN_SLIDER_VALUE);
        // A non-opaque slider leaves its background unpainted; only the bar and knob images show.
        slider.setOpaque(false);
        // One adapter is registered both as a mouse listener (for release) and as a motion
        // listener (for drag). Without the motion registration, mouseDragged is never called.
        SliderMouseInputAdapter mouseInputAdapter = new SliderMouseInputAdapter();
        slider.addMouseListener(mouseInputAdapter);
        slider.addMouseMotionListener(mouseInputAdapter);
        
        ImageResource sliderKnobImage = resManager.getImageResource(ImageResource.Image.SLIDER_KNOB.getResourceName());
        ImageResource sliderBarImage = resManager.getImageResource(ImageResource.Image.SLIDER_BAR.getResourceName());

        // UIManager defaults are global, so these are set only when missing and values already
        // present are kept. MetalSliderUI reads both keys when it is installed.
        if (null == UIManager.get("Slider.trackWidth")) {
            UIManager.put("Slider.trackWidth", Integer.valueOf(7));
        }
        if (null == UIManager.get("Slider.majorTickLength")) {
            UIManager.put("Slider.majorTickLength", Integer.valueOf(6));
        }
        // Thumb icons are set on every call. Metal sizes thumbRect from the horizontal icon, so
        // the hit area matches the knob image that paintThumb draws.
        ImageIcon thumbIcon = new ImageIcon(sliderKnobImage.getImage());
        UIManager.put("Slider.horizontalThumbIcon", thumbIcon);
        UIManager.put("Slider.verticalThumbIcon", thumbIcon);
        // Both images go onto the UI before setUI installs it, because painting may begin soon
        // after installation.
        MetalSliderUI ui = new SliderUI();
        ((SliderUI) ui).setSliderKnobImage(sliderKnobImage);
        ((SliderUI) ui).setSliderBarImage(sliderBarImage);
        slider.setUI(ui);
        
        panel.addComponent(NAME_SLIDER, slider);

        // 閉じるボタン
        JButton closeButton = new JButton();
        // Focus painting is turned off so no focus outline appears over the cross image.
        closeButton.setFocusPainted(false);
        getViewManager().setButtonConfig(closeButton, ImageResource.Button.CROSS_MARK, "ClickSucc");
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // ルームの盤ナビ表示をオフにして画面に反映する
                getRoom().getIgoBoardNaviConfig().setDispBoardNavi(false);
                // Only the room flag changes here; update() hides the panel from that flag. The
                // "rebounds" event is queued with no value.
                getModelManager().getViewModelManager().addNoValueEvent("rebounds");
            }
        });
        panel.addComponent(NAME_CLOSE_BUTTON, closeButton);
    }

    /* (非 Javadoc)
     * @see jp.fenravia.igoan.client.v3.view.screen.AbstractScreen#asignComponent()
     */
    @Override
    public void asignComponent(ScreenPanel panel) {
        // Components are fetched with the same names and types registered in initComponent; a
        // mismatch fails at these casts.
        setMoveCountTitle((JLabel) panel.getComponent(NAME_MOVE_COUNT_TITLE));
        setMoveCount((JSpinner) panel.getComponent(NAME_MOVE_COUNT));
        setFirstButton((JButton) panel.getComponent(NAME_FIRST_BUTTON));
        setSkipBackButton((JButton) panel.getComponent(NAME_SKIP_BACK_BUTTON));
        setUndoButton((JButton) panel.getComponent(NAME_UNDO_BUTTON));
        setToggleAuto((JToggleButton) panel.getComponent(NAME_TOGGLE_AUTO));
        setInterval((JSpinner) panel.getComponent(NAME_INTERVAL));
        setNextButton((JButton) panel.getComponent(NAME_NEXT_BUTTON));
        setSkipButton((JButton) panel.getComponent(NAME_SKIP_BUTTON));
        setLastButton((JButton) panel.getComponent(NAME_LAST_BUTTON));
        setSlowlyButton((JButton) panel.getComponent(NAME_SLOWLY_BUTTON));
        setNormalButton((JButton) panel.getComponent(NAME_NORMAL_BUTTON));
        setFastButton((JButton) panel.getComponent(NAME_FAST_BUTTON));
        setSlider((JSlider) panel.getComponent(NAME_SLIDER));
        setCloseButton((JButton) panel.getComponent(NAME_CLOSE_BUTTON));

        // The return button is assigned last, but setLayout and update both need it, so it must be
        // set before either runs.
        setReturnMasterBoardButton((JButton) panel.getComponent(NAME_RETURN_MASTER_BOARD));
    }

    /* (非 Javadoc)
     * @see jp.fenravia.igoan.client.v3.view.screen.AbstractScreen#releaseComponent()
     */
    @Override
    public void releaseComponent() {
        // After this every getter returns null. The auto-play task then skips its ticks because
        // the next button is gone.
        setMoveCountTitle(null);
        setMoveCount(null);
        setFirstButton(null);
        setSkipBackButton(null);
        setUndoButton(null);
        setToggleAuto(null);
        setInterval(null);
        setNextButton(null);
        setSkipButton(null);
        setLastButton(null);
        setSlowlyButton(null);
        setNormalButton(null);
        setFastButton(null);
        setSlider(null);
        setCloseButton(null);
        setReturnMasterBoardButton(null);
    }

    /**
     * コンポーネントのレイアウトを設定します。
     */
    private void setLayout() {
        // 上部マージン
        int y = TOP_SPACE + 9;

        // x=75 is the left edge shared by the button row and the slider, to the right of the title
        // column at x=15. The row itself sits at y = TOP_SPACE+9 = 17.
        int initLeft = 75;
        
        // The label is sized from its icon, so the icon set in initComponent must be present.
        getMoveCountTitle().setBounds(new Rectangle(
            15,
            y,
            getMoveCountTitle().getIcon().getIconWidth(),
            getMoveCountTitle().getIcon().getIconHeight()));
        
        Rectangle titleBounds = getMoveCountTitle().getBounds();
        // The move spinner sits right under the title, at the same x and width, and 21 px tall.
        getMoveCount().setBounds(new Rectangle(
            titleBounds.x,
            titleBounds.y + titleBounds.height,
            titleBounds.width,
            21));

        getFirstButton().setBounds(initLeft, y, getFirstButton().getIcon().getIconWidth(),
            getFirstButton().getIcon().getIconHeight());
        // Each button starts where the previous one ends (x + width) and takes its icon's size.
        // Example: if the first button is 30 px wide at x=75, this one starts at 105.
        getSkipBackButton().setBounds(getFirstButton().getBounds().x + getFirstButton().getBounds().width, y,
            getSkipBackButton().getIcon().getIconWidth(), getSkipBackButton().getIcon().getIconHeight());
        getUndoButton().setBounds(getSkipBackButton().getBounds().x + getSkipBackButton().getBounds().width, y,
            getUndoButton().getIcon().getIconWidth(), getUndoButton().getIcon().getIconHeight());
        getToggleAuto().setBounds(getUndoButton().getBounds().x + getUndoButton().getBounds().width, y,
            getToggleAuto().getIcon().getIconWidth(), getToggleAuto().getIcon().getIconHeight());

        // The return button shares the auto toggle's slot. update() shows exactly one of the two
        // depending on common-board view, so they swap in the same place.
        getReturnMasterBoardButton().setBounds(getToggleAuto().getBounds());

        // The forward buttons continue right after that shared slot, whichever of the two is
        // visible.
        getNextButton().setBounds(getToggleAuto().getBounds().x + getToggleAuto().getBounds().width, y,
            getNextButton().getIcon().getIconWidth(), getNextButton().getIcon().getIconHeight());
        getSkipButton().setBounds(getNextButton().getBounds().x + getNextButton().getBounds().width, y,
            getSkipButton().getIcon().getIconWidth(), getSkipButton().getIcon().getIconHeight());
        getLastButton().setBounds(getSkipButton().getBounds().x + getSkipButton().getBounds().width, y,
            getLastButton().getIcon().getIconWidth(), getLastButton().getIcon().getIconHeight());

        // The three speed buttons use fixed x positions (505, 535, 571) at y=34, each sized to its
        // icon.
        getSlowlyButton().setBounds(505, 34 + 0, getSlowlyButton().getIcon().getIconWidth(),
            getSlowlyButton().getIcon().getIconHeight());

        getNormalButton().setBounds(535, 34 + 0, getNormalButton().getIcon().getIconWidth(),
            getNormalButton().getIcon().getIconHeight());

        getFastButton().setBounds(571, 34 + 0, getFastButton().getIcon().getIconWidth(),
            getFastButton().getIcon().getIconHeight());
        
        // The speed spinner sits under the speed buttons; the slider spans 415 px from x=75 at
        // y=55.
        getInterval().setBounds(503, 57, 51, 21);
        getSlider().setBounds(initLeft, 55, 415, 30);

        // The close button sits at the top edge, x=587.
        getCloseButton().setBounds(587, 0, getCloseButton().getIcon().getIconWidth(),
            getCloseButton().getIcon().getIconHeight());
    }

    /* (非 Javadoc)
     * @see jp.fenravia.igoan.client.v3.view.screen.AbstractScreen#clean()
     */
    @Override
    public void clean() {
        // The room is taken from the model manager's current tab. This must come first because
        // every later step reads getRoom().
        setRoom(getModelManager().getEnteredRoomByTabId(getModelManager().getTabId()));
        // Any task left from the previous room is cancelled before a new one may be started.
        destroyTimerTask();
        // In common-board view the shared board is followed and auto-play is never restarted;
        // update() also hides the toggle in that view.
        if (room.getRoomEnvConfig().isCommonBoardView()) {
            setIgoBoard(room.getGame().getCommonIgoBoard());
        } else {
            setIgoBoard(room.getGame().getIgoBoard());

            if (getRoom().getIgoBoardNaviConfig().isAutoPlay()) {
                //ms化された値を再設定
                int intervalTimeMillis = (int) (getRoom().getIgoBoardNaviConfig().getIntervalTime() * 1000);
                // A stored value of zero or less falls back to the current speed spinner value.
                intervalTimeMillis = 0 < intervalTimeMillis ? intervalTimeMillis : getIntervalMillis();
                startNewAutoMoveTimerTask(intervalTimeMillis / 2, intervalTimeMillis);
            }
        }

        // With an empty move list the maximum becomes 0, so the slider has a single position.
        getSlider().setMaximum(getIgoBoard().getBoard().getMoveList().size());
        // This fires the spinner listener with the board's own move number, which setCurrentMove
        // drops as unchanged.
        getMoveCount().setValue(getIgoBoard().getCurrentMoveNum());
        
    }

    /* (非 Javadoc)
     * @see jp.fenravia.igoan.client.v3.view.screen.AbstractScreen#rebounds()
     */
    @Override
    public void rebounds() {
        // The panel takes the screen's bounds first, then its children are placed inside them.
        getScreenPanel().setBounds(getBounds());
        setLayout();
    }

    /* (非 Javadoc)
     * @see jp.fenravia.igoan.client.v3.view.screen.AbstractScreen#draw()
     */
    @Override
    public void draw(Graphics2D g2) {
        ViewResourceManager resManager = getViewManager().getViewResourceManager();
        // The background is drawn at its natural size (scale 1.0 is the identity), shifted down by
        // TOP_SPACE (8 px). The button row is placed 9 px below that shift.
        BufferedImage image = resManager.getImageResource(ImageResource.BackGround.BOARD_NAVI.getResourceName())
            .getImage();
        AffineTransform transform = new AffineTransform();
        transform.scale(1.0, 1.0);
        transform.translate(0, TOP_SPACE);
        g2.drawImage(image, transform, null);
    }

    /* (非 Javadoc)
     * @see jp.fenravia.igoan.client.v3.view.screen.AbstractScreen#update()
     */
    @Override
    public void update() {

        // The panel is shown only while the room's navigation flag is on. The close button clears
        // that flag.
        if (getRoom().getIgoBoardNaviConfig().isDispBoardNavi()) {
            getPanel().setVisible(true);

            boolean commonBoardView = getRoom().getRoomEnvConfig().isCommonBoardView();
            // The toggle and the return button are mutually exclusive: auto-play appears only in
            // own-board view, return-to-main-line only in common-board view.
            getToggleAuto().setVisible(!commonBoardView);

            getReturnMasterBoardButton().setVisible(commonBoardView);

        } else {
            getPanel().setVisible(false);
        }
        // setSelected fires no ActionEvent, so syncing the toggle here does not start or stop the
        // timer; clean() does that from the same config.
        if (getToggleAuto().isSelected() != getRoom().getIgoBoardNaviConfig().isAutoPlay()) {
            getToggleAuto().setSelected(getRoom().getIgoBoardNaviConfig().isAutoPlay());
        }

        // The spinner is synced from the config when they differ, but a non-positive stored value
        // is ignored and the spinner keeps its value.
        if (((Double) getInterval().getValue()).doubleValue() != getRoom().getIgoBoardNaviConfig()
            .getIntervalTime()) {
            double intervalTime = getRoom().getIgoBoardNaviConfig().getIntervalTime();
            if (0 < intervalTime) {
                // This setValue fires the interval listener, which restarts a running timer and
                // writes the same value back to the config.
                getInterval().setValue(intervalTime);
            }
        }

        int maxMoveNum = getIgoBoard().getBoard().getMoveList().size();
        // With no moves, the slider and spinner are left as they are.
        if (0 < maxMoveNum) {
            getSlider().setMaximum(maxMoveNum);
            int currentMoveNum = getIgoBoard().getCurrentMoveNum();
            // The slider has no ChangeListener, only mouse listeners, so setting its value here
            // queues nothing. The spinner's listener drops the unchanged move number.
            getSlider().setValue(currentMoveNum);
            getMoveCount().setValue(currentMoveNum);
        }

    }

    /**
     * 囲碁盤を取得します。
     * 
     * @return 囲碁盤
     */
    public IgoBoard getIgoBoard() {
        return igoBoard;
    }

    /**
     * 囲碁盤を設定します。
     * 
     * @param igoBoard 囲碁盤
     */
    public void setIgoBoard(IgoBoard igoBoard) {
        // clean() sets this, choosing the common board or the room's own board. Every navigation
        // listener reads positions through it.
        this.igoBoard = igoBoard;
    }

    /**
     * ルームを設定します。
     * 
     * @param room ルーム
     */
    public void setRoom(Room room) {
        // clean() sets this from the current tab; the timer task compares its tab id on every
        // tick.
        this.room = room;
    }

    /**
     * ルームを取得します。
     * 
     * @return ルーム
     */
    public Room getRoom() {
        return room;
    }

    /**
     * 手数スピナーを設定します。
     * 
     * @param moveCount 手数スピナー
     */
    public void setMoveCount(JSpinner moveCount) {
        this.moveCount = moveCount;
    }

    /**
     * 手数スピナーを取得します。
     * 
     * @return 手数スピナー
     */
    public JSpinner getMoveCount() {
        return moveCount;
    }

    /**
     * 最初へボタンを設定します。
     * 
     * @param firstButton 最初へボタン
     */
    public void setFirstButton(JButton firstButton) {
        this.firstButton = firstButton;
    }

    /**
     * 最初へボタンを取得します。
     * 
     * @return 最初へボタン
     */
    public JButton getFirstButton() {
        return firstButton;
    }

    /**
     * 10手戻るボタンを設定します。
     * 
     * @param skipBackButton 10手戻るボタン
     */
    public void setSkipBackButton(JButton skipBackButton) {
        this.skipBackButton = skipBackButton;
    }

    /**
     * 10手戻るボタンを取得します。
     * 
     * @return 10手戻るボタン
     */
    public JButton getSkipBackButton() {
        return skipBackButton;
    }

    /**
     * 1手戻るボタンを設定します。
     * 
     * @param undoButton 1手戻るボタン
     */
    public void setUndoButton(JButton undoButton) {
        this.undoButton = undoButton;
    }

    /**
     * 1手戻るボタンを取得します。
     * 
     * @return 1手戻るボタン
     */
    public JButton getUndoButton() {
        return undoButton;
    }

    /**
     * 自動ボタンを設定します。
     * 
     * @param toggleAuto 自動ボタン
     */
    public void setToggleAuto(JToggleButton toggleAuto) {
        this.toggleAuto = toggleAuto;
    }

    /**
     * 自動ボタンを取得します。
     * 
     * @return 自動ボタン
     */
    public JToggleButton getToggleAuto() {
        return toggleAuto;
    }

    /**
     * 1手進むボタンを設定します。
     * 
     * @param nextButton 1手進むボタン
     */
    public void setNextButton(JButton nextButton) {
        this.nextButton = nextButton;
    }

    /**
     * 巻き戻しボタンを取得します。
     * 
     * @return 巻き戻しボタン
     */
    public JButton getReturnMasterBoardButton() {
        return returnMasterBoardButton;
    }

    /**
     * 巻き戻しボタンを設定します。
     * 
     * @param returnMasterBoardButton 設定する巻き戻しボタン
     */
    public void setReturnMasterBoardButton(JButton returnMasterBoardButton) {
        this.returnMasterBoardButton = returnMasterBoardButton;
    }

    /**
     * 1手進むボタンを取得します。
     * 
     * @return 1手進むボタン
     */
    public JButton getNextButton() {
        return nextButton;
    }

    /**
     * 10手進むボタンを設定します。
     * 
     * @param skipButton 10手進むボタン
     */
    public void setSkipButton(JButton skipButton) {
        this.skipButton = skipButton;
    }

    /**
     * 10手進むボタンを取得します。
     * 
     * @return 10手進むボタン
     */
    public JButton getSkipButton() {
        return skipButton;
    }

    /**
     * 最後へボタンを設定します。
     * 
     * @param lastButton 最後へボタン
     */
    public void setLastButton(JButton lastButton) {
        this.lastButton = lastButton;
    }

    /**
     * 最後へボタンを取得します。
     * 
     * @return 最後へボタン
     */
    public JButton getLastButton() {
        return lastButton;
    }

    /**
     * おそいボタンを設定します。
     * 
     * @param slowlyButton おそいボタン
     */
    public void setSlowlyButton(JButton slowlyButton) {
        this.slowlyButton = slowlyButton;
    }

    /**
     * おそいボタンを取得します。
     * 
     * @return おそいボタン
     */
    public JButton getSlowlyButton() {
        return slowlyButton;
    }

    /**
     * ふつうボタンを設定します。
     * 
     * @param normalButton ふつうボタン
     */
    public void setNormalButton(JButton normalButton) {
        this.normalButton = normalButton;
    }

    /**
     * ふつうボタンを取得します。
     * 
     * @return ふつうボタン
     */
    public JButton getNormalButton() {
        return normalButton;
    }

    /**
     * はやいボタンを設定します。
     * 
     * @param fastButton はやいボタン
     */
    public void setFastButton(JButton fastButton) {
        this.fastButton = fastButton;
    }

    /**
     * はやいボタンを取得します。
     * 
     * @return はやいボタン
     */
    public JButton getFastButton() {
        return fastButton;
    }

    /**
     * 速度スピナーを設定します。
     * 
     * @param interval 速度スピナー
     */
    public void setInterval(JSpinner interval) {
        this.interval = interval;
    }

    /**
     * 速度スピナーを取得します。
     * 
     * @return 速度スピナー
     */
    public JSpinner getInterval() {
        return interval;
    }

    /**
     * スライダーを設定します。
     * 
     * @param slider スライダー
     */
    public void setSlider(JSlider slider) {
        this.slider = slider;
    }

    /**
     * スライダーを取得します。
     * 
     * @return スライダー
     */
    public JSlider getSlider() {
        return slider;
    }

    /**
     * タイマーを設定します。
     * 
     * @param timer タイマー
     */
    public void setTimer(Timer timer) {
        // init() sets this to a daemon Timer, so a pending auto-play task does not keep the JVM
        // alive.
        this.timer = timer;
    }

    /**
     * タイマーを取得します。
     * 
     * @return タイマー
     */
    public Timer getTimer() {
        return timer;
    }

    /**
     * 自動再生タイマータスクを設定します。
     * 
     * @param task 自動再生タイマータスク
     */
    public void setAutoMoveTimerTask(TimerTask task) {
        // This holds the most recently scheduled auto-play task, or null after destroyTimerTask.
        this.autoMoveTimerTask = task;
    }

    /**
     * 自動再生タイマータスクを取得します。
     * 
     * @return 自動再生タイマータスク
     */
    public TimerTask getAutoMoveTimerTask() {
        return autoMoveTimerTask;
    }

    /**
     * 閉じるを設定します。
     * 
     * @param closeButton 閉じるボタン
     */
    public void setCloseButton(JButton closeButton) {
        this.closeButton = closeButton;
    }

    /**
     * 閉じるボタンを取得します。
     * 
     * @return 閉じるボタン
     */
    public JButton getCloseButton() {
        return closeButton;
    }

    /**
     * 手数入力スピナー部を設定します。
     * 
     * @param moveCountTitle 手数入力スピナー部
     */
    public void setMoveCountTitle(JLabel moveCountTitle) {
        this.moveCountTitle = moveCountTitle;
    }

    /**
     * 手数入力スピナー部を取得します。
     * 
     * @return 手数入力スピナー部
     */
    public JLabel getMoveCountTitle() {
        return moveCountTitle;
    }

}
