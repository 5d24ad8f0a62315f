/*
 * Builds a replay of one stored variation branch in a new room and announces it in the source
 * room. From the event's roomId, moveNum and branchNum it finds the branch in the source game,
 * creates and registers a variation room, and converts the branch's moves into board moves. It
 * then asks the source board for the branch board. The new IgoBoard takes its first turn, current
 * move, captured stone offsets and clock from the source position at moveNum. Finally the room's
 * tab switches to the variationPlayer scene and a message with two links is queued in the source
 * room.
 */
package jp.fenravia.igoan.client.v3.view.controller;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.fenravia.igoan.board.Board;
import jp.fenravia.igoan.board.Move;
import jp.fenravia.igoan.board.Player;
import jp.fenravia.igoan.client.domain.EventMesg;
import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.GameBranch;
import jp.fenravia.igoan.client.domain.GameMove;
import jp.fenravia.igoan.client.domain.IgoBoard;
import jp.fenravia.igoan.client.domain.Link;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.model.ClientModelManager;
import jp.fenravia.igoan.client.v3.ClientUtility;
import jp.fenravia.igoan.client.v3.view.event.ReplayVariationEvent;
import jp.fenravia.igoan.client.view.MessageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;
import jp.fenravia.igoan.protocol.domain.Turn;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * リプレイ画面で指定した手番の分岐リプレイを指し、指定した手番を分局表示するコントローラ。
 */
public class ReplayVariationController extends AbstractViewController {

    /** ロガー */
    private static final Logger log = LoggerFactory.getLogger(ReplayVariationController.class);
    
    /** {@inheritDoc} */
    @Override
    public void handleEvent() {
        ReplayVariationEvent event = (ReplayVariationEvent) getEvent();
        Integer roomId = (Integer) event.getValue().get("roomId");
        Integer moveNum = (Integer) event.getValue().get("moveNum");
        Integer branchNum = (Integer) event.getValue().get("branchNum");
        String comment = (String) event.getValue().get("comment");

        ClientModelManager modelManager = getModelManager();

        Room srcRoom = modelManager.getEnteredRoom(roomId);
        // A null branch means the game has no branch with these numbers; the error is logged and
        // no room is created.
        GameBranch branch = srcRoom.getGame().getBranch(moveNum, branchNum);
        if(null == branch) {
            if(log.isErrorEnabled()) {
                log.error(new StringBuilder("Failed replay variation.")
                        .append(" gameId:").append(srcRoom.getGame().getId())
                        .append(" roomId:").append(roomId)
                        .append(" moveNum:").append(moveNum)
                        .append(" branchNum:").append(branchNum)
                        .append(" comment:").append(comment).toString());
            }
            return;
        }
        
        // The room is registered before its board is filled in, and sourceMoveNum records the move
        // the variation starts from.
        Room room = modelManager.createVariationRoom(srcRoom);
        room.setSourceMoveNum(moveNum);
        modelManager.addEnteredRoom(room);
        
        Game game = room.getGame();
        IgoBoard srcIgoBoard = srcRoom.getGame().getIgoBoard();
        IgoBoard variationIgoBoard = new IgoBoard();
        game.setIgoBoard(variationIgoBoard);
        variationIgoBoard.getSrcMoveOfBranch().setNum(moveNum);
        
        List<Move> moveList = new ArrayList<Move>();
        for(GameMove gameMove : branch.getGameMoveList()) {
            Move move = new Move();
            move.setPosition(gameMove.getPos());
            // Turns are compared with the protocol BLACK name ignoring case; any other value,
            // including null, becomes WHITE.
            if(Turn.BLACK.toString().equalsIgnoreCase(gameMove.getTurn())) {
                move.setTurn(jp.fenravia.igoan.board.Turn.BLACK);
            } else {
                move.setTurn(jp.fenravia.igoan.board.Turn.WHITE);
            }
            moveList.add(move);
        }
        
        HashMap<Integer, List<Move>> branchMoveMap = new HashMap<Integer, List<Move>>();
        branchMoveMap.put(branchNum.intValue(), moveList);

        // Putting a new map replaces any branches already stored under moveNum in the source
        // board, so only this branch remains there.
        srcIgoBoard.getBoard().getMoveBranchMap().put(moveNum, branchMoveMap);
        Board branchBoard = srcIgoBoard.getBoard().getBranchBoard(moveNum, branchNum);
        // Example: at moveNum 5, trunk move index 4 gives the turn and the variation starts with
        // its next(). At moveNum 0 there is no earlier move, so the source board's first turn is
        // used.
        if(0 < moveNum) {
            // 変化元の手番の次に変化の1手目が来る。
            variationIgoBoard.setFirstTurn(srcIgoBoard.getBoard().getMoveList().get(moveNum - 1).getTurn().next());
        } else {
            variationIgoBoard.setFirstTurn(srcIgoBoard.getFirstTurn());
        }
        variationIgoBoard.setBoard(branchBoard);
        variationIgoBoard.setCurrentBoard(branchBoard);

        int size = branchBoard.getMoveList().size();
        // An empty branch leaves the current move and last move mark unset and avoids get(-1);
        // with 3 moves, the current move is 3 and the mark goes on index 2.
        if(0 < size) {
            variationIgoBoard.setCurrentMoveNum(size);
            variationIgoBoard.addLastMove(branchBoard.getMoveList().get(size - 1).getPosition());
        }
        
        // 初期時の持ち石と持ち時間
        Board currentBoard = srcIgoBoard.getBoard().getMoveNumBoard(moveNum);
        // Players are read from the source board as it stood at moveNum, so captures and clock
        // match the branching point.
        Map<jp.fenravia.igoan.board.Turn, Player> srcPlayers = currentBoard.getPlayerMap();
        Map<jp.fenravia.igoan.board.Turn, Integer> initCapturedStones = variationIgoBoard.getInitCapturedStones();
        
        Map<jp.fenravia.igoan.board.Turn, Player> variationPlayers = variationIgoBoard.getBoard().getPlayerMap();
        
        // Source captures at the branch point are saved as initial captures and subtracted from
        // the variation player's count. Example: 7 on the branch board minus 4 at the branch point
        // leaves 3 made within the variation.
        for(Player srcPlayer : srcPlayers.values()) {
        	initCapturedStones.put(srcPlayer.getTurn(), srcPlayer.getCapturedStones());
        	Player player = variationPlayers.get(srcPlayer.getTurn());
        	player.setCapturedStones(player.getCapturedStones() - srcPlayer.getCapturedStones());
        	
        	setVariationInitTime(srcPlayer, player);
        }
        
        modelManager.setLocationAndSceneByTabId(room.getTabId(), "variationPlayer");
        
        EventMesg eventMesg = new EventMesg();
        ViewResourceManager resourceManager = getViewManager().getViewResourceManager();
        String mesg = resourceManager.getMessageResource(
                MessageResource.Message.VARIATION_REPLAY_BRANCH.getName(),
                moveNum,
                branchNum,
                branch.getAuther().getName(),
                ClientUtility.convertIgoRank(branch.getAuther().getIgoRank()),
                comment
                );
        eventMesg.setMesg(mesg);
        ArrayList<Link> linkList = new ArrayList<Link>();
        
        // そもそもの変化元へ戻るハイパーリンクを追加する。
        StringBuilder moveNumLabel = new StringBuilder();
        // The label is the trunk text followed by the move number text, or by the first move text
        // when moveNum is 0.
        moveNumLabel.append(resourceManager.getMessageResource(MessageResource.Message.TRUNK_MOVE.getName()));
        if(0 < moveNum) {
            moveNumLabel.append(resourceManager.getMessageResource(MessageResource.Message.MOVE_NUM.getName(), moveNum));
        } else {
            moveNumLabel.append(resourceManager.getMessageResource(MessageResource.Message.FIRST_MOVE.getName()));
        }
        Link link = new Link();
        link.setLabel(moveNumLabel.toString());
        link.setType(5);
        link.setMoveNum(moveNum);
        linkList.add(link);        
        // 変化移動のリンクを追加する。
        link = new Link();
        String label = resourceManager.getMessageResource(
                MessageResource.Message.VARIATION_LINK_LABEL.getName(),
                moveNum,
                branchNum);
        link.setLabel(label);
        link.setType(6);
        link.setMoveNum(moveNum);
        link.setBranchNum(branchNum);
        linkList.add(link);        
        eventMesg.setLinkList(linkList);
        eventMesg.setOccuredTime(new Date());
        // The message goes to the source room, found again by roomId, not to the new variation
        // room.
        getModelManager().getEnteredRoom(roomId).getEventMesgQueue().add(eventMesg);
    }
    
    /**
     * 変化の切り替え時に初期持ち時間の設定をする。
     * @param srcPlayer 対局数の持ち時間
     * @param destPlayer 設定先
     */
    private void setVariationInitTime(Player srcPlayer, Player destPlayer) {
    	destPlayer.setRemainTimeLimit(srcPlayer.getRemainTimeLimit());
    	destPlayer.setRemainExtraTime(srcPlayer.getRemainExtraTime());
    	destPlayer.setRemainExtraFreq(srcPlayer.getRemainExtraFreq());
    	// Limits come from the source's remaining values, so the variation's clock starts from the
    	// time left at the branch point.
    	destPlayer.setTimeLimit(srcPlayer.getRemainTimeLimit());
    	destPlayer.setExtraTime(srcPlayer.getRemainExtraTime());
    	destPlayer.setExtraFreq(srcPlayer.getRemainExtraFreq());
    }
}
