/*
 * Reacts to the pointer entering a link, but only board-position links (type 4) do anything. For
 * those it adds the linked point to the board of the game scene that is showing and queues a
 * repaint. The URL comes from the event's "url" value and is turned into a Link by ClientUtility.
 */
package jp.fenravia.igoan.client.v3.view.controller;

import java.net.URL;

import jp.fenravia.igoan.client.domain.IgoBoard;
import jp.fenravia.igoan.client.domain.Link;
import jp.fenravia.igoan.client.v3.ClientUtility;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEvent;
import jp.fenravia.igoan.client.v3.view.event.NoValueViewEvent;
import jp.fenravia.igoan.client.v3.view.scene.GameScene;
import jp.fenravia.igoan.client.v3.view.screen.IgoBoardScreen;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LinkEnteredController extends AbstractViewController {

	private static final Logger log = LoggerFactory.getLogger(LinkEnteredController.class);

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
		// When the current scene is not a GameScene, the cast throws and the method returns
		// quietly, so links hovered in other scenes are ignored.
		try {
			currentScene = (GameScene) getViewManager().getCurrentScene();
		} catch (Exception e) {
			return;
		}
		IgoBoardScreen igoBoardScreen = currentScene.getIgoBoardScreen();

		IgoBoard board = igoBoardScreen.getRoom().getGame().getIgoBoard();
		// A position is added only when the board's current one differs from the link's, and the
		// link position is first mapped through the screen's getPositionByViewing before it is
		// stored.
		if (board.getBoardPos() != link.getBoardPos()) {
			board.addBoardPos(igoBoardScreen.getPositionByViewing(link.getBoardPos()));

			// The repaint is queued only when a position was added.
			NoValueViewEvent repaintEvent = new NoValueViewEvent();
			repaintEvent.setName("repaint");
			getViewManager().addEvent(repaintEvent);
		}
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
