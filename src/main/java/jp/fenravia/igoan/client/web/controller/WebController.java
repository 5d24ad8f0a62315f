/*
 * Describes a controller that handles one WebEvent: callers set the event, HttpClient, WebManager
 * and ClientModelManager through the setters, and it exposes init, handleEvent and clean, with no
 * call order fixed by the interface itself.
 */
package jp.fenravia.igoan.client.web.controller;

import jp.fenravia.igoan.client.model.ClientModelManager;
import jp.fenravia.igoan.client.web.HttpClient;
import jp.fenravia.igoan.client.web.WebManager;
import jp.fenravia.igoan.client.web.event.WebEvent;

public interface WebController {

    void init ();

    void clean ();

    void handleEvent ();

    WebEvent getEvent ();

    void setEvent (WebEvent event);

    HttpClient getHttpClient ();

    void setHttpClient (HttpClient httpClient);

    WebManager getWebManager ();

    void setWebManager (WebManager webManager);

    ClientModelManager getModelManager();

    void setModelManager(ClientModelManager modelManager);
}
