/*
 * Runnable contract for a task bound to a CommManager, with a stop flag and clean-up.
 */
package jp.fenravia.igoan.protocol;

public interface ConfirmConnManager extends Runnable {
	CommManager getCommManager();

	/* Control */
	void stop();

	boolean isStop();

	void setStop(boolean isStop);

	void clean();
}
