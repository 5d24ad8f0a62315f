package jp.fenravia.igoan.handistone;

import java.util.List;

import jp.fenravia.igoan.board.Move;

/**
 * 置き石
 */
public interface HandiStone {

    /**
     * 段級位差から置き石のリストを取得する
     *
     * @param rankDiff 段級位差
     * @return List<Move> 置き石リスト
     */
    List<Move> getHandiStoneListByRankDiff(int rankDiff);

    /**
     * 置き石数から置き石のリストを取得する
     *
     * @param handiStoneNum 置き石数
     * @return List 置き石リスト
     */
    List<Move> getHandiStoneListByNum(int handiStoneNum);

    /**
     * 置き石数の計算
     *
     * @return int 置き石数
     */
    int getHandiStoneNum(int rankDiff);
}
