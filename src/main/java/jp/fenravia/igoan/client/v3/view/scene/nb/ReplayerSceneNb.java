/*
 * Replay scene: after the base game-room initialisation it adds the replay-control and variation
 * menus. Layout is inherited unchanged, with a debug message on each bounds change.
 */
package jp.fenravia.igoan.client.v3.view.scene.nb;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 棋譜盤面再生シーン(NB版)です。
 * */
public class ReplayerSceneNb extends GameSceneNb {

	/** ロガー */
	private static final Logger log = LoggerFactory.getLogger(ReplayerSceneNb.class);

    /**
     * シーンに配置する部品を初期化します。
     */
    @Override
    public void init(){

    	// The base init runs first, then the two replay menus are added.
    	super.init();

        //再生コントロール。
        addMenu("replayMenu");
        addMenu("variationMenu");
    }


    @Override
    public void rebounds(){
        // Layout is wholly the parent's; only logging is added here.
        super.rebounds();

        if (log.isDebugEnabled()) {
            log.debug("Replayer scean change bounds.");
        }
    }
}
