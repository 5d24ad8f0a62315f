/*
 * Defines the contract for a dialog in the client view, together with a shared table of String key
 * constants. A dialog carries a DialogInfo, is set up with init, refreshed with update and torn
 * down with clean. Its Swing content comes from getComponent, filled through setMessage, setIcon
 * and addButton, where each button is registered under a key. Answer and cancel outcomes are
 * handed back as ViewEvent objects. Each dialog holds a ViewManager and a ClientModelManager
 * through setters, and DialogFactory builds dialogs from a DialogInfo and hides them by the key
 * set through setMessageKey.
 */
package jp.fenravia.igoan.client.view.dialog;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;

import jp.fenravia.igoan.client.domain.DialogInfo;
import jp.fenravia.igoan.client.model.ClientModelManager;
import jp.fenravia.igoan.client.view.ViewManager;
import jp.fenravia.igoan.client.view.event.ViewEvent;

/**
 * Fields declared in an interface are implicitly public, static and final, so every KEY_ value
 * below is a compile-time constant String that the compiler copies into each class using it; after
 * a value changes, those classes must be recompiled or they keep the old text.
 */
public interface Dialog {
	/**
	 * Room request keys cover the request itself, its ANS_ACPT and ANS_RJCT outcomes, CANCEL under
	 * both the SND and RCV prefixes, and an ERR case, each with its own value.
	 */
	public String KEY_SND_ROOM_REQ = "sndRoomReq";
	public String KEY_RCV_ROOM_REQ = "rcvRoomReq";
	public String KEY_RCV_ROOM_REQ_ANS_ACPT = "rcvRoomReqAnsAcpt";
	public String KEY_RCV_ROOM_REQ_ANS_RJCT = "rcvRoomReqAnsRjct";
	public String KEY_RCV_ROOM_REQ_CANCEL = "rcvRoomReqCancel";
	public String KEY_SND_ROOM_REQ_CANCEL = "sndRoomReqCancel";
	public String KEY_SND_ROOM_REQ_ERR = "sndRoomReqErr";
	/**
	 * Game request keys repeat the room pattern, then add ACK keys split three ways (4XX, 5XX and
	 * ERR) for the request, for its answer and for its cancel, nine ACK keys in all.
	 */
	public String KEY_SND_GAME_REQ = "sndGameReq";
	public String KEY_RCV_GAME_REQ = "rcvGameReq";
	public String KEY_RCV_GAME_REQ_ANS_ACPT = "rcvGameReqAnsAcpt";
	public String KEY_RCV_GAME_REQ_ANS_RJCT = "rcvGameReqAnsRjct";
	public String KEY_RCV_GAME_REQ_CANCEL = "rcvGameReqCancel";
	public String KEY_SND_GAME_REQ_CANCEL = "sndGameReqCancel";
	public String KEY_SND_GAME_REQ_ACK_4XX = "sndGameReqAck4xx";
	public String KEY_SND_GAME_REQ_ACK_5XX = "sndGameReqAck5xx";
	public String KEY_SND_GAME_REQ_ACK_ERR = "sndGameReqAckErr";
	public String KEY_SND_GAME_REQ_ANS_ACK_4XX = "sndGameReqAnsAck4xx";
	public String KEY_SND_GAME_REQ_ANS_ACK_5XX = "sndGameReqAckAns5xx";
	public String KEY_SND_GAME_REQ_ANS_ACK_ERR = "sndGameReqAckAnsErr";
	public String KEY_SND_GAME_REQ_CANCEL_ACK_4XX = "sndGameReqCancelAck4xx";
	public String KEY_SND_GAME_REQ_CANCEL_ACK_5XX = "sndGameReqCancelAns5xx";
	public String KEY_SND_GAME_REQ_CANCEL_ACK_ERR = "sndGameReqCancelAnsErr";
	/**
	 * TURN and NOT_TURN pairs give one situation two separate keys with no shared key for both, so
	 * the code that picks a dialog has to choose exactly one of them.
	 */
	public String KEY_RCV_WAIT_SEAL_MOVE_TURN = "rcvWaitSealMoveTurn";
	public String KEY_RCV_WAIT_SEAL_MOVE_NOT_TURN = "rcvWaitSealMoveNotTurn";
	public String KEY_RCV_SUSP_GAME = "rcvSuspGame";
	public String KEY_RCV_GAME_CONFIG_TURN = "rcvGameConfigTurn";
	public String KEY_RCV_GAME_CONFIG_NOT_TURN = "rcvGameConfigNotTurn";
	public String KEY_RCV_GAME_CONFIG_ANS_TURN = "rcvGameConfigAnsTurn";
	public String KEY_VERSION_INFO = "versionInfo";
	public String KEY_USER_CONFIG = "userConfig";
	public String KEY_AUTH_SERVER_DISABLED = "authServerDisabled";
	public String KEY_USER_AUTH_FAILED = "userAuthFailed";
	public String KEY_GAME_SERVER_DISABLED = "gameServerDisabled";
	/**
	 * These two keys carry exact codes, 403 and 401, whereas the game request keys above only
	 * split by 4XX, 5XX and ERR.
	 */
	public String KEY_RCV_CLIENT_INFO_ACK_403 = "rcvClientInfoAck403";
	public String KEY_RCV_CLIENT_AUTH_ACK_401 = "rcvClientAuthAck401";
	public String KEY_RCV_CREATE_ROOM_ACK_2XX = "rcvCreateRoomAck2xx";
	public String KEY_RCV_CREATE_ROOM_ACK_ERR = "rcvCreateRoomAckErr";
	public String KEY_MANAGE_ROOM = "manageRoom";
	/**
	 * Three keys deal with refused access: KEY_NOT_AVAILABLE_FOR_GUEST,
	 * KEY_NOT_AVAILABLE_FOR_NO_RIGHT and KEY_NO_RIGHT_FOR_GUEST below; each has its own value, so
	 * code picking one must use that exact constant.
	 */
	public String KEY_NOT_AVAILABLE_FOR_GUEST = "notAvailableForGuest";
	public String KEY_NOT_AVAILABLE_FOR_NO_RIGHT = "notAvailableForNoRight";

	/** ゲストユーザは利用できません */
	public String KEY_NO_RIGHT_FOR_GUEST = "noRightForGuest";

	/**
	 * NIGIRI keys split the request by TURN_BLACK and TURN_WHITE, then give separate keys for the
	 * result and for a 2XX ACK on the answer.
	 */
	public String KEY_RCV_NIGIRI_REQ_TURN_BLACK = "rcvNigiriReqTurnBlack";
	public String KEY_RCV_NIGIRI_REQ_TURN_WHITE = "rcvNigiriReqTurnWhite";
	public String KEY_RCV_NIGIRI_RESULT = "rcvNigiriResult";
	public String KEY_RCV_NIGIRI_REQ_ANS_ACK_2XX = "rcvNigiriReqAnsAck2xx";
	public String KEY_RCV_READY_TO_START_GAME = "rcvReadyToStartGame";
	public String KEY_RCV_WAIT_START_GAME = "rcvWaitStartGame";
	public String KEY_ROOM_INFO = "roomInfo";
	public String KEY_UNABLE_TO_USE_FUNC_IN_GAME_CONFIG = "unableToUseFuncInGameConfig";
	public String KEY_UNABLE_TO_USE_FUNC_IN_GAME = "unableToUseFuncInGame";
	/**
	 * End-of-game keys mostly come in pairs with and without a SINGLE suffix, each member holding
	 * its own value; KEY_RCV_END_GAME_OFFICIAL_JUDGE is a third variant alongside KEY_RCV_END_GAME
	 * and KEY_RCV_END_GAME_SINGLE.
	 */
	public String KEY_END_GAME_CONFIRM = "endGameConfirm";
	public String KEY_RCV_END_GAME_REQ_ANS_RJCT = "rcvEndGameReqAnsRjct";
	public String KEY_RCV_END_GAME_REQ_ANS_RJCT_SINGLE = "rcvEndGameReqAnsRjctSingle";
	public String KEY_SND_END_GAME_REQ_ANS_ACK_2XX = "sndEndGameReqAnsAck2xx";
	public String KEY_RCV_END_GAME = "rcvEndGame";
	public String KEY_RCV_END_GAME_SINGLE = "rcvEndGameSingle";
	public String KEY_RCV_END_GAME_OFFICIAL_JUDGE = "rcvEndGameOfficialJudge";
	public String KEY_SND_END_GAME_REQ_SINGLE = "sndEndGameReqSingle";
	public String KEY_SND_END_GAME_REQ_CANCEL = "sndEndGameReqCancel";
	public String KEY_SND_END_GAME_REQ_CANCEL_SINGLE = "sndEndGameReqCancelSingle";
	/**
	 * Confirmation keys here use the CONFIRM suffix, while KEY_CONF_FULL_SCREEN,
	 * KEY_CONF_CLOSE_APP_FOR_SIZE and KEY_CONF_LEAVE_ROOM use a CONF prefix instead.
	 */
	public String KEY_PASS_CONFIRM = "passConfirm";
	public String KEY_GIVE_UP_CONFIRM = "giveUpConfirm";
	public String KEY_CONF_FULL_SCREEN = "confFullScreen";
	public String KEY_CONF_CLOSE_APP_FOR_SIZE = "confCloseAppForSize";
	public String KEY_FAILED_TO_GET_RIGHT = "failedToGetRight";
	public String KEY_GAME_REQ_ON_WAIT_OPP = "gameReqOnWaitOpp";
	public String KEY_CONF_LEAVE_ROOM = "confLeaveRoom";
	public String KEY_GAME_DELETE = "gameDelete";
	public String KEY_GAME_TRUE_DELETE = "gameTrueDelete";
	public String KEY_RCV_STOP_GAME = "rcvStopGame";
	public String KEY_OATUH_USER_LOGIN = "oauthUserLogin";
	public String KEY_OATUH_USER_LOGIN_UNAUTHORIZED = "oauthUserLoginUnauthorized";
	public String KEY_OATUH_USER_LOGIN_LOADING = "oauthUserLoginLoading";
	/**
	 * Board operation keys reuse the request, answer, cancel and 4XX, 5XX, ERR ACK scheme of the
	 * game request keys.
	 */
	public String KEY_SND_BOARD_OPE_REQ = "sndBoardOpeReq";
	public String KEY_RCV_BOARD_OPE_CONFIRM = "rcvBoardOpeConfirm";
	public String KEY_BOARD_OPE_CANCEL = "sndBoardOpeCancel";
	public String KEY_RCV_BOARD_OPE_REQ_ANS = "rcvBoardOpeReqAns";
	public String KEY_RCV_BOARD_OPE_REQ_CANCEL = "rcvBoardOpeReqCancel";
	public String KEY_BOARD_OPE_REQ_ACK_4XX = "boardOpeReqAck4xx";
	public String KEY_BOARD_OPE_REQ_ACK_5XX = "boardOpeReqAcks5xx";
	public String KEY_BOARD_OPE_REQ_ACK_ERR = "boardOpeReqAckErr";
	/**
	 * The three LOCAL_CALC keys cover starting, confirming the end and showing the result.
	 */
	public String KEY_LIMITED_GAME = "limitedGame";
	public String KEY_DISP_URL = "dispUrl";
	public String KEY_START_LOCAL_CALC = "startLocalCalc";
	public String KEY_END_LOCAL_CALC_CONFIRM = "endLocalCalcConfirm";
	public String KEY_LOCAL_CALC_RESULT = "localCalcResult";


	/**
	 * ダイアログの情報を取得する。
	 * @return ダイアログの情報。
	 */
	DialogInfo getDialogInfo();

	/**
	 * ダイアログの情報を設定する。
	 * @param dialogInfo ダイアログの情報。
	 */
	void setDialogInfo(DialogInfo dialogInfo);

	/**
	 * ダイアログを初期化する。
	 */
	void init();

	/**
	 * ダイアログを初期化解除する。
	 */
	void clean();

	/**
	 * ダイアログの表示を更新する。
	 */
	void update();

	/**
	 * ダイアログのコンポーネントを取得する。
	 * @return ダイアログのコンポーネント。
	 */
	JComponent getComponent();

	/**
	 * メッセージを設定する。
	 * @param message メッセージ。
	 */
	void setMessage(String message);

	/**
	 * ボタンを追加する。
	 * @param key ボタンに紐づいたキー。
	 * @param button ボタン。
	 */
	void addButton(String key, JButton button);

	/**
	 * アイコンを設定する。
	 * @param icon アイコン。
	 */
	void setIcon(ImageIcon icon);

	/**
	 * 「はい」「了解しました」などの回答用イベントを取得する
	 * @return 回答用イベント。
	 */
	ViewEvent getAnswerViewEvent();

	/**
	 * 「いいえ」「キャンセル」などのキャンセル用イベントを取得する。
	 * @return キャンセル用イベント。
	 */
	ViewEvent getCancelViewEvent();

	/**
	 * ビューマネージャを取得する。
	 * @return ビューマネージャ。
	 */
	ViewManager getViewManager();

	/**
	 * ビューマネージャを設定する。
	 * @param viewManager ビューマネージャ。
	 */
	void setViewManager(ViewManager viewManager);

	/**
	 * クライアントモデルマネージャを取得する。
	 * @return クライアントモデルマネージャ。
	 */
	ClientModelManager getModelManager();

	/**
	 * クライアントモデルマネージャを設定する。
	 * @param modelManager クライアントモデルマネージャ。
	 */
	void setModelManager(ClientModelManager modelManager);

	/**
	 * メッセージを取得するためのキーを設定する。
	 * @param messageKey メッセージを取得するためのキー。
	 */
	void setMessageKey(String messageKey);

	/**
	 * メッセージを取得するためのキーを取得する。
	 * @return メッセージを取得するためのキー。
	 */
	String getMessageKey();
}
