/*
 * Runs the client's central event loop. It pulls messages the communication layer received, turns
 * each JSON message into a typed request or response event, and hands every event to a pooled
 * controller runner. It also sends events produced by the communication model back out as
 * messages. A received message counts as a response when it has a statCode field and as a request
 * otherwise, and objType then picks the event class from one of two lookup maps built in the
 * constructor. run() repeats four stages in a fixed order and waits on this object's monitor when
 * every queue is empty; addEvent and update wake it with notifyAll. The communication manager runs
 * on its own thread, started by a ClientInfoRequest and stopped by a DisconnectRequest, and
 * setApplication must be called before run because every pass reads the model manager through the
 * application.
 */
package jp.fenravia.igoan.client.v3;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import jp.fenravia.igoan.client.ClientApplication;
import jp.fenravia.igoan.client.ClientControllerFactory;
import jp.fenravia.igoan.client.ClientControllerRunner;
import jp.fenravia.igoan.client.ClientManager;
import jp.fenravia.igoan.client.model.CommModelManager;
import jp.fenravia.igoan.protocol.Message;
import jp.fenravia.igoan.protocol.Receiver;
import jp.fenravia.igoan.protocol.client.ClientCommManager;
import jp.fenravia.igoan.protocol.client.event.DisconnectRequest;
import jp.fenravia.igoan.protocol.event.ChatMesgRequest;
import jp.fenravia.igoan.protocol.event.ClientAuthResponse;
import jp.fenravia.igoan.protocol.event.ClientInfoRequest;
import jp.fenravia.igoan.protocol.event.ClientInfoResponse;
import jp.fenravia.igoan.protocol.event.CommEvent;
import jp.fenravia.igoan.protocol.event.CommRequest;
import jp.fenravia.igoan.protocol.event.CommResponse;
import jp.fenravia.igoan.protocol.event.CompeInfoResponse;
import jp.fenravia.igoan.protocol.event.CompeListResponse;
import jp.fenravia.igoan.protocol.event.CreateRoomResponse;
import jp.fenravia.igoan.protocol.event.DeadStoneListResponse;
import jp.fenravia.igoan.protocol.event.DeadStoneRequest;
import jp.fenravia.igoan.protocol.event.DeadStoneResponse;
import jp.fenravia.igoan.protocol.event.EndGameReqAnsRequest;
import jp.fenravia.igoan.protocol.event.EndGameReqAnsResponse;
import jp.fenravia.igoan.protocol.event.EndGameReqCancelRequest;
import jp.fenravia.igoan.protocol.event.EndGameReqCancelResponse;
import jp.fenravia.igoan.protocol.event.EndGameReqRequest;
import jp.fenravia.igoan.protocol.event.EndGameReqResponse;
import jp.fenravia.igoan.protocol.event.EndGameRequest;
import jp.fenravia.igoan.protocol.event.EndGameResponse;
import jp.fenravia.igoan.protocol.event.EventMesgRequest;
import jp.fenravia.igoan.protocol.event.FixMoveReqAnsRequest;
import jp.fenravia.igoan.protocol.event.FixMoveReqAnsResponse;
import jp.fenravia.igoan.protocol.event.FixMoveReqCancelRequest;
import jp.fenravia.igoan.protocol.event.FixMoveReqCancelResponse;
import jp.fenravia.igoan.protocol.event.FixMoveReqRequest;
import jp.fenravia.igoan.protocol.event.FixMoveReqResponse;
import jp.fenravia.igoan.protocol.event.FixMoveRequest;
import jp.fenravia.igoan.protocol.event.GameBranchListResponse;
import jp.fenravia.igoan.protocol.event.GameConfigAnsRequest;
import jp.fenravia.igoan.protocol.event.GameConfigAnsResponse;
import jp.fenravia.igoan.protocol.event.GameConfigRequest;
import jp.fenravia.igoan.protocol.event.GameConfigResponse;
import jp.fenravia.igoan.protocol.event.GameListResponse;
import jp.fenravia.igoan.protocol.event.GameMoveListResponse;
import jp.fenravia.igoan.protocol.event.GameMoveRequest;
import jp.fenravia.igoan.protocol.event.GameMoveResponse;
import jp.fenravia.igoan.protocol.event.GameReqAnsRequest;
import jp.fenravia.igoan.protocol.event.GameReqAnsResponse;
import jp.fenravia.igoan.protocol.event.GameReqCancelRequest;
import jp.fenravia.igoan.protocol.event.GameReqCancelResponse;
import jp.fenravia.igoan.protocol.event.GameReqRequest;
import jp.fenravia.igoan.protocol.event.GameReqResponse;
import jp.fenravia.igoan.protocol.event.GameStatusResponse;
import jp.fenravia.igoan.protocol.event.GameWatchReqResponse;
import jp.fenravia.igoan.protocol.event.GotoMoveRequest;
import jp.fenravia.igoan.protocol.event.GotoMoveResponse;
import jp.fenravia.igoan.protocol.event.LeaveRoomResponse;
import jp.fenravia.igoan.protocol.event.NigiriReqAnsResponse;
import jp.fenravia.igoan.protocol.event.NigiriReqRequest;
import jp.fenravia.igoan.protocol.event.NigiriResultRequest;
import jp.fenravia.igoan.protocol.event.NonTerritoryListResponse;
import jp.fenravia.igoan.protocol.event.NonTerritoryRequest;
import jp.fenravia.igoan.protocol.event.NonTerritoryResponse;
import jp.fenravia.igoan.protocol.event.QuitConnRequest;
import jp.fenravia.igoan.protocol.event.QuitConnResponse;
import jp.fenravia.igoan.protocol.event.RestartGameReqResponse;
import jp.fenravia.igoan.protocol.event.RoomInfoResponse;
import jp.fenravia.igoan.protocol.event.RoomListResponse;
import jp.fenravia.igoan.protocol.event.RoomReqAnsRequest;
import jp.fenravia.igoan.protocol.event.RoomReqAnsResponse;
import jp.fenravia.igoan.protocol.event.RoomReqCancelRequest;
import jp.fenravia.igoan.protocol.event.RoomReqCancelResponse;
import jp.fenravia.igoan.protocol.event.RoomReqRequest;
import jp.fenravia.igoan.protocol.event.RoomReqResponse;
import jp.fenravia.igoan.protocol.event.SealMoveReqRequest;
import jp.fenravia.igoan.protocol.event.SealMoveRequest;
import jp.fenravia.igoan.protocol.event.SealMoveResponse;
import jp.fenravia.igoan.protocol.event.SessionInfoResponse;
import jp.fenravia.igoan.protocol.event.StartGameRequest;
import jp.fenravia.igoan.protocol.event.StartGameResponse;
import jp.fenravia.igoan.protocol.event.StopGameReqAnsRequest;
import jp.fenravia.igoan.protocol.event.StopGameReqAnsResponse;
import jp.fenravia.igoan.protocol.event.StopGameReqCancelRequest;
import jp.fenravia.igoan.protocol.event.StopGameReqCancelResponse;
import jp.fenravia.igoan.protocol.event.StopGameReqRequest;
import jp.fenravia.igoan.protocol.event.StopGameReqResponse;
import jp.fenravia.igoan.protocol.event.StopGameRequest;
import jp.fenravia.igoan.protocol.event.StopGameResponse;
import jp.fenravia.igoan.protocol.event.SuspGameReqAnsRequest;
import jp.fenravia.igoan.protocol.event.SuspGameReqAnsResponse;
import jp.fenravia.igoan.protocol.event.SuspGameReqCancelRequest;
import jp.fenravia.igoan.protocol.event.SuspGameReqCancelResponse;
import jp.fenravia.igoan.protocol.event.SuspGameReqRequest;
import jp.fenravia.igoan.protocol.event.SuspGameReqResponse;
import jp.fenravia.igoan.protocol.event.SuspGameRequest;
import jp.fenravia.igoan.protocol.event.SuspGameResponse;
import jp.fenravia.igoan.protocol.event.UserInfoResponse;
import jp.fenravia.igoan.protocol.event.UserListResponse;
import jp.fenravia.igoan.protocol.event.UserStatusRequest;
import jp.fenravia.igoan.protocol.event.WaitSealMoveRequest;
import jp.fenravia.igoan.protocol.event.WaitStartGameRequest;
import jp.fenravia.igoan.protocol.v3.client.ClientCommManagerImpl;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClientManagerImpl implements ClientManager {

    private static final Logger log = LoggerFactory.getLogger(ClientManagerImpl.class);

    /**
     * Set from outside through setApplication; until it is set, handleEventQueue,
     * handleCommModelManagerEventQueue and isEventEmpty would dereference null, so it must be
     * assigned before run starts.
     */
    private ClientApplication application;
    /**
     * Owns the sender, the receiver and its own event queue, and is also the Observable that run
     * registers with so that its notifications reach update.
     */
    private ClientCommManager commManager;
    /**
     * Events waiting for dispatch to controllers; it is filled from addEvent, from the comm
     * manager's event queue and from parsed incoming messages, and drained only by
     * handleEventQueue. With the default LinkedBlockingQueue, offer returns false only when its
     * Integer.MAX_VALUE capacity is reached.
     */
    private Queue<CommEvent> eventQueue;
    /**
     * Hands out a ClientControllerRunner for an object type and takes it back through returnRunner
     * once the controller has finished.
     */
    private ClientControllerFactory controllerFactory;
    /**
     * Maps the objType string of an incoming message without statCode to the request event class
     * that handleRequestMessage instantiates.
     */
    private Map<String, Class<? extends CommRequest>> objTypeReqClassMap;
    /**
     * Maps the objType string of an incoming message with statCode to the response event class;
     * many keys such as "gameMove" also appear in the request map, and statCode decides which map
     * is used.
     */
    private Map<String, Class<? extends CommResponse>> objTypeRespClassMap;
    /**
     * The thread running the comm manager, or null before the first start and after
     * stopCommManager; handleCommModelManagerEventQueue tests it for null and isAlive to decide
     * whether to start or stop communication.
     */
    private Thread commManagerThread;

    /**
     * Wires the default comm manager, an unbounded blocking event queue and the controller
     * factory, then builds both objType lookup maps once; they are not rebuilt afterwards.
     */
    public ClientManagerImpl() {
        this.setCommManager(new ClientCommManagerImpl());
        this.setEventQueue(new LinkedBlockingQueue<CommEvent>());
        this.setControllerFactory(new ClientControllerFactoryImpl());
        this.initObjtypeReqClassMap();
        this.initObjtypeRespClassMap();
    }

    /**
     * Each entry is made by constructing one instance and taking its runtime class, so every class
     * here is known to have an accessible no-argument constructor, which clazz.newInstance in
     * handleRequestMessage relies on.
     */
    private void initObjtypeReqClassMap() {
        Map<String, Class<? extends CommRequest>> objTypeClassMap = new HashMap<String, Class<? extends CommRequest>>();

        // (1) chatMesg
        objTypeClassMap.put("chatMesg", new ChatMesgRequest().getClass());
        // (2) deadStone
        objTypeClassMap.put("deadStone", new DeadStoneRequest().getClass());
        // (3) endGame
        objTypeClassMap.put("endGame", new EndGameRequest().getClass());
        // (4) endGameReqAns
        objTypeClassMap.put("endGameReqAns", new EndGameReqAnsRequest().getClass());
        // (5) endGameReqCancel
        objTypeClassMap.put("endGameReqCancel", new EndGameReqCancelRequest().getClass());
        // (6) endGameReq
        objTypeClassMap.put("endGameReq", new EndGameReqRequest().getClass());
        // (7) eventMesg
        objTypeClassMap.put("eventMesg", new EventMesgRequest().getClass());
        // (8) fixMoveReqAns
        objTypeClassMap.put("fixMoveReqAns", new FixMoveReqAnsRequest().getClass());
        // (9) fixMoveReqCancel
        objTypeClassMap.put("fixMoveReqCancel", new FixMoveReqCancelRequest().getClass());
        // (10) fixMoveReq
        objTypeClassMap.put("fixMoveReq", new FixMoveReqRequest().getClass());
        // (11) fixMove
        objTypeClassMap.put("fixMove", new FixMoveRequest().getClass());
        // (12) gameConfigAns
        objTypeClassMap.put("gameConfigAns", new GameConfigAnsRequest().getClass());
        // (13) gameConfig
        objTypeClassMap.put("gameConfig", new GameConfigRequest().getClass());
        // (14) gameMove
        objTypeClassMap.put("gameMove", new GameMoveRequest().getClass());
        // (15) gameReqAns
        objTypeClassMap.put("gameReqAns", new GameReqAnsRequest().getClass());
        // (16) gameReqCancel
        objTypeClassMap.put("gameReqCancel", new GameReqCancelRequest().getClass());
        // (17) gameReq
        objTypeClassMap.put("gameReq", new GameReqRequest().getClass());
        // (18) gotoMove
        objTypeClassMap.put("gotoMove", new GotoMoveRequest().getClass());
        // (19) nigiriReq
        objTypeClassMap.put("nigiriReq", new NigiriReqRequest().getClass());
        // (20) nigiriResult
        objTypeClassMap.put("nigiriResult", new NigiriResultRequest().getClass());
        // (21) nonTerritory
        objTypeClassMap.put("nonTerritory", new NonTerritoryRequest().getClass());
        // (22) quitConn
        objTypeClassMap.put("quitConn", new QuitConnRequest().getClass());
        // (23) roomReq
        objTypeClassMap.put("roomReq", new RoomReqRequest().getClass());
        // (24) roomReqAns
        objTypeClassMap.put("roomReqAns", new RoomReqAnsRequest().getClass());
        // (25) roomReqCancel
        objTypeClassMap.put("roomReqCancel", new RoomReqCancelRequest().getClass());
        // (26) sealMove
        objTypeClassMap.put("sealMove", new SealMoveRequest().getClass());
        // (27) sealMoveReq
        objTypeClassMap.put("sealMoveReq", new SealMoveReqRequest().getClass());
        // (28) startGame
        objTypeClassMap.put("startGame", new StartGameRequest().getClass());
        // (29) stopGame
        objTypeClassMap.put("stopGame", new StopGameRequest().getClass());
        // (30) stopGameReqAns
        objTypeClassMap.put("stopGameReqAns", new StopGameReqAnsRequest().getClass());
        // (31) stopGameReqCancel
        objTypeClassMap.put("stopGameReqCancel", new StopGameReqCancelRequest().getClass());
        // (32) stopGameReq
        objTypeClassMap.put("stopGameReq", new StopGameReqRequest().getClass());
        // (33) suspGame
        objTypeClassMap.put("suspGame", new SuspGameRequest().getClass());
        // (34) suspGameReqAns
        objTypeClassMap.put("suspGameReqAns", new SuspGameReqAnsRequest().getClass());
        // (35) suspGameReqCancel
        objTypeClassMap.put("suspGameReqCancel", new SuspGameReqCancelRequest().getClass());
        // (36) suspGameReq
        objTypeClassMap.put("suspGameReq", new SuspGameReqRequest().getClass());
        // (37) userStatus
        objTypeClassMap.put("userStatus", new UserStatusRequest().getClass());
        // (38) waitSealMove
        objTypeClassMap.put("waitSealMove", new WaitSealMoveRequest().getClass());

        this.setObjTypeReqClassMap(objTypeClassMap);

        // (39) waitStartGame
        objTypeClassMap.put("waitStartGame", new WaitStartGameRequest().getClass());

        // Stores the finished map, including the waitStartGame entry; the field and the local
        // variable refer to the same HashMap object.
        this.setObjTypeReqClassMap(objTypeClassMap);
    }

    /**
     * Built the same way as the request map; a key present in both maps yields a request or a
     * response event depending only on whether the message had statCode.
     */
    private void initObjtypeRespClassMap() {
        Map<String, Class<? extends CommResponse>> objTypeClassMap = new HashMap<String, Class<? extends CommResponse>>();

        // (1) clientAuth
        objTypeClassMap.put("clientAuth", new ClientAuthResponse().getClass());
        // (2) clientInfo
        objTypeClassMap.put("clientInfo", new ClientInfoResponse().getClass());
        // (3) compeInfo
        objTypeClassMap.put("compeInfo", new CompeInfoResponse().getClass());
        // (4) compeList
        objTypeClassMap.put("compeList", new CompeListResponse().getClass());
        // (5) createRoom
        objTypeClassMap.put("createRoom", new CreateRoomResponse().getClass());
        // (6) deadStone
        objTypeClassMap.put("deadStone", new DeadStoneResponse().getClass());
        // (7) deadStoneList
        objTypeClassMap.put("deadStoneList", new DeadStoneListResponse().getClass());
        // (8) endGame
        objTypeClassMap.put("endGame", new EndGameResponse().getClass());
        // (9) endGameReqAns
        objTypeClassMap.put("endGameReqAns", new EndGameReqAnsResponse().getClass());
        // (10) endGameReqCancel
        objTypeClassMap.put("endGameReqCancel", new EndGameReqCancelResponse().getClass());
        // (11) endGameReq
        objTypeClassMap.put("endGameReq", new EndGameReqResponse().getClass());
        // (12) fixMoveReqAns
        objTypeClassMap.put("fixMoveReqAns", new FixMoveReqAnsResponse().getClass());
        // (13) fixMoveReqCancel
        objTypeClassMap.put("fixMoveReqCancel", new FixMoveReqCancelResponse().getClass());
        // (14) fixMoveReq
        objTypeClassMap.put("fixMoveReq", new FixMoveReqResponse().getClass());
        // (15) gameBranchList
        objTypeClassMap.put("gameBranchList", new GameBranchListResponse().getClass());
        // (16) gameConfigAns
        objTypeClassMap.put("gameConfigAns", new GameConfigAnsResponse().getClass());
        // (17) gameConfig
        objTypeClassMap.put("gameConfig", new GameConfigResponse().getClass());
        // (18) gameList
        objTypeClassMap.put("gameList", new GameListResponse().getClass());
        // (19) gameMove
        objTypeClassMap.put("gameMove", new GameMoveResponse().getClass());
        // (20) gameMoveList
        objTypeClassMap.put("gameMoveList", new GameMoveListResponse().getClass());
        // (21) gameReqAns
        objTypeClassMap.put("gameReqAns", new GameReqAnsResponse().getClass());
        // (22) gameReqCancel
        objTypeClassMap.put("gameReqCancel", new GameReqCancelResponse().getClass());
        // (23) gameReq
        objTypeClassMap.put("gameReq", new GameReqResponse().getClass());
        // (24) gameStatus
        objTypeClassMap.put("gameStatus", new GameStatusResponse().getClass());
        // (25) gameWatchReq
        objTypeClassMap.put("gameWatchReq", new GameWatchReqResponse().getClass());
        // (26) gotoMove
        objTypeClassMap.put("gotoMove", new GotoMoveResponse().getClass());
        // (27) leaveRoom
        objTypeClassMap.put("leaveRoom", new LeaveRoomResponse().getClass());
        // (28) nigiriReqAns
        objTypeClassMap.put("nigiriReqAns", new NigiriReqAnsResponse().getClass());
        // (29) nonTerritory
        objTypeClassMap.put("nonTerritory", new NonTerritoryResponse().getClass());
        // (30) nonTerritoryList
        objTypeClassMap.put("nonTerritoryList", new NonTerritoryListResponse().getClass());
        // (31) quitConn
        objTypeClassMap.put("quitConn", new QuitConnResponse().getClass());
        // (32) restartGameReq
        objTypeClassMap.put("restartGameReq", new RestartGameReqResponse().getClass());
        // (33) roomInfo
        objTypeClassMap.put("roomInfo", new RoomInfoResponse().getClass());
        // (34) roomList
        objTypeClassMap.put("roomList", new RoomListResponse().getClass());
        // (35) roomReq
        objTypeClassMap.put("roomReq", new RoomReqResponse().getClass());
        // (36) roomReqAns
        objTypeClassMap.put("roomReqAns", new RoomReqAnsResponse().getClass());
        // (37) roomReqCancel
        objTypeClassMap.put("roomReqCancel", new RoomReqCancelResponse().getClass());
        // (38) sealMove
        objTypeClassMap.put("sealMove", new SealMoveResponse().getClass());
        // (39) sessionInfo
        objTypeClassMap.put("sessionInfo", new SessionInfoResponse().getClass());
        // (40) startGame
        objTypeClassMap.put("startGame", new StartGameResponse().getClass());
        // (41) stopGame
        objTypeClassMap.put("stopGame", new StopGameResponse().getClass());
        // (42) stopGameReqAns
        objTypeClassMap.put("stopGameReqAns", new StopGameReqAnsResponse().getClass());
        // (43) stopGameReqCancel
        objTypeClassMap.put("stopGameReqCancel", new StopGameReqCancelResponse().getClass());
        // (44) stopGameReq
        objTypeClassMap.put("stopGameReq", new StopGameReqResponse().getClass());
        // (45) suspGame
        objTypeClassMap.put("suspGame", new SuspGameResponse().getClass());
        // (46) suspGameReqAns
        objTypeClassMap.put("suspGameReqAns", new SuspGameReqAnsResponse().getClass());
        // (47) suspGameReqCancel
        objTypeClassMap.put("suspGameReqCancel", new SuspGameReqCancelResponse().getClass());
        // (48) suspGameReq
        objTypeClassMap.put("suspGameReq", new SuspGameReqResponse().getClass());
        // (49) userInfo
        objTypeClassMap.put("userInfo", new UserInfoResponse().getClass());
        // (50) userList
        objTypeClassMap.put("userList", new UserListResponse().getClass());

        this.setObjTypeRespClassMap(objTypeClassMap);
    }

    /**
     * Must be called with the monitor held, which both callers do inside synchronized (this); an
     * interrupt is swallowed, so the caller simply carries on as if it had been woken.
     */
    private synchronized void sleep() {
        try {
            wait();
        } catch (InterruptedException e) {
        }
    }

    /**
     * Wakes every thread waiting in sleep; it takes the monitor, so it cannot fire between a
     * caller's empty-queue check and its wait, and that closes the gap where a wakeup could be
     * lost.
     */
    private synchronized void wakeUp() {
        notifyAll();
    }

    /**
     * Queues an event from any thread and wakes the loop so it is dispatched on the next pass;
     * when the queue rejects it, the event is only logged and is not retried.
     */
    @Override
    public void addEvent(CommEvent event) {
        if (this.getEventQueue().offer(event)) {
            this.wakeUp();
        } else {
            if (log.isErrorEnabled()) {
                log.error("Failed to add comm event to queue. " + " object type: "
                        + event.getObjectType());
            }
        }
    }

    /**
     * Moves every event the comm manager produced into this class's own queue, so that
     * handleEventQueue dispatches them in the same order and way as events parsed from messages;
     * an event the queue rejects is logged and dropped.
     */
    private void handleCommManagerEventQueue() {
        CommEvent event = null;

        while ((event = this.getCommManager().getEventQueue().poll()) != null) {
            if (!this.getEventQueue().offer(event)) {
                if (log.isErrorEnabled()) {
                    log.error("Failed to add communication event to queue. "
                            + " class: " + event.getClass().getName());
                }
            }
        }
    }

    /**
     * Turns a message that carried statCode into a CommResponse. The steps are: look up the class
     * for objType, instantiate it, read the mandatory reqId, check cmd with isValidCommand, copy
     * the fields in, then queue the event. Any failing step logs and drops the message. Example:
     * objType "gameMove", reqId 5 and statCode 0 yield a GameMoveResponse with reqId 5 and
     * statCode 0.
     */
    private void handleResponseMessage(Message message, String objType, String cmd, int statCode) {

        Class<? extends CommResponse> clazz = this.getObjTypeRespClassMap().get(objType);
        if (clazz != null) {
            CommResponse respEvent = null;
            int reqId = -1;

            try {
                respEvent = clazz.newInstance();
            } catch (Exception e) {
                if (log.isErrorEnabled()) {
                    log.error("Failed to create response event instance." + " object type: "
                            + objType + ", class: " + clazz.getName(), e);
                }
                // Stops at this point so that a message whose class cannot be instantiated never
                // reaches the queue half built.
                return;
            }

            try {
                // JSON形式へ変換
                JSONObject jsonObj = (JSONObject) message.getMessageAsJson();
                // リクエストID
                reqId = jsonObj.getInt("reqId");

            } catch (JSONException e) {
                if (log.isWarnEnabled()) {
                    log.warn("No request ID response message. " + message.getMessageAsString());
                }
                return;
            }

            // The event class itself decides which cmd values are valid for its objType; an
            // unknown command is logged and discarded without being queued.
            if (!respEvent.isValidCommand(cmd)) {
                if (log.isErrorEnabled()) {
                    log.error("Invalid response command. " + " object type: " + objType
                            + ", command: " + cmd);
                }
                return;
            }

            respEvent.setObjectType(objType);
            respEvent.setCmd(cmd);
            respEvent.setStatCode(statCode);
            respEvent.setReqId(reqId);
            // Keeps the raw message on the event so that controllers can read fields beyond the
            // ones copied here.
            respEvent.setSourceMessage(message);

            if (!this.getEventQueue().offer(respEvent)) {
                if (log.isErrorEnabled()) {
                    log.error("Failed to add response event to queue. " + " object type: "
                            + objType + ", command: " + cmd + ", stat code: " + statCode
                            + ", message: " + message.getMessageAsString());
                }
                return;
            }
        } else {
            if (log.isWarnEnabled()) {
                log.warn("Invalid response object type. " + objType);
            }
        }
    }

    /**
     * Builds a CommRequest from a message without statCode, in the same way as
     * handleResponseMessage, except that reqId is read before the class lookup and no status code
     * is set. A missing reqId, an unknown objType, a failed instantiation or an invalid cmd each
     * log and drop the message.
     */
    private void handleRequestMessage(Message message, String objType, String cmd) {

        // JSONObject
        JSONObject jsonObj = (JSONObject) message.getMessageAsJson();
        int reqId = -1;
        try {
            reqId = jsonObj.getInt("reqId");
        } catch (JSONException e) {
            if (log.isWarnEnabled()) {
                log.warn("No request ID received request message. "
                        + message.getMessageAsString());
            }
            return;
        }

        // A null result means objType is not a known request type; the else branch below only logs
        // a warning.
        Class<? extends CommRequest> clazz = this.getObjTypeReqClassMap().get(objType);
        if (clazz != null) {
            CommRequest reqEvent = null;
            try {
                reqEvent = clazz.newInstance();
            } catch (Exception e) {
                if (log.isErrorEnabled()) {
                    log.error("Failed to create request event instance." + " object type: "
                            + objType + ", class: " + clazz.getName(), e);
                }
                return;
            }

            if (!reqEvent.isValidCommand(cmd)) {
                if (log.isErrorEnabled()) {
                    log.error("Invalid request command. " + " object type: " + objType
                            + ", command: " + cmd);
                }
                return;
            }

            reqEvent.setObjectType(objType);
            reqEvent.setCmd(cmd);
            reqEvent.setReqId(reqId);
            reqEvent.setSourceMessage(message);

            if (!this.getEventQueue().offer(reqEvent)) {
                if (log.isErrorEnabled()) {
                    log.error("Failed to add request event to queue. " + " object type: "
                            + objType + ", command: " + cmd + ", request ID: " + reqId
                            + ", message: " + message.getMessageAsString());
                }
                return;
            }
        } else {
            if (log.isWarnEnabled()) {
                log.warn("Invalid request object type. " + objType);
            }
        }
    }

    /**
     * Drains everything the receiver has queued and routes each message by the presence of
     * statCode. A message missing objType or cmd is logged and skipped with continue, so one bad
     * message does not stop the rest of the queue.
     */
    private void handleReceivedMessageQueue() {

        Receiver receiver = this.getCommManager().getReceiver();

        Message message = null;
        while ((message = receiver.getReceivedQueue().poll()) != null) {
            // JSONObject
            JSONObject jsonObj = (JSONObject) message.getMessageAsJson();
            // ステータスコード(statCodeの有無でRequestかResponseか判断)
            boolean hasStatCode = false;
            int statCode = -1;
            try {
                // getInt throws JSONException when the field is absent or not numeric; that is
                // caught and ignored, and hasStatCode stays false, so the message is treated as a
                // request.
                statCode = jsonObj.getInt("statCode");
                hasStatCode = true;
            } catch (JSONException e) {
            }

            String objType = null;
            try {
                objType = jsonObj.getString("objType");
            } catch (JSONException e) {
                if (log.isWarnEnabled()) {
                    log.warn("No object type received message. "
                            + message.getMessageAsString());
                }
                continue;
            }

            String cmd = null;
            try {
                cmd = jsonObj.getString("cmd");
            } catch (JSONException e) {
                if (log.isWarnEnabled()) {
                    log
                            .warn("No command received message. " + message.getMessageAsString());
                }
                continue;
            }

            // Response Message かRequest Messageか判定
            if (hasStatCode) {
                // Only messages with a readable integer statCode take this path; for example
                // {"objType":"roomReq","cmd":…,"reqId":3,"statCode":0} becomes a RoomReqResponse,
                // while the same message without statCode becomes a RoomReqRequest.
                this.handleResponseMessage(message, objType, cmd, statCode);
            } else {
                this.handleRequestMessage(message, objType, cmd);
            }
        }
    }

    /**
     * Dispatches queued events one at a time. For each event it takes a runner for its objType,
     * gives the controller the event, the command and the model manager, runs it on a new thread
     * and waits for that thread to finish. As a result, controllers never run concurrently with
     * each other or with the rest of the loop. Events without an objType, or with no runner for
     * it, are logged and skipped.
     */
    private void handleEventQueue() {
        CommEvent event = null;

        while ((event = this.getEventQueue().poll()) != null) {
            if (event.getObjectType() == null) {
                if (log.isWarnEnabled()) {
                    log.warn("No object type communication event." + " class: "
                            + event.getClass().getName());
                }
                continue;
            }

            ClientControllerRunner runner = this.getControllerFactory().getRunner(
                    event.getObjectType());
            if (runner != null) {
                // The event must be handed over before the thread starts, because the controller
                // reads it while running.
                runner.getController().setEvent(event);

                // Only CommRequest and CommResponse carry cmd; any other CommEvent type reaches
                // the runner without a command being set.
                if (event instanceof CommRequest) {
                    runner.setCommand(((CommRequest) event).getCmd());
                } else if (event instanceof CommResponse) {
                    runner.setCommand(((CommResponse) event).getCmd());
                }

                runner.getController().setModelManager(this.application.getModelManager());

                Thread runnerThread = new Thread(runner);
                runnerThread.start();
                if (log.isInfoEnabled()) {
                    log.info("Client controller runner started." + " controller: "
                            + runner.getController().getClass().getName());
                }

                // コントローラの処理完了を待ってからRunnerをプールへ返却
                try {
                    // Waiting here keeps dispatch in queue order and makes sure the runner has
                    // finished before it goes back to the pool. On interrupt the method returns,
                    // and any events still queued wait for the next pass of run.
                    runnerThread.join();
                } catch (InterruptedException e) {
                    return;
                }

                this.getControllerFactory().returnRunner(runner);
            } else {
                if (log.isErrorEnabled()) {
                    log.error("Failed to get client controller runner." + " object type: "
                            + event.getObjectType() + " class: " + event.getClass().getName());
                }
            }
        }
    }

    /**
     * Turns the events the communication model produced into outgoing messages. A
     * ClientInfoRequest first starts the communication thread when it is not running and then is
     * sent like any other event. A DisconnectRequest stops a running thread and ends this pass;
     * when no thread is running, the DisconnectRequest is skipped without being sent.
     */
    private void handleCommModelManagerEventQueue() {
        Queue<CommEvent> commEventQueue =
                this.getApplication().getModelManager().getCommModelManager().getEventQueue();
        CommEvent event = null;
        while ((event = commEventQueue.poll()) != null) {
            if (event instanceof ClientInfoRequest) {
                // A null thread or one that has ended both count as not running, so the thread is
                // started again here after stopCommManager has cleared it.
                if (null == this.getCommManagerThread() || !this.getCommManagerThread().isAlive()) {
                    // 通信スレッドが動いていなければ起動し、通信イベントが届くまで待機
                    this.startCommManager();

                    // The check and the wait share the monitor with wakeUp, so the notification
                    // sent by update when the comm manager reports an event cannot fall between
                    // them; if an event already arrived, the wait is skipped.
                    synchronized (this) {
                        if (this.getCommManager().getEventQueue().peek() == null) {
                            this.sleep();
                        }
                    }
                }
            } else if (event instanceof DisconnectRequest) {
                if (null != this.getCommManagerThread() && this.getCommManagerThread().isAlive()) {
                    // Stops at this point so that events queued after the disconnect are not sent
                    // over a connection that has just been closed; they stay in the model queue
                    // for a later pass.
                    this.stopCommManager();
                    // 切断要求が来たら、それ以上キューは処理しない
                    return;
                }
                continue;
            }
            // Every other event, including the ClientInfoRequest that reached this point, is
            // serialized through toJsonObject into a fresh Message and queued on the sender.
            Message message = this.getCommManager().getMessageInstance();
            message.setMessage(event.toJsonObject());
            this.getCommManager().getSender().addMessage(message);
            if (log.isDebugEnabled()) {
                // The string form is only built for logging, so the conversion happens only when
                // debug logging is on.
                message.convertJsonToString();
                log.debug("Message added to send queue. " + message.getMessageAsString());
            }
        }
    }

    /**
     * True only when all four queues the loop drains are empty: the comm manager's events, the
     * received messages, this class's own events and the communication model's events. A single
     * waiting item keeps the loop from sleeping.
     */
    private boolean isEventEmpty() {
        return (this.getCommManager().getEventQueue().peek() == null)
                && (this.getCommManager().getReceiver().getReceivedQueue().peek() == null)
                && (this.getEventQueue().peek() == null)
                && (this.getApplication().getModelManager().getCommModelManager().getEventQueue()
                        .peek() == null);
    }

    /*************
     * * Override *
     *************/
    @Override
    public void run() {
        // Registering as an observer here, rather than in the constructor, means that comm manager
        // notifications only wake the loop once run has started.
        this.getCommManager().addObserver(this);
        // The loop has no exit condition, so the thread that calls run stays in it for the rest of
        // its life.
        while (true) {
            // The stages run in this order. Comm manager events and newly parsed messages are
            // queued first, so handleEventQueue dispatches them in the same pass. Outgoing events
            // from the model are sent last.
            this.handleCommManagerEventQueue();
            this.handleReceivedMessageQueue();
            this.handleEventQueue();
            this.handleCommModelManagerEventQueue();
            // The empty check is made with the monitor held, for the same lost-wakeup reason as in
            // handleCommModelManagerEventQueue.
            synchronized (this) {
                if (this.isEventEmpty()) {
                    this.sleep();
                }
            }
        }
    }

    /**
     * Any notification from the comm manager or from a CommModelManager wakes the loop, whatever
     * the argument; other observables are ignored.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof ClientCommManager) {
            this.wakeUp();
        } else if (o instanceof CommModelManager) {
            this.wakeUp();
        }
    }

    /**
     * Creates a new thread on each call and replaces the stored reference, so callers check that
     * no thread is alive before calling, as handleCommModelManagerEventQueue does.
     */
    @Override
    public void startCommManager() {
        Thread commManagerThread = new Thread(this.getCommManager());
        commManagerThread.setName("commManager");
        this.setCommManagerThread(commManagerThread);
        commManagerThread.start();
        if (log.isInfoEnabled()) {
            log.info("Start communication.");
        }
    }

    /**
     * Expects a thread started by startCommManager. It asks the comm manager to stop, waits for
     * the thread to end and then clears the reference, which lets the next ClientInfoRequest start
     * communication again. If the wait is interrupted, the reference is cleared anyway.
     */
    @Override
    public void stopCommManager() {
        this.getCommManager().stop();
        try {
            this.getCommManagerThread().join();
        } catch (InterruptedException e) {
        }
        this.setCommManagerThread(null);
        if (log.isInfoEnabled()) {
            log.info("Stop communication.");
        }
    }

    /*********************
     * * getter / setter *
     *********************/
    @Override
    public ClientApplication getApplication() {
        return this.application;
    }

    @Override
    public void setApplication(ClientApplication application) {
        this.application = application;
    }

    @Override
    public ClientCommManager getCommManager() {
        return this.commManager;
    }

    public void setCommManager(ClientCommManager commManager) {
        this.commManager = commManager;
    }

    @Override
    public Queue<CommEvent> getEventQueue() {
        return this.eventQueue;
    }

    public void setEventQueue(Queue<CommEvent> eventQueue) {
        this.eventQueue = eventQueue;
    }

    public ClientControllerFactory getControllerFactory() {
        return this.controllerFactory;
    }

    public void setControllerFactory(ClientControllerFactory controllerFactory) {
        this.controllerFactory = controllerFactory;
    }

    public Map<String, Class<? extends CommRequest>> getObjTypeReqClassMap() {
        return this.objTypeReqClassMap;
    }

    public void setObjTypeReqClassMap(
            Map<String, Class<? extends CommRequest>> objTypeReqClassMap) {
        this.objTypeReqClassMap = objTypeReqClassMap;
    }

    public Map<String, Class<? extends CommResponse>> getObjTypeRespClassMap() {
        return this.objTypeRespClassMap;
    }

    public void setObjTypeRespClassMap(
            Map<String, Class<? extends CommResponse>> objTypeRespClassMap) {
        this.objTypeRespClassMap = objTypeRespClassMap;
    }

    private Thread getCommManagerThread() {
        return this.commManagerThread;
    }

    private void setCommManagerThread(Thread commManagerThread) {
        this.commManagerThread = commManagerThread;
    }
}
