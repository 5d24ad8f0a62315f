/*
 * Base for runnable sound players: run checks that a SoundResource with a format and data is set,
 * then hands off to the subclass's playSound. Any Exception from playback is logged instead of
 * thrown, so a player thread ends quietly.
 */
package jp.fenravia.igoan.client.v3.view;

import javax.sound.sampled.DataLine;

import jp.fenravia.igoan.client.view.SoundResource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * サウンドリソース プレイヤー 抽象クラス
 */
public abstract class AbstractSoundResourcePlayer implements Runnable {

	/** ログ */
	private static final Logger log = LoggerFactory.getLogger(AbstractSoundResourcePlayer.class);

	/** サウンドリソース */
	private SoundResource soundResource;
	
	/**
	 * ドレイン処理
	 * @param dataLine
	 */
	protected static synchronized void drainDataLine(DataLine dataLine) {
		// A stopped line with queued data makes drain block until it starts, so it is started
		// first; being static synchronized, drains from all players run one at a time.
		if (!dataLine.isRunning()) {
			dataLine.start();
		}
		dataLine.drain();
	}

	/**
	 * サウンド再生処理を実装します
	 */
	protected abstract void playSound();
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void run() {
		if (this.getSoundResource() == null 
		 || this.getSoundResource().getFormat() == null
		 || this.getSoundResource().getData() == null) {
			if (log.isErrorEnabled()) {
				String name = this.getSoundResource() != null ? this.getSoundResource().getName() : null;
				log.error("No sound data set." 
						  + " name: " + name);
			}
			return;
		}

		try {
			playSound();
		} catch (Exception e) {
			if (log.isWarnEnabled()) {
				log.warn("Failed to play sound." 
						  + " name: " + this.getSoundResource().getName(), e);
			}
		}
	}

	/**
	 * サウンドリソースを取得します
	 * @return soundResource
	 */
	public SoundResource getSoundResource() {
		return soundResource;
	}
	/**
	 * サウンドリソースを設定します
	 * @param soundResource
	 */
	public void setSoundResource(SoundResource soundResource) {
		this.soundResource = soundResource;
	}

}
