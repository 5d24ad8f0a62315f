/*
 * Shows the server's user list as a five-column table of name with image, rank, win/loss record,
 * status and game request acceptance. init loads the status and game-request strings, and
 * asignComponent loads the matching icons. releaseComponent clears only the icons, so icons exist
 * between those two calls while the strings persist. update picks up the current list from the
 * view model, and getTableData turns each User into a row of cells, each with a normal-coloured
 * renderer and a selected-coloured editor. Selecting a row records it and asks for a summary
 * refresh; a double click requests that user's details and opens the user info scene.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

import jp.fenravia.igoan.client.domain.ListInfo;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.domain.UserListInfo;
import jp.fenravia.igoan.client.v3.view.IgoanTable;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.v3.web.event.GetUserImageWebEvent;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.MessageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;
import jp.fenravia.igoan.protocol.event.UserInfoRequest;

/**
 * ユーザリスト表示配置画面
 *
 */
public class UserListScreen extends AbstractListScreen {
    /** 段カラムの番号(0オリジン) */
    private static final int RANK_COLUMN_NUM = 1;
    /** 勝敗カラムの番号(0オリジン) */
    private static final int WIN_LOSE_COLUMN_NUM = 2;
    /** 対局申し込みカラムの番号(0オリジン) */
    private static final int GAME_REQ_COLUMN_NUM = 3;
    /** 状態カラムの番号(0オリジン) */
    private static final int STATUS_COLUMN_NUM = 4;
    /** 段カラムの幅(pixel) */
    private static final int RANK_COLUMN_WIDTH = 50;
    /** 勝敗カラムの幅(pixel) */
    private static final int WIN_LOSE_COLUMN_WIDTH = 100;
    /** 状態カラムの幅(pixel) */
    private static final int STATUS_COLUMN_WIDTH = 100;
    /** 対局申し込みの幅(pixel) */
    private static final int GAME_REQ_COLUMN_WIDTH = 100;
    /**
     * テーブルのカラム定義
     */
    private static final String COLUMN[] = {"名前","棋力", "勝敗", "状態", "対局申込"};
    
    /** オフラインのアイコン */
    private ImageIcon offlineIcon;
    /** オンラインのアイコン */
    private ImageIcon onlineIcon;
    /** 観戦中のアイコン */
    private ImageIcon watchGameIcon;
    /** 解析中のアイコン */
    private ImageIcon replayGameIcon;
    /** 対局申し込み受付中のアイコン */
    private ImageIcon acceptGameReqIcon;
    /** 対局申し込み拒否のアイコン */
    private ImageIcon noAcceptGameReqIcon;
    /** オフラインの文字列 */
    private String offlineStr;
    /** オンラインの文字列 */
    private String onlineStr;
    /** 対局中の文字列 */
    private String onGameStr;
    /** 観戦可の文字列 */
    private String watchGameStr;
    /** 解析可の文字列 */
    private String replayGameStr;
    /** 対局申し込み可の文字列 */
    private String acceptGameReqStr;
    /** 対局申し込み拒否の文字列 */
    private String noAcceptGameReqStr;
    
    
    /** サーバから取得したユーザリスト情報 */
    private UserListInfo listInfo;
    /**
     * テーブルのカラム名を取得する.
     * @return テーブルのカラム名の配列
     */
    protected String[] getColumnName() {
        return COLUMN;
    }
    
    /**
     * テーブル一行の高さ(pixel)を取得する.
     * @return テーブル一行の高さ(pixel)
     */
    protected int getRowHeight() {
        // Every row is a fixed 40 pixels high; the user images placed in the name column are
        // requested at size 32.
        return 40;
    }

    /**
     * 初期化を行う.
     */
    public void init() {
        super.init();
        
        // The strings are looked up by message name on each init and kept until the next one,
        // since releaseComponent does not clear them; getStatusCell and getGameReqCell read them
        // whenever rows are built.
        ViewResourceManager resManager = getViewManager().getViewResourceManager();
        
        // ステータス表示の文字列を設定する
        setOfflineStr(resManager.getMessageResource(MessageResource.Message.USER_STAT_OFFLINE.getName()));
        setOnlineStr(resManager.getMessageResource(MessageResource.Message.USER_STAT_ONLINE.getName()));
        setOnGameStr(resManager.getMessageResource(MessageResource.Message.USER_STAT_ON_GAME.getName()));
        setWatchGameStr(resManager.getMessageResource(MessageResource.Message.USER_STAT_WATCH_GAME.getName()));
        setReplayGameStr(resManager.getMessageResource(MessageResource.Message.USER_STAT_REPLAY_GAME.getName()));
        setAcceptGameReqStr(resManager.getMessageResource(MessageResource.Message.USER_GAME_REQ_ACCEPT.getName()));
        setNoAcceptGameReqStr(resManager.getMessageResource(MessageResource.Message.USER_GAME_REQ_NO_ACCEPT.getName()));
    }

    /**
     * Each icon is a new ImageIcon made from the resource's Image and is held only until
     * releaseComponent nulls it. Cells built outside that window get null icons, and their JLabels
     * then show text only.
     */
    public void asignComponent(ScreenPanel panel) {
        super.asignComponent(panel);
        
        // ステータス表示の画像を設定する
        ViewResourceManager resManager = getViewManager().getViewResourceManager();
        
        setOfflineIcon(new ImageIcon(resManager.getImageResource(ImageResource.Image.USER_STAT_OFFLINE.getResourceName()).getImage()));
        setOnlineIcon(new ImageIcon(resManager.getImageResource(ImageResource.Image.USER_STAT_ONLINE.getResourceName()).getImage()));
        setOnGameIcon(new ImageIcon(resManager.getImageResource(ImageResource.Image.USER_STAT_ON_GAME.getResourceName()).getImage()));
        setWatchGameIcon(new ImageIcon(resManager.getImageResource(ImageResource.Image.USER_STAT_WATCH_GAME.getResourceName()).getImage()));
        setReplayGameIcon(new ImageIcon(resManager.getImageResource(ImageResource.Image.USER_STAT_REPLAY_GAME.getResourceName()).getImage()));
        setAcceptGameReqIcon(new ImageIcon(resManager.getImageResource(ImageResource.Image.ACCEPT_GAME_REQ.getResourceName()).getImage()));
        setNoAcceptGameReqIcon(new ImageIcon(resManager.getImageResource(ImageResource.Image.NO_ACCEPT_GAME_REQ.getResourceName()).getImage()));
    }
    
    /**
     * The superclass releases first, then only the seven icon references are dropped; the label
     * strings and the stored list info stay as they are.
     */
    public void releaseComponent() {
        super.releaseComponent();
        setOfflineIcon(null);
        setOnlineIcon(null);
        setOnGameIcon(null);
        setWatchGameIcon(null);
        setReplayGameIcon(null);
        setAcceptGameReqIcon(null);
        setNoAcceptGameReqIcon(null);
    }
    
    public void update() {
        
        // The current list may belong to another kind of list screen, which is why the instanceof
        // check follows.
        ListInfo currentListInfo = getModelManager().getViewModelManager().getCurrentListInfo();
        
        if( currentListInfo instanceof UserListInfo ){
            // The comparison is by reference: the stored list is replaced only when the view model
            // hands out a different object. A current list that is not a UserListInfo leaves the
            // previous user list in place.
            if( getListInfo() != currentListInfo ) {
                setListInfo((UserListInfo)currentListInfo);
            }
        }
        // This runs after the swap, so the superclass update works with the newest user list.
        super.update();
    }
    
    /**
     * 選択された行の処理を行う.
     */
    protected void handleSelectedRow(int index) {
        // If there is no list yet, or no user at the selected index, the selection is ignored.
        if( null == getListInfo() ) {
            return;
        }
        
        User user = getListInfo().getUser(index);
        if( null == user ){
            return;
        }
        
        // 表示中の行が変わった場合は、サマリ情報の更新を通知する
        if( getListInfo().getCurrentDispRow() != index ) {
            // Only a change of row records the new row and posts updateSummaryInfo; selecting the
            // row already shown posts nothing.
            getListInfo().setCurrentDispRow(index);
            getModelManager().getViewModelManager().addNoValueEvent("updateSummaryInfo");
        }
    }

    
    /**
     * ダブルクリックされた行の処理を行う.
     */
    protected void handleDoubleClickedRow(int index){
        // The guards match handleSelectedRow: with no list, or no user at the index, a double
        // click does nothing.
        if( null == getListInfo() ) {
            return;
        }

        User user = getListInfo().getUser(index);
        if( null == user ) {
            return;
        }
        // 選択されたユーザの詳細を取得し、ユーザ情報画面に遷移する。
        getModelManager().setUserInfo(user);
        // The user is stored in the model first. Then a request for that user's full record is
        // queued to the communication layer, with object type userInfo, command get and the user's
        // id.
        UserInfoRequest request = new UserInfoRequest();
        request.setObjectType("userInfo");
        request.setCmd("get");
        request.setUserId(user.getId());
        getModelManager().getCommModelManager().addEvent(request);

        // The click sound plays and the scene switches to userInfo at location 0 only after the
        // request has been queued.
        getViewManager().playSound("ClickSucc");
        getModelManager().setLocationAndScene(0, "userInfo");
    }
    

    /**
     * テーブルカラムのレイアウトを設定する.
     */
    protected void setTableColumnLayout() {
        // Each of these columns gets equal minimum and maximum widths, which pins it to a fixed
        // pixel width: 50 for rank and 100 for the others. Column 0, the name, is not constrained
        // here.
        TableColumn column = getTable().getColumnModel().getColumn(RANK_COLUMN_NUM);
        column.setMinWidth(RANK_COLUMN_WIDTH);
        column.setMaxWidth(RANK_COLUMN_WIDTH);

        column = getTable().getColumnModel().getColumn(WIN_LOSE_COLUMN_NUM);
        column.setMinWidth(WIN_LOSE_COLUMN_WIDTH);
        column.setMaxWidth(WIN_LOSE_COLUMN_WIDTH);
        column = getTable().getColumnModel().getColumn(STATUS_COLUMN_NUM);
        column.setMinWidth(STATUS_COLUMN_WIDTH);
        column.setMaxWidth(STATUS_COLUMN_WIDTH);
        column = getTable().getColumnModel().getColumn(GAME_REQ_COLUMN_NUM);
        column.setMinWidth(GAME_REQ_COLUMN_WIDTH);
        column.setMaxWidth(GAME_REQ_COLUMN_WIDTH);
    }

    /**
     * The record text is wins, 勝, losses, 敗; for example, 12 wins and 3 losses give 12勝3敗. Two
     * separate panels and labels are built because a Swing component can have only one parent. The
     * renderer uses the normal colours, the editor uses the selected colours, and each centres the
     * text in a one-cell grid.
     */
    private IgoanTable.JComponentCell getResultCell(User user) {
        StringBuilder result = new StringBuilder();
        
        result.append(user.getWinGames());
        result.append("勝");
        result.append(user.getLoseGames());
        result.append("敗");
        
        JPanel render = new JPanel();
        render.setLayout(new GridLayout(1, 1));
        render.setBackground(COLOR_NORMAL_BACK);
        JLabel renderLabel = new JLabel(result.toString(), SwingConstants.CENTER);
        renderLabel.setForeground(COLOR_NORMAL_FORE);
        render.add(renderLabel);

        JPanel editor = new JPanel();
        editor.setLayout(new GridLayout(1, 1));
        editor.setBackground(COLOR_SELECTED_BACK);
        JLabel editorLabel = new JLabel(result.toString(), SwingConstants.CENTER);
        editorLabel.setForeground(COLOR_SELECTED_FORE);
        editor.add(editorLabel);
        
        IgoanTable.JComponentCell cell = getTable().new JComponentCell();
        cell.setEditor(editor);
        cell.setRenderer(render);
        
        return cell;
    }
    
    /**
     * One image and one name feed both UserPanels; the renderer and editor differ only in their
     * background and foreground colours.
     */
    private IgoanTable.JComponentCell getUserCell(User user, ImageIcon image) {
        JPanel render = new UserPanel(image, user.getName(), COLOR_NORMAL_BACK, COLOR_NORMAL_FORE);
        JPanel editor = new UserPanel(image, user.getName(), COLOR_SELECTED_BACK, COLOR_SELECTED_FORE);
        IgoanTable.JComponentCell cell = getTable().new JComponentCell();
        cell.setEditor(editor);
        cell.setRenderer(render);

        return cell;
        
    }
    
    /**
     * The status string selects an icon and label pair for offline, online, onGame, watchGame or
     * replayGame. Because equals is called on the literal, a null status cannot throw. Null or any
     * other value gives no icon and an empty label.
     */
    private IgoanTable.JComponentCell getStatusCell(User user) {
        
        ImageIcon icon;
        String label;
        if( "offline".equals(user.getStatus()) ) {
            icon = getOfflineIcon();
            label = getOfflineStr();
            
        } else if( "online".equals(user.getStatus()) ) {
            icon = getOnlineIcon();
            label = getOnlineStr();
            
        } else if( "onGame".equals(user.getStatus())) {
            icon = getOnGameIcon();
            label = getOnGameStr();
            
        } else if( "watchGame".equals(user.getStatus())) {
            icon = getWatchGameIcon();
            label = getWatchGameStr();
            
        } else if( "replayGame".equals(user.getStatus())) {
            icon = getReplayGameIcon();
            label = getReplayGameStr();
        } else {
            icon = null;
            label = "";
        }
        
        // One GridLayout(1,1) instance is set on both panels, so the single label fills the cell
        // and its text and icon are centred.
        LayoutManager layout = new GridLayout(1,1);
        JPanel render = new JPanel();
        render.setLayout(layout);
        render.setBackground(COLOR_NORMAL_BACK);
        JLabel renderLabel = new JLabel(label, icon, SwingConstants.CENTER);
        renderLabel.setForeground(COLOR_NORMAL_FORE);
        render.add(renderLabel);
        
        JPanel editor = new JPanel();
        editor.setLayout(layout);
        editor.setBackground(COLOR_SELECTED_BACK);
        JLabel editorLabel = new JLabel(label, icon, SwingConstants.CENTER);
        editorLabel.setForeground(COLOR_SELECTED_FORE);
        editor.add(editorLabel);
        
        IgoanTable.JComponentCell cell = getTable().new JComponentCell();
        cell.setEditor(editor);
        cell.setRenderer(render);
        return cell;
    }

    /**
     * The user's game request flag chooses between the accept and refuse pairs; there is no third
     * case, so every user shows one of the two.
     */
    private IgoanTable.JComponentCell getGameReqCell(User user) {
        ImageIcon icon;
        String label;

        if( user.isGameReq() ){
            icon = getAcceptGameReqIcon();
            label = getAcceptGameReqStr();
        } else {
            icon = getNoAcceptGameReqIcon();
            label = getNoAcceptGameReqStr();
        }
        LayoutManager layout = new GridLayout(1,1);
        JPanel render = new JPanel();
        render.setLayout(layout);
        render.setBackground(COLOR_NORMAL_BACK);
        JLabel renderLabel = new JLabel(label, icon, SwingConstants.CENTER);
        renderLabel.setForeground(COLOR_NORMAL_FORE);
        render.add(renderLabel);
        
        JPanel editor = new JPanel();
        editor.setLayout(layout);
        editor.setBackground(COLOR_SELECTED_BACK);
        JLabel editorLabel = new JLabel(label, icon, SwingConstants.CENTER);
        editorLabel.setForeground(COLOR_SELECTED_FORE);
        editor.add(editorLabel);

        IgoanTable.JComponentCell cell = getTable().new JComponentCell();
        cell.setEditor(editor);
        cell.setRenderer(render);
        return cell;
    }

    
    /**
     * テーブルに反映するデータを取得する。
     * @return テーブルの行データ。リスト情報がない場合はnull
     */
    protected List<IgoanTable.JComponentRow> getTableData() {
        
        // When the list info exists but its user list is null, this also returns null rather than
        // an empty list. An empty user list gives an empty table and queues no image event.
        if( null == getListInfo() ) {
            return null;
        }
        
        List<User> userList = getListInfo().getUserList();
        if( null == userList ) {
            return null;
        }
        
        // 未取得のユーザ画像を取得するイベント
        GetUserImageWebEvent event = new GetUserImageWebEvent();
        
        // A single GetUserImageWebEvent collects every user whose image is missing, so at most one
        // fetch event is queued per call, however many users lack images.
        List<IgoanTable.JComponentRow> tableData = new ArrayList<IgoanTable.JComponentRow>();
        for( User user: userList ) {
            
            // Cells are added in the order name, rank, record, status, game request; this order
            // must line up with the COLUMN names returned by getColumnName.
            IgoanTable.JComponentRow row = getTable().new JComponentRow();
            
            // 名前
            ImageIcon image = getModelManager().getWebModelManager().getUserImage(user.getId(), 32);
            // When the model returns no image at size 32 for this user, a placeholder icon is
            // shown and the user is added to the fetch event at the same size. A later rebuild can
            // then pick up the fetched image.
            if( null == image ) {
                image = getNoUserImageIcon();

                event.addUser(user, 32);
            }
            row.addCell(getUserCell(user, image));
            
            // 段
            row.addCell(getRankCell(user));
            
            // 勝敗
            row.addCell(getResultCell(user));
            
            // 状態
            row.addCell(getStatusCell(user));
            
            // 対局申込
            row.addCell(getGameReqCell(user));
            
            tableData.add(row);
        }
        
        // ユーザ画像の取得イベントを追加
        if( !event.getUsers().isEmpty() ) {
            // The event is queued only when at least one image was missing, so rebuilding a table
            // whose images are all present sends no web event.
            getModelManager().getWebModelManager().addEvent(event);
        }
        return tableData;
    }

    /**
     * 初期選択状態の行を返す
     * @return 選択行のインデックス。リスト情報がない場合は-1
     */
    protected int getSelectRow() {
        
        if( null == getListInfo() ) {
            return -1;
        }
        // The initial selection is the row last recorded by handleSelectedRow, so a rebuilt table
        // reselects the row whose summary is shown.
        return getListInfo().getCurrentDispRow();
    }

    /**
     * ユーザ情報表示用パネル
     *
     */
    private class UserPanel extends UserColumnPanel{

        private static final long serialVersionUID = 1L;
        
        /**
         * UserColumnPanel receives the image, true, the name, an empty string and the colours. The
         * status and rank labels are then hidden, because this table gives rank and status their
         * own columns.
         */
        public UserPanel(ImageIcon image, String name, Color backColor, Color foreColor) {
            super(image, true, name, "", backColor, foreColor);
            
            //名前のみ表示
            getStatusLabel().setVisible(false);
            getRankLabel().setVisible(false);
        }

        /**
         * This override leaves the right component list empty instead of filling it.
         */
        public void initRightComponentList() {
            getRightComponentList().clear();
        }
    }
    
    
    /** The 対局申し込み受付中のアイコン を取得する.
     * @return The 対局申し込み受付中のアイコン を戻す.
     */
    public ImageIcon getAcceptGameReqIcon() {
        return acceptGameReqIcon;
    }
    /** The 対局申し込み受付中のアイコン を設定する.
     * @param acceptGameReqIcon The 対局申し込み受付中のアイコン を設定.
     */
    public void setAcceptGameReqIcon(ImageIcon acceptGameReqIcon) {
        this.acceptGameReqIcon = acceptGameReqIcon;
    }
    /** The 対局申し込み拒否のアイコン を取得する.
     * @return The 対局申し込み拒否のアイコン を戻す.
     */
    public ImageIcon getNoAcceptGameReqIcon() {
        return noAcceptGameReqIcon;
    }
    /** The 対局申し込み拒否のアイコン を設定する.
     * @param noAcceptGameReqIcon The 対局申し込み拒否のアイコン を設定.
     */
    public void setNoAcceptGameReqIcon(ImageIcon noAcceptGameReqIcon) {
        this.noAcceptGameReqIcon = noAcceptGameReqIcon;
    }
    /** The オフラインのアイコン を取得する.
     * @return The オフラインのアイコン を戻す.
     */
    public ImageIcon getOfflineIcon() {
        return offlineIcon;
    }
    /** The オフラインのアイコン を設定する.
     * @param offlineIcon The オフラインのアイコン を設定.
     */
    public void setOfflineIcon(ImageIcon offlineIcon) {
        this.offlineIcon = offlineIcon;
    }
    /** The オンラインのアイコン を取得する.
     * @return The オンラインのアイコン を戻す.
     */
    public ImageIcon getOnlineIcon() {
        return onlineIcon;
    }
    /** The オンラインのアイコン を設定する.
     * @param onlineIcon The オンラインのアイコン を設定.
     */
    public void setOnlineIcon(ImageIcon onlineIcon) {
        this.onlineIcon = onlineIcon;
    }
    /** The 観戦中のアイコン を取得する.
     * @return The 観戦中のアイコン を戻す.
     */
    public ImageIcon getWatchGameIcon() {
        return watchGameIcon;
    }
    /** The 観戦中のアイコン を設定する.
     * @param watchGameIcon The 観戦中のアイコン を設定.
     */
    public void setWatchGameIcon(ImageIcon watchGameIcon) {
        this.watchGameIcon = watchGameIcon;
    }
    /** The 解析中のアイコン を取得する.
     * @return The 解析中のアイコン を戻す.
     */
    public ImageIcon getReplayGameIcon() {
        return replayGameIcon;
    }
    /** The 解析中のアイコン を設定する.
     * @param replayGameIcon The 解析中のアイコン を設定.
     */
    public void setReplayGameIcon(ImageIcon replayGameIcon) {
        this.replayGameIcon = replayGameIcon;
    }
    /** The オフラインの文字列 を取得する.
     * @return The オフラインの文字列 を戻す.
     */
    public String getOfflineStr() {
        return offlineStr;
    }
    /** The オフラインの文字列 を設定する.
     * @param offlineStr The オフラインの文字列 を設定.
     */
    public void setOfflineStr(String offlineStr) {
        this.offlineStr = offlineStr;
    }
    /** The オンラインの文字列 を取得する.
     * @return The オンラインの文字列 を戻す.
     */
    public String getOnlineStr() {
        return onlineStr;
    }
    /** The オンラインの文字列 を設定する.
     * @param onlineStr The オンラインの文字列 を設定.
     */
    public void setOnlineStr(String onlineStr) {
        this.onlineStr = onlineStr;
    }
    /** The 対局中の文字列 を取得する.
     * @return The 対局中の文字列 を戻す.
     */
    public String getOnGameStr() {
        return onGameStr;
    }
    /** The 対局中の文字列 を設定する.
     * @param onGameStr The 対局中の文字列 を設定.
     */
    public void setOnGameStr(String onGameStr) {
        this.onGameStr = onGameStr;
    }
    /** The 観戦可の文字列 を取得する.
     * @return The 観戦可の文字列 を戻す.
     */
    public String getWatchGameStr() {
        return watchGameStr;
    }
    /** The 観戦可の文字列 を設定する.
     * @param watchGameStr The 観戦可の文字列 を設定.
     */
    public void setWatchGameStr(String watchGameStr) {
        this.watchGameStr = watchGameStr;
    }
    /** The 解析可の文字列 を取得する.
     * @return The 解析可の文字列 を戻す.
     */
    public String getReplayGameStr() {
        return replayGameStr;
    }
    /** The 解析可の文字列 を設定する.
     * @param replayGameStr The 解析可の文字列 を設定.
     */
    public void setReplayGameStr(String replayGameStr) {
        this.replayGameStr = replayGameStr;
    }
    /** The 対局申し込み可の文字列 を取得する.
     * @return The 対局申し込み可の文字列 を戻す.
     */
    public String getAcceptGameReqStr() {
        return acceptGameReqStr;
    }
    /** The 対局申し込み可の文字列 を設定する.
     * @param acceptGameReqStr The 対局申し込み可の文字列 を設定.
     */
    public void setAcceptGameReqStr(String acceptGameReqStr) {
        this.acceptGameReqStr = acceptGameReqStr;
    }
    /** The 対局申し込み拒否の文字列 を取得する.
     * @return The 対局申し込み拒否の文字列 を戻す.
     */
    public String getNoAcceptGameReqStr() {
        return noAcceptGameReqStr;
    }
    /** The 対局申し込み拒否の文字列 を設定する.
     * @param noAcceptGameReqStr The 対局申し込み拒否の文字列 を設定.
     */
    public void setNoAcceptGameReqStr(String noAcceptGameReqStr) {
        this.noAcceptGameReqStr = noAcceptGameReqStr;
    }

    /** The サーバから取得したユーザリスト情報 を取得する.
     * @return The サーバから取得したユーザリスト情報 を戻す.
     */
    public UserListInfo getListInfo() {
        return listInfo;
    }

    /** The サーバから取得したユーザリスト情報 を設定する.
     * @param listInfo The サーバから取得したユーザリスト情報 を設定.
     */
    public void setListInfo(UserListInfo listInfo) {
        // update sets this whenever the view model's current list is a different UserListInfo.
        // Every other method reads it through getListInfo and treats null as no list to show.
        this.listInfo = listInfo;
    }
}
