/*
 * Tests Board's rule checks on a 5x5 board built from initial stone lists: captures, suicide,
 * occupied points, ko, passes, the clock, and counting with dead stones. The board helper places
 * black and then white stones through setInitStoneList, with the unlimited time method unless one
 * is given; timedBoard uses noExtraTime on an empty board. assertRefused expects addMove to throw
 * IllegalMoveException with a given reason, and the tests then check that the board did not
 * change.
 */
package jp.fenravia.igoan.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import jp.fenravia.igoan.timemethod.TimeMethod;
import jp.fenravia.igoan.timemethod.TimeMethodFactory;

import org.junit.Test;

/**
 * The Go rules of Board on a 5x5 board (position = row * 5 + column).
 */
public class BoardTest {

	private static Move move(Turn turn, int position) {
		Move move = new Move();
		move.setTurn(turn);
		move.setPosition(position);
		return move;
	}

	/**
	 * Stones are set as initial stones, not played, so getMoveList starts empty and the move
	 * counts asserted below count only moves played.
	 */
	private static Board board(int[] blacks, int[] whites, TimeMethod timeMethod) {
		Board board = new Board();
		board.setSize(5);
		board.setTimeMethod(timeMethod);
		List<Move> stones = new ArrayList<Move>();
		for (int pos : blacks) {
			stones.add(move(Turn.BLACK, pos));
		}
		for (int pos : whites) {
			stones.add(move(Turn.WHITE, pos));
		}
		board.setInitStoneList(stones);
		return board;
	}

	private static Board board(int[] blacks, int[] whites) throws Exception {
		return board(blacks, whites, TimeMethodFactory.getInstance("unlimited"));
	}

	private static Board timedBoard(int timeLimit) throws Exception {
		TimeMethod timeMethod = TimeMethodFactory.getInstance("noExtraTime");
		timeMethod.setTimeLimit(timeLimit);
		return board(new int[] {}, new int[] {}, timeMethod);
	}

	/**
	 * fail runs inside the try, but its AssertionError is not an IllegalMoveException, so an
	 * accepted move still fails the test.
	 */
	private static void assertRefused(Board board, Move move, IllegalMoveReason reason) {
		try {
			board.addMove(move);
			fail("move accepted: " + move.getTurn() + " " + move.getPosition());
		} catch (IllegalMoveException e) {
			assertEquals(reason, e.getReason());
		}
	}

	@Test
	public void takingTheLastLibertyCapturesTheWholeChain() throws Exception {
		// White 0 and 1 touch black 2 and 5, and 6 is their only empty neighbour, so black at 6
		// captures both.
		Board board = board(new int[] { 2, 5 }, new int[] { 0, 1 });

		board.addMove(move(Turn.BLACK, 6));

		assertEquals(Grid.EMPTY, board.getGrid(0));
		assertEquals(Grid.EMPTY, board.getGrid(1));
		assertEquals(Grid.BLACK_STONE, board.getGrid(6));
		assertEquals(2, board.getPlayerMap().get(Turn.BLACK).getCapturedStones());
		assertEquals(2, board.getCapturedStones(1));
	}

	@Test
	public void suicideIsRefusedAndLeavesThePointEmpty() throws Exception {
		// Black at 0 would touch only white 1 and 5, which both keep other liberties, so it
		// captures nothing and has no liberty of its own.
		Board board = board(new int[] {}, new int[] { 1, 5 });

		assertRefused(board, move(Turn.BLACK, 0), IllegalMoveReason.NO_DAME);

		assertEquals(Grid.EMPTY, board.getGrid(0));
		assertEquals(0, board.getMoveList().size());
	}

	@Test
	public void playingOnAStoneIsRefused() throws Exception {
		Board board = board(new int[] { 12 }, new int[] {});

		assertRefused(board, move(Turn.WHITE, 12), IllegalMoveReason.STONE_EXISTS);
		assertEquals(Grid.BLACK_STONE, board.getGrid(12));
	}

	@Test
	public void koRetakeIsRefusedUntilAMoveElsewhere() throws Exception {
		// . B W . .
		// B W . W .
		// . B W . .
		Board board = board(new int[] { 1, 5, 11 }, new int[] { 2, 6, 8, 12 });
		// Black 7 removes white 6, whose other neighbours 1, 5 and 11 are black. Black 7 is then
		// left with 6 as its only liberty, so the ko point is 6.
		board.addMove(move(Turn.BLACK, 7));
		assertEquals(Grid.EMPTY, board.getGrid(6));
		assertEquals(6, board.getKouPosition());

		assertRefused(board, move(Turn.WHITE, 6), IllegalMoveReason.KOU);
		assertEquals(Grid.EMPTY, board.getGrid(6));
		assertEquals(Grid.BLACK_STONE, board.getGrid(7));

		// One move each elsewhere lifts the ko, so white's retake at 6 now captures black 7. The
		// move list holds 4 moves because the refused one was not recorded.
		board.addMove(move(Turn.WHITE, 20));
		board.addMove(move(Turn.BLACK, 24));
		board.addMove(move(Turn.WHITE, 6));

		assertEquals(Grid.EMPTY, board.getGrid(7));
		assertEquals(1, board.getPlayerMap().get(Turn.WHITE).getCapturedStones());
		assertEquals(4, board.getMoveList().size());
	}

	@Test
	public void passIsRecordedAndChargedWithoutPlacingAStone() throws Exception {
		Board board = timedBoard(600);
		// Position -1 is a pass: black's 600 drops by its 30 to 570, white's clock is untouched,
		// and every point stays empty.
		Move pass = move(Turn.BLACK, -1);
		pass.setElapsed(30);

		board.addMove(pass);

		assertEquals(1, board.getMoveList().size());
		assertEquals(570, board.getPlayerMap().get(Turn.BLACK).getRemainTimeLimit());
		assertEquals(600, board.getPlayerMap().get(Turn.WHITE).getRemainTimeLimit());
		for (int pos = 0; pos < 25; pos++) {
			assertEquals(Grid.EMPTY, board.getGrid(pos));
		}
	}

	@Test
	public void moveAfterTimeRunsOutIsRefusedAndTheClockRebuilt() throws Exception {
		// The limit of 60 with 20 used leaves 40, and the next move's 45 overruns it. The move is
		// refused, and black's remaining time afterwards is still 40.
		Board board = timedBoard(60);
		Move first = move(Turn.BLACK, 0);
		first.setElapsed(20);
		board.addMove(first);
		Move late = move(Turn.BLACK, 1);
		late.setElapsed(45);

		assertRefused(board, late, IllegalMoveReason.TIMEOUT);

		assertEquals(Grid.EMPTY, board.getGrid(1));
		assertEquals(40, board.getPlayerMap().get(Turn.BLACK).getRemainTimeLimit());
	}

	@Test
	public void deadStonesMarkedInsideAnAreaCountAsItsTerritory() throws Exception {
		// . . B W .
		// . W B W .   black wall in column 2, white wall in column 3,
		// W . B W .   white stones at 6 and 10 inside black's area
		// . . B W .
		// . . B W .
		Board board = board(new int[] { 2, 7, 12, 17, 22 },
				new int[] { 3, 8, 13, 18, 23, 6, 10 });
		// Before marking, the empty points left of the black wall touch white stones 6 and 10, so
		// black has no territory. Column 4, bounded only by the white wall, gives white 5.
		board.updateTerritoryCount();
		assertEquals(0, board.getPlayerMap().get(Turn.BLACK).getTerritoryCount());
		assertEquals(5, board.getPlayerMap().get(Turn.WHITE).getTerritoryCount());

		// both white stones reach each other through empty points, so both die together
		assertEquals(2, board.markDeadStones(6, true));
		board.updateDeadStoneCount();

		assertEquals(Grid.WHITE_DEAD_STONE, board.getGrid(10));
		// Once 6 and 10 are dead, black's territory is all 10 points of columns 0 and 1. White
		// keeps 5 territory, but its score is 3, two less, as many as its dead stones.
		assertEquals(10, board.getPlayerMap().get(Turn.BLACK).getTerritoryCount());
		assertEquals(5, board.getPlayerMap().get(Turn.WHITE).getTerritoryCount());
		assertEquals(10, board.getScore(Turn.BLACK));
		assertEquals(3, board.getScore(Turn.WHITE));
	}

	@Test(expected = IllegalArgumentException.class)
	public void markingAnEmptyPointDeadIsRefused() throws Exception {
		// Point 0 is empty, so marking it dead throws IllegalArgumentException, which the expected
		// attribute of the test accepts.
		board(new int[] { 2 }, new int[] {}).markDeadStones(0, true);
	}
}
