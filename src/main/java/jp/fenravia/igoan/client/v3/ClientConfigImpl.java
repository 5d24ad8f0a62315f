package jp.fenravia.igoan.client.v3;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;

import jp.fenravia.igoan.client.ClientConfig;

import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * クライアントのアプリケーションの設定用クラス。
 */
public class ClientConfigImpl implements ClientConfig {

	/** ロガー */
	private static final Logger log = LoggerFactory.getLogger(ClientConfigImpl.class);

	/** ウィンドウのタイトル */
	private static final String FRAME_TITLE = "IGO KIDS 2";
	/** 認証サーバーのホスト名 */
	private static final String AUTH_SERVER_HOST = "auth-server.example";
	/** アプリケーション設定ファイル */
	public static final String FLIE_NAME = "app.config";
	/** アプリケーション設定ファイルの文字コード */
	public static final String FILE_CHARSET = "UTF-8";
	/** URLエンコード用の文字コード */
	public static final String URL_ENCODE_CHARSET = "UTF-8";

	/** 認証サーバーのホスト名 */
	private String authServerHost;
	/** 認証サーバーのポート番号 */
	private int authServerPort;
	/** 認証サーバーのSSLポート番号 */
	private int authServerSecurePort;
	/** 認証サーバーのルートパス */
	private String authServerRoot;
	/** ウィンドウの幅 */
	private int frameWidth;
	/** ウィンドウの高さ */
	private int frameHeight;
	/** ウィンドウのタイトル */
	private String frameTitle;
	/** 開始画面 */
	private String startScene;
	/** アプリケーション名 */
	private String applicationName;
	/** アプリケーションのバージョン */
	private String applicationVersion;
	/** 電文のプロトコルバージョン */
	private String protocolVersion;
	/** ポータルサイトURIのフォーマット */
	private String portalSiteUri;
	/** 法人サイトのURL */
	private String corporateSiteUrl;
	/** ユーザー登録URIのフォーマット */
	private String userRegUri;
	/** パスワードリセットURIのフォーマット */
	private String passResetUri;
	/** 起動不可フラグ */
	private boolean notStart;
	/** デバッグモードフラグ */
	private boolean debugMode;
	/** 自動更新停止フラグ */
	private boolean skipUpdate;
	/** ネイティブコード停止フラグ */
	private boolean noNative;
	/** ネットブックフラグ */
	private boolean netBook;
	/** メッセージプロパティファイル名 */
	private String mesgFileName;
	/** チャットメッセージプロパティファイル名 */
	private String chatMesgFileName;
	/** ユーザー設定保存用ファイル名 */
	private String userConfigFileName;
	/** ユーザー初期設定ファイル名 */
	private String userDefConfigFileName;
	/** HTTPレスポンスタイムアウト値(ミリ秒) */
	private int httpResponseTimeout;
	/** ユーザー認証電文送信URIフォーマット */
	private String userLoginUri;
	/** ゲームサーバ情報電文送信URIフォーマット */
	private String serverInfoUri;
	/** 掲示取得電文送信URIフォーマット */
	private String announceListUri;
	/** 使用権説明ページのフォーマット */
	private String rightHelpUri;
	/** リストの1ページあたりの最大表示件数 */
	private int maxRows;
	/** ダイアログ設定ファイル名 */
	private String dialogConfigFileName;
	/** スケジュールURIのフォーマット */
	private String calendarUri;
	/** 購入者権情報URIのフォーマット */
	private String useRightUri;
	/** 商品（注文）画面URIのフォーマット */
	private String productUri;
	/** プロフィールURIのフォーマット */
	private String profileUri;
	/** 使用権状況電文送信URIフォーマット */
	private String userRightUri;
	/** 受信メッセージ状況電文送信URIフォーマット */
	private String letterStatusUri;
	/** 受信ボックスのフォーマット */
	private String letterInboxUri;
	/** ゲームページURIのフォーマット */
	private String gameUri;
	/** 問い合わせURIのフォーマット */
	private String inquiryUri;
	/** ゲスト用おすすめ情報URIのフォーマット */
	private String guestBannerUri;
	/** ログイン用おすすめ情報URIのフォーマット */
	private String loginBannerUri;
	/** 使用権表示開始日数 */
	private int rightWarnDay;
	/** 使用権最大表示日数 */
	private int rightMaxDispDay;
	/** 起動可能な最小表示幅 */
	private int minWidth;
	/** 起動可能な最小表示高さ */
	private int minHeight;
	/** 認証サーバーとの接続チェック間隔(ミリ秒) */
	private int repeatValidatePeriod;
	/** ユーザーのキャッシュ上の保持期間(ミリ秒) */
	private int cacheTermTime;
	/** OAuth開始URI */
	private String oauthStartUri;
	/** OAuth失敗時リダイレクト先URI */
	private String oauthFailureRedirectUri;
	/** チャットメッセージの最大行数 */
	private int maxChatRow;
	/** フォント設定：小 */
	private int fontSize10;
	/** フォント設定：中 */
	private int fontSize20;
	/** フォント設定：大 */
	private int fontSize30;

	/**
	 * 設定ファイルからクライアントのアプリケーション設定を作成して取得します。
	 * 
	 * @return クライアントのアプリケーション設定
	 */
	public static ClientConfig newInstance() {
		// This default-filled instance has two roles. It is the fallback returned on any failure,
		// and it supplies the home-directory user config path that is copied onto the loaded bean.
		ClientConfigImpl ctorConfig = new ClientConfigImpl();
		try {
			// Any exception from reading, parsing or bean conversion lands in the catch below, and
			// the defaults stay in use.
			String jsonStr = ClientUtility.readResourceAsString(FLIE_NAME, FILE_CHARSET);
			JSONObject jsonObj = JSONObject.fromString(jsonStr);
			// json-lib builds a ClientConfigImpl from the class and sets each property whose name
			// matches a JSON key, so the file only needs the keys it wants to change.
			ClientConfig config = (ClientConfig) JSONObject.toBean(jsonObj, ClientConfigImpl.class);
			// The user config path always comes from the constructor and replaces any value the
			// file gave, so the file cannot move the per-user settings file.
			config.setUserConfigFileName(ctorConfig.getUserConfigFileName());
			return config;
		} catch (Exception e) {
			// The exception is only logged, and only when warn logging is on. The caller cannot
			// tell whether the file was applied.
			if (log.isWarnEnabled()) {
				StringBuilder sb = new StringBuilder();
				sb.append("Failed to read application config.");
				log.warn(sb.toString(), e);
			}
		}
		// Reached only after a failure, so the caller gets the constructor defaults unchanged.
		return ctorConfig;
	}

	/**
	 * デフォルトコンストラクタ。
	 */
	public ClientConfigImpl() {
		// 接続先設定
		setAuthServerHost(AUTH_SERVER_HOST);
		// Every URL builder here except getGameUri(int) puts this port after the host. None of
		// this class's builders reads the secure port 443.
		setAuthServerPort(80);
		setAuthServerSecurePort(443);
		setAuthServerRoot("");

		// 画面設定
		setFrameWidth(1024);
		setFrameHeight(768);
		setFrameTitle(FRAME_TITLE);
		// The constructor never sets notStart, skipUpdate, noNative, netBook, gameUri,
		// cacheTermTime, the OAuth URIs, maxChatRow or the three font sizes. They keep Java
		// defaults (false, 0 or null) unless the config file sets them.
		setStartScene("startAppl");
		setApplicationName("igo game client");
		setApplicationVersion("3.0");
		setProtocolVersion("3.0");
		// These are paths, not full URLs. The get...Url methods add scheme, host, port and root in
		// front of them.
		setPortalSiteUri("/top/index");
		setCorporateSiteUrl("http://www.corporate-site.example/");
		setUserRegUri("/userReg/index");
		setPassResetUri("/passwordReset/index");

		// デバック設定
		setDebugMode(false);

		// プロパティファイル関連設定
		setMesgFileName("message.properties");
		setChatMesgFileName("chatMessage.properties");

		// If the property is absent the home part is empty, so the path starts at the separator,
		// for example "/.igoan/user.config".
		String homeDir = System.getProperty("user.home");
		if (null == homeDir) {
			homeDir = "";
		}
		// The "/" fallback keeps the path buildable when the separator property is missing.
		String fileSep = System.getProperty("file.separator");
		if (null == fileSep) {
			fileSep = "/";
		}
		// With home "/home/u" and separator "/", the built path is "/home/u/.igoan/user.config".
		// newInstance later copies this exact value onto the loaded bean.
		StringBuilder fileSb = new StringBuilder();
		fileSb.append(homeDir);
		fileSb.append(fileSep);
		fileSb.append(".igoan");
		fileSb.append(fileSep);
		fileSb.append("user.config");
		setUserConfigFileName(fileSb.toString());
		// The check skips building the message when debug logging is off.
		if (log.isDebugEnabled()) {
			StringBuilder logSb = new StringBuilder();
			logSb.append("User config file. ");
			logSb.append(getUserConfigFileName());
			log.debug(logSb.toString());
		}
		// This is a bare file name, unlike the absolute per-user path above.
		setUserDefConfigFileName("userDef.config");

		// タイムアウト値設定(単位：ミリ秒)
		setHttpResponseTimeout(1000);

		// 要求電文のURI設定
		setUserLoginUri("/jsonLogin");
		setServerInfoUri("/jsonGameServer");
		setAnnounceListUri("/jsonAnnounce/list");
		// Ten rows per list page unless the file overrides it.
		setMaxRows(10);
		setDialogConfigFileName("dialog.config");
		// The path ends in "userId=" because getCalendarUrl appends the numeric id directly after
		// it.
		setCalendarUri("/schedule/calendar?userId=");
		setUseRightUri("/useRight/index");
		// "{0}" is a MessageFormat placeholder filled by getProductUrl. The inquiry pattern below
		// takes "{0}" for subject and "{1}" for content.
		setProductUri("/product/index?rightId={0}");
		setProfileUri("/userProfile/index/");
		setUserRightUri("/jsonUseRight");
		setLetterStatusUri("/jsonLetterStatus");
		setLetterInboxUri("/letterFolder/index?folder=inbox");
		setInquiryUri("/inquiry/index?subject={0}&content={1}");
		setGuestBannerUri("/banner?typeId=3");
		setLoginBannerUri("/banner?typeId=2");
		setRightHelpUri("/resources/help/use_right/");
		// The two day counts default to 10 and 30. The minimum width matches the default frame
		// width of 1024, while the minimum height of 600 is below the frame height of 768.
		setRightWarnDay(10);
		setRightMaxDispDay(30);
		setMinWidth(1024);
		setMinHeight(600);

		// 認証サーバーとの接続チェック
		setRepeatValidatePeriod(1000);
	}

	@Override
	public String getPortalSiteUrl() {
		StringBuilder sb = new StringBuilder();
		sb.append("http");
		sb.append("://");
		sb.append(getAuthServerHost());
		sb.append(":");
		sb.append(getAuthServerPort());
		sb.append(getAuthServerRoot());
		sb.append(getPortalSiteUri());
		return sb.toString();
	}

	/**
	 * Ignoring the value keeps the portal URL derived from host, port, root and portal path, even
	 * if a caller or the config file supplies one.
	 */
	@Override
	public void setPortalSiteUrl(String portalSiteUrl) {
		// 何もしない。
	}

	@Override
	public String getUserRegUrl() {
		StringBuilder sb = new StringBuilder();
		sb.append("http");
		sb.append("://");
		sb.append(getAuthServerHost());
		sb.append(":");
		sb.append(getAuthServerPort());
		sb.append(getAuthServerRoot());
		sb.append(getUserRegUri());
		return sb.toString();
	}

	@Override
	public void setUserRegUrl(String userRegUrl) {
		// 何もしない。
	}

	@Override
	public String getPassResetUrl() {
		StringBuilder sb = new StringBuilder();
		sb.append("http");
		sb.append("://");
		sb.append(getAuthServerHost());
		sb.append(":");
		sb.append(getAuthServerPort());
		sb.append(getAuthServerRoot());
		sb.append(getPassResetUri());
		return sb.toString();
	}

	@Override
	public void setPassResetUrl(String passResetUrl) {
		// 何もしない。
	}

	@Override
	public String getCalendarUrl(int userId) {
		StringBuilder sb = new StringBuilder();
		sb.append("http");
		sb.append("://");
		sb.append(getAuthServerHost());
		sb.append(":");
		sb.append(getAuthServerPort());
		sb.append(getAuthServerRoot());
		sb.append(getCalendarUri());
		sb.append(userId);
		return sb.toString();
	}

	@Override
	public void setCalendarUrl(String calendarUrl) {
		// 何もしない。
	}

	@Override
	public String getUseRightUrl() {
		StringBuilder sb = new StringBuilder();
		sb.append("http");
		sb.append("://");
		sb.append(getAuthServerHost());
		sb.append(":");
		sb.append(getAuthServerPort());
		sb.append(getAuthServerRoot());
		sb.append(getUseRightUri());
		return sb.toString();
	}

	@Override
	public void setUseRightUrl(String useRightUrl) {
		// 何もしない。
	}

	@Override
	public String getProductUrl() {
		return getProductUrl(1);
	}

	/**
	 * MessageFormat treats single quotes in the pattern as quoting, so a productUri containing an
	 * apostrophe would not format as written.
	 */
	@Override
	public String getProductUrl(int rightId) {
		StringBuilder sb = new StringBuilder();
		sb.append("http");
		sb.append("://");
		sb.append(getAuthServerHost());
		sb.append(":");
		sb.append(getAuthServerPort());
		sb.append(getAuthServerRoot());
		// The id is passed as a string so MessageFormat inserts it without locale grouping. For
		// example, rightId 12345 stays "12345" in the URL.
		sb.append(MessageFormat.format(getProductUri(), String.valueOf(rightId)));
		return sb.toString();
	}

	@Override
	public void setProductUrl(String productUrl) {
		// 何もしない。
	}

	/**
	 * The id is appended after the trailing slash of the profile path, so userId 7 gives
	 * ".../userProfile/index/7".
	 */
	@Override
	public String getProfileUrl(int userId) {
		StringBuilder sb = new StringBuilder();
		sb.append("http");
		sb.append("://");
		sb.append(getAuthServerHost());
		sb.append(":");
		sb.append(getAuthServerPort());
		sb.append(getAuthServerRoot());
		sb.append(getProfileUri());
		sb.append(userId);
		return sb.toString();
	}

	@Override
	public void setProfileUrl(String profileUrl) {
		// 何もしない
	}

	/**
	 * The inbox path already has its query string, so nothing is appended after it.
	 */
	@Override
	public String getLetterInboxUrl() {
		StringBuilder sb = new StringBuilder();
		sb.append("http");
		sb.append("://");
		sb.append(getAuthServerHost());
		sb.append(":");
		sb.append(getAuthServerPort());
		sb.append(getAuthServerRoot());
		sb.append(getLetterInboxUri());
		return sb.toString();
	}

	@Override
	public String getGameUri(int gameId) {
		StringBuilder sb = new StringBuilder();
		sb.append("http");
		sb.append("://");
		sb.append(getAuthServerHost());
		sb.append(getAuthServerRoot());
		sb.append(getGameUri());
		sb.append(gameId);
		return sb.toString();
	}

	@Override
	public String getRightHelpUrl() {
		StringBuilder sb = new StringBuilder();
		sb.append("http");
		sb.append("://");
		sb.append(getAuthServerHost());
		sb.append(":");
		sb.append(getAuthServerPort());
		sb.append(getAuthServerRoot());
		sb.append(getRightHelpUri());
		return sb.toString();
	}

	@Override
	public void setRightHelpUrl(String url) {
		// 何もしない。
	}

	/**
	 * Each argument is URL-encoded twice in a row. For example, subject "a b" becomes "a+b" and
	 * then "a%2Bb", and content "x&y" becomes "x%26y" and then "x%2526y".
	 */
	@Override
	public String getInquiryUrl(String subject, String content) {
		try {
			subject = URLEncoder.encode(subject, URL_ENCODE_CHARSET);
			content = URLEncoder.encode(content, URL_ENCODE_CHARSET);
			subject = URLEncoder.encode(subject, URL_ENCODE_CHARSET);
			content = URLEncoder.encode(content, URL_ENCODE_CHARSET);
		} catch (UnsupportedEncodingException e) {
			if (log.isWarnEnabled()) {
				StringBuilder sb = new StringBuilder();
				sb.append("Failed to encode URL.");
				sb.append(" subject: ").append(subject);
				sb.append(", content: ").append(content);
				sb.append(", charset: ").append(URL_ENCODE_CHARSET);
				log.warn(sb.toString(), e);
			}
		}
		StringBuilder sb = new StringBuilder();
		sb.append("http");
		sb.append("://");
		sb.append(getAuthServerHost());
		sb.append(":");
		sb.append(getAuthServerPort());
		sb.append(getAuthServerRoot());
		// URLEncoder output holds only letters, digits, ".", "-", "*", "_", "+" and "%" sequences,
		// so the inserted values carry no quotes or braces into the result.
		sb.append(MessageFormat.format(getInquiryUri(), subject, content));
		return sb.toString();
	}

	@Override
	public void setInquiryUrl(String inquiryUrl) {
		// 何もしない。
	}

	@Override
	public String getGuestBannerUrl() {
		StringBuilder sb = new StringBuilder();
		sb.append("http");
		sb.append("://");
		sb.append(getAuthServerHost());
		sb.append(":");
		sb.append(getAuthServerPort());
		sb.append(getGuestBannerUri());
		return sb.toString();
	}

	@Override
	public void setGuestBannerUrl(String guestBannerUrl) {
		// 何もしない。
	}

	/**
	 * Built the same way as the guest banner URL. With defaults only the type parameter differs:
	 * "typeId=2".
	 */
	@Override
	public String getLoginBannerUrl() {
		StringBuilder sb = new StringBuilder();
		sb.append("http");
		sb.append("://");
		sb.append(getAuthServerHost());
		sb.append(":");
		sb.append(getAuthServerPort());
		sb.append(getLoginBannerUri());
		return sb.toString();
	}

	@Override
	public void setLoginBannerUrl(String loginBannerUrl) {
		// 何もしない。
	}

	@Override
	public String getAuthServerHost() {
		return authServerHost;
	}

	@Override
	public void setAuthServerHost(String authServerHost) {
		this.authServerHost = authServerHost;
	}

	/**
	 * Changing this port changes every derived URL except the game page URL, which omits the port.
	 */
	@Override
	public int getAuthServerPort() {
		return authServerPort;
	}

	@Override
	public void setAuthServerPort(int authServerPort) {
		this.authServerPort = authServerPort;
	}

	@Override
	public int getFrameWidth() {
		return frameWidth;
	}

	@Override
	public void setFrameWidth(int frameWidth) {
		this.frameWidth = frameWidth;
	}

	@Override
	public int getFrameHeight() {
		return frameHeight;
	}

	@Override
	public void setFrameHeight(int frameHeight) {
		this.frameHeight = frameHeight;
	}

	@Override
	public String getFrameTitle() {
		return frameTitle;
	}

	@Override
	public void setFrameTitle(String frameTitle) {
		this.frameTitle = frameTitle;
	}

	@Override
	public String getStartScene() {
		return startScene;
	}

	@Override
	public void setStartScene(String startScene) {
		this.startScene = startScene;
	}

	@Override
	public String getApplicationName() {
		return applicationName;
	}

	@Override
	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	@Override
	public String getApplicationVersion() {
		return applicationVersion;
	}

	@Override
	public void setApplicationVersion(String applicationVersion) {
		this.applicationVersion = applicationVersion;
	}

	@Override
	public String getProtocolVersion() {
		return protocolVersion;
	}

	@Override
	public void setProtocolVersion(String protocolVersion) {
		this.protocolVersion = protocolVersion;
	}

	/**
	 * The root is inserted between the port and each stored path, so it should start with "/" when
	 * not empty, for example "/app".
	 */
	@Override
	public String getAuthServerRoot() {
		return authServerRoot;
	}

	@Override
	public void setAuthServerRoot(String authServerRoot) {
		this.authServerRoot = authServerRoot;
	}

	/**
	 * Stored and exposed only. None of the URL builders in this class reads it.
	 */
	@Override
	public int getAuthServerSecurePort() {
		return authServerSecurePort;
	}

	@Override
	public void setAuthServerSecurePort(int authServerSecurePort) {
		this.authServerSecurePort = authServerSecurePort;
	}

	@Override
	public boolean isNotStart() {
		return notStart;
	}

	@Override
	public void setNotStart(boolean notStart) {
		this.notStart = notStart;
	}

	/**
	 * These accessors are final, so the constructor's setDebugMode call always runs this body and
	 * never a subclass override.
	 */
	@Override
	public final boolean isDebugMode() {
		return debugMode;
	}

	@Override
	public final void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	@Override
	public boolean isSkipUpdate() {
		return skipUpdate;
	}

	@Override
	public void setSkipUpdate(boolean skipUpdate) {
		this.skipUpdate = skipUpdate;
	}

	@Override
	public boolean isNoNative() {
		return noNative;
	}

	@Override
	public void setNoNative(boolean noNative) {
		this.noNative = noNative;
	}

	@Override
	public boolean isNetBook() {
		return netBook;
	}

	@Override
	public void setNetBook(boolean netBook) {
		this.netBook = netBook;
	}

	@Override
	public String getCorporateSiteUrl() {
		return corporateSiteUrl;
	}

	@Override
	public void setCorporateSiteUrl(String corporateSiteUrl) {
		this.corporateSiteUrl = corporateSiteUrl;
	}

	@Override
	public String getMesgFileName() {
		return mesgFileName;
	}

	@Override
	public void setMesgFileName(String mesgFileName) {
		this.mesgFileName = mesgFileName;
	}

	/**
	 * newInstance reads this from the default instance and writes it onto the loaded bean, so it
	 * always holds the home-directory path.
	 */
	@Override
	public String getUserConfigFileName() {
		return userConfigFileName;
	}

	@Override
	public void setUserConfigFileName(String userConfigFileName) {
		this.userConfigFileName = userConfigFileName;
	}

	@Override
	public String getUserDefConfigFileName() {
		return userDefConfigFileName;
	}

	@Override
	public void setUserDefConfigFileName(String userDefConfigFileName) {
		this.userDefConfigFileName = userDefConfigFileName;
	}

	/**
	 * Milliseconds, default 1000, returned as stored with no range check.
	 */
	@Override
	public int getHttpResponseTimeout() {
		return httpResponseTimeout;
	}

	@Override
	public void setHttpResponseTimeout(int httpResponseTimeout) {
		this.httpResponseTimeout = httpResponseTimeout;
	}

	/**
	 * ポータルサイトURIのフォーマットを取得します。
	 * 
	 * @return ポータルサイトURIのフォーマット。
	 */
	public String getPortalSiteUri() {
		// Used only as the trailing part of getPortalSiteUrl.
		return portalSiteUri;
	}

	/**
	 * ポータルサイトURIのフォーマットを設定します。
	 * 
	 * @param portalSiteUri ポータルサイトURIのフォーマット。
	 */
	public void setPortalSiteUri(String portalSiteUri) {
		this.portalSiteUri = portalSiteUri;
	}

	/**
	 * ユーザー登録URIのフォーマットを取得します。
	 * 
	 * @return ユーザー登録URIのフォーマット。
	 */
	public String getUserRegUri() {
		return userRegUri;
	}

	/**
	 * ユーザー登録URIのフォーマットを設定します。
	 * 
	 * @param userRegUri ユーザー登録URIのフォーマット。
	 */
	public void setUserRegUri(String userRegUri) {
		this.userRegUri = userRegUri;
	}

	/**
	 * パスワードリセットURIのフォーマットを取得します。
	 * 
	 * @return パスワードリセットURIのフォーマット。
	 */
	public String getPassResetUri() {
		return passResetUri;
	}

	/**
	 * パスワードリセットURIのフォーマットを設定します。
	 * 
	 * @param passResetUri パスワードリセットURIのフォーマット。
	 */
	public void setPassResetUri(String passResetUri) {
		this.passResetUri = passResetUri;
	}

	@Override
	public String getUserLoginUri() {
		return userLoginUri;
	}

	@Override
	public void setUserLoginUri(String userLoginUri) {
		this.userLoginUri = userLoginUri;
	}

	@Override
	public String getServerInfoUri() {
		return serverInfoUri;
	}

	@Override
	public void setServerInfoUri(String serverInfoUri) {
		this.serverInfoUri = serverInfoUri;
	}

	@Override
	public String getAnnounceListUri() {
		return announceListUri;
	}

	@Override
	public void setAnnounceListUri(String announceListUri) {
		this.announceListUri = announceListUri;
	}

	/**
	 * 使用権説明ページのフォーマットを取得します。
	 * 
	 * @return 使用権説明ページのフォーマット。
	 */
	public String getRightHelpUri() {
		return rightHelpUri;
	}

	/**
	 * 使用権説明ページのフォーマットを設定します。
	 * 
	 * @param rightHelpUri 使用権説明ページのフォーマット。
	 */
	public void setRightHelpUri(String rightHelpUri) {
		this.rightHelpUri = rightHelpUri;
	}

	@Override
	public int getMaxRows() {
		return maxRows;
	}

	@Override
	public void setMaxRows(int maxRows) {
		this.maxRows = maxRows;
	}

	@Override
	public String getDialogConfigFileName() {
		return dialogConfigFileName;
	}

	@Override
	public void setDialogConfigFileName(String dialogConfigFileName) {
		this.dialogConfigFileName = dialogConfigFileName;
	}

	/**
	 * This is the raw path. getCalendarUrl(int) appends the user id to it, so the value should end
	 * where the id belongs.
	 */
	public String getCalendarUri() {
		return calendarUri;
	}

	public void setCalendarUri(String calendarUri) {
		this.calendarUri = calendarUri;
	}

	public String getUseRightUri() {
		return useRightUri;
	}

	public void setUseRightUri(String useRightUri) {
		this.useRightUri = useRightUri;
	}

	/**
	 * This is the MessageFormat pattern before substitution. It needs a "{0}" for the right id to
	 * appear in getProductUrl's result.
	 */
	public String getProductUri() {
		return productUri;
	}

	public void setProductUri(String productUri) {
		this.productUri = productUri;
	}

	public String getProfileUri() {
		return profileUri;
	}

	public void setProfileUri(String profileUri) {
		this.profileUri = profileUri;
	}

	@Override
	public String getUserRightUri() {
		return userRightUri;
	}

	@Override
	public void setUserRightUri(String userRightUri) {
		this.userRightUri = userRightUri;
	}

	@Override
	public String getLetterStatusUri() {
		return letterStatusUri;
	}

	@Override
	public void setLetterStatusUri(String letterStatusUri) {
		this.letterStatusUri = letterStatusUri;
	}

	@Override
	public String getLetterInboxUri() {
		return letterInboxUri;
	}

	@Override
	public void setLetterInboxUri(String letterInboxUri) {
		this.letterInboxUri = letterInboxUri;
	}

	/**
	 * This is the pattern for getInquiryUrl. "{0}" receives the encoded subject and "{1}" the
	 * encoded content.
	 */
	public String getInquiryUri() {
		return inquiryUri;
	}

	public void setInquiryUri(String inquiryUri) {
		this.inquiryUri = inquiryUri;
	}

	/**
	 * Appended directly after host and port in getGuestBannerUrl, with no root path.
	 */
	public String getGuestBannerUri() {
		return guestBannerUri;
	}

	public void setGuestBannerUri(String guestBannerUri) {
		this.guestBannerUri = guestBannerUri;
	}

	public String getLoginBannerUri() {
		return loginBannerUri;
	}

	public void setLoginBannerUri(String loginBannerUri) {
		this.loginBannerUri = loginBannerUri;
	}

	@Override
	public void setChatMesgFileName(String chatMesgFileName) {
		this.chatMesgFileName = chatMesgFileName;
	}

	@Override
	public String getChatMesgFileName() {
		return chatMesgFileName;
	}

	@Override
	public int getRightMaxDispDay() {
		return rightMaxDispDay;
	}

	@Override
	public void setRightMaxDispDay(int rightMaxDispDay) {
		this.rightMaxDispDay = rightMaxDispDay;
	}

	/**
	 * This returns the raw stored path. The int overload builds the full game page URL from it,
	 * and it is null unless the file sets it.
	 */
	@Override
	public String getGameUri() {
		return gameUri;
	}

	/**
	 * ゲームページURIのフォーマットを設定します。
	 * @param gameUri ゲームページURIのフォーマット。
	 */
	public void setGameUri(String gameUri) {
		this.gameUri = gameUri;
	}

	@Override
	public int getRightWarnDay() {
		return rightWarnDay;
	}

	@Override
	public void setRightWarnDay(int rightWarnDay) {
		this.rightWarnDay = rightWarnDay;
	}

	@Override
	public int getMinWidth() {
		return minWidth;
	}

	@Override
	public void setMinWidth(int minWidth) {
		this.minWidth = minWidth;
	}

	@Override
	public int getMinHeight() {
		return minHeight;
	}

	@Override
	public void setMinHeight(int minHeight) {
		this.minHeight = minHeight;
	}

	/**
	 * Milliseconds, default 1000 from the constructor.
	 */
	@Override
	public int getRepeatValidatePeriod() {
		return repeatValidatePeriod;
	}

	@Override
	public void setRepeatValidatePeriod(int repeatValidatePeriod) {
		this.repeatValidatePeriod = repeatValidatePeriod;
	}

	@Override
	public int getCacheTermTime() {
		// Milliseconds. The constructor leaves it 0, so it has a value only when the config file
		// sets one.
		return cacheTermTime;
	}

	@Override
	public void setCacheTermTime(int cacheTermTime) {
		this.cacheTermTime = cacheTermTime;
	}

	/**
	 * OAuth開始URIを設定します。
	 * @param oauthStartUrl OAuth開始URI。
	 */
	@Override
	public void setOauthStartUri(String oauthStartUrl) {
		// The constructor leaves this null, so it holds a value only when the config file provides
		// one.
		this.oauthStartUri = oauthStartUrl;
	}

	/**
	 * OAuth開始URIを取得します。
	 * @return OAuth開始URI。
	 */
	@Override
	public String getOauthStartUri() {
		return oauthStartUri;
	}

	/**
	 * OAuth失敗時リダイレクト先URIを設定します。
	 * @param oauthFailureRedirectUri OAuth失敗時リダイレクト先URI。
	 */
	@Override
	public void setOauthFailureRedirectUri(String oauthFailureRedirectUri) {
		this.oauthFailureRedirectUri = oauthFailureRedirectUri;
	}

	/**
	 * OAuth失敗時リダイレクト先URIを取得します。
	 * @return OAuth失敗時リダイレクト先URI。
	 */
	@Override
	public String getOauthFailureRedirectUri() {
		return oauthFailureRedirectUri;
	}

	@Override
	public int getMaxChatRow() {
		// The constructor leaves it 0 unless the config file sets it.
		return maxChatRow;
	}

	@Override
	public void setMaxChatRow(int maxChatRow) {
		this.maxChatRow = maxChatRow;
	}

	@Override
	public int getFontSize10() {
		// The three font size values all start at 0, so they come only from the config file.
		return fontSize10;
	}

	@Override
	public void setFontSize10(int fontSize10) {
		this.fontSize10 = fontSize10;
	}

	@Override
	public int getFontSize20() {
		return fontSize20;
	}

	@Override
	public void setFontSize20(int fontSize20) {
		this.fontSize20 = fontSize20;
	}

	@Override
	public int getFontSize30() {
		return fontSize30;
	}

	@Override
	public void setFontSize30(int fontSize30) {
		this.fontSize30 = fontSize30;
	}

}
