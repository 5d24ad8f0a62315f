/*
 * Keeps no clock: updating and resetting change nothing, so initPlayer leaves the remaining fields
 * untouched, and isTimeout is false even for a null player.
 */
package jp.fenravia.igoan.timemethod;

import java.util.List;

/**
 * 無制限対局のための実装クラス．
 *
 */
public class UnlimitedTimeMethod extends AbstractTimeMethod{

	/**
	 * {@inheritDoc} 
	 */
	public void updateRemainTime(TimeMethodPlayer player, TimeMethodMove move){}
	
	/**
	 * {@inheritDoc}
	 */
	public void setRemainTime(TimeMethodPlayer player, List<? extends TimeMethodMove> moveList){}
	
	/**
	 * {@inheritDoc}
	 */
	public boolean isTimeout(TimeMethodPlayer player){
		return false;
	}
}
