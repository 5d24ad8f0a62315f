/*
 * Keeps idle web controllers grouped by controller name so they can be reused instead of created
 * again. Each name maps to a list that addController appends to, creating the list on first use,
 * and getController takes from its head, so the oldest returned controller is reused first. A null
 * result from getController means nothing is pooled for that name and the caller must build a new
 * controller.
 */
package jp.fenravia.igoan.client.v3.web;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import jp.fenravia.igoan.client.web.WebControllerPool;
import jp.fenravia.igoan.client.web.controller.WebController;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Web controller pool implementation class.
 */
public class WebControllerPoolImpl implements WebControllerPool {
	/**
	 * Logger.
	 */
	private static final Logger log = LoggerFactory
			.getLogger(WebControllerPoolImpl.class);

	// === PROPERTIES ==============================================

	private Map<String, List<WebController>> controllers;

	// === CONSTRUCTOR =============================================

	/**
	 * Constructor.
	 */
	public WebControllerPoolImpl() {
		setControllers(new HashMap<String, List<WebController>>());
	}

	// === PUBLIC FUNCTIONS ========================================

	@Override
	public synchronized WebController getController(String name) {
		// Both a name that was never pooled and a name whose list has been emptied return null.
		List<WebController> controllers = getControllers().get(name);
		if (controllers == null) {
			return null;
		}
		if (controllers.size() == 0) {
			return null;
		}
		WebController controller = null;
		try {
			// Removing index 0 of the LinkedList gives first-in, first-out reuse; if the removal
			// throws, the exception is logged and null is returned.
			controller = controllers.remove(0);
			if (log.isDebugEnabled()) {
				log.debug("Web controller got from pool." + " name: " + name
						+ ", " + "rest: " + controllers.size());
			}
		} catch (RuntimeException e) {
			if (log.isWarnEnabled()) {
				log.warn("Failed to get web controller from pool." + " name: "
						+ name + ", " + "rest: " + controllers.size(), e);
			}
		}
		return controller;
	}

	@Override
	public void addController(String name, WebController controller) {
		List<WebController> controllers = getControllers().get(name);
		if (controllers == null) {
			// Lists are created lazily, so a name only appears in the map once a controller has
			// been added under it.
			controllers = new LinkedList<WebController>();
			getControllers().put(name, controllers);
		}
		controllers.add(controller);
		if (log.isDebugEnabled()) {
			log.debug("Web controller added to pool." + " name: " + name + ", "
					+ "rest: " + controllers.size());
		}
	}

	// === PROPERTY FUNCTIONS ======================================

	public Map<String, List<WebController>> getControllers() {
		return controllers;
	}

	public void setControllers(Map<String, List<WebController>> controllers) {
		this.controllers = controllers;
	}

}
