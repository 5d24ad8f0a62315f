/*
 * Runs a Canadian-style clock for one player. Main time is used first. After that comes a block of
 * extra time that must cover a set number of moves, and the block is refilled once that many moves
 * fit inside it. setRemainTime resets the player from its configured values plus handicap time,
 * then replays a move list through updateRemainTime. isTimeout reads the remaining fields this
 * leaves behind.
 */
package jp.fenravia.igoan.timemethod;

import java.util.List;

/**
 * カナディアン持ち時間方式のための実装クラス．<br>
 * 持ち時間 ＋ 秒読み時間（秒読み回数ごとに秒読み時間を補充）
 */
public class CanadianTimeMethod extends AbstractTimeMethod{

	/**
	 * {@inheritDoc}
	 */
	public void updateRemainTime(TimeMethodPlayer player, TimeMethodMove move) {

		if (player == null || move == null){
			return;
		}
		
		if (getUtil().isSameTurn(move, player)){
			
			int remainTimeLimit = player.getRemainTimeLimit();
			int remainExtraFreq = player.getRemainExtraFreq();
			int remainExtraTime = player.getRemainExtraTime();
			
			// Time used beyond main time comes out of the extra block. For example, with 10 s of
			// main time left and 25 s used, 15 s is taken: 300 becomes 285 and the moves left drop
			// from 20 to 19.
			if (remainTimeLimit < move.getElapsed()){

				int remainMoveTime = move.getElapsed() - remainTimeLimit;
				remainTimeLimit = 0;
				if (remainExtraTime < remainMoveTime){
					remainExtraTime = 0;
				}else{
					remainExtraTime -= remainMoveTime;
					remainExtraFreq -= 1;
					// After the last required move of the block, both the block and its move count
					// go back to the configured values.
					if(remainExtraFreq == 0){
						remainExtraTime = player.getExtraTime();
						remainExtraFreq = player.getExtraFreq();
					}
				}
			}else{
				remainTimeLimit -= move.getElapsed();
			}
			
			player.setRemainTimeLimit(remainTimeLimit);
			player.setRemainExtraFreq(remainExtraFreq);
			player.setRemainExtraTime(remainExtraTime);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void setRemainTime(TimeMethodPlayer player, List<? extends TimeMethodMove> moveList) {

		if (player == null) {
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

		if (player.getRemainTimeLimit() == 0){
			if (player.getRemainExtraTime() == 0) {
				return true;
			}
		}
		return false;
	}

}
