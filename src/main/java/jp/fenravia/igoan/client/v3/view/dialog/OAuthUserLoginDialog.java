/*
 * Shows an OAuth login page inside a Swing dialog. The page held in the shared
 * OAuthHttpContentInfo is rendered into a read-only JEditorPane by a SwingWorker whose done() runs
 * on the event thread. The editor kit does not post form submissions itself. Instead, the
 * hyperlink listener copies the form data and action path into the content info and queues an
 * OAuthUserLoginWebEvent on the web model manager. The Cancel button and failed submissions set
 * the mode to OAuthAbort, and checkCallBackOrAbort queues an event only for CallbackFromOAuth or
 * OAuthAbort. init has to run before getComponent, because the layout uses the pane and reload
 * button that init creates.
 */
package jp.fenravia.igoan.client.v3.view.dialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingWorker;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.html.FormSubmitEvent;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import jp.fenravia.igoan.client.domain.OAuthHttpContentInfo;
import jp.fenravia.igoan.client.domain.OAuthProcMode;
import jp.fenravia.igoan.client.v3.web.event.OAuthUserLoginWebEvent;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.MessageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * OAuth ユーザログインダイアログ
 */
public class OAuthUserLoginDialog extends AbstractDialog implements ActionListener {
	 private static final Logger log = LoggerFactory.getLogger(OAuthUserLoginDialog.class);
	/**
	 * シリアルバージョン ID
	 */
	private static final long serialVersionUID = 1L;

	/** ViewResourceManagerインスタンス */
	private ViewResourceManager viewRscMngr;

	/** ボタン名 */
	public static final String BUTTON_CANCEL = "oauthCancel";

	/** ボタンパネルの高さ */
	private static final int BUTTON_AREA_HEIGHT = 80;
	/** ラベルパネルの高さ */
	private static final int LABEL_AREA_HEIGHT = 98;
	/** reloadButtonのサイズ */
	private static final int RELOAD_BUTTON_AREA_HEIGHT = 40;
	private static final int RELOAD_BUTTON_AREA_WIDTH = 76;

	/** コンポーネントの表示間隔 */
	static int compMarginSize = 20;

	/** ダイアログのサイズ係数 */
	private static final double DIALOG_SIZE_COEFF = 0.9;

	/** Webサーバからの代替ページを表示するパーネル */
	private JEditorPane htmlPane;
	/** スクロールバー付きパネル */
	private JScrollPane scrollPanel;
	/** リロードボタン設置パネル */
	private JPanel reloadPanel;
	/** リロードボタン */
	private JButton reloadButton;
	/** OAuth HTTP コンテンツ情報 */
	private OAuthHttpContentInfo httpContentInfo;

	/** デフォルト JSON 文字列 */
	private String DEFAULT_JSON_STRING = "{}";
	/** HTML Document プロパティ : Charset 無視 */
	private String HTML_DOCUMENT_PROPERTY_IGNORECHARSET = "IgnoreCharsetDirective";

	/**
	 * Only the button added under the key "Cancel" gets this dialog as its listener, so
	 * actionPerformed runs for Cancel alone.
	 */
	@Override
    public void addButton(String key, JButton button) {
        super.addButton(key, button);
        if ("Cancel".equals(key)) {
            button.addActionListener(this);
        }
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        // Replaces the shared content info with a new object marked OAuthAbort, so the check below
        // always queues the abort event.
        this.setHttpContentInfo(new OAuthHttpContentInfo());
        this.getHttpContentInfo().setProcMode(OAuthProcMode.Mode.OAuthAbort);
        checkCallBackOrAbort();
    }
	@Override
	public void init() {
		super.init();

		// Must be set before initHtmlPane, which reads the loading message through this manager.
		this.setViewRscMngr(this.getViewManager().getViewResourceManager());
		this.reloadButton = new JButton();
		// The 76x40 bounds match the reload panel size given in setLayout.
		this.reloadButton.setBounds(new Rectangle(0, 0, RELOAD_BUTTON_AREA_WIDTH, RELOAD_BUTTON_AREA_HEIGHT));
		this.getViewManager().setButtonConfig(this.reloadButton, ImageResource.Button.RELOAD, "ClickSucc");
		// Each click starts a new HtmlPaneUpdate, which re-renders the current contents of
		// httpContentInfo; nothing is fetched here.
		this.reloadButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				HtmlPaneUpdate worker = new HtmlPaneUpdate();
				worker.execute();
			}
		});

		this.setReloadButton(reloadButton);

		// Runs last because it needs viewRscMngr from above.
		initHtmlPane();
	}
	/**
	 * Builds a new pane on every call, from init and from clean, so its listener and loading text
	 * start fresh each time.
	 */
	private void initHtmlPane() {
	    this.setHtmlPane(new JEditorPane());

        this.getHtmlPane().addHyperlinkListener(new HyperlinkListener() {
            private static final long serialVersionUID = 1L;
            @Override
            public void hyperlinkUpdate(HyperlinkEvent e) {
                // Form submits arrive here as ACTIVATED FormSubmitEvents because done() turns off
                // automatic form submission in the editor kit.
                if (e.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED)) {
                    try {
                        // Plain link clicks return here, which also skips checkCallBackOrAbort at
                        // the end.
                        if (!(e instanceof FormSubmitEvent)) {
                            return;
                        }
                        // The URL-encoded field data of the submitted form.
                        String paramData = ((FormSubmitEvent)e).getData();

                        getHttpContentInfo().setFormParams(paramData);
                        // The path comes from getActionUrl and is null when no attribute of the
                        // form element starts with "/".
                        getHttpContentInfo().setContentsUri(getActionUrl(e.getSourceElement()));

                        OAuthUserLoginWebEvent event = new OAuthUserLoginWebEvent();
                        event.setHttpContentInfo(getHttpContentInfo());
                        // This event is queued whatever the mode, and checkCallBackOrAbort below
                        // may queue a second one.
                        getModelManager().getWebModelManager().addEvent(event);
                    } catch (Exception ex) {
                        // On any failure the contents become "{}" and the mode becomes OAuthAbort,
                        // so the check below sends the abort.
                        getHttpContentInfo().setContents(DEFAULT_JSON_STRING);
                        getHttpContentInfo().setProcMode(OAuthProcMode.Mode.OAuthAbort);
                        if(log.isErrorEnabled()){
                          log.error(ex.getMessage());
                        }
                    }
                    checkCallBackOrAbort();
                }
            }
        });

        // The content type is set before setText so that the loading message is parsed as HTML.
        this.getHtmlPane().setContentType("text/html");
        this.getHtmlPane().setText(this.getViewRscMngr().getMessageResource(MessageResource.Message.OAUTH_USERLOGIN_LOADING.getName()));
        this.getHtmlPane().setFont(FONT);
        this.getHtmlPane().setEditable(false);
        // Makes the pane use the component font set above instead of the HTML default font.
        this.getHtmlPane().putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, true);
	}
	/**
	 * コンポーネントのレイアウトを設定
	 *
	 * @param component 設定コンポーネント
	 */
	private void setLayout(JComponent component) {
		// Absolute layout sized from the main frame; the scroll pane wraps whatever pane exists at
		// this moment.
		this.setScrollPanel(new JScrollPane(this.getHtmlPane(), ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED));

		this.setReloadPanel(new JPanel());
		this.getReloadPanel().add(this.getReloadButton());
		this.getReloadPanel().setOpaque(false);

		// The dialog is 90% of the frame size. For a 1000x800 frame, that gives 900x720: the label
		// at (20,20) is 860x98, the scroll pane at (20,118) is 860x542, the button panel at
		// (0,660) is 900x80, and the reload panel at (784,670) is 76x40.
		int dialogWidth = (int) (DIALOG_SIZE_COEFF * this.getViewManager().getFrame().getWidth());
		int dialogHeight = (int) (DIALOG_SIZE_COEFF * this.getViewManager().getFrame().getHeight());

		// A null layout manager is what makes the setBounds calls below take effect.
		component.setLayout(null);
		component.setPreferredSize(new Dimension(dialogWidth, dialogHeight));

		this.getMesgLabel().setBounds(compMarginSize, compMarginSize,
				dialogWidth - (compMarginSize * 2), LABEL_AREA_HEIGHT);

		this.getScrollPanel().setBounds(compMarginSize, (compMarginSize + LABEL_AREA_HEIGHT),
				dialogWidth - (compMarginSize * 2), dialogHeight - (BUTTON_AREA_HEIGHT + LABEL_AREA_HEIGHT));

		this.getButtonPanel().setBounds(0, (dialogHeight + compMarginSize - BUTTON_AREA_HEIGHT),
				dialogWidth, BUTTON_AREA_HEIGHT);

		// Places the transparent reload panel inside the button panel's strip, near its right
		// edge.
		this.getReloadPanel().setBounds(dialogWidth - RELOAD_BUTTON_AREA_WIDTH - (compMarginSize * 2),
				(dialogHeight - BUTTON_AREA_HEIGHT + (compMarginSize / 2) + 20),
				RELOAD_BUTTON_AREA_WIDTH, RELOAD_BUTTON_AREA_HEIGHT);

		component.add(this.getMesgLabel());
		component.add(this.getScrollPanel());
		component.add(this.getButtonPanel());
		component.add(this.getReloadPanel());

		return;
	}
	/**
	 * 当ダイアログに表示するコンポーネントを取得する.
	 *
	 * @return 当ダイアログに表示するコンポーネント
	 */
	@Override
	public JComponent getComponent() {
		// A new panel is built and laid out on every call, so the scroll and reload panels are
		// recreated too.
		JPanel panel = super.createPanel();
		this.setLayout(panel);

		return panel;
	}
    @Override
    public void clean() {
        super.clean();
        initHtmlPane();
        // The reload button stays hidden until a later done() sees the OAuthPermission mode.
        getReloadButton().setVisible(false);
    }
	/**
	 * ログイン処理コールバックからのイベント発行を行う。
	 *
	 * 1. Callbackの場合(CallbackFromOAuth or OAuthAbort)、本ダイアログからのプロセス促進
	 *
	 */
	private void checkCallBackOrAbort() {
	    // Any other mode queues nothing here.
	    if (this.getHttpContentInfo().getProcMode() ==  OAuthProcMode.Mode.CallbackFromOAuth
	            || this.getHttpContentInfo().getProcMode() ==  OAuthProcMode.Mode.OAuthAbort) {
            OAuthUserLoginWebEvent event = new OAuthUserLoginWebEvent();
            event.setHttpContentInfo(this.getHttpContentInfo());
            this.getModelManager().getWebModelManager().addEvent(event);
	    }
	}
	/**
	 * 指定の要素からアクションURLを取得する.
	 * @param elm 対象要素
	 */
	private String getActionUrl(Element elm) {

	    // Returns the first attribute value, in the set's enumeration order, whose text starts
	    // with "/". For example, action="/login" gives "/login", while an absolute URL with a
	    // scheme matches nothing and null is returned.
	    AttributeSet attrs = elm.getAttributes();
	    Enumeration<?> attrNames = attrs.getAttributeNames();
	    while(attrNames.hasMoreElements()) {
	        Object attrName = attrNames.nextElement();
	        Object attr = attrs.getAttribute(attrName);
	        if(attr.toString().startsWith("/")) {
	            return attr.toString();
	        }
	    }
	    return null;
	}
	/**
	 * Callers set httpContentInfo first; this renders whatever it holds at that point.
	 */
	public void setHtmlContent() {
        HtmlPaneUpdate worker = new HtmlPaneUpdate();
        worker.execute();
	}
    /**
     * doInBackground does no work. The worker only defers the pane update to done(), which Swing
     * runs on the event dispatch thread.
     */
    class HtmlPaneUpdate extends SwingWorker<Object, Object> {
        @Override
        protected Object doInBackground() throws Exception {
            return null;
        }
        @Override
        protected void done() {
            // Only the OAuthPermission mode shows the reload button; nothing here hides it again.
            if (OAuthProcMode.Mode.OAuthPermission == getHttpContentInfo().getProcMode()) {
                getReloadButton().setVisible(true);
            }

            // The kit is fetched for the pane's current type before that type is changed. Turning
            // off auto submission routes form posts to the hyperlink listener.
            HTMLEditorKit editorKit = (HTMLEditorKit)getHtmlPane().getEditorKitForContentType(getHtmlPane().getContentType());
            editorKit.setAutoFormSubmission(false);
            getHtmlPane().setAutoscrolls(true);
            getHtmlPane().setContentType(getHttpContentInfo().getContentTypeString());
            // The cast assumes the content type from the content info yields an HTML document.
            HTMLDocument doc = (HTMLDocument)getHtmlPane().getDocument();
            // Set before setText so that a charset declaration inside the page does not interrupt
            // loading.
            doc.putProperty(HTML_DOCUMENT_PROPERTY_IGNORECHARSET, true);
            getHtmlPane().setText(getHttpContentInfo().getContents());
            // Moving the caret to 0 scrolls the view back to the top of the new page.
            getHtmlPane().setCaretPosition(0);
            getHtmlPane().setEditable(false);

            // After setText, the page's form controls exist as Swing components inside the pane,
            // so they can be walked here.
            searchChildComponents(getHtmlPane());
        }
    }
    /**
     * Walks the pane's components recursively, but does not descend into text fields. Unlabelled
     * buttons are disabled and prefilled text fields are locked. The first plain text field found
     * directly in a container gets the focus request.
     */
    private void searchChildComponents(Container container) {
        Component[] comps = container.getComponents();

        JTextField userIdField = null;
        JTextField passwordField = null;

        for (Component child : comps) {

            if (child instanceof JButton) {
                if (((JButton)child).getText().length() == 0) {
                    // テキストのないボタンは無効にする
                    child.setFocusable(false);
                    child.setEnabled(false);
                } else {
                    child.setFocusable(true);
                }
                // ボタンにはフォーカスを当てる
                child.setFocusable(true);
            }
            // JPasswordField is a JTextField, so password fields are handled in this branch and
            // told apart by their UI class ID.
            if (child instanceof JTextField) {
                if (((JTextField)child).getText().length() == 0) {
                    child.setFocusable(true);
                } else {
                    child.setFocusable(false);
                    child.setEnabled(false);
                }
                if (((JTextField)child).getUIClassID().equals("TextFieldUI") && userIdField == null) {
                    userIdField = (JTextField)child;
                }
                if (((JTextField)child).getUIClassID().equals("PasswordFieldUI") && passwordField == null)  {
                    passwordField = (JTextField)child;
                }
            } else {

                if (child instanceof Container) {
                    searchChildComponents((Container)child);
                }
            }

        }
        // userIdField is local to each level of recursion, so the focus request is made in the
        // container that directly holds the field.
        if (userIdField != null) {
            // ユーザＩＤにカーソルを当てる
            userIdField.requestFocusInWindow();
        }
    }
    public OAuthHttpContentInfo getHttpContentInfo() {
        return httpContentInfo;
    }
    public void setHttpContentInfo(OAuthHttpContentInfo httpContentInfo) {
        this.httpContentInfo = httpContentInfo;
    }
    public JEditorPane getHtmlPane() {
        return htmlPane;
    }
    public void setHtmlPane(JEditorPane htmlPane) {
        this.htmlPane = htmlPane;
    }
    public JScrollPane getScrollPanel() {
        return scrollPanel;
    }
    public void setScrollPanel(JScrollPane scrollPanel) {
        this.scrollPanel = scrollPanel;
    }
    public void setReloadPanel(JPanel reloadPanel) {
        this.reloadPanel = reloadPanel;
    }
    public JPanel getReloadPanel() {
        return reloadPanel;
    }
    public void setReloadButton(JButton reloadButton) {
        this.reloadButton = reloadButton;
    }
    public JButton getReloadButton() {
        return reloadButton;
    }
    public void setViewRscMngr(ViewResourceManager viewRscMngr) {
        this.viewRscMngr = viewRscMngr;
    }
    public ViewResourceManager getViewRscMngr() {
        return viewRscMngr;
    }
}
