/*
 * Handles replies to move-list requests, either merging a received list into the client's main or
 * common board or storing it as a variation branch. Both handlers first rebuild the original
 * request from the sender's stored message by request ID, and remove that stored message at the
 * end of a normal run. A notify with move number -1 or branch number 0 replaces the tail of the
 * board's move list from the first received move onward, pads up to the reported last move number
 * and queues a repaint. Any other pair is stored as a GameBranch on the game and replayed through
 * a ReplayVariationEvent. The ack handler only logs, except that a 403 queues a limited-game
 * dialog and asks the view to leave the room.
 */
package jp.fenravia.igoan.client.v3.controller;

import java.util.ArrayList;
import java.util.List;

import jp.fenravia.igoan.board.IllegalMoveException;
import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.GameBranch;
import jp.fenravia.igoan.client.domain.GameDialogInfo;
import jp.fenravia.igoan.client.domain.GameMove;
import jp.fenravia.igoan.client.domain.IgoBoard;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.v3.ClientUtility;
import jp.fenravia.igoan.client.v3.view.event.MapValueViewEventImpl;
import jp.fenravia.igoan.client.v3.view.event.NoValueViewEvent;
import jp.fenravia.igoan.client.v3.view.event.ReplayVariationEvent;
import jp.fenravia.igoan.protocol.Message;
import jp.fenravia.igoan.protocol.domain.BoardType;
import jp.fenravia.igoan.protocol.domain.Move;
import jp.fenravia.igoan.protocol.domain.User;
import jp.fenravia.igoan.protocol.event.CommResponse;
import jp.fenravia.igoan.protocol.event.GameMoveListRequest;
import jp.fenravia.igoan.protocol.event.GameMoveListResponse;
import jp.fenravia.igoan.protocol.v3.MessageImpl;

import net.sf.json.JSONException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @description 着手リストコントローラ
 */
public class GameMoveListController extends AbstractClientController
{
    private static final Logger log = LoggerFactory
            .getLogger(GameMoveListController.class);

    /**
     * メッセージから渡されたリクエストを取得する
     * 
     * @param response
     * @return null : 引数が返還できない場合
     */
    private GameMoveListRequest getRequest(CommResponse response)
    {
        // Returns null when no stored message has this request ID and also when the stored message
        // fails to parse as JSON; only the missing case is logged.
        User sender = response.getSourceMessage().getSender();
        Message reqMessage = sender.getMessages().get(response.getReqId());
        if (null == reqMessage)
        {
            if (log.isErrorEnabled())
            {
                log.error("No request message found." + " req ID: "
                        + response.getReqId());
            }
            return null;
        }
        GameMoveListRequest request = new GameMoveListRequest();
        // The command is set before parsing; the room, board type, move number and branch number
        // read later all come from fromSourceMessage.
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

    /**
     * 
     * 分岐の着手リストをセットします。
     * 
     * @param roomId
     * @param moveNum
     * @param branchNum
     * @param comment
     * @param moves
     */
    private void setBranchMoveList(int roomId, int moveNum, int branchNum,
            String comment, List<Move> moves)
    {
        // Does nothing when the room or its game is gone. Otherwise each received move is
        // converted to a client GameMove in the received order, and the branch records the move
        // number it starts from, its branch number and its comment.
        Room room = getModelManager().getEnteredRoom(roomId);
        if ((null == room) || (null == room.getGame()))
        {
            return;
        }

        GameBranch branch = new GameBranch();
        branch.setBranchNum(branchNum);
        branch.setMoveNum(moveNum);
        branch.setComment(comment);

        for (Move move : moves)
        {
            branch.addMove(ClientUtility.convertMoveDomain(move));
        }

        room.getGame().addBranch(branch);
    }

    @Override
    public void handleNotifyResponse(CommResponse response)
    {
        User sender = response.getSourceMessage().getSender();
        GameMoveListRequest request = getRequest(response);
        if (null == request)
        {
            return;
        }
        // Only a success status, as judged by MessageImpl, is applied; the response is cast to the
        // list type and parsed before use.
        if (MessageImpl.isSucceededStatCode(response.getStatCode()))
        {
            GameMoveListResponse moveListResp = (GameMoveListResponse) response;
            try
            {
                moveListResp.fromSourceMessage();
            }
            catch (JSONException e)
            {
                return;
            }
            // Any board type other than COMMON is treated as the main line (TRUNK).
            IgoBoard.TYPE igoBoardType;
            if (BoardType.COMMON == request.getBoardType())
            {
                igoBoardType = IgoBoard.TYPE.COMMON;
            }
            else
            {
                igoBoardType = IgoBoard.TYPE.TRUNK;
            }
            // Move number -1 or branch number 0 marks a request for the main or common list, and
            // any other pair asks for one branch. Both values are unboxed here, so both must be
            // set on the request.
            if ((request.getMoveNum().intValue() == -1)
                    || (request.getBranchNum().intValue() == 0))
            {
                Room room = getModelManager().getEnteredRoom(
                        moveListResp.getRoomId());
                Game game = (null == room) ? null : room.getGame();
                if ((null == room) || (null == game))
                {
                    if (log.isWarnEnabled())
                    {
                        log.warn("No room that can set move list found."
                                + " room ID: " + moveListResp.getRoomId());
                    }
                    return;
                }
                IgoBoard igoBoard = game.getIgoBoard(igoBoardType);
                // A board of size 0 has not been set up yet, so the list is ignored.
                if (igoBoard.getBoard().getSize() == 0)
                {
                    if (log.isWarnEnabled())
                    {
                        log.warn("Undefined board." + " room ID: "
                                + moveListResp.getRoomId() + " BoardType: "
                                + igoBoardType);
                    }
                    return;
                }
                if (IgoBoard.TYPE.COMMON == igoBoardType)
                {
                    // Territory and dead-stone markings on the common board are cleared before its
                    // moves are replaced.
                    igoBoard.getNonTerritoryList().clear();
                    igoBoard.getDeadStoneList().clear();
                }
                int lastMoveNum = moveListResp.getLastMoveNum();
                List<Move> moves = moveListResp.getMoves();
                List<GameMove> moveList = new ArrayList<GameMove>(moves
                        .size());
                for (Move move : moves)
                {
                    moveList.add(ClientUtility.convertMoveDomain(move));
                }
                if (moveList.isEmpty())
                {
                    // An empty list resets the board and puts the current move back to 0; the
                    // padding below still runs afterwards.
                    game.clearIgoBoard(igoBoardType);
                    igoBoard.setCurrentMoveNum(0);
                }
                else
                {
                    // The first received move number is 1-based. Earlier moves are kept locally
                    // and the rest are replaced. Example: with 10 local moves and first received
                    // number 7, indexes 0 to 5 (moves 1 to 6) are kept and the received moves
                    // follow. If the first number is greater than the local size, every local move
                    // is kept.
                    int minMoveNum = moveList.get(0).getNum();
                    List<GameMove> oldMoveList = igoBoard.getMoveList();
                    ArrayList<GameMove> newMoveList = new ArrayList<GameMove>();
                    int toIndex;
                    if (minMoveNum <= oldMoveList.size())
                    {
                        // Example: with local size 5 and first received number 5, only moves 1 to
                        // 4 are kept and the received move 5 replaces the local one.
                        toIndex = minMoveNum - 1;
                    }
                    else
                    {
                        toIndex = oldMoveList.size();
                    }
                    for (int i = 0; i < toIndex; i++)
                    {
                        newMoveList.add(oldMoveList.get(i));
                    }
                    for (GameMove gameMove : moveList)
                    {
                        newMoveList.add(gameMove);
                    }
                    try
                    {
                        // setMoveList throws IllegalMoveException when the merged list is
                        // rejected, and the board is then left to the re-request below.
                        game.setMoveList(newMoveList, igoBoardType);
                    }
                    catch (IllegalMoveException e)
                    {
                        if (log.isWarnEnabled())
                        {
                            log.warn("Failed to add move.", e);
                        }

                        // 再取得要求を出す
                        GameMoveListRequest gmlRequest = new GameMoveListRequest();
                        // On failure the list is requested again and the method returns, so no
                        // padding or repaint happens for this reply.
                        gmlRequest.setObjectType("gameMoveList");
                        gmlRequest.setCmd("get");
                        gmlRequest.setRoomId(room.getId());
                        gmlRequest.setBoardType(BoardType.COMMON);
                        getModelManager().getCommModelManager().addEvent(
                                gmlRequest);
                        return;
                    }
                }
                List<GameMove> igoBoardMoveList = igoBoard.getMoveList();
                List<jp.fenravia.igoan.board.Move> boardMoveList = igoBoard.getBoard().getMoveList();
                // Padding starts from the size of the underlying board's list, not the client
                // list, and appends the same two empty instances each time. For example, with 8
                // board moves and a last move number of 10, two placeholders are added to each
                // list.
                GameMove igoGameMove = new GameMove();
                jp.fenravia.igoan.board.Move move = new jp.fenravia.igoan.board.Move();
                // 最終手数まで空の着手で埋める
                for (int i = boardMoveList.size(); i < lastMoveNum; i++)
                {
                    igoBoardMoveList.add(igoGameMove);
                    boardMoveList.add(move);
                }
                if (IgoBoard.TYPE.TRUNK == igoBoardType)
                {
                    // Only the main board is re-marked after the update; the common board is not.
                    igoBoard.remarkBoard();
                }

                // 画面再描画を実行
                NoValueViewEvent repaintEvent = new NoValueViewEvent();
                repaintEvent.setName("repaint");
                getModelManager().getViewModelManager().addEvent(
                        repaintEvent);
            }
            else
            {
                // Any other move/branch pair is stored as a branch of the game, and the view is
                // told to replay it with the same room, move number, branch number and comment.
                setBranchMoveList(moveListResp.getRoomId(), request
                        .getMoveNum(), request.getBranchNum(), moveListResp
                        .getComment(), moveListResp.getMoves());

                ReplayVariationEvent event = new ReplayVariationEvent();
                event.setRoomId(request.getRoomId());
                event.setMoveNum(request.getMoveNum());
                event.setBranchNum(request.getBranchNum());
                event.setComment(moveListResp.getComment());
                getModelManager().getViewModelManager().addEvent(event);
            }
            if (log.isInfoEnabled())
            {
                log.info("Succeeded to get game move list." + " room ID: "
                        + request.getRoomId());
            }
        }
        else
        {
            if (log.isErrorEnabled())
            {
                log.error("Unsupporsed status code." + " status code:"
                        + response.getStatCode());
            }
        }
        // The stored request is removed after both a handled success and an unsupported status.
        sender.removeMessage(response.getReqId());
    }

    @Override
    public void handleAckResponse(CommResponse response)
    {
        User sender = response.getSourceMessage().getSender();
        GameMoveListRequest request = getRequest(response);
        if (null == request)
        {
            return;
        }
        // A successful ack is only logged here; received lists are applied in
        // handleNotifyResponse.
        if (MessageImpl.isSucceededStatCode(response.getStatCode()))
        {
            if (log.isInfoEnabled())
            {
                log.info("Succeeded to accept game move list.");
            }
        }
        else
        {
            if (404 == response.getStatCode())
            {
                if (log.isErrorEnabled())
                {
                    log.error("No game move list found.");
                }
            }
            else if (403 == response.getStatCode())
            {
                if (log.isWarnEnabled())
                {
                    log.warn("Game move list request Forbidden.");
                }
                // For 403 the dialog info is queued even when the room or game is missing, and in
                // that case it carries neither a game nor a key.
                GameDialogInfo gameDialogInfo = new GameDialogInfo();
                Room room = getModelManager().getEnteredRoom(
                        request.getRoomId());
                if ((null == room) || (null == room.getGame()))
                {
                    if (log.isErrorEnabled())
                    {
                        log.error("Room is not available." + "RoomID: "
                                + request.getRoomId());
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
                // The leave-room request goes out as a view event named sendServer with object
                // type leaveRoom, queued whether or not the room was found.
                MapValueViewEventImpl event = new MapValueViewEventImpl();
                event.setName("sendServer");
                event.setValue("objType", "leaveRoom");
                event.setValue("roomId", Integer.valueOf(request.getRoomId()));
                getModelManager().getViewModelManager().addEvent(event);
            }
            else
            {
                if (log.isErrorEnabled())
                {
                    log.error("Unsupporsed status code." + " status code:"
                            + response.getStatCode());
                }
            }
        }
        // Removed for every status once a request was found, including 404 and unsupported codes.
        sender.removeMessage(response.getReqId());
    }
}
