/*
 * Matches turns for Go: the result is true only when the objects are the board's Player and Move
 * and their turns are equal.
 */
package jp.fenravia.igoan.timemethod;

import jp.fenravia.igoan.board.Move;
import jp.fenravia.igoan.board.Player;

/**
 * 囲碁のPlayerとMoveを対象とするTimeMethodUtilの実装クラス．
 */
public class IgoTimeMethodUtil implements TimeMethodUtil {

	public boolean isSameTurn(TimeMethodMove timeMethodMove, TimeMethodPlayer timeMethodPlayer) {
		// Any other implementation gives false, so the time methods skip that move.
		if(! (timeMethodPlayer instanceof Player && timeMethodMove instanceof Move) ){
			return false;
		}
		else{
			Player player = (Player) timeMethodPlayer;
			Move move = (Move) timeMethodMove;
			if(move.getTurn() == player.getTurn()){
				return true;
			}else{
				return false;
			}
		}
	}
}
