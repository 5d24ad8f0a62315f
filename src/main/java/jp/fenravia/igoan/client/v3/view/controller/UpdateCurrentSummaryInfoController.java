/*
 * Copies the row under the cursor in the current summary list into the model's matching detail
 * info: game, room or user. A null is set when no valid row is selected. For a room whose game has
 * no time method yet, it also queues a "getServerInfo" event for that room's info. Other list
 * types change nothing, but every path ends with a repaint request.
 */
package jp.fenravia.igoan.client.v3.view.controller;

import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.GameListInfo;
import jp.fenravia.igoan.client.domain.ListInfo;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.RoomListInfo;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.domain.UserListInfo;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEventImpl;

import org.apache.commons.lang.StringUtils;

public class UpdateCurrentSummaryInfoController extends AbstractViewController {
    
    public void handleEvent() {
        /*
         * カーソルで選択されたサマリー情報の内容を概要情報に設定する。
         */
        ListInfo current = getModelManager().getViewModelManager().getCurrentListInfo();

        if (current instanceof GameListInfo) {
            GameListInfo gameListInfo = (GameListInfo) current;
            Game game = null;
            // A row counts only if the list exists and 0 <= row < size. For example, with 3 games,
            // row 3 or row -1 leaves game null, which clears the game info.
            if (0 <= gameListInfo.getCurrentDispRow() 
                            && null != gameListInfo.getGameList()
                            && gameListInfo.getCurrentDispRow() < gameListInfo.getGameList().size()) {
                game = gameListInfo.getGame(gameListInfo.getCurrentDispRow());
            }
            getModelManager().setGameInfo(game);
        } else if (current instanceof RoomListInfo) {
            RoomListInfo roomListInfo = (RoomListInfo) current;
            Room room = null;
            if (0 <= roomListInfo.getCurrentDispRow() 
                            && null != roomListInfo.getRoomList()
                            && roomListInfo.getCurrentDispRow() < roomListInfo.getRoomList().size()) {
                room = roomListInfo.getRoom(roomListInfo.getCurrentDispRow());
            }
            getModelManager().setRoomInfo(room);
            // StringUtils.isEmpty treats both null and "" as a missing time method, so either case
            // triggers the fetch.
            if (null != room && StringUtils.isEmpty(room.getGame().getTimeMethod())) {
                // 時間設定が取得できていない場合には、サーバ情報をサーバから取得します。
                MapValueViewEventImpl serverInfoEvent = new MapValueViewEventImpl();
                serverInfoEvent.setName("getServerInfo");
                serverInfoEvent.setValue("objType", "roomInfo");
                serverInfoEvent.setValue("roomId", room.getId());
                getViewManager().addEvent(serverInfoEvent);
            }
        } else if (current instanceof UserListInfo) {
            UserListInfo userListInfo = (UserListInfo) current;
            User user = null;
            if (0 <= userListInfo.getCurrentDispRow() 
                            && null != userListInfo.getUserList()
                            && userListInfo.getCurrentDispRow() < userListInfo.getUserList().size()) {
                user = userListInfo.getUser(userListInfo.getCurrentDispRow());
            }
            getModelManager().setUserInfo(user);
        }
        // The repaint is requested even when the current list matched none of the three types.
        getModelManager().getViewModelManager().addRepaintEvent();
    }
}
