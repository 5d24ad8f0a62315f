/*
 * Holds one cached value with a use count and a limit. isExpired is true once usedCount reaches
 * limitCount, and getRemainCount returns the gap between the two.
 */
package jp.fenravia.commons.cache;

/**
 * 使用回数に基づくキャッシュオブジェクトクラスです。<br>
 * 
 * 
 * @see jp.fenravia.commons.cache.CacheObject
 * 
 */
public class ByUsedCountCacheObject<T> implements CacheObject<T> {
  /**
   * キャッシュ取得回数の上限です。
   */
  private long limitCount;
  /**
   * 使用回数です。
   */
  private long usedCount;
  /**
   * キャッシュするオブジェクトです。
   */
  private T object;

  public ByUsedCountCacheObject() {
  }

  /**
   * 使用回数がキャッシュ取得回数の上限に達しているかを取得します。
   * 
   * @return 使用回数が上限に達している場合は true を返し、そうでない場合は false を返します。
   */
  public boolean isExpired() {
    // With limit 3, used 2 is live and used 3 or more is expired; a limit of 0 is expired at once.
    return getLimitCount() <= getUsedCount();
  }

  public void addUsedCount(long n) {
    setUsedCount(getUsedCount() + n);
  }

  public long getRemainCount() {
    // Goes negative once uses pass the limit: limit 3 and used 5 give -2.
    return getLimitCount() - getUsedCount();
  }

  public T getObject() {
    return object;
  }

  public void setObject(T object) {
    this.object = object;
  }

  public long getLimitCount() {
    return limitCount;
  }

  public void setLimitCount(long limitCount) {
    this.limitCount = limitCount;
  }

  public long getUsedCount() {
    return usedCount;
  }

  public void setUsedCount(long usedCount) {
    this.usedCount = usedCount;
  }

}
