/*
 * Keeps idle runners in one list, taking from the front and appending at the back, so the runner
 * returned longest ago is reused first.
 */
package jp.fenravia.igoan.client.v3.view;

import java.util.LinkedList;
import java.util.List;

import jp.fenravia.igoan.client.view.ViewControllerRunner;
import jp.fenravia.igoan.client.view.ViewControllerRunnerPool;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 画面制御実行クラスプール実装クラス
 */
public class ViewControllerRunnerPoolImpl implements ViewControllerRunnerPool {
	/** ログ */
	private static final Logger log = LoggerFactory.getLogger(ViewControllerRunnerPoolImpl.class);

	/** 画面制御実行クラス */
	private List<ViewControllerRunner> runners;

	/** コンストラクタ */
	public ViewControllerRunnerPoolImpl() {
		this.setRunners(new LinkedList<ViewControllerRunner>());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ViewControllerRunner getRunner() {
		// An empty pool gives null, which the factory answers by creating a new runner.
		if (this.getRunners().size() == 0) {
			return null;
		}
		ViewControllerRunner runner = null;
		try {
			runner = this.getRunners().remove(0);
			if (log.isDebugEnabled()) {
				log.debug("View controller runner got from pool."
						+ " rest: " + this.getRunners().size());
			}
		} catch (RuntimeException e) {
			if (log.isWarnEnabled()) {
				log.warn("Failed to get view controller runner from pool."
						+ " rest: " + this.getRunners().size(), e);
			}
		}
		// If the removal throws, null is returned as well and the exception is only logged.
		return runner;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addRunner(ViewControllerRunner runner) {
		// The runner is appended as given with no null or duplicate check; the factory only passes
		// runners that are non-null and already detached from their controllers.
		this.getRunners().add(runner);
		if (log.isDebugEnabled()) {
			log.debug("View controller runner added to pool."
					+ " rest: " + this.getRunners().size());
		}
	}

	/**
	 * 画面制御実行クラスを取得します。
	 *
	 * @return 画面制御実行クラス
	 */
	public List<ViewControllerRunner> getRunners() {
		return runners;
	}

	/**
	 * 画面制御実行クラスを設定します。
	 *
	 * @param runners 画面制御実行クラス
	 */
	public void setRunners(List<ViewControllerRunner> runners) {
		this.runners = runners;
	}
}
