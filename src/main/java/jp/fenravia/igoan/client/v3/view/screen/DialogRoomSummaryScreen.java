/*
 * Refreshes a room summary from the room the model holds for the dialog, and hides everything when
 * there is no usable room.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.util.Collections;

import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.protocol.domain.Turn;

/**
 * 詳細なルーム情報ダイアログの画面
 */
public class DialogRoomSummaryScreen extends RoomSummaryScreen {

    @Override
    public void update() {

        // 情報の更新
        Room room = getModelManager().getDialogRoomInfo();

        // A null room, an id of 0 or a room with no game counts as nothing to show, so every
        // element is hidden and nothing else is updated.
        if (null == room
                || 0 == room.getId()
                || null == room.getGame()) {

            setInvisibleAll();
            return;
        }

        // 情報の設定
        setRoomInfo(room);
        User black = room.getPlayers().get(Turn.BLACK.toString());
        User white = room.getPlayers().get(Turn.WHITE.toString());
        this.updateMatchStrLabel(black, white);
        Game game = room.getGame();
        setGameInfo(game);

        // ラベルの情報を非表示にする
        this.hideLabel();
        // The label list is rebuilt from empty on each update: each update*Label call below may
        // add labels, the room comment call gets the count so far, and the list is reversed before
        // display, so the last label added is shown first.
        this.getLabelList().clear();

        // 大会名の更新
        this.updateCompeNameLabel();

        // 対戦相手の表示
        this.updateOpponentLabel();

        // 結果の表示
        this.updateResultLabel();

        // 観戦者数の表示
        this.updateWatchersLabel();

        // ハンディキャップ
        this.updateHandiLabel();

        // 手数の表示
        this.updateBoardSituationLabel();

        // 部屋のコメントの表示
        this.updateRoomCommentLabel(getLabelList().size());

        // ラベルの並びを反転
        Collections.reverse(getLabelList());

        // 表示する
        this.displayLabel();

        // ボタンの情報設定
        this.updateButtonForRoom();
    }
}
