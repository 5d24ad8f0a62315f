/*
 * Switches the visible scene to the name carried under "sceneName" in the event. The switch runs
 * later on the Swing event thread through invokeLater, so handleEvent returns and writes its debug
 * line before the switch happens. After switching, the new scene's switch listeners run, its
 * screens are bound to it, and a "repaint" event is queued. An exception inside the deferred work
 * is logged and not passed on.
 */
package jp.fenravia.igoan.client.v3.view.controller;

import javax.swing.SwingUtilities;

import jp.fenravia.igoan.client.v3.view.event.MapValueViewEvent;
import jp.fenravia.igoan.client.v3.view.event.NoValueViewEvent;
import jp.fenravia.igoan.client.v3.view.scene.ConcentrateScene;
import jp.fenravia.igoan.client.v3.view.scene.GameScene;
import jp.fenravia.igoan.client.view.SwitchSceneListener;
import jp.fenravia.igoan.client.view.scene.Scene;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SwitchSceneController extends AbstractViewController {
    
    private static final Logger log = LoggerFactory.getLogger(SwitchSceneController.class);

    public static final String NAME_SCENE_NAME = "sceneName";


    public void handleEvent() {
        SwingUtilities.invokeLater(
                new Runnable() {
                    public void run() {
                        try {
                            // getEvent is read inside run, so it is read when the deferred task
                            // runs rather than when handleEvent was called.
                            MapValueViewEvent event =
                                (MapValueViewEvent) getEvent();
                            getViewManager().switchScene((String) event.getValue(NAME_SCENE_NAME));
                            
                            Scene scene = getViewManager().getCurrentScene();
                            for (SwitchSceneListener listener: scene.getSwitchSceneListenerList()) {
                                listener.handle();
                            }
                            // A GameScene binds both its board screen and its chat screen, a
                            // ConcentrateScene binds only its board screen, and any other scene
                            // binds neither.
                            if (scene instanceof GameScene) {
                                GameScene gameScene = (GameScene) scene;
                                gameScene.getIgoBoardScreen().setScene(scene);
                                gameScene.getRoomChatScreen().setScene(scene);
                            } else if (scene instanceof ConcentrateScene){
                                ConcentrateScene concentrateScene = (ConcentrateScene) scene;
                                concentrateScene.getIgoBoardScreen().setScene(scene);
                            }

                            // The repaint is queued last, after the listeners have run and the
                            // screens are bound to the new scene.
                            NoValueViewEvent repaintEvent = new NoValueViewEvent();
                            repaintEvent.setName("repaint");
                            getViewManager().addEvent(repaintEvent);
                        } catch (Exception e) {
                            if (log.isErrorEnabled()) {
                                log.error(new StringBuilder().append("Failed to handle switch scene event.").toString(), e);
                            }
                        }
                    }
                });
        // This runs on the calling thread right after scheduling, so the log can appear before the
        // scene has actually switched.
        if (log.isDebugEnabled()) {
            StringBuilder logSb = new StringBuilder().append("Event Handled.")
                            .append(" name: ");
            if (getEvent() == null) {
                logSb.append(getEvent());
            } else {
                logSb.append(getEvent().getName());
            }
            log.debug(logSb.toString());
        }        
    }


}
