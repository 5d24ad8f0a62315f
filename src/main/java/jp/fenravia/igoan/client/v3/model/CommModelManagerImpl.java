/*
 * Collects communication events in a queue and notifies registered observers each time one is
 * queued. The notification carries no argument, so observers read the events from the queue
 * returned by getEventQueue. The default LinkedBlockingDeque has capacity Integer.MAX_VALUE, so
 * offer fails, and a warning is logged, only when a bounded queue has been set.
 */
package jp.fenravia.igoan.client.v3.model;

import java.util.Observable;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

import jp.fenravia.igoan.client.model.CommModelManager;
import jp.fenravia.igoan.protocol.event.CommEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommModelManagerImpl extends Observable implements
		CommModelManager {

	private static final Logger log = LoggerFactory
			.getLogger(CommModelManagerImpl.class);

	private Queue<CommEvent> eventQueue;

	public CommModelManagerImpl() {
		this.setEventQueue(new LinkedBlockingDeque<CommEvent>());
	}

	@Override
	public void addEvent(CommEvent event) {
		if (this.getEventQueue().offer(event)) {
			this.setChanged();
			this.notifyObservers();
		} else {
			if (log.isWarnEnabled()) {
				log.warn("Failed to add event to queue." + " object type: "
						+ event.getObjectType());
			}
		}
	}

	@Override
	public Queue<CommEvent> getEventQueue() {
		return eventQueue;
	}

	public void setEventQueue(Queue<CommEvent> eventQueue) {
		this.eventQueue = eventQueue;
	}
}
