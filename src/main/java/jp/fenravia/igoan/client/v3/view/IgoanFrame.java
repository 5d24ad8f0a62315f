/*
 * Top-level window that shows one scene's panel at a time and reports each of its own resizes to
 * the view manager as an event named resize. setCurrentScene swaps the content pane's contents
 * only when the scene actually changes, logging the old and new scene classes at debug level. A
 * view manager must be set before the first resize, since the listener forwards every resize to
 * it.
 */
package jp.fenravia.igoan.client.v3.view;

import java.awt.Container;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JFrame;

import jp.fenravia.igoan.client.v3.view.event.MapValueViewEventImpl;
import jp.fenravia.igoan.client.view.ViewManager;
import jp.fenravia.igoan.client.view.scene.Scene;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IgoanFrame extends JFrame implements ComponentListener {
    private static final Logger log = LoggerFactory
            .getLogger(IgoanFrame.class);
    private static final long serialVersionUID = 1L;
    private ViewManager viewManager;
    private Scene currentScene;
    
    public IgoanFrame() {
        super();
        // JFrame passes this on to the content pane, so no layout manager sizes or places the
        // scene panel added later.
        setLayout(null);
        // The frame listens to its own component events; only resizes produce an event, the other
        // callbacks do nothing.
        addComponentListener(this);
    }

    @Override
    public void componentHidden(ComponentEvent e) {
    }

    @Override
    public void componentMoved(ComponentEvent e) {
    }

    @Override
    public void componentResized(ComponentEvent e) {
        MapValueViewEventImpl resizeEvent = new MapValueViewEventImpl();
        resizeEvent.setName("resize");
        getViewManager().addEvent(resizeEvent);
    }

    @Override
    public void componentShown(ComponentEvent e) {
    }

    public ViewManager getViewManager() {
        return viewManager;
    }

    public void setViewManager(ViewManager viewManager) {
        this.viewManager = viewManager;
    }

    public Scene getCurrentScene() {
        return currentScene;
    }

    /**
     * Giving the scene already shown does nothing. Otherwise everything is removed from the
     * content pane and the new scene's panel is added, or the pane is left empty for null. The
     * null branches in the log message print null instead of calling getClass on a missing scene.
     */
    public void setCurrentScene(Scene currentScene) {
        if (this.currentScene != currentScene) {
            if(log.isDebugEnabled()){
                StringBuilder logSb = new StringBuilder()
                    .append("Scene changed.")
                    .append(" from: ");
                if(this.currentScene == null){
                    logSb.append(this.currentScene);
                }else{
                    logSb.append(this.currentScene.getClass().getName());
                }
                logSb.append(", to: ");
                if(currentScene == null){
                    logSb.append(currentScene);
                }else{
                    logSb.append(currentScene.getClass().getName());
                }
                log.debug(logSb.toString());
            }
            
            Container contentPane = getContentPane();
            contentPane.removeAll();
            if (currentScene != null) {
                contentPane.add(currentScene.getPanel());
            }
            this.currentScene = currentScene;
        }
    }
}
