/*
 * Looks up a web controller class by event name, pairs an instance with a runner and hands the
 * runner out, then takes both back for reuse. The constructor builds two pools, a name-to-class
 * map and its reverse. getRunner uses the forward map, and returnRunner uses the reverse map to
 * find the pool key from the controller's class. A runner handed out by getRunner is expected to
 * come back through returnRunner, which clears its controller before pooling it. Neither method
 * throws for an unknown name or class; getRunner returns null and returnRunner leaves the
 * controller out of the pool.
 */
package jp.fenravia.igoan.client.v3.web;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.fenravia.igoan.client.v3.web.controller.GetAnnounceListController;
import jp.fenravia.igoan.client.v3.web.controller.GetLetterStatusController;
import jp.fenravia.igoan.client.v3.web.controller.GetServerInfoController;
import jp.fenravia.igoan.client.v3.web.controller.GetUserImageController;
import jp.fenravia.igoan.client.v3.web.controller.GetUserRightController;
import jp.fenravia.igoan.client.v3.web.controller.OAuthUserLoginController;
import jp.fenravia.igoan.client.v3.web.controller.UserLoginController;
import jp.fenravia.igoan.client.web.WebControllerFactory;
import jp.fenravia.igoan.client.web.WebControllerPool;
import jp.fenravia.igoan.client.web.WebControllerRunner;
import jp.fenravia.igoan.client.web.WebControllerRunnerPool;
import jp.fenravia.igoan.client.web.controller.WebController;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Web controller runner factory.
 */
public class WebControllerFactoryImpl implements WebControllerFactory {
	/**
	 * Logger.
	 */
	private static final Logger log = LoggerFactory
			.getLogger(WebControllerFactoryImpl.class);

	// === PROPERTIES ==============================================

	private WebControllerRunnerPool runnerPool;
	private WebControllerPool controllerPool;
	/**
	 * Maps an event name to its controller class; it is filled once during construction.
	 */
	private Map<String, Class<? extends WebController>> nameClassMap;
	/**
	 * Reverse of nameClassMap, used on return because a controller instance carries only its
	 * class, not the name it was requested under.
	 */
	private Map<Class<? extends WebController>, String> classNameMap;

	// === CONSTRUCTOR =============================================

	/**
	 * Constructor.
	 */
	public WebControllerFactoryImpl() {
		setRunnerPool(new WebControllerRunnerPoolImpl());
		setControllerPool(new WebControllerPoolImpl());
		// The name map must be filled before initClassNameMap derives the reverse map from it;
		// that method also builds the name map itself if it is still null.
		initNameClassMap();
		initClassNameMap();
	}

	// === PRIVATE FUNCTIONS =========================================

	/**
	 * Initialize name class map.
	 */
	private void initNameClassMap() {
		Map<String, Class<? extends WebController>> nameClassMap = new HashMap<String, Class<? extends WebController>>();

		// Web control class.
		nameClassMap.put("getUserImage",
				GetUserImageController.class);
		nameClassMap.put("getServerInfo",
				GetServerInfoController.class);
		nameClassMap.put("getAnnoList",
				GetAnnounceListController.class);
		nameClassMap.put("userLogin",
				UserLoginController.class);
		nameClassMap.put("getUserRight",
				GetUserRightController.class);
		nameClassMap.put("getLetterStatus", GetLetterStatusController.class);
		// The instance created here is used only for its runtime class, so the entry holds
		// OAuthUserLoginController like the other entries do.
		nameClassMap.put("oAuthUserLogin", new OAuthUserLoginController().getClass());
		
		setNameClassMap(nameClassMap);
	}

	/**
	 * Initialize class name map.
	 */
	private void initClassNameMap() {
		if (getNameClassMap() == null) {
			initNameClassMap();
		}

		// Create class name map.
		Map<String, Class<? extends WebController>> nameClassMap = getNameClassMap();
		// Each class appears under one name here, so the reverse map is one-to-one; if two names
		// shared a class, whichever key the HashMap iterates last would win.
		Map<Class<? extends WebController>, String> classNameMap = new HashMap<Class<? extends WebController>, String>();
		Iterator<String> it = nameClassMap.keySet().iterator();
		while (it.hasNext()) {
			String name = it.next();
			classNameMap.put(nameClassMap.get(name), name);
		}

		setClassNameMap(classNameMap);
	}

	// === PUBLIC FUNCTIONS ==========================================

	@Override
	public WebControllerRunner getRunner(String name) {
		// An unknown or null name yields no class, and the caller gets null instead of a runner.
		Class<? extends WebController> clazz = getNameClassMap().get(name);
		if (clazz == null) {
			if (log.isErrorEnabled()) {
				log.error("Invalid controller name. " + name);
			}
			return null;
		}

		// Get runner from pool.
		WebControllerRunner runner = getRunnerPool().getRunner();
		// An empty runner pool returns null, so a fresh runner is made; a runner holds no state
		// other than its controller, which is set below.
		if (runner == null) {
			runner = new WebControllerRunnerImpl();
		}

		// Get controller from pool.
		WebController controller = getControllerPool().getController(name);
		if (controller == null) {
			try {
				// newInstance needs a public no-argument constructor; any failure here or in init
				// is logged and the caller gets null.
				controller = clazz.newInstance();
				controller.init();
			} catch (Exception e) {
				if (log.isErrorEnabled()) {
					log.error("Failed to create view controller instance."
							+ " name: " + name + ", class: " + clazz.getName(),
							e);
				}
				return null;
			}
		}
		runner.setController(controller);

		if (log.isDebugEnabled()) {
			log.debug("Web controller runner got from factory." + " name: "
					+ name + ", class: " + clazz.getName());
		}
		return runner;
	}

	@Override
	public void returnRunner(WebControllerRunner runner) {
		if (runner == null) {
			return;
		}
		WebController controller = runner.getController();
		if (controller != null) {
			// A class missing from the reverse map is not pooled, so such a controller is dropped
			// and a later getRunner for that name creates a new one.
			String name = getClassNameMap().get(controller.getClass());
			if (name != null) {
				// Cleaning happens before pooling so the next getRunner for this name receives a
				// controller without the previous event's state.
				controller.clean();
				getControllerPool().addController(name, controller);
				if (log.isDebugEnabled()) {
					log.debug("Web controller returned to pool." + " name: "
							+ name + ", class: "
							+ controller.getClass().getName());
				}
			} else {
				if (log.isWarnEnabled()) {
					log.warn("Invalid controller class. "
							+ controller.getClass().getName());
				}
			}
		}
		// The runner is detached from its controller and pooled in every case, even when the
		// controller was not kept.
		runner.setController(null);
		getRunnerPool().addRunner(runner);
		if (log.isDebugEnabled()) {
			log.debug("View controller runner returned to pool.");
		}
	}

	// === PROPERTIES FUNCTIONS ======================================

	public WebControllerRunnerPool getRunnerPool() {
		return runnerPool;
	}

	public void setRunnerPool(WebControllerRunnerPool runnerPool) {
		this.runnerPool = runnerPool;
	}

	public WebControllerPool getControllerPool() {
		return controllerPool;
	}

	public void setControllerPool(WebControllerPool controllerPool) {
		this.controllerPool = controllerPool;
	}

	public Map<String, Class<? extends WebController>> getNameClassMap() {
		return nameClassMap;
	}

	public void setNameClassMap(
			Map<String, Class<? extends WebController>> nameClassMap) {
		this.nameClassMap = nameClassMap;
	}

	public Map<Class<? extends WebController>, String> getClassNameMap() {
		return classNameMap;
	}

	public void setClassNameMap(
			Map<Class<? extends WebController>, String> classNameMap) {
		this.classNameMap = classNameMap;
	}

}
