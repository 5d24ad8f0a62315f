/*
 * Lets the player pick a 19, 13 or 9 board through three grouped radio buttons, each paired with
 * an icon label, plus an HTML note shown when only one size is allowed. initComponent builds the
 * components and registers them on the panel by name, asignComponent copies them into fields and
 * releaseComponent clears those fields, so the getters return null outside that window. update
 * shows only the sizes the config lists as editable and, when that set changes, queues a
 * "rebounds" event; rebounds then lays the visible pairs out left to right with the note after
 * them. Clicking a button queues a "defaultGameConfig" event, while updateByGameConfig and
 * updateByRoomConfig push the config's current size and enablement back into the buttons.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.border.LineBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import jp.fenravia.igoan.client.domain.AbstractConfig;
import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.GameConfig;
import jp.fenravia.igoan.client.v3.view.controller.SetDefaultGameConfigController;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEvent;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEventImpl;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.MessageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;

/**
 * 盤サイズ変更画面クラス。
 * 
 */
public class BoardSizeConfigScreen extends AbstractConfigScreen {
	
	/** 画面の幅 */
	public static final int SCREEN_WIDTH = 466;
	
	/** 画面の高さ */
	public static final int SCREEN_HEIGHT = 75;
	
	/** コンポーネント描画Y座標 */
	private static final int COMP_Y = 38;
	
	/** コンポーネント間のスペース */
	private static final int COMP_SPACE = 20;
	
	/** 右なしボードの説明文の高さ */
	public static final int MESSAGE_HEIGHT = 40;
	
	/** パディングがかかったdiv */
	private static final String DIV_STYLE_PADDING = "<div style='padding:3px;'>";
	
	/** div終了タグ */
	private static final String DIV_END = "</div>";
	
	public int getScreenWidth() {
		return SCREEN_WIDTH;
	}
	
	public int getScreenHeight() {
		return SCREEN_HEIGHT;
	}
	
	/**
	 * rebounds places every radio button and label at this Y; the info message is centred on the
	 * label height around it, e.g. a 60-pixel label gives 38 + (60 - 40) / 2 = 48.
	 */
	protected int getCompY() {
		return COMP_Y;
	}
	
	/** 使用するフォント */
	public static final Font FONT = new Font("SansSerif", Font.PLAIN, 12);
	
	/** 盤サイズの19路ラジオボタンの名前 */
	public static final String NAME_SIZE_19_RADIO = "size19Radio";
	
	/** 盤サイズの19路ラジオボタンのラベルの名前 */
	public static final String NAME_SIZE_19_LABEL = "size19Label";

	/** 盤サイズの13路ラジオボタンの名前 */
	public static final String NAME_SIZE_13_RADIO = "size13Radio";
	
	/** 盤サイズの13路ラジオボタンのラベルの名前 */
	public static final String NAME_SIZE_13_LABEL = "size13Label";

	/** 盤サイズの9路ラジオボタンの名前 */
	public static final String NAME_SIZE_9_RADIO = "size9Radio";
	
	/** 盤サイズの9路ラジオボタンのラベルの名前 */
	public static final String NAME_SIZE_9_LABEL = "size9Label";

	/** 右なし盤の場合に表示する情報のメッセージの名前 */
	public static final String NAME_INFO_MASSAGE = "infoMessage";
	
	/** 19路盤ラジオボタン */
	private JRadioButton size19Radio;
	
	/** 19路盤ラベル */
	private JLabel size19Label;
	
	/** 13路盤ラジオボタン */
	private JRadioButton size13Radio;
	
	/** 13路盤ラベル */
	private JLabel size13Label;
	
	/** 9路盤ラジオボタン */
	private JRadioButton size9Radio;
	
	/** 9路盤ラベル */
	private JLabel size9Label;
	
	/** 情報メッセージ */
	private JEditorPane infoMessage;
	
	@Override
	protected String getTitleStrRscName() {
		return ImageResource.Str.BOARD_SIZE_TITLE.getResourceName();
	}
	
	@Override
	public void clean() {
		// After the base cleanup, all three buttons are enabled again, undoing the disabling done
		// by changeGameSize and updateByGameConfig.
		super.clean();
		
		getSize19Radio().setEnabled(true);
		getSize13Radio().setEnabled(true);
		getSize9Radio().setEnabled(true);
	}
	
	@Override
	public void initComponent(ScreenPanel panel) {
		// With no layout manager, the bounds set in rebounds are final; a layout manager would
		// overwrite them.
		panel.setLayout(null);
		ViewResourceManager resManager = getViewManager().getViewResourceManager();
		
		JRadioButton size19Radio = new JRadioButton();
		// The 19 button starts selected, so the group has a selection before any config arrives.
		size19Radio.setSelected(true);
		size19Radio.setOpaque(false);
		// ActionListeners fire on user clicks but not on programmatic setSelected calls, so the
		// selections made in changeGameSize do not send events back.
		size19Radio.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				setBoardSize(19);
			}
		});
		// The name constant is the key that asignComponent later uses to fetch this component
		// again.
		panel.addComponent(NAME_SIZE_19_RADIO, size19Radio);

		
		ImageResource size19Resource = resManager.getImageResource(
				ImageResource.Image.BORAD_19_CONFIG_ICON.getResourceName());
		JLabel size19Label = new JLabel(new ImageIcon(size19Resource.getImage()));
		panel.addComponent(NAME_SIZE_19_LABEL, size19Label);
		
		JRadioButton size13Radio = new JRadioButton();
		size13Radio.setSelected(false);
		size13Radio.setOpaque(false);
		size13Radio.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				setBoardSize(13);
			}
		});
		panel.addComponent(NAME_SIZE_13_RADIO, size13Radio);
		
		ImageResource size13Resource = resManager.getImageResource(
				ImageResource.Image.BORAD_13_CONFIG_ICON.getResourceName());
		JLabel size13Label = new JLabel(new ImageIcon(size13Resource.getImage()));
		panel.addComponent(NAME_SIZE_13_LABEL, size13Label);
		
		JRadioButton size9Radio = new JRadioButton();
		size9Radio.setSelected(false);
		size9Radio.setOpaque(false);
		size9Radio.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				setBoardSize(9);
			}
		});
		panel.addComponent(NAME_SIZE_9_RADIO, size9Radio);

		
		ImageResource size9Resource = resManager.getImageResource(
				ImageResource.Image.BORAD_9_CONFIG_ICON.getResourceName());
		JLabel size9Label = new JLabel(new ImageIcon(size9Resource.getImage()));
		panel.addComponent(NAME_SIZE_9_LABEL, size9Label);
		
		// The group keeps at most one of the three buttons selected at a time.
		ButtonGroup group = new ButtonGroup();
		group.add(size19Radio);
		group.add(size13Radio);
		group.add(size9Radio);
		
		JEditorPane infoMessage = new JEditorPane();		
		panel.addComponent(NAME_INFO_MASSAGE, infoMessage);
		// Content type must be HTML so the padded div and the link in the message resource render
		// as markup.
		infoMessage.setContentType("text/html");
		infoMessage.setEditable(false);
		infoMessage.setBackground(AbstractChatScreen.OUTPUT_AREA_BG_COLOR);
		// This client property makes the pane use the font set below for its HTML text.
		infoMessage.putClientProperty("JEditorPane.honorDisplayProperties", true);
		infoMessage.setFont(FONT);
		infoMessage.setBorder(new LineBorder(Color.LIGHT_GRAY));
				
		// The help URL is passed to the message resource as an argument, and the result is wrapped
		// in a 3-pixel padded div.
		String rightHelpUrl = getViewManager().getApplication().getClientConfig().getRightHelpUrl();
		StringBuilder message = new StringBuilder();
		message.append(DIV_STYLE_PADDING);
		message.append(resManager.getMessageResource(MessageResource.Message.BORD_SIZE_NO_RIGHT.getName(), rightHelpUrl));
		message.append(DIV_END);
		infoMessage.setText(message.toString());		
		infoMessage.addHyperlinkListener(new HyperlinkListener() {
			@Override
			public void hyperlinkUpdate(HyperlinkEvent e) {
				// Hover enter and exit events return here; only a click on a link continues.
				if (HyperlinkEvent.EventType.ACTIVATED != e.getEventType()) {
					return;
				}
				
				// An "openUrl" event carries the link target under the "url" key and is handed to
				// the view manager's event queue.
				MapValueViewEventImpl viewEvent = new MapValueViewEventImpl();
				viewEvent.setName("openUrl");
				viewEvent.setValue("url", e.getURL().toString());
				
				getViewManager().addEvent(viewEvent);
			}
		});
	}

	@Override
	public void asignComponent(ScreenPanel panel) {
		// The casts rely on initComponent having registered a component of the matching type under
		// each name.
		super.asignComponent(panel);
		
		setSize19Radio((JRadioButton)panel.getComponent(NAME_SIZE_19_RADIO));
		setSize19Label((JLabel)panel.getComponent(NAME_SIZE_19_LABEL));
		setSize13Radio((JRadioButton)panel.getComponent(NAME_SIZE_13_RADIO));
		setSize13Label((JLabel)panel.getComponent(NAME_SIZE_13_LABEL));
		setSize9Radio((JRadioButton)panel.getComponent(NAME_SIZE_9_RADIO));
		setSize9Label((JLabel)panel.getComponent(NAME_SIZE_9_LABEL));
		setInfoMessage((JEditorPane)panel.getComponent(NAME_INFO_MASSAGE));
	}
	
	@Override
	public void releaseComponent() {
		// After this, update, rebounds and the other methods that use the getters cannot run until
		// asignComponent is called again.
		super.releaseComponent();
		
		setSize19Radio(null);
		setSize19Label(null);
		setSize13Radio(null);
		setSize13Label(null);
		setSize9Radio(null);
		setSize9Label(null);
		setInfoMessage(null);
	}

	@Override
	public void update() {
		super.update();
		
		// A change in any size button's visibility sets the flag that requests a relayout.
		boolean changed = false;
		if (getSize19Radio().isVisible() != getConfig().getEditableBoardSize().contains(AbstractConfig.BoardSize.BOARD_19)
				|| getSize13Radio().isVisible() != getConfig().getEditableBoardSize().contains(AbstractConfig.BoardSize.BOARD_13)
				|| getSize9Radio().isVisible() != getConfig().getEditableBoardSize().contains(AbstractConfig.BoardSize.BOARD_9)) {
			changed = true;
		}
		// Visibility is applied only after the comparison above, so the flag compares the old
		// state with the new one; each label follows its radio button.
		getSize19Radio().setVisible(getConfig().getEditableBoardSize().contains(AbstractConfig.BoardSize.BOARD_19));
		getSize19Label().setVisible(getConfig().getEditableBoardSize().contains(AbstractConfig.BoardSize.BOARD_19));
		getSize13Radio().setVisible(getConfig().getEditableBoardSize().contains(AbstractConfig.BoardSize.BOARD_13));
		getSize13Label().setVisible(getConfig().getEditableBoardSize().contains(AbstractConfig.BoardSize.BOARD_13));
		getSize9Radio().setVisible(getConfig().getEditableBoardSize().contains(AbstractConfig.BoardSize.BOARD_9));
		getSize9Label().setVisible(getConfig().getEditableBoardSize().contains(AbstractConfig.BoardSize.BOARD_9));
		
		// The note shows only when exactly one size is editable; for example, a set holding just
		// BOARD_19 shows it, and an empty set hides it along with every button.
		if (1 == getConfig().getEditableBoardSize().size()) {
			getInfoMessage().setVisible(true);
		} else {
			getInfoMessage().setVisible(false);
		}
		
		if (changed) {
			// The relayout is requested only on a change, so rebounds runs again only when some
			// button was shown or hidden.
			getModelManager().getViewModelManager().addNoValueEvent("rebounds");
		}
	}
	
	/**
	 * 対局リクエストの盤サイズを設定します。
	 * @param size 設定する盤サイズ
	 */
	private void setBoardSize(int size) {
		Game game = getConfig().getGame();
		// Without a game, no event is sent, although the clicked button still shows as selected.
		if (null == game) {
			return;
		}
		
		MapValueViewEvent event = new MapValueViewEventImpl();
		event.setName("defaultGameConfig");
		
		// In the "gameConfig" parent scene, the config is cast to GameConfig and its request id is
		// sent with GAME_CONFIG; any other scene sends ROOM_CONFIG without an id.
		if ("gameConfig".equals(getParentScene())) {
			event.getValue().put(SetDefaultGameConfigController.CONFIG_TYPE, SetDefaultGameConfigController.GAME_CONFIG);
			event.getValue().put(SetDefaultGameConfigController.GAME_REQ_ID, ((GameConfig)getConfig()).getGameReqId());
		} else {
			event.getValue().put(SetDefaultGameConfigController.CONFIG_TYPE, SetDefaultGameConfigController.ROOM_CONFIG);
		}
		
		event.getValue().put(SetDefaultGameConfigController.SIZE, size);
		// The game's current time method is sent unchanged alongside the new size.
		event.getValue().put(SetDefaultGameConfigController.TIME_METHOD, game.getTimeMethod());
		getModelManager().getViewModelManager().addEvent(event);
	}
	
	@Override
	public void rebounds() {
		super.rebounds();
		
		// 見える盤サイズのみを配置する
		int x = 0;
		
		if (getSize19Radio().isVisible()) {
			Dimension radioSize19 = getSize19Radio().getPreferredSize();
			getSize19Radio().setBounds(x, getCompY(), radioSize19.width, radioSize19.height);
			
			Dimension labelSize19 = getSize19Label().getPreferredSize();
			// The += inside the argument first moves x to the label's left edge; the next line
			// then adds the label width and the gap.
			getSize19Label().setBounds(x += radioSize19.width, getCompY(), labelSize19.width, labelSize19.height);
			x += (labelSize19.width + COMP_SPACE);
		}
		
		if (getSize13Radio().isVisible()) {
			Dimension radioSize13 = getSize19Radio().getPreferredSize();
			getSize13Radio().setBounds(x, getCompY(), radioSize13.width, radioSize13.height);
			
			Dimension labelSize13 = getSize13Label().getPreferredSize();
			getSize13Label().setBounds(x += radioSize13.width, getCompY(), labelSize13.width, labelSize13.height);
			x += (labelSize13.width + COMP_SPACE);
		}

		if (getSize9Radio().isVisible()) {
			Dimension radioSize9 = getSize9Radio().getPreferredSize();
			getSize9Radio().setBounds(x, getCompY(), radioSize9.width, radioSize9.height);
			
			Dimension labelSize9 = getSize9Label().getPreferredSize();
			getSize9Label().setBounds(x += radioSize9.width, getCompY(), labelSize9.width, labelSize9.height);
			x += (labelSize9.width + COMP_SPACE);
		}
		
		// 情報メッセージは盤サイズの右側に配置する。
		getInfoMessage().setBounds(x, getCompY() + (getSize9Label().getBounds().height-MESSAGE_HEIGHT)/2,
				SCREEN_WIDTH - x - COMP_SPACE, MESSAGE_HEIGHT);
	}
	
	@Override
	protected void updateByGameConfig() {
		// The selection is synced first, so the enablement chosen below overrides the disabling
		// that changeGameSize applies when there is no game.
		changeGameSize();
		
		// ラジオボタンの編集可否を更新する。
		GameConfig config = getModelManager().getGameConfig();

		// All three buttons are enabled only when the status equals 1 and "boardSize" is in the
		// editable list; every other case disables all three.
		if (1 == config.getStatus()) {
			if (config.getEditableList().contains("boardSize")) {
				getSize19Radio().setEnabled(true);
				getSize13Radio().setEnabled(true);
				getSize9Radio().setEnabled(true);
			} else {
				getSize19Radio().setEnabled(false);
				getSize13Radio().setEnabled(false);
				getSize9Radio().setEnabled(false);
			}
		} else {
			getSize19Radio().setEnabled(false);
			getSize13Radio().setEnabled(false);
			getSize9Radio().setEnabled(false);
		}
	}

	@Override
	protected void updateByRoomConfig() {
		// Room configs only sync the selection; the enabled state is left as it was.
		changeGameSize();
	}

	/**
	 * 盤サイズを変更します。
	 */
	private void changeGameSize() {
		AbstractConfig config = getConfig();
		// With no config or no game, 19 is selected and all buttons are disabled, matching the
		// initial selection from initComponent.
		if (null == config || null == config.getGame()) {
			// ゲーム情報がないときは、19路にする。
			getSize19Radio().setSelected(true);
			getSize19Radio().setEnabled(false);
			getSize13Radio().setEnabled(false);
			getSize9Radio().setEnabled(false);
			
			return;
		}
		
		if (config.getGame().getBoardSize() == 19) {
			getSize19Radio().setSelected(true);
		} else if (config.getGame().getBoardSize() == 13) {
			getSize13Radio().setSelected(true);
		} else if (config.getGame().getBoardSize() == 9) {
			getSize9Radio().setSelected(true);
		} else {
			// For a size other than 19, 13 or 9, the first visible button in the order 19, 13, 9
			// is selected; for example, with only 13 and 9 shown, 13 is chosen. If none is
			// visible, the selection stays as it was.
			if (getSize19Radio().isVisible()) {
				// 見えてるボタンのほうを個別に選択状態にする
				getSize19Radio().setSelected(true);
			} else if (getSize13Radio().isVisible()) {
				getSize13Radio().setSelected(true);
			} else if (getSize9Radio().isVisible()) {
				getSize9Radio().setSelected(true);
			}
		}
	}
	
	/**
	 * These accessors return null before asignComponent and after releaseComponent.
	 */
	public JRadioButton getSize19Radio() {
		return size19Radio;
	}
	
	public void setSize19Radio(JRadioButton size19Radio) {
		this.size19Radio = size19Radio;
	}

	public JRadioButton getSize13Radio() {
		return size13Radio;
	}

	public void setSize13Radio(JRadioButton size13Radio) {
		this.size13Radio = size13Radio;
	}

	public JRadioButton getSize9Radio() {
		return size9Radio;
	}
	
	public void setSize9Radio(JRadioButton size9Radio) {
		this.size9Radio = size9Radio;
	}
	
	public JLabel getSize19Label() {
		return size19Label;
	}

	public void setSize19Label(JLabel size19Label) {
		this.size19Label = size19Label;
	}
	
	public JLabel getSize13Label() {
		return size13Label;
	}

	public void setSize13Label(JLabel size13Label) {
		this.size13Label = size13Label;
	}
	
	public JLabel getSize9Label() {
		return size9Label;
	}

	public void setSize9Label(JLabel size9Label) {
		this.size9Label = size9Label;
	}
	
	public void setInfoMessage(JEditorPane infoMessage) {
		this.infoMessage = infoMessage;
	}
	
	public JEditorPane getInfoMessage() {
		return infoMessage;
	}
}
