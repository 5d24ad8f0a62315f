package jp.fenravia.commons.cache;

/**
 * キャッシュマップ Interface です。<br>
 * 
 * 
 * @see jp.fenravia.commons.cache.AbstractCacheMap
 * 
 */
public interface CacheMap {
  /**
   * キャッシュデータを削減します。<br>
   */
  public void reduce();
}
