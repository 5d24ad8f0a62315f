/*
 * Carries the state of one proxied HTTP exchange in an OAuth flow: target URI and host, decoded
 * form parameters, per-domain cookie strings, session id and response body. getMethodUrl and
 * getMethodRefereUrl build request URLs from the stored URI, host and form data. setHeaderBaseTag
 * rewrites HTML contents so relative links resolve against the host. setCookies reads baseHostUri,
 * so setBaseHostUri must be called first; getMethodUrl and getCookie likewise need the contents
 * URI or host set beforehand.
 */
package jp.fenravia.igoan.client.domain;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.httpclient.Cookie;
import org.apache.commons.httpclient.params.HttpMethodParams;

public class OAuthHttpContentInfo {

	public final static String HTTP_HEADER_COOKIE = "Cookie";
	public final static String HTTP_HEADER_LOCATION = "Location";
	public final static String HTTP_HEADER_REFERER = "Referer";
	public final static String HTTP_HEADER_SET_COOKIE = "Set-cookie";
	public final static String HTTP_HEADER_SET_CONTENTTYPE = "Content-Type";

	public final static String HTTP_METHOD_POST = "POST";
	public final static String HTTP_METHOD_GET = "GET";
	
	

	public final static String CONTENT_TYPE_HTML = "text/html";
	public final static String CONTENT_TYPE_PLAIN = "text/plain";
	public final static String CONTENT_TYPE_JSON = "text/json";
	public final static String CHARSET_ENCODE_UTF_8 = "utf-8";
	public final static String SEESSION_ID_COOKIE_NAME = "igoanSession";

	private final static String HTML_TAG_HEAD_END = "</head>";
	private final static String BASE_HREF_S = "<base href=\"%s\" >";

	private final String HTTP_HEADER_HTTP = "http://";

	// コンテンツのURI(GET時の接続先)
	private String contentsUri = null;

	// 結果(またはエラーメッセージ)
	private String contents = "";

	// リクエストパラメータを格納します
	private HttpMethodParams params;

	// formのパラメータです
	private String formParams = "";

	// http://から始まるホストURI
	private String hostUri;

	// 遷移元のURLを格納します
	private String referer;

	// セッションCookieのドメイン判定に使うベースホストURI
	private String baseHostUri;

	// 処理モード
	private OAuthProcMode.Mode procMode;

	// ドメインをキーにしたCookie文字列を格納します
	private Map<String, String> cookies = new HashMap<String, String>();

	// コンテントタイプ
	private String contentType;
	private String sessionId;

	/**
	 * ヘッダにベースタグを加えます
	 */
	public void setHeaderBaseTag() {
		// Every "</head>" in contents gets a base tag for the host URI placed in front of it;
		// contents with no closing head tag are left unchanged.
		String target = HTML_TAG_HEAD_END;
		String replacement = String.format(BASE_HREF_S
				+ HTML_TAG_HEAD_END, getHostUri());
		setContents(getContents().replace(target, replacement));
	}

	/**
	 * HTMLコンテント用のContent-Type指定を取得します
	 * @return Content-Type指定
	 */
	public String getContentTypeString() {
		return CONTENT_TYPE_HTML + "; charset=" + CHARSET_ENCODE_UTF_8;
	}

	/**
	 * メソッドに指定するURLを取得します
	 * @return メソッド用に整形したURL
	 */
	public String getMethodUrl() {
		// A URI starting with '/' is treated as a path and prefixed with the host URI; anything
		// else is taken as already absolute.
		if(getContentsUri().startsWith("/")) {
			return getHostUri() + getContentsUri();
		}else {
			return getContentsUri();
		}
	}

	/**
	 * @return リファラー用参照URL
	 * @throws Exception
	 */
	public String getMethodRefereUrl() throws Exception {
		if (getFormParams() == null || 0L >= getFormParams().length()) {
			return getMethodUrl();
		} else {
			// The whole decoded form string is encoded as one value, so "a=1&b=2" becomes
			// "?a%3D1%26b%3D2".
			return getMethodUrl() + "?"
					+ URLEncoder.encode(getFormParams(), CHARSET_ENCODE_UTF_8);
		}
	}

	/**
	 * URLからホストを設定します
	 *@param uri
	 */
	public void setHostFromUrl(String uri) {
		if (uri.startsWith(HTTP_HEADER_HTTP)) {
			String[] parseUrl = uri.split("/", 4);
			hostUri = String.format("%s%s", HTTP_HEADER_HTTP, parseUrl[2]);
		}
	}

	/**
	 * 接続クライアント有効Cookie保存
	 * @param cookies 接続クライアント保持Cookies
	 */
	public void setCookies(Cookie[] cookies) {
		HashMap<String, StringBuilder> setMap = new HashMap<String, StringBuilder>();
		for (Cookie cookie : cookies) {
			if(!cookie.isExpired()){
				if(cookie.getDomain().equals(getBaseHostUri().replace(HTTP_HEADER_HTTP, "")) 
						&& cookie.getName().equals(SEESSION_ID_COOKIE_NAME)){
					setSessionId(cookie.getValue());
				}
				
				// Cookies are grouped per domain, each prefixed with ';', so a=1 and b=2 for one
				// domain build ";a=1;b=2". That is stored as "a=1;b=2" once substring(1) drops the
				// first separator.
				if(setMap.containsKey(cookie.getDomain())){
					setMap.get(cookie.getDomain()).append(String.format(";%s=%s", cookie.getName(),cookie.getValue()));
				}else{
					StringBuilder setBuilder = new StringBuilder();
					setBuilder.append(String.format(";%s=%s", cookie.getName(),cookie.getValue()));
					setMap.put(cookie.getDomain(),setBuilder);
				}
			}
		}
		// A domain seen in this call replaces its whole earlier string; domains absent from the
		// array keep their stored value, and expired cookies are never included.
		for(Map.Entry<String, StringBuilder> entry : setMap.entrySet()){
			if(getCookies().containsKey(entry.getKey())){
				getCookies().remove(entry.getKey());
			}
			getCookies().put(entry.getKey(),entry.getValue().toString().substring(1));
		}
	}

	/**
	 * Cookieの取得
	 * @return cookie
	 */
	public String getCookie() {
		String getKey = getHostUri().replace(HTTP_HEADER_HTTP, "");
		return getCookies().get(getKey);
	}
	
	/**
	 * セッションIDのCookieを取得する
	 * @return
	 */
	public String getCookieSessionId() {
		// With no session id set this yields the text "igoanSession=null".
		return (SEESSION_ID_COOKIE_NAME + "=" + getSessionId());
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public String getContents() {
		return contents;
	}

	public String getContentsUri() {
		return contentsUri;
	}

	public void setContentsUri(String url) {
		if(url==null) {
			contentsUri = null;
		}else {
			// CR and LF are removed anywhere in the value, joining the text around them.
			contentsUri = url.replace("\n", "").replace("\r", "");
		}
	}

	public void setParams(HttpMethodParams params) {
		this.params = params;
	}

	public HttpMethodParams getParams() {
		return params;
	}

	public void setFormParams(String formParams) throws Exception {
		// Stored decoded; getMethodRefereUrl encodes it again when building the referer URL.
		this.formParams = URLDecoder.decode(formParams, CHARSET_ENCODE_UTF_8);
	}

	public String getFormParams() {
		return formParams;
	}

	public void setHostUri(String hostUri) {
		if(hostUri.startsWith(HTTP_HEADER_HTTP)) {
			setHostFromUrl(hostUri);
		}else {
			setHostFromUrl(HTTP_HEADER_HTTP + hostUri);
		}
	}

	public String getHostUri() {
		return hostUri;
	}

	public void setReferer(String referer) {
		this.referer = referer;
	}

	public String getReferer() {
		return referer;
	}

	public void setProcMode(OAuthProcMode.Mode mode) {
		this.procMode = mode;
	}

	public OAuthProcMode.Mode getProcMode() {
		return procMode;
	}

	public void setBaseHostUri(String baseUrl) {
		this.baseHostUri = baseUrl;
	}

	public String getBaseHostUri() {
		return baseHostUri;
	}

	public void setCookies(Map<String, String> cookies) {
		this.cookies = cookies;
	}

	public Map<String, String> getCookies() {
		return cookies;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getContentType() {
		return contentType;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getSessionId() {
		return sessionId;
	}
	
}
