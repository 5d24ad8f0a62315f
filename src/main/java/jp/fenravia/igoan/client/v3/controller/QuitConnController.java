/*
 * Tears down the client session: a successful acknowledgement and a server notify run the same
 * steps, clearing the model, queuing a DisconnectRequest on the comm event queue, moving to
 * location -1 with the login scene and telling the client state machine it is disconnected. A
 * failed acknowledgement only logs and changes no state.
 */
package jp.fenravia.igoan.client.v3.controller;

import jp.fenravia.igoan.protocol.client.event.DisconnectRequest;
import jp.fenravia.igoan.protocol.event.CommRequest;
import jp.fenravia.igoan.protocol.event.CommResponse;
import jp.fenravia.igoan.protocol.v3.MessageImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * 接続終了コントローラ
 *
 */
public class QuitConnController extends AbstractClientController {

    private static final Logger log = LoggerFactory.getLogger(QuitConnController.class);

    /* (非 Javadoc)
     * @see jp.fenravia.igoan.client.v3.controller.AbstractClientController#handleAckResponse(jp.fenravia.igoan.protocol.event.CommResponse)
     */
    @Override
    public void handleAckResponse(CommResponse response) {

        if (MessageImpl.isSucceededStatCode(response.getStatCode())) {

            getModelManager().clean();

            DisconnectRequest req = new DisconnectRequest();
            getModelManager().getCommModelManager().addEvent(req);

            getModelManager().setLocationAndScene(-1, "login");
            getModelManager().getClientStateMachine().onDisconnected();

        } else {

            // A 403 only gets its own log message; like any other failure it leaves the connection
            // and model as they are.
            if (403 == response.getStatCode()) {

                if (log.isErrorEnabled()) {
                    log.error("Status code was Forbidden.");
                }

            } else {

                if (log.isErrorEnabled()) {
                    log.error("Unsupporsed status code." + " status code: " + response.getStatCode());
                }

            }

        }

    }

    /*
     * (非 Javadoc)
     * @see jp.fenravia.igoan.client.v3.controller.AbstractClientController#handleNotifyRequest(jp.fenravia.igoan.protocol.event.
     * CommRequest)
     */
    @Override
    public void handleNotifyRequest(CommRequest request) {

        // The notify is acted on without checking its status or content, so any quit notify from
        // the server ends the session.
        getModelManager().clean();

        DisconnectRequest req = new DisconnectRequest();
        getModelManager().getCommModelManager().addEvent(req);

        getModelManager().setLocationAndScene(-1, "login");
        getModelManager().getClientStateMachine().onDisconnected();

    }

}
