/*
 * Builds a three-tab settings dialog that edits the player's UserConfig. init creates ten option
 * panels, the tab strip and three content panels, and wires each tab button to switch which
 * content panel is visible; getComponent then places everything with absolute bounds. clean copies
 * the current UserConfig values into the radio buttons and spinners. For the board background,
 * clean checks whether the user holds the tatami right and queues a web request when that right is
 * not cached or has expired. When the button registered under SAVE_CONF is pressed,
 * addSaveConfigEvent writes the controls back into the same UserConfig object, posts a fullScreen
 * event and a saveConfig event, and the dialog is then removed.
 */
package jp.fenravia.igoan.client.v3.view.dialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import jp.fenravia.commons.cache.ByTermCacheObject;
import jp.fenravia.igoan.client.ClientConfig;
import jp.fenravia.igoan.client.domain.UserConfig;
import jp.fenravia.igoan.client.domain.UserRight;
import jp.fenravia.igoan.client.v3.view.BorderIconRadioButton;
import jp.fenravia.igoan.client.v3.view.LinkLabel;
import jp.fenravia.igoan.client.v3.view.TabButton;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEventImpl;
import jp.fenravia.igoan.client.v3.view.event.NoValueViewEvent;
import jp.fenravia.igoan.client.v3.view.screen.TabPanel;
import jp.fenravia.igoan.client.v3.web.event.GetUserRightWebEvent;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.MessageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;

/**
 * The shown code needs this call order: init builds every control, getComponent lays them out, and
 * clean fills them from the model. The option panels are inner classes that reach back into this
 * dialog for the view manager and the shared selection border, so they can only be built once init
 * has set those up.
 */
public class UserConfigDialog extends AbstractDialog {

    /** ダイアログの幅 */
    private static final int DIALOG_WIDTH = 500;

    /** ダイアログの高さ */
    private static final int DIALOG_HEIGHT = 600;

    /** ダイアログのボタン配置エリアの高さ */
    private static final int BUTTON_AREA_HEIGHT = 80;
    
    /** 選択枠の枠[px] */
    private static final int BODER_SIZE = 5;

    /** 保存ボタンID */
    private static final String SAVE_CONF = "SaveConf"; //$NON-NLS-1$

    /**
     * Bold 14 pt SansSerif, applied only to the notice label that SelectBgPanel shows to guests in
     * place of the background choices.
     */
    private static final Font FONT = new Font("SansSerif",Font.BOLD, 14); //$NON-NLS-1$
    
    /** シリアルバージョンUID */
    private static final long serialVersionUID = 1L;

    /** タブパネル */
    private TabPanel tabPanel;
    
    /** 選択枠 */
    private LineBorder selectedBorder;

    /** DispScreenPanel */
    private DispScreenPanel dispScreenPanel;
    /** ReturnPrevScenePanel */
    private ReturnPrevScenePanel returnPrevScenePanel;
    /** ClickMethodPanel */
    private ClickMethodPanel clickMethodPanel;
    /** SkipMoveNumPanel */
    private SkipMoveNumPanel skipMoveNumPanel;
    /** RepeatIntervalPanel */
    private RepeatIntervalPanel repeatIntervalPanel;
    /** DispCoordPanel */
    private DispCoordPanel dispCoordPanel;
    /** PlaySoundPanel */
    private PlaySoundPanel playSoundPanel;
    /** ChatFontScalePanel */
    private ChatFontScalePanel chatFontScalePanel;
    /** SelectBgPanel */
    private SelectBgPanel selectBgPanel;
    /** StarNumberOfNineSizePanel */
    private StarNumberOfNineSizePanel starNumberOfNineSizePanel;
    
    /** 一般設定パネル */
    private JPanel generalConfPanel;
    /** ゲームルーム設定パネル */
    private JPanel gameRoomConfPanel;
    /** 囲碁盤設定パネル */
    private JPanel gameBoardConfPanel;
    
    /** リソースマネージャ */
    private ViewResourceManager resManager;

    /** {@inheritDoc} */
    @Override
    public void init() {
        // 基底の処理
        super.init();

        // 選択枠を初期化
        this.setSelectedBorder(new LineBorder(Color.RED,BODER_SIZE,false));
        
        // サブパネルを初期化
        this.setDispScreenPanel(new DispScreenPanel());
        // These constructors call this dialog's getViewManager, and the star and background panels
        // also read getSelectedBorder. They must therefore stay after super.init() and after
        // setSelectedBorder, or those panels would get a null border.
        this.setReturnPrevScenePanel(new ReturnPrevScenePanel());
        // Each panel builds and positions its own controls in its constructor, so after this block
        // every radio button and spinner exists with its default selection, before clean runs.
        this.setSkipMoveNumPanel(new SkipMoveNumPanel());
        this.setRepeatIntervalPanel(new RepeatIntervalPanel());
        this.setDispCoordPanel(new DispCoordPanel());
        this.setPlaySoundPanel(new PlaySoundPanel());
        this.setSelectBgPanel(new SelectBgPanel());
        this.setClickMethodPanel(new ClickMethodPanel());
        this.setChatFontScalePanel(new ChatFontScalePanel());
        this.setStarNumberOfNineSizePanel(new StarNumberOfNineSizePanel());
        
        // タブ
        this.setTabPanel(new TabPanel(true));
        
        // 一般設定パネル
        this.setGeneralConfPanel(new JPanel());
        // The three content panels are transparent so the dialog background shows through. They
        // are later placed on the same rectangle, so only their visibility decides which one the
        // user sees.
        this.getGeneralConfPanel().setOpaque(false);
        
        // ゲームルーム設定パネル
        this.setGameRoomConfPanel(new JPanel());
        // Transparent for the same reason as the general panel. This one holds the click-method,
        // skip-count and repeat-interval panels.
        this.getGameRoomConfPanel().setOpaque(false);
        
        // 囲碁盤設定パネル
        this.setGameBoardConfPanel(new JPanel());
        // Transparent for the same reason. This one holds the coordinate, background and star
        // panels.
        this.getGameBoardConfPanel().setOpaque(false);
        
        // リソースマネージャを取得
        this.setResManager(this.getViewManager().getViewResourceManager());
        
        // The title-bar image is fetched through the resource manager stored just above, so that
        // field must be set before this lookup.
        ImageResource titleBarResource = 
            this.getResManager().getImageResource(ImageResource.Image.TITLE_BAR_1.getResourceName());
        
        // The tab strip paints this image behind its tab buttons.
        this.getTabPanel().setBgImage(titleBarResource.getImage());
        
        // ボタンの設定
        
        final JToggleButton generalConfTab = 
            new TabButton(
                    this.getResManager().getMessageResource(
                            MessageResource.Message.USER_CONF_TAB_GENERAL.getName()));
        
        // The tab button takes the LIST_TAB look from the view manager before it is added to the
        // strip.
        this.getViewManager().setButtonConfig(generalConfTab, ImageResource.Button.LIST_TAB);
        // The listener reads isSelected when the event fires. With the general tab selected, the
        // general panel is shown and the game-room and board panels are hidden. If the button
        // reports unselected, all three calls invert, so the other two panels would show together.
        generalConfTab.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionevent) {
                // Visibility of the general panel follows the button state directly.
                UserConfigDialog.this.getGeneralConfPanel().setVisible(generalConfTab.isSelected());
                // The game-room panel gets the negated state, so it hides while the general tab is
                // selected.
                UserConfigDialog.this.getGameRoomConfPanel().setVisible(!generalConfTab.isSelected());
                // The board panel is negated in the same way as the game-room panel.
                UserConfigDialog.this.getGameBoardConfPanel().setVisible(!generalConfTab.isSelected());
            }
        });
        
        // The general tab is the only one added with true; the other two tabs pass false.
        this.getTabPanel().addTab(generalConfTab,true);
        
        // The second tab selects the game-room panel and uses the USER_CONF_TAB_GAME message as
        // its caption.
        final JToggleButton gameConfTab = 
            new TabButton(
                    this.getResManager().getMessageResource(
                            MessageResource.Message.USER_CONF_TAB_GAME.getName()));

        // Same LIST_TAB look as the other tab buttons, so the three tabs match.
        this.getViewManager().setButtonConfig(gameConfTab, ImageResource.Button.LIST_TAB);
        // Mirrors the general tab's listener with the roles swapped. Only the game-room panel
        // follows the selected state; the general and board panels get the negated state.
        gameConfTab.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionevent) {
                // Hidden while the game tab is selected.
                UserConfigDialog.this.getGeneralConfPanel().setVisible(!gameConfTab.isSelected());
                // Shown while the game tab is selected.
                UserConfigDialog.this.getGameRoomConfPanel().setVisible(gameConfTab.isSelected());
                // Hidden while the game tab is selected.
                UserConfigDialog.this.getGameBoardConfPanel().setVisible(!gameConfTab.isSelected());
            }
        });
        
        // Added with false, unlike the general tab.
        this.getTabPanel().addTab(gameConfTab,false);
        
        // The third tab selects the board panel.
        final JToggleButton gameBoardConfTab = 
            new TabButton(
                    this.getResManager().getMessageResource(
                            MessageResource.Message.USER_CONF_TAB_BOARD.getName()));
        
        // Same LIST_TAB look as the other two tabs.
        this.getViewManager().setButtonConfig(gameBoardConfTab, ImageResource.Button.LIST_TAB);
        // Same pattern as the other two listeners; here only the board panel follows the selected
        // state.
        gameBoardConfTab.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionevent) {
                // Hidden while the board tab is selected.
                UserConfigDialog.this.getGeneralConfPanel().setVisible(!gameBoardConfTab.isSelected());
                // Hidden while the board tab is selected.
                UserConfigDialog.this.getGameRoomConfPanel().setVisible(!gameBoardConfTab.isSelected());
                // Shown while the board tab is selected.
                UserConfigDialog.this.getGameBoardConfPanel().setVisible(gameBoardConfTab.isSelected());
            }
        });
        
        // Added with false, like the game tab.
        this.getTabPanel().addTab(gameBoardConfTab,false);
        
    }

    /** {@inheritDoc} */
    @Override
    public void clean() {
        // 基底の処理
        super.clean();

        // 状態を設定
        UserConfig userConfig = this.getModelManager().getUserConfig();
        // Without a UserConfig, nothing below runs and every control keeps its current value. On
        // first display those are the defaults set in the panel constructors.
        if (null == userConfig) {
            return;
        }
        
        // ウィンドウかフルスクリーン
        if (userConfig.isFullScreen()) {
            // Both radios share a ButtonGroup, so selecting full screen is what moves the
            // selection away from the window radio.
            this.getDispScreenPanel().getFullScreenRadio().setSelected(true);
            // Paired with the call above so that both branches name the state of both radios.
            this.getDispScreenPanel().getWindowRadio().setSelected(false);
        } else {
            // Windowed mode: the window radio is selected in the next call, which moves the
            // group's selection there.
            this.getDispScreenPanel().getFullScreenRadio().setSelected(false);
            // This true call is what actually moves the group selection to the window radio.
            this.getDispScreenPanel().getWindowRadio().setSelected(true);
        }
        
        // 前画面かホームか
        if (userConfig.isReturnPrevScreen()) {
            // Same pattern as the screen mode: returning to the previous screen selects the prev
            // radio, otherwise the home radio.
            this.getReturnPrevScenePanel().getPrevRadio().setSelected(true);
            // Paired with the prev selection above.
            this.getReturnPrevScenePanel().getHomeRadio().setSelected(false);
        } else {
            // The home branch selects the home radio in the next call.
            this.getReturnPrevScenePanel().getPrevRadio().setSelected(false);
            // This true call moves the group selection to the home radio.
            this.getReturnPrevScenePanel().getHomeRadio().setSelected(true);
        }
        
        // 文字サイズ
        if (UserConfig.ChatFontScale.SIZE_10 == userConfig.getChatFontScale()) {
            // SIZE_10 maps to small and SIZE_30 to large. Any other value, including SIZE_20 or
            // null, falls through to medium. Enum constants are compared by identity with ==.
            this.getChatFontScalePanel().getSmallButton().setSelected(true);
        } else if (UserConfig.ChatFontScale.SIZE_30 == userConfig.getChatFontScale()) {
            // The large button is selected; its ButtonGroup clears small and medium.
            this.getChatFontScalePanel().getLargeButton().setSelected(true);
        } else {
            // The fallback also covers values not handled here, matching addSaveConfigEvent, which
            // writes SIZE_20 when neither small nor large is selected.
            this.getChatFontScalePanel().getMediumButton().setSelected(true);
        }
        
        // クリックの方法
        if (UserConfig.ClickMethod.ONE == userConfig.getClickMethod()) {
            // Only ClickMethod.ONE selects the one-click button; TWO, null or anything else
            // selects two-click.
            this.getClickMethodPanel().getOneClickButton().setSelected(true);
        } else {
            // Two-click is the fallback for every non-ONE value.
            this.getClickMethodPanel().getTwoClickButton().setSelected(true);
        }
        
        // 飛び跳ね
        int skipMoveNum = userConfig.getSkipMoveNum();
        // The int is autoboxed to Integer. addSaveConfigEvent casts the spinner value back to
        // Integer, so the model must hold Integers.
        this.getSkipMoveNumPanel().getSkipNum().setValue(skipMoveNum);
        
        // 連打速度（秒）
        double intervalTime = userConfig.getIntervalTime();
        // The double is autoboxed to Double, which matches the double-based SpinnerNumberModel and
        // the Double cast done on save.
        this.getRepeatIntervalPanel().getInterval().setValue(intervalTime);
        
        // 座標
        if (userConfig.isDispCoord()) {
            // Coordinates shown: the On radio is selected.
            this.getDispCoordPanel().getOnButton().setSelected(true);
            // Paired with the On selection above.
            this.getDispCoordPanel().getOffButton().setSelected(false);
        } else {
            // Coordinates hidden: the Off radio is selected in the next call.
            this.getDispCoordPanel().getOnButton().setSelected(false);
            // This true call moves the group selection to Off.
            this.getDispCoordPanel().getOffButton().setSelected(true);
        }
        
        // サウンド
        if (userConfig.isMute()) {
            // The sound panel is inverted relative to the flag: mute true selects Off, and
            // addSaveConfigEvent stores mute as the Off state.
            this.getPlaySoundPanel().getOnButton().setSelected(false);
            // Off is selected when muted.
            this.getPlaySoundPanel().getOffButton().setSelected(true);
        } else {
            // Not muted: On is selected.
            this.getPlaySoundPanel().getOnButton().setSelected(true);
            // Paired with the On selection above.
            this.getPlaySoundPanel().getOffButton().setSelected(false);
        }
        
        // 背景設定
        if (UserConfig.GAME_BG_SAND == userConfig.getGameBg()) {
            // Only GAME_BG_SAND selects sand; any other background id selects tatami. The rights
            // check below can still override this choice.
            this.getSelectBgPanel().getSandButton().setSelected(true);
        } else {
            // This initial choice may be replaced by sand further down if the user lacks the
            // tatami right.
            this.getSelectBgPanel().getTatamiButton().setSelected(true);
        }
        
        // ログインユーザ・rightがあるかチェック
        if ((null != this.getModelManager().getUser()) && 
                !(this.getModelManager().getUser().isGuest())) {
            // 畳は使用可能
            this.getSelectBgPanel().getTatamiButton().setVisible(true);
            
            // 表示を切り替え
            this.getSelectBgPanel().getSandButton().setVisible(true);
            // Logged-in, non-guest user: the sand and tatami buttons and their labels are shown
            // and the guest notice is hidden. The purchase link is decided further down.
            this.getSelectBgPanel().getSandLabel().setVisible(true);
            // The tatami label is shown here; its colour is set below according to whether the
            // button is enabled.
            this.getSelectBgPanel().getTatamiLabel().setVisible(true);
            // The guest notice shares the area below the buttons, so it is hidden for real users.
            this.getSelectBgPanel().getNoticeLabel().setVisible(false);
            
            // ユーザのacntRightを取得
            if (null == this.getModelManager().getUser().getTatamiRight()) {
                // 未取得の場合は畳のright情報を取得
                GetUserRightWebEvent event = new GetUserRightWebEvent();
                // The request carries the user's id and right id 3, the same id later passed to
                // getProductUrl for the purchase link. The web manager only queues it, so in this
                // pass the tatami button keeps the enabled state it already had.
                event.setUserId(this.getModelManager().getUser().getId());
                // 畳の権利ID
                event.setRightId(3);
                
                // WEBイベントを汲む
                this.getModelManager().getWebModelManager().addEvent(event);
            } else {
                // The right is held in a term-limited cache object. Only an unexpired entry
                // decides enable or disable here; an expired one triggers the same request as a
                // missing one.
                ByTermCacheObject<UserRight> tatamiRight = 
                    this.getModelManager().getUser().getTatamiRight();
                // When expired, the request is queued again and the button again keeps its earlier
                // enabled state for this pass.
                if (tatamiRight.isExpired()) {
                    // 有効期限が切れていればAPIを発行して最新化
                    GetUserRightWebEvent event = new GetUserRightWebEvent();
                    // Same user id and right id as in the request for a missing right.
                    event.setUserId(this.getModelManager().getUser().getId());
                    // The right id must match the id used when the right is first requested and
                    // the id used for the product URL.
                    event.setRightId(3);
                    
                    // WEBイベントを汲む
                    this.getModelManager().getWebModelManager().addEvent(event);
                } else {
                    // ログインユーザに付与された権利
                    if (tatamiRight.getObject().isEmpty()) {
                        // 畳の権利無し
                        this.getSelectBgPanel().getTatamiButton().setEnabled(false);
                        // No tatami right: the button is disabled and sand is forced on, so a
                        // saved tatami choice cannot stay selected. For example, a stored tatami
                        // id selected tatami above, and this call moves the group back to sand.
                        this.getSelectBgPanel().getSandButton().setSelected(true);
                    } else {
                        // 畳の権利有り
                        this.getSelectBgPanel().getTatamiButton().setEnabled(true);
                    }
                }
            }
            
            // 表示・非表示
            if (this.getSelectBgPanel().getTatamiButton().isEnabled()) {
                // 使用可能な場合は通常表示
                this.getSelectBgPanel().getTatamiLabel().setForeground(Color.BLACK);
                // The tatami button is enabled, which includes the pending-request cases above
                // when it was not disabled earlier. The label is drawn in black and the purchase
                // link is hidden.
                this.getSelectBgPanel().getRightBuyLinkLabel().setVisible(false);
            } else {
                // 使用不可能な場合はグレーアウト・権利購入リンクを表示・砂を選択状態に
                this.getSelectBgPanel().getTatamiLabel().setForeground(Color.GRAY);
                
                // The tatami button is disabled. The purchase link gets its target from the client
                // config for product 3, because the link label was created without a URL.
                ClientConfig config = this.getViewManager().getApplication().getClientConfig();
                this.getSelectBgPanel().getRightBuyLinkLabel().getLink().setUrl(
                    config.getProductUrl(3));
                // The link is shown only in this disabled case; the enabled branch hides it.
                this.getSelectBgPanel().getRightBuyLinkLabel().setVisible(true);
                
                // Sand is selected again here as well, which covers a button left disabled by an
                // earlier call to clean.
                this.getSelectBgPanel().getSandButton().setSelected(true);
            }
                
        } else {
            // ゲストは畳は使えない
            this.getSelectBgPanel().getTatamiButton().setVisible(false);
            
            // 表示を切り替え
            this.getSelectBgPanel().getSandButton().setVisible(false);
            // Guests get no background choice. Both buttons, both labels and the purchase link are
            // hidden and the notice is shown. Selection is not changed, so the hidden buttons keep
            // whatever clean selected above, and that is what addSaveConfigEvent will save.
            this.getSelectBgPanel().getSandLabel().setVisible(false);
            // Hidden along with the other background controls for guests.
            this.getSelectBgPanel().getTatamiLabel().setVisible(false);
            // The purchase link is hidden as well, even if an earlier call had shown it.
            this.getSelectBgPanel().getRightBuyLinkLabel().setVisible(false);
            // The notice takes the place of the hidden background controls.
            this.getSelectBgPanel().getNoticeLabel().setVisible(true);
        }
        
        // Selection may have been changed by setSelected above, which does not fire ActionEvents.
        // The buttons' own border listeners therefore did not run, and the red border is resynced
        // here from the final selection.
        if (this.getSelectBgPanel().getSandButton().isSelected()) {
            // Sand selected: only sand shows the red frame.
            this.getSelectBgPanel().getSandButton().setBorderPainted(true);
            // The tatami frame is turned off so only one frame is visible.
            this.getSelectBgPanel().getTatamiButton().setBorderPainted(false);
        } else if (this.getSelectBgPanel().getTatamiButton().isSelected()) {
            // Tatami selected: the frames are swapped.
            this.getSelectBgPanel().getSandButton().setBorderPainted(false);
            // Only the tatami button shows the red frame.
            this.getSelectBgPanel().getTatamiButton().setBorderPainted(true);
        }
        
        // 星
        if (userConfig.isSingleStar() && userConfig.isMultipleStar()) {
            // doClick selects the button through its ButtonGroup and fires its ActionListener,
            // which moves the red border. Both flags map to five stars, single alone maps to one
            // star, and multiple alone or neither flag maps to four stars.
            this.getStarNumberOfNineSizePanel().getFiveStarsButton().doClick();
        } else if (userConfig.isSingleStar()) {
            // Single star only: the one-star button is clicked.
            this.getStarNumberOfNineSizePanel().getOneStarButton().doClick();
        } else {
            // This also covers both flags false. Saving afterwards writes single=false and
            // multiple=true, because the four-star button is the one selected.
            this.getStarNumberOfNineSizePanel().getFourStarsButton().doClick();
        }
    }

    /**
     * Absolute layout for the dialog body. The tab strip goes on top, three content panels sit in
     * one shared rectangle, and the button panel goes at the bottom. Called from getComponent on
     * the panel from createPanel, after init has built every component used here.
     */
    private void setLayout(JComponent component) {
        
        // 全体
        component.setLayout(null);
        // A null layout disables layout managers, so every child needs explicit bounds. The
        // preferred size of 500x600 tells the surrounding window how much room to give.
        component.setPreferredSize(new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT));
        
        // タブパネル
        component.add(this.getTabPanel());
        
        // 上部のタブの高さ
        int tabHeight = 50;
        // The strip spans the full 500 px width and 50 px height. rebounds is the TabPanel's own
        // method and receives the same rectangle as setBounds.
        this.getTabPanel().setBounds(0, 0, DIALOG_WIDTH, tabHeight);
        // Passed a new Rectangle with the same values as setBounds.
        this.getTabPanel().rebounds(new Rectangle(0,0,DIALOG_WIDTH,tabHeight));
        
        // コンフィグのlayoutを設定
        Rectangle confRect = new Rectangle(10,tabHeight+10,DIALOG_WIDTH-20,DIALOG_HEIGHT-tabHeight-BUTTON_AREA_HEIGHT);
        
        // ゲームルーム
        component.add(this.getGameRoomConfPanel());
        // All three content panels use confRect = (10, 60, 480, 470). That is x 10, y 50+10, width
        // 500-20 and height 600-50-80, so they occupy the same place and the tab listeners choose
        // which one is visible.
        this.getGameRoomConfPanel().setBounds(confRect);
        // A vertical BoxLayout stacks the option panels top to bottom. Each option panel caps its
        // own height through setMaximumSize, so BoxLayout does not stretch it over the whole 470
        // px.
        this.getGameRoomConfPanel().setLayout(new BoxLayout(this.getGameRoomConfPanel(),BoxLayout.Y_AXIS));
        // The preferred size matches confRect's 480x470.
        this.getGameRoomConfPanel().setPreferredSize(
                new Dimension(DIALOG_WIDTH - 20,DIALOG_HEIGHT-tabHeight-BUTTON_AREA_HEIGHT));
        
        // The game-room tab stacks the click method, skip count and repeat interval panels in that
        // order, each capped at 80 px.
        this.getGameRoomConfPanel().add(this.getClickMethodPanel());
        this.getGameRoomConfPanel().add(this.getSkipMoveNumPanel());
        this.getGameRoomConfPanel().add(this.getRepeatIntervalPanel());
        
        // 一般
        component.add(this.getGeneralConfPanel());
        // The general panel uses the same rectangle and a vertical BoxLayout.
        this.getGeneralConfPanel().setBounds(confRect);
        // A vertical stack, like the other two content panels.
        this.getGeneralConfPanel().setLayout(new BoxLayout(this.getGeneralConfPanel(),BoxLayout.Y_AXIS));
        // The general tab stacks screen mode, return target, sound and chat font size, each capped
        // at 80 px, which is 320 px out of 470.
        this.getGeneralConfPanel().add(this.getDispScreenPanel());
        // Second in the general stack.
        this.getGeneralConfPanel().add(this.getReturnPrevScenePanel());
        // Third in the general stack.
        this.getGeneralConfPanel().add(this.getPlaySoundPanel());
        // Last in the general stack.
        this.getGeneralConfPanel().add(this.getChatFontScalePanel());
        
        // 囲碁盤設定
        component.add(this.getGameBoardConfPanel());
        // The board panel uses the same rectangle as the other two.
        this.getGameBoardConfPanel().setBounds(confRect);
        // A vertical stack, like the other content panels.
        this.getGameBoardConfPanel().setLayout(new BoxLayout(this.getGameBoardConfPanel(),BoxLayout.Y_AXIS));
        // The preferred size again matches confRect.
        this.getGameBoardConfPanel().setPreferredSize(
                new Dimension(DIALOG_WIDTH - 20,DIALOG_HEIGHT-tabHeight-BUTTON_AREA_HEIGHT));
        
        // The board tab stacks coordinates (80 px), background (150 px) and star points (140 px),
        // capped at 370 px in total.
        this.getGameBoardConfPanel().add(this.getDispCoordPanel());
        // The background panel is the tallest option panel, capped at 150 px.
        this.getGameBoardConfPanel().add(this.getSelectBgPanel());
        // The star panel is capped at 140 px.
        this.getGameBoardConfPanel().add(this.getStarNumberOfNineSizePanel());
        
        // ボタンパネルを配置
        this.getButtonPanel().setBounds(0, DIALOG_HEIGHT- BUTTON_AREA_HEIGHT, DIALOG_WIDTH,BUTTON_AREA_HEIGHT);
        // The button panel was bounded to (0, 520, 500, 80) just above, filling the strip below
        // 600-80.
        component.add(this.getButtonPanel());
    }

    /** {@inheritDoc} */
    @Override
    public JComponent getComponent() {
        // パネル
        JPanel panel = this.createPanel();
        
        // レイアウトを設定
        this.setLayout(panel);
        
        // コンポーネントを返す
        return panel;
    }

    /** {@inheritDoc} */
    @Override
    public void addButton(String key, JButton button) {
        // The base class records the button first. The extra listener is attached only for the
        // SAVE_CONF key; other keys get no extra behaviour here.
        super.addButton(key, button);

        // The key is compared with equals on the constant, so a null key simply skips the save
        // wiring.
        if (SAVE_CONF.equals(key)) {
            // 設定を保存してダイアログを閉じる
            button.addActionListener(new ActionListener() {
                // The listener copies the controls into UserConfig and queues the events before
                // removing the dialog, so the values are read while the controls still hold the
                // user's choices.
                @Override
                public void actionPerformed(ActionEvent e) {
                    // 設定情報保存イベントを追加
                    UserConfigDialog.this.addSaveConfigEvent();
                    
                    // ダイアログを消す
                    UserConfigDialog.this.getModelManager().removeDialog(
                            UserConfigDialog.this.getDialogInfo());
                }
            });
        } 
    }

    /**
     * 設定情報を保存イベントを追加
     */
    private void addSaveConfigEvent() {
        // The controls are written into the same UserConfig instance that clean read from.
        UserConfig userConfig = this.getModelManager().getUserConfig();
        // Without a UserConfig, nothing is written and no events are queued. The save button's
        // listener still removes the dialog afterwards.
        if (null == userConfig) {
            return;
        }
        
        // The UserConfig is changed in place. Apart from the full-screen flag, the events below
        // carry no setting values.
        userConfig.setFullScreen(this.getDispScreenPanel().getFullScreenRadio().isSelected());
        // The prev radio being selected means return to the previous screen; home maps to false.
        userConfig.setReturnPrevScreen(this.getReturnPrevScenePanel().getPrevRadio().isSelected());
        
        // This is the inverse of clean's mapping: the one-click button stores ONE and anything
        // else stores TWO.
        if (this.getClickMethodPanel().getOneClickButton().isSelected()) {
            // ONE round-trips to the one-click button in clean.
            userConfig.setClickMethod(UserConfig.ClickMethod.ONE);
        } else {
            // TWO is stored whenever the one-click button is not selected.
            userConfig.setClickMethod(UserConfig.ClickMethod.TWO);
        }
        
        // Small stores SIZE_10, large stores SIZE_30, and otherwise SIZE_20, mirroring clean's
        // mapping.
        if (this.getChatFontScalePanel().getSmallButton().isSelected()) {
            // The small button maps back to SIZE_10.
            userConfig.setChatFontScale(UserConfig.ChatFontScale.SIZE_10);
        } else if (this.getChatFontScalePanel().getLargeButton().isSelected()) {
            // The large button maps back to SIZE_30.
            userConfig.setChatFontScale(UserConfig.ChatFontScale.SIZE_30);
        } else {
            // SIZE_20 is written when neither small nor large is selected.
            userConfig.setChatFontScale(UserConfig.ChatFontScale.SIZE_20);
        }
        
        // The cast holds because the skip spinner's model was built from int arguments and clean
        // sets an autoboxed Integer.
        userConfig.setSkipMoveNum(
                ((Integer)this.getSkipMoveNumPanel().getSkipNum().getValue()).intValue());
        // The cast holds because the interval spinner's model was built from doubles and clean
        // sets an autoboxed Double.
        userConfig.setIntervalTime(
                ((Double)this.getRepeatIntervalPanel().getInterval().getValue()).doubleValue());
        
        // On selected stores true.
        userConfig.setDispCoord(this.getDispCoordPanel().getOnButton().isSelected());
        // Mute is stored as the Off state, the inverse of the On/Off wording.
        userConfig.setMute(this.getPlaySoundPanel().getOffButton().isSelected());
        
        // Sand is the default. Tatami is stored only when its button is selected, and that is
        // checked without regard to whether the button is visible or enabled.
        int bgId = UserConfig.GAME_BG_SAND;
        if (this.getSelectBgPanel().getTatamiButton().isSelected()) {
            // Only a selected tatami button changes the id.
            bgId = UserConfig.GAME_BG_TATAMI;
        }
        // The resulting id is written whatever the rights state.
        userConfig.setGameBg(bgId);
        
        // Five stars stores both flags true, four stars stores single=false and multiple=true, and
        // one star (the remaining case) stores single=true and multiple=false. clean reads these
        // three combinations back to the same buttons.
        if (this.getStarNumberOfNineSizePanel().getFiveStarsButton().isSelected()) {
            // Five stars sets the single flag.
            userConfig.setSingleStar(true);
            // Five stars also sets the multiple flag.
            userConfig.setMultipleStar(true);
        } else if (this.getStarNumberOfNineSizePanel().getFourStarsButton().isSelected()) {
            // Four stars clears the single flag.
            userConfig.setSingleStar(false);
            // Four stars sets the multiple flag.
            userConfig.setMultipleStar(true);
        } else {
            // The fallback stores one star.
            userConfig.setSingleStar(true);
            // One star clears the multiple flag.
            userConfig.setMultipleStar(false);
        }
        
        // フルスクリーンイベントを発生
        MapValueViewEventImpl fullScreenEvent = new MapValueViewEventImpl();
        // The event name and its map key are both "fullScreen"; the value is a Boolean copy of the
        // flag just written.
        fullScreenEvent.setName("fullScreen"); //$NON-NLS-1$
        // Boolean.valueOf boxes the primitive flag for the map.
        fullScreenEvent.setValue("fullScreen", Boolean.valueOf(userConfig.isFullScreen())); //$NON-NLS-1$
        
        // The full-screen event is queued before saveConfig, so it is added to the view manager
        // first.
        this.getViewManager().addEvent(fullScreenEvent);
        
        // 保存だけを実行
        NoValueViewEvent viewEvent = new NoValueViewEvent();
        // saveConfig has no payload; the settings live in the UserConfig object changed above.
        viewEvent.setName("saveConfig"); //$NON-NLS-1$
        // Queued last, after every field has been written.
        this.getViewManager().addEvent(viewEvent);
    }

    /**
     * Screen mode option: two grouped radios, windowed or full screen, in an 80 px row.
     */
    class DispScreenPanel extends AbstractConfPanel {
        
        private static final long serialVersionUID = 1L;

        /** window */
        private JRadioButton windowRadio;
        
        /** フルスクリーン */
        private JRadioButton fullScreenRadio;
        
        /** パネルの最大高さ */
        private static final int MAX_HEIGHT = 80;
        
        /**
         * The super constructor receives the DISP_SCREEN title and the dialog's view resource
         * manager. setLayout below depends on the title bar image that the superclass provides.
         */
        public DispScreenPanel() {
            super(ImageResource.Str.DISP_SCREEN,
                    UserConfigDialog.this.getViewManager().getViewResourceManager());
            
            // ボタン
            JRadioButton windowRadio = new JRadioButton(
                    this.getResManager().getMessageResource(
                            MessageResource.Message.USER_CONF_WINDOW.getName()));
            
            // Windowed is the default until clean applies the saved value.
            windowRadio.setSelected(true);
            windowRadio.setOpaque(false);
            windowRadio.setFocusPainted(false);
            // The radio is stored before it is added, so setLayout can reach it through the
            // getter.
            this.setWindowRadio(windowRadio);
            this.add(this.getWindowRadio());
            
            // ボタン
            JRadioButton fullScreenRadio = new JRadioButton(
                    this.getResManager().getMessageResource(
                            MessageResource.Message.USER_CONF_FULL_SCREEN.getName()));

            // Full screen starts unselected, matching the windowed default.
            fullScreenRadio.setSelected(false);
            fullScreenRadio.setOpaque(false);
            fullScreenRadio.setFocusPainted(false);
            // Stored for the same reason as the window radio.
            this.setFullScreenRadio(fullScreenRadio);

            this.add(this.getFullScreenRadio());
            
            // The ButtonGroup makes the two radios mutually exclusive. It is not kept in a field;
            // the radio buttons' models refer to it.
            ButtonGroup group = new ButtonGroup();
            group.add(windowRadio);
            group.add(fullScreenRadio);
            
            // レイアウトを設定
            this.setLayout();
        }

        /**
         * The panel is capped at 80 px high, and a 20 px row is centred in the space under the
         * title bar. For example, a 30 px title image gives y = (80-30-20)/2 + 30 = 45.
         */
        private void setLayout() {
            // 最大サイズを設定
            this.setMaximumSize(new Dimension(Short.MAX_VALUE,MAX_HEIGHT));
            
            // ボタン群の位置を設定
            int y = (MAX_HEIGHT - 
                    this.getTitleBarResource().getImage().getHeight() - 20)/2
                    + this.getTitleBarResource().getImage().getHeight();
            
            // The window radio sits at x 10 and full screen at x 200, each 200x20. The 20 matches
            // the row height used in the y formula.
            this.getWindowRadio().setBounds(new Rectangle(10,y,200,20));
            this.getFullScreenRadio().setBounds(new Rectangle(200,y,200,20));
        }

        public void setWindowRadio(JRadioButton windowRadio) {
            this.windowRadio = windowRadio;
        }

        public JRadioButton getWindowRadio() {
            return this.windowRadio;
        }

        public void setFullScreenRadio(JRadioButton fullScreenRadio) {
            this.fullScreenRadio = fullScreenRadio;
        }

        public JRadioButton getFullScreenRadio() {
            return this.fullScreenRadio;
        }
    }
    
    /**
     * Return-target option: grouped radios for the previous screen or the home screen, in an 80 px
     * row.
     */
    class ReturnPrevScenePanel extends AbstractConfPanel {
        
        private static final long serialVersionUID = 1L;
        private JRadioButton prevRadio;
        private JRadioButton homeRadio;
        
        /** パネルの最大高さ */
        private static final int MAX_HEIGHT = 80;
        /**
         * The super constructor receives the RETURN_SCREEN title and the dialog's resource
         * manager.
         */
        public ReturnPrevScenePanel() {
            super(ImageResource.Str.RETURN_SCREEN,
                    UserConfigDialog.this.getViewManager().getViewResourceManager());
            
            // ボタン
            this.setPrevRadio(
                new JRadioButton(
                    this.getResManager().getMessageResource(
                            MessageResource.Message.USER_CONF_BEFORE_SCREEN.getName())));
            // Previous screen is the default until clean applies the saved flag.
            this.getPrevRadio().setSelected(true);
            this.getPrevRadio().setFocusPainted(false);
            this.getPrevRadio().setOpaque(false);
            this.add(this.getPrevRadio());
            
            // ボタン
            this.setHomeRadio(
                new JRadioButton(
                    this.getResManager().getMessageResource(
                            MessageResource.Message.USER_CONF_HOME_SCREEN.getName())));
            // Home starts unselected.
            this.getHomeRadio().setSelected(false);
            this.getHomeRadio().setFocusPainted(false);
            this.getHomeRadio().setOpaque(false);
            this.add(this.getHomeRadio());
            
            // The radios are made mutually exclusive; the group is reachable only through the
            // buttons.
            ButtonGroup group = new ButtonGroup();
            group.add(this.getPrevRadio());
            group.add(this.getHomeRadio());
            
            // レイアウトを設定
            this.setLayout();
        }
        
        /**
         * The same centring formula as DispScreenPanel: the 20 px row goes midway through the
         * space below the title bar.
         */
        private void setLayout() {
            // 最大サイズを設定
            this.setMaximumSize(new Dimension(Short.MAX_VALUE,MAX_HEIGHT));
            
            // ボタン群の位置を設定
            int y = (MAX_HEIGHT - 
                         this.getTitleBarResource().getImage().getHeight() - 20)/2
                     + this.getTitleBarResource().getImage().getHeight();
            
            // Previous at x 10 and home at x 200, each 200x20.
            this.getPrevRadio().setBounds(new Rectangle(10,y,200,20));
            this.getHomeRadio().setBounds(new Rectangle(200,y,200,20));
        }

        public void setPrevRadio(JRadioButton prevRadio) {
            this.prevRadio = prevRadio;
        }

        public JRadioButton getPrevRadio() {
            return this.prevRadio;
        }

        public void setHomeRadio(JRadioButton homeRadio) {
            this.homeRadio = homeRadio;
        }

        public JRadioButton getHomeRadio() {
            return this.homeRadio;
        }
    }
    
    /**
     * Skip-count option: a numeric spinner followed by a unit label.
     */
    class SkipMoveNumPanel extends AbstractConfPanel {
        /**
         * The spinner starts at 5 and runs from 1 to 10 in steps of 1. All are ints, so the
         * model's values are Integers.
         */
        private static final int INIT_NUM = 5;
        private static final int MIN_NUM = 1;
        private static final int MAX_MUM = 10;
        private static final int STEP_SIZE = 1;
        
        private static final long serialVersionUID = 1L;
        private JSpinner skipNum;
        private JLabel unit;
        /** パネルの最大高さ */
        private static final int MAX_HEIGHT = 80;
        
        /**
         * The super constructor receives the SKIP_MOVE_NUM title and the resource manager.
         */
        public SkipMoveNumPanel() {
            super(ImageResource.Str.SKIP_MOVE_NUM,
                    UserConfigDialog.this.getViewManager().getViewResourceManager());
            
            // スピナー
            this.setSkipNum(
                new JSpinner(
                        new SpinnerNumberModel(INIT_NUM,MIN_NUM,MAX_MUM,STEP_SIZE)));
            // Only the spinner component itself is made transparent.
            this.getSkipNum().setOpaque(false);
            this.add(this.getSkipNum());
            
            // ラベル
            this.setUnit(
                new JLabel(this.getResManager().getMessageResource(
                        MessageResource.Message.USER_CONF_HAND.getName())));
            // The unit label uses the USER_CONF_HAND message and follows the spinner on the same
            // row.
            this.add(this.getUnit());
            
            // レイアウトを設定
            this.setLayout();
        }

        /**
         * The same 80 px cap and centred-row formula as the radio panels.
         */
        private void setLayout() {
            // 最大サイズを設定
            this.setMaximumSize(new Dimension(Short.MAX_VALUE,MAX_HEIGHT));
            
            // ボタン群の位置を設定
            int y = (MAX_HEIGHT - 
                         this.getTitleBarResource().getImage().getHeight() - 20)/2
                     + this.getTitleBarResource().getImage().getHeight();
            
            // The spinner is 50x20 at x 10. The label is placed at the spinner's right edge plus
            // 5, which is 10 + 50 + 5 = 65, with its y fixed at 43 instead of the computed y.
            this.getSkipNum().setBounds(new Rectangle(10,y,50,20));
            this.getUnit().setBounds(
                    new Rectangle((int)this.getSkipNum().getBounds().getX() 
                                      + (int)this.getSkipNum().getBounds().getWidth() + 5,
                                  43,
                                  100,
                                  20));
        }

        public void setSkipNum(JSpinner skipNum) {
            this.skipNum = skipNum;
        }

        public JSpinner getSkipNum() {
            return this.skipNum;
        }

        public void setUnit(JLabel label) {
            this.unit = label;
        }

        public JLabel getUnit() {
            return this.unit;
        }
    }
        
    /**
     * Repeat-interval option: a decimal spinner followed by a seconds-per-move label.
     */
    class RepeatIntervalPanel extends AbstractConfPanel {
        
        private static final long serialVersionUID = 1L;
        /**
         * The spinner starts at 1.0 and runs from 0.5 to 5.0 in steps of 0.5. Using doubles makes
         * the model's values Doubles, which addSaveConfigEvent's cast relies on.
         */
        private static final double INIT_NUM = 1d;
        private static final double MIN_NUM = 0.5d;
        private static final double MAX_MUM = 5d;
        private static final double STEP_SIZE = 0.5d;
        
        private JSpinner interval;
        private JLabel unit;
        /** パネルの最大高さ */
        private static final int MAX_HEIGHT = 80;
        
        /**
         * The super constructor receives the REPEAT_INTERVAL title and the resource manager.
         */
        public RepeatIntervalPanel() {
            super(ImageResource.Str.REPEAT_INTERVAL,
                    UserConfigDialog.this.getViewManager().getViewResourceManager());
            
            // スピナー
            this.setInterval(
                 new JSpinner(new SpinnerNumberModel(INIT_NUM,MIN_NUM,MAX_MUM,STEP_SIZE)));
            
            // Only the spinner component is made transparent.
            this.getInterval().setOpaque(false);
            this.add(this.getInterval());
            
            // ラベル
            this.setUnit(
                new JLabel(this.getResManager().getMessageResource(
                        MessageResource.Message.USER_CONF_SEC_PER_MOVE.getName())));

            // The unit label follows the spinner on the same row.
            this.add(this.getUnit());
            
            // レイアウトを設定
            this.setLayout();
        }
        
        /**
         * The same 80 px cap and centred-row formula as the other single-row panels.
         */
        private void setLayout() {
            // 最大サイズを設定
            this.setMaximumSize(new Dimension(Short.MAX_VALUE,MAX_HEIGHT));
            
            // ボタン群の位置を設定
            int y = (MAX_HEIGHT - 
                         this.getTitleBarResource().getImage().getHeight() - 20)/2
                     + this.getTitleBarResource().getImage().getHeight();
            
            // Same geometry as SkipMoveNumPanel: spinner 50x20 at x 10, label at x 65 and y 43.
            this.getInterval().setBounds(new Rectangle(10,y,50,20));
            this.getUnit().setBounds(
                    new Rectangle((int)this.getInterval().getBounds().getX() 
                                      + (int)this.getInterval().getBounds().getWidth() + 5,
                                  43,
                                  100,
                                  20));
        }
        
        public void setInterval(JSpinner repeatSpeed) {
            this.interval = repeatSpeed;
        }

        public JSpinner getInterval() {
            return this.interval;
        }

        public void setUnit(JLabel unit) {
            this.unit = unit;
        }

        public JLabel getUnit() {
            return this.unit;
        }
    }
    
    
    /**
     * clean and addSaveConfigEvent reach the interval spinner through this getter.
     */
    public RepeatIntervalPanel getRepeatIntervalPanel() {
        return this.repeatIntervalPanel;
    }

    public void setRepeatIntervalPanel(RepeatIntervalPanel repeatIntervalPanel) {
        this.repeatIntervalPanel = repeatIntervalPanel;
    }

    /**
     * Coordinate display option: grouped On and Off radios.
     */
    class DispCoordPanel extends AbstractConfPanel {
        
        private static final long serialVersionUID = 1L;
        private JRadioButton onButton;
        private JRadioButton offButton;
        
        /** パネルの最大高さ */
        private static final int MAX_HEIGHT = 80;
        
        /**
         * The super constructor receives the DISP_COORD title and the resource manager.
         */
        public DispCoordPanel() {
            super(ImageResource.Str.DISP_COORD,
                    UserConfigDialog.this.getViewManager().getViewResourceManager());
            
            // ボタン
            this.setOnButton(
                new JRadioButton(
                   this.getResManager().getMessageResource(
                           MessageResource.Message.USER_CONF_ON.getName())));
            // On is the default until clean applies the saved flag.
            this.getOnButton().setSelected(true);
            this.getOnButton().setOpaque(false);
            this.getOnButton().setFocusPainted(false);
            this.add(this.getOnButton());
            
            // ボタン
            this.setOffButton(
                new JRadioButton(
                   this.getResManager().getMessageResource(
                           MessageResource.Message.USER_CONF_OFF.getName())));
            // Off starts unselected.
            this.getOffButton().setSelected(false);
            this.getOffButton().setOpaque(false);
            this.getOffButton().setFocusPainted(false);
            this.add(this.getOffButton());
            
            // The group makes On and Off mutually exclusive.
            ButtonGroup group = new ButtonGroup();
            group.add(this.getOnButton());
            group.add(this.getOffButton());
            
            // レイアウトを設定
            this.setLayout();
        }
        
        /**
         * The same 80 px cap and centring formula as the other radio panels.
         */
        private void setLayout() {
            // 最大サイズを設定
            this.setMaximumSize(new Dimension(Short.MAX_VALUE,MAX_HEIGHT));
            
            // ボタン群の位置を設定
            int y = (MAX_HEIGHT - 
                         this.getTitleBarResource().getImage().getHeight() - 20)/2
                     + this.getTitleBarResource().getImage().getHeight();
            
            // On at x 10 and Off at x 200, each 200x20.
            this.getOnButton().setBounds(new Rectangle(10,y,200,20));
            this.getOffButton().setBounds(new Rectangle(200,y,200,20));
        }
        
        public void setOnButton(JRadioButton onButton) {
            this.onButton = onButton;
        }

        public JRadioButton getOnButton() {
            return this.onButton;
        }

        public void setOffButton(JRadioButton offButton) {
            this.offButton = offButton;
        }

        public JRadioButton getOffButton() {
            return this.offButton;
        }
    }
    
    /**
     * Sound option: On and Off radios, where Off is stored as mute.
     */
    class PlaySoundPanel extends AbstractConfPanel {
        
        private static final long serialVersionUID = 1L;
        private JRadioButton onButton;
        private JRadioButton offButton;

        /** パネルの最大高さ */
        private static final int MAX_HEIGHT = 80;
        
        /**
         * The super constructor receives the PLAY_SOUND title and the resource manager.
         */
        public PlaySoundPanel() {
            super(ImageResource.Str.PLAY_SOUND,
                    UserConfigDialog.this.getViewManager().getViewResourceManager());
            
            // ボタン
            this.setOnButton(
                new JRadioButton(
                   this.getResManager().getMessageResource(
                           MessageResource.Message.USER_CONF_ON.getName())));
            // On, meaning not muted, is the default.
            this.getOnButton().setSelected(true);
            this.getOnButton().setOpaque(false);
            this.getOnButton().setFocusPainted(false);
            this.add(this.getOnButton());
            
            // ボタン
            this.setOffButton(
                new JRadioButton(
                   this.getResManager().getMessageResource(
                           MessageResource.Message.USER_CONF_OFF.getName())));
            // Off starts unselected.
            this.getOffButton().setSelected(false);
            this.getOffButton().setOpaque(false);
            this.getOffButton().setFocusPainted(false);
            this.add(this.getOffButton());
            
            // The group makes the two radios mutually exclusive.
            ButtonGroup group = new ButtonGroup();
            group.add(this.getOnButton());
            group.add(this.getOffButton());
            
            // レイアウトを設定
            this.setLayout();
        }
        
        /**
         * The same 80 px cap and centring formula.
         */
        private void setLayout() {
            // 最大サイズを設定
            this.setMaximumSize(new Dimension(Short.MAX_VALUE,MAX_HEIGHT));
            
            // ボタン群の位置を設定
            int y = (MAX_HEIGHT - 
                         this.getTitleBarResource().getImage().getHeight() - 20)/2
                     + this.getTitleBarResource().getImage().getHeight();
            
            // On at x 10 and Off at x 200, each 200x20.
            this.getOnButton().setBounds(new Rectangle(10,y,200,20));
            this.getOffButton().setBounds(new Rectangle(200,y,200,20));
        }
        
        public void setOnButton(JRadioButton onButton) {
            this.onButton = onButton;
        }

        public JRadioButton getOnButton() {
            return this.onButton;
        }

        public void setOffButton(JRadioButton offButton) {
            this.offButton = offButton;
        }

        public JRadioButton getOffButton() {
            return this.offButton;
        }
    }
    
    /**
     * Click-method option: grouped one-click and two-click radios.
     */
    class ClickMethodPanel extends AbstractConfPanel {
        
        private static final long serialVersionUID = 1L;
        private JRadioButton oneClickButton;
        private JRadioButton twoClickButton;

        /** パネルの最大高さ */
        private static final int MAX_HEIGHT = 80;
        
        /**
         * The super constructor receives the MOVE_CLICK_COUNT title and the resource manager.
         */
        public ClickMethodPanel() {
            super(ImageResource.Str.MOVE_CLICK_COUNT,
                    UserConfigDialog.this.getViewManager().getViewResourceManager());
            
            // ボタン
            this.setOneClickButton(
                new JRadioButton(
                   this.getResManager().getMessageResource(
                           MessageResource.Message.USER_CONF_ONE_CLICK.getName())));
            // One click is the default until clean applies the saved method.
            this.getOneClickButton().setSelected(true);
            this.getOneClickButton().setOpaque(false);
            this.getOneClickButton().setFocusPainted(false);
            this.add(this.getOneClickButton());
            
            // ボタン
            this.setTwoClickButton(
                new JRadioButton(
                   this.getResManager().getMessageResource(
                           MessageResource.Message.USER_CONF_TWO_CLICK.getName())));
            // Two click starts unselected.
            this.getTwoClickButton().setSelected(false);
            this.getTwoClickButton().setOpaque(false);
            this.getTwoClickButton().setFocusPainted(false);
            this.add(this.getTwoClickButton());
            
            // The group makes the two radios mutually exclusive.
            ButtonGroup group = new ButtonGroup();
            group.add(this.getOneClickButton());
            group.add(this.getTwoClickButton());
            
            // レイアウトを設定
            this.setLayout();
        }
        
        /**
         * The same 80 px cap and centring formula.
         */
        private void setLayout() {
            // 最大サイズを設定
            this.setMaximumSize(new Dimension(Short.MAX_VALUE,MAX_HEIGHT));
            
            // ボタン群の位置を設定
            int y = (MAX_HEIGHT - 
                         this.getTitleBarResource().getImage().getHeight() - 20)/2
                     + this.getTitleBarResource().getImage().getHeight();
            
            // One-click at x 10 and two-click at x 200, each 200x20.
            this.getOneClickButton().setBounds(new Rectangle(10,y,200,20));
            this.getTwoClickButton().setBounds(new Rectangle(200,y,200,20));
        }
        
        public void setOneClickButton(JRadioButton oneClickButton) {
            this.oneClickButton = oneClickButton;
        }

        public JRadioButton getOneClickButton() {
            return this.oneClickButton;
        }

        public void setTwoClickButton(JRadioButton twoClickButton) {
            this.twoClickButton = twoClickButton;
        }

        public JRadioButton getTwoClickButton() {
            return this.twoClickButton;
        }
    }
    
    
    /**
     * Chat font size option: three grouped radios styled by the view manager's button
     * configuration.
     */
    class ChatFontScalePanel extends AbstractConfPanel {
        
        private static final long serialVersionUID = 1L;
        private JRadioButton smallButton;
        private JRadioButton mediumButton;
        private JRadioButton largeButton;

        /** パネルの最大高さ */
        private static final int MAX_HEIGHT = 80;
        
        /**
         * The super constructor receives the CHAT_FONT_SIZE title and the resource manager.
         */
        public ChatFontScalePanel() {
            super(ImageResource.Str.CHAT_FONT_SIZE,
                    UserConfigDialog.this.getViewManager().getViewResourceManager());
            
            // ボタン
            this.setSmallButton(
                    new JRadioButton(
                            this.getResManager().getMessageResource(
                                    MessageResource.Message.USER_CONF_SMALL_FONT_SCALE.getName())));
            // The small button takes the CONF_CHAT_FONT_SIZE_S look from the view manager.
            UserConfigDialog.this.getViewManager().setButtonConfig(
                    this.getSmallButton(), ImageResource.Button.CONF_CHAT_FONT_SIZE_S);
            
            this.getSmallButton().setSelected(false);
            this.getSmallButton().setOpaque(false);
            this.getSmallButton().setFocusPainted(false);
            this.add(this.getSmallButton());
            
            // ボタン
            this.setMediumButton(
                    new JRadioButton(
                            this.getResManager().getMessageResource(
                                    MessageResource.Message.USER_CONF_MEDIUM_FONT_SCALE.getName())));
            UserConfigDialog.this.getViewManager().setButtonConfig(
                    this.getMediumButton(), ImageResource.Button.CONF_CHAT_FONT_SIZE_M);
            
            // Medium is the default, matching the SIZE_20 fallback in clean and on save.
            this.getMediumButton().setSelected(true);
            this.getMediumButton().setOpaque(false);
            this.getMediumButton().setFocusPainted(false);
            this.add(this.getMediumButton());
            
            // ボタン
            this.setLargeButton(
                    new JRadioButton(
                            this.getResManager().getMessageResource(
                                   MessageResource.Message.USER_CONF_LARGE_FONT_SCALE.getName())));
            // The large button gets its own button configuration, like small and medium.
            UserConfigDialog.this.getViewManager().setButtonConfig(
                    this.getLargeButton(), ImageResource.Button.CONF_CHAT_FONT_SIZE_L);
            
            this.getLargeButton().setSelected(false);
            this.getLargeButton().setOpaque(false);
            this.getLargeButton().setFocusPainted(false);
            this.add(this.getLargeButton());
            
            // All three radios share one group, so exactly one size stays selected once any has
            // been selected.
            ButtonGroup group = new ButtonGroup();
            group.add(this.getSmallButton());
            group.add(this.getMediumButton());
            group.add(this.getLargeButton());
            
            // レイアウトを設定
            this.setLayout();
        }
        
        /**
         * The same 80 px cap and centring formula, although the buttons below take their heights
         * from their preferred sizes rather than 20.
         */
        private void setLayout() {
            // 最大サイズを設定
            this.setMaximumSize(new Dimension(Short.MAX_VALUE,MAX_HEIGHT));
            
            // ボタン群の位置を設定
            int y = (MAX_HEIGHT - 
                         this.getTitleBarResource().getImage().getHeight() - 20)/2
                     + this.getTitleBarResource().getImage().getHeight();
            
            // Three 150 px wide slots starting at x 10, 150 and 300. Each height is the button's
            // preferred height, which depends on the configuration applied by the view manager.
            this.getSmallButton().setBounds(new Rectangle(10,y,150,this.getSmallButton().getPreferredSize().height));
            this.getMediumButton().setBounds(new Rectangle(150,y,150,this.getMediumButton().getPreferredSize().height));
            this.getLargeButton().setBounds(new Rectangle(300,y,150,this.getLargeButton().getPreferredSize().height));
        }
        
        public void setSmallButton(JRadioButton smallButton) {
            this.smallButton = smallButton;
        }

        public JRadioButton getSmallButton() {
            return this.smallButton;
        }

        public void setMediumButton(JRadioButton mediumButton) {
            this.mediumButton = mediumButton;
        }

        public JRadioButton getMediumButton() {
            return this.mediumButton;
        }

        public void setLargeButton(JRadioButton largeButton) {
            this.largeButton = largeButton;
        }

        public JRadioButton getLargeButton() {
            return this.largeButton;
        }
    }
    
    /**
     * Star-point option for the nine-size board: three icon radios that show a red frame on the
     * selected one.
     */
    class StarNumberOfNineSizePanel extends AbstractConfPanel {
        
        private static final long serialVersionUID = 1L;
        private JRadioButton oneStarButton;
        private JRadioButton fourStarsButton;
        private JRadioButton fiveStarsButton;

        /** パネルの最大高さ */
        private static final int MAX_HEIGHT = 140;
        
        /**
         * The super constructor receives the STAR_OF_NINE_SIZE title and the resource manager.
         */
        public StarNumberOfNineSizePanel() {
            super(ImageResource.Str.STAR_OF_NINE_SIZE,
                    UserConfigDialog.this.getViewManager().getViewResourceManager());
            
            // 1つの星
            this.setOneStarButton(
                    new BorderIconRadioButton(
                   this.getResManager().getMessageResource(
                           MessageResource.Message.USER_CONF_ONE_STAR.getName())));
            
            // The one-star button takes the CONF_ONE_STAR look from the view manager.
            UserConfigDialog.this.getViewManager().setButtonConfig(
                    this.getOneStarButton(), ImageResource.Button.CONF_ONE_STAR);
            
            this.getOneStarButton().setSelected(false);
            this.getOneStarButton().setOpaque(false);
            this.getOneStarButton().setFocusPainted(false);
            // All three star buttons share the dialog's single red LineBorder. Which frame shows
            // is controlled by setBorderPainted, not by swapping borders.
            this.getOneStarButton().setBorder(UserConfigDialog.this.getSelectedBorder());
            
            // Clicking, including doClick from clean, paints the frame on this button and clears
            // it on the other two.
            this.getOneStarButton().addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Frame on the clicked one-star button.
                    UserConfigDialog.this.getStarNumberOfNineSizePanel().getOneStarButton().setBorderPainted(true);
                    // Frame off on four stars.
                    UserConfigDialog.this.getStarNumberOfNineSizePanel().getFourStarsButton().setBorderPainted(false);
                    // Frame off on five stars.
                    UserConfigDialog.this.getStarNumberOfNineSizePanel().getFiveStarsButton().setBorderPainted(false);
                }
            });
            
            this.add(this.getOneStarButton());
            
            // 4つの星
            this.setFourStarsButton(
                    new BorderIconRadioButton(
                   this.getResManager().getMessageResource(
                           MessageResource.Message.USER_CONF_FOUR_STARS.getName())));
            
            // The four-star button takes the CONF_FOUR_STARS look.
            UserConfigDialog.this.getViewManager().setButtonConfig(
                    this.getFourStarsButton(), ImageResource.Button.CONF_FOUR_STARS);
        
            this.getFourStarsButton().setSelected(false);
            this.getFourStarsButton().setOpaque(false);
            this.getFourStarsButton().setFocusPainted(false);
            // The same shared border instance as the one-star button.
            this.getFourStarsButton().setBorder(UserConfigDialog.this.getSelectedBorder());
            
            // Same frame-moving listener, with four stars as the framed button.
            this.getFourStarsButton().addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Frame off on one star.
                    UserConfigDialog.this.getStarNumberOfNineSizePanel().getOneStarButton().setBorderPainted(false);
                    // Frame on the clicked four-star button.
                    UserConfigDialog.this.getStarNumberOfNineSizePanel().getFourStarsButton().setBorderPainted(true);
                    // Frame off on five stars.
                    UserConfigDialog.this.getStarNumberOfNineSizePanel().getFiveStarsButton().setBorderPainted(false);
                }
            });
            
            this.add(this.getFourStarsButton());
            
            // 5つの星
            this.setFiveStarsButton(
                    new BorderIconRadioButton(
                   this.getResManager().getMessageResource(
                           MessageResource.Message.USER_CONF_FIVE_STARS.getName())));
            
            // The five-star button takes the CONF_FIVE_STARS look.
            UserConfigDialog.this.getViewManager().setButtonConfig(
                    this.getFiveStarsButton(), ImageResource.Button.CONF_FIVE_STARS);
            
            this.getFiveStarsButton().setSelected(false);
            this.getFiveStarsButton().setOpaque(false);
            this.getFiveStarsButton().setFocusPainted(false);
            // The same shared border instance.
            this.getFiveStarsButton().setBorder(UserConfigDialog.this.getSelectedBorder());
            
            // Same frame-moving listener, with five stars as the framed button.
            this.getFiveStarsButton().addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Frame off on one star.
                    UserConfigDialog.this.getStarNumberOfNineSizePanel().getOneStarButton().setBorderPainted(false);
                    // Frame off on four stars.
                    UserConfigDialog.this.getStarNumberOfNineSizePanel().getFourStarsButton().setBorderPainted(false);
                    // Frame on the clicked five-star button.
                    UserConfigDialog.this.getStarNumberOfNineSizePanel().getFiveStarsButton().setBorderPainted(true);
                }
            });
            
            this.add(this.getFiveStarsButton());
            
            // None of the three starts selected. The group enforces a single selection once clean
            // clicks one; the order of adding does not matter.
            ButtonGroup group = new ButtonGroup();
            group.add(this.getOneStarButton());
            group.add(this.getFiveStarsButton());
            group.add(this.getFourStarsButton());
            
            // レイアウトを設定
            this.setLayout();
        }
        
        /**
         * The panel is capped at 140 px. The row is centred in the space below the title bar: y =
         * (140 + title height - button height)/2. For example, a 30 px title and a 60 px button
         * give y = (140+30-60)/2 = 55.
         */
        private void setLayout() {
            // 最大サイズを設定
            this.setMaximumSize(new Dimension(Short.MAX_VALUE,MAX_HEIGHT));
            
            // ボタン群の位置を設定
            int y = (MAX_HEIGHT + 
                         this.getTitleBarResource().getImage().getHeight() - 
                         this.getOneStarButton().getPreferredSize().height)/2;
            
            // One star at x 10 and four stars at x 150, each 150 wide. Five stars at x 300 is 200
            // wide. Heights come from the preferred sizes.
            this.getOneStarButton().setBounds(new Rectangle(10,y,150,this.getOneStarButton().getPreferredSize().height));
            this.getFourStarsButton().setBounds(new Rectangle(150,y,150,this.getFourStarsButton().getPreferredSize().height));
            this.getFiveStarsButton().setBounds(new Rectangle(300,y,200,this.getFiveStarsButton().getPreferredSize().height));
            
        }

        public JRadioButton getOneStarButton() {
            return this.oneStarButton;
        }

        public void setOneStarButton(JRadioButton oneStarButton) {
            this.oneStarButton = oneStarButton;
        }

        public JRadioButton getFiveStarsButton() {
            return this.fiveStarsButton;
        }

        public void setFiveStarsButton(JRadioButton fiveStarsButton) {
            this.fiveStarsButton = fiveStarsButton;
        }

        public JRadioButton getFourStarsButton() {
            return this.fourStarsButton;
        }

        public void setFourStarsButton(JRadioButton fourStarsButton) {
            this.fourStarsButton = fourStarsButton;
        }
    }
    
    
    /**
     * Board background option: sand and tatami icon radios with captions, a purchase link for the
     * tatami right, and a notice that clean shows to guests.
     */
    class SelectBgPanel extends AbstractConfPanel {
        
        private static final long serialVersionUID = 1L;
        private JRadioButton sandButton;
        private JLabel sandLabel;
        
        private JRadioButton tatamiButton;
        private JLabel tatamiLabel;
        
        private JLabel noticeLabel;
        private LinkLabel rightBuyLinkLabel;

        /** パネルの最大高さ */
        private static final int MAX_HEIGHT = 150;
        
        /**
         * The super constructor receives the SELECT_BG title and the resource manager.
         */
        public SelectBgPanel() {
            super(ImageResource.Str.SELECT_BG,
                    UserConfigDialog.this.getViewManager().getViewResourceManager());

            // ボタン
            this.setSandButton(new BorderIconRadioButton());
            
            // Sand is the default background before clean runs.
            this.getSandButton().setSelected(true);
            this.getSandButton().setOpaque(false);
            this.getSandButton().setFocusPainted(false);
            
            UserConfigDialog.this.getViewManager().setButtonConfig(
                    this.getSandButton(), ImageResource.Button.CONF_SAND);
            
            // The frame state mirrors the selection just set, so sand starts framed.
            if (this.getSandButton().isSelected()) {
                this.getSandButton().setBorderPainted(true);
            } else {
                this.getSandButton().setBorderPainted(false);
            }
            // Sand uses the dialog's shared red border; setBorderPainted decides whether it shows.
            this.getSandButton().setBorder(UserConfigDialog.this.getSelectedBorder());
            
            // A click only moves the frame when the button ends up selected. Clicks on an already
            // selected button simply repaint the same frame.
            this.getSandButton().addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent actionevent) {
                    // The selection check guards the frame update.
                    if (SelectBgPanel.this.getSandButton().isSelected()) {
                        SelectBgPanel.this.getSandButton().setBorderPainted(true);
                        SelectBgPanel.this.getTatamiButton().setBorderPainted(false);
                    }
                }
            });
            
            this.add(this.getSandButton());
            
            // ボタン
            this.setTatamiButton(new BorderIconRadioButton());
            
            // Tatami starts unselected.
            this.getTatamiButton().setSelected(false);
            this.getTatamiButton().setOpaque(false);
            this.getTatamiButton().setFocusPainted(false);
            
            UserConfigDialog.this.getViewManager().setButtonConfig(
                    this.getTatamiButton(), ImageResource.Button.CONF_TATAMI);
            
            // Tatami therefore starts without a frame.
            if (this.getTatamiButton().isSelected()) {
                this.getTatamiButton().setBorderPainted(true);
            } else {
                this.getTatamiButton().setBorderPainted(false);
            }
            // The same shared border instance as sand.
            this.getTatamiButton().setBorder(UserConfigDialog.this.getSelectedBorder());
            
            // The mirror of the sand listener: a selected tatami takes the frame from sand.
            this.getTatamiButton().addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent actionevent) {
                    // The selection check guards the frame update.
                    if (SelectBgPanel.this.getTatamiButton().isSelected()) {
                        SelectBgPanel.this.getTatamiButton().setBorderPainted(true);
                        SelectBgPanel.this.getSandButton().setBorderPainted(false);
                    }
                }
            });
            
            this.add(this.getTatamiButton());
            
            // The group makes sand and tatami mutually exclusive. Forcing sand in clean relies on
            // this to deselect tatami.
            ButtonGroup group = new ButtonGroup();
            group.add(this.getSandButton());
            group.add(this.getTatamiButton());
            
            // ラベル
            ViewResourceManager resManager = 
                UserConfigDialog.this.getViewManager().getViewResourceManager();
            // Captions sit to the right of each button. These labels are created from a local
            // resource manager taken from the view manager.
            this.setSandLabel(
                    new JLabel(
                        resManager.getMessageResource(
                                MessageResource.Message.COM_BLACK_SAND.getName())));
            
            // The tatami caption's colour is switched between black and gray by clean.
            this.setTatamiLabel(
                    new JLabel(
                      resManager.getMessageResource(
                              MessageResource.Message.COM_TATAMI.getName())));
            
            // The captions are added after the buttons and placed in setLayout.
            this.add(this.getSandLabel());
            this.add(this.getTatamiLabel());

            // The link is created with a null target. clean sets the URL from the client config
            // just before showing the link.
            LinkLabel linkLabel =
                LinkLabel.createUrlLinkLabel(
                        UserConfigDialog.this.getViewManager(), 
                        null, 
                        resManager.getMessageResource(
                                MessageResource.Message.COM_PURCHASE.getName()));
            
            // The cart icon is also used in setLayout to centre the link vertically by its icon
            // height.
            ImageIcon cartIcon = new ImageIcon(
                    resManager.getImageResource(
                            ImageResource.Icon.CART_BLUE.getResourceName()).getImage());
            linkLabel.setIcon(cartIcon);
            // Stored so clean can set its URL and visibility.
            this.setRightBuyLinkLabel(linkLabel);        
            this.add(linkLabel);
            
            // メッセージ
            this.setNoticeLabel(
                    new JLabel(
                            resManager.getMessageResource(
                                    MessageResource.Message.USER_CONF_NOTICE.getName())));
            
            // The notice uses the dialog's bold 14 pt font.
            this.getNoticeLabel().setFont(FONT);
            this.add(this.getNoticeLabel());
            
            // setLayout needs every component above to exist, including the link icon.
            this.setLayout();
        }
        
        /**
         * Capped at 150 px. The buttons sit at fixed x positions 10 and 200 and y 35; captions and
         * the link follow, each centred on the element before it.
         */
        private void setLayout() {
            // 最大サイズを設定
            this.setMaximumSize(new Dimension(Short.MAX_VALUE,MAX_HEIGHT));
            
            // ボタン群の位置を設定
            this.getSandButton().setBounds(
                    new Rectangle(
                            10,
                            35,
                            (this.getSandButton().getPreferredSize().width + 
                                 this.getSandButton().getBorder().getBorderInsets(this.getSandButton()).right),
                            this.getSandButton().getPreferredSize().height));
            
            // The caption goes 10 px right of the button and is vertically centred on it: y =
            // button y + (button height - label height)/2. For example, 35 + (60-16)/2 = 57.
            this.getSandLabel().setBounds(
                    new Rectangle(
                              this.getSandButton().getBounds().x + 
                                  this.getSandButton().getBounds().width + 10,
                              this.getSandButton().getBounds().y + 
                                  (this.getSandButton().getBounds().height - 
                                       this.getSandLabel().getPreferredSize().height)/2,
                              this.getSandLabel().getPreferredSize().width,
                              this.getSandLabel().getPreferredSize().height));
            
            // Tatami at x 200, with width widened by the border's right inset, like sand.
            this.getTatamiButton().setBounds(
                    new Rectangle(
                            200,
                            35,
                            (this.getTatamiButton().getPreferredSize().width + 
                                 this.getTatamiButton().getBorder().getBorderInsets(this.getTatamiButton()).right),
                            this.getTatamiButton().getPreferredSize().height));
            
            // The caption is placed and centred in the same way as the sand caption.
            this.getTatamiLabel().setBounds(
                    new Rectangle(
                            this.getTatamiButton().getBounds().x + 
                            this.getTatamiButton().getBounds().width + 10,
                            this.getTatamiButton().getBounds().y + 
                                (this.getTatamiButton().getBounds().height - 
                                     this.getTatamiLabel().getPreferredSize().height)/2,
                            this.getTatamiLabel().getPreferredSize().width,
                            this.getTatamiLabel().getPreferredSize().height));
                            
            // 購入リンクの位置を設定
            this.getRightBuyLinkLabel().setBounds(
                new Rectangle(
                        this.getTatamiLabel().getBounds().x + 
                        this.getTatamiLabel().getBounds().width + 10,
                        this.getTatamiLabel().getBounds().y + 
                            (this.getTatamiLabel().getBounds().height - 
                                 this.getRightBuyLinkLabel().getIcon().getIconHeight())/2,
                        this.getRightBuyLinkLabel().getPreferredSize().width,
                        this.getRightBuyLinkLabel().getPreferredSize().height));
            
            // The notice spans 480 px from x 0 at y 70, the row width used by the content panels.
            this.getNoticeLabel().setBounds(
                new Rectangle(
                      0,
                      70,
                      480,
                      this.getNoticeLabel().getPreferredSize().height));
            
            // Centring the text within that 480 px width keeps the guest message in the middle of
            // the panel.
            this.getNoticeLabel().setHorizontalAlignment(SwingConstants.CENTER);
        }
        
        public void setSandButton(JRadioButton sandButton) {
            this.sandButton = sandButton;
        }

        public JRadioButton getSandButton() {
            return this.sandButton;
        }

        public void setTatamiButton(JRadioButton tatamiButton) {
            this.tatamiButton = tatamiButton;
        }

        public JRadioButton getTatamiButton() {
            return this.tatamiButton;
        }

        public JLabel getSandLabel() {
            return this.sandLabel;
        }

        public void setSandLabel(JLabel sandLabel) {
            this.sandLabel = sandLabel;
        }

        public JLabel getTatamiLabel() {
            return this.tatamiLabel;
        }

        public void setTatamiLabel(JLabel tatamiLabel) {
            this.tatamiLabel = tatamiLabel;
        }

        public LinkLabel getRightBuyLinkLabel() {
            return this.rightBuyLinkLabel;
        }

        public void setRightBuyLinkLabel(LinkLabel rightBuyLinkLabel) {
            this.rightBuyLinkLabel = rightBuyLinkLabel;
        }

        public JLabel getNoticeLabel() {
            return this.noticeLabel;
        }

        public void setNoticeLabel(JLabel noticeLabel) {
            this.noticeLabel = noticeLabel;
        }
    }
    
    /**
     * clean and addSaveConfigEvent read the coordinate radios through this getter.
     */
    public DispCoordPanel getDispCoordPanel() {
        return this.dispCoordPanel;
    }

    public void setDispCoordPanel(DispCoordPanel dispCoordPanel) {
        this.dispCoordPanel = dispCoordPanel;
    }

    /**
     * Used by init to add tabs and by setLayout to place the strip.
     */
    public TabPanel getTabPanel() {
        return this.tabPanel;
    }

    public void setTabPanel(TabPanel tabPanel) {
        this.tabPanel = tabPanel;
    }

    /**
     * clean and addSaveConfigEvent read the screen-mode radios through this getter.
     */
    public DispScreenPanel getDispScreenPanel() {
        return this.dispScreenPanel;
    }

    public void setDispScreenPanel(DispScreenPanel dispScreenPanel) {
        this.dispScreenPanel = dispScreenPanel;
    }

    public void setSkipMoveNumPanel(SkipMoveNumPanel skipMoveNumPanel) {
        this.skipMoveNumPanel = skipMoveNumPanel;
    }

    public ReturnPrevScenePanel getReturnPrevScenePanel() {
        return this.returnPrevScenePanel;
    }

    public void setReturnPrevScenePanel(ReturnPrevScenePanel returnScreenPanel) {
        this.returnPrevScenePanel = returnScreenPanel;
    }

    public SkipMoveNumPanel getSkipMoveNumPanel() {
        return this.skipMoveNumPanel;
    }

    public PlaySoundPanel getPlaySoundPanel() {
        return this.playSoundPanel;
    }

    public void setPlaySoundPanel(PlaySoundPanel playSoundPanel) {
        this.playSoundPanel = playSoundPanel;
    }

    public void setGeneralConfPanel(JPanel generalConfPanel) {
        this.generalConfPanel = generalConfPanel;
    }

    /**
     * The general tab's listener toggles this panel's visibility.
     */
    public JPanel getGeneralConfPanel() {
        return this.generalConfPanel;
    }

    public ClickMethodPanel getClickMethodPanel() {
        return this.clickMethodPanel;
    }

    public void setClickMethodPanel(ClickMethodPanel clickMethodPanel) {
        this.clickMethodPanel = clickMethodPanel;
    }

    public ChatFontScalePanel getChatFontScalePanel() {
        return this.chatFontScalePanel;
    }

    public void setChatFontScalePanel(ChatFontScalePanel chatFontScalePanel) {
        this.chatFontScalePanel = chatFontScalePanel;
    }

    /**
     * clean drives the background controls, the purchase link and the notice through this getter.
     */
    public SelectBgPanel getSelectBgPanel() {
        return this.selectBgPanel;
    }

    public void setSelectBgPanel(SelectBgPanel selectBgPanel) {
        this.selectBgPanel = selectBgPanel;
    }

    public JPanel getGameRoomConfPanel() {
        return this.gameRoomConfPanel;
    }

    public void setGameRoomConfPanel(JPanel gameRoomConfPanel) {
        this.gameRoomConfPanel = gameRoomConfPanel;
    }

    /**
     * Set in init from the view manager. The option panels use their own resource access instead.
     */
    public void setResManager(ViewResourceManager resManager) {
        this.resManager = resManager;
    }

    public ViewResourceManager getResManager() {
        return this.resManager;
    }

    public JPanel getGameBoardConfPanel() {
        return this.gameBoardConfPanel;
    }

    public void setGameBoardConfPanel(JPanel gameBoardConfPanel) {
        this.gameBoardConfPanel = gameBoardConfPanel;
    }

    /**
     * Read by the star buttons' listeners through the outer instance, so the field must be set
     * before any of those buttons is clicked.
     */
    public StarNumberOfNineSizePanel getStarNumberOfNineSizePanel() {
        return this.starNumberOfNineSizePanel;
    }

    public void setStarNumberOfNineSizePanel(StarNumberOfNineSizePanel starNumberOfNineSizePanel) {
        this.starNumberOfNineSizePanel = starNumberOfNineSizePanel;
    }

    /**
     * A single red 5 px LineBorder shared by the sand, tatami and three star buttons. The panels
     * that use it read it in their constructors.
     */
    public LineBorder getSelectedBorder() {
        return this.selectedBorder;
    }

    public void setSelectedBorder(LineBorder selectedBorder) {
        this.selectedBorder = selectedBorder;
    }
}
