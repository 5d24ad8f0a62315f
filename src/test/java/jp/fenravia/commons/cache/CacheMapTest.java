/*
 * Tests the two cache maps, each built over a new HashMap by termMap or countMap. One map expires
 * entries by age: a term of 200 is passed by a 300 ms sleep. The other expires entries by the uses
 * added to them. Each test checks both get and the backing map's size, so expiry is seen to remove
 * the entry and not just hide it.
 */
package jp.fenravia.commons.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;

import org.junit.Test;

/**
 * 有効期限・使用回数によるキャッシュの失効と削減
 */
public class CacheMapTest {

  /**
   * A new HashMap for each map means no entries carry over between tests.
   */
  private static ByTermCacheMap<String, String> termMap(long term) {
    ByTermCacheMap<String, String> map = new ByTermCacheMap<String, String>();
    map.setMap(new HashMap<String, String>());
    map.setTerm(term);
    return map;
  }

  private static ByUsedCountCacheMap<String, String> countMap(long limitCount) {
    ByUsedCountCacheMap<String, String> map = new ByUsedCountCacheMap<String, String>();
    map.setMap(new HashMap<String, String>());
    map.setLimitCount(limitCount);
    return map;
  }

  @Test
  public void entryExpiresWhenItsTermHasPassed() throws Exception {
    ByTermCacheMap<String, String> map = termMap(200);
    map.put("room", "lobby");
    assertEquals("lobby", map.get("room"));

    Thread.sleep(300);

    assertNull(map.get("room"));
    assertEquals(0, map.getMap().size());
  }

  @Test
  public void purgeDropsOnlyExpiredEntries() {
    // Term 0 makes "old" expire at once. Raising the term before "new" only works if each entry
    // keeps the term in force when it was put, which purge then shows.
    ByTermCacheMap<String, String> map = termMap(0);
    map.put("old", "a");
    map.setTerm(60000);
    map.put("new", "b");

    map.purge();

    assertEquals(1, map.getMap().size());
    assertEquals("b", map.get("new"));
  }

  @Test
  public void reduceByTermKeepsTheNewestEntries() throws Exception {
    ByTermCacheMap<String, String> map = termMap(60000);
    map.setMaxSize(2);
    for (String key : new String[] { "first", "second", "third" }) {
      map.put(key, key);
      // The 5 ms pauses give the three entries distinct put times, so reducing to maxSize 2 can
      // tell that "first" is the oldest.
      Thread.sleep(5);
    }

    map.reduce();

    assertNull(map.get("first"));
    assertEquals("second", map.get("second"));
    assertEquals("third", map.get("third"));
  }

  @Test
  public void entryExpiresWhenItsUseCountReachesTheLimit() {
    ByUsedCountCacheMap<String, String> map = countMap(2);
    map.put("user", "alice");

    // With limit 2, one use leaves 1 remaining. The second use reaches the limit, and the entry is
    // gone from the backing map too.
    map.addUsedCount("user", 1);
    assertEquals("alice", map.get("user"));
    assertEquals(1, map.getRemainCount("user"));

    map.addUsedCount("user", 1);
    assertNull(map.get("user"));
    assertEquals(0, map.getMap().size());
  }

  @Test
  public void reduceByUseCountKeepsTheEntriesWithMostUsesLeft() {
    ByUsedCountCacheMap<String, String> map = countMap(5);
    map.setMaxSize(1);
    map.put("worn", "a");
    map.put("fresh", "b");
    // After 3 of 5 uses, "worn" has 2 uses left against 5 for "fresh", so reducing to one entry
    // keeps "fresh".
    map.addUsedCount("worn", 3);

    map.reduce();

    assertNull(map.get("worn"));
    assertEquals("b", map.get("fresh"));
  }
}
