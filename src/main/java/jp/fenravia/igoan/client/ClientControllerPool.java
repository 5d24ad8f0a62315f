/*
 * Maps command strings to controllers: addController registers one under a command, and
 * getController looks it up.
 */
package jp.fenravia.igoan.client;

import jp.fenravia.igoan.client.controller.ClientController;

/**
 * ClientControllerPool interface.
 * 
 */
public interface ClientControllerPool {
    ClientController getController(String command);
    void addController(String command, ClientController controller);
}
