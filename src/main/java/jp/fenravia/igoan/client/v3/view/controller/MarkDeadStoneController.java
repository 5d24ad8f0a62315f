/*
 * Toggles the dead-stone mark at a clicked board point for a logged-in, non-guest user, then
 * recounts territory and dead stones and queues a repaint. Existing dead-stone and non-territory
 * marks are cleared and re-applied around the toggle. The board's grid values are saved first, so
 * an IllegalArgumentException from the mark calls restores them.
 */
package jp.fenravia.igoan.client.v3.view.controller;

import java.util.List;

import jp.fenravia.igoan.board.Board;
import jp.fenravia.igoan.board.Grid;
import jp.fenravia.igoan.board.Move;
import jp.fenravia.igoan.client.domain.IgoBoard;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.v3.view.event.PosViewEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 死石マークイベントのハンドラ
 *
 */
public class MarkDeadStoneController extends AbstractViewController {

	private static final Logger log = LoggerFactory.getLogger(MarkDeadStoneController.class);
	
	@Override
	public void handleEvent() {

		if (!(getEvent() instanceof PosViewEvent)) {
			return;
		}
		
		User user = getModelManager().getUser();
		if (null == user || user.isGuest()) {
			return;
		}

		PosViewEvent event = (PosViewEvent) getEvent();

		Room room = event.getRoom();
		IgoBoard board = room.getGame().getIgoBoard();
		
		Board boardModel = board.getBoard();
		
		int numOfGrid = boardModel.getSize() * boardModel.getSize();
		// Saves every grid value, size*size of them (361 on a 19x19 board), for the rollback in
		// the catch block.
		Grid[] gridsForUndo = new Grid[numOfGrid];
		
		// undo用にグリッドをコピー
		for (int posi = 0; posi < numOfGrid; posi++) {
			gridsForUndo[posi] = boardModel.getGrid(posi);
		}
		
		
		int pos = event.getPos();
		Grid grid = boardModel.getGrid(pos); 

		try {
			// 死石状態をクリア
			List<Move> deadStoneList = boardModel.getDeadStoneList();
			for (Move move : deadStoneList) {
				boardModel.markDeadStones(move.getPosition(), false);
			}
			
			// 非地マークをクリア
			List<Move> nonTerritoryList = boardModel.getNonTerritoryList();
			for (Move move : nonTerritoryList) {
				boardModel.markNonTerritories(move.getPosition(), false);
			}

			// 死石を再マークし、クリックした位置の死石マークを切り替える
			for (Move move : deadStoneList) {
				boardModel.markDeadStones(move.getPosition(), true);
			}

			// The click marks the point dead when it holds a plain black or white stone; any other
			// grid value passes false, which unmarks it.
			boardModel.markDeadStones(pos, Grid.BLACK_STONE.equals(grid) || Grid.WHITE_STONE.equals(grid));

			for (Move move : nonTerritoryList) {
				// A non-territory mark that cannot be re-applied after the toggle is logged and
				// skipped, instead of rolling back the whole board.
				try {
					boardModel.markNonTerritories(move.getPosition(), true);
				} catch (IllegalArgumentException e) {
					if (log.isDebugEnabled()) {
						log.debug("nonTerritory remark failed."+e.getMessage());
					}
				}
			}
			
			// 地の数を更新
			boardModel.updateTerritoryCount();
			
			// 死石数を更新
			boardModel.updateDeadStoneCount();
			
		} catch (IllegalArgumentException e) {
			// マークに失敗した場合は、グリッドを元に戻す
			if (log.isWarnEnabled()) {
				log.warn("mark dead stone is failed. message:["+e.getMessage()+"]");
			}

			// グリッドを元に戻す
			for (int posi = 0; posi < numOfGrid; posi++) {
				// The rollback restores the saved values, recounts, and returns without a repaint.
				boardModel.setGrid(posi, gridsForUndo[posi]);
			}
			
			// 地の数を更新
			boardModel.updateTerritoryCount();
			
			// 死石数を更新
			boardModel.updateDeadStoneCount();
			
			// ログ出力
			if (log.isInfoEnabled()) {
				log.info("Undo board's grids.");
			}
			
			return;
		}
		
		getModelManager().getViewModelManager().addRepaintEvent();
	}
}
