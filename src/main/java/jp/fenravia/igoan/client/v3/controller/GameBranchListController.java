/*
 * Keeps an entered room's list of game branches in step with the server. A successful notify
 * carrying the list replaces the room's branch list with one GameBranch per move and branch pair,
 * sorts it with BranchListComp and queues a repaint. An ack to this client's own "get" request is
 * logged for success and 404. A 403 ack instead adds a "limitedGame" dialog and queues a leaveRoom
 * send event for that room. Both handlers first rebuild the original request from the sender's
 * stored messages by reqId and discard that message when done.
 */
package jp.fenravia.igoan.client.v3.controller;

import java.util.Collections;
import java.util.List;

import jp.fenravia.igoan.client.domain.BranchListComp;
import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.GameBranch;
import jp.fenravia.igoan.client.domain.GameDialogInfo;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.v3.ClientUtility;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEventImpl;
import jp.fenravia.igoan.client.v3.view.event.NoValueViewEvent;
import jp.fenravia.igoan.protocol.Message;
import jp.fenravia.igoan.protocol.domain.Branch;
import jp.fenravia.igoan.protocol.domain.Move;
import jp.fenravia.igoan.protocol.domain.User;
import jp.fenravia.igoan.protocol.event.CommResponse;
import jp.fenravia.igoan.protocol.event.GameBranchListRequest;
import jp.fenravia.igoan.protocol.event.GameBranchListResponse;
import jp.fenravia.igoan.protocol.v3.MessageImpl;

import net.sf.json.JSONException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GameBranchListController extends AbstractClientController
{
    private static final Logger log = LoggerFactory.getLogger(GameBranchListController.class);

    /**
     * Rebuilds this client's own get request from the message stored under the response's reqId,
     * with cmd preset to "get". Returns null if none is stored (logged) or it fails to parse (not
     * logged).
     */
    private GameBranchListRequest getRequest(CommResponse response)
    {
        User sender = response.getSourceMessage().getSender();

        Message reqMessage = sender.getMessages().get(response.getReqId());
        if (null == reqMessage)
        {
            if (log.isErrorEnabled())
            {
                log.error("No request message found. req ID: " + response.getReqId());
            }

            return null;
        }

        GameBranchListRequest request = new GameBranchListRequest();
        request.setCmd("get");
        request.setSourceMessage(reqMessage);
        try
        {
            request.fromSourceMessage();
        }
        catch (JSONException e)
        {
            return null;
        }

        return request;
    }

    @Override
    public void handleNotifyResponse(CommResponse response)
    {
        User sender = response.getSourceMessage().getSender();

        GameBranchListRequest request = getRequest(response);
        if (null == request)
        {
            return;
        }

        if (MessageImpl.isSucceededStatCode(response.getStatCode()))
        {
            // The notify is treated as a GameBranchListResponse, whose own fromSourceMessage fills
            // the room ID and move list used below.
            GameBranchListResponse branchListResponce = (GameBranchListResponse)response;

            try
            {
                branchListResponce.fromSourceMessage();
            }
            catch (JSONException e)
            {
                // A branch list that fails to parse returns at once, leaving the stored request
                // message in place.
                return;
            }

            // A notify for a room that is not entered is logged and its stored request removed.
            Room room = getModelManager().getEnteredRoom(branchListResponce.getRoomId());
            if (null == room)
            {
                if (log.isErrorEnabled())
                {
                    log.error("Room is not available." + "RoomID: " + branchListResponce.getRoomId());
                }

                sender.removeMessage(response.getReqId());
                return;
            }

            // The game's list is cleared and refilled in place rather than replaced, so every
            // holder of this list object sees the new entries. Example: move 3 with branches 1 and
            // 2 plus move 7 with branch 1 yields the three entries (3,1), (3,2) and (7,1) before
            // sorting, and a move with no branches adds nothing.
            List<GameBranch> branchList = room.getGame().getBranchList();
            branchList.clear();

            for (Move move : branchListResponce.getMoves())
            {
                for (Branch branch : move.getBranches())
                {
                    GameBranch gameBranch = new GameBranch();
                    gameBranch.setMoveNum(move.getNum());
                    gameBranch.setBranchNum(branch.getNum());
                    User user = branch.getUser();
                    gameBranch.setAuther(ClientUtility.convertUserDomain(user));
                    branchList.add(gameBranch);

                }
            }
            // Ordering is applied once, after all entries are in, using BranchListComp.
            Collections.sort(branchList, new BranchListComp());

            if (log.isInfoEnabled())
            {
                log.info("Succeeded to get game branch list. room ID: " + request.getRoomId());
            }

            // A repaint event is queued so the view redraws from the rebuilt list.
            NoValueViewEvent repaintEvent = new NoValueViewEvent();
            repaintEvent.setName("repaint");
            getModelManager().getViewModelManager().addEvent(repaintEvent);
        }
        else
        {
            if (log.isErrorEnabled())
            {
                log.error("Unsupporsed status code. status code:" + response.getStatCode());
            }
        }

        sender.removeMessage(response.getReqId());
    }

    /**
     * Success and 404 are only logged. 403 adds a dialog and requests leaving the room. Every
     * other status is logged as an error, and in all cases the stored request is then dropped.
     */
    @Override
    public void handleAckResponse(CommResponse response)
    {
        User sender = response.getSourceMessage().getSender();

        GameBranchListRequest request = getRequest(response);
        if (null == request)
        {
            return;
        }

        if (MessageImpl.isSucceededStatCode(response.getStatCode()))
        {
            if (log.isInfoEnabled())
            {
                log.info("Succeeded to accept game branch list.");
            }
        }
        else if (404 == response.getStatCode())
        {
            if (log.isInfoEnabled())
            {
                log.info("No game branch list found.");
            }
        }
        else if (403 == response.getStatCode())
        {
            if (log.isInfoEnabled())
            {
                log.info("Game branch list request Forbidden.");
            }

            //ダイアログ通知の処理
            GameDialogInfo gameDialogInfo = new GameDialogInfo();

            Room room = getModelManager().getEnteredRoom(request.getRoomId());

            // When the room or its game is missing, the dialog info stays empty, with no game and
            // no key, yet it is still added below.
            if (null == room || null == room.getGame())
            {
                if (log.isErrorEnabled())
                {
                    log.error("Room is not available." + "RoomID: " + request.getRoomId());
                }
            }
            else
            {
                Game game = room.getGame();
                game.setId(game.getId());
                gameDialogInfo.setGame(game);
                gameDialogInfo.setKey("limitedGame");
            }

            getModelManager().addDialog(gameDialogInfo);

            //対局場からの離脱処理
            if (null != room)
            {
                MapValueViewEventImpl event = new MapValueViewEventImpl();
                event.setName("sendServer");
                event.setValue("objType", "leaveRoom");
                event.setValue("roomId", room.getId());
                getModelManager().getViewModelManager().addEvent(event);
            }
        }
        else
        {
            if (log.isErrorEnabled())
            {
                log.error("Unsupporsed status code. status code:" + response.getStatCode());
            }
        }

        sender.removeMessage(response.getReqId());
    }
}
