/*
 * Sets the target qRank in the game config and attaches the default game settings stored for that
 * rank. The QRankConfig and its map of defaults are created on first use. With no default for the
 * rank, a GetDefQRankGameConfigEvent carrying the game request id, rank and time method is queued,
 * and the game config is set to null for now. A repaint is queued in every case.
 */
package jp.fenravia.igoan.client.v3.view.controller;

import java.util.HashMap;

import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.QRankConfig;
import jp.fenravia.igoan.client.v3.view.event.GetDefQRankGameConfigEvent;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEvent;

/**
 * ターゲットマイレベル変更
 *
 */
public class ChangeTargetQRankController extends AbstractViewController {

    /** キー：棋力 */
    public static final String Q_RANK = "qRank";

    /** キー：時間制 */
    public static final String TIME_METHOD = "timeMethod";

    /**
     * イベントを処理する.
     */
    @Override
	public void handleEvent() {
        MapValueViewEvent event = (MapValueViewEvent) getEvent();

        Integer qRank = (Integer) event.getValue(Q_RANK);
        String timeMethod = (String) event.getValue(TIME_METHOD);

        // Creates the QRankConfig on first use, so the calls below can rely on it being non-null.
        if (null == getModelManager().getGameConfig().getQRankConfig()) {
            getModelManager().getGameConfig().setQRankConfig(new QRankConfig());
        }

        // ターゲットマイレベル設定
        getModelManager().getGameConfig().getQRankConfig().setTargetQRank(qRank);

        // デフォルトの対局設定があるかを確認。
        if (null == getModelManager().getGameConfig().getQRankConfig().getDefaultGameConfigs()) {
            getModelManager().getGameConfig().getQRankConfig().setDefaultGameConfigs(new HashMap<Integer, Game>());
        }
        // Example: target rank 5 with no entry for 5 gives null, so the request below is queued
        // and setGameConfig receives null.
        Game defaultConfig = getModelManager().getGameConfig().getQRankConfig().getDefaultGameConfigs().get(qRank);
        if (null == defaultConfig) {
            // デフォルトの対局設定がない場合は要求する。
            GetDefQRankGameConfigEvent sendEvent = new GetDefQRankGameConfigEvent();
            sendEvent.setGameReqId(getModelManager().getGameConfig().getGameReqId());
            sendEvent.setqRank(qRank);
            sendEvent.setTimeMethod(timeMethod);
            getModelManager().getViewModelManager().addEvent(sendEvent);
        }
        // Runs whether or not a default was found, so a config left from a previous rank is
        // replaced.
        getModelManager().getGameConfig().getQRankConfig().setGameConfig(defaultConfig);

        getModelManager().getViewModelManager().addRepaintEvent();
    }

}
