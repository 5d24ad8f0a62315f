/*
 * Declares the lifecycle and layout contract for a scene, which owns a JLayeredPane, a list of
 * Screen objects, its bounds, references to the view and model managers, and a list of
 * SwitchSceneListener instances. init and clean bracket its use, relocation, resize and rebounds
 * change its geometry, and draw paints it onto a Graphics2D.
 */
package jp.fenravia.igoan.client.view.scene;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.JLayeredPane;

import jp.fenravia.igoan.client.model.ClientModelManager;
import jp.fenravia.igoan.client.view.SwitchSceneListener;
import jp.fenravia.igoan.client.view.ViewManager;
import jp.fenravia.igoan.client.view.screen.Screen;

/**
 * シーン<BR>
 */
public interface Scene
{
    /**
     * Values such as "login", "createRoom", "userInfo" and "sampleAnimation" are the same strings
     * as Screen constants, so a bare string does not tell a scene name from a screen name.
     */
    String NAME_START_APPL        = "startAppl";
    String NAME_LOGIN             = "login";
    String NAME_USER_HOME         = "userHome";
    String NAME_GUEST_HOME        = "guestHome";
    String NAME_PLAYER            = "player";
    String NAME_WATCHER           = "watcher";
    String NAME_REPLAYER          = "replayer";
    String NAME_VARIATION_PLAYER  = "variationPlayer";
    String NAME_COMMON_BOARD      = "commonBoard";
    String NAME_ROOM_LIST         = "roomList";
    String NAME_CONCENTRATE       = "concentrate";
    String NAME_GAME_CONFIG       = "gameConfig";
    String NAME_GAME_LIST         = "gameList";
    String NAME_USER_LIST         = "userList";
    String NAME_CREATE_ROOM       = "createRoom";
    String NAME_USER_INFO         = "userInfo";
    String NAME_SAMPLE            = "sample";
    String NAME_SAMPLE_ANIMATION  = "sampleAnimation";


    void init();
    void clean();
    void relocation(Point point);
    void resize(Dimension size);
    /**
     * The Rectangle combines the Point that relocation takes and the Dimension that resize takes;
     * the no-argument form gets no new value.
     */
    void rebounds(Rectangle bounds);
    void rebounds();
    void draw(Graphics2D g);
    void update();
    void invalid();

    void drawScreenDropShadow(Graphics2D g);

    ViewManager getViewManager();
    void setViewManager(ViewManager viewManager);

    ClientModelManager getModelManager();
    void setModelManager(ClientModelManager modelManager);

    JLayeredPane getPanel();
    Rectangle getBounds();
    void setBounds(Rectangle bounds);
    Point getLocation();
    void setLocation(Point location);
    Dimension getSize();
    void setSize(Dimension size);

    List<Screen> getScreenList();

    List<SwitchSceneListener> getSwitchSceneListenerList();
    void addSwitchSceneListener(SwitchSceneListener listener);
}
