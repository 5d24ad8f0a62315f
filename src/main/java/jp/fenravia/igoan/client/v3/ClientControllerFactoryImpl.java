/*
 * Hands out a runner with a controller attached for a given object type string, and takes both
 * back for reuse. The constructor creates a runner pool, a controller pool, a map from object type
 * to controller class and the reverse of that map. getRunner resolves the class, then takes an
 * idle runner from the runner pool or makes one. It also takes an idle controller of that type
 * from the controller pool or instantiates and initialises one, and attaches it to the runner.
 * returnRunner cleans the controller and files it under the type found through the reverse map,
 * then detaches it and pools the runner. The command to run is not set here, so the caller sets it
 * on the returned runner.
 */
package jp.fenravia.igoan.client.v3;

import java.util.HashMap;
import java.util.Map;

import jp.fenravia.igoan.client.ClientControllerFactory;
import jp.fenravia.igoan.client.ClientControllerPool;
import jp.fenravia.igoan.client.ClientControllerRunner;
import jp.fenravia.igoan.client.ClientControllerRunnerPool;
import jp.fenravia.igoan.client.controller.ClientController;
import jp.fenravia.igoan.client.v3.controller.ChatMesgController;
import jp.fenravia.igoan.client.v3.controller.ClientAuthController;
import jp.fenravia.igoan.client.v3.controller.ClientInfoController;
import jp.fenravia.igoan.client.v3.controller.CompeInfoController;
import jp.fenravia.igoan.client.v3.controller.CompeListController;
import jp.fenravia.igoan.client.v3.controller.ConnFailedController;
import jp.fenravia.igoan.client.v3.controller.CreateRoomController;
import jp.fenravia.igoan.client.v3.controller.DeadStoneController;
import jp.fenravia.igoan.client.v3.controller.DeadStoneListController;
import jp.fenravia.igoan.client.v3.controller.EndGameController;
import jp.fenravia.igoan.client.v3.controller.EndGameReqAnsController;
import jp.fenravia.igoan.client.v3.controller.EndGameReqCancelController;
import jp.fenravia.igoan.client.v3.controller.EndGameReqController;
import jp.fenravia.igoan.client.v3.controller.EventMesgController;
import jp.fenravia.igoan.client.v3.controller.FixMoveController;
import jp.fenravia.igoan.client.v3.controller.FixMoveReqAnsController;
import jp.fenravia.igoan.client.v3.controller.FixMoveReqCancelController;
import jp.fenravia.igoan.client.v3.controller.FixMoveReqController;
import jp.fenravia.igoan.client.v3.controller.GameBranchListController;
import jp.fenravia.igoan.client.v3.controller.GameConfigAnsController;
import jp.fenravia.igoan.client.v3.controller.GameConfigController;
import jp.fenravia.igoan.client.v3.controller.GameListController;
import jp.fenravia.igoan.client.v3.controller.GameMoveController;
import jp.fenravia.igoan.client.v3.controller.GameMoveListController;
import jp.fenravia.igoan.client.v3.controller.GameReqAnsController;
import jp.fenravia.igoan.client.v3.controller.GameReqCancelController;
import jp.fenravia.igoan.client.v3.controller.GameReqController;
import jp.fenravia.igoan.client.v3.controller.GameStatusController;
import jp.fenravia.igoan.client.v3.controller.GameWatchReqController;
import jp.fenravia.igoan.client.v3.controller.GotoMoveController;
import jp.fenravia.igoan.client.v3.controller.LeaveRoomController;
import jp.fenravia.igoan.client.v3.controller.LostConnController;
import jp.fenravia.igoan.client.v3.controller.NewConnController;
import jp.fenravia.igoan.client.v3.controller.NigiriReqAnsController;
import jp.fenravia.igoan.client.v3.controller.NigiriReqController;
import jp.fenravia.igoan.client.v3.controller.NigiriResultController;
import jp.fenravia.igoan.client.v3.controller.NonTerritoryController;
import jp.fenravia.igoan.client.v3.controller.NonTerritoryListController;
import jp.fenravia.igoan.client.v3.controller.QuitConnController;
import jp.fenravia.igoan.client.v3.controller.RestartGameReqController;
import jp.fenravia.igoan.client.v3.controller.RoomInfoController;
import jp.fenravia.igoan.client.v3.controller.RoomListController;
import jp.fenravia.igoan.client.v3.controller.RoomReqAnsController;
import jp.fenravia.igoan.client.v3.controller.RoomReqCancelController;
import jp.fenravia.igoan.client.v3.controller.RoomReqController;
import jp.fenravia.igoan.client.v3.controller.SealMoveController;
import jp.fenravia.igoan.client.v3.controller.SealMoveReqController;
import jp.fenravia.igoan.client.v3.controller.SessionInfoController;
import jp.fenravia.igoan.client.v3.controller.StartGameController;
import jp.fenravia.igoan.client.v3.controller.StopGameController;
import jp.fenravia.igoan.client.v3.controller.StopGameReqAnsController;
import jp.fenravia.igoan.client.v3.controller.StopGameReqCancelController;
import jp.fenravia.igoan.client.v3.controller.StopGameReqController;
import jp.fenravia.igoan.client.v3.controller.SuspGameController;
import jp.fenravia.igoan.client.v3.controller.SuspGameReqAnsController;
import jp.fenravia.igoan.client.v3.controller.SuspGameReqCancelController;
import jp.fenravia.igoan.client.v3.controller.SuspGameReqController;
import jp.fenravia.igoan.client.v3.controller.UserInfoController;
import jp.fenravia.igoan.client.v3.controller.UserListController;
import jp.fenravia.igoan.client.v3.controller.UserStatusController;
import jp.fenravia.igoan.client.v3.controller.WaitSealMoveController;
import jp.fenravia.igoan.client.v3.controller.WaitStartGameController;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClientControllerFactoryImpl implements ClientControllerFactory {
	private static final Logger log = LoggerFactory.getLogger(ClientControllerFactoryImpl.class);

	private ClientControllerRunnerPool runnerPool;
	private ClientControllerPool controllerPool;
	/**
	 * Fixed set of supported object types; getRunner rejects any type that is missing here.
	 */
	private Map<String, Class<? extends ClientController>> objTypeClassMap;
	/**
	 * Reverse of objTypeClassMap, keyed by the controller's exact runtime class; returnRunner uses
	 * it to find which per-type pool a controller goes back into.
	 */
	private Map<Class<? extends ClientController>, String> classObjTypeMap;

	public ClientControllerFactoryImpl() {
		setRunnerPool(new ClientControllerRunnerPoolImpl());
		setControllerPool(new ClientControllerPoolImpl());
		// The forward map is built first because initClassObjTypeMap derives the reverse map from
		// it.
		initObjTypeClassMap();
		initClassObjTypeMap();
	}

	/**
	 * オブジェクトタイプとクラスタイプのマップを初期化する。
	 */
	private void initObjTypeClassMap() {
		Map<String, Class<? extends ClientController>> objTypeClassMap
								= new HashMap<String, Class<? extends ClientController>>();
		// Each entry creates a throwaway controller only to read its class. So every listed
		// controller's no-argument constructor runs once while the factory is built, and an
		// exception from any of them escapes the factory constructor. A repeated key would replace
		// the earlier class.
		objTypeClassMap.put("chatMesg", new ChatMesgController().getClass());
		objTypeClassMap.put("clientAuth", new ClientAuthController().getClass());
		objTypeClassMap.put("clientInfo", new ClientInfoController().getClass());
		objTypeClassMap.put("compeInfo", new CompeInfoController().getClass());
		objTypeClassMap.put("compeList", new CompeListController().getClass());
		objTypeClassMap.put("connFailed", new ConnFailedController().getClass());
		objTypeClassMap.put("createRoom", new CreateRoomController().getClass());
		objTypeClassMap.put("deadStone", new DeadStoneController().getClass());
		objTypeClassMap.put("deadStoneList", new DeadStoneListController().getClass());
		objTypeClassMap.put("endGame", new EndGameController().getClass());
		objTypeClassMap.put("endGameReqAns", new EndGameReqAnsController().getClass());
		objTypeClassMap.put("endGameReqCancel", new EndGameReqCancelController().getClass());
		objTypeClassMap.put("endGameReq", new EndGameReqController().getClass());
		objTypeClassMap.put("eventMesg", new EventMesgController().getClass());
		objTypeClassMap.put("fixMoveReqAns", new FixMoveReqAnsController().getClass());
		objTypeClassMap.put("fixMoveReqCancel", new FixMoveReqCancelController().getClass());
		objTypeClassMap.put("fixMoveReq", new FixMoveReqController().getClass());
		objTypeClassMap.put("fixMove", new FixMoveController().getClass());
		objTypeClassMap.put("gameConfigAns", new GameConfigAnsController().getClass());
		objTypeClassMap.put("gameConfig", new GameConfigController().getClass());
		objTypeClassMap.put("gameList", new GameListController().getClass());
		objTypeClassMap.put("gameMove", new GameMoveController().getClass());
		objTypeClassMap.put("gameMoveList", new GameMoveListController().getClass());
		objTypeClassMap.put("gameBranchList", new GameBranchListController().getClass());
		objTypeClassMap.put("gameReqAns", new GameReqAnsController().getClass());
		objTypeClassMap.put("gameReqCancel", new GameReqCancelController().getClass());
		objTypeClassMap.put("gameReq", new GameReqController().getClass());
		objTypeClassMap.put("gameStatus", new GameStatusController().getClass());
		objTypeClassMap.put("gameWatchReq", new GameWatchReqController().getClass());
		objTypeClassMap.put("gotoMove", new GotoMoveController().getClass());
		objTypeClassMap.put("leaveRoom", new LeaveRoomController().getClass());
		objTypeClassMap.put("lostConn", new LostConnController().getClass());
		objTypeClassMap.put("newConn", new NewConnController().getClass());
		objTypeClassMap.put("nigiriReq", new NigiriReqController().getClass());
		objTypeClassMap.put("nigiriReqAns", new NigiriReqAnsController().getClass());
		objTypeClassMap.put("nigiriResult", new NigiriResultController().getClass());
		objTypeClassMap.put("nonTerritory", new NonTerritoryController().getClass());
		objTypeClassMap.put("nonTerritoryList", new NonTerritoryListController().getClass());
		objTypeClassMap.put("quitConn", new QuitConnController().getClass());
		objTypeClassMap.put("restartGameReq", new RestartGameReqController().getClass());
		objTypeClassMap.put("roomInfo", new RoomInfoController().getClass());
		objTypeClassMap.put("roomList", new RoomListController().getClass());
		objTypeClassMap.put("roomReq", new RoomReqController().getClass());
		objTypeClassMap.put("roomReqAns", new RoomReqAnsController().getClass());
		objTypeClassMap.put("roomReqCancel", new RoomReqCancelController().getClass());
		objTypeClassMap.put("sealMove", new SealMoveController().getClass());
		objTypeClassMap.put("sealMoveReq", new SealMoveReqController().getClass());
		objTypeClassMap.put("sessionInfo", new SessionInfoController().getClass());
		objTypeClassMap.put("startGame", new StartGameController().getClass());
		objTypeClassMap.put("stopGame", new StopGameController().getClass());
		objTypeClassMap.put("stopGameReqAns", new StopGameReqAnsController().getClass());
		objTypeClassMap.put("stopGameReqCancel", new StopGameReqCancelController().getClass());
		objTypeClassMap.put("stopGameReq", new StopGameReqController().getClass());
		objTypeClassMap.put("suspGame", new SuspGameController().getClass());
		objTypeClassMap.put("suspGameReqAns", new SuspGameReqAnsController().getClass());
		objTypeClassMap.put("suspGameReqCancel", new SuspGameReqCancelController().getClass());
		objTypeClassMap.put("suspGameReq", new SuspGameReqController().getClass());
		objTypeClassMap.put("userInfo", new UserInfoController().getClass());
		objTypeClassMap.put("userList", new UserListController().getClass());
		objTypeClassMap.put("userStatus", new UserStatusController().getClass());
		objTypeClassMap.put("waitSealMove", new WaitSealMoveController().getClass());
		objTypeClassMap.put("waitStartGame", new WaitStartGameController().getClass());
		// The finished map replaces any existing one as a whole rather than being merged into it.
		setObjTypeClassMap(objTypeClassMap);
	}

	/**
	 * クラスタイプとオブジェクトタイプのマップを初期化する。
	 */
	private void initClassObjTypeMap() {
		// Only reached when the forward map is absent; with the constructor's call order it is
		// already set, so this guard matters only if the two init calls are reordered.
		if (getObjTypeClassMap() == null) {
			initObjTypeClassMap();
		}
		Map<String, Class<? extends ClientController>> objTypeClassMap = getObjTypeClassMap();

		// マップの逆マップを作成
		Map<Class<? extends ClientController>, String> classObjTypeMap 
							= new HashMap<Class<? extends ClientController>, String>();
		// Each class is listed under one type, so the inversion loses nothing; if two types ever
		// shared a class, only one of them would survive as the reverse entry, depending on
		// HashMap iteration order.
		for (String objType : objTypeClassMap.keySet()) {
			classObjTypeMap.put(objTypeClassMap.get(objType), objType);
		}
		setClassObjTypeMap(classObjTypeMap);
	}

	/* (非 Javadoc)
	 * @see jp.fenravia.igoan.client.ClientControllerFactory#getRunner(java.lang.String)
	 */
	@Override
	public ClientControllerRunner getRunner(String objType) {
		// オブジェクトタイプからクラスタイプを取得
		Class<? extends ClientController> clazz = getObjTypeClassMap().get(objType);
		// An unknown type, including null, returns null before either pool is touched, so callers
		// must check the result.
		if (clazz == null) {
			if (log.isErrorEnabled()) {
				log.error("Invalid controller object type. " + objType);
			}
			return null;
		}

		// 再利用可能な実行クラスを取得
		ClientControllerRunner runner = getRunnerPool().getRunner();
		// The runner pool returns null when it is empty, so runners are created on demand and any
		// runner can serve any object type.
		if (runner == null) {
			// 新規に実行クラスインスタンスを作成
			runner = new ClientControllerRunnerImpl();
		}

		// 再利用可能なコントローラークラスを取得
		ClientController controller = getControllerPool().getController(objType);
		// Controllers are pooled per object type, so a pooled controller is only reused for the
		// type it was created for.
		if (controller == null) {
			// 新規にコントローラークラスインスタンスを取得
			try {
				// newInstance needs an accessible no-argument constructor; reflection failures and
				// anything thrown by init are caught together, logged and turned into a null
				// result.
				controller = clazz.newInstance();
				// init runs only on fresh instances; pooled ones were reset by clean in
				// returnRunner instead.
				controller.init();
			} catch (Exception e) {
				if (log.isErrorEnabled()) {
					log.error("Failed to create client controller instance."
							+ " object type: " + objType
							+ ", class: " + clazz.getName(), e);
				}
				return null;
			}
		}

		// コントローラークラスを実行クラスにセット
		runner.setController(controller);
		// A reused runner may still carry finished as true and its previous command, because
		// returnRunner clears neither; finished is reset here, while the command is left to the
		// caller.
		runner.setFinished(false);

		if (log.isDebugEnabled()) {
			log.debug("Client controller runner got from factory."
						+ " object type: " + objType
						+ ", class: " + clazz.getName());
		}
		// 実行クラスを返す
		return runner;
	}

	/* (非 Javadoc)
	 * @see jp.fenravia.igoan.client.ClientControllerFactory#returnRunner(jp.fenravia.igoan.client.ClientControllerRunner)
	 */
	@Override
	public void returnRunner(ClientControllerRunner runner) {
		// A null runner is a no-op, so nothing is pooled for it.
		if (runner == null) {
			return;
		}

		ClientController controller = runner.getController();
		if (controller != null) {
			// コントローラーがある場合

			// オブジェクトタイプを取得
			String objType = getClassObjTypeMap().get(controller.getClass());
			// The lookup uses the exact runtime class, so a controller whose class is not in the
			// map, such as a subclass of a listed one, is logged and left out of the pool while
			// the runner is still pooled.
			if (objType != null) {
				// コントローラークラスをプールに戻す
				controller.clean();
				// clean runs before pooling, so the next getRunner for this type receives a reset
				// controller without another init.
				getControllerPool().addController(objType, controller);

				if (log.isDebugEnabled()) {
					log.debug("Client controller returned to pool."
							+ " object type: " + objType
							+ ", class: " + controller.getClass().getName());
				}
			} else {
				if (log.isWarnEnabled()) {
					log.warn("Invalid controller class. "
								+ controller.getClass().getName());
				}
			}
		}

		// 実行クラスを再利用のためにプールに戻す
		runner.setController(null);
		// The controller is detached first so an idle runner in the pool holds no controller;
		// runners are pooled without a type.
		getRunnerPool().addRunner(runner);

		if (log.isDebugEnabled()) {
			log.debug("Client controller runner returned to pool.");
		}
	}

	public ClientControllerRunnerPool getRunnerPool() {
		return runnerPool;
	}

	public void setRunnerPool(ClientControllerRunnerPool runnerPool) {
		this.runnerPool = runnerPool;
	}

	public ClientControllerPool getControllerPool() {
		return controllerPool;
	}

	/**
	 * Replacing the pool discards the controllers held by the old one.
	 */
	public void setControllerPool(ClientControllerPool controllerPool) {
		this.controllerPool = controllerPool;
	}

	public Map<String, Class<? extends ClientController>> getObjTypeClassMap() {
		return objTypeClassMap;
	}

	/**
	 * Replacing this map does not rebuild classObjTypeMap, so the two maps stay in step only if
	 * the caller also sets the reverse map.
	 */
	public void setObjTypeClassMap(Map<String, Class<? extends ClientController>> objTypeClassMap) {
		this.objTypeClassMap = objTypeClassMap;
	}

	public Map<Class<? extends ClientController>, String> getClassObjTypeMap() {
		return classObjTypeMap;
	}

	public void setClassObjTypeMap(
			Map<Class<? extends ClientController>, String> classObjTypeMap) {
		this.classObjTypeMap = classObjTypeMap;
	}

}
