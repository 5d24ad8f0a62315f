package jp.fenravia.igoan.client;

import jp.fenravia.igoan.client.model.ClientModelManager;
import jp.fenravia.igoan.client.view.ViewManager;
import jp.fenravia.igoan.client.web.WebManager;

/**
 * Client application.
 * 
 */
public interface ClientApplication extends Runnable {
    /**
     * Because this extends Runnable, an implementation can be started on a thread after the
     * managers are set.
     */
    ClientConfig getClientConfig();
    void setClientConfig(ClientConfig config);

    /**
     * @return ClientModelManager
     */
    public ClientModelManager getModelManager();

    /**
     * @param modelManager ClientModelManager
     */
    public void setModelManager(ClientModelManager modelManager);

    /**
     * @return the ClientManager
     */
    public ClientManager getClientManager();

    /**
     * @param clientManager ClientManager
     */
    public void setClientManager(ClientManager clientManager);

    /**
     * @return the viewManager
     */
    public ViewManager getViewManager();

    /**
     * @param viewManager ViewManager
     */
    public void setViewManager(ViewManager viewManager);

    /**
     * @return the WebManager
     */
    public WebManager getWebManager();

    /**
     * @param webManager WebManager
     */
    public void setWebManager(WebManager webManager);
}
