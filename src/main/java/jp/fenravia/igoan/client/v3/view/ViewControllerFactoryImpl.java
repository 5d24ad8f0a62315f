/*
 * Turns a controller name into a ready-to-run runner by pairing a pooled or newly built runner
 * with a pooled or newly built controller, and takes both back for reuse. The constructor builds
 * two pools and a fixed name-to-class table, then inverts that table so a returned controller's
 * class leads back to its name. getRunner looks the class up by name, takes a runner from the
 * runner pool and a controller from the controller pool keyed by that name, and creates either one
 * when its pool is empty. returnRunner cleans the controller, files it under the same name and
 * recycles the detached runner, so an instance is reused only after it passes through
 * returnRunner.
 */
package jp.fenravia.igoan.client.v3.view;

import java.util.HashMap;
import java.util.Map;

import jp.fenravia.igoan.client.v3.view.controller.AddDialogController;
import jp.fenravia.igoan.client.v3.view.controller.AddRoomReqDialogController;
import jp.fenravia.igoan.client.v3.view.controller.ChangeGameBgController;
import jp.fenravia.igoan.client.v3.view.controller.ChangeScreenAskController;
import jp.fenravia.igoan.client.v3.view.controller.ChangeTargetQRankController;
import jp.fenravia.igoan.client.v3.view.controller.ClearSummaryInfoController;
import jp.fenravia.igoan.client.v3.view.controller.CommonBoardMoveNumController;
import jp.fenravia.igoan.client.v3.view.controller.CommonBoardPassController;
import jp.fenravia.igoan.client.v3.view.controller.DisplayMenuController;
import jp.fenravia.igoan.client.v3.view.controller.DisplayScreenController;
import jp.fenravia.igoan.client.v3.view.controller.EndLocalCalcController;
import jp.fenravia.igoan.client.v3.view.controller.EndRoomReqController;
import jp.fenravia.igoan.client.v3.view.controller.EndVariationController;
import jp.fenravia.igoan.client.v3.view.controller.FullScreenController;
import jp.fenravia.igoan.client.v3.view.controller.GetServerInfoController;
import jp.fenravia.igoan.client.v3.view.controller.GuestLoginController;
import jp.fenravia.igoan.client.v3.view.controller.HideScreenController;
import jp.fenravia.igoan.client.v3.view.controller.HighlightWindowController;
import jp.fenravia.igoan.client.v3.view.controller.LinkController;
import jp.fenravia.igoan.client.v3.view.controller.LinkEnteredController;
import jp.fenravia.igoan.client.v3.view.controller.LinkExitedController;
import jp.fenravia.igoan.client.v3.view.controller.LoadSettingController;
import jp.fenravia.igoan.client.v3.view.controller.LogoutController;
import jp.fenravia.igoan.client.v3.view.controller.MarkDeadStoneController;
import jp.fenravia.igoan.client.v3.view.controller.MarkNonTerritoryController;
import jp.fenravia.igoan.client.v3.view.controller.NotifyServerController;
import jp.fenravia.igoan.client.v3.view.controller.OAuthUserLoginController;
import jp.fenravia.igoan.client.v3.view.controller.OpenUrlController;
import jp.fenravia.igoan.client.v3.view.controller.PlaySoundController;
import jp.fenravia.igoan.client.v3.view.controller.ReboundsController;
import jp.fenravia.igoan.client.v3.view.controller.RemoveDialogController;
import jp.fenravia.igoan.client.v3.view.controller.RepaintController;
import jp.fenravia.igoan.client.v3.view.controller.ReplayVariationController;
import jp.fenravia.igoan.client.v3.view.controller.ResizeController;
import jp.fenravia.igoan.client.v3.view.controller.RoomEventMesgController;
import jp.fenravia.igoan.client.v3.view.controller.SaveSettingController;
import jp.fenravia.igoan.client.v3.view.controller.SendServerController;
import jp.fenravia.igoan.client.v3.view.controller.SetCurrentMoveNumController;
import jp.fenravia.igoan.client.v3.view.controller.SetDefaultGameConfigController;
import jp.fenravia.igoan.client.v3.view.controller.SetGameInfoController;
import jp.fenravia.igoan.client.v3.view.controller.SetRoomInfoController;
import jp.fenravia.igoan.client.v3.view.controller.StartCreateRoomController;
import jp.fenravia.igoan.client.v3.view.controller.StartLocalCalcController;
import jp.fenravia.igoan.client.v3.view.controller.StartVariationController;
import jp.fenravia.igoan.client.v3.view.controller.SwitchBoardSceneController;
import jp.fenravia.igoan.client.v3.view.controller.SwitchGameConfigTypeController;
import jp.fenravia.igoan.client.v3.view.controller.SwitchSceneController;
import jp.fenravia.igoan.client.v3.view.controller.UpdateCurrentSummaryInfoController;
import jp.fenravia.igoan.client.v3.view.controller.VariationPassController;
import jp.fenravia.igoan.client.view.ViewControllerFactory;
import jp.fenravia.igoan.client.view.ViewControllerPool;
import jp.fenravia.igoan.client.view.ViewControllerRunner;
import jp.fenravia.igoan.client.view.ViewControllerRunnerPool;
import jp.fenravia.igoan.client.view.controller.ViewController;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 画面制御クラス生成クラス実装
 */
public class ViewControllerFactoryImpl implements ViewControllerFactory {
	/** ログ */
	private static final Logger log = LoggerFactory.getLogger(ViewControllerFactoryImpl.class);

	/** 画面制御実行クラスプール */
	private ViewControllerRunnerPool runnerPool;
	/** 画面制御クラスプール */
	private ViewControllerPool controllerPool;
	/** 画面制御クラス名・クラスMap */
	private Map<String, Class<? extends ViewController>> nameClassMap;
	/** 画面制御クラス・クラス名Map */
	private Map<Class<? extends ViewController>, String> classNameMap;

	/**
	 * コンストラクタ
	 */
	public ViewControllerFactoryImpl() {
		// The pools are created first and the class-to-name map last, because initClassNameMap
		// inverts the name map that initNameClassMap fills; getRunner and returnRunner both rely
		// on all four fields being set.
		this.setRunnerPool(new ViewControllerRunnerPoolImpl());
		this.setControllerPool(new ViewControllerPoolImpl());
		this.initNameClassMap();
		this.initClassNameMap();
	}

	/**
	 * クラス名・クラスMap初期化
	 */
	private void initNameClassMap() {
		// Builds the fixed table of the 49 controller names that getRunner accepts; a name not
		// listed here makes getRunner log an error and return null.
		Map<String, Class<? extends ViewController>> nameClassMap = new HashMap<String, Class<? extends ViewController>>();
		// Each value is the runtime class of a newly constructed controller, so each controller's
		// no-argument constructor runs once here when the factory is built, and the stored class
		// is the same one returnRunner later gets from controller.getClass().
		nameClassMap.put("guestLogin", new GuestLoginController().getClass());
		nameClassMap.put("openUrl", new OpenUrlController().getClass());
		nameClassMap.put("displayScreen", new DisplayScreenController().getClass());
		nameClassMap.put("hideScreen", new HideScreenController().getClass());
		nameClassMap.put("switchScene", new SwitchSceneController().getClass());
		// Keys need not match class names: "saveConfig" maps to SaveSettingController, as
		// "nonTerritory", "defaultGameConfig" and "updateSummaryInfo" also differ, so callers must
		// pass the key, not a name derived from the class.
		nameClassMap.put("saveConfig", new SaveSettingController().getClass());
		nameClassMap.put("loadConfig", new LoadSettingController().getClass());
		nameClassMap.put("getServerInfo", new GetServerInfoController().getClass());
		nameClassMap.put("sendServer", new SendServerController().getClass());
		nameClassMap.put("notifyServer", new NotifyServerController().getClass());
		nameClassMap.put("resize", new ResizeController().getClass());
		nameClassMap.put("repaint", new RepaintController().getClass());
		nameClassMap.put("rebounds", new ReboundsController().getClass());
		nameClassMap.put("logout", new LogoutController().getClass());
		nameClassMap.put("displayMenu", new DisplayMenuController().getClass());
		nameClassMap.put("link", new LinkController().getClass());
		nameClassMap.put("linkEntered", new LinkEnteredController().getClass());
		nameClassMap.put("linkExited", new LinkExitedController().getClass());
		nameClassMap.put("playSound", new PlaySoundController().getClass());
		nameClassMap.put("fullScreen", new FullScreenController().getClass());
		nameClassMap.put("highlightWindow", new HighlightWindowController().getClass());
		nameClassMap.put("replayVariation", new ReplayVariationController().getClass());
		nameClassMap.put("changeGameBg", new ChangeGameBgController().getClass());
		nameClassMap.put("startVariation", new StartVariationController().getClass());
		nameClassMap.put("startLocalCalc", new StartLocalCalcController().getClass());
		nameClassMap.put("endLocalCalc", new EndLocalCalcController().getClass());
		nameClassMap.put("endVariation", new EndVariationController().getClass());
		nameClassMap.put("variationPass", new VariationPassController().getClass());
		nameClassMap.put("oauthUserLogin", new OAuthUserLoginController().getClass());
		nameClassMap.put("switchBoardScene", new SwitchBoardSceneController().getClass());
		nameClassMap.put("commonBoardPass", new CommonBoardPassController().getClass());
		nameClassMap.put("commonBoardMoveNum", new CommonBoardMoveNumController().getClass());
		nameClassMap.put("roomEventMesg", new RoomEventMesgController().getClass());
		nameClassMap.put("changeScreenAsk", new ChangeScreenAskController().getClass());
		nameClassMap.put("markDeadStone", new MarkDeadStoneController().getClass());
		nameClassMap.put("nonTerritory", new MarkNonTerritoryController().getClass());
		nameClassMap.put("setCurrentMoveNum", new SetCurrentMoveNumController().getClass());
		nameClassMap.put("clearSummaryInfo", new ClearSummaryInfoController().getClass());
		nameClassMap.put("defaultGameConfig", new SetDefaultGameConfigController().getClass());
		nameClassMap.put("setGameInfo", new SetGameInfoController().getClass());
		nameClassMap.put("setRoomInfo", new SetRoomInfoController().getClass());
		nameClassMap.put("updateSummaryInfo", new UpdateCurrentSummaryInfoController().getClass());
		nameClassMap.put("startCreateRoom", new StartCreateRoomController().getClass());
		nameClassMap.put("addRoomReqDialog", new AddRoomReqDialogController().getClass());
		nameClassMap.put("endRoomReq", new EndRoomReqController().getClass());
		nameClassMap.put("addDialog", new AddDialogController().getClass());
		nameClassMap.put("removeDialog", new RemoveDialogController().getClass());
		nameClassMap.put("switchGameConfigType", new SwitchGameConfigTypeController().getClass());
		nameClassMap.put("changeTargetQRank", new ChangeTargetQRankController().getClass());
		// The field is assigned only after every entry is in place.
		this.setNameClassMap(nameClassMap);
	}

	/**
	 * クラス・クラス名Map初期化
	 */
	private void initClassNameMap() {
		// The constructor fills the name map first, so this branch runs only if the name map is
		// still null when this method is reached.
		if (this.getNameClassMap() == null) {
			this.initNameClassMap();
		}
		Map<String, Class<? extends ViewController>> nameClassMap = this.getNameClassMap();
		Map<Class<? extends ViewController>, String> classNameMap = new HashMap<Class<? extends ViewController>, String>();
		// Inverts the table; since all 49 classes are distinct, the inverse is one to one, for
		// example SaveSettingController maps back to "saveConfig".
		for (String name : nameClassMap.keySet()) {
			classNameMap.put(nameClassMap.get(name), name);
		}
		this.setClassNameMap(classNameMap);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ViewControllerRunner getRunner(String name) {
		// Lookup is by the exact key, so an unknown name, a different spelling or case, or null
		// all give a null class here.
		Class<? extends ViewController> clazz = this.getNameClassMap().get(name);
		if (clazz == null) {
			if (log.isErrorEnabled()) {
				log.error("Invalid controller name. " + name);
			}
			// Callers must handle null; on this path nothing is taken from either pool.
			return null;
		}
		// An empty runner pool yields null, and a fresh runner is made instead, so the pool never
		// limits how many runners exist.
		ViewControllerRunner runner = this.getRunnerPool().getRunner();
		if (runner == null) {
			runner = new ViewControllerRunnerImpl();
		}
		// Controllers are pooled per name, so only an instance returned earlier under this same
		// name is reused, and that instance already had init() called when it was first built.
		ViewController controller = this.getControllerPool().getController(name);
		if (controller == null) {
			try {
				// newInstance needs an accessible no-argument constructor; init() runs only on
				// newly built controllers, never on reused ones, which are reset instead by
				// clean() in returnRunner.
				controller = clazz.newInstance();
				controller.init();
			} catch (Exception e) {
				if (log.isErrorEnabled()) {
					log.error("Failed to create view controller instance."
							+ " name: " + name
							+ ", class: " + clazz.getName(), e);
				}
				// Any exception from construction or from init() ends in null, the same result as
				// an unknown name.
				return null;
			}
		}
		// A reused runner may still hold finished=true from its last use, so the flag is cleared
		// every time a runner is handed out.
		runner.setController(controller);
		runner.setFinished(false);
		if (log.isDebugEnabled()) {
			log.debug("View controller runner got from factory."
					+ " name: " + name
					+ ", class: " + clazz.getName());
		}
		return runner;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void returnRunner(ViewControllerRunner runner) {
		// A null runner is ignored, so nothing null reaches the runner pool from here.
		if (runner == null) {
			return;
		}
		ViewController controller = runner.getController();
		if (controller != null) {
			// Recovers the pool key from the class, for example a SaveSettingController goes back
			// under "saveConfig", the same key getRunner("saveConfig") pulls from.
			String name = this.getClassNameMap().get(controller.getClass());
			if (name != null) {
				// clean() runs before the controller enters the pool, because the pool hands it
				// out unchanged to the next getRunner for this name.
				controller.clean();
				this.getControllerPool().addController(name, controller);
				if (log.isDebugEnabled()) {
					log.debug("View controller returned to pool."
							+ " name: " + name
							+ ", class: " + controller.getClass().getName());
				}
			} else if (log.isWarnEnabled()) {
				// A class not in the table is logged and dropped instead of pooled; the runner is
				// still recycled below.
				log.warn("Invalid controller class. " + controller.getClass().getName());
			}
		}
		// Detaching first leaves each pooled runner with no controller, so a controller sitting in
		// the controller pool is not also reachable through an idle runner; finished is left as is
		// until getRunner clears it.
		runner.setController(null);
		this.getRunnerPool().addRunner(runner);
		if (log.isDebugEnabled()) {
			log.debug("View controller runner returned to pool.");
		}
	}

	/**
	 * 画面制御実行クラスプールを取得します。
	 *
	 * @return 画面制御実行クラスプール
	 */
	public ViewControllerRunnerPool getRunnerPool() {
		return runnerPool;
	}

	/**
	 * 画面制御実行クラスプールを設定します。
	 *
	 * @param runnerPool 画面制御実行クラスプール
	 */
	public void setRunnerPool(ViewControllerRunnerPool runnerPool) {
		// Swapping a pool leaves behind anything idle in the old one; later returns go to the new
		// pool.
		this.runnerPool = runnerPool;
	}

	/**
	 * 画面制御クラスプールを取得します。
	 *
	 * @return 画面制御クラスプール
	 */
	public ViewControllerPool getControllerPool() {
		return controllerPool;
	}

	/**
	 * 画面制御クラスプールを設定します。
	 *
	 * @param controllerPool 画面制御クラスプール
	 */
	public void setControllerPool(ViewControllerPool controllerPool) {
		this.controllerPool = controllerPool;
	}

	/**
	 * 画面制御クラス名・クラスMapを取得します。
	 *
	 * @return 画面制御クラス名・クラスMap
	 */
	public Map<String, Class<? extends ViewController>> getNameClassMap() {
		return nameClassMap;
	}

	/**
	 * 画面制御クラス名・クラスMapを設定します。
	 *
	 * @param nameClassMap 画面制御クラス名・クラスMap
	 */
	public void setNameClassMap(Map<String, Class<? extends ViewController>> nameClassMap) {
		// Replacing the name map does not rebuild the class-to-name map, so returnRunner keeps
		// using the old inverse until setClassNameMap is also called.
		this.nameClassMap = nameClassMap;
	}

	/**
	 * 画面制御クラス・クラス名Mapを取得します。
	 *
	 * @return 画面制御クラス・クラス名Map
	 */
	public Map<Class<? extends ViewController>, String> getClassNameMap() {
		return classNameMap;
	}

	/**
	 * 画面制御クラス・クラス名Mapを設定します。
	 *
	 * @param classNameMap 画面制御クラス・クラス名Map
	 */
	public void setClassNameMap(Map<Class<? extends ViewController>, String> classNameMap) {
		this.classNameMap = classNameMap;
	}
}
