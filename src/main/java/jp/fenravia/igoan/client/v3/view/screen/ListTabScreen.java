/*
 * Provides a tab-bar strip that holds a TabPanel with a title-bar background, paints a white base,
 * and lets callers add toggle tabs. initComponent creates the panel and registers it under
 * NAME_TAB_PANEL. asignComponent fetches it back by that name and releaseComponent drops it, so
 * rebounds and addTab need a panel currently assigned. rebounds sizes the panel to the screen
 * bounds less a bottom margin. The configured maximum row count is loaded in init and only stored
 * here.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.ActionListener;

import javax.swing.JToggleButton;

import jp.fenravia.igoan.client.ClientConfig;
import jp.fenravia.igoan.client.v3.view.TabButton;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;

/**
 * リストタブエリアスクリーン
 */
public class ListTabScreen extends AbstractScreen {

	/** 画面の高さ */
	public static final int SCREEN_HEIGHT = 50;

	/** 周辺マージン */
	protected static final int MARGIN = 10;

	/** タブパネル */
	public static final String NAME_TAB_PANEL = "tabPanel";

	/** タブパネル */
	private TabPanel tabPanel;

	/** 最大一覧行数 */
	private int maxRows;

	@Override
	public void init() {

		setDrawDropShadow(true);
		setVisible(true);
		setVisibleCompleted(true);

		/* クライアントコンフィグをロード */
		ClientConfig config = getViewManager().getApplication().getClientConfig();
		// The row limit is read from the application's client config. This class does not use it
		// itself and only exposes it through getMaxRows.
		setMaxRows(config.getMaxRows());
	}

	@Override
	public void initComponent(ScreenPanel panel) {

		// With no layout manager, children keep only the explicit bounds that rebounds gives them.
		panel.setLayout(null);

		ViewResourceManager resManager = getViewManager().getViewResourceManager();

		/* タブパネル */
		TabPanel tabPanel = new TabPanel(false);
		setTabPanel(tabPanel);
		// Registered by name so asignComponent can retrieve this same instance later.
		panel.addComponent(NAME_TAB_PANEL, tabPanel);

		/* 背景 */
		ImageResource titleBarResource =
			resManager.getImageResource(ImageResource.Image.TITLE_BAR_1.getResourceName());
		tabPanel.setBgImage(titleBarResource.getImage());
	}

	@Override
	public void asignComponent(ScreenPanel panel) {

		// The cast relies on the component under NAME_TAB_PANEL being the TabPanel added in
		// initComponent.
		setTabPanel((TabPanel)panel.getComponent(NAME_TAB_PANEL));
	}

	@Override
	public void releaseComponent() {

		// After this, getTabPanel returns null, so rebounds and addTab fail until a panel is
		// assigned again.
		setTabPanel(null);
	}

	@Override
	public void clean() {

	}

	@Override
	public void rebounds() {

		getScreenPanel().setBounds(getBounds());

		/* タブパネルの位置を設定 */
		getTabPanel().setBounds(0, 0, getBounds().width, getBounds().height - MARGIN);
		getTabPanel().rebounds(getBounds());
	}

	@Override
	public void draw(Graphics2D g2) {

		// Base fill over the whole screen, including the MARGIN strip that the tab panel does not
		// cover.
		g2.setColor(Color.WHITE);
		g2.fillRect(0, 0, getBounds().width, getBounds().height);
	}

	@Override
	public void update() {

	}

	/**
	 * タブを追加する。
	 * @param label ラベル
	 * @param listener リスナ
	 * @param selected 初期選択の場合true
	 */
	public void addTab(String label, ActionListener listener, boolean selected) {

		// Each tab gets the LIST_TAB button look and the caller's listener. selected decides
		// whether the panel starts with this tab chosen.
		JToggleButton tab = new TabButton(label);
		getViewManager().setButtonConfig(tab, ImageResource.Button.LIST_TAB);
		tab.addActionListener(listener);
		getTabPanel().addTab(tab, selected);
	}

	/**
	 * tabPanel を取得する。
	 * @return tabPanel
	 */
	public TabPanel getTabPanel() {
		return tabPanel;
	}

	/**
	 * tabPanel を設定する。
	 * @param tabPanel tabPanel
	 */
	public void setTabPanel(TabPanel tabPanel) {
		this.tabPanel = tabPanel;
	}

	/**
	 * maxRows を取得する。
	 * @return maxRows
	 */
	public int getMaxRows() {
		return maxRows;
	}

	/**
	 * maxRows を設定する。
	 * @param maxRows maxRows
	 */
	public void setMaxRows(int maxRows) {
		this.maxRows = maxRows;
	}

}
