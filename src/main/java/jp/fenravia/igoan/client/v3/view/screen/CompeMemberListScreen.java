/*
 * Placeholder screen: every lifecycle, layout, drawing and update override is empty and calls no
 * AbstractScreen implementation, so it adds no components and draws nothing itself at all.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Graphics2D;

import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;

/**
 * 大会メンバー画面。
 * 
 */
public class CompeMemberListScreen extends AbstractScreen {
	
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
