/*
 * Event named getUserImage that collects users whose images are to be fetched; the constructor
 * seeds an empty HashMap, and addUser keys each user by id plus adjusted width.
 */
package jp.fenravia.igoan.client.v3.web.event;

import java.util.HashMap;
import java.util.Map;

import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.v3.model.WebModelManagerImpl;

/**
 * Webイベント(ユーザー画像の取得)
 *
 */
public class GetUserImageWebEvent extends AbstractWebEvent {

    /**
     * ユーザ一覧
     */
    private Map<String, User> users;

    /**
     * コンストラクタ
     */
    public GetUserImageWebEvent() {
        setName("getUserImage");
        setUsers(new HashMap<String, User>());
    }

    /**
     * ユーザーと画像幅を追加します。
     * 
     * @param user ユーザー
     * @param width 画像の幅
     */
    public void addUser(User user, int width) {
        // A null user, or one without an image URL, is skipped without error.
        if (null != user && null != user.getImageUrl()) {
            int adjustedWidth = WebModelManagerImpl.adjustImageSize(width);
            String key = WebModelManagerImpl.getImageKey(user.getId(), adjustedWidth);
            // put replaces any entry with an equal key, so only the latest user for that key is
            // kept.
            this.getUsers().put(key, user);
        }
    }

    /**
     * ユーザー一覧を返します。
     * 
     * @return ユーザー一覧
     */
    public Map<String, User> getUsers() {
        return users;
    }

    /**
     * ユーザー一覧をセットします。
     * 
     * @param users ユーザー一覧
     */
    public void setUsers(Map<String, User> users) {
        this.users = users;
    }
}
