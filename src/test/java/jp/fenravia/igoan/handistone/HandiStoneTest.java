/*
 * Checks handicap stones read from Board.handiStoneMap for each board size. Positions are indexes
 * row * size + col, and a helper turns the returned moves into positions while asserting each
 * stone is black. Nine stones fill the 3x3 grid of star lines, and smaller counts take corners and
 * then the centre or the sides in a fixed order. Counts up to 1 give nothing, counts above 9 give
 * 9, and a rank difference turns into a stone count by a step that depends on board size.
 */
package jp.fenravia.igoan.handistone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.fenravia.igoan.board.Board;
import jp.fenravia.igoan.board.Grid;
import jp.fenravia.igoan.board.Move;
import jp.fenravia.igoan.board.Turn;

import org.junit.Test;

/**
 * 盤サイズごとの置き石（Board.handiStoneMap から引く HandiStone）
 */
public class HandiStoneTest {

    /**
     * Keeps the order of the moves, so tests can compare lists as well as sets.
     */
    private static List<Integer> positions(List<Move> stones) {
        List<Integer> positions = new ArrayList<Integer>();
        for (Move stone : stones) {
            assertEquals(Turn.BLACK, stone.getTurn());
            positions.add(stone.getPosition());
        }
        return positions;
    }

    /** 隅の星 near/far と中央 mid の 3x3 の交点 */
    private static Set<Integer> starPoints(int size, int near, int mid, int far) {
        Set<Integer> points = new HashSet<Integer>();
        for (int row : new int[] { near, mid, far }) {
            for (int col : new int[] { near, mid, far }) {
                points.add(row * size + col);
            }
        }
        return points;
    }

    @Test
    public void nineStonesCoverTheStarPointsOfEachBoardSize() {
        // Each row is size, near star line, centre line and far star line; on 19 the corner point
        // at 3,3 is 3 * 19 + 3 = 60.
        int[][] sizes = { { 9, 2, 4, 6 }, { 13, 3, 6, 9 }, { 19, 3, 9, 15 }, { 21, 3, 10, 17 } };
        for (int[] s : sizes) {
            List<Move> stones = Board.handiStoneMap.get(s[0]).getHandiStoneListByNum(9);
            assertEquals("size " + s[0], starPoints(s[0], s[1], s[2], s[3]),
                    new HashSet<Integer>(positions(stones)));
        }
    }

    @Test
    public void oddCountsAddTheCentreAndEvenCountsTheSides() {
        HandiStone handiStone = Board.handiStoneMap.get(19);
        // The corners in their expected order: 72, 288, 300, 60.
        List<Integer> corners = Arrays.asList(3 * 19 + 15, 15 * 19 + 3, 15 * 19 + 15, 3 * 19 + 3);

        // Three stones are the first three corners, without the centre.
        assertEquals(corners.subList(0, 3), positions(handiStone.getHandiStoneListByNum(3)));

        List<Integer> five = new ArrayList<Integer>(corners);
        five.add(9 * 19 + 9);
        // Five adds the centre, 9 * 19 + 9 = 180, after the four corners.
        assertEquals(five, positions(handiStone.getHandiStoneListByNum(5)));

        List<Integer> six = new ArrayList<Integer>(corners);
        // Six adds the two side points of the middle row, 186 and 174, instead of the centre.
        six.addAll(Arrays.asList(9 * 19 + 15, 9 * 19 + 3));
        assertEquals(six, positions(handiStone.getHandiStoneListByNum(6)));
    }

    @Test
    public void oneOrLessPlacesNothingAndTheCountIsCappedAtNine() {
        HandiStone handiStone = Board.handiStoneMap.get(13);

        assertTrue(handiStone.getHandiStoneListByNum(1).isEmpty());
        assertTrue(handiStone.getHandiStoneListByNum(-3).isEmpty());
        assertEquals(9, handiStone.getHandiStoneListByNum(12).size());
    }

    @Test
    public void rankDifferencePerStoneDependsOnBoardSize() {
        // 9 路: 5 段級差ごと、13 路: 3 段級差ごと、19/21 路: 1 段級差ごとに 1 子、符号は無視
        assertEquals(2, Board.handiStoneMap.get(9).getHandiStoneNum(-6));
        assertEquals(1, Board.handiStoneMap.get(9).getHandiStoneNum(5));
        assertEquals(2, Board.handiStoneMap.get(13).getHandiStoneNum(4));
        assertEquals(4, Board.handiStoneMap.get(19).getHandiStoneNum(4));
        // 30 on 21 would exceed nine stones and is capped at 9.
        assertEquals(9, Board.handiStoneMap.get(21).getHandiStoneNum(30));
        assertEquals(0, Board.handiStoneMap.get(19).getHandiStoneNum(0));
    }

    @Test
    public void boardPlacesTheStonesForItsSizeOnly() {
        Board board = new Board();
        board.setSize(19);
        // A difference of 5 on 19 gives five stones: the four corners and the centre.
        board.setHandiStonesByRankDiff(5);

        assertEquals(5, board.getInitStoneList().size());
        assertEquals(Grid.BLACK_STONE, board.getGrid(9 * 19 + 9));
        assertEquals(Grid.BLACK_STONE, board.getGrid(3 * 19 + 3));

        Board odd = new Board();
        odd.setSize(7);
        // A size 7 board is expected to get no stones at all, neither from setHandiStones nor for
        // a count of 10.
        odd.setHandiStones(4);
        assertEquals(0, odd.getHandiStones(10));
        assertTrue(odd.getInitStoneList().isEmpty());
    }
}
