package jp.fenravia.commons.cache;

/**
 * キャッシュオブジェクト Interface です。<br>
 * 
 * 
 * @see jp.fenravia.commons.cache.AbstractCacheMap
 * 
 */
public interface CacheObject<T> {
  /**
   * 有効期限切れかどうかを取得します。<br>
   * 
   * @return 有効期限切れの場合には true を返し、キャッシュが有効である場合には false を返します。
   */
  public boolean isExpired();

  /**
   * キャッシュされたオブジェクトを返します。<br>
   * 
   * @return キャッシュされた Object です。
   */
  public T getObject();

  /**
   * キャッシュするオブジェクトをセットします。<br>
   * 
   * @param object
   *          キャッシュするオブジェクトをセットします。
   */
  public void setObject(T object);
}
