/*
 * Queues web events and processes them one at a time on the thread that calls run. Events arrive
 * through addEvent or through update, which drains the event queue of an observed WebModelManager,
 * and each successful offer wakes the sleeping loop. For every event, the factory supplies a
 * runner whose controller gets this manager, the application's model manager, the event and a new
 * HTTP client. The runner executes on a new thread that the loop joins before returning the runner
 * to the factory. setApplication must be called before the first event is handled, since the model
 * manager and client config are read per event.
 */
package jp.fenravia.igoan.client.v3.web;

import java.util.Observable;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import jp.fenravia.igoan.client.ClientApplication;
import jp.fenravia.igoan.client.model.WebModelManager;
import jp.fenravia.igoan.client.web.HttpClient;
import jp.fenravia.igoan.client.web.WebControllerFactory;
import jp.fenravia.igoan.client.web.WebControllerRunner;
import jp.fenravia.igoan.client.web.WebManager;
import jp.fenravia.igoan.client.web.controller.WebController;
import jp.fenravia.igoan.client.web.event.WebEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Web manager implementation class.
 */
public class WebManagerImpl implements WebManager {
	/**
	 * Logger.
	 */
	private static final Logger log = LoggerFactory
			.getLogger(WebManagerImpl.class);

	// === PROPERTIES ==============================================
	
	private ClientApplication application;
	/**
	 * Unbounded LinkedBlockingQueue, so offer in addEvent fails only when Integer.MAX_VALUE events
	 * are waiting; it is shared between threads calling addEvent and the run loop.
	 */
	private Queue<WebEvent> eventQueue;
	private WebControllerFactory controllerFactory;

	// === CONSTRUCTOR =============================================

	/**
	 * Constructor.
	 */
	public WebManagerImpl() {
		setEventQueue(new LinkedBlockingQueue<WebEvent>());
		setControllerFactory(new WebControllerFactoryImpl());
	}

	// === PRIVATE FUNCTIONS =======================================

	/**
	 * Handle an event.
	 * 
	 * @param event
	 *            Event.
	 */
	private void handleEvent(WebEvent event) {

		// Get controller from factory.
		WebControllerRunner runner = getControllerFactory().getRunner(
				event.getName());
		if (runner != null) {
			WebController c = runner.getController();
			// All of these are set before the runner thread starts, so the controller has them
			// when handleEvent runs.
			c.setWebManager(this);
			c.setModelManager(getApplication().getModelManager());
			c.setEvent(event);
			// Each event gets its own HTTP client, with the response timeout read from the client
			// config at that moment.
			HttpClient httpClient = new ApacheHttpClientImpl();
			httpClient.setTimeout(getApplication().getClientConfig().getHttpResponseTimeout());
			c.setHttpClient(httpClient);
		} else {
			if (log.isWarnEnabled()) {
				log.warn("Failed to get web controller runner." + " name: "
						+ event.getName() + " class: "
						+ event.getClass().getName());
			}
			return;
		}

		// Joining right after starting means events are handled strictly in queue order, one at a
		// time; the separate thread does not make handling concurrent.
		Thread runnerThread = new Thread(runner);
		runnerThread.start();
		if (log.isInfoEnabled()) {
			log.info("Web controller runner started." + " controller: "
					+ runner.getController().getClass().getName());
		}

		try {
			runnerThread.join();
		} catch (InterruptedException e) {
			return;
		}

		// Return controller to factory.
		getControllerFactory().returnRunner(runner);
	}

	/**
	 * Handle event queue.
	 */
	private void handleEventQueue() {
		WebEvent event = null;
		// Polls until the queue is empty, so events added during handling are picked up by this
		// same loop.
		while ((event = getEventQueue().poll()) != null) {
			// Events without a name are skipped with a warning, since the factory looks
			// controllers up by name.
			if (event.getName() == null) {
				if (log.isWarnEnabled()) {
					log.warn("No name web event." + " class: "
							+ event.getClass().getName());
				}
				continue;
			}
			handleEvent(event);
		}
	}

	/**
	 * Sleep.
	 */
	private synchronized void sleep() {
		try {
			// No timeout: this waits until addEvent calls wakeUp. The queue is checked again
			// under the lock, so an event added after the peek in run() is not missed.
			if (getEventQueue().peek() == null) {
				wait();
			}
		} catch (InterruptedException e) {
		}
	}

	/**
	 * Wakeup.
	 */
	private synchronized void wakeUp() {
		// Wakes the run loop if it is waiting in sleep; both methods synchronize on this manager,
		// which notifyAll requires.
		notifyAll();
	}

	// === PUBLIC FUNCTIONS ========================================

	@Override
	public void addEvent(WebEvent event) {
		if (getEventQueue().offer(event)) {
			wakeUp();
		} else {
			if (log.isErrorEnabled()) {
				log.error("Failed to add event to queue." + " name: "
						+ event.getName());
			}
		}
	}

	@Override
	public void run() {
		// Never returns; it alternates between draining the queue and waiting for addEvent to call
		// wakeUp.
		while (true) {
			handleEventQueue();

			// Sleep if no event.
			if (getEventQueue().peek() == null) {
				sleep();
			}
		}
	}

	@Override
	public void update(Observable o, Object arg) {
		// Other observables are ignored; events are moved one by one from the model manager's
		// queue into this one, each offer triggering a wake-up.
		if (o instanceof WebModelManager) {
			WebModelManager webModelManager = (WebModelManager) o;
			Queue<WebEvent> eventQueue = webModelManager.getEventQueue();
			WebEvent event = null;
			while ((event = eventQueue.poll()) != null) {
				addEvent(event);
			}
		}
	}

	// === PROPERTY FUNCTIONS ========================================

	@Override
	public ClientApplication getApplication() {
		return application;
	}

	@Override
	public void setApplication(ClientApplication application) {
		this.application = application;
	}

	@Override
	public Queue<WebEvent> getEventQueue() {
		return eventQueue;
	}

	public void setEventQueue(Queue<WebEvent> eventQueue) {
		this.eventQueue = eventQueue;
	}

	public WebControllerFactory getControllerFactory() {
		return controllerFactory;
	}

	public void setControllerFactory(WebControllerFactory controllerFactory) {
		this.controllerFactory = controllerFactory;
	}

}
