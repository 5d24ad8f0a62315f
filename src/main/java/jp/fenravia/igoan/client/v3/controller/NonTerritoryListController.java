/*
 * Handles the server's replies about a room's non-territory list. handleNotifyResponse reads the
 * list from a 200 notify, replaces the entered room's board list with converted entries, has the
 * board remarked and queues a repaint event. handleAckResponse first recovers the original request
 * through getRequest, using the response's request id to find the message stored on the sender. On
 * 403 it adds a limitedGame dialog and queues a leaveRoom send. Both handlers end by removing the
 * stored request from the sender, except when the acknowledgement's request cannot be recovered.
 */
package jp.fenravia.igoan.client.v3.controller;

import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.GameDialogInfo;
import jp.fenravia.igoan.client.domain.IgoBoard;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.v3.ClientUtility;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEventImpl;
import jp.fenravia.igoan.client.v3.view.event.NoValueViewEvent;
import jp.fenravia.igoan.protocol.Message;
import jp.fenravia.igoan.protocol.domain.NonTerritory;
import jp.fenravia.igoan.protocol.domain.User;
import jp.fenravia.igoan.protocol.event.CommResponse;
import jp.fenravia.igoan.protocol.event.NonTerritoryListRequest;
import jp.fenravia.igoan.protocol.event.NonTerritoryListResponse;
import jp.fenravia.igoan.protocol.v3.MessageImpl;

import net.sf.json.JSONException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NonTerritoryListController extends AbstractClientController {

    private static final Logger log = LoggerFactory.getLogger(NonTerritoryListController.class);

    @Override
    public void handleNotifyResponse(CommResponse response) {

        if (200 == response.getStatCode()) {

            // Fields such as the room id and territories are read only after fromSourceMessage
            // parses the source message, so it must run before getRoomId.
            NonTerritoryListResponse nonTerritoryListResp = (NonTerritoryListResponse) response;
            nonTerritoryListResp.fromSourceMessage();
            
            Room room = getModelManager().getEnteredRoom(nonTerritoryListResp.getRoomId());
            if (null != room) {
                
                IgoBoard igoBoard = room.getGame().getIgoBoard();
                // Cleared first so the board holds exactly the latest list instead of adding to
                // entries from an earlier notify; an empty list in the response leaves the board
                // with none.
                igoBoard.getNonTerritoryList().clear();

                for (NonTerritory nonTerritory : nonTerritoryListResp.getTerritories()) {
                    igoBoard.getNonTerritoryList().add(ClientUtility.convertNonTerritoryDomain(nonTerritory));
                }

                // Called once, after the whole list is rebuilt, so the board is remarked from the
                // complete set of entries.
                igoBoard.remarkBoard();

            }
            
            // The repaint event is queued for every 200 response, even when no entered room
            // matched the room id.
            NoValueViewEvent repaintEvent = new NoValueViewEvent();
            repaintEvent.setName("repaint");
            this.getModelManager().getViewModelManager().addEvent(repaintEvent);
            
        } else {
            if (log.isErrorEnabled()) {
                log.error("unsupporsed status code." + response.getStatCode());
            }
        }

        // Runs for every status code, so the pending request is dropped from the sender whether or
        // not the notify carried a list.
        User sender = response.getSourceMessage().getSender();
        sender.removeMessage(response.getReqId());

    }

    /**
     * Recovers the original request by looking up the message stored on the sender under the
     * response's request id, then parsing it; returns null if none is stored or parsing throws
     * JSONException, and the parse failure is not logged.
     */
    private NonTerritoryListRequest getRequest(CommResponse response) {

        User sender = response.getSourceMessage().getSender();
        Message reqMessage = sender.getMessages().get(response.getReqId());
        if (null == reqMessage) {
            if (log.isErrorEnabled()) {
                log.error("No request message found." + " req ID: " + response.getReqId());
            }
            return null;
        }

        NonTerritoryListRequest request = new NonTerritoryListRequest();
        request.setCmd("get");
        request.setSourceMessage(reqMessage);

        try {
            request.fromSourceMessage();
        } catch (JSONException e) {
            return null;
        }

        return request;

    }

    /* (非 Javadoc)
     * @see jp.fenravia.igoan.client.v3.controller.AbstractClientController#handleAckResponse(jp.fenravia.igoan.protocol.event.CommResponse)
     */
    @Override
    public void handleAckResponse(CommResponse response) {

        User sender = response.getSourceMessage().getSender();
        // Returning here skips the removeMessage call at the end, so a request that cannot be
        // recovered stays stored on the sender.
        NonTerritoryListRequest request = getRequest(response);
        if (null == request) {
            return;
        }

        if (MessageImpl.isSucceededStatCode(response.getStatCode())) {
            // 受理成功

            if (log.isInfoEnabled()) {
                log.info("Succeeded to accept non territory list.");
            }

        } else if (404 == response.getStatCode()) {

            if (log.isInfoEnabled()) {
                log.info("No non territory list found.");
            }

        } else if (403 == response.getStatCode()) {

            if (log.isInfoEnabled()) {
                log.info("Non territory list request Forbidden.");
            }

            // When no entered room or game matches the request's room id, the dialog is still
            // added, without a game or key.
            GameDialogInfo gameDialogInfo = new GameDialogInfo();
            Room room = this.getModelManager().getEnteredRoom(request.getRoomId());
            if (null != room && null != room.getGame()) {
                Game game = room.getGame();
                game.setId(game.getId());
                gameDialogInfo.setGame(game);
                gameDialogInfo.setKey("limitedGame");
            } else {
                if (log.isErrorEnabled()) {
                    log.error("Room is not available." + "RoomID: " + request.getRoomId());
                }
            }
            this.getModelManager().addDialog(gameDialogInfo);
            
            // The leaveRoom event needs the room's id, so it is queued only when the room was
            // found, even if that room had no game.
            if (null != room) {
                MapValueViewEventImpl event = new MapValueViewEventImpl();
                event.setName("sendServer");
                event.setValue("objType", "leaveRoom");
                event.setValue("roomId", room.getId());
                this.getModelManager().getViewModelManager().addEvent(event);
            }

        } else {

            if (log.isErrorEnabled()) {
                log.error("Unsupporsed status code." + " status code:" + response.getStatCode());
            }

        }

        sender.removeMessage(response.getReqId());

    }

}
