/*
 * Base for client controllers that gives every handler of the ClientController interface an empty
 * body, so a subclass overrides only the message kinds it reacts to and ignores the rest. It also
 * holds the current event and the model manager. Subclasses reach the model manager through
 * getModelManager to read rooms and game requests, queue dialogs and queue outgoing events.
 * setModelManager therefore has to be called before any subclass handler that uses it runs.
 */
package jp.fenravia.igoan.client.v3.controller;

import jp.fenravia.igoan.client.controller.ClientController;
import jp.fenravia.igoan.client.model.ClientModelManager;
import jp.fenravia.igoan.protocol.event.CommEvent;
import jp.fenravia.igoan.protocol.event.CommNotification;
import jp.fenravia.igoan.protocol.event.CommRequest;
import jp.fenravia.igoan.protocol.event.CommResponse;

/**
 * コントローラの基底クラス．
 * 
 */
public abstract class AbstractClientController implements ClientController {

    /**
     * 管理するイベント．
     */
    private CommEvent event;
    /**
     * モデルマネージャ．
     */
    private ClientModelManager modelManager;

    /**
     * Lifecycle hooks left empty; a subclass that needs setup or teardown overrides them.
     */
    @Override
    public void init() {
    }

    @Override
    public void clean() {
    }

    @Override
    public void handleAckResponse(final CommResponse response) {
    }

    @Override
    public void handleGetRequest(final CommRequest request) {
    }

    @Override
    public void handleNotification(final CommNotification notification) {
    }

    @Override
    public void handleNotifyRequest(final CommRequest request) {
    }

    @Override
    public void handleNotifyResponse(final CommResponse response) {
    }

    @Override
    public void handleSendRequest(final CommRequest request) {
    }

    /**
     * @return 管理するイベント
     */
    @Override
    public CommEvent getEvent() {
        return event;
    }

    /**
     * @param event
     *            管理するイベントを設定
     */
    @Override
    public void setEvent(final CommEvent event) {
        this.event = event;
    }

    /**
     * Declared final so subclasses cannot change where the shared model manager is read from.
     */
    @Override
    public final ClientModelManager getModelManager() {
        return modelManager;
    }

    @Override
    public final void setModelManager(final ClientModelManager modelManager) {
        this.modelManager = modelManager;
    }

}
