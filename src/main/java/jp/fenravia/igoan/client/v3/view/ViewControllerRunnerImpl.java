/*
 * Holds one controller and a finished flag, and run() lets that controller handle its current
 * event.
 */
package jp.fenravia.igoan.client.v3.view;

import jp.fenravia.igoan.client.view.ViewControllerRunner;
import jp.fenravia.igoan.client.view.controller.ViewController;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 画面制御実行クラス実装クラス
 */
public class ViewControllerRunnerImpl implements ViewControllerRunner {
	/** ログ */
	private static final Logger log = LoggerFactory.getLogger(ViewControllerRunnerImpl.class);

	/** 画面制御クラス */
	private ViewController controller;
	/** 画面制御実行終了フラグ */
	private boolean finished;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void run() {
		// run() returns after a warning when no controller is bound or the controller has no
		// event, so handleEvent() is called only when both are present; run() itself never changes
		// finished.
		if (this.getController() == null) {
			if (log.isWarnEnabled()) {
				log.warn("No controller.");
			}
			return;
		}
		if (this.getController().getEvent() == null) {
			if (log.isWarnEnabled()) {
				log.warn("No event.");
			}
			return;
		}
		this.getController().handleEvent();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ViewController getController() {
		return controller;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setController(ViewController controller) {
		// The factory sets this when handing the runner out and sets it back to null before
		// pooling the runner.
		this.controller = controller;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isFinished() {
		return finished;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setFinished(boolean finished) {
		this.finished = finished;
	}
}
