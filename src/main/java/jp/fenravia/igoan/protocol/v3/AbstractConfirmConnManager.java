package jp.fenravia.igoan.protocol.v3;

import jp.fenravia.igoan.protocol.ConfirmConnManager;

/**
 * Base of the connection-confirming runnables: holds the stop flag.
 */
public abstract class AbstractConfirmConnManager implements ConfirmConnManager {

	/**
	 * Volatile so a stop set by one thread is seen by a reader on another thread without taking
	 * the lock.
	 */
	private volatile boolean isStop;

	@Override
	public synchronized void stop() {
		setStop(true);
		// wakes the wait() of run() so the loop ends at once
		notifyAll();
	}

	@Override
	public boolean isStop() {
		return isStop;
	}

	@Override
	public void setStop(boolean isStop) {
		this.isStop = isStop;
	}
}
