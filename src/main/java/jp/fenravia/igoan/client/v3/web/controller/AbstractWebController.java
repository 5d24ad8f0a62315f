/*
 * Base controller that stores the event, HTTP client, web manager and model manager handed to it
 * through setters and returns them unchanged. init, clean and handleEvent do nothing here, so a
 * subclass overrides handleEvent and reads its collaborators through the getters; all four must be
 * set before that call, because the subclasses dereference them without null checks.
 */
package jp.fenravia.igoan.client.v3.web.controller;

import jp.fenravia.igoan.client.model.ClientModelManager;
import jp.fenravia.igoan.client.web.HttpClient;
import jp.fenravia.igoan.client.web.WebManager;
import jp.fenravia.igoan.client.web.controller.WebController;
import jp.fenravia.igoan.client.web.event.WebEvent;

public class AbstractWebController implements WebController {

	/**
	 * Replaced by each setEvent call; subclasses cast it to their own event type, so the event set
	 * must match the controller.
	 */
	private WebEvent event;
	private HttpClient httpClient;
	private WebManager webManager;
	private ClientModelManager modelManager;
	
	@Override
	public void init() {
		// do nothing
	}

	@Override
	public void clean() {
		// do nothing
	}

	@Override
	public void handleEvent() {
		// do nothing
	}

	@Override
	public WebEvent getEvent() {
		return event;
	}

	@Override
	public void setEvent(WebEvent event) {
		this.event = event;
	}

	@Override
	public HttpClient getHttpClient() {
		return httpClient;
	}

	@Override
	public void setHttpClient(HttpClient httpClient) {
		this.httpClient = httpClient;
	}

	@Override
	public WebManager getWebManager() {
		return webManager;
	}

	@Override
	public void setWebManager(WebManager webManager) {
		this.webManager = webManager;
	}
	
	@Override
	public ClientModelManager getModelManager() {
		return modelManager;
	}

	@Override
	public void setModelManager(ClientModelManager modelManager) {
		this.modelManager = modelManager;
	}

}
