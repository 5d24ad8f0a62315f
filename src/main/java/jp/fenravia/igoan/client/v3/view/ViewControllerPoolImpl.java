/*
 * Keeps idle controllers in a separate first-in, first-out list for each controller name, handing
 * out the oldest with getController and appending returned ones with addController. Both methods
 * lock on the pool instance, and the list for a name is created only when something is first added
 * under that name.
 */
package jp.fenravia.igoan.client.v3.view;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import jp.fenravia.igoan.client.view.ViewControllerPool;
import jp.fenravia.igoan.client.view.controller.ViewController;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 画面制御クラスプール実装クラス
 */
public class ViewControllerPoolImpl implements ViewControllerPool {
	/** ログ */
	private static final Logger log = LoggerFactory.getLogger(ViewControllerPoolImpl.class);

	/** 画面制御クラス */
	private Map<String, List<ViewController>> controllers;

	/** コンストラクタ */
	public ViewControllerPoolImpl() {
		this.setControllers(new HashMap<String, List<ViewController>>());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized ViewController getController(String name) {
		// An unknown name and a name whose list has been emptied both give null, which tells the
		// factory to build a new controller.
		List<ViewController> controllers = this.getControllers().get(name);
		if (controllers == null) {
			return null;
		}
		if (controllers.size() == 0) {
			return null;
		}
		ViewController controller = null;
		try {
			controller = controllers.remove(0);
			if (log.isDebugEnabled()) {
				log.debug("View controller got from pool."
						+ " name: " + name
						+ ", rest: " + controllers.size());
			}
		} catch (RuntimeException e) {
			if (log.isWarnEnabled()) {
				log.warn("Failed to get view controller from pool."
						+ " name: " + name
						+ ", rest: " + controllers.size(), e);
			}
		}
		// If the removal throws, null is returned and the exception is only logged, not rethrown.
		return controller;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized void addController(String name, ViewController controller) {
		// This method is synchronized, like getController, so the lazily created list and
		// the appends are protected by the pool's lock.
		List<ViewController> controllers = this.getControllers().get(name);
		// Emptied lists stay in the map and are filled again by later adds, so a new list is made
		// at most once per name.
		if (controllers == null) {
			controllers = new LinkedList<ViewController>();
			this.getControllers().put(name, controllers);
		}
		controllers.add(controller);
		if (log.isDebugEnabled()) {
			log.debug("View controller added to pool."
					+ " name: " + name
					+ ", rest: " + controllers.size());
		}
	}

	/**
	 * 画面制御クラスを取得します。
	 *
	 * @return 画面制御クラス
	 */
	public Map<String, List<ViewController>> getControllers() {
		return controllers;
	}

	/**
	 * 画面制御クラスを設定します。
	 *
	 * @param controllers 画面制御クラス
	 */
	public void setControllers(Map<String, List<ViewController>> controllers) {
		this.controllers = controllers;
	}
}
