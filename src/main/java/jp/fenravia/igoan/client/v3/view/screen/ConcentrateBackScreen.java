/*
 * Shows one centred button that sends the room entered in the current tab back to the scene it
 * came from. initComponent creates the button and registers it on the panel by name,
 * asignComponent fetches it back into the field, and rebounds resizes the panel and centres the
 * button. A click reads the tab id and room from the model manager and either switches that tab to
 * the room's previous scene or, when none is recorded, logs an error and sets the tab from the
 * room id instead.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.view.ImageResource;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * コンセントレートルーム表示用「戻る」画面
 */
public class ConcentrateBackScreen extends AbstractScreen {
	
	/** ロガー */
	private static final Logger log = LoggerFactory.getLogger(ConcentrateBackScreen.class);

	/** 画面の高さ */
	public static final int SCREEN_HEIGHT = 55;
	/** 画面の幅 */
	public static final int SCREEN_WIDTH = 126;
	
	/** 戻るボタン用のコンポーネント名 */
	public static final String NAME_BACK_BUTTON = "backButton";
	
	/** 戻るボタン */
	private JButton backButton;
	
	/**
	 * コンストラクタ
	 */
	public ConcentrateBackScreen() {
	}
	
	/**
	 * 初期化
	 */
	@Override
	public void init() {
	}
	
	/**
	 * コンポーネントの初期化
	 * @param panel パネルオブジェクト
	 */
	public void initComponent(ScreenPanel panel) {
		panel.setLayout(null);
	
		// 『戻る』ボタンの作成
		final JButton backButton = new JButton();
		// setLayout sizes the button from getIcon(), so it depends on the icon set up here from
		// the RETURN_CONC button image.
		getViewManager().setButtonConfig(
				backButton, ImageResource.Button.RETURN_CONC, "ClickSucc");
		backButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The listener calls back into this screen, so the tab and room are read at click
				// time, not when the button is built.
				addSwitchPlayEvent();
			}
		});
		
		panel.addComponent(NAME_BACK_BUTTON, backButton);
	}
	
	/**
	 * コンポーネントの参照を割当てる
	 * @param panel パネルオブジェクト
	 */
	public void asignComponent(ScreenPanel panel) {
		this.setBackButton((JButton)panel.getComponent(NAME_BACK_BUTTON));
	}
	
	@Override
	public void releaseComponent() {
		setBackButton(null);
	}
	
	/**
	 * 「戻る」ボタンを押下した際の処理
	 */
	private void addSwitchPlayEvent() {
		// The tab id serves both to find the entered room and, in the normal branch, as the
		// location whose scene is switched.
		int location = getModelManager().getTabId();
		Room room = getModelManager().getEnteredRoomByTabId(location);
		String nextScene = room.getPrevScene();
		// StringUtils.isEmpty treats both null and an empty string as "no previous scene".
		if (StringUtils.isEmpty(nextScene)) {
			if (log.isErrorEnabled()) {
				log.error("Next scene is not found. room id: " + room.getId());
			}
			// With no scene to return to, the tab is set from the room's id instead.
			getModelManager().setTabIdByRoomId(room.getId());
		}
		else {
			// The normal path switches the same tab to the room's stored previous scene.
			getModelManager().setLocationAndSceneByTabId(location, nextScene);
		}
	}
	
	/**
	 * 画面上の各コンポーネントの配置を行う
	 */
	private void setLayout() {
		// Centres the button horizontally at the top, sized to its icon: on a 126-pixel-wide
		// screen a 100-pixel icon gets x = (126 - 100) / 2 = 13.
		this.getBackButton().setBounds(
				(int)((this.getBounds().getWidth() - this.getBackButton().getIcon().getIconWidth()) / 2), 0,
				this.getBackButton().getIcon().getIconWidth(),
				this.getBackButton().getIcon().getIconHeight());
	}
	
	/**
	 * クリーンアップ
	 */
	@Override
	public void clean() {
	}
	
	/**
	 * 画面の大きさの変更
	 */
	@Override
	public void rebounds() {
		// The panel takes the screen bounds first so centring uses the current width; the button
		// must already be assigned.
		super.getScreenPanel().setBounds(this.getBounds());
		setLayout();
	}
	
	/**
	 * 画面描画
	 * @param g2 グラフィクスオブジェクト
	 */
	@Override
	public void draw(Graphics2D g2) {
	}
	
	/**
	 * 画面の更新
	 */
	@Override
	public void update() {
	}

	public JButton getBackButton() {
		return backButton;
	}

	public void setBackButton(JButton backButton) {
		this.backButton = backButton;
	}
}
