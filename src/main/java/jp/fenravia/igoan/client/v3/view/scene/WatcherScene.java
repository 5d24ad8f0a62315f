/*
 * Reuses the game scene's setup and layout, adding two menus by name after the parent init and a
 * debug log after each relayout.
 */
package jp.fenravia.igoan.client.v3.view.scene;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Watcher画面のシーンです。
 * 
 */
public class WatcherScene extends GameScene {
	static private final Logger log = LoggerFactory.getLogger(WatcherScene.class);
	

	@Override
	public void init() {

		super.init();
		
		// Menu
		addMenu("watchMenu");
		addMenu("invalidGameMenu");

	}

    @Override
	public void rebounds() {
		super.rebounds();
        if (log.isDebugEnabled()) {
            log.debug(new StringBuilder().append("Watcher scean change bounds.").toString());
        }
    }

}
