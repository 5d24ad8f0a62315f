/*
 * Base class for a chat screen that has an input box, a send button and a read-only HTML history
 * pane, plus a separate font that can be rescaled. `init` must run before `initComponent`, because
 * `initComponent` wraps the input area that `init` creates; after that, `asignComponent` looks the
 * panel's components up by name, and `releaseComponent` drops them again. Sending goes from Enter
 * or the send button through `SendChatAction` and `addChatEvent` to a subclass-built event on the
 * view manager's queue. A clicked link in the history becomes a "link" event. Each `update`
 * rebuilds the shared `infoList` from the subclass's chat and event messages, sorts it by time,
 * keeps at most the configured number of rows and hands the HTML to the output pane on the Swing
 * event thread.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Keymap;
import javax.swing.text.TextAction;

import jp.fenravia.igoan.client.ClientConfig;
import jp.fenravia.igoan.client.domain.ChatMesg;
import jp.fenravia.igoan.client.domain.EventMesg;
import jp.fenravia.igoan.client.domain.IgoBoard;
import jp.fenravia.igoan.client.domain.Link;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.domain.UserConfig.ChatFontScale;
import jp.fenravia.igoan.client.v3.ClientUtility;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEventImpl;
import jp.fenravia.igoan.client.v3.view.event.SendChatViewEvent;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.MessageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;
import jp.fenravia.igoan.protocol.domain.BoardType;

import org.apache.commons.lang.StringUtils;

/**
 * チャット画面の抽象クラス。
 */
public abstract class AbstractChatScreen extends AbstractScreen {
    
    /**
     * 改行タグ
     */
    private static final String BR = "<br />";
    
    /**
     * 改行文字
     */
    private static final String LF = "\n";
    
    /**
     * リンクの区切り文字
     */
    protected static final String LINK_SEPARATOR = ", ";
    
    /**
     * フォント。
     */
    public final static Font FONT = new Font("SansSerif", Font.PLAIN, 12);
    
    /**
     * テキストエリアの背景色。
     */
    public final static Color OUTPUT_AREA_BG_COLOR = new Color(254, 236, 210);
    
    
    /**
     * フォントの大きさ。
     */
    private Font font;

    
    /**
     * チャットフォントのサイズ。
     */
    private ChatFontScale chatFontScale;
    
    /**
     * チャットの時刻による比較。
     */
    private static final Comparator<ChatInfo> CHAT_TIME_COMP = new Comparator<ChatInfo>() {
      
        @Override
        public int compare(final ChatInfo info1, final ChatInfo info2) {
            // Both entries must carry a non-null time, because `Date.compareTo` dereferences its
            // argument; `update` sorts the merged chat and event entries with this comparator.
            return info1.getTime().compareTo(info2.getTime());
        }
    };
    
    /**
     * 入力スクロールバーの名前。
     */
    public final static String NAME_INPUT_SCROLL = "inputScroll";
    
    /**
     * 出力スクロールバーの名前。
     */
    public final static String NAME_OUTPUT_SCROLL = "outputScroll";
    
    /**
     * 送信ボタンの名前。
     */
    public final static String NAME_SEND_BUTTON = "sendButton";

    /**
     * スクロールパネル(入力)。
     */
    private JScrollPane inputScroll;
    
    /**
     * テキストエリア(入力)。
     */
    private JTextArea inputArea;
    
    /**
     * スクロールパネル(出力)。
     */
    private JScrollPane outputScroll;
    
    /**
     * テキストエリア(出力)。 
     */
    private JEditorPane outputArea;
    
    /**
     * 送信ボタン。
     */
    private JButton sendButton;
    
    /**
     * 定型メッセージ。
     */
    private JScrollPane fixedPhrasePane;
    
    /**
     * チャットイベント件数。
     */
    private int numChatEvents;
    
    /**
     * 盤面種別
     */
    private BoardType boardType;

    
    /**
     * チャット情報リスト。
     */
    private List<ChatInfo> infoList;
    
    /**
     * クライアント環境設定。
     */
    private ClientConfig clientConfig;


    /**
     * 各サブクラスにて、チャットイベントを生成し返す。
     * @return チャットイベント
     */
    protected abstract SendChatViewEvent createChatEvent();

    /**
     * 入力テキストフィールドから取得したメッセージをもとにイベントを生成する。
     */
    private void addChatEvent() {
        // Only a null or zero-length text is dropped here; whitespace is not trimmed, so an input
        // of "  " still produces an event.
        String mesg = this.getInputArea().getText();
        if (StringUtils.isEmpty(mesg)) {
            return;
        }
        // A subclass may return null to suppress sending; the text is then discarded anyway,
        // because `SendChatAction` clears the box after this call.
        SendChatViewEvent event = createChatEvent();
        if (null == event) {
            return;
        }
        // The message is filled in here, after creation, so subclasses only decide the event type
        // and its target.
        event.setMesg(mesg);
        getViewManager().addEvent(event);
    }
    
    /**
     * リンクのイベントを生成する。
     * @param url URL
     */
    private void addLinkEvent(final URL url) {
        // Listeners find this event by the name "link" and read the clicked URL from the "url"
        // key.
        MapValueViewEventImpl event = new MapValueViewEventImpl();
        event.setName("link");
        event.setValue("url", url);
        getViewManager().addEvent(event);
    }
    
    /**
     * 初期化する。
     */
    public void init() {
        // The base font is stored before the input area is built so the area starts with it;
        // `update` later replaces it with a size derived from the user's scale.
        setFont(FONT);
        
        final JTextArea inputArea = new JTextArea();
        setInputArea(inputArea);
        inputArea.setFont(this.getFont());
        inputArea.setLineWrap(true);

        // Focus tells the model whether the user is typing in chat; a null user or a guest is
        // never reported.
        inputArea.addFocusListener(new FocusListener() {
            @Override
            public void focusLost(final FocusEvent e) {
                User user = getModelManager().getUser();
                if ((null != user) && !user.isGuest()) {
                    user.setChatInput(false);
                    getModelManager().updateUserStatus(user);
                }
            }

            @Override
            public void focusGained(final FocusEvent e) {
                User user = getModelManager().getUser();
                if ((null != user) && !user.isGuest()) {
                    user.setChatInput(true);
                    getModelManager().updateUserStatus(user);
                }
            }
        });

        AppendLFAction appendAction = new AppendLFAction();

        // The "chat" keymap has the area's default keymap as its parent, so every key not bound
        // below keeps its normal editing behaviour.
        Keymap parent = inputArea.getKeymap();
        Keymap keymap = JTextArea.addKeymap("chat", parent);

        inputArea.setKeymap(keymap);

        // Plain Enter clicks the send button, so it runs `SendChatAction`; this needs
        // `asignComponent` to have set `sendButton` first.
        keymap.addActionForKeyStroke(KeyStroke.getKeyStroke(
                KeyEvent.VK_ENTER, 0), new AbstractAction() {

                    @Override
                    public void actionPerformed(final ActionEvent e) {
                        getSendButton().doClick();
                    }

                });
        // Shift+Enter inserts a newline instead of sending, which lets one message span several
        // lines.
        keymap.addActionForKeyStroke(KeyStroke.getKeyStroke(
                KeyEvent.VK_ENTER, KeyEvent.SHIFT_MASK), appendAction);

        // 盤面種類の設定
        setBoardType(BoardType.TRUNK);
        // クライアント環境設定の取得
        setClientConfig(getViewManager().getApplication().getClientConfig());

        // Created once here and reused: `update` clears and refills this same list on every call.
        setInfoList(new ArrayList<ChatInfo>());
    }

    /**
     * パネルにコンポーネントを追加する。
     * @param panel パネル
     */
    public void initComponent(final ScreenPanel panel) {
        
        // With a null layout, components appear only where the subclass's `setLayout` places them
        // with explicit bounds.
        panel.setLayout(null);
        
        final JEditorPane outputArea = new JEditorPane();
        // HTML content is required because `update` joins entries with `<br />` and message
        // templates may contain link markup.
        outputArea.setContentType("text/html");
        outputArea.setEditable(false);
        outputArea.setBackground(OUTPUT_AREA_BG_COLOR);
        // With this client property, the HTML pane uses the component font set through `setFont`,
        // so the font changes in `update` resize the history text.
        outputArea.putClientProperty("JEditorPane.honorDisplayProperties", true); 
        
        outputArea.setFont(getFont());

        outputArea.addHyperlinkListener(new HyperlinkListener() {
            @Override
            public void hyperlinkUpdate(final HyperlinkEvent e) {
                // Hover enter and exit events are ignored; only an actual click raises a link
                // event.
                if (HyperlinkEvent.EventType.ACTIVATED != e.getEventType()) {
                    return;
                }
                addLinkEvent(e.getURL());
            }
        });

        // Resetting the count makes the next `update` with a non-empty list render the pane.
        setNumChatEvents(0);
        
        //スクロールパネルの作成(出力)
        JScrollPane outputScroll = new JScrollPane(
                outputArea,
                JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // The name is the key `asignComponent` later uses to fetch this scroll pane back from the
        // panel.
        panel.addComponent(NAME_OUTPUT_SCROLL, outputScroll);
        
        //スクロールパネルの作成(入力)
        JScrollPane inputScroll = new JScrollPane(
                getInputArea(),
                JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // This wraps the input area built in `init`; if `init` has not run, the scroll pane wraps
        // null.
        panel.addComponent(NAME_INPUT_SCROLL, inputScroll);
        
        // 送信ボタン追加
        JButton sendButton = new JButton();
        getViewManager().setButtonConfig(sendButton,
                ImageResource.Button.SEND_CHAT,
                "ClickSucc"
        );
        // Clicks reach `SendChatAction`, both directly and through the Enter binding that calls
        // `doClick`.
        sendButton.addActionListener(new SendChatAction());
        panel.addComponent(NAME_SEND_BUTTON, sendButton);
    }
    
    /**
     * コンポーネントをメンバー変数に割り当てる。
     * @param panel パネル
     */
    public void asignComponent(final ScreenPanel panel) {
        setOutputScroll((JScrollPane) panel.getComponent(NAME_OUTPUT_SCROLL));
        // The output pane is not registered by name, so it is taken from the output scroll pane's
        // viewport; `inputArea` is not reassigned because it is kept from `init`.
        setOutputArea((JEditorPane) getOutputScroll().getViewport().getView());
        setInputScroll((JScrollPane) panel.getComponent(NAME_INPUT_SCROLL));
        setSendButton((JButton) panel.getComponent(NAME_SEND_BUTTON));
    }
    
    /**
     * コンポーネントをメンバー変数から切り離す。
     */
    public void releaseComponent() {
        // `inputArea` is deliberately left set; a pending `update` runnable checks the output area
        // for null before writing to it.
        setOutputScroll(null);
        setOutputArea(null);
        setInputScroll(null);
        setSendButton(null);
    }
    
    /**
     * クリーンアップ
     */
    public void clean() {
        // The count is zeroed together with the text, so the next `update` with any entries
        // re-renders instead of seeing an unchanged count.
        setNumChatEvents(0);
        getOutputArea().setText(null);
    }
    
    /**
     * レイアウトの設定
     */
    protected abstract void setLayout();

    /**
     * 再レイアウト。
     */
    public void rebounds() {
        // The panel bounds are applied before the subclass lays out its children inside them.
        getScreenPanel().setBounds(getBounds());
        setLayout();
    }
    
    /**
     * リンク用のテキストを作成する
     * @param links リンク
     * @return リンク用のテキスト
     */
    private String getLinkText(final List<Link> links) {
        // Returns "" when there are no links; otherwise it returns a leading space followed by
        // each link formatted through the LINK template, joined by ", ". For example, labels A and
        // B give " A, B".
        if (null == links || links.isEmpty()) {
            return "";
        }
        ViewResourceManager manager = getViewManager().getViewResourceManager();
        final StringBuilder text = new StringBuilder().append(" ");
        for (Link link : links) {
            text.append(
                    manager.getMessageResource(
                            MessageResource.Message.LINK.getName(),
                            ClientUtility.convertLinkToUrl(link),
                            encodeText(link.getLabel())
                    )).append(LINK_SEPARATOR);
        }
        // This removes only the trailing separator; the loop ran at least once, so the length
        // never goes negative.
        text.setLength(text.length() - LINK_SEPARATOR.length());
        return text.toString();
    }
    
    /**
     * イベントからチャット情報に変換し、infoListに追加する。
     * @param eventList イベントリスト
     */
    private void appendEventMesg(final List<ChatInfo> infoList, final Collection<EventMesg> eventList) {
        
        ViewResourceManager manager = getViewManager().getViewResourceManager();
        
        StringBuilder mesg = new StringBuilder();
        
        ChatInfo info;
        
        // Filtering applies only when the screen's board type is COMMON; `init` sets TRUNK, so by
        // default every event is kept.
        boolean commonBoardType = BoardType.COMMON == getBoardType();
        
        for (EventMesg eventMesg : eventList) {
            if (commonBoardType
                    && (IgoBoard.TYPE.COMMON != eventMesg.getBoardType())) {
                continue;
            }
            // The event text is HTML-escaped and its newlines are converted before it goes into
            // the EVENT_MESG template; the link text is then appended after it.
            mesg.append(manager.getMessageResource(
                    MessageResource.Message.EVENT_MESG.getName(),
                    convertChatMesg(eventMesg.getMesg())
            )).append(getLinkText(eventMesg.getLinkList()));
            info = new ChatInfo();
            // Events are ordered by their occurrence time, while chat messages use their received
            // time; `update` merges both by these times.
            info.setTime(eventMesg.getOccuredTime());
            info.setMesg(mesg.toString());
            infoList.add(info);
            // The builder is reused, so it is emptied after each entry to keep every `ChatInfo`
            // holding only its own text.
            mesg.setLength(0);
        }
    }
    
    /**
     * チャットメッセージをHTML化する。<br />
     * <ul>
     * <li>HTML文字のエスケープ</li>
     * <li>改行文字の変換(&lt;br /&gt;)</li>
     * </ul>
     * @param mesg 元のメッセージ
     * @return 変換後のメッセージ
     */
    private String convertChatMesg(final String mesg) {
        String buf = mesg;
        // Escaping runs before the newline replacement so the inserted `<br />` tags are not
        // escaped themselves.
        buf = ClientUtility.encodeHtml(buf);
        buf = buf.replace(LF, BR);
        return buf;
    }
    
    /**
     * テキストをHTML用にエスケープする。
     * @param text 元のテキスト
     * @return エスケープ後のテキスト
     */
    private String encodeText(final String text) {
        // A null passes straight through, so a null label or name reaches the message template as
        // null.
        if (null == text) {
            return null;
        }
        return ClientUtility.encodeHtml(text);
    }
    
    /**
     * メッセージ定義
     * @return メッセージ定義
     */
    protected MessageResource.Message getMessageResource() {
        // Subclasses may override this to choose another chat template; the template receives
        // name, rank and message text, in that order.
        return MessageResource.Message.CHAT_MESG;
    }
    
    /**
     * チャットメッセージをinfoListへ追加する。
     * @param infoList
     * @param chatList
     */
    private void appendChatMesg(final List<ChatInfo> infoList, final Collection<ChatMesg> chatList) {
        ViewResourceManager manager = getViewManager().getViewResourceManager();
        // The guest name and guest rank are resolved once per call rather than once per message.
        String guestName = manager.getMessageResource(
                MessageResource.Message.GUEST.getName()
        );
        String guestRank = manager.getMessageResource(
                MessageResource.Message.RANK.getName()
         );
        
        StringBuilder mesg = new StringBuilder();
        
        ChatInfo info;
        
        String name;
        String rank;
        
        boolean commonBoardType = BoardType.COMMON == getBoardType();
        
        for (ChatMesg chatMesg: chatList) {
            if (commonBoardType
                    && (BoardType.COMMON != chatMesg.getBoardType())) {
                continue;
            }
            User user = chatMesg.getUser();
            // A message with no user, or from a guest, shows the fixed guest name and rank; a
            // registered user's name is escaped and the rank is converted for display.
            if ((null == user) || user.isGuest()) {
                name = guestName;
                rank = guestRank;
            } else {
                name = encodeText(user.getName());
              rank = ClientUtility.convertIgoRank(user.getIgoRank());
            }
            mesg.append(manager.getMessageResource(
                    getMessageResource().getName(),
                    name,
                    rank,
                    convertChatMesg(chatMesg.getMesg())
            )).append(getLinkText(chatMesg.getLinkList()));
            
            info = new ChatInfo();
            info.setTime(chatMesg.getReceivedTime());
            info.setMesg(mesg.toString());
            infoList.add(info);
            mesg.setLength(0);
        }
    }

    /**
     * 描画する。
     * @param g2 Graphics2Dオブジェクト
     */
    public void draw(final Graphics2D g2) {
        // 特に何もしない
    }
    
    /**
     * チャットメッセージを取得する。
     * @return チャットメッセージのリスト
     */
    protected abstract Collection<ChatMesg> getChatMesg();
    
    /**
     * イベントメッセージを取得する。
     * @return イベントメッセージのリスト
     */
    protected abstract Collection<EventMesg> getEventMesg();


    /**
     * ユーザーの状態を見て、ViewManagerから反映させる。
     */
    public void update() {
        // The font is re-derived only when the scale differs from the last one seen; the field
        // starts as null, so the first call derives it.
        ChatFontScale chatFontScale = getModelManager().getUserConfig().getChatFontScale();
        if (getChatFontScale() != chatFontScale) {
            setChatFontScale(chatFontScale);
            
            if (ChatFontScale.SIZE_30 == chatFontScale) {
                // Multiplying by 1.0f makes the size a float, which selects `deriveFont(float
                // size)` rather than `deriveFont(int style)`. SIZE_30 and SIZE_10 map to their
                // configured sizes, and any other scale uses the size-20 value.
                setFont(FONT.deriveFont(
                        getClientConfig().getFontSize30() * 1.0f
                ));
            } else if (ChatFontScale.SIZE_10 == chatFontScale) {
                setFont(FONT.deriveFont(
                        getClientConfig().getFontSize10() * 1.0f
                ));
            } else {
                // 標準
                setFont(FONT.deriveFont(
                        getClientConfig().getFontSize20() * 1.0f
                ));
            }
        }
        // This is a reference comparison: both components are refreshed only after a new Font
        // object was derived above.
        if (getInputArea().getFont() != getFont()) {
            getInputArea().setFont(getFont());
            getOutputArea().setFont(getFont());
        }

        
        // The list is rebuilt from scratch on every call, from whatever the subclass currently
        // returns.
        getInfoList().clear();
        
        Collection<ChatMesg> chatList = getChatMesg();
        if (null != chatList) {
            appendChatMesg(getInfoList(), chatList);
        }
        
        Collection<EventMesg> eventList = getEventMesg();
        if (null != eventList) {
            appendEventMesg(getInfoList(), eventList);
        }
        
        
        // Change detection compares only the entry count, so a refill with the same number of
        // entries leaves the pane as it is.
        if (getInfoList().size() != getNumChatEvents()) {
            //チャット履歴のソート
            Collections.sort(getInfoList(), CHAT_TIME_COMP);
    
            final int infoListSize = getInfoList().size();
            setNumChatEvents(infoListSize);
    
            final StringBuilder text = new StringBuilder();
            
            int chatStartRow = 0;
            // Only the newest rows are kept; for example, with a maximum of 100 and 130 entries,
            // the start is 30 and entries 30 to 129 are shown, and with 100 entries the start is
            // 0.
            if (getClientConfig().getMaxChatRow() <= infoListSize) {
                // 自動整理の閾値を超えていた場合、超えた分を除く
                chatStartRow = infoListSize - getClientConfig().getMaxChatRow(); 
            }
            
            // チャット情報テキストへ出力
            for (int i = chatStartRow; i < infoListSize; i++) {
                ChatInfo info = getInfoList().get(i);
                // Every entry, including the last, is followed by a `<br />` tag.
                text.append(info.getMesg()).append(BR);
            }
            
            // The pane is written on the Swing event thread; the null check covers
            // `releaseComponent` having run before this runnable executes.
            SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                if (null != AbstractChatScreen.this.getOutputArea()) {
                  AbstractChatScreen.this.getOutputArea().setText(text.toString());
                }
              }
            });
        }
        
    }
    
    /**
     * チャットメッセージ情報。
     */
    private class ChatInfo {
        
        /**
         * 時刻
         */
        private Date time;
        
        /**
         * チャットメッセージ
         */
        private String mesg;

        /**
         * @return the time
         */
        public Date getTime() {
            return time;
        }

        /**
         * @param time the time to set
         */
        public void setTime(final Date time) {
            this.time = time;
        }

        /**
         * @return the mesg
         */
        public String getMesg() {
            return mesg;
        }

        /**
         * @param mesg the mesg to set
         */
        public void setMesg(final String mesg) {
            this.mesg = mesg;
        }
    }
    
    /**
     * ActionMap用のアクション
     */
    private class SendChatAction
    extends TextAction implements ActionListener {
        
        /**
         * シリアルバージョンＩＤ
         */
        private static final long serialVersionUID = 1L;
        
        /**
         * コンストラクタ。
         */
        public SendChatAction() {
            super("SendChat");
        }

        /**
         * イベントを実行する。
         * @param e イベント
         */
        public void actionPerformed(final ActionEvent e) {
            // The room is looked up for the current tab; when that room attaches variations to
            // chat, this action does nothing and keeps the typed text.
            Room room = getModelManager().getEnteredRoomByTabId(getModelManager().getTabId());
            if (room.getRoomEnvConfig().isAttachVariation()) {
                // 変化チャットはのぞく
                return;
            }
            addChatEvent();
            // The box is cleared even when `addChatEvent` sent nothing, because the text was empty
            // or `createChatEvent` returned null.
            getInputArea().setText(null);
        }

    }

    /**
     * ActionMap用のアクション
     */
    private class AppendLFAction
    extends TextAction {
        
        /**
         * シリアルバージョンＩＤ
         */
        private static final long serialVersionUID = 1L;

        /**
         * コンストラクタ
         */
        public AppendLFAction() {
            super("AppendLF");
        }

        /**
         * アクションを実行する。
         * @param e イベント
         */
        public void actionPerformed(final ActionEvent e) {
            // The newline is inserted at the caret and replaces any selected text.
            getInputArea().replaceSelection(LF);
        }

    }

    /**
     * チャットフォントのサイズを取得する。
     * @return the chatFontScale
     */
    public ChatFontScale getChatFontScale() {
        return chatFontScale;
    }

    /**
     * チャットフォントのサイズを設定する。
     * @param chatFontScale the chatFontScale to set
     */
    public void setChatFontScale(final ChatFontScale chatFontScale) {
        this.chatFontScale = chatFontScale;
    }

    /**
     * @return the inputScroll
     */
    public JScrollPane getInputScroll() {
        return inputScroll;
    }

    /**
     * @param inputScroll the inputScroll to set
     */
    public void setInputScroll(final JScrollPane inputScroll) {
        this.inputScroll = inputScroll;
    }

    /**
     * @return the inputArea
     */
    public JTextArea getInputArea() {
        return inputArea;
    }

    /**
     * @param inputArea the inputArea to set
     */
    public void setInputArea(final JTextArea inputArea) {
        this.inputArea = inputArea;
    }

    /**
     * @return the outputScroll
     */
    public JScrollPane getOutputScroll() {
        return outputScroll;
    }

    /**
     * @param outputScroll the outputScroll to set
     */
    public void setOutputScroll(final JScrollPane outputScroll) {
        this.outputScroll = outputScroll;
    }

    /**
     * @return the outputArea
     */
    public JEditorPane getOutputArea() {
        return outputArea;
    }

    /**
     * @param outputArea the outputArea to set
     */
    public void setOutputArea(final JEditorPane outputArea) {
        this.outputArea = outputArea;
    }

    /**
     * @return the sendButton
     */
    public JButton getSendButton() {
        return sendButton;
    }

    /**
     * @param sendButton the sendButton to set
     */
    public void setSendButton(final JButton sendButton) {
        this.sendButton = sendButton;
    }

    /**
     * @param fixedPhrasePane the fixedPhrasePane to set
     */
    public void setFixedPhrasePane(final JScrollPane fixedPhrasePane) {
        this.fixedPhrasePane = fixedPhrasePane;
    }

    /**
     * @return the fixedPhrasePane
     */
    public JScrollPane getFixedPhrasePane() {
        return fixedPhrasePane;
    }

    /**
     * @return the numChatEvents
     */
    public int getNumChatEvents() {
        return numChatEvents;
    }

    /**
     * @param numChatEvents the numChatEvents to set
     */
    public void setNumChatEvents(final int numChatEvents) {
        this.numChatEvents = numChatEvents;
    }

    /**
     * @return the boardType
     */
    public BoardType getBoardType() {
        return boardType;
    }

    /**
     * @param boardType the boardType to set
     */
    public void setBoardType(final BoardType boardType) {
        this.boardType = boardType;
    }

    /**
     * @param font the font to set
     */
    public void setFont(final Font font) {
        // This only stores the screen's font; `update` is what applies it to the input and output
        // components.
        this.font = font;
    }

    /**
     * @return the font
     */
    public Font getFont() {
        return font;
    }

    /**
     * チャット情報リストを設定する。
     * @param infoList チャット情報リスト
     */
    public void setInfoList(final List<ChatInfo> infoList) {
        this.infoList = infoList;
    }

    /**
     * チャット情報リストを取得する。
     * @return チャット情報リスト
     */
    public List<ChatInfo> getInfoList() {
        return infoList;
    }

    /**
     * クライアント環境設定を設定する。
     * @param clientConfig クライアント環境設定
     */
    public void setClientConfig(final ClientConfig clientConfig) {
        this.clientConfig = clientConfig;
    }

    /**
     * クライアント環境設定を取得する。
     * @return clientConfig クライアント環境設定
     */
    public ClientConfig getClientConfig() {
        return clientConfig;
    }
    
}
