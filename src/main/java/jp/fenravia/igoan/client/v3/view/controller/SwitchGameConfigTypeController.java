/*
 * Sets the game configuration's type from the event's "configType" value, then queues a no-value
 * "rebounds" view event.
 */
package jp.fenravia.igoan.client.v3.view.controller;

import jp.fenravia.igoan.client.domain.GameConfig;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEvent;

public class SwitchGameConfigTypeController extends AbstractViewController {
    
    /**
     * Key under which the event map carries the GameConfig.Type to apply.
     */
    public static final String GAME_CONFIG_TYPE = "configType";

    public void handleEvent() {
        MapValueViewEvent event = (MapValueViewEvent) getEvent();
        GameConfig.Type type = (GameConfig.Type) event.getValue(GAME_CONFIG_TYPE);
        getModelManager().getGameConfig().setType(type);
        getModelManager().getViewModelManager().addNoValueEvent("rebounds");
    }
}
