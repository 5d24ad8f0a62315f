/*
 * Event that sets only its name, getLetterStatus, carrying no data.
 */
package jp.fenravia.igoan.client.v3.web.event;

/**
 * Webイベント(手紙の未読状態の取得)
 *
 */
public class GetLetterStatusWebEvent extends AbstractWebEvent  {

    public GetLetterStatusWebEvent() {
        setName("getLetterStatus");
    }
}
