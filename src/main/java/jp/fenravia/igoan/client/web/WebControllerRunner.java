/*
 * A Runnable that carries one WebController, set and read through its accessors.
 */
package jp.fenravia.igoan.client.web;

import jp.fenravia.igoan.client.web.controller.WebController;

public interface WebControllerRunner extends Runnable {

    WebController getController();

    void setController(WebController controller);
}
