package jp.fenravia.igoan.client.v3.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * A timer set forgets an element that is taken out before it expires.
 */
public class TimerHashSetTest {

	@Test
	public void removedOrClearedElementsAreNoLongerContained() {
		TimerHashSet<String> set = new TimerHashSet<String>();
		set.add("a");
		set.add("b");
		assertTrue(set.contains("a"));

		set.remove("a");
		assertFalse(set.contains("a"));
		assertTrue(set.contains("b"));

		set.clear();
		assertFalse(set.contains("b"));
	}
}
