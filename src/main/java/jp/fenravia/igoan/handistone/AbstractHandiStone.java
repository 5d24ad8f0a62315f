/*
 * Base for the handicap-stone classes, supplying limitHandiStoneNum, which clamps a requested
 * count into 0..max; for example -2 gives 0, and 12 with max 9 gives 9.
 */
package jp.fenravia.igoan.handistone;

/**
 * 置き石実装抽象クラス
 */
public abstract class AbstractHandiStone implements HandiStone {

    /**
     * 「置き石の数の上限」「0未満」「上限を越える」を調整した置き石数を返却
     */
    protected int limitHandiStoneNum(int handiStoneNum, int maxHandiStoneNum) {
        if (handiStoneNum < 0) {
            return 0;
        } else if (maxHandiStoneNum < handiStoneNum) {
            return maxHandiStoneNum;
        } else {
            return handiStoneNum;
        }
    }
}
