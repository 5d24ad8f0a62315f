/*
 * A web event named "getUserRight" that carries the user ID and the ID of the right to fetch.
 */
package jp.fenravia.igoan.client.v3.web.event;

/**
 * Webイベント(ユーザー権限の取得)
 *
 */
public class GetUserRightWebEvent extends AbstractWebEvent {

    /**
     * ユーザID
     */
    private int userId;

    /**
     * 権限ID (1: 利用権, 2: 対局券, 3: 畳). 指定の無い画面は利用権を取得する.
     */
    private int rightId = 1;

    /**
     * コンストラクタ
     */
    public GetUserRightWebEvent() {
        setName("getUserRight");
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getRightId() {
        return rightId;
    }

    public void setRightId(int rightId) {
        // Values outside 1 to 3 are stored as given; nothing is checked here.
        this.rightId = rightId;
    }
}
