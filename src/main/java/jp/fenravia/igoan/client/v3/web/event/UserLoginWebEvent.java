/*
 * A web event named "userLogin" that carries the auth name and the password as plain strings.
 */
package jp.fenravia.igoan.client.v3.web.event;

/**
 * Webイベント(ユーザーログイン)
 *
 */
public class UserLoginWebEvent extends AbstractWebEvent {

    /**
     * 認証名
     */
    private String authName;

    /**
     * パスワード
     */
    private String passwd;

    /**
     * コンストラクタ
     */
    public UserLoginWebEvent() {
        // The name is fixed at construction, but setName on the base class can still replace it.
        setName("userLogin");
    }

    public String getAuthName() {
        return authName;
    }

    public void setAuthName(String authName) {
        this.authName = authName;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }
}
