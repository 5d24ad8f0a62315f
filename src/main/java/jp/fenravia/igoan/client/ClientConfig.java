/*
 * Declares the client's configuration as getter and setter pairs. It covers startup switches, the
 * authentication server, window size and title, application identity, web page URLs, service URIs,
 * resource file names, timing and size limits, and font sizes. Most entries are plain properties.
 * Several getters take an argument (calendar type, product or game id, user id, inquiry category
 * and code) while the matching setter takes one string, so how the argument shapes the result is
 * left to the implementation.
 */
package jp.fenravia.igoan.client;

/**
 * Client configuration data.
 * 
 */
public interface ClientConfig {
    /**
     * Startup switches, each a plain boolean read by isX and written by setX.
     */
    boolean isNotStart();
    void setNotStart(boolean notStart);

    boolean isDebugMode();
    void setDebugMode(boolean debug);

    boolean isSkipUpdate();
    void setSkipUpdate(boolean skipUpdate);

    boolean isNoNative();
    void setNoNative(boolean noNative);
    boolean isNetBook();
    void setNetBook(boolean netBook);

    /**
     * The authentication server is given as a host, a plain port, a separate secure port and a
     * root path; this interface does not say how they are joined.
     */
    String getAuthServerHost();
    void setAuthServerHost(String host);

    int getAuthServerPort();
    void setAuthServerPort(int port);

    int getAuthServerSecurePort();
    void setAuthServerSecurePort(int port);

    String getAuthServerRoot();
    void setAuthServerRoot(String root);

    /**
     * Frame width and height are the window size; the minimum width and height below are separate
     * settings.
     */
    int getFrameWidth();
    void setFrameWidth(int width);

    int getFrameHeight();
    void setFrameHeight(int height);

    String getFrameTitle();
    void setFrameTitle(String title);

    String getStartScene();
    void setStartScene(String startScene);

    String getApplicationName();
    void setApplicationName(String applicationName);

    String getApplicationVersion();
    void setApplicationVersion(String applicationVersion);

    String getProtocolVersion();
    void setProtocolVersion(String protocolVersion);

    String getPortalSiteUrl();
    void setPortalSiteUrl(String portalSiteUrl);

    String getCorporateSiteUrl();
    void setCorporateSiteUrl(String corporateSiteUrl);

    String getUserRegUrl();
    void setUserRegUrl(String uri);

    String getPassResetUrl();
    void setPassResetUrl(String uri);

    String getMesgFileName();
    void setMesgFileName(String name);

    String getUserConfigFileName();
    void setUserConfigFileName(String name);

    String getUserDefConfigFileName();
    void setUserDefConfigFileName(String name);

    /**
     * The response timeout is a bare int with no unit fixed by this interface.
     */
    int getHttpResponseTimeout();
    void setHttpResponseTimeout(int httpResponseTimeout);

    String getUserLoginUri();
    void setUserLoginUri(String userLoginUri);

    String getServerInfoUri();
    void setServerInfoUri(String serverInfoUri);

    String getAnnounceListUri();
    void setAnnounceListUri(String announceListUri);

    int getMaxRows();
    void setMaxRows(int maxRows);

    String getDialogConfigFileName();
    void setDialogConfigFileName(String dialogConfigFileName);

    /**
     * Reading takes a calendar type, yet only one calendar URL can be set.
     */
    String getCalendarUrl(int calendarType);
    void setCalendarUrl(String calendarUrl);

    String getUseRightUrl();
    void setUseRightUrl(String useRightUrl);

    /**
     * The plain and per-id product URL getters share the single setter below.
     */
    String getProductUrl();
    String getProductUrl(int id);
    void setProductUrl(String productUrl);

    /**
     * The game URI is read plain or per id, and no setter is declared for it here.
     */
    String getGameUri();
    String getGameUri(int id);

    /**
     * プロフィールURL取得
     */
    public String getProfileUrl(int userId);
    /**
     * Set once as a single string but read per user id.
     */
    public void setProfileUrl(String profileUrl);

    /**
     * The letter inbox URL has no setter of its own; the letter inbox URI further down is set
     * separately.
     */
    public String getLetterInboxUrl();
    public String getUserRightUri();
    public void setUserRightUri(String uri);

    public String getLetterStatusUri();
    public void setLetterStatusUri(String uri);

    public String getLetterInboxUri();
    public void setLetterInboxUri(String uri);

    /**
     * Read with an inquiry category and code, but set as one string.
     */
    public String getInquiryUrl(String inquiryCategory, String inquiryCode);
    public void setInquiryUrl(String inquiryUrl);

    public String getGuestBannerUrl();
    public void setGuestBannerUrl(String guestBannerUrl);

    public String getLoginBannerUrl();
    public void setLoginBannerUrl(String loginBannerUrl);

    public String getRightHelpUrl();
    public void setRightHelpUrl(String rightHelpUrl);

    public void setChatMesgFileName(String fileName);
    public String getChatMesgFileName();

    /**
     * The rights warning and maximum display values are day counts held as ints.
     */
    public void setRightWarnDay(int day);
    public int getRightWarnDay();

    public void setRightMaxDispDay(int day);
    public int getRightMaxDispDay();

    public int getMinWidth();
    public void setMinWidth(int minWidth);

    public int getMinHeight();
    public void setMinHeight(int minHeight);

    public int getRepeatValidatePeriod();
    public void setRepeatValidatePeriod(int repeatValidatePeriod);

    public int getCacheTermTime();
    public void setCacheTermTime(int cacheTermTime);

    public void setOauthStartUri(String oauthStartUri);
    public String getOauthStartUri();

    public void setOauthFailureRedirectUri(String oauthFailureRedirectUri);
    public String getOauthFailureRedirectUri();

    public int getMaxChatRow();
    public void setMaxChatRow(int maxChatRow);

    /**
     * Three separate font size settings, each with its own setter.
     */
    public int getFontSize10();
    public void setFontSize10(int FontSize10);    
    public int getFontSize20();
    public void setFontSize20(int FontSize20);    
    public int getFontSize30();
    public void setFontSize30(int FontSize30);    
}
