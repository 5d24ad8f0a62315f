package jp.fenravia.igoan.client.web;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * HTTPリクエスト
 *
 * <p>URLを直接設定しない場合、プロトコル・ホスト・ポート・ルート・URIとクエリからURLを組み立てる。</p>
 */
public class HttpRequest {

    /**
     * プロトコル
     */
    private String protocol;

    /**
     * ホスト
     */
    private String host;

    /**
     * ポート
     */
    private int port;

    /**
     * ルート
     */
    private String root;

    /**
     * URI
     */
    private String uri;

    /**
     * URL(設定された場合は組み立てずにこれを使う)
     */
    private String url;

    /**
     * Content-Type
     */
    private String contentType;

    /**
     * 文字エンコーディング
     */
    private String charset;

    /**
     * IgoanSession
     */
    private String igoanSession;

    /**
     * エンティティ
     */
    private String entity;

    /**
     * クエリ(追加順)
     */
    private Map<String, String> queries = new LinkedHashMap<String, String>();

    /**
     * URLを取得する。
     * <p>setUrlされていなければ "protocol://host:port" + root + uri + "?k=v&amp;..." を返す。
     * クエリのキーと値は文字エンコーディングでURLエンコードする。</p>
     * @return URL
     */
    public String getUrl() {
        // A URL set explicitly wins outright, so queries added afterwards are never appended to
        // it.
        if (null != url) {
            return url;
        }
        StringBuilder sb = new StringBuilder();
        // root and uri are joined with no separator added, so root "/api" and uri "/list" give
        // "/api/list"; any null part appears as the text "null".
        sb.append(protocol).append("://").append(host).append(":").append(port)
            .append(root).append(uri);
        String sep = "?";
        // The first query is prefixed with "?" and each later one with "&". With a=1 and b="x y"
        // under UTF-8, the query part becomes "?a=1&b=x+y". charset is only looked up when there
        // is at least one query.
        for (Map.Entry<String, String> query : queries.entrySet()) {
            sb.append(sep)
                .append(URLEncoder.encode(query.getKey(), Charset.forName(charset)))
                .append("=")
                .append(URLEncoder.encode(query.getValue(), Charset.forName(charset)));
            sep = "&";
        }
        return sb.toString();
    }

    /**
     * URLを設定する。
     * @param url URL
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * クエリを追加する。値は文字列として保持する。
     * @param name クエリ名
     * @param value 値
     */
    public void addQuery(String name, Object value) {
        // String.valueOf turns null into "null". Adding a name that already exists replaces its
        // value but keeps its original position.
        queries.put(name, String.valueOf(value));
    }

    /**
     * クエリを取得する。
     * @return クエリ
     */
    public Map<String, String> getQueries() {
        // Returns the live map, so any change made through it alters the built URL.
        return queries;
    }

    /**
     * プロトコルを設定する。
     * @param protocol プロトコル
     */
    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    /**
     * ホストを設定する。
     * @param host ホスト
     */
    public void setHost(String host) {
        this.host = host;
    }

    /**
     * ポートを設定する。
     * @param port ポート
     */
    public void setPort(int port) {
        this.port = port;
    }

    /**
     * ルートを設定する。
     * @param root ルート
     */
    public void setRoot(String root) {
        this.root = root;
    }

    /**
     * URIを設定する。
     * @param uri URI
     */
    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public String getIgoanSession() {
        return igoanSession;
    }

    public void setIgoanSession(String igoanSession) {
        this.igoanSession = igoanSession;
    }

    public String getEntity() {
        return entity;
    }

    public void setEntity(String entity) {
        this.entity = entity;
    }
}
