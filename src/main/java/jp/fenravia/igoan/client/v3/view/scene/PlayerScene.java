/*
 * Game scene for a player taking part. It keeps GameScene's setup and layout, registers eight
 * menus on top of them after super.init(), and writes a debug log when bounds change.
 */
package jp.fenravia.igoan.client.v3.view.scene;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerScene extends GameScene {

	final static Logger log = LoggerFactory.getLogger(PlayerScene.class);

	public PlayerScene() {
	}

	@Override
	public void init() {
		// The parent's setup runs first, so the menus are added to an already initialised game
		// scene.
		super.init();

		// menu:waitOpponentMenu
		this.addMenu("waitOpponentMenu");
		// menu:gameMenu
		this.addMenu("gameMenu");
		// menu:quitGameMenu
		this.addMenu("quitGameMenu");
		// menu:calcJiMenu
		this.addMenu("calcJiMenu");
		// menu:sealMoveMenu
		this.addMenu("sealMoveMenu");
		// menu:suspendedGameMenu
		this.addMenu("suspendedGameMenu");
		// menu:endGameMenu
		this.addMenu("endGameMenu");
		// menu:invalidGameMenu
		this.addMenu("invalidGameMenu");

	}

	@Override
	public void rebounds() {
		super.rebounds();
		if (log.isDebugEnabled()) {
			log.debug(new StringBuilder()
					.append("Player scean change bounds.").toString());
		}
	}

}
