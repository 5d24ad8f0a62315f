/*
 * Minimal scene that builds its own null-layout ScenePanel over the frame's content pane and
 * registers a fixed and a variable sample screen. Its clean, rebounds and draw do nothing, so this
 * scene never changes the screens' bounds itself.
 */
package jp.fenravia.igoan.client.v3.view.scene;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

import jp.fenravia.igoan.client.v3.view.swing.ScenePanel;

public class SampleScene extends AbstractScene {

	public SampleScene() {
	}

    @Override
    public void init() {

        Rectangle bounds = new Rectangle();
        bounds.setLocation(new Point(0, 0));
        // The size comes from the content pane at init time, and nothing in this scene updates it
        // afterwards.
        bounds.setSize(this.getViewManager().getFrame().getContentPane().getSize());

        // パネルを作る
        ScenePanel panel = new ScenePanel(this);
        panel.setLayout(null);
        panel.setBounds(bounds);
        this.setScenePanel(panel);

        // Screen を選んで保持させる。
        this.addScreen("sampleFixed");

        this.addScreen("sampleVariable");

        this.setBounds(bounds);

    }

    @Override
    public void clean() {
        // Nothing.
    }

    @Override
    public void rebounds() {
        // Nothing.
    }

    @Override
    public void draw(Graphics2D g2) {
        // Nothing.
    }

}
