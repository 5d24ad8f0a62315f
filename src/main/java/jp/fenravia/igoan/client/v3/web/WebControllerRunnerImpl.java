/*
 * Executes one controller's event handling, meant to run on its own thread. The factory sets the
 * controller, the manager sets the event on that controller, and run calls handleEvent once.
 * Errors are logged rather than thrown, so run always returns normally.
 */
package jp.fenravia.igoan.client.v3.web;

import jp.fenravia.igoan.client.web.HttpException;
import jp.fenravia.igoan.client.web.WebControllerRunner;
import jp.fenravia.igoan.client.web.controller.WebController;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Web controller runner implementation class.
 */
public class WebControllerRunnerImpl implements WebControllerRunner {
	/**
	 * Logger.
	 */
	private static final Logger log = LoggerFactory
			.getLogger(WebControllerRunnerImpl.class);

	// === PROPERTIES ==============================================

	private WebController controller;

	// === CONSTRUCTOR =============================================

	/**
	 * Constructor.
	 */
	public WebControllerRunnerImpl() {
	}

	// === PUBLIC FUNCTIONS ========================================

	@Override
	public void run() {
		// A missing controller or event only logs a warning and returns, so nothing is handled.
		if (getController() == null) {
			if (log.isWarnEnabled()) {
				log.warn("No controller.");
			}
			return;
		}
		if (getController().getEvent() == null) {
			if (log.isWarnEnabled()) {
				log.warn("No event.");
			}
			return;
		}
		
		// HTTP failures are logged at warn level and any other exception at error level; nothing
		// propagates, so a thread joining this runner just sees it finish.
		try {
			getController().handleEvent();
		} catch (HttpException e) {
			if (log.isWarnEnabled()) {
				log.warn("Failed to HTTP request.", e);
			}
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error("Failed to handle web event", e);
			}
		}
	}

	// === PROPERTY FUNCTIONS ======================================

	@Override
	public WebController getController() {
		return controller;
	}

	@Override
	public void setController(WebController conroller) {
		this.controller = conroller;
	}

}
