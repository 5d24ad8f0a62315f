/*
 * Switches the background image of the game-related scenes to match a gameBg value carried in the
 * event. Value 0 selects the sand image and any other value the tatami image. The same resource is
 * then set on the replayer, variationPlayer, player, watcher, concentrate and commonBoard scenes.
 * The board coordinate screen reassigns its component on the Swing event thread, and a rebounds
 * event is queued when the current scene is a game scene.
 */
package jp.fenravia.igoan.client.v3.view.controller;

import javax.swing.SwingUtilities;

import jp.fenravia.igoan.client.v3.view.event.ChangeGameBgEvent;
import jp.fenravia.igoan.client.v3.view.event.NoValueViewEvent;
import jp.fenravia.igoan.client.v3.view.scene.ConcentrateScene;
import jp.fenravia.igoan.client.v3.view.scene.GameScene;
import jp.fenravia.igoan.client.v3.view.screen.IgoBoardCoordScreen;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;
import jp.fenravia.igoan.client.view.scene.Scene;

/**
 * 背景画像変更Controller
 *
 */
public class ChangeGameBgController extends AbstractViewController {

    /**
     * イベントを処理する.
     */
    @Override
	public void handleEvent() {
        Integer gameBg = null;
        ChangeGameBgEvent event = (ChangeGameBgEvent) getEvent();
        // gameBg must be non-null, since the comparison below unboxes it.
        gameBg = (Integer) event.getValue().get("gameBg");

        ViewResourceManager resManager = getViewManager().getViewResourceManager();
        String name = null;
        // Example: a gameBg of 0 gives the sand image; 1, 2 or any other number gives tatami.
        if (0 == gameBg) {
            name = ImageResource.BackGround.GAME_SAND.getResourceName();
        } else {
            name = ImageResource.BackGround.GAME_TATAMI.getResourceName();
        }
        // Each scene is cast to its concrete class, so a scene registered under one of these names
        // with another type throws ClassCastException.
        GameScene replayerScene = (GameScene) getViewManager().getScene("replayer");
        replayerScene.setBgImage(resManager.getImageResource(name));

        GameScene variationScene = (GameScene) getViewManager().getScene("variationPlayer");
        variationScene.setBgImage(resManager.getImageResource(name));

        GameScene playerScene = (GameScene) getViewManager().getScene("player");
        playerScene.setBgImage(resManager.getImageResource(name));

        GameScene watcherScene = (GameScene) getViewManager().getScene("watcher");
        watcherScene.setBgImage(resManager.getImageResource(name));

        ConcentrateScene concScene = (ConcentrateScene) getViewManager().getScene("concentrate");
        concScene.setBgImage(resManager.getImageResource(name));

        GameScene commonBoardScene = (GameScene) getViewManager().getScene("commonBoard");
        commonBoardScene.setBgImage(resManager.getImageResource(name));

        final IgoBoardCoordScreen igoBoardCoordScreen = (IgoBoardCoordScreen) getViewManager().getScreen("igoBoardCoord");
        // invokeLater runs the reassignment later on the Swing event dispatch thread, where Swing
        // components are meant to be changed; the local is final so the anonymous Runnable can
        // capture it.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
			public void run() {
                igoBoardCoordScreen.asignComponent(igoBoardCoordScreen.getScreenPanel());
            }
        });

        Scene currentScene = getViewManager().getCurrentScene();
        // Only a game scene on display at this moment gets the rebounds event.
        if (currentScene instanceof GameScene) {
            NoValueViewEvent noValEvent = new NoValueViewEvent();
            noValEvent.setName("rebounds");
            getViewManager().addEvent(noValEvent);
        }

    }

}
