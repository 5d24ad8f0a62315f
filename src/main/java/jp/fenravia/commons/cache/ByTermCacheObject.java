package jp.fenravia.commons.cache;

import java.util.Date;

/**
 * 有効期間に基づくキャッシュオブジェクトクラスです。<br>
 * 
 * 
 * @see jp.fenravia.commons.cache.CacheObject
 * 
 */
public class ByTermCacheObject<T> implements CacheObject<T> {
  /**
   * キャッシュした日時です。
   */
  private Date createdTime;
  /**
   * 有効期限の日時です。
   */
  private Date expiredTime;
  /**
   * キャッシュするオブジェクトです。
   */
  private T object;

  /**
   * createdTime is only stored here; expiry is decided by expiredTime alone.
   */
  public ByTermCacheObject() {
  }

  /**
   * 現在時刻が有効期限に達しているかを取得します。
   * 
   * @return 現在時刻が有効期限以降の場合は true を返し、そうでない場合は false を返します。
   */
  public boolean isExpired() {
    // An entry is expired from its expiry time on, so a term of 0 is expired from the start.
    return getExpiredTime().getTime() <= System.currentTimeMillis();
  }

  public T getObject() {
    return object;
  }

  public void setObject(T object) {
    this.object = object;
  }

  public Date getCreatedTime() {
    return createdTime;
  }

  public void setCreatedTime(Date createdTime) {
    this.createdTime = createdTime;
  }

  public Date getExpiredTime() {
    return expiredTime;
  }

  public void setExpiredTime(Date expiredTime) {
    this.expiredTime = expiredTime;
  }

}
