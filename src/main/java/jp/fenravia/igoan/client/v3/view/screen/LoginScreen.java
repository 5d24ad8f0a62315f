/*
 * Builds a login screen with two modes switched by tabs: an id/password form with a guest login
 * button, and a single OAuth button for goxi, each with HTML guide links. initComponent creates
 * every component and registers it on the ScreenPanel under a name constant. asignComponent later
 * looks the components up by the same names into fields, rebounds places them by absolute
 * coordinates, clean refills the form from the user config, and releaseComponent drops the
 * references. User actions do not log in directly: each one only queues an event, either on the
 * web model manager or on the view manager.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import jp.fenravia.commons.swingutils.FocusListenerInstaller;
import jp.fenravia.commons.swingutils.SelectAllTextHandler;
import jp.fenravia.igoan.client.ClientConfig;
import jp.fenravia.igoan.client.domain.OAuthHttpContentInfo;
import jp.fenravia.igoan.client.domain.OAuthProcMode;
import jp.fenravia.igoan.client.domain.UserConfig;
import jp.fenravia.igoan.client.v3.view.TabButton;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEventImpl;
import jp.fenravia.igoan.client.v3.view.event.NoValueViewEvent;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.v3.web.event.OAuthUserLoginWebEvent;
import jp.fenravia.igoan.client.v3.web.event.UserLoginWebEvent;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.MessageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;

/**
 * ログイン画面.
 */
public class LoginScreen extends AbstractScreen {

	// -------------------- 定数定義 --------------------

	/** 画面高さ. */
	public static final int SCREEN_HEIGHT = 337;

	/** 画面幅. */
	public static final int SCREEN_WIDTH = 402;

	/** ガイドのフォント. */
	private static final Font GUIDE_FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 12);

	/** 余白. */
	private static final int PADDING = 10;

	/** テキストをすべて選択状態にするハンドラ. */
	private static SelectAllTextHandler selectAllTextHandler;

	// -------------------- コンポーネント名 --------------------

	/** ログインタブ. */
	public static final String NAME_LOGIN_TAB = "loginTab";

	/** igoanロゴ. */
	public static final String NAME_IGOAN_LOGO = "igoanLogo";

	/** loginIdのタイトル. */
	public static final String NAME_LOGIN_ID = "loginId";

	/** passwardのタイトル. */
	public static final String NAME_PASSWARD = "passward";

	/** パスワードを保存のタイトル. */
	public static final String NAME_SAVE_PASSWARD = "savePassward";

	/** goxiログインボタン. */
	public static final String NAME_GOXI_LOGIN_BUTTON = "goxiLoginButton";

	/** ログインIDテキストフィールド. */
	public static final String NAME_LOGIN_ID_TEXT_FIELD = "loginIdTextField";

	/** パスワードテキストフィールド. */
	public static final String NAME_PASSWD_TEXT_FIELD = "passwdTextField";

	/** ログインボタン. */
	public static final String NAME_LOGIN_BUTTON = "loginButton";

	/** ゲストログインボタン. */
	public static final String NAME_GUEST_LOGIN_BUTTON = "guestLoginButton";

	/** パスワードを保存チェックボックス. */
	public static final String NAME_SAVE_PASSWD_CHECK_BOX = "savePasswordCheckBox";

	/** igoan未登録ガイド. */
	public static final String NAME_IGOAN_NOT_REG_GUIDE = "igoanNotRegGuide";

	/** igoanパスワード忘れガイド. */
	public static final String NAME_IGOAN_FORGOT_GUIDE = "igoanFogotGuide";

	/** goxi未登録ガイド. */
	public static final String NAME_GOXI_NOT_REG_GUIDE = "goxiNotRegGuide";

	/** goxiパスワード忘れガイド. */
	public static final String NAME_GOXI_FORGOT_GUIDE = "goxiFogotGuide";

	// -------------------- コンポーネント --------------------

	/** ログインタブ. */
	private TabPanel tabPanel;

	/** igoanロゴ. */
	private JLabel igoanLogoLabel;

	/** loginIdのタイトル. */
	private JLabel loginIdLabel;

	/** passwardのタイトル. */
	private JLabel passwardLabel;

	/** パスワードを保存のタイトル. */
	private JLabel savePasswardLabel;

	/** ログインIDテキストフィールド. */
	private JTextField loginIdTextField;

	/** パスワードテキストフィールド. */
	private JPasswordField passwdTextField;

	/** ログインボタン. */
	private JButton loginButton;

	/** ゲストログインボタン. */
	private JButton guestLoginButton;

	/** パスワードを保存チェックボックス. */
	private JCheckBox savePasswordCheckBox;

	/** goxiログインボタン. */
	private JButton goxiLoginButton;

	/** igoan未登録ガイド. */
	private JEditorPane notRegisteredGuide;

	/** igoanパスワード忘れガイド. */
	private JEditorPane forgotGuide;

	/** goxi未登録ガイド. */
	private JEditorPane goxiNotRegisteredGuide;

	/** goxiパスワード忘れガイド. */
	private JEditorPane goxiForgotGuide;

	/**
	 * ログインイベント追加.
	 * @param name 名前
	 * @param passwd パスワード
	 */
	private void addLoginEvent(String name, String passwd) {

		// ログインイベント追加
		UserLoginWebEvent event = new UserLoginWebEvent();
		// Name and password are passed exactly as typed, with no trimming or empty check, so an
		// empty field is sent as an empty string.
		event.setAuthName(name);
		event.setPasswd(passwd);

		// Webイベント追加
		getModelManager().getWebModelManager().addEvent(event);
	}

	/**
	 * goxiログインイベント追加
	 */
	private void addOauthLoginEvent() {

		// コンテンツ情報
		OAuthHttpContentInfo contentInfo = new OAuthHttpContentInfo();
		// The proc mode is the only detail the event carries; no id or password from the form is
		// attached to an OAuth login.
		contentInfo.setProcMode(OAuthProcMode.Mode.RedirectToOAuth);

		// ログインイベント追加
		OAuthUserLoginWebEvent event = new OAuthUserLoginWebEvent();
		event.setHttpContentInfo(contentInfo);

		// Webイベント追加
		getModelManager().getWebModelManager().addEvent(event);
	}

	/**
	 * ゲストログインイベント追加.
	 */
	private void addGuestLoginEvent() {
		// Guest login is queued on the view manager and identified only by the name "guestLogin",
		// unlike the two other logins, which go to the web model manager.
		NoValueViewEvent loginEvent = new NoValueViewEvent();
		loginEvent.setName("guestLogin");
		getViewManager().addEvent(loginEvent);
	}

	/**
	 * ログイン情報をユーザ設定に保存
	 */
	private void setLoginInfo() {
		// Without a user config nothing is remembered and the method returns quietly; the login
		// event has already been queued by the caller.
		UserConfig userConfig = getModelManager().getUserConfig();
		if (null == userConfig) {
			return;
		}

		// テキストフィールド情報
		String loginId = this.getLoginIdTextField().getText();
		// getPassword returns a char array, and String.valueOf(char[]) builds a string of those
		// characters, e.g. {'a','b'} becomes "ab".
		String passwd = String.valueOf(this.getPasswdTextField().getPassword());

		// ユーザ情報
		userConfig.setLoginId(loginId);
		Map<String, String> users = userConfig.getUsers();
		// A checked box stores the id-to-password pair, creating the map on first use; an
		// unchecked box removes only this id's entry. Example: with users {"a":"x","b":"y"},
		// logging in as "a" unchecked leaves {"b":"y"}.
		if (this.getSavePasswordCheckBox().isSelected()) {
			if (null == users) {
				users = new HashMap<String, String>();
				userConfig.setUsers(users);
			}
			// put replaces any password stored earlier for the same id, so the map holds at most
			// one password per id.
			users.put(loginId, passwd);
		} else {
			if (null != users) {
				users.remove(loginId);
			}
		}
	}

	@Override
	public void init() {
		// The handler is static and shared by every LoginScreen, so it is created, and the
		// installer run, only on the first init.
		if (getSelectAllTextHandler() == null) {
			setSelectAllTextHandler(new SelectAllTextHandler());
			// すべてのテキストフィールドに適用
			FocusListenerInstaller.install(getSelectAllTextHandler());
		}
		// ドロップシャドウ表示
		setDrawDropShadow(true);

		setVisible(true);
		setVisibleCompleted(true);
	}

	@Override
	public void initComponent(final ScreenPanel panel) {

		// With no layout manager, the bounds set in setLayout are final; a layout manager would
		// override them.
		panel.setLayout(null);

		ViewResourceManager resManager = getViewManager().getViewResourceManager();

		// ログインタブ
		final TabPanel tabPanel = new TabPanel(true);
		tabPanel.setUnderMargin(4);
		tabPanel.setBgImage(resManager.getImageResource(
				ImageResource.Image.TITLE_BAR_1.getResourceName()).getImage());
		// Each name given to addComponent must match the lookups in asignComponent and
		// setComponentVisible, or those lookups will not find this component.
		panel.addComponent(NAME_LOGIN_TAB, tabPanel);

		// igoanロゴ
		JLabel igoanLogo = new JLabel();
		igoanLogo.setIcon(new ImageIcon(resManager.getImageResource(
				ImageResource.Image.LOGIN_IGOAN_LOGO.getResourceName()).getImage()));
		panel.addComponent(NAME_IGOAN_LOGO, igoanLogo);

		// ログインIDのタイトル
		JLabel loginId = new JLabel();
		loginId.setIcon(new ImageIcon(resManager.getImageResource(
				ImageResource.Str.LOGIN_ID.getResourceName()).getImage()));
		panel.addComponent(NAME_LOGIN_ID, loginId);

		// パスワードのタイトル
		JLabel passward = new JLabel();
		passward.setIcon(new ImageIcon(resManager.getImageResource(
				ImageResource.Str.PASSWARD.getResourceName()).getImage()));
		panel.addComponent(NAME_PASSWARD, passward);

		// パスワード保存のタイトル
		JLabel savePassward = new JLabel();
		savePassward.setIcon(new ImageIcon(resManager.getImageResource(
				ImageResource.Str.SAVE_PASSWARD.getResourceName()).getImage()));
		panel.addComponent(NAME_SAVE_PASSWARD, savePassward);

		// ログインイベント処理
		ActionListener listener = new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The fields are null before asignComponent and after releaseComponent; in that
				// window the action sends nothing.
				if (null == getLoginIdTextField()
						|| null == getPasswdTextField()) {
					return;
				}

				// ログインイベント追加
				addLoginEvent(
						getLoginIdTextField().getText(),
						String.valueOf(getPasswdTextField().getPassword()));

				// ログイン時の情報をユーザ設定に保存
				setLoginInfo();
			}
		};

		// ログインIDテキストフィールド
		JTextField loginIdTextField = new JTextField();
		// Pressing Enter in either text field fires the same listener as the login button.
		loginIdTextField.addActionListener(listener);
		panel.addComponent(NAME_LOGIN_ID_TEXT_FIELD, loginIdTextField);

		// パスワードテキストフィールド
		JPasswordField passwdTextField = new JPasswordField();
		passwdTextField.addActionListener(listener);
		panel.addComponent(NAME_PASSWD_TEXT_FIELD, passwdTextField);

		// パスワードを保存チェックボックス
		JCheckBox saveIdCheckBox = new JCheckBox();
		// Turning off opacity keeps the check box from painting its own background, so the
		// background image drawn in draw shows through.
		saveIdCheckBox.setOpaque(false);
		saveIdCheckBox.setFocusPainted(false);
		panel.addComponent(NAME_SAVE_PASSWD_CHECK_BOX, saveIdCheckBox);

		// ログインボタン
		JButton loginButton = new JButton();
		getViewManager().setButtonConfig(
				loginButton, ImageResource.Button.LOGIN, "ClickSucc");
		loginButton.addActionListener(listener);
		panel.addComponent(NAME_LOGIN_BUTTON, loginButton);

		// ゲストログインボタン
		JButton guestLoginButton = new JButton();
		getViewManager().setButtonConfig(
				guestLoginButton, ImageResource.Button.GUEST_LOGIN, "ClickSucc");
		guestLoginButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				addGuestLoginEvent();
			}
		});
		panel.addComponent(NAME_GUEST_LOGIN_BUTTON, guestLoginButton);

		// goxiログインイベント
		ActionListener oauthListener = new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				addOauthLoginEvent();
			}
		};

		// goxiログインボタン
		JButton goxiLoginButton = new JButton();
		getViewManager().setButtonConfig(
				goxiLoginButton, ImageResource.Button.GOXI_LOGIN, "ClickSucc");
		goxiLoginButton.addActionListener(oauthListener);
		panel.addComponent(NAME_GOXI_LOGIN_BUTTON, goxiLoginButton);

		// The client config supplies the auth server host that is put into both igoan guide
		// messages; the goxi messages take no argument.
		final ClientConfig config = getViewManager().getApplication().getClientConfig();

		// ハイパーリンクリスナ
		HyperlinkListener linkListener =  new HyperlinkListener() {

			public void hyperlinkUpdate(HyperlinkEvent e) {
				// Only a click (ACTIVATED) opens a link; the ENTERED and EXITED hover events are
				// ignored.
				if (e.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED)) {
					openBrowser(e.getURL().toString());
				}
			}
		};

		// igoan未登録ガイド
		JEditorPane notRegisteredGuide = new JEditorPane("text/html",
				resManager.getMessageResource(
						MessageResource.Message.LOGIN_IGOAN_USER_REG.getName(),
						config.getAuthServerHost()));
		// Swing fires hyperlink events only for non-editable panes, so setEditable(false) is what
		// lets the links work. HONOR_DISPLAY_PROPERTIES makes the HTML render in GUIDE_FONT
		// instead of the pane's default font.
		notRegisteredGuide.setOpaque(false);
		notRegisteredGuide.setEditable(false);
		notRegisteredGuide.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
		notRegisteredGuide.setFont(GUIDE_FONT);
		notRegisteredGuide.addHyperlinkListener(linkListener);
		panel.addComponent(NAME_IGOAN_NOT_REG_GUIDE, notRegisteredGuide);

		// igoanパスワード忘れガイド
		JEditorPane forgotGuide = new JEditorPane("text/html",
				resManager.getMessageResource(
						MessageResource.Message.LOGIN_IGOAN_PASS_RESET.getName(),
						config.getAuthServerHost()));
		forgotGuide.setOpaque(false);
		forgotGuide.setEditable(false);
		forgotGuide.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
		forgotGuide.setFont(GUIDE_FONT);
		forgotGuide.addHyperlinkListener(linkListener);
		panel.addComponent(NAME_IGOAN_FORGOT_GUIDE, forgotGuide);

		// goxi未登録ガイド
		JEditorPane goxiNotRegisteredGuide = new JEditorPane("text/html",
				resManager.getMessageResource(
						MessageResource.Message.LOGIN_GOXI_USER_REG.getName()));
		goxiNotRegisteredGuide.setOpaque(false);
		goxiNotRegisteredGuide.setEditable(false);
		goxiNotRegisteredGuide.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
		goxiNotRegisteredGuide.setFont(GUIDE_FONT);
		goxiNotRegisteredGuide.addHyperlinkListener(linkListener);
		panel.addComponent(NAME_GOXI_NOT_REG_GUIDE, goxiNotRegisteredGuide);

		// goxiパスワード忘れガイド
		JEditorPane goxiForgotGuide = new JEditorPane("text/html",
				resManager.getMessageResource(
						MessageResource.Message.LOGIN_GOXI_PASS_RESET.getName()));
		goxiForgotGuide.setOpaque(false);
		goxiForgotGuide.setEditable(false);
		goxiForgotGuide.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
		goxiForgotGuide.setFont(GUIDE_FONT);
		goxiForgotGuide.addHyperlinkListener(linkListener);
		panel.addComponent(NAME_GOXI_FORGOT_GUIDE, goxiForgotGuide);

		// igoanタブ
		JToggleButton igoanLoginTab = new TabButton(
				resManager.getMessageResource(MessageResource.Message.LOGIN_IGOAN.getName()));
		getViewManager().setButtonConfig(igoanLoginTab, ImageResource.Button.LIST_TAB);
		igoanLoginTab.addActionListener(new ActionListener() {

			// Clicking the igoan tab shows the id/password form and hides the goxi button and
			// guides.
			public void actionPerformed(ActionEvent event) {

				// igoanログインを表示
				setComponentVisible(panel, true);
			}
		});

		tabPanel.addTab(igoanLoginTab, true);

		// goxiタブ
		JToggleButton goxiLoginTab = new TabButton(
				resManager.getMessageResource(MessageResource.Message.LOGIN_GOXI.getName()));
		getViewManager().setButtonConfig(goxiLoginTab, ImageResource.Button.LIST_TAB);
		goxiLoginTab.addActionListener(new ActionListener() {

			// Clicking the goxi tab passes false, which hides the form and shows the OAuth button
			// and its guides.
			public void actionPerformed(ActionEvent event) {

				// goxiログインを表示
				setComponentVisible(panel, false);
			}
		});

		tabPanel.addTab(goxiLoginTab, false);
	}

	/**
	 * コンポーネントの表示・非表示をタブの押下状態に応じて変更する.
	 * @param panel ログイン画面パネル
	 * @param igoanLoginDisp igoanログイン表示フラグ
	 */
	private void setComponentVisible(ScreenPanel panel, boolean igoanLoginDisp) {

		// igoanログイン
		panel.getComponent(NAME_LOGIN_ID).setVisible(igoanLoginDisp);
		// Every igoan component receives the flag, and the goxi components below receive its
		// negation, so only one mode is shown at a time. The logo and the tab panel are not
		// touched and stay visible in both modes.
		panel.getComponent(NAME_LOGIN_ID_TEXT_FIELD).setVisible(igoanLoginDisp);
		panel.getComponent(NAME_PASSWARD).setVisible(igoanLoginDisp);
		panel.getComponent(NAME_PASSWD_TEXT_FIELD).setVisible(igoanLoginDisp);
		panel.getComponent(NAME_SAVE_PASSWARD).setVisible(igoanLoginDisp);
		panel.getComponent(NAME_SAVE_PASSWD_CHECK_BOX).setVisible(igoanLoginDisp);
		panel.getComponent(NAME_LOGIN_BUTTON).setVisible(igoanLoginDisp);
		// The guest login belongs to the igoan group and is hidden on the goxi tab.
		panel.getComponent(NAME_GUEST_LOGIN_BUTTON).setVisible(igoanLoginDisp);
		panel.getComponent(NAME_IGOAN_NOT_REG_GUIDE).setVisible(igoanLoginDisp);
		panel.getComponent(NAME_IGOAN_FORGOT_GUIDE).setVisible(igoanLoginDisp);

		// goxiログイン
		panel.getComponent(NAME_GOXI_LOGIN_BUTTON).setVisible(!igoanLoginDisp);
		panel.getComponent(NAME_GOXI_NOT_REG_GUIDE).setVisible(!igoanLoginDisp);
		panel.getComponent(NAME_GOXI_FORGOT_GUIDE).setVisible(!igoanLoginDisp);
	}

	@Override
	public void asignComponent(ScreenPanel panel) {

		// This must run after initComponent. Each cast assumes the type created there under that
		// name, and a mismatch fails with ClassCastException.
		setIgoanLogoLabel((JLabel) panel.getComponent(NAME_IGOAN_LOGO));
		setLoginIdLabel((JLabel) panel.getComponent(NAME_LOGIN_ID));
		setPasswardLabel((JLabel) panel.getComponent(NAME_PASSWARD));
		setSavePasswardLabel((JLabel) panel.getComponent(NAME_SAVE_PASSWARD));
		setTabPanel((TabPanel) panel.getComponent(NAME_LOGIN_TAB));
		setGoxiLoginButton((JButton) panel.getComponent(NAME_GOXI_LOGIN_BUTTON));
		setLoginIdTextField((JTextField) panel.getComponent(NAME_LOGIN_ID_TEXT_FIELD));
		setPasswdTextField((JPasswordField) panel.getComponent(NAME_PASSWD_TEXT_FIELD));
		setSavePasswordCheckBox((JCheckBox) panel.getComponent(NAME_SAVE_PASSWD_CHECK_BOX));
		setLoginButton((JButton) panel.getComponent(NAME_LOGIN_BUTTON));
		setGuestLoginButton((JButton) panel.getComponent(NAME_GUEST_LOGIN_BUTTON));
		setNotRegisteredGuide((JEditorPane) panel.getComponent(NAME_IGOAN_NOT_REG_GUIDE));
		setForgotGuide((JEditorPane) panel.getComponent(NAME_IGOAN_FORGOT_GUIDE));
		setGoxiNotRegisteredGuide((JEditorPane) panel.getComponent(NAME_GOXI_NOT_REG_GUIDE));
		setGoxiForgotGuide((JEditorPane) panel.getComponent(NAME_GOXI_FORGOT_GUIDE));

		// テキストフィールドをセット
		getSelectAllTextHandler().add(getLoginIdTextField());
		getSelectAllTextHandler().add(getPasswdTextField());
	}

	@Override
	public void releaseComponent() {
		// After this runs, the getters return null until the next asignComponent; the login
		// listener checks for this.
		setIgoanLogoLabel(null);
		setLoginIdLabel(null);
		setPasswardLabel(null);
		setSavePasswardLabel(null);
		setTabPanel(null);
		setLoginIdTextField(null);
		setPasswdTextField(null);
		setSavePasswordCheckBox(null);
		setLoginButton(null);
		setGuestLoginButton(null);
		setNotRegisteredGuide(null);
		setForgotGuide(null);
		setGoxiNotRegisteredGuide(null);
		setGoxiForgotGuide(null);

		// Empties the set reached through SelectAllTextHandler's static accessor, so the text
		// fields added in asignComponent are released along with the field references above.
		SelectAllTextHandler.getComponentSet().clear();
	}

	/**
	 * コンポーネントのレイアウトを設定していく.
	 */
	private void setLayout() {

		// ログインタブ
		getTabPanel().setBounds(
				0,
				0,
				SCREEN_WIDTH,
				40 + getTabPanel().getUnderMargin());
		// The tab panel is 402 wide and 40 plus its under margin high, which is 44 with the margin
		// of 4 set in initComponent; rebounds then places its tabs within that. The logo is
		// centered horizontally, e.g. a 200-wide icon sits at x (402-200)/2=101, at y 44+10+2=56.
		// The id field starts 20 below the logo, and the password field 10 below that, both 200x25
		// at x 112. Each label is centered on its field: for a 15-high label, y is
		// fieldY+(25-15)/2 = fieldY+5.
		getTabPanel().rebounds();

		// igoanロゴ
		getIgoanLogoLabel().setBounds(
				(SCREEN_WIDTH - getIgoanLogoLabel().getPreferredSize().width) / 2,
				getTabPanel().getBounds().height + PADDING + 2,
				getIgoanLogoLabel().getPreferredSize().width,
				getIgoanLogoLabel().getPreferredSize().height);

		// ログインIDテキストフィールド
		getLoginIdTextField().setBounds(
				112,
				getIgoanLogoLabel().getBounds().y
				+ getIgoanLogoLabel().getBounds().height + 20,
				200, 25);

		// ログインIDのタイトル
		getLoginIdLabel().setBounds(
				32,
				getLoginIdTextField().getBounds().y
				+ (getLoginIdTextField().getBounds().height - getLoginIdLabel()
						.getPreferredSize().height) / 2,
				getLoginIdLabel().getPreferredSize().width,
				getLoginIdLabel().getPreferredSize().height);

		// パスワードテキストフィールド
		getPasswdTextField().setBounds(
				112,
				getLoginIdTextField().getBounds().y
				+ getLoginIdTextField().getBounds().height + 10,
				200, 25);

		// パスワードのタイトル
		getPasswardLabel().setBounds(
				30,
				getPasswdTextField().getBounds().y
				+ (getPasswdTextField().getBounds().height - getPasswardLabel()
						.getPreferredSize().height) / 2,
				getPasswardLabel().getPreferredSize().width,
				getPasswardLabel().getPreferredSize().height);

		// パスワード保存チェックボックス
		getSavePasswordCheckBox().setBounds(
				108,
				getPasswdTextField().getBounds().y
				+ getPasswdTextField().getBounds().height + 10,
				getSavePasswordCheckBox().getPreferredSize().width,
				getSavePasswordCheckBox().getPreferredSize().height);

		// パスワードを保存のタイトル
		getSavePasswardLabel().setBounds(
				getSavePasswordCheckBox().getBounds().x
				+ getSavePasswordCheckBox().getBounds().width + 3,
				getSavePasswordCheckBox().getBounds().y
				+ (getSavePasswordCheckBox().getBounds().height - getSavePasswardLabel()
						.getPreferredSize().height) / 2,
				getSavePasswardLabel().getPreferredSize().width,
				getSavePasswardLabel().getPreferredSize().height);

		// ログインボタン・ゲストログインボタン
		int loginButtonY = getSavePasswordCheckBox().getBounds().y
				+ getSavePasswordCheckBox().getBounds().height + 10;
		// Both buttons share one row 10 below the check box, at x 28 and x 212, and each takes the
		// size of its icon.
		getLoginButton().setBounds(28, loginButtonY,
				getLoginButton().getIcon().getIconWidth(),
				getLoginButton().getIcon().getIconHeight());
		// Below this row, the igoan guides stack at x 15. The goxi guides reuse the same bounds
		// because only one set is visible at a time. The goxi button is centered at a fixed y of
		// 180.
		getGuestLoginButton().setBounds(212, loginButtonY,
				getGuestLoginButton().getIcon().getIconWidth(),
				getGuestLoginButton().getIcon().getIconHeight());

		// 未登録ガイド
		getNotRegisteredGuide().setBounds(
				15,
				getLoginButton().getBounds().y
				+ getLoginButton().getPreferredSize().height + 5,
				getNotRegisteredGuide().getPreferredSize().width,
				getNotRegisteredGuide().getPreferredSize().height);

		// goxi未登録ガイド
		getGoxiNotRegisteredGuide().setBounds(getNotRegisteredGuide().getBounds());

		// パスワード忘れガイド
		getForgotGuide().setBounds(15,
				getNotRegisteredGuide().getBounds().y
				+ getNotRegisteredGuide().getBounds().height,
				getForgotGuide().getPreferredSize().width,
				getForgotGuide().getPreferredSize().height);

		// goxiパスワード忘れガイド
		getGoxiForgotGuide().setBounds(getForgotGuide().getBounds());

		// goxiログインボタン
		getGoxiLoginButton().setBounds(
				(SCREEN_WIDTH - getGoxiLoginButton().getPreferredSize().width) / 2,
				180,
				getGoxiLoginButton().getPreferredSize().width,
				getGoxiLoginButton().getPreferredSize().height);
	}

	@Override
	public void clean() {

		// 入力情報を削除
		getLoginIdTextField().setText(null);
		// setText(null) empties both fields, so a missing user config leaves the form blank and
		// the check box in its last state.
		getPasswdTextField().setText(null);

		// ユーザ設定
		UserConfig userConfig = getModelManager().getUserConfig();
		if (null == userConfig) {
			return;
		}

		// loginId
		String loginId = userConfig.getLoginId();

		// パスワード
		String passwd = null;
		// A password is looked up only for the remembered login id, so passwords stored for other
		// ids are never shown.
		if (null != loginId && null != userConfig.getUsers()) {
			passwd = userConfig.getUsers().get(loginId);
		}

		// 保存情報を表示
		if (null != loginId) {
			getLoginIdTextField().setText(loginId);
		}
		// The check box reflects whether a password was found. Example: id "a" with users
		// {"a":"p"} fills "a"/"p" and checks it, while users {} fills only "a" and unchecks it.
		if (null != passwd) {
			getPasswdTextField().setText(passwd);
			getSavePasswordCheckBox().setSelected(true);
		} else {
			// 保存情報がなければfalse
			getSavePasswordCheckBox().setSelected(false);
		}

		// 強制チェック
		if (getModelManager().getUserConfig().isSaveCheckBox()) {
			// When the config's isSaveCheckBox is true, the box is checked even if no password was
			// found.
			getSavePasswordCheckBox().setSelected(true);
		}
	}

	@Override
	public void rebounds() {
		// The panel is sized to the screen's bounds first; setLayout then places the children at
		// coordinates relative to that panel.
		getScreenPanel().setBounds(getBounds());
		setLayout();
	}

	@Override
	public void draw(Graphics2D g2) {
		ViewResourceManager resManager = getViewManager().getViewResourceManager();

		// 背景を設定
		ImageResource bgImage = resManager.getImageResource(
				ImageResource.BackGround.LOGIN.getResourceName());
		BufferedImage image = bgImage.getImage();
		// The background starts at y 40 plus the under margin, the same height setLayout gives the
		// tab panel, so it begins directly below the tabs (y 44 with a margin of 4).
		g2.drawImage(image, 0, 40 + getTabPanel().getUnderMargin(), null);
	}

	/**
	 * Nothing is refreshed here; this screen changes only through its listeners, clean and
	 * rebounds.
	 */
	@Override
	public void update() {
	}

	/**
	 * ブラウザを開く.
	 * @param url URL
	 */
	private void openBrowser(String url) {

		// URLのビューイベントを追加
		MapValueViewEventImpl viewEvent = new MapValueViewEventImpl();
		// The view event carries the link under the key "url"; opening the browser is left to
		// whatever handles "openUrl".
		viewEvent.setName("openUrl");
		viewEvent.setValue("url", url);
		getViewManager().addEvent(viewEvent);
	}

	/**
	 * Static and shared by every instance; it stays null until the first init creates it.
	 */
	public static SelectAllTextHandler getSelectAllTextHandler() {
		return selectAllTextHandler;
	}

	public static void setSelectAllTextHandler(SelectAllTextHandler selectAllTextHandler) {
		LoginScreen.selectAllTextHandler = selectAllTextHandler;
	}

	public JLabel getIgoanLogoLabel() {
		return igoanLogoLabel;
	}

	public void setIgoanLogoLabel(JLabel igoanLogoLabel) {
		this.igoanLogoLabel = igoanLogoLabel;
	}

	public JLabel getLoginIdLabel() {
		return loginIdLabel;
	}

	public void setLoginIdLabel(JLabel loginIdLabel) {
		this.loginIdLabel = loginIdLabel;
	}

	public JLabel getPasswardLabel() {
		return passwardLabel;
	}

	public void setPasswardLabel(JLabel passwardLabel) {
		this.passwardLabel = passwardLabel;
	}

	public JLabel getSavePasswardLabel() {
		return savePasswardLabel;
	}

	public void setSavePasswardLabel(JLabel savePasswardLabel) {
		this.savePasswardLabel = savePasswardLabel;
	}

	/**
	 * Null before asignComponent and after releaseComponent; layout, clean and the login listener
	 * all read the field through this getter.
	 */
	public JTextField getLoginIdTextField() {
		return loginIdTextField;
	}

	public void setLoginIdTextField(JTextField loginIdTextField) {
		this.loginIdTextField = loginIdTextField;
	}

	public JPasswordField getPasswdTextField() {
		return passwdTextField;
	}

	public void setPasswdTextField(JPasswordField passwdTextField) {
		this.passwdTextField = passwdTextField;
	}

	public JButton getLoginButton() {
		return loginButton;
	}

	public void setLoginButton(JButton loginButton) {
		this.loginButton = loginButton;
	}

	public JButton getGuestLoginButton() {
		return guestLoginButton;
	}

	public void setGuestLoginButton(JButton guestLoginButton) {
		this.guestLoginButton = guestLoginButton;
	}

	public JCheckBox getSavePasswordCheckBox() {
		return savePasswordCheckBox;
	}

	public void setSavePasswordCheckBox(JCheckBox savePasswordCheckBox) {
		this.savePasswordCheckBox = savePasswordCheckBox;
	}

	public TabPanel getTabPanel() {
		return tabPanel;
	}

	public void setTabPanel(TabPanel tabPanel) {
		this.tabPanel = tabPanel;
	}

	public JButton getGoxiLoginButton() {
		return goxiLoginButton;
	}

	public void setGoxiLoginButton(JButton goxiLoginButton) {
		this.goxiLoginButton = goxiLoginButton;
	}

	public JEditorPane getNotRegisteredGuide() {
		return notRegisteredGuide;
	}

	public void setNotRegisteredGuide(JEditorPane notRegisteredGuide) {
		this.notRegisteredGuide = notRegisteredGuide;
	}

	public JEditorPane getForgotGuide() {
		return forgotGuide;
	}

	public void setForgotGuide(JEditorPane forgotGuide) {
		this.forgotGuide = forgotGuide;
	}

	public JEditorPane getGoxiNotRegisteredGuide() {
		return goxiNotRegisteredGuide;
	}

	public void setGoxiNotRegisteredGuide(JEditorPane goxiNotRegisteredGuide) {
		this.goxiNotRegisteredGuide = goxiNotRegisteredGuide;
	}

	public JEditorPane getGoxiForgotGuide() {
		return goxiForgotGuide;
	}

	public void setGoxiForgotGuide(JEditorPane goxiForgotGuide) {
		this.goxiForgotGuide = goxiForgotGuide;
	}
}
