/*
 * Game scene for replaying: it reuses GameScene's setup and layout, adds the replay and variation
 * menus after super.init(), and logs at debug level when bounds change.
 */
package jp.fenravia.igoan.client.v3.view.scene;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReplayerScene extends GameScene {

	private static final Logger log = LoggerFactory.getLogger(ReplayerScene.class);

	public ReplayerScene() {
	}

	@Override
	public void init() {
		super.init();

		// menu:replay
		this.addMenu("replayMenu");
		// menu:variation
		this.addMenu("variationMenu");

	}

	@Override
	public void rebounds() {
		super.rebounds();
		if (log.isDebugEnabled()) {
			log.debug(new StringBuilder()
					.append("Replayer scean change bounds.").toString());
		}
	}

}
