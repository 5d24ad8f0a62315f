/*
 * Logs the failure, records auth result 5 and queues the gameServerDisabled dialog, which is the
 * same result and dialog ClientInfoController uses for an unexpected status.
 */
package jp.fenravia.igoan.client.v3.controller;

import jp.fenravia.igoan.protocol.event.CommNotification;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 新規接続に失敗したときの応答を処理するコントローラ。
 * 
 */
public class ConnFailedController extends AbstractClientController {

    private static final Logger log = LoggerFactory
            .getLogger(ConnFailedController.class);
    
    @Override
    public void handleNotification(CommNotification notification) {
        
        if (log.isInfoEnabled()) {
            log.info("New connection failed.");
        }
        
        getModelManager().setAuthResult(5);

        getModelManager().addDialog("gameServerDisabled");
    }
}
