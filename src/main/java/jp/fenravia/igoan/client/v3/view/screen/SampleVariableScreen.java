/*
 * Gives each overridden screen hook (init, initComponent, asignComponent, releaseComponent, clean,
 * rebounds, draw, update) an empty body, so the screen has no components, layout, painting or
 * updates of its own.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Graphics2D;

import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;

/**
 * this class is only template.
 */
public class SampleVariableScreen extends AbstractScreen {

	@Override
	public void init() {
	}

	@Override
	public void initComponent(ScreenPanel panel) {
	}

	@Override
	public void asignComponent(ScreenPanel panel) {
	}

	@Override
	public void releaseComponent() {
	}

	@Override
	public void clean() {
	}

	@Override
	public void rebounds() {
	}

	@Override
	public void draw(Graphics2D g2) {
	}

	@Override
	public void update() {
	}

}
