/*
 * Runs a per-move clock: each move in the player's own turn gets the full time limit again. Only
 * time beyond that limit is taken from extra periods, which count down and are never refilled. The
 * time is taken from a pool rebuilt as period length times remaining count, and the rest is split
 * back into a count and a remainder. Unlike the other reset methods, setRemainTime adds no
 * handicap time.
 */
package jp.fenravia.igoan.timemethod;

import java.util.List;

/**
 * 日本放送協会杯のための実装クラス．<br>
 * 一手ごとの持ち時間 + 秒読み時間×秒読み回数の考慮時間
 *
 */
public class NhkTimeMethod extends AbstractTimeMethod{

	/**
	 * {@inheritDoc}
	 */
	public void updateRemainTime(TimeMethodPlayer player, TimeMethodMove move){
		if (player == null || move == null){
			return;
		}
		
		if (getUtil().isSameTurn(move, player)){

			// Starts from the configured limit rather than the stored remainder, so unused time
			// never carries over to the next move.
			int remainTimeLimit = player.getTimeLimit();
			int remainExtraFreq = player.getRemainExtraFreq();
			int remainExtraTime = player.getExtraTime() * remainExtraFreq;
			
			if (remainTimeLimit < move.getElapsed()){

				int remainMoveTime = move.getElapsed() - remainTimeLimit;
				remainTimeLimit = 0;
				if (remainExtraTime < remainMoveTime){
					remainExtraFreq = 0;
					remainExtraTime = 0;
				}else{
					remainExtraTime -= remainMoveTime;
					// For example, with 60 s periods, a count of 10, a 30 s limit and 100 s used,
					// 70 s goes past the limit. The pool drops from 600 to 530, leaving a stored
					// count of 8 and extra time of 50.
					remainExtraFreq = remainExtraTime / player.getExtraTime();
					remainExtraTime = remainExtraFreq * player.getExtraTime() + remainExtraTime % player.getExtraTime();
				}
			}else{
				remainTimeLimit -= move.getElapsed();
			}
			
			player.setRemainTimeLimit(remainTimeLimit);
			player.setRemainExtraFreq(remainExtraFreq);
			if (player.getRemainExtraFreq() == player.getExtraFreq()){
				player.setRemainExtraTime(player.getExtraTime());
			}else{
				player.setRemainExtraTime(remainExtraTime % player.getExtraTime());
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
		
		player.setRemainTimeLimit(player.getTimeLimit());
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
