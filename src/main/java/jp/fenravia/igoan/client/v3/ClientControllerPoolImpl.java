/*
 * Keeps idle controllers in a separate first-in first-out list per object type string.
 * getController removes and returns the oldest one for a type, or null when none is idle, and
 * addController appends. Both are synchronized on the pool, so two concurrent calls never
 * interleave on a list. getControllers returns the live map outside that lock.
 */
package jp.fenravia.igoan.client.v3;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import jp.fenravia.igoan.client.ClientControllerPool;
import jp.fenravia.igoan.client.controller.ClientController;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClientControllerPoolImpl implements ClientControllerPool {
	private static final Logger log = LoggerFactory.getLogger(ClientControllerPoolImpl.class);

	/**
	 * A list is created on the first add for its type and never removed, so a type that has been
	 * emptied keeps an empty list, which getController treats like an absent one.
	 */
	private Map<String, List<ClientController>> controllers;

	public ClientControllerPoolImpl() {
		setControllers(new HashMap<String, List<ClientController>>());
	}

	/* (非 Javadoc)
	 * @see jp.fenravia.igoan.client.ClientControllerPool#getController(java.lang.String)
	 */
	@Override
	public synchronized ClientController getController(String objType) {
		List<ClientController> controllers = getControllers().get(objType);
		if (controllers == null) {
			return null;
		}
		if (controllers.size() == 0) {
			return null;
		}

		ClientController controller = null;
		try {
			// Taking index 0 hands out the controller that has waited longest; if the removal
			// throws, a warning is logged and null is returned as if the pool were empty.
			controller = controllers.remove(0);
			if (log.isDebugEnabled()) {
				log.debug("Client controller got from pool."
							+ " object type: " + objType
							+ ", rest: " + controllers.size());
			}
		} catch (RuntimeException e) {
			if (log.isWarnEnabled()) {
				log.warn("Failed to get client controller from pool."
							+ " object type: " + objType
							+ ", rest: " + controllers.size(), e);
			}
		}
		return controller;
	}

	/* (非 Javadoc)
	 * @see jp.fenravia.igoan.client.ClientControllerPool#addController(java.lang.String, jp.fenravia.igoan.client.controller.ClientController)
	 */
	@Override
	public synchronized void addController(String objType, ClientController controller) {
		List<ClientController> controllers = getControllers().get(objType);
		if (controllers == null) {
			controllers = new LinkedList<ClientController>();
			getControllers().put(objType, controllers);
		}

		// No duplicate check is made, so adding the same instance twice lets it be handed out
		// twice.
		controllers.add(controller);
		if (log.isDebugEnabled()) {
			log.debug("Client controller added to pool."
						+ " object type: " + objType
						+ ", rest: " + controllers.size());
		}
	}

	public Map<String, List<ClientController>> getControllers() {
		return controllers;
	}

	public void setControllers(Map<String, List<ClientController>> controllers) {
		this.controllers = controllers;
	}

}
