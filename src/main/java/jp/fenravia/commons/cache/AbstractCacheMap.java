/*
 * Holds cached values wrapped in CacheObject entries in a map that is supplied through setMap, and
 * drops an entry once its isExpired reports true. get removes an expired entry when it is read,
 * purge sweeps out every expired entry, and clear empties the map. All three work on getMap(),
 * which returns null until setMap is called.
 */
package jp.fenravia.commons.cache;

import java.util.Iterator;
import java.util.Map;

/**
 * キャッシュマップの抽象クラスです。<br>
 * 
 * 
 * @see jp.fenravia.commons.cache.CacheMap
 * 
 */
public abstract class AbstractCacheMap<K, V> implements CacheMap {
  /**
   * キャッシュオブジェクトを保持するマップです。
   */
  private Map<K, CacheObject<V>> map;
  /**
   * キャッシュの最大数です。0 以下は上限なしです。
   */
  private int maxSize;

  public AbstractCacheMap() {
  }

  /**
   * キーに紐付いたキャッシュデータを取得します。<br>
   * 有効期限切れのデータはキャッシュから削除され、null を返します。
   * 
   * @param key
   *          キャッシュのキーを指定します。
   * @return キャッシュされたデータ、存在しない場合は null を返します。
   */
  public V get(Object key) {
    CacheObject<V> cacheObj = getMap().get(key);
    if (cacheObj == null) {
      return null;
    }
    // Removing the entry here means the next get for this key returns null straight away.
    if (cacheObj.isExpired()) {
      getMap().remove(key);
      return null;
    }
    return cacheObj.getObject();
  }

  /**
   * 有効期限切れのキャッシュデータをすべて削除します。<br>
   */
  public void purge() {
    Iterator<Map.Entry<K, CacheObject<V>>> it = getMap().entrySet().iterator();
    while (it.hasNext()) {
      if (it.next().getValue().isExpired()) {
        it.remove();
      }
    }
  }

  /**
   * キャッシュデータをすべて削除します。<br>
   */
  public void clear() {
    getMap().clear();
  }

  public Map<K, CacheObject<V>> getMap() {
    return map;
  }

  @SuppressWarnings("unchecked")
  public void setMap(Map map) {
    this.map = map;
  }

  public int getMaxSize() {
    return maxSize;
  }

  public void setMaxSize(int maxSize) {
    this.maxSize = maxSize;
  }

}
