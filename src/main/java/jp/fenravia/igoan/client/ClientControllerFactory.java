/*
 * Hands out a runner for a command string and takes runners back through returnRunner.
 */
package jp.fenravia.igoan.client;

/**
 * ClientControllerFactory interface.
 * 
 */
public interface ClientControllerFactory {
    ClientControllerRunner getRunner(String command);
	void returnRunner(ClientControllerRunner runner);
}
