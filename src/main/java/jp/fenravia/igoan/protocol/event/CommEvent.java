/*
 * Defines the contract shared by every protocol event: an object type string drawn from the OBJ_
 * constants, a recipient list and a command. It also covers turning the raw source message into
 * fields and those fields back into a JSON object. The request, response and notification
 * interfaces extend it, and concrete events implement fromSourceMessage and toJsonObject as
 * matching pairs, so that values read from a message can be written out again under the same keys.
 */
package jp.fenravia.igoan.protocol.event;

import java.util.List;

import jp.fenravia.igoan.protocol.domain.User;

import net.sf.json.JSONObject;

/**
 * Each OBJ_ value is the constant's name written in camelCase, and no two constants share a value,
 * so a received type string maps back to exactly one constant.
 */
public interface CommEvent {
	// オブジェクトデータの種類
	public static final String OBJ_BOARD_OPE_MOVE = "boardOpeMove";
	/**
	 * The board operation constants share one stem followed by the Req, ReqAns and ReqCancel
	 * suffixes. The end game, fix move, game, stop game, suspend game, friend and room groups
	 * below repeat this pattern; friend requests add a ReqResult value, and nigiri has ReqAns and
	 * Result but no Cancel value.
	 */
	public static final String OBJ_BOARD_OPE_REQ = "boardOpeReq";
	public static final String OBJ_BOARD_OPE_REQ_ANS = "boardOpeReqAns";
	public static final String OBJ_BOARD_OPE_REQ_CANCEL = "boardOpeReqCancel";
	public static final String OBJ_CHAT_MESG = "chatMesg";
	public static final String OBJ_CLIENT_AUTH = "clientAuth";
	public static final String OBJ_CLIENT_INFO = "clientInfo";
	public static final String OBJ_COMPE_INFO = "compeInfo";
	public static final String OBJ_COMPE_LIST = "compeList";
	public static final String OBJ_CONN_FAILED = "connFailed";
	public static final String OBJ_CONFIRM_CONN = "confirmConn";
	public static final String OBJ_CREATE_ROOM = "createRoom";
	/**
	 * deadStone and deadStoneList pair a single-item value with a List value of the same stem, as
	 * gameBranch, gameMove and nonTerritory do below.
	 */
	public static final String OBJ_DEAD_STONE = "deadStone";
	public static final String OBJ_DEAD_STONE_LIST = "deadStoneList";
	public static final String OBJ_END_GAME = "endGame";
	public static final String OBJ_END_GAME_REQ_ANS = "endGameReqAns";
	public static final String OBJ_END_GAME_REQ_CANCEL = "endGameReqCancel";
	/**
	 * Within several request groups the plain Req constant is placed after its ReqAns and
	 * ReqCancel variants, so the order of declarations does not follow the suffixes.
	 */
	public static final String OBJ_END_GAME_REQ= "endGameReq";
	public static final String OBJ_EVENT_MESG = "eventMesg";
	public static final String OBJ_FIX_MOVE = "fixMove";
	public static final String OBJ_FIX_MOVE_REQ_ANS = "fixMoveReqAns";
	public static final String OBJ_FIX_MOVE_REQ_CANCEL = "fixMoveReqCancel";
	public static final String OBJ_FIX_MOVE_REQ= "fixMoveReq";
	public static final String OBJ_FRIEND_REQ = "friendReq";
	public static final String OBJ_FRIEND_REQ_ANS = "friendReqAns";
	public static final String OBJ_FRIEND_REQ_RESULT = "friendReqResult";
	public static final String OBJ_FRIEND_REQ_CANCEL = "friendReqCancel";
	public static final String OBJ_GAME_BRANCH = "gameBranch";
	public static final String OBJ_GAME_BRANCH_LIST = "gameBranchList";
	public static final String OBJ_GAME_CONFIG_ANS = "gameConfigAns";
	public static final String OBJ_GAME_CONFIG = "gameConfig";
	public static final String OBJ_GAME_LIST = "gameList";
	public static final String OBJ_GAME_MOVE = "gameMove";
	public static final String OBJ_GAME_MOVE_LIST = "gameMoveList";
	public static final String OBJ_GAME_REQ_ANS = "gameReqAns";
	public static final String OBJ_GAME_REQ_CANCEL = "gameReqCancel";
	public static final String OBJ_GAME_REQ = "gameReq";
	public static final String OBJ_GAME_STATUS = "gameStatus";
	public static final String OBJ_GAME_WATCH_REQ = "gameWatchReq";
	public static final String OBJ_GOTO_MOVE = "gotoMove";
	public static final String OBJ_LEAVE_ROOM = "leaveRoom";
	public static final String OBJ_LOST_CONN = "lostConn";
	public static final String OBJ_NEW_CONN = "newConn";
	public static final String OBJ_NIGIRI_REQ = "nigiriReq";
	public static final String OBJ_NIGIRI_REQ_ANS = "nigiriReqAns";
	public static final String OBJ_NIGIRI_RESULT = "nigiriResult";
	public static final String OBJ_NON_TERRITORY = "nonTerritory";
	public static final String OBJ_NON_TERRITORY_LIST = "nonTerritoryList";
	public static final String OBJ_QUIT_CONN = "quitConn";
	public static final String OBJ_RESTART_GAME_REQ = "restartGameReq";
	public static final String OBJ_ROOM_INFO = "roomInfo";
	public static final String OBJ_ROOM_LIST = "roomList";
	public static final String OBJ_SEAL_MOVE = "sealMove";
	public static final String OBJ_SEAL_MOVE_REQ = "sealMoveReq";
	public static final String OBJ_SESSION_INFO = "sessionInfo";
	public static final String OBJ_START_GAME = "startGame";
	public static final String OBJ_STOP_GAME = "stopGame";
	public static final String OBJ_STOP_GAME_REQ_ANS = "stopGameReqAns";
	public static final String OBJ_STOP_GAME_REQ_CANCEL = "stopGameReqCancel";
	public static final String OBJ_STOP_GAME_REQ = "stopGameReq";
	public static final String OBJ_SUSP_GAME = "suspGame";
	public static final String OBJ_SUSP_GAME_REQ_ANS = "suspGameReqAns";
	public static final String OBJ_SUSP_GAME_REQ_CANCEL = "suspGameReqCancel";
	public static final String OBJ_SUSP_GAME_REQ = "suspGameReq";
	public static final String OBJ_USER_INFO = "userInfo";
	public static final String OBJ_USER_LIST = "userList";
	public static final String OBJ_USER_STATUS = "userStatus";
	public static final String OBJ_WAIT_SEAL_MOVE = "waitSealMove";
	public static final String OBJ_WAIT_START_GAME = "waitStartGame";
	/**
	 * The room lock and room request values are appended after the alphabetical run, rather than
	 * placed beside roomInfo and roomList.
	 */
	public static final String OBJ_ROOM_LOCK = "roomLock";	
	public static final String OBJ_ROOM_REQ = "roomReq";
	public static final String OBJ_ROOM_REQ_ANS = "roomReqAns";
	public static final String OBJ_ROOM_REQ_CANCEL = "roomReqCancel";	

	/**
	 * オブジェクトデータの種類を取得する。
	 * @return
	 */
    public String getObjectType();

	/**
	 * オブジェクトデータの種類を設定する。
	 * @param objectType
	 */
    public void setObjectType(String objectType);

	/**
	 * 送信先のサーバがレシピエント情報を必要としない場合
	 * は空のリストを返す。
	 * @return
	 */
	public List<User> getRecipients();

	/**
	 * 送信先のレシピエント情報を設定する。
	 * @param recipients
	 */
	public void setRecipients(List<User> recipients);

	/**
	 * コマンドを取得する。
	 * @return
	 */
	public String getCommand();

	/**
	 * ソース情報から詳細データオブジェクトを
	 * 作成する。
	 */
	public void fromSourceMessage();

	/**
	 * 詳細データをJSONオブジェクトに変換する。
	 * @return
	 */
	public JSONObject toJsonObject();
}
