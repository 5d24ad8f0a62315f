package jp.fenravia.igoan.timemethod;

/**
 * 時間単位取り扱い構造のためのクラス．
 */
public abstract class AbstractTimeMethod implements TimeMethod{
	
	/** 持ち時間 **/
	private int timeLimit;
	/** 秒読み対局での秒数読み回数（秒読み対局のない対局では０） **/
	private int extraFreq;
	/** 秒読み時間（秒読み対局のない対局では０）  **/
	private int extraTime;
	
	/** timeMethodに固有のユーティリティクラスです */
	private TimeMethodUtil util;

	/**
	 * プレイヤーに持ち時間の設定を写し、残り時間を初期化します。
	 */
	public void initPlayer(TimeMethodPlayer player){
		// Copy the settings to the player first, because setRemainTime reads the limits back from
		// the player, not from this object.
		player.setTimeLimit(getTimeLimit());
		player.setExtraFreq(getExtraFreq());
		player.setExtraTime(getExtraTime());
		// A null move list only resets the remaining values to the initial limits.
		setRemainTime(player, null);
	}
	
	/**
	 * @return 持ち時間を返します。
	 */
	public int getTimeLimit(){
		return timeLimit;
	}
	/**
	 * 持ち時間を設定します。
	 * @param timeLimit 持ち時間
	 */
	public void setTimeLimit(int timeLimit){
		this.timeLimit = timeLimit;
	}
	
	/**
	 * @return 秒読み対局の秒読み回数を返します。
	 */
	public int getExtraFreq(){
		return extraFreq;
	}
	/**
	 * 秒読み対局の秒読み回数を設定します。
	 * @param extraFreq 秒読み回数
	 */
	public void setExtraFreq(int extraFreq){
		this.extraFreq = extraFreq;
	}
	
	/**
	 * @return 秒読み対局の一回あたりの秒読み時間（秒）を返します。
	 */
	public int getExtraTime(){
		return extraTime;
	}
	/**
	 * 秒読み対局の一回あたりの秒読み時間（秒）を設定します．
	 * @param extraTime 秒読み時間
	 */
	public void setExtraTime(int extraTime){
		this.extraTime = extraTime;
	}
	
	/**
	 * @return TimeMethodに固有のユーティリティクラスを返します。
	 */
	public TimeMethodUtil getUtil(){
		return util;
	}
	/**
	 * TimeMethodに固有のユーティリティクラスをセットします。
	 * @param util TimeMethodに固有のユーティリティクラス
	 */
	public void setUtil(TimeMethodUtil util){
		this.util = util;
	}
}
