package jp.fenravia.igoan.timemethod;

/**
 * 持ち時間の要素に対して行う「動き」を表現するインターフェース
 */
public interface TimeMethodMove {
	
	/**
	 * この「動き」が費やした時間（秒）を返します。
	 * @return この「動き」が費やした時間（秒）
	 */
	public int getElapsed();

}
