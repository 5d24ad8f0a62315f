/*
 * Runs a single block of main time with no extra periods. Each move in the player's own turn is
 * subtracted from it. setRemainTime resets to the limit plus handicap time and replays a move
 * list, and the player times out once main time reaches zero.
 */
package jp.fenravia.igoan.timemethod;

import java.util.List;

/**
 * 秒読みのない持ち時間のための実装クラス．
 *
 */
public class NoExtraTimeMethod extends AbstractTimeMethod{

	/**
	 * {@inheritDoc}
	 */
	public void updateRemainTime(TimeMethodPlayer player,TimeMethodMove move) {
		if (player == null || move == null){
			return;
		}
		
		if (getUtil().isSameTurn(move, player)){
			
			int remainTimeLimit = player.getRemainTimeLimit();
			// Clamps at zero instead of going negative, so isTimeout's check for exactly zero
			// still fires.
			if (remainTimeLimit < move.getElapsed()){
				player.setRemainTimeLimit(0);
			}else{
				player.setRemainTimeLimit(remainTimeLimit - move.getElapsed());
			}
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void setRemainTime(TimeMethodPlayer player, List<? extends TimeMethodMove> moveList) {

		if (player == null){
			return;
		}
		
		if (moveList == null){
			player.setRemainTimeLimit(player.getTimeLimit() + player.getHandiTime());
			return;
		}

		player.setRemainTimeLimit(player.getTimeLimit() + player.getHandiTime());
		for(TimeMethodMove move : moveList) {
			updateRemainTime(player, move);
		}

	}
	
	/**
	 * {@inheritDoc}
	 */
	public boolean isTimeout(TimeMethodPlayer player){
		
		if (player == null){
			return true;
		}
		
		if (player.getRemainTimeLimit() == 0 ){
			
			return true;
		}
		return false;
	}


}
