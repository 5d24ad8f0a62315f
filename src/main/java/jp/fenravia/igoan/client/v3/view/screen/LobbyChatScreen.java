/*
 * Builds the lobby chat area on top of the shared chat screen: an output log, an input box with a
 * send button, and a fixed-phrase list on the right under a single tab button. Components are
 * created and registered by name in initComponent, fetched again in asignComponent and dropped in
 * releaseComponent. clean caches the entered room at index 0 as the lobby. That cached room then
 * supplies the room id for outgoing chat events and the chat and event messages shown. When no
 * lobby is cached, these hooks return null (or only global events).
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import jp.fenravia.commons.swingutils.MouseOverColorJList;
import jp.fenravia.igoan.client.domain.ChatMesg;
import jp.fenravia.igoan.client.domain.EventMesg;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.v3.view.TabButton;
import jp.fenravia.igoan.client.v3.view.event.SendChatViewEvent;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.MessageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;

/**
 * ロビー用チャットスクリーン
 */
public class LobbyChatScreen extends AbstractChatScreen {

	/** 定形文エリア幅 */
	public static final int FIXED_PHRASE_WIDTH = 400;

	/** 画面の高さ */
	public static final int SCREEN_HEIGHT = 184;

	/** タブ領域の高さ */
	private static final int TAB_HEIGHT = 35;

	/** チャット出力エリアの高さ */
	private static final int CHAT_OUTPUT_HEIGHT = 104;

	/** 幅方向の余白 */
	private static final int WIDTH_PADDING = 20;

	/** 各パーツ間の余白 */
	private static final int INNER_PADDING = 6;

	/** 高さ方向の余白 */
	private static final int HEIGHT_PADDING = 10;

	/** 定形文ペイン */
	public static final String NAME_FIXED_PHRASE_PANE = "fixedPhrasePane";

	/** 定形文タブボタン */
	public static final String NAME_FIXED_PHRASE_TAB_BUTTON = "fixedPhraseTabButton";

	/** タブボタンのリスト */
	private List<TabButton> tabButtons;

	/** タブボタングループ */
	private ButtonGroup tabGroup;

	/** ロビー */
	private Room lobby;

	@Override
	public void init() {

		super.init();

		// A fresh group and list are created on each init. The group lets at most one of its tab
		// buttons be selected.
		setTabGroup(new ButtonGroup());
		setTabButtons(new ArrayList<TabButton>());
	}

	@Override
	public void initComponent(ScreenPanel panel) {

		super.initComponent(panel);

		ViewResourceManager resManager = getViewManager().getViewResourceManager();

		/* 定形文リスト */
		List<String> fixedPhrases = new ArrayList<String>();
		// Reads numbered keys (the LOBBY_MESSAGE name plus 1, 2, …) until the first missing one.
		// If keys 1 to 3 exist, the loop stops at i = 3 with three phrases. A gap in the numbering
		// ends the list, and having no keys yields an empty list.
		for (int i = 0; true; i++) {

			String key = MessageResource.ChatMessage.LOBBY_MESSAGE.getName() + (i + 1);
			String fixedText = resManager.getChatMessageResource(key);
			if (fixedText == null) {
				break;
			} else {
				fixedPhrases.add(fixedText);
			}
		}
		// Declared final so the listener below can refer to it.
		final JList fixedPhraseList = new MouseOverColorJList(fixedPhrases.toArray(new String[0]));
		fixedPhraseList.setFont(getFont());
		fixedPhraseList.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent event) {

				/* 選択変更中はスキップ */
		        if (event.getValueIsAdjusting()) {
		            return;
		        }

		        /* 未選択時はスキップ */
		        if (fixedPhraseList.isSelectionEmpty()) {
		        	return;
		        }

		        String string = fixedPhraseList.getSelectedValue().toString();
				// Inserts the phrase at the caret, replacing any selected text in the input box.
				// It does not send the message.
				getInputArea().replaceSelection(string);

				// Clearing the selection lets the same phrase be picked again immediately.
				fixedPhraseList.clearSelection();
			}
		});

		JScrollPane fixedPhrasePane = new JScrollPane();
		fixedPhrasePane.getViewport().setView(fixedPhraseList);
		panel.addComponent(NAME_FIXED_PHRASE_PANE, fixedPhrasePane);

		TabButton tabButton = new TabButton(
			resManager.getMessageResource(MessageResource.Message.FIXED_PHRASE.getName()));
		getViewManager().setButtonConfig(tabButton, ImageResource.Button.CHAT_TAB);
		// The only tab starts selected and joins the button group.
		tabButton.setSelected(true);
		getTabGroup().add(tabButton);
		panel.addComponent(NAME_FIXED_PHRASE_TAB_BUTTON, tabButton);
	}

	@Override
	public void asignComponent(ScreenPanel panel) {

		super.asignComponent(panel);

		setFixedPhrasePane((JScrollPane)panel.getComponent(NAME_FIXED_PHRASE_PANE));
		// The button is appended on each assign, and releaseComponent empties the list, keeping
		// one entry per assign/release cycle.
		getTabButtons().add((TabButton)panel.getComponent(NAME_FIXED_PHRASE_TAB_BUTTON));

		// The input box never shows a vertical scrollbar and relies on its laid-out height.
		getInputScroll().setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
	}

	@Override
	public void releaseComponent() {

		super.releaseComponent();

		setFixedPhrasePane(null);
		getTabButtons().clear();
	}

	@Override
	public void clean() {

		super.clean();

		// The room at index 0 of the entered rooms is taken as the lobby. If there is none, the
		// previously cached lobby is kept.
		Room lobby = getModelManager().getEnteredRoom(0);
		if (null != lobby) {
			setLobby(lobby);
		}
	}

	@Override
	public void update() {

		super.update();

		/* フォントを更新 */
		if (getFixedPhrasePane().getViewport().getView().getFont() != getFont()) {
			getFixedPhrasePane().getViewport().getView().setFont(getFont());
		}
	}

	/**
	 * Lays out right to left, and the order matters because each part is placed from the bounds of
	 * the one set before it. For an 800×184 screen: the phrase pane x = 800−20−6−400 = 374, y =
	 * 45, height = 184−20−35 = 129. The output log is at (20, 10), 348 wide (374−20−6) and 104
	 * high. The send button and input box sit at y = 10+104+6 = 120, and the input box is
	 * 184−104−20−12 = 48 high.
	 */
	@Override
	protected void setLayout() {

		/* 定形文エリア */
		getFixedPhrasePane().setBounds(
			new Rectangle((getBounds().width - WIDTH_PADDING - INNER_PADDING - FIXED_PHRASE_WIDTH),
				HEIGHT_PADDING + TAB_HEIGHT,
				FIXED_PHRASE_WIDTH, (getBounds().height - (2 * HEIGHT_PADDING) - TAB_HEIGHT)));

		/* チャット出力エリア */
		getOutputScroll().setBounds(
				WIDTH_PADDING,
				HEIGHT_PADDING,
				(getFixedPhrasePane().getBounds().x - WIDTH_PADDING - INNER_PADDING),
				CHAT_OUTPUT_HEIGHT);

		/* 送信ボタン */
		getSendButton().setBounds(
				new Rectangle(
					getFixedPhrasePane().getBounds().x - INNER_PADDING - getSendButton().getIcon().getIconWidth(),
					getOutputScroll().getBounds().y + getOutputScroll().getBounds().height + INNER_PADDING,
					getSendButton().getIcon().getIconWidth(),
					getSendButton().getIcon().getIconHeight()));

		/* 入力エリア */
		getInputScroll().setBounds(
				new Rectangle(
					WIDTH_PADDING + INNER_PADDING,
					getOutputScroll().getBounds().y + getOutputScroll().getBounds().height + INNER_PADDING,
					getSendButton().getBounds().x - WIDTH_PADDING - (2 * INNER_PADDING),
					getBounds().height - getOutputScroll().getBounds().height - WIDTH_PADDING - (2 * INNER_PADDING)));

		/* タブボタン */
		for (TabButton button : getTabButtons()) {
			// Every tab button is placed at y 18 and x = output width + 30. With the 348-wide log
			// above, that gives x = 378, just right of the phrase pane's left edge at 374.
			button.setBounds(
				new Rectangle(
					((int)getOutputScroll().getBounds().getBounds().getWidth() + WIDTH_PADDING + (WIDTH_PADDING / 2)),
					18,
					button.getIcon().getIconWidth(), button.getIcon().getIconHeight()));
		}
	}

	/* (非 Javadoc)
	 * @see jp.fenravia.igoan.client.v3.view.screen.AbstractChatScreen#createChatEvent()
	 */
	@Override
	protected SendChatViewEvent createChatEvent() {

		// The event is built first and then dropped, returning null, when clean has not cached a
		// lobby.
		SendChatViewEvent event = new SendChatViewEvent();

		Room lobby = getLobby();
		if (null == lobby) {
			return null;
		}
		event.setRoomId(lobby.getId());

		return event;
	}

	/* (非 Javadoc)
	 * @see jp.fenravia.igoan.client.v3.view.screen.AbstractChatScreen#getChatMesg()
	 */
	@Override
	protected Collection<ChatMesg> getChatMesg() {

		Room lobby = getLobby();
		if (null == lobby) {
			// Returns null rather than an empty collection when no lobby is cached.
			return null;
		}

		return lobby.getChatMesgQueue();
	}

	/* (非 Javadoc)
	 * @see jp.fenravia.igoan.client.v3.view.screen.AbstractChatScreen#getEventMesg()
	 */
	@Override
	protected Collection<EventMesg> getEventMesg() {

		// Copies the model's global event queue into a new list, then appends the lobby's own
		// events. Global events come first, and neither source queue is changed by the merge.
		List<EventMesg> list = new ArrayList<EventMesg>(getModelManager().getEventMesgQueue());

		Room lobby = getLobby();
		if (null != lobby) {
			list.addAll(lobby.getEventMesgQueue());
		}
		return list;
	}

	@Override
	public void draw(Graphics2D g2) {

		// Paints a white fill, then the lobby chat base image stretched to the screen less
		// WIDTH_PADDING on each side and HEIGHT_PADDING at top and bottom, for example 760×164 on
		// an 800×184 screen.
		g2.setColor(Color.WHITE);
		g2.fillRect(0, 0, getBounds().width, getBounds().height);

		ViewResourceManager resManager = getViewManager().getViewResourceManager();
		BufferedImage image = resManager.getImageResource(ImageResource.BackGround.LOBBY_CHAT_BASE.getResourceName()).getImage();
		g2.drawImage(image,
			(WIDTH_PADDING),
			(HEIGHT_PADDING),
			getBounds().width - (2 * WIDTH_PADDING),
			getBounds().height - (2 * HEIGHT_PADDING),
			null);
	}

	/**
	 * tabButtons を設定する。
	 * @param tabButtons tabButtons
	 */
	public void setTabButtons(List<TabButton> tabButtons) {
		this.tabButtons = tabButtons;
	}

	/**
	 * tabButtons を取得する。
	 * @return tabButtons
	 */
	public List<TabButton> getTabButtons() {
		return tabButtons;
	}

	/**
	 * tabGroup を設定する。
	 * @param tabGroup tabGroup
	 */
	public void setTabGroup(ButtonGroup tabGroup) {
		this.tabGroup = tabGroup;
	}

	/**
	 * tabGroup を取得する。
	 * @return tabGroup
	 */
	public ButtonGroup getTabGroup() {
		return tabGroup;
	}

	/**
	 * lobby を取得する。
	 * @return lobby
	 */
	public Room getLobby() {
		return lobby;
	}

	/**
	 * lobby を設定する。
	 * @param lobby lobby
	 */
	public void setLobby(Room lobby) {
		this.lobby = lobby;
	}

}
