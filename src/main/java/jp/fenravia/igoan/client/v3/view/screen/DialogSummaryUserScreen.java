/*
 * Shows one player of the dialog's room, picked by getTurn(), with name, rank, picture and a
 * detail button.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import javax.swing.ImageIcon;

import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.User;

/**
 * ダイアログのユーザ情報画面の表示
 */
public class DialogSummaryUserScreen extends SummaryUserScreen {

    @Override
    public void update() {
        // 情報の更新
        Room room = getModelManager().getDialogRoomInfo();
        // Unlike a missing player, an unusable room returns without changing visibility, so
        // whatever was shown before stays.
        if (null == room
                || 0 == room.getId()
                || null == room.getGame()) {
            return;
        }

        User user = room.getPlayers().get(getTurn());
        if (null != user) {
            setUser(user);

            // ユーザ名
            getNamePanel().setUserName(getNameText(user));

            // 段級位
            getRankLabel().setText(getRankText(user));

            // ユーザ画像
            ImageIcon userImageIcon = getModelManager()
                    .getWebModelManager().getUserImage(user.getId(), this.getImageSize());
            // When no picture is cached yet, a placeholder of the same size is shown and a web
            // event is queued to fetch the user's picture.
            if (null == userImageIcon) {
                userImageIcon = this.resManager.getNoUserImageIcon(this.getImageSize());
                addGetUserImageWebEvent(user, this.getImageSize());
            }
            getImageLabel().setIcon(userImageIcon);

            // 詳細ボタン
            getDetailButton().setVisible(0 < user.getId());

            setLayout();

            visibleAll(true);
        } else {
            visibleAll(false);
        }
    }
}
