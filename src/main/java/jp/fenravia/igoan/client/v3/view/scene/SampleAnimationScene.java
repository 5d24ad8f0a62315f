/*
 * Minimal scene that does not call the shared init. It builds its own null-layout ScenePanel
 * covering the frame's content pane and registers a single animation screen. rebounds moves every
 * screen to the origin without resizing it, and clean and draw do nothing.
 */
package jp.fenravia.igoan.client.v3.view.scene;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

import jp.fenravia.igoan.client.v3.view.swing.ScenePanel;
import jp.fenravia.igoan.client.view.screen.Screen;

public class SampleAnimationScene extends AbstractScene {

    public SampleAnimationScene() {
    }

    @Override
    public void init() {

        Rectangle bounds = new Rectangle();
        bounds.setLocation(new Point(0, 0));
        // The size is read once here, and this scene's rebounds never recomputes it.
        bounds.setSize(this.getViewManager().getFrame().getContentPane().getSize());

        // パネルを作る
        ScenePanel panel = new ScenePanel(this);
        // With a null layout, child components keep whatever bounds they are given.
        panel.setLayout(null);
        panel.setBounds(bounds);
        this.setScenePanel(panel);

        this.addScreen("sampleAnimation");

        this.setBounds(bounds);

    }

    @Override
    public void clean() {
        // Nothing.
    }

    @Override
    public void rebounds() {
        for (Screen screen : this.getScreenList()) {
            screen.relocation(new Point(0, 0));
        }
    }

    @Override
    public void draw(Graphics2D g2) {
        // Nothing.
    }

}
