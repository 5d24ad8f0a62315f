/*
 * Holds idle controller runners in a single list for reuse by the factory. addRunner appends and
 * getRunner takes from the head, returning null when the list is empty so the caller creates a new
 * runner. Runners are pooled without a controller and receive one when handed out again.
 */
package jp.fenravia.igoan.client.v3.web;

import java.util.LinkedList;
import java.util.List;

import jp.fenravia.igoan.client.web.WebControllerRunner;
import jp.fenravia.igoan.client.web.WebControllerRunnerPool;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Web controller runner pool implementation class.
 */
public class WebControllerRunnerPoolImpl implements WebControllerRunnerPool {
	/**
	 * Logger.
	 */
	private static final Logger log = LoggerFactory
			.getLogger(WebControllerRunnerPoolImpl.class);

	// === PROPERTIES ==============================================

	private List<WebControllerRunner> runners;

	// === CONSTRUCTOR =============================================

	/**
	 * Constructor.
	 */
	public WebControllerRunnerPoolImpl() {
		setRunners(new LinkedList<WebControllerRunner>());
	}

	// === PUBLIC FUNCTIONS ========================================

	@Override
	public WebControllerRunner getRunner() {
		// An empty pool returns null instead of throwing, which the factory takes as the cue to
		// build a fresh runner.
		if (getRunners().size() == 0) {
			return null;
		}

		WebControllerRunner runner = null;
		try {
			// If the removal throws, the exception is logged and null is returned, the same result
			// as an empty pool.
			runner = getRunners().remove(0);
			if (log.isDebugEnabled()) {
				log.debug("Web controller runner got from pool." + " rest: "
						+ getRunners().size());
			}
		} catch (RuntimeException e) {
			if (log.isWarnEnabled()) {
				log.warn("Failed to get web controller runner from pool."
						+ " rest: " + getRunners().size(), e);
			}
		}
		return runner;
	}

	@Override
	public void addRunner(WebControllerRunner runner) {
		// Appended at the tail, so runners are reused in the order they were returned.
		getRunners().add(runner);
		if (log.isDebugEnabled()) {
			log.debug("Web controller runner added to pool." + " rest: "
					+ getRunners().size());
		}
	}

	// === PROPERTY FUNCTIONS ======================================

	public List<WebControllerRunner> getRunners() {
		return runners;
	}

	public void setRunners(List<WebControllerRunner> runners) {
		this.runners = runners;
	}

}
