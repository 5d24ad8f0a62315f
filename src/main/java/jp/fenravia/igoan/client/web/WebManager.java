/*
 * Combines a Runnable and an Observer with a queue of WebEvents, fed by addEvent, and a reference
 * to a ClientApplication.
 */
package jp.fenravia.igoan.client.web;

import java.util.Observer;
import java.util.Queue;

import jp.fenravia.igoan.client.ClientApplication;
import jp.fenravia.igoan.client.web.event.WebEvent;

public interface WebManager extends Runnable, Observer {

    ClientApplication getApplication ();

    void setApplication (ClientApplication application);

    Queue<WebEvent> getEventQueue ();

    void addEvent(WebEvent event);
}
