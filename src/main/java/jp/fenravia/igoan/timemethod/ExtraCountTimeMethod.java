/*
 * Runs a byo-yomi clock with main time, then a number of fixed-length extra periods. Each move in
 * the player's own turn uses main time first. Any time beyond that is taken from a pool rebuilt
 * from the remaining period count, and what is left is split back into whole periods plus a last
 * part. setRemainTime resets the player and replays a move list. isTimeout needs main time, period
 * count and extra time all at zero.
 */
package jp.fenravia.igoan.timemethod;

import java.util.List;

/**
 * 秒読み回数方式のための実装クラス．<br>
 * 持ち時間 + 秒読み時間×秒読み回数
 *
 */
public class ExtraCountTimeMethod extends AbstractTimeMethod{
	
	/**
	 * {@inheritDoc}
	 */
	public void updateRemainTime(TimeMethodPlayer player, TimeMethodMove move){
		if (player == null || move == null){
			return;
		}
		
		if (getUtil().isSameTurn(move, player)){
			
			int remainTimeLimit = player.getRemainTimeLimit();
			int remainExtraFreq = player.getRemainExtraFreq();
			// The pool is the period length times the count, plus one more period once the count
			// is below the configured count; the stored part-period is not read here.
			int remainExtraTime = player.getExtraTime() * remainExtraFreq;
			if (player.getRemainExtraFreq() < player.getExtraFreq()){
				remainExtraTime += player.getExtraTime();
			}

			if (remainTimeLimit <= move.getElapsed()){
				
				int remainMoveTime = move.getElapsed() - remainTimeLimit;
				remainTimeLimit = 0;
				remainExtraFreq = 0;
				
				if (remainExtraTime >= remainMoveTime){
					
					remainExtraTime -= remainMoveTime;
						
					// Because the test is strict <, the last period stays in remainExtraTime: with
					// 30 s periods and 75 s left, the loop ends at count 2 and 15 s.
					while(player.getExtraTime() < remainExtraTime){
						remainExtraTime -= player.getExtraTime();
						remainExtraFreq++;
					}
				}else{
					remainExtraTime = 0;
				}
			}else{
				
				remainTimeLimit -= move.getElapsed();
			}
			
			player.setRemainTimeLimit(remainTimeLimit);
			player.setRemainExtraFreq(remainExtraFreq);
			if (player.getRemainExtraFreq() == player.getExtraFreq()){
				player.setRemainExtraTime(player.getExtraTime());
			}else{
				player.setRemainExtraTime(remainExtraTime);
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
		
		player.setRemainTimeLimit(player.getTimeLimit() + player.getHandiTime());
		player.setRemainExtraFreq(player.getExtraFreq());
		player.setRemainExtraTime(player.getExtraTime());
		
		if (moveList == null){
			return;
		}
		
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
			if (player.getRemainExtraFreq() == 0) {
				if (player.getRemainExtraTime() == 0){
					return true;
				}
			}
		}
		return false;
	}
}
