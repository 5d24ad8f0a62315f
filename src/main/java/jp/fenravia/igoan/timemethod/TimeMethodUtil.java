package jp.fenravia.igoan.timemethod;

/**
 * TimeMethodに固有のユーティリティクラスのインターフェース
 *
 */
public interface TimeMethodUtil {
	
	/**
	 * timeMethodMoveが、timeMethodPlayerの手番時に行われた「Move」なのか否かを返します。
	 * @param timeMethodMove TimeMethodMoveインターフェースの実装
	 * @param timeMethodPlayer TimeMethodPlayerインターフェースの実装
	 * @return 手番時に行われた「Move」なのか否か
	 */
	boolean isSameTurn(TimeMethodMove timeMethodMove, TimeMethodPlayer timeMethodPlayer);
}
