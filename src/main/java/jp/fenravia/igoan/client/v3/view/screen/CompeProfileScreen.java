/*
 * Screen for the competition profile: each lifecycle hook it overrides from AbstractScreen has an
 * empty body, so it adds no components to its panel, sets no bounds and paints nothing of its own.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Graphics2D;

import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;

/**
 * コンペ用プロフィール画面
 */
public class CompeProfileScreen extends AbstractScreen {
	
	/**
	 * コンストラクタ
	 */
	public CompeProfileScreen() {}
	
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
