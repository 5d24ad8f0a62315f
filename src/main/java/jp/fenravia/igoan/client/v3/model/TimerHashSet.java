/*
 * A HashSet in which each element gets a deadline of limit milliseconds after it is added. The run
 * loop, which must run on its own thread, drops each element once its deadline passes. add, remove
 * and clear keep a parallel map of deadlines in step with the set, and contains consults only that
 * map. The loop waits on the set's monitor and is woken by add.
 */
package jp.fenravia.igoan.client.v3.model;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * 設定された時間がすぎるごとに自動的に削除される HashSet です。
 *
 * @param <E>
 */
public class TimerHashSet<E> extends HashSet<E> implements Runnable {

	private static final Logger log = LoggerFactory.getLogger(TimerHashSet.class);
	
	/**
	 * With the default limit of 1000 ms, the sweep waits limit/WAIT_COUNT = 100 ms between passes.
	 */
	private static final int DEFAULT_LIMIT_TIME = 1000;
	private static final int WAIT_COUNT = 10;
	
	private int limit;
	
	private Map<E, Calendar> limitTimeMap;
	
	public TimerHashSet(int initialCapacity) {
		super(initialCapacity);
		this.init();
	}

	/**
	 * 設定省略した場合は 1秒 とします。
	 */
	public TimerHashSet() {
		this.init();
	}
	
	/**
	 * Interrupts are swallowed, so the run loop carries on after one.
	 */
	private synchronized void sleep() {
		try {
			wait();
		} catch (InterruptedException e) {
		}
	}
	
	private synchronized void sleep(int interval) {
		try {
			wait(interval);
		} catch (InterruptedException e) {
		}
	}
	
	private synchronized void wakeUp() {
		notifyAll();
	}
	
	private void init() {
		this.setLimitTimeMap(new HashMap<E, Calendar>());
		this.setLimit(DEFAULT_LIMIT_TIME);
	}
	
	@Override
	public synchronized boolean add(E e) {
		// Adding an element that is already present resets its deadline to now plus limit.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MILLISECOND, this.getLimit());
		this.getLimitTimeMap().put(e, cal);
		this.wakeUp();
		return super.add(e);
	}
	
	@Override
	public synchronized boolean remove(Object o) {
		this.getLimitTimeMap().remove(o);
		return super.remove(o);
	}
	
	@Override
	public synchronized void clear() {
		this.getLimitTimeMap().clear();
		super.clear();
	}
	
	@Override
	public synchronized boolean contains(Object o) {
		if ( o == null ) {
			return false;
		}
		
		try {
			return this.getLimitTimeMap().get(o) != null;
		} catch ( Exception e ) {
			return false;
		}
	}
	
	/**
	 * Holds this set's monitor except while waiting, so add, remove and clear never run during a
	 * sweep, and an add between the emptiness check and the wait cannot be missed.
	 */
	@Override
	public synchronized void run() {
		for (;;) {
			// 期限切れのオブジェクトをチェック
			for ( Iterator<E> it = this.getLimitTimeMap().keySet().iterator(); it.hasNext(); ) {
				E e = it.next();
				Calendar calendar = this.getLimitTimeMap().get(e);
				Calendar nowTime = Calendar.getInstance();
				
				// Only deadlines strictly before now are removed. it.remove drops the deadline so
				// the map is not changed outside the iterator, and this.remove then takes the
				// element out of the set.
				if ( calendar.compareTo(nowTime) < 0 ) {
					// 期限切れなのでタイマより削除
					it.remove();
					// 本クラスより削除
					this.remove(e);
					
					if (log.isDebugEnabled()) {
						log.debug("removed." + e.toString());
					}
					
				}
			}
			
			// Set が空の場合は add されるまで休み
			if ( this.isEmpty() ) {
				this.sleep();
			} else {
				this.sleep(this.getLimit()/WAIT_COUNT);
			}
		}
	}
	
	public synchronized void setLimitTimeMap(Map<E, Calendar> timeMap) {
		this.limitTimeMap = timeMap;
	}

	public synchronized Map<E, Calendar> getLimitTimeMap() {
		return limitTimeMap;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public int getLimit() {
		return limit;
	}
		
}
