/*
 * Opens a variation tab from a room that a registered user is in, and seeds it with the position
 * currently shown there. It finds the source room and skips rooms that are already variations. It
 * then creates and registers a new room and gives it a fresh IgoBoard built from the source board.
 * The branch board, the turn to play, the branch point, captured stones and remaining clock values
 * all come from the source. Whether the source is the common board or the room's own board depends
 * on the room's view setting. Finally the tab's scene is set to "variationPlayer" and a start
 * message is queued.
 */
package jp.fenravia.igoan.client.v3.view.controller;

import java.util.Date;
import java.util.List;
import java.util.Map;

import jp.fenravia.igoan.board.Board;
import jp.fenravia.igoan.board.Move;
import jp.fenravia.igoan.board.Player;
import jp.fenravia.igoan.board.Turn;
import jp.fenravia.igoan.client.domain.EventMesg;
import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.IgoBoard;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.model.ClientModelManager;
import jp.fenravia.igoan.client.v3.view.event.RoomViewEventImpl;
import jp.fenravia.igoan.client.view.MessageResource;

public class StartVariationController extends AbstractViewController {

    public void handleEvent() {
        ClientModelManager modelManager = getModelManager();
        User user = modelManager.getUser();
        if (null == user || user.isGuest()) {
            return;
        }
        RoomViewEventImpl event = (RoomViewEventImpl) getEvent();
        Room srcRoom = event.getRoom();
        if (null == srcRoom) {
            srcRoom = modelManager.getEnteredRoomByTabId(event.getRoomTabId());
        }
        if (null == srcRoom) {
            srcRoom = modelManager.getEnteredRoom(event.getRoomId());
        }

        // Returning for a "variation" room means a variation tab is never branched from another
        // variation tab.
        if (null == srcRoom || "variation".equals(srcRoom.getType())) {
            return;
        }
        // 検討タブの生成
        Room room = modelManager.createVariationRoom(srcRoom);

        /*
         *  入力済みの検討用設定とIgoBoardの情報を検討用Roomに設定する
         */
        IgoBoard curIgoBoard;
        // The common board is the source while the common view is on; otherwise the room's own
        // game board is used. The move number recorded on the next line comes from whichever board
        // is chosen.
        if (srcRoom.getRoomEnvConfig().isCommonBoardView()) {
            curIgoBoard = srcRoom.getGame().getCommonIgoBoard();
        } else {
            curIgoBoard = srcRoom.getGame().getIgoBoard();
        }
        room.setSourceMoveNum(curIgoBoard.getCurrentMoveNum());
        room.getRoomEnvConfig().setAttachVariation(true);

        modelManager.addEnteredRoom(room);

        Game game = room.getGame();
        Turn branchFirstTurn;
        Board branchBoard;
        IgoBoard igoBoard = new IgoBoard();
        game.setIgoBoard(igoBoard);
        int currentMoveNum = curIgoBoard.getCurrentMoveNum();
        Board srcBoard = curIgoBoard.getBoard();
        // A positive move number branches from a point in the game. Zero builds an empty board
        // that carries only the size, time method and initial stones, because there is no earlier
        // move to read the turn from.
        if (0 < currentMoveNum) {
            if (srcRoom.getRoomEnvConfig().isCommonBoardView()) {
                /*
                 * コミチャの場合の処理
                 */
                int boardBranchNum = srcRoom.getGame().getCommonBoardBranchNum();
                // The branch is cut at the common branch number, and the loop then replays the
                // moves from there up to the shown move. For example, branch number 10 and shown
                // move 14 copy the moves at list indices 10 to 13.
                branchBoard = srcBoard.getBranchBoard(boardBranchNum, -1);

                // 基準盤面点よりも現在の表示着数が後の場合
                List<Move> commonBoardMoveList = curIgoBoard.getBoard().getMoveList();
                for (int i=boardBranchNum; i < currentMoveNum; i++) {
                    branchBoard.addMove(commonBoardMoveList.get(i));
                }
                // The turn to play is the one after the last move on the branch board. If the
                // branch board has no moves, it is the one after the source move just before the
                // shown move.
                if (0 < branchBoard.getMoveList().size()) {
                    branchFirstTurn = branchBoard.getMoveList().get(branchBoard.getMoveList().size()-1).getTurn().next();
                } else {
                    branchFirstTurn = srcBoard.getMoveList().get(currentMoveNum-1).getTurn().next();
                }
                // For the common board, the branch point recorded is the common branch number, not
                // the shown move.
                igoBoard.getSrcMoveOfBranch().setNum(boardBranchNum);
            } else {
                /*
                 * コミチャ以外の場合の処理
                 */
                branchBoard = srcBoard.getBranchBoard(currentMoveNum, -1);
                // The move at index currentMoveNum-1 is the last move shown; for example, with 5
                // moves shown, the 5th move's turn decides who plays next.
                branchFirstTurn = srcBoard.getMoveList().get(currentMoveNum-1).getTurn().next();
                igoBoard.getSrcMoveOfBranch().setNum(currentMoveNum);
            }
            Board currentBoard = curIgoBoard.getCurrentBoard();
            // Player data comes from the board at the shown move and is copied for the branch
            // board. For each player, the captured stones become the branch's initial captures,
            // and the remaining time becomes the branch's starting limits.
            Map<Turn, Player> srcPlayers = currentBoard.getPlayerMap();
            Map<Turn, Integer> initCapturedStones = igoBoard.getInitCapturedStones();
            Map<Turn, Player> players = IgoBoard.copyPlayerMap(srcPlayers);
            branchBoard.setPlayerMap(players);
                
            for (Player srcPlayer: srcPlayers.values()) {
                initCapturedStones.put(srcPlayer.getTurn(), srcPlayer.getCapturedStones());
                Player player = players.get(srcPlayer.getTurn());
                setVariationInitTime(srcPlayer, player);
            }
        } else {
            branchBoard = new Board();
            branchBoard.setSize(srcBoard.getSize());
            branchBoard.setTimeMethod(srcBoard.getTimeMethod());
            branchBoard.setInitStoneList(srcBoard.getInitStoneList());
            // With no moves to look back on, the source IgoBoard decides the first turn for the
            // new empty board.
            branchFirstTurn = curIgoBoard.getNextTurn(branchBoard);
            igoBoard.getSrcMoveOfBranch().setNum(0);
        }
        igoBoard.setFirstTurn(branchFirstTurn);
        igoBoard.setBoard(branchBoard);
        igoBoard.setCurrentBoard(branchBoard);
        // The move number is set to the branch's move count, so the view opens at the end of the
        // branch.
        igoBoard.setCurrentMoveNum(branchBoard.getMoveList().size());
        modelManager.setLocationAndSceneByTabId(room.getTabId(), "variationPlayer");
        
        EventMesg eventMesg = new EventMesg();
        String mesg = getViewManager().getViewResourceManager().getMessageResource(MessageResource.Message.VARIATION_START.getName());
        eventMesg.setMesg(mesg);
        eventMesg.setOccuredTime(new Date());
        room.getEventMesgQueue().add(eventMesg);
    }

    /**
     * Copies what the source player has left (time limit, extra time and extra count) into the
     * destination's full allowances, so the variation's clocks start from the remaining amounts.
     */
    private void setVariationInitTime(Player srcPlayer, Player destPlayer) {
        destPlayer.setTimeLimit(srcPlayer.getRemainTimeLimit());
        destPlayer.setExtraTime(srcPlayer.getRemainExtraTime());
        destPlayer.setExtraFreq(srcPlayer.getRemainExtraFreq());
    }
    
}
