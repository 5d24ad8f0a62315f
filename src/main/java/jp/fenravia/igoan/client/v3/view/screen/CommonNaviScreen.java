/*
 * Builds the header bar of the client window: right-aligned image buttons, a centred title image
 * and a three-part background painted behind them. initComponent registers the components on the
 * ScreenPanel under the NAME_ constants, and asignComponent fetches them back by the same names
 * along with every header and title image. clean caches the room for the current tab. update then
 * chooses the title icon and shows either logout or exit, and calls rebounds, which sizes the
 * panel and runs setLayout. draw places the background from the browse button's bounds, so it
 * depends on setLayout having run.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;

import jp.fenravia.igoan.client.ClientConfig;
import jp.fenravia.igoan.client.domain.ClientState;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.SessionState;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.domain.UserState;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEventImpl;
import jp.fenravia.igoan.client.v3.view.event.NoValueViewEvent;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;
import jp.fenravia.igoan.client.view.scene.Scene;

/**
 * Keeps its components and images in fields between asignComponent and releaseComponent; the
 * layout, drawing and title methods dereference these fields without null checks, so they need
 * asignComponent to have run first.
 */
public class CommonNaviScreen extends AbstractScreen {
	
	/** スクリーンの高さ */
	public static final int SCREEN_HEIGHT = 57;
	
	/** スクリーンの幅 */
	public static final int SCREEN_WIDTH = 1024;
	
	/** 名前：設定 */
	public static final String NAME_CONFIG_BUTTON = "configButton";
	/** 名前：WebBrowse */
	public static final String NAME_BROWSE_BUTTON = "browseButton";
	/** 名前：VERSION */
	public static final String NAME_VERSION_BUTTON = "versionButton";
	/** 名前：LOGOUT */
	public static final String NAME_LOGOUT_BUTTON = "logoutButton";
	/** 名前：終了 */
	public static final String NAME_EXIT_BUTTON = "exitButton";
	/** 名前：タイトルの背景 */
	public static final String NAME_TITLE_BACK_LABEL = "titleBack";
	/** 名前：タイトル */
	public static final String NAME_TITLE_LABEL = "title";
	/** 名前：忙しい人メニュー */
	public static final String NAME_MENU_BUTTON = "menuButton";

	/** ヘッダー背景（左） */
	private ImageResource bgImageLeft;

	/** ヘッダー背景（中央） */
	private ImageResource bgImageCenter;

	/** ヘッダー背景（右） */
	private ImageResource bgImageRight;

	/** ログイン */
	private ImageIcon titleLoginIcon;

	/** ホーム */
	private ImageIcon titleHomeIcon;

	/** 対局 */
	private ImageIcon titleGameIcon;

	/** 観戦 */
	private ImageIcon titleWatchIcon;

	/** 棋譜検討 */
	private ImageIcon titleReplayIcon;

	/** 自由対局 */
	private ImageIcon titleVariationIcon;

	/** 対局申し込み */
	private ImageIcon titleCreateRoomIcon;

	/** ユーザー情報 */
	private ImageIcon titleUserInfoIcon;

	/** ルーム一覧 */
	private ImageIcon titleRoomListIcon;

	/** 結果一覧 */
	private ImageIcon titleResultListIcon;

	/** ユーザ一覧 */
	private ImageIcon titleUserListIcon;

	/** 詳細設定 */
	private ImageIcon titleGameConfigIcon;

	/** 計算中 */
	private ImageIcon titleCalcuJiIcon;

	/** 終局 */
	private ImageIcon titleEndGameIcon;

	/** 中断 */
	private ImageIcon titleSuspGameIcon;

	/** 考慮中 */
	private ImageIcon titleSealMoveIcon;

	/** 現在、スクリーンの大きい*/
	private Rectangle scrBounds;

	/** 設定 */
	private JButton configButton;

	/** Browse */
	private JButton browseButton;

	/** Version */
	private JButton versionButton;

	/** ログアウト */
	private JButton logoutButton;

	/** 終了 */
	private JButton exitButton;

	/** タイトルLABEL背景*/
	private JLabel titleBack;

	/** タイトルLABEL */
	private JLabel title;

	/** 忙しい人メニュー */
	private JButton menuButton;

	/** 現在ルーム */
	private Room room;

	// =========================================================================
	// Override Methods

	@Override
	public void init() {
		// ヘッダースクリーンの大きい設定
		this.setBounds(new Rectangle(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT));
	}

	/**
	 * Creates six buttons and two labels, wires the click handlers and registers each component on
	 * the panel under its NAME_ constant. asignComponent relies on these exact names to find the
	 * components again.
	 */
	@Override
	public void initComponent(ScreenPanel panel) {
		// With no layout manager, the explicit bounds given in setLayout are the only placement
		// these components get, so they do not appear in place until that method runs.
		panel.setLayout(null);
		
		// ヘッダーイメージ取得
		ViewResourceManager resManager = this.getViewManager().
									getViewResourceManager();
		//-------------------- 設定--------------------//
		JButton configb = new JButton();
		// Each button gets its appearance from the view manager, keyed by an ImageResource.Button
		// constant; all six buttons pass the same "ClickSucc" argument.
		this.getViewManager().setButtonConfig(configb,
				ImageResource.Button.CONF,"ClickSucc");
		// Handlers call back through CommonNaviScreen.this, so they use whatever model and view
		// managers the screen holds at click time, not at construction.
		configb.addActionListener(new ActionListener() {
                @Override
				public void actionPerformed(final ActionEvent  e) {
					// 設定画面表示
                	CommonNaviScreen.this.getModelManager().addDialog("userConfig");
				}
			});
		panel.addComponent(NAME_CONFIG_BUTTON,configb);
		//-------------------- WEB --------------------//
		JButton webb = new JButton();
		this.getViewManager().setButtonConfig(webb,
				ImageResource.Button.WEB,"ClickSucc");
		webb.addActionListener(new ActionListener() {
                @Override
				public void actionPerformed(final ActionEvent  e) {
					// Webブラウザ画面表示
                    ClientConfig config = CommonNaviScreen.this.getViewManager().
                                    getApplication().getClientConfig();
                    // The URL is the configured portal URL, with a session query added only for an
                    // authenticated session. Example: base B and session id 42 give B?sid=42,
                    // while an unauthenticated client gets B alone.
                    StringBuilder urlSb = new StringBuilder();
                    urlSb.append(config.getPortalSiteUrl());
                    // Any session state other than CLIENT_AUTHED leaves the URL as the bare portal
                    // address.
                    if (SessionState.CLIENT_AUTHED ==
                        CommonNaviScreen.this.getModelManager().getClientStatus().
                        getSessionState()) {
                        urlSb.append("?").append("sid=");
                        // The id is read from the current user's session when the button is
                        // clicked, so it reflects the session at that moment.
                        urlSb.append(CommonNaviScreen.this.getModelManager().
                                     getUser().getSession().getId());
                    }
                	// No browser is opened here. An "openUrl" event carrying the URL under the key
                	// "url" is handed to the view manager for it to dispatch.
                	MapValueViewEventImpl viewEvent = new MapValueViewEventImpl();
                    viewEvent.setName("openUrl");
                    viewEvent.setValue("url", urlSb.toString());
                    CommonNaviScreen.this.getViewManager().addEvent(viewEvent);
				}
			});
		panel.addComponent(NAME_BROWSE_BUTTON,webb);
		//-------------------- VERSION --------------------//
		JButton verb = new JButton();
		this.getViewManager().setButtonConfig(verb,
				ImageResource.Button.VER,"ClickSucc");
		// Only opens the version information dialog by name; nothing on this screen changes.
		verb.addActionListener(new ActionListener() {
                @Override
				public void actionPerformed(final ActionEvent  e) {
					// バージョン表示
                	CommonNaviScreen.this.getModelManager().addDialog("versionInfo");
				}
			});
		panel.addComponent(NAME_VERSION_BUTTON,verb);
		//-------------------- ログアウト --------------------//
		JButton logoutb = new JButton();
		this.getViewManager().setButtonConfig(logoutb,
				ImageResource.Button.LOGOUT,"ClickSucc");
		logoutb.addActionListener(new ActionListener() {
                @Override
				public void actionPerformed(final ActionEvent  e) {
					// ログアウト
                	ClientState clientStatus = CommonNaviScreen.this.getModelManager().getClientStatus();
                	// While the user state is ON_GAME, logout is refused. A dialog explains this,
                	// and the handler returns before any logout event is raised.
                	if (UserState.ON_GAME.equals(clientStatus.getUserState())) {
	                	CommonNaviScreen.this.getModelManager().addDialog("unableToUseFuncInGame");
	                	return;
                	}
                    // Outside a game, logging out is only signalled: a valueless "logout" event is
                    // passed to the view manager.
                    NoValueViewEvent logoutEvent = new NoValueViewEvent();
                    logoutEvent.setName("logout");
                    CommonNaviScreen.this.getViewManager().addEvent(logoutEvent);
				}
			});
		panel.addComponent(NAME_LOGOUT_BUTTON,logoutb);
		//-------------------- 終了 --------------------//
		JButton endb = new JButton();
		this.getViewManager().setButtonConfig(endb,
				ImageResource.Button.END,"ClickSucc");
		// Ends the JVM at once with status 0; no logout event is sent first and nothing asks for
		// confirmation.
		endb.addActionListener(new ActionListener() {
                @Override
				public void actionPerformed(final ActionEvent  e) {
					// アプリケーションの終了
					System.exit(0);
				}
			});
		panel.addComponent(NAME_EXIT_BUTTON,endb);
		//-------------------- 忙しい人メニュー --------------------//
		JButton menub = new JButton();
		this.getViewManager().setButtonConfig(menub,
				ImageResource.Button.MENU,"ClickSucc");
		menub.addActionListener(new ActionListener() {
                @Override
				public void actionPerformed(final ActionEvent  e) {
		            // The shortcut menu is blocked while the gameConfig scene is current. In that
		            // case a dialog is shown instead of raising "displayMenu".
		            if (CommonNaviScreen.this.getViewManager().equalsScene(
		                    CommonNaviScreen.this.getViewManager().getCurrentScene(),
		                    "gameConfig")) {
		            	CommonNaviScreen.this.getModelManager().addDialog("unableToUseFuncInGameConfig");
		            } else {
	                    // A map event is used with no values set; only its name carries meaning.
	                    MapValueViewEventImpl menuEvent = new MapValueViewEventImpl();
	                    menuEvent.setName("displayMenu");
	                    CommonNaviScreen.this.getViewManager().addEvent(menuEvent);
		            }
				}
			});
		panel.addComponent(NAME_MENU_BUTTON,menub);
		//-------------------- タイトルLABEL --------------------//
		JLabel labelTitle = new JLabel(new ImageIcon(resManager.
					getImageResource(ImageResource.Str.HEADER_LOGIN_TITLE.
									getResourceName()).getImage()));
		// The title starts with the login title image; update later swaps the icon to match the
		// room and scene.
		panel.addComponent(NAME_TITLE_LABEL,labelTitle);
		//-------------------- タイトルLABEL背景 --------------------//
		JLabel titleBg = new JLabel(new ImageIcon(resManager.
					getImageResource(ImageResource.BackGround.ROOM_STATUS.
									getResourceName()).getImage()));
		// This label's icon size decides the box that setLayout centres the title in.
		panel.addComponent(NAME_TITLE_BACK_LABEL,titleBg);
	}

	/**
	 * Must run after initComponent has registered the components, and the names must match the
	 * ones used there. It looks each component up by its NAME_ constant and casts it, then loads
	 * the three header background images and all sixteen title icons, wrapping each title image in
	 * a new ImageIcon.
	 */
	@Override
	public void asignComponent(ScreenPanel panel) {
		this.setConfigButton((JButton)panel.getComponent(NAME_CONFIG_BUTTON));
		this.setBrowseButton((JButton)panel.getComponent(NAME_BROWSE_BUTTON));
		this.setVersionButton((JButton)panel.getComponent(NAME_VERSION_BUTTON));
		this.setLogoutButton((JButton)panel.getComponent(NAME_LOGOUT_BUTTON));
		this.setExitButton((JButton)panel.getComponent(NAME_EXIT_BUTTON));
		this.setMenuButton((JButton)panel.getComponent(NAME_MENU_BUTTON));
		this.setTitle((JLabel)panel.getComponent(NAME_TITLE_LABEL));
		this.setTitleBack((JLabel)panel.getComponent(NAME_TITLE_BACK_LABEL));
		// ヘッダーイメージ取得
		ViewResourceManager resManager = this.getViewManager().
									getViewResourceManager();
		// Background images are kept as ImageResource so that draw can read their pixel width and
		// height directly.
		this.setBgImageLeft(resManager.getImageResource(
									ImageResource.BackGround.HEADER_LEFT.
									getResourceName()));
		this.setBgImageCenter(resManager.getImageResource(
									ImageResource.BackGround.HEADER_CENTER.
									getResourceName()));
		this.setBgImageRight(resManager.getImageResource(
									ImageResource.BackGround.HEADER_RIGHT.
									getResourceName()));
		// タイトルイメージ取得
		this.setTitleLoginIcon(new ImageIcon(resManager.getImageResource(
						ImageResource.Str.HEADER_LOGIN_TITLE.getResourceName()).getImage()));
		this.setTitleHomeIcon(new ImageIcon(resManager.getImageResource(
						ImageResource.Str.HEADER_HOME_TITLE.getResourceName()).getImage()));
		this.setTitleGameIcon(new ImageIcon(resManager.getImageResource(
						ImageResource.Str.HEADER_GAME_TITLE.getResourceName()).getImage()));
		this.setTitleWatchIcon(new ImageIcon(resManager.getImageResource(
						ImageResource.Str.HEADER_WATCH_TITLE.getResourceName()).getImage()));
		this.setTitleReplayIcon(new ImageIcon(resManager.getImageResource(
						ImageResource.Str.HEADER_REPLAY_TITLE.getResourceName()).getImage()));
		this.setTitleVariationIcon(new ImageIcon(resManager.getImageResource(
						ImageResource.Str.HEADER_VARIATION_TITLE.getResourceName()).getImage()));
		this.setTitleCreateRoomIcon(new ImageIcon(resManager.getImageResource(
						ImageResource.Str.HEADER_CREATE_ROOM_TITLE.getResourceName()).getImage()));
		this.setTitleUserInfoIcon(new ImageIcon(resManager.getImageResource(
						ImageResource.Str.HEADER_USER_INFO_TITLE.getResourceName()).getImage()));
		this.setTitleRoomListIcon(new ImageIcon(resManager.getImageResource(
						ImageResource.Str.HEADER_ROOM_LIST_TITLE.getResourceName()).getImage()));
		this.setTitleResultListIcon(new ImageIcon(resManager.getImageResource(
						ImageResource.Str.HEADER_RESULT_LIST_TITLE.getResourceName()).getImage()));
		this.setTitleUserListIcon(new ImageIcon(resManager.getImageResource(
						ImageResource.Str.HEADER_USER_LIST_TITLE.getResourceName()).getImage()));
		this.setTitleGameConfigIcon(new ImageIcon(resManager.getImageResource(
						ImageResource.Str.HEADER_GAME_CONFIG_TITLE.getResourceName()).getImage()));
		// This calculation title icon serves both the onCalc game status and variation rooms in
		// calc mode.
		this.setTitleCalcuJiIcon(new ImageIcon(resManager.getImageResource(
						ImageResource.Str.HEADER_CALC_JI_TITLE.getResourceName()).getImage()));
		this.setTitleEndGameIcon(new ImageIcon(resManager.getImageResource(
				ImageResource.Str.HEADER_END_GAME_TITLE.getResourceName()).getImage()));
		this.setTitleSuspGameIcon(new ImageIcon(resManager.getImageResource(
				ImageResource.Str.HEADER_SUSP_GAME_TITLE.getResourceName()).getImage()));
		this.setTitleSealMoveIcon(new ImageIcon(resManager.getImageResource(
				ImageResource.Str.HEADER_SEAL_MOVE_TITLE.getResourceName()).getImage()));
	}

	/**
	 * Drops every component and image reference. setLayout, draw and update dereference these
	 * fields, so they must not run again until asignComponent has filled them. The room and
	 * scrBounds fields are left as they are.
	 */
	@Override
	public void releaseComponent() {
		this.setConfigButton(null);
		this.setBrowseButton(null);
		this.setVersionButton(null);
		this.setLogoutButton(null);
		this.setExitButton(null);
		this.setMenuButton(null);
		this.setTitle(null);
		this.setTitleBack(null);
		this.setBgImageLeft(null);
		this.setBgImageCenter(null);
		this.setBgImageRight(null);
		// タイトルイメージ解放
		this.setTitleLoginIcon(null);
		this.setTitleHomeIcon(null);
		this.setTitleGameIcon(null);
		this.setTitleWatchIcon(null);
		this.setTitleReplayIcon(null);
		this.setTitleVariationIcon(null);
		this.setTitleCreateRoomIcon(null);
		this.setTitleUserInfoIcon(null);
		this.setTitleRoomListIcon(null);
		this.setTitleResultListIcon(null);
		this.setTitleUserListIcon(null);
		this.setTitleGameConfigIcon(null);
		this.setTitleCalcuJiIcon(null);
		this.setTitleEndGameIcon(null);
		this.setTitleSuspGameIcon(null);
		this.setTitleSealMoveIcon(null);
	}

	/**
	 * スクリン座標
	 */
	protected void setLayout() {
	    // TITLE背景
		getTitleBack().setBounds(
				150,
				8,
				getTitleBack().getIcon().getIconWidth(),
				getTitleBack().getIcon().getIconHeight()
        		);

		// The title is centred inside the title background, whose bounds were just set, so
		// getWidth and getHeight reflect its icon. Example: a 300x40 background and a 200x20 title
		// give x = 150 + (300 - 200) / 2 = 200 and y = 10 + (40 - 20) / 2 = 20.
		getTitle().setBounds(
				( 150 + (this.getTitleBack().getWidth()  - getTitle().getIcon().getIconWidth()) / 2),
				( 10 + (this.getTitleBack().getHeight() - getTitle().getIcon().getIconHeight()) / 2),
				getTitle().getIcon().getIconWidth(),
				getTitle().getIcon().getIconHeight()
        		);


		// The buttons are chained from the right edge, so this order matters: each button's x is
		// its right-hand neighbour's x minus its own icon width. Example with width 1024 and
		// 50-pixel icons: menu 974, config 924, version 874, logout and exit 824, browse 774.
		getMenuButton().setBounds(
				getScrBounds().width - getMenuButton().getIcon().getIconWidth(),
				0,
				getMenuButton().getIcon().getIconWidth(),
				getMenuButton().getIcon().getIconHeight()
        		);

		// Depends on the menu button bounds set just above.
		getConfigButton().setBounds(
				getMenuButton().getBounds().x - getConfigButton().getIcon().getIconWidth(),
				0,
				getConfigButton().getIcon().getIconWidth(),
				getConfigButton().getIcon().getIconHeight()
        		);

		// The version button's x serves as the right edge for both the logout and the exit button
		// below, so those two share one slot; update makes only one of them visible.
		getVersionButton().setBounds(
				getConfigButton().getBounds().x - getVersionButton().getIcon().getIconWidth(),
				0,
				getVersionButton().getIcon().getIconWidth(),
				getVersionButton().getIcon().getIconHeight()
        		);

		// ログアウト
		getLogoutButton().setBounds(
				getVersionButton().getBounds().x - getLogoutButton().getIcon().getIconWidth(),
				0,
				getLogoutButton().getIcon().getIconWidth(),
				getLogoutButton().getIcon().getIconHeight()
        		);
		// 終了
		getExitButton().setBounds(
				getVersionButton().getBounds().x - getExitButton().getIcon().getIconWidth(),
				0,
				getExitButton().getIcon().getIconWidth(),
				getExitButton().getIcon().getIconHeight()
        		);
		// ブラウザ
		getBrowseButton().setBounds(
				getLogoutButton().getBounds().x - getBrowseButton().getIcon().getIconWidth(),
				0,
				getBrowseButton().getIcon().getIconWidth(),
				getBrowseButton().getIcon().getIconHeight()
        		);
	}

	/**
	 * 再表示
	 */
	@Override
	public void clean() {
		// Caches the room entered on the current tab. update reads only this cached value, so the
		// title does not follow room changes until clean runs again. If the lookup yields null,
		// update shows the logged-out state.
		this.setRoom(this.getModelManager()
				.getEnteredRoomByTabId(this.getModelManager().getTabId()));
	}

	/**
	 * コンポーネントならび
	 */
	@Override
	public void rebounds() {
		// Starts from the screen's current bounds, which init sets to SCREEN_WIDTH by
		// SCREEN_HEIGHT at the origin.
		this.setScrBounds(this.getBounds());

		// The width never drops below SCREEN_WIDTH: 800 becomes 1024, while 1280 stays 1280. The
		// height is kept as it is.
		if (getScrBounds().getWidth() < SCREEN_WIDTH) {
			getScrBounds().width = SCREEN_WIDTH;
		}

		// The panel takes the adjusted bounds before setLayout, which measures the right-aligned
		// buttons from getScrBounds().width.
		this.getScreenPanel().setBounds(getScrBounds());

		setLayout();
	}

	/**
	 * Paints three background strips. The right and centre strips are placed from the browse
	 * button's x, so the background tracks the button row set by setLayout. The centre strip is
	 * drawn last and fills the gap between the other two.
	 */
	@Override
	public void draw(Graphics2D g2) {
		// 右のイメージ更新
		drawHeaderRight(g2);
		// 左のイメージ更新
		drawHeaderLeft(g2);
		// 中央のイメージ更新
		drawHeaderCenter(g2);
	}

	/**
	 * Draws the right strip at its natural size so that its right edge meets the browse button's
	 * left edge. Example: browse at x 774 and a 100-pixel image give x 674.
	 */
	private void drawHeaderRight(Graphics2D g2) {
		Image bgImage = getBgImageRight().getImage();
		g2.drawImage(
				bgImage,
				getBrowseButton().getBounds().x - getBgImageRight().getImage().getWidth(),
				0,
				getBgImageRight().getImage().getWidth(),
				getBgImageRight().getImage().getHeight(),
				null
				);
	}
	
	/**
	 * The left strip is drawn at the origin at its natural size, independent of the button layout.
	 */
	private void drawHeaderLeft(Graphics2D g2) {
		Image bgImage = getBgImageLeft().getImage();
		g2.drawImage(
				bgImage,
				0,
				0,
				getBgImageLeft().getImage().getWidth(),
				getBgImageLeft().getImage().getHeight(),
				null
				);
	}

	/**
	 * Stretches the centre image horizontally from the left strip's right edge to the right
	 * strip's left edge. Example: a left strip 200 wide and a right strip starting at 674 give x
	 * 200 and width 474; the height stays the image's own.
	 */
	private void drawHeaderCenter(Graphics2D g2) {
		Image bgImage = getBgImageCenter().getImage();
		g2.drawImage(
				bgImage,
				getBgImageLeft().getImage().getWidth(),
				0,
				getBrowseButton().getBounds().x - getBgImageRight().getImage().getWidth()
				- getBgImageLeft().getImage().getWidth(),
				getBgImageCenter().getImage().getHeight(),
				null
				);
	}

	/**
	 * タイトル更新
	 */
	@Override
	public void update() {
		// 設定ボタン状態選択
		if (null == getRoom() || -1 == this.getModelManager().getTabId()) {
			// ログインの表示
			getLogoutButton().setVisible(false);
			// With no cached room, or with a tab id of -1, only the exit button stays visible and
			// the title shows the login image.
			getExitButton().setVisible(true);
			// Every branch sets a title icon. The trailing rebounds call then re-centres the
			// title, because its size can differ between icons.
			getTitle().setIcon(getTitleLoginIcon());
		} else {
			// ログアウトの表示
			getLogoutButton().setVisible(true);
			// With a room present, logout replaces exit in the shared slot that setLayout gives
			// them.
			getExitButton().setVisible(false);
			// 現在TAB選択
			if (0 == this.getModelManager().getTabId()) {
				// Tab 0 picks its title from the current scene name; any scene not listed falls
				// back to the home title.
				Scene scene = this.getViewManager().getCurrentScene();
				if (this.getViewManager().equalsScene(scene, "createRoom")) {
					// 対局申し込み
					getTitle().setIcon(getTitleCreateRoomIcon());
				} else if (this.getViewManager().equalsScene(scene, "userInfo")) {
					// ユーザー情報
					getTitle().setIcon(getTitleUserInfoIcon());
				} else if (this.getViewManager().equalsScene(scene, "roomList")) {
					// ルーム一覧
					getTitle().setIcon(getTitleRoomListIcon());
				} else if (this.getViewManager().equalsScene(scene, "gameList")) {
					// 結果一覧
					getTitle().setIcon(getTitleResultListIcon());
				} else if (this.getViewManager().equalsScene(scene, "userList")) {
					// ユーザ一覧
					getTitle().setIcon(getTitleUserListIcon());
				} else if (this.getViewManager().equalsScene(scene, "gameConfig")) {
					// 詳細設定
					getTitle().setIcon(getTitleGameConfigIcon());
				} else {
					// ホーム
					getTitle().setIcon(getTitleHomeIcon());
				}
			} else if ("game".equals(getRoom().getType())) {
				// 現在USER
				User own = this.getModelManager().getUser();
				// For game rooms the checks run in order and the first match wins. A guest, or a
				// user listed among the watchers, always sees the watch title whatever the game
				// status. Otherwise the status string decides, and an unrecognised status shows
				// the in-game title.
				if (own.isGuest()) {
					// 参観
					getTitle().setIcon(getTitleWatchIcon());
				} else if (getRoom().getWatchers().containsKey(own.getId())) {
					// 参観
					getTitle().setIcon(getTitleWatchIcon());
				} else if ("onCalc".equals(getRoom().getGame().getStatus())) {
					// 計算中
					getTitle().setIcon(getTitleCalcuJiIcon());
				} else if ("onSealMove".equals(getRoom().getGame().getStatus()) ||
				       "waitSealMove".equals(getRoom().getGame().getStatus())) {
					// 考慮中
					if (this.getModelManager().getClientStateMachine().isOnSealMove()) {
					    // Both seal-move statuses show the seal-move title only while the client
					    // state machine reports a seal move; otherwise they show the suspended
					    // title.
					    getTitle().setIcon(getTitleSealMoveIcon());
					} else {
					    getTitle().setIcon(getTitleSuspGameIcon());
					}
				} else if ("suspended".equals(getRoom().getGame().getStatus())) {
					// 中断
					getTitle().setIcon(getTitleSuspGameIcon());
				} else if ("finished".equals(getRoom().getGame().getStatus())) {
				    // 終了
                    getTitle().setIcon(getTitleEndGameIcon());
				} else {
					// 対局中
					getTitle().setIcon(getTitleGameIcon());
				}
			} else if ("replay".equals(getRoom().getType())) {
				// 棋譜検討
				getTitle().setIcon(getTitleReplayIcon());
			} else if ("variation".equals(getRoom().getType())) {
				// 自由対局
				if (this.getRoom().getRoomEnvConfig().isCalcMode())
                {
                    // A variation room in calc mode shows the same calculation title as the onCalc
                    // game status.
                    getTitle().setIcon(getTitleCalcuJiIcon());
                }
				else
				{
	                getTitle().setIcon(getTitleVariationIcon());
				}
			} else {
				// それ以外
				getTitle().setIcon(getTitleHomeIcon());
			}
		}
		// 設定コンポーネント表示
		this.rebounds();
	}

	/**
	 * bgImageLeftを取得します。
	 * @return bgImageLeft
	 */
	public ImageResource getBgImageLeft() {
		return bgImageLeft;
	}

	/**
	 * 引数のbgImageLeftを設定します。
	 * @param bgImageLeft bgImageLeft
	 */
	public void setBgImageLeft(ImageResource bgImageLeft) {
		this.bgImageLeft = bgImageLeft;
	}

	/**
	 * bgImageCenterを取得します。
	 * @return bgImageCenter
	 */
	public ImageResource getBgImageCenter() {
		return bgImageCenter;
	}

	/**
	 * 引数のbgImageCenterを設定します。
	 * @param bgImageCenter bgImageCenter
	 */
	public void setBgImageCenter(ImageResource bgImageCenter) {
		this.bgImageCenter = bgImageCenter;
	}

	/**
	 * bgImageRightを取得します。
	 * @return bgImageRight
	 */
	public ImageResource getBgImageRight() {
		return bgImageRight;
	}

	/**
	 * 引数のbgImageRightを設定します。
	 * @param bgImageRight bgImageRight
	 */
	public void setBgImageRight(ImageResource bgImageRight) {
		this.bgImageRight = bgImageRight;
	}

	/**
	 * configButtonを取得します。
	 * @return configButton
	 */
	public JButton getConfigButton() {
		return configButton;
	}

	/**
	 * 引数のconfigButtonを設定します。
	 * @param configButton configButton
	 */
	public void setConfigButton(JButton configButton) {
		this.configButton = configButton;
	}

	/**
	 * browseButtonを取得します。
	 * @return browseButton
	 */
	public JButton getBrowseButton() {
		// The browse button's x is the anchor for both the right and the centre background strips
		// in draw.
		return browseButton;
	}

	/**
	 * 引数のbrowseButtonを設定します。
	 * @param browseButton browseButton
	 */
	public void setBrowseButton(JButton browseButton) {
		this.browseButton = browseButton;
	}

	/**
	 * versionButtonを取得します。
	 * @return versionButton
	 */
	public JButton getVersionButton() {
		return versionButton;
	}

	/**
	 * 引数のversionButtonを設定します。
	 * @param versionButton versionButton
	 */
	public void setVersionButton(JButton versionButton) {
		this.versionButton = versionButton;
	}

	/**
	 * logoutButtonを取得します。
	 * @return logoutButton
	 */
	public JButton getLogoutButton() {
		return logoutButton;
	}

	/**
	 * 引数のlogoutButtonを設定します。
	 * @param logoutButton logoutButton
	 */
	public void setLogoutButton(JButton logoutButton) {
		this.logoutButton = logoutButton;
	}

	/**
	 * menuButtonを取得します。
	 * @return menuButton
	 */
	public JButton getMenuButton() {
		return menuButton;
	}

	/**
	 * 引数のmenuButtonを設定します。
	 * @param menuButton menuButton
	 */
	public void setMenuButton(JButton menuButton) {
		this.menuButton = menuButton;
	}

	/**
	 * scrBoundsを取得します。
	 * @return scrBounds
	 */
	public Rectangle getScrBounds() {
		// Holds the bounds from the last rebounds call, with the width raised to at least
		// SCREEN_WIDTH; it is null before the first call.
		return scrBounds;
	}

	/**
	 * 引数のscrBoundsを設定します。
	 * @param scrBounds scrBounds
	 */
	public void setScrBounds(Rectangle scrBounds) {
		this.scrBounds = scrBounds;
	}

	/**
	 * titleBackを取得します。
	 * @return titleBack
	 */
	public JLabel getTitleBack() {
		return titleBack;
	}

	/**
	 * 引数のtitleBackを設定します。
	 * @param titleBack titleBack
	 */
	public void setTitleBack(JLabel titleBack) {
		this.titleBack = titleBack;
	}

	/**
	 * exitButtonを取得します。
	 * @return exitButton
	 */
	public JButton getExitButton() {
		// Shares its position with the logout button; update decides which of the two is visible.
		return exitButton;
	}

	/**
	 * 引数のexitButtonを設定します。
	 * @param exitButton exitButton
	 */
	public void setExitButton(JButton exitButton) {
		this.exitButton = exitButton;
	}

	/**
	 * titleを取得します。
	 * @return title
	 */
	public JLabel getTitle() {
		// update swaps this label's icon and setLayout sizes the label from it, so the icon must
		// be set whenever setLayout runs.
		return title;
	}

	/**
	 * 引数のtitleを設定します。
	 * @param title title
	 */
	public void setTitle(JLabel title) {
		this.title = title;
	}

	/**
	 * roomを取得します。
	 * @return room
	 */
	public Room getRoom() {
		// Null until clean runs, and whenever the tab lookup returns null; update treats null as
		// the logged-out state.
		return room;
	}

	/**
	 * 引数のroomを設定します。
	 * @param room room
	 */
	public void setRoom(Room room) {
		this.room = room;
	}

	/**
	 * titleLoginIconを取得します。
	 * @return titleLoginIcon
	 */
	public ImageIcon getTitleLoginIcon() {
		return titleLoginIcon;
	}

	/**
	 * titleLoginIconを設定します。
	 * @param titleLoginIcon titleLoginIcon
	 */
	public void setTitleLoginIcon(ImageIcon titleLoginIcon) {
		this.titleLoginIcon = titleLoginIcon;
	}

	/**
	 * titleHomeIconを取得します。
	 * @return titleHomeIcon
	 */
	public ImageIcon getTitleHomeIcon() {
		return titleHomeIcon;
	}

	/**
	 * 引数のtitleHomeIconを設定します。
	 * @param titleHomeIcon titleHomeIcon
	 */
	public void setTitleHomeIcon(ImageIcon titleHomeIcon) {
		this.titleHomeIcon = titleHomeIcon;
	}

	/**
	 * titleGameIconを取得します。
	 * @return titleGameIcon
	 */
	public ImageIcon getTitleGameIcon() {
		return titleGameIcon;
	}

	/**
	 * 引数のtitleGameIconを設定します。
	 * @param titleGameIcon titleGameIcon
	 */
	public void setTitleGameIcon(ImageIcon titleGameIcon) {
		this.titleGameIcon = titleGameIcon;
	}

	/**
	 * titleWatchIconを取得します。
	 * @return titleWatchIcon
	 */
	public ImageIcon getTitleWatchIcon() {
		return titleWatchIcon;
	}

	/**
	 * 引数のtitleWatchIconを設定します。
	 * @param titleWatchIcon titleWatchIcon
	 */
	public void setTitleWatchIcon(ImageIcon titleWatchIcon) {
		this.titleWatchIcon = titleWatchIcon;
	}

	/**
	 * titleReplayIconを取得します。
	 * @return titleReplayIcon
	 */
	public ImageIcon getTitleReplayIcon() {
		return titleReplayIcon;
	}

	/**
	 * 引数のtitleReplayIconを設定します。
	 * @param titleReplayIcon titleReplayIcon
	 */
	public void setTitleReplayIcon(ImageIcon titleReplayIcon) {
		this.titleReplayIcon = titleReplayIcon;
	}

	/**
	 * titleVariationIconを取得します。
	 * @return titleVariationIcon
	 */
	public ImageIcon getTitleVariationIcon() {
		return titleVariationIcon;
	}

	/**
	 * 引数のtitleVariationIconを設定します。
	 * @param titleVariationIcon titleVariationIcon
	 */
	public void setTitleVariationIcon(ImageIcon titleVariationIcon) {
		this.titleVariationIcon = titleVariationIcon;
	}

	/**
	 * titleCreateRoomIconを取得します。
	 * @return titleCreateRoomIcon
	 */
	public ImageIcon getTitleCreateRoomIcon() {
		return titleCreateRoomIcon;
	}

	/**
	 * 引数のtitleCreateRoomIconを設定します。
	 * @param titleCreateRoomIcon titleCreateRoomIcon
	 */
	public void setTitleCreateRoomIcon(ImageIcon titleCreateRoomIcon) {
		this.titleCreateRoomIcon = titleCreateRoomIcon;
	}

	/**
	 * titleUserInfoIconを取得します。
	 * @return titleUserInfoIcon
	 */
	public ImageIcon getTitleUserInfoIcon() {
		return titleUserInfoIcon;
	}

	/**
	 * 引数のtitleUserInfoIconを設定します。
	 * @param titleUserInfoIcon titleUserInfoIcon
	 */
	public void setTitleUserInfoIcon(ImageIcon titleUserInfoIcon) {
		this.titleUserInfoIcon = titleUserInfoIcon;
	}

	/**
	 * titleRoomListIconを取得します。
	 * @return titleRoomListIcon
	 */
	public ImageIcon getTitleRoomListIcon() {
		return titleRoomListIcon;
	}

	/**
	 * 引数のtitleRoomListIconを設定します。
	 * @param titleRoomListIcon titleRoomListIcon
	 */
	public void setTitleRoomListIcon(ImageIcon titleRoomListIcon) {
		this.titleRoomListIcon = titleRoomListIcon;
	}

	/**
	 * titleResultListIconを取得します。
	 * @return titleResultListIcon
	 */
	public ImageIcon getTitleResultListIcon() {
		return titleResultListIcon;
	}

	/**
	 * 引数のtitleResultListIconを設定します。
	 * @param titleResultListIcon titleResultListIcon
	 */
	public void setTitleResultListIcon(ImageIcon titleResultListIcon) {
		this.titleResultListIcon = titleResultListIcon;
	}

	/**
	 * titleUserListIconを取得します。
	 * @return titleUserListIcon
	 */
	public ImageIcon getTitleUserListIcon() {
		return titleUserListIcon;
	}

	/**
	 * 引数のtitleUserListIconを設定します。
	 * @param titleUserListIcon titleUserListIcon
	 */
	public void setTitleUserListIcon(ImageIcon titleUserListIcon) {
		this.titleUserListIcon = titleUserListIcon;
	}

	/**
	 * titleGameConfigIconを取得します。
	 * @return titleGameConfigIcon
	 */
	public ImageIcon getTitleGameConfigIcon() {
		return titleGameConfigIcon;
	}

	/**
	 * 引数のtitleGameConfigIconを設定します。
	 * @param titleGameConfigIcon titleGameConfigIcon
	 */
	public void setTitleGameConfigIcon(ImageIcon titleGameConfigIcon) {
		this.titleGameConfigIcon = titleGameConfigIcon;
	}

	/**
	 * titleCalcuJiIconを取得します。
	 * @return titleCalcuJiIcon
	 */
	public ImageIcon getTitleCalcuJiIcon() {
		// Shown both for the onCalc game status and for variation rooms whose room settings enable
		// calc mode.
		return titleCalcuJiIcon;
	}

	/**
	 * 引数のtitleCalcuJiIconを設定します。
	 * @param titleCalcuJiIcon titleCalcuJiIcon
	 */
	public void setTitleCalcuJiIcon(ImageIcon titleCalcuJiIcon) {
		this.titleCalcuJiIcon = titleCalcuJiIcon;
	}

	/**
	 * titleEndGameIconを取得します。
	 * @return titleEndGameIcon
	 */
	public ImageIcon getTitleEndGameIcon() {
		return titleEndGameIcon;
	}

	/**
	 * titleEndGameIconを設定します。
	 * @param titleEndGameIcon titleEndGameIcon
	 */
	public void setTitleEndGameIcon(ImageIcon titleEndGameIcon) {
		this.titleEndGameIcon = titleEndGameIcon;
	}

	/**
	 * titleSuspGameIconを取得します。
	 * @return titleSuspGameIcon
	 */
	public ImageIcon getTitleSuspGameIcon() {
		// Shown for the suspended status, and also for seal-move statuses while the state machine
		// does not report a seal move.
		return titleSuspGameIcon;
	}

	/**
	 * titleSuspGameIconを設定します。
	 * @param titleSuspGameIcon titleSuspGameIcon
	 */
	public void setTitleSuspGameIcon(ImageIcon titleSuspGameIcon) {
		this.titleSuspGameIcon = titleSuspGameIcon;
	}

    /**
     * titleSealMoveIconを取得します。
     * @return titleSealMoveIcon
     */
    public ImageIcon getTitleSealMoveIcon() {
        // Used only for the onSealMove and waitSealMove statuses, and only while the client state
        // machine reports a seal move.
        return titleSealMoveIcon;
    }

    /** 
     * titleSealMoveIconを設定します。
     * @param titleSealMoveIcon titleSealMoveIcon
     */
    public void setTitleSealMoveIcon(ImageIcon titleSealMoveIcon) {
        this.titleSealMoveIcon = titleSealMoveIcon;
    }

}
