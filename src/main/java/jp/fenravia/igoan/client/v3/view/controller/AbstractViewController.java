/*
 * Gives view controllers a base that keeps the event, view manager and model manager they act on.
 * It leaves init, clean and handleEvent as empty hooks for subclasses to override. Subclasses read
 * the three values through the getters, so each must be set before handleEvent runs, or the getter
 * returns null.
 */
package jp.fenravia.igoan.client.v3.view.controller;

import jp.fenravia.igoan.client.model.ClientModelManager;
import jp.fenravia.igoan.client.view.ViewManager;
import jp.fenravia.igoan.client.view.controller.ViewController;
import jp.fenravia.igoan.client.view.event.ViewEvent;

/**
 * ViewController抽象実装クラス.
 *
 */
public abstract class AbstractViewController implements ViewController {

    /** イベント. */
    private ViewEvent event;

    /** ViewManager. */
    private ViewManager viewManager;

    /** ModelManager. */
    private ClientModelManager modelManager;

    /**
     * 初期化.
     */
    @Override
	public void init() {

    }

    /**
     * 後処理.
     */
    @Override
	public void clean() {

    }

    /**
     * イベント処理.
     */
    @Override
	public void handleEvent() {

    }

    @Override
	public ViewEvent getEvent() {
        return event;
    }

    @Override
	public void setEvent(ViewEvent event) {
        this.event = event;
    }

    @Override
	public ViewManager getViewManager() {
        return viewManager;
    }

    @Override
	public void setViewManager(ViewManager viewManager) {
        this.viewManager = viewManager;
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
