/*
 * Web login event named oAuthUserLogin that carries OAuth login data; the constructor sets only
 * the name, so the info field stays null until setHttpContentInfo is called.
 */
package jp.fenravia.igoan.client.v3.web.event;

import jp.fenravia.igoan.client.domain.OAuthHttpContentInfo;

/**
 * Web向けのログイン時のイベント
 *
 */
public class OAuthUserLoginWebEvent extends AbstractWebEvent {

    /**
     * OAuth情報
     */
    private OAuthHttpContentInfo httpContentInfo;

    /**
     * コンストラクタ
     */
    public OAuthUserLoginWebEvent() {
        setName("oAuthUserLogin");
    }

    /**
     * OAuth情報を取得します。
     * 
     * @return OAuth情報
     */
    public OAuthHttpContentInfo getHttpContentInfo() {
        return httpContentInfo;
    }

    /**
     * OAuth情報をセットします。
     * 
     * @param httpContentInfo OAuth情報
     */
    public void setHttpContentInfo(OAuthHttpContentInfo httpContentInfo) {
        this.httpContentInfo = httpContentInfo;
    }
}
