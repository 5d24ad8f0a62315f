/*
 * Applies single game moves to the client's local boards and turns them into sound, repaint,
 * highlight and room-message events for the view. Move requests arriving from the server go
 * through handleSendRequest, which applies the move with addMove and answers with a 202 ack
 * whether the board accepted it or not. When the board rejects the move, a request for the full
 * move list is queued first so the board can be brought back in line with the server. Acks for the
 * user's own sent moves reach handleAckResponse, which rebuilds the move from the stored outgoing
 * message and applies it on 202. Room messages are produced only for common-board moves.
 */
package jp.fenravia.igoan.client.v3.controller;

import jp.fenravia.igoan.board.IllegalMoveException;
import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.GameMove;
import jp.fenravia.igoan.client.domain.IgoBoard;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.v3.model.InUseFunc;
import jp.fenravia.igoan.client.v3.model.TimerFunc;
import jp.fenravia.igoan.client.v3.view.event.PlaySoundViewEvent;
import jp.fenravia.igoan.client.v3.view.event.RoomEventMesgEvent;
import jp.fenravia.igoan.client.view.MessageResource;
import jp.fenravia.igoan.protocol.Message;
import jp.fenravia.igoan.protocol.domain.BoardType;
import jp.fenravia.igoan.protocol.domain.User;
import jp.fenravia.igoan.protocol.event.CommRequest;
import jp.fenravia.igoan.protocol.event.CommResponse;
import jp.fenravia.igoan.protocol.event.GameMoveListRequest;
import jp.fenravia.igoan.protocol.event.GameMoveRequest;
import jp.fenravia.igoan.protocol.event.GameMoveResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @description 着手コントローラ
 */
public class GameMoveController extends AbstractClientController
{
    private static final Logger log = LoggerFactory
            .getLogger(GameMoveController.class);

    /**
     * レスポンスを送信します。
     * 
     * @param request
     * @param status
     */
    private void sendAckResponse(GameMoveRequest request, int status)
    {
        // Builds the ack for a received move request, reusing its request ID so the other side can
        // match it; it carries only the status code, not the move.
        GameMoveResponse response = new GameMoveResponse();
        response.setReqId(request.getReqId());
        response.setCmd("ack");
        response.setStatCode(status);
        response.setObjectType("gameMove");
        getModelManager().getCommModelManager().addEvent(response);
    }

    /**
     * 着手リスト要求を送信します。
     *
     * @param gameMoveReq
     */
    private void sendGameMoveListRequest(GameMoveRequest gameMoveReq)
    {
        // Asks for the whole move list of the same room and board type, so the local board can be
        // rebuilt from the server's list after a rejected move.
        GameMoveListRequest request = new GameMoveListRequest();
        request.setObjectType("gameMoveList");
        request.setCmd("get");
        request.setRoomId(gameMoveReq.getRoomId());
        request.setBoardType(gameMoveReq.getBoardType());
        getModelManager().getCommModelManager().addEvent(request);
        if (log.isInfoEnabled())
        {
            log.info("Added game move list request to comm event queue."
                    + " room ID: " + gameMoveReq.getRoomId());
        }
    }

    @Override
    public void handleSendRequest(CommRequest request)
    {
        // The cast assumes this controller is only given move requests; fromSourceMessage must run
        // first because every getter below reads the fields it fills.
        GameMoveRequest gameMoveReq = (GameMoveRequest) request;
        gameMoveReq.fromSourceMessage();
        Room room = getModelManager().getEnteredRoom(gameMoveReq.getRoomId());
        // A move for a room the client has not entered, or for a room with no game, is dropped and
        // no ack is sent.
        if ((null == room) || (null == room.getGame()))
        {
            return;
        }

        try
        {
            // 自分のユーザID以外のIDが渡された場合ルームイベントを出す。
            if (gameMoveReq.getUserId() != getModelManager().getUser().getId())
            {
                sendRoomEventMesgEvent(gameMoveReq, gameMoveReq.getUserId());
            }
            // The room message is queued before the move is applied, so it still appears when
            // addMove throws.
            addMove(gameMoveReq);
        }
        catch (IllegalMoveException e)
        {
            // A rejected move means the local board is out of step with the server, so the full
            // list is requested and only the local list size and received move number are logged.
            sendGameMoveListRequest(gameMoveReq);
            IgoBoard igoBoard;
            if (BoardType.COMMON == gameMoveReq.getBoardType())
            {
                igoBoard = room.getGame().getIgoBoard(IgoBoard.TYPE.COMMON);
            }
            else
            {
                igoBoard = room.getGame().getIgoBoard();
            }
            if (log.isWarnEnabled())
            {
                log.warn("Illegal move num." + " current move num: "
                        + igoBoard.getMoveList().size() + ", received move num: "
                        + gameMoveReq.getMove().getNum() + " message: "
                        + e.getMessage());
            }
        }
        // Status 202 is sent both when the move was applied and when it was rejected.
        sendAckResponse(gameMoveReq, 202);
    }

    @Override
    public void handleAckResponse(CommResponse response)
    {
        // The matching outgoing request is looked up in the sender's message map by request ID,
        // and the move is read back from that stored message.
        User sender = response.getSourceMessage().getSender();
        Message message = sender.getMessages().get(
                response.getReqId());
        GameMoveRequest request = new GameMoveRequest();
        request.setSourceMessage(message);
        request.fromSourceMessage();
        switch (response.getStatCode())
        {
            case 202:
                // The user's own move is applied only after the server answers 202, and its room
                // message names the user themselves.
                addMove(request);
                sendRoomEventMesgEvent(request, getModelManager().getUser()
                        .getId());
                break;
            default:
                if (log.isErrorEnabled())
                {
                    log.error("unsupporsed status code."
                            + response.getStatCode());
                }
                break;
        }
        // The stored request is dropped for every status, including unsupported ones.
        sender.removeMessage(response.getReqId());
        TimerFunc timerFunc = getModelManager().getViewModelManager()
                .getTimerFuncs();
        for (InUseFunc inUseFunc : timerFunc.getInUseFuncs())
        {
            if (inUseFunc.equals(InUseFunc.FuncType.MOVE))
            {
                if (inUseFunc.getRoom().getId() == request.getRoomId())
                {
                    // At most one in-use entry for this room is removed; the loop stops right
                    // after the removal instead of going on over the changed list.
                    timerFunc.getInUseFuncs().remove(inUseFunc);
                    break;
                }
            }
        }
    }

    /**
     * イベントを送信します。
     * 
     * @param req
     */
    private void sendRoomEventMesgEvent(GameMoveRequest req, int userId)
    {
        // Only common-board moves produce a room message; any other board type returns without an
        // event.
        if (BoardType.COMMON == req.getBoardType())
        {
            Room enteredRoom = getModelManager().getEnteredRoom(
                    req.getRoomId());
            jp.fenravia.igoan.client.domain.User user = enteredRoom.getUser(userId);
            // The user is looked up among the room's current members; if they are not found, only
            // a warning is logged.
            if (user != null)
            {
                RoomEventMesgEvent setMesgEvent = new RoomEventMesgEvent();
                setMesgEvent
                        .setMesgKeyName(MessageResource.Message.COMMON_BOARD_GAME_MOVE
                                .getName());
                setMesgEvent.setRoomId(enteredRoom.getId());
                setMesgEvent.setUser(user);
                setMesgEvent.setMoveNum(req.getMove().getNum());

                getModelManager().getViewModelManager().addEvent(
                        setMesgEvent);
            }
            else if (log.isWarnEnabled())
            {
                log.warn("user not in room." + " room : " + req.getRoomId()
                        + ", user ID: " + userId);
            }
        }
    }

    /**
     * 着手を追加します。
     * 
     * @param req
     *            着手リクエスト
     * @throws IllegalMoveException
     */
    private void addMove(GameMoveRequest req) throws IllegalMoveException
    {
        // Picks the common or the main board from the board type, copies the protocol move field
        // by field into a client GameMove and adds it. The second argument tells the board whether
        // the local user is a player in this room, and an IllegalMoveException from the board
        // propagates before any sound or repaint is queued.
        Room room = getModelManager().getEnteredRoom(req.getRoomId());
        Game game = room.getGame();
        IgoBoard igoBoard;
        if (BoardType.COMMON == req.getBoardType())
        {
            igoBoard = game.getCommonIgoBoard();
        }
        else
        {
            igoBoard = game.getIgoBoard();
        }
        GameMove move = new GameMove();
        move.setElapsed(req.getMove().getElapsed());
        move.setNum(req.getMove().getNum());
        move.setPos(req.getMove().getPos());
        move.setTurn(req.getMove().getTurn());
        move.setEffect(req.getMove().getEffect());
        igoBoard.addMove(move, room.isPlayer(getModelManager().getUser()
                .getId()));
        // The room shown in the current tab decides the feedback: sound and repaint follow only
        // for another user's move, in a game room, when that room is the one the move belongs to.
        Room enteredRoom = getModelManager().getEnteredRoomByTabId(
                getModelManager().getTabId());
        if ((getModelManager().getUser().getId() != req.getUserId())
                && ("game".equals(enteredRoom.getType())))
        {
            if (room.getId() == enteredRoom.getId())
            {
                // No sound for moves of the user's own colour, compared case-insensitively; the
                // repaint below still runs.
                if (!move.getTurn().equalsIgnoreCase(game.getMyTurn()))
                {
                    String moveSoundName = null;
                    // Position -1 is a pass and plays the pass sound whatever its effect; an
                    // effect other than normal, strong or weak leaves the name null, so no sound
                    // is queued.
                    if (-1 == move.getPos())
                    {
                        moveSoundName = "Pass";
                    }
                    else
                    {
                        if ("normal".equals(move.getEffect()))
                        {
                            // For a user whose turn is "none", the viewing side decides: with
                            // black viewing off, a white move plays SelfMove and a black move
                            // OpponentMove; with it on, the reverse.
                            if ("none".equals(game.getMyTurn()))
                            {
                                boolean blackViewing = room.getRoomEnvConfig()
                                        .isBlackViewing();
                                if (!blackViewing && "white".equals(move.getTurn()) || blackViewing && "black".equals(move.getTurn()))
                                {
                                    moveSoundName = "SelfMove";
                                }
                                else
                                {
                                    moveSoundName = "OpponentMove";
                                }
                            }
                            else
                            {
                                moveSoundName = "OpponentMove";
                            }
                        }
                        else if ("strong".equals(move.getEffect()))
                        {
                            moveSoundName = "StrongMove";
                        }
                        else if ("weak".equals(move.getEffect()))
                        {
                            moveSoundName = "WeakMove";
                        }
                    }
                    if (null != moveSoundName)
                    {
                        PlaySoundViewEvent event = new PlaySoundViewEvent();
                        event.getValue().put("soundName", moveSoundName);
                        getModelManager().getViewModelManager().addEvent(
                                event);
                    }
                }
                getModelManager().getViewModelManager().addRepaintEvent();
            }
        }
        // The highlight event is queued for every applied move, even when no sound or repaint was
        // queued.
        getModelManager().addHighlightWindowEvent();
    }
}
