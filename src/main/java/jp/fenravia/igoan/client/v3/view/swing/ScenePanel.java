/*
 * A transparent, double-buffered layered pane. Its scene draws itself and then its screen drop
 * shadow before the pane's own layered children are painted over them.
 */
package jp.fenravia.igoan.client.v3.view.swing;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLayeredPane;

import jp.fenravia.igoan.client.view.scene.Scene;

public class ScenePanel extends JLayeredPane {
	private static final long serialVersionUID = 1L;
	private Scene scene;
	
	public ScenePanel() {
		super();
		this.setDoubleBuffered(true);
		this.setOpaque(false);
	}
	
	public ScenePanel(Scene scene) {
		this();
		this.setScene(scene);
	}
	
	@Override
	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D)g;
		// A scene must be set before the first paint. The scene draws before super.paint so that
		// the children end up on top.
		this.getScene().draw(g2);
		this.getScene().drawScreenDropShadow(g2);
		super.paint(g);
	}
	
	public Scene getScene() {
		return scene;
	}

	public void setScene(Scene scene) {
		this.scene = scene;
	}
}
