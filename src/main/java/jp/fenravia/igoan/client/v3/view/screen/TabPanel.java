/*
 * Lays out a row of toggle tabs along the bottom edge of a panel, with an optional background
 * image and an optional white strip under the tabs. Each tab goes into a ButtonGroup, so at most
 * one is selected, and into a list whose order sets its left-to-right position. addTab positions
 * nothing, so rebounds must run after adding tabs or resizing.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.border.LineBorder;

public class TabPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	// タブ同士の間隔
	protected static final int TAB_INTERVAL = 5;

	// タブの横幅の上限（これ以上広がらないという値）
	protected static final int MAX_TAB_WIDTH = 143;

	// タブの横幅の下限（これ以上狭まらないという値）
	protected static final int MIN_TAB_WIDTH = 90;

	// タブの下の余白の初期値
	protected static final int DEFAULT_MARGIN = 10;

	// パネルの縦幅
	public static final int HEIGHT = 40;

	private ButtonGroup tabGroup;
	private List<JToggleButton> tabList;
	private Image bgImage;
	private int underMargin;
	private boolean fillWhite;
        
	public TabPanel(boolean fillWhite) {
		this.setFillWhite(fillWhite);
		this.init();
	}

	private void init() {

		// タブボタン制御
		this.setTabGroup(new ButtonGroup());
		// タブのリスト
		this.setTabList(new ArrayList<JToggleButton>());
		// 背景画像
		this.setBgImage(null);
		this.setLayout(null);
		this.setOpaque(false);

		// 枠線描画
		this.setBorder(new LineBorder(Color.GRAY, 1));
		// タブの下の余白を設定
		this.setUnderMargin(DEFAULT_MARGIN);
	}

	@Override
	protected void paintComponent(Graphics g) {
		// Only the background image is painted, stretched to the panel's full size; the panel is
		// non-opaque.
		g.drawImage(this.getBgImage(), 0, 0, this.getBounds().width, this
				.getBounds().height, null);
	}

	public void addTab( JToggleButton tab, boolean selected ) {
		tab.setSelected(selected);
		this.add(tab, 0);
		this.getTabGroup().add(tab);
		this.getTabList().add(tab);

		if(selected) {
			// doClick fires the tab's action listeners, so a tab added as selected runs its action
			// at once.
			tab.doClick();
		}
	}
	
	public void addTab( JToggleButton tab) {
		this.addTab(tab, false);	
	}
	
	public void rebounds() {
		this.rebounds(this.getBounds());
	}

	public void rebounds(Rectangle bounds) {
		// 一枠ずつ横幅を算出
		int width = MAX_TAB_WIDTH;
		int num = this.getTabList().size();
		if (0 < this.getTabList().size()) {
			width = (bounds.width - TAB_INTERVAL
					* (num + 1)) / num;
		}
		if (MAX_TAB_WIDTH < width) {
			width = MAX_TAB_WIDTH;
		}
		if (width < MIN_TAB_WIDTH) {
			width = MIN_TAB_WIDTH;
		}

		// 各タブの位置を設定
		for (int i = 0; i < num; i++) {
			JToggleButton tab = this.getTabList().get(i);
			int h = tab.getPreferredSize().height;
			// Tab i starts at width*i + 5*(i+1), which leaves a 5-pixel gap before each tab, and
			// its bottom sits underMargin pixels above the panel bottom.
			tab.setBounds(width * i + TAB_INTERVAL * (i + 1), bounds.height
					- this.getUnderMargin() - h, width, h);
		}
	}
	
	@Override
	public void paint(Graphics g) {
		super.paint(g);
		if( this.isFillWhite()) {
			g.setColor(Color.WHITE);
			// The strip fills the under-margin band below the tabs, inset one pixel at left and
			// right.
			g.fillRect(1, this.getBounds().height - this.getUnderMargin(), this.getBounds().width - 2, this.getUnderMargin());
		}
	}
	
	public List<JToggleButton> getTabList() {
		return tabList;
	}

	public void setTabList(List<JToggleButton> tabList) {
		this.tabList = tabList;
	}

	public ButtonGroup getTabGroup() {
		return tabGroup;
	}

	public void setTabGroup(ButtonGroup tabGroup) {
		this.tabGroup = tabGroup;
	}

	public Image getBgImage() {
		return bgImage;
	}

	public void setBgImage(Image bgImage) {
		this.bgImage = bgImage;
	}

	public int getUnderMargin() {
		return underMargin;
	}

	public void setUnderMargin(int margin) {
		this.underMargin = margin;
	}

	public boolean isFillWhite() {
		return fillWhite;
	}

	public void setFillWhite(boolean fillWhite) {
		this.fillWhite = fillWhite;
	}
        
}
