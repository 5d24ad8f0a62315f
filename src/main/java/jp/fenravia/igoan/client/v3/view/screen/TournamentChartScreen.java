/*
 * Screen whose init, component, cleanup, layout, draw and update hooks are all empty, so it
 * creates no components and draws nothing.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Graphics2D;

import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;

public class TournamentChartScreen extends AbstractScreen {

	@Override
	public void init() {
	}

	@Override
	public void initComponent(ScreenPanel screenPanel) {
	}

	@Override
	public void asignComponent(ScreenPanel screenPanel) {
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
