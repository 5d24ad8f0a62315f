/*
 * Event that sets only its name, getServerInfo, carrying no data.
 */
package jp.fenravia.igoan.client.v3.web.event;

/**
 * Webイベント(サーバ状態の取得)
 *
 */
public class GetServerInfoWebEvent extends AbstractWebEvent  {

    public GetServerInfoWebEvent() {
        setName("getServerInfo");
    }
}
