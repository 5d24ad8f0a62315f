/*
 * Caches values in ByUsedCountCacheObject wrappers that count uses against a limit copied from
 * limitCount when each value is put. Callers record uses with addUsedCount and read what is left
 * with getRemainCount. reduce trims the inherited map to getMaxSize() entries, keeping those with
 * the most uses left. Changing limitCount affects only entries put afterwards.
 */
package jp.fenravia.commons.cache;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 使用回数に基づくキャッシュマップクラスです。<br>
 * 
 * 
 * @see jp.fenravia.commons.cache.AbstractCacheMap
 * 
 */
public class ByUsedCountCacheMap<K, V> extends AbstractCacheMap<K, V> {
  /**
   * キャッシュ取得回数の上限です。
   */
  private long limitCount;

  public ByUsedCountCacheMap() {
  }

  /**
   * キーと値を指定して、キャッシュにデータを入れます。<br>
   * 
   * @param rawKey
   *          キャッシュを紐付けたいキーを指定します。
   * @param rawValue
   *          キーに紐付けたいデータを指定します。
   */
  public Object put(Object rawKey, Object rawValue) {
    // A null value is not stored and the existing entry for the key is kept.
    if (rawValue == null) {
      return null;
    }
    // These casts are unchecked because of erasure, so the argument types are not checked here.
    K key = (K) rawKey;
    V value = (V) rawValue;
    ByUsedCountCacheObject<V> cacheObj = new ByUsedCountCacheObject<V>();
    cacheObj.setObject(value);
    // A new put starts the count at zero, also when it replaces an existing key.
    cacheObj.setUsedCount(0);
    cacheObj.setLimitCount(getLimitCount());
    // Returns the previous CacheObject wrapper for the key, not its unwrapped value.
    return getMap().put(key, cacheObj);
  }

  /**
   * キャッシュキーに対して使用回数を追加します。<br>
   * 
   * @param key
   *          キャッシュを紐付けたいキーを指定します。
   * @param n
   *          使用回数として加える値を指定します。
   */
  public void addUsedCount(K key, long n) {
    // Precondition: the key must be mapped, since the looked-up entry is used directly.
    ByUsedCountCacheObject<V> cacheObj = (ByUsedCountCacheObject<V>) getMap().get(key);
    cacheObj.addUsedCount(n);
  }

  /**
   * 現在使用可能な残回数を取得します。<br>
   * 
   * @param key
   *          キャッシュを紐付けたいキーを指定します。
   * @return 残回数を返します。キャッシュオブジェクトが取得できない場合は 0 を返します。
   */
  public long getRemainCount(K key) {
    ByUsedCountCacheObject<V> cacheObj = (ByUsedCountCacheObject<V>) getMap().get(key);
    // A key with no entry reports zero uses left.
    if (cacheObj == null) {
      return 0;
    }
    return cacheObj.getRemainCount();
  }

  public void reduce() {
    // A maxSize of zero or below is treated as no limit.
    if (getMaxSize() <= 0) {
      return;
    }
    if (getMap().size() <= getMaxSize()) {
      return;
    }
    List entryList = Arrays.asList(getMap().entrySet().toArray());
    Collections.sort(entryList, new Comparator() {
      public int compare(Object obj1, Object obj2) {
        Map.Entry<K, ByUsedCountCacheObject<V>> entry1 = (Map.Entry<K, ByUsedCountCacheObject<V>>) obj1;
        Map.Entry<K, ByUsedCountCacheObject<V>> entry2 = (Map.Entry<K, ByUsedCountCacheObject<V>>) obj2;
        // Sorts by uses left, most first: 2 and 7 left compare as 7 - 2 = 5, so the entry with 7
        // goes ahead.
        return (int) (entry2.getValue().getRemainCount() - entry1.getValue().getRemainCount());
      }
    });
    // Entries from index maxSize on have the fewest uses left and are removed.
    for (int i = getMaxSize(); i < entryList.size(); i++) {
      Map.Entry<K, ByUsedCountCacheObject<V>> entry = (Map.Entry<K, ByUsedCountCacheObject<V>>) entryList
          .get(i);
      getMap().remove(entry.getKey());
    }
  }

  public long getLimitCount() {
    return limitCount;
  }

  public void setLimitCount(long limitCount) {
    this.limitCount = limitCount;
  }

}
