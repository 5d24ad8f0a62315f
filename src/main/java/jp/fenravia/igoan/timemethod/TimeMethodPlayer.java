/*
 * Holds a player's configured limits, which initPlayer copies in, and the remaining values that
 * the time methods rewrite after each move and read in isTimeout.
 */
package jp.fenravia.igoan.timemethod;

/**
 * 持ち時間の要素を持つプレイヤーを表現するインターフェース
 *
 */
public interface TimeMethodPlayer{
	
	//--- 各種持ち時間のゲッター・セッター -------------------------
	
	public int getTimeLimit();
	public void setTimeLimit(int timeLimit);
	
	/**
	 * Added to the starting main time by the Canadian, count and no-extra methods.
	 */
	public int getHandiTime();
	public void setHandiTime(int handiTime);

	public int getExtraFreq();
	public void setExtraFreq(int extraFreq);

	public int getExtraTime();
	public void setExtraTime(int extraTime);
	
	public int getRemainTimeLimit();
	public void setRemainTimeLimit(int remainTimeLimit);

	public int getRemainExtraFreq();
	public void setRemainExtraFreq(int remainExtraFreq);

	public int getRemainExtraTime();
	public void setRemainExtraTime(int remainExtraTime);
	
}
