package jp.fenravia.igoan.client.v3.model;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * client 上での機能実行中状態を管理するクラス
 */
public class TimerFunc {
	private List<InUseFunc> inUseFuncs;
	
	public TimerFunc() {
		this.init();
	}
	
	/**
	 * InUseFunc リストを初期化します。
	 */
	public void init() {
		this.setInUseFuncs(new ArrayList<InUseFunc>());
	}
	
	/**
	 * InUseFunc をリストに追加します。すでに同じ FuncType 、 room 、 game 、 info が含まれており、
	 * その機能有効期限が切れていない場合には、何もせず false を返します。
	 * 
	 * @param targetInUseFunc
	 * @return true:追加された, false:追加されなかった
	 */
	public boolean add(InUseFunc targetInUseFunc) {
		// すでに含まれていないか、既に含まれていても期限が切れていれば 次へ
		for (InUseFunc inUseFunc : this.getInUseFuncs()) {
			// Only the first matching entry is checked.
			if (inUseFunc.equals(targetInUseFunc)) {
				if (!inUseFunc.isExpire()) {
					return false;
				} else {
					// Breaking right after the removal ends the for-each loop before the list is
					// iterated again.
					this.getInUseFuncs().remove(inUseFunc);	// 期限切れなので削除して先へ
					break;
				}
			}
		}
	
		// 未だリストに含まれていなければ、 期限時刻の計算
		Calendar cal = Calendar.getInstance();
		// The deadline is set when the entry is added, e.g. a limit of 1000 gives now plus one
		// second.
		cal.add(Calendar.MILLISECOND, targetInUseFunc.getLimit());
		targetInUseFunc.setLimitTime(cal);
		
		// リストに追加
		return this.getInUseFuncs().add(targetInUseFunc);
	}
	
	

	public void setInUseFuncs(List<InUseFunc> inUseFuncs) {
		this.inUseFuncs = inUseFuncs;
	}

	public List<InUseFunc> getInUseFuncs() {
		return inUseFuncs;
	}
	
	
	/**
	 * InUseFunc をリストから削除します。
	 * 
	 * @param inUseFunc
	 */
	public void remove(InUseFunc inUseFunc) {
		// Removes only the first entry equal to the argument.
		for ( InUseFunc func : getInUseFuncs() ) {
			if ( func.equals(inUseFunc) ) {
				getInUseFuncs().remove(func);
				break;
			}
		}
	}
	
}
