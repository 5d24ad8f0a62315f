/*
 * Declares the contract for each screen that a Scene holds in its screen list: the same init,
 * clean, geometry, draw, update and invalid calls as Scene, plus a ScreenPanel, a visibility flag
 * with a change time and a completion flag, a drop-shadow switch, and its own scene-switch
 * listeners. The NAME_ constants identify the screens, and the COLOR_ constants give the normal
 * and selected foreground and background colours. As interface fields, both groups are implicitly
 * public static final; the NAME_ strings are inlined into callers at compile time, while the Color
 * fields are plain references shared by every user.
 */
package jp.fenravia.igoan.client.view.screen;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;

import jp.fenravia.igoan.client.model.ClientModelManager;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.view.SwitchSceneListener;
import jp.fenravia.igoan.client.view.ViewManager;

/**
 * 画面<BR>
 */
public interface Screen
{
    /**
     * Most values are the constant name in lower camel case, but not all, so lookups must use the
     * constants rather than a string derived from the constant name.
     */
    String NAME_AFTER_GAME_NAVI        = "afterGameNavi";
    String NAME_ANNOUNCE_LIST          = "announceList";
    String NAME_BACK                   = "back";
    String NAME_BANNER                 = "banner";
    String NAME_BOARD_SIZE_CONFIG      = "boardSizeConfig";
    String NAME_CALC_JI_MENU           = "calcJiMenu";
    String NAME_CLIENT_CONFIG          = "clientConfig";
    String NAME_COMMON_NAVI            = "commonNavi";
    String NAME_COMMON_BOARD_INFO      = "commonBoardInfo";
    String NAME_COMMON_BOARD_MENU      = "commonBoardMenu";
    String NAME_LOBBY_NAVI             = "lobbyNavi";
    String NAME_COMPE_INFO             = "compeInfo";
    String NAME_COMPE_LIST             = "compeList";
    String NAME_COMPE_MEMBER_LIST      = "compeMemberList";
    String NAME_COMPE_PROFILE          = "compeProfile";
    String NAME_COMPE_SUMMARY          = "compeSummary";
    String NAME_CONC_LOGO              = "concLogo";
    String NAME_CONC_OPP_CHAT          = "concOppChat";
    String NAME_CONCENTRATE_BACK       = "concentrateBack";
    String NAME_CONCENTRATE_USER       = "concentrateUser";
    String NAME_CREATE_ROOM            = "createRoom";
    String NAME_DIALOG                 = "dialog";
    String NAME_END_GAME_MENU          = "endGameMenu";
    String NAME_FRIEND_LIST            = "friendList";
    String NAME_GAME_BRANCH            = "gameBranch";
    String NAME_GAME_CONFIG_BG         = "gameConfigBg";
    String NAME_GAME_CONFIG_Q_RANK     = "gameConfigQRank";
    String NAME_GAME_CONFIG_REQ        = "gameConfigReq";
    String NAME_GAME_CONFIG_TAB        = "gameConfigTab";
    String NAME_MY_GAME_CONFIG_USER    = "myGameConfigUser";
    /**
     * This value starts with an upper-case letter, "OppGameConfigUser", unlike
     * NAME_MY_GAME_CONFIG_USER, and string comparison is case-sensitive.
     */
    String NAME_OPP_GAME_CONFIG_USER   = "OppGameConfigUser";
    String NAME_GAME_CONTROL           = "gameControl";
    String NAME_GAME_LIST              = "gameList";
    String NAME_GAME_LIST_TAB          = "gameListTab";
    String NAME_GAME_MENU              = "gameMenu";
    String NAME_GAME_REQ_CHAT          = "gameReqChat";
    String NAME_GAME_RESULT            = "gameResult";
    String NAME_GAME_START             = "gameStart";
    String NAME_GAME_SUMMARY           = "gameSummary";
    String NAME_GAME_USER              = "gameUser";
    String NAME_GUEST_HOME_LIST_TAB    = "guestHomeListTab";
    String NAME_GUEST_GAME_LIST        = "guestGameList";
    String NAME_GUEST_ROOM_LIST        = "guestRoomList";
    String NAME_HANDI_CONFIG           = "handiConfig";
    String NAME_IGO_BOARD_NAVI      = "igoBoardNavi";
	String NAME_DISP_NAVI_BUTTON  = "dispNaviButton";
	String NAME_ROOM_MNG_MENU_BUTTON  = "roomMngMenuButton";
    String NAME_IGO_BOARD              = "igoBoard";
    String NAME_IGO_BOARD_EFFECT       = "igoBoardEffect";
    String NAME_IGO_BOARD_COORD        = "igoBoardCoord";
    String NAME_IN_GAME_NAVI           = "inGameNavi";
    String NAME_LEAGUE_CHART           = "leagueChart";
    String NAME_LIMIT_TIME_CONFIG      = "limitTimeConfig";
    String NAME_LIST_TAB               = "listTab";
    String NAME_LOBBY_CHAT             = "lobbyChat";
    String NAME_LOBBY_MENU             = "lobbyMenu";
    /**
     * The value ends in the plural "Configs", while the constant name is singular.
     */
    String NAME_LOCK_PLAYER_CONFIG     = "lockPlayerConfigs";
    String NAME_LOGIN                  = "login";
    String NAME_PAGING                 = "paging";
    /**
     * The constant is named STOP, but its value is "quitGameMenu", and code that matches on the
     * string must use that value.
     */
    String NAME_STOP_GAME_MENU       = "quitGameMenu";
    String NAME_RANK_CONFIG            = "rankConfig";
    String NAME_RATING_CONFIG          = "ratingConfig";
    String NAME_REPLAY_MENU            = "replayMenu";
    String NAME_ROOM_CHAT              = "roomChat";
    String NAME_ROOM_COMMENT_CONFIG    = "roomCommentConfig";
    String NAME_ROOM_CONFIG            = "roomConfig";
    String NAME_ROOM_INFO              = "roomInfo";
    String NAME_ROOM_LIST              = "roomList";
    String NAME_ROOM_LIST_TAB          = "roomListTab";
    String NAME_ROOM_SUMMARY           = "roomSummary";
    String NAME_ROOM_TAB               = "roomTab";
    String NAME_ROOM_USER_LIST         = "roomUserList";
    String NAME_SCHEDULE_LIST          = "scheduleList";
    String NAME_SEAL_MOVE_MENU         = "sealMoveMenu";
    String NAME_SERVER_INFO            = "serverInfo";
    String NAME_SUSP_GAME_LIST         = "suspGameList";
    String NAME_SUSP_GAME_SUMMARY      = "suspGameSummary";
    String NAME_SUSPENDED_GAME_MENU    = "suspendedGameMenu";
    String NAME_SUMMARY_BLACK_USER     = "summaryBlackUser";
    String NAME_SUMMARY_WHITE_USER     = "summaryWhiteUser";
    String NAME_SUMMARY_USER           = "summaryUser";
    String NAME_TOURNAMENT_CHART       = "tournamentChart";
    String NAME_USER_INFO              = "userInfo";
    String NAME_USER_INFO_LIST_TAB     = "userInfoListTab";
    String NAME_USER_LIST              = "userList";
    String NAME_USER_LIST_TAB          = "userListTab";
    String NAME_USER_PROFILE           = "userProfile";
    String NAME_USER_STATUS            = "userStatus";
    String NAME_USER_SUMMARY           = "userSummary";
    String NAME_VARIATION_MENU         = "variationMenu";
    String NAME_WAIT_OPPONENT_MENU     = "waitOpponentMenu";
    String NAME_WATCH_MENU             = "watchMenu";
    String NAME_RELOAD                 = "reload";
    String NAME_INVALID_GAME_MENU      = "invalidGameMenu";


    /**
     * NAME_SAMPLE_ANIMATION has the same value as Scene.NAME_SAMPLE_ANIMATION, so the string alone
     * does not tell the two apart.
     */
    String NAME_SAMPLE_FIXED       = "sampleFixed";
    String NAME_SAMPLE_VARIABLE    = "sampleVariable";
    String NAME_SAMPLE_ANIMATION   = "sampleAnimation";

    //---------------------------------------------------------------------------------------------
    // 表示色
    //---------------------------------------------------------------------------------------------
    public static Color COLOR_NORMAL_FORE   = Color.BLACK;
    /**
     * These fields are written public static without final, but interface fields are always final,
     * so the references cannot be reassigned; the normal pair gives black on white, and the
     * selected pair gives white on an opaque background of red 29, green 32, blue 136.
     */
    public static Color COLOR_NORMAL_BACK   = Color.WHITE;
    public static Color COLOR_SELECTED_FORE = Color.WHITE;
    public static Color COLOR_SELECTED_BACK = new Color(  29,  32, 136);


    void init();
    /**
     * Unlike clean, preClean is handed a ScreenPanel as an argument, and the interface itself
     * fixes no order between the two calls.
     */
    void preClean(ScreenPanel screenPanel);
    void clean();
    void relocation(Point point);
    void resize(Dimension size);
    void rebounds(Rectangle bounds);
    void rebounds();
    void draw(Graphics2D g);
    void update();
    void invalid();

    ViewManager getViewManager();
    void setViewManager(ViewManager viewManager);

    ClientModelManager getModelManager();
    void setModelManager(ClientModelManager modelManager);

    ScreenPanel getScreenPanel();
    void setScreenPanel(ScreenPanel screenPanel);

    Rectangle getBounds();
    void setBounds(Rectangle bounds);
    Point getLocation();
    void setLocation(Point location);
    Dimension getSize();
    void setSize(Dimension size);

    boolean isVisible();
    void setVisible(boolean isVisible);

    /**
     * Besides the flag, visibility has a long change time and a completion flag, each with its own
     * setter; the interface does not tie them to setVisible, so each implementation must keep the
     * three consistent.
     */
    long getVisibleChangedTime();
    void setVisibleChangedTime(long visibleChangedTime);
    boolean isVisibleCompleted();
    void setVisibleCompleted(boolean isVisibleCompleted);

    boolean isDrawDropShadow();
    void setDrawDropShadow(boolean isDrawDropShadow);

    /**
     * Each screen keeps its own SwitchSceneListener list, separate from the one each Scene
     * exposes.
     */
    List<SwitchSceneListener> getSwitchSceneListenerList();
    void addSwitchSceneListener(SwitchSceneListener listener);
}
