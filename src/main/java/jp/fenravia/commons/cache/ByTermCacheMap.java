/*
 * Stores each value in a ByTermCacheObject that records its creation time and an expiry time of
 * creation plus term, inside the map inherited from AbstractCacheMap. put wraps the value, reduce
 * trims the map to getMaxSize() entries by keeping the newest, and the two getters read the stored
 * dates back for a key. The term is read when put runs, so setTerm changes only entries put after
 * it.
 */
package jp.fenravia.commons.cache;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 有効期限に基づくキャッシュマップクラスです。<br>
 * 
 * 
 * @see jp.fenravia.commons.cache.AbstractCacheMap
 * 
 */
public class ByTermCacheMap<K, V> extends AbstractCacheMap<K, V> {
  /**
   * キャッシュの有効期限 (ミリ秒) です。
   */
  private long term;

  public ByTermCacheMap() {
  }

  /**
   * maxSize に指定された数だけキャッシュを残し、それ以降のデータを削除します。<br>
   * 作成日時の新しいものが優先的に残されます。
   */
  public void reduce() {
    // A maxSize of zero or below is treated as no limit, so nothing is removed.
    if (getMaxSize() <= 0) {
      return;
    }
    if (getMap().size() <= getMaxSize()) {
      return;
    }
    // Copies the entries into a list so the sort does not touch the map and removing keys below
    // does not disturb any iteration over it.
    List entryList = Arrays.asList(getMap().entrySet().toArray());
    Collections.sort(entryList, new Comparator() {
      public int compare(Object obj1, Object obj2) {
        Map.Entry<K, ByTermCacheObject<V>> entry1 = (Map.Entry<K, ByTermCacheObject<V>>) obj1;
        Map.Entry<K, ByTermCacheObject<V>> entry2 = (Map.Entry<K, ByTermCacheObject<V>>) obj2;
        // The arguments are swapped to sort newest first: entries created at 1000 and 2000 ms
        // compare as 2000 against 1000, so 2000 goes ahead.
        return Long.compare(entry2.getValue().getCreatedTime().getTime(), entry1.getValue()
            .getCreatedTime().getTime());
      }
    });
    // Indexes from maxSize on hold the oldest entries; with maxSize 3 and 5 entries, indexes 3 and
    // 4 are removed.
    for (int i = getMaxSize(); i < entryList.size(); i++) {
      Map.Entry<K, ByTermCacheObject<V>> entry = (Map.Entry<K, ByTermCacheObject<V>>) entryList
          .get(i);
      getMap().remove(entry.getKey());
    }
  }

  /**
   * キーと値を指定して、キャッシュにデータを入れます。<br>
   * 
   * @param key
   *          キャッシュを紐付けたいキーを指定します。
   * @param value
   *          キーに紐付けたいデータを指定します。
   */
  public V put(K key, V value) {
    // A null value is not stored, and any existing entry for the key stays as it is.
    if (value == null) {
      return null;
    }
    ByTermCacheObject<V> cacheObj = new ByTermCacheObject<V>();
    // One clock reading feeds both dates, so expiry is exactly term ms after creation; now 1000
    // and term 500 give expiry 1500.
    long now = System.currentTimeMillis();
    cacheObj.setObject(value);
    cacheObj.setCreatedTime(new Date(now));
    cacheObj.setExpiredTime(new Date(now + term));
    // Replaces any earlier entry for the key and returns that entry's unwrapped value.
    CacheObject<V> old = getMap().put(key, cacheObj);
    if (old != null) {
      return old.getObject();
    }
    return null;
  }

  /**
   * 指定したキャッシュキーの生成日時を取得します。<br>
   * 
   * @param key
   *          キャッシュを紐付けたいキーを指定します。
   * @return 生成日時を返します。
   */
  public Date getCreateTime(K key) {
    CacheObject<V> cacheObj = getMap().get(key);
    // Absent keys and entries of other CacheObject types both give null.
    if (cacheObj != null && cacheObj instanceof ByTermCacheObject) {
      ByTermCacheObject<V> byTermCacheObj = (ByTermCacheObject<V>) cacheObj;
      return byTermCacheObj.getCreatedTime();
    }
    return null;
  }

  /**
   * 指定したキャッシュキーの有効期限を取得します。<br>
   * 
   * @param key
   *          キャッシュを紐付けたいキーを指定します。
   * @return 有効期限を返します。
   */
  public Date getExpiredTime(K key) {
    CacheObject<V> cacheObj = getMap().get(key);
    if (cacheObj != null && cacheObj instanceof ByTermCacheObject) {
      ByTermCacheObject<V> byTermCacheObj = (ByTermCacheObject<V>) cacheObj;
      return byTermCacheObj.getExpiredTime();
    }
    return null;
  }

  public long getTerm() {
    return term;
  }

  public void setTerm(long term) {
    this.term = term;
  }

}
