/*
 * Spectator game scene: after the base game-room initialisation it adds the watch menu. Layout is
 * inherited unchanged, with a debug message on each bounds change.
 */
package jp.fenravia.igoan.client.v3.view.scene.nb;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

	/**
	 * 観戦者シーン(NB版)です。
	 */
	public class WatcherSceneNb extends GameSceneNb {

		/** ロガー */
		private static final Logger log = LoggerFactory.getLogger(WatcherSceneNb.class);


	    /**
	     * シーンに配置する部品を初期化します。
	     */
	    @Override
		public void init(){

	    	// The base init runs first, then the spectator menu is added.
	    	super.init();

	        //観戦メニュー。
	        addMenu("watchMenu");
	    }

		@Override
		public void rebounds(){
	        // Layout comes entirely from the game-room base.
	        super.rebounds();

	        if (log.isDebugEnabled()) {
	            log.debug("Watcher scean change bounds.");
	        }
	    }
	}
