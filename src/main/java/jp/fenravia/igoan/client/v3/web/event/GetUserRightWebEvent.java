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
     * 権限ID
     */
    private int rightId;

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
        this.rightId = rightId;
    }
}
