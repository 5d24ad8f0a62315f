/*
 * Builds and runs a three-row status strip drawn under a title bar. Row one shows the user's
 * game-request or room state, next to either the accept/decline toggle buttons or a room tab. Row
 * two holds clickable letter inbox, online user, room list and kifu entries, with count badges.
 * Row three shows the term right and the win-coupon right. initComponent creates the Swing
 * children under the NAME_ constants, asignComponent reads them back into fields together with the
 * image resources, and releaseComponent nulls them again, so update, draw, clean and rebounds work
 * only between asignComponent and releaseComponent. update recomputes all three rows from the
 * model manager and lays the children out with absolute bounds, while draw paints stretched
 * background images behind them.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

import jp.fenravia.commons.swingutils.ExitManageMouseAdapter;
import jp.fenravia.igoan.client.ClientConfig;
import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.GameReq;
import jp.fenravia.igoan.client.domain.GameServer;
import jp.fenravia.igoan.client.domain.LetterStauts;
import jp.fenravia.igoan.client.domain.Link;
import jp.fenravia.igoan.client.domain.ListInfo;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.SessionState;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.domain.UserRight;
import jp.fenravia.igoan.client.model.ClientModelManager;
import jp.fenravia.igoan.client.v3.ClientUtility;
import jp.fenravia.igoan.client.v3.view.HtmlLabel;
import jp.fenravia.igoan.client.v3.view.LinkLabel;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEventImpl;
import jp.fenravia.igoan.client.v3.view.event.NoValueViewEvent;
import jp.fenravia.igoan.client.v3.view.swing.ObjectNumPanel;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.v3.web.event.GetUserRightWebEvent;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.MessageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ユーザ状態画面。
 */
public class UserStatusScreen extends AbstractScreen {

    // ロガー
    private static final Logger log = LoggerFactory.getLogger(UserStatusScreen.class);
    
    // 1行目の隙間
    private static final int ROW1_PAD_SIZE = 8;
    // 2行目の隙間
    private static final int ROW2_PAD_SIZE = 8;
    // 2行目の高さ
    private static final int ROW2_HEIGHT = 32;
    // 3行目の高さ
    private static final int ROW3_HEIGHT = 32;
    
    // ユーザ状態的文字列のフォント
    public static final Font USER_STATUS_FONT =
        new Font(Font.SANS_SERIF, Font.BOLD, 21);
    
    // ラベルのフォント
    public static final Font LABEL_FONT =
        new Font(Font.SANS_SERIF, Font.PLAIN, 14);
    
    // 部屋tabフォント
    public static final Font GAME_ROOM_FONT =
        new Font(Font.SERIF, Font.BOLD, 16);
    
    // 数値のフォント
    public static final Font OBJ_NUM_FONT =
        new Font(Font.SANS_SERIF, Font.BOLD, 15);
    
    // 年表記の日付フォーマット
    public static final DateFormat DATE_FORMAT =
        new SimpleDateFormat("yyyy/MM/dd");
    
    //=== コンポーネント名 ==========================
    // 碁対状態Name
    public static final String NAME_GAME_REQ = "gameReq";

    // 部屋状態Name
    public static final String NAME_GAME_ROOM = "gameRoom";

    // 空状態Name
    public static final String NAME_ON_GAME_REQ = "empty";

    // ステータスラベル
    public static final String NAME_STATUS_LABEL = "statusLabel";
    // 権利Panel名
    public static final String NAME_RIGHT_PANEL = "rightPanel";
    // 権利タイトルラベル名
    public static final String NAME_RIGHT_TITLE_LABEL = "rightTitleLabel";
    // 権利ラベル名
    public static final String NAME_RIGHT_LABEL = "rightLabel";
    // 権利リンク名
    public static final String NAME_RIGHT_LINK_LABEL = "rightLinkLabel";
    // 権利追加購入リンク名
    public static final String NAME_RIGHT_ADD_BUY_LINK_LABEL = "addRightLinkLabel";
    // 権利期限ラベル名
    public static final String NAME_RIGHT_END_TIME_LABEL = "rightEndTimeLabel";
    // 権利残り日数ラベル名
    public static final String NAME_RIGHT_REMAIN_LABEL = "rightRemainLabel";
    // 勝利権利Panel名
    public static final String NAME_GAME_COUPON_RIGHT_PANEL = "gameCouponRightPanel";
    // 勝利権利タイトルラベル名
    public static final String NAME_GAME_COUPON_RIGHT_TITLE_LABEL = "gameCouponRightTitleLabel";
    // 勝利権利ラベル名
    public static final String NAME_GAME_COUPON_RIGHT_LABEL = "gameCouponRightLabel";
    // 勝利権利残り回数ラベル名
    public static final String NAME_GAME_COUPON_RIGHT_REMAIN_LABEL = "gameCouponRightRemainLabel";

    // 碁対ボタンPanel名
    public static final String NAME_GAME_REQ_BUTTON_PANEL = "gameReqButtonPanel";

    // 部屋Panel名
    public static final String NAME_ROOM_PANEL = "roomPanel";

    // 手紙ボックスPanel名
    public static final String NAME_LETTER_INBOX_PANEL = "letterInboxPanel";

    // 手紙数Panel名
    public static final String NAME_UNREAD_LETTER_NUM_PANEL = "unreadLetterNumPanel";

    // ユーザPanel名
    public static final String NAME_ONLINE_USER_PANEL = "onlineUserPanel";

    // 部屋一覧Panel名
    public static final String NAME_GAME_ROOM_PANEL = "gameRoomPanel";

    // 部屋数Panel名
    public static final String NAME_GAME_ROOM_NUM_PANEL = "gameRoomNumPanel";
    
    // 棋譜Panel名
    public static final String NAME_KIFU_PANEL = "kifuPanel";

    // 碁対承諾ボタン
    public static final String NAME_ACCEPT_GAME_REQ_BUTTON = "acceptGameReqButton";

    // 碁対不承諾ボタン
    public static final String NAME_NO_ACCEPT_GAME_REQ_BUTTON = "noAcceptGameReqButton";

    // 部屋ラベル名
    public static final String NAME_ROOM_LABEL = "roomLabel";

    // 部屋文字列ラベル名
    public static final String NAME_ROOM_STR_LABEL = "roomStrLabel";

    // 部屋背景ラベル名
    public static final String NAME_ROOM_BG_RABEL = "roomBgLabel";

    // 手紙アイコンラベル名
    public static final String NAME_LETTER_INBOX_ICON_LABEL = "letterInboxIconLabel";

    // 手紙ラベル名
    public static final String NAME_LETTER_INBOX_LINK_LABEL = "letterInboxLinkLabel";

    // 未読手紙数ラベル名
    public static final String NAME_UNREAD_LETTER_NUM_LABEL = "unreadLetterNumLabel";

    // ユーザアイコンラベル名
    public static final String NAME_ONLINE_USER_ICON_LABEL = "onlineUserIconLabel";
    
    // ユーザリンクラベル名
    public static final String NAME_ONLINE_USER_LINK_LABEL = "onlineUserLinkLabel";

    // ユーザ数ラベル名
    public static final String NAME_ONLINE_USER_NUM_LABEL = "onlineUserNumLabel";

    // 部屋アイコンラベル名
    public static final String NAME_GAME_ROOM_ICON_LABEL = "gameRoomIconLabel";

    // 部屋リンクラベル名
    public static final String NAME_GAME_ROOM_LINK_LABEL = "gameRoomLinkLabel";

    // 部屋数ラベル名
    public static final String NAME_GAME_ROOM_NUM_LABEL = "gameRoomNumLabel";

    // 棋譜アイコンラベル名
    public static final String NAME_KIFU_ICON_LABEL = "kifuIconLabel";

    // 棋譜リンクラベル名
    public static final String NAME_KIFU_LINK_LABEL = "kifuLinkLabel";
    //==============================================
    
    // タイトル文字列画像リソース
    private ImageResource titleStrResource;
    
    // タイトルバー画像リソース
    private ImageResource titleBarResource;
    
    // ユーザ状態左端画像リソース
    private ImageResource userStatusLeftResource;
    
    // ユーザ状態中央画像リソース
    private ImageResource userStatusCenterResource;
    
    // ユーザ状態右端画像リソース
    private ImageResource userStatusRightResource;
    
    // 権利画像リソース
    private ImageResource userRightResource;
    
    // 碁対承諾アイコン
    private ImageIcon acceptGameReqIcon;
    
    // 碁対不承諾アイコン
    private ImageIcon noAcceptGameReqIcon;
    
    // 新部屋作成アイコン
    private ImageIcon createdRoomIcon;
    
    // 碁対中アイコン
    private ImageIcon onGameReqIcon;

    // 対局中アイコン
    private ImageIcon onGameIcon;
    
    // 対局不可アイコン
    private ImageIcon canNotPlayGameIcon;

    // 権利存在アイコン
    private ImageIcon rightExistIcon;
    
    // 権利無存在アイコン
    private ImageIcon noRightIcon;

    //=== メッセージ ==========
    // 碁対承諾メッセージ
    private String acceptGameReqMesg;
    
    // 碁対不承諾メッセージ
    private String noAcceptGameReqMesg;
    
    // 新部屋作成メッセージ
    private String createdRoomMesg;
    
    // 碁対中メッセージ
    private String onGameReqMesg;

    // 対局中メッセージ
    private String onGameMesg;

    // 対局不可メッセージ
    private String canNotPlayGameMesg;

    // 部屋名メッセージ
    private String roomNameMesg;
    
    // 無権利時メッセージ
    private String noRightLinkMesg;

    // 権利時メッセージ
    private String rightExistMesg;

    // 権利期限メッセージ
    private String rightRemainMesg;
    
    // 権利追加購入リンク名
    private String addRightLinkMesg;
    
    // ユーザ状態ラベル
    private JLabel statusLabel;

    // 権利パネル
    private JPanel rightPanel;

    // 権利タイトルラベル
    private JLabel rightTitleLabel;
    
    // 権利ラベル
    private JLabel rightLabel;

    // 権利リンクラベル
    private LinkLabel rightLinkLabel;

    // 権利追加購入リンクラベル
    private LinkLabel addRightLinkLabel;

    // 権利期限ラベル
    private JLabel rightEndTimeLabel;

    // 権利残り日数ラベル
    private JLabel rightRemainLabel;

    // 勝利権利タイトルラベル
    private JLabel gameCouponRightTitleLabel;
    
    // 勝利権利ラベル
    private JLabel gameCouponRightLabel;

    // 勝利権利残り回数ラベル
    private JLabel gameCouponRightRemainLabel;
    
    // 勝利権利パネル
    private JPanel gameCouponRightPanel;
    
    // 期限警告期限日数
    private int rightWarnDay;

    // 表示最大日数
    private int rightMaxDispDay;
    
    // 碁対承諾ボタン
    private JToggleButton acceptGameReqButton;
    
    // 碁対不承諾ボタン
    private JToggleButton noAcceptGameReqButton;
    
    // 碁対ボタンPanel
    private JPanel gameReqButtonPanel;

    // 部屋ラベル
    private JLabel roomLabel;

    // 部屋文字列ラベル
    private JLabel roomStrLabel;
    
    // 部屋背景ラベル
    private JLabel roomBgLabel;

    // 個人部屋Panel
    private JPanel roomPanel;
    
    // 手紙ボックスPanel
    private JPanel letterInboxPanel;

    // 手紙ラベル
    private JLabel letterInboxLinkLabel;

    // 未読手紙数Panel
    private JPanel unreadLetterNumPanel;

    // 未読手紙数ラベル
    private JLabel unreadLetterNumLabel;

    // ユーザPanel
    private JPanel onlineUserPanel;

    // ユーザリンクラベル
    private JLabel onlineUserLinkLabel;

    // ユーザ数ラベル
    private JLabel onlineUserNumLabel;

    // 部屋Panel
    private JPanel gameRoomPanel;

    // 部屋リンクラベル
    private JLabel gameRoomLinkLabel;
    
    // 部屋数Panel
    private JPanel gameRoomNumPanel;

    // 部屋数ラベル
    private JLabel gameRoomNumLabel;

    // 棋譜Panel
    private JPanel kifuPanel;

    // 棋譜リンクラベル
    private JLabel kifuLinkLabel;

    // スクリーンの高さ
    private int screenHeight;
    
    /**
     * リンク文字列を白文字の表示用文字列に変換。
     * @param str リンク文字列
     * @return 表示用文字列
     */
    private String convertRightLinkText(String str) {
        // Wraps the link text in a span with white color so it renders as white HTML. init applies
        // it to the no-right and add-right messages, and updateRight later puts those wrapped
        // texts on the two LinkLabels.
        return "<span style='color:white;'>" + str + "</span>";
    }

    /**
     * 手紙ボックスラベルMouseAdapter
     */
    private class LetterInboxMouseAdapter extends ExitManageMouseAdapter {
        /**
         * Opens the letter inbox. It builds a Link whose URL is the configured inbox URL, adds the
         * session id only for a CLIENT_AUTHED session, and hands the view manager a "link" event
         * that carries a java.net.URL. One new instance of this adapter is attached to the inbox
         * link label, the unread count label, the count panel and the outer inbox panel, so a
         * release anywhere in that group takes this path.
         */
        @Override
        public void mouseReleased(MouseEvent e) {
            // A release is ignored when super.isExited() reports that the pointer left the
            // component, so pressing, dragging away and releasing does not navigate.
            if (super.isExited()) {
                return;
            }

            // The config supplies the inbox URL and the model manager supplies the session state
            // and session id used to extend it.
            ClientConfig clientConfig =
                getViewManager().getApplication().getClientConfig();
            ClientModelManager modelManager =
                getViewManager().getApplication().getModelManager();
            // リンクを作る
            Link link = new Link();
            // The type value is passed on to ClientUtility.convertLinkToUrl below, which turns
            // this Link into the final URL string.
            link.setType(7);
            String url = clientConfig.getLetterInboxUrl();
            StringBuilder sb = new StringBuilder().append(url);
            // The separator depends on whether the configured URL already has a query. "inbox"
            // becomes "inbox?sid=ab12", while "inbox?p=1" becomes "inbox?p=1&sid=ab12". Sessions
            // that are not CLIENT_AUTHED get the URL unchanged.
            if (modelManager.getClientStatus().getSessionState() == SessionState.CLIENT_AUTHED) {
                if (url.contains("?")) {
                    sb.append("&");
                } else {
                    sb.append("?");
                }
                
                sb.append("sid=")
                  .append(modelManager.getUser().getSession().getId());
            }
            link.setUrl(sb.toString());
            // Any exception here, such as a malformed string from convertLinkToUrl, is caught and
            // logged together with the built URL. The click then does nothing and the exception
            // does not leave the mouse handler.
            try {
                URL linkUrl = new URL(ClientUtility.convertLinkToUrl(link));
                
                // The view manager receives the URL as the "url" value of a map event named "link"
                // and does not open it here.
                MapValueViewEventImpl event = new MapValueViewEventImpl();
                event.setName("link");
                event.setValue("url", linkUrl);
                getViewManager().addEvent(event);
            } catch (Exception ex) {
                if (log.isErrorEnabled()) {
                    log.error("Failed to add link event."
                        + " url: " + link.getUrl(), ex);
                }
            }
        }
    }

    /**
     * ユーザ一覧ラベルMouseAdpater
     */
    private class OnlineUserListMouseAdapter extends ExitManageMouseAdapter {
        @Override
        public void mouseReleased(MouseEvent e) {
            if (super.isExited()) {
                return;
            }
            // Selects ONLINE_USER as the current list in the view model and then moves to the
            // "userList" scene. The list is set before the scene change, in the same order the
            // room and kifu adapters use.
            getModelManager().getViewModelManager().setCurrentList(ListInfo.Name.ONLINE_USER);
            getModelManager().setLocationAndScene(0, "userList");
        }
    }

    /**
     * 部屋一覧ラベルMouseAdpater
     */
    private class GameRoomListMouseAdapter extends ExitManageMouseAdapter {
        @Override
        public void mouseReleased(MouseEvent e) {
            if (super.isExited()) {
                return;
            }
            // Same pattern for the room list: ALL_ROOM is chosen as the current list before the
            // move to the "roomList" scene.
            getModelManager().getViewModelManager().setCurrentList(ListInfo.Name.ALL_ROOM);
            getModelManager().setLocationAndScene(0, "roomList");
        }
    }
    
    /**
     * 棋譜ラベルMouseAdpater
     */
    private class KifuListMouseAdapter extends ExitManageMouseAdapter {
        @Override
        public void mouseReleased(MouseEvent e) {
            if (super.isExited()) {
                return;
            }
            // Same pattern for kifu: FINISHED_GAME becomes the current list before the move to the
            // "gameList" scene.
            getModelManager().getViewModelManager().setCurrentList(ListInfo.Name.FINISHED_GAME);
            getModelManager().setLocationAndScene(0, "gameList");
        }
    }
    
    /**
     * 初期化する。
     */
    public void init() {
        // The screen is marked visible and completed first. After that, init only reads messages,
        // config and two images and creates no Swing components, so it does not depend on
        // initComponent.
        setDrawDropShadow(true);
        setVisible(true);
        setVisibleCompleted(true);
        // Message texts are read once here and kept across releaseComponent, which nulls only
        // components and images.
        ViewResourceManager resManager = getViewManager().getViewResourceManager();
        
        // メッセージ読み込み
        setAcceptGameReqMesg(resManager.getMessageResource(
                MessageResource.Message.STAT_ACCEPT_GAME_REQ.getName()));
        setNoAcceptGameReqMesg(resManager.getMessageResource(
                MessageResource.Message.STAT_NO_ACCEPT_GAME_REQ.getName()));
        setCreatedRoomMesg(resManager.getMessageResource(
                MessageResource.Message.STAT_CREATED_ROOM.getName()));
        setOnGameReqMesg(resManager.getMessageResource(
                MessageResource.Message.STAT_ON_GAME_REQ.getName()));
        setOnGameMesg(resManager.getMessageResource(
                MessageResource.Message.STAT_ON_GAME.getName()));
        setCanNotPlayGameMesg(resManager.getMessageResource(
                MessageResource.Message.STAT_CAN_NOT_PLAY_GAME.getName()));
        setRoomNameMesg(resManager.getMessageResource(
                MessageResource.Message.ROOM_NAME.getName()));
        // Only the two purchase-link messages are wrapped in white HTML. initComponent creates the
        // LinkLabels with the raw messages, and updateRight later replaces their labels with these
        // wrapped versions.
        setNoRightLinkMesg(convertRightLinkText(resManager.getMessageResource(
                MessageResource.Message.NO_RIGHT_LINK.getName())));
        setAddRightLinkMesg(convertRightLinkText(resManager.getMessageResource(
                MessageResource.Message.ADD_RIGHT_LINK.getName())));
        
        // 期限関係のプロパティ読み込み
        ClientConfig config = getViewManager().getApplication().getClientConfig();
        // rightMaxDispDay later decides in updateRight whether the remaining-day label is shown.
        setRightWarnDay(config.getRightWarnDay());
        setRightMaxDispDay(config.getRightMaxDispDay());
        
        // スクリーンの高さを設定
        // タイトルバー、ユーザ状態1行目、2行目、権利3行目
        ImageResource titleBarResource =
            resManager.getImageResource(ImageResource.Image.TITLE_BAR_1.getResourceName());
        // These locals shadow the resource fields of the same names, which are filled only in
        // asignComponent. init loads the two images itself so the height is known before any
        // component exists.
        ImageResource userStatusCenterResource =
            resManager.getImageResource(ImageResource.BackGround.USER_STATUS_CENTER.getResourceName());
        int titleBarHeight = titleBarResource.getImage().getHeight();
        int userStatusHeight = userStatusCenterResource.getImage().getHeight();
        // The height is the title bar, plus row one (the height of the USER_STATUS_CENTER image),
        // plus the fixed rows two and three of 32 pixels each. With a 30 pixel title bar and a 40
        // pixel status image it is 30 + 40 + 32 + 32 = 134.
        int screenHeight = titleBarHeight + userStatusHeight + ROW2_HEIGHT + ROW3_HEIGHT;
        setScreenHeight(screenHeight);
    }

    /**
     * The panel has no layout manager, so every top-level child keeps zero size until setLayout
     * gives it bounds. Each child is registered under a NAME_ constant through panel.addComponent,
     * and asignComponent fetches the same names back, so the two methods must stay in step
     * whenever a component is added or renamed.
     */
    public void initComponent(ScreenPanel panel) {
        panel.setLayout(null);
        
        // The three number images form every count badge in row two: a left cap, a center image
        // used as the badge background, and a right cap.
        ViewResourceManager resManager = getViewManager().getViewResourceManager();
        ImageResource numLeftResource = resManager.getImageResource(
                ImageResource.BackGround.NUM_LEFT.getResourceName());
        ImageResource numCenterResource = resManager.getImageResource(
                ImageResource.BackGround.NUM_CENTER.getResourceName());
        ImageResource numRightResource = resManager.getImageResource(
                ImageResource.BackGround.NUM_RIGHT.getResourceName());
        
        // 碁対承諾不承諾ステータスラベル
        JLabel statusLabel = new HtmlLabel();
        // The icon is on the left and the text on its right. The updateStatus helpers replace
        // both, and setLayout re-sizes the label from its preferred size each time.
        statusLabel.setHorizontalAlignment(SwingConstants.LEFT);
        statusLabel.setFont(USER_STATUS_FONT);
        statusLabel.setVerticalTextPosition(SwingConstants.CENTER);
        statusLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        
        // Registered directly on the screen panel, so setLayout can position it absolutely in row
        // one.
        panel.addComponent(NAME_STATUS_LABEL, statusLabel);
        
        // 権利タイトルラベル
        JLabel rightTitleLabel = new JLabel(
                 new ImageIcon(resManager.getImageResource(
                         ImageResource.Image.USER_RIGHT.getResourceName()).getImage()));
        
        // 権利ラベル
        JLabel rightLabel = new JLabel();
        
        // 権利リンクラベル
        // サイトへ飛ばす
        LinkLabel rightLinkLabel = LinkLabel.createUrlLinkLabel(getViewManager(), "",
                resManager.getMessageResource(MessageResource.Message.NO_RIGHT_LINK.getName()));
        // The LinkLabel starts with an empty URL and the raw no-right message. updateRight fills
        // in the product URL and the white-wrapped label before it is shown.
        rightLinkLabel.setHorizontalAlignment(SwingConstants.LEFT);
        rightLinkLabel.setFont(LABEL_FONT);
        // One cart icon is shared by both purchase links. An ImageIcon has no parent component, so
        // unlike a JComponent it can be used in two places.
        ImageIcon cartIcon = new ImageIcon(resManager.getImageResource(
                ImageResource.Icon.CART_GOLD.getResourceName()).getImage());
        rightLinkLabel.setIcon(cartIcon);
        
        // 権利追加購入リンクラベル
        LinkLabel rightAddBuyLinkLabel = LinkLabel.createUrlLinkLabel(getViewManager(), "",
                resManager.getMessageResource(MessageResource.Message.ADD_RIGHT_LINK.getName()));
        rightAddBuyLinkLabel.setHorizontalAlignment(SwingConstants.LEFT);
        rightAddBuyLinkLabel.setFont(LABEL_FONT);
        rightAddBuyLinkLabel.setIcon(cartIcon);
        
        // 権利期限ラベル
        JLabel rightEndTimeLabel = new JLabel();
        rightEndTimeLabel.setForeground(Color.white);
        rightEndTimeLabel.setFont(LABEL_FONT);
        
        // 権利残り日数ラベル
        JLabel rightRemainLabel = new HtmlLabel();
        rightRemainLabel.setForeground(Color.white);
        rightRemainLabel.setFont(LABEL_FONT);
        
        // 権利パネル
        JPanel rightPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, ROW1_PAD_SIZE, 0));
        // The row-three panels are transparent so that the background images painted by draw show
        // behind their children.
        rightPanel.setOpaque(false);
        // The call order is the left-to-right order in the FlowLayout: title, status icon, end
        // date, remaining days, add-purchase link, no-right link. updateRight hides the pieces
        // that do not apply, and FlowLayout skips invisible children, so the visible ones close up
        // without gaps.
        panel.addComponent(rightPanel, NAME_RIGHT_TITLE_LABEL, rightTitleLabel);
        panel.addComponent(rightPanel, NAME_RIGHT_LABEL, rightLabel);
        panel.addComponent(rightPanel, NAME_RIGHT_END_TIME_LABEL, rightEndTimeLabel);
        panel.addComponent(rightPanel, NAME_RIGHT_REMAIN_LABEL, rightRemainLabel);
        panel.addComponent(rightPanel, NAME_RIGHT_ADD_BUY_LINK_LABEL, rightAddBuyLinkLabel);
        panel.addComponent(rightPanel, NAME_RIGHT_LINK_LABEL, rightLinkLabel);
        // Only the panel itself is placed on the screen panel; its size comes from the FlowLayout
        // preferred size that setLayout reads.
        panel.addComponent(NAME_RIGHT_PANEL, rightPanel);
        
        // 勝利権利タイトルラベル
        JLabel gameCouponRightTitleLabel = new JLabel(
                 new ImageIcon(resManager.getImageResource(
                         ImageResource.Image.GAME_COUPON_RIGHT.getResourceName()).getImage()));
        
        // 勝利権利ラベル
        JLabel gameCouponRightLabel = new JLabel();
        
        // 勝利権利残り回数ラベル
        JLabel gameCouponRightRemainLabel = new HtmlLabel();
        gameCouponRightRemainLabel.setForeground(Color.white);
        gameCouponRightRemainLabel.setFont(LABEL_FONT);
        
        // 勝利権利パネル
        JPanel gameCouponRightPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, ROW1_PAD_SIZE, 0));
        // The coupon panel follows the same pattern: transparent, with a left FlowLayout of title,
        // status icon and remaining count, and it sits right after the right panel in row three.
        gameCouponRightPanel.setOpaque(false);
        panel.addComponent(gameCouponRightPanel, NAME_GAME_COUPON_RIGHT_TITLE_LABEL, gameCouponRightTitleLabel);
        panel.addComponent(gameCouponRightPanel, NAME_GAME_COUPON_RIGHT_LABEL, gameCouponRightLabel);
        panel.addComponent(gameCouponRightPanel, NAME_GAME_COUPON_RIGHT_REMAIN_LABEL, gameCouponRightRemainLabel);
        // setLayout and draw both read this panel's width to place the filler background after it.
        panel.addComponent(NAME_GAME_COUPON_RIGHT_PANEL, gameCouponRightPanel);
        
        //============== ２行目
        // 手紙アイコンラベル
        JLabel letterInboxIconLabel = new JLabel();
        letterInboxIconLabel.setIcon(new ImageIcon(resManager.getImageResource(
                ImageResource.Icon.LETTER.getResourceName()).getImage()));
        letterInboxIconLabel.setIconTextGap(0);
        
        // 手紙ラベル。クリック時にブラウザを開いてメールボックスを開く。
        JLabel letterInboxLinkLabel = new HtmlLabel("<a href=\"\">"
            + resManager.getMessageResource(MessageResource.Message.STAT_LETTER_INBOX.getName()) + "</a>");
        // The label text is an HTML anchor with an empty href that only gives the link look. The
        // click itself is handled by LetterInboxMouseAdapter, not by the anchor.
        letterInboxLinkLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        letterInboxLinkLabel.addMouseListener(new LetterInboxMouseAdapter());
        letterInboxLinkLabel.setFont(LABEL_FONT);
        
        // 未読メッセージ数ラベル
        JLabel numLeftLabel = new JLabel();
        numLeftLabel.setIcon(new ImageIcon(numLeftResource.getImage()));
        
        JLabel unreadLetterNumLabel = new JLabel();
        // The count label gets its own listener as well. Swing delivers a mouse event to the
        // deepest component that has mouse listeners, so a listener on the parent panel alone
        // would not see clicks that land on a child with its own listener.
        unreadLetterNumLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        unreadLetterNumLabel.addMouseListener(new LetterInboxMouseAdapter());
        unreadLetterNumLabel.setFont(OBJ_NUM_FONT);
        // A 0.5 X alignment centers the number between the caps in the X_AXIS BoxLayout.
        unreadLetterNumLabel.setAlignmentX(0.5f);
        unreadLetterNumLabel.setForeground(Color.WHITE);
        
        JLabel numRightLabel = new JLabel();
        numRightLabel.setIcon(new ImageIcon(numRightResource.getImage()));
        
        // The badge is built from a left cap label, the number label and a right cap label in an
        // X_AXIS BoxLayout. The center image is handed over through setBackgroundImage, and the
        // number and left labels are also passed in by reference.
        ObjectNumPanel unreadLetterNumPanel = new ObjectNumPanel();
        unreadLetterNumPanel.setBackgroundImage(numCenterResource.getImage());
        unreadLetterNumPanel.setNumLabel(unreadLetterNumLabel);
        unreadLetterNumPanel.setLeftLabel(numLeftLabel);
        unreadLetterNumPanel.setLayout(new BoxLayout(unreadLetterNumPanel, BoxLayout.X_AXIS));
        unreadLetterNumPanel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        unreadLetterNumPanel.setOpaque(false);
        
        unreadLetterNumPanel.addMouseListener(new LetterInboxMouseAdapter());
        // add and addComponent are interleaved so the BoxLayout order is left cap, number, right
        // cap. Only the number label is registered by name, because setServerStatus has to reach
        // it to set the text and width.
        unreadLetterNumPanel.add(numLeftLabel);
        panel.addComponent(unreadLetterNumPanel, NAME_UNREAD_LETTER_NUM_LABEL, unreadLetterNumLabel);
        unreadLetterNumPanel.add(numRightLabel);
        
        // 手紙パネル
        JPanel letterInboxPanel = new JPanel();
        // Horizontal gaps of ROW2_PAD_SIZE (8) separate icon, link text and badge. The vertical
        // gap is zero so the panel height follows its tallest child.
        letterInboxPanel.setLayout(new FlowLayout(FlowLayout.LEFT, ROW2_PAD_SIZE, 0));
        letterInboxPanel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        letterInboxPanel.setOpaque(false);
        letterInboxPanel.addMouseListener(new LetterInboxMouseAdapter());
        
        panel.addComponent(letterInboxPanel, NAME_LETTER_INBOX_ICON_LABEL, letterInboxIconLabel);
        panel.addComponent(letterInboxPanel, NAME_LETTER_INBOX_LINK_LABEL, letterInboxLinkLabel);
        // The badge panel is registered because setServerStatus hides it when the count is zero.
        // Hiding it frees its FlowLayout slot and shrinks the inbox panel's preferred width.
        panel.addComponent(letterInboxPanel, NAME_UNREAD_LETTER_NUM_PANEL, unreadLetterNumPanel);
        panel.addComponent(NAME_LETTER_INBOX_PANEL, letterInboxPanel);

        // ユーザアイコンラベル
        JLabel onlineUserIconLabel = new JLabel();
        onlineUserIconLabel.setIcon(new ImageIcon(resManager.getImageResource(
                ImageResource.Icon.ONLINE_USER.getResourceName()).getImage()));
        onlineUserIconLabel.setIconTextGap(0);
        
        // ユーザ一覧ラベル。クリック時にユーザ一覧画面へ遷移。
        JLabel onlineUserLinkLabel = new HtmlLabel("<a href=\"\">"
            + resManager.getMessageResource(MessageResource.Message.STAT_ONLINE_USER.getName()) + "</a>");
        onlineUserLinkLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        onlineUserLinkLabel.addMouseListener(new OnlineUserListMouseAdapter());
        onlineUserLinkLabel.setFont(LABEL_FONT);
        
        // ユーザ数ラベル
        numLeftLabel = new JLabel();
        numLeftLabel.setIcon(new ImageIcon(numLeftResource.getImage()));
        
        JLabel onlineUserNumLabel = new JLabel();
        onlineUserNumLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        onlineUserNumLabel.addMouseListener(new OnlineUserListMouseAdapter());
        onlineUserNumLabel.setFont(OBJ_NUM_FONT);
        onlineUserNumLabel.setAlignmentX(0.5f);
        onlineUserNumLabel.setForeground(Color.WHITE);
        
        numRightLabel = new JLabel();
        numRightLabel.setIcon(new ImageIcon(numRightResource.getImage()));
        
        ObjectNumPanel onlineUserNumPanel = new ObjectNumPanel();
        onlineUserNumPanel.setBackgroundImage(numCenterResource.getImage());
        onlineUserNumPanel.setNumLabel(onlineUserNumLabel);
        onlineUserNumPanel.setLeftLabel(numLeftLabel);
        onlineUserNumPanel.setLayout(new BoxLayout(onlineUserNumPanel, BoxLayout.X_AXIS));
        onlineUserNumPanel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        onlineUserNumPanel.setOpaque(false);
        
        onlineUserNumPanel.addMouseListener(new OnlineUserListMouseAdapter());
        onlineUserNumPanel.add(numLeftLabel);
        panel.addComponent(onlineUserNumPanel, NAME_ONLINE_USER_NUM_LABEL, onlineUserNumLabel);
        onlineUserNumPanel.add(numRightLabel);
        
        // ユーザパネル
        JPanel onlineUserPanel = new JPanel();
        onlineUserPanel.setLayout(new FlowLayout(FlowLayout.LEFT, ROW2_PAD_SIZE, 0));
        onlineUserPanel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        onlineUserPanel.setOpaque(false);
        onlineUserPanel.addMouseListener(new OnlineUserListMouseAdapter());

        panel.addComponent(onlineUserPanel, NAME_ONLINE_USER_ICON_LABEL, onlineUserIconLabel);
        panel.addComponent(onlineUserPanel, NAME_ONLINE_USER_LINK_LABEL, onlineUserLinkLabel);
        // Unlike the letter and room badges, the online-user badge is added without a name.
        // setServerStatus always shows the user count, even 0, and never needs to hide this panel.
        onlineUserPanel.add(onlineUserNumPanel);
        panel.addComponent(NAME_ONLINE_USER_PANEL, onlineUserPanel);
        
        // 部屋アイコンラベル
        JLabel gameRoomIconLabel = new JLabel();
        gameRoomIconLabel.setIcon(new ImageIcon(resManager.getImageResource(
                ImageResource.Icon.GAME_ROOM.getResourceName()).getImage()));
        gameRoomIconLabel.setIconTextGap(0);
        
        // 部屋一覧ラベル。クリック時に一覧画面へ遷移。
        JLabel gameRoomLinkLabel = new HtmlLabel("<a href=\"\">"
            + resManager.getMessageResource(MessageResource.Message.STAT_GAME_ROOM.getName()) + "</a>");
        gameRoomLinkLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        gameRoomLinkLabel.addMouseListener(new GameRoomListMouseAdapter());
        gameRoomLinkLabel.setFont(LABEL_FONT);
        
        // 部屋数ラベル
        numLeftLabel = new JLabel();
        numLeftLabel.setIcon(new ImageIcon(numLeftResource.getImage()));
        
        JLabel gameRoomNumLabel = new JLabel();
        gameRoomNumLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        gameRoomNumLabel.addMouseListener(new GameRoomListMouseAdapter());
        gameRoomNumLabel.setFont(OBJ_NUM_FONT);
        gameRoomNumLabel.setAlignmentX(0.5f);
        gameRoomNumLabel.setForeground(Color.WHITE);
        
        numRightLabel = new JLabel();
        numRightLabel.setIcon(new ImageIcon(numRightResource.getImage()));
        
        ObjectNumPanel gameRoomNumPanel = new ObjectNumPanel();
        gameRoomNumPanel.setBackgroundImage(numCenterResource.getImage());
        gameRoomNumPanel.setNumLabel(gameRoomNumLabel);
        gameRoomNumPanel.setLeftLabel(numLeftLabel);
        gameRoomNumPanel.setLayout(new BoxLayout(gameRoomNumPanel, BoxLayout.X_AXIS));
        gameRoomNumPanel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        gameRoomNumPanel.setOpaque(false);
        
        gameRoomNumPanel.addMouseListener(new GameRoomListMouseAdapter());
        gameRoomNumPanel.add(numLeftLabel);
        // Same order as the letter badge: left cap, number, right cap. The room badge is
        // registered by name so it can be hidden when there are no rooms.
        panel.addComponent(gameRoomNumPanel, NAME_GAME_ROOM_NUM_LABEL, gameRoomNumLabel);
        gameRoomNumPanel.add(numRightLabel);
        
        // 部屋パネル
        JPanel gameRoomPanel = new JPanel();
        gameRoomPanel.setLayout(new FlowLayout(FlowLayout.LEFT, ROW2_PAD_SIZE, 0));
        gameRoomPanel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        gameRoomPanel.setOpaque(false);
        gameRoomPanel.addMouseListener(new GameRoomListMouseAdapter());

        panel.addComponent(gameRoomPanel, NAME_GAME_ROOM_ICON_LABEL, gameRoomIconLabel);
        panel.addComponent(gameRoomPanel, NAME_GAME_ROOM_LINK_LABEL, gameRoomLinkLabel);
        // Registered so setServerStatus can toggle its visibility; the room panel's preferred
        // width then shrinks or grows.
        panel.addComponent(gameRoomPanel, NAME_GAME_ROOM_NUM_PANEL, gameRoomNumPanel);
        panel.addComponent(NAME_GAME_ROOM_PANEL, gameRoomPanel);
        
        // 棋譜アイコンラベル
        JLabel kifuIconLabel = new JLabel();
        kifuIconLabel.setIcon(new ImageIcon(resManager.getImageResource(
                ImageResource.Icon.KIFU.getResourceName()).getImage()));
        kifuIconLabel.setIconTextGap(0);
        
        // 棋譜リンクラベル。クリック時に一覧画面へ遷移。
        JLabel kifuLinkLabel = new HtmlLabel("<a href=\"\">"
            + resManager.getMessageResource(MessageResource.Message.STAT_KIFU.getName()) + "</a>");
        kifuLinkLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        kifuLinkLabel.addMouseListener(new KifuListMouseAdapter());
        kifuLinkLabel.setFont(LABEL_FONT);
        
        // 棋譜パネル
        JPanel kifuPanel = new JPanel();
        // The kifu entry has no count badge, only an icon and a link label, with the same padding
        // as the other row-two panels.
        kifuPanel.setLayout(new FlowLayout(FlowLayout.LEFT, ROW2_PAD_SIZE, 0));
        kifuPanel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        kifuPanel.setOpaque(false);
        kifuPanel.addMouseListener(new KifuListMouseAdapter());

        panel.addComponent(kifuPanel, NAME_KIFU_ICON_LABEL, kifuIconLabel);
        panel.addComponent(kifuPanel, NAME_KIFU_LINK_LABEL, kifuLinkLabel);
        panel.addComponent(NAME_KIFU_PANEL, kifuPanel);
        
        //============== ここまで
        
        //======== 碁対承諾不承諾ボタンパネル
        // 碁対承諾ボタン
        JToggleButton acceptGameReqButton = new JToggleButton();
        getViewManager().setButtonConfig(acceptGameReqButton, ImageResource.Button.ACCEPT_GAME_REQ);
        acceptGameReqButton.addActionListener(new ActionListener() {
            // Does nothing for a missing or guest user. Otherwise it sets the flag on the model's
            // User, sends it with updateUserStatus and switches the status row immediately,
            // without waiting for a reply.
            public void actionPerformed(ActionEvent e) {
                // 碁対承諾にする
                User user = getModelManager().getUser();
                if (null == user || user.isGuest()) {
                	return;
                }
                
                // The flag lives on the shared User object, so a later updateStatus also reads
                // true through user.isAcceptGameReq() and shows the same state.
                user.setAcceptGameReq(true);
                
                // 送信
                getModelManager().updateUserStatus(user);
                
                // 送信結果を待たずに状態の書き換えを行う
                setStatusAcceptGameReq();
            }
        });
        
        // 碁対不承諾ボタン
        JToggleButton noAcceptGameReqButton = new JToggleButton();
        getViewManager().setButtonConfig(noAcceptGameReqButton, ImageResource.Button.NO_ACCEPT_GAME_REQ);
        noAcceptGameReqButton.addActionListener(new ActionListener() {
            // Mirrors the accept button: guard for a missing or guest user, then set the flag to
            // false, send the user status and switch the row to the decline state at once.
            public void actionPerformed(ActionEvent e) {
                // 碁対不承諾にする
                User user = getModelManager().getUser();
                if (null == user || user.isGuest()) {
                	return;
                }
                
                user.setAcceptGameReq(false);
                
                // 送信
                getModelManager().updateUserStatus(user);
                
                // 送信結果を待たずに状態の書き換えを行う
                setStatusNoAcceptGameReq();
            }
        });
        
        // 同時に複数選択しないようにする
        ButtonGroup group = new ButtonGroup();
        // ButtonGroup keeps at most one of the two toggles selected, so setSelected(true) in
        // setStatusAcceptGameReq or setStatusNoAcceptGameReq also deselects the other one.
        group.add(acceptGameReqButton);
        group.add(noAcceptGameReqButton);
        
        JPanel buttonPanel = new JPanel();
        buttonPanel.setOpaque(false);
        // The default FlowLayout gaps apply here. setLayout reads the resulting preferred size to
        // center the panel vertically in row one.
        buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        
        panel.addComponent(buttonPanel, NAME_ACCEPT_GAME_REQ_BUTTON, acceptGameReqButton);
        panel.addComponent(buttonPanel, NAME_NO_ACCEPT_GAME_REQ_BUTTON, noAcceptGameReqButton);
        
        // The button panel and the room panel below take the same spot in row one; showComponent
        // keeps at most one of them visible.
        panel.addComponent(NAME_GAME_REQ_BUTTON_PANEL, buttonPanel);
        
        //================ 部屋状態パネル
        // 部屋ラベル
        JLabel roomLabel = new JLabel();
        roomLabel.setFont(GAME_ROOM_FONT);
        // The room number text is drawn in this fixed RGB color over the tab image.
        roomLabel.setForeground(new Color(255, 247, 153));
        
        // 部屋背景ラベル
        JLabel roomBgLabel = new JLabel(new ImageIcon(resManager.getImageResource(
                ImageResource.Button.TAB.getEnableName()).getImage()));
        
        // 部屋文字列ラベル
        JLabel roomStrLabel = new JLabel(new ImageIcon(resManager.getImageResource(
                ImageResource.Str.ROOM_TAB_GAME.getResourceName()).getImage()));
        
        // 部屋Panel
        JPanel roomPanel = new JPanel();
        roomPanel.setOpaque(false);
        // With no layout manager, the three tab children are placed by setLayout relative to the
        // tab background image.
        roomPanel.setLayout(null);
        panel.addComponent(roomPanel, NAME_ROOM_STR_LABEL, roomStrLabel);
        panel.addComponent(roomPanel, NAME_ROOM_LABEL, roomLabel);
        panel.addComponent(roomPanel, NAME_ROOM_BG_RABEL, roomBgLabel);
        // The preferred size is the tab image plus 10 pixels of width. setLayout uses it for the
        // room panel's bounds and draw uses it to split the row-one background. For a 120x28 tab
        // the panel is 130x28.
        roomPanel.setPreferredSize(new Dimension(
                roomBgLabel.getPreferredSize().width + 10,
                roomBgLabel.getPreferredSize().height));
        
        panel.addComponent(NAME_ROOM_PANEL, roomPanel);
    }

    public void asignComponent(ScreenPanel panel) {
        // Each cast matches the type created under the same name in initComponent: statusLabel is
        // an HtmlLabel, a JLabel subclass, and the two purchase links are LinkLabels. Reusing a
        // name for a component of another type would throw ClassCastException here.
        setStatusLabel((JLabel) panel.getComponent(NAME_STATUS_LABEL));
        setRightPanel((JPanel) panel.getComponent(NAME_RIGHT_PANEL));
        setRightTitleLabel((JLabel) panel.getComponent(NAME_RIGHT_TITLE_LABEL));
        setRightLabel((JLabel) panel.getComponent(NAME_RIGHT_LABEL));
        setRightLinkLabel((LinkLabel) panel.getComponent(NAME_RIGHT_LINK_LABEL));
        setAddRightLinkLabel((LinkLabel) panel.getComponent(NAME_RIGHT_ADD_BUY_LINK_LABEL));
        setRightEndTimeLabel((JLabel) panel.getComponent(NAME_RIGHT_END_TIME_LABEL));
        setRightRemainLabel((JLabel) panel.getComponent(NAME_RIGHT_REMAIN_LABEL));
        setLetterInboxLinkLabel((JLabel) panel.getComponent(NAME_LETTER_INBOX_LINK_LABEL));
        setUnreadLetterNumLabel((JLabel) panel.getComponent(NAME_UNREAD_LETTER_NUM_LABEL));
        setUnreadLetterNumPanel((JPanel) panel.getComponent(NAME_UNREAD_LETTER_NUM_PANEL));
        setLetterInboxPanel((JPanel) panel.getComponent(NAME_LETTER_INBOX_PANEL));
        setOnlineUserLinkLabel((JLabel) panel.getComponent(NAME_ONLINE_USER_LINK_LABEL));
        setOnlineUserNumLabel((JLabel) panel.getComponent(NAME_ONLINE_USER_NUM_LABEL));
        setOnlineUserPanel((JPanel) panel.getComponent(NAME_ONLINE_USER_PANEL));
        setGameRoomLinkLabel((JLabel) panel.getComponent(NAME_GAME_ROOM_LINK_LABEL));
        setGameRoomNumLabel((JLabel) panel.getComponent(NAME_GAME_ROOM_NUM_LABEL));
        setGameRoomNumPanel((JPanel) panel.getComponent(NAME_GAME_ROOM_NUM_PANEL));
        setGameRoomPanel((JPanel) panel.getComponent(NAME_GAME_ROOM_PANEL));
        setKifuLinkLabel((JLabel) panel.getComponent(NAME_KIFU_LINK_LABEL));
        setKifuPanel((JPanel) panel.getComponent(NAME_KIFU_PANEL));
        setAcceptGameReqButton(
                (JToggleButton) panel.getComponent(NAME_ACCEPT_GAME_REQ_BUTTON));
        setNoAcceptGameReqButton(
                (JToggleButton) panel.getComponent(NAME_NO_ACCEPT_GAME_REQ_BUTTON));
        // The toggle buttons are kept separately from their panel because the updateStatus helpers
        // select them and updateStatus changes the accept button's visibility.
        setGameReqButtonPanel((JPanel) panel.getComponent(NAME_GAME_REQ_BUTTON_PANEL));
        setRoomLabel((JLabel) panel.getComponent(NAME_ROOM_LABEL));
        setRoomBgLabel((JLabel) panel.getComponent(NAME_ROOM_BG_RABEL));
        setRoomStrLabel((JLabel) panel.getComponent(NAME_ROOM_STR_LABEL));
        setRoomPanel((JPanel) panel.getComponent(NAME_ROOM_PANEL));
        setGameCouponRightTitleLabel((JLabel) panel.getComponent(NAME_GAME_COUPON_RIGHT_TITLE_LABEL));
        setGameCouponRightLabel((JLabel) panel.getComponent(NAME_GAME_COUPON_RIGHT_LABEL));
        setGameCouponRightRemainLabel((JLabel) panel.getComponent(NAME_GAME_COUPON_RIGHT_REMAIN_LABEL));
        setGameCouponRightPanel((JPanel) panel.getComponent(NAME_GAME_COUPON_RIGHT_PANEL));
        
        
        //==== リソースの読み込み ===========
        ViewResourceManager resManager = getViewManager().getViewResourceManager();
        // Images and state icons are loaded here, not in init, and releaseComponent drops them
        // together with the components.
        setTitleStrResource(resManager.getImageResource(
                ImageResource.Str.USER_STATUS_TITLE.getResourceName()));
        
        setTitleBarResource(resManager.getImageResource(
                ImageResource.Image.TITLE_BAR_1.getResourceName()));
        
        setUserStatusLeftResource(resManager.getImageResource(
                ImageResource.BackGround.USER_STATUS_LEFT.getResourceName()));
        setUserStatusCenterResource(resManager.getImageResource(
                ImageResource.BackGround.USER_STATUS_CENTER.getResourceName()));
        setUserStatusRightResource(resManager.getImageResource(
                ImageResource.BackGround.USER_STATUS_RIGHT.getResourceName()));
        
        // The six state icons are wrapped as ImageIcons once and swapped onto statusLabel by the
        // setStatus helpers.
        setAcceptGameReqIcon(new ImageIcon(resManager.getImageResource(
                ImageResource.Image.ACCEPT_GAME_REQ.getResourceName()).getImage()));
        setNoAcceptGameReqIcon(new ImageIcon(resManager.getImageResource(
                ImageResource.Image.NO_ACCEPT_GAME_REQ.getResourceName()).getImage()));
        setCreatedRoomIcon(new ImageIcon(resManager.getImageResource(
                ImageResource.Image.CREATED_ROOM.getResourceName()).getImage()));
        setOnGameReqIcon(new ImageIcon(resManager.getImageResource(
                ImageResource.Image.ON_GAME_REQ.getResourceName()).getImage()));
        
        setOnGameIcon(new ImageIcon(resManager.getImageResource(
                ImageResource.Image.ON_GAME.getResourceName()).getImage()));
        setCanNotPlayGameIcon(new ImageIcon(resManager.getImageResource(
                ImageResource.Image.CAN_NOT_PLAY_GAME.getResourceName()).getImage()));
        
        // The exist and no-exist icons are shared by the term-right label and the coupon-right
        // label.
        setRightExistIcon(new ImageIcon(resManager.getImageResource(
                ImageResource.Image.EXIST.getResourceName()).getImage()));
        setNoRightIcon(new ImageIcon(resManager.getImageResource(
                ImageResource.Image.NO_EXIST.getResourceName()).getImage()));
    }
    
    public void releaseComponent() {
        // Drops every component and image reference taken in asignComponent. The messages,
        // rightWarnDay, rightMaxDispDay and screenHeight set in init are kept. Calling update,
        // draw, clean or rebounds after this would hit null fields and throw NullPointerException.
        setStatusLabel(null);
        setRightPanel(null);
        setRightTitleLabel(null);
        setRightLabel(null);
        setRightLinkLabel(null);
        setAddRightLinkLabel(null);
        setRightEndTimeLabel(null);
        setRightRemainLabel(null);
        setLetterInboxLinkLabel(null);
        setUnreadLetterNumPanel(null);
        setUnreadLetterNumLabel(null);
        setLetterInboxPanel(null);
        setOnlineUserLinkLabel(null);
        setOnlineUserNumLabel(null);
        setOnlineUserPanel(null);
        setGameRoomLinkLabel(null);
        setGameRoomNumPanel(null);
        setGameRoomNumLabel(null);
        setGameRoomPanel(null);
        setKifuLinkLabel(null);
        setKifuPanel(null);
        setAcceptGameReqButton(null);
        setNoAcceptGameReqButton(null);
        setGameReqButtonPanel(null);
        setRoomLabel(null);
        setRoomBgLabel(null);
        setRoomStrLabel(null);
        setRoomPanel(null);
        setGameCouponRightTitleLabel(null);
        setGameCouponRightLabel(null);
        setGameCouponRightRemainLabel(null);
        setGameCouponRightPanel(null);
        
        setTitleStrResource(null);
        
        setTitleBarResource(null);
        setUserStatusLeftResource(null);
        setUserStatusCenterResource(null);
        setUserStatusRightResource(null);
        
        setAcceptGameReqIcon(null);
        setNoAcceptGameReqIcon(null);
        setCreatedRoomIcon(null);
        setOnGameReqIcon(null);
        
        setOnGameIcon(null);
        setCanNotPlayGameIcon(null);
        
        setRightExistIcon(null);
        setNoRightIcon(null);
    }
    
    public void clean() {
        // Blanks every dynamic text, icon and link URL so that no data from an earlier user
        // remains. Visibility and toggle selection are left alone and are set again by the next
        // update.
        getStatusLabel().setText("");
        getStatusLabel().setIcon(null);
        
        // Only the room text is cleared; the tab background and string images stay, and
        // showComponent decides whether the room panel is shown.
        getRoomLabel().setText("");
        
        getRightLabel().setIcon(null);
        getRightLinkLabel().setLabel("");
        getRightLinkLabel().getLink().setUrl("");
        getRightEndTimeLabel().setText("");
        getRightRemainLabel().setText("");
        getAddRightLinkLabel().setLabel("");
        getAddRightLinkLabel().getLink().setUrl("");
        // Empty count texts stay until setServerStatus fills them on the next setLayout or draw.
        getUnreadLetterNumLabel().setText("");
        getOnlineUserNumLabel().setText("");
        getGameRoomNumLabel().setText("");
        
        // サーバから権利を取得する(期間権利を持たない場合のみ)
        User user = getModelManager().getUser();
        // Rights are requested only for a logged-in, non-guest user who has no term right; a user
        // with a term right keeps the cached one. The request is queued as a GetUserRightWebEvent
        // on the web model manager and is not run here.
        if (null != user && !user.isGuest() && !user.hasTermRight()) {
            GetUserRightWebEvent event = new GetUserRightWebEvent();
            event.setUserId(user.getId());
            getModelManager().getWebModelManager().addEvent(event);
        }
    }

    private void setLayout() {
        // Places all children with absolute bounds taken from their current preferred sizes, so it
        // must run after texts and visibility are set, as update does. Row one starts below the
        // title bar, row two below row one and row three below row two, and each element is
        // centered vertically in its row.
        int titleBarHeight = getTitleBarResource().getImage().getHeight();
        int userStatusHeight = getUserStatusCenterResource().getImage().getHeight();
        int row2Height = ROW2_HEIGHT;
        
        // ステータスラベル
        Dimension statusSize = getStatusLabel().getPreferredSize();
        // Vertical centering in row one: with a 30 pixel title bar, a 40 pixel status image and a
        // 24 pixel label, y = 30 + (40 - 24) / 2 = 38. x is ROW1_PAD_SIZE, which is 8.
        getStatusLabel().setBounds(
                ROW1_PAD_SIZE,
                titleBarHeight + (userStatusHeight - statusSize.height) / 2,
                statusSize.width, statusSize.height);
        
        // アイコンボタンパネル
        Dimension buttonSize = getGameReqButtonPanel().getPreferredSize();
        // The button panel and the room panel get the same x, just right of the status label.
        // showComponent keeps at most one of them visible, so they never overlap on screen.
        getGameReqButtonPanel().setBounds(
                getStatusLabel().getX() + statusSize.width,
                titleBarHeight + (userStatusHeight - buttonSize.height) / 2,
                buttonSize.width, buttonSize.height);
        
        // 部屋
        Dimension roomBgSize = getRoomBgLabel().getPreferredSize();
        // The tab background fills the room panel from its origin. The string image and the room
        // text are centered on it as one unit.
        getRoomBgLabel().setBounds(0, 0, roomBgSize.width, roomBgSize.height);
        
        Dimension roomStrSize = getRoomStrLabel().getPreferredSize();
        Dimension roomSize = getRoomLabel().getPreferredSize();
        // Centering the pair: for a 120 wide tab, a 40 wide string image and a 50 wide room text,
        // x = (120 - 90) / 2 = 15, and the room text starts at 15 + 40 = 55.
        getRoomStrLabel().setBounds(
                (roomBgSize.width - (roomStrSize.width + roomSize.width)) / 2,
                (roomBgSize.height - roomStrSize.height) / 2,
                roomStrSize.width, roomStrSize.height);
        // The room text takes the string image's y and icon height, so both line up vertically
        // within the tab.
        getRoomLabel().setBounds(getRoomStrLabel().getX() + getRoomStrLabel().getWidth(),
                getRoomStrLabel().getY(), roomSize.width, getRoomStrLabel().getIcon().getIconHeight());
        
        Dimension roomPanelSize = getRoomPanel().getPreferredSize();
        // The room panel is centered in row one by its preferred size, which is the tab plus 10
        // pixels as set in initComponent.
        getRoomPanel().setBounds(
                getStatusLabel().getX() + statusSize.width,
                titleBarHeight + (userStatusHeight - roomPanelSize.height) / 2,
                roomPanelSize.width, roomPanelSize.height);
        
        // ２行目
        setServerStatus();
        // setServerStatus has just run because it changes the badge texts and hides empty badges,
        // and both change the preferred widths measured here.
        Dimension letterInboxPanelSize = getLetterInboxPanel().getPreferredSize();
        int addX = 0;
        int y = titleBarHeight + userStatusHeight + (row2Height - letterInboxPanelSize.height) / 2;
        getLetterInboxPanel().setBounds(addX, y, letterInboxPanelSize.width, letterInboxPanelSize.height);
        
        Dimension onlineUserPanelSize = getOnlineUserPanel().getPreferredSize();
        // addX adds up the preferred widths, so the four row-two panels sit edge to edge from x =
        // 0. With widths 150, 140, 130 and 90 they start at 0, 150, 290 and 420. draw uses the
        // same sums for their backgrounds.
        addX += letterInboxPanelSize.width;
        y = titleBarHeight + userStatusHeight + (row2Height - onlineUserPanelSize.height) / 2;
        getOnlineUserPanel().setBounds(addX, y, onlineUserPanelSize.width, onlineUserPanelSize.height);
        
        Dimension gameRoomPanelSize = getGameRoomPanel().getPreferredSize();
        addX += onlineUserPanelSize.width;
        // Each panel is centered on its own height within the 32 pixel row, so panels of different
        // heights still share a midline.
        y = titleBarHeight + userStatusHeight + (row2Height - gameRoomPanelSize.height) / 2;
        getGameRoomPanel().setBounds(addX, y, gameRoomPanelSize.width, gameRoomPanelSize.height);
        
        Dimension kifuPanelSize = getKifuPanel().getPreferredSize();
        addX += gameRoomPanelSize.width;
        y = titleBarHeight + userStatusHeight + (row2Height - kifuPanelSize.height) / 2;
        getKifuPanel().setBounds(addX, y, kifuPanelSize.width, kifuPanelSize.height);
        
        // ３行目
        userStatusHeight += ROW3_HEIGHT;
        Dimension rightPanelSize = getRightPanel().getPreferredSize();
        getRightPanel().setBounds(0, titleBarHeight + userStatusHeight + (ROW3_HEIGHT - rightPanelSize.height) / 2, 
                rightPanelSize.width, rightPanelSize.height);
        Dimension gameCouponRightPanelSize = getGameCouponRightPanel().getPreferredSize();
        // The coupon panel starts where the right panel ends, using the x just assigned plus the
        // right panel's preferred width.
        getGameCouponRightPanel().setBounds(getRightPanel().getBounds().x + rightPanelSize.width,
                titleBarHeight + userStatusHeight + (ROW3_HEIGHT - gameCouponRightPanelSize.height) / 2,
                gameCouponRightPanelSize.width, gameCouponRightPanelSize.height);
    }
    
    public void rebounds() {
        // Copies the screen's own bounds to its ScreenPanel before laying out, so the absolute
        // positions from setLayout apply to a panel of the current size.
        getScreenPanel().setBounds(getBounds());
        setLayout();
    }
    
    private void drawStatusBackground(
            Graphics2D g2, int x, int y, int width, int height) {
        // 左端描画
        int leftWidth = getUserStatusLeftResource().getImage().getWidth();
        g2.drawImage(getUserStatusLeftResource().getImage(),
                x, y,
                leftWidth, height, null);
        // 右端描画
        int rightWidth = getUserStatusRightResource().getImage().getWidth();
        g2.drawImage(getUserStatusRightResource().getImage(),
                x + width - rightWidth, y,
                rightWidth, height, null);
        // 中央描画
        g2.drawImage(getUserStatusCenterResource().getImage(),
                x + leftWidth, y,
                width - leftWidth - rightWidth, height,
                null);
    }

    /**
     * 未読手紙数、ユーザ数、部屋数を表示に反映する。
     */
    private void setServerStatus() {
        // The unread count is new letters plus unread letters, so 2 new and 3 unread show 5.
        LetterStauts letterStatus = getModelManager().getLetterStatus();
        int numUnreadLetters = letterStatus.getNumNewLetters()
            + letterStatus.getNumUnreadLetters();
        
        int numUsers = 0;
        int numRooms = 0;

        // Only the first game server in the list supplies the user and room counts. A null or
        // empty list leaves both at 0.
        List<GameServer> gameServerList = getModelManager().getGameServerList();
        if (null != gameServerList && !gameServerList.isEmpty()) {
            GameServer gameServer = gameServerList.get(0);

            numUsers = gameServer.getNumUsers();
            numRooms = gameServer.getNumRooms();
        }
        
        // Widths are measured with OBJ_NUM_FONT, the font set on all three count labels, plus 16
        // pixels of padding. "125" measuring 27 pixels gives a 43 pixel wide label.
        FontMetrics objNumFm = getPanel().getFontMetrics(OBJ_NUM_FONT);
        String text = null;
        boolean needRepaint = false;
        // A zero count hides the letter badge and blanks its text. Hiding the panel also removes
        // its slot from the inbox panel's FlowLayout.
        if (0 < numUnreadLetters) {
            text = new Integer(numUnreadLetters).toString();
            
            getUnreadLetterNumPanel().setVisible(true);
        } else {
            text = "";
            
            getUnreadLetterNumPanel().setVisible(false);
        }
        
        // needRepaint is set only when the unread or room text really changes; the online user
        // count is updated without affecting it. Repeated calls with unchanged counts, such as one
        // per draw, add no event.
        if (!text.equals(getUnreadLetterNumLabel().getText())) {
            needRepaint = true;
        }
        getUnreadLetterNumLabel().setText(text);
        // Only the width is recomputed; x, y and height stay as the badge's BoxLayout last set
        // them.
        getUnreadLetterNumLabel().setBounds(
            getUnreadLetterNumLabel().getX(), getUnreadLetterNumLabel().getY(),
            objNumFm.stringWidth(getUnreadLetterNumLabel().getText()) + 16,
            getUnreadLetterNumLabel().getHeight());
        
        // The user count is always shown, including 0, and its badge is never hidden.
        getOnlineUserNumLabel().setText(new Integer(numUsers).toString());
        getOnlineUserNumLabel().setBounds(
            getOnlineUserNumLabel().getX(), getOnlineUserNumLabel().getY(),
            objNumFm.stringWidth(getOnlineUserNumLabel().getText()) + 16,
            getOnlineUserNumLabel().getHeight());
        
        if (0 < numRooms) {
            // The room badge follows the letter badge rule: a positive count is shown, and 0
            // blanks the text and hides the badge.
            text = new Integer(numRooms).toString();
            
            getGameRoomNumPanel().setVisible(true);
        } else {
            text = "";
            
            getGameRoomNumPanel().setVisible(false);
        }
        
        if (!text.equals(getGameRoomNumLabel().getText())) {
            needRepaint = true;
        }
        getGameRoomNumLabel().setText(text);
        getGameRoomNumLabel().setBounds(
            getGameRoomNumLabel().getX(), getGameRoomNumLabel().getY(),
            objNumFm.stringWidth(getGameRoomNumLabel().getText()) + 16,
            getGameRoomNumLabel().getHeight());
        
        if (needRepaint) {
            // The repaint is requested through the view model manager as a NoValueViewEvent named
            // "repaint" instead of calling repaint directly.
            NoValueViewEvent repaintEvent = new NoValueViewEvent();
            repaintEvent.setName("repaint");
            getModelManager().getViewModelManager().addEvent(repaintEvent);
        }
    }
    
    public void draw(Graphics2D g2) {
        // Paints the title bar stretched to the full width, then the title string at x = 10
        // centered vertically, then the three-slice backgrounds behind rows one to three. The
        // Swing children themselves are placed by setLayout.
        int titleBarHeight = getTitleBarResource().getImage().getHeight();
        int titleStrHeight = getTitleStrResource().getImage().getHeight();
        int userStatusHeight = getUserStatusCenterResource().getImage().getHeight();
        int row2Height = ROW2_HEIGHT;
        
        // タイトルバー描画
        g2.drawImage(getTitleBarResource().getImage(),
                0, 0, getBounds().width, titleBarHeight, null);
        // タイトル文字列描画
        g2.drawImage(getTitleStrResource().getImage(),
                10, (titleBarHeight - titleStrHeight) / 2,
                null);
        
        // ユーザ状態背景描画(1行目)
        // ステータスとボタンまたは部屋の部分と、残りの部分に分けて描画する
        Dimension statusSize = getStatusLabel().getPreferredSize();
        Dimension componentSize;
        // The row-one background is split after the status label plus whichever of the button
        // panel or the room panel is visible. When neither is visible, the split comes right after
        // the label plus padding.
        if (getGameReqButtonPanel().isVisible()) {
            componentSize = getGameReqButtonPanel().getPreferredSize();
        } else if (getRoomPanel().isVisible()) {
            componentSize = getRoomPanel().getPreferredSize();
        } else {
            componentSize = new Dimension(0, 0);
        }
        // Split example: status label at x 8 and 200 wide, button panel 100 wide, padding 8 gives
        // 8 + 200 + 100 + 8 = 316. The first piece spans 0..316, the second piece the rest of the
        // width, and each gets its own caps.
        drawStatusBackground(g2, 0, titleBarHeight,
                (getStatusLabel().getX() + statusSize.width + componentSize.width + ROW1_PAD_SIZE), userStatusHeight);
        drawStatusBackground(g2,
                (getStatusLabel().getX() + statusSize.width + componentSize.width + ROW1_PAD_SIZE), titleBarHeight,
                getBounds().width - (getStatusLabel().getX() + statusSize.width + componentSize.width + ROW1_PAD_SIZE), userStatusHeight);
        
        // ２行目
        setServerStatus();
        // setServerStatus has just refreshed the badges. Row-two backgrounds then use the same
        // preferred widths and running sums as setLayout, so each panel sits on its own capped
        // piece, with one filler piece reaching the right edge.
        int letterInboxWidth = getLetterInboxPanel().getPreferredSize().width;
        drawStatusBackground(g2,
                0, titleBarHeight + userStatusHeight,
                letterInboxWidth, row2Height);
        
        int onlineUserWidth = getOnlineUserPanel().getPreferredSize().width;
        drawStatusBackground(g2,
                letterInboxWidth, titleBarHeight + userStatusHeight,
                onlineUserWidth, row2Height);
        
        int gameRoomWidth = getGameRoomPanel().getPreferredSize().width;
        drawStatusBackground(g2,
                letterInboxWidth + onlineUserWidth, titleBarHeight + userStatusHeight,
                gameRoomWidth, row2Height);
        
        int kifuWidth = getKifuPanel().getPreferredSize().width;
        drawStatusBackground(g2,
                letterInboxWidth + onlineUserWidth + gameRoomWidth, titleBarHeight + userStatusHeight,
                kifuWidth, row2Height);
        
        // The filler piece covers the bounds width minus the four panel widths; with a 700 wide
        // screen and the widths 150, 140, 130 and 90 it spans 510..700.
        drawStatusBackground(g2,
                letterInboxWidth + onlineUserWidth + gameRoomWidth + kifuWidth, titleBarHeight + userStatusHeight,
                getBounds().width - letterInboxWidth - onlineUserWidth - gameRoomWidth - kifuWidth, row2Height);
        
        // ３行目
        User user = getModelManager().getUser();
        // Row three is painted only for a logged-in non-guest user. Its pieces use the panels'
        // current bounds widths from setLayout, not their preferred sizes. For a 300 wide right
        // panel and a 180 wide coupon panel the pieces are 0..300, 300..480 and 480 to the edge.
        if (null != user && !user.isGuest()) {
            int row3y = titleBarHeight + userStatusHeight + ROW3_HEIGHT;
            int totalWidth = 0;
            // 権利
            int backPanelWidth = getRightPanel().getBounds().width;
            // The compound assignment passes the new total, here equal to the right panel's width,
            // and leaves totalWidth ready as the x of the next piece.
            drawStatusBackground(g2, 0, row3y, totalWidth += backPanelWidth,
                    ROW3_HEIGHT);
            // 勝利権利
            backPanelWidth = getGameCouponRightPanel().getBounds().width;
            drawStatusBackground(g2, totalWidth, row3y, backPanelWidth,
                    ROW3_HEIGHT);
            totalWidth += backPanelWidth;
            // 残りの部分
            drawStatusBackground(g2, totalWidth, row3y,
                    getBounds().width - totalWidth, ROW3_HEIGHT);
        }
    }
    
    /**
     * アイコンボタンを表示する。
     * @param name 表示するパネル名
     */
    private void showComponent(String name) {
        // NAME_GAME_REQ shows only the toggle buttons and NAME_GAME_ROOM only the room tab. Any
        // other value, including NAME_ON_GAME_REQ and null, hides both.
        if (NAME_GAME_REQ.equals(name)) {
            getGameReqButtonPanel().setVisible(true);
            getRoomPanel().setVisible(false);
        } else if (NAME_GAME_ROOM.equals(name)) {
            getRoomPanel().setVisible(true);
            getGameReqButtonPanel().setVisible(false);
        } else {
            getGameReqButtonPanel().setVisible(false);
            getRoomPanel().setVisible(false);
        }
    }
    
    // 碁対承諾状態に設定
    private void setStatusAcceptGameReq() {
        // Sets the status icon and message and selects the accept toggle, which through the
        // ButtonGroup clears the decline toggle. It is called from updateStatus and directly from
        // the accept button's listener.
        getStatusLabel().setIcon(getAcceptGameReqIcon());
        getStatusLabel().setText(getAcceptGameReqMesg());
        
        getAcceptGameReqButton().setSelected(true);
        
        showComponent(NAME_GAME_REQ);
    }

    // 碁対不承諾状態に設定
    private void setStatusNoAcceptGameReq() {
        // Mirrors the accept state with the decline icon, message and toggle. updateStatus also
        // calls it just before the not-playable state, only for its toggle selection.
        getStatusLabel().setIcon(getNoAcceptGameReqIcon());
        getStatusLabel().setText(getNoAcceptGameReqMesg());
        
        getNoAcceptGameReqButton().setSelected(true);
        
        showComponent(NAME_GAME_REQ);
    }

    // 新部屋状態に設定
    private void setStatusCreatedRoom(Room room) {
        getStatusLabel().setIcon(getCreatedRoomIcon());
        getStatusLabel().setText(getCreatedRoomMesg());
        
        // room.getId() fills argument 0 of the room name message. setStatusOnGame builds the same
        // room text.
        getRoomLabel().setText(
                MessageFormat.format(getRoomNameMesg(), room.getId()));
        
        showComponent(NAME_GAME_ROOM);
    }
    
    // 碁対中状態に設定
    private void setStatusOnGameReq(GameReq gameReq) {
        // The opponent's name and converted rank fill arguments 0 and 1 of the message.
        // updateStatus calls this only for a request whose user and name are not null.
        // NAME_ON_GAME_REQ matches neither panel name, so both row-one panels are hidden.
        User opp = gameReq.getUser();
        getStatusLabel().setIcon(getOnGameReqIcon());
        getStatusLabel().setText(MessageFormat.format(getOnGameReqMesg(),
                opp.getName(), ClientUtility.convertIgoRank(opp.getIgoRank())));

        showComponent(NAME_ON_GAME_REQ);
    }
    
    // 対局中状態に設定
    private void setStatusOnGame(Room room) {
        // Same room text as the created-room state, with the on-game icon and message.
        getStatusLabel().setIcon(getOnGameIcon());
        getStatusLabel().setText(getOnGameMesg());
        
        getRoomLabel().setText(
                MessageFormat.format(getRoomNameMesg(), room.getId()));
        
        showComponent(NAME_GAME_ROOM);
    }
    
    // 対局不可能状態に設定
    private void setStatusCanNotPlayGame() {
        // Hides both row-one panels, so no toggle can be pressed while play is not possible.
        getStatusLabel().setIcon(getCanNotPlayGameIcon());
        getStatusLabel().setText(getCanNotPlayGameMesg());
        
        showComponent(null);
    }
    
    // ステータス情報更新
    private void updateStatus() {
        // Takes the first state that matches, in a fixed order: an unfinished game request with a
        // named opponent; then a "game" room where the user is a player and the game is notStarted
        // or in progress; then accept or decline from the user's flag; and last, not playable. A
        // missing or guest user leaves the row as clean left it.
        User user = getModelManager().getUser();
        if (null == user || user.isGuest()) {
        	return;
        }
        
        // 碁対中を確認
        for (GameReq gameReq : getModelManager().getGameReqList()) {
            // Requests that are finished, or whose opponent or opponent name is still missing, are
            // skipped.
            if (!gameReq.isFinished() && null != gameReq.getUser()
                    && null != gameReq.getUser().getName()) {
                setStatusOnGameReq(gameReq);
                return;
            }
        }
        // 待機碁部屋
        for (Room room : getModelManager().getEnteredRoomList()) {
            // Only rooms of type "game" in which this user is a player count. Rooms whose Game is
            // not loaded yet are skipped.
            if ("game".equals(room.getType()) && room.isPlayer(user.getId())) {
                Game game = room.getGame();
                if (null == game) {
                    // 碁情報が未取得の部屋は飛ばす
                    continue;
                }
                // The status string decides: "notStarted" shows the created-room state, "finished"
                // and "suspended" move on to the next room, and any other status counts as an
                // ongoing game.
                if ("notStarted".equals(game.getStatus())) {
                    setStatusCreatedRoom(room);
                    return;
                } else if ("finished".equals(game.getStatus())) {
                    // 終了
                } else if ("suspended".equals(game.getStatus())) {
                    // 中断
                } else {
                    // 対局中
                    setStatusOnGame(room);
                    return;
                }
            }
        }
        // 対局可能かを確認
        if (getModelManager().isActiveGame(getModelManager().getUser())) {
            // isActiveGame decides whether the user may play at all. When it does, the accept
            // button is made visible and the row follows user.isAcceptGameReq().
            getAcceptGameReqButton().setVisible(true);
            if (user.isAcceptGameReq()) {
                setStatusAcceptGameReq();
            } else {
                setStatusNoAcceptGameReq();
            }
        } else {
            // When play is not allowed, the decline state is applied first for its toggle
            // selection. Its icon and text are then overwritten by the not-playable state, which
            // also hides the buttons.
            setStatusNoAcceptGameReq();

            // 対局不可
            setStatusCanNotPlayGame();
        }
    }
    
    // 権利情報更新
    private void updateRight() {
        // The period-right row has three cases: a term right with an end date, a term right
        // without one, and no term right. A missing or guest user is skipped and keeps what clean
        // left.
        ClientConfig config = getViewManager().getApplication().getClientConfig();
        ViewResourceManager resManager = getViewManager().getViewResourceManager();
        User user = getModelManager().getUser();
        if (null == user || user.isGuest()) {
        	return;
        }
        
        if (user.hasTermRight() && null != user.getUserRight().getEndTimeDate()) {
            // 期限つき有効権利
            getRightLabel().setIcon(getRightExistIcon());

            // 期限
            String rightEndTime = null;
            // The end date is formatted by DATE_FORMAT as year/month/day and inserted into the
            // RIGHT_EXIST_END_TIME message.
            String dateStr =
                DATE_FORMAT.format(user.getUserRight().getEndTimeDate());
            rightEndTime = resManager.getMessageResource(
                MessageResource.Message.RIGHT_EXIST_END_TIME.getName(), dateStr);
            
            // 残り日数
            String remainStr;
            int remainDay = user.getUserRight().getRemainDay(); 
            // Remaining-day text: 0 days uses the zero message; a short term right according to
            // isShortTermRight(config) uses the few-days message; otherwise the normal message is
            // used. The last two take remainDay as their argument.
            if (0 == remainDay) {
                remainStr = resManager.getMessageResource(
                    MessageResource.Message.RIGHT_EXIST_REMAIN_ZERO.getName());
            } else if (user.isShortTermRight(config)) {
                remainStr = resManager.getMessageResource(
                    MessageResource.Message.RIGHT_EXIST_REMAIN_FEW.getName()
                    , remainDay);
            } else {
                remainStr = resManager.getMessageResource(
                        MessageResource.Message.RIGHT_EXIST_REMAIN.getName()
                        , remainDay);
            }
            
            getRightLinkLabel().setVisible(false);
            getRightEndTimeLabel().setVisible(true);
            // The remaining-day label appears only up to rightMaxDispDay. With a limit of 30, 30
            // days remaining shows it and 45 hides it, while the end date stays visible.
            if (remainDay <= getRightMaxDispDay()) {
                getRightRemainLabel().setVisible(true);
            } else {
                getRightRemainLabel().setVisible(false);
            }
            getAddRightLinkLabel().setVisible(true);
            
            getRightEndTimeLabel().setText(rightEndTime);
            getRightRemainLabel().setText(remainStr);
            
            // The add-purchase link points to the configured product URL and takes the white HTML
            // text prepared in init.
            getAddRightLinkLabel().getLink().setUrl(config.getProductUrl());
            getAddRightLinkLabel().setLabel(getAddRightLinkMesg());
        } else if (user.hasTermRight() && null == user.getUserRight().getEndTimeDate()) {
            // 無期限有効権利
            getRightLabel().setIcon(getRightExistIcon());
            // A term right without an end date puts the no-limit text in the end-date label and
            // hides both purchase links and the remaining-day label.
            String noLimitStr = resManager.getMessageResource(
                    MessageResource.Message.RIGHT_EXIST_NO_LIMIT.getName());
            
            getRightEndTimeLabel().setText(noLimitStr);
            
            getRightLinkLabel().setVisible(false);
            getRightEndTimeLabel().setVisible(true);
            getRightRemainLabel().setVisible(false);
            getAddRightLinkLabel().setVisible(false);
        } else {
            // 無効な権利
            getRightLabel().setIcon(getNoRightIcon());
            
            // Without a term right, only the no-right purchase link is shown, pointing to the
            // product URL with the white text from init.
            getRightLinkLabel().setVisible(true);
            getRightEndTimeLabel().setVisible(false);
            getRightRemainLabel().setVisible(false);
            getAddRightLinkLabel().setVisible(false);
            
            getRightLinkLabel().getLink().setUrl(config.getProductUrl());
            getRightLinkLabel().setLabel(getNoRightLinkMesg());
        }
    }
    
    // 勝利権利情報更新
    private void updateGameCouponRight() {
        // Remaining uses are the limit count minus the used count: 5 allowed and 2 used gives 3,
        // which shows the exist icon and the REMAIN_NUM text. A null right, or any result of 0 or
        // below, shows the no-right icon and hides the count.
        User user = getModelManager().getUser();
        UserRight gameCouponRight = getModelManager().getGameCouponRight(user);
        int remainNum = 0;
        if (null != gameCouponRight) {
            remainNum = gameCouponRight.getLimitCount() - gameCouponRight.getUsedCount();
        }
        
        if (0 < remainNum) {
            getGameCouponRightLabel().setIcon(getRightExistIcon());
        } else {
            getGameCouponRightLabel().setIcon(getNoRightIcon());
        }
        
        // 残り回数
        if (0 < remainNum) {
            ViewResourceManager resManager = getViewManager().getViewResourceManager();
            String remain = resManager.getMessageResource(MessageResource.Message.REMAIN_NUM.getName(), remainNum);
            getGameCouponRightRemainLabel().setText(remain);
            getGameCouponRightRemainLabel().setVisible(true);
        } else {
            getGameCouponRightRemainLabel().setVisible(false);
        }
    }
    
    /**
     * コンポーネントを更新する。
     */
    public void update() {
        // Order matters: the three update methods set texts, icons and visibility first, and only
        // then does setLayout measure preferred sizes and place the children. revalidate and
        // repaint then refresh the ScreenPanel.
        updateStatus();
        updateRight();
        updateGameCouponRight();
        setLayout();
        getScreenPanel().revalidate();
        getScreenPanel().repaint();
    }

    /**
     * Plain accessors follow. The component and image fields are filled by asignComponent and
     * cleared by releaseComponent; most message fields and the two day values are set in init.
     */
    public ImageResource getTitleStrResource() {
        return titleStrResource;
    }

    public void setTitleStrResource(ImageResource titleStrResource) {
        this.titleStrResource = titleStrResource;
    }

    public String getAcceptGameReqMesg() {
        return acceptGameReqMesg;
    }

    public void setAcceptGameReqMesg(String acceptGameReqMesg) {
        this.acceptGameReqMesg = acceptGameReqMesg;
    }

    public String getNoAcceptGameReqMesg() {
        return noAcceptGameReqMesg;
    }

    public void setNoAcceptGameReqMesg(String noAcceptGameReqMesg) {
        this.noAcceptGameReqMesg = noAcceptGameReqMesg;
    }

    public String getCreatedRoomMesg() {
        return createdRoomMesg;
    }

    public void setCreatedRoomMesg(String createdRoomMesg) {
        this.createdRoomMesg = createdRoomMesg;
    }

    public String getOnGameReqMesg() {
        return onGameReqMesg;
    }

    public void setOnGameReqMesg(String onGameReqMesg) {
        this.onGameReqMesg = onGameReqMesg;
    }

    public ImageIcon getAcceptGameReqIcon() {
        return acceptGameReqIcon;
    }

    public void setAcceptGameReqIcon(ImageIcon acceptGameReqIcon) {
        this.acceptGameReqIcon = acceptGameReqIcon;
    }

    public ImageIcon getNoAcceptGameReqIcon() {
        return noAcceptGameReqIcon;
    }

    public void setNoAcceptGameReqIcon(ImageIcon noAcceptGameReqIcon) {
        this.noAcceptGameReqIcon = noAcceptGameReqIcon;
    }

    public ImageIcon getCreatedRoomIcon() {
        return createdRoomIcon;
    }

    public void setCreatedRoomIcon(ImageIcon createdRoomIcon) {
        this.createdRoomIcon = createdRoomIcon;
    }

    public ImageIcon getOnGameReqIcon() {
        return onGameReqIcon;
    }

    public void setOnGameReqIcon(ImageIcon onGameReqIcon) {
        this.onGameReqIcon = onGameReqIcon;
    }

    public JLabel getRightLabel() {
        return rightLabel;
    }

    public void setRightLabel(JLabel rightLabel) {
        this.rightLabel = rightLabel;
    }

    public JToggleButton getAcceptGameReqButton() {
        return acceptGameReqButton;
    }

    public void setAcceptGameReqButton(JToggleButton acceptGameReqButton) {
        this.acceptGameReqButton = acceptGameReqButton;
    }

    public String getRoomNameMesg() {
        return roomNameMesg;
    }

    public void setRoomNameMesg(String roomNameMesg) {
        this.roomNameMesg = roomNameMesg;
    }

    public ImageResource getUserRightResource() {
        return userRightResource;
    }

    public void setUserRightResource(ImageResource userRightResource) {
        this.userRightResource = userRightResource;
    }

    public ImageIcon getRightExistIcon() {
        return rightExistIcon;
    }

    public void setRightExistIcon(ImageIcon rightExistIcon) {
        this.rightExistIcon = rightExistIcon;
    }

    public ImageIcon getNoRightIcon() {
        return noRightIcon;
    }

    public void setNoRightIcon(ImageIcon noRightIcon) {
        this.noRightIcon = noRightIcon;
    }

    public ImageResource getTitleBarResource() {
        return titleBarResource;
    }

    public void setTitleBarResource(ImageResource titleBarResource) {
        this.titleBarResource = titleBarResource;
    }

    public ImageResource getUserStatusLeftResource() {
        return userStatusLeftResource;
    }

    public void setUserStatusLeftResource(ImageResource userStatusLeftResource) {
        this.userStatusLeftResource = userStatusLeftResource;
    }

    public ImageResource getUserStatusCenterResource() {
        return userStatusCenterResource;
    }

    public void setUserStatusCenterResource(
            ImageResource userStatusCenterResource) {
        this.userStatusCenterResource = userStatusCenterResource;
    }

    public ImageResource getUserStatusRightResource() {
        return userStatusRightResource;
    }

    public void setUserStatusRightResource(
            ImageResource userStatusRightResource) {
        this.userStatusRightResource = userStatusRightResource;
    }

    public JToggleButton getNoAcceptGameReqButton() {
        return noAcceptGameReqButton;
    }

    public void setNoAcceptGameReqButton(JToggleButton noAcceptGameReqButton) {
        this.noAcceptGameReqButton = noAcceptGameReqButton;
    }

    public JPanel getGameReqButtonPanel() {
        return gameReqButtonPanel;
    }

    public void setGameReqButtonPanel(JPanel gameReqButtonPanel) {
        this.gameReqButtonPanel = gameReqButtonPanel;
    }

    public String getNoRightLinkMesg() {
        return noRightLinkMesg;
    }

    public void setNoRightLinkMesg(String noRightLinkMesg) {
        this.noRightLinkMesg = noRightLinkMesg;
    }

    public String getRightExistMesg() {
        return rightExistMesg;
    }

    public void setRightExistMesg(String rightExistMesg) {
        this.rightExistMesg = rightExistMesg;
    }

    public JLabel getRightEndTimeLabel() {
        return rightEndTimeLabel;
    }

    public void setRightEndTimeLabel(JLabel rightEndTimeLabel) {
        this.rightEndTimeLabel = rightEndTimeLabel;
    }

    public String getRightRemainMesg() {
        return rightRemainMesg;
    }

    public void setRightRemainMesg(String rightRemainMesg) {
        this.rightRemainMesg = rightRemainMesg;
    }

    public String getAddRightLinkMesg() {
        return addRightLinkMesg;
    }

    public void setAddRightLinkMesg(String addRightLinkMesg) {
        this.addRightLinkMesg = addRightLinkMesg;
    }

    public LinkLabel getRightLinkLabel() {
        return rightLinkLabel;
    }

    public void setRightLinkLabel(LinkLabel rightLinkLabel) {
        this.rightLinkLabel = rightLinkLabel;
    }

    public LinkLabel getAddRightLinkLabel() {
        return addRightLinkLabel;
    }

    public void setAddRightLinkLabel(LinkLabel addRightLinkLabel) {
        this.addRightLinkLabel = addRightLinkLabel;
    }

    /**
     * setLayout uses the status label as the anchor for the button and room panels, and draw uses
     * it to find the row-one split point.
     */
    public JLabel getStatusLabel() {
        return statusLabel;
    }

    public void setStatusLabel(JLabel statusLabel) {
        this.statusLabel = statusLabel;
    }

    public JPanel getRightPanel() {
        return rightPanel;
    }

    public void setRightPanel(JPanel rightPanel) {
        this.rightPanel = rightPanel;
    }

    public JLabel getRightTitleLabel() {
        return rightTitleLabel;
    }

    public void setRightTitleLabel(JLabel rightTitleLabel) {
        this.rightTitleLabel = rightTitleLabel;
    }

    public JLabel getRightRemainLabel() {
        return rightRemainLabel;
    }

    public void setRightRemainLabel(JLabel rightRemainLabel) {
        this.rightRemainLabel = rightRemainLabel;
    }

    public JLabel getGameCouponRightTitleLabel() {
        return gameCouponRightTitleLabel;
    }

    public void setGameCouponRightTitleLabel(JLabel gameCouponRightTitleLabel) {
        this.gameCouponRightTitleLabel = gameCouponRightTitleLabel;
    }

    public JLabel getGameCouponRightLabel() {
        return gameCouponRightLabel;
    }

    public void setGameCouponRightLabel(JLabel gameCouponRightLabel) {
        this.gameCouponRightLabel = gameCouponRightLabel;
    }

    public JLabel getGameCouponRightRemainLabel() {
        return gameCouponRightRemainLabel;
    }

    public void setGameCouponRightRemainLabel(JLabel gameCouponRightRemainLabel) {
        this.gameCouponRightRemainLabel = gameCouponRightRemainLabel;
    }

    public JPanel getGameCouponRightPanel() {
        return gameCouponRightPanel;
    }

    public void setGameCouponRightPanel(JPanel gameCouponRightPanel) {
        this.gameCouponRightPanel = gameCouponRightPanel;
    }

    public int getRightWarnDay() {
        return rightWarnDay;
    }

    public void setRightWarnDay(int rightWarnDay) {
        this.rightWarnDay = rightWarnDay;
    }

    /**
     * Read by updateRight to decide whether the remaining-day label is visible; set once in init
     * from ClientConfig.
     */
    public int getRightMaxDispDay() {
        return rightMaxDispDay;
    }

    public void setRightMaxDispDay(int rightMaxDispDay) {
        this.rightMaxDispDay = rightMaxDispDay;
    }

    public JLabel getRoomLabel() {
        return roomLabel;
    }

    public void setRoomLabel(JLabel roomLabel) {
        this.roomLabel = roomLabel;
    }

    public JLabel getRoomStrLabel() {
        return roomStrLabel;
    }

    public void setRoomStrLabel(JLabel roomStrLabel) {
        this.roomStrLabel = roomStrLabel;
    }

    public JLabel getRoomBgLabel() {
        return roomBgLabel;
    }

    public void setRoomBgLabel(JLabel roomBgLabel) {
        this.roomBgLabel = roomBgLabel;
    }

    public ImageIcon getOnGameIcon() {
        return onGameIcon;
    }

    public void setOnGameIcon(ImageIcon onGameIcon) {
        this.onGameIcon = onGameIcon;
    }

    public ImageIcon getCanNotPlayGameIcon() {
        return canNotPlayGameIcon;
    }

    public void setCanNotPlayGameIcon(ImageIcon canNotPlayGameIcon) {
        this.canNotPlayGameIcon = canNotPlayGameIcon;
    }

    public String getOnGameMesg() {
        return onGameMesg;
    }

    public void setOnGameMesg(String onGameMesg) {
        this.onGameMesg = onGameMesg;
    }

    public String getCanNotPlayGameMesg() {
        return canNotPlayGameMesg;
    }

    public void setCanNotPlayGameMesg(String canNotPlayGameMesg) {
        this.canNotPlayGameMesg = canNotPlayGameMesg;
    }

    public JPanel getRoomPanel() {
        return roomPanel;
    }

    public void setRoomPanel(JPanel roomPanel) {
        this.roomPanel = roomPanel;
    }

    public JPanel getLetterInboxPanel() {
        return letterInboxPanel;
    }

    public void setLetterInboxPanel(JPanel letterInboxPanel) {
        this.letterInboxPanel = letterInboxPanel;
    }

    public JLabel getLetterInboxLinkLabel() {
        return letterInboxLinkLabel;
    }

    public void setLetterInboxLinkLabel(JLabel letterInboxLinkLabel) {
        this.letterInboxLinkLabel = letterInboxLinkLabel;
    }

    public JPanel getUnreadLetterNumPanel() {
        return unreadLetterNumPanel;
    }

    public void setUnreadLetterNumPanel(JPanel unreadLetterNumPanel) {
        this.unreadLetterNumPanel = unreadLetterNumPanel;
    }

    public JLabel getUnreadLetterNumLabel() {
        return unreadLetterNumLabel;
    }

    public void setUnreadLetterNumLabel(JLabel unreadLetterNumLabel) {
        this.unreadLetterNumLabel = unreadLetterNumLabel;
    }

    public JPanel getOnlineUserPanel() {
        return onlineUserPanel;
    }

    public void setOnlineUserPanel(JPanel onlineUserPanel) {
        this.onlineUserPanel = onlineUserPanel;
    }

    public JLabel getOnlineUserLinkLabel() {
        return onlineUserLinkLabel;
    }

    public void setOnlineUserLinkLabel(JLabel onlineUserLinkLabel) {
        this.onlineUserLinkLabel = onlineUserLinkLabel;
    }

    public JLabel getOnlineUserNumLabel() {
        return onlineUserNumLabel;
    }

    public void setOnlineUserNumLabel(JLabel onlineUserNumLabel) {
        this.onlineUserNumLabel = onlineUserNumLabel;
    }

    public JPanel getGameRoomPanel() {
        return gameRoomPanel;
    }

    public void setGameRoomPanel(JPanel gameRoomPanel) {
        this.gameRoomPanel = gameRoomPanel;
    }

    public JLabel getGameRoomLinkLabel() {
        return gameRoomLinkLabel;
    }

    public void setGameRoomLinkLabel(JLabel gameRoomLinkLabel) {
        this.gameRoomLinkLabel = gameRoomLinkLabel;
    }

    public JPanel getGameRoomNumPanel() {
        return gameRoomNumPanel;
    }

    public void setGameRoomNumPanel(JPanel gameRoomNumPanel) {
        this.gameRoomNumPanel = gameRoomNumPanel;
    }

    public JLabel getGameRoomNumLabel() {
        return gameRoomNumLabel;
    }

    public void setGameRoomNumLabel(JLabel gameRoomNumLabel) {
        this.gameRoomNumLabel = gameRoomNumLabel;
    }

    public JPanel getKifuPanel() {
        return kifuPanel;
    }

    public void setKifuPanel(JPanel kifuPanel) {
        this.kifuPanel = kifuPanel;
    }

    public JLabel getKifuLinkLabel() {
        return kifuLinkLabel;
    }

    public void setKifuLinkLabel(JLabel kifuLinkLabel) {
        this.kifuLinkLabel = kifuLinkLabel;
    }

    /**
     * Computed in init from the title bar image, the status image and the two fixed 32 pixel rows.
     */
    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }
}
