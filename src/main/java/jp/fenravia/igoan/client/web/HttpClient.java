package jp.fenravia.igoan.client.web;

/**
 * HTTPクライアント
 *
 * <p>IgoanクライアントからIgoanサーバへアクセスするためのHTTPクライアント</p>
 */
public interface HttpClient {

    /**
     * "Content-Type"ヘッダフィールド名
     */
    String NAME_CONTENT_TYPE = "Content-Type";

    /**
     * 文字エンコーディング名Prefix
     */
    String NAME_CHARSET = "; charset=";

    /**
     * CookieヘッダフィールドName
     */
    String NAME_COOKIE = "Cookie";

    /**
     * CookieにおけるIgoanSession
     */
    String NAME_IGOAN_SESSION = "igoanSession=";

    /**
     * CookieにおけるセッションID Prefix
     */
    String NAME_SESSION_ID = "sid=";

    /**
     * "application/json"
     */
    String CONTENT_TYPE_JSON = "application/json";

    /**
     * "text/html"
     */
    String CONTENT_TYPE_HTML = "text/html";

    /**
     * "image/jpeg"
     */
    String CONTENT_TYPE_IMAGE_JPEG = "image/jpeg";

    /**
     * デフォルトの文字エンコーディング(utf-8)
     */
    String DEF_CHARSET = "utf-8";

    /**
     * ボディ長の上限(2147483647)
     */
    int MAX_CONTENT_LENGTH = Integer.MAX_VALUE;

    /**
     * 通信スキーム(http)
     */
    String PROTOCOL_HTTP = "http";

    /**
     * 通信スキーム(https)
     */
    String PROTOCOL_HTTPS = "https";

    /**
     * getTimeout
     * @return int timeout
     */
    int getTimeout();

    /**
     * setTimeout
     * @param timeout int
     */
    void setTimeout(int timeout);

    /**
     * GETリクエスト
     * @param request {@link HttpRequest}
     * @return {@link HttpResponse}
     */
    HttpResponse get(HttpRequest request);

    /**
     * POSTリクエスト
     * @param request {@link HttpRequest}
     * @return {@link HttpResponse}
     */
    HttpResponse post(HttpRequest request);

}
