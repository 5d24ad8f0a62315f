/*
 * Checks, through TimeMethodFactory, how each named time method charges a move's elapsed seconds
 * to a player's remaining main time, period count and period time, and when isTimeout turns true.
 * Each test builds a method, sets up a black Player with initPlayer, then feeds moves to
 * updateRemainTime, or a whole record to setRemainTime, and checks the three remaining values.
 */
package jp.fenravia.igoan.timemethod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import jp.fenravia.igoan.board.Move;
import jp.fenravia.igoan.board.Player;
import jp.fenravia.igoan.board.Turn;

import org.junit.Test;

/**
 * 持ち時間方式ごとの着手後の残り時間（TimeMethodFactory から作成）
 */
public class TimeMethodTest {

	/**
	 * Sets the limits before any player is set up, so that initPlayer starts from them; the name
	 * must be one the factory knows, since unknown names give null, as unknownNameGivesNoMethod
	 * shows.
	 */
	private static TimeMethod method(String name, int timeLimit, int extraFreq, int extraTime)
			throws Exception {
		TimeMethod method = TimeMethodFactory.getInstance(name);
		method.setTimeLimit(timeLimit);
		method.setExtraFreq(extraFreq);
		method.setExtraTime(extraTime);
		return method;
	}

	private static Player black(TimeMethod method) {
		Player player = new Player();
		player.setTurn(Turn.BLACK);
		method.initPlayer(player);
		return player;
	}

	/**
	 * Only turn and elapsed are set; the tests below expect the seconds to be charged to the
	 * player of that turn alone.
	 */
	private static Move move(Turn turn, int elapsed) {
		Move move = new Move();
		move.setTurn(turn);
		move.setElapsed(elapsed);
		return move;
	}

	private static void assertRemain(Player player, int timeLimit, int extraFreq, int extraTime) {
		assertEquals("remain time limit", timeLimit, player.getRemainTimeLimit());
		assertEquals("remain extra freq", extraFreq, player.getRemainExtraFreq());
		assertEquals("remain extra time", extraTime, player.getRemainExtraTime());
	}

	@Test
	public void unknownNameGivesNoMethod() throws Exception {
		assertNull(TimeMethodFactory.getInstance("hourglass"));
		assertNull(TimeMethodFactory.getInstance(null));
	}

	@Test
	public void noExtraTimeChargesOwnMovesFromLimitPlusHandiTimeDownToZero() throws Exception {
		TimeMethod method = method("noExtraTime", 600, 0, 0);
		Player player = new Player();
		player.setTurn(Turn.BLACK);
		// Handicap time adds to the main time: 600 + 60 = 660, so black's 100 s leaves 560, and
		// the white move changes nothing.
		player.setHandiTime(60);
		method.initPlayer(player);

		method.updateRemainTime(player, move(Turn.BLACK, 100));
		method.updateRemainTime(player, move(Turn.WHITE, 100));
		assertEquals(560, player.getRemainTimeLimit());
		assertFalse(method.isTimeout(player));

		// 600 s against the 560 left takes the main time to 0 rather than below, and that is what
		// isTimeout reports.
		method.updateRemainTime(player, move(Turn.BLACK, 600));
		assertEquals(0, player.getRemainTimeLimit());
		assertTrue(method.isTimeout(player));
	}

	@Test
	public void extraCountSpendsPeriodsAfterTheMainTime() throws Exception {
		TimeMethod method = method("extraCount", 60, 3, 30);
		Player player = black(method);

		// 10 s into the first of three 30 s periods
		method.updateRemainTime(player, move(Turn.BLACK, 70));
		assertRemain(player, 0, 2, 20);
		assertFalse(method.isTimeout(player));

		// The 20 s left in the current period plus two more of 30 s make 80 s, so a 100 s move
		// uses up every period.
		method.updateRemainTime(player, move(Turn.BLACK, 100));
		assertRemain(player, 0, 0, 0);
		assertTrue(method.isTimeout(player));
	}

	@Test
	public void canadianRefillsThePeriodAfterItsMoves() throws Exception {
		TimeMethod method = method("canadian", 60, 5, 300);
		Player player = black(method);

		// rebuilt from the record: the move that overran the main time is the first of the
		// period's five moves, and the white move is not charged
		method.setRemainTime(player, Arrays.asList(move(Turn.BLACK, 70), move(Turn.WHITE, 50),
				move(Turn.BLACK, 10), move(Turn.BLACK, 10), move(Turn.BLACK, 10)));
		assertRemain(player, 0, 1, 260);

		// The fifth black move in the period, with 40 s of 300 used, refills the count to 5 and
		// the time to 300.
		method.updateRemainTime(player, move(Turn.BLACK, 10));
		assertRemain(player, 0, 5, 300);

		// 301 s is one second more than a whole refilled period.
		method.updateRemainTime(player, move(Turn.BLACK, 301));
		assertTrue(method.isTimeout(player));
	}

	@Test
	public void nhkRenewsTheMainTimeEachMoveAndSpendsWholeMinutes() throws Exception {
		TimeMethod method = method("nhk", 30, 10, 60);
		Player player = black(method);

		// 90 s over the 30 s per move: 8 minutes left plus 30 s of the current one
		method.updateRemainTime(player, move(Turn.BLACK, 120));
		assertRemain(player, 0, 8, 30);

		// The 30 s main time is renewed for this move: 30 - 20 = 10, and no minute is spent.
		method.updateRemainTime(player, move(Turn.BLACK, 20));
		assertEquals(10, player.getRemainTimeLimit());
		assertEquals(8, player.getRemainExtraFreq());

		// This is the renewed 30 s plus the 8 remaining minutes, with one second more.
		method.updateRemainTime(player, move(Turn.BLACK, 30 + 8 * 60 + 1));
		assertRemain(player, 0, 0, 0);
		assertTrue(method.isTimeout(player));
	}

	@Test
	public void unlimitedNeverTimesOut() throws Exception {
		TimeMethod method = method("unlimited", 0, 0, 0);
		Player player = black(method);

		method.updateRemainTime(player, move(Turn.BLACK, 100000));

		assertRemain(player, 0, 0, 0);
		assertFalse(method.isTimeout(player));
	}
}
