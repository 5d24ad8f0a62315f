/*
 * Shows one user's profile card: picture, name, rank, rating with rank-up and rank-down figures,
 * overall and recent results, term-right status with purchase links, a game request button and a
 * profile link. initComponent builds the Swing components once and registers each on the
 * ScreenPanel under a NAME_ constant; asignComponent fetches them back by the same names into
 * fields, and releaseComponent nulls those fields again. clean blanks every field and may queue a
 * right lookup, update fills the fields from the model's user-info user, and setLayout positions
 * everything with absolute bounds because the panel has no layout manager. draw paints a
 * background image stretched to the panel.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import jp.fenravia.igoan.client.ClientConfig;
import jp.fenravia.igoan.client.domain.GameReq;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.v3.ClientUtility;
import jp.fenravia.igoan.client.v3.view.HtmlLabel;
import jp.fenravia.igoan.client.v3.view.LinkLabel;
import jp.fenravia.igoan.client.v3.view.UserNamePanel;
import jp.fenravia.igoan.client.v3.view.event.SendRequestViewEvent;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.v3.web.event.GetUserImageWebEvent;
import jp.fenravia.igoan.client.v3.web.event.GetUserRightWebEvent;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.MessageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;

/**
 * The screen works in two stages: the ScreenPanel owns the components by name, and the fields hold
 * references only between asignComponent and releaseComponent. Any method that goes through a
 * getter (clean, update, setLayout) therefore needs asignComponent to have run first, or it fails
 * on a null field.
 */
public class UserInfoScreen extends AbstractScreen {

    /**
     * Fixed design size rather than the panel's real size. setLayout divides these to get the
     * picture column's offsets: 180 / 10 = 18 for the top and 624 / 15 = 41 for the left, using
     * integer division. 624 / 24 = 26 is the right margin for the profile link.
     */
    public static final int     SCREEN_WIDTH        = 624;
    /**
     * Only used as the base for the picture column's top offset in setLayout; the panel height
     * itself comes from getBounds in rebounds.
     */
    public static final int     SCREEN_HEIGHT       = 180;

    /** 画像サイズ */
    private static final int IMAGE_SIZE = 120;

    public static final int     PADDING_BOTTOM      = 2;
    /** 画面左右マージン */
    public static final int     PADDING_SIDE      = 10;
    /** 画面左からテキスト左までの距離 */
    public static final int     TEXT_LEFT      = 14;
    /** テキスト領域の幅 */
    public static final int     TEXT_WIDTH      = 400;
    /** 段落1 */
    public static final int     DANRAKU1      = 37;
    /** 段落2 */
    public static final int     DANRAKU2      = 82;
    /** 段落3 */
    public static final int     DANRAKU3      = 110;
    /** 段落4 */
    public static final int     DANRAKU4      = 138;
    /** 段落5 */
    public static final int     DANRAKU5      = 166;

    /** 最大のランク */
    public static final String MAX_RANK     = "9d";
    /** 最小のランク */
    public static final String MIN_RANK     = "35k";

    /** テキストのフォント */
    public static final Font    FONT        = new Font("SansSerif", Font.PLAIN, 14);
    /** 大きいサイズのフォント */
    public static final Font    LARGE_FONT  = new Font("SansSerif", Font.BOLD, 20);
    /** 名前のフォント */
    public static final Font    NAME_FONT        = new Font("Serif", Font.PLAIN, 14);

    /** 背景の塗りつぶしの色 */
    public static final Color   BACK_COLOR  = new Color(235, 232, 186);

    /** 権利終了日時の表示フォーマット */
    public static final DateFormat  RIGHT_END_TIME_FORMAT   = new SimpleDateFormat("yyyy/MM/dd");

    /** 画像のラベルの名前 */
    public static final String  NAME_IMAGE_LABEL    = "imageLabel";
    /** レーティングのラベルの名前 */
    public static final String  NAME_RATING_TITLE_LABEL    = "ratingTitleLabel";
    /** レーティングの値のラベルの名前 */
    public static final String  NAME_RATING_LABEL    = "ratingLabel";
    /** ランクアップのラベルの名前 */
    public static final String  NAME_RANK_UP_LABEL      = "rankUpLabel";
    /** ランクダウンのラベルの名前 */
    public static final String  NAME_RANK_DOWN_LABEL    = "rankDownLabel";
    /** 名前のラベルの名前 */
    public static final String  NAME_NAME_LABEL    = "namePanel";
    /** ランクのラベルの名前 */
    public static final String  NAME_RANK_LABEL    = "rankLabel";
    /** 総合戦績のラベルの名前 */
    public static final String  NAME_RESULT_LABEL    = "resultLabel";
    /** 最近の戦績のラベルの名前 */
    public static final String  NAME_RECENT_RESULT_LABEL    = "recentResultLabel";
    /** 戦績のラベルの名前 */
    public static final String  NAME_RESULT_TITLE_LABEL      = "resultTitleLabel";
    /** 最近の戦績のラベルの名前 */
    public static final String  NAME_RECENT_RESULT_TITLE_LABEL      = "recentResultTitleLabel";
    /** ランクのタイトルのラベルの名前 */
    public static final String  NAME_RANK_TITLE_LABEL    = "rankTitleLabel";
    /** 通信権のタイトルのラベルの名前 */
    public static final String  NAME_RIGHT_TITLE_LABEL    = "rightTitleLabel";
    /** 通信権の画像のラベルの名前 */
    public static final String  NAME_RIGHT_LABEL    = "rightLabel";
    /** 通信権のリンクのラベルの名前 */
    public static final String  NAME_RIGHT_LINK_LABEL    = "rightLinkLabel";
    /** 通信権追加購入のリンクのラベルの名前 */
    public static final String  NAME_RIGHT_ADD_BUY_LINK_LABEL    = "rightAddBuyLinkLabel";
    /** 権利終了日時のラベルの名前 */
    public static final String  NAME_RIGHT_END_TIME_LABEL    = "rightEndTimeLabel";
    /** 残り日数のラベルの名前 */
    public static final String  NAME_RIGHT_REMAIN_LABEL    = "rightRemainLabel";
    /** 対戦申込のボタンの名前 */
    public static final String  NAME_GAME_REQ_BUTTON    = "gameReqButton";

    /** プロフィールリンクのラベルの名前 */
    public static final String  NAME_PROFILE_LINK_LABEL     = "profileLinkLabel";

    /** 通信権ありのアイコン */
    private ImageIcon rightExistIcon;
    /** 通信権なしのアイコン */
    private ImageIcon noRightIcon;

    /** 通信権なしのリンクのメッセージ */
    private String noRightLinkMesg;
    /** 通信権追加購入のリンクのメッセージ */
    private String rightAddBuyMesg;
    /** 通信権ありのメッセージ */
    private String rightExistMesg;
    /** 通信権残り日数 */
    private String rightRemainMesg;

    /** ユーザーの画像のラベル */
    private JLabel imageLabel;
    /** レーティングのタイトルのラベル */
    private JLabel ratingTitleLabel;
    /** レーティングのラベル */
    private JLabel ratingLabel;
    /** レーティングアップのラベル */
    private JLabel rankUpLabel;
    /** レーティングダウンのラベル */
    private JLabel rankDownLabel;
    /** 名前のラベル */
    private UserNamePanel namePanel;
    /** ランクのラベル */
    private JLabel rankLabel;
    /** 結果のラベル */
    private JLabel resultLabel;
    /** 最近の成績のラベル */
    private JLabel recentResultLabel;
    /** 成績のタイトルのラベル */
    private JLabel resultTitleLabel;
    /** 最近の成績タイトルのラベル */
    private JLabel recentResultTitleLabel;
    /** ランクのタイトルのラベル */
    private JLabel rankTitleLabel;
    /** 通信権のタイトルのラベル */
    private JLabel rightTitleLabel;
    /** 通信権の画像のラベル */
    private JLabel rightLabel;
    /** 通信権のリンクのラベル */
    private LinkLabel rightLinkLabel;
    /** 通信権追加購入のリンクのラベル */
    private LinkLabel rightAddBuyLinkLabel;
    /** 権利終了日時のラベル */
    private JLabel rightEndTimeLabel;
    /** 残り日数のラベル */
    private JLabel rightRemainLabel;
    /** 対戦申込のボタン */
    private JButton gameReqButton;
    /** プロフィールリンクのラベル */
    private LinkLabel profileLinkLabel;

    /**
     * Sets the drop shadow and the visible flags, then loads the two link texts. initComponent
     * passes those texts into the link labels it creates, so init must run before initComponent or
     * the links start with null text.
     */
    @Override
    public void init() {
        setDrawDropShadow(true);
        setVisible(true);
        setVisibleCompleted(true);

        ViewResourceManager resManager = getViewManager().getViewResourceManager();
        // Kept in a field because updateRight sets this text on the link label again each time it
        // fills the no-right branch.
        setNoRightLinkMesg(resManager.getMessageResource(MessageResource.Message.NO_RIGHT_LINK.getName()));
        // Kept for the same reason: updateRight puts this text back on the add-buy link whenever
        // the right has an end date.
        setRightAddBuyMesg(resManager.getMessageResource(MessageResource.Message.ADD_RIGHT_LINK.getName()));
    }

    /**
     * Creates every component once and registers it under its name constant. Only fonts, colours,
     * texts and icons are set here; no component gets a position until setLayout runs.
     */
    @Override
    public void initComponent(ScreenPanel panel) {

        // With no layout manager, each component stays at zero size until setLayout calls
        // setBounds on it, so setLayout must handle every component that should appear.
        panel.setLayout(null);

        ViewResourceManager resManager =  getViewManager().getViewResourceManager();

        // 画像のラベル
        JLabel imageLabel = new JLabel();
        // サイズを設定する
        imageLabel.setPreferredSize(new Dimension(IMAGE_SIZE, IMAGE_SIZE));
        // パネルに登録する
        panel.addComponent(NAME_IMAGE_LABEL, imageLabel);

        // レーティングのタイトルのラベル
        JLabel ratingTitleLabel = new JLabel(resManager.getMessageResource(MessageResource.Message.RATING_TITLE.getName()));
        // The title text comes from the message resource. setLayout measures this text with FONT
        // to size the label, so the font set here must match the one used for measuring.
        ratingTitleLabel.setFont(FONT);
        // パネルに登録する
        panel.addComponent(NAME_RATING_TITLE_LABEL, ratingTitleLabel);

        // レーティングのラベル
        JLabel ratingLabel = new HtmlLabel();
        // The rating sits centred and opaque on BACK_COLOR. That gives the large red number a
        // solid patch of colour instead of the background image drawn in draw.
        ratingLabel.setHorizontalAlignment(SwingConstants.CENTER);
        ratingLabel.setFont(LARGE_FONT);
        ratingLabel.setForeground(Color.RED);
        ratingLabel.setOpaque(true);
        ratingLabel.setBackground(BACK_COLOR);
        // パネルに登録する
        panel.addComponent(NAME_RATING_LABEL, ratingLabel);

        // 段位アップのラベル
        JLabel rankUpLabel = new HtmlLabel();
        // The rank-up and rank-down texts are measured with FONT in setLayout, so their font has
        // to stay FONT for the computed widths to fit.
        rankUpLabel.setFont(FONT);
        // パネルに登録する
        panel.addComponent(NAME_RANK_UP_LABEL, rankUpLabel);

        // 段位ダウンのラベル
        JLabel rankDownLabel = new HtmlLabel();
        rankDownLabel.setFont(FONT);
        // パネルに登録する
        panel.addComponent(NAME_RANK_DOWN_LABEL, rankDownLabel);

        // 名前のラベル
        UserNamePanel namePanel = new UserNamePanel();
        // namePanel gets a serif font, unlike the other text labels. The suffix from the message
        // resource goes on the panel here, so updateUserInfo only needs to pass the bare user
        // name.
        namePanel.setFont(NAME_FONT);
        namePanel.setSuffix(resManager.getMessageResource(MessageResource.Message.USER_NAME_SUFFIX.getName()));
        // パネルに登録する
        panel.addComponent(NAME_NAME_LABEL, namePanel);

        // ランクのラベル
        JLabel rankLabel = new JLabel();
        // The rank is centred in a box that setLayout makes as wide as the rating label plus 100.
        // This lines up the rank with the rating below it whatever the rank text is.
        rankLabel.setHorizontalAlignment(SwingConstants.CENTER);
        rankLabel.setFont(LARGE_FONT);
        rankLabel.setForeground(Color.RED);
        // パネルに登録する
        panel.addComponent(NAME_RANK_LABEL, rankLabel);

        // 結果のラベル
        JLabel resultLabel = new JLabel();
        // Both result labels start empty; updateUserInfo fills them with win/lose/draw/no-match
        // counts through the same RESULT message.
        resultLabel.setFont(FONT);
        // パネルに登録する
        panel.addComponent(NAME_RESULT_LABEL, resultLabel);

        // 最近の成績のラベル
        JLabel recentResultLabel = new JLabel();
        recentResultLabel.setFont(FONT);
        // パネルに登録する
        panel.addComponent(NAME_RECENT_RESULT_LABEL, recentResultLabel);

        // 総合成績のタイトルのラベル
        JLabel resultTitleLabel =
            new JLabel(resManager.getMessageResource(MessageResource.Message.ALL_RESULT_TITLE.getName()));
        resultTitleLabel.setFont(FONT);
        panel.addComponent(NAME_RESULT_TITLE_LABEL, resultTitleLabel);

        // 最近の成績のタイトルのラベル
        JLabel recentResultTitleLabel =
            new JLabel(resManager.getMessageResource(MessageResource.Message.RECENT_RESULT_TITLE.getName()));
        recentResultTitleLabel.setFont(FONT);
        panel.addComponent(NAME_RECENT_RESULT_TITLE_LABEL, recentResultTitleLabel);

        // 段位のタイトルのラベル
        JLabel rankTitleLabel =
            new JLabel(resManager.getMessageResource(MessageResource.Message.RANK_TITLE.getName()));
        rankTitleLabel.setFont(FONT);
        panel.addComponent(NAME_RANK_TITLE_LABEL, rankTitleLabel);

        // 通信権のタイトルのラベル
        JLabel rightTitleLabel =
            new JLabel(resManager.getMessageResource(MessageResource.Message.RIGHT_TITLE.getName()));
        rightTitleLabel.setFont(FONT);
        panel.addComponent(NAME_RIGHT_TITLE_LABEL, rightTitleLabel);

        // 通信権の画像のラベル
        JLabel rightLabel = new JLabel();
        // This label shows only an icon: clean puts the no-right icon on it, and updateRight
        // switches between the exist and no-right icons.
        rightLabel.setFont(FONT);
        panel.addComponent(NAME_RIGHT_LABEL, rightLabel);

        // 通信権のリンクのラベル
        LinkLabel rightLinkLabel = LinkLabel.createUrlLinkLabel(getViewManager(), null, getNoRightLinkMesg());
        rightLinkLabel.setHorizontalAlignment(SwingConstants.LEFT);
        rightLinkLabel.setFont(FONT);
        // アイコンを作成する
        ImageIcon cartIcon = new ImageIcon(resManager.getImageResource(ImageResource.Icon.CART_BLUE.getResourceName()).getImage());
        rightLinkLabel.setIcon(cartIcon);
        // 通信権のリンクのラベル
        panel.addComponent(NAME_RIGHT_LINK_LABEL, rightLinkLabel);

        // 通信権追加購入のリンクのラベル
        LinkLabel rightAddBuyLinkLabel = LinkLabel.createUrlLinkLabel(getViewManager(), null, getRightAddBuyMesg());
        rightAddBuyLinkLabel.setHorizontalAlignment(SwingConstants.LEFT);
        rightAddBuyLinkLabel.setFont(FONT);
        // Reuses the cart icon from the right link. The two labels sit at different places on the
        // same right row, and update decides which one is visible.
        rightAddBuyLinkLabel.setIcon(cartIcon);
        // 通信権追加購入のリンクのラベル
        panel.addComponent(NAME_RIGHT_ADD_BUY_LINK_LABEL, rightAddBuyLinkLabel);

        // 権利終了日時のラベル
        JLabel rightEndTimeLabel = new JLabel();
        rightEndTimeLabel.setFont(FONT);
        rightEndTimeLabel.setForeground(Color.black);
        panel.addComponent(NAME_RIGHT_END_TIME_LABEL, rightEndTimeLabel);

        // 残り日数のラベル
        JLabel rightRemainLabel = new HtmlLabel();
        rightRemainLabel.setFont(FONT);
        rightRemainLabel.setForeground(Color.black);
        // An HtmlLabel rather than a plain JLabel, like the rating and rank-up/down labels, so the
        // remaining-days message from the resource can carry markup.
        panel.addComponent(NAME_RIGHT_REMAIN_LABEL, rightRemainLabel);

        // 対戦申込ボタン
        JButton gameReqButton = new JButton();
        // The image, the button kind and the "ClickSucc" string are handed to the view manager,
        // which sets up the button's look; this screen only adds the click behaviour.
        getViewManager().setButtonConfig(gameReqButton, ImageResource.Button.GAME_REQ_LITTLE, "ClickSucc");
        // The listener reads the user-info user at click time, not when it is created. A click
        // always targets whoever the card is showing at that moment.
        gameReqButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                User user = getModelManager().getUserInfo();
                // Guests and a missing user are ignored. update also hides nothing for them, so
                // the button can still be pressed, and this check stops it.
                if(null == user || user.isGuest())
                    return;
                // ゲーム申し込みモデル
                GameReq gameReq = new GameReq();
                gameReq.setUser(user);
                // The request is stored as the applied one before the waiting check. A dialog
                // shown while waiting for an opponent can then find which user the request was
                // for.
                getModelManager().setAppliedGameReq(gameReq);
                // 待機している場合
                if(getModelManager().getClientStateMachine().isWaitOpponent()){
                    // While the client is waiting for an opponent, a dialog opens instead of
                    // sending, and the request event is not queued.
                    getModelManager().addDialog("gameReqOnWaitOpp");
                    return;
                }
                // 実行イベント
                SendRequestViewEvent reqEvent = new SendRequestViewEvent();
                // Otherwise a "game" type request carrying the shown user's id goes onto the view
                // manager's event queue.
                reqEvent.setGameReqType("game");
                reqEvent.setUserId(user.getId());
                getViewManager().addEvent(reqEvent);
            }
        });
        panel.addComponent(NAME_GAME_REQ_BUTTON, gameReqButton);

        // プロフィールリンクのラベル
        LinkLabel profileLinkLabel =
                        LinkLabel.createUrlLinkLabel(getViewManager(), null, resManager.getMessageResource(MessageResource.Message.PROFILE_LINK.getName()));
        profileLinkLabel.setFont(FONT);
        // Created with a null URL; updateProfileLink fills it in from the client config for the
        // shown user's id, and clean clears it.
        panel.addComponent(NAME_PROFILE_LINK_LABEL, profileLinkLabel);
    }

    /**
     * Looks up every component by the same name it was registered under in initComponent. Each
     * cast must match the type created there, so changing a component's class on one side without
     * the other throws ClassCastException here.
     */
    @Override
    public void asignComponent(ScreenPanel panel) {

        setImageLabel((JLabel)panel.getComponent(NAME_IMAGE_LABEL));
        setRatingTitleLabel((JLabel)panel.getComponent(NAME_RATING_TITLE_LABEL));
        setRatingLabel((JLabel)panel.getComponent(NAME_RATING_LABEL));
        setRankUpLabel((JLabel)panel.getComponent(NAME_RANK_UP_LABEL));
        setRankDownLabel((JLabel)panel.getComponent(NAME_RANK_DOWN_LABEL));
        setNamePanel((UserNamePanel)panel.getComponent(NAME_NAME_LABEL));
        setRankLabel((JLabel)panel.getComponent(NAME_RANK_LABEL));
        setResultLabel((JLabel)panel.getComponent(NAME_RESULT_LABEL));
        setRecentResultLabel((JLabel)panel.getComponent(NAME_RECENT_RESULT_LABEL));
        setResultTitleLabel((JLabel)panel.getComponent(NAME_RESULT_TITLE_LABEL));
        setRecentResultTitleLabel((JLabel)panel.getComponent(NAME_RECENT_RESULT_TITLE_LABEL));
        setRankTitleLabel((JLabel)panel.getComponent(NAME_RANK_TITLE_LABEL));
        setRightTitleLabel((JLabel)panel.getComponent(NAME_RIGHT_TITLE_LABEL));
        setRightLabel((JLabel)panel.getComponent(NAME_RIGHT_LABEL));
        setRightLinkLabel((LinkLabel)panel.getComponent(NAME_RIGHT_LINK_LABEL));
        setRightAddBuyLinkLabel((LinkLabel)panel.getComponent(NAME_RIGHT_ADD_BUY_LINK_LABEL));
        setRightEndTimeLabel((JLabel)panel.getComponent(NAME_RIGHT_END_TIME_LABEL));
        setRightRemainLabel((JLabel)panel.getComponent(NAME_RIGHT_REMAIN_LABEL));
        setGameReqButton((JButton)panel.getComponent(NAME_GAME_REQ_BUTTON));
        setProfileLinkLabel((LinkLabel)panel.getComponent(NAME_PROFILE_LINK_LABEL));

        // 画像の読み込み
        ViewResourceManager resManager = getViewManager().getViewResourceManager();
        // The two right-status icons are loaded here, not in initComponent. clean sets the
        // no-right icon, so clean needs asignComponent to have run first.
        setRightExistIcon(new ImageIcon(resManager.getImageResource(ImageResource.Image.EXIST.getResourceName()).getImage()));
        setNoRightIcon(new ImageIcon(resManager.getImageResource(ImageResource.Image.NO_EXIST.getResourceName()).getImage()));
    }

    /**
     * Drops every field reference, including both icons. Until asignComponent runs again, clean,
     * update, setLayout and the button listener's later getters would meet nulls.
     */
    @Override
    public void releaseComponent() {

        setImageLabel(null);
        setRatingTitleLabel(null);
        setRatingLabel(null);
        setRankUpLabel(null);
        setRankDownLabel(null);
        setNamePanel(null);
        setRankLabel(null);
        setResultLabel(null);
        setRecentResultLabel(null);
        setResultTitleLabel(null);
        setRecentResultTitleLabel(null);
        setRankTitleLabel(null);
        setRightTitleLabel(null);
        setRightLabel(null);
        setRightLinkLabel(null);
        setRightAddBuyLinkLabel(null);
        setRightEndTimeLabel(null);
        setRightRemainLabel(null);
        setGameReqButton(null);
        setProfileLinkLabel(null);
        setRightExistIcon(null);
        setNoRightIcon(null);
    }

    /**
     * Resets the card to a blank state: placeholder picture, empty texts, the no-right icon and
     * null link URLs. Any value a later update leaves untouched therefore stays blank instead of
     * showing the previous user.
     */
    @Override
    public void clean() {

        ViewResourceManager resManager = getViewManager().getViewResourceManager();

        // ユーザーの画像のラベル
        getImageLabel().setIcon(resManager.getNoUserImageIcon(IMAGE_SIZE));
        // レーティングの値のラベル
        getRatingLabel().setText("");
        // レーティングアップのラベル
        getRankUpLabel().setText("");
        // レーティングダウンのラベル
        getRankDownLabel().setText("");
        // 名前のラベル
        getNamePanel().setUserName("");
        // ランクのラベル
        getRankLabel().setText("");
        // 結果のラベル
        getResultLabel().setText("");
        // 最近の成績のラベル
        getRecentResultLabel().setText("");
        // 通信権の画像のラベル
        getRightLabel().setIcon(getNoRightIcon());
        // 通信権のリンクのラベル
        getRightLinkLabel().setLabel("");
        // Clearing the URL together with the label text keeps an old user's purchase target from
        // sitting behind a link that no longer shows any text.
        getRightLinkLabel().getLink().setUrl(null);
        // 通信権追加購入のリンクのラベル
        getRightAddBuyLinkLabel().setLabel("");
        getRightAddBuyLinkLabel().getLink().setUrl(null);
        // 権利終了日時のラベル
        getRightEndTimeLabel().setText("");
        // 残り日数のラベル
        getRightRemainLabel().setText("");
        // プロフィールリンクのラベル
        getProfileLinkLabel().getLink().setUrl(null);

        // A right lookup is queued only for a real, non-guest user who has no term right yet.
        // Guests, a null user and users who already have one queue nothing.
        User user = getModelManager().getUserInfo();
        // 通信権を取得しているかどうかを調べる
        if(null != user && !user.isGuest() && !user.hasTermRight()){
            // 通信権を取得するイベントを発行する
            GetUserRightWebEvent event = new GetUserRightWebEvent();
            event.setUserId(user.getId());
            // The request goes to the web model manager's queue; this method does not wait for the
            // answer.
            getModelManager().getWebModelManager().addEvent(event);
        }
    }

    /**
     * Copies the screen's bounds onto its panel first, so the profile link, which is placed from
     * getScreenPanel().getWidth(), uses the new width; then it lays out again.
     */
    @Override
    public void rebounds() {
        getScreenPanel().setBounds(getBounds());
        setLayout();
    }

    /**
     * レイアウトを設定する
     */
    private void setLayout(){

        // 段落1のｙ座標
        int top = SCREEN_HEIGHT / 10;
        // 左のｘ座標
        int left = SCREEN_WIDTH / 15;
        // 右のｘ座標
        int right = SCREEN_WIDTH / 24;

        // 画像のサイズを取得する
        Icon imageIcon = getImageLabel().getIcon();
        // 画像のラベルの位置を設定する
        getImageLabel().setBounds(
                        left + (IMAGE_SIZE - imageIcon.getIconWidth()) / 2,
                        top + (IMAGE_SIZE - imageIcon.getIconHeight()) / 2,
                        imageIcon.getIconWidth(), imageIcon.getIconHeight()
                        );
        // 名前のラベルの位置を設定する
        getNamePanel().setBounds(left, top + IMAGE_SIZE, IMAGE_SIZE, 30);

        // テキストが開始する左の座標
        left = 198;
        // テキストが開始する右の座標
        int contentPoint = left + getRatingTitleLabel().getWidth() + 10;

        // One FontMetrics variable is reused: first for FONT to place the titles, then for
        // LARGE_FONT for the rating and rank, then FONT again for the rest. The order of the
        // reassignments matters for each block below.
        FontMetrics fm;

        // ランクのタイトルの位置を設定する
        fm = getScreenPanel().getFontMetrics(FONT);
        // Each DANRAKU constant is the y of a row's lower edge. A label is placed 2 pixels above
        // it, pushed up by its height: for a line height of 17, the rank title's top is 37 - 2 -
        // 17 = 18.
        top = DANRAKU1 - 2 - fm.getHeight();
        // Titles are sized to their measured text width, so longer resource texts widen the label
        // instead of being clipped.
        int width = fm.stringWidth(getRankTitleLabel().getText());
        getRankTitleLabel().setBounds(left, top, width, fm.getHeight());


        // レーティングのタイトルの位置を設定する
        top = DANRAKU2 - 2 - fm.getHeight();
        width = fm.stringWidth(getRatingTitleLabel().getText());
        // The rating title is raised 2 more pixels than the other titles, to match the rating
        // label, which is raised the same amount at its own line.
        getRatingTitleLabel().setBounds(left, top - 2, width, fm.getHeight());

        // 総合戦績のタイトルの位置を設定する
        top = DANRAKU3 - 2 - fm.getHeight();
        width = fm.stringWidth(getResultTitleLabel().getText());
        getResultTitleLabel().setBounds(left, top, width, fm.getHeight());

        // 最近の戦績のタイトルの位置を設定する
        top = DANRAKU4 - 2 - fm.getHeight();
        width = fm.stringWidth(getRecentResultTitleLabel().getText());
        getRecentResultTitleLabel().setBounds(left, top, width, fm.getHeight());

        // 通信権のタイトルの位置を設定する
        top = DANRAKU5 - 2 - fm.getHeight();
        width = fm.stringWidth(getRightTitleLabel().getText());
        getRightTitleLabel().setBounds(left, top, width, fm.getHeight());

        // レーティングの位置を設定する
        fm = getScreenPanel().getFontMetrics(LARGE_FONT);
        // The rating label's preferred size comes from its current text, so updateUserInfo must
        // set the text before this runs. The extra 100 pixels of width leave room for the centred
        // value.
        Dimension ratingSize = getRatingLabel().getPreferredSize();
        top = DANRAKU2 - 2 - fm.getHeight();
        getRatingLabel().setBounds(contentPoint, top - 2, ratingSize.width + 100, ratingSize.height);

        // ランクの位置を設定する
        top = DANRAKU1 - 2 - fm.getHeight();
        width = fm.stringWidth(getRankLabel().getText());
        // The rank uses the rating label's preferred width plus 100 rather than its own text
        // width, so the two centred values share one column.
        getRankLabel().setBounds(contentPoint, top, ratingSize.width + 100, fm.getHeight());

        User user = getModelManager().getUserInfo();
        // Guests and a missing user stop here. Only the image, name, titles, rating and rank get
        // positions, and the remaining labels keep whatever bounds they had.
        if(null == user || user.isGuest())
            return;

        // レーティングダウンの位置を設定する
        fm = getScreenPanel().getFontMetrics(FONT);
        top = DANRAKU2 - 2 - fm.getHeight();
        width = fm.stringWidth(getRankDownLabel().getText());
        // The rank-up and rank-down labels sit 10 pixels right of the rating. At 9d only rank-down
        // shows, and it is moved up 4 pixels to the spot a single label uses. For a line height of
        // 17 that is 82 - 2 - 17 - 4 = 59 instead of 63.
        if(MAX_RANK.equals(user.getIgoRank())){
            getRankDownLabel().setBounds(getRatingLabel().getX() + getRatingLabel().getWidth() + 10, top - 4, width, fm.getHeight());
        } else {
            getRankDownLabel().setBounds(getRatingLabel().getX() + getRatingLabel().getWidth() + 10, top, width, fm.getHeight());
        }

        // レーティングアップの位置を設定する
        top = DANRAKU2 - 2 - 2 * fm.getHeight();
        width = fm.stringWidth(getRankUpLabel().getText());
        // 最小のランクの場合
        if(MIN_RANK.equals(user.getIgoRank())){
            top = DANRAKU2 - 2 - fm.getHeight();
            getRankUpLabel().setBounds(getRatingLabel().getX() + getRatingLabel().getWidth() + 10, top - 4, width, fm.getHeight());
        } else {
            getRankUpLabel().setBounds(getRatingLabel().getX() + getRatingLabel().getWidth() + 10, top + 5, width, fm.getHeight());
        }


        // 総合戦績の位置を設定する
        top = DANRAKU3 - 2 - fm.getHeight();
        width = fm.stringWidth(getResultLabel().getText());
        getResultLabel().setBounds(contentPoint, top, width, fm.getHeight());

        // 最近の戦績の位置を設定する
        top = DANRAKU4 - 2 - fm.getHeight();
        width = fm.stringWidth(getRecentResultLabel().getText());
        getRecentResultLabel().setBounds(contentPoint, top, width, fm.getHeight());

        // 通信権の位置を設定する
        Dimension rightSize = getRightLabel().getPreferredSize();
        // On the right row each piece is aligned to its own preferred height, so mixed icon and
        // text heights still share the lower edge at DANRAKU5 - 2.
        top = DANRAKU5 - 2 - rightSize.height;
        // The icon starts right where the title ends, with no gap, so the title's bounds set above
        // must already be final.
        getRightLabel().setBounds(getRightTitleLabel().getX() + getRightTitleLabel().getWidth(), top, rightSize.width, rightSize.height);

        // 通信権のリンクの位置を設定する
        Dimension rightLinkSize = getRightLinkLabel().getPreferredSize();
        top = DANRAKU5 - 2 - rightLinkSize.height;
        // The no-right link and the end-time label both start 10 pixels after the icon. They share
        // one spot, and update shows only one of them for a given user.
        getRightLinkLabel().setBounds(getRightLabel().getX() + getRightLabel().getWidth() + 10, top, rightLinkSize.width, rightLinkSize.height);

        // 権利終了日時の位置を設定する
        Dimension rightEndTimeSize = getRightEndTimeLabel().getPreferredSize();
        top = DANRAKU5 - 2 - rightEndTimeSize.height;
        getRightEndTimeLabel().setBounds(getRightLabel().getX() + getRightLabel().getWidth() + 10, top, rightEndTimeSize.width, rightEndTimeSize.height);

        // 残り日数の位置を設定する
        Dimension rightRemainSize = getRightRemainLabel().getPreferredSize();
        top = DANRAKU5 - 2 - rightRemainSize.height;
        // The remaining-days text follows the end-time label with no gap, and the add-buy link
        // sits 10 pixels after it. Every position depends on the one before, so these lines must
        // keep their order.
        getRightRemainLabel().setBounds(getRightEndTimeLabel().getX() + getRightEndTimeLabel().getWidth(), top, rightRemainSize.width, rightRemainSize.height);

        // 通信権追加購入リンクの位置を設定する
        Dimension rightAddBuySize = getRightAddBuyLinkLabel().getPreferredSize();
        top = DANRAKU5 - 2 - rightAddBuySize.height;
        getRightAddBuyLinkLabel().setBounds(getRightRemainLabel().getX() + getRightRemainLabel().getWidth() + 10, top, rightAddBuySize.width, rightAddBuySize.height);

        // 対戦申込ボタンの位置を設定する
        Dimension gameReqSize = getGameReqButton().getPreferredSize();
        // The button's lower edge is 3 pixels below DANRAKU5 and its left edge is fixed at 198 +
        // 210 = 408. It is placed independently of the right row's chain.
        top = DANRAKU5 + 1 - gameReqSize.height + 2;
        getGameReqButton().setBounds(left + 70 * 3, top, gameReqSize.width, gameReqSize.height);

        // プロフィールリンクの位置を設定する
        Dimension profileSize = getProfileLinkLabel().getPreferredSize();
        top = DANRAKU5 - 2 - profileSize.height;
        // Right-aligned: its left edge is the panel width minus its own width minus the 26-pixel
        // margin. For a 624-wide panel and a 90-wide link it starts at 508.
        getProfileLinkLabel().setBounds(getScreenPanel().getWidth() - profileSize.width - right, top, profileSize.width, profileSize.height);
    }

    @Override
    public void draw(Graphics2D g2) {

        ViewResourceManager resManager = getViewManager().getViewResourceManager();

        // The same resource image is fetched on every paint; nothing is cached in a field here.
        BufferedImage image =
            resManager.getImageResource(ImageResource.BackGround.USER_INFO.getResourceName()).getImage();

        // The scale factors stretch the image to fill the panel on each axis separately, so the
        // aspect ratio is not kept. For example, a 312-wide image on a 624-wide panel gets 2.0.
        // The 1.0f forces floating-point division, because int division would truncate the factor.
        AffineTransform transform = new AffineTransform();
        // 拡大縮小する
        transform.scale((getPanel().getWidth() * 1.0f) / image.getWidth(),
                        (getPanel().getHeight() * 1.0f) / image.getHeight());

        // 位置を変更する
        transform.translate(0.0, 0.0);

        // 画像を描画する
        g2.drawImage(image,  transform, null);
    }

    /**
     * 画像を取得するイベントを追加する
     * @param user ユーザー
     */
    private void addGetUserImageWebEvent(User user){

        // 画像を取得するイベントを作成する
        GetUserImageWebEvent event = new GetUserImageWebEvent();
        // The request carries IMAGE_SIZE, the same size updateUserInfo passes when it looks for
        // the cached image.
        event.addUser(user, IMAGE_SIZE);
        /// イベントを追加する
        getModelManager().getWebModelManager().addEvent(event);
    }
    
    /**
     * 権利の情報を更新する
     * @param user ユーザー
     */
    private void updateRight(User user){
        
        // Chooses one of three states. First, a term right with an end date shows the date and
        // days left and sets up the add-buy link. Second, a term right with no end date shows only
        // the no-limit text. Third, no term right shows the purchase link. Labels a branch does
        // not set keep what clean or an earlier call left in them.
        ClientConfig config = getViewManager().getApplication().getClientConfig();
        ViewResourceManager resManager = getViewManager().getViewResourceManager();
        
        if(user.hasTermRight() && null != user.getUserRight().getEndTimeDate()) {
            getRightLabel().setIcon(getRightExistIcon());
            String rightEndTime = null;
            // The end date is formatted as year/month/day with the shared static format, then
            // inserted into the end-time message.
            String dateStr = RIGHT_END_TIME_FORMAT.format(user.getUserRight().getEndTimeDate());
            rightEndTime = resManager.getMessageResource(MessageResource.Message.RIGHT_EXIST_END_TIME.getName(), dateStr);
            int remainDay = user.getUserRight().getRemainDay();
            String remainStr;
            // Zero days left gets its own message; it is checked before the short-term test, so
            // that test never sees 0. For a positive count, the config decides whether the "few
            // days" or the plain message is used.
            if(0 == remainDay) {
                remainStr = resManager.getMessageResource(MessageResource.Message.RIGHT_EXIST_REMAIN_ZERO.getName());
            } else if(user.isShortTermRight(config)) {
                remainStr = resManager.getMessageResource(MessageResource.Message.RIGHT_EXIST_REMAIN_FEW.getName(), remainDay);
            } else {
                remainStr = resManager.getMessageResource(MessageResource.Message.RIGHT_EXIST_REMAIN.getName(), remainDay);
            }
            getRightEndTimeLabel().setText(rightEndTime);
            getRightRemainLabel().setText(remainStr);
            // The add-buy link gets the same product URL as the no-right link, with the add-buy
            // text loaded in init.
            getRightAddBuyLinkLabel().getLink().setUrl(config.getProductUrl());
            getRightAddBuyLinkLabel().setLabel(getRightAddBuyMesg());

        } else if(user.hasTermRight() && null == user.getUserRight().getEndTimeDate()) {
            // An unlimited right still gets the exist icon, but the remaining-days label and both
            // links are left as they were.
            getRightLabel().setIcon(getRightExistIcon());
            String noLimitStr = resManager.getMessageResource(MessageResource.Message.RIGHT_EXIST_NO_LIMIT.getName());
            getRightEndTimeLabel().setText(noLimitStr);

        } else{
            getRightLabel().setIcon(getNoRightIcon());
            // 通信権がない場合
            // 商品購入のURL
            getRightLinkLabel().getLink().setUrl(config.getProductUrl());
            getRightLinkLabel().setLabel(getNoRightLinkMesg());
        }
    }

    /**
     * ユーザーの情報を更新する
     * @param user ユーザー
     */
    private void updateUserInfo(User user){

        // ユーザーの画像
        ImageIcon userImageIcon = getModelManager().getWebModelManager().getUserImage(user.getId(), IMAGE_SIZE);
        // 取得できなかった場合
        if(null == userImageIcon){
            ViewResourceManager resManager = getViewManager().getViewResourceManager();
            userImageIcon = resManager.getNoUserImageIcon(IMAGE_SIZE);
            // 画像を取得するイベントを追加する
            addGetUserImageWebEvent(user);
        }
        getImageLabel().setIcon(userImageIcon);

        // All texts are built first and set together afterwards. The rank text goes through
        // ClientUtility.convertIgoRank, while the 9d/35k checks below compare the raw rank string.
        ViewResourceManager resManager = getViewManager().getViewResourceManager();

        // レーティングのラベル
        String rating = resManager.getMessageResource(MessageResource.Message.RATING.getName(), user.getIgoRating());
        // レーティングアップのラベル
        String rankUp = resManager.getMessageResource(MessageResource.Message.RANK_UP.getName(), user.getIgoRankUp());
        // レーティングダウンのラベル
        String rankDown = resManager.getMessageResource(MessageResource.Message.RANK_DOWN.getName(), user.getIgoRankDown());
        // 名前のラベル
        String name = user.getName();
        // ランクのラベル
        String rank = ClientUtility.convertIgoRank(user.getIgoRank());
        // 結果のラベル
        String result = resManager.getMessageResource(MessageResource.Message.RESULT.getName(),
                                                        user.getWinGames(), user.getLoseGames(),
                                                        user.getDrawGames(), user.getNoMatchGames());
        // 最近の成績のラベル
        String recentResult = resManager.getMessageResource(MessageResource.Message.RESULT.getName(),
                        user.getRecentWinGames(), user.getRecentLoseGames(),
                        user.getRecentDrawGames(), user.getRecentNoMatchGames());

        getRatingLabel().setText(rating);
        getRankUpLabel().setText(rankUp);
        getRankDownLabel().setText(rankDown);
        getNamePanel().setUserName(name);
        getRankLabel().setText(rank);
        getResultLabel().setText(result);
        getRecentResultLabel().setText(recentResult);

        // 9Dの場合
        if(MAX_RANK.equals(user.getIgoRank())){
            getRankUpLabel().setVisible(false);
            getRankDownLabel().setVisible(true);

        // 35K場合
        }else if(MIN_RANK.equals(user.getIgoRank())){
            getRankUpLabel().setVisible(true);
            getRankDownLabel().setVisible(false);

        } else {
            getRankUpLabel().setVisible(true);
            getRankDownLabel().setVisible(true);
        }

        // Layout runs after the texts change because the label widths and the rating's preferred
        // size come from the new text.
        setLayout();
    }

    /**
     * プロフィールリンクを更新する
     * @param user ユーザー
     */
    private void updateProfileLink(User user){
        // The URL is built from the shown user's id by the client config and replaces whatever
        // clean or an earlier call left.
        ClientConfig config = getViewManager().getApplication().getClientConfig();
        String url = config.getProfileUrl(user.getId());
        getProfileLinkLabel().getLink().setUrl(url);
    }

    /**
     * 対戦申込を更新する
     * @param own 自分
     * @param user ユーザー
     */
    private void updateGameReq(User own, User user){
        // The enabled state comes entirely from the model manager's check for this pair of users.
        // The click handler does not repeat that check.
        getGameReqButton().setEnabled(getModelManager().canGameReq(own, user));
    }

    @Override
    public void update() {

        // ユーザーの情報を取得する
        User user = getModelManager().getUserInfo();
        // Guests and a missing user leave the card exactly as clean left it.
        if(null == user || user.isGuest())
            return;

        // ユーザーの情報を更新する
        updateUserInfo(user);
        // プロフィールリンクを更新する
        updateProfileLink(user);

        User own = getModelManager().getUser();
        // Without a logged-in user, the picture, texts and profile link are updated, but the
        // button and the right row keep their earlier visibility.
        if(null == own)
            return;

        // 自分のユーザーではない場合
        if(own.getId() != user.getId()){
            getGameReqButton().setVisible(true);

            getRightTitleLabel().setVisible(true);
            getRightLabel().setVisible(true);
            getRightLinkLabel().setVisible(false);
            getRightEndTimeLabel().setVisible(false);
            getRightRemainLabel().setVisible(false);
            getRightAddBuyLinkLabel().setVisible(false);

            // 権利の情報を更新する
            updateRight(user);
            // 対戦申込を更新する
            updateGameReq(own, user);


        // 自分のユーザーの場合
        }else {
            // On the user's own card the button is hidden. The visible parts of the right row
            // follow the same three states as updateRight: dated right, unlimited right, or no
            // right.
            getGameReqButton().setVisible(false);

            getRightTitleLabel().setVisible(true);
            getRightLabel().setVisible(true);

            if(own.hasTermRight()) {
                // With an end date, the end time, days left and add-buy link show, and the
                // no-right link hides.
                if(null != own.getUserRight().getEndTimeDate()) {
                    getRightLinkLabel().setVisible(false);
                    getRightEndTimeLabel().setVisible(true);
                    getRightRemainLabel().setVisible(true);
                    getRightAddBuyLinkLabel().setVisible(true);
                } else {
                    // An unlimited right shows only the end-time label, which carries the no-limit
                    // text set by updateRight.
                    getRightLinkLabel().setVisible(false);
                    getRightEndTimeLabel().setVisible(true);
                    getRightRemainLabel().setVisible(false);
                    getRightAddBuyLinkLabel().setVisible(false);
                }
            } else {
                // Without a right, only the purchase link shows beside the icon.
                getRightLinkLabel().setVisible(true);
                getRightEndTimeLabel().setVisible(false);
                getRightRemainLabel().setVisible(false);
                getRightAddBuyLinkLabel().setVisible(false);
            }
            
            // 権利の情報を更新する
            updateRight(own);
            // Both calls pass the same person, since the ids are equal in this branch. Each call
            // sets the icon and the texts of its branch again.
            updateRight(user);
        }

    }


    /**
     * @return noRightLinkMesg
     */
    public String getNoRightLinkMesg() {
        // Read when initComponent creates the right link and each time updateRight's no-right
        // branch restores that link's text; null until init has run.
        return noRightLinkMesg;
    }

    /**
     * @param noRightLinkMesg 設定する noRightLinkMesg
     */
    public void setNoRightLinkMesg(String noRightLinkMesg) {
        this.noRightLinkMesg = noRightLinkMesg;
    }

    /**
     * @return imageLabel
     */
    public JLabel getImageLabel() {
        // Like the other component getters, this returns null before asignComponent and after
        // releaseComponent.
        return imageLabel;
    }

    /**
     * @param imageLabel 設定する imageLabel
     */
    public void setImageLabel(JLabel imageLabel) {
        this.imageLabel = imageLabel;
    }

    /**
     * @return ratingTitleLabel
     */
    public JLabel getRatingTitleLabel() {
        return ratingTitleLabel;
    }

    /**
     * @param ratingTitleLabel 設定する ratingTitleLabel
     */
    public void setRatingTitleLabel(JLabel ratingTitleLabel) {
        this.ratingTitleLabel = ratingTitleLabel;
    }

    /**
     * @return ratingLabel
     */
    public JLabel getRatingLabel() {
        return ratingLabel;
    }

    /**
     * @param ratingLabel 設定する ratingLabel
     */
    public void setRatingLabel(JLabel ratingLabel) {
        this.ratingLabel = ratingLabel;
    }

    /**
     * @return rankUpLabel
     */
    public JLabel getRankUpLabel() {
        return rankUpLabel;
    }

    /**
     * @param rankUpLabel 設定する rankUpLabel
     */
    public void setRankUpLabel(JLabel rankUpLabel) {
        this.rankUpLabel = rankUpLabel;
    }

    /**
     * @return rankDownLabel
     */
    public JLabel getRankDownLabel() {
        return rankDownLabel;
    }

    /**
     * @param rankDownLabel 設定する rankDownLabel
     */
    public void setRankDownLabel(JLabel rankDownLabel) {
        this.rankDownLabel = rankDownLabel;
    }

    /**
     * @return namePanel
     */
    public UserNamePanel getNamePanel() {
        return namePanel;
    }

    /**
     * @param namePanel 設定する namePanel
     */
    public void setNamePanel(UserNamePanel namePanel) {
        this.namePanel = namePanel;
    }

    /**
     * @return rankLabel
     */
    public JLabel getRankLabel() {
        return rankLabel;
    }

    /**
     * @param rankLabel 設定する rankLabel
     */
    public void setRankLabel(JLabel rankLabel) {
        this.rankLabel = rankLabel;
    }

    /**
     * @return resultLabel
     */
    public JLabel getResultLabel() {
        return resultLabel;
    }

    /**
     * @param resultLabel 設定する resultLabel
     */
    public void setResultLabel(JLabel resultLabel) {
        this.resultLabel = resultLabel;
    }

    /**
     * @return recentResultLabel
     */
    public JLabel getRecentResultLabel() {
        return recentResultLabel;
    }

    /**
     * @param recentResultLabel 設定する recentResultLabel
     */
    public void setRecentResultLabel(JLabel recentResultLabel) {
        this.recentResultLabel = recentResultLabel;
    }

    /**
     * @return rightLabel
     */
    public JLabel getRightLabel() {
        return rightLabel;
    }

    /**
     * @param rightLabel 設定する rightLabel
     */
    public void setRightLabel(JLabel rightLabel) {
        this.rightLabel = rightLabel;
    }

    /**
     * @return rightLinkLabel
     */
    public LinkLabel getRightLinkLabel() {
        return rightLinkLabel;
    }

    /**
     * @param rightLinkLabel 設定する rightLinkLabel
     */
    public void setRightLinkLabel(LinkLabel rightLinkLabel) {
        this.rightLinkLabel = rightLinkLabel;
    }

    /**
     * @return resultTitleLabel
     */
    public JLabel getResultTitleLabel() {
        return resultTitleLabel;
    }

    /**
     * @param resultTitleLabel 設定する resultTitleLabel
     */
    public void setResultTitleLabel(JLabel resultTitleLabel) {
        this.resultTitleLabel = resultTitleLabel;
    }

    /**
     * @return recentResultTitleLabel
     */
    public JLabel getRecentResultTitleLabel() {
        return recentResultTitleLabel;
    }

    /**
     * @param recentResultTitleLabel 設定する recentResultTitleLabel
     */
    public void setRecentResultTitleLabel(JLabel recentResultTitleLabel) {
        this.recentResultTitleLabel = recentResultTitleLabel;
    }

    /**
     * @return gameReqButton
     */
    public JButton getGameReqButton() {
        // setLayout sizes the button from its preferred size, which comes from the button config
        // set in initComponent.
        return gameReqButton;
    }

    /**
     * @param gameReqButton 設定する gameReqButton
     */
    public void setGameReqButton(JButton gameReqButton) {
        this.gameReqButton = gameReqButton;
    }

    /**
     * @return profileLinkLabel
     */
    public LinkLabel getProfileLinkLabel() {
        // clean and updateProfileLink change only this label's URL. Its text is fixed when
        // initComponent creates it.
        return profileLinkLabel;
    }

    /**
     * @param profileLinkLabel 設定する profileLinkLabel
     */
    public void setProfileLinkLabel(LinkLabel profileLinkLabel) {
        this.profileLinkLabel = profileLinkLabel;
    }

    /**
     * @return rankTitleLabel
     */
    public JLabel getRankTitleLabel() {
        return rankTitleLabel;
    }

    /**
     * @param rankTitleLabel 設定する rankTitleLabel
     */
    public void setRankTitleLabel(JLabel rankTitleLabel) {
        this.rankTitleLabel = rankTitleLabel;
    }

    /**
     * @return rightTitleLabel
     */
    public JLabel getRightTitleLabel() {
        return rightTitleLabel;
    }

    /**
     * @param rightTitleLabel 設定する rightTitleLabel
     */
    public void setRightTitleLabel(JLabel rightTitleLabel) {
        this.rightTitleLabel = rightTitleLabel;
    }

    /**
     * @return rightExistIcon
     */
    public ImageIcon getRightExistIcon() {
        // Set in asignComponent from the EXIST image; updateRight puts it on the icon label
        // whenever the user has a term right.
        return rightExistIcon;
    }

    /**
     * @param rightExistIcon 設定する rightExistIcon
     */
    public void setRightExistIcon(ImageIcon rightExistIcon) {
        this.rightExistIcon = rightExistIcon;
    }

    /**
     * @return noRightIcon
     */
    public ImageIcon getNoRightIcon() {
        // Set in asignComponent from the NO_EXIST image; clean and updateRight's no-right branch
        // put it on the icon label.
        return noRightIcon;
    }

    /**
     * @param noRightIcon 設定する noRightIcon
     */
    public void setNoRightIcon(ImageIcon noRightIcon) {
        this.noRightIcon = noRightIcon;
    }

    /**
     * @return rightExistMesg
     */
    public String getRightExistMesg() {
        return rightExistMesg;
    }

    /**
     * @param rightExistMesg 設定する rightExistMesg
     */
    public void setRightExistMesg(String rightExistMesg) {
        this.rightExistMesg = rightExistMesg;
    }

    /**
     * @return rightEndTimeLabel
     */
    public JLabel getRightEndTimeLabel() {
        return rightEndTimeLabel;
    }

    /**
     * @param rightEndTimeLabel 設定する rightEndTimeLabel
     */
    public void setRightEndTimeLabel(JLabel rightEndTimeLabel) {
        this.rightEndTimeLabel = rightEndTimeLabel;
    }

    /**
     * @return rightRemainMesg
     */
    public String getRightRemainMesg() {
        return rightRemainMesg;
    }

    /**
     * @param rightRemainMesg 設定する rightRemainMesg
     */
    public void setRightRemainMesg(String rightRemainMesg) {
        this.rightRemainMesg = rightRemainMesg;
    }

    /**
     * @return rightRemainLabel
     */
    public JLabel getRightRemainLabel() {
        return rightRemainLabel;
    }

    /**
     * @param rightRemainLabel 設定する rightRemainLabel
     */
    public void setRightRemainLabel(JLabel rightRemainLabel) {
        this.rightRemainLabel = rightRemainLabel;
    }

    /**
     * @return rightAddBuyMesg
     */
    public String getRightAddBuyMesg() {
        // Read once when initComponent creates the add-buy link, then again each time updateRight
        // sets that link's text in the dated-right branch.
        return rightAddBuyMesg;
    }

    /**
     * @param rightAddBuyMesg 設定する rightAddBuyMesg
     */
    public void setRightAddBuyMesg(String rightAddBuyMesg) {
        this.rightAddBuyMesg = rightAddBuyMesg;
    }

    /**
     * @return rightAddBuyLinkLabel
     */
    public LinkLabel getRightAddBuyLinkLabel() {
        // Shown only on the user's own card when the right has an end date; update keeps it hidden
        // in every other case.
        return rightAddBuyLinkLabel;
    }

    /**
     * @param rightAddBuyLinkLabel 設定する rightAddBuyLinkLabel
     */
    public void setRightAddBuyLinkLabel(LinkLabel rightAddBuyLinkLabel) {
        this.rightAddBuyLinkLabel = rightAddBuyLinkLabel;
    }

}
