/*
 * Toggles the non-territory mark at a clicked point for a logged-in, non-guest user and recounts
 * territory. If the mark call throws IllegalArgumentException, it restores the saved grid values
 * and both counts; it queues a repaint only on success.
 */
package jp.fenravia.igoan.client.v3.view.controller;

import jp.fenravia.igoan.board.Board;
import jp.fenravia.igoan.board.Grid;
import jp.fenravia.igoan.client.domain.IgoBoard;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.v3.view.event.PosViewEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 非地マークイベントのハンドラ
 *
 */
public class MarkNonTerritoryController extends AbstractViewController {

	private static final Logger log = LoggerFactory.getLogger(MarkNonTerritoryController.class);
	
	@Override
	public void handleEvent() {

		if (!(getEvent() instanceof PosViewEvent)) {
			return;
		}
		
		PosViewEvent event = (PosViewEvent) getEvent();
		
		User user = getModelManager().getUser();
		if (null == user || user.isGuest()) {
			return;
		}

		Room room = event.getRoom();
		IgoBoard board = room.getGame().getIgoBoard();
		
		Board boardModel = board.getBoard();
		
		int numOfGrid = boardModel.getSize() * boardModel.getSize();
		// Each of the size*size grid values is saved so that a failed mark can be rolled back.
		Grid[] gridsForUndo = new Grid[numOfGrid];
		
		// undo用にグリッドをコピー
		for (int posi = 0; posi < numOfGrid; posi++) {
			gridsForUndo[posi] = boardModel.getGrid(posi);
		}
		
		int pos = event.getPos();
		Grid grid = boardModel.getGrid(pos); 
		
		try {
			// A point showing black or white territory is marked as non-territory (true); any
			// other value passes false to remove the mark.
			boardModel.markNonTerritories(pos, Grid.BLACK_TERRITORY.equals(grid) || Grid.WHITE_TERRITORY.equals(grid));
			// 地の数を更新
			boardModel.updateTerritoryCount();
		} catch (IllegalArgumentException e) {
			// マークに失敗した場合は、グリッドを元に戻す
			if (log.isWarnEnabled()) {
				log.warn("mark non territory is failed. message:["+e.getMessage()+"]");
			}

			// グリッドを元に戻す
			for (int posi = 0; posi < numOfGrid; posi++) {
				// The rollback recounts dead stones as well as territory, and it returns without a
				// repaint.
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

		getViewManager().addRepaintEvent();
	}
}
