/*
 * Holds the client's web model state: a queue of WebEvent objects whose additions are announced to
 * Observable observers, and three size-limited caches of ImageIcon values for users, competitions
 * and communities. Each int-based image lookup or insert first snaps the requested size down to
 * one of IMAGE_SIZES and builds an "id_size" string key, so nearby sizes share one entry. Each
 * cache is guarded by synchronizing on its own map object.
 */
package jp.fenravia.igoan.client.v3.model;

import java.util.HashMap;
import java.util.Observable;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

import javax.swing.ImageIcon;

import jp.fenravia.commons.cache.ByTermCacheMap;
import jp.fenravia.igoan.client.model.WebModelManager;
import jp.fenravia.igoan.client.web.event.WebEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * WebModel管理クラス
 */
public class WebModelManagerImpl extends Observable implements WebModelManager {

	/** ログ */
	private static final Logger log = LoggerFactory.getLogger(WebModelManagerImpl.class);

	/**
	 * Evaluates to 3,600,000 in int arithmetic before widening to long; the competition and
	 * community caches use the same figure.
	 */
	private static final long USER_IMAGE_CACHE_TERM = 1000 * 60 * 60;
	
	/**
	 * Passed to setMaxSize for the user cache; the other two caches are given the same limit.
	 */
	private static final int USER_IMAGE_CACHE_MAX_SIZE = 100;
	
	private static final long COMPE_IMAGE_CACHE_TERM = 1000 * 60 * 60;
	
	private static final int COMPE_IMAGE_CACHE_MAX_SIZE = 100;

	private static final long COMMU_IMAGE_CACHE_TERM = 1000 * 60 * 60;
	
	private static final int COMMU_IMAGE_CACHE_MAX_SIZE = 100;
	
	/**
	 * Separator between id and adjusted size in cache keys, e.g. id 7 at size 96 gives "7_96".
	 */
	private static final String IMAGE_KEY_SP = "_";
	
	/**
	 * Must stay in descending order: adjustImageSize returns the first entry not above the
	 * request, which is the largest fit only when larger sizes come first.
	 */
	public static final int[] IMAGE_SIZES = {120, 96, 64, 32, 16};

	/**
	 * Index 2, i.e. 64, returned when the request is below every entry.
	 */
	public static final int IMAGE_DEF_SIZE = IMAGE_SIZES[2];
	
	/**
	 * Observers are told only that something was added, with no argument, so they read the events
	 * from this queue through getEventQueue.
	 */
	private Queue<WebEvent> eventQueue;
	
	/** ユーザイメージ アンチキャッシュマップ */
	private ByTermCacheMap<String, ImageIcon> userImageMap;
	
	/** 大会イメージ アンチキャッシュマップ */
	private ByTermCacheMap<String, ImageIcon> compeImageMap;
	
	/** コミュ イメージ アンチキャッシュマップ */
	private ByTermCacheMap<String, ImageIcon> commuImageMap;
	
	/**
	 * コンストラクタ
	 */
	public WebModelManagerImpl() {
		// Created without a capacity, so its bound is Integer.MAX_VALUE and offer in addEvent
		// fails only at that bound, unless another queue is installed through setEventQueue.
		this.setEventQueue(new LinkedBlockingDeque<WebEvent>());

		// Each cache gets its backing map, term and size limit set before first use; the three
		// blocks differ only in the constants they pass.
		this.setUserImageMap(new ByTermCacheMap<String, ImageIcon>());
		this.getUserImageMap().setMap(new HashMap<String, ImageIcon>());
		this.getUserImageMap().setTerm(USER_IMAGE_CACHE_TERM);
		this.getUserImageMap().setMaxSize(USER_IMAGE_CACHE_MAX_SIZE);

		this.setCompeImageMap(new ByTermCacheMap<String, ImageIcon>());
		this.getCompeImageMap().setMap(new HashMap<String, ImageIcon>());
		this.getCompeImageMap().setTerm(COMPE_IMAGE_CACHE_TERM);
		this.getCompeImageMap().setMaxSize(COMPE_IMAGE_CACHE_MAX_SIZE);

		this.setCommuImageMap(new ByTermCacheMap<String, ImageIcon>());
		this.getCommuImageMap().setMap(new HashMap<String, ImageIcon>());
		this.getCommuImageMap().setTerm(COMMU_IMAGE_CACHE_TERM);
		this.getCommuImageMap().setMaxSize(COMMU_IMAGE_CACHE_MAX_SIZE);
	}

	/**
	 * 画像サイズを調整します
	 * @param imageSize
	 * @return 調整サイズ
	 */
	public static int adjustImageSize(int imageSize) {
		// Scans largest to smallest: a request of 100 skips 120 and returns 96, while 32 returns
		// 32 exactly.
		for (int adjSize : IMAGE_SIZES) {
			if (adjSize <= imageSize) {
				return adjSize;
			}
		}
		// Reached only for requests below 16, including zero and negatives, e.g. 10 gives 64.
		return IMAGE_DEF_SIZE;
	}

	/**
	 * イメージキーを取得します
	 * @param id
	 * @param imageSize
	 * @return イメージキー
	 */
	public static String getImageKey(int id, int imageSize) {
		// Plain concatenation with no range checks, so a negative id gives a key like "-3_64".
		return id + IMAGE_KEY_SP + imageSize;
	}

	@Override
	public void addEvent(WebEvent event) {
		// Observable notifies observers only after setChanged, so both calls are needed for the
		// addition to be announced.
		if (this.getEventQueue().offer(event)) {
			this.setChanged();
			this.notifyObservers();
		} else {
			if (log.isWarnEnabled()) {
				log.warn("Failed to add event to queue."
						 + " name: " + event.getName());
			}
		}
	}

	@Override
	public ImageIcon getUserImage(int userId, int imageSize) {
		// Normalizing first makes requests of 100 and 110 both look up the key "id_96".
		int adjSize = adjustImageSize(imageSize);
		String key = getImageKey(userId, adjSize);

		// Locks the same map object as addUserImage, so a get never overlaps a put and reduce.
		synchronized (userImageMap) {
			return this.getUserImageMap().get(key);
		}
	}
	
	@Override
	public void addUserImage(int userId, int imageSize, ImageIcon imageIcon) {
		int adjSize = adjustImageSize(imageSize);
		String key = getImageKey(userId, adjSize);

		this.addUserImage(key, imageIcon);
	}

	@Override
	public void addUserImage(String key, ImageIcon imageIcon) {
		synchronized (userImageMap) {
			this.getUserImageMap().put(key, imageIcon);
			// reduce runs inside the same lock right after each put, so no reader sees the map
			// between the insert and whatever trimming reduce does against the term and size
			// limit.
			this.getUserImageMap().reduce();
		}
	}

	@Override
	public ImageIcon getCompeImage(int compeId, int imageSize) {
		// Same normalization and locking scheme as the user cache, with the competition map as its
		// own lock.
		int adjSize = adjustImageSize(imageSize);
		String key = getImageKey(compeId, adjSize);

		synchronized (compeImageMap) {
			return this.getCompeImageMap().get(key);
		}
	}

	@Override
	public void addCompeImage(int compeId, int imageSize, ImageIcon imageIcon) {
		int adjSize = adjustImageSize(imageSize);
		String key = getImageKey(compeId, adjSize);

		this.addCompeImage(key, imageIcon);
	}

	@Override
	public void addCompeImage(String key, ImageIcon imageIcon) {
		synchronized (compeImageMap) {
			this.getCompeImageMap().put(key, imageIcon);
			this.getCompeImageMap().reduce();
		}
	}

	@Override
	public ImageIcon getCommuImage(int commuId, int imageSize) {
		// Same scheme again for the community cache, locked on its own map.
		int adjSize = adjustImageSize(imageSize);
		String key = getImageKey(commuId, adjSize);

		synchronized (commuImageMap) {
			return this.getCommuImageMap().get(key);
		}
	}

	@Override
	public void addCommuImage(int commuId, int imageSize, ImageIcon imageIcon) {
		int adjSize = adjustImageSize(imageSize);
		String key = getImageKey(commuId, adjSize);

		this.addCommuImage(key, imageIcon);
	}

	@Override
	public void addCommuImage(String key, ImageIcon imageIcon) {
		synchronized (commuImageMap) {
			this.getCommuImageMap().put(key, imageIcon);
			this.getCommuImageMap().reduce();
		}
	}

	/**
	 * イベントキューを取得します
	 * @return eventQueue
	 */
	@Override
	public Queue<WebEvent> getEventQueue() {
		return eventQueue;
	}
	/**
	 * イベントキューを設定します
	 * @param eventQueue
	 */
	public void setEventQueue(Queue<WebEvent> eventQueue) {
		this.eventQueue = eventQueue;
	}

	/**
	 * ユーザイメージ アンチキャッシュマップを取得します
	 * @return userImageMap
	 */
	public ByTermCacheMap<String, ImageIcon> getUserImageMap() {
		return userImageMap;
	}
	/**
	 * ユーザイメージ アンチキャッシュマップを設定します
	 * @param userImageMap
	 */
	public void setUserImageMap(ByTermCacheMap<String, ImageIcon> userImageMap) {
		this.userImageMap = userImageMap;
	}
	
	/**
	 * 大会イメージ アンチキャッシュマップを取得します
	 * @return compeImageMap
	 */
	public ByTermCacheMap<String, ImageIcon> getCompeImageMap() {
		return compeImageMap;
	}
	/**
	 * 大会イメージ アンチキャッシュマップを設定します
	 * @param compeImageMap
	 */
	public void setCompeImageMap(ByTermCacheMap<String, ImageIcon> compeImageMap) {
		this.compeImageMap = compeImageMap;
	}
	
	/**
	 * コミュ イメージ アンチキャッシュマップを取得します
	 * @return commuImageMap
	 */
	public ByTermCacheMap<String, ImageIcon> getCommuImageMap() {
		return commuImageMap;
	}
	/**
	 * コミュ イメージ アンチキャッシュマップを設定します
	 * @param commuImageMap
	 */
	public void setCommuImageMap(
			ByTermCacheMap<String, ImageIcon> commuImageMap) {
		this.commuImageMap = commuImageMap;
	}

}
