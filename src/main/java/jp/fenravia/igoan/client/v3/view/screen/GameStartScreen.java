/*
 * Fills every lifecycle hook of AbstractScreen with an empty body, so this screen adds no
 * components, keeps no state, never moves its panel and draws nothing, whatever order the hooks
 * are called in.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Graphics2D;

import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;

public class GameStartScreen extends AbstractScreen {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void init() {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void initComponent(ScreenPanel panel) {
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void asignComponent(ScreenPanel panel) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void releaseComponent() {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void clean() {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void rebounds() {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void draw(Graphics2D g2) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void update() {
	}
}
