package jp.fenravia.igoan.timemethod;

import java.util.List;

/**
 * 持ち時間方式を
 * <ul>
 * <li>持ち時間</li>
 * <li>秒読み回数</li>
 * <li>秒読み時間</li>
 * </ul>
 * によって表すインターフェース
 *
 */
public interface TimeMethod {
	
	/**
	 * TimeMethodPlayerに、TimeMethodの持つ初期設定を適用します。
	 * @param player TimeMethodPlayerインターフェースの実装
	 */
	public void initPlayer(TimeMethodPlayer player);

	/**
	 * 持ち時間消費結果から、残り持ち時間を更新
	 * @param player TimeMethodPlayerインターフェースの実装
	 * @param move TimeMethodMoveインターフェースの実装
	 *
	 */
	public void updateRemainTime(TimeMethodPlayer player, TimeMethodMove move);
	
	/**
	 * 棋譜と初期設定から、ある時点での残り持ち時間を再構築する．<br>
	 * 整合性検査（例えば先によく考えた方が残り持ち時間が多い、などのチェック）は行わない．<br>
	 * @param player TimeMethodPlayerインターフェースの実装
	 * @param moveList TimeMethodMoveインターフェースの実装リスト
	 */
	public void setRemainTime(TimeMethodPlayer player, List<? extends TimeMethodMove> moveList);
	
	/**
	 * 時間切れチェック<br>
	 *  プレイヤイの各時間制限項目を見て時間切れを判定します。<br>
	 * 
	 * @param player TimeMethodPlayerインターフェースの実装
	 * @return
	 *        true  時間切れ<br>
	 *        false 時間切れでない
	 */
	public boolean isTimeout(TimeMethodPlayer player);
	
	/**
	 * @return 持ち時間を返します。
	 */
	public int getTimeLimit();
	/**
	 * 持ち時間を設定します。
	 * @param timeLimit 持ち時間
	 */
	public void setTimeLimit(int timeLimit);
	
	/**
	 * @return 秒読み対局の秒読み回数を返します。
	 */
	public int getExtraFreq();
	/**
	 * 秒読み対局の秒読み回数を設定します。
	 * @param extraFreq 秒読み回数
	 */
	public void setExtraFreq(int extraFreq);
	
	/**
	 * @return 秒読み対局の一回あたりの秒読み時間（秒）を返します。
	 */
	public int getExtraTime();
	/**
	 * 秒読み対局の一回あたりの秒読み時間（秒）を設定します．
	 * @param extraTime 秒読み時間
	 */
	public void setExtraTime(int extraTime);
	
	/**
	 * @return TimeMethodに固有のユーティリティクラスを返します。
	 */
	public TimeMethodUtil getUtil();
	/**
	 * TimeMethodに固有のユーティリティクラスをセットします。
	 * @param util TimeMethodに固有のユーティリティクラス
	 */
	public void setUtil(TimeMethodUtil util);

}
