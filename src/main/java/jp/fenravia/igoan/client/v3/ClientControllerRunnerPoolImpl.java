/*
 * Keeps idle runners in a single first-in first-out list shared by all object types. getRunner
 * removes the oldest one or returns null when the list is empty, leaving the caller to create a
 * runner, and addRunner appends; both are synchronized on the pool. No upper bound is kept, so the
 * list holds every runner returned and not yet taken again.
 */
package jp.fenravia.igoan.client.v3;

import java.util.LinkedList;
import java.util.List;

import jp.fenravia.igoan.client.ClientControllerRunner;
import jp.fenravia.igoan.client.ClientControllerRunnerPool;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClientControllerRunnerPoolImpl implements ClientControllerRunnerPool {
	private static final Logger log = LoggerFactory.getLogger(ClientControllerRunnerPoolImpl.class);

	private List<ClientControllerRunner> runners;

	public ClientControllerRunnerPoolImpl() {
		setRunners(new LinkedList<ClientControllerRunner>());
	}

	/* (非 Javadoc)
	 * @see jp.fenravia.igoan.client.ClientControllerRunnerPool#getRunner()
	 */
	@Override
	public synchronized ClientControllerRunner getRunner() {
		if (getRunners().size() == 0) {
			return null;
		}

		ClientControllerRunner runner = null;
		try {
			// If the removal throws, a warning is logged and null is returned, so the factory
			// creates a new runner just as it does for an empty pool.
			runner = getRunners().remove(0);
			if (log.isDebugEnabled()) {
				log.debug("Client controller runner got from pool."
							+ " rest: " + getRunners().size());
			}
		} catch (RuntimeException e) {
			if (log.isWarnEnabled()) {
				log.warn("Failed to get client controller runner from pool."
							+ " rest: " + getRunners().size(), e);
			}
		}
		return runner;
	}

	/* (非 Javadoc)
	 * @see jp.fenravia.igoan.client.ClientControllerRunnerPool#addRunner(jp.fenravia.igoan.client.ClientControllerRunner)
	 */
	@Override
	public synchronized void addRunner(ClientControllerRunner runner) {
		// No null or duplicate check is made; a runner added twice could be handed to two callers
		// at once.
		getRunners().add(runner);
		if (log.isDebugEnabled()) {
			log.debug("Client controller runner added to pool."
						+ " rest: " + getRunners().size());
		}
	}

	public List<ClientControllerRunner> getRunners() {
		return runners;
	}

	public void setRunners(List<ClientControllerRunner> runners) {
		this.runners = runners;
	}

}
