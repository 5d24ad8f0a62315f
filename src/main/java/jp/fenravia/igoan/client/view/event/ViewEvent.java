/*
 * Defines the contract for view events: each event carries a mutable string name, and the
 * interface lists the fixed names the client uses for login, scene and screen changes,
 * configuration, server traffic, variations, local calculation, rooms and dialogs. The constants
 * are implicitly public static final compile-time strings, so Java inlines them into each class
 * that reads them, and a changed value only reaches classes compiled again afterwards.
 */
package jp.fenravia.igoan.client.view.event;

/**
 * 画面イベント<BR>
 */
public interface ViewEvent
{
    String NAME_CHANGE_SCREEN_ASK = "changeScreenAsk";
    String NAME_GUEST_LOGIN       = "guestLogin";
    String NAME_LOGOUT            = "logout";
    String NAME_OPEN_URL          = "openUrl";
    String NAME_DISPLAY_SCREEN    = "displayScreen";
    String NAME_HIDE_SCREEN       = "hideScreen";
    String NAME_SWITCH_SCENE      = "switchScene";
    String NAME_SAVE_CONFIG       = "saveConfig";
    String NAME_LOAD_CONFIG       = "loadConfig";
    String NAME_GET_SERVER_INFO   = "getServerInfo";
    String NAME_SEND_SERVER       = "sendServer";
    String NAME_NOTIFY_SERVER     = "notifyServer";
    String NAME_RESIZE            = "resize";
    String NAME_REPAINT           = "repaint";
    String NAME_REBOUNDS          = "rebounds";
    String NAME_DISPLAY_MENU      = "displayMenu";
    String NAME_LINK              = "link";
    String NAME_LINK_ENTERED      = "linkEntered";
    String NAME_LINK_EXITED       = "linkExited";
    String NAME_PLAY_SOUND        = "playSound";
    String NAME_FULL_SCREEN       = "fullScreen";
    String NAME_HIGHLIGHT_WINDOW  = "highlightWindow";

    String NAME_REPLAY_VARIATION  = "replayVariation";
    String NAME_CHANGE_GAME_BG    = "changeGameBg";
    String NAME_START_VARIATION   = "startVariation";
    String NAME_START_VARIATION_CALC = "startVariationCalc";
    String NAME_START_LOCAL_CALC  = "startLocalCalc";
    String NAME_END_LOCAL_CALC    = "endLocalCalc";
    String NAME_END_VARIATION     = "endVariation";
    String NAME_VARIATION_PASS    = "variationPass";
    String NAME_OAUTH_USER_LOGIN  = "oauthUserLogin";
    String NAME_SWITCH_BOARD_SCENE  = "switchBoardScene";
    String NAME_COMMON_BOARD_PASS   = "commonBoardPass";
    String NAME_COMMON_BOARD_MOVE_NUM  = "commonBoardMoveNum";
    String NAME_ROOM_EVENT_MESG = "roomEventMesg";

    String NAME_CHANGE_SCREEN_MODE = "changeScreenMode";
    String NAME_MARK_DEAD_STONE  = "markDeadStone";
    /**
     * The value is "nonTerritory", without the "mark" that the constant name carries, so a string
     * built from the constant name would not match it.
     */
    String NAME_MARK_NON_TERRITORY  = "nonTerritory";
    String NAME_SET_CURRENT_MOVE_NUM = "setCurrentMoveNum";
    String NAME_CLEAR_SUMMARY_INFO = "clearSummaryInfo";

    String NAME_DEFAULT_GAME_CONFIG = "defaultGameConfig";
    String NAME_SET_GAME_INFO = "setGameInfo";
    String NAME_SET_ROOM_INFO = "setRoomInfo";
    String NAME_UPDATE_SUMMARY_INFO = "updateSummaryInfo";
    String NAME_START_CREATE_ROOM = "startCreateRoom";
    String NAME_ADD_ROOM_REQ_DIALOG = "addRoomReqDialog";
    String NAME_END_ROOM_REQ = "endRoomReq";
    String NAME_ADD_DIALOG = "addDialog";
    String NAME_REMOVE_DIALOG = "removeDialog";
    String NAME_SWITCH_GAME_CONFIG_TYPE = "switchGameConfigType";
    String NAME_CHANGE_TARGET_Q_RANK = "changeTargetQRank";

    /**
     * Name is both read and written here, so one event object can be renamed after creation, and
     * nothing in the interface restricts it to the listed constants.
     */
    String getName();
    void setName(String name);
}
