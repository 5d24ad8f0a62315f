/*
 * Orders game branches by move number and then by branch number, both ascending, and returns 0
 * only when both numbers are equal.
 */
package jp.fenravia.igoan.client.domain;

import java.util.Comparator;

/** 分岐の比較クラス（手数、分岐番号の順） */
public class BranchListComp implements Comparator<GameBranch> {

	/** {@inheritDoc} */
	public int compare(GameBranch arg0, GameBranch arg1) {

		if (arg0.getMoveNum() < arg1.getMoveNum()) {
			return -1;
		}
		if (arg1.getMoveNum() < arg0.getMoveNum()) {
			return 1;
		}
		if (arg0.getBranchNum() < arg1.getBranchNum()) {
			return -1;
		}
		if (arg1.getBranchNum() < arg0.getBranchNum()) {
			return 1;
		}
		return 0;
	}
}
