/*
 * Shows a 600x68 strip for the common board. A framed left block holds the board operator's
 * picture, name, rank and a detail button, and a chat output area fills the right. clean looks up
 * the room for the current tab and caches it together with its game's operator. update rewrites
 * the labels and the picture from that cached operator. getChatMesg and getEventMesg filter the
 * cached room's queues so that only the operator's chat lines and common-board events reach the
 * chat base class. A missing user picture is replaced by a placeholder while a
 * GetUserImageWebEvent is queued to fetch it. createChatEvent returns null for this screen.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;

import jp.fenravia.igoan.client.domain.ChatMesg;
import jp.fenravia.igoan.client.domain.EventMesg;
import jp.fenravia.igoan.client.domain.IgoBoard;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.v3.ClientUtility;
import jp.fenravia.igoan.client.v3.view.event.SendChatViewEvent;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.v3.web.event.GetUserImageWebEvent;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.MessageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;
import jp.fenravia.igoan.protocol.domain.BoardType;

/**
 * 操作者スクリーン。
 */
public class BoardOpeScreen extends AbstractChatScreen {


    /**
     * 画面幅。
     */
    public static final int SCREEN_WIDTH = 600;

    /**
     * 画面高さ。
     */
    public static final int SCREEN_HEIGHT = 68;

    /**
     * 枠線の色。
     */
    private static final Color BORDER_COLOR = new Color(181, 181, 182);

    /**
     * 背景色。
     */
    private static final Color BG_COLOR = new Color(255, 251, 199);

    /**
     * ユーザ画像サイズ。
     */
    public static final int USER_IMAGE_SIZE = 32;

    /**
     * ユーザ枠の枠線幅。
     */
    private static final int USER_INFO_BORDER = 5;

    /**
     * 内部パディング。
     */
    private static final int PADDING = 8;

    /**
     * 左ブロックの幅。
     */
    private static final int LEFT_BLOCK_WIDTH = 170;

    /**
     * 操作者情報のX位置。
     */
    private static final int OPERATION_INFO_X = PADDING;

    /**
     * 操作者情報のY位置。
     */
    private static final int OPERATION_INFO_Y = PADDING;

    /**
     * 操作者情報の横幅。
     */
    private static final int OPERATION_INFO_WIDTH =
        LEFT_BLOCK_WIDTH - PADDING * 2;

    /**
     * 操作者情報の縦幅。
     */
    private static final int OPERATION_INFO_HEIGHT =
        SCREEN_HEIGHT - PADDING * 2;



    /**
     * 操作者名ラベル。
     */
    private JLabel operatorNameLabel;

    /**
     * 操作者情報ラベル。
     */
    private JLabel operatorInfoLabel;

    /**
     * 操作者画像ラベル。
     */
    private JLabel operatorImageLabel;

    /**
     * 操作者詳細ボタン。
     */
    private JButton operatorDetailButton;

    /**
     * 操作者の情報。
     */
    private User boardOpeUser;


    /**
     * 操作者名の部品名。
     */
    private static final String NAME_OPERATOR_NAME = "operatorName";

    /**
     * 操作者情報の部品名。
     */
    private static final String NAME_OPERATOR_INFO = "operatorInfo";

    /**
     * 操作者画像の部品名。
     */
    private static final String NAME_OPERATOR_IMAGE = "operatorImage";

    /**
     * 操作者詳細ボタンの部品名。
     */
    private static final String NAME_OPERATOR_DETAIL = "operetorDetail";


    /**
     * ルーム情報。
     */
    private Room room;


    /**
     * 表示リソースマネージャ。
     */
    private ViewResourceManager resManager;




    /**
     * {@inheritDoc}
     */
    @Override
    public void init() {
        // The base chat screen is initialised first; this screen then turns on the drop shadow and
        // fixes the board type to COMMON.
        super.init();
        setDrawDropShadow(true);
        setBoardType(BoardType.COMMON);

        // The resource manager is cached once here, and update reads message texts and placeholder
        // icons through it.
        setResManager(getViewManager().getViewResourceManager());
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void initComponent(ScreenPanel panel) {

        // The base chat components are added first, and the operator parts below join the same
        // panel under their own names.
        super.initComponent(panel);

        JLabel operatorName = new JLabel();
        panel.addComponent(NAME_OPERATOR_NAME, operatorName);

        JLabel operatorInfo = new JLabel();
        panel.addComponent(NAME_OPERATOR_INFO, operatorInfo);

        JLabel operatorImage = new JLabel();
        panel.addComponent(NAME_OPERATOR_IMAGE, operatorImage);

        JButton detailButton = new JButton();
        getViewManager().setButtonConfig(detailButton, ImageResource.Button.DETAIL);
        detailButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                //操作者が居なければ何もしない。
                User user = getBoardOpeUser();
                if (null == user) {
                    return;
                }

                //ユーザ情報画面を表示＆切り替え。
                getModelManager().setUserInfo(user);
                // The user is stored in the model before switching scenes, so the "userInfo" scene
                // has the selected operator available.
                getModelManager().setLocationAndScene(0
                    , "userInfo");
            }
        });
        panel.addComponent(NAME_OPERATOR_DETAIL, detailButton);

    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void asignComponent(ScreenPanel panel) {

        super.asignComponent(panel);

        // Each lookup casts to the type that initComponent created under the same name.
        setOperatorNameLabel((JLabel)panel.getComponent(NAME_OPERATOR_NAME));
        setOperatorInfoLabel((JLabel)panel.getComponent(NAME_OPERATOR_INFO));
        setOperatorImageLabel((JLabel)panel.getComponent(NAME_OPERATOR_IMAGE));
        setOperatorDetailButton((JButton)panel.getComponent(NAME_OPERATOR_DETAIL));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void releaseComponent() {

        // The base class releases its own components before this screen's references are cleared.
        super.releaseComponent();

        setOperatorNameLabel(null);
        setOperatorInfoLabel(null);
        setOperatorImageLabel(null);
        setOperatorDetailButton(null);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void clean() {

        super.clean();

        // The room is chosen by the current tab id rather than a fixed index. It is cached for
        // update, getChatMesg and getEventMesg.
        Room room = getModelManager().getEnteredRoomByTabId(
            getModelManager().getTabId());
        setRoom(room);

        //操作者情報を更新する。
        setBoardOpeUser(room.getGame().getBoardOpeUser());

    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void draw(Graphics2D g2) {
        // The screen is painted in three layers. White covers the whole screen, then a
        // border-coloured block is drawn at (8,8) sized 154x52. Finally the pale yellow fill is
        // inset by 5 on each side, at (13,13) sized 144x42, which leaves a 5-pixel frame.
        Color color;

        //背景を描く
        color = Color.WHITE;
        g2.setColor(color);
        g2.fillRect(0, 0, getBounds().width, getBounds().height);

        //枠を描く
        color = BORDER_COLOR;
        g2.setColor(color);
        g2.fillRect(OPERATION_INFO_X, OPERATION_INFO_Y,
            OPERATION_INFO_WIDTH, OPERATION_INFO_HEIGHT);
        color = BG_COLOR;
        g2.setColor(color);
        g2.fillRect(OPERATION_INFO_X + USER_INFO_BORDER,
            OPERATION_INFO_Y + USER_INFO_BORDER,
            OPERATION_INFO_WIDTH - (USER_INFO_BORDER * 2),
            OPERATION_INFO_HEIGHT - (USER_INFO_BORDER * 2));
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void update() {

        // Chat output is refreshed by the base class before the operator block is updated.
        super.update();


        ImageIcon userImageIcon;
        // changed records whether a placeholder text was replaced, because the centred labels then
        // need new positions from setLayout.
        boolean changed = false;

        //操作者がいなければ、「プレイヤー」、「観戦者」と「すべての操作」表示。
        if (null == getBoardOpeUser()) {
            //操作者がいなければ、「観戦者」or「プレイヤー」を表示。
            if (room.isWatcher(getModelManager().getUser().getId())) {
                String watcherResource =
                    getResManager().getMessageResource(MessageResource
                                          .Message.COMMON_BOARD_WATCHER.getName());
                // The text is compared before setting it, so an unchanged label does not force a
                // relayout on every update.
                if (!watcherResource.equals(getOperatorNameLabel().getText())) {
                    getOperatorNameLabel().setText(watcherResource);
                    changed = true;
                }
            } else {
                String playerResource =
                    getResManager().getMessageResource(MessageResource
                                           .Message.COMMON_BOARD_PLAYER.getName());
                if (!playerResource.equals(getOperatorNameLabel().getText())) {
                    getOperatorNameLabel().setText(playerResource);
                    changed = true;
                }
            }

            String allResource =
                getResManager().getMessageResource(MessageResource
                             .Message.COMMON_BOARD_OPARATION_BY_ALL.getName());
            // The same compare-then-set step applies to the "operated by all" text shown in the
            // info label.
            if (!allResource.equals(getOperatorInfoLabel().getText())) {
                getOperatorInfoLabel().setText(allResource);
                changed = true;
            }

            // Without an operator there is no user whose details could be shown, so the button is
            // hidden.
            getOperatorDetailButton().setVisible(false);

        } else {
            // In this branch the labels are set unconditionally and changed stays false, so update
            // itself does not re-lay out the name and rank here.
            getOperatorNameLabel().setText(getBoardOpeUser().getName());
            getOperatorInfoLabel().setText(
                    ClientUtility.convertIgoRank(getBoardOpeUser().getIgoRank()));

            getOperatorDetailButton().setVisible(true);
        }


        if (changed) {
            setLayout();
        }


        //操作者の画像を更新する。
        if (null == getBoardOpeUser()) {
            // With no operator, a fixed placeholder picture is shown at the 32-pixel size.
            userImageIcon = getResManager().getNoCommuImageIcon(USER_IMAGE_SIZE);
        } else {
            userImageIcon = getModelManager().getWebModelManager().getUserImage(
                    getBoardOpeUser().getId(), USER_IMAGE_SIZE);
            // On a cache miss, the no-user placeholder is shown and a fetch is queued for this
            // user and size. Later update calls ask the web model again and use the picture once
            // it is available.
            if (null == userImageIcon) {
                userImageIcon = getResManager().getNoUserImageIcon(USER_IMAGE_SIZE);
                GetUserImageWebEvent event = new GetUserImageWebEvent();
                event.addUser(getBoardOpeUser(), USER_IMAGE_SIZE);
                getModelManager().getWebModelManager().addEvent(event);
            }
        }
        // The icon is replaced only when it differs from the current one, so the same icon is not
        // reset on every update.
        if (null == getOperatorImageLabel().getIcon() ||
                !getOperatorImageLabel().getIcon().equals(userImageIcon)) {
            getOperatorImageLabel().setIcon(userImageIcon);
        }

    }

    /**
     * チャットのイベントを生成する。
     * @return チャットのイベント
     */
    @Override
    protected SendChatViewEvent createChatEvent() {
        //共通盤には、チャット送信イベントはない。
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override protected void setLayout() {

        // The chat output fills everything to the right of the 170-pixel left block, from y=1
        // down; for example, a 600-wide screen gives bounds (170,1,430,67). The picture then sits
        // at x=20 and y=(68-32)/2=18.
        getOutputScroll().setBounds(
                LEFT_BLOCK_WIDTH, 1
                , getBounds().width - LEFT_BLOCK_WIDTH, SCREEN_HEIGHT - 1);
        //操作者の画像を表示。
        getOperatorImageLabel().setBounds(
                20
                , (SCREEN_HEIGHT - USER_IMAGE_SIZE) / 2
                , USER_IMAGE_SIZE, USER_IMAGE_SIZE);

        // operatorNameWidth is 154-5=149, and both branches use it as the name label's width.
        int operatorNameWidth = OPERATION_INFO_WIDTH - USER_INFO_BORDER;

        //操作者がいなければ、「プレイヤー」or「観戦者」のみを表示する。
        if (null == getBoardOpeUser()) {

            //操作者の名前ラベルの位置
            FontMetrics fm =
                getOperatorNameLabel().getFontMetrics(
                                           getOperatorNameLabel().getFont());
            int width = fm.stringWidth(getOperatorNameLabel().getText());
            // bgLeftWidth is 5*2+32=42, the part of the frame taken by the picture and both
            // borders. Texts are centred on x=8+42+(154-42)/2=106, so a 40-pixel-wide text starts
            // at x=86.
            int bgLeftWidth = USER_INFO_BORDER * 2 + USER_IMAGE_SIZE;
            // The name is centred vertically on y=24, and the rank text below it is centred on
            // y=44.
            getOperatorNameLabel().setBounds(
                    OPERATION_INFO_X + bgLeftWidth
                        + ((OPERATION_INFO_WIDTH - bgLeftWidth) / 2)
                        - (fm.stringWidth(getOperatorNameLabel().getText()) / 2)
                    , 24 - (fm.getHeight() / 2)
                    , operatorNameWidth, fm.getHeight());

            //操作者の棋力を表示する位置
            fm = getOperatorInfoLabel().getFontMetrics(
                                           getOperatorInfoLabel().getFont());
            width = fm.stringWidth(getOperatorInfoLabel().getText());
            // Unlike the name label, the info label is made exactly as wide as its text.
            getOperatorInfoLabel().setBounds(
                    OPERATION_INFO_X + bgLeftWidth
                        + ((OPERATION_INFO_WIDTH - bgLeftWidth) / 2)
                        - (fm.stringWidth(getOperatorInfoLabel().getText()) / 2)
                    , 44 - (fm.getHeight() / 2)
                    , width, fm.getHeight());

        } else {

            // The picture is resolved again here as in update, so a layout pass also shows the
            // placeholder and queues a fetch when the picture is not cached.
            ImageIcon userImageIcon =
                getModelManager().getWebModelManager().getUserImage(
                        getBoardOpeUser().getId(), USER_IMAGE_SIZE);
            if (null == userImageIcon) {
                ViewResourceManager resManager = getViewManager().
                    getViewResourceManager();
                userImageIcon = resManager.getNoUserImageIcon(USER_IMAGE_SIZE);
                GetUserImageWebEvent event = new GetUserImageWebEvent();
                event.addUser(getBoardOpeUser(), USER_IMAGE_SIZE);
                getModelManager().getWebModelManager().addEvent(event);
            }
            getOperatorImageLabel().setIcon(userImageIcon);

            //操作者の名前ラベルの位置
            FontMetrics fm = getOperatorNameLabel().getFontMetrics(
                                        getOperatorNameLabel().getFont());
            int width = fm.stringWidth(getOperatorNameLabel().getText());
            //位置を計算
            int offset = 80;
            width = 77;
            // The name is centred in a 77-pixel column starting at x=80; for example, a
            // 37-pixel-wide name gives x=80+(77-37)/2=100, at y=40.
            int align = (width - fm.stringWidth(getOperatorNameLabel().getText()));
            getOperatorNameLabel().setBounds(
                    offset + (align / 2), 40 , operatorNameWidth, fm.getHeight());

            //操作者の棋力を表示する位置
            fm = getOperatorInfoLabel().getFontMetrics(
                                        getOperatorInfoLabel().getFont());
            width = fm.stringWidth(getOperatorInfoLabel().getText());
            // The rank uses the same 77-pixel column at y=55, and its label is as wide as its
            // text.
            align = (77 - width);
            getOperatorInfoLabel().setBounds(
                    offset + (align / 2), 55, width, fm.getHeight());

            //詳細ボタンの位置。
            Dimension dim = getOperatorDetailButton().getPreferredSize();
            width = 77;
            // The button is centred by its preferred width but sized by its icon's dimensions, at
            // y=80.
            align = (width - dim.width);
            getOperatorDetailButton().setBounds(
                    offset + (align / 2), 80
                    , getOperatorDetailButton().getIcon().getIconWidth()
                    , getOperatorDetailButton().getIcon().getIconHeight());
        }
    }



    /**
     * 表示するチャットのメッセージキューを取得する。
     *
     * @return チャットのメッセージリスト
     */
    @Override protected Collection<ChatMesg> getChatMesg() {

        // Until clean has cached a room, both message lists are empty.
        if (null == getRoom()) {
            return Collections.emptyList();
        }

        ArrayList<ChatMesg> retList = new ArrayList<ChatMesg>();

        // An id of 0 stands for no operator; in that case only messages whose user id is 0 are
        // kept.
        int boardOpeUserId = 0;
        if (getRoom().getGame().getBoardOpeUser() != null) {
            boardOpeUserId = getRoom().getGame().getBoardOpeUser().getId();
        }
        for (ChatMesg chatMesg : getRoom().getChatMesgQueue()) {
            // Each message's user is dereferenced, so every chat message in the room queue must
            // carry a user.
            if (boardOpeUserId == chatMesg.getUser().getId()) {
                retList.add(chatMesg);
            }
        }

        return retList;
    }

    /**
     * 表示するイベントのメッセージキューを取得する。
     *
     * @return イベントのメッセージリスト
     */
    @Override protected Collection<EventMesg> getEventMesg() {

        if (null == getRoom()) {
            return Collections.emptyList();
        }

        ArrayList<EventMesg> retList = new ArrayList<EventMesg>();

        for (EventMesg eventMesg : getRoom().getEventMesgQueue()) {
            // Events are kept by board type alone, whichever user caused them.
            if (IgoBoard.TYPE.COMMON == eventMesg.getBoardType()) {
                retList.add(eventMesg);
            }
        }

        return retList;
    }


    /**
     * 操作者の名前ラベルを取得する。
     * @return 操作者の名前ラベル
     */
    public JLabel getOperatorNameLabel() {
        return operatorNameLabel;
    }

    /**
     * 操作者の名前ラベルを設定する。
     * @param operatorNameLabel 操作者の名前ラベル
     */
    public void setOperatorNameLabel(JLabel operatorNameLabel) {
        this.operatorNameLabel = operatorNameLabel;
    }

    /**
     * 操作者の棋力ラベルを取得する。
     * @return 操作者の棋力ラベル
     */
    public JLabel getOperatorInfoLabel() {
        return operatorInfoLabel;
    }

    /**
     * 操作者の棋力ラベルを設定する。
     * @param operatorRankLabel 操作者の棋力ラベル
     */
    public void setOperatorInfoLabel(JLabel operatorRankLabel) {
        this.operatorInfoLabel = operatorRankLabel;
    }

    /**
     * 操作者の画像ラベルを取得する。
     * @return 操作者の画像ラベル
     */
    public JLabel getOperatorImageLabel() {
        return operatorImageLabel;
    }

    /**
     * 操作者の画像ラベルを設定する。
     * @param operatorImageLabel 操作者の画像ラベル
     */
    public void setOperatorImageLabel(JLabel operatorImageLabel) {
        this.operatorImageLabel = operatorImageLabel;
    }

    /**
     * 操作者の詳細ボタンを取得する。
     * @return 操作者の詳細ボタン
     */
    public JButton getOperatorDetailButton() {
        return operatorDetailButton;
    }

    /**
     * 操作者の詳細ボタンを設定する。
     * @param operatorDetailButton 操作者の詳細ボタン
     */
    public void setOperatorDetailButton(JButton operatorDetailButton) {
        this.operatorDetailButton = operatorDetailButton;
    }


    /**
     * 操作者を取得する。
     * @return 操作者
     */
    public User getBoardOpeUser() {
        return boardOpeUser;
    }


    /**
     * 操作者を設定する。
     * @param boardOpeUser 操作者
     */
    public void setBoardOpeUser(User boardOpeUser) {
        this.boardOpeUser = boardOpeUser;
    }


    /**
     * @return roomを返します。
     */
    public Room getRoom() {
        return room;
    }

    /**
     * @param room roomを設定します。
     */
    public void setRoom(Room room) {
        this.room = room;
    }

    /**
     * 表示リソースマネージャを設定する。
     * @param resManager 表示リソースマネージャ
     */
    public void setResManager(ViewResourceManager resManager) {
        this.resManager = resManager;
    }


    /**
     * 表示リソースマネージャを取得する。
     * @return 表示リソースマネージャ
     */
    public ViewResourceManager getResManager() {
        return resManager;
    }


}
