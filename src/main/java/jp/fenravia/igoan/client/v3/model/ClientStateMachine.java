/*
 * Tracks one client's layered state (session, user, before-game and game) held in a ClientState,
 * and moves it when an action arrives. Static tables built once at class load map each action to
 * its next state per layer, and also list the states each action is declared to start from. Each
 * moveState overload looks up the next state, writes it, then applies cross-layer effects, such as
 * resetting the user layer when a game ends. The on* methods write fixed combinations of layers
 * directly, and the is* queries read several layers together. UserAction.BOTH_ACCEPT must go
 * through the two-argument overload, since its before-game target is chosen by the caller.
 */
package jp.fenravia.igoan.client.v3.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.fenravia.igoan.client.domain.BeforeGameAction;
import jp.fenravia.igoan.client.domain.BeforeGameState;
import jp.fenravia.igoan.client.domain.ClientState;
import jp.fenravia.igoan.client.domain.GameAction;
import jp.fenravia.igoan.client.domain.GameState;
import jp.fenravia.igoan.client.domain.SessionAction;
import jp.fenravia.igoan.client.domain.SessionState;
import jp.fenravia.igoan.client.domain.UserAction;
import jp.fenravia.igoan.client.domain.UserState;

/**
 * An instance holds only a reference to one ClientState; the transition tables are static and
 * shared by every instance.
 */
public class ClientStateMachine {

	/**
	 * Keyed by action, each value is the list of states of that layer from which the action is
	 * declared to start; the list objects are the prev*ActionList fields filled in the static
	 * block.
	 */
	private static Map<SessionAction, List<SessionState>> prevSessionStateMap= new HashMap<SessionAction, List<SessionState>>();
	private static Map<UserAction, List<UserState>> prevUserStateMap = new HashMap<UserAction, List<UserState>>();
	private static Map<GameAction, List<GameState>> prevGameStateMap = new HashMap<GameAction, List<GameState>>();
	private static Map<BeforeGameAction, List<BeforeGameState>> prevBeforeGameStateMap = new HashMap<BeforeGameAction, List<BeforeGameState>>();

	/**
	 * Keyed by action, each value is the single state of that layer that the action leads to; the
	 * moveState overloads read these. A key with no entry yields null from get.
	 */
	private static Map<SessionAction, SessionState> nextSessionStateMap = new HashMap<SessionAction, SessionState>();
	private static Map<UserAction, UserState> nextUserStateMap = new HashMap<UserAction, UserState>();
	private static Map<GameAction, GameState> nextGameStateMap = new HashMap<GameAction, GameState>();
	private static Map<BeforeGameAction, BeforeGameState> nextBeforeGameStateMap = new HashMap<BeforeGameAction, BeforeGameState>();

	/**
	 * Allowed starting session states, one list per SessionAction, filled in the static block and
	 * then stored in prevSessionStateMap.
	 */
	private static List<SessionState> prevSuccessUserAuthActionList        = new ArrayList<SessionState>();
	private static List<SessionState> prevFailUserAuthActionList           = new ArrayList<SessionState>();
	private static List<SessionState> prevConnectActionList                = new ArrayList<SessionState>();
	private static List<SessionState> prevFinishConnectActionList          = new ArrayList<SessionState>();
	private static List<SessionState> prevSuccessClientInfoActionList      = new ArrayList<SessionState>();
	private static List<SessionState> prevFailClientInfoActionList         = new ArrayList<SessionState>();
	private static List<SessionState> prevFailSessionAuthActionList        = new ArrayList<SessionState>();
	private static List<SessionState> prevNoSignalActionList               = new ArrayList<SessionState>();
	private static List<SessionState> prevTimeOutActionList                = new ArrayList<SessionState>();
	private static List<SessionState> prevReceiveRespActionList            = new ArrayList<SessionState>();

	/**
	 * Allowed starting user states, one list per UserAction, including BOTH_ACCEPT and
	 * RESTART_GAME, which have no entry in nextUserStateMap.
	 */
	private static List<UserState> prevSuccessSessionAuthActionList                  = new ArrayList<UserState>();
	private static List<UserState> prevCreateRoomActionList                          = new ArrayList<UserState>();
	private static List<UserState> prevLeaveRoomWaitOppActionList                    = new ArrayList<UserState>();
	private static List<UserState> prevGameReqActionList                             = new ArrayList<UserState>();
	private static List<UserState> prevCancelBeforeGameNoRoomActionList              = new ArrayList<UserState>();
	private static List<UserState> prevCancelBeforeGameRoomActionList                = new ArrayList<UserState>();
	private static List<UserState> prevOppGameReqActionList                          = new ArrayList<UserState>();
	private static List<UserState> prevAcceptActionList                              = new ArrayList<UserState>();
	private static List<UserState> prevOppAcceptActionList                           = new ArrayList<UserState>();
	private static List<UserState> prevBothAcceptActionList                          = new ArrayList<UserState>();
	private static List<UserState> prevRestartGameActionList                         = new ArrayList<UserState>();

	/**
	 * Allowed starting before-game states for the two BeforeGameAction values.
	 */
	private static List<BeforeGameState> prevNigiriEndActionList                     = new ArrayList<BeforeGameState>();
	private static List<BeforeGameState> prevStartGameActionList                     = new ArrayList<BeforeGameState>();

	/**
	 * Starting game states for actions taken from the main flow: disconnects and reconnects, the
	 * four requests raised from ON_GAME, and the three ways a game ends early.
	 */
	private static List<GameState> prevBeforeGameOppdisConnectActionList             = new ArrayList<GameState>();
	private static List<GameState> prevBeforeGameOppReconnectActionList              = new ArrayList<GameState>();
	private static List<GameState> prevOnGameOppDisconnectActionList                 = new ArrayList<GameState>();
	private static List<GameState> prevOnGameOppReConnectActionList                  = new ArrayList<GameState>();
	private static List<GameState> prevFixMoveReqActionList                          = new ArrayList<GameState>();
	private static List<GameState> prevNoMatchGameReqActionList                      = new ArrayList<GameState>();
	private static List<GameState> prevSuspGameReqActionList                         = new ArrayList<GameState>();
	private static List<GameState> prevCalcJiReqActionList                           = new ArrayList<GameState>();
	private static List<GameState> prevGiveUpActionList                              = new ArrayList<GameState>();
	private static List<GameState> prevTimeUpActionList                              = new ArrayList<GameState>();
	private static List<GameState> prevLeaveRoomActionList                           = new ArrayList<GameState>();

	/**
	 * Starting game states for the outcomes of the four confirmations; each list holds just the
	 * matching CONF_* state, so every outcome starts from the confirmation it answers.
	 */
	private static List<GameState> prevFixMoveCancelActionList                       = new ArrayList<GameState>();
	private static List<GameState> prevFixMoveRejectActionList                       = new ArrayList<GameState>();
	private static List<GameState> prevFixMoveAcceptActionList                       = new ArrayList<GameState>();
	private static List<GameState> prevFixMoveOppDisconnActionList                   = new ArrayList<GameState>();
	private static List<GameState> prevNoMatchCancelActionList                       = new ArrayList<GameState>();
	private static List<GameState> prevNoMatchRejectActionList                       = new ArrayList<GameState>();
	private static List<GameState> prevNoMatchAcceptActionList                       = new ArrayList<GameState>();
	private static List<GameState> prevNoMatchOppDisconnActionList                   = new ArrayList<GameState>();
	private static List<GameState> prevSuspCancelActionList                          = new ArrayList<GameState>();
	private static List<GameState> prevSuspRejectActionList                          = new ArrayList<GameState>();
	private static List<GameState> prevSuspAcceptNotTurnActionList                   = new ArrayList<GameState>();
	private static List<GameState> prevSuspAcceptTurnActionList                      = new ArrayList<GameState>();
	private static List<GameState> prevSuspOppDisconnActionList                      = new ArrayList<GameState>();
	private static List<GameState> prevCalcJiCancelActionList                        = new ArrayList<GameState>();
	private static List<GameState> prevCalcJiRejectActionList                        = new ArrayList<GameState>();
	private static List<GameState> prevCalcJiAcceptActionList                        = new ArrayList<GameState>();
	private static List<GameState> prevCalcJiOppDisconnActionList                    = new ArrayList<GameState>();

	/**
	 * Starting game states for the sealed-move, score-counting and territory-confirmation phases,
	 * including their disconnect and reconnect pairs.
	 */
	private static List<GameState> prevSealMoveActionList                            = new ArrayList<GameState>();
	private static List<GameState> prevCalcJiBothOppDisconnActionList                = new ArrayList<GameState>();
	private static List<GameState> prevCalcjiBothOppReconnActionList                 = new ArrayList<GameState>();
	private static List<GameState> prevCalcJiBothTerritoryReqActionList              = new ArrayList<GameState>();
	private static List<GameState> prevTerritoryOppDisconnActionList                 = new ArrayList<GameState>();
	private static List<GameState> prevTerritoryRejectActionList                     = new ArrayList<GameState>();
	private static List<GameState> prevTerritoryAcceptActionList                     = new ArrayList<GameState>();
	private static List<GameState> prevCalcJiSingleMatchActionList                   = new ArrayList<GameState>();
	private static List<GameState> prevCalcJiSingleUnmatchActionList                 = new ArrayList<GameState>();
	private static List<GameState> prevCalcJiSingleUnmatchOutActionList              = new ArrayList<GameState>();
	private static List<GameState> prevCalcjiSingleOppDisconnActionList              = new ArrayList<GameState>();
	private static List<GameState> prevCalcjiSingleOppReconnActionList               = new ArrayList<GameState>();


	/**
	 * The state object that every query and transition reads and writes; set by the constructor
	 * and replaceable through setClientState.
	 */
	private ClientState clientState;

	static {
		// session
		prevSuccessUserAuthActionList.add(SessionState.NOT_CONNECTED);
		prevFailUserAuthActionList.add(SessionState.NOT_CONNECTED);
		// CONNECT is listed from two states, so a connection may be opened with or without a prior
		// SUCCESS_USER_AUTH.
		prevConnectActionList.add(SessionState.NOT_CONNECTED);
		prevConnectActionList.add(SessionState.USER_AUTHED);
		// FINISH_CONNECT is listed from both CONNECTED and CLIENT_AUTHED, so the connection can be
		// closed before or after the client info step.
		prevFinishConnectActionList.add(SessionState.CONNECTED);
		prevFinishConnectActionList.add(SessionState.CLIENT_AUTHED);
		prevSuccessClientInfoActionList.add(SessionState.CONNECTED);
		prevFailClientInfoActionList.add(SessionState.CONNECTED);
		prevFailSessionAuthActionList.add(SessionState.CLIENT_AUTHED);
		prevNoSignalActionList.add(SessionState.CONNECTED);
		prevNoSignalActionList.add(SessionState.CLIENT_AUTHED);
		// TIME_OUT and RECEIVE_RESP are both listed only from WAIT_DISCONNECT, the state
		// FINISH_CONNECT leads to; both then end at NOT_CONNECTED.
		prevTimeOutActionList.add(SessionState.WAIT_DISCONNECT);
		prevReceiveRespActionList.add(SessionState.WAIT_DISCONNECT);
		// user
		prevSuccessSessionAuthActionList.add(UserState.CLIENT_AUTHED);
		prevCreateRoomActionList.add(UserState.SESSION_AUTHED);
		prevLeaveRoomWaitOppActionList.add(UserState.WAIT_OPPONENT);
		prevGameReqActionList.add(UserState.SESSION_AUTHED);
		// The two cancel actions share the same three starting states; they differ only in their
		// next state, SESSION_AUTHED without a room and WAIT_OPPONENT with one.
		prevCancelBeforeGameNoRoomActionList.add(UserState.WAIT_GAME_REQ_ANS);
		prevCancelBeforeGameNoRoomActionList.add(UserState.CONF_GAME_REQ);
		prevCancelBeforeGameNoRoomActionList.add(UserState.SET_GAME_CONFIG);
		prevCancelBeforeGameRoomActionList.add(UserState.WAIT_GAME_REQ_ANS);
		prevCancelBeforeGameRoomActionList.add(UserState.CONF_GAME_REQ);
		prevCancelBeforeGameRoomActionList.add(UserState.SET_GAME_CONFIG);
		// An incoming game request is listed both for a user with no room (SESSION_AUTHED) and for
		// one holding a room (WAIT_OPPONENT).
		prevOppGameReqActionList.add(UserState.SESSION_AUTHED);
		prevOppGameReqActionList.add(UserState.WAIT_OPPONENT);
		prevAcceptActionList.add(UserState.CONF_GAME_REQ);
		prevOppAcceptActionList.add(UserState.WAIT_GAME_REQ_ANS);
		prevBothAcceptActionList.add(UserState.SET_GAME_CONFIG);
		prevRestartGameActionList.add(UserState.SESSION_AUTHED);
		// before game
		prevNigiriEndActionList.add(BeforeGameState.ON_NIGIRI);
		prevStartGameActionList.add(BeforeGameState.WAIT_START_GAME);
		// game
		prevBeforeGameOppdisConnectActionList.add(GameState.BEFORE_GAME);
		prevBeforeGameOppReconnectActionList.add(GameState.BEFORE_GAME_WAIT_RECONNECT);
		prevOnGameOppDisconnectActionList.add(GameState.ON_GAME);
		prevOnGameOppReConnectActionList.add(GameState.ON_GAME_WAIT_RECONNECT);
		prevFixMoveReqActionList.add(GameState.ON_GAME);
		prevNoMatchGameReqActionList.add(GameState.ON_GAME);
		prevSuspGameReqActionList.add(GameState.ON_GAME);
		prevCalcJiReqActionList.add(GameState.ON_GAME);
		prevGiveUpActionList.add(GameState.ON_GAME);
		prevGiveUpActionList.add(GameState.ON_GAME_WAIT_RECONNECT);
		// TIME_UP is listed from six game states, including the wait-reconnect states and
		// ON_SEAL_MOVE, but not from the CONF_* confirmation states.
		prevTimeUpActionList.add(GameState.BEFORE_GAME_WAIT_RECONNECT);
		prevTimeUpActionList.add(GameState.ON_GAME);
		prevTimeUpActionList.add(GameState.ON_GAME_WAIT_RECONNECT);
		prevTimeUpActionList.add(GameState.ON_SEAL_MOVE);
		prevTimeUpActionList.add(GameState.CALC_JI_WAIT_RECONNECT);
		prevTimeUpActionList.add(GameState.CALC_JI_SINGLE_WAIT_RECONNECT);
		// LEAVE_ROOM is listed only from the four wait-reconnect states, that is, only while the
		// opponent is disconnected.
		prevLeaveRoomActionList.add(GameState.BEFORE_GAME_WAIT_RECONNECT);
		prevLeaveRoomActionList.add(GameState.ON_GAME_WAIT_RECONNECT);
		prevLeaveRoomActionList.add(GameState.CALC_JI_WAIT_RECONNECT);
		prevLeaveRoomActionList.add(GameState.CALC_JI_SINGLE_WAIT_RECONNECT);
		prevFixMoveCancelActionList.add(GameState.CONF_FIX_MOVE);
		prevFixMoveRejectActionList.add(GameState.CONF_FIX_MOVE);
		prevFixMoveAcceptActionList.add(GameState.CONF_FIX_MOVE);
		prevFixMoveOppDisconnActionList.add(GameState.CONF_FIX_MOVE);
		prevNoMatchCancelActionList.add(GameState.CONF_NO_MATCH);
		prevNoMatchRejectActionList.add(GameState.CONF_NO_MATCH);
		prevNoMatchAcceptActionList.add(GameState.CONF_NO_MATCH);
		prevNoMatchOppDisconnActionList.add(GameState.CONF_NO_MATCH);
		prevSuspCancelActionList.add(GameState.CONF_SUSP_GAME);
		prevSuspRejectActionList.add(GameState.CONF_SUSP_GAME);
		prevSuspAcceptNotTurnActionList.add(GameState.CONF_SUSP_GAME);
		prevSuspAcceptTurnActionList.add(GameState.CONF_SUSP_GAME);
		prevSuspOppDisconnActionList.add(GameState.CONF_SUSP_GAME);
		prevCalcJiCancelActionList.add(GameState.CONF_STOP_GAME);
		prevCalcJiRejectActionList.add(GameState.CONF_STOP_GAME);
		prevCalcJiAcceptActionList.add(GameState.CONF_STOP_GAME);
		prevCalcJiOppDisconnActionList.add(GameState.CONF_STOP_GAME);
		prevSealMoveActionList.add(GameState.ON_SEAL_MOVE);
		prevCalcJiBothOppDisconnActionList.add(GameState.ON_CALC_JI);
		prevCalcjiBothOppReconnActionList.add(GameState.CALC_JI_WAIT_RECONNECT);
		prevCalcJiBothTerritoryReqActionList.add(GameState.ON_CALC_JI);
		prevTerritoryOppDisconnActionList.add(GameState.CONF_TERRITORY);
		prevTerritoryRejectActionList.add(GameState.CONF_TERRITORY);
		prevTerritoryAcceptActionList.add(GameState.CONF_TERRITORY);
		prevCalcJiSingleMatchActionList.add(GameState.ON_CALC_JI_SINGLE);
		prevCalcJiSingleUnmatchActionList.add(GameState.ON_CALC_JI_SINGLE);
		prevCalcJiSingleUnmatchOutActionList.add(GameState.ON_CALC_JI_SINGLE);
		prevCalcjiSingleOppDisconnActionList.add(GameState.ON_CALC_JI_SINGLE);
		prevCalcjiSingleOppReconnActionList.add(GameState.CALC_JI_SINGLE_WAIT_RECONNECT);

		// session
		prevSessionStateMap.put(SessionAction.SUCCESS_USER_AUTH, prevSuccessUserAuthActionList);
		// Each map value is the same list object filled above, not a copy, so a later add to a
		// prev*ActionList field would also show through the map.
		prevSessionStateMap.put(SessionAction.FAIL_USER_AUTH, prevFailUserAuthActionList);
		prevSessionStateMap.put(SessionAction.CONNECT, prevConnectActionList);
		prevSessionStateMap.put(SessionAction.FINISH_CONNECT, prevFinishConnectActionList);
		prevSessionStateMap.put(SessionAction.SUCCESS_CLIENT_INFO, prevSuccessClientInfoActionList);
		prevSessionStateMap.put(SessionAction.FAIL_CLIENT_INFO, prevFailClientInfoActionList);
		prevSessionStateMap.put(SessionAction.FAIL_SESSION_AUTH, prevFailSessionAuthActionList);
		prevSessionStateMap.put(SessionAction.NO_SIGNAL, prevNoSignalActionList);
		prevSessionStateMap.put(SessionAction.TIME_OUT, prevTimeOutActionList);
		prevSessionStateMap.put(SessionAction.RECEIVE_RESP, prevReceiveRespActionList);
		// user
		prevUserStateMap.put(UserAction.SUCCESS_SESSION_AUTH, prevSuccessSessionAuthActionList);
		prevUserStateMap.put(UserAction.CREATE_ROOM, prevCreateRoomActionList);
		prevUserStateMap.put(UserAction.LEAVE_ROOM_WAIT_OPP, prevLeaveRoomWaitOppActionList);
		prevUserStateMap.put(UserAction.GAME_REQ, prevGameReqActionList);
		prevUserStateMap.put(UserAction.CANCEL_BEFORE_GAME_NO_ROOM, prevCancelBeforeGameNoRoomActionList);
		prevUserStateMap.put(UserAction.CANCEL_BEFORE_GAME_ROOM, prevCancelBeforeGameRoomActionList);
		prevUserStateMap.put(UserAction.OPPONENT_GAME_REQ, prevOppGameReqActionList);
		prevUserStateMap.put(UserAction.ACCEPT, prevAcceptActionList);
		prevUserStateMap.put(UserAction.OPPONENT_ACCEPT, prevOppAcceptActionList);
		prevUserStateMap.put(UserAction.BOTH_ACCEPT, prevBothAcceptActionList);
		prevUserStateMap.put(UserAction.RESTART_GAME, prevRestartGameActionList);
		// before game
		prevBeforeGameStateMap.put(BeforeGameAction.NIGIRI_END, prevNigiriEndActionList);
		prevBeforeGameStateMap.put(BeforeGameAction.START_GAME, prevStartGameActionList);
		// game
		prevGameStateMap.put(GameAction.BEFORE_GAME_OPP_DISCONNECT, prevBeforeGameOppdisConnectActionList);
		prevGameStateMap.put(GameAction.BEFORE_GAME_OPP_RECONNECT, prevBeforeGameOppReconnectActionList);
		prevGameStateMap.put(GameAction.ON_GAME_OPP_DISCONNECT, prevOnGameOppDisconnectActionList);
		prevGameStateMap.put(GameAction.ON_GAME_OPP_RECONNECT, prevOnGameOppReConnectActionList);
		prevGameStateMap.put(GameAction.FIX_MOVE_REQ, prevFixMoveReqActionList);
		prevGameStateMap.put(GameAction.NO_MATCH_GAME_REQ, prevNoMatchGameReqActionList);
		prevGameStateMap.put(GameAction.SUSP_GAME_REQ, prevSuspGameReqActionList);
		prevGameStateMap.put(GameAction.CALC_JI_REQ, prevCalcJiReqActionList);
		prevGameStateMap.put(GameAction.GIVE_UP, prevGiveUpActionList);
		prevGameStateMap.put(GameAction.TIME_UP, prevTimeUpActionList);
		prevGameStateMap.put(GameAction.LEAVE_ROOM, prevLeaveRoomActionList);
		prevGameStateMap.put(GameAction.FIX_MOVE_CANCEL, prevFixMoveCancelActionList);
		prevGameStateMap.put(GameAction.FIX_MOVE_REJECT, prevFixMoveRejectActionList);
		prevGameStateMap.put(GameAction.FIX_MOVE_ACCEPT, prevFixMoveAcceptActionList);
		prevGameStateMap.put(GameAction.FIX_MOVE_OPP_DISCONN, prevFixMoveOppDisconnActionList);
		prevGameStateMap.put(GameAction.NO_MATCH_CANCEL, prevNoMatchCancelActionList);
		prevGameStateMap.put(GameAction.NO_MATCH_REJECT, prevNoMatchRejectActionList);
		prevGameStateMap.put(GameAction.NO_MATCH_ACCEPT, prevNoMatchAcceptActionList);
		prevGameStateMap.put(GameAction.NO_MATCH_OPP_DISCONN, prevNoMatchOppDisconnActionList);
		prevGameStateMap.put(GameAction.SUSP_CANCEL, prevSuspCancelActionList);
		prevGameStateMap.put(GameAction.SUSP_REJECT, prevSuspRejectActionList);
		prevGameStateMap.put(GameAction.SUSP_ACCEPT_NOT_TURN, prevSuspAcceptNotTurnActionList);
		prevGameStateMap.put(GameAction.SUSP_ACCEPT_TURN, prevSuspAcceptTurnActionList);
		prevGameStateMap.put(GameAction.SUSP_OPP_DISCONN, prevSuspOppDisconnActionList);
		prevGameStateMap.put(GameAction.CALC_JI_CANCEL, prevCalcJiCancelActionList);
		prevGameStateMap.put(GameAction.CALC_JI_REJECT, prevCalcJiRejectActionList);
		prevGameStateMap.put(GameAction.CALC_JI_ACCEPT, prevCalcJiAcceptActionList);
		prevGameStateMap.put(GameAction.CALC_JI_OPP_DISCONN, prevCalcJiOppDisconnActionList);
		prevGameStateMap.put(GameAction.SEAL_MOVE, prevSealMoveActionList);
		prevGameStateMap.put(GameAction.CALC_JI_BOTH_OPP_DISCONN, prevCalcJiBothOppDisconnActionList);
		prevGameStateMap.put(GameAction.CALC_JI_BOTH_OPP_RECONN, prevCalcjiBothOppReconnActionList);
		prevGameStateMap.put(GameAction.CALC_JI_BOTH_TERRITORY_REQ, prevCalcJiBothTerritoryReqActionList);
		prevGameStateMap.put(GameAction.TERRITORY_OPP_DISCONN, prevTerritoryOppDisconnActionList);
		prevGameStateMap.put(GameAction.TERRITORY_REJECT, prevTerritoryRejectActionList);
		prevGameStateMap.put(GameAction.TERRITORY_ACCEPT, prevTerritoryAcceptActionList);
		prevGameStateMap.put(GameAction.CALC_JI_SINGLE_MATCH, prevCalcJiSingleMatchActionList);
		prevGameStateMap.put(GameAction.CALC_JI_SINGLE_UNMATCH, prevCalcJiSingleUnmatchActionList);
		prevGameStateMap.put(GameAction.CALC_JI_SINGLE_UNMATCH_OUT, prevCalcJiSingleUnmatchOutActionList);
		prevGameStateMap.put(GameAction.CALC_JI_SINGLE_OPP_DISCONN, prevCalcjiSingleOppDisconnActionList);
		prevGameStateMap.put(GameAction.CALC_JI_SINGLE_OPP_RECONN, prevCalcjiSingleOppReconnActionList);

		// session
		nextSessionStateMap.put(SessionAction.SUCCESS_USER_AUTH, SessionState.USER_AUTHED);
		// Every session failure (user auth, client info, session auth), NO_SIGNAL, TIME_OUT and
		// RECEIVE_RESP ends at NOT_CONNECTED; only FINISH_CONNECT goes to WAIT_DISCONNECT first.
		nextSessionStateMap.put(SessionAction.FAIL_USER_AUTH, SessionState.NOT_CONNECTED);
		nextSessionStateMap.put(SessionAction.CONNECT, SessionState.CONNECTED);
		nextSessionStateMap.put(SessionAction.FINISH_CONNECT, SessionState.WAIT_DISCONNECT);
		nextSessionStateMap.put(SessionAction.SUCCESS_CLIENT_INFO, SessionState.CLIENT_AUTHED);
		nextSessionStateMap.put(SessionAction.FAIL_CLIENT_INFO, SessionState.NOT_CONNECTED);
		nextSessionStateMap.put(SessionAction.FAIL_SESSION_AUTH, SessionState.NOT_CONNECTED);
		nextSessionStateMap.put(SessionAction.NO_SIGNAL, SessionState.NOT_CONNECTED);
		nextSessionStateMap.put(SessionAction.TIME_OUT, SessionState.NOT_CONNECTED);
		nextSessionStateMap.put(SessionAction.RECEIVE_RESP, SessionState.NOT_CONNECTED);
		// user
		nextUserStateMap.put(UserAction.SUCCESS_SESSION_AUTH, UserState.SESSION_AUTHED);
		// CREATE_ROOM and LEAVE_ROOM_WAIT_OPP form a pair: SESSION_AUTHED to WAIT_OPPONENT and
		// back.
		nextUserStateMap.put(UserAction.CREATE_ROOM, UserState.WAIT_OPPONENT);
		nextUserStateMap.put(UserAction.LEAVE_ROOM_WAIT_OPP, UserState.SESSION_AUTHED);
		nextUserStateMap.put(UserAction.GAME_REQ, UserState.WAIT_GAME_REQ_ANS);
		// The two cancel variants put the user back where the request began: SESSION_AUTHED if no
		// room was held, WAIT_OPPONENT if one was.
		nextUserStateMap.put(UserAction.CANCEL_BEFORE_GAME_NO_ROOM, UserState.SESSION_AUTHED);
		nextUserStateMap.put(UserAction.CANCEL_BEFORE_GAME_ROOM, UserState.WAIT_OPPONENT);
		nextUserStateMap.put(UserAction.OPPONENT_GAME_REQ, UserState.CONF_GAME_REQ);
		nextUserStateMap.put(UserAction.ACCEPT, UserState.SET_GAME_CONFIG);
		nextUserStateMap.put(UserAction.OPPONENT_ACCEPT, UserState.SET_GAME_CONFIG);
		// user: BOTH_ACCEPT は引数に nextState が必要、RESTART_GAME は moveState 内で処理
		// before game
		nextBeforeGameStateMap.put(BeforeGameAction.NIGIRI_END, BeforeGameState.WAIT_START_GAME);
		// START_GAME closes the before-game layer; moveState(BeforeGameAction) also starts the
		// game layer for it.
		nextBeforeGameStateMap.put(BeforeGameAction.START_GAME, BeforeGameState.END);
		// game 
		nextGameStateMap.put(GameAction.BEFORE_GAME_OPP_DISCONNECT, GameState.BEFORE_GAME_WAIT_RECONNECT);
		// Each disconnect and reconnect action forms a pair. For example, ON_GAME_OPP_DISCONNECT
		// leads to ON_GAME_WAIT_RECONNECT and ON_GAME_OPP_RECONNECT leads back to ON_GAME.
		nextGameStateMap.put(GameAction.BEFORE_GAME_OPP_RECONNECT, GameState.BEFORE_GAME);
		nextGameStateMap.put(GameAction.ON_GAME_OPP_DISCONNECT, GameState.ON_GAME_WAIT_RECONNECT);
		nextGameStateMap.put(GameAction.ON_GAME_OPP_RECONNECT, GameState.ON_GAME);
		nextGameStateMap.put(GameAction.FIX_MOVE_REQ, GameState.CONF_FIX_MOVE);
		nextGameStateMap.put(GameAction.NO_MATCH_GAME_REQ, GameState.CONF_NO_MATCH);
		nextGameStateMap.put(GameAction.SUSP_GAME_REQ, GameState.CONF_SUSP_GAME);
		nextGameStateMap.put(GameAction.CALC_JI_REQ, GameState.CONF_STOP_GAME);
		nextGameStateMap.put(GameAction.GIVE_UP, GameState.END);
		nextGameStateMap.put(GameAction.TIME_UP, GameState.END);
		nextGameStateMap.put(GameAction.LEAVE_ROOM, GameState.END);
		nextGameStateMap.put(GameAction.FIX_MOVE_CANCEL, GameState.ON_GAME);
		nextGameStateMap.put(GameAction.FIX_MOVE_REJECT, GameState.ON_GAME);
		nextGameStateMap.put(GameAction.FIX_MOVE_ACCEPT, GameState.ON_GAME);
		// An opponent disconnect during any of the four confirmations leads to
		// ON_GAME_WAIT_RECONNECT, not to a wait state tied to that confirmation, so a reconnect
		// resumes at ON_GAME.
		nextGameStateMap.put(GameAction.FIX_MOVE_OPP_DISCONN, GameState.ON_GAME_WAIT_RECONNECT);
		nextGameStateMap.put(GameAction.NO_MATCH_CANCEL, GameState.ON_GAME);
		nextGameStateMap.put(GameAction.NO_MATCH_REJECT, GameState.ON_GAME);
		nextGameStateMap.put(GameAction.NO_MATCH_ACCEPT, GameState.END);
		nextGameStateMap.put(GameAction.NO_MATCH_OPP_DISCONN, GameState.ON_GAME_WAIT_RECONNECT);
		nextGameStateMap.put(GameAction.SUSP_CANCEL, GameState.ON_GAME);
		nextGameStateMap.put(GameAction.SUSP_REJECT, GameState.ON_GAME);
		nextGameStateMap.put(GameAction.SUSP_ACCEPT_NOT_TURN, GameState.END);
		// Suspension splits on whose turn it is: SUSP_ACCEPT_NOT_TURN ends the game at once, while
		// SUSP_ACCEPT_TURN leads to ON_SEAL_MOVE, and SEAL_MOVE then leads to END.
		nextGameStateMap.put(GameAction.SUSP_ACCEPT_TURN, GameState.ON_SEAL_MOVE);
		nextGameStateMap.put(GameAction.SUSP_OPP_DISCONN, GameState.ON_GAME_WAIT_RECONNECT);
		nextGameStateMap.put(GameAction.CALC_JI_CANCEL, GameState.ON_GAME);
		nextGameStateMap.put(GameAction.CALC_JI_REJECT, GameState.ON_GAME);
		// Accepting the stop request starts the shared counting phase, ON_CALC_JI;
		// CALC_JI_BOTH_TERRITORY_REQ then moves it on to CONF_TERRITORY.
		nextGameStateMap.put(GameAction.CALC_JI_ACCEPT, GameState.ON_CALC_JI);
		nextGameStateMap.put(GameAction.CALC_JI_OPP_DISCONN, GameState.ON_GAME_WAIT_RECONNECT);
		nextGameStateMap.put(GameAction.SEAL_MOVE, GameState.END);
		nextGameStateMap.put(GameAction.CALC_JI_BOTH_OPP_DISCONN, GameState.CALC_JI_WAIT_RECONNECT);
		nextGameStateMap.put(GameAction.CALC_JI_BOTH_OPP_RECONN, GameState.ON_CALC_JI);
		nextGameStateMap.put(GameAction.CALC_JI_BOTH_TERRITORY_REQ, GameState.CONF_TERRITORY);
		nextGameStateMap.put(GameAction.TERRITORY_OPP_DISCONN, GameState.CALC_JI_WAIT_RECONNECT);
		// A rejected territory result falls back to ON_CALC_JI_SINGLE rather than to ON_CALC_JI.
		nextGameStateMap.put(GameAction.TERRITORY_REJECT, GameState.ON_CALC_JI_SINGLE);
		nextGameStateMap.put(GameAction.TERRITORY_ACCEPT, GameState.END);
		nextGameStateMap.put(GameAction.CALC_JI_SINGLE_MATCH, GameState.END);
		// CALC_JI_SINGLE_UNMATCH stays in ON_CALC_JI_SINGLE, so that phase can repeat; only MATCH
		// or UNMATCH_OUT leaves it, and both lead to END.
		nextGameStateMap.put(GameAction.CALC_JI_SINGLE_UNMATCH, GameState.ON_CALC_JI_SINGLE);
		nextGameStateMap.put(GameAction.CALC_JI_SINGLE_UNMATCH_OUT, GameState.END);
		nextGameStateMap.put(GameAction.CALC_JI_SINGLE_OPP_DISCONN, GameState.CALC_JI_SINGLE_WAIT_RECONNECT);
		nextGameStateMap.put(GameAction.CALC_JI_SINGLE_OPP_RECONN, GameState.ON_CALC_JI_SINGLE);
	}

	// session
    public boolean canMoveState(SessionAction action) {
        return true;
    }

    // user
    public boolean canMoveState(UserAction action) {
        return true;
    }

    // game
    public boolean canMoveState(GameAction action) {
		return true;
    }

    // before game
    public boolean canMoveState(BeforeGameAction action) {
		return true;
    }


    /**
     * Applies a session action. The session layer takes the table's next state; the user layer is
     * then set or reset for the actions tested below and left as it is for the rest.
     */
    public void moveState(SessionAction action) throws IllegalClientStateException {
		if (!canMoveState(action)) {
			StringBuilder msgSb = new StringBuilder();
			msgSb.append("Invalid state.")
				.append(" session state: "  ).append(getClientState().getSessionState().toString())
				.append(", user state: "    ).append(getClientState().getUserState().toString())
				.append(", game state: "    ).append(getClientState().getGameState().toString())
				.append(", before game state: ").append(getClientState().getBeforeGameState().toString())
				.append(", action: "        ).append(action.toString());
			throw new IllegalClientStateException(msgSb.toString());
		}

		// All ten session actions set in the static block have an entry, so each of them gives a
		// non-null state here.
		SessionState state = nextSessionStateMap.get(action);

		getClientState().setSessionState(state);

		// Passing client info also marks the user layer CLIENT_AUTHED, so isClientAuthed holds
		// right after this call. For example, from CONNECTED the result is session CLIENT_AUTHED
		// and user CLIENT_AUTHED.
		if (SessionAction.SUCCESS_CLIENT_INFO == action) {
			getClientState().setUserState(UserState.CLIENT_AUTHED);
		} else if (SessionAction.FAIL_SESSION_AUTH == action
				|| SessionAction.FINISH_CONNECT == action
				|| SessionAction.NO_SIGNAL == action) {
			// Session-auth failure, closing the connection and loss of signal also reset the user
			// layer; FAIL_USER_AUTH, FAIL_CLIENT_INFO, TIME_OUT and RECEIVE_RESP change the
			// session layer only.
			getClientState().setUserState(UserState.INITIAL);
		}
    }

    // BOTH_ACCEPT needs a next state; use moveState(UserAction, BeforeGameState) for it
    public void moveState(UserAction action) throws IllegalClientStateException {
		// The message carries all four layers and the action; building it calls toString on each
		// layer, so every layer must be non-null here.
		if (UserAction.BOTH_ACCEPT.equals(action)) {
			StringBuilder msgSb = new StringBuilder();
			msgSb.append("Next state is not specified.")
				.append(" session state: "  ).append(getClientState().getSessionState().toString())
				.append(", user state: "    ).append(getClientState().getUserState().toString())
				.append(", game state: "    ).append(getClientState().getGameState().toString())
				.append(", before game state: ").append(getClientState().getBeforeGameState().toString())
				.append(", action: "        ).append(action.toString());
			throw new IllegalArgumentException(msgSb.toString());
		}

		if (!canMoveState(action)) {
			StringBuilder msgSb = new StringBuilder();
			msgSb.append("Invalid state.")
				.append(" session state: "  ).append(getClientState().getSessionState().toString())
				.append(", user state: "    ).append(getClientState().getUserState().toString())
				.append(", game state: "    ).append(getClientState().getGameState().toString())
				.append(", before game state: ").append(getClientState().getBeforeGameState().toString())
				.append(", action: "        ).append(action.toString());
			throw new IllegalClientStateException(msgSb.toString());
		}

		// RESTART_GAME has no table entry, so the lookup returns null and the user layer holds
		// null until the branch below overwrites it.
		UserState state = nextUserStateMap.get(action);

		getClientState().setUserState(state);

		// RESTART_GAME sets the user layer to ON_GAME instead of using the table, then pulls the
		// game layer back out of any pending confirmation.
		if (UserAction.RESTART_GAME == action) {
			getClientState().setUserState(UserState.ON_GAME);

			// The four in-game confirmations return to ON_GAME and territory confirmation returns
			// to ON_CALC_JI; any other game state, such as ON_SEAL_MOVE, is left unchanged. For
			// example, CONF_SUSP_GAME becomes ON_GAME.
			if (GameState.CONF_FIX_MOVE == getClientState().getGameState()
					|| GameState.CONF_NO_MATCH == getClientState().getGameState()
					|| GameState.CONF_SUSP_GAME == getClientState().getGameState()
					|| GameState.CONF_STOP_GAME == getClientState().getGameState()) {
				getClientState().setGameState(GameState.ON_GAME);
			} else if (GameState.CONF_TERRITORY == getClientState().getGameState()) {
				getClientState().setGameState(GameState.ON_CALC_JI);
			}
		}
    }

    /**
     * Applies a game action. The game layer takes the table's next state, and actions that end the
     * game also return the user layer to SESSION_AUTHED.
     */
    public void moveState(GameAction action) throws IllegalClientStateException {
		if (!canMoveState(action)) {
			StringBuilder msgSb = new StringBuilder();
			msgSb.append("Invalid state.")
				.append(" session state: "  ).append(getClientState().getSessionState().toString())
				.append(", user state: "    ).append(getClientState().getUserState().toString())
				.append(", game state: "    ).append(getClientState().getGameState().toString())
				.append(", before game state: ").append(getClientState().getBeforeGameState().toString())
				.append(", action: "        ).append(action.toString());
			throw new IllegalClientStateException(msgSb.toString());
		}

		// BEFORE_GAME_OPP_RECONNECT returns the game to BEFORE_GAME, the state it was in before
		// the opponent disconnected.
		GameState state = nextGameStateMap.get(action);

		// Only the game layer is written here; the user and before-game layers stay as they are
		// unless the branch below applies.
		getClientState().setGameState(state);

		// These nine actions are exactly those whose table entry is END, so the write of END
		// repeats the table; an action newly mapped to END must also be added here for the user
		// layer to be reset.
		if (GameAction.LEAVE_ROOM == action
				|| GameAction.GIVE_UP == action
				|| GameAction.TIME_UP == action
				|| GameAction.NO_MATCH_ACCEPT == action
				|| GameAction.SUSP_ACCEPT_NOT_TURN == action
				|| GameAction.SEAL_MOVE == action
				|| GameAction.TERRITORY_ACCEPT == action
				|| GameAction.CALC_JI_SINGLE_UNMATCH_OUT == action
				|| GameAction.CALC_JI_SINGLE_MATCH == action) {
			getClientState().setGameState(GameState.END);
			// After a game ends the user is back at SESSION_AUTHED, ready for a new request; the
			// before-game layer keeps its last value.
			getClientState().setUserState(UserState.SESSION_AUTHED);
		}
    }

    /**
     * Applies a before-game action. NIGIRI_END leads to WAIT_START_GAME, and START_GAME closes
     * this layer and opens the game layer.
     */
    public void moveState(BeforeGameAction action) throws IllegalClientStateException {
		if (!canMoveState(action)) {
			StringBuilder msgSb = new StringBuilder();
			msgSb.append("Invalid state.")
				.append(" session state: "  ).append(getClientState().getSessionState().toString())
				.append(", user state: "    ).append(getClientState().getUserState().toString())
				.append(", game state: "    ).append(getClientState().getGameState().toString())
				.append(", before game state: ").append(getClientState().getBeforeGameState().toString())
				.append(", action: "        ).append(action.toString());
			throw new IllegalClientStateException(msgSb.toString());
		}

		BeforeGameState state = nextBeforeGameStateMap.get(action);

		getClientState().setBeforeGameState(state);

		// START_GAME sets END again, which the table already gave, and moves the game layer to
		// ON_GAME; user and session layers are not touched.
		if (BeforeGameAction.START_GAME == action) {
			getClientState().setBeforeGameState(BeforeGameState.END);
			getClientState().setGameState(GameState.ON_GAME);
		}
    }

    // the next state of before game state is passed as an argument
    // UserAction.BOTH_ACCEPT only.
    public void moveState(UserAction action, BeforeGameState nextState) throws IllegalClientStateException {
		if (!canMoveState(action)) {
			StringBuilder msgSb = new StringBuilder();
			msgSb.append("Invalid state.")
				.append(" session state: "  ).append(getClientState().getSessionState().toString())
				.append(", user state: "    ).append(getClientState().getUserState().toString())
				.append(", game state: "    ).append(getClientState().getGameState().toString())
				.append(", before game state: ").append(getClientState().getBeforeGameState().toString())
				.append(", action: "        ).append(action.toString());
			throw new IllegalClientStateException(msgSb.toString());
		}

		// A null action throws NullPointerException at this switch, because switching on an enum
		// dereferences it.
		switch (action) {
		case BOTH_ACCEPT:
			// Only WAIT_START_GAME and ON_NIGIRI pass; any other value, or null, throws
			// IllegalClientStateException before any layer is written.
			if (!(BeforeGameState.WAIT_START_GAME == nextState || BeforeGameState.ON_NIGIRI == nextState)) {
				StringBuilder msgSb = new StringBuilder();
				msgSb.append("Invalid state.")
					.append(" session state: "  ).append(getClientState().getSessionState().toString())
					.append(", user state: "    ).append(getClientState().getUserState().toString())
					.append(", game state: "    ).append(getClientState().getGameState().toString())
					.append(", before game state: ").append(getClientState().getBeforeGameState().toString())
					.append(", action: "        ).append(action.toString());
				throw new IllegalClientStateException(msgSb.toString());
			}
			// Three layers are written together: the user layer enters ON_GAME, the game layer
			// enters BEFORE_GAME, and the before-game layer takes the caller's choice.
			getClientState().setUserState(UserState.ON_GAME);
			getClientState().setGameState(GameState.BEFORE_GAME);
			getClientState().setBeforeGameState(nextState);

			break;
		// Every user action other than BOTH_ACCEPT is rejected here; these must go through
		// moveState(UserAction).
		default:
			StringBuilder msgSb = new StringBuilder();
			msgSb.append("Invalid action.")
				.append(", action: "        ).append(action.toString())
				.append(", session state: "  ).append(getClientState().getSessionState().toString())
				.append(", user state: "    ).append(getClientState().getUserState().toString())
				.append(", game state: "    ).append(getClientState().getGameState().toString())
				.append(", before game state: ").append(getClientState().getBeforeGameState().toString());
			throw new IllegalClientStateException(msgSb.toString());
		}
    }



	/**
	 * The ClientState is stored as given with no check; a null one makes the first query or
	 * transition throw NullPointerException.
	 */
	public ClientStateMachine(ClientState clientStatus) {
		setClientState(clientStatus);
	}

	/**
	 * Looks at the session layer only; the user and game layers are not consulted.
	 */
	public boolean isNotConnected() {
		return SessionState.NOT_CONNECTED.equals(getClientState().getSessionState());
	}

	/**
	 * Like the is* queries below, this first needs session CLIENT_AUTHED, then tests the user
	 * layer; both must hold.
	 */
	public boolean isClientAuthed() {
		if (!SessionState.CLIENT_AUTHED.equals(getClientState().getSessionState())) {
			return false;
		}
		return UserState.CLIENT_AUTHED.equals(getClientState().getUserState());
	}

	public boolean isSessionAuthed() {
		if (!SessionState.CLIENT_AUTHED.equals(getClientState().getSessionState())) {
			return false;
		}
		return UserState.SESSION_AUTHED.equals(getClientState().getUserState());
	}

	public boolean isWaitGameReqAns() {
		if (!SessionState.CLIENT_AUTHED.equals(getClientState().getSessionState())) {
			return false;
		}
		return UserState.WAIT_GAME_REQ_ANS.equals(getClientState().getUserState());
	}

	public boolean isWaitOpponent() {
		if (!SessionState.CLIENT_AUTHED.equals(getClientState().getSessionState())) {
			return false;
		}
		return UserState.WAIT_OPPONENT.equals(getClientState().getUserState());
	}

	/**
	 * Tests the same two conditions as isWaitOpponent, so the two always return the same result.
	 */
	public boolean isCreatedRoom() {
		if (!SessionState.CLIENT_AUTHED.equals(getClientState().getSessionState())) {
			return false;
		}
		return UserState.WAIT_OPPONENT.equals(getClientState().getUserState());
	}

	public boolean isConfGameReq() {
		if (!SessionState.CLIENT_AUTHED.equals(getClientState().getSessionState())) {
			return false;
		}
		return UserState.CONF_GAME_REQ.equals(getClientState().getUserState());
	}

	public boolean isSetGameConfig() {
		if (!SessionState.CLIENT_AUTHED.equals(getClientState().getSessionState())) {
			return false;
		}
		return UserState.SET_GAME_CONFIG.equals(getClientState().getUserState());
	}

	/**
	 * Needs all three: session CLIENT_AUTHED, user ON_GAME and game ON_SEAL_MOVE.
	 */
	public boolean isOnSealMove() {
		if (!SessionState.CLIENT_AUTHED.equals(getClientState().getSessionState())) {
			return false;
		}
		if (!UserState.ON_GAME.equals(getClientState().getUserState())) {
			return false;
		}
		return GameState.ON_SEAL_MOVE.equals(getClientState().getGameState());
	}

	/**
	 * Needs session CLIENT_AUTHED, user ON_GAME and game BEFORE_GAME; the before-game layer is not
	 * checked, so ON_NIGIRI and WAIT_START_GAME both count.
	 */
	public boolean isBeforeGame() {
		if (!SessionState.CLIENT_AUTHED.equals(getClientState().getSessionState())) {
			return false;
		}
		if (!UserState.ON_GAME.equals(getClientState().getUserState())) {
			return false;
		}
		return GameState.BEFORE_GAME.equals(getClientState().getGameState());
	}


	/**
	 * The on* methods write fixed states directly, without the tables or canMoveState; each writes
	 * only the layers it names and leaves the others as they are.
	 */
	public void onFailUserAuth() {
		getClientState().setSessionState(SessionState.NOT_CONNECTED);
	}

	public void onSuccessUserAuthed() {
		getClientState().setSessionState(SessionState.USER_AUTHED);
	}

	public void onSuccessConnected() {
		getClientState().setSessionState(SessionState.CONNECTED);
	}

	/**
	 * Changes the session layer only; unlike moveState(FINISH_CONNECT), the user layer is not
	 * reset to INITIAL.
	 */
	public void onQuitConnection() {
		getClientState().setSessionState(SessionState.WAIT_DISCONNECT);
	}

	public void onDisconnected() {
		getClientState().setSessionState(SessionState.NOT_CONNECTED);
	}

	/**
	 * Writes the same pair as moveState(SUCCESS_CLIENT_INFO): session CLIENT_AUTHED and user
	 * CLIENT_AUTHED.
	 */
	public void onSuccessClientAuth() {
		getClientState().setSessionState(SessionState.CLIENT_AUTHED);
		getClientState().setUserState(UserState.CLIENT_AUTHED);
	}

	/**
	 * Also forces the session layer to CLIENT_AUTHED, as the user-level on* methods below do, so
	 * isSessionAuthed holds afterwards whatever the session layer was.
	 */
	public void onSuccessSessionAuth() {
		getClientState().setSessionState(SessionState.CLIENT_AUTHED);
		getClientState().setUserState(UserState.SESSION_AUTHED);
	}

	public void onCreateRoom() {
		getClientState().setSessionState(SessionState.CLIENT_AUTHED);
		getClientState().setUserState(UserState.WAIT_OPPONENT);
	}

	public void onGameReqOffered() {
		getClientState().setSessionState(SessionState.CLIENT_AUTHED);
		getClientState().setUserState(UserState.CONF_GAME_REQ);
	}

	public void onGameReq() {
		getClientState().setSessionState(SessionState.CLIENT_AUTHED);
		getClientState().setUserState(UserState.WAIT_GAME_REQ_ANS);
	}

	public void onGameReqAccept() {
		getClientState().setSessionState(SessionState.CLIENT_AUTHED);
		getClientState().setUserState(UserState.SET_GAME_CONFIG);
	}

	public void onGameReqOppAccept() {
		getClientState().setSessionState(SessionState.CLIENT_AUTHED);
		getClientState().setUserState(UserState.SET_GAME_CONFIG);
	}

	/**
	 * Sets the same user and game layers as moveState(BOTH_ACCEPT, ...) but leaves the before-game
	 * layer unchanged; onNigiri or onWaitStartGame set it.
	 */
	public void onGameConfigReqBothAccept() {
		getClientState().setSessionState(SessionState.CLIENT_AUTHED);
		getClientState().setUserState(UserState.ON_GAME);
		getClientState().setGameState(GameState.BEFORE_GAME);
	}

	public void onCancelGameReqNoRoom() {
		getClientState().setSessionState(SessionState.CLIENT_AUTHED);
		getClientState().setUserState(UserState.SESSION_AUTHED);
	}

	public void onCancelGameReqCreatedRoom() {
		getClientState().setSessionState(SessionState.CLIENT_AUTHED);
		getClientState().setUserState(UserState.WAIT_OPPONENT);
	}

	/**
	 * Returns the user to SESSION_AUTHED but leaves the game and before-game layers unchanged,
	 * unlike onLeaveRoom, which resets both.
	 */
	public void onEndedGame() {
		getClientState().setSessionState(SessionState.CLIENT_AUTHED);
		getClientState().setUserState(UserState.SESSION_AUTHED);
	}

	/**
	 * Writes all four layers, so it yields the same result as moveState(BOTH_ACCEPT, ON_NIGIRI)
	 * from any starting state.
	 */
	public void onNigiri() {
		getClientState().setSessionState(SessionState.CLIENT_AUTHED);
		getClientState().setUserState(UserState.ON_GAME);
		getClientState().setBeforeGameState(BeforeGameState.ON_NIGIRI);
		getClientState().setGameState(GameState.BEFORE_GAME);
	}

	public void onWaitStartGame() {
		getClientState().setSessionState(SessionState.CLIENT_AUTHED);
		getClientState().setUserState(UserState.ON_GAME);
		getClientState().setBeforeGameState(BeforeGameState.WAIT_START_GAME);
		getClientState().setGameState(GameState.BEFORE_GAME);
	}

	/**
	 * Writes all four layers; before-game END and game ON_GAME match what moveState(START_GAME)
	 * leaves.
	 */
	public void onStartGame() {
		getClientState().setSessionState(SessionState.CLIENT_AUTHED);
		getClientState().setUserState(UserState.ON_GAME);
		getClientState().setBeforeGameState(BeforeGameState.END);
		getClientState().setGameState(GameState.ON_GAME);
	}

	public void onFixMoveReq() {
		getClientState().setSessionState(SessionState.CLIENT_AUTHED);
		getClientState().setUserState(UserState.ON_GAME);
		getClientState().setGameState(GameState.CONF_FIX_MOVE);
	}

	public void onNoMatchReq() {
		getClientState().setSessionState(SessionState.CLIENT_AUTHED);
		getClientState().setUserState(UserState.ON_GAME);
		getClientState().setGameState(GameState.CONF_NO_MATCH);
	}

	public void onSuspGameReq() {
		getClientState().setSessionState(SessionState.CLIENT_AUTHED);
		getClientState().setUserState(UserState.ON_GAME);
		getClientState().setGameState(GameState.CONF_SUSP_GAME);
	}

	/**
	 * Gives the same game layer as moveState(SUSP_ACCEPT_TURN): ON_SEAL_MOVE.
	 */
	public void onSuspGameReqAccepted() {
		getClientState().setSessionState(SessionState.CLIENT_AUTHED);
		getClientState().setUserState(UserState.ON_GAME);
		getClientState().setGameState(GameState.ON_SEAL_MOVE);
	}

	public void onStopGameReq() {
		getClientState().setSessionState(SessionState.CLIENT_AUTHED);
		getClientState().setUserState(UserState.ON_GAME);
		getClientState().setGameState(GameState.CONF_STOP_GAME);
	}

	public void onStopGameReqAccepted() {
		getClientState().setSessionState(SessionState.CLIENT_AUTHED);
		getClientState().setUserState(UserState.ON_GAME);
		getClientState().setGameState(GameState.ON_CALC_JI);
	}

	public void onCalcJiCommitReq() {
		getClientState().setSessionState(SessionState.CLIENT_AUTHED);
		getClientState().setUserState(UserState.ON_GAME);
		getClientState().setGameState(GameState.CONF_TERRITORY);
	}

	/**
	 * Gives the same game layer as CALC_JI_BOTH_OPP_DISCONN and TERRITORY_OPP_DISCONN:
	 * CALC_JI_WAIT_RECONNECT.
	 */
	public void onDisconnectCalcJiOpp() {
		getClientState().setSessionState(SessionState.CLIENT_AUTHED);
		getClientState().setUserState(UserState.ON_GAME);
		getClientState().setGameState(GameState.CALC_JI_WAIT_RECONNECT);
	}

	/**
	 * Resets both the game and before-game layers to INITIAL, whereas moveState(LEAVE_ROOM) leaves
	 * the game layer at END and the before-game layer unchanged.
	 */
	public void onLeaveRoom() {
		getClientState().setSessionState(SessionState.CLIENT_AUTHED);
		getClientState().setUserState(UserState.SESSION_AUTHED);
		getClientState().setGameState(GameState.INITIAL);
		getClientState().setBeforeGameState(BeforeGameState.INITIAL);
	}

	/**
	 * Sets ON_SEAL_MOVE, the same as onSuspGameReqAccepted; moveState(SEAL_MOVE) instead leads to
	 * END.
	 */
	public void onSealMove() {
		getClientState().setSessionState(SessionState.CLIENT_AUTHED);
		getClientState().setUserState(UserState.ON_GAME);
		getClientState().setGameState(GameState.ON_SEAL_MOVE);
	}



	/**
	 * Returns the held reference itself, so changes made through it are seen by every query here.
	 */
	public ClientState getClientState() {
		return clientState;
	}

	/**
	 * Replaces the reference; later calls read and write the new object, and the old one is no
	 * longer touched.
	 */
	public void setClientState(ClientState clientState) {
		this.clientState = clientState;
	}
}
