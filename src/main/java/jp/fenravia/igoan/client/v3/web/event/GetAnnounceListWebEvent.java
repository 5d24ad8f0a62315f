/*
 * A web event named "getAnnoList" that asks for notices one page at a time. offset is where the
 * list starts and max caps how many entries come back; both default to 0.
 */
package jp.fenravia.igoan.client.v3.web.event;

/**
 * Webイベント(お知らせ一覧の取得)
 *
 */
public class GetAnnounceListWebEvent extends AbstractWebEvent {

    /**
     * 取得開始位置
     */
    private int offset;

    /**
     * 最大取得件数
     */
    private int max;

    /**
     * コンストラクタ
     */
    public GetAnnounceListWebEvent() {
        setName("getAnnoList");
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }
}
