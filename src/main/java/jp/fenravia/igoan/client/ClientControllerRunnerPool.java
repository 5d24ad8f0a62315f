/*
 * Holds runners: getRunner supplies one, and addRunner gives one to the pool.
 */
package jp.fenravia.igoan.client;

/**
 * ClientControllerRunnerPool interface.
 * 
 */
public interface ClientControllerRunnerPool {
	ClientControllerRunner getRunner();
	void addRunner(ClientControllerRunner runner);
}
