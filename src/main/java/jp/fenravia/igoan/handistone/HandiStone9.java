/*
 * Builds a fixed table of nine black handicap stones for a 9-line board and picks stones from it
 * by count or by rank difference. getHandiStoneListByRankDiff passes getHandiStoneNum's count, one
 * stone per five ranks, to getHandiStoneListByNum, which selects table entries by index. The
 * selection relies on the order: indices 0–3 are the star points, 4–7 the side points, 8 the
 * center. The table is a public static list shared by every caller.
 */
package jp.fenravia.igoan.handistone;

import java.util.ArrayList;
import java.util.List;

import jp.fenravia.igoan.board.Move;
import jp.fenravia.igoan.board.Turn;

/**
 * Handicap for 非公式 9路盤
 * 5ランク毎に1つ置き石する
 */
public class HandiStone9 extends AbstractHandiStone {

    /*
     * 5ランク毎に置き石
     */
    public static final int RANKS_PER_STONE = 5;
    /*
     * 置き石の最大数
     */
    public static final int MAX_STONES = 9;

    /**
     * 9 路盤用の置き石リスト
     */
    public static List<Move> HANDI_STONE_LIST;
    static {

        final int size = 9;
        HANDI_STONE_LIST = new ArrayList<Move>();
        Move handiStone;

        // 星

        handiStone = new Move();
        handiStone.setTurn(Turn.BLACK);
        // Each position is a multiple of size plus an offset; here 2*9+6 = 24.
        handiStone.setPosition(2*size+6);
        HANDI_STONE_LIST.add(handiStone);

        handiStone = new Move();
        handiStone.setTurn(Turn.BLACK);
        handiStone.setPosition(6*size+2);
        HANDI_STONE_LIST.add(handiStone);

        handiStone = new Move();
        handiStone.setTurn(Turn.BLACK);
        handiStone.setPosition(6*size+6);
        HANDI_STONE_LIST.add(handiStone);

        handiStone = new Move();
        handiStone.setTurn(Turn.BLACK);
        handiStone.setPosition(2*size+2);
        HANDI_STONE_LIST.add(handiStone);

        // 辺

        handiStone = new Move();
        handiStone.setTurn(Turn.BLACK);
        handiStone.setPosition(4*size+6);
        HANDI_STONE_LIST.add(handiStone);

        handiStone = new Move();
        handiStone.setTurn(Turn.BLACK);
        handiStone.setPosition(4*size+2);
        HANDI_STONE_LIST.add(handiStone);

        handiStone = new Move();
        handiStone.setTurn(Turn.BLACK);
        handiStone.setPosition(2*size+4);
        HANDI_STONE_LIST.add(handiStone);

        handiStone = new Move();
        handiStone.setTurn(Turn.BLACK);
        handiStone.setPosition(6*size+4);
        HANDI_STONE_LIST.add(handiStone);

        // 中央

        handiStone = new Move();
        handiStone.setTurn(Turn.BLACK);
        handiStone.setPosition(4*size+4);
        HANDI_STONE_LIST.add(handiStone);

    }

    /* (非 Javadoc)
     * @see jp.fenravia.igoan.handistone.HandiStone#getHandiStoneListByRankDiff(int)
     */
    @Override
    public List<Move> getHandiStoneListByRankDiff(int rankDiff) {
        return getHandiStoneListByNum(getHandiStoneNum(rankDiff));
    }

    /* (非 Javadoc)
     * @see jp.fenravia.igoan.handistone.HandiStone#getHandiStoneListByNum(int)
     */
    @Override
    public List<Move> getHandiStoneListByNum(int handiStones) {

        // Clamps to 0..MAX_STONES; MAX_STONES equals the table's nine entries, so every index read
        // below stays inside the table.
        handiStones = limitHandiStoneNum(handiStones, MAX_STONES);

        // A new list per call, but holding the same Move objects as HANDI_STONE_LIST, so changing
        // a returned Move changes the shared table.
        List<Move> handiStoneList = new ArrayList<Move>();

        if (2 <= handiStones && handiStones <= 4) {
            // 2 つ以上 4 つまでは、星に順番どおり置く
            for (int i = 0; i < handiStones; i++) {
                // For 2–4 stones the first entries are taken in order, e.g. 3 gives indices 0, 1
                // and 2.
                handiStoneList.add(HANDI_STONE_LIST.get(i));
            }
            return handiStoneList;
        } else if (5 <= handiStones) {
            // 5個以上の奇数では、最後の1つを中央に置く
            if (handiStones % 2 == 1) {
                // Odd counts take the first n-1 entries and then the center; e.g. 5 gives indices
                // 0–3 plus 8, and 9 gives 0–8.
                for (int i = 0; i < handiStones - 1; i++) {
                    handiStoneList.add(HANDI_STONE_LIST.get(i));
                }
                // The center is read as the last table entry, so it has to remain last.
                handiStoneList.add(HANDI_STONE_LIST.get(HANDI_STONE_LIST.size() - 1));
                return handiStoneList;
            } else {
                // 偶数のときは順番どおり
                for (int i = 0; i < handiStones; i++) {
                    // Even counts of 6 or 8 take entries 0..n-1, without the center.
                    handiStoneList.add(HANDI_STONE_LIST.get(i));
                }
                return handiStoneList;
            }
        } else {
            // Reached only for 0 or 1 after clamping, so one requested stone yields an empty list.
            return handiStoneList;
        }
    }

    /* (非 Javadoc)
     * @see jp.fenravia.igoan.handistone.HandiStone#getHandiStoneNum(int)
     */
    @Override
    public int getHandiStoneNum(int rankDiff) {

        if (rankDiff < 0) {
            // A negative difference counts like a positive one, e.g. -6 acts as 6;
            // Math.abs(Integer.MIN_VALUE) stays negative, so that input falls to 0 stones below.
            rankDiff = Math.abs(rankDiff);
        }

        int stones = 0;
        if (rankDiff > 0) {
            // One stone per started block of five ranks: 1–5 give 1, 6 gives (5/5)+1 = 2, 11 gives
            // 3, 41 gives 9.
            stones = ((rankDiff - 1) / RANKS_PER_STONE) + 1;
        }

        // Caps at MAX_STONES; e.g. a difference of 46 gives (45/5)+1 = 10, reduced to 9.
        return limitHandiStoneNum(stones, MAX_STONES);
    }
}
