/*
 * Handles the pointer leaving a link. For board-position links (type 4) on a game scene, it clears
 * the board position and queues a repaint; other link types and other scenes are ignored.
 */
package jp.fenravia.igoan.client.v3.view.controller;

import java.net.URL;

import jp.fenravia.igoan.client.domain.IgoBoard;
import jp.fenravia.igoan.client.domain.Link;
import jp.fenravia.igoan.client.v3.ClientUtility;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEvent;
import jp.fenravia.igoan.client.v3.view.event.NoValueViewEvent;
import jp.fenravia.igoan.client.v3.view.scene.GameScene;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LinkExitedController extends AbstractViewController {

	private static final Logger log = LoggerFactory.getLogger(LinkExitedController.class);

	/**
	 * url
	 */
	public static final String NAME_URL = "url";
	
	
	/**
	 * 碁盤位置リンクイベントの処理
	 * @param link
	 */
	private void handleBoardPosLinkEvent(Link link) {
		
		if (getViewManager().getCurrentScene() == null) {
			return;
		}
		
		GameScene currentScene = null;
		// A scene that is not a GameScene makes the cast throw, and the method returns without
		// repainting.
		try {
			currentScene = (GameScene) getViewManager().getCurrentScene();
		} catch (Exception e) {
			return;
		}
		
		IgoBoard board = currentScene.getIgoBoardScreen().getRoom().getGame().getIgoBoard();
		// Clearing is skipped when getBoardPos already returns -1, but the repaint below is queued
		// either way.
		if (board.getBoardPos() != -1) {
			currentScene.getIgoBoardScreen().getRoom().getGame().getIgoBoard().clearBoardPos();
		}
		
		NoValueViewEvent repaintEvent = new NoValueViewEvent();
		repaintEvent.setName("repaint");
		getViewManager().addEvent(repaintEvent);
	}

	@Override
	public void handleEvent() {
		
		MapValueViewEvent event = (MapValueViewEvent) getEvent();
		
		URL url = (URL) event.getValue(NAME_URL);
		Link link = ClientUtility.convertUrlToLink(url);
		
		switch(link.getType()) {
		case 4:
			handleBoardPosLinkEvent(link);
			break;
		default:
			break;
		}
		
		if (log.isDebugEnabled()) {
			StringBuilder logSb = new StringBuilder();
			logSb.append("Event Handled.")
				.append(" name: ");
			if (getEvent() == null) {
				logSb.append(getEvent());
			} else {
				logSb.append(getEvent().getName())
					.append(", URL: ")
					.append(url.toString());
			}
			log.debug(logSb.toString());
		}		
	}
}
