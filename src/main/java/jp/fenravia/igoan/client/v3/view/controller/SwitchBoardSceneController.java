/*
 * Toggles a room between the common board view and its normal view, and switches the room's scene
 * to match. If the requested state already holds, it returns at once. Turning the common view on
 * is refused for guests with a dialog. When the common board has no moves yet, it also queues a
 * server request for the common move list. Turning it off picks the scene from the room type and
 * whether the user is a watcher. The flag is stored only after these checks pass, and a debug line
 * is then logged.
 */
package jp.fenravia.igoan.client.v3.view.controller;

import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.RoomEnvConfig;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.v3.view.event.SwitchBoardViewEvent;
import jp.fenravia.igoan.protocol.domain.BoardType;
import jp.fenravia.igoan.protocol.event.GameMoveListRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SwitchBoardSceneController extends AbstractViewController {
    
    private static final Logger log = LoggerFactory.getLogger(SwitchBoardSceneController.class);

    public void handleEvent() {
        SwitchBoardViewEvent viewEvent = (SwitchBoardViewEvent) getEvent();
        Room room = getModelManager().getEnteredRoom(viewEvent.getRoomId());
        RoomEnvConfig roomEnvConfig = room.getRoomEnvConfig();
        if (roomEnvConfig.isCommonBoardView() == viewEvent.isCommonBoardView()) {
            return;
        }
        String switchScene = null;
        if (viewEvent.isCommonBoardView()) {
            User user = getModelManager().getUser();
            if (null == user || user.isGuest()) {
                getModelManager().addDialog("notAvailableForGuest");
                return;
            }
            // The request is made only while the common move list is empty, so later toggles reuse
            // the moves already loaded.
            if (0 == room.getGame().getCommonIgoBoard().getBoard().getMoveList().size()) {
                GameMoveListRequest request = new GameMoveListRequest();
                request.setObjectType("gameMoveList");
                request.setCmd("get");
                request.setRoomId(room.getId());
                request.setBoardType(BoardType.COMMON);
                getModelManager().getCommModelManager().addEvent(request);
            }
            room.getIgoBoardNaviConfig().setDispBoardNavi(true);
            switchScene = "commonBoard";
        } else {
            // A "game" room where the user is not a watcher returns to the player scene with board
            // navigation hidden. A "replay" room goes to the replayer scene, and every other case
            // goes to the watcher scene.
            if ("game".equals(room.getType()) && !room.isWatcher(getModelManager().getUser().getId())) {
                room.getIgoBoardNaviConfig().setDispBoardNavi(false);
                switchScene = "player";
            } else if ("replay".equals(room.getType())) {
                switchScene = "replayer";
            } else {
                switchScene = "watcher";
            }
        }
        // Storing the flag after the guest check means a refused request leaves the current view
        // setting unchanged.
        roomEnvConfig.setCommonBoardView(viewEvent.isCommonBoardView());
        getModelManager().setLocationAndScene(room.getId(), switchScene);
        
        if (log.isDebugEnabled()) {
            StringBuilder logSb = new StringBuilder().append("Event Handled.")
                            .append(" name: ");
            if (getEvent() == null) {
                logSb.append(getEvent());
            } else {
                logSb.append(getEvent().getName());
            }
            log.debug(logSb.toString());
        }        
    }
}
