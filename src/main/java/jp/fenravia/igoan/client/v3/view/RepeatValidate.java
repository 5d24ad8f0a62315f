/*
 * Revalidates the view manager's frame on a fixed period in milliseconds, 1000 by default. The
 * constructor creates the java.util.Timer, and scheduleTimer starts the repetition with no initial
 * delay. Each tick hands the validate call to the Swing event thread through invokeLater instead
 * of touching the frame from the timer thread.
 */
package jp.fenravia.igoan.client.v3.view;

import java.util.Timer;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

import jp.fenravia.igoan.client.view.ViewManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RepeatValidate {

	private static final Logger log = LoggerFactory.getLogger(RepeatValidate.class);

	private static final int DEFAULT_DELAY = 0;

	private static final int DEFAULT_PERIOD = 1000;

	private ViewManager viewManager;

	private int period;

	private Timer timer;

	public RepeatValidate(ViewManager viewManager) {
		this(viewManager, DEFAULT_PERIOD);

	}

	public RepeatValidate(ViewManager viewManager, int period) {

		setViewManager(viewManager);
		setPeriod(period);

		init();
	}

	public void init() {

		// new Timer() runs its tasks on one background thread that is not a daemon.
		setTimer(new Timer());
	}

	/**
	 * Each call adds another task to the same timer, so calling it twice validates twice per
	 * period.
	 */
	public void scheduleTimer() {

		getTimer().schedule(createTimerTask(), DEFAULT_DELAY, getPeriod());
	}

	private TimerTask createTimerTask() {

		TimerTask task = new TimerTask() {

			@Override
			public void run() {

				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						// Checked on every tick, so the timer may start before the frame exists;
						// ticks until then do nothing.
						if (null != getViewManager() && null != getViewManager().getFrame()) {

							getViewManager().getFrame().validate();

							if (log.isTraceEnabled()) {
								log.trace("Frame is validated.");
							}
						}
					}
				});
			}
		};

		return task;
	}

	public ViewManager getViewManager() {

		return viewManager;
	}

	public void setViewManager(ViewManager viewManager) {

		this.viewManager = viewManager;
	}

	public int getPeriod() {

		return period;
	}

	public void setPeriod(int period) {

		this.period = period;
	}

	public Timer getTimer() {

		return timer;
	}

	public void setTimer(Timer timer) {

		this.timer = timer;
	}
}
