package jp.fenravia.igoan.client.domain;

import java.util.List;

/**
 * ユーザリスト情報
 */
public class UserListInfo extends ListInfo {

    /**
     * ユーザリスト
     */
    private List<User> userList;

    /**
     * コンストラクタ
     */
    public UserListInfo () {
    }

    /**
     * 指定のインデックスのユーザを取得する
     *
     * @param  index ユーザ位置
     * @return ユーザ（ヌルで無し）
     */
    public User getUser (int index) {
        // A null list yields null, but an index outside an existing list goes straight to
        // List.get, which throws IndexOutOfBoundsException instead of returning null.
        if (getUserList() == null) { return null; }

        return getUserList().get(index);
    }

    /**
     * 指定IDのユーザのインデックスを取得する
     *
     * @param  userId 検索ユーザID
     * @return ユーザの位置（未発見時は -1 を返却）
     */
    public int indexOf (int userId) {
        if (getUserList() == null) { return -1; }

        // Linear scan that returns the first match, so with duplicate ids the lowest index wins.
        for (int i = 0; i < getUserList().size(); i++) {
            User tmp = getUser(i);
            if (tmp.getId() == userId) { return i; }
        }

        return -1;
    }

    /**
     * 指定ユーザのインデックスを取得する
     *
     * @param  user ユーザ（ヌルの場合 -1 を返却）
     * @return ユーザの位置
     */
    public int indexOf (User user) {
        if (user == null) { return -1; }
        // Matches by id only, so a different User instance carrying the same id is still found.
        return indexOf(user.getId());
    }

    /**
     * ユーザリストが空かどうかを判定する
     *
     * <pre>
     * ユーザが存在しない場合は true を返却する。
     * - ユーザリストがヌルの場合
     * - ユーザリストのサイズがゼロの場合
     * </pre>
     *
     * @return ユーザリストが空の場合はtrue（ユーザリストが存在する場合はfalse）
     */
    public boolean isEmpty () {
        if (getUserList() == null) { return true; }
        return getUserList().isEmpty();
    }

    /**
     * ユーザリストを取得する
     *
     * @return ユーザリスト
     */
    public List<User> getUserList () {
        return this.userList;
    }

    /**
     * ユーザリストをセットする
     *
     * @param userList ユーザリスト
     */
    public void setUserList (List<User> userList) {
        this.userList = userList;
    }
}
