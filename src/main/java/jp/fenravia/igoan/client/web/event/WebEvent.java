package jp.fenravia.igoan.client.web.event;

/**
 * WebEvent
 */
public interface WebEvent {

    /**
     * ユーザ情報ログイン
     */
    String NAME_USER_LOGIN = "userLogin";

    /**
     * サーバ情報取得
     */
    String NAME_GET_SERVER_INFO = "getServerInfo";

    /**
     * お知らせ一覧取得
     */
    String NAME_GET_ANNO_LIST = "getAnnoList";

    /**
     * ユーザ画像取得
     */
    String NAME_GET_USER_IMAGE = "getUserImage";

    /**
     * 大会画像取得
     */
    String NAME_GET_COMPE_IMAGE = "getCompeImage";

    /**
     * コミュニティ画像取得
     */
    String NAME_GET_COMMU_IMAGE = "getCommuImage";

    /**
     * ユーザ権限取得
     */
    String NAME_GET_USER_RIGHT = "getUserRight";

    /**
     * お手紙通知取得
     */
    String NAME_GET_LETTER_STATUS = "getLetterStatus";

    /**
     * OAuthユーザログイン
     */
    String NAME_OAUTH_USER_LOGIN = "oAuthUserLogin";

    /**
     * WebEvent名取得
     */
    String getName();

    /**
     * WebEvent名設定
     */
    void setName(String name);
}
