package jp.fenravia.igoan.client;

import java.util.Observer;
import java.util.Queue;

import jp.fenravia.igoan.protocol.client.ClientCommManager;
import jp.fenravia.igoan.protocol.event.CommEvent;

/**
 * Client manager.
 * 
 */

public interface ClientManager extends Runnable, Observer {
    /**
     * Starts the communication manager.
     */
    public void startCommManager();

    /**
     * Stops the communication manager.
     */
    public void stopCommManager();

    /**
     * @return ClientApplication
     */
    public ClientApplication getApplication();

    /**
     * イベント追加
     */
    public void addEvent(CommEvent event);

    /**
     * @param application the application to set
     */
    public void setApplication(ClientApplication application);

    /**
     * @return the commManager
     */
    public ClientCommManager getCommManager();

    /**
     * @return the eventQueue
     */
    public Queue<CommEvent> getEventQueue();
}
