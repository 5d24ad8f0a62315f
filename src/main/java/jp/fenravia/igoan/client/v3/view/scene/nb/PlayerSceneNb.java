/*
 * Player game scene: after the base game-room initialisation it registers seven menus covering
 * phases from waiting for an opponent to after the game ends. Layout is entirely inherited from
 * the game-room base, with a debug message on each bounds change.
 */
package jp.fenravia.igoan.client.v3.view.scene.nb;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * プレイヤーシーン(NB版)です。
 */
public class PlayerSceneNb extends GameSceneNb {

	/** ロガー */
	static final Logger log = LoggerFactory.getLogger(PlayerSceneNb.class);

    /**
     * シーンに配置する部品を初期化します。
     */
	@Override
    public void init(){

		// The parent's init runs before any menu is added, so the menus are registered after the
		// base scene's own parts.
		super.init();
        addMenu("waitOpponentMenu");   // 対局前待機
        addMenu("gameMenu");           // 対局中
        addMenu("quitGameMenu");       // 投了メニュー
        addMenu("calcJiMenu");         // 地計算
        addMenu("sealMoveMenu");       // 封着手
        addMenu("suspendedGameMenu");  // 打ち掛け
        addMenu("endGameMenu");        // 対局終了後
    }

	@Override
	public void rebounds(){
        // All layout work is done by the inherited game-room layout; this override only adds the
        // log line.
        super.rebounds();

        if (log.isDebugEnabled()) {
            log.debug("Player scean change bounds.");
        }
    }
}
