/*
 * A transparent panel whose screen draws first, with the usual child painting on top. Children
 * added through the addComponent overloads are also recorded by name in a map, so getComponent can
 * find them later. removeAll empties the children and the map together.
 */
package jp.fenravia.igoan.client.v3.view.swing;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

import jp.fenravia.igoan.client.view.screen.Screen;

public class ScreenPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private Screen screen;
	/**
	 * The panel never reads this flag itself; callers set and test it.
	 */
	private boolean inited;
	private Map<String, Component> nameComponents;
	
	public ScreenPanel() {
		super(true);
		this.setOpaque(false);
		this.setNameComponents(new HashMap<String, Component>());
	}
	
	public Component getComponent(String name) {
		return this.getNameComponents().get(name);
	}
	
	public void addComponent(String name, Component component) {
		this.add(component);
		// If the same name is added twice, the map keeps only the latest component, but both stay
		// children of the panel.
		this.getNameComponents().put(name, component);
	}
	
	public void addComponent(String name, Component component, int index) {
		this.add(component, index);
		this.getNameComponents().put(name, component);
	}
	
	public void addComponent(JPanel parent, String name, Component component) {
		// The component goes into the given parent, not this panel, yet it is named here.
		// removeAll on this panel then clears the name but leaves the component inside that
		// parent.
		parent.add(component);
		this.getNameComponents().put(name, component);
	}
	
	@Override
	public void removeAll() {
		super.removeAll();
		this.getNameComponents().clear();
	}
	
	@Override
	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D)g;
		this.getScreen().draw(g2);
		super.paint(g);
	}
	
	public Screen getScreen() {
		return screen;
	}
	
	public void setScreen(Screen screen) {
		this.screen = screen;
	}

	public boolean isInited() {
		return inited;
	}

	public void setInited(boolean inited) {
		this.inited = inited;
	}

	public Map<String, Component> getNameComponents() {
		return nameComponents;
	}

	public void setNameComponents(Map<String, Component> nameComponents) {
		this.nameComponents = nameComponents;
	}
}
